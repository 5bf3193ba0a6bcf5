/*
 * Holds the parsed properties of one switch, such as names, addresses, firmware, serial numbers,
 * state codes and LED states, and tells SwitchListeners when they change. Most setters raise a
 * pending-change flag only when the value differs. The parser's dataChanged callback first
 * forwards the event to the Ethernet port model; then, if the flag is up, it clears the flag and
 * posts one SwitchEvent to the Swing event thread. The model also listens to the shared
 * SwitchAlertModel and mirrors its connected state, except for a disconnection whose reason is
 * NO_LICENSE.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.i18n.ResManager;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class SwitchModel implements ParseModel, SwitchAlertListener {

    /**
     * Replaced by a fresh copy on every add or remove and never changed in place, so a fire in
     * progress keeps iterating its own snapshot.
     */
    private transient Vector switchListeners;
    /**
     * Raised by setters, then cleared and acted on by dataChanged; transient, so it deserializes
     * as false.
     */
    private transient boolean dataChanged = false;
    private String worldName;
    private String LicenseId;
    private String totalThroughput;
    private String switchName;
    private String chassisName;
    private String fcNetmask;
    private String fcIp;
    private String fcHost;
    private String etherNetmask;
    private String etherIp;
    private String etherHost;
    private String domainName;
    private String firmware;
    private String serialNo;
    private String suppSN;
    private String bayId;
    private String chassisServiceTag;
    private String role;
    private String state;
    private String beacon;
    private String etherGatewayIp;
    private long domainId;
    /**
     * -1 until setActiveCPIndex stores an index.
     */
    private int activeCP = -1; 
    // Some initialization is done in the constructor.
    private boolean connected;

    // the switch type code. This gives a broad indication about switch type.
    // May be it should be an enum defined in the bindings package
    private int switchType = 0;

    private String switchMinorType;

    // led states
    private int statusLedState = 8;
    /**
     * These defaults lie within the 0 to 8 range the LED setters accept; a powerStatus of 4 makes
     * getPowerStatus report Unmonitored until it is set.
     */
    private int powerLedState = 3;
    private int powerStatus = 4;

    public static final int UNKNOWN = 0;
    public static final int HEALTHY = 1;
    public static final int MARGINAL = 2;
    public static final int DOWN = 3;
    public static final int UNMONITORED = 4;

    /**
     * -1 is outside the state codes, so getSwitchStateDesc reports it as unknown until
     * setSwitchState runs.
     */
    private int switchState = -1;

    private String[] statesStr = { "Unknown", "Healthy", "Marginal", "Faulty", "Unmonitored" };

    private PortStatusModel ethernetPortStatusModel = new PortStatusModel(0, -1);

    private String licensedFeature;
    
