/*
 * Read-only table model that lists routers from a map as rows, sorted by the elements' natural
 * ordering, with three columns: domain ID, WWN and backbone fabric ID. setModel replaces the rows
 * with a new sorted list of the map's values but fires no table event. Callers such as
 * RouterTablePanel therefore call fireTableDataChanged themselves.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.RouterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RouterTableModel extends AbstractTableModel {
	
	private Vector dataModel = null;

	private ArrayList colHeaders = new ArrayList();
		
	/**
	 * Constructor for RouterTableModel
	 * 
	 * @param aRouterMap the routers to show; must not be null
	 */
	public RouterTableModel( HashMap aRouterMap ) throws Exception {
		
		// A null map is rejected here; setModel itself has no null check.
		if( aRouterMap == null ){
			throw new Exception("The domain model received is null.");
		}
		
		setColHeaders();
		setModel( aRouterMap );
	}
	
	private void setColHeaders(){
		colHeaders.add( "Router DomainID" );
		colHeaders.add( "Router WWN"  );
		colHeaders.add( "Backbone FabricID" );
	}
	
	/**
	 * @return String
	 */
	public String getColumnName(int col) {
		// Column indexes beyond the three headers make ArrayList.get throw.
		return (String)colHeaders.get(col);
	}
	
	/**
	 * @param aRouterMap the routers to show, sorted
	 */
	public void setModel(HashMap aRouterMap) throws Exception {
		dataModel = new Vector( );
		dataModel.clear( );
		dataModel.addAll( aRouterMap.values( ) );
		// Sorting needs the map values to be mutually Comparable; otherwise Collections.sort
		// throws ClassCastException.
		Collections.sort(dataModel);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return colHeaders.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return dataModel.size();
	}

	/**
	 * @return boolean
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		Object rdo = null;
		// Rows at or past the end yield null rather than an exception.
		if( row < getRowCount( ) ) {
			RouterImpl bdRouter = (RouterImpl)dataModel.get(row);
			rdo = getValueForColumn(bdRouter, col);
		}
		return rdo;
	}

	private Object getValueForColumn(RouterImpl aBDRouter, int col) {
		Object rdo = null;
		switch( col ){
			case 0: {
				rdo = new Integer( aBDRouter.getDomainID() );
				break;
			}
			case 1: {
				// A missing WWN shows as an empty string instead of null.
				WWN wwn = aBDRouter.getWWN();
				String str = "";
				if( wwn != null ) {
					str = wwn.toString();
				}
				rdo = str;
				break;
			}
			case 2: {
				rdo = new Integer( aBDRouter.getBackboneFabricID() );
				break;
			}
			// Any column other than 0 to 2 yields an empty string.
			default:
				rdo = "";
		}
		return rdo;
	}
}
