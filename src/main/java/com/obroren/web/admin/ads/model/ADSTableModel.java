/*
 * Adapts a list of ADS port policy entries to a two-column Swing table showing a port number and a
 * comma-joined list of allowed devices. updateData swaps in a new row list, and getRowObject hands
 * back the entry behind a row.
 */
package com.obroren.web.admin.ads.model;

import com.obroren.dm.ads.ADSPolicyPortWWN;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ADSTableModel extends AbstractTableModel {
	private List < ADSPolicyPortWWN > dataModel = null;
	private ArrayList columnHeaderList;

	/**
	 * Headers are built first so getColumnCount works at once. dataModel starts null, so an empty
	 * list is always made here and the table shows zero rows until updateData is called.
	 */
	public ADSTableModel() {
		setColHeaders();
		if (dataModel == null) {
			dataModel = new ArrayList < ADSPolicyPortWWN > ();
		}
	}

	private void setColHeaders() {
		columnHeaderList = new ArrayList();
		columnHeaderList.add("Port#");
		columnHeaderList.add("Advanced Device Security");
	}

	/**
	 * Copies the entries into a new list, so later adds to or removals from the caller's list do
	 * not change the rows.
	 */
	public void updateData(ArrayList portWWNList) {
		dataModel = new ArrayList();
		dataModel.addAll(portWWNList);
	}

	public String getColumnName(int column) {
		return (String) columnHeaderList.get(column);
	}

	public int getRowCount() {
		return dataModel.size();
	}

	public int getColumnCount() {
		return columnHeaderList.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		ADSPolicyPortWWN portWWN = dataModel.get(rowIndex);
		Object colVal = null;
		switch (columnIndex) {
		case 0:
			colVal = portWWN.getFportNumber();
			break;
		case 1:
			String[] allowedDevices = portWWN.getAllowedDevices();
			StringBuilder devices = new StringBuilder();
			for (int i = 0; i < allowedDevices.length; i++) {
				// The words All and No, in any case, get " Access" added. For {"All"} this builds
				// "All Access, ", and for {"a","b"} it builds "a, b, ".
				if (allowedDevices[i].equalsIgnoreCase("All") || allowedDevices[i].equalsIgnoreCase("No")) {
					devices.append(allowedDevices[i]).append(" Access").append(", ");
				} else {
					devices.append(allowedDevices[i]).append(", ");
				}
			}
			// Deletes the character two from the end, which is the trailing comma: "a, b, "
			// becomes "a, b " and "All Access, " becomes "All Access ". An empty device array
			// leaves the builder empty, so the delete is skipped and the cell is an empty string.
			if (devices.length() > 0)
				devices.deleteCharAt(devices.length() - 2);
			colVal = devices.toString();
			break;
		default:
			colVal = "";
			break;
		}
		return colVal;
	}

	@SuppressWarnings("unchecked")
	public Class getColumnClass(int columnIndex) {
		return java.lang.String.class;
	}

	public ADSPolicyPortWWN getRowObject(int row) {
		return dataModel.get(row);
	}
}
