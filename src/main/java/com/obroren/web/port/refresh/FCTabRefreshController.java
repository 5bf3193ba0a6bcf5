/*
 * Keeps one shared controller that decides which port-view refreshers run as the user switches
 * tabs. Each tab method first adds or updates the refresher for its key with the object shown on
 * that tab. It then passes a list of keys to keep to stopRefreshersNotInList, and that list almost
 * always includes the general refresher. Module names registered through addModule hold back
 * stopAndDestroyAllRefreshers until removeModule has taken every one of them out again. The
 * lifecycle overrides pass straight through to RefreshController.
 */
package com.obroren.web.port.refresh;

import com.obroren.dm.DomainObject;
import com.obroren.dm.RefreshController;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * TabRefreshController
 * 
 */
public class FCTabRefreshController extends RefreshController {
	/**
	 * Created lazily on the first getInstance call and never reset afterwards, so every caller
	 * shares the same refresher set and module list.
	 */
	private static FCTabRefreshController m_instance = null;

	/**
	 * IP_INTERFACE_REFRESHER
	 */
	public static final String IP_INTERFACE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher";
	/**
	 * IP_ROUTE_REFRESHER
	 */
	public static final String IP_ROUTE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.IPRouteRefresher";
	/**
	 * FCIP_TUNNEL_REFRESHER
	 */
	public static final String FCIP_TUNNEL_REFRESHER = "com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher";
	/**
	 * FCIP_QOS_REFRESHER
	 */
	public static final String FCIP_QOS_REFRESHER = "com.obroren.dm.ip.fcip.refresh.FCIPQOSStatsRefresher";
	/**
	 * FCIP_TCP_REFRESHER
	 */
	public static final String FCIP_TCP_REFRESHER = "com.obroren.dm.ip.fcip.refresh.FCIPTCPStatsRefresher";

	/**
	 * PORT_GENERAL_REFRESHER
	 */
	public static final String PORT_GENERAL_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
	/**
	 * PORT_STATS_REFRESHER
	 */
	public static final String PORT_STATS_REFRESHER = "com.obroren.web.port.refresh.StatsRefresher";
	/**
	 * PORT_SFP_REFRESHER
	 */
	public static final String PORT_SFP_REFRESHER = "com.obroren.web.port.refresh.SFPRefresher";
	/**
	 * INBAND_ROUTE_REFRESHER.
	 */
	public static final String INBAND_ROUTE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.InbandRouteRefresher";
	/**
	 * INBAND_INTERFACE_REFRESHER
	 */
	public static final String INBAND_INTERFACE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.InbandInterfaceRefresher";
	
	/**
	 * Raw list of registered module names, used as a set because of the contains checks; while it
	 * holds anything, stopAndDestroyAllRefreshers does nothing.
	 */
	private ArrayList moduleNames = new ArrayList();

	private FCTabRefreshController() {
		// hidden contructor for singleton pattern
	}

	/**
	 * Get instance
	 * 
	 * @return FCTabRefreshController
	 */
	public static synchronized FCTabRefreshController getInstance() {
		// getInstance is synchronized, so two threads making the first call at the same moment
		// cannot create two controllers.
		if (m_instance == null) {
			m_instance = new FCTabRefreshController();
		}

		return m_instance;
	}

	/**
	 * addModule.
	 * 
	 * @param moduleName
	 *            moduleName
	 */
	public void addModule(final String moduleName) {
		// A duplicate name is ignored, so one removeModule undoes any number of addModule calls
		// with the same name.
		if (!moduleNames.contains(moduleName)) {
			moduleNames.add(moduleName);
		}
	}

	/**
	 * removeModule.
	 * 
	 * @param moduleName
	 *            moduleName
	 */
	public void removeModule(final String moduleName) {
		// The add check keeps at most one copy of a name, so a single remove(Object) clears it; an
		// unknown name is a no-op.
		if (moduleNames.contains(moduleName)) {
			moduleNames.remove(moduleName);
		}
	}

	/**
	 * generalTab
	 * 
	 * @param domainObject
	 *            DomainObject
	 */
	public void generalTab(DomainObject domainObject) {
		// The refresher is added or updated before stopping, so the key for this tab is already
		// registered when the keep list is applied.
		addOrUpdateRefresher(PORT_GENERAL_REFRESHER, domainObject);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);

