package com.obroren.web.net;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The NetStatTable model.
 */
public class NetStatTableModel extends AbstractTableModel {

    /**
     * Each element is one row, a Vector of cells in NET_STAT_COLUMN_NAMES order.
     */
    private Vector  records      = new Vector();
    /**
     * These names are both the column titles and the lookup keys populateModel uses, so renaming
     * one here breaks that column's data.
     */
    public static final String[]   NET_STAT_COLUMN_NAMES =
    {
        "Interface Name",
        "InterfaceType",
        "Is Management",
        "Ip Address",
        "MTU",
        "Met",
        "RX-OK",
        "RX-ERR",
        "RX-DRP",
        "RX-OVR",
        "TX-OK",
        "TX-ERR",
        "TX-DRP",
        "TX-OVR",
        "Flag"
    };

    public int getRowCount() {
        return records.size();
    }

    public void clearData() {
        // Each row Vector is emptied before the list is cleared, so any other reference held to an
        // old row sees it empty.
        int size = records.size();
        for (int i = 0; i < size; i ++) {
            ((Vector)records.elementAt(i)).clear();
        }
        records.clear();
    }

    public int getColumnCount() {
        return NET_STAT_COLUMN_NAMES.length;
    }

    public Object getValueAt(int row, int col) {
        return ((Vector) records.elementAt(row)).elementAt(col);
    }

    /**
     * Adds the entry to the model.
     *
     * @param   entry   the entry to be added.
     */
    public void addRecord(Vector entry) {
        // No change event is fired here. The caller must call fireTableDataChanged itself, as the
        // refresh does.
        records.addElement(entry);
    }

    /**
     * Sets the new data to the model.
     *
     * @param   newData     the new data used to set to this model.
     */
    public void setData(Vector newData) {
        // Replaces the list with the caller's Vector itself, not a copy, so later changes the
        // caller makes show up in this model.
        records = newData;
        fireTableDataChanged();
    }

    protected Object getRecord(int row) {
        return records.elementAt(row);
    }

    /**
     * Gets the column title of the specified column.
     *
     * @param   column  the column whose title is to be queried.
     *
     * @return  the column title of the specified column.
     */
    public String getColumnName(int column) {
        return NET_STAT_COLUMN_NAMES[column];
    }

    public void refresh() {
    }
}
