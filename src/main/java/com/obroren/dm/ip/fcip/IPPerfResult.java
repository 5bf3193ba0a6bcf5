/*
 * Holds one IP performance sample with available and weighted bandwidth, lost packets, delay and
 * path MTU. The String constructor instead builds an error entry with the flag set and every
 * number left at zero.
 */
package com.obroren.dm.ip.fcip;

public class IPPerfResult {
	private long availableBandwidth;
	private long weightedBandwidth;
	private int lossPackets;
	private int delay;
	private int pmtu;
	
	private String errorMsg = null;
	private boolean error = false;
	
	public IPPerfResult(long bw, long wbw, int losses, int d, int pmt ){
		availableBandwidth = bw;
		weightedBandwidth = wbw;
		lossPackets = losses;
		delay = d;
		pmtu = pmt;
	}
	
	/**
	 * Unlike IPTraceRouteResult, a null message is rejected here, though setErrorMsg can still
	 * store null afterwards.
	 */
	public IPPerfResult( String error ){
		if( error == null ) throw new IllegalArgumentException("Error message cannot be null");
		errorMsg = error;
		this.error = true;
	}
	
	public long getAvailableBandwidth(){ return availableBandwidth; }
	
	/**
	 * The int parameter widens into the long field, so a value set here is limited to int range,
	 * while the constructor accepts a full long.
	 */
	public void setAvaliableBandwidth(int bw){ availableBandwidth = bw; }
	
	public int getDelay(){ return delay; }
	
	public void setDelay( int d ){ delay = d; }
	
	public int getLossPackets(){ return lossPackets; }
	
	public void setLossPackets(int lostPackets){ this.lossPackets = lostPackets; }
	
	public int getPmtu( ){ return pmtu; }
	
	public void setPmtu( int pmtu ){ this.pmtu = pmtu; }
	
	public long getWeightedBandwidth(){ return weightedBandwidth; }
	
	public void setWeightedBandwidth( int wbw ){ weightedBandwidth = wbw; }
	
	public boolean hasError(){ return this.error; }
	
	public void setError( boolean flag ){ this.error = flag; }
	
	public String getErrorMsg(){ return this.errorMsg; }
	
	public void setErrorMsg( String errorMsg ){ this.errorMsg = errorMsg; }
	
	public String toString( ){
		return "[result="+
			   "PMTU="+pmtu+
			   ", LossPct="+lossPackets+
			   ", BW="+availableBandwidth+
			   ", WBW="+weightedBandwidth+
			   ", Error="+errorMsg+
			   ", HasError="+error;
	}
}
