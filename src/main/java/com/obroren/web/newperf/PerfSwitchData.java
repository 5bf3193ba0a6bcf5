package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.PortFactory;
import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.web.common.hc.HardwareChar;
import com.obroren.wtcommon.hc.InvalidSlotException;
import com.obroren.wtcommon.hc.InvalidUserPortException;
import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;

import java.util.ArrayList;
import java.util.HashMap;

public class PerfSwitchData implements PerfConstants {

    //the world name
    private String worldname = null;

    //the switch name
    private String switchname = null;

    //the switch IP
    private String switchetherIP = null;

    //the switch fc IP
    private String switchfcIP = null;

    //the switch version
    private String version = null;

    //the switch ethernet mask
    private String switchetherMsk = null;

    //the switch gw IP
    private String switchgwIP = null;

    //the switch domain ID
    private int domainid = 0;

    //the hardware char
    private HardwareChar switchChar = null;

    //the slots
    private int[] slots = null;

    //the populated slots
    private int[] populatedSlots = null;

    //the list contains all possible ports
    private ArrayList portList = new ArrayList();

    //the map contains slot and port list mapping
    private HashMap slotPortMap = new HashMap();

    /**
     *get the port list.
     */
    public ArrayList getPortList() {
        return this.portList;
    }

    /**
     *add a port.
     */
    public void addPort(Port port) {
        this.portList.add(port);
    }

    /**
     * Returns the slotPortMap.
     */
    public HashMap getSlotPortMap() {
        return this.slotPortMap;
    }

    /**
     * Returns the list of ports for the given slot.
     */
    public ArrayList getPortListForSlot(int value) {
        // Returns null, not an empty list, for a slot with no ports or one never set.
        Integer key = new Integer(value);
        ArrayList temp = null;
        if (slotPortMap.containsKey(key)) {
            temp = (ArrayList)slotPortMap.get(key);
        }
        return temp;
    }

    /**
     * Returns the slots.
     */
    public int[] getSlots() {
        return this.slots;
    }

    /**
     *set the slots.
     */
    public void setSlots(int[] slot_array) {
        //single slot: create the port list from the port count
        if (slot_array.length == 1) {
            // A single-element array means a non-chassis switch: ports are numbered 0 to
            // getNumPorts()-1 and appended to the existing list, while slots and the slot map are
            // left untouched, so getSlots() keeps its previous value and getValidSlotsStr() needs
            // setSlots to have stored an array at least once.
            for (int j=0; j < getNumPorts(); j++) {
                Port temp = PortFactory.getInstance().createPort(getDomainId(), j);
                portList.add(temp);
            }
            return;
        }

        // From here each entry is the port count of the slot at that index; a zero or negative
        // count gives that slot no ports and no map entry.
        this.slots = slot_array;
        int j, i;

        //clean the data
        portList.clear();
        // Both collections are rebuilt from scratch, so calling setSlots twice never duplicates
        // ports.
        slotPortMap.clear();

        for (i=0; i<=slots.length-1; i++) {
            if (slots[i] > 0) {
                //reset the list for each slot
                ArrayList tmp_list = new ArrayList();
                for (j=0; j < slots[i]; j++) {
                    // A location the hardware table rejects falls back to the in-slot index j, so
                    // two slots can then yield the same port number.
                    Port temp = PortFactory.getInstance().createPort(getDomainId(), getUserPortForSwitchLocation(new SwitchLocation(i, j)));

                    //save the port for the current slot
                    tmp_list.add(temp);

                    //save the port into portlist
                    portList.add(temp);
                }

                //save the slot
                slotPortMap.put(new Integer(i), tmp_list);
            }
        }
    }

    /**
     * Returns the populatedSlots.
     */
    public int[] getPopulatedSlots(){
        return this.populatedSlots;
    }

    /**
     *set the populatedSlots.
     */
    public void setPopulatedSlots(int[] slot_array) {
        this.populatedSlots = slot_array;
    }

    /**
     * Returns the switchChar.
     */
    public HardwareChar getSwitchChar() {
        return this.switchChar;
    }

    /**
     *set the switch char.
     */
    public void setSwitchChar(HardwareChar switchChar) {
        this.switchChar = switchChar;
    }

    /**
     * Returns the model Name.
     */
    public String getSwitchModel() {
        // Needs setSwitchChar first; with no hardware char this and the other capability lookups
        // fail.
        return switchChar.getSwType().toString();
    }

    /**
     * Returns the version.
     */
    public String getVersion() {
        return version;
    }

    /**
     *set the switch version.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the switchfcIP.
     */
    public String getSwitchfcIP() {
        return switchfcIP;
    }

    /**
     *set the switch fc IP.
     */
    public void setSwitchfcIP(String switchfcIP) {
        this.switchfcIP = switchfcIP;
    }

    /**
     * Returns the switchetherMsk.
     */
    public String getSwitchetherMsk() {
        return switchetherMsk;
    }

    /**
     *set the switch ethernet mask.
     */
    public void setSwitchetherMsk(String switchetherMsk) {
        this.switchetherMsk = switchetherMsk;
    }

