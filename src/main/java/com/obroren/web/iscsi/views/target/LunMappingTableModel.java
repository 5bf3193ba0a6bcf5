/*
 * Table model that lists a virtual target's associated Lun objects one per row, with columns for
 * the virtual LUN value, the FC port WWN and the FC LUN value. setModel replaces the rows, and
 * getSelectedLun maps a row index back to its Lun.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LunMappingTableModel extends AbstractTableModel {
	private static final int VT_LUN_COLUMN = 0 ;
	private static final int FC_WWN_COLUMN = 1 ;
	private static final int FC_LUN_COLUMN = 2 ;
	private static final int LUN_TABLE_COLUMN_COUNT = 3 ;
	
	Vector lunContainer = null ;
	String vtName = null ;
	boolean isLunCellsEditable = false ;

	public LunMappingTableModel (Object model)
	{
		setModel (model) ;
	}
	
	public void setModel (Object model)
	{
		// The vector is cleared before refilling, so rebuilding never duplicates rows. A model
		// that is not a VirtualTarget leaves the table empty and keeps the previous vtName, and
		// row order follows the map's value iteration.
		if (lunContainer == null) {
			lunContainer = new Vector () ;
		}
		lunContainer.clear()  ;
		
		if (model instanceof VirtualTarget) {
			VirtualTarget vt = (VirtualTarget) model ;
			vtName = vt.getIqnName () ;
			Map map = vt.getAssociatedLuns (false) ;
			if (map != null) {
				Iterator iter = map.values().iterator() ;
				while (iter.hasNext()) {
					lunContainer.add (iter.next()) ;
				}
			}
		}
	}

	/**
	 * Indexes the row vector directly, so rowIndex must lie between 0 and getRowCount()-1.
	 */
	public Lun getSelectedLun (int rowIndex) {
		return (Lun) lunContainer.get (rowIndex) ;
	}
	
	public String getColumnName (int columnIndex)
	{
		switch (columnIndex) {
		case VT_LUN_COLUMN:
			return "VT LUN Value";
		case FC_WWN_COLUMN:
			return "FC Target WWN" ;
		case FC_LUN_COLUMN:
			return "FC LUN Value" ;
		default:
			return "" ;
		}
	}
	
	public int getColumnCount ( )
	{
		return  LUN_TABLE_COLUMN_COUNT;
	}
	
	public int getRowCount ( )
	{
		return lunContainer.size()  ;
	}
		
	public Object getValueAt (int rowIndex, int columnIndex)
		{

			Object label = null ;

			// Rows out of range, including -1 when nothing is selected, give null instead of
			// throwing.
			if (rowIndex >= lunContainer.size () || rowIndex == -1) {
				return label  ;
			}

			Object obj = lunContainer.get(rowIndex);
				
			Lun aLun = (Lun) lunContainer.get(rowIndex) ;
			String s ;
			switch (columnIndex) {

				case VT_LUN_COLUMN:
					// type 1 is a lun range
					if (aLun.getType () == 1) {
						s = Integer.toString (aLun.getVtRangeStart ()) + "-" + Integer.toString(aLun.getVtRangeEnd()) ;
					} else {
						s = Integer.toString(aLun.getVtRangeStart ()) ;
					}
					label = s ;
					break ;
				case FC_WWN_COLUMN:
					label = aLun.getFcPortWWN() ;
					break ;
				case FC_LUN_COLUMN:
					if (aLun.getType () == 1) {
						s = Integer.toString (aLun.getFcRangeStart ()) + "-" + Integer.toString(aLun.getFcRangeEnd()) ;
					} else {
						s = Integer.toString(aLun.getFcRangeStart ()) ;
					}
					label = s ;
					break ;
				default:
					// Any other column index returns the Lun object itself.
					label = aLun;
			}
			
			return label;
	 }
		
		/**
		 * Every path returns false, so no cell is editable whatever isLunCellsEditable holds.
		 */
		public boolean isCellEditable (int rowIndex, int columnIndex)
		{
			String columnName = null ;
			if (isLunCellsEditable) {
				columnName = getColumnName (columnIndex) ;
				if ("FC LUN Value".equals(columnName) ||
						"VT LUN Value".equals(columnName)) {
					isLunCellsEditable = true ;
				} 
			} 
			return false ;
		}
		
		

	public void setLunCellsEditable (boolean editable) {
		isLunCellsEditable =  editable ;
	}
}
