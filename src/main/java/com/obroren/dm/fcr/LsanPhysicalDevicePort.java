/*
 * Device port type that adds a lookup of created proxy devices.
 */
package com.obroren.dm.fcr;

import java.util.Map;

public interface LsanPhysicalDevicePort extends LsanDevicePort {
	public Map getCreatedProxyDevices(boolean retrieve);
}
