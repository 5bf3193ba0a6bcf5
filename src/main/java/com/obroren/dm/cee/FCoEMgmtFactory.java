/*
 * Builds FCoEMgmtImpl objects from a DTO's named properties through one factory instance, created
 * lazily. The constructor reads the session context and URL from SessionInfo on the first
 * getInstance call. That session must therefore exist by then, and it stays bound to the factory
 * for its whole lifetime.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.cee.dao.FCoEMgmtDao;
import com.obroren.dm.cee.dao.FCoEMgmtDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FCoEMgmtFactory {

    //Singleton DAO and instance
    private FCoEMgmtDao dao;
    private static FCoEMgmtFactory instance = null;

    public static FCoEMgmtFactory getInstance() {
        if (instance == null) {
            instance = new FCoEMgmtFactory();
        }
        return instance;
    }

    private FCoEMgmtFactory() {
        dao = FCoEMgmtDaoImpl.getFCoEMgmtDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    public FCoEMgmt createFCoEMgmt(DTO dto) {
        final FCoEMgmt fcoemgmt = new FCoEMgmtImpl();

        // The impl object is already created, but a null dto still ends the call with
        // IllegalArgumentException. Unlike the LAG and LLDP factories, nothing here catches it.
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        fcoemgmt.setSwitchWWN(dto.getProperty("SwitchWWN").getStringValue());
        fcoemgmt.setFCoELoginMgmtStatus(dto.getProperty("FCoELoginMgmtStatus").getBooleanValue());

        int iStatus = dto.getProperty("MergeStatus").getIntValue();

        // Merge code 1 maps to Success and 2 to Failure. Any other value, such as 0 or 3, maps to
        // Inprogress.
        if (iStatus == 1) {
            fcoemgmt.setMergeStatus( "Success");
        } else if (iStatus == 2) {
            fcoemgmt.setMergeStatus( "Failure");
        } else {
            fcoemgmt.setMergeStatus( "Inprogress");
        }

        fcoemgmt.setPurge(dto.getProperty("Purge").getIntValue());
        Property FCoEResetLogin = dto.getProperty("ResetLogin");
        Map<String, String> resetLoginMap = new HashMap<>();

        // Each entry's type becomes the key and its value becomes the map value. If a type
        // repeats, the last value read is kept.
        for (ValueMap values : (List<ValueMap>) FCoEResetLogin.getValues()) {
            resetLoginMap.put(values.getType(), values.getValue());
        }

        fcoemgmt.setResetLogin(resetLoginMap);

        return fcoemgmt;
    }
}
