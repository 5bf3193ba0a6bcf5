/*
 * A sortable session table: the model-taking constructor sets column 0's sorting status to 0, and
 * setTableModel swaps in a different model.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class SessionsTable extends BSortedTable {
    
    public SessionsTable() {
        super();
    }
    
    public SessionsTable(TableModel model) {
        super(model, 1, 1, true, true);
        getTableSorter().setSortingStatus(0, 0);        
    }
    
    public void setTableModel(TableModel tableModel) {
        super.setModel(tableModel);
    }
    
}
