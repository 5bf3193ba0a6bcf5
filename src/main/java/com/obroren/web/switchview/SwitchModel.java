/*
 * Keeps the last known properties of one switch as a change-tracking model that parsing code fills
 * through setters and that notifies SwitchListener objects. Most string setters turn null into a
 * default and set the shared dataChanged flag only when the new value differs.
 * dataChanged(ParseEvent) then passes the event to the two Ethernet PortStatusModel instances and,
 * if the flag is set, clears it and fires one SwitchEvent to every registered listener, so a batch
 * of setter calls yields at most one notification per parse event. Connection state also arrives
 * from the SwitchAlertModel singleton through modelChanged(SwitchAlertEvent), which marks the flag
 * the same way. Many setters, such as the rnid, feature-flag, domain ID and offset,
 * licensed-feature, switch-type, power-status and MAPS ones, store their value without touching
 * the flag, so changing only those never notifies listeners.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Vector;

public class SwitchModel implements ParseModel, SwitchAlertListener {
    private static Logger logger = WTLoggerFactory.getLogger(SwitchModel.class);

    /** list of switch listeners contained in the model */
    private transient Vector switchListeners;

    /** Tells if the model has been changed */
    private transient boolean dataChanged = false;

    /** World Wide Node Name of the switch */
    private String worldName = "";

    private String morphedWorldName = "";

    private String LicenseId = "";

    private String totalThroughput = "";

    /** Switch name */
    private String switchName = "";

    /** Swtch to Chassis association */
    private String chassisName = "";

    /** IP netmask of the switch's FC interface */
    private String fcNetmask = "";

    /** IP address of the switch's FC interface */
    private String fcIp = "";

    /** host name of the switch's IP address */
    private String fcHost = "";

    /** IP netmask of the Ethernet interface */
    private String etherNetmask = "";

    /** IP address of the switch's Ethernet interface */
    private String etherIp = "";

    /** IPv6 address of the switch's Ethernet interface */
    private String etherIpv6 = "";

    /** IPv6 gateway address of the switch's Ethernet interface */
    private String etherGwIpv6 = "";

    /** host name of the switch's IP address */
    private String etherHost = "";

    /** domain name */
    private String domainName = "";

    /** Firmware version of the switch */
    private String firmware = "";

    /** Serial number of the switch */
    private String serialNo = "";

    /** Supplier Serial number **/
    private String suppSN = "";

    /**
     * Unlike most string fields, this one can become null because setBayId stores its argument
     * unchanged; getBayId hides that by returning "NOT_AVAILABLE".
     */
    private String bayId = "";

    /** Chassis service tag (in case of blade servers) */
    private String chassisServiceTag = "";

    /** Role of the switch */
    private String role = "";

    /** State of the switch */
    private String state = "";

    /** Beacon state */
    private String beacon = "";

    /** IP adress of the default Gateway */
    private String etherGatewayIp = "";

    /** Default Domain ID */
    private long domainId;

    /** Index of the active Control Processor unit */
    private int activeCP = -1;

    /** Tells if the switch is connected (communication is OK) */
    private boolean connected;

    /**
     * Plain int with no validation; setSwitchType writes it without marking dataChanged.
     */
    private int switchType = 0;

    /**
     * Kept as raw text and only parsed inside getDomainIdinHex, where anything that is not a valid
     * integer counts as an offset of 0.
     */
    private String domainOffset = "";

    /**
     * Set from an int code by setMapsEnabled: 1 means true, every other value false.
     */
    private boolean isMapsEnabled = false;

    private String switchMinorType = "";

    /**
     * The four LED fields start from LedState constants, but their setters accept only the codes 0
     * through 8 and ignore anything else.
     */
    private int statusLedState = LedState.SOLID_BLACK;

    private int powerLedState = LedState.SOLID_GREEN;

    private int psuLeftLedState = LedState.SOLID_BLACK;

    private int psuRightLedState = LedState.SOLID_BLACK;

    /**
     * Holds a PowerIconModel state code; getPowerStatus turns it into text and treats any unlisted
     * code as "Unmonitored".
     */
    private int powerStatus = PowerIconModel.STATE_UNMONITORED;

    /**
     * UNKNOWN through UNMONITORED are the codes that getSwitchStateDesc turns into text;
     * switchState may hold other ints, which then read as "Unknown".
     */
    public static final int UNKNOWN = 0;

    public static final int HEALTHY = 1;

    public static final int MARGINAL = 2;

    public static final int DOWN = 3;

    public static final int UNMONITORED = 4;

    /**
     * Starts at -1, outside the code range, so before the first setSwitchState call
     * getSwitchStateDesc(getSwitchState()) returns "Unknown".
     */
    private int switchState = -1;

    private boolean fmsMode = false;

    private boolean isAGEnabled = false;

    /**
     * Read through getInteropMode inside getDomainIdinHex; 0 is also the value setInteropMode
     * falls back to when parsing fails.
     */
    private int interopMode = 0;

    private String rnidType = "";

    private String rnidModel = "";

    private String rnidTag = "";

    private String rnidSequenceNum = "";

    private String rnidManufacturer = "";

    private String rnidManufacturerPlant = "";

    private boolean rnidIDIDMode = false;

    private String modelType = "";

    private boolean isBaseSwitch = false;

    private boolean isDefaultSwitch = false;

    private boolean isLFEnabled = false;

    private String[] statesStr = { "Unknown", "Healthy", "Marginal", "Faulty", "Unmonitored" };

    /**
     * Both port models are tagged "Ethernet" in the constructor and receive every ParseEvent
     * before this model decides whether to fire its own event.
     */
    private PortStatusModel ethernetPortStatusModel = new PortStatusModel(0, -1);

    private PortStatusModel serviceEthernetPortStatusModel = new PortStatusModel(0, -1);

    /*
	 * licensed features of the switch
	 */
    private String licensedFeature = null;

    /**
     * The six FCR/iSCSI/FCS flags below are filled from string codes where only the exact text "1"
     * means true.
     */
    private boolean isFCRSupported = false;

    private boolean isISCSISupported = false;

    private boolean isPrimaryFcs = false;

    private boolean isFcsEnabled = false;

    private boolean amIFCS = false;

    private boolean isFCSPresent = false;

    /**
     * The two telnet-limit flags use the opposite rule from the feature flags: only the exact text
     * "false" clears them.
     */
    private boolean isMaxTelnetSessionReachedUser = false;

    private boolean isMaxTelnetSessionReachedTotal = false;

    /**
     * Registers this instance with the SwitchAlertModel singleton so connection changes reach
     * modelChanged, and copies the current connection state straight into the field, which does
     * not mark dataChanged.
     */
    public SwitchModel() {
        SwitchAlertModel sam = SwitchAlertModel.getInstance();

        ethernetPortStatusModel.setPortType("Ethernet");
        serviceEthernetPortStatusModel.setPortType("Ethernet");
        sam.addSwitchAlertListener(this);
        connected = sam.isConnected();
    }

    public boolean isFCRFeatureSupported() {
        return isFCRSupported;
    }

    /**
     * Compares the argument with "1" exactly, so "01", " 1" or "true" all give false, and a null
     * argument throws NullPointerException because equals is called on it. The flag is not marked,
     * so no listener hears about this change.
     */
    public void setFCRFeatureSupport(String index) {
        if (index.equals(""+1))
            isFCRSupported = true;
        else
            isFCRSupported = false;
    }

    public int getInteropMode() {
        return interopMode;
    }

    /**
     * Parses the text as an int; on any failure, including null, it prints the bad value to stderr
     * and uses 0. dataChanged is set only when the result differs, e.g. "2" over the default 0
     * stores 2 and marks the flag, while "abc" over 0 changes nothing.
     */
    public void setInteropMode(String index) {
        int interoperabilityMode = 0;
        try {
            interoperabilityMode = Integer.parseInt(index);
        } catch (Exception e) {
            System.err.println("interop mode=" + index);
        }
        if (interopMode != interoperabilityMode) {
            interopMode = interoperabilityMode;
            dataChanged = true;
        }
    }

    public boolean isISCSIFeatureSupported() {
        return isISCSISupported;
    }

    /**
     * Same exact-"1" rule as setFCRFeatureSupport; the first assignment is always overwritten by
     * the if/else and the flag is not marked.
     */
    public void setISCSIFeatureSupport(String index) {
        isISCSISupported = false;
        if (index.equals("" + 1))
            isISCSISupported = true;
        else
            isISCSISupported = false;
    }

    public boolean isPrimaryFcs() {
        return isPrimaryFcs;
    }

    /**
     * Same exact-"1" rule and null behaviour as the other feature flags.
     */
    public void setPrimaryFcs(String index) {
        isPrimaryFcs = false;
        if (index.equals("" + 1))
            isPrimaryFcs = true;
        else
            isPrimaryFcs = false;
    }

    public boolean isFcsEnabled() {
        return isFcsEnabled;
    }

    /**
     * Same exact-"1" rule; a null argument throws NullPointerException.
     */
    public void setFcsEnabled(String index) {
        isFcsEnabled = false;
        if (index.equals("" + 1))
            isFcsEnabled = true;
        else
            isFcsEnabled = false;
    }

    public boolean amIFCS() {
        return amIFCS;
    }

    /**
     * Same exact-"1" rule; the result is read back through amIFCS().
     */
    public void setAmIFCS(String index) {
        amIFCS = false;
        if (index.equals("" + 1))
            amIFCS = true;
        else
            amIFCS = false;
    }

    public boolean isFCSPresent() {
        return isFCSPresent;
    }

    /**
     * Same exact-"1" rule; does not mark dataChanged.
     */
    public void setFCSPresent(String index) {
        isFCSPresent = false;
        if (index.equals("" + 1))
            isFCSPresent = true;
        else
            isFCSPresent = false;
    }

    /**
     * Only the exact lowercase "false" clears the flag; "", "FALSE" or "0" all set it to true, and
     * null throws NullPointerException.
     */
    public void setMaxTelnetForUser(String index) {
        if (index.equals("false"))
            isMaxTelnetSessionReachedUser = false;
        else
            isMaxTelnetSessionReachedUser = true;
    }

    public boolean isMaxTelnetForUserReached() {
        return isMaxTelnetSessionReachedUser;
    }

    /**
     * Same rule as setMaxTelnetForUser, applied to the total session count flag.
     */
    public void setMaxTelnetTotal(String index) {
        if (index.equals("false"))
            isMaxTelnetSessionReachedTotal = false;
        else
            isMaxTelnetSessionReachedTotal = true;
    }

    public boolean isMaxTotalTelnetReached() {
        return isMaxTelnetSessionReachedTotal;
    }

    /**
     * Returns the instance held by this model, the same one that dataChanged(ParseEvent) forwards
     * events to.
     */
    public PortStatusModel getEthernetPortStatusModel() {
        return ethernetPortStatusModel;
    }

    public PortStatusModel getServiceEthernetPortStatusModel() {
        return serviceEthernetPortStatusModel;
    }

    public int getSwitchType() {
        return switchType;
    }

    /**
     * Stores the value without marking dataChanged, so listeners are not told of a type change
     * alone.
     */
    public void setSwitchType(int st) {
        switchType = st;
    }

    public String getSwitchMinorType() {
        return switchMinorType;
    }

    /**
     * Null becomes "" first, so the field never holds null from this path; the flag is marked only
     * when the text actually differs, so re-sending the same value on every parse does not cause a
     * notification.
     */
    public void setSwitchMinorType(String minorType) {
        if (minorType == null) {
            minorType = "";
        }

        if ((switchMinorType == null) || (!switchMinorType.equals(minorType))) {
            switchMinorType = minorType;
            dataChanged = true;
        }
    }

    /**
     * Implements ParseModel.dataChanged(ParseEvent).
     * 
     * @param pEvt ParseEvent fired by the parsing code
     */
    public void dataChanged(ParseEvent pEvt) {
        // Port models are updated on every parse event, whether or not any switch property
        // changed.
        ethernetPortStatusModel.dataChanged(pEvt);
        serviceEthernetPortStatusModel.dataChanged(pEvt);

        if (dataChanged) {
            // The flag is cleared before firing so that a setter called by a listener inside
            // modelChanged marks a new change that fires on the next parse event instead of being
            // wiped out.
            dataChanged = false;
            if (this != null) {
                fireModelChanged(new SwitchEvent(this));
            }
        }
    }

    /*******************************************************************************************************************
     * 
     * Event handling
     * 
     ******************************************************************************************************************/
    /**
     * Adds a switch listener to the model. These listeners are informed when the switch has been modified.
     * 
     * @param switchListener switch listener to be added to the switch model
     */
    public synchronized void addSwitchListener(SwitchListener switchListener) {
        // Copy-on-write: the list is cloned, changed and then swapped in, so fireModelChanged can
        // walk its own reference without holding the lock. A new list starts with capacity 2.
        Vector lv = (switchListeners == null) ? new Vector(2) : (Vector) switchListeners.clone();

        // contains uses equals, so adding a listener that is already registered leaves the list
        // untouched.
        if (!lv.contains(switchListener)) {
            lv.addElement(switchListener);
            switchListeners = lv;
        }
    }

    /**
     * Removes a switch listener from the model.
     * 
     * @param switchListener switch listener to be removed from the switch model
     */
    public synchronized void removeSwitchListener(SwitchListener switchListener) {
        // Nothing to do when no list exists yet or the listener was never added.
        if ((switchListeners == null) || !switchListeners.contains(switchListener)) {
            return;
        }

        // Working on a clone means a fireModelChanged loop already running over the old Vector
        // keeps a stable size and contents.
        Vector lv = (Vector) switchListeners.clone();

        lv.removeElement(switchListener);
        switchListeners = lv;
    }

    /**
     * Informs all SwitchListeners that the switch have changed.
     * 
     * @param e SwitchEvent
     */
    protected void fireModelChanged(SwitchEvent e) {
        // Not synchronized: it reads the list reference once, and because add and remove replace
        // the Vector instead of editing it, the loop sees a fixed snapshot. A listener added
        // during firing is called from the next event; an exception from one listener stops the
        // calls to the rest.
        if (switchListeners != null) {
            Vector lv = switchListeners;
            int nl = lv.size();
            for (int i = 0; i < nl; i++) {
                ((SwitchListener) lv.elementAt(i)).modelChanged(e);
            }
        }
    }

    /**
     * Null is stored as ""; the flag is marked only when the value changes.
     */
    public void setWorldName(String aWorldName) {
        if (aWorldName == null) {
            aWorldName = "";
        }

        if ((worldName == null) || (!worldName.equals(aWorldName))) {
            worldName = aWorldName;
            dataChanged = true;
        }
    }

    public String getWorldName() {
        return worldName;
    }

    /**
     * Same null-to-empty and change-only rule as setWorldName, for the second world name field.
     */
    public void setMorphedWorldName(String aWorldName) {
        if (aWorldName == null) {
            aWorldName = "";
        }

        if ((morphedWorldName == null) || (!morphedWorldName.equals(aWorldName))) {
            morphedWorldName = aWorldName;
            dataChanged = true;
        }
    }

    public String getMorphedWorldName() {
        return morphedWorldName;
    }

    /**
     * Same null-to-empty and change-only rule; the parameter keeps its capitalised name.
     */
    public void setLicenseId(String License) {
        if (License == null) {
            License = "";
        }

        if ((LicenseId == null) || (!LicenseId.equals(License))) {
            LicenseId = License;
            dataChanged = true;
        }
        }

    public String getLicenseId() {
        return LicenseId;
    }

    /**
     * The parameter shadows the field, so this.totalThroughput is the stored value and the bare
     * name is the incoming one.
     */
    public void setTotalThroughput(String totalThroughput) {
        if (totalThroughput == null) {
            totalThroughput = "";
        }

        if ((this.totalThroughput == null) || (!this.totalThroughput.equals(totalThroughput))) {
            this.totalThroughput = totalThroughput;
            dataChanged = true;
        }

        }

    public String getTotalThroughput() {
        return totalThroughput;
    }

    /**
     * Null becomes "" and dataChanged is marked only on an actual change.
     */
    public void setRole(String brole) {
        if (brole == null)
            brole = "";
        if ((role == null) || (!role.equals(brole))) {
            role = brole;
            dataChanged = true;
        }
        }

    public String getRole() {
        return role;
        }

    /**
     * Stores the argument as given, null included, and does not mark dataChanged.
     */
    public void setLicensedFeature(String licensedFeatures) {
        licensedFeature = licensedFeatures;
    }

    public String getLicensedFeature() {
        return licensedFeature;
    }

    /**
     * Null becomes a single space, not "", so getSwitchName can return " ". A second null call
     * then finds " " equal and returns early without marking the flag.
     */
    public void setSwitchName(String swName) {
        if (swName == null) {
            swName = " ";
        }

        if (switchName.equals(swName)) {
            return;
        }

        switchName = swName;

        dataChanged = true;
    }

    public String getSwitchName() {
        return switchName;
    }

    /**
     * Sets the Switch State.
     * 
     * @param aState - switch state
     */
    public void setState(String aState) {
        // Null is stored as ""; only a differing value marks the flag.
        if (aState == null) {
            aState = "";
        }

        if ((state == null) || (!state.equals(aState))) {
            state = aState;
            dataChanged = true;
        }
    }

    /**
     * Gets the Switch State.
     * 
     * @return - switch state
     */
    public String getState() {
        return state;
    }

    /**
     * Static lookup: 0 to 4 map to their labels and any other code, including the initial -1,
     * returns "Unknown".
     */
    public static String getSwitchStateDesc(int iState) {
        switch (iState) {
        case UNKNOWN:
            return "Unknown";

        case HEALTHY:
            return "Healthy";

        case MARGINAL:
            return "Marginal";

        case DOWN:
            return "Down";

        case UNMONITORED:
            return "Unmonitored";

        default:
            return "Unknown";
        }
    }

    /**
     * Marks dataChanged on every call, even when the value is unchanged, so each call leads to a
     * SwitchEvent at the next parse event.
     */
    public void setSwitchState(int iSwitchState) {
        switchState = iSwitchState;
        dataChanged = true;
    }

    public int getSwitchState() {
        return switchState;
    }

    /**
     * Same null-to-empty and change-only rule as the other string setters.
     */
    public void setChassisName(String aChassisName) {
        if (aChassisName == null) {
            aChassisName = "";
        }

        if ((chassisName == null) || (!chassisName.equals(aChassisName))) {
            chassisName = aChassisName;
            dataChanged = true;
        }
    }

    public String getChassisName() {
        return chassisName;
    }

    /**
     * @param aFirmwareVersion - firmware version
     */
    public void setFirmware(String aFirmwareVersion) {
        // Null becomes "" so comparisons and getFirmware never see null from this path.
        if (aFirmwareVersion == null) {
            aFirmwareVersion = "";
        }

        if ((firmware == null) || (!firmware.equals(aFirmwareVersion))) {
            firmware = aFirmwareVersion;
            dataChanged = true;
        }
    }

    /**
     * @return string - firmware version
     */
    public String getFirmware() {
        return firmware;
    }

    public void setFcNetmask(String newNetmask) {
        if (newNetmask == null) {
            newNetmask = "";
        }

        if ((fcNetmask == null) || (!fcNetmask.equals(newNetmask))) {
            fcNetmask = newNetmask;
            dataChanged = true;
        }
        }

    /**
     * @return string - FC netmask
     */
    public String getFcNetmask() {
        return fcNetmask;
    }

    /**
     * @param string - switch Ip
     */
    public void setFcIp(String fcIpAddress) {
        // Null is stored as "" and only a changed address marks the flag.
        if (fcIpAddress == null) {
            fcIpAddress = "";
        }

        if ((fcIp == null) || (!fcIp.equals(fcIpAddress))) {
            fcIp = fcIpAddress;
            dataChanged = true;
        }
    }

    /**
     * @return string - switch Ip
     */
    public String getFcIp() {
        return fcIp;
    }

    /**
     * @param string - switch Host
     */
    public void setFcHost(String etherHost) {
        // The incoming value, whatever the parameter is called, is written to fcHost.
        if (etherHost == null) {
            etherHost = "";
        }

        if ((fcHost == null) || (!fcHost.equals(etherHost))) {
            fcHost = etherHost;
            dataChanged = true;
        }
    }

    /**
     * @return string - switch Host
     */
    public String getFcHost() {
        return fcHost;
    }

    /**
     * @param string - ethernet netmask
     */
    public void setEtherNetmask(String newNetmask) {
        if (newNetmask == null) {
            newNetmask = "";
        }

        if ((etherNetmask == null) || (!etherNetmask.equals(newNetmask))) {
            etherNetmask = newNetmask;
            dataChanged = true;
        }
    }

    /**
     * @return string - ethernet netmask
     */
    public String getEtherNetmask() {
        return etherNetmask;
    }

    /**
     * @param string - switch Ip
     */
    public void setEtherIp(String etherIpAddress) {
        // Null is stored as ""; unchanged input leaves dataChanged as it was.
        if (etherIpAddress == null) {
            etherIpAddress = "";
        }

        if ((etherIp == null) || (!etherIp.equals(etherIpAddress))) {
            etherIp = etherIpAddress;
            dataChanged = true;
        }
    }

    /**
     * @return string - switch Ip
     */
    public String getEtherIp() {
        return etherIp;
    }

    /**
     * @param string - switch Ipv6
     */
    public void setEtherIpv6(String etherIpAddress) {
        // Null becomes "::" rather than "", so the first null call over the initial "" counts as a
        // change and marks the flag.
        if (etherIpAddress == null) {
            etherIpAddress = "::";
        }

        if ((etherIpv6 == null) || (!etherIpv6.equals(etherIpAddress))) {

            etherIpv6 = etherIpAddress;
            dataChanged = true;
        }
    }

    /**
     * @return string - switch Ipv6
     */
    public String getEtherIpv6() {
        return etherIpv6;
    }

    /**
     * @param string - switch Io Gwv6
     */
    public void setEtherGwIpv6(String etherIpAddress) {
        // Unlike setEtherIpv6, null becomes "" here.
        if (etherIpAddress == null) {
            etherIpAddress = "";
        }

        if ((etherGwIpv6 == null) || (!etherGwIpv6.equals(etherIpAddress))) {

            etherGwIpv6 = etherIpAddress;
            dataChanged = true;
        }
        }

    /**
     * @return string - switch Io Gwv6
     */
    public String getEtherGwIpv6() {
        return etherGwIpv6;
    }

    /**
     * @param string - switch Host
     */
    public void setEtherHost(String etherHost) {
        // The parameter shadows the field; this.etherHost is the stored value being compared.
        if (etherHost == null) {
            etherHost = "";
        }

        if ((this.etherHost == null) || (!this.etherHost.equals(etherHost))) {
            this.etherHost = etherHost;
            dataChanged = true;
        }
    }

    /**
     * @return string - switch Host
     */
    public String getEtherHost() {
        return etherHost;
    }

    /**
     * @param string - Domain name
     */
    public void setDomainName(String domainName) {
        // Null is stored as "". getDomainIdinHex later parses this text as an integer.
        if (domainName == null) {
            domainName = "";
        }

        if ((this.domainName == null) || (!this.domainName.equals(domainName))) {
            this.domainName = domainName;
            dataChanged = true;
        }
    }

    /**
     * @return string - Domain name
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * @param string - beacon Led state
     */
    public void setBeacon(String beacon) {
        // Null becomes "" and only a changed beacon value marks the flag.
        if (beacon == null) {
            beacon = "";
        }

        if ((this.beacon == null) || (!this.beacon.equals(beacon))) {
            this.beacon = beacon;
            dataChanged = true;
        }
    }

    /**
     * @return string
     */
    public String getBeacon() {
        return beacon;
    }

    /**
     * @param string - currentGatewayIp
     */
    public void setEtherGatewayIp(String currentGatewayIp) {
        // Null is stored as ""; only a changed gateway marks the flag.
        if (currentGatewayIp == null) {
            currentGatewayIp = "";
        }

        if ((etherGatewayIp == null) || (!etherGatewayIp.equals(currentGatewayIp))) {
            etherGatewayIp = currentGatewayIp;
            dataChanged = true;
        }
    }

    /**
     * @return string - gateway IP
     */
    public String getEtherGatewayIp() {
        return etherGatewayIp;
    }

    /**
     * Stores the number without marking dataChanged; getDomainIdinHex reads domainName, not this
     * field.
     */
    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public long getDomainId() {
        return domainId;
    }

    /**
     * Builds a display string from the numeric text in domainName. The parameter picks the output
     * form (1: hex only, 2: decimal and hex plus an optional " / " part, anything else: the raw
     * text), while the " / " part depends on the stored mode from getInteropMode().
     */
    public String getDomainIdinHex(int interopMode) {

        // An empty domainName is returned as is, without any parsing.
        if (domainName.length() > 0) {
            String s = new String("");
            int offset = 0;
            // A non-numeric domainName throws NumberFormatException here; it is not caught.
            int source_ID = Integer.valueOf(domainName).intValue();
            if (domainName != "") {
                try {
                    // A null or non-numeric domainOffset gives NumberFormatException, caught
                    // below, so the offset becomes 0.
                    offset = Integer.valueOf(getDomainOffset()).intValue();
                } catch (NumberFormatException nfe) {
                    offset = 0;
                }
                int offsetValue = source_ID - offset;
                // Stored mode 2 with an offset other than 96 appends the ID minus the offset.
                // Example: domainName "20", offset "4": offsetValue 16, s = " / 16(0x10)", and a
                // call with parameter 2 returns "20(0x14) / 16(0x10)".
                if ((getInteropMode() == 2) && (offset != 96)) {
                    s = " / " + (offsetValue) + "(0x" + Integer.toHexString((offsetValue)).toUpperCase() + ")";
                } else if ((getInteropMode() == 2) && (offset == 96)) {
                    // With offset 96 the offset is added instead. Example: domainName "5" gives
                    // source_ID 101 and s = " / 5(0x5)", so parameter 2 returns "101(0x65) /
                    // 5(0x5)".
                    source_ID = source_ID + offset;
                    s = " / " + Integer.valueOf(domainName).intValue() + "(0x"
                                    + Integer.toHexString(Integer.valueOf(domainName).intValue()).toUpperCase() + ")";
                }
            }
            // Hex of domainName in upper case, e.g. "10" gives "(0xA)"; used only when the
            // parameter is 1.
            String str = "(0x" + Integer.toHexString(Integer.valueOf(domainName).intValue()).toUpperCase() + ")";
            if (interopMode == 1) {
                return str;
            } else if (interopMode == 2) {
                // When the stored mode is not 2, s stays "" and source_ID is the plain parsed
                // value, so "20" returns "20(0x14)".
                return source_ID + "(0x" + Integer.toHexString(Integer.valueOf(source_ID).intValue()).toUpperCase()
                                + ")" + s;
            } else {
                return domainName;
            }
        } else {
            return domainName;
        }

    }

    /**
     * Marks dataChanged only on a real transition, so repeated alerts with the same state do not
     * cause extra notifications.
     */
    public void setConnected(boolean connect) {
        if (this.connected == connect) {
            return;
        }

        this.connected = connect;
        dataChanged = true;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Connection changes only mark the flag through setConnected; listeners hear about them when
     * the next dataChanged(ParseEvent) arrives. The event source is cast to SwitchAlertModel, so
     * any other source type throws ClassCastException.
     */
    public void modelChanged(SwitchAlertEvent e) {
        SwitchAlertModel sam = (SwitchAlertModel) e.getSource();

        if (!sam.isConnected()) {
            if (sam.getDisconnectedReason() == 1) {
                // disconnect reason 1 leaves the connection state untouched
                return;
            }
        }
        // Reached on reconnect and on any disconnect whose reason is not 1.
        setConnected(sam.isConnected());
    }

    /**
     * @param string - serial number
     */
    public void setSerialNo(String aSerialNumber) {
        // Null is stored as ""; only a changed serial number marks the flag.
        if (aSerialNumber == null) {
            aSerialNumber = "";
        }

        if ((serialNo == null) || (!serialNo.equals(aSerialNumber))) {
            serialNo = aSerialNumber;
            dataChanged = true;
        }
    }

    /**
     * @return string - serial number
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * @param string - supplier serial number
     */
    public void setSuppSN(String aSupplierSerialNumber) {
        // Same null-to-empty and change-only rule for the supplier serial number.
        if (aSupplierSerialNumber == null) {
            aSupplierSerialNumber = "";
        }

        if ((suppSN == null) || (!suppSN.equals(aSupplierSerialNumber))) {
            suppSN = aSupplierSerialNumber;
            dataChanged = true;
        }
    }

    /**
     * @return string - supplier serial number
     */
    public String getSuppSN() {
        return suppSN;
    }

    /**
     * @param string - blade bay id
     */
    public void setBayId(String aBladeBayId) {
        // No null handling: a null argument over a non-null value is stored as null and marks the
        // flag.
        if ((bayId == null) || (!bayId.equals(aBladeBayId))) {
            bayId = aBladeBayId;
            dataChanged = true;
        }
    }

    /**
     * @return string - blade bay id
     */
    public String getBayId() {
        // Null or whitespace-only values read as "NOT_AVAILABLE"; otherwise the trimmed value is
        // returned, e.g. "  3 " gives "3".
        if ((bayId == null) || ("".equals(bayId.trim()))) {
            return "NOT_AVAILABLE";
        }
        return bayId.trim();
    }

    /**
     * @param string - chassis service tag
     */
    public void setChassisServiceTag(String aServiceTag) {
        // Like setBayId, stores null as given and compares only when the current value is
        // non-null.
        if ((chassisServiceTag == null) || (!chassisServiceTag.equals(aServiceTag))) {
            chassisServiceTag = aServiceTag;
            dataChanged = true;
        }
    }

    /**
     * @return string - chassis service tag
     */
    public String getChassisServiceTag() {
        // Same fallback as getBayId: blank or null gives "NOT_AVAILABLE", anything else is
        // trimmed.
        if ((chassisServiceTag == null) || ("".equals(chassisServiceTag.trim()))) {
            return "NOT_AVAILABLE";
        }
        return chassisServiceTag.trim();
    }

    /**
     * @param idx - active Control Processor index
     */
    public void setActiveCPIndex(int idx) {
        // The field starts at -1; setting the same index again returns early without marking the
        // flag.
        if (activeCP == idx) {
            return;
        }

        activeCP = idx;
        dataChanged = true;
    }

    /**
     * @return int - active Control Processor index
     */
    public int getActiveCPIndex() {
        return activeCP;
    }

    /**
     * Accepts only the codes 0 through 8; any other value, such as 9 or -1, is ignored silently
     * and leaves both the state and dataChanged untouched.
     */
    public void setPowerLedState(int iSettingVal) {
        if (powerLedState == iSettingVal) {
            return;
        }

        if ((iSettingVal == 8)
                        || ((iSettingVal == 7) || (iSettingVal == 6)
                                        || (iSettingVal == 5) || (iSettingVal == 3)
                                        || (iSettingVal == 2) || (iSettingVal == 1)
                                        || (iSettingVal == 0) || (iSettingVal == 4))) {
            powerLedState = iSettingVal;
            dataChanged = true;
        }
    }

    /**
     * Same 0 to 8 range check and change-only rule as setPowerLedState.
     */
    public void setPSULeftLedState(int iSettingVal) {
        if (psuLeftLedState == iSettingVal) {
            return;
        }

        if ((iSettingVal == 8)
                        || ((iSettingVal == 7) || (iSettingVal == 6)
                                        || (iSettingVal == 5) || (iSettingVal == 3)
                                        || (iSettingVal == 2) || (iSettingVal == 1)
                                        || (iSettingVal == 0) || (iSettingVal == 4))) {
            psuLeftLedState = iSettingVal;
            dataChanged = true;
        }
    }

    /**
     * Same 0 to 8 range check and change-only rule for the right PSU LED.
     */
    public void setPSURightLedState(int iSettingVal) {
        if (psuRightLedState == iSettingVal) {
            return;
        }

        if ((iSettingVal == 8)
                        || ((iSettingVal == 7) || (iSettingVal == 6)
                                        || (iSettingVal == 5) || (iSettingVal == 3)
                                        || (iSettingVal == 2) || (iSettingVal == 1)
                                        || (iSettingVal == 0) || (iSettingVal == 4))) {
            psuRightLedState = iSettingVal;
            dataChanged = true;
        }
    }

    public int getPowerLedState() {
        return powerLedState;
    }

    public int getPSULeftLedState() {
        return psuLeftLedState;
    }

    public int getPSURightLedState() {
        return psuRightLedState;
    }

    /**
     * No range check and no dataChanged mark; getPowerStatus decides how the code is shown.
     */
    public void setPowerStatus(int value) {
        powerStatus = value;
    }

    /**
     * Starts from "Unmonitored", so a code matching none of the four cases also reads as
     * "Unmonitored".
     */
    public String getPowerStatus() {
        String status = "Unmonitored";
        switch (powerStatus) {
        case PowerIconModel.STATE_NORMAL:
            status = "Normal";
            break;
        case PowerIconModel.STATE_WARNING:
            status = "Warning";
            break;
        case PowerIconModel.STATE_ALERT:
            status = "Alert";
            break;
        case PowerIconModel.STATE_UNMONITORED:
            status = "Unmonitored";
            break;
        }
        return status;
    }

    /**
     * Same 0 to 8 range check as the other LED setters; out-of-range input keeps the previous
     * state.
     */
    public void setStatusLedState(int iSettingVal) {
        if (statusLedState == iSettingVal) {
            return;
        }

        if ((iSettingVal == 8)
                        || ((iSettingVal == 7) || (iSettingVal == 6)
                                        || (iSettingVal == 5) || (iSettingVal == 3)
                                        || (iSettingVal == 2) || (iSettingVal == 1)
                                        || (iSettingVal == 0) || (iSettingVal == 4))) {
            statusLedState = iSettingVal;
            dataChanged = true;
        }
    }

    public int getStatusLedState() {
        return statusLedState;
    }

    /**
     * @return the fmsMode
     */
    public boolean isFmsMode() {
        return fmsMode;
    }

    /**
     * @param fmsMode the fmsMode to set
     */
    public void setFmsMode(boolean fmsMode) {
        // Plain assignment; this and the other boolean and rnid setters below do not mark
        // dataChanged, so changing them alone does not notify listeners.
        this.fmsMode = fmsMode;
    }

    /**
     * @return the isAGEnabled
     */
    public boolean isAGEnabled() {
        return isAGEnabled;
    }

    /**
     * @param isAGEnabled the isAGEnabled to set
     */
    public void setAGEnabled(boolean isAGEnabled) {
        this.isAGEnabled = isAGEnabled;
    }

    /**
     * @return the rnidIDIDMode
     */
    public boolean isRnidIDIDMode() {
        return rnidIDIDMode;
    }

    /**
     * @param rnidIDIDMode the rnidIDIDMode to set
     */
    public void setRnidIDIDMode(boolean rnidIDIDMode) {
        this.rnidIDIDMode = rnidIDIDMode;
    }

    /**
     * @return the rnidManufacturer
     */
    public String getRnidManufacturer() {
        return rnidManufacturer;
    }

    /**
     * @param rnidManufacturer the rnidManufacturer to set
     */
    public void setRnidManufacturer(String rnidManufacturer) {
        // Stores the argument as given, null included, unlike the normalising string setters
        // above.
        this.rnidManufacturer = rnidManufacturer;
    }

    /**
     * @return the rnidManufacturerPlant
     */
    public String getRnidManufacturerPlant() {
        return rnidManufacturerPlant;
    }

    /**
     * @param rnidManufacturerPlant the rnidManufacturerPlant to set
     */
    public void setRnidManufacturerPlant(String rnidManufacturerPlant) {
        this.rnidManufacturerPlant = rnidManufacturerPlant;
    }

    /**
     * @return the rnidModel
     */
    public String getRnidModel() {
        return rnidModel;
    }

    /**
     * @param rnidModel the rnidModel to set
     */
    public void setRnidModel(String rnidModel) {
        this.rnidModel = rnidModel;
    }

    /**
     * @return the rnidSequenceNum
     */
    public String getRnidSequenceNum() {
        return rnidSequenceNum;
    }

    /**
     * @param rnidSequenceNum the rnidSequenceNum to set
     */
    public void setRnidSequenceNum(String rnidSequenceNum) {
        this.rnidSequenceNum = rnidSequenceNum;
    }

    /**
     * @return the rnidTag
     */
    public String getRnidTag() {
        return rnidTag;
    }

    /**
     * @param rnidTag the rnidTag to set
     */
    public void setRnidTag(String rnidTag) {
        this.rnidTag = rnidTag;
    }

    /**
     * @return the rnidType
     */
    public String getRnidType() {
        return rnidType;
    }

    /**
     * @param rnidType the rnidType to set
     */
    public void setRnidType(String rnidType) {
        this.rnidType = rnidType;
    }

    /**
     * @return the modelType
     */
    public String getModelType() {
        return modelType;
    }

    /**
     * @param modelType the modelType to set
     */
    public void setModelType(String modelType) {
        // Plain assignment of the model type text, null included, with no change tracking.
        this.modelType = modelType;
    }

    /**
     * @return the isBaseSwitch
     */
    public boolean isBaseSwitch() {
        return isBaseSwitch;
    }

    /**
     * @param isBaseSwitch the isBaseSwitch to set
     */
    public void setBaseSwitch(boolean isBaseSwitch) {
        this.isBaseSwitch = isBaseSwitch;
    }

    /**
     * @return the isDefaultSwitch
     */
    public boolean isDefaultSwitch() {
        return isDefaultSwitch;
    }

    /**
     * @param isDefaultSwitch the isDefaultSwitch to set
     */
    public void setDefaultSwitch(boolean isDefaultSwitch) {
        this.isDefaultSwitch = isDefaultSwitch;
    }

    public boolean isLFEnabled() {
        return isLFEnabled;
    }

    public void setLFEnabled(boolean isLFEnabled) {
        this.isLFEnabled = isLFEnabled;
    }

/**
 * This function sets the Domain Offset value
 * @param domainOffset - offset value assigned to the domain.
 */
    public void setDomainOffset(String domainOffset) {
        // Stored without validation; a non-numeric value only takes effect in getDomainIdinHex,
        // where it is treated as 0.
        this.domainOffset = domainOffset;
    }

    public String getDomainOffset() {
        return domainOffset;
    }

    /**
     * Only the int 1 enables MAPS; 0, negative and any other value disable it, and dataChanged is
     * not marked.
     */
    public void setMapsEnabled(int bIsEnabled) {
        if (bIsEnabled == 1){
            isMapsEnabled = true;
        }else {
            isMapsEnabled = false;
        }

    }
    public boolean getMapsEnabled() {
        return isMapsEnabled;
    }
}
