package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * The BSortedTable subclass that contains a list of iSCSI ports and their details.
 */
public class ISCSIPortTable extends BSortedTable {

	/**
	 * The rows and columns come from the given model, normally an ISCSIPortTableModel.
	 */
	public ISCSIPortTable(TableModel model) {
		super(model, 0, 1, true,
				true);
	}

}
