package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * The customized table to render (i.e. display) DDSet information.
 *
 */
public class DDSetTable extends BSortedTable {
	
	public DDSetTable(TableModel tableModel)
			throws Exception {
		
		// Default Table Sorting is on DDSet Name
		super(tableModel, 0, 1, true, true);

	}

}
