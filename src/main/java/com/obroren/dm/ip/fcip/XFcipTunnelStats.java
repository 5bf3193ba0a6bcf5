/*
 * Declares the contract for one record of FCIP tunnel statistics as a domain object. A record
 * carries a slot number and VE port number, status and flag codes, connection, duration and
 * failover counts, compressed and uncompressed byte totals, and per-QoS byte and packet counters
 * with their averages. Every value is a plain read/write pair and no method computes or checks
 * anything, so callers keep related values consistent.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;

public interface XFcipTunnelStats extends DomainObjectI, Cloneable {

    /**
     * Slot and VE port are the two values the factory requires from a DTO before it builds an
     * instance; all other values are filled in afterward.
     */
    public int getSlotNumber() ;

    public void setSlotNumber(int SlotNumber) ;


    public int getVEPortNumber() ;

    public void setVEPortNumber(int VEPortNumber) ;


    public int getFlowStatus() ;

    public void setFlowStatus(int FlowStatus) ;


    public int getOperStatus() ;

    public void setOperStatus(int OperStatus) ;


    public int getFlags() ;

    public void setFlags(int Flags) ;


    public int getConnCount() ;

    public void setConnCount(int ConnCount) ;


    public int getDuration() ;

    public void setDuration(int Duration) ;


    public long getUncompressedBytes() ;

    public void setUncompressedBytes(long UncompressedBytes) ;

    /**
     * The getter and setter names differ in spelling, so implementations must override both
     * exactly as written.
     */
    public int getEffectiveThrougput();

    public void setEffectiveThroughput(int throughput);



    public int getCompressionRatio() ;

    public void setCompressionRatio(int CompressionRatio) ;

    public long getCompressedBytes() ;

    public void setCompressedBytes(long CompressedBytes) ;


    public long getFailoverCount() ;

    public void setFailoverCount(long FailoverCount) ;


    public int getQoSInstance() ;

    public void setQoSInstance(int QoSInstance) ;


    public int getQoSPriority() ;

    public void setQoSPriority(int QoSPriority) ;


    /**
     * Byte and packet totals are long, while their averages are int.
     */
    public long getQoSInBytes() ;

    public void setQoSInBytes(long QoSInBytes) ;


    public int getQoSInBytesBpsAvg() ;

    public void setQoSInBytesBpsAvg(int QoSInBytesBpsAvg) ;


    public long getQoSInPackets() ;

    public void setQoSInPackets(long QoSInPackets) ;


    public int getQoSInPacketsBpsAvg() ;

    public void setQoSInPacketsBpsAvg(int QoSInPacketsBpsAvg) ;


    public long getQoSOutBytes() ;

    public void setQoSOutBytes(long QoSOutBytes) ;


    public int getQoSOutBytesBpsAvg() ;

    public void setQoSOutBytesBpsAvg(int QoSOutBytesBpsAvg) ;


    public long getQoSOutPackets() ;

    public void setQoSOutPackets(long QoSOutPackets) ;


    public int getQoSOutPacketsBpsAvg() ;

    public void setQoSOutPacketsBpsAvg(int QoSOutPacketsBpsAvg) ;

}
