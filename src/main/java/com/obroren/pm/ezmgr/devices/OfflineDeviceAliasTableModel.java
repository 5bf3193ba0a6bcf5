/*
 * Table model over a list of OfflineAlias entries with vendor, WWN and alias columns; cells are
 * read straight from the list, and removals change the list before the table is notified.
 */
package com.obroren.pm.ezmgr.devices;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class OfflineDeviceAliasTableModel extends DefaultTableModel implements NameAliasWizardConstants 
{

	public static final int COL_VENDOR = 0;

	public static final int COL_WWN = 1;

	public static final int COL_ALIAS = 2;

	public static final int COL_MAX = 3;

	private List data = new ArrayList();

	public OfflineDeviceAliasTableModel()
	{
	}

	/**
	 * The list is kept by reference, so removeAll and removeRow change the caller's list; a null
	 * list gives zero rows.
	 */
	public void setData(List list)
	{
		data = list;
	}

	public int getColumnCount()
	{
		return COL_MAX;
	}

	public int getRowCount()
	{
		return data != null ? data.size() : 0;
	}

	public Object getValueAt(int row, int col)
	{
		// Any failure reading the row, such as an index outside the list, is caught and shows an
		// empty string.
		try
		{
			OfflineAlias offAlias = (OfflineAlias) data.get(row);
			switch (col)
			{
				case COL_VENDOR:
					return offAlias.vendor;
				case COL_WWN:
					return offAlias.wwn;
				case COL_ALIAS:
					return offAlias.alias;
				default:
					return "???";
			}
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public String getColumnName(int col)
	{
		switch (col)
		{
			case COL_VENDOR:
				return TABLE_COLUMN_HEADER_VENDOR;
			case COL_WWN:
				return "WWN";
			case COL_ALIAS:
				return TABLE_COLUMN_HEADER_EXISTINGALIAS;
			default:
				return "???";
		}
	}

	public void removeAll()
	{
		data.clear();
		super.fireTableDataChanged();
	}
	
	public void removeRow(int row)
	{	
		data.remove(row);		
		fireTableRowsDeleted(row,row);		
	}

}
