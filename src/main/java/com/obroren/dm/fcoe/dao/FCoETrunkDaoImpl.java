/*
 * Reads FCoE trunks and their connected devices through a generic DaoImpl and turns each returned
 * DTO into a domain object with FCoETrunkFactory. It writes trunk changes back as an
 * Obroren_FCOETrunk DTO. One instance is cached statically, and the context and data source from
 * the first call serve every later caller. Trunk reads and writes raise DaoException on failure,
 * while the connected-device lookup logs the error and returns what it had gathered.
 */
package com.obroren.dm.fcoe.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.fcoe.FCoEPeer;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.FCoETrunkFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Implementation of the interface to read and update FCoE trunk data on the
 * device.
 */
public final class FCoETrunkDaoImpl implements FCoETrunkDao 
{
    private static Logger logger = WTLoggerFactory.getLogger(FCoETrunkDaoImpl.class);    
    private DaoImpl dao;    
    /**
     * Set once by getFCoETrunkDao; the arguments of later calls are ignored.
     */
    private static FCoETrunkDao instance = null;
    private FCoETrunkDaoImpl(SessionContext context, DataSource dataSource,
                    ResponseFilter responseFilter)
    {
        // Relies on the factory returning a DaoImpl; any other implementation fails this cast at
        // construction.
        dao = (DaoImpl) DaoFactory.getInstance().getDao(context, dataSource,
                        responseFilter);
    }
    public static FCoETrunkDao getFCoETrunkDao(SessionContext context,
                    DataSource dataSource)
    {
        if (instance == null)
            instance = new FCoETrunkDaoImpl(context, dataSource,
                        new DefaultResponseFilter());
        return instance;
    }
    /**
     * This method gets all FCoETrunks from the device.
     * 
     * @return a Vector of all FCoETrunks on the device.
     * @exception DaoException
     *                is thrown for any errors.
     */    
    public Vector<FCoETrunk> getAllFCoETrunkGroups() throws DaoException {
        Vector<FCoETrunk> fcoetrunks = new Vector<FCoETrunk>();
        try {
            // Fetches every instance of the trunk class in one call; each DTO is converted in
            // iteration order.
            Collection coll =  dao.getAllInstances(OBROREN_FCOE_TRUNK);
            Iterator iterator = coll.iterator();
            fcoetrunks.clear();
            DTO oneFCoETrunk;
            while (iterator.hasNext()) {
                oneFCoETrunk = (DTO) iterator.next();
                fcoetrunks.add(FCoETrunkFactory.getInstance()
                        .createFCoETrunk(oneFCoETrunk));
            }
            return fcoetrunks;
        } catch (Exception e) {
            // Any failure, including a conversion error, is wrapped, so no partial list is
            // returned.
            throw new DaoException(e);
        }
    }

    /**
     * The same class name is used for reading trunks, for the association key and as the target of
     * writes.
     */
    private static final String OBROREN_FCOE_TRUNK   = "Obroren_FCOETrunk";
    private static final String CONNECTED_DEVICE    = "ConnectedDevice";
    /**
     * Returns an empty vector both for a null trunk and on an error. If an error occurs mid-loop,
     * the peers added before it are still returned.
     */
    public Vector<FCoEPeer> getConnectedDeviceForFCOETrunk(FCoETrunk fcoeTrunk) {
        Vector<FCoEPeer> fcoeConnectedDevices = new Vector<FCoEPeer>();
        try {
            if(fcoeTrunk != null) {

                // The key DTO identifies the trunk by slot and index; for slot 3, trunk 1 it holds
                // SlotNumber=3 and TrunkIndex=1.
                Map map = new HashMap();
                Property p1 = new Property("SlotNumber", new Integer(fcoeTrunk.getSlotNumber()));
                Property p2 = new Property("TrunkIndex", new Integer(fcoeTrunk.getTrunkIndex()));
                map.put(p1.getName(), p1);
                map.put(p2.getName(), p2);
                DtoImpl key = new DtoImpl(OBROREN_FCOE_TRUNK, map);

                // Follows the association named ConnectedDevice from that trunk and converts each
                // associated DTO into an FCoEPeer.
                Collection coll = dao.getAllAssociatedInstances(key, CONNECTED_DEVICE);
                Iterator iter = coll.iterator();
                while(iter.hasNext()) {
                    fcoeConnectedDevices.add(FCoETrunkFactory.getInstance().createFCoEPeer((DTO)iter.next()));
                }
            }
        }catch(Exception e) {
            logger.error("Error Occurred:", e, new Object[] {});
        }
        return fcoeConnectedDevices;
    }
    public void postCALRequest(Map map) throws DaoException{
        try {
            Map properties = getPropertyMap(map); 
            DtoImpl fctrunkDto = new DtoImpl(OBROREN_FCOE_TRUNK, properties);
            dao.setObject( fctrunkDto);
        } catch (DaoException e1) {
           throw e1;           
        } catch (Exception  e) {
         throw new DaoException(e);
        }
    }   
    /**
     * Always adds SlotNumber and TrunkIndex, with null values if the input lacks them, and adds
     * AdminStatus only when it is non-null. Other keys are dropped: {SlotNumber=2, TrunkIndex=4,
     * Speed=x} yields only SlotNumber and TrunkIndex. A null input returns null.
     */
    private Map getPropertyMap(Map propertyMap) {
        if (propertyMap != null) {
            Collection properties = new ArrayList(); 
            Object obj = null;
            Property slotProp = new Property();
            slotProp.setName("SlotNumber");
            slotProp.setValue(propertyMap.get("SlotNumber"));
            properties.add(slotProp);
            Property trunkProp = new Property();
            trunkProp.setName("TrunkIndex");
            trunkProp.setValue(propertyMap.get("TrunkIndex"));
            properties.add(trunkProp);
            if(propertyMap.get("AdminStatus") != null) {
                Property prop = new Property();
                prop.setName("AdminStatus");
                prop.setValue(propertyMap.get("AdminStatus"));
                properties.add(prop);
            }
           return Property.convertPropertyCollectionToMap(properties);
        }else
                return null;
    }
}
