package com.obroren.dm.ip.netstat;

import com.obroren.dm.DomainObjectI;

/**
 * Every counter and setting is held as a String exactly as received, and none of them is parsed
 * into a number.
 */
public interface NetStat extends DomainObjectI, Cloneable {

	/**
	 * @return the interfaceName
	 */
	public abstract String getInterfaceName();

	/**
	 * @return the interfaceType
	 */
	public abstract String getInterfaceType();

	/**
	 * @return the isManagement
	 */
	public abstract boolean isManagement();

	/**
	 * @return the ipAddress
	 */
	public abstract String getIpAddress();

	/**
	 * @return the mTU
	 */
	public abstract String getMTU();

	/**
	 * @return the routingMetric
	 */
	public abstract String getRoutingMetric();

	/**
	 * @return the numInputPackets
	 */
	public abstract String getNumInputPackets();

	/**
	 * @return the numDroppedInputPackets
	 */
	public abstract String getNumDroppedInputPackets();

	/**
	 * @return the numInputPacketErrors
	 */
	public abstract String getNumInputPacketErrors();

	/**
	 * @return the numInputOverruns
	 */
	public abstract String getNumInputOverruns();

	/**
	 * @return the numOutputPackets
	 */
	public abstract String getNumOutputPackets();

	/**
	 * @return the numDroppedOutputPackets
	 */
	public abstract String getNumDroppedOutputPackets();

	/**
	 * @return the numOutputPacketErrors
	 */
	public abstract String getNumOutputPacketErrors();

	/**
	 * @return the numOutputOverruns
	 */
	public abstract String getNumOutputOverruns();
	
	/**
	 * @return the flag
	 */
	public abstract String getFlag();

	/**
	 * @param interfaceName the interfaceName to set
	 */
	public abstract void setInterfaceName(String interfaceName);

	/**
	 * @param interfaceType the interfaceType to set
	 */
	public abstract void setInterfaceType(String interfaceType);

	/**
	 * @param isManagement the isManagement to set
	 */
	public abstract void setIsManagement(boolean isManagement);

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public abstract void setIpAddress(String ipAddress);

	/**
	 * @param mTU the mTU to set
	 */
	public abstract void setMTU(String mTU);

	/**
	 * @param routingMetric the routingMetric to set
	 */
	public abstract void setRoutingMetric(String routingMetric);

	/**
	 * @param numInputPackets the numInputPackets to set
	 */
	public abstract void setNumInputPackets(String numInputPackets);

	/**
	 * @param numDroppedInputPackets the numDroppedInputPackets to set
	 */
	public abstract void setNumDroppedInputPackets(String numDroppedInputPackets);

	/**
	 * @param numInputPacketErrors the numInputPacketErrors to set
	 */
	public abstract void setNumInputPacketErrors(String numInputPacketErrors);

	/**
	 * @param numInputOverruns the numInputOverruns to set
	 */
	public abstract void setNumInputOverruns(String numInputOverruns);

	/**
	 * @param numOutputPackets the numOutputPackets to set
	 */
	public abstract void setNumOutputPackets(String numOutputPackets);

	/**
	 * @param numDroppedOutputPackets the numDroppedOutputPackets to set
	 */
	public abstract void setNumDroppedOutputPackets(
			String numDroppedOutputPackets);

	/**
	 * @param numOutputPacketErrors the numOutputPacketErrors to set
	 */
	public abstract void setNumOutputPacketErrors(String numOutputPacketErrors);

	/**
	 * @param numOutputOverruns the numOutputOverruns to set
	 */
	public abstract void setNumOutputOverruns(String numOutputOverruns);

	/**
	 * @param flag the flag to set
	 */
	public abstract void setFlag(String flag);
}
