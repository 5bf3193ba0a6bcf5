/*
 * Describes one IP ping test from a GigE port between a source and a destination address, and
 * holds its outcome. Only the slot, port number and the two addresses reach addOpParameter,
 * through the constructor and the address setters. TTL, QoS, wait time, packet size and request
 * count are stored as plain fields. Seven summary statistics start at -1 and are set together by
 * setSummaryResult, while single IPPingResult entries go into a list created by
 * initiateResultList.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.OperationalDataObject;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.List;

public class IPPing extends OperationalDataObject {
	
	private GigEPort gigePort;
	private IpAddress srcIP;
	private IpAddress destIP;
	
	private int ttl;
	private int qos;
	private int waitTime;
	private int packetSize;
	private int numberRequests;
	/**
	 * A value of -1 means the statistic has not been reported; clearSummaryResult returns all
	 * seven to -1.
	 */
	private int sentPackets = -1;
	private int receivedPackets = -1;
	private int lostPackets = -1;
	private int lostPctPackets = -1;
	private int minRTT = -1;
	private int maxRTT = -1;
	private int averageRTT = -1;
	/**
	 * Null until initiateResultList runs, so addResult, getResults and clearResults throw
	 * NullPointerException before then.
	 */
	private List<IPPingResult> results;
	
	public IPPing( final GigEPort gigePort,
				   final IpAddress srcIP, final IpAddress destIP ) 
	{
		this.gigePort = gigePort;
		this.srcIP = srcIP;
		this.destIP = destIP;
		
		// Runs after the fields are assigned because it reads them through the getters; a null
		// gigePort throws here.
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

	public int getAverageRTT() {
		return averageRTT;
	}

	public void setAverageRTT(int averageRTT) {
		this.averageRTT = averageRTT;
	}

	public int getLostPackets() {
		return lostPackets;
	}

	public void setLostPackets(int lostPackets) {
		this.lostPackets = lostPackets;
	}

	public int getLostPctPackets() {
		return lostPctPackets;
	}

	public void setLostPctPackets(int lostPctPackets) {
		this.lostPctPackets = lostPctPackets;
	}

	public int getMaxRTT() {
		return maxRTT;
	}

	public void setMaxRTT(int maxRTT) {
		this.maxRTT = maxRTT;
	}

	public int getMinRTT() {
		return minRTT;
	}

	public void setMinRTT(int minRTT) {
		this.minRTT = minRTT;
	}

	public int getNumberRequests() {
		return numberRequests;
	}

	public void setNumberRequests(int numberRequests) {
		this.numberRequests = numberRequests;
	}

	public int getReceivedPackets() {
		return receivedPackets;
	}

	public void setReceivedPackets(int receivedPackets) {
		this.receivedPackets = receivedPackets;
	}

	public int getSentPackets() {
		return sentPackets;
	}

	public void setSentPackets(int sentPackets) {
		this.sentPackets = sentPackets;
	}

	public int getTTL() {
		return ttl;
	}

	public void setTTL(int ttl) {
		this.ttl = ttl;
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

	/**
	 * Accepts only IPPingResult instances; anything else, null included, throws
	 * IllegalArgumentException.
	 */
	public void addResult(Object ob) {
		if(ob != null && ob instanceof IPPingResult)
			results.add( (IPPingResult)ob );
		else
			throw new IllegalArgumentException("Invalid argument type:"+ob);
	}
	
	public void clearResults(){ results.clear(); }
	
	/**
	 * Returns a raw-typed copy: the entries are the same objects, but adding to or removing from
	 * the copy does not change results.
	 */
	public List getResults(){
		List tmp = new ArrayList(results.size());
		tmp.addAll(results);
		return tmp;
	}
	
	/**
	 * Needs at least seven Integer values in this order: sent, received, lost, lost percent, then
	 * min, max and average RTT. A Long or any other type throws ClassCastException.
	 */
	public void setSummaryResult( Object... objs) {
		setSentPackets( ((Integer)objs[0]).intValue() );
		setReceivedPackets( ((Integer)objs[1]).intValue() );
		setLostPackets( ((Integer)objs[2]).intValue() );
		setLostPctPackets( ((Integer)objs[3]).intValue() );
		setMinRTT( ((Integer)objs[4]).intValue() );
		setMaxRTT( ((Integer)objs[5]).intValue() );
		setAverageRTT( ((Integer)objs[6]).intValue() );
	}
	
	public void clearSummaryResult(){
		setSentPackets( -1 );
		setReceivedPackets( -1 );
		setLostPackets( -1 );
		setLostPctPackets( -1 );
		setMinRTT( -1 );
		setMaxRTT( -1 );
		setAverageRTT( -1 );
	}
	
	public void setKeyOpParameters( ){
		addOpParameter("SlotNumber", getSlotNumber());
		addOpParameter("GigEPortNumber", getPortNumber());
		addOpParameter("SourceIPAddress", getSrcIP());
		addOpParameter("DestIPAddress", getDestIP());
	}
	
	protected void initiateResultList(){ results = new ArrayList<IPPingResult>(); }

}
