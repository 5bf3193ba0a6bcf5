/*
 * Declares the read and write contract for one FCIP circuit: its slot, VE port and circuit
 * numbers, endpoint addresses, transport timers and rates, QoS lists, IPSec settings and a link
 * back to its FCIPTunnel. FCIPCircuitFactory fills an implementation from a DTO through the
 * setters, and FCIPCircuitImpl.updateFrom copies part of one circuit into another through the
 * getters. Status is written as an int code but read back as a text label.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface definition for Fcip Circuit 
 * 
 */
public interface FCIPCircuit extends DomainObjectI,Cloneable{
	
	/**
	 * Accessors for one FCIP circuit, identified by slot, VE port and circuit number; see
	 * FCIPCircuitImpl.getKey.
	 */
	int getSlotNum();
	
	int getCircuitNumber();
	
	int getTunnelIndex();
	
	int getVEPortNumber();
	
	IpAddress getLocalIpAddress();
	
    /**
     * In FCIPCircuitImpl this is the parsed address's text, or the colon-form text when no parsed
     * address is held, or null when neither has been set.
     */
    String getLocalIPAddressString();
	
	IpAddress getRemoteIpAddress();
	
	String getRemoteIPAddressString();
	
	boolean isEnabled();
	
	boolean isSelectiveAckEnabled();
	
	/**
	 * The capitalised name differs from the other boolean getters, and implementers must keep it
	 * exactly as written.
	 */
	boolean IsQosMappingEnabled();
	
	int getMaxCommunRate();
	
	int getMinRetransmitTime();
	
	int getMaxRetransmitTime();
	
	int getKeepAliveTimeout();
	
	int getVlanId();
	
	ArrayList getControlL2Cos();
	
	ArrayList getDSCPData();
	
	int getsecurityFlag();
	
	/**
	 * Returns a label rather than the int code given to setCircuitStatus; FCIPCircuitImpl returns
	 * null for codes it has no label for.
	 */
	String getCircuitStatus();
	
	String getDescription();
	
	int getIKEPolicy();

	int getIPSecPolicy();

	String getPresharedKey();

	String[] getMismatchedConfigurations();

	FCIPTunnel getFCIPTunnel();

	int getMetric();

	int getMinCommunRate();

	int getPathMTUDiscovery();
	
	void setSlotNum(int slotNumber);
	
	/**
	 * Sets the circuit number, which FCIPCircuitImpl uses as part of its key.
	 */
	void setCircuitNumberNum(int circuitNumber);
	
	void setTunnelIndex(int tunnelNumber);
	
	void setVEPortnumber(int vePortNumber) ;
	
	/**
	 * The one-argument forms store the text without recording a change; the two-argument forms in
	 * FCIPCircuitImpl record old and new values through updatePropertyMap before storing.
	 */
	void setLocalIPAddress(String localIPV6);
	
	void setLocalIPAddress(String address, boolean setInLogicalPort);

	void setLocalIPAddress(IpAddress localIPAddress, boolean setInLogicalPort);
	
	void setRemoteIPAddress(String remoteIPV6);
	
	void setRemoteIPAddress(String address, boolean setInLogicalPort);

	void setRemoteIPAddress(IpAddress remoteIPAddress, boolean setInLogicalPort);

	void setMaxCommunRate(int maxRate);

	void setMinCommunRate(int minRate);
	
	void setMinRetransmitTime(int MinRetransmitTime);

	void setMaxRetransmitTime(int maxReTransmitTime);
	
	void setKeepAliveTimeout(int KeepAliveTimeout);
	
	void setVlanId(int vlanId);
	
	void setControlL2Cos(List l2Cos);
	
	void setDSCPData(List data);
	
	void setSecurityFlag(int securityFlag);
	
	void setDescription(String description);
	
	void setCircuitStatus(int circuitStatus);
	
	void setIKEPolicy(int IKEPolicy);

	void setIPSecPolicy(int IPSecPolicy);

	void setPresharedKey(String presharedKey);

	void setMismatchedConfigurations(String[] mismatchedConfigurations);

	void setFCIPTunnel(FCIPTunnel fcipTunnel);

	void setMetric(int metric);

	void setPathMTUDiscovery(int pathMTUDiscovery);
	
}
