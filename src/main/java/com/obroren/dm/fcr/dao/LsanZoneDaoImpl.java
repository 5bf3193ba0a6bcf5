/*
 * Loads LSAN zones from the DA layer, either all of them or those associated with one fabric,
 * turning each DTO into an LsanZone with LsanZonesFactory. The per-fabric query links each zone
 * back to its fabric and stores the list on that fabric with setLsanZones. Both methods can be
 * stubbed by name through StubUtil. Stubbed calls return fixed zones whose names, WWNs and count
 * depend on the static callNumber. That counter is shared by both methods and all instances, and
 * it also decides when artificial errors may be thrown.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.StubUtil;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZoneImpl;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Provides data persistence access implementation for LsanZone domain objects.
 */
public class LsanZoneDaoImpl implements LsanZoneDao
{
        private static Logger logger= WTLoggerFactory.getLogger(LsanZoneDaoImpl.class);
    
        // DA Objects names
        public static final String OBROREN_LSAN_ZONE= "Obroren_LsanZone";
        /**
         * Association followed from a fabric DTO to the zones belonging to that fabric.
         */
        public static final String OBROREN_ASSOC_LSAN_ZONE_IN_FABRIC= "LSAN_ZONE_IN_FABRIC";
    
        /**
         * Advanced once per stubbed call of either method, including calls that throw, so the stub
         * output of one method shifts with calls made to the other.
         */
        private static int callNumber= 0;
        
        /**
         * Kept only to be handed to DaoFactory.getDao on each real call.
         */
        private SessionContext sessionContext= null;
        private DataSource ds= null;
        private ResponseFilter responseFilter= null;
	
        public LsanZoneDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
        {
            this.sessionContext= sessionContext;
            this.ds= ds;
            this.responseFilter= responseFilter;
        }

