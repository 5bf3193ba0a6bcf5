/*
 * Turns port-group and AG N-port/F-port mapping requests into property maps sent through the
 * generic DAO layer, and turns Obroren_AGPortGroup DTOs back into PortGroup objects. Each write
 * builds a Map of Property objects keyed by property name. It wraps that map in a DtoImpl named
 * for a class (Obroren_AGPortGroup, Obroren_AGNPort or Obroren_SwitchFCPort) and passes it to
 * setObject or setAssociatedInstances. getAllFPortGroups, getAllPortGroups and
 * saveNportFportMapping get their DAO from the session context, data source and response filter
 * held by the instance. The other writes ignore those fields and build a DAO from the static
 * SessionInfo session, with a new UrlDataSource and DefaultResponseFilter on every call.
 */
package com.obroren.dm.ag.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataException;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.Port;
import com.obroren.transport.Property;
import com.obroren.web.ag.AGNPort;
import com.obroren.web.ag.PortGroup;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This is the implementation class for the PortGroupDAO Interface
 *
 */
public class PortGroupDAOImpl implements PortGroupDAO{

	/**
	 * Shared by all instances; used where an exception is logged before it is swallowed or
	 * rethrown.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(PortGroupDAOImpl.class);
	/**
	 * Set only by the constructor and passed unchanged to DaoFactory.getDao.
	 */
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	/**
	 * Class name used for group-level writes and for the instance listing in getAllPortGroups.
	 */
	public static final String Obroren_AGPortGroup= "Obroren_AGPortGroup";
	/**
	 * Class name for switch FC ports, used as the DTO class in the port writes and in the lookup
	 * of getAllFPortGroups.
	 */
	public static final String OBROREN_SWITCH_FC_PORT = "Obroren_SwitchFCPort";
	
	/**
	 * Constructor which stores the session context, data source and response filter
	 * 
	 * @param sessionContext of the user
	 * @param ds Datasource instance
	 * @param responseFilter
	 */
	public PortGroupDAOImpl(SessionContext sessionContext,DataSource ds,ResponseFilter responseFilter){
		
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}
	/** 
	 * Fetches all switch FC port instances; the returned collection is always empty.
	 */
	public Collection getAllFPortGroups(){
		
		Collection portGroupLists = new ArrayList();
		DAO dao;
		try {
			dao = DaoFactory.getInstance().getDao(sessionContext,ds,responseFilter);
			Collection dtoList = dao.getAllInstances(OBROREN_SWITCH_FC_PORT);
		} catch (Exception e) {
			// Nothing is rethrown, so to the caller a failed lookup looks the same as a successful
			// one.
			logger.error("Error Occurred:",e);
		}
		
		return portGroupLists;
		
	}
 
	/** 
	 * @return always null
	 */
	public Collection getAllNPortGroups(){ 
		
		return null;
	}
	/** 
	 * Method that saves the static FNOnfigurations 
	 * @param portGroupEntrySet
	 * @return boolean
	 * @throws DaoException
	 */
	
	public boolean saveFNMappings(Map portGroupEntrySet)throws DaoException{
		try{	
			String portNumber ;
		     AGNPort agnPort = null;
			 Map propertyMap = null;
			 Port port = null;
 			 ArrayList associatedValues = null;
 			 // Keys are decimal port-number strings and values are AGNPort objects. A key such as
 			 // "12" is parsed to 12. A non-numeric key raises NumberFormatException, which the
 			 // catch turns into DaoException after any earlier entries have already been written.
 			 for(Iterator idx = portGroupEntrySet.entrySet().iterator(); idx.hasNext();) {
	        		Map.Entry entry = (Map.Entry)idx.next();
	        		portNumber = (String)entry.getKey();
	        		agnPort = (AGNPort)entry.getValue();
	        		port = SwitchFCPortFactory.getPortBasedOnPortNumber(Integer.parseInt(portNumber));
	          		  // A port number with no matching port is skipped silently, so the method can
	          		  // still return true.
	          		  if(port != null){ 
	          		// The switch port is addressed by its primary key alone, not by its full
	          		// property set.
	          		propertyMap= getPrimaryKeyPropertyMap(
	          				port.getSlotPort(),
	          				port.getDeviceId(),
	          				port.getSystemName());
	          		associatedValues = getAGNPortAssociatedLista(agnPort);
	          		// A new DAO is built for every entry, from the static session rather than from
	          		// this instance's fields.
	          		DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
	    	        		new DefaultResponseFilter());
	          		 // The single Obroren_AGNPort DTO from getAGNPortAssociatedLista becomes the
	          		 // port's AGNPortEntity association.
	          		 dao.setAssociatedInstances(new DtoImpl(OBROREN_SWITCH_FC_PORT, propertyMap),"AGNPortEntity", associatedValues);}
	          		  
	        	}
 			 
 			 
 			
		}catch(Exception e){
			throw new DaoException(e);
		}
		
		
		
