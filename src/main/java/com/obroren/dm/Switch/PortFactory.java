/*
 * Builds Port and GigEPort domain objects for a switch through one shared instance obtained from
 * getInstance. Every Port path ends in the private synchronized createPort, which looks the port
 * up in a cache keyed by domain id and user port number. On a hit it renames the cached port when
 * the trimmed name differs; on a miss it creates and caches a new Port; either way it then resets
 * the user port number to its original value. The two map-based createPort overloads read
 * attributes under different key names and copy area, index, type and master-port data onto the
 * possibly cached port, then decode the portBM bitmask into trunking and top-talker flags. GigE
 * ports are not cached: each call builds a new iSCSI or FCIP implementation. isPortZoneable
 * answers from the admin domain configuration loaded over the session URL.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DaoException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class will be the factory to create Port objects for a switch.
 * <p>
 * Note: Created ports are cached by domain id and user port number, so
 * only one Port object exists for a given pair.
 */

public class PortFactory
{

    // Holds all of the ports that have been created
    private HashMap			m_portCache; 	// maps "SwitchDomID,portNum" to port
    //Debug log
    private static Logger logger = WTLoggerFactory.getLogger(PortFactory.class);

    /**
     * Set once by getInstance and never cleared, so the cache it owns lives as long as the class.
     */
    private static PortFactory inst = null;

    // Constants for indexing the Maps used for creation
    private final String SWDOMAIN 			= "swDomain";
    /**
     * These keys are read by createPort(HashMap) and createGigEPort(HashMap); the createPort
     * overload that also takes a domainId uses its own literal key names and shares only
     * ALPACRCERROR, MASTER_PORT, PORT_BM and LOGICAL_PORT_NUMBER with them.
     */
    private final String SLOTNUM 			= "slotNum";
    private final String PORTNUM 			= "portNum";
    private final String USERPORTNUM 		= "userPortNum";
    private final String PORTTYPE			= "portType";
    private final String PORTWWN			= "PortWwn";
    private final String PORTNAME		 	= "portName";
    private final String AREAID 			= "areaID";
    private final String PORTINDEX 			= "indexID";
    private final String PORTID             = "PortID";
    private final String ALPACRCERROR 		= "alpaCRCErrorAvailable";
    private final String PORTSTATUS			= "PortStatus";
    private final String PORTPHYSICALSTATUS = "PortPhysical";
    private final String LIGHTSTATE         = "lightState";
    private final String SPEEDSTATE			= "PortSpeedLedState";
    private final String PORTMODE			= "PortMod";
    private final String PORTSTATE			= "PortState";
    private final String PORTSPEED			= "PortSpeed";
    private final String MACADDRESS		    = "MACaddress";
    private final String LICENSEDPORT		= "LicensedPort";
    private final String PERSISTENTDISABLED = "persistentDisable";
    private final String PORTPROTOCOL		= "jPortProtocol";
    private final String ISPHYSICAL         = "isPhysical";
	private final String PORT_BM            = "portBM";
	private final static String LOGICAL_PORT_NUMBER = "logicalPortNumber";
    private static final String MASTER_PORT = "masterPort";
	
	/**
	 * Bit flags of the portBM attribute; for example portBM "5" sets 0x01 and 0x04, so the trunk
	 * area is present with the port index as its id, the port is marked master, the F-port trunk
	 * is offline and top talker is off.
	 */
	private static final int NORMAL = 0x00;
	private static final int TRUNKAREAVALID = 0x01;
	private static final int TRUNKFPORT = 0x02;
	private static final int TRUNKFPORTMASTER = 0x04;
	private static final int TOPTALKERONPORT = 0x08;

    private PortFactory()
    {
	// Because the constructor is private, this map is the one cache every caller reaches through
	// getInstance.
	m_portCache = new HashMap();
    }

    /**
     * Creates an instance of Port with the given information.
     *
     * @param domainId The switch domain id
     * @param userPortNum The user port number
     * @param portName The port name
     * @param portNum The port number
     * @param logicalSlot  The slot
     * @param wwn The port WWN
     * @return The Port that was created or found within the PortCache
     */

