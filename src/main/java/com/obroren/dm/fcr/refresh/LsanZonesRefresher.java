/*
 * Reloads all LSAN zones through the zone factory. When a zone was selected and it still appears
 * under its fabric id and zone name, the device factory repopulates that zone's devices.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Refresher for LsanZones
 */
public class LsanZonesRefresher extends AbstractRefresher 
{
	private static Logger logger = WTLoggerFactory.getLogger(LsanZonesRefresher.class);
	LsanFabricFactory m_lsanFabricFactory = LsanFabricFactory.getInstance();
	LsanZonesFactory m_lsanZoneFactory = LsanZonesFactory.getInstance();
	LsanDeviceFactory m_lsanDeviceFactory = LsanDeviceFactory.getInstance();
	
	public void doRefreshTask()
	{
		// Refresh all objects
		logger.debug("Calling getAllLsanZones()");
		LsanZonesContainer zones = m_lsanZoneFactory.getAllLsanZones(true);
			
		// Refresh non child objects
		if (m_domainObject != null)			
		{
			LsanZone zone = (LsanZone) m_domainObject;
			// The lookup keys on both the fabric id and the zone name, so the same name in another
			// fabric does not match.
			if (zones.getLsanZone(zone.getFabricId(), zone.getZoneName()) == null)
			{
				return;
			}
			
			m_lsanDeviceFactory.setLsanDevicesForZone(zone);			
		}
	}
	

}
