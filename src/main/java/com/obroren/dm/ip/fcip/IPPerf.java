/*
 * Holds the settings and the collected output of one IP performance test on a GigE port and
 * tunnel. Each setting is passed to the inherited addOpParameter under a fixed key. The
 * constructor stores the port, tunnel, addresses and direction, then setKeyOpParameters passes the
 * slot, port, index, addresses and "S"/"R" mode; each later setter updates its field and passes
 * its own key. Summary totals start at -1 and are filled by setSummaryResult and reset by
 * clearSummaryResult. Per-poll IPPerfResult entries go into a list that exists only after
 * initiateResultList runs.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.OperationalDataObject;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.List;

public class IPPerf extends OperationalDataObject {
	/**
	 * Clear-mode codes taken by setClearMode; only 1 and 2 lead to an addOpParameter call for
	 * "Mode".
	 */
	public static final int ClearMode_None = 0;
	public static final int ClearMode_AbortWT = 1;//abort with trap
	public static final int ClearMode_ClearAll = 2;//clear all
	
	/**
	 * Values passed under the "Mode" key: S or R come from the send flag, A or C from
	 * setClearMode.
	 */
	public static final String Op_SenderMode = "S";
	public static final String Op_ReceiverMode = "R";
	public static final String Op_AbortMode = "A";
	public static final String Op_ClearMode = "C";
	
	private GigEPort gigePort;
	private int tunnelId;
	private IpAddress srcIP;
	private IpAddress destIP;
	private int bandWidth;
	private int bufferSize;
	/**
	 * The 120 s run time and 10 s poll interval defaults are only field values; they reach
	 * addOpParameter only when their setters are called.
	 */
	private int durationInSecond = 120; //2 minutes
	private int pollIntervalInSecond = 10;
	private boolean sendMode = true;
	private int clearMode = ClearMode_None;
	private int tcpPort;
	
	/**
	 * A value of -1 in these totals means no summary has been set; clearSummaryResult puts it
	 * back.
	 */
	private int totalLosses = -1;
	private long totalPacketsOut = -1L;
	private long totalBytesOut = -1L;
	/**
	 * Null until initiateResultList runs, and addResult, getResults and clearResults all
	 * dereference it, so they throw NullPointerException before then.
	 */
	private List<IPPerfResult> results;
	
	public IPPerf( final GigEPort gigePort, final int tunnelId,
				   final IpAddress srcIP, final IpAddress destIP,
				   final boolean sendMode ) 
	{
		this.gigePort = gigePort;
		this.tunnelId = tunnelId;
		this.srcIP = srcIP;
		this.destIP = destIP;
		this.sendMode = sendMode;
		
		// Must come after the field assignments, because it reads them back through the getters; a
		// null gigePort throws here through getSlotNumber.
		setKeyOpParameters();
	}
	
	public int getSlotNumber() { return gigePort.getSlotNumber(); }
	public int getPortNumber() { return gigePort.getPortNumber(); }
	
	public int getBandWidth() {
		return bandWidth;
	}

	public void setBandWidth(int bandWidth) {
		this.bandWidth = bandWidth;
		addOpParameter("CommittedBW", bandWidth);
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
		addOpParameter("BufferSize", bufferSize);
	}

	public IpAddress getDestIP() {
		return destIP;
	}

	public void setDestIP(IpAddress destIP) {
		this.destIP = destIP;
		addOpParameter("DestIPAddress", destIP);
	}

	public int getDurationInSecond() {
		return durationInSecond;
	}

	public void setDurationInSecond(int durationInSecond) {
		this.durationInSecond = durationInSecond;
		addOpParameter("RunDuration", durationInSecond);
	}

	public int getPollIntervalInSecond() {
		return pollIntervalInSecond;
	}

	public void setPollIntervalInSecond(int pollIntervalInSecond) {
		this.pollIntervalInSecond = pollIntervalInSecond;
		addOpParameter("PollInterval", pollIntervalInSecond);
	}

	/**
	 * Writes the same field and the same key as setTcpPort.
	 */
	public void setRemotePort( int value ){
		tcpPort = value;
		addOpParameter("RemoteListenerPort", value);
	}
	
	public boolean isSendMode() {
		return sendMode;
	}

	public void setSendMode(boolean sendMode) {
		this.sendMode = sendMode;
		// Stored as the "S" or "R" code, as the constructor also does under the same "Mode" key.
		addOpParameter("Mode", this.sendMode ? Op_SenderMode : Op_ReceiverMode);
	}

	public IpAddress getSrcIP() {
		return srcIP;
	}

	public void setSrcIP(IpAddress srcIP) {
		this.srcIP = srcIP;
		addOpParameter("SourceIPAddress", srcIP);
	}

	public int getTunnelId() {
		return tunnelId;
	}

	public void setTunnelId(int tunnelId) {
		this.tunnelId = tunnelId;
		addOpParameter("Index", tunnelId);
	}
	
	public void setTcpPort( int port ){
		this.tcpPort = port;
		addOpParameter("RemoteListenerPort", port);
	}
	
	public int getTcpPort() { return tcpPort; }

	public long getTotalBytesOut() {
		return totalBytesOut;
	}

	public void setTotalBytesOut(long totalBytesOut) {
		this.totalBytesOut = totalBytesOut;
	}

	public int getTotalLosses() {
		return totalLosses;
	}

	public void setTotalLosses(int totalLosses) {
		this.totalLosses = totalLosses;
	}

	public long getTotalPacketsOut() {
		return totalPacketsOut;
	}

	public void setTotalPacketsOut(long totalPacketsOut) {
		this.totalPacketsOut = totalPacketsOut;
	}

	/**
	 * Expects at least three values in fixed order: an Integer loss count, then Long packet and
	 * byte totals. Any other type throws ClassCastException, and fewer values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setSummaryResult( Object... obs) {
		setTotalLosses( ((Integer)obs[0]).intValue() );
		setTotalPacketsOut( ((Long)obs[1]).longValue() );
		setTotalBytesOut( ((Long)obs[2]).longValue() );
	}
	
	public void clearSummaryResult(){
		setTotalLosses( -1 );
		setTotalPacketsOut( -1L );
		setTotalBytesOut( -1L );
	}
	
	/**
	 * Values above ClearMode_ClearAll fall back to ClearMode_None.
	 * 
	 * @see IPPerf#ClearMode_AbortWT 
	 * @see IPPerf#ClearMode_ClearAll
	 */
	public void setClearMode( int cmode ){
		// Only values above 2 are remapped, so 5 becomes 0, while a negative value is stored as
		// given. Mode 0 makes no addOpParameter call.
		if( cmode > ClearMode_ClearAll ) cmode = ClearMode_None;
		this.clearMode = cmode;
		if( this.clearMode == ClearMode_AbortWT )//abort ipperf
			addOpParameter("Mode", Op_AbortMode);
		else if( this.clearMode == ClearMode_ClearAll )//clear ipperf
			addOpParameter("Mode", Op_ClearMode);
	}
	
	public int getClearMode(){ return this.clearMode; }
	
	public void setKeyOpParameters( ){
		addOpParameter("SlotNumber", getSlotNumber());
		addOpParameter("GigEPortNumber", getPortNumber());
		addOpParameter("Index", getTunnelId());
		addOpParameter("SourceIPAddress", getSrcIP());
		addOpParameter("DestIPAddress", getDestIP());
		// Passes the same "S"/"R" code that setSendMode uses.
		addOpParameter("Mode", isSendMode() ? Op_SenderMode : Op_ReceiverMode);
	}
	
	protected void initiateResultList(){ results = new ArrayList<IPPerfResult>(); }
	
	public void addResult(Object ob) {
		if(ob != null && ob instanceof IPPerfResult)
			results.add( (IPPerfResult)ob );
		else
			throw new IllegalArgumentException("Invalid argument type:"+ob);
	}
	
	/**
	 * Returns a new list holding the same elements, so adding to or removing from it leaves the
	 * stored list unchanged.
	 */
	public List<IPPerfResult> getResults(){ 
		List<IPPerfResult> tmp = new ArrayList<IPPerfResult>(results.size());
		tmp.addAll( results );
		return tmp; 
	}
	
	public void clearResults(){ results.clear(); }

	public String toString(){
		return 
		"[IPPerf="+
		"Results="+results;
	}
}
