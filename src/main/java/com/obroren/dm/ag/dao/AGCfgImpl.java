/*
 * Stores and reads a per-device persistent ALPA mode on Obroren_AGCfg instances, and unlinks port
 * WWN entities from a device's PersistentALPAWWN association, all through the generic DAO. Each
 * public method builds a property map with a private static helper, keyed by DeviceID. It wraps
 * that map in a DtoImpl of class Obroren_AGCfg and hands it to a DAO taken from DaoFactory with
 * the stored session, data source and response filter. A read with no object found yields mode 0,
 * and a failed write reaches the caller as DaoException.
 */
package com.obroren.dm.ag.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes Obroren_AGCfg persistent ALPA settings and removes WWN associations.
 */
public class AGCfgImpl implements AGCfg {
    private static Logger logger = WTLoggerFactory.getLogger(AGCfgImpl.class);
    private SessionContext sessionContext;
    private DataSource ds;
    private DaoImpl dao = null;
    private static AGCfgImpl agCfgInstance = null;
    private ResponseFilter responseFilter;
    /**
     * Class name given to every Obroren_AGCfg DTO built here, both for lookups and for updates.
     */
    public static final String OBROREN_AGCFG = "Obroren_AGCfg";


    public  AGCfgImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter){
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        // The cast means the factory must return a DaoImpl; any other DAO type throws
        // ClassCastException while constructing.
        dao = (DaoImpl)DaoFactory.getInstance().getDao(sessionContext, ds, this.responseFilter);
    }

    /**
     * Unsynchronized lazy shared instance; the first caller's session and data source are kept.
     */
    public static AGCfgImpl getAGCfgImpl(SessionContext aSessionContext, DataSource aDS){
        if (agCfgInstance == null){
            agCfgInstance = new AGCfgImpl(aSessionContext,
                    aDS,
                    new DefaultResponseFilter());
        }
        return agCfgInstance;
    }

    /*inherited description*/
    public int getALPAMode(String deviceId) throws DaoException{
        int alpaMode;
         try {
            // Each call asks the factory for a DAO with this instance's session, data source and
            // filter, instead of keeping one between calls.
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,responseFilter);
            Map map = AGCfgImpl.propertyMap(deviceId);
            DtoImpl dto = new DtoImpl(AGCfgImpl.OBROREN_AGCFG, map);
            DTO agcfg = null;
            // An OperationException is logged and treated as no object, so the mode defaults to 0.
            try{
                agcfg = dao.getObject(dto);
            }catch(OperationException e){
                logger.debug("AGCfg", "OperationalException");
            }
            // A missing instance is reported as mode 0, the same value that an OperationException
            // leads to.
            if(agcfg == null){
                alpaMode = 0;
            } else {
                // PersistentALPA must hold an integer string; otherwise NumberFormatException is
                // wrapped as DaoException.
                alpaMode = Integer.parseInt(agcfg.getProperty(AGCfgPropertyName.PersistentALPA).getValue().toString());
            }
         }catch(Exception e){
             logger.error("Failed to get persistent data", e);
             throw new DaoException(e);
         }
         return alpaMode;
    }

    /**
     * Removes each WWN's PersistentALPAWWN association from the device, one request per WWN;
     * failures are not reported to the caller.
     */
    public void deletePortWWN(String alpaDevice, ArrayList portWWNList){
       try{
         // A null list throws inside the outer try, so the method returns without sending any
         // request.
         Iterator portWWNListIter = portWWNList.iterator();
         while(portWWNListIter.hasNext()){
             // A DAO is taken from the factory again for each WWN, and one delete request is made
             // per element.
             DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,responseFilter);
             Map map = AGCfgImpl.deletePropertyMap(alpaDevice);
             // Each element is cast to String; a non-String element throws, which ends the loop
             // there, while deletions for earlier elements have already been sent.
             Map mapp = AGCfgImpl.deleteAssociatePropertyMap((String)portWWNListIter.next());
             DtoImpl dto = new DtoImpl(AGCfgImpl.OBROREN_AGCFG, map);
             List dtoList = null;
             List dtoToAddList = new ArrayList();
             dtoToAddList.add(new DtoImpl("Obroren_AGWWNEntity", mapp));
             try {
                 // Unlinks one Obroren_AGWWNEntity, identified only by its WWN, from the device's
                 // AGCfg instance. Only com.obroren.da.DaoException is caught at this level, so
                 // the loop goes on to the next WWN; other exceptions leave the loop.
                 dao.deleteAssociatedInstances(dto,
                                               "PersistentALPAWWN",
                                               dtoToAddList);
             }catch(com.obroren.da.DaoException e){
                  e.printStackTrace();
             }
         }
       }catch(Exception e){}
    }

    private static Map propertyMap(String deviceId) {
        Collection propertyList = new ArrayList();

        propertyList.add(new Property(AGCfgPropertyName.DeviceID, deviceId));
        // Empty PersistentALPA marks the attribute to be fetched.
        propertyList.add(new Property(AGCfgPropertyName.PersistentALPA, ""));

        return Property.convertPropertyCollectionToMap(propertyList);
    }

    /**
     * Identifies the device by DeviceID alone, because the delete only needs to locate the
     * instance and fetches no attributes.
     */
    private static Map deletePropertyMap(String deviceId){
        Collection propertyList = new ArrayList();
        propertyList.add(new Property(AGCfgPropertyName.DeviceID, deviceId));
        return Property.convertPropertyCollectionToMap(propertyList);
    }

    /**
     * Identifies the associated entity by its WWN value alone.
     */
    private static Map deleteAssociatePropertyMap(String portWWN){
        Collection propertyList = new ArrayList();
        propertyList.add(new Property("WWN", portWWN));
        return Property.convertPropertyCollectionToMap(propertyList);
    }

     /**
      * Unlike propertyMap, PersistentALPA holds the mode to write as an Integer; for example
      * deviceId "d1" with mode 2 gives DeviceID "d1" and PersistentALPA 2.
      */
     private static Map setPropertyMap(String deviceId,int alpaMode) {
        Collection propertyList = new ArrayList();

        propertyList.add(new Property(AGCfgPropertyName.DeviceID, deviceId));
        propertyList.add(new Property(AGCfgPropertyName.PersistentALPA, Integer.valueOf(alpaMode)));

        return Property.convertPropertyCollectionToMap(propertyList);
    }


    /*inherited description*/
    public void setALPAMode(String deviceId,int alpaMode) throws DaoException{
        try{
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,responseFilter);
            Map map = AGCfgImpl.setPropertyMap(deviceId,alpaMode);
            DtoImpl dto = new DtoImpl(AGCfgImpl.OBROREN_AGCFG, map);
            DTO agcfg = null;
            try{
                // An OperationException is logged at debug level and rethrown, so the outer catch
                // also logs it as an error and wraps it; every failure reaches the caller as
                // DaoException.
                dao.setObject(dto);
            }catch(OperationException e){
                logger.debug("AGCfg", "OperationalException");
                throw e;
            }
        }catch(Exception e){
            logger.error("Failed to set Persistant ALPA mode", e);
            throw new DaoException(e);
        }
    }
}
