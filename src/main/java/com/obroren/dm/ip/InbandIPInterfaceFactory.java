package com.obroren.dm.ip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.dao.InbandIPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.InbandIPInterfaceDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Lazy singleton: the holder class creates the instance on first getInstance call, and class
 * loading makes this thread-safe.
 */
public class InbandIPInterfaceFactory {
	private static Logger logger = WTLoggerFactory.getLogger(InbandIPInterfaceFactory.class);
	private InbandIPInterfaceDao inbandIPInterface;

	private InbandIPInterfaceFactory() {
		inbandIPInterface = new InbandIPInterfaceDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	private static class InbandIPInterfaceHolder {
		public static final InbandIPInterfaceFactory instance = new InbandIPInterfaceFactory();
	}

	public static final InbandIPInterfaceFactory getInstance() {
		return InbandIPInterfaceHolder.instance;
	}

	/**
	 * Enables or disables the inband management interface of the given GigE port.
	 */
	public void setInbandMgmtInterfaceState(int slotNum, int gigEPortNumber, boolean enable)
			throws DaoException {
		try {
			inbandIPInterface.setInbandMgmtInterfaceState(slotNum, gigEPortNumber, enable);
		} catch (DaoException e) {
			logger.error(
					"Exception during {0} the port {1}/{2} exception {3}",
					new Object[] { enable, slotNum, gigEPortNumber, e });
			// The DAO failure is logged with the slot and port, then wrapped and rethrown to the
			// caller.
			throw new DaoException(e);
		}

	}

	/**
	 * This method get all the inband interfaces for all the GigEport and bind them to the
	 * corresponding GigePort
	 */
	public void getAllInbandIPInterfaces(GigEPort gigEPort) {
		// Get all gigEPorts
		HashMap allGigEPorts = AdvSwitchFactory.getInstance().getSwitch(false).getAllGigEPorts();

		Collection inbandIPInterfaces = new ArrayList();
		try {
			// If this call fails, the list stays empty, so every port later gets null interfaces
			// and an error tagged with IPInterface.
			inbandIPInterfaces = inbandIPInterface.getAllInbandInterfaces();
			clearRouteErrorsForGigePorts(allGigEPorts.values());
		} catch (Exception e) {
			logger.error("Error during get Inband Interface for all the GigePorts :", e);
			addErrorForAllGigEPorts(allGigEPorts.values(), e);
		}

		// Attached Inband IP Interface to the Corresponding GigePorts
		HashMap portAndInterfaces = new HashMap();
		Iterator routeIterator = inbandIPInterfaces.iterator();
		while (routeIterator.hasNext()) {
			IPInterface ipInterface = (IPInterface) routeIterator.next();
			int slotNum = ipInterface.getSlotNum();
			int portNum = ipInterface.getGigEPortNum();
			// Interfaces are matched to ports by the "slot:port" key; an unmatched interface is
			// grouped under a null port key.
			GigEPort foundPort = (GigEPort) allGigEPorts.get(new String(String.valueOf(slotNum + ":"
					+ portNum)));
			ipInterface.setGigEPort(foundPort);

			// GET the list of interfaces for a port and add the interface to
			// the list
			Collection interfacesList = (Collection) portAndInterfaces.get(foundPort);
			if (interfacesList == null) {
				interfacesList = new ArrayList();
				portAndInterfaces.put(foundPort, interfacesList);
			}
			interfacesList.add(ipInterface);
		}

		// Set the inband IP interface to the corresponding GigePorts
		routeIterator = allGigEPorts.values().iterator();
		while (routeIterator.hasNext()) {
			// Ports with no interfaces receive null, which clears any list they held before.
			gigEPort = (GigEPort) routeIterator.next();
			Collection ipInterafces = (Collection) portAndInterfaces.get(gigEPort);
			gigEPort.setInbandIPInterfaces(ipInterafces);
		}
	}

	/**
	 * Add error against each of the ports.
	 */
	private void addErrorForAllGigEPorts(Collection ports, Exception ex) {
		Iterator iter = ports.iterator();
		while (iter.hasNext()) {
			GigEPort port = (GigEPort) iter.next();
			port.addError(new ErrorInfo(IPInterface.class.getName(), "", true, ex));
		}
	}

	/**
	 * clear the error against the port
	 * 
	 * @param ports
	 */
	private void clearRouteErrorsForGigePorts(Collection ports) {
		Iterator iter = ports.iterator();
		while (iter.hasNext()) {
			GigEPort port = (GigEPort) iter.next();
			// Only errors tagged with IPInterface are cleared, so route errors on the same port
			// stay in place.
			port.clearErrorsFor(IPInterface.class.getName());
		}
	}
}
