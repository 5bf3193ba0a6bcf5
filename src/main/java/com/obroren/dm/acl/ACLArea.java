/*
 * Holds display data for one switch port as an ACL area. The Port constructor copies the port's
 * fields, turning the numeric ones into strings, and toDisplayString builds the label that
 * toString also returns. The no-argument constructor instead sets the port and slot numbers to the
 * text "absent", which selects the index-only label. Whether the slot appears in the label depends
 * on setChassis, since the flag starts false and neither constructor sets it.
 */
package com.obroren.dm.acl;

import com.obroren.dm.Switch.Port;

public class ACLArea {

    private String portName;
    private String portType;
    private String portState;
    private String portNumber;
    private String portIndex;
    private String areaId;
    private String slotNumber;
    private boolean isChassis = false;
    //Trunk changes
    private boolean isTrunkAreaPresent = false;
    private boolean isIndexSameAsTrunkGroupIndex = false;

    public ACLArea(Port fmpDAtaPort) {
        // The area id comes from the port's user port number, not its port index. Adding "" gives
        // the decimal string form of each number.
        setAreaId(fmpDAtaPort.getUserPortNumber() + "");
        setPortIndex(fmpDAtaPort.getPortIndex() + "");
        setPortName(fmpDAtaPort.getPortName());
        setPortState(fmpDAtaPort.getPortState());
        setPortType(fmpDAtaPort.getPortType());
        setPortNumber(fmpDAtaPort.getPortNumber() + "");
        setSlotNumber(fmpDAtaPort.getSlotNumber() + "");
        // Both trunk flags are copied unchanged from the port and play no part in the label.
        setTAPresent(fmpDAtaPort.isTrunkAreaPresent());
        setIndexSameAsTrunkGroupIndex(fmpDAtaPort.isIndexSameAsTrunkGroupIndex());
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public String getPortType() {
        return portType;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setPortState(String portState) {
        this.portState = portState;
    }

    public String getPortState() {
        return portState;
    }

    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public void setPortIndex(String portIndex) {
        this.portIndex = portIndex;
    }

    public String getPortIndex() {
        return portIndex;
    }

    /**
     * Leaves portIndex and portName null, so the label reads "Port - index # null" until
     * setPortIndex is called.
     */
    public ACLArea() {
        setPortNumber("absent");
        setSlotNumber("absent");
    }

    public String toString() {
        return toDisplayString();
    }

    public String toDisplayString() {
        String name = "";
        // portNumber must be non-null or equals throws; both constructors set it. For an absent
        // port the label is only the index, whether or not a name is set.
        if (portNumber.equals("absent")) {
            if (portName == null || portName.length() == 0) {
                name = "Port - index # " + portIndex;
            } else {
                name = "Port - index # " + portIndex;
            }
        } else if (isChassis) {
            if (portName == null || portName.length() == 0) {
                // Example: slot 2, port 5, index 37 and no name give "Slot 2,Port 5 - index # 37".
                name = "Slot " + slotNumber +
                        ",Port " + portNumber + " - index # " + portIndex;
            } else {
                // Example: with name "db1" the chassis label becomes "Slot 2,Port 5 (db1) - index
                // # 37".
                name = "Slot " + slotNumber +
                        ",Port " + portNumber + " (" + portName + ")" + " - index # " + portIndex;
            }
        } else {
            if (portName == null || portName.length() == 0) {
                // No space is put after "Port" here: port 5, index 37 gives "Port5 - index # 37",
                // and with name "db1" gives "Port5 (db1) - index # 37".
                name = "Port" + portNumber + " - index # " + portIndex;
            } else {
                name = "Port" + portNumber + " (" + portName + ")" + " - index # " + portIndex;
            }
        }
        return name;
    }

    public void setSlotNumber(String slotNumber) {
        this.slotNumber = slotNumber;
    }

    public String getSlotNumber() {
        return slotNumber;
    }

    public void setChassis(boolean isChassis) {
        this.isChassis = isChassis;
    }

    public boolean isChassis() {
        return isChassis;
    }

    //trunkChanges
    public void setTAPresent(boolean isTrunkAreaPresent) {
        this.isTrunkAreaPresent = isTrunkAreaPresent;
    }

    public boolean isTAPresent() {
        return isTrunkAreaPresent;
    }

    public boolean isIndexSameAsTrunkGroupIndex() {
        return isIndexSameAsTrunkGroupIndex;
    }

    public void setIndexSameAsTrunkGroupIndex(boolean isIndexSameAsTrunkGroupIndex) {
        this.isIndexSameAsTrunkGroupIndex = isIndexSameAsTrunkGroupIndex;
    }
}
