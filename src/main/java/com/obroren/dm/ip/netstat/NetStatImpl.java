/*
 * Holds one interface's statistics as a domain object: a name, a type label, a management flag,
 * and counters and settings that are all kept as strings. NetStatFactory.createNetStat creates
 * instances from a DTO. updateFrom refreshes an instance in place by copying every field from
 * another NetStat and then firing a single change event. toChecksumString renders all fields in a
 * fixed order and also serves as toString.
 */
package com.obroren.dm.ip.netstat;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * Class to keep all Interface Statistics
 * 
 */
public class NetStatImpl extends DomainObject implements NetStat {

    /**
     * Set by the constructor and overwritten by updateFrom along with every other field.
     */
    private String interfaceName;
    private String interfaceType;
    /**
     * Written by both setIsManagement and setManagement.
     */
    private boolean isManagement;
    private String ipAddress;
    /**
     * This field and the counters below are strings, not numbers, so no parsing or overflow
     * happens here; callers that need arithmetic must parse them.
     */
    private String mTU;
    private String routingMetric;
    private String numInputPackets;
    private String numDroppedInputPackets;
    private String numInputPacketErrors;
    private String numInputOverruns;
    private String numOutputPackets;
    private String numDroppedOutputPackets;
    private String numOutputPacketErrors;
    private String numOutputOverruns;
    private String flag;

    public NetStatImpl(String interfacename) {
    	this.interfaceName = interfacename;
    }

    /**
     * Builds a key from the interface name alone. StringBuffer appends a null name as the text
     * "null", so a null argument yields "null" rather than null.
     */
    public static Object getKey(String interfacename) {
        StringBuffer str = new StringBuffer();
        str.append(interfacename);
        return str.toString();
    }

    @Override
    public void updateFrom(DomainObjectI dObj) {
        // The argument must implement NetStat, or the cast throws ClassCastException. The
        // interface name is copied as well, so this object takes on the other's name.
        NetStat stat = (NetStat) dObj;
        setInterfaceName(stat.getInterfaceName());
        setInterfaceType(stat.getInterfaceType());
        setIsManagement(stat.isManagement());
        setIpAddress(stat.getIpAddress());
        setMTU(stat.getMTU());
        setRoutingMetric(stat.getRoutingMetric());
        setNumInputPackets(stat.getNumInputPackets());
        setNumDroppedInputPackets(stat.getNumDroppedInputPackets());
        setNumInputPacketErrors(stat.getNumInputPacketErrors());
        setNumInputOverruns(stat.getNumInputOverruns());
        setNumOutputPackets(stat.getNumOutputPackets());
        setNumDroppedOutputPackets(stat.getNumDroppedOutputPackets());
        setNumOutputPacketErrors(stat.getNumOutputPacketErrors());
        setNumOutputOverruns(stat.getNumOutputOverruns());
        setFlag(stat.getFlag());
        // Fired once, after every field is set, so listeners see the fully copied state; firing
        // earlier would let them read a mix of old and new values.
        fireModelChange(new ModelChangeEvent(this,
                ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    @Override
    public String toChecksumString() {
        StringBuffer sbuf = new StringBuffer();
        // The field order is fixed, so two objects with equal fields give equal strings. Null
        // fields appear as the text "null".
        sbuf.append("interfaceName=" ).append(interfaceName)
        .append(", interfaceType=").append(interfaceType)
        .append(", isManagement=").append(isManagement)
        .append(", ipAddress=").append(ipAddress)
        .append(", mTU=").append(mTU)
        .append(", routingMetric=").append(routingMetric)
        .append(", numInputPackets=").append(numInputPackets)
        .append(", numDroppedInputPackets=").append(numDroppedInputPackets)
        .append(", numInputPacketErrors=").append(numInputPacketErrors)
        .append(", numInputOverruns=").append(numInputOverruns)
        .append(", numOutputPackets=").append(numOutputPackets)
        .append(", numDroppedOutputPackets=").append(numDroppedOutputPackets)
        .append(", numOutputPacketErrors=").append(numOutputPacketErrors)
        .append(", numOutputOverruns=").append(numOutputOverruns)
        .append(", flag=").append(flag);

        return sbuf.toString();
    }

    @Override
    public String toString() {
        // Delegates so the logged form and the checksum form stay identical.
        return toChecksumString();
    }

	@Override
	public Object getKey() {
		return null;
	}

	@Override
	public String getFlag() {
		return flag;
	}

	@Override
	public String getInterfaceName() {
		return interfaceName;
	}

	@Override
	public String getInterfaceType() {
		return interfaceType;
	}

	@Override
	public String getIpAddress() {
		return ipAddress;
	}

	@Override
	public String getMTU() {
		return mTU;
	}

	@Override
	public String getNumDroppedInputPackets() {
		return numDroppedInputPackets;
	}

	@Override
	public String getNumDroppedOutputPackets() {
		return numDroppedOutputPackets;
	}

	@Override
	public String getNumInputOverruns() {
		return numInputOverruns;
	}

	@Override
	public String getNumInputPacketErrors() {
		return numInputPacketErrors;
	}

	@Override
	public String getNumInputPackets() {
		return numInputPackets;
	}

	@Override
	public String getNumOutputOverruns() {
		return numOutputOverruns;
	}

	@Override
	public String getNumOutputPacketErrors() {
		return numOutputPacketErrors;
	}

	@Override
	public String getNumOutputPackets() {
		return numOutputPackets;
	}

	@Override
	public String getRoutingMetric() {
		return routingMetric;
	}

	@Override
	public boolean isManagement() {
		return isManagement;
	}

	@Override
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;		
	}

	@Override
	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;		
	}

	/**
	 * Not declared by NetStat; it writes the same field as setIsManagement, so the two have the
	 * same effect.
	 */
	public void setManagement(boolean isManagement) {
		this.isManagement = isManagement;
	}

	@Override
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;		
	}

	@Override
	public void setMTU(String mTU) {
		this.mTU = mTU;		
	}

	@Override
	public void setRoutingMetric(String routingMetric) {
		this.routingMetric = routingMetric;		
	}

	@Override
	public void setNumInputPackets(String numInputPackets) {
		this.numInputPackets = numInputPackets;		
	}

	@Override
	public void setNumDroppedInputPackets(String numDroppedInputPackets) {
		this.numDroppedInputPackets = numDroppedInputPackets;		
	}

	@Override
	public void setNumInputPacketErrors(String numInputPacketErrors) {
		this.numInputPacketErrors = numInputPacketErrors;		
	}

	@Override
	public void setNumInputOverruns(String numInputOverruns) {
		this.numInputOverruns = numInputOverruns;		
	}

	@Override
	public void setNumOutputPackets(String numOutputPackets) {
		this.numOutputPackets = numOutputPackets;		
	}

	@Override
	public void setNumDroppedOutputPackets(String numDroppedOutputPackets) {
		this.numDroppedOutputPackets = numDroppedOutputPackets;		
	}

	@Override
	public void setNumOutputPacketErrors(String numOutputPacketErrors) {
		this.numOutputPacketErrors = numOutputPacketErrors;		
	}

	@Override
	public void setNumOutputOverruns(String numOutputOverruns) {
		this.numOutputOverruns = numOutputOverruns;		
	}
	
	@Override
	public void setFlag(String flag) {
		this.flag = flag;		
	}
	
	@Override
	public void setIsManagement(boolean isManagement) {
		this.isManagement = isManagement;		
	}
}
