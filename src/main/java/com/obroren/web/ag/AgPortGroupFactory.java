/*
 * Keeps one shared factory that caches access gateways and port groups read through two
 * session-bound DAOs, and sends port group changes back to the switch. The cached lists are
 * replaced only on a refresh call, or for gateways also when the cache is empty, and both list
 * getters are synchronized on the single instance. The static add, delete, edit and manual balance
 * methods each build a fresh DAO and send an Obroren_AGPortGroup object made of named Property
 * entries; editPortGroup first forces a port group refresh through getPortGroupById. The instance
 * methods for mappings, group balance, failover and failback go through the shared port group DAO
 * instead, and the FCoE helpers turn FCoE trunks into Port objects.
 */
package com.obroren.web.ag;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ag.dao.AGDao;
import com.obroren.dm.ag.dao.AGDaoImpl;
import com.obroren.dm.ag.dao.PortGroupDAO;
import com.obroren.dm.ag.dao.PortGroupDAOImpl;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The AgPortGroupFactory class loads all the access gateways
 * with their respective port group informations.
 */
public class AgPortGroupFactory {
  
	/**
	 * Created eagerly when the class loads, so the constructor reads the SessionInfo context and
	 * URL at that moment.
	 */
	private static AgPortGroupFactory m_instance = new AgPortGroupFactory();
	private PortGroupDAO m_portGroupDao = null;
	private AGDao m_AGDao = null;
	private static Logger logger = WTLoggerFactory.getLogger(AgPortGroupFactory.class);

	/**
	 * Port group cache, filled only by getAllPortGroups(true); it starts empty, so a read without
	 * refresh before any refresh returns an empty list.
	 */
	private ArrayList<PortGroup> grps = new ArrayList<PortGroup>();
	/**
	 * Gateway cache; getAllAccessGatewayss reloads it whenever it is empty, even without a refresh
	 * request.
	 */
	private ArrayList<PortGroup> ags = new ArrayList<PortGroup>();
	
	private ArrayList<Port> fcoePorts = new ArrayList<Port>();
	
	private AgPortGroupFactory() {
		// Both DAOs get their own UrlDataSource and response filter, built from the same session
		// context and URL.
		m_portGroupDao = new PortGroupDAOImpl(
				SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), 
				new DefaultResponseFilter());
		
