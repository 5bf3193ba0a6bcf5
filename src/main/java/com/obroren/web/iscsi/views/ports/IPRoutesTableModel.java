/*
 * Table model with one row per IPRoute and six fixed columns. Rows come from a GigEPort, from a
 * HashMap whose values are ISCSIPort objects, or from a plain Collection. setModel fills the list
 * when the model is built. updateTableModel clears that same list and refills it, leaving out
 * routes marked for removal. Cell values are worked out on each read from the route and its GigE
 * port.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class IPRoutesTableModel extends AbstractTableModel {
	private static Logger logger = WTLoggerFactory
	.getLogger(IPRoutesTableModel.class);
	
	/**
	 * Column indices used by getColumnName and getValueAt, and by IPRoutesTable for the status
	 * lookup.
	 */
	public static final int STATUS  = 0;
	public static final int SLOT_PORT_COLUMN          = 1;
	public static final int DESTINATION_IPADDRESS_COLUMN     = 2;
	public static final int SUBNET_MASK_COLUMN         = 3;
	public static final int GATEWAY_IPADDRESS_COLUMN= 4;
	public static final int METRIC_COLUMN 	         = 5;
	private int numCol =6;
	/**
	 * Row list that is shared by all readers; updateTableModel clears and refills this same object
	 * instead of replacing it.
	 */
	Vector ipRoute = null;
	Object container;
	
	public IPRoutesTableModel(Object container)
	{
		this.container = container;
		setModel(container);
	}

	/**
	 * For a GigEPort, every route is copied, including ones marked for removal. Any other model
	 * type leaves the list unchanged.
	 */
	public void setModel(Object model) {
		if(model instanceof GigEPort)
		{
			ipRoute = new Vector(((GigEPort) model).getIPRoutes(false).values());
		}
		else if(model instanceof HashMap)
		{
			HashMap map = (HashMap) model;
			ipRoute = new Vector(getAllIPRoutes(map));
		}
		else if(model instanceof Collection)
			ipRoute = new Vector((Collection)model);
	}

	/**
	 * Any exception while walking the map is logged, and the routes collected before it are still
	 * returned.
	 */
	private Collection getAllIPRoutes( HashMap model )
	{
	
		ArrayList routeList = new ArrayList();
		try {
			Iterator it = model.values().iterator();
			
			while( it.hasNext())
			{
				ISCSIPort portObj = (ISCSIPort)it.next();
				addIPRoutes(portObj, routeList);
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		return routeList;
	}
	public String getColumnName(int col) {
		switch(col)
		{
		case STATUS: 	 return "Status";
		case SLOT_PORT_COLUMN:	 return "Slot/Port#";
		case DESTINATION_IPADDRESS_COLUMN:	 return "Destination IP";
		case SUBNET_MASK_COLUMN:	 return "Subnet Mask";
		case GATEWAY_IPADDRESS_COLUMN:	 return "Gateway IP";
		case METRIC_COLUMN:	 return "Metric";
		default:
			return "";
		}
	}
	
	public int getColumnCount() {
		return numCol;
	}
	
	
	public GigEPort getGigEPort()
	{
		return (GigEPort)container;
	}
	
	public Switch getSwitchObj()
	{
		return (Switch)container;
	}
	
	public int getRowCount() {
		return ipRoute.size();
	}
	
	/**
	 * Counts the routes whose getFlag() is false. For example, flags true, false, false give 2.
	 */
	public int getCreatedRowCount(){
	int rowCnt=0;
		for(Iterator it = ipRoute.iterator(); it.hasNext();
			rowCnt= ((IPRoute)it.next()).getFlag() ? rowCnt : rowCnt+1);
		return rowCnt;
	}
	
	public IPRoute getRowObject(int row)
	{
		return (IPRoute)ipRoute.get(row);
	}
	
	public Object getValueAt(int row, int col){
		IPRoute elm = (IPRoute)ipRoute.get(row);
	

		switch(col)
		{
		case STATUS:		
		{
		    GigEPort iport = elm.getGigEPort();
	    	String result = "";
			if(iport.isOnline())
				result = "Online";
			else
				result = "Offline";
			return result;	
		}
		
		case SLOT_PORT_COLUMN:{
			GigEPort port = elm.getGigEPort();
			// Builds the slot and port label. For example, slot 2 and port 3 give "2/ge3".
			return new String(port.getSlot().getSlotNumber()+"/ge"+port.getPortNumber());
		}
		
		case DESTINATION_IPADDRESS_COLUMN:
		{
			return new String(elm.getIpAddress().toString());
		}
		case METRIC_COLUMN:
		{
			
				int metric = elm.getMetric();
				// A metric of -1 is returned as null, so the cell shows nothing.
				if(metric != -1)
					return new Integer(metric);
				else
					return null;			
		}
		
		case GATEWAY_IPADDRESS_COLUMN:
		{
			return new String(elm.getGateway().toString());
		}
		case SUBNET_MASK_COLUMN:
		{
			return new String(elm.getNetMask().toString());
		}
		
		// Any other column index returns the route object itself.
		default:
			return elm;
		}
	}
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	// Adds the port's routes that are not marked for removal (state 3)
	private void updateIPRoute( Object portObj, Collection routeList )
	{
		Collection iproutesColl = ((GigEPort) portObj).getIPRoutes(false).values();
		Iterator it = iproutesColl.iterator();
		while(it.hasNext()){
			IPRoute iproute = (IPRoute)it.next();
			if(iproute.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED){
				routeList.add(iproute);
			}
		}
	}
	
	/**
	 * Applies the same removal filter as updateIPRoute; getAllIPRoutes uses it to build the list
	 * for a HashMap model.
	 */
	private void addIPRoutes(Object portObj, Collection routeList)
	{
		Collection iproutesColl = ((GigEPort) portObj).getIPRoutes(false).values();
		Iterator it = iproutesColl.iterator();
		while(it.hasNext()){
			IPRoute iproute = (IPRoute)it.next();
			if(iproute.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED){
				routeList.add(iproute);
			}
		}
	}
	
	/**
	 * If the model is neither a GigEPort nor a HashMap, the cleared list stays empty and container
	 * is not changed.
	 */
	public void updateTableModel(Object model) {
		ipRoute.clear();
		
		if(model instanceof GigEPort) {
			container = (GigEPort)model;
			updateIPRoute(model, ipRoute);
		}
		
		if(model instanceof HashMap) {
			container = (HashMap)model;
			
			try {
				for(Iterator it1= ((HashMap) model).values().iterator(); it1.hasNext();){
					ISCSIPort portObj = (ISCSIPort)it1.next();
					updateIPRoute(portObj, ipRoute);
				}
			} catch (Exception e){
				logger.error("Error Occurred:", e);
			}
		}
	}
}
