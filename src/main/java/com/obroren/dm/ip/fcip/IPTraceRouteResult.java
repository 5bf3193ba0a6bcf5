/*
 * Records one traceroute hop: its hop number and, in the order added, each host address with its
 * round-trip time. The String constructor instead builds an error entry.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.NullArgumentException;

import java.util.ArrayList;
import java.util.List;

public class IPTraceRouteResult {
	/**
	 * Non-static inner class, so each node keeps a reference to its enclosing result; addHost
	 * fills its fields directly.
	 */
	class HopNode {
		public String ipAddress;
		public int rtt;
	}
	
	private int hopNumber;
	private final List<HopNode> nodes = new ArrayList<HopNode>();
	
	private String errorMsg = null;
	private boolean error = false;
	
	public IPTraceRouteResult( int num ){
		hopNumber = num;
	}
	
	/**
	 * Leaves hopNumber at 0 and, unlike IPPerfResult, accepts a null message.
	 */
	public IPTraceRouteResult( String err ){
		error = true;
		errorMsg = err;
	}
	
	public void addHost(String ip, int RRT){
		if( ip == null ) throw new NullArgumentException();
		HopNode hopNode = new HopNode();
		hopNode.ipAddress = ip;
		hopNode.rtt = RRT;
		nodes.add(hopNode);
	}
	
	public int getHostSize(){ return nodes.size(); }
	
	/**
	 * index must run from 0 to getHostSize() - 1; outside that range List.get throws
	 * IndexOutOfBoundsException.
	 */
	public String getHostIPAddress( int index ){
		return nodes.get(index).ipAddress;
	}
	
	public int getHostRTT( int index ){ return nodes.get(index).rtt; }
	
	public boolean hasError(){ return this.error; }
	
	public void setError( boolean flag ){ this.error = flag; }
	
	public String getErrorMsg(){ return this.errorMsg; }
	
	public void setErrorMsg( String errorMsg ){ this.errorMsg = errorMsg; }

	public int getHopNumber() {
		return hopNumber;
	}

	public void setHopNumber(int hopNumber) {
		this.hopNumber = hopNumber;
	}
	
}