		// Only PORT_GENERAL_REFRESHER is named here, so any statistics, SFP, IP or FCIP refresher
		// left over from another tab falls outside the keep list.
		stopRefreshersNotInList(list);
	}
	
	/**
	 * generalGigETab
	 * 
	 * @param domainObject
	 *            GigEPort
	 */
	public void generalGigETab(GigEPort domainObject) {
		addOrUpdateRefresher(PORT_GENERAL_REFRESHER, domainObject);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);

		stopRefreshersNotInList(list);
	}

	/**
	 * portStatisticsTab
	 * 
	 * @param domainObject
	 *            PortStatisticModel
	 */
	public void portStatisticsTab(PortStatisticModel domainObject) {
		// The general refresher is kept next to the statistics one, so the shared switch refresh
		// continues while statistics are shown.
		addOrUpdateRefresher(PORT_STATS_REFRESHER, domainObject);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);
		list.add(PORT_STATS_REFRESHER);

		stopRefreshersNotInList(list);
	}
	
	/**
	 * portStatisticsGigETab
	 * 
	 * @param domainObject
	 *            GigEPort
	 */
	public void portStatisticsGigETab(GigEPort domainObject) {
		addOrUpdateRefresher(PORT_STATS_REFRESHER, domainObject);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);
		list.add(PORT_STATS_REFRESHER);

		stopRefreshersNotInList(list);
	}

	/**
	 * sfpTab
	 * 
	 * @param domainObject
	 *            PortGbicModel
	 */
	public void sfpTab(PortGbicModel domainObject) {
		// The SFP refresher is keyed by one constant, so opening the tab for another port updates
		// the same refresher with the new PortGbicModel.
		addOrUpdateRefresher(PORT_SFP_REFRESHER, domainObject);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);
		list.add(PORT_SFP_REFRESHER);

		stopRefreshersNotInList(list);
	}

	/**
	 * fcipTunnelsTab
	 * 
	 * @param domainObject
	 *            the FCIPPort.
	 */
	public void fcipTunnelsTab(FCIPPort domainObject) {
		// This overload and the GigEPort one share FCIP_TUNNEL_REFRESHER, so the tunnel refresher
		// follows whichever port type was opened last.
		addOrUpdateRefresher(FCIP_TUNNEL_REFRESHER, domainObject);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);
		list.add(FCIP_TUNNEL_REFRESHER);

		stopRefreshersNotInList(list);
	}

	/**
	 * fcipQosTcpStatsTab
	 * 
	 * @param domainObject
	 *            the FCIP Port.
	 */
	public void fcipQosTcpStatsTab(final FCIPPort domainObject) {
	}

	/**
	 * ipInterfacesTab
	 * 
	 * @param domainObject
	 *            the GigE Port.
	 */
	public void ipInterfacesTab(GigEPort domainObject) {
		// Both the interface and the route refresher are added or updated for the same GigE port
		// before the keep list is applied.
		addOrUpdateRefresher(IP_INTERFACE_REFRESHER, domainObject);
		addOrUpdateRefresher(IP_ROUTE_REFRESHER, domainObject);
		Collection list = new ArrayList();
		list.add(IP_INTERFACE_REFRESHER);
		list.add(PORT_GENERAL_REFRESHER);
		stopRefreshersNotInList(list);
	}

	/**
	 * ipRoutesTab
	 * 
	 * @param domainObject
	 *            the GigE Port.
	 */
	public void ipRoutesTab(GigEPort domainObject) {
		// Routes tab pattern: update the route refresher, then keep only it and the general
		// refresher.
		addOrUpdateRefresher(IP_ROUTE_REFRESHER, domainObject);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);
		list.add(IP_ROUTE_REFRESHER);
		stopRefreshersNotInList(list);
	}

	/**
	 * fcipTunnelsTab
	 * 
	 * @param domainObject
	 *            the GigE Port.
	 */
	public void fcipTunnelsTab(GigEPort domainObject) {
		addOrUpdateRefresher(FCIP_TUNNEL_REFRESHER, domainObject);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);
		list.add(FCIP_TUNNEL_REFRESHER);

		stopRefreshersNotInList(list);
	}

	/**
	 * stopAllRefreshers
	 */
	@Override
	public void stopAllRefreshers() {
		// These overrides add no logic of their own; they pass each call unchanged to
		// RefreshController.
		super.stopAllRefreshers();
	}

	/**
	 * stopAndDestroyAllRefreshers.
	 */
	@Override
	public void stopAndDestroyAllRefreshers() {

		// Example: addModule("x") twice, then removeModule("x") once leaves the list empty, so
		// this call goes on to stop and destroy everything.
		if (moduleNames.isEmpty()) {
			super.stopAndDestroyAllRefreshers();
		}
	}

	/**
	 * holdAllRefreshers
	 */
	@Override
	public void holdAllRefreshers() {
		super.holdAllRefreshers();
	}

	/**
	 * startAllRefreshers
	 */
	@Override
	public void startAllRefreshers() {
		super.startAllRefreshers();
	}

	/**
	 * refreshAllRefreshers
	 */
	@Override
	public void refreshAllRefreshers() {
		super.refreshAllRefreshers();
	}

	/**
	 * setPollingInterval
	 * 
	 * @param delay
	 *            long
	 */
	@Override
	public void setPollingInterval(long delay) {
		// The delay is passed on unchanged; this class does no range checks on it.
		super.setPollingInterval(delay);
	}

	/**
	 * restartAllRefreshers
	 */
	@Override
	public void restartAllRefreshers() {
		super.restartAllRefreshers();
	}

	/**
	 * inbandIPRouteTab
	 * @param gigePort GigEPort
	 */
	public void inbandIPRouteTab(final GigEPort gigePort) {
		// Inband route tab: same add-then-keep pattern, with INBAND_ROUTE_REFRESHER kept next to
		// the general refresher.
		addOrUpdateRefresher(INBAND_ROUTE_REFRESHER, gigePort);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);
		list.add(INBAND_ROUTE_REFRESHER);
		stopRefreshersNotInList(list);
	}

	/**
	 * inbandIPIntefaceTab
	 * @param gigePort GigEPort
	 */
	public void inbandIPIntefaceTab(final GigEPort gigePort) {
		// Inband interface tab, the same as the route tab but with the interface refresher key.
		addOrUpdateRefresher(INBAND_INTERFACE_REFRESHER, gigePort);
		Collection list = new ArrayList();
		list.add(PORT_GENERAL_REFRESHER);
		list.add(INBAND_INTERFACE_REFRESHER);
		stopRefreshersNotInList(list);
	}
}