    private synchronized Port createPort(int domainId, int userPortNum, String portName,
	    int portNum, Slot logicalSlot, String wwn)
    {
        Port port = null;
        // Cache keys join domain id and user port number with a comma, e.g. domain 1, user port 12
        // gives "1,12"; portNum, slot and wwn play no part in the key.
        if (m_portCache != null) {
            // Check if port exist
            port = (Port)m_portCache.get(domainId+","+userPortNum);
            // On a hit only the name is refreshed; the cached port keeps the port number, slot and
            // WWN it was first created with.
            if (isPortNameChanged(port, portName)) {
                // If new portName provided is different than one in cache then update
                port.setPortName(portName);
            }
        }

        if (port == null) {
            // The port is not in the cache, so create a new one.
	    port = new Port(domainId, userPortNum, portName, portNum, logicalSlot);
	    // The WWN is set only when a port is first created, so later calls with another WWN for
	    // the same key leave it unchanged.
	    port.setWwn(wwn);
            // Put the created port into the cache
            m_portCache.put((domainId+","+userPortNum), port);
        }
        if (port != null) {
            if (port.getOriginalUserPortNumber() != port.getUserPortNumber()) {
            }
            // Runs on hit and miss alike, so any user port number set on the port since it was
            // created is put back to the original whenever the port is fetched again.
            port.setUserPortNumber(port.getOriginalUserPortNumber());
        }
        return port;
    }


    /**
     * Returns false for a null port or when both names are null; otherwise null counts as empty
     * and names are compared after trimming, so " p1 " against "p1" is no change while "" against
     * "p1" is a change.
     */
    private boolean isPortNameChanged(Port port, String portName) {
        boolean isPortNameChange = false;
        if (port != null) {
            String cachePortName = port.getPortName();
            if (portName != null || cachePortName != null) {
                // Initialize to empty string in case either name is null
                portName = portName == null ? "" : portName;
                cachePortName = cachePortName == null ? "" : cachePortName;
                isPortNameChange = !cachePortName.trim().equals(portName.trim());
            }
        }
        return isPortNameChange;
    }


    /**
     * Delegates with a null WWN, which matters only when the port is new.
     */
    public Port createPort(int domainId, int userPortNum, String portName,
	    int portNum, Slot logicalSlot) {
		return createPort(domainId, userPortNum,
			portName, portNum, logicalSlot, null);
    }

    public Port createPort(int domainId, int userPortNum, String portName,
	    int portNum, int slotNum) {
		return createPort(domainId, userPortNum, portName, portNum,
			SlotFactory.getInstance().createSlot(domainId, slotNum), null);
    }

  /**
   * Uses portNum as both user port number and port number, with slot 0 and an empty name; because
   * of the name check, a cached port named "p1" is renamed to "" by this call.
   */
  public Port createPort(int domainId, int portNum) {
      return createPort(domainId, portNum, "", portNum,
              SlotFactory.getInstance().createSlot(domainId, 0), null);
  }

    /**
     * Creates a Port with the given information
     *
     * @return Port Returns the created Port object
     */
    public Port createPort(HashMap attributeMap) throws SwitchException
    {
	Port port;
	// An empty map is rejected before any lookup, so no port is created or cached for it.
	if (attributeMap.size() <= 0){
	    throw new SwitchException("Port Information not found.");
	}

	int domainId = SwitchUtil.getSafeIntValue(attributeMap, SWDOMAIN);
	int userPortNum = SwitchUtil.getSafeIntValue(attributeMap, USERPORTNUM);
	int portNum = SwitchUtil.getSafeIntValue(attributeMap, PORTNUM);
	int slotNum = SwitchUtil.getSafeIntValue(attributeMap, SLOTNUM);
	// Only the slot number is clamped: a negative value such as -1 becomes slot 0 before the slot
	// is created.
	if(slotNum < 0) {
	    slotNum = 0;
	}
	int areaId = SwitchUtil.getSafeIntValue(attributeMap, AREAID);
	int portIndex = SwitchUtil.getSafeIntValue(attributeMap, PORTINDEX);
	String portName = SwitchUtil.getSafeStringValue(attributeMap, PORTNAME);
	String pType = SwitchUtil.getSafeStringValue(attributeMap, PORTTYPE);

	String wwn = SwitchUtil.getSafeStringValue(attributeMap, PORTWWN);
	String physicalStatus = SwitchUtil.getSafeStringValue(attributeMap, ISPHYSICAL);
	String portId =  SwitchUtil.getSafeStringValue(attributeMap, PORTID);
	String alpaErrorCount = SwitchUtil.getSafeStringValue(attributeMap, ALPACRCERROR);
        boolean isALPACRCErrorCountAvailable = false;
        // Only the exact string "1" turns the flag on; "true" or "01" leave it false.
        if (alpaErrorCount != null && alpaErrorCount.equals("1")) {
            isALPACRCErrorCountAvailable = true;
        }
        // The port may come from the cache, so the setters below overwrite the attributes of a
        // port other callers already hold.
        port = createPort(domainId, userPortNum,
	        portName, portNum,
		SlotFactory.getInstance().createSlot(domainId, slotNum), wwn);
	port.setAreaId(areaId);
	port.setPortIndex(portIndex);
	port.setPortType(pType);
	port.setALPACRCErrorCountAvailable(isALPACRCErrorCountAvailable);
	port.setPortId(portId);
	// Boolean.valueOf gives true only for "true" in any letter case; a null or empty value leaves
	// the earlier physical status in place.
	if ((physicalStatus != null) && (physicalStatus.length() != 0)) {
	    port.setPhysicalStatus(Boolean.valueOf(physicalStatus));
	}

        // Read with a plain cast, so a non-String value under this key throws ClassCastException.
        String masterPort = (String)attributeMap.get(MASTER_PORT);
        if ( (masterPort != null) && (masterPort.length() > 0) ){
            port.setMasterPort(masterPort);
        }
        //
        // if the port is the master port, set the value true.
        if ( (masterPort != null) && (masterPort.length() > 0) &&
                (masterPort.equalsIgnoreCase(String.valueOf(port.getUserPortNumber()))) ){
            // The master port string is compared with the user port number as text, ignoring case,
            // e.g. "12" matches user port 12 but "012" does not.
            port.setIsMasterPort(true);
        }
        else
        {
            port.setIsMasterPort(false);
        }
        // Runs after the master flag is set, so a portBM value with the 0x04 bit can still turn a
        // false master flag to true.
        setOtherAssociatedDetails(attributeMap, port);
        
	return port;
    }

