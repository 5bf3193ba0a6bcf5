package com.obroren.web.net;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * The table of NetStatTable.
 */
public class NetStatTable extends BSortedTable {
    public NetStatTable() {
    }

    /**
     * The given model is wrapped by the sorted base table, so edits are checked against the
     * original, unsorted model.
     */
    public NetStatTable(TableModel tableModel) {
        super(tableModel);
    }

    protected void setColumnPreferredWidth(String columnName, int width) {
        getColumn(columnName).setPreferredWidth(width);
    }

    protected void setColumnMinWidth(String columnName, int width) {
        getColumn(columnName).setMinWidth(width);
    }

    /**
     * Delegate to the internal table model.
     *
     * @param   rowIndex    the row whose value is to be queried.
     * @param   columnIndex the column whose value is to be queried.
     *
     * @return  <code>true</code> if the cell is editable; <code>false</code> if
     *          the cell is not editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The original model is used because the row index passed in is the one that model
        // understands.
        return getOriginalModel().isCellEditable(rowIndex, columnIndex);
    }

    public void refresh() {
    }
}
