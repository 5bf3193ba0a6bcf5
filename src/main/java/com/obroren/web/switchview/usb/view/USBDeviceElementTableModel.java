/*
 * Presents USB device elements as a read-only Swing table model. The constructor's qualifier picks
 * only the header set, setModel copies and sorts the rows, and getValueAt maps each cell to a
 * field through getValueForColumn. Creation dates are wrapped in USBDate so that column sorts by
 * time but prints in the switch's time zone.
 */
package com.obroren.web.switchview.usb.view;

import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceElementImpl;
import com.obroren.web.common.SwitchTimeInfoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class USBDeviceElementTableModel extends AbstractTableModel {
	private Collection<USBDeviceElement> dataModel;
	private Collection<String> colHeaders = new ArrayList<String>();
	private static final String FIRMWARE_VERSION_TEXT = "F/W Version";
	private static final String FIRMWARE_FILENAME = "Name of file";
	private static final String TYPE_TEXT = "Type";
	private static final String SIZE_TEXT = "Size (Bytes)";
	private static final String DATE_OF_CREATION_TEXT = "Date Of Creation";
	public static final String FIRMWARE = "firmmare";
	public static final String CONFIG = "Config";
	public static final String FIRMWAREKEY = "fimwarekey";

	public static final String LOCATION = "location";
	/**
	 * SimpleDateFormat pattern: abbreviated weekday and month, day of month, 24-hour time, then
	 * four-digit year.
	 */
	private String dateFormat = "EEE MMM dd HH:mm:ss yyyy";

	public USBDeviceElementTableModel(String qualifier) {
		setColHeaders(qualifier);
	}

	public Collection<USBDeviceElement> getModel() {
		return dataModel;
	}

	/**
	 * The first header depends on the qualifier, matched without case; the other four always
	 * follow, so firmware, config and firmware key lists get five headers and any other qualifier
	 * gets four.
	 */
	private void setColHeaders(String qualifier) {
		if (FIRMWARE.equalsIgnoreCase(qualifier)) {
			this.colHeaders.add(FIRMWARE_VERSION_TEXT);
		} 
		else if ((CONFIG.equalsIgnoreCase(qualifier)) || (FIRMWAREKEY.equalsIgnoreCase(qualifier))) {
			this.colHeaders.add(FIRMWARE_FILENAME);
		}
		this.colHeaders.add(TYPE_TEXT);
		this.colHeaders.add(SIZE_TEXT);
		this.colHeaders.add(DATE_OF_CREATION_TEXT);
		this.colHeaders.add(LOCATION);
	}

	@Override
	public String getColumnName(int column) {
		return ((ArrayList<String>) colHeaders).get(column);
	}

	@Override
	public Class getColumnClass(int parm1) {
		// Derives the class from the value in the first row, so the date column reports USBDate
		// and an empty model falls back to String.
		Class colClass = String.class;
		Object value = getValueAt(0, parm1);
		if (null != value) {
			colClass = value.getClass();
		}
		return colClass;
	}

	public void setModel(List<USBDeviceElement> newModel) {
		// A fresh list each call keeps later changes to the caller's list out of the table, and a
		// null argument leaves zero rows. Elements sort by their natural ordering, and no table
		// event is fired here.
		dataModel = new ArrayList<USBDeviceElement>();
		dataModel.clear();
		if (newModel != null) {
			dataModel.addAll(newModel);
			Collections.sort((List)dataModel);
		}
	}

	@Override
	public int getColumnCount() {
		return colHeaders.size();
	}

	@Override
	public int getRowCount() {
		return dataModel.size();
	}

	@Override
	public Object getValueAt(int parm1, int parm2) {
		Object value = null;
		// Rows past the end give null instead of throwing; each call copies the collection into an
		// array to reach the row by index.
		if (parm1 < getRowCount()) {
			USBDeviceElement dataModelElement = dataModel
					.toArray(new USBDeviceElement[0])[parm1];
			value = getValueForColumn(dataModelElement, parm2);
		}
		return value;
	}

	private Object getValueForColumn(USBDeviceElement dataModel, int column) {
		Object value = null;
		// Column numbers are fixed whatever the header set, so column 0 always shows the name. Any
		// other column number returns the element itself.
		switch (column) {
		case 0:
			value = ((USBDeviceElementImpl) dataModel).getName();
			break;
		case 1:
			value = ((USBDeviceElementImpl) dataModel).getFileType();
			break;
		case 2:
			value = ((USBDeviceElementImpl) dataModel).getSize();
			break;
		case 3:
			Date date = ((USBDeviceElementImpl) dataModel).getCreationDate();
			value = new USBDate(date);
			break;
		case 4:
			value = ((USBDeviceElementImpl) dataModel).getPath();
			break;
		default:
			value = dataModel;
			break;
		}
		return value;
	}

	public boolean isCellEditable(int parm1, int parm2) {
		return false;
	}

	/**
	 * Comparable wrapper whose equals and compareTo look only at the wrapped date.
	 */
	public class USBDate implements Comparable {
		Date date = null;

		public USBDate(Date d) {
			date = d;
		}

		/**
		 * Override equals()
		 * 
		 * @param aThat
		 *            Something to compare this against.
		 * @return <code>true</code> if {@code aThat} is a {@link USBDate}
		 *         holding an equal date; <code>false</code> otherwise.
		 * 
		 * @see java.lang.Object#equals(Object aThat)
		 */
		public boolean equals(Object aThat) {
			if (!(aThat instanceof USBDate)) {
				return false;
			}
			USBDate that = (USBDate) aThat;
			return date.equals(that.date);
		}

		/**
		 * Implement the {@link Comparable} interface.
		 * 
		 * @param rhsObj
		 *            The object to the right of this one.
		 * @return the date comparison result, or -1 if {@code rhsObj} is not
		 *         a {@link USBDate}
		 * @see java.lang.Comparable#compareTo(Object rhsObj)
		 */
		public int compareTo(Object rhsObj) {
			if (!(rhsObj instanceof USBDate)) {
				return -1;
			}
			USBDate rhs = (USBDate) rhsObj;
			return date.compareTo(rhs.date);
		}

		public String toString() {
			SimpleDateFormat sdf = new SimpleDateFormat(
					dateFormat);
			// Formats in the switch's time zone from SwitchTimeInfoHandler rather than the JVM
			// default.
			sdf.setTimeZone(SwitchTimeInfoHandler.getInstance().getTimeZone());
			return sdf.format(date);
		}
	}

}
