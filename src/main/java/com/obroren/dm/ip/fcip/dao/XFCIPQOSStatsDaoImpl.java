package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.fcip.XFCIPQOSSTATSFactory;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class XFCIPQOSStatsDaoImpl implements XFCIPQOSStatsDao {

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
	public static final String Obroren_XFCIPQOS_STATS = "Obroren_XFCIPQosStats";
	
	
	/**
	 * Constructor
	 */
	public XFCIPQOSStatsDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}
	
	/**
	 * Get the FCIP QOS Stats for a Tunnel
	 * @param slotNumber
	 * 		slotnumber from where we need to get the FCIP Tunnel stats
	 * @param vePortNumber
	 * 		portnumber from where we need to get the FCIP Tunnel stats
	 * @return collection of XFCIPQOSStats object containing the FCIP QOS stats
	 * @throws DaoException
	 */
	public Collection getQOSStats(int slotNumber, int vePortNumber) 
	throws DaoException 
	{
				
		/*
		 * Update - a.) Cases for DoS attack, null pointer exception or generic exception will be handled at server side. Will throw 
		 *				OperationException with detail message in such case.
		 *			b.) Catch the OperationException if repsonse from Server is "not found" or "no fcip tunnels configured." or "The specified Tunnel id is not a configured tunnel"
		 **				return null
		 */

		Collection xfcipqosStatsObjs = new ArrayList();
		List listObject = null;
		DTO xfcipqosStatsDetails = null;
								
		try {
			// Returns null when the tunnel is missing or nothing is found, an empty list when the response
			// is an empty list, and otherwise one stats object per returned DTO.
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			
			List propertyMapList = getPrimaryKeyPropertyMap(slotNumber, vePortNumber);
			// One DTO carries four key maps, so a single request asks for every priority of the
			// tunnel.
			DtoImpl dto = new DtoImpl(Obroren_XFCIPQOS_STATS, propertyMapList);
			
			try {
				listObject = dao.getListObject(dto);
			} catch (OperationException e) { // catch exception if tunnel does not exist or tunnel inactive or no fcip tunnels configured 
				// A missing or inactive tunnel ends in null here; any other OperationException is
				// rethrown and becomes a DaoException in the outer catch.
				String str =  e.getMessage().toLowerCase();
				if ((str.indexOf("no fcip tunnels configured") != -1) ||
						(str.indexOf("could not find the requested tunnel") != -1) ||
						(str.indexOf("specified tunnel id not found") != -1)	|| (str.indexOf("fcip tunnel not active") != -1)) {
					return null;	// do not generate exception
				} else {
					throw e;
				}				
			}
			
			if (listObject == null) { // no tunnel found
					return null;
			} else {
				for (Iterator iterator = listObject.listIterator(); iterator
						.hasNext();) {
					xfcipqosStatsDetails = (DTO) iterator.next();
					xfcipqosStatsObjs.add(XFCIPQOSSTATSFactory.createXFCIPQOSStats(xfcipqosStatsDetails));
				}
			}	
						
			return xfcipqosStatsObjs;
			
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}
	
	/**
	 * Builds four key maps for one tunnel that differ only in Priority, for example slot 1, VE
	 * port 16 gives priorities 0, 1, 2 and 3.
	 */
	private static List getPrimaryKeyPropertyMap(int slotNumber, int vePortNumber) {
		 
		List propertyMapList = new ArrayList();
		
		// one key map for each of the four priorities
		for (int i = 0; i<4; i++) {		
			Collection properties = new ArrayList();
			
			properties.add(new Property("SlotNumber", new Integer(slotNumber).toString()));
			properties.add(new Property("VEPortNumber", new Integer(vePortNumber).toString()));
			properties.add(new Property("Priority", new Integer(i).toString()));
			propertyMapList.add(Property.convertPropertyCollectionToMap(properties));
			// Clearing is harmless because a new list is created on each pass and the map has
			// already been built from it.
			properties.clear();
		}
		
		return propertyMapList;
	}		

}
