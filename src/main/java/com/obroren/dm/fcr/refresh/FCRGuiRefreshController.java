package com.obroren.dm.fcr.refresh;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RefreshController;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.web.fcr.views.FCRAdminApplet;

import java.util.ArrayList;
import java.util.Collection;

public class FCRGuiRefreshController extends RefreshController 
{
	/**
	 * Refresher keys are fully qualified class names and must match the class names of the
	 * refreshers in this package.
	 */
	public final static String LSAN_FABRICS_REFRESHER = "com.obroren.dm.fcr.refresh.LsanFabricsRefresher";
	public final static String LSAN_ZONES_REFRESHER = "com.obroren.dm.fcr.refresh.LsanZonesRefresher";
	public final static String LSAN_DEVICES_REFRESHER = "com.obroren.dm.fcr.refresh.LsanDevicesRefresher";
	public final static String EX_PORTS_TABLE_REFRESHER = "com.obroren.dm.fcr.refresh.ExPortsRefresher";
	public final static String ROUTERS_REFRESHER = "com.obroren.dm.fcr.refresh.RouterRefresher";
    
	//  Singleton instance of the controller
	private static FCRGuiRefreshController m_instance = new FCRGuiRefreshController();

	/**
	 * Private contructor
	 */
	private FCRGuiRefreshController()
	{
	}

	
	/**
	 * @return  singleton instance of the class
	 */
	public static FCRGuiRefreshController getInstance()
	{
		// The single shared instance is created when the class loads, so every tab uses the same
		// controller.
		return m_instance;
	}
	
	/**
	 * Registers the fabrics refresher with no selected object, so only the full LSAN fabric list
	 * is reloaded.
	 */
	public void generalTab() 
	{	

		// Add refreshers you want to load
		addOrUpdateRefresher(LSAN_FABRICS_REFRESHER, null);		
		
		// Get the refreshers specified for this tab  
		Collection tableRefreshers = new ArrayList();
		// This list is built but not passed on; the refresher to run is decided by the
		// addOrUpdateRefresher call above.
		tableRefreshers.add(LSAN_FABRICS_REFRESHER);
		
		FCRAdminApplet.setSwitchTime();
	}
	
	/**
	 * obj should be a Switch or a Slot. ExPortsRefresher ignores any other type, and with null it
	 * does nothing.
	 */
	public void exPortsTab(DomainObjectI obj) 
	{	
		// Add refreshers you want to load
		addOrUpdateRefresher(EX_PORTS_TABLE_REFRESHER, obj);		
		
		// Get the refreshers specified for this tab  
		Collection tableRefreshers = new ArrayList();
		tableRefreshers.add(EX_PORTS_TABLE_REFRESHER);
		
		FCRAdminApplet.setSwitchTime();
	}
	
    /**
     * The selected fabric drives the reload of its zones and devices. Routers are reloaded in
     * full, independent of the selection.
     */
    public void lsanFabricsTab(LsanFabric selectedLsanFabric) 
    {
        // Add refreshers you want to load
        addOrUpdateRefresher(LSAN_FABRICS_REFRESHER, selectedLsanFabric);
        addOrUpdateRefresher(ROUTERS_REFRESHER, null);
		
        // Get the refreshers specified for this tab
        Collection tableRefreshers = new ArrayList();
        tableRefreshers.add(LSAN_FABRICS_REFRESHER);
        tableRefreshers.add(ROUTERS_REFRESHER);
		
        FCRAdminApplet.setSwitchTime();
    }
	
	/**
	 * The selected zone, if any, gets its devices reloaded after the full zone list.
	 */
	public void lsanZonesTab(LsanZone selectedLsanZone) 
	{
		// Add refreshers you want to load
		addOrUpdateRefresher(LSAN_ZONES_REFRESHER, selectedLsanZone);		
		
		// Get the refreshers specified for this tab  
		Collection tableRefreshers = new ArrayList();
		tableRefreshers.add(LSAN_ZONES_REFRESHER);
		
		FCRAdminApplet.setSwitchTime();
	}

	/**
	 * The selected device, if any, gets its zones reloaded after the full device list.
	 */
	public void lsanDevicesTab(LsanDevicePort selectedLsanDevice) 
	{
		// Add refreshers you want to load
		addOrUpdateRefresher(LSAN_DEVICES_REFRESHER, selectedLsanDevice);		
		
		// Get the refreshers specified for this tab  
		Collection tableRefreshers = new ArrayList();
		tableRefreshers.add(LSAN_DEVICES_REFRESHER);
		
		FCRAdminApplet.setSwitchTime();
	}	
	
}
