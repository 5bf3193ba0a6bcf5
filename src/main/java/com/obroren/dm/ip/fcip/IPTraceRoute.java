/*
 * Describes one IP traceroute from a GigE port between two addresses, and collects per-hop
 * IPTraceRouteResult entries. The constructor and the address setters pass the slot, port and
 * addresses to addOpParameter. Hop limit, first TTL, QoS, wait time and packet size are plain
 * fields that start at UNSET_VALUE. setSummaryResult and clearSummaryResult do nothing, so all
 * output is held in the result list.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.OperationalDataObject;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.List;

public class IPTraceRoute extends OperationalDataObject {
	
	/**
	 * Marks an option the caller has not set; the setters accept -1 as well, so passing it returns
	 * an option to the unset state.
	 */
	public static final int UNSET_VALUE = -1;
	
	private GigEPort gigePort;
	private IpAddress srcIP;
	private IpAddress destIP;
	
	private int maxHops = UNSET_VALUE;
	private int firstTTL = UNSET_VALUE;
	private int qos = UNSET_VALUE;
	private int waitTime = UNSET_VALUE;
	private int packetSize = UNSET_VALUE;
	
	/**
	 * Created by initiateResultList; until then addResult, getResults and clearResults fail with
	 * NullPointerException.
	 */
	private List<IPTraceRouteResult> results;
	
	public IPTraceRoute( final GigEPort gigePort,
				   final IpAddress srcIP, final IpAddress destIP ) 
	{
		this.gigePort = gigePort;
		this.srcIP = srcIP;
		this.destIP = destIP;
		
		// Reads the fields assigned just above, so it must stay after them; a null gigePort throws
		// here.
		setKeyOpParameters();
	}
	
	public int getSlotNumber() { return gigePort.getSlotNumber(); }
	public int getPortNumber() { return gigePort.getPortNumber(); }
	
	public IpAddress getDestIP() {
		return destIP;
	}

	public void setDestIP(IpAddress destIP) {
		this.destIP = destIP;
		addOpParameter("DestIPAddress", destIP);
	}

	public IpAddress getSrcIP() {
		return srcIP;
	}

	public void setSrcIP(IpAddress srcIP) {
		this.srcIP = srcIP;
		addOpParameter("SourceIPAddress", srcIP);
	}
	
	public int getFirstTTL() {
		return firstTTL;
	}

	public void setFirstTTL(int firstTTL) {
		this.firstTTL = firstTTL;
	}

	public int getMaxHops() {
		return maxHops;
	}

	public void setMaxHops(int maxHops) {
		this.maxHops = maxHops;
	}

	public int getPacketSize() {
		return packetSize;
	}

	public void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}

	public int getQos() {
		return qos;
	}

	public void setQos(int qos) {
		this.qos = qos;
	}

	public int getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}
	
	public void addResult(Object ob) {
		if(ob != null && ob instanceof IPTraceRouteResult)
			results.add( (IPTraceRouteResult)ob );
		else
			throw new IllegalArgumentException("Invalid argument type:"+ob);
	}
	
	public void clearResults(){ results.clear(); }
	
	/**
	 * Copies into a new raw-typed list, so callers can change its membership without touching the
	 * stored results.
	 */
	public List getResults(){
		List tmp = new ArrayList(results.size());
		tmp.addAll(results);
		return tmp;
	}
	
	public void setSummaryResult( Object... objs) {
		//no summary for traceroute
	}
	
	public void clearSummaryResult(){
		//not used
	}
	
	public void setKeyOpParameters( ){
		addOpParameter("SlotNumber", getSlotNumber());
		addOpParameter("GigEPortNumber", getPortNumber());
		addOpParameter("SourceIPAddress", getSrcIP());
		addOpParameter("DestIPAddress", getDestIP());
	}
	
	protected void initiateResultList(){ results = new ArrayList<IPTraceRouteResult>(); }

}
