/*
 * Holds the display state of one switch port, identified by its blade and port number: LED states,
 * port and media type, status strings, names, identifiers and the user's access level. Most
 * setters compare the new value with the stored one. LED and media setters also check it against
 * an accepted set. When a value is stored, they raise a dirty flag but notify no one. When a parse
 * pass finishes, dataChanged(ParseEvent) clears the flag and fires a single ModelChangeEvent, so a
 * batch of updates produces one notification. The constructor subscribes to the SwitchAlertModel
 * singleton, and modelChanged keeps the connected flag in step with it.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSlotFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;

public class PortStatusModel extends ModelChangeBase
  implements ParseModel, SwitchAlertListener, Comparable, Cloneable, Serializable
{
  /**
   * Shared by every instance; used only to report a bad compareTo argument and failures in the
   * license lookup.
   */
  private static Logger logger = WTLoggerFactory.getLogger(PortStatusModel.class);

  /**
   * Dirty flag set by the change-tracking setters and consumed by dataChanged(ParseEvent); being
   * transient, it is not serialized and reads false after deserialization.
   */
  private transient boolean dataChanged = false;

  /**
   * Seeded from SwitchAlertModel in the constructor and later updated through modelChanged.
   */
  private boolean connected;

  public static final String ETHERNET = "Ethernet";
  public static final String G_NOCARD = "No_Card";
  public static final String G_NONE = "--";

  public static final String G_CU = "cu";
  public static final String G_SW = "sw";
  public static final String G_LW = "lw";
  public static final String NO_PORT = "Unknown";
  public static final String F_PORT = "F-Port";
  public static final String E_PORT = "E-Port";
  public static final String L_PORT = "L-Port";
  public static final String FL_PORT = "FL-Port";
  public static final String F_PORT_L_PORT = "F-Port/L-Port";
  public static final String F_PORT_E_PORT = "F-Port/E-Port";
  public static final String G_PORT = "G-Port";
  public static final String U_PORT = "U-Port";
  public static final String N_PORT = "N-Port";
  public static final String EX_PORT = "EX-Port";
  public static final String VEX_PORT = "VEX-Port";
  public static final String E_PORT_L_PORT = "E-Port/L-Port";
  public static final String GIGE_PORT = "GigE-Port";
  public static final String LOOPBACK_PORT = "LB-Port";
  public static final String TE_PORT = "TE-Port";
  public static final String D_PORT = "D-Port";
  public static final String USB_PORT = "USB-Port";

  /**
   * Same text as the initial defaultStatus, so a new or cleared port reports this status until a
   * real one is parsed.
   */
  public static final String LASER_FAULT = "LASER_FAULT";

  /**
   * Levels held in accessLevel: isAccessible is true for anything but 0, while isControllable is
   * true only for 2.
   */
  public static final int No_Access = 0;
  public static final int ReadOnly_Access = 1;
  public static final int Full_Access = 2;

  public static final String FWHEALTH_UNMONITORED = "Unmonitored";
  public static final String FWHEALTH_HEALTHY = "Healthy";
  public static final String FWHEALTH_MARGINAL = "Marginal";
  public static final String FWHEALTH_FAULTY = "Faulty";
  public static final String FWHEALTH_OFFLINE = "Offline";

  /**
   * Each array holds two colors for one health level; the static block links them to the health
   * strings in FWHEALTH_COLORS.
   */
  public static final Color[] MODULE_HEALTHY_COLOR = { new Color(102, 255, 102), new Color(0, 153, 0) };
  public static final Color[] MODULE_MARGINAL_COLOR = { new Color(255, 204, 102), new Color(153, 102, 0) };
  public static final Color[] MODULE_FAULTY_COLOR = { new Color(255, 102, 102), new Color(153, 0, 0) };

  public static final String DEGRADED_PORT = "Yes";
  public static final String LICENSED_PORT = "Yes";

  /**
   * Keys are the Healthy, Marginal and Faulty strings; Unmonitored and Offline have no entry, so
   * looking them up returns null.
   */
  public static final HashMap FWHEALTH_COLORS = new HashMap();

  /**
   * Also the value clearPortStatusModel restores into status.
   */
  private String defaultStatus = "LASER_FAULT";
  private String status = this.defaultStatus;
  private String physicalState = null;

  private String portType = "U-Port";
  private String portKind = "";
  private int portCapability;
  private int maxSpeed;
  private String allowPortType = "U-Port";
  private String lockedPortType = "G-Port";
  private String ePortDisabled = "0";
  private String portState = "online";
  private String fosBladeStatus = "ABSENT";
  /**
   * LED fields start at SOLID_BLACK and change only through setters that accept a fixed set of
   * codes.
   */
  private int ledState = LedState.SOLID_BLACK;

  private int speedLedState = LedState.SOLID_BLACK;

  private int linkLedState = LedState.SOLID_BLACK;

  private int attentionLedState = LedState.SOLID_BLACK;

  private int usbPowerLedState = LedState.SOLID_BLACK;

  /**
   * -1 marks blade, port and speed as not yet known.
   */
  private int bladeNumber = -1;
  private int portNumber = -1;
  private int portSpeed = -1;
  private String portName = "";
  private String areaID = "";
  private String portIndex = "";
  private String fwHealth = null;
  private String licensedPort = "Yes";
  private String degradedPort = "No";

  private boolean serialIdGbic = false;
  private String gbicType = "--";
  private int fcPortCount = 0;

  /**
   * Starts at 1, the ReadOnly_Access level, and clearPortStatusModel returns it there.
   */
  private int accessLevel = 1;

  private int linkActivityLedState = LedState.SOLID_BLACK;

  private boolean persistentDisable = false;
  private String portWWN = null;
  private String remoteNode = null;
  private String remotePort = null;
  private String protocol = null;

  private boolean isSwapped = false;

  private int amberLedState = LedState.SOLID_BLACK;
  private int greenLedState = LedState.SOLID_BLACK;

  private String logicalPortWWN = null;
  private boolean isOnlineTrunk = false;

  private int UserPortNum = -1;

  private boolean has7500UpgradeLicense = true;
  private boolean isFullyLoadedSpike = true;
  private int vfContext = -1;

  private int bladeId = -1;
  private String m_portId = "";
  private boolean isPortBeaconEnabled = false;

  /**
   * Subscribes to the alert model before reading its connection state, so the port starts with the
   * current connected value.
   */
  public PortStatusModel(int bladeNumber, int portNumber)
  {
    this.bladeNumber = bladeNumber;
    this.portNumber = portNumber;
    SwitchAlertModel model = SwitchAlertModel.getInstance();
    model.addSwitchAlertListener(this);
    this.connected = model.isConnected();
  }

  public int getFCPortCount()
  {
    return this.fcPortCount;
  }

  public void setFCPortCount(int portCount)
  {
    if (this.fcPortCount == portCount)
      return;
    this.fcPortCount = portCount;
    this.dataChanged = true;
  }

  /**
   * Fires only if at least one tracked setter stored a new value since the last call; the flag is
   * cleared before firing, and the event argument is not read.
   */
  public void dataChanged(ParseEvent parseEvent)
  {
    if (this.dataChanged) {
      this.dataChanged = false;
      fireModelChanged(new ModelChangeEvent(this));
    }
  }

  /**
   * Accepts codes 0 to 8 and 10; any other value, such as 9, is dropped silently without marking a
   * change.
   */
  public void setLedState(int ledState) {
    if (this.ledState == ledState)
      return;
    if ((ledState == 8) || (ledState == 7) || (ledState == 6) || (ledState == 5) || (ledState == 3) || (ledState == 2) || (ledState == 1) || (ledState == 0) || (ledState == 4) || (ledState == 10))
    {
      this.ledState = ledState;
      this.dataChanged = true;
    }
  }

  public int getLedState() {
    return this.ledState;
  }

  /**
   * Only codes 0 and 8 are accepted here, so any other value leaves the state unchanged.
   */
  public void setLinkActivityLedState(int state) {
    if (this.linkActivityLedState == state)
      return;
    if ((state == 8) || (state == 0))
    {
      this.linkActivityLedState = state;
      this.dataChanged = true;
    }
  }

  public int getLinkActivityLedState() {
    return this.linkActivityLedState;
  }

  /**
   * The argument must be non-null because equals is called on it; the field starts null, so the
   * first non-null value always counts as a change.
   */
  public void setPortWWN(String portwwn) {
    if (portwwn.equals(this.portWWN))
      return;
    this.portWWN = portwwn;
    this.dataChanged = true;
  }

  public String getPortWWN() {
    return this.portWWN;
  }

  /**
   * Same non-null precondition as setPortWWN.
   */
  public void setRemoteNode(String remoteNode)
  {
    if (remoteNode.equals(this.remoteNode))
      return;
    this.remoteNode = remoteNode;
    this.dataChanged = true;
  }

  public String getRemoteNode()
  {
    return this.remoteNode;
  }

  /**
   * Same non-null precondition as setPortWWN.
   */
  public void setRemotePort(String remotePort)
  {
    if (remotePort.equals(this.remotePort))
      return;
    this.remotePort = remotePort;
    this.dataChanged = true;
  }

  public String getRemotePort()
  {
    return this.remotePort;
  }

  /**
   * Accepts codes 0 to 8; unlike setLedState, code 10 is rejected.
   */
  public void setSpeedLedState(int state) {
    if (this.speedLedState == state)
      return;
    if ((state == 8) || (state == 7) || (state == 6) || (state == 5) || (state == 3) || (state == 2) || (state == 1) || (state == 0) || (state == 4))
    {
      this.speedLedState = state;
      this.dataChanged = true;
    }
  }

  public void setLinkLedState(int state) {
    if (this.linkLedState == state)
      return;
    if ((state == 8) || (state == 7) || (state == 6) || (state == 5) || (state == 3) || (state == 2) || (state == 1) || (state == 0) || (state == 4))
    {
      this.linkLedState = state;
      this.dataChanged = true;
    }
  }

  public int getLinkLedState() {
    return this.linkLedState;
  }

  public void setAttentionLedState(int state) {
    if (this.attentionLedState == state)
      return;
    if ((state == 8) || (state == 7) || (state == 6) || (state == 5) || (state == 3) || (state == 2) || (state == 1) || (state == 0) || (state == 4))
    {
      this.attentionLedState = state;
      this.dataChanged = true;
    }
  }

  public int getAttentionLedState() {
    return this.attentionLedState;
  }

  public void setUSBPowerLedState(int state) {
    if (this.usbPowerLedState == state)
      return;
    if ((state == 8) || (state == 7) || (state == 6) || (state == 5) || (state == 3) || (state == 2) || (state == 1) || (state == 0) || (state == 4))
    {
      this.usbPowerLedState = state;
      this.dataChanged = true;
    }
  }

  public int getUSBPowerLedState() {
    return this.usbPowerLedState;
  }

  public int getSpeedLedState() {
    return this.speedLedState;
  }

  /**
   * The comparison is null-safe on the stored value; a null argument is stored and marks a change.
   */
  public void setPortType(String portType) {
    if ((this.portType != null) && (this.portType.equals(portType)))
      return;
    this.portType = portType;
    this.dataChanged = true;
  }

  public String getPortKind() {
    return this.portKind;
  }

  public void setPortKind(String s) {
    if ((this.portKind != null) && (this.portKind.equals(s))) {
      return;
    }
    this.portKind = s;
    this.dataChanged = true;
  }

  /**
   * Parses a decimal string, throwing NumberFormatException on non-numeric input; it does not mark
   * a change, so no event follows.
   */
  public void setPortCapability(String portCapability) {
    this.portCapability = Integer.parseInt(portCapability);
  }

  /**
   * Tests bit 0x20 of the parsed capability; for example, 48 (0x30) gives true and 16 gives false.
   */
  public boolean isCondor3Supported() {
    if ((0x20 & this.portCapability) == 32) {
      return true;
    }
    return false;
  }

  /**
   * Parsed the same way as setPortCapability and also without marking a change.
   */
  public void setMaxSpeedValue(String maxSpeed) {
    this.maxSpeed = Integer.parseInt(maxSpeed);
  }

  public int getPortMaxSpeed() {
    return this.maxSpeed;
  }

  public String getPortType() {
    return this.portType;
  }

  public void setAllowPortType(String allowPortType)
  {
    if ((this.allowPortType != null) && (this.allowPortType.equals(allowPortType)))
      return;
    this.allowPortType = allowPortType;
    this.dataChanged = true;
  }

  public String getAllowPortType() {
    return this.allowPortType;
  }

  public void setEPortDisabled(String ePortDisabled) {
    if ((this.ePortDisabled != null) && (this.ePortDisabled.equals(ePortDisabled)))
      return;
    this.ePortDisabled = ePortDisabled;
    this.dataChanged = true;
  }

  public String getEPortDisabled() {
    return this.ePortDisabled;
  }

  public void setLockedPortType(String lockedPortType)
  {
    if ((this.lockedPortType != null) && (this.lockedPortType.equals(lockedPortType)))
      return;
    this.lockedPortType = lockedPortType;
    this.dataChanged = true;
  }

  public String getLockedPortType() {
    return this.lockedPortType;
  }

  public void setPortState(String portState) {
    if ((this.portState != null) && (this.portState.equals(portState)))
      return;
    this.portState = portState;
    this.dataChanged = true;
  }

  public String getPortState() {
    return this.portState;
  }

  /**
   * The argument must be non-null; values outside the accepted set are ignored and leave both
   * gbicType and serialIdGbic as they were.
   */
  public void setGbicType(String gbicType) {
    if ((this.gbicType != null) && (this.gbicType.equals(gbicType)))
      return;
    // Accepted values are the three fixed constants, anything starting with cu, lw or sw, or
    // anything ending in the serial-id suffix; for example, "swl" passes and "xyz" does not.
    if ((gbicType.equals("Ethernet")) || (gbicType.equals("No_Card")) || (gbicType.equals("--")) || (gbicType.startsWith("cu")) || (gbicType.startsWith("lw")) || (gbicType.startsWith("sw")) || (gbicType.endsWith("(Serial id SFP)")))
    {
      // The serial flag is refreshed on every accepted value, so switching to "--" clears a flag
      // set by an earlier serial-id entry.
      if (gbicType.endsWith("(Serial id SFP)"))
        setSerialIdGbic(true);
      else {
        setSerialIdGbic(false);
      }
      this.gbicType = gbicType;
      this.dataChanged = true;
    }
  }

  public String getGbicType() {
    return this.gbicType;
  }

  public void setStatus(String status) {
    if ((this.status != null) && (this.status.equals(status)))
      return;
    this.status = status;
    this.dataChanged = true;
  }

  public String getStatus() {
    return this.status;
  }

  public void setPhysicalState(String physicalState) {
    if ((this.physicalState != null) && (this.physicalState.equals(physicalState)))
      return;
    this.physicalState = physicalState;
    this.dataChanged = true;
  }

  public String getPhysicalState() {
    return this.physicalState;
  }

  public int getBladeNumber() {
    return this.bladeNumber;
  }

  public int getPortNumber() {
    return this.portNumber;
  }

  public void setConnected(boolean connected) {
    if (this.connected == connected) return;
    this.connected = connected;
    this.dataChanged = true;
  }

  public boolean isConnected() {
    return this.connected;
  }

  /**
   * A disconnect whose reason code is 1 is ignored, so the port keeps showing its previous
   * connected value; every other state is copied and marks a change only if it differs.
   */
  public void modelChanged(SwitchAlertEvent e) {
    SwitchAlertModel source = (SwitchAlertModel)e.getSource();
    if ((!source.isConnected()) && (source.getDisconnectedReason() == 1)) {
      return;
    }
    setConnected(source.isConnected());
  }

  private void setSerialIdGbic(boolean serialIdGbic) {
    this.serialIdGbic = serialIdGbic;
  }

  public boolean isSerialIdGbic() {
    return this.serialIdGbic;
  }

  public void setPortSpeed(int portSpeed) {
    if (this.portSpeed == portSpeed) return;
    this.portSpeed = portSpeed;
    this.dataChanged = true;
  }

  public int getPortSpeed() {
    return this.portSpeed;
  }

  /**
   * Only the argument is checked for null; a null name skips the comparison and is stored as a
   * change.
   */
  public void setPortName(String portName) {
    if ((portName != null) && (this.portName.equals(portName)))
      return;
    this.portName = portName;
    this.dataChanged = true;
  }

  public String getPortName() {
    return this.portName;
  }

  public void setAreaID(String areaID) {
    if ((areaID != null) && (this.areaID.equals(areaID)))
      return;
    this.areaID = areaID;
    this.dataChanged = true;
  }

  public String getAreaID() {
    return this.areaID;
  }

  public void setPortIndex(String portIndex) {
    if ((portIndex != null) && (this.portIndex.equals(portIndex)))
      return;
    this.portIndex = portIndex;
    this.dataChanged = true;
  }

  public String getPortIndex() {
    return this.portIndex;
  }

  public String getDegradedPort() {
    return this.degradedPort;
  }

  public void setDegradedPort(String degradedPort) {
    if ((degradedPort != null) && (this.degradedPort.equals(degradedPort)))
      return;
    this.degradedPort = degradedPort;
    this.dataChanged = true;
  }

  public String getFwHealth() {
    return this.fwHealth;
  }

  /**
   * The two checks cover both values null and an unchanged non-null value; any other pair,
   * including null to "" or the reverse, is stored as a change.
   */
  public void setFwHealth(String fwHealth) {
    if ((this.fwHealth == null) && (fwHealth == null))
      return;
    if ((this.fwHealth != null) && (this.fwHealth.equals(fwHealth)))
      return;
    this.fwHealth = fwHealth;
    this.dataChanged = true;
  }

  public String getLicensedPort() {
    return this.licensedPort;
  }

  public void setLicensedPort(String licensedPort) {
    if ((licensedPort != null) && (this.licensedPort.equals(licensedPort)))
      return;
    this.licensedPort = licensedPort;
    this.dataChanged = true;
  }

  public int getAccessLevel() {
    return this.accessLevel;
  }

  public void setAccessLevel(int accessLevel) {
    if (this.accessLevel == accessLevel) return;
    this.accessLevel = accessLevel;
    this.dataChanged = true;
  }

  public boolean isAccessible() {
    return this.accessLevel != No_Access;
  }

  /**
   * Ordering uses the port number first; ports on different blades with the same number are
   * ordered by blade. A non-PortStatusModel argument is logged and sorts as smaller.
   */
  public int compareTo(Object o)
  {
    int result = -1;
    PortStatusModel v = null;
    try {
      v = (PortStatusModel)o;
    } catch (ClassCastException ex) {
      logger.debug("ClassCastException in Port/compareTo()", new Object[0]);
      return result;
    }
    // Port number decides first and blade number breaks ties; for example, port 5 against port 2
    // gives 3, and blade 1 against blade 2 on port 3 gives -1.
    if (v.getPortNumber() != getPortNumber())
      result = getPortNumber() - v.getPortNumber();
    else
      result = getBladeNumber() - v.getBladeNumber();
    return result;
  }

  /**
   * Delegates to the inherited clone; the transient flag and every other field take whatever that
   * copy yields.
   */
  public Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }

  public boolean isPersistentDisable() {
    return this.persistentDisable;
  }

  /**
   * Like the protocol, swap, logical WWN, user port, license, spike, trunk, VF, blade id, port id,
   * beacon and blade status setters, this stores the value without marking a change, so no event
   * follows.
   */
  public void setPersistentDisable(boolean persistentDisable) {
    this.persistentDisable = persistentDisable;
  }

  public String getProtocol() {
    return this.protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public boolean isSwapped() {
    return this.isSwapped;
  }

  public void setSwapped(boolean isSwapped) {
    this.isSwapped = isSwapped;
  }

  /**
   * Stricter than isAccessible: read-only access (1) gives false here but true there.
   */
  public boolean isControllable() {
    if (this.accessLevel == Full_Access) {
      return true;
    }
    return false;
  }

  public int getAmberLedState()
  {
    return this.amberLedState;
  }

  /**
   * Only codes 5 to 8 are accepted for the amber LED.
   */
  public void setAmberLedState(int state) {
    if (this.amberLedState == state) return;
    if ((state == 8) || (state == 7) || (state == 6) || (state == 5))
    {
      this.amberLedState = state;
      this.dataChanged = true;
    }
  }

  public int getGreenLedState() {
    return this.greenLedState;
  }

  /**
   * Only codes 0 to 3 and 8 are accepted for the green LED, the complement of the amber set apart
   * from 8.
   */
  public void setGreenLedState(int state) {
    if (this.greenLedState == state) return;
    if ((state == 8) || (state == 3) || (state == 1) || (state == 2) || (state == 0))
    {
      this.greenLedState = state;
      this.dataChanged = true;
    }
  }

  public String getLogicalPortWWN() {
    return this.logicalPortWWN;
  }

  public void setLogicalPortWWN(String logicalPortWWN) {
    this.logicalPortWWN = logicalPortWWN;
  }

  public int getUserPortNum() {
    return this.UserPortNum;
  }

  public void setUserPortNum(int userPortNum) {
    this.UserPortNum = userPortNum;
  }

  public boolean has7500UpgradeLicense() {
    return this.has7500UpgradeLicense;
  }

  public void set7500UpgradeLicense(boolean has7500UpgradeLicense) {
    this.has7500UpgradeLicense = has7500UpgradeLicense;
  }

  public boolean isSpikePortEnable() {
    return this.isFullyLoadedSpike;
  }

  public void setSpikePortEnable(boolean isFullyLoadedSpike) {
    this.isFullyLoadedSpike = isFullyLoadedSpike;
  }

  public boolean isOnlineTrunk() {
    return this.isOnlineTrunk;
  }

  public void setOnlineTrunk(boolean isOnlineTrunk) {
    this.isOnlineTrunk = isOnlineTrunk;
  }

  /**
   * Restores defaults through the setters, so the change-tracking ones mark the port dirty and the
   * event fires on the next dataChanged(ParseEvent). The link, attention, USB, amber, green and
   * link-activity LEDs, the connected flag and the untracked fields not named here keep their
   * values. fwHealth becomes "" rather than null.
   */
  public void clearPortStatusModel() {
    setUserPortNum(-1);
    setLogicalPortWWN("");
    setPortKind("");
    setLedState(LedState.SOLID_BLACK);
    setSpeedLedState(LedState.SOLID_BLACK);
    setGbicType("--");
    setStatus(this.defaultStatus);
    setPhysicalState("");
    setFwHealth("");
    setPortType("U-Port");
    setLockedPortType("G-Port");
    setEPortDisabled("0");
    setPortState("online");
    setRemoteNode("");
    setRemotePort("");
    setProtocol("");
    setPortWWN("");
    setPortSpeed(-1);
    setPortName("");
    setAreaID("");
    setPortIndex("");
    setSwapped(false);
    setLicensedPort("Yes");
    setDegradedPort("No");
    setPersistentDisable(false);
    setAccessLevel(ReadOnly_Access);
  }

  public int getVfContext() {
    return this.vfContext;
  }

  public void setVfContext(int vfContext) {
    this.vfContext = vfContext;
  }

  public void setBladeId(int bladeId) {
    this.bladeId = bladeId;
  }

  public int getBladeId() {
    return this.bladeId;
  }

  /**
   * True only for a port whose type contains the GigE marker, whose blade number is above 0, and
   * whose slot entry in the license map, split on "~", has a name containing "10". For example,
   * "A~10G" gives true and "A~B" gives false.
   */
  public boolean isGigELicenseFeature()
  {
    boolean bGigELicenseFeature = false;

    if (this == null) return bGigELicenseFeature;
    // Any exception in the lookup, including a null port type, is logged and yields false.
    try
    {
      String sPortType = getPortType();

      if (sPortType.indexOf("GigE-Port") < 0) {
        return bGigELicenseFeature;
      }
      HashMap slotLicMap = AdvSlotFactory.getInstance().getSlotLicenseMap();
      int slotId = getBladeNumber();

      if (slotId > 0)
      {
        // The map is keyed by the slot number as a decimal string, so slot 3 is looked up as "3".
        String sLicense = (String)slotLicMap.get(String.valueOf(slotId));

        if (sLicense != null)
        {
          String[] sLicenseList = sLicense.split("~");

          for (String sLicenseName : sLicenseList)
          {
            if (sLicenseName.indexOf("10") != -1)
            {
              bGigELicenseFeature = true;
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      logger.error("Error:", ex, new Object[0]);
      return false;
    }
    return bGigELicenseFeature;
  }

  /**
   * Returns true for every port regardless of its state.
   */
  public boolean isCopperPortEnable() {
    return true;
  }

  public void setPortId(String portId) {
    this.m_portId = portId;
  }

  public String getPortId() {
    return this.m_portId;
  }

  public void setPortBeaconEnabled(boolean enabled) {
    this.isPortBeaconEnabled = enabled;
  }

  public boolean isPortBeaconEnabled() {
    return this.isPortBeaconEnabled;
  }

  public void setBladeStatus(String bladeStatus) {
    this.fosBladeStatus = bladeStatus;
  }

  public String getBladeStatus() {
    return this.fosBladeStatus;
  }

  /**
   * Runs once at class load, after the color arrays above are initialized, so the map never holds
   * null values for these keys.
   */
  static
  {
    FWHEALTH_COLORS.put("Healthy", MODULE_HEALTHY_COLOR);
    FWHEALTH_COLORS.put("Marginal", MODULE_MARGINAL_COLOR);
    FWHEALTH_COLORS.put("Faulty", MODULE_FAULTY_COLOR);
  }
}
