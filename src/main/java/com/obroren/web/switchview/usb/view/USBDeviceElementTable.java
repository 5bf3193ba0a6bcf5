/*
 * Sorted table for USB device elements that passes its model and fixed sort settings to
 * BSortedTable.
 */
package com.obroren.web.switchview.usb.view;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class USBDeviceElementTable extends BSortedTable {

	public USBDeviceElementTable(TableModel tableModel) {
		super(tableModel, 0, 1, true,
				true);

	}

}
