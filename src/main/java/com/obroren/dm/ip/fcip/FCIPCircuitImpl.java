/*
 * Holds the state of one FCIP circuit as a DomainObject: its key numbers, endpoint addresses,
 * transport and QoS settings, IPSec settings and a status code. Each address lives either as a
 * parsed IpAddress or as raw colon-form text, and the address-string getters prefer the parsed
 * form. getKey joins slot, VE port and circuit number into the identity. updateFrom copies an
 * editable subset from another circuit and then fires a change event, and toChecksumString
 * flattens most fields into one line of text, which toString also returns. The remaining members
 * are plain field accessors that do no checking.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * FCIP Circuit Implementation
 * 
 *
 */
public class FCIPCircuitImpl extends DomainObject implements FCIPCircuit {

	/**
	 * Slot, VE port and circuit number feed getKey; the tunnel number is a plain attribute.
	 */
	private int tunnelNumber; //Index
	private int circuitNumber;
	private int slotNumber; //part of key
	private int VEPortNumber;
	private int metrics;
	private IpAddress localIPAddress;
	private IpAddress remoteIPAddress;
    /**
     * Colon-form remote address text, kept as given; it is read only while remoteIPAddress is
     * null.
     */
    private String remoteIPV6;
    /**
     * Colon-form local address text, kept as given; it is read only while localIPAddress is null.
     */
    private String localIPV6;
	private boolean IsEnabled;
	private boolean IsSelectiveACKEnabled;
	private boolean IsQosMappingEnabled;
	private int pathMTUDiscovery;
	private int mincommunicationRate;
	private int maxcommunicationRate;
	private int minRetransmitTime;
	private int maxRetransmission;
	private int keepAliveTimeout;
	private int vlanId;
	private ArrayList controlL2Cos;
	private ArrayList DSCPData;
	private int securityFlag;
	private int circuitStatus;
	private String description;
	private int IKEPolicyNumber;
	private int IPSecPolicyNumber;
	private String PreSharedKey;
	/**
	 * The setter stores the array reference as given and the getter returns that same reference.
	 */
	private String[] MismatchedConfigurations;
	private FCIPTunnel fcipTunnel;
	/**
	 * Status codes held in circuitStatus; getCircuitStatus maps each code from 0 to 20 to a label.
	 */
	public static final int CIRCUIT_NULL=0;
	public static final int CIRCUIT_INITIALIZING=1;
	public static final int CIRCUIT_UP=2;
	public static final int CIRCUIT_DEGRADED=3;
	public static final int CIRCUIT_INPROGRESS=4;
	public static final int CIRCUIT_DISABLED=5;
	public static final int CIRCUIT_TIMEOUT=6;
	public static final int CIRCUIT_TCP_TIMEOUT=7;
	public static final int CIRCUIT_REMOTE_CLOSE_TIMEOUT=8;
	public static final int CIRCUIT_REMOTE_CLOSED=9;
	public static final int CIRCUIT_REJECTED=10;
	public static final int CIRCUIT_DOWN=11;
	public static final int CIRCUIT_DOWN_PENDING=12;
	public static final int CIRCUIT_INTERNAL_ERROR=13;
	public static final int CIRCUIT_NETWORK_FAILURE=14;
	public static final int CIRCUIT_TIMEOUT_MISMATCH=15;
	public static final int CIRCUIT_CONFIG_MISMATCH=16;
	public static final int CIRCUIT_IPSEC_FAILURE=17;
	public static final int CIRCUIT_ROUTE_FAILURE=18;
	public static final int CIRCUIT_NO_PORT=19;
	public static final int CIRCUIT_LAST=20;
	/**
	 * Basic constructor with circuit, slot and VE port numbers
	 * 
	 * @param cktNumber
	 * @param slotNum
	 * @param vePortNumber
	 */
	public FCIPCircuitImpl(int cktNumber, int slotNum,int vePortNumber) {
		// The lists start empty, so the QoS getters return a list rather than null until a setter
		// replaces them; the tunnel index and all other numbers start at 0.
		controlL2Cos= new ArrayList();
		DSCPData = new ArrayList();
		VEPortNumber = vePortNumber;
		circuitNumber = cktNumber;
		slotNumber = slotNum;
	}

