/*
 * Reads, creates and deletes IP routes of GigE ports through a DAO that DaoFactory builds from the
 * session context, data source and response filter given to the constructor. To read, it starts
 * from a GigE port key DTO (slot and port number), follows the IPRoute_In_Port association, and
 * turns each returned DTO into an IPRoute with IPRouteFactory. The port-level method then keeps
 * only that port's routes and attaches them to the port. Create and delete send an Obroren_IPRoute
 * DTO built by getPropertyMap. When StubUtil marks the slot-level read as stubbed, routes are
 * built in memory and a static call counter varies them between calls.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * DAO implementation for IPRoute
 */
public class IPRouteDaoImpl implements IPRouteDao {
    private static Logger logger = WTLoggerFactory
            .getLogger(IPRouteDaoImpl.class);
    /**
     * Passed unchanged to DaoFactory on every data source call; each method asks for a new DAO
     * instead of keeping one.
     */
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    /**
     * Data source class names: route entities are created and deleted under the first, and GigE
     * port keys are built under the second.
     */
    public static final String OBROREN_IP_ROUTE = "Obroren_IPRoute";
    public static final String OBROREN_Switch_GEPort = "Obroren_SwitchGigEPort";
    /**
     * Association followed from a GigE port key DTO to the route DTOs of that port.
     */
    public static final String IPROUTE_ASSOCIATION = "IPRoute_In_Port";
    /**
     * Set by getAllIPRoutes(int, int) only on the isVFEnabled() path and read only there, so it
     * keeps the switch fetched by the most recent such call.
     */
    private Switch switchObj = null;