public SwitchModel() {
        licensedFeature = null;
        SwitchAlertModel switchAlertModel = SwitchAlertModel.getInstance();
        ethernetPortStatusModel.setPortType("Ethernet");
        // Registration is keyed by the constructing thread. connected is copied afterwards so the
        // model starts in step with the alert model, and later changes arrive through
        // modelChanged.
        switchAlertModel.addSwitchAlertListener(this);
        connected = switchAlertModel.isConnected();
    }

    public PortStatusModel getEthernetPortStatusModel() {
        // Always returns the same instance, which is created with the model and typed as Ethernet
        // in the constructor.
        return ethernetPortStatusModel;
    }

    /**
     * A broad indication about the switch type.
     */
    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public String getSwitchMinorType() {
        return switchMinorType;
    }

    public void setSwitchMinorType(String switchMinorType) {
        if (this.switchMinorType != null && this.switchMinorType.equals(switchMinorType))
            return;
        this.switchMinorType = switchMinorType;
        dataChanged = true;
    }

    public void dataChanged(ParseEvent evt) {
        // Forwarded on every parse, whether or not this model changed, so the Ethernet port model
        // receives each parse event too.
        ethernetPortStatusModel.dataChanged(evt);

        if (dataChanged) {
            // Cleared before posting, so setter calls made after this point raise the flag again
            // for the next parse rather than being lost.
            dataChanged = false;
            javax.swing.SwingUtilities.invokeLater(new java.lang.Runnable() {
                public void run() {
                    fireModelChanged(new SwitchEvent(SwitchModel.this));
                }
            });
        }

    }

    public synchronized void addSwitchListener(SwitchListener l) {
        // The first add creates a two-slot vector; otherwise a copy is edited and swapped in.
        // Adding a listener that is already present changes nothing.
        Vector v = switchListeners == null ? new Vector(2) : (Vector) switchListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            switchListeners = v;
        }
    }

    public synchronized void removeSwitchListener(SwitchListener l) {
        // Removing an absent listener, or removing when there is no list, does nothing.
        if (switchListeners != null && switchListeners.contains(l)) {
            Vector v = (Vector) switchListeners.clone();
            v.removeElement(l);
            switchListeners = v;
        }
    }

    protected void fireModelChanged(SwitchEvent evt) {
        if (switchListeners != null) {
            // The reference is read once; a concurrent add or remove swaps in a new vector and
            // leaves this one unchanged. Listeners run on the caller's thread, which is the event
            // thread when this is reached from dataChanged.
            Vector listeners = switchListeners;
            int n = listeners.size();
            for (int i = 0; i < n; i++) {
                ((SwitchListener) listeners.elementAt(i)).modelChanged(evt);
            }
        }

    }

    public void setWorldName(String worldName) {
        // Pattern shared by the string setters: equal non-null values return early, and when the
        // stored value is null any argument, null included, marks a change.
        if (this.worldName != null && this.worldName.equals(worldName))
            return;
        this.worldName = worldName;
        dataChanged = true;
    }

    public String getWorldName() {
        return worldName;
    }

    public void setLicenseId(String LicenseId) {
        if (this.LicenseId != null && this.LicenseId.equals(LicenseId))
            return;
        this.LicenseId = LicenseId;
        dataChanged = true;
    }

    public String getLicenseId() {
        return LicenseId;
    }

    public void setTotalThroughput(String totalThroughput) {
        if (this.totalThroughput != null && this.totalThroughput.equals(totalThroughput))
            return;
        this.totalThroughput = totalThroughput;
        dataChanged = true;
    }

    public String getTotalThroughput() {
        return totalThroughput;
    }

    public void setRole(String role) {
        if (this.role != null && this.role.equals(role))
            return;
        this.role = role;
        dataChanged = true;
    }

    public String getRole() {
        return role;
    }

    public void setLicensedFeature(String licensedFeature) {
        // Unlike most setters, this does not raise dataChanged, so on its own it triggers no
        // SwitchEvent.
        this.licensedFeature = licensedFeature;
    }

    public String getLicensedFeature() {
        return licensedFeature;
    }

    public void setSwitchName(String switchName) {
        if (this.switchName != null && this.switchName.equals(switchName))
            return;
        this.switchName = switchName;
        dataChanged = true;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setState(String state) {
        if (this.state != null && this.state.equals(state))
            return;
        this.state = state;
        dataChanged = true;
    }

    public String getState() {
        return state;
    }

    public static String getSwitchStateDesc(int state) {
        // UNKNOWN and any code outside 0 to 4 share one text; for example, the initial switchState
        // of -1 falls to the default. UNMONITORED takes its text from a PortStatusModel key.
        switch (state) {
        case UNKNOWN:
            return ResManager.getString("SwitchModel.fwHealth.unknown");
        case HEALTHY:
            return ResManager.getString("SwitchModel.fwHealth.healthy");
        case MARGINAL:
            return ResManager.getString("SwitchModel.fwHealth.marginal");
        case DOWN:
            return ResManager.getString("SwitchModel.fwHealth.down");
        case UNMONITORED:
            return ResManager.getString("PortStatusModel.fwHealth.unmonitored");
        default:
            return ResManager.getString("SwitchModel.fwHealth.unknown");
        }
    }

    public void setSwitchState(int state) {
        // Raises the flag even when the state is unchanged, so the next dataChanged always fires
        // after a call.
        switchState = state;
        dataChanged = true;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setChassisName(String chassisName) {
        if (this.chassisName != null && this.chassisName.equals(chassisName))
            return;
        this.chassisName = chassisName;
        dataChanged = true;
    }

    public String getChassisName() {
        return chassisName;
    }

    public void setFirmware(String firmware) {
        if (this.firmware != null && this.firmware.equals(firmware))
            return;
        this.firmware = firmware;
        dataChanged = true;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFcNetmask(String fcNetmask) {
        if (this.fcNetmask != null && this.fcNetmask.equals(fcNetmask))
            return;
        this.fcNetmask = fcNetmask;
        dataChanged = true;
    }

    public String getFcNetmask() {
        return fcNetmask;
    }

    public void setFcIp(String fcIp) {
        if (this.fcIp != null && this.fcIp.equals(fcIp))
            return;
        this.fcIp = fcIp;
        dataChanged = true;
    }

    public String getFcIp() {
        return this.fcIp;
    }

    public void setFcHost(String fcHost) {
        if (this.fcHost != null && this.fcHost.equals(fcHost))
            return;
        this.fcHost = fcHost;
        dataChanged = true;
    }

    public String getFcHost() {
        return this.fcHost;
    }

    public void setEtherNetmask(String etherNetmask) {
        if (this.etherNetmask != null && this.etherNetmask.equals(etherNetmask))
            return;
        this.etherNetmask = etherNetmask;
        dataChanged = true;
    }

    public String getEtherNetmask() {
        return etherNetmask;
    }

    public void setEtherIp(String etherIp) {
        if (this.etherIp != null && this.etherIp.equals(etherIp))
            return;
        this.etherIp = etherIp;
        dataChanged = true;
    }

    public String getEtherIp() {
        return etherIp;
    }

    public void setEtherHost(String etherHost) {
        if (this.etherHost != null && this.etherHost.equals(etherHost))
            return;
        this.etherHost = etherHost;
        dataChanged = true;
    }

    public String getEtherHost() {
        return this.etherHost;
    }

    public void setDomainName(String domainName) {
        if (this.domainName != null && this.domainName.equals(domainName))
            return;
        this.domainName = domainName;
        dataChanged = true;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setBeacon(String beacon) {
        if (this.beacon != null && this.beacon.equals(beacon))
            return;
        this.beacon = beacon;
        dataChanged = true;
    }

    public String getBeacon() {
        return beacon;
    }

    public void setEtherGatewayIp(String etherGatewayIp) {
        if (this.etherGatewayIp != null && this.etherGatewayIp.equals(etherGatewayIp))
            return;
        this.etherGatewayIp = etherGatewayIp;
        dataChanged = true;
    }

    public String getEtherGatewayIp() {
        return this.etherGatewayIp;
    }

    public void setDomainId(long domainId) {
        // Does not raise dataChanged, so a new domain id on its own fires no event.
        this.domainId = domainId;
    }

    public long getDomainId() {
        return this.domainId;
    }

    public void setConnected(boolean conn) {
        // Only a real change raises the flag, and the event waits for the next dataChanged.
        if (connected == conn)
            return;
        this.connected = conn;
        dataChanged = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void modelChanged(SwitchAlertEvent evt) {
        // The event source must be the SwitchAlertModel, or this cast fails.
        SwitchAlertModel m = (SwitchAlertModel) evt.getSource();
        // Example: a disconnection with NO_LICENSE leaves connected as it was, a disconnection
        // with UNKNOWN sets it false, and a reconnection sets it true.
        if ((!m.isConnected()) && (m.getDisconnectedReason() == SwitchAlertModel.NO_LICENSE)) {
            return;
        }
        setConnected(m.isConnected());
    }

    /**
     * @return Returns the serial number.
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * @param serialNo
     *            The serial number to set.
     */
    public void setSerialNo(String serialNo) {
        if (this.serialNo != null && this.serialNo.equals(serialNo))
            return;
        this.serialNo = serialNo;
        dataChanged = true;
    }

    public void setSuppSN(String suppSN) {
        if (this.suppSN != null && this.suppSN.equals(suppSN))
            return;
        this.suppSN = suppSN;
        dataChanged = true;
    }

    public String getSuppSN() {
        return this.suppSN;
    }

    public void setBayId(String bayId) {
        if (this.bayId != null && this.bayId.equals(bayId))
            return;
        this.bayId = bayId;
        dataChanged = true;
    }

    public String getBayId() {
        // Null reads as NOT_AVAILABLE; otherwise the value is trimmed, so " B2 " reads as "B2".
        // The setter compares untrimmed text, so " B2" after "B2" still counts as a change.
        if (this.bayId == null) {
            return "NOT_AVAILABLE";
        }

        return this.bayId.trim();
    }

    public void setChassisServiceTag(String chassisServiceTag) {
        if (this.chassisServiceTag != null && this.chassisServiceTag.equals(chassisServiceTag))
            return;
        this.chassisServiceTag = chassisServiceTag;
        dataChanged = true;
    }

    public String getChassisServiceTag() {
        // Follows the same null and trimming rule as getBayId.
        if (this.chassisServiceTag == null) {
            return "NOT_AVAILABLE";
        }
        return this.chassisServiceTag.trim();
    }

    public void setActiveCPIndex(int aCP) {
        if (this.activeCP == aCP)
            return;
        this.activeCP = aCP;
        dataChanged = true;
    }

    public int getActiveCPIndex() {
        return this.activeCP;
    }

    public void setPowerLedState(int ledState) {
        if (this.powerLedState == ledState)
            return;

        // The accepted values are exactly 0 through 8. Anything else, such as 9 or -1, is dropped
        // silently and the old state is kept.
        if ((ledState == 8) || (ledState == 7)
                || (ledState == 6) || (ledState == 5)
                || (ledState == 3) || (ledState == 2) 
                || (ledState == 1)
                || (ledState == 0)
                || (ledState == 4))

        {
            this.powerLedState = ledState;
            dataChanged = true;
        }
    }

    public int getPowerLedState() {
        return this.powerLedState;
    }

    public String getPowerStatus() {
        String st = "Unmonitored";
        // Codes 1 to 4 map to text; any other code, such as 0 or 5, keeps the Unmonitored default.
        switch (this.powerStatus)
       {
            case 1:
                st = "Normal";
                break;
            case 2:
                st = "Warning";
                break;
            case 3:
                st = "Alert";
                break;
            case 4:
                st = "Unmonitored";
                break;
         }
        return st;
    }

    public void setPowerStatus(int powerStatus) {
        // Stores any value without raising dataChanged, so no SwitchEvent follows from this on its
        // own.
        this.powerStatus = powerStatus;
    }

    public void setStatusLedState(int ledState) {
        if (this.statusLedState == ledState)
            return;

        // Follows the same 0 to 8 rule as setPowerLedState.
        if ((ledState == 8) || (ledState == 7)
                || (ledState == 6) || (ledState == 5)
                || (ledState == 3) || (ledState == 2)
                || (ledState == 1) || (ledState == 0)
                || (ledState == 4)) {
            this.statusLedState = ledState;
            dataChanged = true;
        }
    }

    public int getStatusLedState() {
        return this.statusLedState;
    }
}