	public int getSlotNum() {
		return slotNumber;
	}

	/**
	 * The slot, VE port and circuit number feed getKey, so changing any of them changes the key
	 * this object reports.
	 */
	public void setSlotNum(int slotNumber) {
		this.slotNumber = slotNumber;
	}

	public int getCircuitNumber() {
		return circuitNumber;
	}

	public void setCircuitNumberNum(int cktNumber) {
		circuitNumber = cktNumber;
	}

	public int getTunnelIndex() {
		return tunnelNumber;
	}

	public void setTunnelIndex(int tnlNumber) {
		tunnelNumber = tnlNumber;
	}

	public int getVEPortNumber() {
		return VEPortNumber;
	}

	public void setVEPortnumber(int vePortNumber) {
		VEPortNumber = vePortNumber;
	}

	
	public IpAddress getLocalIpAddress() {
		return localIPAddress;
	}

	public void setLocalIPAddress(String addrString) {
		// A colon marks the colon form. It is kept verbatim, and the IpAddress field is cleared so
		// getLocalIPAddressString returns it. A null argument throws
		// NullPointerException.
		if(addrString.contains(":")){
			localIPV6=addrString;
			localIPAddress = null;
		}else{
		localIPAddress = IpAddress.fromString(addrString);
		
		}
	}
	
	public String getLocalIPAddressString() {
		// The parsed form wins; the colon text is returned only when no parsed address is held,
		// and null is returned if neither has been set.
		if(localIPAddress!=null){
		return localIPAddress.toString();
		}else
        return localIPV6;
	}
	
	public void setLocalIPAddress(String addrString, boolean setInLogicalPort) {
		// Returns early when the text equals the current address's toString, so setting the same
		// value twice records nothing; with no current address the update always proceeds.
		if (localIPAddress != null && localIPAddress.toString().equals(addrString))
			return;

		// Records the old IpAddress, which may be null, and the new raw text under "IPAddress"
		// before the field changes; this path never touches localIPV6.
		updatePropertyMap("IPAddress", localIPAddress, addrString);
		localIPAddress = IpAddress.fromString(addrString);
	}

	public void setLocalIPAddress(IpAddress ipAddress,
			boolean setInLogicalPort) {
		// Compares with equals against the current address; when there is no current address, the
		// update always proceeds.
		if (localIPAddress != null  && localIPAddress.equals(ipAddress))
			return;

		updatePropertyMap("IPAddress", localIPAddress, ipAddress);
		localIPAddress = ipAddress;

	}
	
	public IpAddress getRemoteIpAddress() {
		return remoteIPAddress;
	}

	public void setRemoteIPAddress(String addrString) {
		// Same colon rule as setLocalIPAddress: colon-form text goes to remoteIPV6, and any parsed
		// address held earlier is cleared so getRemoteIPAddressString returns it.
		if(addrString.contains(":")){
			remoteIPV6=addrString;
			remoteIPAddress = null;
		}else{
		remoteIPAddress = IpAddress.fromString(addrString);
		}
	}

	
	public String getRemoteIPAddressString() {
		if(remoteIPAddress!=null){
		return remoteIPAddress.toString();
		}else
		return remoteIPV6;
	}
	
	public void setRemoteIPAddress(String addrString,
			boolean setInLogicalPort) {
		if (remoteIPAddress  != null && remoteIPAddress.toString().equals(addrString))
			return;

		// Remote changes are recorded under "RemoteIPAddress", whereas local ones use "IPAddress".
		updatePropertyMap("RemoteIPAddress", remoteIPAddress, addrString);
		remoteIPAddress  = IpAddress.fromString(addrString);
	}

