/*
 * Holds the negotiated iSCSI session settings for one port, identified by the slot and port
 * numbers given at construction. Setters and updateFrom change only the seven session settings, so
 * the slot and port identity stays fixed for the object's lifetime. getKey exposes that identity.
 * toChecksumString covers only the settings, so objects for different ports with equal settings
 * give equal strings.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class ISCSIProperties extends DomainObject {

	/**
	 * The integer settings use -1 to mean not yet set, and the booleans default to false.
	 */
	private int noOfISCSISessions;
	private int errorRecoveryLevel;
	private int tcpConnections;
	private boolean headerDigest;
	private boolean dataDigest;
	private boolean immediateData;
	private int firstBurstLength;
	private int portNumber;
	private int slotNumber;

	/**
	 * The throws clause makes every caller handle or declare Exception, even though this body
	 * throws nothing.
	 */
	public ISCSIProperties(int slotNumber, int portNumber)throws Exception  {

		noOfISCSISessions = -1;
		errorRecoveryLevel = -1;
		tcpConnections = -1;
		headerDigest = false;
		dataDigest = false;
		immediateData = false;
		firstBurstLength = -1;
		// The -1 assignments are overwritten two lines later, so slot and port always end up as
		// the arguments.
		this.portNumber = -1;
		this.slotNumber = -1;
		this.slotNumber = slotNumber;
		this.portNumber = portNumber;
	}
	
	public boolean isDataDigestEnabled() {
		return dataDigest;
	}

	public void setDataDigest(boolean dataDigest) {
		this.dataDigest = dataDigest;
	}

	public int getErrorRecoveryLevel() {
		return errorRecoveryLevel;
	}

	public void setErrorRecoveryLevel(int errorRecoveryLevel) {
		this.errorRecoveryLevel = errorRecoveryLevel;
	}

	public int getFirstBurstLength() {
		return firstBurstLength;
	}

	public void setFirstBurstLength(int firstBurstLength) {
		this.firstBurstLength = firstBurstLength;
	}

	public boolean isHeaderDigestEnabled() {
		return headerDigest;
	}
	
	public void setHeaderDigest(boolean headerDigest) {
		this.headerDigest = headerDigest;
	}
	
	public boolean isImmediateDataEnabled() {
		return immediateData;
	}

	public void setImmediateData(boolean immediateData) {
		this.immediateData = immediateData;
	}

	public int getNoOfISCSISessions() {
		return noOfISCSISessions;
	}

	public void setNoOfIscsiSessions(int noOfISCSISessions) {
		this.noOfISCSISessions = noOfISCSISessions;
	}
	
	public int getTcpConnections() {
		return tcpConnections;
	}
	
	public void setTcpConnections(int tcpConnections) {
		this.tcpConnections = tcpConnections;
	}
	
	public int getPortNumber() {
		return this.portNumber;	
	}
	
	public int getSlotNumber() {
		return this.slotNumber;	
	}	

	/**
	 * Gives the slot and port joined by a colon, for example slot 3, port 1 gives "3:1".
	 */
	public Object getKey() {
		StringBuffer WWNAndPort = new StringBuffer();
		WWNAndPort.append(slotNumber);
		WWNAndPort.append(":");
		WWNAndPort.append(portNumber);
		return WWNAndPort.toString();
	}

	/**
	 * Entries are concatenated with no separator between them, and some labels have no "=", so a
	 * default object yields text starting "No Of ISCSISessions=-1Error Recovery Level=-1".
	 */
	public String toChecksumString() {
		
		String checkSumString;
		StringBuffer object = new StringBuffer();
		object.append("No Of ISCSISessions=").append(noOfISCSISessions);
		object.append("Error Recovery Level=").append(errorRecoveryLevel);
		object.append("TCPConnections=").append(tcpConnections);
		object.append("Header Digest").append(headerDigest);
		object.append("Data Digest").append(dataDigest);
		object.append("Immediate Data=").append(immediateData);
		object.append("firstBurstLength").append(firstBurstLength);
		
		checkSumString = object.toString();
		return checkSumString;
	}
	
	/**
	 * Copies only the seven settings and leaves this object's slot and port as they are. A wrong
	 * type fails the cast before any field changes.
	 */
	public void updateFrom(DomainObjectI subject) {
		
		ISCSIProperties prop = (ISCSIProperties) subject;
		this.setNoOfIscsiSessions(prop.getNoOfISCSISessions());
		this.setErrorRecoveryLevel(prop.getErrorRecoveryLevel());
		this.setTcpConnections(prop.getTcpConnections());
		this.setHeaderDigest(prop.isHeaderDigestEnabled());
		this.setDataDigest(prop.isDataDigestEnabled());
		this.setImmediateData(prop.isImmediateDataEnabled());
		this.setFirstBurstLength(prop.getFirstBurstLength());	
		
	}
}