		m_AGDao = new AGDaoImpl(
				SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), 
				new DefaultResponseFilter());
	}

	public static AgPortGroupFactory getInstance() {
		return m_instance;
	}

	public PortGroupDAO getPortGroupDAO() {
		return m_portGroupDao;
	}

	/**
	 * This method loads all the available access gateways in the network.
	 * @return the collection of access gateways.
	 * @throws SwitchException if any
	 * @throws WebLicenseMissingException if software does not have valid license.
	 */
	synchronized public ArrayList<PortGroup> getAllAccessGatewayss(boolean forRefresh) throws SwitchException,
			WebLicenseMissingException {		
		// The gateways are reloaded when a refresh is asked for or when the gateway cache is
		// still empty. Otherwise the last gateway list is returned.
		if (forRefresh || ags.size() == 0) {
			// Cleared before the load, so if getAllAGs throws, the caller gets an empty list
			// rather than the previous gateways.
			ags.clear();
			try {
				ags = (ArrayList<PortGroup>) m_AGDao.getAllAGs();
				return ags;
			} catch (DaoException de) {
				logger.error("Error Occurred:", de, new Object[] {});
			}
		}
		// The returned list is the cached object itself, so a caller that modifies it changes the
		// cache.
		return ags;
	}
	
	/**
	 * This method loads all the available port group informations available in the network.
	 * @return the collection of PortGroup objects.
	 * @throws SwitchException if any
	 * @throws WebLicenseMissingException if software does not have valid license.
	 */
	synchronized public ArrayList<PortGroup> getAllPortGroups(boolean forRefresh) throws SwitchException,
			WebLicenseMissingException {		
		if(forRefresh) {
			try {
				// Called before getAllPortGroups and its return value is not kept; only the full
				// port group list replaces grps.
				m_portGroupDao.getAllFPortGroups();
				grps = (ArrayList<PortGroup>) m_portGroupDao.getAllPortGroups();
			} catch (DaoException de) {
				// On failure grps keeps what it held before, so a failed refresh returns the
				// previous list.
				logger.error("Error Occurred:", de, new Object[] {});
			}
		}
		return grps;
	}

	/**
	 * Builds a PortGroup from a property map using the keys groupID, groupName and memberNports; a
	 * null map gives null rather than an empty group.
	 */
	private PortGroup createPortGroup(HashMap properties) {
		PortGroup portgroup = null;
		if (properties != null) {
			portgroup = new PortGroup(SwitchUtil.getSafeStringValue(properties, "groupID"));
			portgroup.setGroupName(SwitchUtil.getSafeStringValue(properties,
												"groupName"));
			portgroup.setGroupMembers(SwitchUtil.getSafeStringValue(properties,
												"memberNports"));
		}
		return portgroup;
	}

	private void parsePortGroupDetails(String information) {
		try {
			for (AGPortGroup grpName:(ArrayList<AGPortGroup>)m_portGroupDao.getAllPortGroups()){
			}
		} catch (DaoException e) {
			logger.error("Error Occurred:", e, new Object[] {});
		}
	}
	
	/**
	 * Builds a Obroren_AGPortGroup object from the group's ID, name, N-port members and two flags,
	 * then creates it through a fresh DAO. Any failure is rethrown wrapped in DaoException, so
	 * true is the only value returned.
	 */
	public static boolean addPortGroup(PortGroup pg)throws DaoException
	{
		DAO dao = null;
		try {
			dao = DaoFactory.getInstance().getDao(
					SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()), 
					new DefaultResponseFilter());
			
			HashMap prop = new HashMap();
			Property property = new Property("PortGroupID",pg.getGroupID());
			// Each Property is stored under its own name, so the map keys match the property names
			// sent to the DAO.
			prop.put(property.getName(), property);
			property = new Property("PortGroupName",pg.getGroupName());
			prop.put(property.getName(), property);
			property = new Property("AddNPortMembers",pg.getNPortMembers());
			prop.put(property.getName(), property);
			// Boolean settings go out as 1 or 0.
			property = new Property("IsLBEnabled",pg.isLBEnabled()? 1:0);
			prop.put(property.getName(), property);
			property = new Property("ISMFNMEnabled",pg.isMFNMEnabled()? 1:0);
			prop.put(property.getName(), property);
			DtoImpl dtoImpl = new DtoImpl("Obroren_AGPortGroup",prop);
			dao.createObject(dtoImpl);
			
			return true;
		} catch (Exception df) {
			throw new DaoException(df);
		}
	}
	
	/**
	 * Sends only the group ID and the N-port members to remove, taken from getDeleteNPortMembers,
	 * as a delete of the Obroren_AGPortGroup object; any failure comes back as DaoException, so
	 * true is the only value returned.
	 */
	public static boolean deletePortGroup(PortGroup pg)throws DaoException
	{
		DAO dao = null;
		try {
			dao = DaoFactory.getInstance().getDao(
					SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()), 
					new DefaultResponseFilter());
			
			HashMap prop = new HashMap();
			Property property = new Property("PortGroupID",pg.getGroupID());
			prop.put(property.getName(), property);
			property = new Property("DeleteNPortMembers",pg.getDeleteNPortMembers());
			prop.put(property.getName(), property);
			
			DtoImpl dtoImpl = new DtoImpl("Obroren_AGPortGroup",prop);
			dao.deleteObject(dtoImpl);
			
			return true;
		} catch (Exception df) {
			throw new DaoException(df);
		}		
	}
	
	/**
	 * Sends a partial update: name, added and removed members are included only when non-empty,
	 * while the two flags are always sent.
	 */
	public static boolean editPortGroup(PortGroup pg)throws DaoException{
		DAO dao = null;
		try {
			dao = DaoFactory.getInstance().getDao(
					SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()), 
					new DefaultResponseFilter());
			
			HashMap prop = new HashMap();
			
			// Refreshes the cached port group list
			getPortGroupById(pg.getGroupID()) ;
			
			Property property = new Property("PortGroupID",pg.getGroupID());
			prop.put(property.getName(), property);
			if(pg.getGroupName() != null && !pg.getGroupName().equals("")){
				// Group ID "0" never gets a new name or added N-ports, but removals and flags
				// still go through. For example, ID "0" with name "A" and load balancing off sends
				// PortGroupID, IsLBEnabled=0 and ISMFNMEnabled=0, plus DeleteNPortMembers if set.
				if(!pg.getGroupID().equals("0")) {
				property = new Property("PortGroupName",pg.getGroupName());
				prop.put(property.getName(), property);
				}
			}
			if(pg.getNPortMembers() != null && !pg.getNPortMembers().equals("")){
				if(!pg.getGroupID().equals("0")) {
				property = new Property("AddNPortMembers",pg.getNPortMembers());
				prop.put(property.getName(), property);
				}
			}
			if(pg.getDeleteNPortMembers() != null && !pg.getDeleteNPortMembers().equals("")){
				property = new Property("DeleteNPortMembers", (pg.getDeleteNPortMembers() == null) ? "":pg.getDeleteNPortMembers());
				prop.put(property.getName(), property);				
			}
			
			property = new Property("IsLBEnabled",pg.isLBEnabled()? 1:0);
			prop.put(property.getName(), property);
			property = new Property("ISMFNMEnabled",pg.isMFNMEnabled()? 1:0);
			prop.put(property.getName(), property);
			
			// The two auto-map flags are sent only when isLBEnabled is true; otherwise their
			// values on pg are ignored.
			if(pg.isLBEnabled()) {
				property = new Property("AutoMapBalanceFPorts",pg.isFPortRBEnabled()? 1:0);
				prop.put(property.getName(), property);
				property = new Property("AutoMapBalanceNPorts",pg.isNPortRBEnabled()? 1:0);
				prop.put(property.getName(), property);
			}
			DtoImpl dtoImpl = new DtoImpl("Obroren_AGPortGroup",prop);
			dao.setObject(dtoImpl);
			
			return true;
		} catch (Exception df) {
			throw new DaoException(df);
		}
	}

	/**
	 * Asks for a one-off balance of the given group by setting the ManaualBalance property to "1"
	 * on its Obroren_AGPortGroup object. The property name is sent exactly as spelled.
	 */
	public static boolean doManualBalance(PortGroup pg) throws DaoException{
		DAO dao = null;
		try {
			dao = DaoFactory.getInstance().getDao(
					SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()), 
					new DefaultResponseFilter());
			
			HashMap prop = new HashMap();
			Property property = new Property("PortGroupID",pg.getGroupID());
			prop.put(property.getName(), property);
			property = new Property("ManaualBalance","1");
			prop.put(property.getName(), property);
			
			DtoImpl dtoImpl = new DtoImpl("Obroren_AGPortGroup",prop);
			dao.setObject(dtoImpl);
			
			return true;
		} catch (Exception df) {
			throw new DaoException(df);
		}
	}
	
	/**
	 * Writes to the Obroren_AG object rather than the port group. Any failure is swallowed, and
	 * false is returned instead of an exception.
	 */
	public boolean setAgSettings(PortGroup pg) throws SwitchException {
		DAO dao = null;
		boolean ret = true;
		try {
			dao = DaoFactory.getInstance().getDao(
					SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()), 
					new DefaultResponseFilter());
			
			HashMap prop = new HashMap();
			Property property = new Property("PortGroupID",pg.getGroupID());
			prop.put(property.getName(), property);
			property = new Property("ManaualBalance","1");
			prop.put(property.getName(), property);
			
			DtoImpl dtoImpl = new DtoImpl("Obroren_AG",prop);
			dao.setObject(dtoImpl);
			
		} 
		catch (Exception df) {
			// Any exception, including failing to get a DAO, only turns the result to false;
			// nothing is logged.
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Performs the same write as setAgSettings, setting ManaualBalance to "1" on Obroren_AG, and
	 * returns false on any failure.
	 */
	public boolean getAgSettings(PortGroup pg) throws SwitchException {
		DAO dao = null;
		boolean ret = true;
		try {
			dao = DaoFactory.getInstance().getDao(
					SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()), 
					new DefaultResponseFilter());
			
			HashMap prop = new HashMap();
			Property property = new Property("PortGroupID",pg.getGroupID());
			prop.put(property.getName(), property);
			property = new Property("ManaualBalance","1");
			prop.put(property.getName(), property);
			
			DtoImpl dtoImpl = new DtoImpl("Obroren_AG",prop);
			dao.setObject(dtoImpl);
			
		} 
		catch (Exception df) {
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Searches the cached list without refreshing, so it finds only groups loaded by an earlier
	 * refresh; the match ignores case and the first hit wins. Null or empty names return null, and
	 * lookup errors are logged and also give null.
	 */
	public PortGroup getPortGroupByName(String name) {
		PortGroup dto = null;		
		try {

			if (name == null || name.equals("")) {
				return null;
			}

			for (PortGroup pg : getAllPortGroups(false)) {
				if (name.equalsIgnoreCase(pg.getGroupName())) {
					dto = pg;
					break;
				}
			}

		} catch (SwitchException de) {
			logger.error("Error Occurred:", de, new Object[] {});
		} catch (WebLicenseMissingException de) {
			logger.error("Error Occurred:", de, new Object[] {});
		}

		return dto;
	}

	/**
	 * Saves each group's F-port mapping in list order; the first failure stops the loop, after the
	 * groups before it have already been sent, and is rethrown as DaoException.
	 */
	public boolean saveFportGroupMapping(List<PortGroup> lFgrpMapping) throws DaoException {
		boolean result = false;
		try {
			
			for(PortGroup pg : lFgrpMapping){
				m_portGroupDao.saveFportGroupMappings(pg);
			}
		} catch (Exception e) {
			throw new DaoException(e);
		}
		return result;
	}
	
	/**
	 * The whole map goes to the DAO in a single call, with keys and values passed through
	 * unchecked.
	 */
	public boolean saveFNMapping(Map fportGrouop) throws DaoException {
		try {
			m_portGroupDao.saveFNMappings(fportGrouop);
		} catch (Exception df) {
			throw new DaoException(df);
		}
		return true;
	}
	
	public Port getPortFromFactory(String portNumber) {
		Port retPort;
		// Looks the port up on slot 0 only, with a key such as "SlotNumber=0, portNumber=12" for
		// portNumber "12".
		String slotPort = "SlotNumber=0, portNumber="+portNumber;
		Switch swtch = AdvSwitchFactory.getInstance().getSwitch(false);
		retPort = swtch.getPort(slotPort);
		return retPort;
	}
	
	public boolean doPGManualBalance(PortGroup pgtmp) throws DaoException {
		try{
			m_portGroupDao.doPGManualBalance(pgtmp);
		}
		catch (Exception df) {
			throw new DaoException(df);
		}
		return true;
	}
	
	/**
	 * Unlike getPortGroupByName, this forces a refresh of the port group cache on every call and
	 * matches the ID ignoring case; editPortGroup calls it only for that refresh and does not use
	 * the result.
	 */
	private static PortGroup getPortGroupById(String id) {
		PortGroup dto = null;		
		try {
			
	    if(id == null || id.equals("") ) {
	    	return null;
	    }
	    
		for(PortGroup pg : AgPortGroupFactory.getInstance().getAllPortGroups(true) ) {
			if (id.equalsIgnoreCase(pg.getGroupID())) {
				dto = pg;
				break;
			}
		 }
	         
		}
		catch(SwitchException de)
		{
			logger.error("Error Occurred:", de, new Object[] {});
		}
		catch(WebLicenseMissingException de)
		{
			logger.error("Error Occurred:", de, new Object[] {});
		}
		
		return dto;
	}
	
	/**
	 * The whole group goes to the shared port group DAO; any exception is wrapped, so true is the
	 * only value returned.
	 */
	public boolean doFailoverOperation(PortGroup pg)throws DaoException {
		 
		try{
			m_portGroupDao.doFailoverOperation(pg);
		}
		catch (Exception df) {
			throw new DaoException(df);
		}
		return true;
	}
	
	public boolean doFailBackOperation(PortGroup pg)throws DaoException {
		 
		try{
			m_portGroupDao.doFailBackOperation(pg);
		}
		catch (Exception df) {
			throw new DaoException(df);
		}
		return true;
	}

	 
	/**
	 * This method loads all the available FCoE trunks on the switch
	 * and creates a port object for each of them.
	 * @return the FCoE ports keyed by port number.
	 */
	
	public Map<String,Port> getFCoEPorts(Switch swtch) {	 	 
		// This local map is separate from the fcoePorts field, which it shadows.
		Map<String,Port> fcoePorts = null;
					
		try {
			Port port = null;
			fcoePorts = new HashMap<String,Port>();
			for(FCoETrunk trunk: FCoEController.getAllFCoETrunk()) {
				
				port = getFCoEPort(trunk);
				// Each port takes the domain ID of the switch passed in.
				port.setDomainId(swtch.getDomainId());
				// Keyed by the port number as text; two trunks with the same number leave only the
				// later one in the map.
				fcoePorts.put(String.valueOf(port.getPortNumber()), port);
			}
		} catch (DaoException e) {
			//Do nothing
		}
 
		// A DaoException ends the loop quietly, so the map holds the ports built so far, possibly
		// none.
		return fcoePorts;
	}
	
	private Port getFCoEPort(FCoETrunk trunk) {
		// The trunk index fills two constructor positions and the first argument is fixed at -1;
		// N-port configuration is switched off for every FCoE port built here.
		Port port = new Port(-1, trunk.getTrunkIndex(),trunk.getTrunkName(), 
				trunk.getTrunkIndex(), trunk.getSlotNumber());

		port.setPortType(trunk.getTrunkType());
		port.setNportCfgEnabled(false);
		return port;
	}
	
	/**
	 * Finds the switch's existing FCoE port whose number equals the trunk index, scanning in list
	 * order, and returns null if none matches; the cast needs getFCoEPortList to return an
	 * ArrayList.
	 */
	public Port getAGFCoEPort(FCoETrunk trunk) {
		Port resultPort = null;
	
		Switch swtch = AdvSwitchFactory.getInstance().getSwitch(false);
		
		ArrayList<Port> ports = (ArrayList<Port>)swtch.getFCoEPortList();
		
		for(Port p : ports) {
			if(p.getPortNumber() == trunk.getTrunkIndex()) {
				resultPort = p;
				break;
			}
		}
		return resultPort;
	}
}
