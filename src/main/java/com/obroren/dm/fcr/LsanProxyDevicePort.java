/*
 * Device port that reports the fabric and PID of its physical device.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.datatypes.PID;

public interface LsanProxyDevicePort extends LsanDevicePort {
	public PID getPhysicalPid();
	public int getPhysicalFabricId();
	public LsanFabric getPhysicalLsanFabric();
}
