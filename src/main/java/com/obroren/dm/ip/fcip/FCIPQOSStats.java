package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;

/**
 * The FCIPQOSStats interface
 */

public interface FCIPQOSStats extends DomainObjectI, Cloneable
{
    /**
     * Gets the slot number of a Blade.
     * 
     * @return int returns the slot number.
     */
    int getSlotNum();

    /**
     * Gets the GigE port number.
     * 
     * @return int returns the GigE port number.
     */
    int getGigEPortNum();

    /**
     * Gets the tunnel index.
     * 
     * @return int returns the tunnel index.
     */
    int getTunnelIndex();
    
    /**
     * Gets the total bytes transmitted the tunnel.
     * 
     * @return long returns the total bytes transmitted the tunnel.
     */
    long getBytes();

    /**
     * Sets the total bytes transmitted the tunnel.
     * 
     * @param bytes 
     */
    void setBytes(long bytes);
    
    /**
     * Gets the average Bps of the bytes transmitted.
     * 
     * @return long returns the average Bps of the bytes transmitted.
     */
    long getBytesBpsAvg();

    /**
     * Sets the average Bps of the bytes transmitted.
     * 
     * @param bytesBpsAvg 
     */
    void setBytesBpsAvg(long bytesBpsAvg);
    
    /**
     * Gets the bytes transmitted Bps lifetime average.
     * 
     * @return long returns the bytes transmitted Bps lifetime average.
     */
    long getBytesBpsLifetimeAvg();

    /**
     * Sets the bytes transmitted Bps lifetime average.
     * 
     * @param bytesBpsLifetimeAvg 
     */
    void setBytesBpsLifetimeAvg(long bytesBpsLifetimeAvg);
    
    /**
     * Gets the compressed bytes of the bytes transmitted.
     * 
     * @return long returns the compressed bytes of the bytes transmitted.
     */
    long getCompressedBytes();

    /**
     * Sets the compressed bytes of the bytes transmitted.
     * 
     * @param compressedBytes 
     */
    void setCompressedBytes(long compressedBytes);
    
    /**
     * Gets the bytes transmitted compressed Bps average.
     * 
     * @return long returns the bytes transmitted compressed Bps average.
     */
    long getCompressedBytesBpsAvg();

    /**
     * Sets the bytes transmitted compressed Bps average.
     * 
     * @param compressedBytesBpsAvg 
     */
    void setCompressedBytesBpsAvg(long compressedBytesBpsAvg);
    
    /**
     * Gets the compressed bytes transmitted Bps lifetime average.
     * 
     * @return long returns the compressed bytes transmitted Bps lifetime average.
     */
    long getCompressedBytesBpsLifetimeAvg();

    /**
     * Sets the compressed bytes transmitted Bps lifetime average.
     * 
     * @param compressedBytesBpsLifetimeAvg 
     */
    void setCompressedBytesBpsLifetimeAvg(long compressedBytesBpsLifetimeAvg);
    
    /**
     * Gets the bytes transmitted compressed ratio.
     * 
     * @return long returns the bytes transmitted compressed ratio.
     */
    long getCompressedRatio();

    /**
     * Sets the bytes transmitted compressed ratio.
     */
    void setCompressedRatio();
}