    public IPRouteDaoImpl(SessionContext sessionContext, DataSource ds,
            ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Gets all IPRoutes on the specified port. Associates the IPRoutes to the
     * GigEPort object and returns the collection of the IPRoutes.
     * Similar to <code>IPRouteDaoImpl</code>.<code>getAllIPRoutes(int, int)</code>.
     * 
     * @param port
     *            the FCIP GigE port to get IPRoutes for
     * @return the collection of IPRoutes on the port
     * @throws DaoException
     *             thrown when an error occurs accessing the DataSource
     * @see IPRouteDaoImpl#getAllIPRoutes(int, int)
     */
    public Collection getAllIPRoutes(GigEPort port) throws DaoException {
        // The slot-level read returns routes for every GigE port in the slot, so the loop below
        // keeps only routes whose slot and port numbers both match; for slot 3 port 1, a route on
        // slot 3 port 0 is dropped.
        Iterator it = getAllIPRoutes(port.getSlotNumber(), port
                .getPortNumber()).iterator();
        Collection portIPRoutes = new ArrayList();
        while (it.hasNext()) {
            IPRoute route = (IPRoute) it.next();
            if (route.getSlotNum() == port.getSlotNumber()
                    && route.getGigePortNum() == port.getPortNumber()) {
                // Each kept route gets a back-reference to its port before the collection is
                // stored on the port.
                route.setGigEPort(port);
                portIPRoutes.add(route);
            }
        }
        // The return value is read back from the port's route map, not from the local list, so it
        // reflects what setIPRoutes stored; if no route matches, the port is given an empty
        // collection.
        port.setIPRoutes(portIPRoutes);
        return port.getIPRoutes(false).values();
    }

    /**
     * Static, so it counts calls to the stubbed read across all instances and drives the address,
     * metric and error variation there; only that branch changes it.
     */
    private static int callNumber = 0;
    private static boolean stub = true;

    /**
     * Gets all the IPRoutes from the <code>DataSource</code> on the specified
     * slot and port. Similar to <code>IPRouteDaoImpl</code>.<code>getAllIPRoutes(GigEPort)</code>.
     * 
     * @param slotNumber
     * @param portNumber
     * @return the Collection of IPRoutes retrieved
     * @throws DaoException
     *             thrown when an error occurs accessing the DataSource
     * @see IPRouteDaoImpl#getAllIPRoutes(GigEPort)
     */
    public Collection getAllIPRoutes(int slotNumber, int portNumber)
            throws DaoException {
        // When StubUtil marks this method as stubbed, two or three routes are built on slot 3,
        // port 0 without contacting the data source, and both arguments are ignored.
        if (StubUtil.isStubbed(getClass().getName() + "."
                + "getAllIPRoutes")) {
            Collection ipRouteList = new ArrayList();

            IPRouteImpl route = new IPRouteImpl(3, 0,
                    IpAddress.fromString("10.132.19." + callNumber),
                    IpAddress.fromString("255.255.255.0"), IpAddress
                            .fromString("10.114.62.11"));

            route.setMetric(100 + callNumber);
            ipRouteList.add(route);

            route = new IPRouteImpl(3, 0, IpAddress
                    .fromString("10.132.19.122"), IpAddress
                    .fromString("255.255.255.0"), IpAddress
                    .fromString("10.114.62.11"));
            // The second route has a fixed address, and its metric is 203 plus the counter, e.g.
            // 207 when callNumber is 4.
            route.setMetric(200 + callNumber + 3);
            ipRouteList.add(route);

            if (callNumber % 2 == 0) {
                route = new IPRouteImpl(3, 0, IpAddress
                        .fromString("10.132.19.2" + callNumber), IpAddress
                        .fromString("255.255.255.0"), IpAddress
                        .fromString("10.114.62.11"));
                route.setMetric(300 + callNumber);
                ipRouteList.add(route);
            }
            // The call fails on counts divisible by five, including the first call at count 0, but
            // only when StubUtil also asks for an error; the counter is advanced before throwing
            // so the next call does not fail at the same count.
            if (callNumber % 5 == 0
                    && StubUtil.shouldIntroduceError(getClass().getName()
                            + "." + "getAllIPRoutes")) {
                callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber++;
            return ipRouteList;
        }

        // Routes from all queried ports go into one list; a port with no associated routes adds
        // nothing.
        Collection ipRouteList = new ArrayList();
        try {
            DAO dao = DaoFactory.getInstance().getDao(
                    sessionContext, ds, responseFilter);
            // The port count is taken from the slot's GigE port map, so every GigE port of the
            // slot is queried in the non-VF branch.
            int portCount = AdvSwitchFactory.getInstance().getSwitch(false)
                    .getSlot(slotNumber).getGigEPortsMap().size();

            // The branches differ in which port numbers are queried: this one uses the port
            // numbers of the GigE port objects in the slot's map, while the other uses 0 up to the
            // map size minus one.
            if (AdvSwitchFactory.getInstance().isVFEnabled()) {
                switchObj = AdvSwitchFactory.getInstance().getSwitch(
                        false);
                // Each map value is cast to FCIPGigEPortImpl, so a value of another type fails
                // with ClassCastException, which the catch below wraps in DaoException.
                Object ges[] = switchObj.getSlot(slotNumber)
                        .getGigEPortsMap().values().toArray();
                for (Object o : ges) {
                    Map primaryKeyMap = getPrimaryKeyPropertyMap(
                            slotNumber, ((FCIPGigEPortImpl) o)
                                    .getPortNumber());
                    DtoImpl geDto = new DtoImpl(OBROREN_Switch_GEPort,
                            primaryKeyMap);
                    // Follows the association from this port's key DTO to its route DTOs, each
                    // converted with createIPRoute(dto, false).
                    Collection dtoList = dao
                            .getAllAssociatedInstances(geDto,
                                    IPRouteDaoImpl.IPROUTE_ASSOCIATION);
                    Iterator it = dtoList.iterator();
                    while (it.hasNext()) {
                        DTO dto = (DTO) it.next();
                        IPRoute route = IPRouteFactory
                                .createIPRoute(dto, false);
                        ipRouteList.add(route);
                    }
                }
            } else {
                // A slot whose map holds 2 ports, for example, is queried for port numbers 0 and
                // 1.
                for (int i = 0; i < portCount; i++) {
                    Map primaryKeyMap = getPrimaryKeyPropertyMap(
                            slotNumber, i);
                    DtoImpl geDto = new DtoImpl(OBROREN_Switch_GEPort,
                            primaryKeyMap);
                    Collection dtoList = dao
                            .getAllAssociatedInstances(geDto,
                                    IPRouteDaoImpl.IPROUTE_ASSOCIATION);
                    Iterator it = dtoList.iterator();
                    while (it.hasNext()) {
                        DTO dto = (DTO) it.next();
                        IPRoute route = IPRouteFactory
                                .createIPRoute(dto, false);
                        ipRouteList.add(route);
                    }
                }
            }
            return ipRouteList;

        } catch (Exception daoe) {
            // Any exception from the switch lookups, casts or queries is logged and rethrown
            // wrapped in DaoException, so callers see one exception type.
            logger.error("Error Occurred:", daoe);
            throw new DaoException(daoe);
        }
    }

    /**
     * A DTO is created from the fcipRoute, and it is used to create a new
     * persistent entry in the <code>DataSource</code> for the fcipRoute.
     * 
     * @param fcipRoute
     *            the DomainObject to create in the <code>DataSource</code>
     * @throws DaoException
     *             thrown when an error occurs accessing the DataSource.
     */
    public void createDomainObject(DomainObjectI fcipRoute)
            throws DaoException {
        // The cast is outside the try block, so an argument that is not an IPRoute throws
        // ClassCastException directly instead of DaoException.
        IPRoute ipRoute = (IPRoute) fcipRoute;
        Map propertyMap = getPropertyMap(ipRoute);
        // The DTO carries every route property from getPropertyMap, not only the slot and port
        // key.
        DTO dto = new DtoImpl(OBROREN_IP_ROUTE, propertyMap);
        try {
            DAO dao = DaoFactory.getInstance().getDao(
                    sessionContext, ds, responseFilter);
            dao.createObject(dto);
        } catch (Exception daoe) {
            logger.error("Error Occurred:", daoe);
            throw new DaoException(daoe);
        }
    }

    /**
     * Deletes this IPRoute from the <code>DataSource</code>.
     * 
     * @throws DaoException
     *             thrown when an error occurs accessing the DataSource.
     */
    public void removeDomainObject(DomainObjectI fcipRoute)
            throws DaoException {
        // The delete request carries the same full property set as creation, and the cast outside
        // the try behaves as in createDomainObject.
        IPRoute ipRoute = (IPRoute) fcipRoute;
        Map propertyMap = getPropertyMap(ipRoute);
        DTO dto = new DtoImpl(OBROREN_IP_ROUTE, propertyMap);
        try {
            DAO dao = DaoFactory.getInstance().getDao(
                    sessionContext, ds, responseFilter);
            dao.deleteObject(dto);
        } catch (Exception daoe) {
            logger.error("Error Occurred:", daoe);
            throw new DaoException(daoe);
        }
    }

    /**
     * Builds the Obroren_IPRoute property map with every value as a string; create and delete both
     * use it, so they send identical properties for the same route.
     */
    public static Map getPropertyMap(IPRoute ipRoute) {
        Collection propertyList = new ArrayList();
        propertyList.add(new Property("SlotNumber", new Integer(ipRoute
                .getSlotNum()).toString()));
        propertyList.add(new Property("GigEPortNumber", new Integer(
                ipRoute.getGigePortNum()).toString()));
        propertyList.add(new Property("IPAddress", new String(ipRoute
                .getIPAddressStr())));
        if (ipRoute.getNetMask() != null) {
            propertyList.add(new Property("NetMask", new String(ipRoute
                    .getNetMask().toString())));
        } else {
            propertyList.add(new Property("NetMask", new String(
                    "0.0.0.0")));
        }
        // Gateway is passed as returned by getIPGatewayStr, without the string copy used for the
        // address and mask.
        propertyList.add(new Property("Gateway", ipRoute
                .getIPGatewayStr()));
        propertyList.add(new Property("Metric", new Integer(ipRoute
                .getMetric()).toString()));
        return Property.convertPropertyCollectionToMap(propertyList);
    }

    /**
     * Maps a model code to a GigE port count: the listed codes give 2, 8, 6 or 12, and any other
     * code gives 0.
     */
    private int gePortCount(int model) {
        int portCount = 0;
        switch (model) {
        case 0x18: // 24
        case 46: // 2e
            portCount = 2;
            break;
        case 0x1F: // 31
            portCount = 8;
            break;
        case 0x53: // 83
            portCount = 6;
            break;
        case 0x4b: // 75
            portCount = 12;
            break;
        default:
        }
        return portCount;
    }

    /**
     * Key map naming one GigE port by slot and port number as strings; it becomes the source DTO
     * for the route association query.
     */
    private static Map getPrimaryKeyPropertyMap(int slotNumber,
            int portNumber) {
        Collection propertyList = new ArrayList();
        propertyList.add(new Property("SlotNumber",
                new Integer(slotNumber).toString()));
        propertyList.add(new Property("GigEPortNumber", new Integer(
                portNumber).toString()));
        return Property.convertPropertyCollectionToMap(propertyList);
    }

}
