/*
 * Sorted table over a CEETableModel: it starts sorted on column 0 with auto-resize off, sorts
 * again after switching column sets, and keeps its own list of previously selected rows.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;

import java.util.List;
import java.util.Vector;

public class CEETable extends BSortedTable {

	List previousRowsSelected = null;
	
	public CEETable(CEETableModel ceetm) {
		super(ceetm);
		this.getTableSorter().setSortingStatus(0, 1);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		previousRowsSelected = new Vector();
	}
	
	public void setBasicMode(boolean basicMode) {
		CEETableModel dataModel = (CEETableModel)this.getOriginalModel();
		dataModel.setBasicMode(basicMode);
		// The structure change rebuilds the columns, so the column-0 sorting status from the
		// constructor is set again afterwards.
		dataModel.fireTableStructureChanged();
		this.getTableSorter().setSortingStatus(0, 1);
	}
	
	/**
	 * @param previousRowsSelected the previousRowsSelected to set
	 */
	public void setPreviousSelectedRows(List previousRowsSelected) {
		this.previousRowsSelected.clear();
		if(!previousRowsSelected.isEmpty())
			this.previousRowsSelected.addAll(previousRowsSelected);
	}

	/**
	 * @return the previousRowsSelected of the CEEinterfaces
	 */
	public List getPreviousSelectedRows() {
		// Returns the live internal list, not a copy.
		return this.previousRowsSelected ;
	}

}
