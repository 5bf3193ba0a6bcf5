package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sorted table view of the member table model.
 */
@SuppressWarnings({"serial", "PMD.TooManyMethods"})
public class DDMemberTable extends BSortedTable {
    /**
     * Constructor
     * @param tableModel which stores data for member table
     */
    public DDMemberTable(TableModel tableModel) throws Exception {
        // These are the same base arguments that DDMemberSetsTable uses.
        super(tableModel, 0, 1, true, true);
    }
}