	public void setRemoteIPAddress(IpAddress ipAddress,
			boolean setInLogicalPort) {
		if (remoteIPAddress !=null  && remoteIPAddress.equals(ipAddress))
			return;

		updatePropertyMap("RemoteIPAddress", remoteIPAddress, ipAddress);
		remoteIPAddress = ipAddress;
	}
	
	public int getMetric() {
		return metrics;
	}

	public void setMetric(int metrics) {
		this.metrics=metrics;
	}
	
	public boolean isEnabled() {
		return IsEnabled;
	}

	public void setEnabled(boolean IsEnabled) {
		this.IsEnabled=IsEnabled;
	}

	public boolean isSelectiveAckEnabled() {
		return IsSelectiveACKEnabled;
	}

	public void setSelectiveAckEnabled(boolean IsSelectiveACKEnabled) {
		this.IsSelectiveACKEnabled=IsSelectiveACKEnabled;
	}

	public boolean  IsQosMappingEnabled() {
		return IsQosMappingEnabled;
	}

	public void setQosMappingEnabled(boolean isQosMappingEnabled) {
		IsQosMappingEnabled=isQosMappingEnabled;
	}
	
	public int getPathMTUDiscovery() {
		return pathMTUDiscovery;
	}

	public void setPathMTUDiscovery(int pathMTUDiscovery) {
		this.pathMTUDiscovery=pathMTUDiscovery;
	}
	
	public void setMaxCommunRate(int maxcommunicationRate) {
		this.maxcommunicationRate=maxcommunicationRate;
	}

	public int getMaxCommunRate() {
		return maxcommunicationRate;
	}

	public void setMinCommunRate(int mincommunicationRate) {
		this.mincommunicationRate=mincommunicationRate;
	}

	public int getMinCommunRate() {
		return mincommunicationRate;
	}
	
	public int getMinRetransmitTime() {
		return minRetransmitTime;
	}

	public void setMinRetransmitTime(int minRetransmitTime) {
		this.minRetransmitTime=minRetransmitTime;
	}

	public int getMaxRetransmitTime() {
		return maxRetransmission;
	}

	public void setMaxRetransmitTime(int maxRetransmission) {
		this.maxRetransmission=maxRetransmission;
	}
	
	public int getKeepAliveTimeout() {
		return keepAliveTimeout;
	}

	public void setKeepAliveTimeout(int keepAliveTimeout) {
		this.keepAliveTimeout=keepAliveTimeout;
	}
	
	public int getVlanId() {
		return vlanId;
	}

	public void setVlanId(int vlanId) {
		this.vlanId=vlanId;
	}
	
	public ArrayList getControlL2Cos() {
		return controlL2Cos;
	}

	public void setControlL2Cos(List l2Cos) {
		// The cast makes any List that is not an ArrayList throw ClassCastException; the list is
		// stored by reference, so later changes to it show through getControlL2Cos.
		this.controlL2Cos=(ArrayList)l2Cos;
	}
	
	public ArrayList getDSCPData() {
		return DSCPData;
	}

	public void setDSCPData(List data) {
		// Same cast and by-reference storage as setControlL2Cos.
		this.DSCPData=(ArrayList)data;
	}
	
	public int getsecurityFlag() {
		return securityFlag;
	}

	public void setSecurityFlag(int securityFlag) {
		this.securityFlag=securityFlag;
	}
	
