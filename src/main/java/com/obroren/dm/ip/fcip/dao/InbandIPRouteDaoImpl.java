/*
 * Creates, removes and lists inband IP routes through a generic DAO that DaoFactory builds from
 * the stored session context, data source and response filter. Create and remove both build the
 * same key-value map from an IPRoute with getPropertyMap. They wrap that map in a DtoImpl of type
 * Obroren_SwitchMgmtIPRoute. Listing reads every instance of that type and turns each DTO into an
 * IPRoute. Each DAO failure is logged and rethrown as a DaoException.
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
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.transport.Property;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class InbandIPRouteDaoImpl implements InbandIPRouteDao {

	/**
	 * The logger object.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(
			InbandIPRouteDaoImpl.class);

	/**
	 * The session context object.
	 */
	SessionContext sessionContext;
	
	/**
	 * The datasource object.
	 */
	DataSource ds;
	
	/**
	 * The response filter object.
	 */
	private ResponseFilter responseFilter;
    
    /* DTO meta data related constants */
    
    public static final String OBROREN_INBAND_IP_ROUTE = "Obroren_SwitchMgmtIPRoute";
    
    /**
     * The three arguments are kept and handed to DaoFactory on every call, so each operation gets
     * its DAO fresh.
     */
    public InbandIPRouteDaoImpl(SessionContext sessionContext, DataSource ds,
            ResponseFilter responseFilter)
    {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }
	/**
	 * Method to create Inband IP route on the switch
	 * @param domainObject
	 *            tne IPRoute object
	 * @throws DaoException
	 */
	public void createDomainObject(DomainObjectI domainObject)
			throws DaoException {
		// The cast and the map building happen outside the try block, so a wrong object type or a
		// failure in getPropertyMap escapes as a runtime exception, not as a DaoException.
		IPRoute ipRouteObj = (IPRoute) domainObject;

		Map propertyMap = getPropertyMap(ipRouteObj);

		DtoImpl obrorenInbandRouteDTO = new DtoImpl(OBROREN_INBAND_IP_ROUTE,
				propertyMap);
		try {
			logger.debug("Creating new IP Route Entry : {0}", new Object[] {
					ipRouteObj.toString()
			});

			// Any exception from getDao or createObject is logged and wrapped, with the original
			// as its cause.
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
					.createObject(obrorenInbandRouteDTO);
		} catch (Exception e) {
			logger.error("Failed to create Inband IP route ", e);
			throw new DaoException(e);
		}
	}

	/**
	 * Method to delete Inband IP Route
	 * @param domainObject
	 *            the IPRoute object
	 * @throws DaoException
	 */
	public void removeDomainObject(DomainObjectI domainObject)
			throws DaoException {
		IPRoute ipRouteObj = (IPRoute) domainObject;

		// Removal sends the full property map, not only a key, so every field must match what
		// create sent.
		Map propertyMap = getPropertyMap(ipRouteObj);

		DtoImpl obrorenInbandRouteDTO = new DtoImpl(OBROREN_INBAND_IP_ROUTE,
				propertyMap);
		try {
			logger.debug("Removing the IP Route Entry : {0}", new Object[] {
					ipRouteObj.toString()
			});

			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
					.deleteObject(obrorenInbandRouteDTO);
		} catch (Exception e) {
			logger.error("Failed to remove the Inband IP Route", e);
			throw new DaoException(e);
		}
	}
	/**
	 * Method to get All Inband IP routes on the current logical switch
	 * 
	 * @return collection of IPRoute objects
	 * @throws DaoException
	 */
	public Collection<IPRoute> getAllInbandIPRoutes() throws DaoException {

		Collection<IPRoute> inbandIPRouteObjs = new ArrayList<IPRoute>();
		
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			// When VF is enabled, getSwitch(false) is called before the query. Both branches then
			// read all instances of the same type and convert each one with the flag true.
			if (AdvSwitchFactory.getInstance().isVFEnabled()) {
				AdvSwitchFactory.getInstance().getSwitch(false);
				Collection<DTO> inbandIPRouteDetails = dao.getAllInstances(OBROREN_INBAND_IP_ROUTE);
				for (DTO tmp : inbandIPRouteDetails) {
					inbandIPRouteObjs.add(IPRouteFactory.createIPRoute(tmp, true));
				}
			} else {
				Collection<DTO> inbandIPRouteDetails = dao.getAllInstances(OBROREN_INBAND_IP_ROUTE);
				for (DTO tmp : inbandIPRouteDetails) {
					inbandIPRouteObjs.add(IPRouteFactory.createIPRoute(tmp, true));
				}
			}
			// If there are no instances, the result is an empty list, not null.
			return inbandIPRouteObjs;
		} catch (Exception e) {
			logger.error("Error Occurred during get All Inband Route details :" , e);
			throw new DaoException(e);
		}
	}

	/**
	 * Slot and port numbers become decimal strings, so slot 3 and port 1 give "3" and "1".
	 */
	private static Map getPropertyMap(IPRoute inbandIPRouteObj) {

		Collection properties = new ArrayList();

		properties.add(new Property("SlotNumber",
				new Integer(inbandIPRouteObj.getSlotNum()).toString()));

		properties.add(new Property("GigEPortNumber",
				new Integer(inbandIPRouteObj.getGigePortNum()).toString()));

		// For IPv4, prop holds NetMask. For any other format it holds the IPv6 IPAddress, and no
		// NetMask is sent.
		Property prop = null;

		// 4 denotes an IPv4 address
		if (inbandIPRouteObj.getIPFormat() == 4) {
			properties.add(new Property("IPAddress", new String(
					inbandIPRouteObj.getIpAddress().toString())));

			if (inbandIPRouteObj.getNetMask() != null) {
				prop = new Property("NetMask", new String(inbandIPRouteObj
						.getNetMask().toString()));
			} else {
				prop = new Property("NetMask", new String("0.0.0.0"));
			}

		} else {
			prop = new Property("IPAddress", new String(inbandIPRouteObj
					.getIPv6Address()));
		}

		properties.add(prop);

		// Unlike the other properties, the route type goes in as an Integer, not a string.
		properties.add(new Property("InbandRouteType",
				new Integer(FCIPStringConstants.SPIKE_STRIKER_TYPE_CONSTANT)));

		properties.add(new Property("Gateway", inbandIPRouteObj.getIPGatewayStr()));

		return Property.convertPropertyCollectionToMap(properties);
	}
}
