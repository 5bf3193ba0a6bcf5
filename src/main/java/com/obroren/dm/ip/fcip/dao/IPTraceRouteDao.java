/*
 * Runs an IP trace route from a GigE port. getDTO turns an IPTraceRoute into an
 * Obroren_FCIPTraceRoute request DTO, and the inherited association query fetches the
 * FCIPTraceRouteResp instances for it. parseDtosToUpdateData then turns each returned response DTO
 * into an IPTraceRouteResult and adds it to the trace route. getDataAsWhole does all this in one
 * synchronous call. getDataInProgress returns at once and hands the DTOs to an AsyncDAOReceiver,
 * such as the one createAsyncReceiver builds, which parses the latest DTOs into the same
 * IPTraceRoute and fires updated, finished and error events.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.AsyncDAOReceiver;
import com.obroren.da.AsyncDaoImpl;
import com.obroren.da.ObrorenTransport;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DtoImpl;
import com.obroren.da.NullArgumentException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.IPTraceRoute;
import com.obroren.dm.ip.fcip.IPTraceRouteResult;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.List;

/**
 * DAO implementation for IPTraceRoute.
 */
public class IPTraceRouteDao extends AsyncDaoImpl {

    private static Logger logger = WTLoggerFactory
            .getLogger(IPTraceRouteDao.class);
    /**
     * Association followed from the request DTO to its response instances, used by both the
     * blocking and the asynchronous query.
     */
    private static final String associations[] = { 
        "FCIPTraceRouteResp" };
    /**
     * Always false in the shown code, so parseDtosToUpdateData takes the response-parsing path;
     * when true it builds fixed hop results instead.
     */
    private static boolean stub = false;

    /**
     * Generic entry point that accepts only IPTraceRoute; null also fails the instanceof test and
     * so throws IllegalArgumentException rather than NullPointerException.
     */
    public DTO getDTO(Object object) {
        if (!(object instanceof IPTraceRoute)) {
            throw new IllegalArgumentException(object
                    + "is not a IPTraceRoute");
        }
        return getDTO((IPTraceRoute) object);
    }


    /**
     * Creates TraceRoute DTOType
     * @param tr IPTraceRoute instance
     */
    public static DTO getDTO(IPTraceRoute tr) {
        HashMap propList = new HashMap();
        // Slot, port and both addresses are always sent, each converted with String.valueOf.
        propList.put("SlotNumber", new Property("SlotNumber", String.valueOf(tr
                .getSlotNumber())));
        propList.put("GigEPortNumber", new Property("GigEPortNumber",
                String.valueOf(tr.getPortNumber())));
        propList.put("SourceIPAddress", new Property("SourceIPAddress", String
                .valueOf(tr.getSrcIP())));
        propList.put("DestIPAddress", new Property("DestIPAddress", String
                .valueOf(tr.getDestIP())));
        // Each optional setting is added only when it differs from IPTraceRoute.UNSET_VALUE, so an
        // unset MaxHops leaves no MaxHops property in the request; the wait time goes out under
        // the name TimeWait.
        if (tr.getMaxHops() != IPTraceRoute.UNSET_VALUE) {
            propList.put("MaxHops", new Property("MaxHops", String.valueOf(tr
                    .getMaxHops())));
        }
        if (tr.getFirstTTL() != IPTraceRoute.UNSET_VALUE) {
            propList.put("FirstTTL", new Property("FirstTTL", String
                    .valueOf(tr.getFirstTTL())));
        }
        if (tr.getWaitTime() != IPTraceRoute.UNSET_VALUE) {
            propList.put("TimeWait", new Property("TimeWait", String
                    .valueOf(tr.getWaitTime())));
        }
        if (tr.getQos() != IPTraceRoute.UNSET_VALUE) {
            propList.put("Qos", new Property("Qos", String.valueOf(tr
                    .getQos())));
        }
        DTO dto = new DtoImpl("Obroren_FCIPTraceRoute", propList);
        logger.debug("IP TraceRoute Dto=>\n" + dto.getProperties(), new Object[0]);
        return dto;
    }


    public IPTraceRouteDao(SessionContext sc, ObrorenTransport transport) {
        super(sc,transport);
    }

    /**
     * @param tr IPTraceRoute instance
     * @exception NullArgumentException
     */
    public void getDataAsWhole(IPTraceRoute tr) throws DaoException {
        if (tr == null) {
            throw new NullArgumentException("IPTraceRoute instance cannot be null");
        }
        // Earlier results are cleared first so a repeated run does not append to the previous hop
        // list; the query then returns the response DTOs, which are parsed in order.
        tr.clearData();
        List<DTO> dtoList = getAllAssociatedInstances(getDTO(tr), associations);
        parseDtosToUpdateData(tr, dtoList);
    }