	public String getCircuitStatus() {
		String circuitStatusString=null;
		// Looks up the label for the stored code; a code outside 0 to 20 reaches default, and the
		// method returns null. For example, the factory storing 7 gives "TCP timedout".
		switch(circuitStatus) {
			case CIRCUIT_NULL:
				circuitStatusString="Null";
				break;
			case CIRCUIT_INITIALIZING:
				circuitStatusString="Initializing";
				break;
			case CIRCUIT_UP:
				circuitStatusString="UP";
				break;
			case CIRCUIT_DEGRADED:
				circuitStatusString="Degraded";
				break;
			case CIRCUIT_INPROGRESS:
				circuitStatusString="Inprogress";
				break;
			case CIRCUIT_DISABLED:
				circuitStatusString="Disabled";
				break;
			case CIRCUIT_TIMEOUT:
				circuitStatusString="Timedout";
				break;
			case CIRCUIT_TCP_TIMEOUT:
				circuitStatusString="TCP timedout";
				break;
			case CIRCUIT_REMOTE_CLOSE_TIMEOUT:
				circuitStatusString="Remote close timeout";
				break;
			case CIRCUIT_REMOTE_CLOSED:
				circuitStatusString="Remote closed";
				break;
			case CIRCUIT_REJECTED:
				circuitStatusString="Circuit rejected";
				break;
			case CIRCUIT_DOWN:
				circuitStatusString="Down";
				break;
			case CIRCUIT_DOWN_PENDING:
				circuitStatusString="Circuit down pending";
				break;
			case CIRCUIT_INTERNAL_ERROR:
				circuitStatusString="Internal error";
				break;
			case CIRCUIT_NETWORK_FAILURE:
				circuitStatusString="Newtwork failure";
				break;
			case CIRCUIT_TIMEOUT_MISMATCH:
				circuitStatusString="Timeout mismatch";
				break;
			case CIRCUIT_CONFIG_MISMATCH:
				circuitStatusString="Config mismatch";
				break;
			case CIRCUIT_IPSEC_FAILURE:
				circuitStatusString="IPSec failure";
				break;
			case CIRCUIT_ROUTE_FAILURE:
				circuitStatusString="Route failure";
				break;
			case CIRCUIT_NO_PORT:
				circuitStatusString="No port";
				break;
			case CIRCUIT_LAST:
				circuitStatusString="Circuit last";
				break;
			default:
				break;
			
		}
		return circuitStatusString;
	}

	/**
	 * Any int is accepted here; only codes 0 to 20 have labels.
	 */
	public void setCircuitStatus(int circuitStatus) {
		this.circuitStatus=circuitStatus;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description=description;
	}
	
	public void setIKEPolicy(int IKEPolicy) {
		this.IKEPolicyNumber=IKEPolicy;
	}

	public int getIKEPolicy() {
		return IKEPolicyNumber;
	}

	public void setIPSecPolicy(int IPSecPolicy) {
		this.IPSecPolicyNumber=IPSecPolicy;
	}

	public int getIPSecPolicy() {
		return IPSecPolicyNumber;
	}
	
	public void setPresharedKey(String presharedKey) {
		this.PreSharedKey=presharedKey;
	}

	public String getPresharedKey() {
		return PreSharedKey;
	}

	public void setMismatchedConfigurations(String[] mismatchedConfigurations) {
		this.MismatchedConfigurations=mismatchedConfigurations;
	}

	public String[] getMismatchedConfigurations() {
		return MismatchedConfigurations;
	}

	public FCIPTunnel getFCIPTunnel() {
		return  fcipTunnel;

	}

	public void setFCIPTunnel(FCIPTunnel fcipTunnel) {
		this.fcipTunnel=fcipTunnel;
	}
	/**
	 * Return the unique key for this object
	 * 
	 * @return the unique key for this object
	 */
	public Object getKey() {
		StringBuffer key = new StringBuffer();

		// The slot and VE port pair, as FCIPGigEPortImpl.getKey builds it, then the circuit number,
		// so that the circuits of one tunnel keep apart.
		int slotNum = getSlotNum();
		int vePortNum = getVEPortNumber();

		return FCIPGigEPortImpl.getKey(slotNum, vePortNum) + ":" + circuitNumber;
	}

