/*
 * Holds the management model of one switch port: its identity numbers, names, configuration flags
 * and status values, kept in fields with plain getters and setters. Setters that take an fComm
 * flag return early when the value is unchanged. When fComm is true they pass a property key with
 * the old and new values to the inherited updatePropertyMap before storing the new value. Type,
 * speed, state, status and health come from an attached PortStatusModel, and EX-port properties
 * are fetched on demand through an EXPortDao and cached. updateFrom copies another Port's fields
 * into this one and then fires a change event, while clone deep-copies the status model and
 * EX-port properties. Several methods read the owning Slot or the switch from AdvSwitchFactory, so
 * those must be available when they are called.
 */
package com.obroren.dm.Switch;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDao;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchAlertModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Ordered by domain id and then user port number through compareTo, and cloneable with deep copies
 * of the status model and EX-port properties.
 */
public class Port extends DomainObject implements Serializable, Comparable,
        Cloneable {
    /**
     * Shared by all ports; records failed casts in compareTo, failed EX-port fetches and failures
     * while copying in updateFrom.
     */
    private static Logger logger = WTLoggerFactory.getLogger(Port.class);

    /**
     * Port type labels; U_PORT is the starting value of m_portType until a status model,
     * setPortType or updateFrom supplies another type.
     */
    public static final String U_PORT = "U-Port";

    public static final String FL_PORT = "L-Port";

    public static final String F_PORT = "F-Port";

    public static final String E_PORT = "E-Port";

    /**
     * Owning slot. toRightTreeNodeString, the blade checks, isFPortTrunkEligible and
     * getOctetSpeedInString dereference it, so they need a constructor or setSlot call that
     * supplied one.
     */
    private Slot m_slot;

    private int m_intPortId;

    private int m_portNumber;

    private int m_userPortNumber;

    private int m_areaId;

    private int m_slotNumber;

    private int m_domainId;

    /**
     * Starts at 8 until setLunFilterLimit changes it; updateFrom copies it from the source port.
     */
    private int m_lunFilterLimit = 8;

    private boolean m_alpaCRCErrCntAvailable = true;

    private boolean m_isFullyPopulated = false;

    private boolean m_isSpeedNegotiated = false;

    private int m_autoNigotiatedValue = 0;

    private boolean m_isPortPhysical = true;

    private boolean m_persistentDisable = false;

    private boolean m_portEnabled = false;

    private boolean m_trunkEnabled = false;

    private boolean m_isEPortDisabled = false;

    private boolean m_isEPortLocked = false;

    private boolean m_isLPortLocked = false;

    private boolean m_isGPortLocked = false;

    private boolean m_isExPortLocked = false;

    private boolean m_vcLinkInit = false;

    private boolean exPortPropertiesRetrieved = false;

    private boolean m_isSwapped = false;

    private String m_allowedPortType = null;

    private String m_Protocol = null;

    private String m_state = null;

    private String m_speedSupported = null;

    /**
     * Replaced by setPortStatusModel, setPortType or updateFrom; getPortType trims it in place on
     * each read.
     */
    private String m_portType = U_PORT;

    private String portKind = "";

    private String remotePort = "";

    private String remoteNode = "";

    private String m_portName = null;

    private String m_wwn = null;

    /**
     * Port address as text, reported under the "PortAddress" key by the fComm setter.
     */
    private String m_portId;

    private String m_speed = null;

    private String m_additionalPortInfo = "";

    private String m_compression = "";

    private String m_encryption = "";

    private String m_fec = "";
 
    private String m_fecState = "";
    
    private int    m_bufferReserved = 0;

    private String m_linkCostMode = "";

    private String m_estimatedDistance = "";

    private String m_buffersNeeded = "";

    private String m_linkDistance = "";

    private int m_linkCost = 0;

    private String m_lockedPortType = "";

    private boolean isNportEnabled = false;

    private boolean isGroupPort = false;

    private boolean isNportCfgEnabled = false;

    private boolean isFailOver = false;

    private boolean isFailBack = false;

    private String onlineFportNums = "";

    private String primaryPortNums = "";

    private String secondaryPortNums = "";

    private String nPortGroupID = "";

    private PortStatusModel m_psm = null;

    private PortStatisticModel m_pstatsmodel = null;

    private PortGbicModel m_pgbicmodel = null;

    private ExPortProperties m_ExPortProperties = null;

    private String m_bandwidth = "";

    private String slotPort = "";

    private String deviceId = "";

    private String frameSize = "";

    private String fillWord = "";

    private String systemName = "";

    private String rateLimitsSupported = null;

    private boolean m_islRRdyEnabled = false;

    private int m_fabricId;
    
    private int octetSpeed;
    
    private String octetRange;
    
    /**
     * Stored as ints; isNPIVCapable and isNPIVEnabled treat only the exact value 1 as true, so 2
     * or -1 read as false.
     */
    private int m_npivCapable;

    private int m_npivEnabled;
    
    /**
     * Capability words are bit masks that the is...Capable and is...Supported methods test one bit
     * at a time.
     */
    private int rateLimitCapability;
    
    private int rateLimit;
    
    private int QOSCapability;
    
    private boolean isQOSEnabled;

	private int  PortCapability;
	
	private int  QSFPUnitNumber;
	
	private boolean  CSCTLEnabled;
    
    private boolean m_isZoneable;

    private String m_accessLevel;

    private String XISLList;

    /**
     * -1 means no index has been set; setPortIndex substitutes the area id when it is given -1.
     */
    private int portIndex = -1;

    private String m_controllable;
    
    private boolean m_isDirectADMember;

    private boolean m_isImplicitADMember;

    private String physicalState;

    private boolean isTrunkMaster = false;

    private String trunkMasterPortId = "";

    private String dPODState = "";

    private String isLicensed = "";

    private boolean fastWriteEnabled = false;

    private String authInfo = "None";

    private boolean isMemberofPrimaryNPort = false;

    private boolean isMemberofSecondaryNPort = false;

    private String primaryNPort = "";

    private String secondaryNPort = "";

    /**
     * Holds -2 until setSFPType stores a value.
     */
    private int sfpType = -2;

    private boolean isMasterPort = false;

    private int trunkAreaId = -1;

    private String logicalPortWWN;

    private boolean isTrunkAreaPresent = false;
    
    private boolean isFTrunkOnline = false;

    private String masterPort = "";

    private int defaultAreaID = -1;

    private int logicalPortNumber = -1;

    private String remotePortId = "";

    /**
     * User port number captured by the first two constructors. setUserPortNumber does not change
     * it, so isIndexSameAsTrunkGroupIndex always compares against the construction-time value; the
     * other constructors leave it at -1.
     */
    private int fUserPortNumber = -1;
    
    private int compressionRatio = 0;
    
    private boolean isnPortTrunkPresent = false;
    
    private boolean isLogicalISLPort = false;
    
    private boolean isTopTalkerEnabled = false;
    
    private boolean isPortBeaconEnabled = false;
    
    private int npivLoginLimit = 0;
    
    private String primaryWWNPort;
    
    private String secondaryWWNPort;

    private boolean isEPortLockCapable = false;
    
    private String configuredStaticPortNums = null;
    
    private boolean isMapedToPrimaryNPort = false;
    
    /**
     * @param domainId
     * @param userPortNumber
     * @param portName
     * @param portNumber
     * @param slot
     */
    public Port(int domainId, int userPortNumber, String portName,
            int portNumber, Slot slot) {
        this.m_domainId = domainId;
        this.m_userPortNumber = userPortNumber;
        this.m_portName = portName;
        this.fUserPortNumber = m_userPortNumber;
        this.m_portNumber = portNumber;
        this.m_slot = slot;
        // The slot must be non-null here. Its number is cached in m_slotNumber, and a later
        // setSlot call does not refresh that cached number.
        this.m_slotNumber = m_slot.getSlotNumber();
    }

    /**
     * @param domainId
     * @param userPortNumber
     * @param portName
     * @param portNumber
     * @param index
     *            not used
     */
    public Port(int domainId, int userPortNumber, String portName,
            int portNumber, int index) {
        // The index argument is ignored and no slot is set, so methods that dereference m_slot
        // fail on a port built this way until setSlot is called.
        this.m_domainId = domainId;
        this.m_userPortNumber = userPortNumber;
        this.fUserPortNumber = m_userPortNumber;
        this.m_portName = portName;
        this.m_portNumber = portNumber;
    }
    
    /**
     * The portId argument is stored as the area id, not in m_portId or m_intPortId;
     * fUserPortNumber stays -1.
     */
    public Port(int domainId, int portId, String portName,
            String portWwn, int userPortNumber) {
        this.m_domainId = domainId;
        this.m_areaId = portId;
        this.m_portName = portName;
        this.m_wwn = portWwn;
        this.m_userPortNumber = userPortNumber;
    }
    
    public Port(int domainId) {
        this.m_domainId = domainId;
    }
    
    public Port(PortStatusModel psm) {
        // Everything except the model-derived fields stays at its default; domain id and slot are
        // unset.
        setPortStatusModel(psm);
    }
    
    /**
     * Marks whether the port is a logical port
     */
    public void setIsLogicalPort(boolean isLogical) {
        this.isLogicalISLPort = isLogical;
    }
    
    /**
     * Check if the port is logical or physical port
     * 
     * @return true if the port is logical
     */
    public boolean isLogicalPort() {
        return this.isLogicalISLPort;
    }
    
    public void setPortStatusModel(PortStatusModel psm) {
        // psm must be non-null. Port number, type and state are copied from it, and the speed is
        // stored as its decimal string, so a model speed of 16 becomes "16". Later changes to the
        // model reach these fields only if this method runs again.
        m_psm = psm;
        m_portNumber = psm.getPortNumber();
        m_portType = psm.getPortType();
        m_speed = String.valueOf(psm.getPortSpeed());
        m_state = psm.getPortState();
    }

    public void setPortStatisticsModel(PortStatisticModel psm) {
        m_pstatsmodel = psm;
    }

    public void setPortGbicModel(PortGbicModel pgbicmodel) {
        // Setting the same model again is a no-op; otherwise the reference is replaced.
        if (m_pgbicmodel == pgbicmodel) { 
            return;
        }
        m_pgbicmodel = pgbicmodel;
    }  
    
    public PortStatusModel getPortStatusModel() {
        return m_psm;
    }
    
    public PortGbicModel getPortGbicModel() {
        return m_pgbicmodel;
    }
    
    public PortStatisticModel getPortStatsModel() {
        return m_pstatsmodel;
    }

    public int getPortNumber() {
        return m_portNumber;
    }

    public int getUserPortNumber() {
        return m_userPortNumber;
    }
    
    public void setPortNumber(int no) {
        this.m_portNumber = no;
    }

    public void setUserPortNumber(int no) {
        this.m_userPortNumber = no;
    }

    public void setNPIVCapability(int npiv) {
        m_npivCapable = npiv;
    }

    public void setNPIVEnabled(int npiv) {
        m_npivEnabled = npiv;
    }
    
    public boolean isNPIVCapable() {
        if (m_npivCapable == 1)
            return true;
        return false;
    }
    
    public boolean isQOSCapable() {
        // Only bit 0 decides: a QOSCapability of 3 (binary 11) gives true, and 2 (binary 10) gives
        // false.
        if ((0x01&QOSCapability) ==1)
            return true;
        return false;
    }
    
    public void setIsQOSCapable(int qosCapable) {
        QOSCapability = qosCapable;
    }
    
    public boolean isRateLimitCapable() {
        // Same bit-0 test as QoS, applied to the rate-limit capability word.
        if ((0x01&rateLimitCapability) ==1)//bit 0
            return true;
        return false;
    }
  
    public void setRateLimitCapability(int rateLimitCapable) {
        rateLimitCapability = rateLimitCapable;
    }
    
    public boolean isQOSEnabled() {
        return isQOSEnabled;
    }
    
    public void setQOSEnabled(boolean isQosEnabled) {
        this.isQOSEnabled = isQosEnabled;
    }
    
    public String getRateLimitsSupported() {
        return rateLimitsSupported;
    }
    
    public void setRateLimitsSupported(String rateLimitslist) {
        rateLimitsSupported = rateLimitslist;
    }
    
    public int getRateLimit() {
        return rateLimit;
    }
   
    public void setRateLimit(int limits) {
        rateLimit = limits;
    }
    
    public String getRateLimitInMbps() {
        // Zero and -1 both mean the limit was not set and yield "Not Initialized"; any other value
        // is returned as its decimal string in Mbps.
        if(rateLimit==0 || "".equals(String.valueOf(rateLimit)) ||rateLimit==-1)
            {
            return "Not Initialized" ;
            }
        return String.valueOf(rateLimit);
    }
    
    public String getRateLimitInGbps() {
        if(rateLimit==0 || "".equals(String.valueOf(rateLimit)) ||rateLimit==-1)
        {
        return "Not Initialized" ;
        }
        // Divides as a float, so 4000 gives "4.0" and 1500 gives "1.5"; zero and -1 give "Not
        // Initialized" as above.
        return String.valueOf((float)rateLimit/1000);
    }
    
    public void setRateLimit(int limit, boolean fComm) {
        // An unchanged limit is a no-op; otherwise the old and new int values go to
        // updatePropertyMap under "RateLimit" when fComm is true, before the field changes.
        if (rateLimit == limit) { 
            return;
        }
        if (fComm) {
            updatePropertyMap("RateLimit",rateLimit,limit);
        }
        rateLimit = limit;
    }
    
    public boolean isCSCTLCapable() {
        // Each capability test masks one bit of PortCapability. For example, 0x90 has bits 4 and 7
        // set, so this check and isPortEncAndCompressionSupported return true, while
        // isCondor3Supported and isPortFECSupported return false.
        if ((0x10&PortCapability) ==16)//bit 4
            return true;
        return false;
    }
    
    public boolean isCondor3Supported() {
        if ((0x20&PortCapability) ==32)//bit 5
            return true;
        return false;
    }
    
    public boolean isPortEncAndCompressionSupported() {
        if ((0x80&PortCapability) ==128)//bit 7
            return true;
        return false;
    }
    
    public boolean isPortFECSupported() {
        if ((0x40&PortCapability) == 64)//bit 6
            return true;
        return false;
    }
    
    public void setPortCapability(int portCap) {
        PortCapability = portCap;
    }
    
    public void setQSFPUnitNumber(int unitNumber) {
        QSFPUnitNumber = unitNumber;
    }
    
    public int getQSFPUnitNumber() {
        return QSFPUnitNumber;
    }
    
    public void setCSCTLEnabled(boolean fconfig) {
        CSCTLEnabled = fconfig;
    }
    
    public boolean getCSCTLEnabled() {
        return CSCTLEnabled;
    }
    
    public boolean isNPIVEnabled() {
        if (m_npivEnabled == 1)
            return true;
        return false;
    }

    public int getDomainId() {
        return m_domainId;
    }

    public Slot getSlot() {
        return m_slot;
    }

    public void setLunFilterLimit(int filterlimit) {
        m_lunFilterLimit = filterlimit;
    }

    public int getLunFilterLimit() {
        return m_lunFilterLimit;
    }

    public void setALPACRCErrorCountAvailable(boolean support) {
        m_alpaCRCErrCntAvailable = support;
    }

    public boolean isALPACRCErrorCountAvailable() {
        return m_alpaCRCErrCntAvailable;
    }

    public void setPortType(String portType) {
        m_portType = portType;
    }

    public String getPortType() {
        // Trims the stored value in place, so later direct reads of m_portType, such as in
        // isMemberofSecondaryNPort, see the trimmed text.
        if (m_portType != null)
            m_portType = m_portType.trim();

        return m_portType;
    }

    public void setPortKind(String portKind) {
        this.portKind = portKind;
    }

    public String getPortKind() {
        if (portKind != null)
            portKind = portKind.trim();

        return portKind;
    }

    public void setRemoteNode(String rn) {
        this.remoteNode = rn;
    }

    public String getRemoteNode() {
        // Trims in place. updateFrom reads the source port through this getter, so copying also
        // trims the source's field.
        if (this.remoteNode != null)
            this.remoteNode = this.remoteNode.trim();

        return this.remoteNode;
    }

    public void setRemotePort(String rp) {
        this.remotePort = rp;
    }

    public String getRemotePort() {
        if (this.remotePort != null)
            this.remotePort = this.remotePort.trim();
        return this.remotePort;
    }

    public String getPortName() {
        return m_portName;
    }

    public void setPortName(String name) {
        m_portName = name;
    	
    }

    public void setPortName(String name, boolean fComm) {
        String oldName = null;

        // Two nulls are a no-op; a null old name with a non-null new name is reported with the old
        // value null.
        if (m_portName == null) {
            if (name == null) {
                return;
            }
        } else {
            // Equal names are a no-op; clearing a non-null name to null is reported as a change to
            // null.
            if (m_portName.equals(name)) {
                return;
            }
            oldName = m_portName;

        }

        // The change is handed to updatePropertyMap while the field still holds the old name, and
        // only then is the field overwritten.
        if (fComm) {
            updatePropertyMap("PortName",oldName,name);
        }
        m_portName = name;
    }

    public String getAccessLevel() {
        return m_accessLevel;
    }

    public void setAccessLevel(String accessLevel) {
        m_accessLevel = accessLevel;
    }

    public String getXislList() {
        return XISLList;
    }

    public void setXislList(String list) {
        XISLList = list;
    }

    public String getControllable() {
        return m_controllable;
    }

    public void setControllable(String controllable) {
        m_controllable = controllable;
    }

    public String toRightTreeNodeString() {
        String portAreaString = "";
        // Slot 0 gets no slot prefix. Port 7 named "db1" with index 12 gives "Port7 (db1) - index
        // # 12" in slot 0 and "Slot2/Port7 (db1) - index # 12" in slot 2.
        if (m_slot.getSlotNumber() == 0) {
            portAreaString += "Port"
                    + m_portNumber;
        } else {
            portAreaString += "Slot"
                    + m_slot.getSlotNumber()
                    + "/"
                    + "Port" + m_portNumber;
        }
        if (m_portName != null && m_portName.length() != 0) {
            portAreaString += " (" + m_portName + ")"
                    + " - index # " + portIndex;
        } else {
            portAreaString += " - index #  "+ portIndex;
        }

        return portAreaString;
    }

    public String toLeftTreeNodeString() {
        String portAreaString = "";
        // Same format as toRightTreeNodeString but never shows the slot, so it works without a
        // slot object.
        portAreaString += "Port" + m_portNumber;
        if (m_portName != null && m_portName.length() != 0) {
            portAreaString += " (" + m_portName + ")"
                    + " - index # " + portIndex;
        } else {
            portAreaString += " - index # " + portIndex;
        }
        return portAreaString;
    }

    public String toString() {
        return "Port " + m_portNumber;
    }
    
    public String getPortState(){
        return m_state;
    }

    public int compareTo(Object o) {
        Port cmpPort = null;
        try {
            // A non-Port argument is logged and ordered as less than this port instead of
            // throwing.
            cmpPort = (Port) o;
        } catch (ClassCastException ex) {
            logger.error(
                    "ClassCastException in Port/compareTo()");
            return -1;
        }
        // We want to compare first by dId, then by user port number
        if (cmpPort.getDomainId() != this.getDomainId()) {
            // Returns the difference of the ids: domain 1 against domain 3 gives -2, and within
            // one domain user port 5 against user port 3 gives 2.
            return this.getDomainId() - cmpPort.getDomainId();
        }

        return this.m_userPortNumber - cmpPort.getUserPortNumber();
    }

    public String toNamedString() {
        // For domain 1, port 7, name "db1" and user port 23 the result is "1,7(db1) - user port
        // 23". A blank name is omitted, and the suffix appears only when the port number and user
        // port number differ.
        String returnString = getDomainId() + "," + m_portNumber;
        if (m_portName != null && !m_portName.trim().equals("")) {
            returnString += "(" + this.m_portName + ")";
        }

        if (this.m_portNumber != this.m_userPortNumber) {
            returnString += " - user port " + m_userPortNumber;
        }
        return returnString;
    }

    public String toFormatedString() {
        return getDomainId() + "," + m_portNumber;
    }

    public String getWwn() {
        return m_wwn;
    }

    public void setWwn(String wwn) {
        m_wwn = wwn;
    }

    public Port getPort() {
        return null;

    }

    public void setSlot(Slot slot) {
        this.m_slot = slot;
    }

    public void setAreaId(int areaId) {
        m_areaId = areaId;
    }

    public int getAreaId() {
        return m_areaId;
    }

    public void setPortId(String portId) {
        m_portId = portId;
    }

    public void setPortId(String portId, boolean fComm) {
        // Compares references, so only the identical String object or two nulls return early; when
        // fComm is true the change is reported under "PortAddress".
        if (m_portId == portId) {
            return;
        }

        if (fComm) {
            updatePropertyMap("PortAddress",m_portId,portId);
        }
        m_portId = portId;

    }

    public String getPortId() {
        return m_portId;
    }


    public void setIntPortId(int portId) {
        m_intPortId = portId;
    }
    
    public int getIntPortId() {
        return m_intPortId;
    }
    
    public void setSlotNumber(int slotNumber) {
        m_slotNumber = slotNumber;
    }

    public int getSlotNumber() {
        return m_slotNumber;

    }

    public void setBandwidth(String bandwidth) {
        m_bandwidth = bandwidth;
    }

    public String getBandwidth() {
        return m_bandwidth;
    }

    public boolean isIslRRdyEnabled() {
        return m_islRRdyEnabled;
    }

    public void setIslRRdyEnabled(boolean enabled) {
        this.m_islRRdyEnabled = enabled;
    }

    public void setDomainId(int domainId) {
        m_domainId = domainId;
    }

    public boolean isFullyPopulated() {
        return m_isFullyPopulated;
    }

    public boolean isSpeedNegotiated() {
        return m_isSpeedNegotiated;
    }

    public void setSpeedNegotiated(boolean negotiate) {
        m_isSpeedNegotiated = negotiate;
    }

    public void setSpeedNegotiatedValue(int speed) {
        m_autoNigotiatedValue = speed;
    }

    public int getSpeedNegotiatedValue() {
        return m_autoNigotiatedValue;
    }

    public String getStatus() {
        String status = "";
        // Takes the status from the status model, or "" when there is none; a persistent disable
        // overrides either one with "Persistent Disabled".
        if (m_psm != null) {
            status = m_psm.getStatus();
        }
        if (m_persistentDisable) {
        	status = "Persistent Disabled";
        }
        return status;
    }

    public String getAllowPortType() {
        return m_allowedPortType;
    }

    public void setAllowPortType(String allowedPortType) {
        m_allowedPortType = allowedPortType;
    }

    public void setAllowPortType(String allowedPortType, boolean fComm) {
        String oldAllowPortType = null;

        // Returns early only for the identical reference or two nulls; an equal but distinct
        // string is reported under "AllowedPortType" when fComm is true.
        if (m_allowedPortType == allowedPortType) {
            return;
        }
        oldAllowPortType = m_allowedPortType;

        if (fComm) {
            updatePropertyMap("AllowedPortType",oldAllowPortType,allowedPortType);
        }
        m_allowedPortType = allowedPortType;
    }

    public String getSpeed() {
        return this.m_speed;
    }

    public boolean isPhysical() {
        return m_isPortPhysical;
    }

    public void setPhysicalStatus(boolean isPhysical) {
        this.m_isPortPhysical = isPhysical;
    }

    public String getProtocol() {
        return m_Protocol;
    }

    public String getHealth() {
        String health = "";
        if (m_psm != null) {
            health = m_psm.getFwHealth();
        }
        return health;
    }

    public void setProtocol(String protocol) {
        m_Protocol = protocol;
    }

    public String isLicensed() {
        // Refreshes the cached isLicensed field from the status model whenever one is attached;
        // without a model it returns the last stored value, which starts as "".
        if (m_psm != null)
            isLicensed = m_psm.getLicensedPort();
        return isLicensed;
    }

    public String getdPODState() {
        // Returns the licence value from isLicensed(), not the dPODState field stored by the
        // setter below.
        return isLicensed();
    }

    public void setdPODState(String pODState) {
        this.dPODState = pODState;
    }

    public String isLicensable() {

        boolean isLicensable = true;
        // Reads the current switch from the AdvSwitchFactory singleton and starts from its maximum
        // licensed-port count.
        Switch selSwitch = AdvSwitchFactory.getInstance().getSwitch(false);

        int licensedPortCnt = selSwitch.getMaxLicensedPort();

        // Only DPOD-capable switches compute a remaining licence count; other switches fall
        // through to isLicensed().
        if (selSwitch.isDPODSupported()) {
            HashMap slotMap = selSwitch.getSlotsMap();
            Iterator slotIter = slotMap.keySet().iterator();

            Slot slot;
            Port[] ports;

            // count down the remaining licenses by the ports already licensed
            while (slotIter.hasNext()) {
                // Each port in every slot is asked isLicensed(), which also refreshes its cached
                // value, and each "Yes" answer (any case) lowers the count. For example, 24
                // licences with 20 licensed ports leaves 4.
                slot = (Slot) slotMap.get(slotIter.next());
                ports = slot.getPorts();

                for (int jj = 0; jj < ports.length; jj++) {

                    if ("Yes".equalsIgnoreCase(ports[jj].isLicensed())) {
                        --licensedPortCnt;
                    }
                }
            }

            // Uses this port's cached field. "Yes" and "N/A" pass through; anything else gives
            // "Possible" while the remaining count is positive and "No" at zero or below, so 4
            // remaining gives "Possible" and 0 gives "No".
            if ("Yes".equalsIgnoreCase(this.isLicensed)) {
                return "Yes";
            } else if ("N/A".equalsIgnoreCase(this.isLicensed)) {
                return "N/A";
            } else {
                if (licensedPortCnt > 0 && isLicensable) {
                    return "Possible";
                } else {
                    return "No";
                }

            }
        }
        return isLicensed();
    }

    public void setPersistentDisable(boolean persistentDisable) {
        // Stores true only while the port is disabled: when isPortEnabled() is true the result is
        // false whatever is passed, so the enabled flag must be set first.
        m_persistentDisable = persistentDisable & ( !isPortEnabled());
    }

    public boolean isPersistentDisable() {
        return m_persistentDisable;
    }

    public void setSwapped(boolean swapped) {
        this.m_isSwapped = swapped;
    }

    public boolean isSwapped() {
        return this.m_isSwapped;
    }

    public void setIsDirectADMember(boolean isDirectADMember) {
        this.m_isDirectADMember = isDirectADMember;
    }

    public boolean isDirectADMember() {
        return this.m_isDirectADMember;
    }

    public void setIsImplicitADMember(boolean isImplicitADMember) {
        this.m_isImplicitADMember = isImplicitADMember;
    }

    public boolean isImplicitADMember() {
        return this.m_isImplicitADMember;
    }

    public void setIsZoneable(boolean isZoneable) {
        m_isZoneable = isZoneable;
    }

    public boolean isZoneable() {
        return this.m_isZoneable;
    }

    

    public boolean isPortEnabled() {
        return m_portEnabled;
    }

    public void setPortEnabled(boolean enabled) {
        m_portEnabled = enabled;
    }

    public void setPortEnabled(boolean enabled, boolean fComm) {
        // An unchanged value is a no-op; otherwise the old and new booleans are reported under
        // "PortEnabled" when fComm is true.
        if (m_portEnabled == enabled)
            return;
        if (fComm) {
            updatePropertyMap("PortEnabled",m_portEnabled,enabled);
        }
        m_portEnabled = enabled;
    }

    public boolean isTrunkEnabled() {
        return m_trunkEnabled;
    }

    public void setTrunkEnabled(boolean enabled) {
        this.m_trunkEnabled = enabled;
    }

    public String getAuthenticationType() {
        return this.authInfo;
    }

    public void setAuthenticationType(String authInfo) {
        this.authInfo = authInfo;
    }

    public ExPortProperties getExPortProperties(boolean getFromSwitch) {
        // Need to retrieve this value ONLY IF it hasn't already been
        // retrieved, or it has been explicitly asked to cache refresh
        // the value.
        // If we're getting it from the switch, need to populate some
        // fields in the Port object to reflect the updated information we
        // got from the switch.
        if (getFromSwitch || !exPortPropertiesRetrieved) {
            // The flag is set before the fetch, so a failed fetch that returns null is not
            // repeated until a refresh is requested.
            exPortPropertiesRetrieved = true;
            ExPortProperties exProps = getExPortProperties();

            if (exProps != null) {
                // Only the fabric id is taken from the fetched object. The returned value is the
                // cached m_ExPortProperties, which changes only through setExPortProperties and
                // clone.
                this.m_fabricId = exProps.getFabricID();
            }
        }
        return m_ExPortProperties;
    }

    private ExPortProperties getExPortProperties() {
        // Builds a new DAO from the current session context and session URL on every call.
        EXPortDao exPortdao = new EXPortDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());

        ExPortProperties exPortProperties = null;
        try {
            // Any exception from the DAO is logged and becomes a null result.
            exPortProperties = exPortdao.getExPortPropertiesForPort(this);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
        return exPortProperties;
    }

    public void setExPortProperties(ExPortProperties o) {
        // If user says ExPortProperties is null, it must means that
        // we need to force refresh, so we must set the flag so we force
        // cache refresh next time user asks
        if (o == null) {
            this.exPortPropertiesRetrieved = false;
        }
        // The merge is done by the inherited updateCachedObjectFromNewObject, which receives the
        // name of the setter below and calls it by reflection, so renaming that setter breaks this
        // path.
        this.m_ExPortProperties = (ExPortProperties)updateCachedObjectFromNewObject(
                this.m_ExPortProperties, o, this, "setExPortPropertiesNoComparisonWithExisting");
    }

    /**
     * This method is used internally to set the ExPortProperties Object when
     * another ExPortProperties Object is determined to be different than the
     * existing one. It is called by name through reflection from
     * updateCachedObjectFromNewObject.
     */
    public void setExPortPropertiesNoComparisonWithExisting(ExPortProperties exProps) {
        this.m_ExPortProperties = exProps;
    }

    public void updateFrom(DomainObjectI object) {
        // The cast runs before the try block, so a non-Port argument throws ClassCastException and
        // no change event is fired.
        Port port = (Port) object;
        // Stamps this port with the factory's latest retrieval time before copying any fields.
        this.setLastRetrievalTime(AdvSwitchFactory.getInstance().getLastRetirevalTime());
        try {
            // Copies state field by field. Slot, slot number, domain id, link cost and mode,
            // buffers needed, the statistics and GBIC models and the EX-port properties are not
            // copied and keep this port's values. The status model reference is shared with the
            // source, not cloned.
            m_portName = port.m_portName;
            m_persistentDisable = port.m_persistentDisable;
            m_portId = port.m_portId;
            m_portNumber = port.m_portNumber;
            m_trunkEnabled = port.m_trunkEnabled;
            m_portEnabled = port.m_portEnabled;
            m_portType = port.m_portType;
            m_Protocol = port.m_Protocol;
            m_userPortNumber = port.m_userPortNumber;
            m_wwn = port.m_wwn;
            m_allowedPortType = port.m_allowedPortType;
            m_areaId = port.m_areaId;
            m_isPortPhysical = port.m_isPortPhysical;
            m_lunFilterLimit = port.m_lunFilterLimit;
            m_persistentDisable = port.m_persistentDisable;
            m_psm = port.getPortStatusModel();
            m_isEPortDisabled = port.isEPortDisabled();
            m_isEPortLocked = port.isEPortLocked();
            m_isExPortLocked = port.isExPortLocked();
            m_isGPortLocked = port.isGPortLocked();
            m_isLPortLocked = port.isLPortLocked();
            m_speed = port.m_speed;
            m_linkDistance = port.m_linkDistance;
            m_estimatedDistance = port.m_estimatedDistance;
            m_vcLinkInit = port.m_vcLinkInit;
            m_state = port.m_state;
            m_lockedPortType = port.m_lockedPortType;
            m_bufferReserved = port.m_bufferReserved;
            m_isLPortLocked = port.m_isLPortLocked;
            m_state = port.m_state;
            m_isSpeedNegotiated = port.isSpeedNegotiated();
            m_autoNigotiatedValue = port.getSpeedNegotiatedValue();
            m_bandwidth = port.m_bandwidth;
            m_islRRdyEnabled = port.m_islRRdyEnabled;
            m_fabricId = port.m_fabricId;
            m_additionalPortInfo = port.getAdditionalPortInfo();
            m_compression = port.getCompression();
            m_encryption = port.getEncryption();
            m_isSwapped = port.m_isSwapped;  
            m_npivCapable = port.m_npivCapable;
            m_npivEnabled = port.m_npivEnabled;
            isPortBeaconEnabled = port.isPortBeaconEnabled;
            compressionRatio = port.compressionRatio;
            isQOSEnabled = port.isQOSEnabled;
            QOSCapability = port.QOSCapability;
            rateLimitCapability = port.rateLimitCapability;
            rateLimit = port.rateLimit;
            CSCTLEnabled = port.CSCTLEnabled;
            PortCapability = port.PortCapability;
            octetSpeed = port.octetSpeed;
            portIndex = port.portIndex;
            m_accessLevel = port.getAccessLevel();
            m_controllable = port.getControllable();
            physicalState = port.getPhysicalState();
            isTrunkMaster = port.isTrunkMaster();
            trunkMasterPortId = port.getTrunkMasterPortId();
            // Takes the source's cached licence field directly, without refreshing it from the
            // source's status model.
            isLicensed = port.isLicensed;
            isFailBack = port.isFailBack();
            isFailOver = port.isFailOver();
            onlineFportNums = port.getOnlineFportNums();
            primaryPortNums = port.getPrimaryPortNums(); 
            secondaryPortNums = port.getSecondaryPortNums();
            isNportEnabled = port.isNportEnabled();
            isNportCfgEnabled = port.isNportCfgEnabled();
            isMemberofPrimaryNPort = port.isMemberOfPrimaryNPort();
            // Copied from the derived isMemberofSecondaryNPort() of the source, not from its
            // stored field.
            isMemberofSecondaryNPort = port.isMemberofSecondaryNPort();
            primaryNPort = port.getPrimaryNPort();
            // Read through getSecondaryNPort, so an empty value on the source arrives here as
            // "none".
            secondaryNPort = port.getSecondaryNPort();
            fastWriteEnabled = port.fastWriteEnabled;
            authInfo = port.getAuthenticationType();
            // These getters trim the source's fields in place before they are copied.
            remotePort = port.getRemotePort();
            remoteNode = port.getRemoteNode();
            rateLimitsSupported = port.getRateLimitsSupported();
            isTrunkAreaPresent = port.isTrunkAreaPresent();
            isMasterPort = port.isMasterPort();
            logicalPortWWN = port.getLogicalPortWWN();
            trunkAreaId = port.getTrunkAreaId();
            masterPort = port.getMasterPort();
            defaultAreaID = port.getDefaultAreaID();
            isFTrunkOnline = port.isFTrunkOnline();
            logicalPortNumber = port.getLogicalPortNumber();
            remotePortId = port.getRemotePortId();
            isLogicalISLPort = port.isLogicalPort();
            isTopTalkerEnabled = port.isTopTalkerEnabled();
            primaryWWNPort = port.getPrimaryWWNPort();
            secondaryWWNPort = port.getSecondaryWWNPort();
            npivLoginLimit = port.getPortNpivLimit();
            configuredStaticPortNums=port.getStaticPortNums();
            sfpType=port.getSFPType();
            isMapedToPrimaryNPort=port.isMapedToPrimaryNPort();
            QSFPUnitNumber=port.getQSFPUnitNumber();
            m_fec = port.getFEC();
            m_fecState = port.getFECState();
        } catch (Exception e) {
            // An exception stops copying partway: fields after the failing one keep their old
            // values, and the error is only logged.
            logger.error("Error Occurred:", e);
        } finally {
            // Runs in finally, so listeners hear of a change even when copying failed partway.
            fireModelChange(new ModelChangeEvent(this,
                    ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toChecksumString() {
        // Concatenates name=value pairs for most fields in a fixed order. Status and health come
        // from the status model through getStatus and getHealth, so equal fields with different
        // models give different strings. Fields not appended, such as link cost or slot, do not
        // affect the result.
        StringBuffer buf = new StringBuffer();
        buf.append("Port Name=").append(m_portName).append(
        		",npivEnabled=").append(m_npivEnabled).append(
                ",Persistent Disable=").append(m_persistentDisable).append(
                ",PID=").append(m_portId).append(",Port Number=").append(
                m_portNumber).append(",Type=").append(m_portType).append(
                ",Protocol=").append(m_Protocol).append(",User Port Number=")
                .append(m_userPortNumber).append(",WWN=").append(m_wwn).append(
                        ",Status=").append(getStatus()).append(",Licensed=")
                .append(isLicensed).append(",Persistent Disable=").append(
                        m_persistentDisable).append(",Allowed Port Type=")
                .append(m_allowedPortType).append(",AreaID=").append(m_areaId)
                .append(",isPortPhysical=").append(m_isPortPhysical).append(
                        ",Trunk Enabled =").append(m_trunkEnabled).append(
                        ",Port Enabled=").append(m_portEnabled).append(
                        ",E-Port Disabled=").append(m_isEPortDisabled).append(
                        ",E-Port Locked=").append(m_isEPortLocked)
                .append(",Speed=").append(m_speed).append("Link Distance=")
                .append(m_linkDistance).append(",Estimated distance=").append(
                        m_estimatedDistance).append(",vcLinkInit=").append(
                        m_vcLinkInit).append(",State=").append(m_state).append(
                        ",LockedPortType=").append(m_lockedPortType).append(
                        ",GPortLocked=").append(m_isGPortLocked).append(
                        ",LPortLocked=").append(m_isLPortLocked).append(
                        ",LockedPortType=").append(m_lockedPortType).append(
                        ",Health=").append(getHealth()).append(
                        ",isSpeedNegotiated=").append(m_isSpeedNegotiated)
                                .append(",portBandwidth=").append(m_bandwidth)
                                .append(",islRRdyEnabled=").append(
                                        m_islRRdyEnabled).append(",FabricId=")
                                .append(m_fabricId).append(
                                        ",additionalPortInfo=").append(
                                        m_additionalPortInfo).append(
                                        ",compression=").append(m_compression)
                                        .append(",encryption=").append(
                                                m_encryption).append(",portIndex=").append(portIndex).append(",isSwapped=").append(m_isSwapped)
                                                .append(",accessLevel=").append(m_accessLevel).append(",controllable=").append(m_controllable).append(",physicalState=").append(physicalState).
append(",isTrunkMaster=").append(isTrunkMaster).append(",trunkMasterPortId=").append(trunkMasterPortId).append(",isFailBack=").append(isFailBack).append(",isFailOver=").
append(isFailOver).append(",onlineFportNums=").append(onlineFportNums).append(",primaryPortNums=").append(primaryPortNums).append(",secondaryPortNums=").append(secondaryPortNums).append(
		",nPortEnabled=").append(isNportEnabled).append(",nPortCfgEnabled=").append(isNportCfgEnabled).append(",rateLimitCapability=").append(rateLimitCapability).
		append(",rateLimit=").append(rateLimit).append(",QOSCapabilty=").append(QOSCapability).
		append(",isQOSEnabled=").append(isQOSEnabled).append(",fastWriteEnabled=").append(fastWriteEnabled).append(",isMemberofPrimaryNPort=").append(isMemberofPrimaryNPort).append(",isMemberofSecondaryNPort=").
		append(isMemberofSecondaryNPort).append(",primaryNPort=").append(primaryNPort).append(",secondaryNPort=").append(secondaryNPort).append(",Authentication=").append(authInfo).
		append(",Remote Port=").append(remotePort).append(",Remote Node=").append(remoteNode).
		append(",Rate Limits Supported=").append(rateLimitsSupported).
		append(",isMasterPort=").append(isMasterPort).append(",logicalPortWWN=").append(logicalPortWWN).append(",trunkAreaId=").append(trunkAreaId).append(",masterPort=").append(masterPort).append(",defaultAreaId=").append(defaultAreaID).
		append(",isTrunkAreaPresent=").append(isTrunkAreaPresent).append(",remotePortId=").append(remotePortId).append(",logicalPortNumber=").append(logicalPortNumber).append(",isLogicalISLPort=").append(isLogicalISLPort).append(",isTopTalkerEnabled=").append(isTopTalkerEnabled).
		append(",portBeaconing=").append(isPortBeaconEnabled).append(",CompressionRatio=").append(compressionRatio).
		append(",primaryWWNPort=").append(primaryWWNPort).append(",secondaryWWNPort=").append(secondaryWWNPort).
		append(",CSCTLEnabled=").append(CSCTLEnabled).append(",Portcapability=").append(PortCapability).append(",PortOctectSpeed=").append(octetSpeed).append(",configuredStaticPortNums=").append(configuredStaticPortNums).append(",isMapedToPrimaryNPort=").append(isMapedToPrimaryNPort).append(",QSFPUnitNumber=").append(QSFPUnitNumber).append(",isPortFECEnabled=").append(m_fec).append(",isPortFECState=").append(m_fecState);      
        return buf.toString();
    }

    /**
     * Sets the linkCost.
     * 
     * @param linkCost
     *            The linkCost to set
     */
    public void setLinkCost(int linkCost) {
        this.m_linkCost = linkCost;
    }

    public void setLinkCost(int linkCost, boolean fComm) {
        if (m_linkCost == linkCost) {
            return;
        }

        if (fComm) {
            // Link cost is reported as decimal strings; changing 500 to 1000 sends "500" and
            // "1000".
            updatePropertyMap("LinkCost",new Integer(m_linkCost).toString(),new Integer(linkCost).toString());
        }
        m_linkCost = linkCost;

    }

    /**
     * Returns the linkCost.
     * 
     * @return int
     */
    public int getLinkCost() {
        return m_linkCost;
    }

    /**
     * Sets the linkCostMode.
     * 
     * @param linkCostMode
     *            The linkCostMode to set
     */
    public void setLinkCostMode(String linkCostMode) {
        this.m_linkCostMode = linkCostMode;
    }

    public void setLinkCostMode(String linkCostMode, boolean fComm) {
        // linkCostMode must be non-null because equals is called on it; equal text is a no-op.
        if (linkCostMode.equals(m_linkCostMode)) {
            return;
        }
        if (fComm) {
            updatePropertyMap("LinkCostMode",m_linkCostMode,linkCostMode);
        }

        m_linkCostMode = linkCostMode;

    }

    /**
     * Returns the linkCostMode.
     * 
     * @return String
     */
    public String getLinkCostMode() {
        return m_linkCostMode;
    }

    /**
     * Returns the estimatedDistance.
     * 
     * @return String
     */
    public String getEstimatedDistance() {
        return m_estimatedDistance;
    }

    /**
     * Sets the estimatedDistance.
     * 
     * @param estimatedDistance
     *            The estimatedDistance to set
     */
    public void setEstimatedDistance(String estimatedDistance) {
        this.m_estimatedDistance = estimatedDistance;
    }

    /**
     * Returns the buffersNeeded.
     * 
     * @return String
     */
    public String getBuffersNeeded() {
        return m_buffersNeeded;
    }

    /**
     * Sets the buffersNeeded.
     * 
     * @param buffersNeeded
     *            The buffersNeeded to set
     */
    public void setBuffersNeeded(String buffersNeeded) {
        this.m_buffersNeeded = buffersNeeded;
    }

    public void setBuffersNeeded(String buffersNeeded, boolean fComm) {
        // The argument must be non-null. When fComm is true, a change first sets vcLinkInit to
        // true through setvcLinkInit, which reports "vcXltLinkInit" going from "0" to "1" if it
        // was false, and then reports "configuredDesiredBBCredits".
        if (buffersNeeded.equals(m_buffersNeeded)) {
            return;
        }
        if (fComm) {
            setvcLinkInit(true, fComm);
            updatePropertyMap("configuredDesiredBBCredits",m_buffersNeeded,buffersNeeded);

        }
        m_buffersNeeded = buffersNeeded;

    }

    public void setEstimatedDistance(String estDist, boolean fComm) {
        // Same pattern as buffers needed: the argument must be non-null, vcLinkInit is forced to
        // true first, and the change is reported under "EstimatedDistance".
        if (estDist.equals(m_estimatedDistance)) {
            return;
        }
        if (fComm) {
            setvcLinkInit(true, fComm);
            updatePropertyMap("EstimatedDistance",m_estimatedDistance,estDist);
            
        }
        m_estimatedDistance = estDist;
    }

    public String getSpeedSupported() {
            return m_speedSupported;
    	}
    
    public void setSpeedSupported(String speedSupported) {
    	m_speedSupported = speedSupported;
    }

    public void setvcLinkInit(boolean b, boolean fComm) {
        if (m_vcLinkInit == b) {
            return;
        }
        if (fComm) {
            // The boolean is sent as "1" or "0".
            updatePropertyMap("vcXltLinkInit",(m_vcLinkInit ? "1" : "0"),(b ? "1" : "0"));
            
        }
        m_vcLinkInit = b;
    }

    public void setvcLinkInit(boolean b) {
        m_vcLinkInit = b;

    }

    public boolean getVcLinkInit() {
        return m_vcLinkInit;
    }

    public void setLinkDistance(String linkDistance, boolean fComm) {
        // Same pattern again: the argument must be non-null, vcLinkInit is forced to true first,
        // and the change is reported under "LinkDistance".
        if (linkDistance.equals(m_linkDistance)) {
            return;
        }
        if (fComm) {
            setvcLinkInit(true, fComm);
            updatePropertyMap("LinkDistance",m_linkDistance,linkDistance);
            
        }
        m_linkDistance = linkDistance;
    }

    public void setLinkDistance(String linkDistance) {
        m_linkDistance = linkDistance;

    }

    public String getLinkDistance() {
        return m_linkDistance;
    }

    public void setPortSpeed(int portSpeed, boolean fComm, boolean fCmd) {
        // speeds are sent multiplied by 1000000000, except the special
        // values 99 and 98 which are sent as they are
        int oldPortSpeed = m_psm.getPortSpeed();

        // Resubmitting the current speed with fComm reports it as a change from 0, so the same
        // speed is sent again.
        if (oldPortSpeed == portSpeed && fComm) {
            oldPortSpeed = 0;
        }
        // apply this only if the port speed is specified or 
        // for clearing the port speed
        if (fComm && ((oldPortSpeed >= 0) || (portSpeed != 0))) { 

            if (fCmd) {
                // Old 8 and new 16 report "8000000000" and "16000000000"; new 99 reports
                // "8000000000" and "99". The long cast keeps 8 * 1000000000 from overflowing int.
                if ((portSpeed == 99) || (portSpeed == 98)) {
                    updatePropertyMap("Speed",
                            String.valueOf((long) oldPortSpeed * 1000000000),
                            String.valueOf(portSpeed));
                } else {
                    updatePropertyMap("Speed",
                            String.valueOf((long) oldPortSpeed * 1000000000),
                            String.valueOf((long) portSpeed * 1000000000));
                }
                
            }
            // The model's speed changes even when fCmd is false; m_speed keeps the value copied
            // earlier.
            m_psm.setPortSpeed(portSpeed);
        }
    }

    public void setLockedPortType(String s) {
        m_lockedPortType = s;
    }

    public String getLockedPortType() {
        return m_lockedPortType;
    }

    public String getPhysicalState() {
        return physicalState;
    }

    public void setPhysicalState(String physicalState) {
        this.physicalState = physicalState;
    }

    public boolean isTrunkMaster() {
        return isTrunkMaster;
    }

    public void setTrunkMasterPort(boolean isTrunkMaster) {
        this.isTrunkMaster = isTrunkMaster;
    }

    public String getTrunkMasterPortId() {
        return this.trunkMasterPortId;
    }

    public void setTrunkMasterPortId(String id) {
        this.trunkMasterPortId = id;
    }

    public void setIsEPortDisabled(boolean isEPortDisabled) {
        this.m_isEPortDisabled = isEPortDisabled;
    }

    public boolean isEPortDisabled() {
        return m_isEPortDisabled;
    }

    public void setIsEPortDisabled(boolean isEPortDisabled, boolean fComm) {
        logger.debug("m_isEPortDisabed: {0}  and isEPortEnabled:{1} ", new Object[] {Boolean.valueOf(m_isEPortDisabled), Boolean.valueOf(isEPortDisabled) });
        if (m_isEPortDisabled == isEPortDisabled) {
            return;
        }
        if (fComm) {
            updatePropertyMap("IsEPortDisabled",(m_isEPortDisabled ? "1" : "0"),(isEPortDisabled ? "1" : "0"));
        	
        }
        m_isEPortDisabled = isEPortDisabled;
    }

    public void setIsEPortLocked(boolean isEPortLocked) {
        this.m_isEPortLocked = isEPortLocked;
    }

    public boolean isEPortLocked() {
        return m_isEPortLocked;
    }

    public void setIsEPortLocked(boolean isEPortLocked, boolean fComm) {

        if (m_isEPortLocked == isEPortLocked) {
            return;
        }
        
		if (fComm) {
			// The E-port lock uses "2" for locked and "0" for unlocked, unlike the "1" and "0"
			// sent for the other lock keys.
			updatePropertyMap("EPortFeatureStatus",(m_isEPortLocked ? "2" : "0" ), (isEPortLocked ? "2" : "0"));
           	
		}
        m_isEPortLocked = isEPortLocked;
    }

    public void setIsLPortLocked(boolean isLPortLocked) {
        this.m_isLPortLocked = isLPortLocked;

        // The plain setters keep the L, G and EX locks exclusive: locking one clears the other
        // two, while unlocking changes nothing else. The fComm variants change only their own
        // flag.
        if (m_isLPortLocked) {
            m_isGPortLocked = false;
            m_isExPortLocked = false;
        }
    }

    public boolean isLPortLocked() {
        return m_isLPortLocked;
    }

    public void setIsLPortLocked(boolean isLPortLocked, boolean fComm) {

        if (m_isLPortLocked == isLPortLocked) {
            return;
        }
        if (fComm) {
            updatePropertyMap("IsLPortLocked",(m_isLPortLocked ? "1" : "0"),(isLPortLocked ? "1" : "0"));
           
        }
        m_isLPortLocked = isLPortLocked;
    }

    public void setIsGPortLocked(boolean isGPortLocked) {
        this.m_isGPortLocked = isGPortLocked;

        if (m_isGPortLocked) {
            m_isLPortLocked = false;
            m_isExPortLocked = false;
        }
    }

    public boolean isGPortLocked() {
        return m_isGPortLocked;
    }

    public void setIsGPortLocked(boolean isGPortLocked, boolean fComm) {

        if (m_isGPortLocked == isGPortLocked) {
            return;
        }
        if (fComm) {
            updatePropertyMap("IsGPortLocked",(m_isGPortLocked ? "1" : "0"),(isGPortLocked ? "1" : "0"));
            
        }
        m_isGPortLocked = isGPortLocked;

    }

    public boolean isExPortLocked() {
        return m_isExPortLocked;
    }

    public void setIsExPortLocked(boolean m_isExPortDisabled) {
        this.m_isExPortLocked = m_isExPortDisabled;

        if (m_isExPortLocked) {
            m_isGPortLocked = false;
            m_isLPortLocked = false;
        }
    }

    public boolean isOnline() {
        boolean state = false;
        // Matches the stored state without regard to case. A null or any other state gives false,
        // so a port can be neither online nor offline.
        if ("online".equalsIgnoreCase(getPortState())) {
            state = true;
        }
        return state;
    }

    public boolean isOffline() {
        boolean state = false;
        if ("offline".equalsIgnoreCase(getPortState())) {
             state = true;
        }
        return state;
    }
    
    public void setIsExPortLocked(boolean isExPortLocked, boolean fComm) {

        if (m_isExPortLocked == isExPortLocked) {
            return;
        }
        if (fComm) {
            updatePropertyMap("IsEXPortLocked",(m_isExPortLocked ? "1" : "0"),(isExPortLocked ? "1" : "0"));
            
        }
        m_isExPortLocked = isExPortLocked;

    }

    public Object getKey() {
        StringBuffer key = new StringBuffer();
        // Slot 2, port 7 gives "SlotNumber=2, portNumber=7"; it uses the cached slot number, not
        // m_slot.
        key.append("SlotNumber=").append(m_slotNumber).append(", portNumber=")
                .append(m_portNumber);
        return key.toString();
    }

    public void setAdditionalPortInfo(String info) {
        m_additionalPortInfo = info;
    }

    public String getAdditionalPortInfo() {
        return m_additionalPortInfo;
    }

    public void setCompression( String compression)
    {
        m_compression = compression;
    }
    public String getCompression()
    {
        return m_compression;
    }
    
    public void setEncryption( String encryption)
    {
        m_encryption = encryption;
    }
    public String getEncryption()
    {
        return m_encryption;
    }
    
    public void setFEC( String fec)
    {
        // "1" becomes "Enabled" and any other text "Disabled", and a null argument throws. The
        // stored and copied value is therefore the label, not the raw flag.
        if(fec.equals("1")){
        	fec="Enabled";
        }else{
        	fec="Disabled";
        }
        m_fec = fec;
    }
    public String getFEC()
    {    	
        return m_fec;
    }
    
    public void setFECState( String fecState)
    {
        m_fecState = fecState;
    }
    public String getFECState()
    {
        return m_fecState;
    }    
    public Object clone() throws CloneNotSupportedException {

        // super.clone copies fields shallowly, so slot, statistics and GBIC models stay shared
        // with the original.
        Port port = (Port) super.clone();

        // EX-port properties are deep-copied; when absent, a fresh object built for the clone is
        // set through setExPortProperties.
        if (this.m_ExPortProperties != null) 
            port.m_ExPortProperties = (ExPortProperties)this.m_ExPortProperties.clone();
        else 
            port.setExPortProperties(new ExPortProperties(port));
        
        // The status model is cloned, or newly built from slot and port number, and
        // setPortStatusModel then overwrites the clone's port number, type, speed and state from
        // it.
        if (this.m_psm != null) 
            port.setPortStatusModel((PortStatusModel)this.m_psm.clone());
        else 
            port.setPortStatusModel(new PortStatusModel(port.getSlotNumber(),port.getPortNumber()));
        

        return port;
    }

    protected void finalize()
         throws Throwable
    {
         // Unregisters the status model from the alert singleton's listeners when the port is
         // collected.
         if (m_psm != null) {
             SwitchAlertModel sam = SwitchAlertModel.getInstance();
             sam.removeSwitchAlertListener(m_psm);
             m_psm = null;
         }
         super.finalize();
    }
    
    public void setPortIndex(int index) {
        // -1 falls back to the area id, so setPortIndex(-1) with area id 12 stores 12; any other
        // value, negative or not, is stored as given.
        if (index != -1) {
            portIndex = index;
        } else {
            portIndex = m_areaId;
        }
    }

    public int getPortIndex() {
        return portIndex;
    }

    public boolean isOnPositron() {
        boolean onPositron = false;
        // True only when the slot's blade id equals 36; needs a slot.
        if (m_slot.getBladeId() == 36) {
            onPositron = true;
        }
        return onPositron;
    }

    public boolean isOnTriton() {
        boolean onTriton = false;
        // True only when the slot's blade id equals 51; needs a slot.
        if (m_slot.getBladeId() == 51) {
            onTriton = true;
        }
        return onTriton;
    }

    public boolean isOnXenon() {
        boolean isOnXenon = false;
        // True only when the slot's blade id equals 0x27; needs a slot.
        if (m_slot.getBladeId() == 0x27)
            isOnXenon = true;

        return isOnXenon;
    }

    public boolean isFailBack() {
        return isFailBack;
    }

    public void setFailBack(boolean isFailBack) {
        this.isFailBack = isFailBack;
    }

    public boolean isFailOver() {
        return isFailOver;
    }

    public void setFailOver(boolean isFailOver) {
        this.isFailOver = isFailOver;
    }

    public boolean isNportCfgEnabled() {
        return isNportCfgEnabled;
    }

    public void setNportCfgEnabled(boolean isNportCfgEnabled) {
        this.isNportCfgEnabled = isNportCfgEnabled;
    }

    public boolean isNportEnabled() {
        return isNportEnabled;
    }

    public void setNportEnabled(boolean isNportEnabled) {
        this.isNportEnabled = isNportEnabled;
    }

    public String getOnlineFportNums() {
        return onlineFportNums;
    }

    public void setOnlineFportNums(String onlineFportNums) {
        this.onlineFportNums = onlineFportNums;
    }

    public String getPrimaryPortNums() {
        return primaryPortNums;
    }

    public void setPrimaryPortNums(String primaryPortNums) {
        this.primaryPortNums = primaryPortNums;
    }
    
    public String getStaticPortNums() {
        return configuredStaticPortNums;
    }

    public void setStaticPortNums(String staticPortNums) {
        this.configuredStaticPortNums = staticPortNums;
    }

    public boolean isFCFastWriteEnabled() {
        return fastWriteEnabled;
    }

    public void setFCFastWriteEnabled(boolean fastWriteEnabled) {
        this.fastWriteEnabled = fastWriteEnabled;
    }

    public String getSecondaryPortNums() {
        return secondaryPortNums;
    }

    public void setSecondaryPortNums(String secondaryPortNums) {
        this.secondaryPortNums = secondaryPortNums;
    }

    public boolean isMemberOfPrimaryNPort() {
        return isMemberofPrimaryNPort;
    }

    public void setMemberOfPrimaryNPort(boolean isMemberofPrimaryNPort) {
        this.isMemberofPrimaryNPort = isMemberofPrimaryNPort;
    }

    public String getPrimaryNPort() {
        return primaryNPort;
    }

    public void setPrimaryNPort(String primaryNPort) {
        this.primaryNPort = primaryNPort;
    }

    public String getSecondaryNPort() {
        String snport = this.secondaryNPort;
        // An empty secondary N-port is shown as "none"; null is returned unchanged.
        if ("".equals(snport)) {
            snport = "none";
        }
        return snport;
    }

    public void setSecondaryNPort(String secondaryNPort) {
        this.secondaryNPort = secondaryNPort;
    }

    public void setSFPType(int sfpType){
        this.sfpType = sfpType;
    }
    public int getSFPType(){
        return sfpType;
    }
    
    public boolean isMemberofSecondaryNPort() {
        // Derived, ignoring the field set by setMemberofSecondaryNPort. An "N-Port" type (any
        // case) is never a member; otherwise the result is true only when the port is a primary
        // member and secondaryNPort is non-empty.
        if ("N-Port".equalsIgnoreCase(this.m_portType)) {
            return false;
        }
        else {
            if (isMemberofPrimaryNPort) 
                if(this.secondaryNPort != null && this.secondaryNPort.length() != 0)
                    return true;
        }
        return false;
    }

    public void setMemberofSecondaryNPort(boolean isMemberofSecondaryNPort) {
        this.isMemberofSecondaryNPort = isMemberofSecondaryNPort;
    }

    public String getNPortGroupID() {
        return nPortGroupID;
    }

    public void setNPortGroupID(String nPortGroupID) {
        this.nPortGroupID = nPortGroupID;
    }

    public boolean isMasterPort() {
        return isMasterPort;
    }

    public void setIsMasterPort(boolean isMasterPort) {
        this.isMasterPort = isMasterPort;
    }

    public String getLogicalPortWWN() {
        return logicalPortWWN;
    }

    public void setLogicalPortWWN(String logicalPortWWN) {
        this.logicalPortWWN = logicalPortWWN;
    }

    public void setTrunkMaster(boolean isTrunkMaster) {
        this.isTrunkMaster = isTrunkMaster;
    }

    public int getTrunkAreaId() {
        return trunkAreaId;
    }

    public void setTrunkAreaId(int trunkAreaId) {
        this.trunkAreaId = trunkAreaId;
    }

    public boolean isTrunkAreaPresent() {
        return isTrunkAreaPresent;
    }

    public void setTrunkAreaPresent(boolean isTrunkAreaPresent) {
        this.isTrunkAreaPresent = isTrunkAreaPresent;
    }

    public String getMasterPort() {
        return masterPort;
    }

    public void setMasterPort(String masterPort) {
        this.masterPort = masterPort;
    }

    public int getDefaultAreaID() {
        return defaultAreaID;
    }

    public void setDefaultAreaID(int defaultAreaID) {
        this.defaultAreaID = defaultAreaID;
    }
    
    public boolean isFTrunkOnline(){
    	return isFTrunkOnline;
    }
    
    public void setFTrunkOnline(boolean fTrunk)
    {
    	isFTrunkOnline = fTrunk;
    }

    public int getLogicalPortNumber() {
        return logicalPortNumber;
    }

    public void setLogicalPortNumber(int logicalPortNumber) {
        this.logicalPortNumber = logicalPortNumber;
    }

    public String getRemotePortId() {
        return remotePortId;
    }

    public void setRemotePortId(String remotePortId) {
        this.remotePortId = remotePortId;
    }

    public boolean isIndexSameAsTrunkGroupIndex() {
        // checks if user port number is same as portIndex(portAreaId)
        if (this.isTrunkAreaPresent() && (fUserPortNumber == getPortIndex())) {
            return true;
        }
        return false;
    }
    
    public boolean isFPortTrunkEligible() {
        boolean isEligible = true;
        // Any single condition makes the port ineligible. A status model is needed because the
        // GBIC type is read from it. The link distance must be exactly "0", so the default "" also
        // disqualifies. On the blade checked first, ports 16 through 47 inclusive are excluded.
        if(isSwapped() //checks if the port is swapped
                || (this.isOnPositron() && (this.getPortNumber() >= 16 && this.getPortNumber() <= 47))
                || "cu".equalsIgnoreCase(this.getPortStatusModel().getGbicType()) //checks if gbic type is copper
                || this.isFCFastWriteEnabled() //checks whether fc fast write is enabled
                || "EX-Port".equalsIgnoreCase(this.getLockedPortType())//checks whether the port is export 
                || !"0".equals(this.getLinkDistance())//checks long distance
                || (!"F-Port".equalsIgnoreCase(this.getPortType()) && !"U-Port".equalsIgnoreCase(this.getPortType()))
                ){
            isEligible = false;
        }
        return isEligible;
    }
    
    public boolean isIsnPortTrunkPresent() {
        return isnPortTrunkPresent;
    }

    public void setIsnPortTrunkPresent(boolean isnPortTrunkPresent) {
        this.isnPortTrunkPresent = isnPortTrunkPresent;
    }

    public int getOriginalUserPortNumber() {
        return fUserPortNumber;
    }

    // displayType: 0 = decimal, 1 = hex, 2 = both
    public String setPortIDPortNumberDisplayFormat(int value, int displayType){
        String setportIDString="";
          // For value 26, type 0 gives "26", type 1 gives "(0x1A)" and type 2 gives "26(0x1A)";
          // any other type gives "".
          if(displayType==0)
               setportIDString=String.valueOf(value);
          else if(displayType==1)
               setportIDString="("+"0x"+Integer.toHexString(value).toUpperCase()+")";
          else if(displayType==2)
               setportIDString=value+"("+"0x"+Integer.toHexString(value).toUpperCase()+")";
          return setportIDString;
    }

    public boolean isTopTalkerEnabled() {
        return isTopTalkerEnabled;
    }

    public void setTopTalkerEnabled(boolean isTopTalkerEnabled) {
        this.isTopTalkerEnabled = isTopTalkerEnabled;
    }

	public int getBufferReserved() {
		return this.m_bufferReserved;
	}
	public void setBufferReserved(int bufferReserved) {
		this.m_bufferReserved=bufferReserved;
	}
	
	public String getSlotPort() {
        return slotPort;
    }

    public void setSlotPort(String slotPort) {
        this.slotPort = slotPort;
    }
    
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public String getFrameSize() {
        return frameSize;
    }
    
    public void setFillWord(String fillWord){
    	this.fillWord = fillWord;
    }
    
    public String getFillWord(){
    	return fillWord;
    }

  public void setFrameSize(String frameSize) {
        this.frameSize = frameSize;
    }
	public void setFillWord(String fillWord,boolean fComm){
		 // The fill word must be non-null; equal text is a no-op, and a change is reported under
		 // "FillWord" when fComm is true.
		 if (fillWord.equals(this.fillWord)) {
			 return;
		 }
		 if(fComm){
			 updatePropertyMap("FillWord",this.fillWord,fillWord);
		 }
		 this.fillWord = fillWord;
	 }
    
    public void setFrameSize(String frameSize,boolean fComm) {
        // The frame size must be non-null; equal text is a no-op, and a change is reported under
        // "FrameSize" when fComm is true.
        if (frameSize.equals(this.frameSize)) {
        	return;
        }
        if(fComm){ 
        	   updatePropertyMap("FrameSize", this.frameSize, frameSize);
        }
        this.frameSize = frameSize;
    }
    
    public int getOctetSpeed(){
    	return octetSpeed;
    }
    
    public String getOctetSpeedInString(){
    	String octetSpeed="N/A";
    	// Two blade ids get their own labels. Only octet speeds 0, 1 and 2 are mapped, so any
    	// other value stays "N/A"; needs a slot.
    	if(getSlot().getBladeId()==0x7E || getSlot().getBladeId()==0x7D) 
    		// these blades only offer the 8G/4G/2G octet speed
    	{
    		switch(this.octetSpeed){
    		case 0:{
    			octetSpeed="1 (Auto or Fixed 8G/4G/2G)";
                   break;
    		}
    		case 1:{
    			octetSpeed="2 (Invalid)";
                   break;
    		}
    		case 2:{
    			octetSpeed="3 (Invalid)";
                   break;
    		}
    		}
    	}
    	
    	else{
    	
	    	switch(this.octetSpeed){
	    		case 0:{
	    			octetSpeed="1 (Auto or Fixed 16G/8G/4G/2G)";
	                   break;
	    		}
	    		case 1:{
	    			octetSpeed="2 (Auto or Fixed 10G/8G/4G/2G)";
	                   break;
	    		}
	    		case 2:{
	    			octetSpeed="3 (Auto or Fixed 16G/10G)";
	                   break;
	    		}
	    		}
    		}
    	
    	return octetSpeed;
    }

	public void setOctetSpeed(int octetSpeed) {
		this.octetSpeed = octetSpeed;
	}

	public String getOctetRange() {
		return octetRange;
	}

	public void setOctetRange(String octetRange) {
		this.octetRange = octetRange;
	}
	
	public String getSystemName() {
		return systemName;
	}

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public long getPortGroupId() {
        return portGroupId;
    }

    public void setPortGroupId(long portGroupId) {
        this.portGroupId = portGroupId;
    }


    public boolean isGroupPort() {
      return isGroupPort;
    }

    public void setGroupPort(boolean isGroupPort) {
        this.isGroupPort = isGroupPort;
    }
    
    public void setPortBeaconEnabled(boolean isBeaconEnabled) {
        this.isPortBeaconEnabled = isBeaconEnabled;
    }

    public boolean isPortBeaconEnabled() {
        return this.isPortBeaconEnabled;
    }
    
    public void setCompressionRatio(int ratio) {
        this.compressionRatio = ratio;
    }
    
    public int getCompressionRatio() {
        return compressionRatio;
    }

    /**
     * Public field starting at 0, read and written through getPortGroupId and setPortGroupId.
     */
    public long portGroupId = 0 ;
    
    public boolean isPortBeaconingSupported(){
    	boolean ret=true;
    	// Not supported for protocol "FCIP", kind "ICL" (both any case) or a port on the blade
    	// checked by isOnXenon. The blade check, which needs a slot, runs only when the first two
    	// tests fail.
    	if(("FCIP".equalsIgnoreCase(m_Protocol))|| ("ICL".equalsIgnoreCase(portKind)) || (this.isOnXenon())){
    		ret=false;
    	}
		return ret;
    }

	public String getPrimaryWWNPort() {
		return primaryWWNPort;
	}

	public void setPrimaryWWNPort(String primaryWWNPort) {
		this.primaryWWNPort = primaryWWNPort;
	}

	public String getSecondaryWWNPort() {
		return secondaryWWNPort;
	}

	public void setSecondaryWWNPort(String secondaryWWNPort) {
		this.secondaryWWNPort = secondaryWWNPort;
	}
	public void setPortNpivLimit(int npivlimit){
		npivLoginLimit=npivlimit;
	}
	public int getPortNpivLimit(){
		return npivLoginLimit;
	}

	public boolean isEPortLockCapable() {
	    return this.isEPortLockCapable;
    }

    public void setEPortLockCapable(boolean isEPortLockCapable) {
        this.isEPortLockCapable = isEPortLockCapable;
    }
    
    public boolean isMapedToPrimaryNPort() {
        return this.isMapedToPrimaryNPort;
    }

    public void setMapedToPrimaryNPort(boolean isMapedToPrimaryNPort) {
        this.isMapedToPrimaryNPort = isMapedToPrimaryNPort;
    }


}
