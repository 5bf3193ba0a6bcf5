/*
 * Sorted table for LSAN zones, passing the model to BSortedTable with fixed settings.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class LSANZoneTable extends BSortedTable
{
	/**
	 * LSANZoneTable Constuctor
	 * @param pModel
	 */
	public LSANZoneTable(TableModel pModel)
	{
		super(pModel, 0, 1, true, true);
	}
}
