/*
 * Shows offline device rows in a single-selection table whose columns keep set preferred widths.
 * The constructor hands the model to the superclass, then initTable applies the widths from
 * m_tableAttributes.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
class OfflineDevicesTable extends BSortedTable {
    /**
     * Each row holds a column constant, a preferred width and an alignment, and only the width is
     * read.
     */
    public static final int[][] m_tableAttributes = {
        {OfflineDevicesTableModel.COL_ALIAS, 150, JLabel.LEFT},
        {OfflineDevicesTableModel.COL_VENDOR, 150, JLabel.LEFT},
        {OfflineDevicesTableModel.COL_WWN, 150, JLabel.LEFT}
    };
    
    public OfflineDevicesTable(OfflineDevicesTableModel tm) {
        super(tm);
        initTable();
    }
    
    private void initTable() {
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        TableColumnModel columnModel = getColumnModel();
        // Row i sets column i by position, so the model needs at least three columns; a width of
        // zero or less keeps the default.
        for (int i=0; i<m_tableAttributes.length; i++) {
            int width = m_tableAttributes[i][1];
            TableColumn column = columnModel.getColumn(i);
            if (width > 0) {
                column.setPreferredWidth(width);
            }            
        }
    }
}
