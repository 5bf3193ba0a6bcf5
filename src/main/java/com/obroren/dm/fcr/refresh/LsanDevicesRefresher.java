/*
 * Reloads all LSAN devices through the shared device factory. When a device was selected, it then
 * refreshes that device's zones and, for a physical device, the proxy devices it created. The
 * selected device is refreshed only if the reloaded container still holds an entry for its fabric
 * id and WWN.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Refresher for LSAN devices
 */
public class LsanDevicesRefresher extends AbstractRefresher 
{
	private static Logger logger = WTLoggerFactory.getLogger(LsanDevicesRefresher.class);
	LsanDeviceFactory m_lsanDeviceFactory = LsanDeviceFactory.getInstance();
	
	public void doRefreshTask()
	{
		// Refresh all objects
		logger.debug("Calling getAllLsanDevices()");
		LsanDevicesContainer devices = m_lsanDeviceFactory.getAllLsanDevices(true);
			
		// Refresh non child objects
		if (m_domainObject != null)			
		{
			LsanDevicePort device = (LsanDevicePort) m_domainObject;

			// A device missing after the reload is skipped, so no zone or proxy queries are made
			// for it.
			if (devices.getLsanDevicePort(device.getFabricId(), device.getWWN()) == null)
			{
				return;
			}

			logger.debug("Calling getZones() for an LsanDevice");
			device.getLsanZones(true);

			// refresh proxy devices, if this is a physical device
			if(device instanceof LsanPhysicalDevicePort)
				((LsanPhysicalDevicePort)device).getCreatedProxyDevices(true);
		}

	}
	

}