		return true;
	}
	/**
	 * Builds the same DeviceID and PortAddress updates as updateDomainObject, but without the AGN
	 * port mapping, and uses this instance's DAO inputs.
	 */
	public boolean saveNportFportMapping(Port port, PortGroup portGroup)throws DaoException{
		Property prop= null;
		if (StubUtil.isStubbed(this.getClass().getName()
                + "." + "updateDomainObject")) {
		}
		
		// DeviceID is set from the WWN, replacing any modified value stored under that key.
		Map propertyMap = port.getModifiedProperties();
		prop = new Property("DeviceID",port.getWwn());
		propertyMap.put(prop.getName(), prop);
		// PortAddress is rewritten only when it is among the modified properties. The port ID is
		// read as hexadecimal, so "1A" becomes 26. A non-hex ID throws NumberFormatException here,
		// before the try, so it reaches the caller unwrapped.
		if(propertyMap.get("PortAddress") != null) {
		prop = new Property("PortAddress",Integer.valueOf(port.getPortId(),16)); 
		propertyMap.put(prop.getName(), prop);
		}
		DtoImpl dto = new DtoImpl(OBROREN_SWITCH_FC_PORT, propertyMap);
		DAO dao;
		try {
			// Only failures from the factory or setObject are logged and wrapped in DaoException.
			dao = DaoFactory.getInstance().getDao(sessionContext,ds,responseFilter);
			dao.setObject(dto);
		} catch (Exception e) {
			logger.error("Error Occurred:",e);
			throw new DaoException(e);
		}
		return true;
	}
	/** 
	 * Method that delete the static FNOnfigurations 
	 * @param portGroup
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean deleteFNMappings(PortGroup portGroup)throws DaoException{
		try{	
			 // A single Obroren_AGPortGroup write carries the group ID and both member lists,
			 // named DeleteNPortMembers and DeleteFPortMembers.
			 Map propertyMap = new HashMap();
			 Property prop= null;
			 DtoImpl dto = null;
	
			 prop = new Property("PortGroupID",portGroup.getGroupID()); 
 		    propertyMap.put(prop.getName(), prop);
 		   prop = new Property("DeleteNPortMembers",portGroup.getNPortMembers()); 
		    propertyMap.put(prop.getName(), prop);
		   prop = new Property("DeleteFPortMembers",portGroup.getFPortMembers()); 
		    propertyMap.put(prop.getName(), prop);
		    dto = new DtoImpl(Obroren_AGPortGroup, propertyMap);
         	DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
        		new DefaultResponseFilter());
        	dao.setObject(dto);
    		
		}catch(Exception e){
			throw new DaoException(e);
		}
		
		
		
		return true;
	}

	/**
	 * Builds the association payload for one AGN port from its pending changes. Each of the six
	 * strings becomes a property only when it is non-null and non-empty, so a port with no pending
	 * changes yields a DTO with an empty property map.
	 */
	private ArrayList getAGNPortAssociatedLista(AGNPort agnPort) {
		
		Map propertyMap = new HashMap();
		// Add properties for mapped FPort string 
		String addPortString = agnPort.getAddMappedFPorts();
		String addStaticPortString = agnPort.getMappedStaticFPorts();
		String deletePortString = agnPort.getDeleteMappedFPorts();
		String deleteStaticPortString = agnPort.getDeleteStaticMappedFPorts();
		 Property prop;
		if( addPortString != null  && (!addPortString.equals("")))
		{	
			 prop = new Property("AddMappedFPorts", addPortString);
			propertyMap.put(prop.getName(), prop);
		}
		//add the static list of fport mapping
		if( addStaticPortString != null  && (!addStaticPortString.equals("")))
		{	
			String addStaticMappingString = addStaticPortString;
			
			// countTokens skips empty fields, so "1,,5" gives an item count of 2, while the
			// property keeps the raw string.
			StringTokenizer staticFPrort = new StringTokenizer(addStaticMappingString, ",");
			// Counting the number of static FPorts added
			prop = new Property("addstaticFports", addStaticMappingString);
			prop.setItemCount(staticFPrort.countTokens());
			propertyMap.put(prop.getName(), prop);
		}
		if( deletePortString != null  && (!deletePortString.equals("")))
		{
			//Tokenize the deleted mapped FPorts and rejoin them with ';'
			
            StringTokenizer deletedMappedFPortList = new StringTokenizer(deletePortString.toString(), ";");
            StringBuffer deleteMappedFPort = new StringBuffer();
            while(deletedMappedFPortList.hasMoreTokens())
            {
                String deletedPort = deletedMappedFPortList.nextToken();
                deleteMappedFPort.append(deletedPort +";");
            }
            // Trims the trailing ';' so "3;5;" becomes "3;5". The guard matters when the input
            // holds only separators, such as ";;": then no tokens are appended, and
            // deleteCharAt(-1) would throw.
            if(deleteMappedFPort.length() > 0){
            	 deleteMappedFPort.deleteCharAt(deleteMappedFPort.length()-1);
            }
          
            // The value stored is the StringBuffer itself, not a String.
            prop = new Property("DeleteMappedFPorts", deleteMappedFPort);
			propertyMap.put(prop.getName(), prop);
		}
		if( deleteStaticPortString != null  && (!deleteStaticPortString.equals("")))
		{
			String deleteStaticFPortList = deleteStaticPortString;
			// Split on ',' like the added static list, whereas the mapped delete list above uses
			// ';'.
			StringTokenizer deletedStaticFPort = new StringTokenizer(deleteStaticFPortList.toString(), ",");
			
			if (deleteStaticFPortList.length() > 0) {
		  prop = new Property("deletestaticFports", deleteStaticFPortList);
		  prop.setItemCount(deletedStaticFPort.countTokens());
		  propertyMap.put(prop.getName(), prop);
	
			} 
		}
		
		
		/* Handle preferred FPorts */
		
		String addPreferredPortString = agnPort.getAddPreferredFPorts();
		String deletePreferedPortString = agnPort.getDeletePreferredFPorts();
		// Preferred-port strings are sent as given, with no tokenizing and no item count.
		if(addPreferredPortString != null && (!addPreferredPortString.equals(""))){
			prop = new Property("AddPreferredFPorts", addPreferredPortString);
			propertyMap.put(prop.getName(), prop);		}
		if(deletePreferedPortString != null && (!deletePreferedPortString.equals(""))){
			 prop = new Property("DeletePreferredFPorts", deletePreferedPortString);
			  propertyMap.put(prop.getName(), prop);
		}
		
		
		// All collected properties, whichever were present, go into a single DTO.
		DtoImpl dto = new DtoImpl("Obroren_AGNPort", propertyMap);
		// The result always holds exactly one Obroren_AGNPort DTO, which becomes the associated
		// instance list for the port.
		ArrayList list = new ArrayList(1);
		list.add(dto);
		return list;
	}
	
	/** 
	 * Method that saves the static FPort Configurations 
	 * @param Port group
	 * @return boolean
	 * @throws DaoException
	 */
	
	public boolean saveFportGroupMappings(PortGroup portGroup)throws DaoException{
		try{	
			 Map propertyMap = new HashMap();
			 Property prop= null;
			 DtoImpl dto = null;
			
	
			
			 // Only the group ID and the F-port members go into this write, under AddFPortMembers.
			 prop = new Property("PortGroupID",portGroup.getGroupID());
		        propertyMap.put(prop.getName(), prop);
		        prop = new Property("AddFPortMembers",portGroup.getFPortMembers());
		        propertyMap.put(prop.getName(), prop);
			    dto = new DtoImpl(Obroren_AGPortGroup, propertyMap);
			    DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
			    		new DefaultResponseFilter());
			    dao.setObject(dto);
 			
			
    		
		}catch(Exception e){
			throw new DaoException(e);
		}
		return true;
	}
	/** 
	 * Method that delete the static NPort FPOrt Configurations 
	 * @param Port group
	 * @return boolean
	 * @throws DaoException
	 */
	
	public boolean deleteNportFportMapping(PortGroup portGroup )throws DaoException{
		try{	
			 Map propertyMap = new HashMap();
	         Property prop= null;
	         DtoImpl dto = null;
	         prop = new Property("PortGroupID",portGroup.getGroupID()); 
	         propertyMap.put(prop.getName(), prop);
	         // The group's NPort members are sent as DeleteMappedFPorts and its FPort members as
	         // DeletePreferredFPorts, both against Obroren_AGNPort.
	         prop = new Property("DeleteMappedFPorts",portGroup.getNPortMembers()); 
	         propertyMap.put(prop.getName(), prop);
	         prop = new Property("DeletePreferredFPorts",portGroup.getFPortMembers()); 
	         propertyMap.put(prop.getName(), prop);
	         // Written through setObject to Obroren_AGNPort, not to the group class that
	         // deleteFNMappings uses.
	         dto = new DtoImpl("Obroren_AGNPort", propertyMap);
	         DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
		        		new DefaultResponseFilter());
	         dao.setObject(dto);
    		
		}catch(Exception e){
			throw new DaoException(e);
		}
		return true;
	}
	 /**
	  * Lists every Obroren_AGPortGroup instance as a PortGroup. One DTO missing a required
	  * property aborts the whole listing, because the exception is logged and rethrown as
	  * DaoException.
	  */
	 public  Collection getAllPortGroups() throws DaoException{
		 Collection portGroupLists = new ArrayList();
			DAO dao;
			try {
				dao = DaoFactory.getInstance().getDao(sessionContext,ds,responseFilter);
				Collection dtoList = dao.getAllInstances(Obroren_AGPortGroup);
				
				Iterator iter = dtoList.iterator();
				
				while (iter.hasNext()) {
					// Each DTO is converted on its own; groups keep the order in which the DAO
					// returned them.
					PortGroup portGroup = createPortGroup((DTO) iter.next());
					portGroupLists.add(portGroup);
				}
			} catch (Exception e) {
				logger.error("Error Occurred:",e);
				throw new DaoException(e);
			}
			return portGroupLists;
	    }
	
	public void createDomainObject(DomainObjectI dobj) throws DaoException{

	}
	
	/** 
	 *  Writes the port's modified properties back to the switch FC port, with its
	 *  primary port numbers stored as mapped FPorts under the AGN port key.
	 *  @param dobj the port
	 *  @throws DaoException
	 */
	public void updateDomainObject(DomainObjectI dobj) throws DaoException{
		 try{ 
				// dobj must be a Port. Any other type raises ClassCastException, which the catch
				// wraps in DaoException.
				Port port = (Port) dobj;
				Map agnPortMap = new HashMap();
				// The primary port numbers are sent under AddMappedFPorts, the same name
				// getAGNPortAssociatedLista uses for added mappings.
				Property mappedFPortsProp = new Property("AddMappedFPorts",port.getPrimaryPortNums());
				agnPortMap.put(mappedFPortsProp.getName(), mappedFPortsProp);
				DtoImpl dto = null;
				Map propertyMap = port.getModifiedProperties();
				 Property prop = new Property("DeviceID",port.getWwn());
			        propertyMap.put(prop.getName(), prop);
			        // Same hexadecimal conversion as in saveNportFportMapping, but here a bad port
			        // ID is caught and wrapped.
			        if(propertyMap.get("PortAddress") != null) {
			        prop = new Property("PortAddress",Integer.valueOf(port.getPortId(),16) );
			        propertyMap.put(prop.getName(), prop);
			        }
			        prop = new Property("Obroren_AGNPort",agnPortMap);
			        // Stores the mapped-FPorts property itself under the "Obroren_AGNPort" key;
			        // the nested map built just above is not what goes into the DTO.
			        propertyMap.put(prop.getName(), mappedFPortsProp);
			    	// The DTO goes to the switch FC port class through a fresh session-based DAO.
			    	dto = new DtoImpl(OBROREN_SWITCH_FC_PORT, propertyMap);
			    	 DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
				        		new DefaultResponseFilter());
				    dao.setObject(dto);
		 }catch(Exception e){
				throw new DaoException(e);
			}
	}
	
	public void removeDomainObject(DomainObjectI dobj) throws DaoException{

	}

	
	
	/**
	 * Builds a PortGroup from a Obroren_AGPortGroup DTO. Every listed property is required; the
	 * first one missing throws MissingAttributeException naming it.
	 */
	public static PortGroup createPortGroup(DTO portGroupDTO) throws DataException {
        // A null DTO is rejected with an unchecked exception rather than a DataException.
        if (portGroupDTO == null) {
            throw new IllegalArgumentException("null dto");
        }

        Property prop = portGroupDTO.getProperty("PortGroupID");

        if (prop == null) {
            throw new MissingAttributeException("PortGroupID");
        }

        // Values are cast to String, so a property holding another type raises ClassCastException
        // rather than MissingAttributeException.
        String groupID = (String) prop.getValue();
        PortGroup portGroup = new PortGroup(groupID);

        prop = portGroupDTO.getProperty("PortGroupName");

        if (prop == null) {
            throw new MissingAttributeException("PortGroupName");
        }
        String groupName = (String) prop.getValue();
        portGroup.setGroupName(groupName);

        prop = portGroupDTO.getProperty("NPortMembers");

        if (prop == null) {
            throw new MissingAttributeException("NPortMembers");
        }
        String groupMembers = (String) prop.getValue();
        // The N-port member string is stored through setGroupMembers.
        portGroup.setGroupMembers(groupMembers);

        prop = portGroupDTO.getProperty("FPortMembers");

        if (prop == null) {
            throw new MissingAttributeException("FPortMembers");
        }
        String FportGroupMembers = (String) prop.getValue();
        portGroup.setFPortMembers(FportGroupMembers);

        prop = portGroupDTO.getProperty("IsLBEnabled");

        if (prop == null) {
            throw new MissingAttributeException("IsLBEnabled");
        }
        // Integer flags map 1 to true and every other value, such as 0 or 2, to false.
        int command = prop.getIntValue();
        portGroup.setLBEnabled(command == 1 ? true : false);

        prop = portGroupDTO.getProperty("ISMFNMEnabled");
        if (prop == null) {
            throw new MissingAttributeException("ISMFNMEnabled");
        }
        command = prop.getIntValue();
        portGroup.setMFNMEnabled(command == 1 ? true : false);

      
     
        
        prop = portGroupDTO.getProperty("Failover");
      if (prop == null) {
          throw new MissingAttributeException("Failover");
      }
      // Failover is read here as a boolean, while doFailoverOperation writes it as 1 or 0.
      boolean failOverValue =  prop.getBooleanValue();
      portGroup.setFailOverEnabled(failOverValue);
        
      prop = portGroupDTO.getProperty("AutoMapBalanceNPorts");
      if (prop == null) {
          throw new MissingAttributeException("AutoMapBalanceNPorts");
      }
      // The two auto-map-balance flags follow the same rule: 1 means enabled and anything else
      // means disabled.
      command = prop.getIntValue();
      portGroup.setNPortRBEnabled(command == 1 ? true : false);
      
      prop = portGroupDTO.getProperty("AutoMapBalanceFPorts");
      if (prop == null) {
          throw new MissingAttributeException("AutoMapBalanceFPorts");
      }
      command = prop.getIntValue();
      portGroup.setFPortRBEnabled(command == 1 ? true : false);

        return portGroup;
    }

