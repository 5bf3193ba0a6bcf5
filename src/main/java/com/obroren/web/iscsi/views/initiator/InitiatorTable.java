/*
 * Sortable initiator table that allows only one row to be selected at a time; the remaining
 * superclass arguments are passed as fixed values.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Displays Initiators information
 */
public class InitiatorTable extends BSortedTable {
	public InitiatorTable(TableModel model) {
		super(model, ListSelectionModel.SINGLE_SELECTION, 1, true, true);
	}
}
