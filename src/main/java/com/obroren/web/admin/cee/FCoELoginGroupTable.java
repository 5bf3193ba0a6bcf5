/*
 * Sorted table for the login-group list; it passes its model to BSortedTable with the fixed
 * arguments 0, 0, true, true.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class FCoELoginGroupTable extends BSortedTable
{

	/**
	 * @param dataModel
	 */
	public FCoELoginGroupTable(TableModel dataModel)
	{
		super(dataModel, 0, 0, true, true);	
	}

}
