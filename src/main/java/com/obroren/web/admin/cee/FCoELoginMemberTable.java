/*
 * Sortable table for login member rows, wrapping whatever model it is given.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class FCoELoginMemberTable extends BSortedTable {

	public FCoELoginMemberTable(TableModel model) {
		super(model, 0, 1, true, true);
	}

}
