package com.obroren.common.ui.table;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * BSortedTable whose header is a GroupableTableHeader, so column groups can be added to it.
 */
public class BGroupableHeaderTable extends BSortedTable {

    public BGroupableHeaderTable(TableModel model) {
        super(model);
    }

    public BGroupableHeaderTable(TableModel model, int selectionMode, int autoResizeMode, boolean sortable,
                                 boolean reorderingAllowed) {
        super(model, selectionMode, autoResizeMode, sortable, reorderingAllowed);
    }

    protected JTableHeader createDefaultTableHeader() {
        // JTable's constructor calls this after columnModel is set. This header type lets column
        // groups be added.
        return new GroupableTableHeader(columnModel);
    }
}