/**
 * Builds the key that identifies a Obroren_SwitchFCPort instance: system name, device ID,
 * slot/port and creation class name.
 */
private static Map getPrimaryKeyPropertyMap(String slotPort,
        String deviceID, String systemName) {
    // Collects four key properties: system name, device ID, slot/port and creation class name.
    // Their converted map is the key saveFNMappings uses to address the port in
    // setAssociatedInstances.
    Collection primaryProps = new ArrayList();

    Property sysNameProp = new Property("SystemName", systemName);
    primaryProps.add(sysNameProp);

    Property deviceIDProp = new Property("DeviceID",
            deviceID);
    primaryProps.add(deviceIDProp);

    Property nameProp = new Property("SlotPort", slotPort);
    primaryProps.add(nameProp);

    // The class name is a literal equal to OBROREN_SWITCH_FC_PORT.
    Property classNameProp = new Property("CreationClassName",
            "Obroren_SwitchFCPort");
    primaryProps.add(classNameProp);

    return Property.convertPropertyCollectionToMap(primaryProps);
}
/**
 * Manually balances the port group
 * @param portGroup
 * @return true on success
 * @throws DaoException
 */
	public boolean doPGManualBalance(PortGroup portGroup)throws DaoException {
		try{	
			 Map propertyMap = new HashMap();
	         Property prop= null;
	         DtoImpl dto = null;
	         prop = new Property("PortGroupID",portGroup.getGroupID()); 
	         propertyMap.put(prop.getName(), prop);
	         // The flag is sent as an integer, 1 when manual balancing is enabled and 0 otherwise;
	         // only the group ID travels with it.
	         prop = new Property("ForceAutoMapBalance",portGroup.isManualRBEnabled() ? 1 : 0); 
	         propertyMap.put(prop.getName(), prop);
	        
	         dto = new DtoImpl(Obroren_AGPortGroup, propertyMap);
	         // Each operation builds its own session-based DAO, so nothing is shared between
	         // calls.
	         DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
		        		new DefaultResponseFilter());
	         dao.setObject(dto);
  		
		}catch(Exception e){
			throw new DaoException(e);
		}
		return true;
	}
	
	/**
	 * Performs the failover operation
	 * @param portGroup
	 * @return true on success
	 * @throws DaoException
	 */
	public boolean doFailoverOperation(PortGroup portGroup)throws DaoException {
		try{	
			 Map propertyMap = new HashMap();
	         Property prop= null;
	         DtoImpl dto = null;
	         prop = new Property("PortGroupID",portGroup.getGroupID()); 
	         propertyMap.put(prop.getName(), prop);
	         // Failover is written as 1 or 0 from isFailOverEnabled, alongside the group ID only.
	         prop = new Property("Failover",portGroup.isFailOverEnabled() ? 1 : 0); 
	         propertyMap.put(prop.getName(), prop);
	        
	         dto = new DtoImpl(Obroren_AGPortGroup, propertyMap);
	         DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
		        		new DefaultResponseFilter());
	         dao.setObject(dto);
  		
		}catch(Exception e){
			throw new DaoException(e);
		}
		return true;
		
	}
	/**
	 * Performs the failback operation
	 * @param portGroup
	 * @return true on success
	 * @throws DaoException
	 */
	public boolean doFailBackOperation(PortGroup portGroup)	throws DaoException {
		try{	
			 Map propertyMap = new HashMap();
	         Property prop= null;
	         DtoImpl dto = null;
	         prop = new Property("PortGroupID",portGroup.getGroupID()); 
	         propertyMap.put(prop.getName(), prop);
	         // Failback is written as 1 or 0 from isFailBackEnabled; createPortGroup reads no
	         // matching property back.
	         prop = new Property("Failback",portGroup.isFailBackEnabled() ? 1 : 0); 
	         propertyMap.put(prop.getName(), prop);
	        
	         dto = new DtoImpl(Obroren_AGPortGroup, propertyMap);
	         DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
		        		new DefaultResponseFilter());
	         dao.setObject(dto);
 		
		}catch(Exception e){
			throw new DaoException(e);
		}
		return true;
		
		
	}
	
}
