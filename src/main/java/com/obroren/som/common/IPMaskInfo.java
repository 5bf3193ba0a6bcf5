package com.obroren.som.common;

/**
 * String getters and setters pairing an IP address with a netmask.
 */
public interface IPMaskInfo {

	public String getIpAddress();

	public void setIpAddress(String ipAddress);

	public String getNetMask();

	public void setNetMask(String netMask);
}
