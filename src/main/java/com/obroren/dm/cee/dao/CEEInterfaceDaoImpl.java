/*
 * Reads and updates CEE physical interface data through a generic DAO that addresses records by
 * class name and a map of named properties. Lookups build a search DTO from key properties, fetch
 * one object or all instances, and turn the result into domain objects through
 * CEEInterfaceFactory; failures are logged and rethrown as DaoException. Updates turn a
 * CEEPhysicalInterface into a property map and pass it to setObject. Callers get an instance from
 * getCEEInterfaceDao, which keeps one shared instance and replaces it when a different session
 * context or data source is passed.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPortStats;
import com.obroren.dm.cee.CEESFP;
import com.obroren.transport.Property;
import com.obroren.util.Base64;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public final class CEEInterfaceDaoImpl implements CEEInterfaceDao,DCBConstants {
	private static Logger logger=WTLoggerFactory.getLogger(CEEInterfaceDaoImpl.class);
    private SessionContext     sessionContext;
    private DataSource         ds;
    private ResponseFilter     responseFilter;
    private DaoImpl daoImpl;
    /**
     * The instance last returned by getCEEInterfaceDao; it is only read and assigned inside that
     * synchronized method.
     */
    private static CEEInterfaceDaoImpl _singleton_instance = null;
    
    /**
     * Record class used both to list every interface and as the target class of update DTOs.
     */
    private static final String OBROREN_CEE_INTERFACE = "Obroren_CEEPhysicalInterface";
    
    private CEEInterfaceDaoImpl(SessionContext sessionContext,
								DataSource     ds,
								ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds             = ds;
		this.responseFilter = responseFilter;
		
		// Fetched once per instance with this instance's context, data source and filter; reads
		// and clearStatistics use it, while the update methods ask the factory for a DAO again.
		daoImpl = (DaoImpl)DaoFactory.getInstance().getDao(sessionContext,
																	ds,
																	responseFilter);
    }


    /**
     * Returns one shared instance, built again when the session context or data source differs
     * from the one it holds. The check and the assignment happen under the class lock.
     */
    public static synchronized CEEInterfaceDaoImpl getCEEInterfaceDao(SessionContext sessionContext,DataSource ds) {
    	// The test uses reference comparison, so a distinct but equal context or data source
    	// object also causes a rebuild.
    	if(_singleton_instance==null || _singleton_instance.sessionContext!=sessionContext
    			|| _singleton_instance.ds!=ds)
    		_singleton_instance=new CEEInterfaceDaoImpl(sessionContext,ds,new DefaultResponseFilter());
    	return _singleton_instance;
    }

    /**
     * Method to get all the CEE Interface
     */
    public Vector<CEEPhysicalInterface> getAllCEEInterface() throws DaoException {
    	Collection dtos = null;
    	Vector<CEEPhysicalInterface> vector = new Vector();
		try {
			dtos = daoImpl.getAllInstances(OBROREN_CEE_INTERFACE);
			// An empty collection from the DAO yields an empty Vector, not null.
			for(Iterator i = dtos.iterator();i.hasNext();) {
				DTO  dto=(DTO)i.next();
				vector.add(CEEInterfaceFactory.getInstance().createCEEInterface(dto));
			}
			
		} catch (Exception e) {
			logger.error("Error occurred while getting the all {0}",e,new Object[]{"DCB Interfaces"});
			// Any failure, including one while converting a later DTO, discards the partly filled
			// Vector and surfaces only as DaoException.
			throw new DaoException(e);
		}
		return vector;
    }

    /**
     * Looks up SFP media by a four-part key: switch class, the switch WWN, media class and a
     * DeviceID built from the arguments, so slot 2 and interface 5 give "TE2/5".
     */
    public CEESFP  getCEESFP(int slot, int interf) throws DaoException{
    	DTO _singletonDomainObject = null;
    	DTO searchDto=null;
    	Map propertyMap     = null;
    	Property property = null;
    	try {   
		    propertyMap = new HashMap();
		    property = new Property("SystemCreationClassName", "Obroren_Switch");
		    propertyMap.put (property.getName(),property);
		    // The WWN comes from AdvSwitchFactory, so the search is scoped to the switch it
		    // reports; an error here is wrapped like any lookup failure.
		    String wwn =AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
		    property = new Property("SystemName", wwn);
		    propertyMap.put (property.getName(), property);
		    property = new Property("CreationClassName", "Obroren_Media");
		    propertyMap.put (property.getName(), property);
		    property = new Property("DeviceID", "TE"+slot+"/"+interf);
		    propertyMap.put (property.getName(), property);
		    searchDto=new DtoImpl("Obroren_Media", propertyMap);
		    
		    _singletonDomainObject = daoImpl.getObject(searchDto);
		    return CEEInterfaceFactory.getInstance().createCEESFP(_singletonDomainObject);
		} catch(Exception e) {
			logger.error("Error occurred while getting the {0} details",e,new Object[]{"DCB SFP"});
			throw new DaoException(e);
		}
    }

	/**
	 * Stats records are keyed by IfIndex alone, passed through as given.
	 */
	public CEEPortStats getCEEStats(String ifIndex) throws DaoException {
	    DTO _singletonDomainObject=null;
	    DTO searchDto=null;
	    Map propertyMap     = null;
	    Property property=null;
		try {
			propertyMap = new HashMap ();
		    // set ifindex
		    property = new Property ("IfIndex", ifIndex);
		    propertyMap.put (property.getName(), property);
		    searchDto=new DtoImpl("Obroren_IFStats", propertyMap);
		    _singletonDomainObject = daoImpl.getObject(searchDto);
		    return CEEInterfaceFactory.getInstance().createCEEStats(_singletonDomainObject);
		} catch (Exception e) {
			logger.error("Error occurred while getting {0}",e,new Object[]{"DCB Stats"});
			throw new DaoException(e);
		}
	}
	
	
	/**
	 * Builds the property map for a full interface update. An exception is logged and not
	 * rethrown, so the map then holds only the properties added before the failure.
	 */
	public static Map getUpdatedPropertyMap(CEEPhysicalInterface ceePhysicalInterface)
	{
		Property property  = null;
	    Collection propertyCollection = new ArrayList();
	    Map propertyMap;
		
		try {			
			property = new Property("SlotNumber", new Integer(ceePhysicalInterface.getSlotNumber()));
	        propertyCollection.add(property);
		    property = new Property("TEPort", new Integer(ceePhysicalInterface.getPortNumber()));
		    propertyCollection.add(property);
		    property = new Property("Enabled", (ceePhysicalInterface.isStatus()?new Integer(1):new Integer(0)));
		    propertyCollection.add(property);
		    
		    //lag check
		    if(ceePhysicalInterface.getLagID()<=0)
		    {
			    if(!ceePhysicalInterface.getL2Mode().equals("Invalid"))
			    {
			    	property = new Property("Mode", ceePhysicalInterface.getMode());
			    	propertyCollection.add(property);
			    }	    
			    if(!ceePhysicalInterface.getL2Mode().equals("Invalid"))
			    {	    	
			    	property = new Property("L2Mode", ceePhysicalInterface.getL2Mode());
			    	propertyCollection.add(property);
			    }
		    }
		    // This is an else-if chain, so when both the CEE map and the traffic class map have
		    // changed, only Ceemap is sent.
		    if(ceePhysicalInterface.isCeeMapChanged())
		    {
			    // The string is converted with the platform default charset before Base64
			    // encoding, and the property is tagged with its encoding.
			    property = new Property("Ceemap", Base64.encode(ceePhysicalInterface.getCeeMap().getBytes()));
			    property.setEncoding("Base64 Encoding");
			    propertyCollection.add(property);		    
		    }
		    else if(ceePhysicalInterface.isTrafficMapChanged())
		    {
			    property = new Property("TCMap", Base64.encode(ceePhysicalInterface.getTrafficClassMap().getBytes()));
			    property.setEncoding("Base64 Encoding");
			    propertyCollection.add(property);		    	
		    }
		    // LLDPProfile is sent on every call, unlike LLDPStatus and FCoEPriorityBits, which are
		    // sent only when their changed flags are set.
		    property = new Property("LLDPProfile", Base64.encode(ceePhysicalInterface.getLldpProfile().getBytes()));
		    property.setEncoding("Base64 Encoding");
		    propertyCollection.add(property);	
		    if(ceePhysicalInterface.isLLDPStateChanged())
		    {
			    property = new Property("LLDPStatus", (ceePhysicalInterface.isLldpStatus()?new Integer(1):new Integer(0)));
			    propertyCollection.add(property);			    	
		    }
		    if(ceePhysicalInterface.isPriorityBitsChanged())
		    {
			    property = new Property("FCoEPriorityBits", new Integer(ceePhysicalInterface.getFCoEPriorityBits()));
			    propertyCollection.add(property);		    
		    }
		    property = new Property("DefaultCoS", new Integer(ceePhysicalInterface.getDefaultCoS()));
		    propertyCollection.add(property);

		    
		} catch (Exception e) {
			logger.error("Error occurred while getting the updated property map",e,new Object[]{});
		}
		// Runs even after a caught exception, so a partial map is still returned.
		propertyMap = Property.convertPropertyCollectionToMap(propertyCollection);
		return propertyMap;		 		
	}
	

	/**
	 * Calls setObject on the Dao to update the CEEInterface
	 * corresponding to the given domainobject
	 */
	public void updateDomainObject(DomainObjectI domainObject)
			throws DaoException {
			// The cast sits outside the try, so a ClassCastException reaches the caller unwrapped
			// rather than as DaoException.
			CEEPhysicalInterface ceePhysicalInterface = (CEEPhysicalInterface)domainObject;
			Map propertyMap = getUpdatedPropertyMap(ceePhysicalInterface);
			DTO updateDto = new DtoImpl(OBROREN_CEE_INTERFACE,propertyMap);
			try {
				// Uses a DAO obtained from the factory again rather than the daoImpl field.
				DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(updateDto);
			} catch (Exception e) {				
				logger.error("Error occurred while getting updated domain object",e,new Object[]{});
				throw new DaoException(e);
			}
	}
	
	/**
	 * Sends only slot, port and Enabled, so other interface settings are left out of the write.
	 */
	public void updateDomainObjectForEnbDis(DomainObjectI domainObject) throws DaoException
	{
		CEEPhysicalInterface ceePhysicalInterface = (CEEPhysicalInterface)domainObject;
		Map propertyMap = getEnbDisPropertyMap(ceePhysicalInterface);
		DTO updateDto = new DtoImpl(OBROREN_CEE_INTERFACE,propertyMap);
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(updateDto);
		} catch (Exception e) {
			logger.error("Error occurred while getting the all {0}",e,new Object[]{"DCB Interfaces"});
			throw new DaoException(e);
		}		
	}
	
	/**
	 * Same first three properties as getUpdatedPropertyMap; a failure is logged and whatever was
	 * added before it is returned.
	 */
	public static Map getEnbDisPropertyMap(CEEPhysicalInterface ceePhysicalInterface)
	{
		Property property  = null;
	    Collection propertyCollection = new ArrayList();
	    Map propertyMap;
		
		try {
			property = new Property("SlotNumber", new Integer(ceePhysicalInterface.getSlotNumber()));
	        propertyCollection.add(property);
		    property = new Property("TEPort", new Integer(ceePhysicalInterface.getPortNumber()));
		    propertyCollection.add(property);
		    property = new Property("Enabled", (ceePhysicalInterface.isStatus()?new Integer(1):new Integer(0)));
		    propertyCollection.add(property);
		}
		catch (Exception e) {
			logger.error("Error occurred while getting property map",e,new Object[]{});
		}
		propertyMap = Property.convertPropertyCollectionToMap(propertyCollection);
		return propertyMap;
	}
	
	public void removeDomainObject(DomainObjectI domainObject)
			throws DaoException {
	}

	public void createDomainObject(DomainObjectI domainObject)
			throws DaoException {
	}
	
	/**
	 * Writes an Obroren_IFStats object keyed by IfIndex with a Reset property of 10 through
	 * setObject.
	 */
	public void clearStatistics(String ifIndex) throws DaoException {
	    DTO 	ceeStats=null;
	    Map propertyMap = null;
	    Property property=null;
		try {	    	
		    propertyMap = new HashMap ();
		    property = new Property ("IfIndex", ifIndex);
		    propertyMap.put (property.getName(), property);
		    property = new Property ("Reset", new Integer(10));
		    propertyMap.put (property.getName(), property);
		    ceeStats = new DtoImpl("Obroren_IFStats",propertyMap);
		    daoImpl.setObject(ceeStats);
		} catch (Exception e) {
			logger.error("Error occurred in clearing the statistics",e,new Object[]{});
			throw new DaoException(e);
		}
	}	
}