    /**
     * Asynch mode. This call returns immediately
     * @param tr IPTraceRoute instance
     * @exception NullArgumentException
     */
    public void getDataInProgress(IPTraceRoute tr, AsyncDAOReceiver receiver) throws DaoException {
        // Both arguments are checked before anything changes, so a null receiver leaves the trace
        // route's existing results intact.
        if (tr == null) {
            throw new NullArgumentException("IPTraceRoute instance cannot be null");
        }
        if (receiver == null) {
            throw new NullArgumentException("AsyncDAOReceiver instance cannot be null");
        }
        // Results are cleared before the request is sent; new ones reach tr only if the receiver
        // parses them into it.
        tr.clearData();
        getAllAssociatedInstances(getDTO(tr), associations, receiver);
    }

    /**
     * Parses the returned DTOs and adds their results to the trace route.
     */
    public void parseDtosToUpdateData(IPTraceRoute tr, List<DTO> dtoList)
            throws DaoException {
        if (tr == null) {
            throw new NullArgumentException("IPTraceRoute argument cannot be null");
        }
        if (dtoList == null) {
            throw new NullArgumentException("DTO list cannot be null");
        }
        logger.debug("Return DTOS=" + dtoList, new Object[0]);
        int i = 0;
        // Results are appended in list order; nothing here sorts them by hop number.
        for (DTO dto : dtoList) {
            if (stub) {
                System.err.println("Return item=" + dto);
                // With the stub flag set, the first DTO is skipped and each later one yields a
                // result with hop i + 1 and three fixed hosts; the second DTO (i = 1), for
                // example, yields hop 2.
                if (i != 0) {
                    IPTraceRouteResult result; 
                    int hop = i + 1;
                    String host1 = "10.32.151.111";
                    int rtt1 = 10;
                    String host2 = "10.32.151.222";
                    int rtt2 = 20;
                    String host3 = "";
                    int rtt3 = 0;
                    result = new IPTraceRouteResult(hop);
                    result.addHost(host1, rtt1);
                    result.addHost(host2, rtt2);
                    result.addHost(host3, rtt3);
                    tr.addResult(result);
                }
                i++;
            } else if (dto.getClassName().equals(
                    "Obroren_FCIPTracerouteResponse")) {
                // Each response becomes either an error result carrying the Error text when
                // HasError is 1, or a hop result with three host and round-trip-time pairs read
                // from IPAddress1..3 and RTT1..3.
                IPTraceRouteResult result = null;
                boolean error = (dto.getPropertyIntValue("HasError") == 1);
                if (error) {
                    String errorString = (String) dto
                            .getPropertyValue("Error");
                    result = new IPTraceRouteResult(errorString);
                } else {
                    int hop = dto.getPropertyIntValue("Hop");
                    String host1 = dto.getPropertyStringValue("IPAddress1");
                    int rtt1 = dto.getPropertyIntValue("RTT1");
                    String host2 = dto.getPropertyStringValue("IPAddress2");
                    int rtt2 = dto.getPropertyIntValue("RTT2");
                    String host3 = dto.getPropertyStringValue("IPAddress3");
                    int rtt3 = dto.getPropertyIntValue("RTT3");
                    result = new IPTraceRouteResult(hop);
                    result.addHost(host1, rtt1);
                    result.addHost(host2, rtt2);
                    result.addHost(host3, rtt3);
                }
                tr.addResult(result);
            } else {
                // A DTO of any other class stops parsing with DaoException; results already added
                // for earlier DTOs stay in tr.
                throw new DaoException("Invalid class in response: "
                        + dto.getClassName());
            }
        }
    }

    /**
     * Create AsyncReceiver object for IPTraceRoute.
     * 
     */
    public AsyncDAOReceiver createAsyncReceiver(IPTraceRoute tr) {
        // Binds a new receiver to tr; passing it to getDataInProgress makes the asynchronous
        // results land in the same object.
        return new IPTraceRouteAsyncReceiver(tr);
    }

    /**
     * Receiver that parses asynchronously returned DTOs into an IPTraceRoute.
     */
    class IPTraceRouteAsyncReceiver extends AsyncDAOReceiver {
        /**
         * Target of parsing; setDataObject rejects null, so the constructor never leaves it null.
         */
        IPTraceRoute opdata = null;
        
        public IPTraceRouteAsyncReceiver(IPTraceRoute datatype) {
            setDataObject(datatype);
        }

        public void setDataObject(IPTraceRoute datatype) {
            if (datatype == null) {
                throw new NullArgumentException("IPTraceRoute argument cannot be null");
            }
            opdata = datatype;
        }
        
        /**
         * Lets the base class record completion before listeners are told the access has finished.
         */
        public synchronized void setAccessDone(boolean expectingmore) {
            super.setAccessDone(expectingmore);
            fireFinished();
        }
        
        /**
         * Records the exception in the base class, then reports it to listeners.
         */
        public void setException(Exception e) {
            super.setException(e);
            fireError(e);
        }
        
        /**
         * Parses the receiver's latestDtos into the target and then fires an update; any
         * exception, including an invalid response class, goes to fireError instead, and no update
         * is fired for that batch.
         */
        public void parseDtos() {
            try {
                if (opdata != null) {
                    IPTraceRouteDao.this.parseDtosToUpdateData(opdata, latestDtos);
                }
                fireUpdated();
            } catch(Exception e) {
                fireError(e);
            }
        }
        
    }

}
