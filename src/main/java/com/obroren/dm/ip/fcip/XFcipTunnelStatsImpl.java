/*
 * Holds one snapshot of FCIP tunnel statistics as a mutable domain object, built from a slot
 * number and VE port number and then filled in through setters. Each accessor only reads or writes
 * its own field. toChecksumString renders the values as a fixed, ordered name=value string for
 * checksums, getKey reports no key, and updateFrom overwrites this object's measurements with
 * another's while keeping its own slot and VE port. The checksum string and updateFrom cover the
 * same eighteen values beyond slot and VE port, so a value added to one list should be added to
 * the other.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class XFcipTunnelStatsImpl extends DomainObject implements XFcipTunnelStats
{
    /**
     * Slot and VE port identify the tunnel: the constructor sets them and updateFrom leaves them
     * unchanged.
     */
    private int slotNumber ;
    private int VEPortNumber ;
    private int FlowStatus;
    private int OperStatus;
    private int Flags;
    private int ConnCount;
    private int Duration;
    /**
     * Byte, packet and failover totals are long; the remaining values are int.
     */
    private long UncompressedBytes;

    private long CompressedBytes;
    /**
     * CompressionRatio and EffectiveThroughPut change only through their own setters; the checksum
     * string, updateFrom and the factory never touch them.
     */
    private int CompressionRatio;

    private int EffectiveThroughPut;
    private long FailoverCount;
    private int QoSInstance;
    private int QoSPriority;
    private long QoSInBytes;
    private int QoSInBytesBpsAvg;
    private long QoSInPackets;
    private int QoSInPacketsBpsAvg;
    private long QoSOutBytes;
    private int QoSOutBytesBpsAvg;
    private long QoSOutPackets;
    private int QoSOutPacketsBpsAvg ;

    /**
     * Every other field starts at 0 until a setter or updateFrom assigns it.
     */
    public XFcipTunnelStatsImpl(int slotNumber, int VEPortNumber) {
        this.slotNumber = slotNumber;
        this.VEPortNumber = VEPortNumber;
    }


    @Override
    public int getSlotNumber() {
        return slotNumber;
    }

    @Override
    public void setSlotNumber(int SlotNumber) {
        this.slotNumber = SlotNumber;
    }

    @Override
    public int getVEPortNumber() {
        return VEPortNumber;
    }

    @Override
    public void setVEPortNumber(int VEPortNumber) {
        this.VEPortNumber = VEPortNumber;
    }

    @Override
    public int getFlowStatus() {
        return FlowStatus;
    }

    @Override
    public void setFlowStatus(int FlowStatus) {
        this.FlowStatus = FlowStatus;
    }

    @Override
    public int getOperStatus() {
        return OperStatus;
    }

    @Override
    public void setOperStatus(int OperStatus) {
        this.OperStatus = OperStatus;
    }

    @Override
    public int getFlags() {
        return Flags;
    }

    @Override
    public void setFlags(int Flags) {
        this.Flags = Flags;
    }

    @Override
    public int getConnCount() {
        return ConnCount;
    }

    @Override
    public void setConnCount(int ConnCount) {
        this.ConnCount = ConnCount;
    }

    @Override
    public int getDuration() {
        return Duration;
    }

    @Override
    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    @Override
    public long getUncompressedBytes() {
        return UncompressedBytes;
    }

    @Override
    public void setUncompressedBytes(long UncompressedBytes) {
        this.UncompressedBytes = UncompressedBytes;
    }

    @Override
    public long getCompressedBytes() {
        return CompressedBytes;
    }

    @Override
    public void setCompressedBytes(long CompressedBytes) {
        this.CompressedBytes = CompressedBytes;
    }

    @Override
    public int getCompressionRatio() {
        return CompressionRatio;
    }

    @Override
    public void setCompressionRatio(int CompressionRatio) {
        this.CompressionRatio = CompressionRatio;
    }

    @Override
    public long getFailoverCount() {
        return FailoverCount;
    }

    @Override
    public void setFailoverCount(long FailoverCount) {
        this.FailoverCount = FailoverCount;
    }

    @Override
    public int getQoSInstance() {
        return QoSInstance;
    }

    @Override
    public void setQoSInstance(int QoSInstance) {
        this.QoSInstance = QoSInstance;
    }

    @Override
    public int getQoSPriority() {
        return QoSPriority;
    }

    @Override
    public void setQoSPriority(int QoSPriority) {
        this.QoSPriority = QoSPriority;
    }

    @Override
    public long getQoSInBytes() {
        return QoSInBytes;
    }

    @Override
    public void setQoSInBytes(long QoSInBytes) {
        this.QoSInBytes = QoSInBytes;
    }

    @Override
    public int getQoSInBytesBpsAvg() {
        return QoSInBytesBpsAvg;
    }

    @Override
    public void setQoSInBytesBpsAvg(int QoSInBytesBpsAvg) {
        this.QoSInBytesBpsAvg = QoSInBytesBpsAvg;
    }

    @Override
    public long getQoSInPackets() {
        return QoSInPackets;
    }

    @Override
    public void setQoSInPackets(long QoSInPackets) {
        this.QoSInPackets = QoSInPackets;
    }

    @Override
    public int getQoSInPacketsBpsAvg() {
        return QoSInPacketsBpsAvg;
    }

    @Override
    public void setQoSInPacketsBpsAvg(int QoSInPacketsBpsAvg) {
        this.QoSInPacketsBpsAvg = QoSInPacketsBpsAvg;
    }

    @Override
    public long getQoSOutBytes() {
        return QoSOutBytes;
    }

    @Override
    public void setQoSOutBytes(long QoSOutBytes) {
        this.QoSOutBytes = QoSOutBytes;
    }

    @Override
    public int getQoSOutBytesBpsAvg() {
        return QoSOutBytesBpsAvg;
    }

    @Override
    public void setQoSOutBytesBpsAvg(int QoSOutBytesBpsAvg) {
        this.QoSOutBytesBpsAvg = QoSOutBytesBpsAvg;
    }

    @Override
    public long getQoSOutPackets() {
        return QoSOutPackets;
    }

    @Override
    public void setQoSOutPackets(long QoSOutPackets) {
        this.QoSOutPackets = QoSOutPackets;
    }

    @Override
    public int getQoSOutPacketsBpsAvg() {
        return QoSOutPacketsBpsAvg;
    }

    @Override
    public void setQoSOutPacketsBpsAvg(int QoSOutPacketsBpsAvg) {
        this.QoSOutPacketsBpsAvg = QoSOutPacketsBpsAvg;
    }

    /**
     * Generates a string containing all the attributes of the object. Should be used only for checksum generation.
     * @return a string containing all the attribute values, formatted as comma separated pairs of names and values
     */
    public String
    toChecksumString()
    {

        // Values are appended in one fixed order, so two objects with equal values produce
        // identical text. For example, slot 1, VE port 16 and all else 0 gives "SlotNumber=1,
        // VEPortNumber=16, FlowStatus=0, ..." ending in ", QoSOutPacketsBpsAvg=0". Compression
        // ratio and effective throughput are not included, so changing only those leaves the
        // string the same.
        StringBuffer buff = new StringBuffer();
        buff.append("SlotNumber=")
            .append(slotNumber)
            .append(", VEPortNumber=")
            .append(VEPortNumber)
            .append(", FlowStatus=")
            .append(FlowStatus)
            .append(", OperStatus=")
            .append(OperStatus)
            .append(", Flags=")
            .append(Flags)
            .append(", ConnCount=")
            .append(ConnCount)
            .append(", Duration=")
            .append(Duration)
            .append(", UncompressedBytes=")
            .append(UncompressedBytes)
            .append(", CompressedBytes=")
            .append(CompressedBytes)
            .append(", FailoverCount=")
            .append(FailoverCount)
            .append(", QoSInstance=")
            .append(QoSInstance)
            .append(", QoSPriority=")
            .append(QoSPriority)
            .append(", QoSInBytes=")
            .append(QoSInBytes)
            .append(", QoSInBytesBpsAvg=")
            .append(QoSInBytesBpsAvg)
            .append(", QoSInPackets=")
            .append(QoSInPackets)
            .append(", QoSInPacketsBpsAvg=")
            .append(QoSInPacketsBpsAvg)
            .append(", QoSOutBytes=")
            .append(QoSOutBytes)
            .append(", QoSOutBytesBpsAvg=")
            .append(QoSOutBytesBpsAvg)
            .append(", QoSOutPackets=")
            .append(QoSOutPackets)
            .append(", QoSOutPacketsBpsAvg=")
            .append(QoSOutPacketsBpsAvg)
            ;

        return buff.toString();
    }

    /**
     * @return null since there is no key for statistics
     * {@inheritDoc}
     */
    public Object
    getKey()
    {
        // Slot and VE port are not offered as a key; null is returned for every instance.
        return null;
    }


    /**
     * {@inheritDoc}
     * @param newObject {@inheritDoc}
     */
    public void
    updateFrom(DomainObjectI newObject)
    {
        // newObject must implement XFcipTunnelStats or the cast throws ClassCastException; a null
        // argument passes the cast and then fails with NullPointerException on the first getter
        // call.
        XFcipTunnelStats other = (XFcipTunnelStats)newObject;
        // Copies through the setters in the checksum string's order after its first two entries;
        // slot, VE port, compression ratio and effective throughput keep this object's values.
        this.setFlowStatus( other.getFlowStatus() );
        this.setOperStatus( other.getOperStatus() );
        this.setFlags( other.getFlags() );
        this.setConnCount( other.getConnCount() );
        this.setDuration( other.getDuration() );
        this.setUncompressedBytes( other.getUncompressedBytes() );
        this.setCompressedBytes( other.getCompressedBytes() );
        this.setFailoverCount( other.getFailoverCount() );
        this.setQoSInstance( other.getQoSInstance() );
        this.setQoSPriority( other.getQoSPriority() );
        this.setQoSInBytes( other.getQoSInBytes() );
        this.setQoSInBytesBpsAvg( other.getQoSInBytesBpsAvg() );
        this.setQoSInPackets( other.getQoSInPackets() );
        this.setQoSInPacketsBpsAvg( other.getQoSInPacketsBpsAvg() );
        this.setQoSOutBytes( other.getQoSOutBytes() );
        this.setQoSOutBytesBpsAvg( other.getQoSOutBytesBpsAvg() );
        this.setQoSOutPackets( other.getQoSOutPackets() );
        this.setQoSOutPacketsBpsAvg( other.getQoSOutPacketsBpsAvg() );

    }

    /**
     * Backs both differently spelled interface accessors; the value is stored as given and never
     * derived from the byte totals.
     */
    @Override
    public int getEffectiveThrougput() {
        return EffectiveThroughPut;
    }

    @Override
    public void setEffectiveThroughput(int throughput) {
        EffectiveThroughPut = throughput;
    }
}
