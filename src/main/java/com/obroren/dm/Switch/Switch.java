package com.obroren.dm.Switch;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.wtcommon.hc.InvalidSlotException;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Switch extends DomainObject implements Serializable, Comparable {

	
	private static Logger logger = WTLoggerFactory.getLogger(Switch.class);
    /**
     * Used to hold the slot details that are Occupied
     * */
    private Slot[] m_slotsPopulated;

    /**
     * World Wide Name.
     */
    private String m_wwn = null;

    /**
     * This is an internal WWN of the product.
     */
    private String m_morphedWWN = null;

    /**
     * Name of the switch.
     */
    private String m_switchName = null;

    /**
     * The ether IP of the switch.
     */
    private String m_switchEtherIp = null;


   /** The ipv6 ether ip address for the switch
    */

  private String m_switchEtherIpv6 = null;

 /**
  * IPv6 gateway address for a switch.
  */
private String m_switchEtherGwIpv6 = null;


    /**
     * The fibre IP of the switch.
     */
    private String m_switchFcIp = null;

    /**
     * Fabric OS version of the switch.
     */
    private String m_fosVersion = null;

    /**
     * Ether mask of the switch.
     */
    private String m_switchEtherMask = null;

    /**
     * Gateway IP address of the switch.
     */
    private String m_switchGwIp = null;

    /**
     * Model of the switch
     */
    private String m_switchModel = null;

    /**
     * State of switch
     */
    private String m_switchState = null;

    /**
     * Error message
     */
    private String m_errorMessage = null;

    /**
     * Error code
     */
    private int m_errorCode = 0;

    /**
     * Number of slots in the switch.
     */
    private int m_numSlots = 0;

    /**
     * maximum supported ports in the switch.
     */
    private int m_maxPort = 0;
    private int m_maxZoneCfgSize = 0;

    /**
     * domain id of the switch.
     */
    private int m_domainId = 0;

    /**
     * type of the switch.
     */
    private int m_switchType = -1;

    /**
     * minor type of the switch.
     */
    private int switchMinorType = -1;

    private int domainIdOffset = 0;

    /**
     * McData mode of Fabric
     */
    private int mcDataFabricMode = 0;

    /**
     * position of the switch, used for chassis based switches.
     */
    private int m_switchPosition = 3;

    /**
     * Whether the switch is Admin Domain capable.
     */
    private boolean m_isADCapable = true;

    /**
     * Value is set TRUE, if the switch is AD Aware, Else FALSE;, Default value =
     * TRUE;
     */
    private boolean m_isADAware = true;

    protected boolean isQLSupported = false;

    protected boolean isUnknownSwitch = false;

    /**
     * to decide whether switch is chassis based or not
     */
    private boolean m_isChassisBased = false;

    /**
     * True if slot is present on chassis
     */
    private boolean isSlotPresent = false;

    private Slot[] m_slots = null;

    private ArrayList m_portList = new ArrayList();
    
    /**
     * Static, so the list is shared across all switches.
     */
    private static ArrayList fcoeportList = new ArrayList();

    /**
     * used by topology
     */
    private FabricInfo m_fabric;

    /**
     * flag to denote first management mode is on off
     */
    private boolean m_fmsMode = false;

    /**
     * interopMode is on or of
     */
    private boolean m_interOpMode = false;

    /**
     * all the slots collection in the switch
     */
    private HashMap slotCollection = new HashMap();

    /**
     * Licensed features of the switch
     */
    private String m_licenseFeature = null;

    /**
     * FC Routing features is supported or not
     */
    private boolean isFCRSupported = false;

    /**
     * FC Routing features is enabled or not
     */
    private boolean isFCREnabled = false;
    /**
     * Port Swap features is enabled or not
     */
    private boolean isPortSwapFeatureEnabled = false;

    /**
     * ISCSI features is supported or not
     */
    private boolean isISCSISupported = false;

    /**
     * ISCSI features is enabled or not
     */
    private boolean isISCSIEnabled = false;
    /**
     * Is switch is in secure fabric/secure mode
     */

    private boolean isSecuredFabric = false;
    /**
     * Maximum number of licensed ports
     **/
    private int maxLicensedPort = 0;
    /**
     * POD feature is supported or not
     */
    private boolean isPodSupported = false;
    /**
     * DPOD feature is supported or not
     */
    private boolean isDPodSupported = false;
    
    /**
     * Pod feature is based on static configuration or not . If not the
     * feature cannot be turned off.
     */
    private boolean isPodDynamic = false;
    
    /**
     * Available POD licenses
     */
    private int availableLicense = -1;

    private boolean isAGEnabled = false;

    private boolean isAGSupported = false;
    
    /**
     * Switch FCS state. by default fcs is disabled
     */
    private boolean isFCSEnabled = false;
    
    /**
     * It represents whether this switch is a primary FCS in fabric
     */
    private boolean isPrimaryFCS = false;

    /**
     * It represents if this switch is an FCS
     */
    private boolean amIFCS = false;
    
    /**
     * It states whether FCS present in fabric or not
     */
    private boolean isFCSPresent = false;
    
    /**
     * fcfastwrite mode attribute holds the state for enabling fast write feature for this switch
     * initially it is false.
     */
    private boolean fastWriteFeatureEnabled = false;
    
    /**state of DHCP feature of this switch
     *
     */
    private boolean isDHCPCapable = false;
    
    private boolean isFCRLicensed = false; 

    /**
     * Used to store USB support flag.
     * */
    private boolean isUSBSupported = false;
    
    /**
    * Flag used to store FCoE Support
     * */

    private boolean isFCoESupported = false;

	/**
	 * Flag used to store FCoE Enabled	 */

	private boolean isFCoEEnabled = false;

    /**
     * Flag used to store FCoE login management state
     * */

    private boolean isFCoELoginMgmtEnabled = false;

    /**Model type of the switch*/
    private int modelType = -1;
    
    /**Virtual Fabrics State : if enabled the switch is aware of VF cluster*/
    private boolean isVFEnabled = false;
    
    /**Virtual Fabrics: Indicates if this is a base-switch in case of VF clusters */
    private boolean isBaseSwitch = false;
    
    /**Indicates if this is the default switch of this physical switch */
    private boolean isDefaultSwitch = false;
    
    /** Indicates if this switch is Logical Fabric Enabled*/
    private boolean isLFEnabled  = false;

    private int addressingMode = -1;

    /**Flag use to track the Persistant ALPA Enabled or not..*/
    private int isPersistantALPAEnabled = 0;

    
    public boolean isAGEnabled() {
        return isAGEnabled;
    }

    public void setAGEnabled(boolean isAGEnabled) {
        this.isAGEnabled = isAGEnabled;
    }

    /**
     * @return the isAGSupported
     */
    public boolean isAGSupported() {
        return isAGSupported;
    }

    /**
     * @param isAGSupported
     */
    public void setAGSupported(boolean isAGSupported) {
        this.isAGSupported = isAGSupported;
    }

    /**
     * @return the isPodDynamic
     */
    public boolean isPodDynamic() {
        return isPodDynamic;
    }

    /**
     * @param isPodDynamic
     *            the isPodDynamic to set
     */
    public void setPodDynamic(boolean isPodDynamic) {
        this.isPodDynamic = isPodDynamic;
    }

    /**
     * @return the isPodSupported
     */
    public boolean isPodSupported() {
        return isPodSupported;
    }

    /**
     * @param isPodSupported
     *            the isPodSupported to set
     */
    public void setPodSupported(boolean isPodSupported) {
        this.isPodSupported = isPodSupported;
    }
    
    
    public void setDPODSupported(boolean isDPodSupported){
        this.isDPodSupported = isDPodSupported; 
    }
    
    public boolean isDPODSupported(){
        return isDPodSupported;
    }
    

    /**
     * @return the maxLicensedPort
     */
    public int getMaxLicensedPort() {
        return maxLicensedPort;
    }
    
    /**
     * @return the availableLicense
     */
    public int getAvailableLicense() {
        return availableLicense;
    }
    
    public void setAvailableLicense(int availableLicense) {
        this.availableLicense = availableLicense;
    }

    /**
     * @param maxLicensedPort
     *            the maxLicensedPort to set
     */
    public void setMaxLicensedPort(int maxLicensedPort) {
        this.maxLicensedPort = maxLicensedPort;
    }

    /**
     * @param isSecureFabric
     */

    public void setSecuredFabric(String isSecureFabric) {
        if (isSecureFabric == null) {
            this.isSecuredFabric = false;
        } else if (isSecureFabric != null && isSecureFabric.equals("1"))
            this.isSecuredFabric = true;
        else
            this.isSecuredFabric = false;
    }

    public boolean isSecuredFabric() {
        return isSecuredFabric;
    }

    /**
     * Constructor linking the domain id to the switch class
     * 
     * @param refDomainId
     */
    public Switch(int refDomainId) {
        m_domainId = refDomainId;
    }

    public Switch(int refDomainId, int refSwitchType, Slot[] refSlots) {
        m_domainId = refDomainId;
        m_switchType = refSwitchType;
        m_slots = refSlots;
    }

    /**
     * Method to query the FC Routing Feature support on the swicth or not
     * 
     * @return 'true' else 'false'
     */
    public boolean isFCRFeatureSupported() {
        return isFCRSupported;
    }

    /**
     * Method to set the FC Routing Feature support on the swicth or not
     * 
     * @param isEnabled "1" if supported
     */
     public void setFCRFeatureSupport(String isEnabled) {
	 if ( isEnabled != null && isEnabled.equals("1"))
	    this.isFCRSupported = true;
	else
	    this.isFCRSupported = false;
    }

    /**
     * This method is used to querry the Switch Capable on FC Routing support.
     * 
     * @return 'true' if FC Routing feature enable else 'false'
     */
    public boolean isFCREnabled() {
        return this.isFCREnabled;
    }

    /**
     * This method is used to set the Switch Capable on FC Routing mode.
     * 
     * @param isEnabled "1" if FC Routing feature is enabled
     */
    public void setFCREnabled(String isEnabled) {
	if ( isEnabled != null && isEnabled.equals("1"))
	    this.isFCREnabled = true;
	else
	    this.isFCREnabled = false;
    }

    /**
     * This method is used to query the Switch Capable on iSCSI support.
     * 
     * @return 'true' if iSCSI feature supported else 'false'
     */
    public boolean isISCSIFeatureSupported() {
        return isISCSISupported;
    }

    /**
     * This method is used to set the Switch Capable on iSCSI support.
     * 
     * @param isEnabled "1" if iSCSI feature is supported
     */
     public void setISCSIFeatureSupport(String isEnabled) {
	if ( isEnabled != null && isEnabled.equals("1"))
	     this.isISCSISupported = true;
	else
	     this.isISCSISupported = false;
    }
     
    /**
     * This method is used to query whether iSCSI is enabled.
     * 
     * @return 'true' if iSCSI feature enable else 'false'
     */
    public boolean isISCSIEnabled() {
        return this.isISCSIEnabled;
    }
   
    /**
     * This method is used to set whether iSCSI is enabled.
     * 
     * @param isEnabled "1" if iSCSI feature is enabled
     */
     public void setISCSIEnabled(String isEnabled) {
	if ( isEnabled != null && isEnabled.equals("1"))
	     this.isISCSIEnabled = true;
	else
            this.isISCSIEnabled = false;
    }

    /**
     * The method is used to set the port swap feature status
     * 
     * @param isEnabled
     *            new value for isPortSwapFeatureEnabled attribute
     */
    public void setPortSwapFeatureEnabled(String isEnabled) {
        if (isEnabled != null && isEnabled.equals("false"))
            isPortSwapFeatureEnabled = false;
        else
            isPortSwapFeatureEnabled = true;

    }

    /**
     * Used to query the Port Swap feature Status.
     * 
     * @return isPortSwapFeatureEnabled attribute value.
     */
    public boolean isPortSwapFeatureEnabled() {
        return isPortSwapFeatureEnabled;
    }

    public ArrayList getPortList() {
        return m_portList;
    }

    public void setPortList(ArrayList portList) {
        m_portList = portList;
    }

    /**
     * @param portNo
     * @return
     */
    public Port getPort(int portNo) {
        Port[] portArray = null;
        Port tempPort = null;

        for (int i = 0; i < m_slots.length; i++) {
            portArray = m_slots[i].getPorts();
            if (portArray != null) {
                for (int k = 0; k < portArray.length; k++) {
                    if (portArray[k].getUserPortNumber() == portNo) {
                        tempPort = portArray[k];
                        return tempPort;
                    }
                }
            }
        }
        return tempPort;

    }

    /**
     * Returns a port in given slot number and port number (Ex. : 0,9)
     * 
     * @param slotNumber
     * @param portNumber
     * @return
     */
    public Port getPortBasedOnSlot(int slotNumber, int portNumber) {
        Port tempPort = null;
        if (portNumber == -1) {
            return tempPort;
        }
        Port[] portArray = null;
        for (int indx = 0; indx < m_slots.length; indx++) {
            if (m_slots[indx].getSlotNumber() == slotNumber) {
                portArray = m_slots[indx].getPorts();

                for (int k = 0; k < portArray.length; k++) {
                    if (portArray[k].getPortNumber() == portNumber) {
                        tempPort = portArray[k];
                        return tempPort;
                    }
                }
            }
        }
        return tempPort;
    }

    /**
     * Returns port object based on port index (Eg : 0, 144,
     * 300..etc )
     * 
     * @param portIndex
     * @return Port
     */
    public Port getPortBasedOnPortIndex(int portIndex) {
        Port tempPort = null;
        Port[] portArray = null;
        for (int i = 0; i < m_slots.length; i++) {
            portArray = m_slots[i].getPorts();
            for (int j = 0; j < portArray.length; j++) {
                if (portArray[j].getPortIndex() == portIndex) {
                    tempPort = portArray[j];
                    return tempPort;
                }
            }
        }
        return tempPort;
    }

    /**
     * Returns port object based on port id (Eg : 0, 1, 2, ...
     * 2a0, 4a0,4a1 ..etc )
     * 
     * @param portIndex
     * @return
     */
    public Port getPortBasedOnPortId(int portIndex) {
        Port tempPort = null;
        Port[] portArray = null;
        for (int i = 0; i < m_slots.length; i++) {
            portArray = m_slots[i].getPorts();
            for (int j = 0; j < portArray.length; j++) {
                if (Integer.valueOf(portArray[j].getPortId(), 16).intValue() == portIndex) {
                    tempPort = portArray[j];
                    return tempPort;
                }
            }
        }

        return tempPort;
    }

    /** Returns slot[] */
    public Slot[] getSlots() throws SwitchException {
        if (m_slots == null) {
            updateSlotPortInfo();
        }
        return m_slots;
    }

    /**
     * Delegates slot construction to SlotFactory, using the fabric's launch switch together with
     * this switch.
     */
    private void updateSlotPortInfo() throws SwitchException {
        Switch tempSwitch = m_fabric.getLaunchSwitch();
        SlotFactory slotFactory = SlotFactory.getInstance();

	m_slots = slotFactory.getSlotsForSwitch(this, tempSwitch, false);
    }

    /**
     * Triggers the same lazy slot load as getSlots, but returns m_slotsPopulated. That array is
     * only set by setPopulatedSlots, so it can still be null.
     */
    public Slot[] getPopulatedSlots() throws SwitchException {
        if (m_slots == null) {
            updateSlotPortInfo();
        }
        return m_slotsPopulated;
    }

    /** Returns switchModel */
    public String getSwitchModel() {
        return m_switchModel;
    }

    /** Sets switchModel */
    public void setSwitchModel(String refSwitchModel) {
        m_switchModel = refSwitchModel;
    }

    /** Returns switchType */
    public int getSwitchType() {
        return m_switchType;
    }

    /** Sets switchType */
    public void setSwitchType(String refSwitchType) {
        try {
            m_switchType = Integer.parseInt(refSwitchType);
            setIsUnknownSwitch(m_switchType);
            setIsQLSupported(m_switchType);

        } catch (Exception ex) {

        }
    }
    
    public int getSwitchMinorType() {
        return switchMinorType;
    }

    /**
     * A null input keeps the previous minor type. A non-numeric string throws
     * NumberFormatException.
     */
    public void setSwitchMinorType(String refSwitchMinorType) {
        if (refSwitchMinorType != null) {
            switchMinorType = Integer.parseInt(refSwitchMinorType);
        }
    }
    

    /** Returns fosVersion */
    public String getFosVersion() {
        return m_fosVersion;
    }

    /** Sets fosVersion */
    public void setFosVersion(String refFosVersion) {
        m_fosVersion = refFosVersion;
    }

    /** Returns switchFcIp */
    public String getSwitchFcIP() {
        return m_switchFcIp;
    }

    /** Returns switchEtherMsk */
    public String getSwitchEtherMsk() {
        return m_switchEtherMask;
    }

    /** Sets switchEtherMsk */
    public void setSwitchEtherMsk(String refSwitchEtherMsk) {
        m_switchEtherMask = refSwitchEtherMsk;
    }

    /** Returns wwn */
    public String getWwn() {
        return m_wwn;
    }

    /** Sets wwn */
    public void setWwn(String refWwn) {
        m_wwn = refWwn;
    }

    /** Return morphedWWN */
    public String getMorphedWWN() {
        return m_morphedWWN;
    }

    /** Sets morphedWWN */
    public void setMorphedWWN(String refMorphedWWN) {
        m_morphedWWN = refMorphedWWN;
    }

    /** Returns switchName */
    public String getSwitchName() {
        return m_switchName;
    }

    /** Returns switchEtherIp */
    public String getSwitchEtherIP() {
        return m_switchEtherIp;
    }

    /** Sets switchEtherIp */
    public void setSwitchEtherIP(String refSwitchEtherIp) {
        m_switchEtherIp = refSwitchEtherIp;
    }
    
   /* IPv6 ether address
   */
   public String getSwitchEtherIPv6() {
  	return m_switchEtherIpv6;
 }
   public void setSwitchEtherIPv6( String refSwitchEtherIpv6) {
   m_switchEtherIpv6=refSwitchEtherIpv6;
 }
 /*
 IPv6 gateway address
 */
 
 
  public String getSwitchEtherGwIPv6() {
         return m_switchEtherGwIpv6;
 }
  
   public void setSwitchEtherGwIPv6( String refSwitchEtherGwIpv6) {
    m_switchEtherGwIpv6=refSwitchEtherGwIpv6;
  }
   
    /** Returns domainId */
    public int getDomainId() {
        return m_domainId;
    }

    /** Sets domainId */
    public void setDomainId(int refDomainId) {
        m_domainId = refDomainId;
    }

    /** Returns switchGwIp */
    public String getSwitchGwIP() {
        return m_switchGwIp;
    }

    /**
     * Returns true if the switch is modular (chassis based).
     * 
     * @return boolean indicating whether the switch is modular.
     */
    public boolean isChassisBased() {
        return m_isChassisBased;
    }

    /** Sets isChassisBased */
    public void setChassisBased(boolean refIsChassisBased) {
        m_isChassisBased = refIsChassisBased;
    }

    /**
     * method used when slot number starts from 1
     * 
     * @return boolean indicating whether switch has a slot
     */
    public boolean isSlotPresentOnChassis() {
        return this.isSlotPresent;
    }

    public void setSlotPresenceOnChassis(boolean isSlotPresent) {
        this.isSlotPresent = isSlotPresent;
    }

    /**
     * Lists the numbers of slots that have at least one port, separated by commas, for example
     * "1,2,4". The trailing comma is stripped, and an empty string is returned when no slot has
     * ports.
     */
    public String getValidSlotsStr() {
        String str = "";
        for (int i = 0; i < m_slots.length; i++) {
            if (m_slots[i].getPortCount() != 0) {
                str = str + m_slots[i].getSlotNumber() + ",";
            }
        }
        if (str.length() > 0) {
            return str.substring(0, str.length() - 1);
        } else {
            return str;
        }
    }

    /**
     * Checks whether the given slot number is valid on this switch.
     * 
     * @param slotNumber
     * @return
     */
    public boolean isValidSlot(int slotNumber) {
        boolean isValidSlot = false;
        for (int i = 0; i < m_slots.length; i++) {
            if (slotNumber == 0 && !m_slots[i].getSwitch().isChassisBased()) {
                isValidSlot = true;
            } else if (m_slots[i].isPopulated() && m_slots[i].getSlotNumber() == slotNumber) {
                isValidSlot = true;
            }
            if (isValidSlot) {
                break;
            }
        }
        return isValidSlot;
    }

    /** Returns position */
    public SwitchPos getPosition() {
        try {
            if (isChassisBased() == true) {
                SwType sType = SwType.getInstance(m_switchType);
                int maxPort_full_suite = HardwareCapabilityImpl.getDefaultMaxPort(sType);

                if (m_maxPort == maxPort_full_suite) {
                    return SwitchPos.FULL;
                } else if (m_maxPort == maxPort_full_suite * .5) {
                    return SwitchPos.getInstance(m_switchPosition);
                } else {
                    return SwitchPos.NONE;
                }
            } else {
                // position is not applicable for standalone switches
                return SwitchPos.NONE;
            }
        } catch (Exception e) {
            return SwitchPos.NONE;
        }
    }

    /**
     * It returns true only if the slot is valid and the port specified exists
     * on the specified slot.
     * 
     * @param port
     * @param slotNo
     * @return boolean true if the port specified is valid on the specified slot.
     */
    public boolean isValidPort(int port, int slotNo) {
        boolean valid = false;

        if (isValidSlot(slotNo)) {
            Slot slot = this.getSlot(slotNo);
            if (slot != null) {
                Port[] portArray = slot.getPorts();

                for (int i = 0; i < portArray.length; i++) {
                    if (portArray[i].getPortNumber() == port) {
                        valid = true;
                        break;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Returns true if the user port number is valid.
     * 
     * @param userPortNo
     * @return boolean true if the user port number is within the port range.
     */
    public boolean isValidUserPort(int userPortNo) {
        boolean valid = false;

        if (userPortNo >= 0 && userPortNo < m_maxPort) {
            valid = true;
        }
        return valid;
    }

    /**
     * Returns true if the gige port number is valid.
     * 
     * @param portNo
     * @param slotNo
     * @return boolean true if the port specified is valid on the specified slot.
     */
    public boolean isValidGiGePort(int portNo, int slotNo) {
        boolean valid = false;

        if (isValidSlot(slotNo)) {
            Slot slot = this.getSlot(slotNo);
            String key = (String) FCIPGigEPortImpl.getKey(slotNo, portNo);

            if (slot.getGigEPortsMap().containsKey(key)) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Returns a array of ports on the specified slot. This method throws an
     * InvalidSlotException if the slot is not valid.
     * 
     * @param slotNo
     * @return Port[] the ports on the specified slot.
     * @throws InvalidSlotException
     */
    public Port[] getUserPortsForSlot(int slotNo) throws InvalidSlotException, SwitchException {
        if (!isValidSlot(slotNo)) {
            throw new InvalidSlotException(slotNo);
        }
        Slot slot = getSlot(slotNo);
        return slot.getPorts();
    }

    /**
     * Returns a <code>Slot</code> object for the slot specified. This method
     * return null if the slot does not exist.
     * 
     * @param slotNo
     * @return <code>Slot</code>
     */
    public Slot getSlot(int slotNo) {
        Slot tempSlot = null;
        for (int i = 0; i < m_slots.length; i++) {
            if (m_slots[i].getSlotNumber() == slotNo) {
                tempSlot = m_slots[i];
                break;
            }
        }
        return tempSlot;
    }

    /**
     * Returns number of slots in the switch.
     * 
     * @return int
     */
    public int getNumSlots() {
        return m_numSlots;
    }

    /**
     * Returns the user port number for the given switch location.
     * 
     * @param swLocation
     *            SwitchLocation
     * @return int userPortNumber
     */
    public int getUserPortForSwitchLocation(SwitchLocation swLocation) {
        int slot = swLocation.getSlot();
        int pos = swLocation.getPort();
        Slot aSlot = getSlot(slot);
        Port[] ports = aSlot.getPorts();
        int i;
        for (i = 0; i < ports.length; i++) {

            if (ports[i].getPortNumber() == pos) {
                break;
            }
        }
        return (ports[i].getUserPortNumber());
    }

    private void setIsUnknownSwitch(int switchType) {
        if (SwType.getInstance(switchType) == SwType.UNKNOWN) {
            isUnknownSwitch = true;
        } else {
            isUnknownSwitch = false;
        }
    }

    /**
     * Sets the isQLSupported flag to true if the switch type supports quickloop.
     * 
     * @param refSwitchType
     */
    public void setIsQLSupported(int refSwitchType) {
        SwType sType = SwType.getInstance(refSwitchType);
        if (sType == SwType.SILKWORM_EXPRESS || sType == SwType.SILKWORM || sType == SwType.COCOON_SR || sType == SwType.COCOON_JR || sType == SwType.ECLIPSE
                || sType == SwType.MIDAS || sType == SwType.EINSTEIN || sType == SwType.SPIDER || sType == SwType.REDHEAD || sType == SwType.CYLON
                || sType == SwType.WARP || sType == SwType.SPARROW || sType == SwType.NIGHTHAWK || sType == SwType.SPIDERII || sType == SwType.MOJO
                || sType == SwType.CENTURION || sType == SwType.BLADERUNNER) {
            isQLSupported = true;
        } else {
            isQLSupported = false;
        }
    }

    /**
     * AG-enabled switches are shown by name only, without the domain ID prefix.
     */
    public String toString() {
    	if(isAGEnabled){
    		return "(" + getSwitchName() + ")";
    	}
    	else{
    		return m_domainId + "(" + getSwitchName() + ")";
    	}
    }

    /**
     * @return boolean Returns true if QL mode is supported.
     */
    public boolean isQLSupported() {
        return isQLSupported;
    }

    /**
     * @return boolean Returns true if Switch is unknown.
     */
    public boolean isUnknownSwitch() {
        return isUnknownSwitch;
    }

    /**
     * @return int total number of ports
     */
    public int getMaxPort() {
        return m_maxPort;
    }

    public int getMaxZoneCfgSize() {
        return m_maxZoneCfgSize;
    }

    public void setMaxZoneCfgSize(int maxZoneCfgSize) {
        m_maxZoneCfgSize = maxZoneCfgSize;
    }

    /**
     * returns the switch position.
     * 
     * @return switch position
     */
    public int getSwitchPosition() {
        return m_switchPosition;
    }

    public void setQLSupported(boolean qLSupported) {
        isQLSupported = qLSupported;
    }

    public void setUnknownSwitch(boolean unknownSwitch) {
        isUnknownSwitch = unknownSwitch;
    }

    public void setSwitchFcIP(String switchIp) {
        m_switchFcIp = switchIp;
    }

    public void setSwitchName(String switchName) {
        m_switchName = switchName;
    }

    public void setMaxPort(int maxPort) {
        m_maxPort = maxPort;
    }
    
    /**
     * On the first call, or a call with an array of another length, the given array is stored by
     * reference. Later calls of the same length copy element by element into the existing array.
     */
    public void setSlots(Slot[] slot) {
        if (m_slots == null || m_slots.length != slot.length) {
            m_slots = slot;
        } else {
			for (int i = 0; i < m_slots.length; i++) {
				m_slots[i] = slot[i];
			}
        }
    }

    public void setSwitchPosition(int switchPosition) {
        m_switchPosition = switchPosition;
    }

    /**
     * Unlike the String overload, this does not recompute the unknown-switch or quickloop flags.
     */
    public void setSwitchType(int switchType) {
        m_switchType = switchType;
    }

    /**
     * Returns the switch state.
     * 
     * @return
     */
    public String getSwitchState() {
        return m_switchState;
    }

    /**
     * Used by FabricReader to set the switch state.
     */
    public void setSwitchState(String switchState) {
        // Trims the state string, so a null argument throws NullPointerException.
        m_switchState = switchState.trim();
    }

    public void setPopulatedSlots(Slot[] populatedSlots) {
        m_slotsPopulated = populatedSlots;
    }

    public void setFabricInfo(FabricInfo refFabricInfo) {
        m_fabric = refFabricInfo;
    }

    /**
     * Returns an object array of all the ports on this switch including ports
     * which may not exist. For chassis based platforms, it contains invalid
     * ports on slots which are not populated or are reporting errors.
     * 
     * @return Object[]
     */

    public Object[] getMemberArray() {
        int len = m_slots.length;
        ArrayList memberArray = new ArrayList();
        for (int i = 0; i < len; i++) {
            memberArray.addAll(Arrays.asList(m_slots[i].getPorts()));
        }
        return memberArray.toArray();
    }

    /**
     * Allows the user to explicity set the number of slots for the switch.
     * 
     * @param i
     */
    public void setNumSlots(int i) {
        m_numSlots = i;
    }

    /**
     * Sets the errorCode
     * 
     * @param errorCode
     *            The errorCode to set
     */
    public void setErrorCode(int errorCode) {
        m_errorCode = errorCode;
    }

    /**
     * Returns the errorCode
     * 
     * @return int
     */
    public int getErrorCode() {
        return m_errorCode;
    }

    /**
     * Sets the errorMessage
     * 
     * @param errorMessage
     *            The errorMessage to set
     */
    public void setErrorMessage(String errorMessage) {
        m_errorMessage = errorMessage;
    }

    /**
     * Returns the errorMessage
     * 
     * @return String
     */
    public String getErrorMessage() {
        return m_errorMessage;
    }

    public int compareTo(Object object) {
        Switch other = (Switch) object;
        return m_domainId - other.getDomainId();
    }

    /**
     * Scans all slots for a blade ID of 24. A slot loading failure is logged and reported as
     * false.
     */
    public boolean isMarathonPresent() {
        boolean isMarathonPresent = false;

        try {
            Slot sltArr[] = this.getSlots();

            for (int i = 0; i < sltArr.length; i++) {
                if (sltArr[i].getBladeId() == 24) {
                    isMarathonPresent = true;
                }
            }
        } catch (SwitchException se) {
            Debug.print(" Problem in isMarathonPresent() in switch class");
        }

        return isMarathonPresent;
    }

    public ArrayList<Slot> getFCRSupportingBlades() throws SwitchException {
        ArrayList slotForTELE = new ArrayList();
        Slot sltArr[] = this.getSlots();

        for (int i = 0; i < sltArr.length; i++) {
            if (sltArr[i].isExPortSupported()) {
                slotForTELE.add(sltArr[i]);
            }
        }
        return slotForTELE;
    }

    /**
     * Counts the slots whose blade ID is 33, returning 0 if slot loading fails.
     */
    public int getAPBladeCount() {
        int count = 0;
        try {
            Slot sltArr[] = this.getSlots();

            for (int i = 0; i < sltArr.length; i++) {
                if (sltArr[i].getBladeId() == 33) {
                    count++;
                }
            }
        } catch (SwitchException se) {
            Debug.print(" Problem in retrieving Scimitar blade count");
        }
        return count;
    }

    /**
     * True when any slot has a blade ID of 24, 31 or 75. Slot loading errors give false.
     */
    public boolean isGiGePresent() {
        boolean isGiGePresent = false;
        try {
            Slot sltArr[] = this.getSlots();
            for (int i = 0; i < sltArr.length; i++) {
                if (sltArr[i].getBladeId() == 24) {
                    isGiGePresent = true;
                }
                if(sltArr[i].getBladeId() == 31){
                	isGiGePresent = true;

                }
                if(sltArr[i].getBladeId() == 75){
                	isGiGePresent = true;

                }
            }
        } catch (SwitchException se) {
            Debug.print(" Problem in isMarathonPresent() in switch class");
        }
        return isGiGePresent;
    }

    /**
     * True when any slot carries blade ID 75. Slot loading errors are logged and give false.
     */
    public boolean isStriker() {
    	
    	boolean isStrikerPresent = false;
        try {
            Slot sltArr[] = this.getSlots();           
            for (int i = 0; i < sltArr.length; i++) {               
                if (sltArr[i].getBladeId() == 75) {
                    isStrikerPresent = true;
                }
            }
        } catch (SwitchException se) {
        	 logger.error("Error Occurred:", se);          
        }
        return isStrikerPresent;    	
    }

    /**
     * It checks if the switch is Sprint or not
     * 
     * @return 'true' if sprint else 'false'
     */
    public boolean isSprint() {
        // Type 46 is treated as Sprint.
        return this.getSwitchType() == 46 ? true : false;
    }

    /**
     * It checks if the switch is 7500E or not
     * 
     * @return 'true' if 7500E else 'false'
     */
    public boolean is7500E() {
	// A 7500E is a Sprint with model type 1.
	boolean is7500E = false;
	if(isSprint() && getModelType() == 1)
	    is7500E = true;
	return is7500E;
    }
    /**
     * It checks if the switch is Sabre or not
     *
     * @return 'true' if Sabre else 'false'
     */
    public boolean isSabre() {
    	boolean isSabre = false;
    	// Type 55 is treated as Sabre.
    	if(this.getSwitchType() == 55)
    		isSabre = true;
    	return isSabre;
     }

    /**
     * indicates if the given switch has gige ports or not
     * 
     * @return boolean
     */
    public boolean hasGigePorts() {
        boolean hasGigePorts = false;
        HashMap gigeMap = this.getAllGigEPorts();
        if (gigeMap != null && gigeMap.size() > 0) {
            hasGigePorts = true;
        }
        return hasGigePorts;
    }
    
    /**
     * For chassis switches this depends on the blade IDs in the slots. For fixed switches it
     * depends only on the Sprint or Spike type.
     */
    public boolean hasGigePortsFab() {
        boolean hasGigePortsFab = false;
        int count = 0;

        if(m_isChassisBased){
        	hasGigePortsFab = this.isGiGePresent();
        }else{
        	hasGigePortsFab = this.isSprint() || this.isSpike();
        }
        
        return hasGigePortsFab;
    }

    /**
     * Has ICL port present for this switch (chassis based switches only)
     * 
     * @return boolean
     */
    public boolean hasICLPortsPresent() {
        boolean hasICLPortsPresent = false;

        if (this.m_isChassisBased)
            hasICLPortsPresent = isICLPresent();

        return hasICLPortsPresent;
    }

    /**
     * This method finds whether ICL present or not
     */

    public boolean isICLPresent() {
        // This is done by iterating through all the slots
        // ICL present or not
        boolean isICLPresent = false;
        try {
            Slot sltArr[] = this.getSlots();

            for (int i = 0; i < sltArr.length; i++) {
                if (sltArr[i].isICLPortsSupported() && sltArr[i].getPortCount() > 0) {
                    isICLPresent = true;
                    break;
                }
            }
        } catch (SwitchException se) {
            Debug.print(" Problem in isMarathonPresent() in switch class");
        }

        return isICLPresent;
    }

    /**
     * This method finds whether VE Ports present or not
     */
    public boolean isVEPortsPresent() {
        boolean isVEPortsPresent = false;
        try {
            Slot sltArr[] = this.getSlots();

            for (int i = 0; i < sltArr.length; i++) {
                if (sltArr[i].isVEPortPresent()) {
                    isVEPortsPresent = true;
                    break;
                }
            }
        } catch (SwitchException se) {
            logger.error("Exception while iterate the slots in Switch Class, exception {0}", se.getMessage());
        }
        return isVEPortsPresent;
    }
    
    
    /**
     * @return HashMap collection of all the GigE ports on this switch key is
     *         <slotNumber>:<portNumber>
     */
    public HashMap getAllGigEPorts() {
        HashMap returnMap = new HashMap();
        String sltKey = null;
        String portKey = null;
        Slot sltObj = null;
        GigEPort port = null;
        HashMap tempMap = null;
        for (Iterator iter = slotCollection.keySet().iterator(); iter.hasNext();) {
            sltKey = (String) iter.next();
            sltObj = (Slot) slotCollection.get(sltKey);
            tempMap = sltObj.getGigEPortsMap();
            if (tempMap != null) {
                for (Iterator iterator = tempMap.keySet().iterator(); iterator.hasNext();) {
                    portKey = (String) iterator.next();
                    port = (GigEPort) tempMap.get(portKey);
                    returnMap.put(new String(port.getSlotNumber() + ":" + port.getPortNumber()), port);
                }
            }
        }
        return returnMap;
    }

    /**
     * @return All GigE Ports for slot
     */
    public HashMap getAllGigEPortsOnSlot(int slotNum) {
        HashMap returnMap = new HashMap();
        String sltKey = null;
        String portKey = null;
        Slot sltObj = null;
        GigEPort port = null;
        HashMap tempMap = null;
        for (Iterator iter = slotCollection.keySet().iterator(); iter.hasNext();) {
            sltKey = (String) iter.next();
            sltObj = (Slot) slotCollection.get(sltKey);
            if (sltObj.getSlotNumber() == slotNum) {
                tempMap = sltObj.getGigEPortsMap();
                if (tempMap != null) {
                    for (Iterator iterator = tempMap.keySet().iterator(); iterator.hasNext();) {
                        portKey = (String) iterator.next();
                        port = (GigEPort) tempMap.get(portKey);
                        returnMap.put(new String(port.getSlotNumber() + ":" + port.getPortNumber()), port);
                    }
                }
            }
        }
        return returnMap;
    }
    
    /**
	 * @return Map containing the gige ports of iscsi capable slots on this
	 *         switch, key is <slotNumber>
	 */
	public Map getISCSIPorts() {

		Map retMap = new HashMap();
		try {

			Slot sltObj = null;
			String sltKey = null;
			for (Iterator iter = slotCollection.keySet().iterator(); iter
					.hasNext();) {
				sltKey = (String) iter.next();
				sltObj = (Slot) slotCollection.get(sltKey);

				if (sltObj.isISCSISupported()) {
					retMap.put(String.valueOf(sltObj.getSlotNumber()), sltObj
							.getGigEPortsMap());
				}

			}

		} catch (Exception ce) {
		    logger.error("Error Occurred:", ce);
		   addError(new ErrorInfo(ISCSIPort.class.getName(),
						"", false, ce));
		}
		return retMap;
	}

    /**
     * get the license feature
     * 
     * @return
     */
    public String getLicensedFeature() {
        return m_licenseFeature;
    }

    /**
     * sets the license feature
     * 
     * @param string
     */
    public void setLicensedFeature(String string) {
        m_licenseFeature = string;
    }

    /**
     * getter method to check if this switch is having trunking license or not
     * 
     * @return true (if it does) else false
     */
    public boolean hasTrunkingLicense() {
		if (this.m_licenseFeature.indexOf("Trunking") != -1) {
			return true;
}
		return false;
	}

	public boolean hasFCRLicense() {
		return this.isFCRLicensed;
	}
	
	/**
	 * getter method to check if this switch is having QOS license or not
	 * 
	 * @return true (if it does) else false
	 */
	public boolean hasQOSLicense() {
		// Looks for the substring "Adaptive Networking" in the license text.
		if (this.m_licenseFeature.indexOf("Adaptive Networking") != -1) {
			return true;
	}
		return false;
	}

	/**
	 * getter method to check if this switch is having ExtendedFabric license or
	 * not
	 * 
	 * @return true (if it does) else false
	 */
	public boolean hasExtendedFabricLicense() {
		// Looks for the substring "Extended Fabric" in the license text.
		if (this.m_licenseFeature.indexOf("Extended Fabric") != -1) {
			return true;
	}
		return false;
	}
	
	   public boolean hasPODLicense(){
	    
        // Looks for the substring "Ports on Demand license" in the license text.
        if(this.m_licenseFeature.indexOf("Ports on Demand license")!= -1){
            return true;
        }

        return false;
}
   
    /**
     * @return the m_fmsMode
     */
    public boolean isFmsMode() {
        return m_fmsMode;
    }

    /**
     * @param mode
     *            the m_fmsMode to set
     */
    public void setFmsMode(boolean mode) {
        this.m_fmsMode = mode;
    }

    /**
     * @return the m_interOpMode
     */
    public boolean isInterOpMode() {
        return m_interOpMode;
    }

    /**
     * @param mode
     *            the m_interOpMode to set
     */
    public void setInterOpMode(boolean mode) {
        this.m_interOpMode = mode;
    }

    /**
     * @return the m_isADCapable
     */
    public boolean isADCapable() {
        return m_isADCapable;
    }

    /**
     * @param isADCapable
     *            the m_isADCapable to set
     */
    public void setADCapable(boolean isADCapable) {
        this.m_isADCapable = isADCapable;
    }

    /**
     * @return the isADAware for the switch.
     */
    public boolean isADAware() {
        return m_isADAware;
    }

    /**
     * @param isADAware
     *            the isADAware to set
     */
    public void setADAware(boolean isADAware) {
        this.m_isADAware = isADAware;
    }

    /**
     * Checks whether switch is USB Compatible or not.
     * 
     * @return boolean, true if USB is supported else false
     * */

    public boolean isUSBSupported() {
        return isUSBSupported;
    }

    /**
     * Sets USB Capabilities of switch.
     * 
     * @param boolean, true if USB is supported else false
     * */
    public void setUSBSupported(boolean isUSBSupported) {
        this.isUSBSupported = isUSBSupported;
    }
    
    /**
     * Copies identity, state, license and feature flags from another Switch, then fires a change
     * event. The cast throws ClassCastException if the argument is not a Switch. Slots, ports, IP
     * addresses, model and type are not copied.
     */
    public void updateFrom(DomainObjectI theSwitch) {
        // Setting the non-visible fields.
        Switch ref = (Switch) theSwitch;
        this.m_domainId = ref.m_domainId;
        this.m_fmsMode = ref.m_fmsMode;
        this.m_numSlots = ref.m_numSlots;
        this.m_switchName = ref.m_switchName;
        this.m_switchState = ref.m_switchState;
        this.m_licenseFeature = ref.m_licenseFeature;
        this.m_interOpMode = ref.m_interOpMode;
        this.m_fosVersion = ref.m_fosVersion;
        this.isFCoEEnabled = ref.isFCoEEnabled;
        this.isFCoESupported = ref.isFCoESupported;
        this.isFCRSupported = ref.isFCRSupported;
        this.isFCREnabled = ref.isFCREnabled;
        this.isFCoELoginMgmtEnabled = ref.isFCoELoginMgmtEnabled;
        this.isISCSISupported = ref.isISCSISupported;
        this.isISCSIEnabled = ref.isISCSIEnabled;
        this.isPortSwapFeatureEnabled = ref.isPortSwapFeatureEnabled;

        this.m_morphedWWN = ref.m_morphedWWN;
        this.maxLicensedPort = ref.maxLicensedPort;
        this.isPodSupported = ref.isPodSupported;
        this.isPodDynamic = ref.isPodDynamic;
        this.isDPodSupported = ref.isDPodSupported; 
        
        // FCS state
        this.isFCSEnabled = ref.isFCSEnabled;
        this.amIFCS = ref.amIFCS;
        this.isPrimaryFCS = ref.isPrimaryFCS;
        this.isFCSPresent = ref.isFCSPresent;
        
        this.fastWriteFeatureEnabled = ref.fastWriteFeatureEnabled;
        this.isDHCPCapable = ref.isDHCPCapable;
		this.isFCRLicensed = ref.isFCRLicensed;
		
		this.domainIdOffset = ref.domainIdOffset; 
		this.m_wwn=ref.m_wwn; 
		
		// VF state
		this.isVFEnabled=ref.isVFEnabled;
		this.isBaseSwitch = ref.isBaseSwitch;
		this.isDefaultSwitch = ref.isDefaultSwitch;
		this.isLFEnabled = ref.isLFEnabled;
		this.addressingMode = ref.addressingMode;
		this.availableLicense = ref.availableLicense;
        // The event is fired after all fields are copied, so listeners see the complete new state.
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }
    
    
    /**
     * Method used to determine DPOD state is configurable or not.
     * @return
     */
    public boolean isDPODStateConfigurable() {
    
           // The DPOD state can be changed only when POD is both supported and dynamic.
           if(this.isPodSupported && this.isPodDynamic){
             return true;      
        }
        return false;
        
    }

    @Override
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("Domain Id=").append(this.m_domainId).append(",").append(
				"Switch Name=").append(this.m_switchName).append(",").append(
				"Switch State=").append(this.m_switchState).append(",").append(
				"fms Mode=").append(this.m_fmsMode).append(",").append(
				"Switch Wwn=").append(this.m_wwn).append(",").append(
				"Morphed Switch Wwn=").append(this.m_morphedWWN).append(",").append(
				"Number of Slots=").append(this.m_numSlots).append(",").append(
				"License Feature=").append(this.m_licenseFeature).append(",").append(
				"InterOpMode=").append(this.m_interOpMode).append(",").append(
				"Fos Version=").append(this.m_fosVersion).append(",").append(
				"isFCRSupported=").append(this.isFCRSupported).append(",").append(
				"isFCREnabled=").append(this.isFCREnabled).append(",").append(
				"isISCSISupported=").append(this.isISCSISupported).append(",").append(
				"isISCSIEnabled=").append(this.isISCSIEnabled).append(",").append(
				"maxNumOfLIcensedPorts=").append(this.maxLicensedPort).append(",").append(
				"isPodSupported=").append(this.isPodSupported).append(",").append(
				"isDPodSupported=").append(this.isDPodSupported).append(",").append(
				"AvailableLicense=").append(this.availableLicense).append(",").append(
				"isPodDynamic=").append(this.isPodDynamic).append(",").append(
				"isFCSEnabled=").append(this.isFCSEnabled).append(",").append(
				"isPrimaryFCS=").append(this.isPrimaryFCS).append(",").append(
				"isFCSPresent=").append(this.isFCSPresent).append(",").append(
				"amIFCS=").append(this.amIFCS).append(",").append(
				"fastWriteFeatureEnabled=").append(this.fastWriteFeatureEnabled).append(",").append(
				"isDHCPCapable=").append(this.isDHCPCapable).append(",").append(
				"isFCRLicensed=").append(this.isFCRLicensed).append(",").append(
				"isVFEnabled=").append(this.isVFEnabled).append(",").append(
				"isBaseSwitch=").append(this.isBaseSwitch).append(",").append(
				"isDefaultSwitch=").append(this.isDefaultSwitch).append(",").append(
				"isLFEnabled=").append(this.isLFEnabled).append(",").append(
				"isFCoELoginMgmtEnabled=").append(this.isFCoELoginMgmtEnabled).append(",").append(
				"isFCoESupported=").append(this.isFCoESupported).append(",").append(
				"isFCoEEnabled=").append(this.isFCoEEnabled).append(",").append(
				"addressingMode=").append(this.addressingMode).append(",").append(
				"domainIdOffset=").append(this.domainIdOffset);

		return buffer.toString();
	}
    
    /**
     * The key is derived only from the WWN. Two switches with null WWNs yield the same key.
     */
    public Object getKey() {
       	
        return "Switch WWN ="+m_wwn;
    } 
    
    public HashMap getSlotsMap() {
        return slotCollection;
    } 
    
    /**
     * Replaces both the slot map and the slot array, so any array obtained earlier from getSlots
     * no longer reflects this switch.
     */
    public void setSlotsMap(HashMap slotcollection) {
        slotCollection = slotcollection;
        
        /*Populating the slots array with slotcollection */
        m_slots = new Slot[slotCollection.size()];
        // Rebuilds m_slots from scratch so the array always matches the new map; entries that are
        // not Slot objects are skipped, leaving trailing null elements in the array.
        Object obj = null;
        Slot slt = null;
        int index = 0;
        for(Iterator  itr = slotCollection.keySet().iterator(); itr.hasNext();) {
            obj = slotCollection.get(itr.next());
            if(obj instanceof Slot) {
                slt = (Slot)obj;
                m_slots[index] = slt;
                index++;
            }
        }
        // Sort the slots based on slot numbers ..
        Arrays.sort(m_slots);
    }
    
    public void setFCSEnabled(boolean isFCSEnabled){
       this.isFCSEnabled = isFCSEnabled;
    }
    
    /**
     * It states whether the FCS Mode is set 
     * @return states whether switch is FCS Enabled in the fabric
     */
    public boolean isFCSEnabled(){
        return isFCSEnabled;
    }
    
    public void setPrimaryFCS(boolean isPrimaryFCS){
        this.isPrimaryFCS = isPrimaryFCS;
    }
    
    public boolean isPrimaryFCS(){
        return this.isPrimaryFCS;
    }
    
    public void setAmIFCS(boolean amIFCS){
        this.amIFCS = amIFCS;
    }
    
    /**
     * It states whether this switch is an FCS or not
     * @return FCS state of this switch
     */
    public boolean isAmIFCS() {
        return amIFCS;
    }
    
    public void setFCSPresent(boolean isFCSPresent){
        this.isFCSPresent = isFCSPresent;
    }
    
    public boolean isFCSPresent(){
        return this.isFCSPresent;
    }
    
    // fcfastwrite methods
    public boolean isFcFastWriteModeEnabled()
    {
        return fastWriteFeatureEnabled;
    }
    public void setFCFastWriteModeEnabled(boolean enable)
    {
        fastWriteFeatureEnabled = enable;
    }
    /**
     * True when every slot in the slot map has fast write enabled, including when the map is
     * empty. The scan stops at the first slot that does not.
     */
    public boolean isFastWriteEnabledOnAllSlots()
    {
        boolean isFastWriteEnabledOnAllSlots = true;
        String sltKey = null;
        
        Slot sltObj = null;
        HashMap tempMap = new HashMap();
        for (Iterator iter = slotCollection.keySet().iterator(); iter.hasNext();) {
            sltKey = (String) iter.next();
            sltObj = (Slot) slotCollection.get(sltKey);
            
            if(!sltObj.isFcFastWriteModeEnabled()) {
                isFastWriteEnabledOnAllSlots = false;
                break;
            }
        }
        return isFastWriteEnabledOnAllSlots;
    }
    public boolean hasFCFastWriteLicense()
    {
    	// Fast write licensing is inferred from the presence of "FCIP" in the license text.
    	if(this.m_licenseFeature.indexOf("FCIP")!= -1){
           return true;
		}
    	return false;
    }
    
    /**
     * It returns whether switch has DHCP feature enabled or not
     * @return dhcp state
     */                   
    public boolean isDHCPCapable() {
        return isDHCPCapable;
    }

    /**
     * To set the DHCP state on this switch
     * @param isDHCPCapable
     */
    public void setDHCPCapable(boolean isDHCPCapable) {
        this.isDHCPCapable = isDHCPCapable;
    }
    
    /**
     * @param wwn
     * @return
     */
    public Port getPort(String wwn) {
    	
    	int slotCount = m_slots.length;
    	Port[] portArray = null; 
        Port tempPort = null;
        
    	for(int i=0; i< slotCount;i++){
    		portArray = m_slots[i].getPorts();
    		
    		for(int k=0; k< portArray.length; k++){
    			if(wwn.equalsIgnoreCase((String)portArray[k].getKey())){
    				tempPort = portArray[k];
    				break;
    			}
    		}
    	}
    	return tempPort;
    } 
    
   public void setFCRLicensed(boolean isFCRLicensed) {
	   this.isFCRLicensed = isFCRLicensed;
   }
   
   /**
    * Slots numbered -1 are skipped. Ports with a null WWN, and a null argument, never match.
    */
   public Port getPortBasedOnPortWWn(String portWWn){
	    for (int indx = 0; indx < m_slots.length; indx++) {	 
	     if(m_slots[indx].getSlotNumber()!=-1){
	            Port[] portArray = m_slots[indx].getPorts();
	     	for (int k = 0; k < portArray.length; k++) {
	     	    if(portWWn!=null && portArray[k] != null && portArray[k].getWwn() != null){
	     	        if (portArray[k].getWwn().equals(portWWn)) {
	                    return portArray[k];
	                }
	     	        
	            }
	     		
	     	}
	    }
	  }
	     return null;
  }
   /**
    * @return Returns the isFCoESupported.
    */
   public boolean isFCoESupported() {
       return isFCoESupported;

   }

   /**
    * @param isFCoESupported The isFCoESupported to set.
    */
   public void setFCoESupported(boolean isFCoESupported) {
       this.isFCoESupported = isFCoESupported;

   }

   public void setFCoEEnabled(boolean isFCoEEnabled)
   {
     this.isFCoEEnabled = isFCoEEnabled;
   }

   /**
    * @return Returns the isFCoEEnabled.
    */
   public boolean isFCoEEnabled() {
       return isFCoEEnabled;
   }

   public void setFCoELoginMgmtEnabled(boolean isFCoELoginMgmtEnabled)
   {
     this.isFCoELoginMgmtEnabled = isFCoELoginMgmtEnabled;
   }

   /**
    * @return Returns the isFCoELoginMgmtEnabled.
    */
   public boolean isFCoELoginMgmtEnabled() {
       return isFCoELoginMgmtEnabled;
   }

    /**
    * To get Model type of the switch. */
    public int getModelType() {
        return modelType;
    }
    /**
     * To set Model type of the switch. */
    public void setModelType(int mType) {
        this.modelType =  mType;
    }
    /**
     * To get Virtual Fabrics status.
     * @return boolean isVFEnabled.*/
    public boolean isVFEnabled() {
        return isVFEnabled;
    }
    /**
     *To set Virtual Fabric State. */    
    public void setVFEnabled(boolean isVFOper) {
        isVFEnabled = isVFOper;
    }
    
    /**To get the base switch attribute*/
    public boolean isBaseSwitch() {
        return isBaseSwitch;
    }
    
    /**To set the Base Switch attribute*/
    public void setBaseSwitch(boolean isBaseSwitch) {
        this.isBaseSwitch = isBaseSwitch;
    }
    
    /**To get the Default Switch attribute*/
    public boolean isDefaultSwitch() {
        return isDefaultSwitch;
    }
    
    /**To set the Default Switch attribute*/
    public void setDefaultSwitch(boolean isDefaultSwitch) {
        this.isDefaultSwitch = isDefaultSwitch;
    }
    
    /**
     * To get the Logical Fabric status.
     * @return boolean isLFEnabled.*/
    public boolean isLFEnabled() {
        return isLFEnabled;
    }
    /**
     *To set the Logical Fabric State. */    
    public void setLFEnabled(boolean isLFEnabled) {
        this.isLFEnabled = isLFEnabled;
    }

     /**
     * 
     * @returns domain id offset for the McDATA Interop fabric
     */
    public int getDomainIdOffset()
    {
        return this.domainIdOffset;
    }

    /**
     * Sets the domain id offset for McDATA Interop fabric
     */
    public void setDomainIdOffset(int offset)
    {
        this.domainIdOffset = offset;
    }

    /**
    * @return the mcDataFabricMode
    */
    public int getMcDataFabricMode() {
        return mcDataFabricMode;
    }

    /**
     * @param fabricMode - the mcDataFabricMode to set
    */
    public void setMcDataFabricMode(int fabricMode) {
        this.mcDataFabricMode = fabricMode;
    }

    /**
     * It checks if the switch is SPIKE or not.
     *
     * @return 'true' if Spike else 'false'.
     */
    public boolean isSpike() {
        // Type 83 is treated as Spike.
        if (this.getSwitchType() == 83) {
            return true;
        }
        return false;
    }

    /**
     * It checks if the switch is SPIKE or FULLY LOADED SPIKE.
     *
     * @return 'false' only for a Spike without the upgrade license.
     */
    public boolean isFullyLoadedSpike() {
        if (this.getLicensedFeature().indexOf("7800 Upgrade") != -1  || !this.isSpike()) {
            return true;
        }

        return false;
    }
    
        /**
     * It checks if the switch is Upgraded Sprint 7500 or not
     *
     * @return 'true' if 7500 else 'false'.
     */
    public boolean isUpgradedSprint() {
        // Requires both the Sprint type and the "7500E Upgrade" license text.
        if (this.isSprint()) {
            if (this.getLicensedFeature().indexOf("7500E Upgrade") != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks whether switch has Ficon CUP license or not.
     *
     * @return
     */
     public boolean hasFiconCupLicense() {
	 // Looks for the substring "FICON_CUP" in the license text.
	 if (this.getLicensedFeature().indexOf("FICON_CUP") != -1) {
	     return true;
	 }
	 return false;
     }

     public void setPortAddressingMode(int portAddressingMode) {
         this.addressingMode = portAddressingMode;
     }

     public int getPortAddressingMode() {
         return this.addressingMode;
     }

     /**
      * Only in McDATA fabric mode, and only when the offset is not 0x60, the domain ID is masked
      * to its low five bits. For example, 0x65 & 0x1f gives 5. In every other case the stored
      * domain ID is returned unchanged.
      */
     public int getDomainIdWithoutOffset() {
         int domianId = this.getDomainId();

         // The mode is read from the shared AccessController context, not from this switch, so the
         // result depends on the caller's current mode.
         if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
             if (this.getDomainIdOffset() != 0x60) {
                 domianId = this.getDomainId() & 0x1f;
             }
         }
         return domianId;
     }

    /**
     * Like getDomainIdWithoutOffset, but this also applies in McDATA open fabric mode, and the
     * offset that suppresses masking is 0xFF instead of 0x60. For example, a domain of 0x61
     * becomes 1.
     */
    public int getDomainIdForConfigure() {
        int domianId = this.getDomainId();

        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric) || 
            AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
            if (this.getDomainIdOffset() != 0xFF) {
                domianId = this.getDomainId() & 0x1f;
            }
        }
        return domianId;
    }
     
     /**
      * It checks if the FCOE Base licence is installed on the switch or not
      * 
      * @return 'true' if FCOE Base licence is installed
      */
     public boolean hasFCoEBaseLicense() {
	     // Any occurrence of "FCoE" in the license text counts as the base license.
	     return (this.m_licenseFeature.indexOf("FCoE") != -1);
     }

	     /**
	      * It return the list of fcoe ports of switch
	      * 
	      * @return the list of fcoe ports
	      */
    public ArrayList getFCoEPortList() {
        // This list is held in a static field, so it is shared by every Switch instance.
        return fcoeportList;

    } 
    
    /**
     * This method is used to set the list of Fcoe port
     * @param fcoeportList
     */
     public void setFCoEPortList (ArrayList fcoeportList ) {
         // Clears the previously shared list before the field is replaced, so any caller still
         // holding the old list sees it emptied; the same list given back is kept.
         if (Switch.fcoeportList != fcoeportList) {
             Switch.fcoeportList.clear();
         }
         Switch.fcoeportList = fcoeportList;
     
    }
      
     /**
      * This method is used to set switch persistant ALPA Configuration
      * @param switchALPA
      */
     public void setPersistantALPAEnabled(int switchALPA) {
        this.isPersistantALPAEnabled =  switchALPA;
     }

     public int isPersistantALPAEnabled() {
        return this.isPersistantALPAEnabled;
     }
}
