/*
 * Holds one snapshot of IPsec counters tied to an FCIP tunnel: packets in and out, bypassed and
 * discarded packets, SA create, match, mismatch and bundle counts, and encrypt, auth and
 * unknown-protocol or algorithm failures. Every counter starts at zero and changes only through
 * its setter. toChecksumString joins all fourteen counters into one string, and updateFrom copies
 * all fourteen from another instance. The tunnel link is set by the constructor or setTunnel, and
 * updateFrom leaves it unchanged.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.fcip.FCIPTunnel;

public class IPSecTunnelStatistics extends DomainObject{
    
    /**
     * Tunnel these counters describe; null when the no-argument constructor is used and setTunnel
     * is never called.
     */
    private FCIPTunnel iFcipTunnel_t;
    
    /** Total outbound packets */
    private long totalOutPackets_t = 0;

    /** Total in packets */
    private long totalInPackets_t = 0;

    /** Out discarded packets */
    private long outDiscardPackets_t = 0;
    
    /** Out bypass Packets */
    private long outByPassPackets_t = 0;

    /** Total create SAs */
    private long totalCreateSAs_t = 0;

    /** Total Match SAs */
    private long totalMatchSAs_t = 0;

    /** Total SA bundles */
    private long totalSABundles_t = 0;

    /** Total mismatch SAs */
    private long totalMismatchSAs_t = 0;
    
    /** Out encrypt failed */
    private long outEncryptFail_t = 0;
    
    /** Out auth failed */
    private long outAuthFail_t = 0;

    /** InByPass packets */
    private long inByPassPackets_t = 0;

    /** InDiscarded packets */
    private long inDiscardPackets_t = 0;

    /** InUnknownProtocols */
    private long inUnknownProtocol_t = 0;

    /** InUnknownAlgorithm */
    private long inUnknownAlgorithm_t = 0;

    /**
     * Leaves the tunnel null and every counter at zero.
     */
    public IPSecTunnelStatistics() {
    }
    
    /**
     * Instantiates a new iPSec tunnel statistics.
     * 
     * @param tn the tn
     */
    public IPSecTunnelStatistics(FCIPTunnel tn)
    {
    	// Assigns the field through setTunnel, so the tunnel is stored in one place only.
    	setTunnel(tn);
    }
    
    /**
     * Gets the tunnel.
     * 
     * @return the tunnel
     */
    public FCIPTunnel getTunnel(){
    	return iFcipTunnel_t;
    }
    
    /**
     * Sets the tunnel.
     * 
     * @param tn the new tunnel
     */
    public void setTunnel(FCIPTunnel tn)
    {
    	this.iFcipTunnel_t = tn;
    }
    
	/**
	 * Each setter replaces the stored count with the value given, without adding to it or checking
	 * its sign, so callers pass running totals.
	 */
	public void setTotalOutPackects(long p)
	{
		this.totalOutPackets_t = p;
	}

	public void setTotalInPackets(long p)
	{
		this.totalInPackets_t = p;
	}

	public void setOutDiscardPackets(long p)
	{
		this.outDiscardPackets_t = p;
	}

	public void setOutByPassPackets(long p)
	{
		this.outByPassPackets_t = p;	}

	public void setTotalCreateSAs(long p)
	{
		this.totalCreateSAs_t = p;
	}


	public void setTotalMatchSAs(long p)
	{
		this.totalMatchSAs_t = p;
	}

	public void setTotalSABundles(long p)
	{
		this.totalSABundles_t = p;
	}

	public void setTotalMismatchSAs(long p)
	{
		this.totalMismatchSAs_t = p;	}

	public void setOutEncryptFail(long p)
	{
		this.outEncryptFail_t = p;
	}

	public void setOutAuthFail(long p)
	{
		this.outAuthFail_t = p;
	}


	public void setInByPassPackets(long p)
	{
		this.inByPassPackets_t = p;
	}

	public void setInDiscardPackets(long p)
	{
		this.inDiscardPackets_t = p;
	}

	public void setInUnknownProtocol(long p)
	{
		this.inUnknownProtocol_t = p;
	}

	public void setInUnknownAlgorithm(long p)
	{
		this.inUnknownAlgorithm_t = p;
	}

	/**
	 * Each getter returns the last value set, or zero if its setter was never called.
	 */
	public long getTotalOutPackects()
	{
		return totalOutPackets_t;
	}

	public long getTotalInPackets()
	{
		return totalInPackets_t;
	}

	 public long getOutDiscardPackets()
	 {
         return outDiscardPackets_t;
	 }
	 
	public long getOutByPassPackets()
	{
        return outByPassPackets_t;
	}

	public long getTotalCreateSAs()
	{
		return totalCreateSAs_t;
	}

	 public long getTotalMatchSAs()
	 {
         return totalMatchSAs_t;
	 }

	public long getTotalSABundles()
	{
        return totalSABundles_t;
	}

	public long getTotalMismatchSAs()
	{
        return totalMismatchSAs_t;
	}

	public long getOutEncryptFail()
	{
		return outEncryptFail_t;
	}

	 public long getOutAuthFail()
	 {
         return outAuthFail_t;
	 }

	public long getInByPassPackets()
	{
        return inByPassPackets_t;
	}

	public long getInDiscardPackets()
	 {
		return inDiscardPackets_t;
	 }

	public long getInUnknownProtocol()
	 {
        return inUnknownProtocol_t;
	 }

	public long getInUnknownAlgorithm()
	 {
	    return inUnknownAlgorithm_t;

	 }

	/**
	 * Returns the same constant for every instance, so the key does not tell one tunnel's
	 * statistics from another's.
	 */
	public Object getKey() {
		return "";
	}
    
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#toChecksumString()
     */
	public String toChecksumString() { 
        // Labels and values are appended in a fixed order, so two instances with equal counters
        // give equal strings; reordering or renaming a label changes the string even when no
        // counter changed.
        StringBuffer cs = new StringBuffer("IPSecTunnelStats: ");
         cs.append(", TotalOutPackets").append(getTotalOutPackects());
		 cs.append(", TotalInPackets").append(this.getTotalInPackets());
		 cs.append(", OutDiscardPackets").append(this.getOutDiscardPackets());
		 cs.append(", OutByPassPackets").append(this.getOutByPassPackets());
		 cs.append(", TotalCreateSAs").append(this.getTotalCreateSAs());
         cs.append(", TotalMatchSAs").append(this.getTotalMatchSAs());
         cs.append(", TotalSABundles").append(this.getTotalSABundles());
         cs.append(", TotalMismatchSAs").append(this.getTotalMismatchSAs());
         cs.append(", OutEncryptFail").append(this.getOutEncryptFail());
         cs.append(", OutAuthFail").append(this.getOutAuthFail());
         cs.append(", InByPassPackets").append(this.getInByPassPackets());
         cs.append(", inDiscardPackets").append(this.getInDiscardPackets());
         cs.append(", inUnknownProtocol").append(this.getInUnknownProtocol());
         cs.append(", inUnknownAlgorithm").append(this.getInUnknownAlgorithm());
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
		// Throws ClassCastException if other is not an IPSecTunnelStatistics.
		IPSecTunnelStatistics createdObj = (IPSecTunnelStatistics)other;
		
		// All fourteen counters are copied one by one; the order does not matter because each
		// setter touches only its own field.
		this.setInByPassPackets(createdObj.getInByPassPackets());
		this.setInDiscardPackets(createdObj.getInDiscardPackets());
		this.setInUnknownAlgorithm(createdObj.getInUnknownAlgorithm());
		this.setInUnknownProtocol(createdObj.getInUnknownProtocol());
		this.setOutAuthFail(createdObj.getOutAuthFail());
		this.setOutByPassPackets(createdObj.getOutByPassPackets());
		this.setOutDiscardPackets(createdObj.getOutDiscardPackets());
		this.setOutEncryptFail(createdObj.getOutEncryptFail());
		this.setTotalCreateSAs(createdObj.getTotalCreateSAs());
		this.setTotalInPackets(createdObj.getTotalInPackets());
		this.setTotalMatchSAs(createdObj.getTotalMatchSAs());
		this.setTotalMismatchSAs(createdObj.getTotalMismatchSAs());
		this.setTotalOutPackects(createdObj.getTotalOutPackects());
		this.setTotalSABundles(createdObj.getTotalSABundles());
	}
}
