/*
 * Wraps a given table model in a BSortedTable set up for single-row selection and next-column
 * resizing.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * <code>LAGTable</code> is the summary table.
 *
 */
public class LAGTable extends BSortedTable {
    public LAGTable(TableModel tableModel) {
        super(tableModel, ListSelectionModel.SINGLE_SELECTION, JTable.AUTO_RESIZE_NEXT_COLUMN, true, true);
    }
}