	/**
	 * Return a string key for the input integer attributes
	 * 
	 * @return a string key for the input integer attributes
	 */
	public static Object getKey(int slotNum, int vePortNum) {
		// Builds "slot:vePort" text with no circuit number, so slot 1 and VE port 16 give "1:16".
		StringBuffer key = new StringBuffer();

		key.append(slotNum);
		key.append(':');
		key.append(vePortNum);

		return key.toString();
	}
	
	/**
	 * Update this FCIPCircuit from the input FCIPCircuit values.
	 * 
	 * @param domainObjectI
	 *            the input domainObject for updating.
	 */
	public void updateFrom(DomainObjectI domainObjectI) {
		// The cast throws ClassCastException when the argument is not an FCIPCircuit.
		FCIPCircuit ePort = (FCIPCircuit) domainObjectI;
		
		// Addresses are copied as strings through the one-argument setters. A colon form therefore
		// survives the copy, but no property-map change is recorded, and a null address string
		// throws NullPointerException.
		setLocalIPAddress(ePort.getLocalIPAddressString());
		setRemoteIPAddress(ePort.getRemoteIPAddressString());
		// Only addresses, pre-shared key, policies and VLAN are copied; key numbers, timers,
		// rates, QoS lists and status keep this object's own values.
		setPresharedKey(ePort.getPresharedKey());
		setIKEPolicy(ePort.getIKEPolicy());
		setIPSecPolicy(ePort.getIPSecPolicy());
		setVlanId(ePort.getVlanId());
		
		// fire model changed event
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));

	}
	
	 /**
	  * Circuit checksum string
	  * 
	  * @return the checksum string
	  */
	 public String toChecksumString() {
		 // Fields are written in a fixed order with fixed labels, so circuits with equal values
		 // give equal text. Tunnel index, QoS mapping, IKE and IPSec policies, the pre-shared key
		 // and the tunnel link are left out.
		 StringBuffer sbuff = new StringBuffer();
		 sbuff.append("SlotNumber=").append(slotNumber);
		 sbuff.append(", CircuitNumber=").append(circuitNumber);
		 sbuff.append(", VEPortNumber=").append(VEPortNumber);
		 sbuff.append(", LocalIPAddress=").append(getLocalIPAddressString());
		 sbuff.append(", RemoteIPAddress=").append(getRemoteIPAddressString());
		 sbuff.append(", Metric=").append(metrics);
		 sbuff.append(", IsEnabled=").append(isEnabled());
		 sbuff.append(", IsSelectiveACKEnabled=").append(isSelectiveAckEnabled());
		 sbuff.append(", PathMTUDiscovery=").append(pathMTUDiscovery);
		 sbuff.append(", MaximumCommunicationRate=").append(maxcommunicationRate);
		 sbuff.append(", MinimumCommunicationRate=").append(mincommunicationRate);
		 sbuff.append(", MinRetransmitTime=").append(minRetransmitTime);
		 sbuff.append(", MaxRetransmission=").append(maxRetransmission);
		 sbuff.append(", KeepAliveTimeout=").append(keepAliveTimeout);
		 sbuff.append(", VLanId=").append(vlanId);
		 sbuff.append(", ControlL2COS=").append(controlL2Cos);
		 sbuff.append(", DSCPControl=").append(DSCPData);
		 sbuff.append(", SecurityFlag=").append(securityFlag);
		 // The raw status code is written, not the getCircuitStatus label, and the lists print
		 // through ArrayList.toString, as in "[1, 2]".
		 sbuff.append(", CircuitStatus=").append(circuitStatus);
		 sbuff.append(", Description=").append(description);
		 sbuff.append(", MismatchedConfigurations=").append(MismatchedConfigurations);
		 
		return sbuff.toString();
		}
		/**
		 * Circuit string
		 * 
		 * @return the string
		 */
		public String toString() {
			// Returns the checksum text, so printing a circuit never shows its pre-shared key.
			return toChecksumString();
		}

	
}
