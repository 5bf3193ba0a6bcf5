/*
 * Sorted table over any table model, built with fixed BSortedTable constructor arguments.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class ICLPortTable extends BSortedTable {

	public ICLPortTable(TableModel dm) {
		super(dm,0, 1, true, true);
	}

}
