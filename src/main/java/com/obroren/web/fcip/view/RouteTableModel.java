/*
 * Table model listing the IP routes of a GigE port, either its inband routes or its regular ones
 * as chosen at construction. Routes are copied from the port's route map into a list, leaving out
 * those marked removed. The constructor also posts any route errors recorded on the port to the
 * status bar. Cells are read-only, and fireTableModelChanged reloads the list from the port and
 * notifies the table.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.DomainObjectI;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class RouteTableModel extends AbstractTableModel {
	
  public static final int DESTINATION_IP_COL   = 0;
  public static final int SUBNET_MASK_COL      = 1;
  public static final int GATEWAY_IP_COL       = 2;
  public static final int METRIC_COL           = 3;
  public static final int NUM_COLS             = 4;

  /**
   * Row order follows the iteration order of the values of the map returned by the port.
   */
  private ArrayList m_routesModel = new ArrayList();
  private boolean isInbandRouteModel = false;
  GigEPort m_portObj;
  
  public RouteTableModel (GigEPort portobj, boolean isInbandModel) {
	  this.isInbandRouteModel = isInbandModel;
	  m_portObj = portobj;
	  createTableModel(m_portObj);
	  
  }
  
  public String getColumnName( int column ) {

    switch ( column ) {
      case DESTINATION_IP_COL:   return "Destination IP";
      case SUBNET_MASK_COL:      if(isInbandRouteModel) return "Subnet Mask";
      							 else	return "Subnet Mask(IPv4) or Prefix(IPv6)";
      case GATEWAY_IP_COL:       return "Gateway IP";
      case METRIC_COL:           return "Metric";
      default:                   return "???";
            
    }
  }

  public int getColumnCount() {
    return NUM_COLS;
  }

  public int getRowCount() {				  
	return m_routesModel.size();

  }

  /**
   * Counts only routes whose getFlag() returns false, so the result is at most getRowCount().
   */
  public int getCreatedRowCount() {  
	int createdRowCount = 0;
    for (Iterator iter = m_routesModel.iterator(); iter.hasNext();) {
	  IPRoute ipRoute = (IPRoute)iter.next();
	  if (!ipRoute.getFlag())
		  createdRowCount++;
	}
    return createdRowCount;    	
  }
  

  public boolean isCellEditable( int row, int column ) {
    return false;
  }

  public Object getValueAt( int rowIndex, int columnIndex ) {
	  IPRoute rd = ( IPRoute )m_routesModel.get( rowIndex );
	  String str[] = {"",""};
	  // A colon marks an "address/prefix" string, which is split at the slash into destination and
	  // prefix. For example, "2001:db8::/32" yields "2001:db8::" and "32".
	  if(rd.getIPAddressStr().contains(":"))
		  str = rd.getIPAddressStr().split("/");
	  switch ( columnIndex ) {      
	  case DESTINATION_IP_COL:
		  if(rd.getIPAddressStr().contains(":") || rd.getIPAddressStr().contains("/"))
			  return str[0];
		  return new String( rd.getIpAddress().toString() );
	  case SUBNET_MASK_COL:
		  if(rd.getIPAddressStr().contains(":") || rd.getIPAddressStr().contains("/"))
			  return str[1];
	  	  if ( rd.getNetMask() != null )
	  		  return new String( rd.getNetMask().toString() );
	  	  else return new String("N/A");

	  case GATEWAY_IP_COL:
		  return new String( rd.getIPGatewayStr() );				
	  case METRIC_COL:
		{
		  // A metric of -1 is returned as null rather than as a number.
		  int metric = rd.getMetric();	  
		  if (metric != -1)
		    return new Integer(metric);
		  else
			return null;  
		}
	  }  
	  // Not reached for the four defined columns; any other index gets the route object itself.
	  return rd;
  }
  
  public IPRoute getRowObject( int rowIndex ) {
    return ( IPRoute )m_routesModel.get( rowIndex );
  }
  
  private void loadTableModel( GigEPort gep  ) {
	  
	  m_routesModel.clear();
	  HashMap routes = null;
	  
	  if ( isInbandRouteModel )
	      routes = gep.getInbandIPRoutes(false);
	  else
		  routes = gep.getIPRoutes(false);
	  	  	
	  Debug.print ( "RouteTableModel.loadTableModel() - routes " + routes);
    
	  IPRoute ipr = null;
    
	  for (Iterator iter=routes.values().iterator();iter.hasNext();) {	      
		  ipr=(IPRoute)iter.next();
		  // Skip routes whose object state is 3
		  if (ipr.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED)
			  m_routesModel.add(ipr);
	  }	  	
	 
	  // Notifies listeners after the list is rebuilt, so views repaint with the new rows.
	  fireTableDataChanged();
  }

  private void createTableModel( GigEPort gep ) {
	   
	  loadTableModel ( gep );
	  
	  // Errors are looked up by the IPRoute class name first, and by IPRouteImpl only when that
	  // lookup returns null; an empty map from the first lookup is not retried.
	  HashMap inbandErrs = gep.getErrorsFor( IPRoute.class.getName()  );

	  if ( inbandErrs == null )
		  inbandErrs = gep.getErrorsFor( IPRouteImpl.class.getName() );

	  if ( inbandErrs != null && inbandErrs.size() > 0  ) {
		  StatusBar.getInstance().setStatusBar( inbandErrs.values() );
		  
		  Debug.print ( "RouteTableModel.createTableModel() - error: " 
				  + inbandErrs.values()  );
       			
	  }else {
		  // Without route errors, the status bar falls back to the general switch error check.
		  GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	  }
  }

  public GigEPort getGigEPort() {
	  return m_portObj;
  }
  
  public void fireTableModelChanged () {
	  loadTableModel ( m_portObj );
  }
  
}