        /**
         * Returns every Obroren_LsanZone instance converted to LsanZone. When stubbed, returns two
         * or three fixed zones depending on whether callNumber is even.
         */
        public Collection getAllLsanZones() throws DaoException
        {
            if (StubUtil.isStubbed(getClass().getName() + "." + "getAllLsanZones") == true)
            {
                        // Create hard coded stub data
                        Collection lsanZones= new ArrayList();
                        // First stub zone: fabric 1, with the name suffixed by callNumber and four
                        // fixed WWNs.
                        LsanZoneImpl eProxy= new LsanZoneImpl();
                        eProxy.setFabricId(1);
                        eProxy.setZoneName("LSAN_ZONE_F1" + callNumber);
                        
                        // Build zone wwn list
                        Collection wwnList= new ArrayList();
                        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:80"));
                        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
                        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
                        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
                        eProxy.setWwnList(wwnList);
                        lsanZones.add(eProxy);
                        
                        LsanZoneImpl eProxy2= new LsanZoneImpl();
                        eProxy2.setFabricId(100);
                        eProxy2.setZoneName("LSAN_ZONE_1_F100");
            
                        // Build zone wwn list
                        Collection wwnList2= new ArrayList();
                        // The last part of this WWN text is callNumber itself, so it changes from
                        // call to call; for example, callNumber 7 gives 11:22:33:44:55:66:77:7.
                        wwnList2.add(WWN.fromString("11:22:33:44:55:66:77:" + callNumber));
                        wwnList2.add(WWN.fromString("11:22:33:44:55:66:77:81"));
                        wwnList2.add(WWN.fromString("11:22:33:44:55:66:77:88"));
                        wwnList2.add(WWN.fromString("11:22:33:44:55:66:77:89"));
                        wwnList2.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
                        eProxy2.setWwnList(wwnList2);
            
                        lsanZones.add(eProxy2);
            
                        // An even callNumber adds a third zone in fabric 100, so callNumber 0
                        // returns three zones and callNumber 1 returns two.
                        if (callNumber % 2 == 0)
                        {
                                LsanZoneImpl eProxy3= new LsanZoneImpl();
                                eProxy3.setFabricId(100);
                                eProxy3.setZoneName("LSAN_ZONE_1_F101");
                    
                                // Build zone wwn list
                                Collection wwnList3= new ArrayList();
                                wwnList3.add(WWN.fromString("11:22:33:44:55:66:77:" + callNumber));
                                wwnList3.add(WWN.fromString("11:22:33:44:55:66:77:81"));
                                wwnList3.add(WWN.fromString("11:22:33:44:55:66:77:88"));
                                wwnList3.add(WWN.fromString("11:22:33:44:55:66:77:89"));
                                wwnList3.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
                                eProxy3.setWwnList(wwnList3);
                                lsanZones.add(eProxy3);
    
                        }
    
                        if ((callNumber % 3 == 0) &&
                            (StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllLsanZones") == true))
                        {
                            // The counter moves before the throw, so with errors enabled, a
                            // stubbed call made while callNumber is 0, 3, 6 and so on fails; calls
                            // to getLsanZonesForFabric also advance this counter.
                            callNumber++;

                            // 1/3 of the calls will throw
                            throw new DaoException("Artificial error all zones introduced in stub");
                        }
            
                        callNumber++;
            
                        return lsanZones;
            }
            
            // if not stub, run real code
            
            Collection lsanZones= new ArrayList();
            try
            {
                // A new DAO lookup is made on every call, using the stored session context, data
                // source and filter.
                DAO dao= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter); 
                Collection dtos= dao.getAllInstances(OBROREN_LSAN_ZONE);
                LsanZone lsanZoneObj;
                Iterator iter= dtos.iterator();
                while (iter.hasNext())
                {
                    DTO dto= (DTO)iter.next();
                    // If the factory throws for any DTO, the zones built so far are discarded and
                    // the caller gets a DaoException.
                    lsanZoneObj= LsanZonesFactory.createLsanZone(dto);
                    lsanZones.add(lsanZoneObj);
                }
                
            }
            catch (Exception e)
            {
               logger.error("Failed to get all LSAN zones", e);
                throw new DaoException(e);
            }
            
             return lsanZones;
			
        }
        
        /**
         * Returns the zones of one fabric and stores them on it with setLsanZones. The stubbed
         * path returns the list it built, while the real path returns the values of the map that
         * getLsanZones(false) gives after storing.
         */
        public Collection getLsanZonesForFabric(LsanFabric lsanFabric) throws DaoException
        {
            if (StubUtil.isStubbed(getClass().getName() + "." + "getLsanZonesForFabric") == true)
            {
                        // Create hard coded stub data
                        Collection lsanZones= new ArrayList();
                        LsanZoneImpl eProxy= new LsanZoneImpl();
                        // Stub zones take the given fabric's real ID and point back to it, but
                        // their names and WWNs follow the same fixed pattern as getAllLsanZones.
                        eProxy.setFabricId(lsanFabric.getFabricId());
                        eProxy.setLsanFabric(lsanFabric);
                        eProxy.setZoneName("LSAN_ZONE_F1" + callNumber);
                        
                        // Build zone wwn list
                        Collection wwnList= new ArrayList();
                        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:80"));
                        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
                        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
                        wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
                        eProxy.setWwnList(wwnList);
                        lsanZones.add(eProxy);
                        
                        LsanZoneImpl eProxy2= new LsanZoneImpl();
                        eProxy2.setFabricId(lsanFabric.getFabricId());
                        eProxy2.setLsanFabric(lsanFabric);
                        eProxy2.setZoneName("LSAN_ZONE_1_F100");
            
                        // Build zone wwn list
                        Collection wwnList2= new ArrayList();
                        wwnList2.add(WWN.fromString("11:22:33:44:55:66:77:" + callNumber));
                        wwnList2.add(WWN.fromString("11:22:33:44:55:66:77:81"));
                        wwnList2.add(WWN.fromString("11:22:33:44:55:66:77:88"));
                        wwnList2.add(WWN.fromString("11:22:33:44:55:66:77:89"));
                        wwnList2.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
                        eProxy2.setWwnList(wwnList2);
            
                        lsanZones.add(eProxy2);
            
                        if (callNumber % 2 == 0)
                        {
                                LsanZoneImpl eProxy3= new LsanZoneImpl();
                                eProxy3.setFabricId(lsanFabric.getFabricId());
                                eProxy3.setLsanFabric(lsanFabric);
                                eProxy3.setZoneName("LSAN_ZONE_1_F101");
                    
                                // Build zone wwn list
                                Collection wwnList3= new ArrayList();
                                wwnList3.add(WWN.fromString("11:22:33:44:55:66:77:" + callNumber));
                                wwnList3.add(WWN.fromString("11:22:33:44:55:66:77:81"));
                                wwnList3.add(WWN.fromString("11:22:33:44:55:66:77:88"));
                                wwnList3.add(WWN.fromString("11:22:33:44:55:66:77:89"));
                                wwnList3.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
                                eProxy3.setWwnList(wwnList3);
                                lsanZones.add(eProxy3);
    
                        }
    
                        if ((callNumber % 3 == 0) &&
                            (StubUtil.shouldIntroduceError(getClass().getName() + "." + "getLsanZonesForFabric") == true))
                        {
                            // This throw comes before setLsanZones, so a failing stubbed call
                            // leaves the fabric's zones untouched.
                            callNumber++;

                            // 1/3 of the calls will throw
                            throw new DaoException("Artificial error zone for fabric introduced in stub");
                        }
                        
                        // Reached only when no artificial error was thrown.
                        lsanFabric.setLsanZones(lsanZones);
            
                        callNumber++;
            
                        return lsanZones;
            }
            
            // if not stub, run real code
            
            Collection lsanZones= new ArrayList();
            try
            {
                DAO dao= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter); 
                // The lookup object holds only FabricID, wrapped as an Obroren_Fabric DTO, which
                // is enough for the DA layer to resolve the LSAN_ZONE_IN_FABRIC association from
                // it.
                Map fabMap = new HashMap(1);
                String fabIDStr = new Integer(lsanFabric.getFabricId()).toString();
                Property fabIDProp = new Property("FabricID", fabIDStr);
                fabMap.put(fabIDProp.getName(), fabIDProp);
                DtoImpl fabricDto = new DtoImpl(LsanFabricDaoImpl.OBROREN_LSAN_FABRIC, fabMap );
                Collection lsanZoneDtos = dao.getAllAssociatedInstances(fabricDto, OBROREN_ASSOC_LSAN_ZONE_IN_FABRIC);             
                LsanZone lsanZoneObj;
                Iterator iter= lsanZoneDtos.iterator();
                while (iter.hasNext())
                {
                    DTO dto= (DTO)iter.next();
                    lsanZoneObj= LsanZonesFactory.createLsanZone(dto);
                    // Each zone is linked back to the fabric before the list is stored, so the
                    // zones read later from the fabric carry that link.
                    lsanZoneObj.setLsanFabric(lsanFabric);
                    lsanZones.add(lsanZoneObj);
                }
                
                // Runs only after every DTO has been converted; any exception before this point
                // leaves the fabric's previous zones in place.
                lsanFabric.setLsanZones(lsanZones);
                
                
            }
            catch (Exception e)
            {
               logger.error("Failed to get LSAN zones for fabric", e);
                throw new DaoException(e);
            }
            
            // Return the zones as stored on the fabric
            return lsanFabric.getLsanZones(false).values();
        }

}
