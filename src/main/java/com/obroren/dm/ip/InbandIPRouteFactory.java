/*
 * Loads the inband IP routes of every GigE port on the switch through a DAO and attaches each
 * port's list. The singleton is created lazily through a nested holder class. Routes are grouped
 * by a "slot:port" key into per-port lists, and ports with no routes are given null. Errors are
 * recorded and cleared under the IPRoute class name, the same category IPRouteFactory uses, so a
 * successful fetch here also removes errors that factory added.
 */
package com.obroren.dm.ip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.dao.InbandIPRouteDao;
import com.obroren.dm.ip.fcip.dao.InbandIPRouteDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class InbandIPRouteFactory {

	private InbandIPRouteDao inbandIPRoute;

	private static Logger logger = WTLoggerFactory.getLogger(InbandIPRouteFactory.class);

	private InbandIPRouteFactory() {
		inbandIPRoute = new InbandIPRouteDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(
				SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	/**
	 * The holder class is initialised on the first getInstance call, so the DAO reads the session
	 * context and URL at that point.
	 */
	private static class InbandIPRouteFactoryHolder {
		private static final InbandIPRouteFactory instance = new InbandIPRouteFactory();
	}

	public static final InbandIPRouteFactory getInstance() {
		return InbandIPRouteFactoryHolder.instance;
	}

	/**
	 * Get all the Inband Route entries for All the GigE ports.
	 * 
	 */
	public void getAllInbandIPRoutes(GigEPort gigEPort) {
		// Get all gigEPorts
		HashMap allGigEPorts = AdvSwitchFactory.getInstance().getSwitch(false).getAllGigEPorts();

		Collection ipRoutes = new ArrayList();
		try {
			logger.debug("Get Inband IP Routes entries for all the GigE ports ");
			ipRoutes = inbandIPRoute.getAllInbandIPRoutes();
			clearRouteErrorsForGigePorts(allGigEPorts.values());
		} catch (Exception e) {
			// On failure every port gets an error and its inband routes are left as they were.
			logger.error("Error during get Inband Route for all the GigePorts :", e);
			addErrorForAllGigEPorts(allGigEPorts.values(), e);
			return;
		}

		HashMap portsRoutes = new HashMap();
		Iterator routeIterator = ipRoutes.iterator();
		while (routeIterator.hasNext()) {
			IPRoute route = (IPRoute) routeIterator.next();
			int slotNum = route.getSlotNum();
			int portNum = route.getGigePortNum();
			// A route whose slot and port match no entry, such as "4:1" on a switch without that
			// port, gets a null port and is grouped under the null key.
			GigEPort foundPort = (GigEPort) allGigEPorts.get(new String(String.valueOf(slotNum + ":"
					+ portNum)));
			route.setGigEPort(foundPort);

			Collection portRoutes = (Collection) portsRoutes.get(foundPort);
			if (portRoutes == null) {
				portRoutes = new ArrayList();
				portsRoutes.put(foundPort, portRoutes);
			}
			portRoutes.add(route);
		}

		routeIterator = allGigEPorts.values().iterator();
		while (routeIterator.hasNext()) {
			gigEPort = (GigEPort) routeIterator.next();
			// After a successful but empty fetch, every port's inband routes are replaced with
			// null.
			Collection routesForPort = (Collection) portsRoutes.get(gigEPort);
			gigEPort.setInbandIPRoutes(routesForPort);
		}
		return;
	}

	private void clearRouteErrorsForGigePorts(Collection gigEPorts) {
		Iterator iter = gigEPorts.iterator();
		while (iter.hasNext()) {
			GigEPort port = (GigEPort) iter.next();
			port.clearErrorsFor(IPRoute.class.getName());
		}
	}

	/**
	 * Adds one error per port with the exception attached, in the IPRoute category cleared above.
	 */
	private void addErrorForAllGigEPorts(Collection gigEPorts, Exception ex) {
		Iterator iter = gigEPorts.iterator();
		while (iter.hasNext()) {
			GigEPort port = (GigEPort) iter.next();
			port.addError(new ErrorInfo(IPRoute.class.getName(), "", true, ex));
		}
	}
}
