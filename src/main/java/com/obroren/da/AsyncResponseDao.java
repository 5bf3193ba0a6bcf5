package com.obroren.da;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;

/**
 * This class converts between Obroren_AsyncResponse DTOs and AsyncResponse objects.
 */
public class AsyncResponseDao extends BusinessDao {

    /** Class logger */
    private static Logger logger = WTLoggerFactory
            .getLogger(AsyncResponseDao.class);

    /** CAL class */
    public final static String CAL_CLASS_ASYNC_RESPONSE = "Obroren_AsyncResponse";

    public AsyncResponseDao() {
    }

    @Override
    public Object createInstance(DTO rawDTO) {
        if (rawDTO == null) {
            throw new IllegalArgumentException("dto is null");
        }
        return AsyncResponseDao.createAsyncResponse(rawDTO);
    }

    @Override
    public DTO getDTO(Object object) {
        if (!(object instanceof AsyncResponse)) {
            throw new IllegalArgumentException(object
                    + "is not a AsyncResponse");
        }
        return AsyncResponseDao.getDTO((AsyncResponse) object);

    }

    /**
     * Create an AsyncResponse returned from DTO.
     * 
     * @param dto The dto.
     * @return The AsyncResponse object.
     */
    public static AsyncResponse createAsyncResponse(DTO dto) {
        // If any field is missing or malformed, such as a null applicationName or a non-numeric
        // elapsedTime, an IllegalArgumentException wrapping the cause is thrown.
        try {
            // create the AsyncResponse object here
            AsyncResponse rsp = AsyncResponse.createInstanceFromReturn(dto
                    .getPropertyIntValue("id"),
                    dto
                            .getPropertyStringValue("status"),
                    Long
                            .parseLong(dto
                                    .getPropertyStringValue("elapsedTime")),
                    dto.getProperty("applicationName").getStringValue(),
                    dto.getProperty("context").getStringValue());
            return rsp;
        } catch (Exception ex) {
            logger.debug("createAsyncResponse: ", ex);
            throw new IllegalArgumentException("Invalid DTO:" + dto, ex);
        }
    }

    /**
     * Create a DTO based on a AsyncResponse.
     * 
     * @param asyncResponse The AsyncResponse object.
     * @return The DTO object.
     */
    public static DTO getDTO(AsyncResponse asyncResponse) {
        HashMap<String, Property> propMap = new HashMap<String, Property>();
        // Only the id is written back to the DTO; status, elapsedTime, applicationName and context
        // are not included.
        propMap.put("id", new Property(
                "id", String
                        .valueOf(asyncResponse.getId())));
        return new DtoImpl(AsyncResponseDao.CAL_CLASS_ASYNC_RESPONSE, propMap);

    }
}
