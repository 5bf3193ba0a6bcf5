/*
 * Table model for zone-accessible devices that reuses the name server model but takes its columns
 * from ZONE_DEVICES_COLUMN_NAMES.
 */
package com.obroren.web.zoning;

public class ZoneAccessibleDeviceTableModel extends NameServerTableModel implements ZoneConstants {

	public int getColumnCount() {
		return ZONE_DEVICES_COLUMN_NAMES.length;
	}

	/**
	 * ndx must be a valid index into that array.
	 */
	public String getColumnName( int ndx) {
		return ZONE_DEVICES_COLUMN_NAMES[ndx];
	}
}
