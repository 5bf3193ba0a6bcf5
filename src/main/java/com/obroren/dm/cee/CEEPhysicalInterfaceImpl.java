/*
 * Models one switch port as a domain object: plain getters and setters hold its identity (slot,
 * port, ifIndex), link attributes, VLAN and LAG membership and its CEE settings, while four
 * boolean flags record whether LLDP, priority bits, the CEE map or the traffic class map changed.
 * updateFrom refreshes the held values from another instance of this class and then always
 * notifies listeners through fireModelChange. getKey and toString are both built from slot and
 * port, so those two fields identify the port in keys and in display text.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.List;

public class CEEPhysicalInterfaceImpl extends DomainObject implements
		CEEPhysicalInterface {
	private static Logger logger = WTLoggerFactory
			.getLogger(CEEPhysicalInterfaceImpl.class);
	/**
	 * Slot and port together make up the value getKey returns, so changing either one changes the
	 * key this object reports.
	 */
	private int slotNumber;
	private int portNumber;
	/**
	 * Held as text here, whereas the port statistics class keeps its ifIndex as an int.
	 */
	private String ifIndex;
	private boolean status;
	private String name;
	private long maxSpeed;
	private String macAdress;
	private String ipAddress;
	private boolean state;
	/**
	 * Defaults: mode starts as "None" and l2Mode as "Access", so a newly built object already
	 * passes isL2Mode.
	 */
	private String mode = "None";
	private String l2Mode = "Access";
	/**
	 * updateFrom assigns this reference directly, so after an update both objects share one list
	 * and a change made through either is seen by both.
	 */
	private List<Integer> vlanID;
	private int lagID;
	private boolean isDot1XEnabled;

	private String ceeMap;
	private String trafficClassMap;
	private boolean lldpStatus;
	private String lldpProfile;
	private int fcoePriorityBits;
	private int defaultCoS;

	/**
	 * The LLDP and priority-bit flags start true and the two map flags start false; only their own
	 * setters change them, and updateFrom does not copy them, so they keep their values across an
	 * update.
	 */
	private boolean isLldpStateChanged = true;
	private boolean isPriorityBitsChanged = true;
	private boolean isCeeMapChanged = false; 
	private boolean isTrafficMapChanged = false;
	
	@Override
	public int getFCoEPriorityBits() {
		return fcoePriorityBits;
	}

	@Override
	public void setFCoEPriorityBits(int fcoePriorityBits) {
		this.fcoePriorityBits = fcoePriorityBits;
	}

	@Override
	public String getIfIndex() {
		return ifIndex;
	}

	@Override
	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	@Override
	public int getSlotNumber() {
		return slotNumber;
	}

	@Override
	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}

	@Override
	public int getPortNumber() {
		return portNumber;
	}

	@Override
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	@Override
	public boolean isStatus() {
		return status;
	}

	@Override
	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public long getMaxSpeed() {
		return maxSpeed;
	}

	@Override
	public void setMaxSpeed(long maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	@Override
	public String getMacAdress() {
		return macAdress;
	}

	@Override
	public void setMacAdress(String macAdress) {
		this.macAdress = macAdress;
	}

	@Override
	public String getIpAddress() {
		return ipAddress;
	}

	@Override
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	@Override
	public boolean isState() {
		return state;
	}

	@Override
	public void setState(boolean state) {
		this.state = state;
	}

	@Override
	public String getMode() {
		return mode;
	}

	@Override
	public void setMode(String mode) {
		this.mode = mode;
	}

	@Override
	public String getL2Mode() {
		return this.l2Mode;
	}

	@Override
	public void setL2Mode(String l2Mode) {
		this.l2Mode = l2Mode;
	}
	
	@Override
	public boolean isL2Mode() {
		// Trims and then compares, ignoring case, against three values: " trunk " gives true and
		// "Hybrid" gives false. A null l2Mode makes trim throw NullPointerException, and the trim
		// can run up to three times because each test calls getL2Mode again.
		if (getL2Mode().trim().equalsIgnoreCase("Access")
				|| getL2Mode().trim().equalsIgnoreCase("Trunk")
				|| getL2Mode().trim().equalsIgnoreCase("Converged"))
			return true;
		else
			return false;
	}

	@Override
	public List<Integer> getVlanID() {
		return vlanID;
	}

	@Override
	public void setVlanID(List<Integer> vlanID) {
		this.vlanID = vlanID;
	}

	@Override
	public int getLagID() {
		return lagID;
	}

	@Override
	public void setLagID(int lagID) {
		this.lagID = lagID;
	}

	@Override
	public boolean isDot1XEnabled() {
		return this.isDot1XEnabled;
	}

	@Override
	public void setDot1XEnabled(boolean isDot1XEnabled) {
		this.isDot1XEnabled = isDot1XEnabled;
	}

	@Override
	public String getCeeMap() {
		return ceeMap;
	}

	@Override
	public void setCeeMap(String ceeMap) {
		this.ceeMap = ceeMap;
	}

	@Override
	public String getTrafficClassMap() {
		return trafficClassMap;
	}

	@Override
	public void setTrafficClassMap(String trafficClassMap) {
		this.trafficClassMap = trafficClassMap;
	}

	@Override
	public boolean isLldpStatus() {
		return lldpStatus;
	}

	@Override
	public void setLldpStatus(boolean lldpStatus) {
		this.lldpStatus = lldpStatus;
	}

	@Override
	public String getLldpProfile() {
		return lldpProfile;
	}

	@Override
	public void setLldpProfile(String lldpProfile) {
		this.lldpProfile = lldpProfile;
	}

	@Override
	public int getDefaultCoS() {
		return defaultCoS;
	}

	@Override
	public void setDefaultCoS(int defaultCoS) {
		this.defaultCoS = defaultCoS;
	}

	public int compareTo(Object o) {
		  return -1 ;
	}

	@Override
	public void updateFrom(DomainObjectI other) {
		
		// The cast sits outside the try block, so an argument of another type throws
		// ClassCastException to the caller and no change event fires. A null argument passes the
		// cast and instead fails on the first field read inside the try.
		CEEPhysicalInterfaceImpl another = (CEEPhysicalInterfaceImpl) other;

		// Fields are copied one at a time, and references are taken as they stand. ifIndex, the
		// 802.1X flag and the four change flags are not among the copied fields, so they keep this
		// object's values.
		try {
			this.slotNumber = another.slotNumber;
			this.portNumber = another.portNumber;
			this.name = another.name;
			this.status = another.status;
			this.maxSpeed = another.maxSpeed;
			this.macAdress = another.macAdress;
			this.ipAddress = another.ipAddress;
			this.state = another.state;
			this.mode = another.mode;
			this.lagID = another.lagID;
			this.l2Mode = another.l2Mode;
			this.vlanID = another.vlanID;
			this.defaultCoS = another.defaultCoS;
			this.fcoePriorityBits = another.fcoePriorityBits;
			this.ceeMap = another.ceeMap;
			this.trafficClassMap = another.trafficClassMap;
			this.lldpStatus = another.lldpStatus;
			this.lldpProfile = another.lldpProfile;
			
		} catch (Exception exp) {
			// Any exception raised while copying is logged and swallowed here instead of reaching
			// the caller.
			logger.error("Error Occurred:", exp);
		} finally { 
			// Runs in finally, so listeners hear of a change even when the copy failed or the
			// argument was null.
			fireModelChange(new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_CHANGED));
		}
	}
	
	/**
	 * Builds "slot:port" text; for example, slot 2 and port 5 give "2:5". Being static, it lets
	 * callers compute the key without an instance.
	 */
	public static Object getKey(int slotNumber, int portNumber) {
		StringBuffer b = new StringBuffer();
		b.append(slotNumber);
		b.append(':');
		b.append(portNumber);
		return b.toString();
		
	}

	@Override
	public String toChecksumString() {
		// Appends labelled field values in a fixed order, so two objects holding equal values
		// produce equal strings; null references print as "null".
		StringBuffer b = new StringBuffer();
		b.append("CEEPhysicalInterfaceImpl: ").append("slotNumber=")
				.append(this.slotNumber).append(", ").append("portNumber=")
				.append(this.portNumber).append(", ").append("portNumber=")
				.append(this.portNumber).append(",").append("status=")
				.append(this.status).append(", ").append("maxSpeed=")
				.append(this.maxSpeed).append(",").append("macAdress=")
				.append(this.macAdress).append(", ").append("ipAddress=")
				.append(this.ipAddress).append(", ").append("state=")
				.append(this.state).append(",").append("mode=")
				.append(this.mode).append(",").append("lagID=")
				.append(this.lagID).append(",").append("l2Mode=")
				.append(this.l2Mode).append(", ").append("vlanID=")
				.append(this.vlanID).append(", ").append("defaultCoS=")
				.append(this.defaultCoS).append(", ")
                .append("fcoePriorityBits=")
                .append(this.fcoePriorityBits)
				.append(", ").append("ceeMap=").append(this.ceeMap)
				.append(", ").append("trafficClassMap=")
				.append(this.trafficClassMap).append(", ")
				.append("lldpStatus=").append(this.lldpStatus)
				.append(", ").append("lldpProfile=").append(this.lldpProfile);

		return b.toString();
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		// The display form uses a slash where the key uses a colon: slot 2 and port 5 give "Te
		// 2/5".
		b.append("Te ").append(this.getSlotNumber()).append("/").append(this.getPortNumber());
		return b.toString();
	}

	@Override
	public Object getKey() {
		// Delegates to the static form, so the instance key and a key computed from raw slot and
		// port numbers always match.
		return CEEPhysicalInterfaceImpl.getKey(slotNumber, portNumber);
	}

	public void setPortStatisticsModel(PortStatisticModel portStatisticModel) {
		portStatisticModel = new PortStatisticModel(this.slotNumber, this.portNumber);
	}
	
	@Override
	public boolean isLLDPStateChanged() {	
		return isLldpStateChanged;
	}

	@Override
	public boolean isPriorityBitsChanged() {
		return isPriorityBitsChanged;
	}

	@Override
	public void setLLDPStateChanged(boolean isLldpState) {
		this.isLldpStateChanged = isLldpState;
		
	}

	@Override
	public void setPriorityBitsChanged(boolean isChanged) {
		this.isPriorityBitsChanged = isChanged;
		
	}
	@Override
	public void setCeeMapChanged(boolean isChanged){
		this.isCeeMapChanged = isChanged;
	}
	
	@Override
	public void setTrafficMapChanged(boolean isChanged){
		this.isTrafficMapChanged = isChanged;
	}
	@Override
	public boolean isCeeMapChanged() {
		return isCeeMapChanged;
	}

	@Override
	public boolean isTrafficMapChanged() {
		return isTrafficMapChanged;
	}

	
}
