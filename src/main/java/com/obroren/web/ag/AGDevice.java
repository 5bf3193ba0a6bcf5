/*
 * Holds one port's details as parsed by the factory and works out connected domain and area
 * numbers whenever the port ID is set. Most members are plain accessors. setPortID is the one
 * setter with side effects, and setMappedPortWWNs appends parsed tokens rather than replacing
 * them. Domain and area start at -1 and stay -1 until a port ID with a nonzero first field is
 * parsed; the table shows -1 as blank.
 */
package com.obroren.web.ag;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class AGDevice {

    /**
     * Slot and port default to -1, but the only constructor overwrites both.
     */
    private int slotNum = -1;
    private int portNum = -1;
    private String portID;
    private String portType;
    private String portName;
    private String portWWN;
    private String connectedPortWWN;
    private String connectedNodeWWN;
    private String configuredPortNums;
    private String mappedPortNums;
    /**
     * Stays null until setMappedPortWWNs is first called; each later call adds to it.
     */
    private ArrayList<String> mappedPortWWNs;
    private boolean multipleFabircFailover;
    /**
     * Both values are -1 when no connected address is known, and only calculateDomainAndArea
     * changes them.
     */
    private int domainID = -1;
    private int areaID = -1;
    private String preferredPortNumbers;
    private String groupID;
    private String groupName;
    private static Logger logger = WTLoggerFactory.getLogger(AGDevice.class);

    public AGDevice(int portNum, int slotNum) {
        this.portNum = portNum;
        this.slotNum = slotNum;
    }

    public int getSlotNumber() {
        return slotNum;
    }

    public void setSlotNumber(int slotNum) {
        this.slotNum = slotNum;
    }

    public int getPortNumber() {
        return portNum;
    }

    public void setPortNumber(int num) {
        portNum = num;
    }

    public String getPortID() {
        return portID;
    }

    public void setPortID(String portID) {
        this.portID = portID;
        // Recomputes domain and area from the new ID; there is no separate setter for them.
        calculateDomainAndArea(portID);
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPortWWN() {
        return portWWN;
    }

    public void setPortWWN(String portWWN) {
        this.portWWN = portWWN;
    }

    public String getConnectedPortWWN() {
        return connectedPortWWN;
    }

    public void setConnectedPortWWN(String remotePortWWN) {
        this.connectedPortWWN = remotePortWWN;
    }

    public String getConnectedNodeWWN() {
        return connectedNodeWWN;
    }

    public void setConnectedNodeWWN(String connectedNodeWWN) {
        this.connectedNodeWWN = connectedNodeWWN;
    }

    public String getMappedPortNumbers() {
        return mappedPortNums;
    }

    public void setMappedPortNumbers(String mappedPortNums) {
        // Null is stored as an empty string, so this setter never leaves the mapped numbers null.
        if (mappedPortNums == null) {
            mappedPortNums = "";
        }
        this.mappedPortNums = mappedPortNums;
    }

    public String getConfiguredPortNumbers() {
        return configuredPortNums;
    }

    public void setConfiguredPortNumbers(String configPortNums) {
        configuredPortNums = configPortNums;
    }

    public ArrayList getMappedPortWWNs() {
        return this.mappedPortWWNs;
    }

    
    /**
     * Adds a set of mapped port wwns to mappedportwwns.
     * @param mappedPortWWNs comma separated list of mappeded port wwns.
     */
    public void setMappedPortWWNs(String mappedPortWWNs) {
        // The list is created lazily and later calls keep earlier entries, so calling twice with
        // "a,b" gives four entries, duplicates included.
        if (this.mappedPortWWNs == null) {
            this.mappedPortWWNs = new ArrayList<String>();
        }
        // StringTokenizer skips empty tokens, so "a,,b" adds only "a" and "b".
        StringTokenizer st = new StringTokenizer(mappedPortWWNs, ",");
        while (st.hasMoreTokens()) {
            this.mappedPortWWNs.add(st.nextToken());
        }
    }

    public boolean isMultipleFabricFailover() {
        return multipleFabircFailover;
    }

    public void setIsMultipleFabricFailover(boolean isMultipleFailover) {
        this.multipleFabircFailover = isMultipleFailover;
    }

    public int getConnectedDomainID() {
        return this.domainID;
    }

    public int getConnectedAreaID() {
        return this.areaID;
    }

    private void calculateDomainAndArea(String portId) {
        try {
            // Only the part before the first comma is tested for zero, but the substrings below
            // are taken from the start of the whole ID.
            String firstValue = portId.split(",")[0];

            // An all-zero first field means no connected address, so both values reset to -1.
            if (Integer.parseInt(firstValue, 16) == 0) {
                domainID = -1;
                areaID = -1;
            } else {
                // Hex characters 0-1 give the domain and characters 2-3 give the area.
                String domainIdHexValue = portId.substring(0, 2);
                String areaIdHexValue = portId.substring(2, 4);

                domainID = Integer.parseInt(domainIdHexValue, 16);
                areaID = Integer.parseInt(areaIdHexValue, 16);

                // When the fifth hex digit is 8 and the area is above 127, the area is raised by
                // 120 or 136, depending on its remainder in blocks of 16 above 128. Example:
                // "0A9880" gives domain 10 and area 152; (152-128)%16 is 8, which is above 7, so
                // the area becomes 272. With area 0x82 (130) the remainder is 2, so the area
                // becomes 266.
                if (Integer.parseInt(firstValue.substring(4, 5), 16) == 8
                        && areaID > 127) {
                    if ((areaID - 128) % 16 > 7) {
                        areaID += 120;
                    } else {
                        areaID += 136;
                    }
                }
            }
        } catch (NumberFormatException nfe) {
            // A non-hex ID is logged here. Any field not yet reassigned keeps its earlier value.
            logger.error("NumberFormatException occured", nfe);
        } catch (Exception e) {
            // Catches other failures, such as a null ID or one too short for the substrings.
            // Nothing is rethrown, so setPortID never fails.
            logger.error("Error occured", e);
        }
    }

    public String getGroupID() {
        return this.groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPreferredPortNumbers() {
        return this.preferredPortNumbers;
    }

    public void setPreferredPortNumbers(String preferredPortNumbers) {
        this.preferredPortNumbers = preferredPortNumbers;
    }
}
