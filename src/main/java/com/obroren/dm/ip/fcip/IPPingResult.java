package com.obroren.dm.ip.fcip;

/**
 * One IP ping reply (the replying address, the bytes, the round trip time and the TTL), or an
 * error.
 */
public class IPPingResult {
	private String replyFrom;
	private int numBytes;
	private int rtt;
	private int ttl;
	
	private String errorMsg = null;
	private boolean error = false;
	
	/**
	 * A reply result keeps error false and errorMsg null.
	 */
	public IPPingResult(String from, int bytes, int rtt, int ttl){
		replyFrom = from;
		numBytes = bytes;
		this.rtt = rtt;
		this.ttl = ttl;
	}
	
	/**
	 * An error result leaves replyFrom null and the numbers 0. Read them only when isError is
	 * false.
	 */
	public IPPingResult( String err ){
		error = true;
		errorMsg = err;
	}
	
	public String getReplyFrom(){ return replyFrom; }
	
	public int getNumBytes(){ return numBytes; }
	
	public int getRtt(){ return rtt; }
	
	public int getTtl(){ return ttl; }
	
	public boolean isError(){ return error; }
	
	public String getErrorMsg(){ return errorMsg; }
}
