/*
 * Loads every IP route of the switch through a DAO and attaches them to the switch's GigE ports,
 * and also builds single route objects from DTO attributes. setIPRoutes hands off to
 * setAllIPRoutes. That method takes the slot and switch type from the given port on a chassis, or
 * from the switch otherwise, fetches the routes, groups them per port by a "slot:port" key and
 * then sets each port's list. A failed fetch becomes an error on every port under the IPRoute
 * class name, and a successful fetch clears that error category. createIPRoute is static and does
 * not use the singleton's DAO.
 */
package com.obroren.dm.ip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.fcip.dao.IPRouteDao;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class IPRouteFactory {

	private static Logger logger = WTLoggerFactory.getLogger(IPRouteFactory.class);

	/**
	 * Created eagerly at class load, so the DAO is built from the session context and URL present
	 * at that moment.
	 */
	private static IPRouteFactory m_instance = new IPRouteFactory();

	private IPRouteDao m_IPRouteDao;

	private IPRouteFactory() {
		m_IPRouteDao = new IPRouteDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(
				SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	public static IPRouteFactory getInstance() {
		return m_instance;
	}

	/**
	 * Set the IP Routes for the given GigEPort and all others. This gets all the IP Routes for
	 * the entire switch, which may incur significant overhead if this requirement only applies to
	 * a single port.
	 * 
	 */
	public void setIPRoutes(GigEPort port) {
		setAllIPRoutes(port);
	}

	/**
	 * Leverage the results of getting all the ip routes. Place them within the map with the port
	 * as the key. Then, loop over the ports within the switch and set the appropriate list of IP
	 * routes within each.
	 */
	private void setAllIPRoutes(GigEPort port) {
		// Stays 0 on a non-chassis switch, so the DAO is then asked for slot 0 with the
		// switch-wide type.
		int slotNum = 0;
		int switchType = 0;

		Switch theSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		// On a chassis the given port supplies both the slot number and the blade id passed to the
		// DAO.
		if (theSwitch.isChassisBased()) {
			slotNum = port.getSlotNumber();
			switchType = port.getSlot().getBladeId();
		} else
			switchType = theSwitch.getSwitchType();

		HashMap allGigEPorts = theSwitch.getAllGigEPorts();
		Collection IPRoutes = new ArrayList();
		try {
			IPRoutes = m_IPRouteDao.getAllIPRoutes(slotNum, switchType);
			// Runs only when the fetch returned, so route errors are cleared only on success.
			clearRouteErrorsForGigePorts(allGigEPorts.values());
		} catch (Exception e) {
			// After a failure IPRoutes is still the empty list, so the loops below give every port
			// null routes once each has received an error entry.
			logger.error("Error Occurred:", e);
			addErrorForAllGigEPorts(allGigEPorts.values(), e);
		}

		HashMap portsRoutes = new HashMap();
		Iterator iter = IPRoutes.iterator();
		while (iter.hasNext()) {
			IPRoute route = (IPRoute) iter.next();
			// Reuses slotNum for the route's own slot, which can differ from the slot used for the
			// fetch.
			slotNum = route.getSlotNum();
			int portNum = route.getGigePortNum();
			// Ports are keyed as "slot:port", so slot 2, port 3 gives "2:3". A route with no
			// matching port gets null here and is grouped under the null key, which HashMap
			// permits.
			GigEPort foundPort = (GigEPort) allGigEPorts.get(new String(
					String.valueOf(slotNum + ":" + portNum)));
			route.setGigEPort(foundPort);

			// Creates a port's list the first time the port appears, so routes keep the fetched
			// collection's iteration order within each port.
			Collection ipRoutes = (Collection) portsRoutes.get(foundPort);
			if (ipRoutes == null) {
				ipRoutes = new ArrayList();
				portsRoutes.put(foundPort, ipRoutes);
			}
			ipRoutes.add(route);
		}

		iter = allGigEPorts.values().iterator();
		while (iter.hasNext()) {
			port = (GigEPort) iter.next();
			// Ports without any route receive null rather than an empty list.
			Collection routesForPort = (Collection) portsRoutes.get(port);
			port.setIPRoutes(routesForPort);
		}

		return;
	}

	/**
	 * Records one error per port under the IPRoute class name, the same category
	 * clearRouteErrorsForGigePorts removes, with the exception attached.
	 */
	private void addErrorForAllGigEPorts(Collection ports, Exception ex) {
		Iterator iter = ports.iterator();
		while (iter.hasNext()) {
			GigEPort port = (GigEPort) iter.next();
			port.addError(new ErrorInfo(IPRoute.class.getName(), "", true, ex));
		}
	}

	private void clearRouteErrorsForGigePorts(Collection ports) {
		Iterator iter = ports.iterator();
		while (iter.hasNext()) {
			GigEPort port = (GigEPort) iter.next();
			port.clearErrorsFor(IPRoute.class.getName());
		}
	}

	/**
	 * Builds an IP route from the attributes of the given dto. Addresses containing ":" or "/"
	 * are kept as IPv6 strings.
	 * 
	 * @throws DataException
	 */
	public static IPRoute createIPRoute(DTO dto, boolean isV3Dto) throws DataException {
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}

		int slotNumber = 0;
		int gigeportNumber = 0;
		IpAddress ipAddr = null;
		IpAddress gw = null;
		IpAddress mask = null;

		// Attributes are checked in the order SlotNumber, GigEPortNumber, IPAddress, NetMask (IPv4
		// only), Gateway, Metric, then Flag or Flags, and the first missing one raises
		// MissingAttributeException.
		Property property = dto.getProperty("SlotNumber");
		if (property == null) {
			throw new MissingAttributeException("SlotNumber");
		} else {
			// Values arrive as strings, and a non-numeric one makes the Integer constructor throw
			// NumberFormatException.
			slotNumber = new Integer((String) property.getValue()).intValue();
		}

		property = dto.getProperty("GigEPortNumber");
		if (property == null) {
			throw new MissingAttributeException("GigEPortNumber");
		} else {
			gigeportNumber = new Integer((String) property.getValue()).intValue();
		}

		property = dto.getProperty("IPAddress");
		String ipStr;
		if (property == null) {
			throw new MissingAttributeException("IPAddress");
		} else {
			ipStr = (String) property.getValue();
			ipAddr = null;
			if (!ipStr.contains(":") && !ipStr.contains("/")) {
				ipAddr = IpAddress.fromString(ipStr);
			}
		}

		property = dto.getProperty("NetMask");
		String netmask = null;
		// NetMask is required only for IPv4. For IPv6 the mask stays null even if the attribute is
		// present.
		if ((!ipStr.contains("/") && !ipStr.contains(":"))) {
			if (property == null) {
				throw new MissingAttributeException("NetMask");
			} else {
				netmask = (String) property.getValue();
				mask = IpAddress.fromString(netmask);
			}
		}

		String gwStr;
		property = dto.getProperty("Gateway");
		if (property == null) {
			throw new MissingAttributeException("Gateway");
		} else {
			gwStr = (String) property.getValue();
			gw = null;
			// Tests the address string, not the gateway, so an IPv6 route always keeps its gateway
			// as text.
			if (!ipStr.contains(":") && !ipStr.contains("/")) {
				gw = IpAddress.fromString(gwStr);
			}
		}

		IPRouteImpl iprouteimpl = null;
		if (!ipStr.contains(":") && !ipStr.contains("/"))
			iprouteimpl = new IPRouteImpl(slotNumber, gigeportNumber, ipAddr, mask, gw);
		else
			iprouteimpl = new IPRouteImpl(slotNumber, gigeportNumber, ipStr, mask, gwStr);

		property = dto.getProperty("Metric");
		if (property == null) {
			throw new MissingAttributeException("Metric");
		} else {
			String metric = (String) property.getValue();
			// Metric is set after construction because neither constructor takes it.
			iprouteimpl.setMetric(new Integer(metric).intValue());
		}

		// When isV3Dto is true the attribute is named "Flags", otherwise "Flag".
		String element = "Flag";
		if (isV3Dto)
			element = "Flags";

		property = dto.getProperty(element);
		if (property == null) {
			throw new MissingAttributeException(element);
		}

		String flag = (String) property.getValue();
		// Only the exact string "0" clears the flag, and any other value, such as "1" or "false",
		// sets it.
		if (flag.equals("0"))
			iprouteimpl.setFlag(false);
		else
			iprouteimpl.setFlag(true);

		return iprouteimpl;
	}
}
