/*
 * Reloads all LSAN fabrics through the fabric factory. If a fabric was selected and the reloaded
 * set still contains its fabric id, the zone and device factories then repopulate that fabric's
 * zones and devices. All three factories are obtained once per refresher instance.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Refresher for LsanFabrics
 */
public class LsanFabricsRefresher extends AbstractRefresher 
{
	private static Logger logger = WTLoggerFactory.getLogger(LsanFabricsRefresher.class);
	LsanFabricFactory m_lsanFabricFactory = LsanFabricFactory.getInstance();
	LsanZonesFactory m_lsanZoneFactory = LsanZonesFactory.getInstance();
	LsanDeviceFactory m_lsanDeviceFactory = LsanDeviceFactory.getInstance();
	
	public void doRefreshTask()
	{	
		// Refresh all objects
		logger.debug("Calling getAllLsanFabrics()");
		LsanFabricsContainer fabrics = m_lsanFabricFactory.getAllLsanFabrics(true);
			
		// Refresh non child objects
		if (m_domainObject != null)			
		{
			LsanFabric fabric = (LsanFabric) m_domainObject;
			
			if (fabrics.getLsanFabric(fabric.getFabricId()) == null)
			{
				return;
			}
			
			// Zones are set before devices, and a fabric absent after the reload is left
			// unchanged.
			m_lsanZoneFactory.setLsanZonesForFabric(fabric);
			m_lsanDeviceFactory.setLsanDevicesForFabric(fabric);		
		}
	}
	

}
