/*
 * Reads LSAN fabrics from the DA layer, adds an FCR route count and the identity of a linked
 * switch to each, and writes modified fabric properties back. getAllLsanFabrics drives the read:
 * it takes every LSAN DTO from FcrRouteUtility, builds a domain object with LsanFabricFactory,
 * asks getNumOfFCRRoutes for the count, then fills in switch details through
 * setAssociatedNodeProperties. Methods can be stubbed by name through StubUtil. A stubbed call
 * returns fixed data, and the static callNumber, shared by all instances, varies that data and
 * decides which calls may throw artificial errors.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransportUtil;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.FcrRouteUtility;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Provides data persistence access implementation for LsanFabric domain objects.
 */
public class LsanFabricDaoImpl implements LsanFabricDao
{
    /**
     * These three constructor arguments are kept only to be handed to DaoFactory.getDao each time
     * a DAO is needed; main passes a null session context.
     */
    private SessionContext sessionContext= null;
    private DataSource ds= null;
    private ResponseFilter responseFilter= null;

    // DA Objects names
    public static final String OBROREN_LSAN_FABRIC= "Obroren_Fabric";
    /**
     * Association followed from a fabric DTO to its first connected route node in
     * setAssociatedNodeProperties.
     */
    public static final String OBROREN_ASSOC_FIRST_CONN_NODE= "First_Route";
    public static final String Obroren_FCR_ROUTE= "Obroren_FCRRoute";
    

    private static Logger logger= WTLoggerFactory.getLogger(LsanFabricDaoImpl.class);
    /**
     * Stub-only counter shared by all instances; it is advanced once per stubbed getAllLsanFabrics
     * call, including calls that throw.
     */
    private static int callNumber= 0;

    public LsanFabricDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
    {
        this.sessionContext= sessionContext;
        this.ds= ds;
        this.responseFilter= responseFilter;
    }
    
    /**
     * Counts routes of the given edge fabric whose neighbor switch WWN differs, ignoring case,
     * from the neighbor WWN of the first route found in that fabric. Example: routes in fabric 5
     * with neighbors A, B, B plus one route in fabric 6 give 2 for fabric 5. Every call fetches
     * all routes again.
     */
    public int getNumOfFCRRoutes(int localfabricID) throws DaoException
    {
    	int numFCRRoutes= 0;
    	try
    	{
        	FcrRouteUtility fcrRouteUtil = FcrRouteUtility.getInstance();
    		Collection FCRRoutes =fcrRouteUtil.getAllFCRRouteInstances(false);
    		Iterator localIter = FCRRoutes.iterator();
    		Iterator remoteIter = FCRRoutes.iterator();
    		while(localIter.hasNext())
    		{
    		    int remoteFabricID =0;
    			DTO localfcrRoute   = (DTO) localIter.next();
    			// A missing property or non-numeric text throws here, and the catch below turns it
    			// into a DaoException for the whole count.
    			int localID = Integer.parseInt((String)localfcrRoute.getProperty("EdgeFabricID").getValue());
    			
    			String localNbrSwWWN = (String)localfcrRoute.getProperty("NeighborSwitchWWN").getValue();
    			if (localID == localfabricID)
    			{				
    				while(remoteIter.hasNext())
    				{
    					DTO remotefcrRoute   = (DTO) remoteIter.next();
    					remoteFabricID = Integer.parseInt((String)remotefcrRoute.getProperty("EdgeFabricID").getValue());
    					String remoteNbrSwWWN = (String)remotefcrRoute.getProperty("NeighborSwitchWWN").getValue();
    					if (remoteFabricID == localID)
    					{
    						// Routes whose neighbor matches the reference WWN, including the
    						// reference route itself, are not counted.
    						if (!localNbrSwWWN.equalsIgnoreCase(remoteNbrSwWWN))
    						{
    							numFCRRoutes++;
    						}
    					}
    				}
    			}
    		}
    		
    	}
    	catch(Exception e)
    	{
            logger.error("Error Occurred:", e);
            throw new DaoException(e);
    	}
    	
    	return numFCRRoutes;
    	
        
    }

