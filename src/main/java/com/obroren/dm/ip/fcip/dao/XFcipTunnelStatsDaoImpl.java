package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.StubUtil;
import com.obroren.dm.ip.fcip.XFcipTunnelStats;
import com.obroren.dm.ip.fcip.XFcipTunnelStatsFactory;
import com.obroren.dm.ip.fcip.XFcipTunnelStatsImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class XFcipTunnelStatsDaoImpl implements XFcipTunnelStatsDao {

	/**
	 * The logger object.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(
			XFcipTunnelStatsDaoImpl.class);

	/**
	 * the session context object
	 */
	private SessionContext sessionContext;

	/**
	 * the datasource object
	 */
	private DataSource ds;

	/**
	 * the response filter object
	 */
	private ResponseFilter responseFilter;

	/**
	 * DTO meta data related constants
	 */
	public static final String OBROREN_XFCIP_TUNNEL_STATS = "Obroren_XFCIPTunnelStats";

	private static int counter = 10;
	private static int callNumber = 0;

	/**
	 * Constructor
	 */
	public XFcipTunnelStatsDaoImpl(SessionContext sessionContext,
			DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * Get the FCIP Tunnel Stats for a VE Port
	 * 
	 * @param slotNumber
	 *            slotnumber from where we need to get the FCIP Tunnel stats
	 * @param vePortNumber
	 *            portnumber from where we need to get the FCIP Tunnel stats
	 * @return XFcipTunnelStats object containing the FCIP Tunnel
	 *         stats
	 * @throws DaoException
	 */
	public XFcipTunnelStats getXFcipTunnelStats(int slotNumber, int vePortNumber)
			throws DaoException {
		  
		  // When the stub key is set, a fixed stats object is returned for the requested slot and
		  // port, with no DAO call.
		  if (StubUtil.isStubbed(this.getClass().getName() + "."
				  + "getFCIPTCPStats")) {
		  
		  XFcipTunnelStatsImpl xfcipTunnelStatsObj = new XFcipTunnelStatsImpl(slotNumber,
		  vePortNumber);
		  
		  xfcipTunnelStatsObj.setCompressedBytes(1000);
		  xfcipTunnelStatsObj.setConnCount(10); xfcipTunnelStatsObj.setDuration(200);
		  xfcipTunnelStatsObj.setFailoverCount(2900);

		  return xfcipTunnelStatsObj; }
		 

		/*
		 * Update - a.) Cases for DoS attack, null pointer exception or generic
		 * exception will be handled at server side. Will throw OperationException
		 * with detail message in such case.
		 * b.) Catch the OperationException if repsonse from Server is "not found" or "no
		 * fcip tunnels configured." or "The specified Tunnel id is not a configured
		 * tunnel"
		 * * return null
		 */

		DTO xfcipTunnelStatsDetails = null;

		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			Map propertyMap = getPrimaryKeyPropertyMap(slotNumber, vePortNumber);

			DtoImpl dto = new DtoImpl(OBROREN_XFCIP_TUNNEL_STATS, propertyMap);

			try {
				// The result of getObject is cast to DTO; a non-DTO result becomes a
				// ClassCastException and is wrapped in a DaoException.
				xfcipTunnelStatsDetails = dao.getObject(dto);
			} catch (OperationException e) { // catch exception if tunnel does not exist or
												// tunnel inactive
				String str = e.getMessage().toLowerCase();
				if ((str.indexOf("no fcip tunnels configured") != -1)
						|| (str.indexOf("could not find the requested tunnel") != -1)
						|| (str.indexOf("specified tunnel id not found") != -1)
						|| (str.indexOf("fcip tunnel not active") != -1)) {
					return null;
				} else {
					// Any other OperationException is rethrown and reaches the outer catch, which
					// wraps it in a DaoException.
					throw e;
				}
			}

			// A tunnel with no stats gives null rather than an empty object.
			if (xfcipTunnelStatsDetails == null) {
				return null;
			} else {
				return XFcipTunnelStatsFactory
						.createXFcipTunnelStats(xfcipTunnelStatsDetails);
			}

		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	// get the stats of all FCIP tunnels
	public Collection getAllXFcipTunnelStats() throws DaoException {
		Collection xfcipTunnelStatsObjs = new ArrayList();

		try {
			// One stats object per returned instance; an empty result gives an empty collection,
			// and any failure is logged and wrapped in a DaoException.
			Collection xfcipTunnelStatsDetails = DaoFactory.getInstance()
					.getDao(sessionContext, ds, responseFilter)
					.getAllInstances(OBROREN_XFCIP_TUNNEL_STATS);

			for (Iterator iterator = xfcipTunnelStatsDetails.iterator(); 
					iterator.hasNext();) {
				DTO dto = (DTO) iterator.next();
				xfcipTunnelStatsObjs.add(XFcipTunnelStatsFactory
						.createXFcipTunnelStats(dto));
			}

			return xfcipTunnelStatsObjs;

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}
	}

	/**
	 * The key is slot and VE port, both sent as decimal strings, for example 1 and 16 become "1"
	 * and "16".
	 */
	private static Map getPrimaryKeyPropertyMap(int slotNumber, int vePortNumber) {
		Collection properties = new ArrayList();

		properties.add(new Property("SlotNumber", new Integer(slotNumber)
				.toString()));
		properties.add(new Property("VEPortNumber", new Integer(vePortNumber)
				.toString()));

		return Property.convertPropertyCollectionToMap(properties);
	}

}
