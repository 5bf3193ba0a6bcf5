/*
 * Read-only table model listing FCoE login groups fetched from CEEController, with three columns:
 * name, switch WWN and state. The constructor sets the headers and then loads rows through
 * setModel and setTableModel. These replace the whole list with a fresh controller result and fire
 * a data-changed event, and fireModelchanged repeats that reload. Cell values come from
 * getValueForColumn, which maps each column index to a field of the row's group.
 */
package com.obroren.web.admin.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCoELoginGroupTableModel extends AbstractTableModel
{
	private static Logger logger = WTLoggerFactory.getLogger(FCoELoginGroupTableModel.class);
	
	/**
	 * the Model object containing the data for this table
	 */
	private List<FCoELoginGroup> dataModel = null;
	/**
	 * the object for this row
	 */
	private FCoELoginGroup fcoeObj = null;

	/**
	 * the headers for the columns
	 */
	private List<String> colHeaders = new ArrayList<String>();
	
	private static final String groupName = "Login Group Name";
	private static final String switchWwn = "Switch WWN";
	private static final String state = "State";

	public FCoELoginGroupTableModel(Object dataModelObject)
	{
		setColHeaders();
		setModel();
	}

	/**
	 * colHeaders to be displayed on the table
	 */
	private void setColHeaders()
	{
		colHeaders.add(groupName);
		colHeaders.add(switchWwn);
		colHeaders.add(state);
	}

	@Override
	public String getColumnName(int column)
	{
		return colHeaders.get(column);
	}

	/**
	 * Sets the initial model for this table
	 */
	public void setModel()
	{
		try
		{
			// Creates an empty list on first use so the clear in setTableModel has a list to act
			// on.
			if (dataModel == null)
			{
				dataModel = new ArrayList<FCoELoginGroup>();
			}
			// setTableModel handles DaoException itself; any other exception is swallowed here, so
			// construction and reloads do not throw.
			setTableModel();

		}
		catch (Exception e)
		{
		}

	}

	public List<FCoELoginGroup> getDataModel()
	{
		return dataModel;
	}

	/**
	 * Sets the model for this table
	 */
	private void setTableModel()
	{
		// The list is replaced, not filled, by the controller result. If that call fails with
		// DaoException, the cleared list stays and the table shows no rows.
		dataModel.clear();
		try
		{
			
			dataModel = CEEController.getAllFcoeLogins();
			fireTableDataChanged();
		}
		catch (DaoException e)
		{
			logger.error("Error occurred while getting FCoE Login groups", e);
		}
	}

	public int getColumnCount()
	{
		return colHeaders.size();
	}

	public int getRowCount()
	{
		return dataModel.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object tableCellObj = null;
		// Rows past the end give null rather than an exception.
		if (rowIndex < getRowCount())
		{
			// fcoeObj is a shared field that is overwritten on every cell read, so it holds the
			// group of the last row read.
			fcoeObj = dataModel.get(rowIndex);
			tableCellObj = getValueForColumn(fcoeObj, columnIndex);
		}
		return tableCellObj;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;

	}

	public FCoELoginGroup getRowObject(int rowIndex)
	{
		// Unlike getValueAt, an out-of-range index here throws from List.get.
		return dataModel.get(rowIndex);
	}

	/**
	 * update and validate model
	 */
	public void fireModelchanged()
	{
			// Reloads all rows from the controller and fires a data-changed event.
			setModel();
	}

	/**
	 * Returns the value for the given column
	 * 
	 * @param fcoeObj
	 * @param columnInt
	 * @return value
	 */
	private Object getValueForColumn(FCoELoginGroup fcoeObj, int columnInt)
	{

		Object value = null;

		switch (columnInt)
		{
			case 0:

				// Column 0 shows the rename name when one is set, and the login name otherwise.
				if (fcoeObj.getRenameLoginName() != null)
				{
					value = fcoeObj.getRenameLoginName();
				}
				else
				{
					value = fcoeObj.getLoginName();
				}
				break;
			case 1:
				value = fcoeObj.getSwitchWWN();
				break;

			case 2:
				// State 1 shows Enabled and 0 shows Disabled. Any other value leaves the cell
				// null.
				if (fcoeObj.getState() == 1)
				{
					value = "Enabled";
				}
				else if ((fcoeObj.getState() == 0))
				{
					value = "Disabled";
				}

				break;

			default:
				// Indexes beyond the three columns return the group object itself.
				value = fcoeObj;
		}

		return value;
	}

}