    /**
     * Fetching LSANs, building a fabric or counting its routes can fail, and any such failure
     * aborts the whole call with DaoException. A failure while filling switch details is only
     * recorded on that fabric, which is still returned.
     */
    public Collection getAllLsanFabrics() throws DaoException
    {

        // Check to see if this method for this class is stubbed
        if (StubUtil.isStubbed(getClass().getName() + "." + "getAllLsanFabrics") == true)
        {
                // Create hard coded stub data
                Collection lsanFabrics= new ArrayList();
                // Stub fabrics get IDs 1, 100 and 21 + callNumber, and only the third has fabric
                // type 0; with callNumber 2 the first switch is named fabric1_switch2 and the
                // third fabric has ID 23.
                LsanFabricImpl eProxy= new LsanFabricImpl(1);
                eProxy.setFabricType(1);
                eProxy.setSwitchIpAddress(IpAddress.fromString("1.2.3.4"));
                eProxy.setSwitchWwn(WWN.fromString("10:20:30:40:10:20:30:40"));
                eProxy.setSwitchName("fabric1_switch" + callNumber);
                LsanFabricImpl eProxy2= new LsanFabricImpl(100);
                eProxy2.setFabricType(1);
                eProxy2.setSwitchIpAddress(IpAddress.fromString("2.3.4.5"));
                eProxy2.setSwitchWwn(WWN.fromString("11:20:30:40:10:20:30:41"));
                String switchName= "fabric2_switch" + callNumber;
                eProxy2.setSwitchName("switchName");
                LsanFabricImpl eProxy3= new LsanFabricImpl(21 + callNumber);
                eProxy3.setFabricType(0);
                eProxy3.setSwitchIpAddress(IpAddress.fromString("10.114.62.36"));
                eProxy3.setSwitchWwn(WWN.fromString("BB:BB:BB:BB:BB:BB:BB:BB"));
                String bbSwitchName= "BB_FABRIC_SWITCH_" + callNumber;
                eProxy3.setSwitchName("BB_SWITCH");
                lsanFabrics.add(eProxy);
                lsanFabrics.add(eProxy2);
                lsanFabrics.add(eProxy3);
                
                // throw an exception if error(s) should be introduced.
                // 1/3 of the calls will throw
                if ((callNumber % 3 == 0) && (StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllLsanFabrics") == true))
                {
                        // The counter moves before the throw, so when errors are enabled, the
                        // calls made while callNumber is 0, 3, 6 and so on are the ones that fail.
                        callNumber++;
                        logger.error("Artificial error introduced in stub");
                        throw new DaoException("Artificial error introduced in stub");
                }
    
                callNumber++;
                return lsanFabrics;

            }

        
        // this is the real code, not stubbed code
        Collection lsanFabrics= new ArrayList();
        try
        {
            // One DAO serves the association lookups of every fabric in this call.
            DAO dao= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter); 
            
            FcrRouteUtility fcrRouteUtil = FcrRouteUtility.getInstance();
            Iterator allLsans = fcrRouteUtil.getAllLsanInstances(false).iterator();
            while (allLsans.hasNext())
            {
                DTO lsanFabricDto = (DTO)allLsans.next();
                LsanFabric lsanFabric= LsanFabricFactory.createLsanFabric(lsanFabricDto);
                // The LSAN's FabricID is compared with the EdgeFabricID of each route.
                int numFCRRoutes = getNumOfFCRRoutes(Integer.parseInt((String)lsanFabricDto.getProperty("FabricID").getValue()));
                lsanFabric.setNumOfFCRRoutes(numFCRRoutes);
                
                // Update domain object with info from DTO's which are assoc with this edge switch DTO
                try
                {
                    setAssociatedNodeProperties(lsanFabric, dao, lsanFabricDto);
                    // Reached only when the switch details were filled without exception, so
                    // errors left from earlier reads are dropped.
                    lsanFabric.clearSelfError();
                }
                catch (Exception e)
                {
                    logger.error("Error Occurred:", e);
                    // The fabric keeps its factory-built values, gains this error and is still
                    // added below.
                    lsanFabric.addError(new ErrorInfo(lsanFabric.getClass().getName(), lsanFabric.getKey(), false, e));
                }
               
                lsanFabrics.add(lsanFabric);
            }
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
            throw new DaoException(e);
        }

        return lsanFabrics;
    }
    
    /**
     * Writes the fabric's modified properties back as a Obroren_Fabric object. FabricID is always
     * added so the target object can be identified. Stubbed calls do nothing.
     */
    public void updateDomainObject(DomainObjectI domainObject) throws DaoException
	{
    	 // Check to see if this method for this class is stubbed
        if (StubUtil.isStubbed(getClass().getName() + "." + "updateDomainObject") == true)
        {
            return;
        } 
        else{
			LsanFabric lsanFabric= (LsanFabric)domainObject;
            Map map= lsanFabric.getModifiedProperties();
    	    // Put into the map after the modified properties are taken, so any FabricID entry
    	    // already there is replaced by the current getFabricId value.
    	    String fabIDStr= new Integer(lsanFabric.getFabricId()).toString();
    	    Property fabIDProp= new Property("FabricID", fabIDStr);
    	    map.put(fabIDProp.getName(), fabIDProp);
            DtoImpl dto= new DtoImpl(OBROREN_LSAN_FABRIC, map);
            try
            {
                DAO dao= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter); 
                dao.setObject(dto);

            }
            catch (Exception e)
            {
                logger.error("Error Occurred:", e);
                throw new DaoException(e);
            }
         }
    }
    
