/*
 * Sortable role table built over the given model through BSortedTable's constructor.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class UserDefinedRolesTable extends BSortedTable {

	public UserDefinedRolesTable(TableModel model) {
		super(model, 0, 1, true, true);
	}
}
