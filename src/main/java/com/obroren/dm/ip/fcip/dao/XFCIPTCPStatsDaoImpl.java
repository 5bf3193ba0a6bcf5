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
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.dm.ip.fcip.XFCIPTCPStatsFactory;
import com.obroren.dm.ip.fcip.XFCIPTCPStatsImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XFCIPTCPStatsDaoImpl implements XFCIPTCPStatsDao {
    
	/**
	 * The logger object.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(
			XFCIPTCPStatsDaoImpl.class);
	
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
	public static final String OBROREN_XFCIP_TCP_STATS = "Obroren_XFCIPTCPStats";
	
	private static int callNumber = 0;
	
	/**
	 * Constructor
	 */
	public XFCIPTCPStatsDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}
	
	/**
	 * Get the FCIP specific TCP Connection details. Returns a fixed placeholder
	 * object; the parameters are not used.
	 * @param slotNumber
	 * 			slotnumber for the FCIP Tunnel
	 * @param vePortNumber
	 * 			vePortnumber for the FCIP Tunnel
	 * @param circuitIndex
	 * 			index of the circuit (co-relates to the metric value for the circuit. Valid values are (0, 1, 2) for 6 port model and (0,1) for blade model
	 * @param tcpConnNumber
	 * 			TCP Connection number. Valid values (only two connection are supported for each circuit)
	 * @return XFCIPTCPStats object containing the FCIP TCP Connection stats
	 * @throws DaoException
	 */
	public XFCIPTCPStats getXFCIPTCPStats(int slotNumber, int vePortNumber, int circuitIndex, int tcpConnNumber) 
	throws DaoException 
	{
		// Returns the same fixed object on every call, whatever the arguments.
		XFCIPTCPStatsImpl xfcipTCPStatsObj  = new XFCIPTCPStatsImpl(0, 0, 1, 1) ;

		// The cast binds before the multiply, so Math.random() always becomes 0 and each counter
		// is set to 0.
		xfcipTCPStatsObj.setSenderDuplicateACKs((int) Math.random() * 10);
		xfcipTCPStatsObj.setSenderFastRetransmits((int) Math.random() * 10);
		xfcipTCPStatsObj.setSenderSlowRetransmits((int) Math.random() * 10);
		xfcipTCPStatsObj.setRecvrQueuedOutofOrderPkts((int) Math.random() * 10);

		return xfcipTCPStatsObj;
	}
	
	/**
	 * Get all the TCP Connections for all the tunnels
	 * @return Collection
	 * 			Collection of XFCIPTCPStats objects for all the FCIP TCP Connections
	 * @throws DaoException
	 */
	public Collection getAllXFCIPTCPStats() throws DaoException {

		// When the stub key is set, three fixed entries on tunnel index 1 are returned and the
		// switch is never queried.
		if (StubUtil.isStubbed(this.getClass().getName() + "."
    			+ "getFCIPTunnel"))
    	{

			List<XFCIPTCPStats> tmp = new ArrayList<XFCIPTCPStats>();
    		
    		/* create a tunnel with basic data */
    		XFCIPTCPStatsImpl tcptest = new XFCIPTCPStatsImpl(0, 0, 1, 1);
    		/* assign various values */
    		tcptest.setTunnelIndex(1);
    		tcptest.setSenderRoundTripTime(2);
    		tcptest.setSenderDuplicateACKs(5);
    		tcptest.setSenderFastRetransmits(4);
    		tcptest.setSenderSlowRetransmits(1);
    		tcptest.setRecvrQueuedOutofOrderPkts(3);
    		tmp.add(tcptest);

    		tcptest = new XFCIPTCPStatsImpl(0, 0, 2, 2);
    		/* assign various values */
    		tcptest.setTunnelIndex(1);
    		tcptest.setSenderRoundTripTime(3);
    		tcptest.setSenderDuplicateACKs(4);
    		tcptest.setSenderFastRetransmits(3);
    		tcptest.setSenderSlowRetransmits(0);
    		tcptest.setRecvrQueuedOutofOrderPkts(4);
    		tmp.add(tcptest);    		
    		
    		tcptest = new XFCIPTCPStatsImpl(0, 0, 3, 3);
    		/* assign various values */
    		tcptest.setTunnelIndex(1);
    		tcptest.setSenderRoundTripTime(5);
    		tcptest.setSenderDuplicateACKs(2);
    		tcptest.setSenderFastRetransmits(5);
    		tcptest.setSenderSlowRetransmits(3);
    		tcptest.setRecvrQueuedOutofOrderPkts(1);
    		tmp.add(tcptest);    		

    		return tmp;
    	}

		Collection xfcipTCPStatsObjs = new ArrayList();
				
		try {
			Collection xfcipTCPStatsDetails = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).
			getAllInstances(OBROREN_XFCIP_TCP_STATS);
			// With no instances the result is an empty collection; any failure is logged and
			// rethrown as a DaoException.
			for (Iterator iterator = xfcipTCPStatsDetails.iterator(); iterator
					.hasNext();) {
				DTO dto = (DTO) iterator.next();
	
				xfcipTCPStatsObjs.add(XFCIPTCPStatsFactory.createXFCIPTCPStats(dto));
			}
			
			return xfcipTCPStatsObjs;
			
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}
	}
	
	/**
	 * Get selected TCP Connections on the board. A hashmap will contain all the requested TCP Connection properties
	 * @param keyMap
	 * 			HashMap object containing the requested TCP Connection properties
	 * @return Collection
	 * 			Collection of XFCIPTCPStats objects for the requested FCIP TCP Connections
	 * @throws DaoException
	 */
	public Collection getTCPStatsList(Map keyMap) throws DaoException {
		
		DTO tcpStatsDTO = null;
		Collection xfcipTCPStatsObjs = new ArrayList();
		
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			
			// Each value in keyMap must be a list of at least four elements: Integer slot, Integer
			// VE port, then circuit index and connection number in any form whose toString parses
			// as an int.
			List propertyMapList = getPrimaryKeyPropertyMapList(keyMap);
			DtoImpl dto = new DtoImpl(OBROREN_XFCIP_TCP_STATS, propertyMapList);
			
			List listObject = null;
			try {
				listObject = dao.getListObject(dto);
			} catch (OperationException e) { // catch exception if tunnel does not exist or tunnel inactive or no fcip tunnels configured 
				// A missing or inactive tunnel gives null; any other OperationException is
				// rethrown as a DaoException.
				String str =  e.getMessage().toLowerCase();
				if ((str.indexOf("no fcip tunnels configured") != -1) ||
						(str.indexOf("could not find the requested tunnel") != -1) ||
						(str.indexOf("specified tunnel id not found") != -1)	|| (str.indexOf("fcip tunnel not active") != -1)) {
					return null;
				} else {
					throw e;
				}				
			}
			// A null list gives null, but an empty list gives an empty collection, so callers must
			// handle both.
			if (listObject == null) {
					return null;
			} else {
				for (Iterator iterator = listObject.listIterator(); iterator
						.hasNext();) {
					tcpStatsDTO = (DTO) iterator.next();
					xfcipTCPStatsObjs.add(XFCIPTCPStatsFactory.createXFCIPTCPStats(tcpStatsDTO));
				}
			}	
						
			return xfcipTCPStatsObjs;
			
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}
	
	/**
	 * Only the values are used; the keys of keyMap are ignored, and the order of the key maps
	 * follows the map's iteration order.
	 */
	private static List getPrimaryKeyPropertyMapList(Map keyMap)
	{
		List propertyMapList = new ArrayList();
        
		Collection keyset = keyMap.keySet();
		
		Iterator iter = keyset.iterator();
		ArrayList slotAndVEPortNumber;
		Object key;
		
		// each value holds slot, VE port, circuit index and TCP connection number
		while (iter.hasNext()) {
			
			key = iter.next();
			slotAndVEPortNumber= (ArrayList)keyMap.get(key); 

			Collection properties = new ArrayList();
			
			properties.add(new Property("SlotNumber", ((Integer)slotAndVEPortNumber.get(0)).toString()));
			properties.add(new Property("VEPortNumber", ((Integer)slotAndVEPortNumber.get(1)).toString()));
			// Circuit index and connection number are sent as Integer objects, while slot and VE
			// port are sent as strings.
			properties.add(new Property("CircuitIndex", new Integer(Integer.parseInt(slotAndVEPortNumber.get(2).toString()))));
			properties.add(new Property("TCPConnNumber",new Integer(Integer.parseInt(slotAndVEPortNumber.get(3).toString()))));
												
			propertyMapList.add(Property.convertPropertyCollectionToMap(properties));
		}		
		
		return propertyMapList;
	}
	
	private static Map getPrimaryKeyPropertyMap(int slotNumber, int vePortNumber) {
		Collection properties = new ArrayList();
		
		properties.add(new Property("SlotNumber", new Integer(slotNumber).toString()));
		properties.add(new Property("VEPortNumber", new Integer(vePortNumber).toString()));
		
		return Property.convertPropertyCollectionToMap(properties);
	}		
}
