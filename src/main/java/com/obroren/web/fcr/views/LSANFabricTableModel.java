package com.obroren.web.fcr.views;

import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabricImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Class to wrap LsanFabricContainer data into a table model.
 */
public class LSANFabricTableModel extends AbstractTableModel {

	/**
	 * Rows hold the fabrics in sorted order; rebuilt in full by setModel.
	 */
	private Vector dataModel = null;
	private ArrayList colHeaders = new ArrayList();	
	private boolean flag = false;
	
	/**
	 * Constructor
	 * @param  lsanfabrics   The LSAN fabrics shown by this model
	 */
	public LSANFabricTableModel(HashMap lsanfabrics) throws Exception {
	    
		// Rejects null up front so setModel and getRowCount can rely on the row list being set.
		if (lsanfabrics == null) {
			throw new Exception("The domain model received is null.");
		}
	    
		setColHeaders();
	    setModel(lsanfabrics);
	}		
	
	/* Method to set the columns of the table */
	private void setColHeaders() {
		colHeaders.add("ID");
		colHeaders.add("Type");
		colHeaders.add("Fabric Switch Name");
		colHeaders.add("Switch WWN");
		colHeaders.add("Switch IPv4");
		colHeaders.add("Switch IPv6");
	}
	
	/**
	 * returns the number of columns in the table.
	 * @return int number of Column in the table.
	 */
	public int getColumnCount() {
		return colHeaders.size();
	}
	
	public String getColumnName(int col){
		return (String)colHeaders.get(col);
	}
	
	/**
	 * returns the number of rows in the table.
	 * @return int number of row in the table
	 */
	public int getRowCount() {
	    return dataModel.size();
	}
	
	/**
	 * returns the value of the cell for a given row and column index
	 * @param   row index of the row
	 * @param   col index of the column
	 * @return Object The value in the cell
	 */
	public Object getValueAt(int row, int col) {
		LsanFabricImpl lsanFabric = null;
		Object value = null;		    		    
		
		// Rows past the end give null instead of an index error, which covers a table that still
		// shows rows after the model shrank.
		if(  row < getRowCount() ) {
			lsanFabric = (LsanFabricImpl)dataModel.get(row);
			value = getValueForColumn(lsanFabric, col);
		} 		
		return value;
	}
	
	/**
	 * Holds the result of the last column-0 cell rendered, not a summary of all rows, so it
	 * changes with paint order.
	 */
	public boolean isMoreEdgePresent(){
		return flag;
	}
	
	private Object getValueForColumn(LsanFabricImpl lsanFabric, int col) {
		Object value = null;
		
		switch(col) 
		{		   	   
			// Null WWN and IPv4 values show as empty strings.
			case 3 :
			    WWN wwn = lsanFabric.getSwitchWwn();
			    String wwnStr = "";
			    if( wwn != null ) {
			      wwnStr = wwn.toString(); 			
			    }
			    value = wwnStr ;
				break ;
				
			case 4:
	            IpAddress ipAddrV4 = lsanFabric.getSwitchIpAddress();	            
	            String ipAddrV4Str = "";
	            if( ipAddrV4 != null) {
	                ipAddrV4Str = ipAddrV4.toString();					
	            }
	            value = ipAddrV4Str ;
	            break ;
	                
			case 5:
	            value = lsanFabric.getSwitchIpV6Address();
	            break;
			
			case 2:
				value = lsanFabric.getSwitchName();
			    break;
			    
			// A fabric with FCR routes shows its ID as text with a trailing star, e.g. 5 becomes
			// "5*"; otherwise it stays an Integer, so this column mixes types.
			case	0:
				int fabricId = lsanFabric.getFabricId();
				value = new Integer(fabricId);
				int numofFCRRoutes=lsanFabric.getNumOfFCRRoutes();
				flag=false;
				if(numofFCRRoutes>0){
					value = value.toString()+"*";
					flag=true;
				}
				break ;
				
			case 1:
				// Fabric type 0 is shown as Backbone; every other value as Edge.
				value = lsanFabric.getFabricType() == 0 ? "Backbone" : "Edge";
				break ;		
				
			// Any column index past the last header returns the fabric itself; the table panel
			// reads selected objects this way.
			default :
				value = lsanFabric;
				break ;
		}
		
	    return value;
	}
		
	/**
	 * updates the data model of the table with the specified LSAN fabrics.
	 * @param   	lsanfabrics   The LSAN fabrics shown by this model
	 */
	public void setModel(HashMap lsanfabrics)throws Exception {
			
		dataModel = new Vector();
		dataModel.clear();
		dataModel.addAll(lsanfabrics.values());	
		// Sorting needs the fabric objects to be mutually Comparable; otherwise this throws a
		// ClassCastException.
		Collections.sort(dataModel);	 
	}

	/**
	 * Indicates whether a cell is editable.
	 */
	public boolean isCellEditable(int row, int col) {
		/* No cells are editable */
		return false;
	}
}
