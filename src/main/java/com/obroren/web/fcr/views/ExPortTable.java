package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * The table that will be used from ExPortTablePanel.
 */
public class ExPortTable extends BSortedTable {

    /**
     * @param model table model that will be used for the table
     */
    public ExPortTable(TableModel model) {
        // The numeric and boolean arguments are passed to BSortedTable unchanged; their meaning is
        // defined there.
        super(model, 0, 1, true, true);
    }

}
