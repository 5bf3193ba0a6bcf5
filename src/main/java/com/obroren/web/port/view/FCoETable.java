/*
 * A sorted table over an FCoETableModel that starts sorted on column 0, orders WWN columns with a
 * WWN comparator, and keeps its own copy of the rows last selected.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.WWNComparator;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortTableModel;

import java.util.List;
import java.util.Vector;

public class FCoETable extends BSortedTable {
	List previousRowsSelected = null;
    public FCoETable(FCoETableModel model) {
        super(model);
	    getTableSorter().setSortingStatus(0, 1);
	    setAutoResizeMode(AUTO_RESIZE_OFF);
		previousRowsSelected = new Vector();

		getTableSorter().setColumnComparator(WWN.class, new WWNComparator());
        
    }
    
    public void setBasicMode(boolean isBasicMode) {
       // The original model must also be a PortTableModel, or this cast throws.
       PortTableModel ptm = (PortTableModel)getOriginalModel();
       ptm.setBasicMode(isBasicMode);
       ptm.fireTableStructureChanged();
       // Sorting on column 0 is applied again once the structure change has been announced.
       getTableSorter().setSortingStatus(0, 1);
    }
    
	/**
	 * Copies the given entries into the table's own list, so later changes to the caller's list do
	 * not affect it; an empty argument just clears the list.
	 */
	public void setPreviousSelectedRows(List selected) {
		previousRowsSelected.clear();
		if (!selected.isEmpty()) {
			previousRowsSelected.addAll(selected);
		}
	}

	/**
	 * Returns the internal list itself, so callers see later updates to it.
	 */
	public List getPreviousSelectedRows() {
		return previousRowsSelected;
	}
}
