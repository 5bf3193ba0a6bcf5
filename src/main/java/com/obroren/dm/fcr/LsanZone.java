/*
 * Contract for an LSAN zone: its fabric, name and member WWNs, maps of its physical and proxy
 * devices, and the members that are offline.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public interface LsanZone extends DomainObjectI{
	public int getFabricId();

	public LsanFabric getLsanFabric();
	public void setLsanFabric(LsanFabric fabric);

	public String getZoneName();

	public Collection getWwnList();

	public HashMap getPhysicalDevices(boolean retrieve);
	public HashMap getProxyDevices(boolean retrieve);
	public Collection getOfflineDevices();
	
	public void setProxyDevices(Collection devices);
	public void setPhysicalDevices(Collection devices);
}
