/*
 * Table model with one row per FC target key from an FcContainer: the WWN in column 0 and three
 * range columns that start as empty strings. Column 0 is read-only and every other column reports
 * itself editable.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.FcContainer;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class FcTableModel extends AbstractTableModel
{
	private static final int	FC_WWN_COLUMN		= 0 ;
	public static final int	FC_START_RANGE		= 1 ;
	public static final int	FC_END_RANGE		= 2 ;
	public static final int	VT_START_RANGE		= 3 ;
	private static final int	NUM_COLUMNS			= 4;	
	/**
	 * Reused to build rows: filled with four cells, stored in rowsCollection, then replaced by a
	 * new list so stored rows never share a list.
	 */
	private ArrayList row = new ArrayList () ;
	private ArrayList rowsCollection = new ArrayList() ;
		
	public FcTableModel (Object model)
	{
		setModel (model) ;
	}
	
	/**
	 * Appends to the existing rows without clearing them; a model that is not an FcContainer adds
	 * nothing.
	 */
	public void setModel (Object model)
	{
		if (model instanceof FcContainer){
			FcContainer fc = (FcContainer)model;
			Iterator keys= fc.getFcTargetKeys();
			while(keys.hasNext()){
				String s = (String)keys.next();
				row.add(s);
				row.add("");
				row.add("");
				row.add("");
				rowsCollection.add (row) ;
				row = new ArrayList () ;
			}
		}
	}

	public String getColumnName (int columnIndex)
	{
		switch (columnIndex) {
		case FC_WWN_COLUMN:
			return "FC Target WWN";
		case FC_START_RANGE:
			return "FC Start Range";
		case FC_END_RANGE:
			return "FC End Range";
		case VT_START_RANGE:
			return "VT Start Range";
		default:
			return "";
		}
	}
	
	public int getColumnCount ( )
	{
		return NUM_COLUMNS ;
	}
	
	public int getRowCount ( )
	{
		return rowsCollection.size() ;
	}
		
		public boolean isCellEditable (int rowIndex, int columnIndex)
		{
			switch (columnIndex) {
				case FC_WWN_COLUMN:
					return false;
				case FC_START_RANGE:
				case FC_END_RANGE:
				case VT_START_RANGE:
					return true ;
				default:
					return true ;
			}
			
		}
		
		public Object getValueAt (int rowIndex, int columnIndex)
		{
			// Each stored row is an ArrayList of four cells, indexed by the column constants.
			return ((ArrayList) (rowsCollection.get (rowIndex))).get (columnIndex) ;
		}
		
		public void setValueAt (Object value, int rowIndex, int columnIndex)
		{
			ArrayList tempVector = (ArrayList) (rowsCollection.get (rowIndex)) ;
			String theOldData = (String)tempVector.get (columnIndex) ;
			String theNewData = value.toString () ;
		}
		
}