    /**
     * For a nonzero fabric type, copies switch details from the first DTO reached through
     * First_Route and leaves the fabric unchanged when there is none. For type 0, takes WWN, name
     * and both IP addresses from the AdvSwitchFactory switch, which requires an LsanFabricImpl.
     */
    private void setAssociatedNodeProperties(LsanFabric lsanFabric, DAO dao, DTO fabricDto) throws com.obroren.da.DaoException
    {
        // If BB Fabric then retrieve from local advanced Switch Object, other wise use hardware object
        if (lsanFabric.getFabricType() != 0)
        {
            Collection firstConnNodes= dao.getAllAssociatedInstances(fabricDto, OBROREN_ASSOC_FIRST_CONN_NODE);

            // Should be only one switch but just to be sure and save a little time, look at only the first switch returned
            Iterator iter= firstConnNodes.iterator();
            if (iter.hasNext())
            {
                DTO firstRouteDTO= (DTO)iter.next();
                LsanFabricFactory.setAssociatedNodeProperties(lsanFabric, firstRouteDTO);
            }
        }
        else
        {
            Switch bbSwitch= AdvSwitchFactory.getInstance().getSwitch(false);
            // Another LsanFabric implementation throws ClassCastException here, and
            // getAllLsanFabrics records it as an error on that fabric.
            LsanFabricImpl fab = (LsanFabricImpl)lsanFabric;
            fab.setSwitchWwn(WWN.fromString(bbSwitch.getWwn()));
            fab.setSwitchName(bbSwitch.getSwitchName());
            fab.setSwitchIpAddress(IpAddress.fromString(bbSwitch.getSwitchEtherIP()));
            fab.setSwitchIpV6Address(bbSwitch.getSwitchEtherIPv6());
        }
    }

    /**
     * Command-line run against a chassis, taking address, user and password in that order; fewer
     * than three arguments throw before the try block. The session URL, authentication and the
     * AdvSwitchFactory code base are set before the DAO is built and queried.
     */
    public static void main(String args[])
    {
        String chassisIP= args[0];
        String user= args[1];
        String password= args[2];

        try
        {
            Debug.setDebug("DA", true);          
            SessionInfo.setSessionUrl("http://" + chassisIP);
            TransportUtil.authenticate("http://" + chassisIP, user, password);
            AdvSwitchFactory.getInstance().setCodeBase(new URL("http://" + chassisIP));
            
            LsanFabricDaoImpl dao= new LsanFabricDaoImpl(null, new UrlDataSource("http://" + chassisIP),
                new DefaultResponseFilter());

            Collection lsanFabrics= dao.getAllLsanFabrics();
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
        }
    }
    
    

}