       /**
        * Creates a Port with the given information
        *
        * @return Port Returns the created Port object
        */
    public Port createPort(HashMap attributeMap, int domainId)
    throws SwitchException
    {
    	Port port;
    	if (attributeMap.size() <= 0){
    	    throw new SwitchException("Port Information not found.");
    	}

    	// This overload takes the domain from its argument, reads literal key names instead of the
    	// constants, and sets no port id.
    	int userPortNum = SwitchUtil.getSafeIntValue(attributeMap, "UserPortNum");
    	int portNum = SwitchUtil.getSafeIntValue(attributeMap, "PortNum");
    	int slotNum = SwitchUtil.getSafeIntValue(attributeMap, "SlotNum");
    	int areaId = SwitchUtil.getSafeIntValue(attributeMap, "jAreaID");
    	int portIndex = SwitchUtil.getSafeIntValue(attributeMap, "jIndexID");
    	String portName = SwitchUtil.getSafeStringValue(attributeMap, "jPortName");
    	String pType = SwitchUtil.getSafeStringValue(attributeMap, "portType");

    	String wwn = SwitchUtil.getSafeStringValue(attributeMap, "jPortWwn");
    	String physicalStatus = SwitchUtil.getSafeStringValue(attributeMap, "isPhysical");
        String alpaErrorCount = SwitchUtil.getSafeStringValue(attributeMap, ALPACRCERROR);
        boolean isALPACRCErrorCountAvailable = false;
        if (alpaErrorCount != null && alpaErrorCount.equals("1")) {
            isALPACRCErrorCountAvailable = true;
        }

    	port = createPort(domainId, userPortNum,
    	        portName, portNum,
    		SlotFactory.getInstance().createSlot(domainId, slotNum), wwn);
    	port.setAreaId(areaId);
    	port.setPortIndex(portIndex);
    	port.setPortType(pType);
    	port.setALPACRCErrorCountAvailable(isALPACRCErrorCountAvailable);
    	if ((physicalStatus != null) && (physicalStatus.length() != 0)) {
    	    port.setPhysicalStatus(Boolean.valueOf(physicalStatus));
    	}

        String masterPort = (String)attributeMap.get(MASTER_PORT);
        if ( (masterPort != null) && (masterPort.length() > 0) ){
            port.setMasterPort(masterPort);
        }
        //
        // if the port is the master port, set the value true.
        if ( (masterPort != null) && (masterPort.length() > 0) &&
                (masterPort.equalsIgnoreCase(String.valueOf(port.getUserPortNumber()))) ){
            port.setIsMasterPort(true);
        }
        else
        {
            port.setIsMasterPort(false);
        }
        setOtherAssociatedDetails(attributeMap, port);
    	return port;
    }

