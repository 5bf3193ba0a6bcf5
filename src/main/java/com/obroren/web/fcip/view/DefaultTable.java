/*
 * A one-column, read-only model whose 19 rows hold field labels. The labels are in the same order
 * as the 19 values CircuitTable.getCircuitData builds for each circuit column, so label i names
 * value i.
 */
package com.obroren.web.fcip.view;

import javax.swing.table.AbstractTableModel;

class DefaultTable extends AbstractTableModel {

    /**
     * Each inner array holds one label, which matches the single column that getValueAt indexes
     * with col.
     */
    public static String[][] rowList = {
            { "Circuit Number" }, { "Tunnel ID" },
            { "Administrator Status" }, { "Operational Status" },
            { "GigePort" }, { "Source IP" }, { "Gateway" }, { "VLAN ID" },
            { "MTU Size" }, { "Compression Mode" }, { "Data L2COS Value" },
            { "DSCP Data" }, { "Keep Alive Timeout (ms)" },
            { "Maximum Communication Rate (Kbps)" },
            { "Minimum Communication Rate (Kbps)" },
            { "Max Retransmits" }, { "Min RetransmitRate(ms)" },
            { "Metric" }, { "Selective Ack" }
    };

    /**
     * The header is a single space, so the label column shows no visible title.
     */
    private String[] column = { " " };

    public int getColumnCount() {
        return column.length;
    }

    public String getColumnName(int col) {
        return column[col];
    }

    public int getRowCount() {
        return rowList.length;
    }

    public Object getValueAt(int row, int col) {
        return (Object) rowList[row][col];
    }
}
