/*
 * Table model of aliases with name, port count, device count and referring admin domains. Rows
 * come from ADConfig in the default constructor or from a list supplied by the caller. List
 * elements may be ADAlias objects or AliasMember wrappers, and getAliasAt and getValueAt unwrap
 * the wrappers. A DaoException during loading is logged and leaves the empty list in place.
 * addAlias and removeAlias edit the list without firing table events.
 */
package com.obroren.web.ad.model;

import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.AliasMember;
import com.obroren.web.ad.ResourceManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class AliasSummaryTableModel extends DefaultTableModel {

	public static final int IDX_NAME = 0;
	public static final int IDX_NO_OF_PORTS = 1;
	public static final int IDX_NO_OF_DEVICES = 2;
	public static final int IDX_ADMIN_DOMAINS = 3;
	public static final int COLUMN_COUNT = 4;
	private static Logger logger = WTLoggerFactory.getLogger(AliasSummaryTableModel.class);

	private List dataList = new ArrayList();

	public AliasSummaryTableModel() {
		try {
			dataList = ADConfig.getInstance().getAliases();
		} catch (DaoException e) {
			logger.error("Error Occurred:", e, new Object[0]);
		}
	}

	/**
	 * Keeps the caller's list itself, so addAlias and removeAlias also change that list.
	 */
	public AliasSummaryTableModel(List dataList) {
		this.dataList = dataList;
	}

	public void addAlias(ADAlias alias) {
		dataList.add(alias);
	}

	public boolean removeAlias(ADAlias alias) {
		return dataList.remove(alias);
	}

	/**
	 * An AliasMember row gives back the alias it wraps; any other non-ADAlias element makes the
	 * cast throw ClassCastException.
	 */
	public ADAlias getAliasAt(int row) {
		Object item = dataList.get(row);
		if (item instanceof AliasMember) {
			return ((AliasMember) item).getAlias();
		}
		return (ADAlias) item;
	}

	public String getColumnName(int column) {
		switch (column) {
		case IDX_NAME:
			return ResourceManager.getString("SwitchTableModel.Name_Text");
		case IDX_NO_OF_PORTS:
			return ResourceManager.getString("AdminDomain.Ports_Text");
		case IDX_NO_OF_DEVICES:
			return ResourceManager.getString("AdminDomain.Devices_Text");
		case IDX_ADMIN_DOMAINS:
			return ResourceManager.getString("AdminDomain.Admin_Domains_Text");
		default:
			return ResourceManager.getString("SwitchTableModel.Unknown_Text");
		}
	}

	/**
	 * Reads row 0 to get the type, or String for an empty table.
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
		// Guards against ADConfig or the caller having supplied a null list.
		if (dataList == null) {
			return 0;
		} else {
			return dataList.size();
		}
	}

	public Object getValueAt(int row, int column) {

		ADAlias alias = null;

		// Rows hold either aliases directly or alias members wrapping them
		if (dataList.get(row) instanceof ADAlias) {
			alias = (ADAlias) dataList.get(row);
		} else if (dataList.get(row) instanceof AliasMember) {
			alias = ((AliasMember) dataList.get(row)).getAlias();
		}

		switch (column) {
		case IDX_NAME:
			return alias.getName();
		case IDX_NO_OF_PORTS:
			return new Integer(alias.getPortMembersCount());
		case IDX_NO_OF_DEVICES:
			return new Integer(alias.getDeviceMembersCount());
		case IDX_ADMIN_DOMAINS:
			// Removes the surrounding brackets from List.toString: two referring ADs that print as
			// AD1 and AD2 give "[AD1, AD2]", which becomes "AD1, AD2". An empty or null list gives
			// an empty cell.
			List referredADs = alias.getReferringADs();
			if (referredADs != null && referredADs.size() > 0) {
				return referredADs.toString().subSequence(1, referredADs.toString().length() - 1);
			} else {
				return "";
			}
		default:
			return ResourceManager.getString("SwitchTableModel.Unknown_Text");
		}
	} // END - Method: getValueAt
}
