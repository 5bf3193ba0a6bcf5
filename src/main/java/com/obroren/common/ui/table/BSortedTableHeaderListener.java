package com.obroren.common.ui.table;

/**
 * Shows a context menu over the header of a BSortedTable; install it with
 * BSortedTable.installTableHeaderContextMenuListener. The default menu sorts by the column under
 * the mouse.
 */
public class BSortedTableHeaderListener extends BTableListener {

    /**
     * Uses the options passed in, not the table's own getTableMenuOptions as the one-argument
     * constructor of BTableListener does.
     */
    public BSortedTableHeaderListener(BSortedTable table, BSortedTable.TableMenuOptions options) {
        super(table, options);
    }
}
