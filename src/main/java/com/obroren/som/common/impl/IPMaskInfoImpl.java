/*
 * Plain holder for an IP address and a net mask as strings; both start null, and the setters store
 * what they are given without checking its format.
 */
package com.obroren.som.common.impl;

import com.obroren.som.common.IPMaskInfo;

public class IPMaskInfoImpl implements IPMaskInfo {
	
	protected String _IpAddress;
	protected String _NetMask;
	
	public IPMaskInfoImpl() {
	}
	
	public String getIpAddress() {
		return _IpAddress;
	}
	
	public void setIpAddress(String _IpAddress) {
		this._IpAddress = _IpAddress;
	}
	
	public String getNetMask() {
		return _NetMask;
	}
	
	public void setNetMask(String _NetMask) {
		this._NetMask = _NetMask;
	}
}
