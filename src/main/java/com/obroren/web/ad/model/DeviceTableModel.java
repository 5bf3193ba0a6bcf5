/*
 * Read-only table model of DeviceMember rows showing WWNs, symbolic node name, connected domain
 * and area, and whether membership is fixed. A missing WWN or a -1 domain or port shows as an
 * empty cell. The constructor keeps the caller's list; setDataList swaps it and fires a
 * data-changed event so attached tables redraw.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.datatypes.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class DeviceTableModel extends DefaultTableModel {

	public static final int IDX_WWN = 0;
	public static final int IDX_PORT_WWN = 1;
	public static final int IDX_NODE_WWN = 2;
	public static final int IDX_SYM_NODE_NAME = 3;
	public static final int IDX_DOMAIN = 4;
	public static final int IDX_AREA = 5;
	public static final int IDX_FIXED = 6;
	public static final int COLUMN_COUNT = 6;

	private List dataList = new ArrayList();

	public DeviceTableModel(List dataList) {
		this.dataList = dataList;
	}
	
	public void setDataList(List dataList) {
		this.dataList = dataList;
		fireTableDataChanged();
	}

	public String getColumnName(int column) {
		switch (column) {
		case IDX_WWN:
			return "WWN";
		case IDX_PORT_WWN:
			return "Port WWN";
		case IDX_NODE_WWN:
			return "Node WWN";
		case IDX_SYM_NODE_NAME:
			return "Symbolic Node Name";
		case IDX_DOMAIN:
			return "Domain";
		case IDX_AREA:
			return "Area";
		case IDX_FIXED:
			return "Fixed";
		default:
			return "Unknown";
		}
	}

	/**
	 * Null values fall back to String, and so does an empty table.
	 */
	public Class getColumnClass(int column) {
		if (getRowCount() == 0)
			return String.class;
		Object value = getValueAt(0, column);

		if (value == null) {
			return String.class;
		} else {
			return value.getClass();
		}
	} // END - Method: getColumnClass

	/**
	 * The switch has only a default branch, so every cell is read-only.
	 */
	public boolean isCellEditable(int row, int col) {
		switch (col) {
		default:
			return false;
		}
	} // END - Method: isCellEditable

	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	public int getRowCount() {
		if (dataList == null) {
			return 0;
		} else {
			return dataList.size();
		}
	}

	public Object getValueAt(int row, int column) {
		Object value = null;
		DeviceMember device = (DeviceMember) dataList.get(row);
		switch (column) {
		case IDX_WWN:
			try {
				if (device.getWwn() == null) {
					value = "";
				} else {
					// StringUtil turns the raw WWN bytes into a colon-separated string. Any
					// exception while reading or formatting gives an empty cell, so one bad device
					// cannot break the row.
					value = StringUtil.byteArrayToString(device.getWwn().getWwn(), ':', 16);
				}
			} catch (Exception e) {
				value = "";
			}
			break;
		case IDX_PORT_WWN:
			value = device.getPortWwn();
			break;
		case IDX_NODE_WWN:
			value = device.getNodeWwn();
			break;
		case IDX_SYM_NODE_NAME:
			value = device.getSymbolicNodeName();
			break;
		case IDX_DOMAIN:
			// -1 is shown as an empty String instead of a number. Because getColumnClass reads row
			// 0, a first row with domain -1 makes the whole column report String even though other
			// rows hold Integers.
			if (device.getDomainConnectedTo() == -1) {
				value = "";
			} else {
				value = new Integer(device.getDomainConnectedTo());
			}
			break;
		case IDX_AREA:
			if (device.getPortConnectedTo() == -1) {
				value = "";
			} else {
				value = new Integer(device.getPortConnectedTo());
			}
			break;
		case IDX_FIXED:
			// Implicit membership counts as not fixed: isImplicit true shows "No", false shows
			// "Yes".
			value = device.isImplicit() ? "No" : "Yes";
			break;
		default:
			value = "Unknown";
		}

		return value;
	} // END - Method: getValueAt
}