    /**
     * Builds a data source from the session URL and loads the admin domain configuration on every
     * call; with no admin domains it returns true, otherwise it scans only the port members of the
     * first domain and returns true when one matches both user port number and domain id.
     */
    public boolean isPortZoneable(int domainID, int userPortNum) {
    	String url = SessionInfo.getSessionUrl();
	UrlDataSource dataSource = new UrlDataSource(url);
    	SessionContext sessCtx = AccessController.getContext().getSessionContext();

	ADConfig config;
    	try {
    		config = ADConfig.createInstance(sessCtx, new UrlTransport(dataSource));
		    config.loadConfig();
		    List zoneDomains = config.getAdminDomains();
		    if (zoneDomains.size() == 0) {
		        logger.debug("TabPage, isPortZoneable failed", new Object[0]);
		        return true;
		    }
		    AD zoneDomain = (AD)zoneDomains.get(0);
		    config.getAllMembers(zoneDomain);
		    Iterator itr = (zoneDomain.getMembers(ADMemberType.PORT)).iterator();
		    while(itr.hasNext()) {
				ADMember admem = (ADMember)itr.next();
				logger.debug("admem.toString = {0}", new Object[]{admem});
				if (admem instanceof PortMember) {
					PortMember portMem = (PortMember)admem;
					if (portMem.getPortNumber() == userPortNum
							&& portMem.getDomainId() == domainID) {
						logger.debug("domain id = {0} and userport={1} is TRUE",
								new Object[] {domainID, userPortNum});
						return true;
					}
				}
			}
			return false;
    	} catch (DaoException e) {
    		// A DaoException while loading is logged and answered with false; other exceptions are
    		// not caught here.
    		logger.error("isPortZoneable call failed", e, new Object[0]);
    		return false;
    	}
    }

    /**
     * Creates a GigE port with the given information
     *
     * @return GigEPort Returns the created GigEPort object
     */
    public GigEPort createGigEPort(HashMap attributeMap)
    throws SwitchException
    {
    	GigEPort port;
    	if (attributeMap.size() <= 0) {
    		throw new SwitchException("GigE Port Information not found.");
    	}

    	int domainId = SwitchUtil.getSafeIntValue(attributeMap, SWDOMAIN);
    	int portNum = SwitchUtil.getSafeIntValue(attributeMap, PORTNUM);
    	int slotNum = SwitchUtil.getSafeIntValue(attributeMap, SLOTNUM);
        if(slotNum < 0) {
            slotNum = 0;
        }

    	String protocol = SwitchUtil.getSafeStringValue(attributeMap, PORTPROTOCOL);

    	// GigE ports are not cached, so each call returns a new object; the setters then store
    	// values read from the map.
    	port = createGigEPort(domainId, portNum, slotNum, protocol);
    	port.setDomainID(domainId);
    	port.setSlotNumber(slotNum);
    	port.setSpeed(SwitchUtil.getSafeIntValue(attributeMap, PORTSPEED));
    	port.setMACAddress(SwitchUtil.getSafeStringValue(attributeMap, MACADDRESS));
    	port.setPortType(SwitchUtil.getSafeStringValue(attributeMap, PORTTYPE));
    	port.setProtocol(protocol);

    	return port;
    }

      /**
       * Creates a GigE port with the given information
       *
       * @return GigEPort Returns the created GigEPort object
       */
      public GigEPort createGigEPort(HashMap attributeMap, int domainId) throws SwitchException
      {
          GigEPort port;
          if (attributeMap.size() <= 0) {
              throw new SwitchException("GigE Port Information not found.");
          }

          int portNum = SwitchUtil.getSafeIntValue(attributeMap, "PortNum");
          int slotNum = SwitchUtil.getSafeIntValue(attributeMap, "SlotNum");
          if(slotNum < 0) {
              slotNum = 0;
          }

          String protocol = SwitchUtil.getSafeStringValue(attributeMap, "jPortProtocol");

          port = createGigEPort(domainId, portNum, slotNum, protocol);
          port.setDomainID(domainId);
          port.setSlotNumber(slotNum);
          port.setSpeed(SwitchUtil.getSafeIntValue(attributeMap, "jPortSpeed"));
          port.setMACAddress(SwitchUtil.getSafeStringValue(attributeMap, "jMACaddress"));
          port.setPortType(SwitchUtil.getSafeStringValue(attributeMap, "jPortType"));
          port.setProtocol(protocol);

          return port;
      }

