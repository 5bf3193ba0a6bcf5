package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * This Class extends BSortedTable.
 * 
 */
 
public class VLANTable 
		extends BSortedTable {

	/**
	 * Constructor to build the table
	 * 
	 */
	public VLANTable(TableModel tableModel) {
	
		// Arguments pass through to BSortedTable as given.
		super(tableModel, 
		   	  0, 
			  1, 
			  true,
			  true);
	}
}
