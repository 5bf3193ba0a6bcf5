/*
 * Refreshes EX-Port and VEX-Port properties for the domain object this refresher was given. For a
 * switch, it first reloads the shared FC port and FCR route instances and then walks every slot.
 * For a slot, only that slot's own ports are refreshed. Exceptions raised on the switch path are
 * logged rather than rethrown.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.FcrRouteUtility;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Iterator;

public class ExPortsRefresher extends AbstractRefresher 
{
	private static Logger logger = WTLoggerFactory.getLogger(ExPortsRefresher.class);
	
	public void doRefreshTask()
	{
		// With no domain object nothing is refreshed, and objects that are neither a Switch nor a
		// Slot are ignored.
		if (m_domainObject == null)
		{
			return;
		}
		
		if (m_domainObject != null)
		{
			if (m_domainObject instanceof Switch)
			{
				loadExPortInfo((Switch) m_domainObject);
			}
    
			if (m_domainObject instanceof Slot)
			{		
				loadExPortInfo((Slot) m_domainObject);
			}
		}
	}
	
	private void loadExPortInfo(Switch obj)
	{
		try
		{
			// Ports and routes are reloaded before the slots are walked, so the per-port refresh
			// runs after the shared data is current.
			FcrRouteUtility fru=FcrRouteUtility.getInstance();
			fru.getAllFCPortsInstances(true);
			fru=FcrRouteUtility.getInstance();
			fru.getAllFCRRouteInstances(true);
			Iterator slots=obj.getSlotsMap().values().iterator();

			while (slots.hasNext())
				loadExPortInfo((Slot)slots.next());
		}
		catch (Exception e)
		{
			logger.error("Error Occurred:", e);
		}
	}
	
	private void loadExPortInfo(Slot obj)
	{

		Port[] ports;
		
		// A null array is skipped, so a slot with no ports of either kind is left untouched.
		ports = obj.getPorts("EX-Port");
		if (ports != null) 
		{
			for (int i=0; i < ports.length; i++)
			{
				ports[i].getExPortProperties(true);
			}
		}

        //	VEX_Port 
		ports = obj.getPorts("VEX-Port");
		if (ports != null) 
		{
			for (int i=0; i < ports.length; i++)
			{
				ports[i].getExPortProperties(true);
			}
		}	
        
	}

	

}
