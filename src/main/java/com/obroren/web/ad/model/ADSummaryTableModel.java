/*
 * Read-only Swing table model of admin domains, with one row per AD and six columns chosen by the
 * IDX constants. Rows are loaded once from ADConfig in the constructor. A DaoException is logged
 * and the empty starting list stays in place. addAlias and removeAlias change the backing list but
 * fire no table events, so the caller has to refresh the view itself.
 */
package com.obroren.web.ad.model;

import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ADSummaryTableModel extends DefaultTableModel {

	public static final int IDX_NAME = 0;
	public static final int IDX_ID = 1;
	public static final int IDX_ACTIVE = 2;
	public static final int IDX_NO_OF_SWITCHES = 3;
	public static final int IDX_NO_OF_PORTS = 4;
	public static final int IDX_NO_OF_DEVICES = 5;
	public static final int COLUMN_COUNT = 6;

	private static Logger logger = WTLoggerFactory.getLogger(ADSummaryTableModel.class);

	/**
	 * Starts empty so that a failed load still gives a working zero-row table.
	 */
	private List dataList = new ArrayList();

	public ADSummaryTableModel() {
		try {
			// Replaces the list with whatever ADConfig returns; a null result reads as zero rows
			// in getRowCount.
			dataList = ADConfig.getInstance().getAdminDomains();
		} catch (DaoException e) {
			logger.error("Error Occurred:", e, new Object[0]);
		}
	}

	public void addAlias(AD alias) {
		dataList.add(alias);
	}

	public boolean removeAlias(AD alias) {
		return dataList.remove(alias);
	}

	public AD getAdminDomainAt(int row) {
		return (AD) dataList.get(row);
	}

	/**
	 * Header text comes from ResourceManager keys, and any index outside the six columns gets the
	 * shared unknown label.
	 */
	public String getColumnName(int column) {
		switch (column) {
		case IDX_NAME:
			return ResourceManager.getString("ADSummaryTableModel.Name_Text");
		case IDX_ID:
			return ResourceManager.getString("ADSummaryTableModel.ID_Text");
		case IDX_ACTIVE:
			return ResourceManager.getString("ADSummaryTableModel.State_Text");
		case IDX_NO_OF_SWITCHES:
			return ResourceManager.getString("ADSummaryTableModel.3");
		case IDX_NO_OF_PORTS:
			return ResourceManager.getString("ADSummaryTableModel.Switches_Text");
		case IDX_NO_OF_DEVICES:
			return ResourceManager.getString("ADSummaryTableModel.Devices_Text");
		default:
			return ResourceManager.getString("SwitchTableModel.Unknown_Text");
		}
	}

	/**
	 * The type comes from the first row's value, or String when the table has no rows.
	 */
	public Class getColumnClass(int column) {
		if (getRowCount() == 0)
			return String.class;
		return getValueAt(0, column).getClass();
	}

	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	public int getRowCount() {
		// Guards against the constructor having stored a null list from ADConfig.
		if (dataList == null) {
			return 0;
		} else {
			return dataList.size();
		}
	}

	public Object getValueAt(int row, int column) {
		AD alias = (AD) dataList.get(row);

		switch (column) {
		case IDX_NAME:
			// An asterisk marks auto-assigned names: a domain called AD3 whose name was
			// auto-assigned shows as "AD3*".
			return alias.getName() + (alias.isNameAutoAssigned() ? "*" : "");
		case IDX_ID:
			// Numbers are boxed as Integer so getColumnClass, which reads row 0, reports Integer
			// and JTable uses its number renderer for the column.
			return new Integer(alias.getId());
		case IDX_ACTIVE:
			// State text is a fixed literal, not a resource string.
			return alias.isActive() ? "Active" : "Inactive";
		case IDX_NO_OF_SWITCHES:
			return new Integer(alias.getNumberOfSwitches());
		case IDX_NO_OF_PORTS:
			return new Integer(alias.getNumberOfPorts(true));
		case IDX_NO_OF_DEVICES:
			return new Integer(alias.getNumberOfDevices(true));
		default:
			return ResourceManager.getString("SwitchTableModel.Unknown_Text");
		}
	}

	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only, whatever the row or column.
		return false;
	}
}
