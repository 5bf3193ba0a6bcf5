/*
 * Holds one set of FCIP QoS statistics as public fields: slot, VE port, circuit, priority and
 * instance numbers, a duration, and byte and packet counts for each direction, each beside a
 * per-30-second figure. The constructor fills slot, VE port and priority, and every other field
 * starts at 0 until a setter or updateFrom writes it. toChecksumString prints all fourteen fields
 * in a fixed order. updateFrom copies the same fourteen from another XFCIPQOSStats through its
 * getters, so the two methods cover one field set and should change together.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class XFCIPQOSStatsImpl extends DomainObject implements XFCIPQOSStats {

    public int slotNumber;
    public int VEPortNumber;
    /**
     * Not a constructor argument, so it stays 0 until setCircuitNumber or updateFrom sets it.
     */
    public int circuitNumber;
    public int priority;

    /**
     * Instance Number.
     */
    public int InstanceNumber;
    /**
     * Exposed as getDuration and setDuration and printed as Duration in the checksum string;
     * nothing in this class derives it from the counters.
     */
    public int totalDuration;
    
    /**
     * Each count is paired with a per-30-second field, and the ...BpsAvg accessors read and write
     * those per-30-second fields directly.
     */
    public long inBytes;
    public long inBytesPer30sec;
    public long inPackets;
    public long inPacketsPer30Sec;
    public long outBytes;
    public long outBytesper30sec;
    public long outPackets;
    public long outPacketsper30sec;

    /**
     * Takes only three of the identity values, so the circuit and instance numbers, the duration
     * and all counters remain 0 until they are set or updateFrom runs.
     */
    public XFCIPQOSStatsImpl(int slotNumber, int VePort, int priority) {
        super();
        this.slotNumber = slotNumber;
        this.VEPortNumber = VePort;
        this.priority = priority;
    }

    public int getCircuitNumber() {
        return circuitNumber;
    }

    public int getDuration() {
        return totalDuration;
    }

    public long getInBytes() {
        return inBytes;
    }

    /**
     * Returns the stored per-30-second value as it is; nothing here divides inBytes by
     * totalDuration, so the result is whatever setInBytesBpsAvg last stored.
     */
    public long getInBytesBpsAvg() {
        return inBytesPer30sec;
    }

    public long getInPackets() {
        return inPackets;
    }

    public long getInPacketsBpsAvg() {
        return inPacketsPer30Sec;
    }

    public int getInstance() {
        return InstanceNumber;
    }

    public long getOutBytes() {
        return outBytes;
    }

    public long getOutBytesBpsAvg() {
        return outBytesper30sec;
    }

    public long getOutPackets() {
        return outPackets;
    }

    public long getOutPacketsBpsAvg() {
        return outPacketsper30sec;
    }

    public int getPriority() {
        return priority;
    }

    public int getSlotNumber() {
        return this.slotNumber;
    }

    public int getVEPortNumber() {
        return VEPortNumber;
    }

    /**
     * The setter for VEPortNumber, spelled serVEPortNumber; updateFrom calls it by this name.
     */
    public void serVEPortNumber(int iVEPortNumber) {
        this.VEPortNumber = iVEPortNumber;
    }

    public void setCircuitNumber(int circuitNumber) {
        this.circuitNumber = circuitNumber;
    }

    public void setDuration(int duration) {
        totalDuration = duration;
    }

    public void setInBytes(long inBytes) {
        this.inBytes = inBytes;
    }

    public void setInBytesBpsAvg(long inBytesBpsAvg) {
        inBytesPer30sec = inBytesBpsAvg;
    }

    public void setInPackets(long inPackets) {
        this.inPackets = inPackets;
    }

    public void setInPacketsBpsAvg(long inPacketsBpsAvg) {
        inPacketsPer30Sec = inPacketsBpsAvg;
    }

    public void setInstance(int instance) {
        InstanceNumber = instance;
    }

    public void setOutBytes(long outBytes) {
        this.outBytes = outBytes;
    }

    public void setOutBytesBpsAvg(long outBytesBpsAvg) {
        outBytesper30sec = outBytesBpsAvg;
    }

    public void setOutPackets(long outPackets) {
        this.outPackets = outPackets;
    }

    public void setOutPacketsBpsAvg(long outPacketsBpsAvg) {
        outPacketsper30sec = outPacketsBpsAvg;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSlotNumber(int slotNumber) {
        this.slotNumber = slotNumber;
    }

    @Override
    public Object getKey() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObjectI#toChecksumString()
     */
    @Override
    public String toChecksumString() {
        // Example: slot 1, VE port 24, circuit 0, priority 2 and all else 0 give "SlotNumber=1,
        // VEPortNumber=24, CircuitNumber=0, Priority=2, Instance=0, Duration=0, InBytes=0, ..."
        // ending with "OutPacketsBpsAvg=0". Reordering or relabelling a field changes the string
        // for the same data.
        StringBuffer value = new StringBuffer();

        value.append("SlotNumber=").append(slotNumber);
        value.append(", VEPortNumber=").append(VEPortNumber);
        value.append(", CircuitNumber=").append(circuitNumber);
        value.append(", Priority=").append(priority);
        value.append(", Instance=").append(InstanceNumber);
        value.append(", Duration=").append(totalDuration);
        value.append(", InBytes=").append(inBytes);
        value.append(", InBytesBpsAvg=").append(inBytesPer30sec);
        value.append(", InPackets=").append(inPackets);
        value.append(", InPacketsBpsAvg=").append(inPacketsPer30Sec);
        value.append(", OutBytes=").append(outBytes);
        value.append(", OutBytesBpsAvg=").append(outBytesper30sec);
        value.append(", OutPackets=").append(outPackets);
        value.append(", OutPacketsBpsAvg=").append(outPacketsper30sec);
        return value.toString();
    }

    @Override
    public void updateFrom(DomainObjectI obj) {
        // The cast throws ClassCastException for any object that is not an XFCIPQOSStats. A null
        // argument passes the cast but throws NullPointerException at the first getter call.
        XFCIPQOSStats stats = (XFCIPQOSStats) obj;
        // All fourteen fields are overwritten, identity fields included, so afterwards this object
        // matches the source in every field that toChecksumString prints.
        this.setSlotNumber(stats.getSlotNumber());
        this.serVEPortNumber(stats.getVEPortNumber());
        this.setCircuitNumber(stats.getCircuitNumber());
        this.setPriority(stats.getPriority());
        this.setInstance(stats.getInstance());
        this.setDuration(stats.getDuration());
        this.setInBytes(stats.getInBytes());
        this.setInBytesBpsAvg(stats.getInBytesBpsAvg());
        this.setInPackets(stats.getInPackets());
        this.setInPacketsBpsAvg(stats.getInPacketsBpsAvg());
        this.setOutBytes(stats.getOutBytes());
        this.setOutBytesBpsAvg(stats.getOutBytesBpsAvg());
        this.setOutPackets(stats.getOutPackets());
        this.setOutPacketsBpsAvg(stats.getOutPacketsBpsAvg());
    }
}