    private GigEPort createGigEPort(int domainId, int portNum, int slotNum,
    		String protocol)
    {
        // The protocol match ignores case, and a null or any other protocol yields the FCIP
        // implementation.
        if ("ISCSI".equalsIgnoreCase(protocol)){
        		return new ISCSIPortImpl(domainId, portNum, slotNum);
        }
    		return new FCIPGigEPortImpl(domainId, portNum, slotNum);
    }


    /**
     * The singleton pattern is used to control the number of Port objects
     * that are created.
     */

    public static synchronized PortFactory getInstance()
    {
	// The instance is created lazily; access is synchronized so only one factory and cache exist.
	if (inst == null)
	{
	    inst = new PortFactory();
	}
	return inst;
    }

    /**
     * Creates a Port with the given information
     *
     * @return Port Returns the created Port object
     */
    public Port createPort(int domainId, int userPortNumber, String wwn, String portName)
    {
        // Uses the user port number as the port number as well, with slot 0 of the domain.
        Port port;
        port = createPort(domainId, userPortNumber, portName, userPortNumber,
    		    SlotFactory.getInstance().createSlot(domainId, 0), wwn);
        return port;
    }
    public Port createPort(int domainId, int portNumber, String wwn, String pName, int userPortNum )
    {
        // Unlike the overload above, port number and user port number can differ; the cache key
        // still uses only the user port number.
        Port port;
        port = createPort(domainId, userPortNum, pName, portNumber,
    		    SlotFactory.getInstance().createSlot(domainId, 0), wwn);
        return port;
    }

    private void setOtherAssociatedDetails(HashMap attributeMap, Port port )
    {
        // If portBM is missing or empty, neither helper runs and the port keeps its earlier flags;
        // if it is not an integer, the error is logged and portBm stays 0, so the trunk area,
        // F-trunk and top-talker flags all become false.
        int portBm = 0;
		String portBitMap = (String)attributeMap.get(PORT_BM);
		if((portBitMap!=null)&&(portBitMap.length()>0))
		{
		    try {
		        portBm = Integer.parseInt(portBitMap);
		    } catch(Exception e)
		    {
		    	logger.error("Error:",e, new Object[0]);
		    }
            associateFPortTrunkingDetails(portBm, attributeMap, port);
            associateTopTalkerDetails( portBm,port);
        }
    }

	private void associateFPortTrunkingDetails(int portBm, HashMap attributeMap, Port port)
	{
		// The trunk area id is copied from the port index, so the index must be set first, as both
		// map-based createPort overloads do before calling here.
		if ((portBm & TRUNKAREAVALID) == TRUNKAREAVALID)
    	{   // fport trunk area present
    	    port.setTrunkAreaPresent(true);
            //Trunk Area ID will same as Port Index 
            port.setTrunkAreaId(port.getPortIndex());
    	}
    	else
    	{
    	    port.setTrunkAreaPresent(false);
    	}
    	if ((portBm & TRUNKFPORT) == TRUNKFPORT)
    	{ 
    	    port.setFTrunkOnline(true);
    	}
    	else
    	{
    	    port.setFTrunkOnline(false);
    	}
    	// This bit can only set the master flag; a clear bit leaves the value chosen in
    	// createPort.
    	if ((portBm & TRUNKFPORTMASTER) == TRUNKFPORTMASTER)
        { 
            port.setIsMasterPort(true);
        }
        String logicalPort = (String)attributeMap.get(LOGICAL_PORT_NUMBER);
        // parseInt runs outside the try in setOtherAssociatedDetails, so a non-numeric logical
        // port number throws NumberFormatException out of createPort.
        if ( (logicalPort != null) && (logicalPort.length() > 0) ){
            port.setLogicalPortNumber(Integer.parseInt(logicalPort));
        }
	}
	
	private void associateTopTalkerDetails(int portM, Port port)
	{
		if ((portM & TOPTALKERONPORT) == TOPTALKERONPORT)
    	{   // top talker is currently on this port
    	    port.setTopTalkerEnabled(true);
    	}
		else
		{
		    port.setTopTalkerEnabled(false);
		}
        
	}
	
	/**
	 * Utility method to retrieve the boolean value as 1 -true
	 * @param logState
	 * @return
	 */
	private boolean  getBooleanValue(String logState)
	{
		// Only the exact string "1" gives true; null, "true" and "0" give false.
		if( ( (logState!=null)&& ("1".equals(logState)) )? true:false)
			return true;
		return false;
	}
}