    /**
     * Returns the worldname.
     */
    public String getWorldname() {
        return worldname;
    }

    /**
     *set the world name.
     */
    public void setWorldname(String worldname) {
        this.worldname = worldname;
    }

    /**
     * Returns the switchname.
     */
    public String getSwitchname() {
        return switchname;
    }

    /**
     *set the switch name.
     */
    public void setSwitchname(String switchname) {
        this.switchname = switchname;
    }

    /**
     * Returns the switchetherIP.
     */
    public String getSwitchetherIP() {
        return switchetherIP;
    }

    /**
     *set the switch ethernet IP.
     */
    public void setSwitchetherIP(String switchetherIP) {
        this.switchetherIP = switchetherIP;
    }

    /**
     * Returns the number of ports of the switch.
     */
    public int getNumPorts() {
        // The port count comes from the hardware char, so setSwitchChar must precede a single-slot
        // setSlots.
        return switchChar.getMaxPort();
    }

    /**
     * Returns the domainid.
     */
    public int getDomainId() {
        return domainid;
    }

    /**
     *set the switch domain ID.
     */
    public void setDomainId(int domainid) {
        this.domainid = domainid;
    }

    /**
     * Returns the switchgwIP.
     */
    public String getSwitchgwIP() {
        return switchgwIP;
    }

    /**
     *set the switch gw ip.
     */
    public void setSwitchgwIP(String switchgwIP) {
        this.switchgwIP = switchgwIP;
    }

    /**
     *is the switch chassis based.
     */
    public boolean isChassisBased() {
        return HardwareCapabilityImpl.getInstance().isChassisBased(this.switchChar);
    }

    /**
     *get the comma separated list of non-empty slots.
     */
    public String getValidSlotsStr() {
        String rslt = "";
        int i;
        // Example: slots {0,16,0,32} give "1,3"; all-empty slots give "".
        for (i=0; i < slots.length; i++){
            if (slots[i] != 0)
                rslt = rslt + i + ",";
        }
        if (rslt.length() > 0)
            rslt = rslt.substring(0, rslt.length() - 1);
        return rslt;
    }

    /**
     *check the slot is valid or not.
     */
    public boolean isValidSlot(int slot) {
        return HardwareCapabilityImpl.getInstance().isValidSlot(this.switchChar, slot);
    }

    /**
     *get ports per blade.
     */
    public int getPortsPerBlade() {
        return HardwareCapabilityImpl.getInstance().getPortsPerBlade(this.switchChar);
    }

    /**
     *get position
     * @return SwitchPos
     */
    public SwitchPos getPosition() {
        return HardwareCapabilityImpl.getInstance().getPosition(this.switchChar);
    }

    /**
     *get starting slot
     * @return int
     */
    public int getStartingSlot() {
        return HardwareCapabilityImpl.getInstance().getStartingSlot(this.switchChar);
    }

    /**
     *get last slot
     * @return int
     */
    public int getLastSlot() {
        return HardwareCapabilityImpl.getInstance().getLastSlot(this.switchChar);
    }

    /**
     *check the port is valid or not
     * @return boolean
     */
    public boolean isValidPort(int port){
        return HardwareCapabilityImpl.getInstance().isValidPort(this.switchChar, port);
    }

    /**
     *check use port is valid or not
     * @return boolean
     */
    public boolean isValidUserPort(HardwareChar hc,  int port){
        // The hc argument is ignored; validity is always checked against this switch's own
        // hardware char.
        return HardwareCapabilityImpl.getInstance().isValidUserPort(this.switchChar, port);
    }

    /**
     *get user ports for slot
     * @return int[]
     */
    public int[] getUserPortsForSlot(int slot) throws InvalidSlotException {
        int[] port=null;
        try {
            // Any lookup failure, including an invalid slot, is swallowed and null is returned
            // instead of the declared exception.
            port = HardwareCapabilityImpl.getInstance().getUserPortsForSlot(this.switchChar,slot);
        } catch(Exception e) {
        }
        return port;
    }

    /**
     *get number of slots
     * @return int
     */
    public int getNumSlots() {
        return HardwareCapabilityImpl.getInstance().getNumSlots(this.switchChar);
    }

    /**
     * Get a SwitchLocation for the given user port
     * @return com.obroren.web.common.hc.SwitchLocation
     */
    public SwitchLocation getSwitchLocationForUserPort(int userPort) throws InvalidUserPortException {
        return HardwareCapabilityImpl.getInstance().getSwitchLocationForUserPort(this.switchChar, userPort);
    }

    /**
     *get user port for a given SwitchLocation
     * @return user port
     */
    public int getUserPortForSwitchLocation(SwitchLocation sl) {
        int port;
        try {
            // On any lookup failure the location's own port number is used as the user port.
            port=HardwareCapabilityImpl.getInstance().getUserPortForSwitchLocation(this.switchChar, sl);
        } catch(Exception e) {
            port=sl.getPort();
        }

        return port;
    }
}
