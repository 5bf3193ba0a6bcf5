package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sorted table listing the DDSets to which a DD is a member of.
 */
@SuppressWarnings({"serial", "PMD.TooManyMethods"})
public class DDMemberSetsTable extends BSortedTable {

    /**
     * Constructor
     */
    public DDMemberSetsTable(TableModel tableModel) throws Exception {
        // The same constructor arguments are used as in DDMemberTable.
        super(tableModel, 0, 1, true, true);
    }
}
