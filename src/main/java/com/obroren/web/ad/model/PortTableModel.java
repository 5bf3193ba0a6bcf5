/*
 * Swing table model that shows one PortMember per row and reads every cell from that member in
 * getValueAt. The list given to the constructor or to setDataList is copied, so later changes to
 * the caller's list appear only when setDataList is called again. That call also fires a full
 * data-changed event. Sentinel values in the member are shown as text instead of numbers.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.PortMember;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class PortTableModel extends DefaultTableModel {
    public static final int IDX_DOMAIN     = 0;
    public static final int IDX_SLOT     = 1;
    public static final int IDX_PORT = 2;
    public static final int IDX_AREA = 3;
    public static final int IDX_TYPE     = 4;
    public static final int IDX_PORT_NAME    = 5;
    public static final int IDX_FIXED    = 6;

    private static final int COLUMN_COUNT = 6;

    private List dataList = new ArrayList();

    // constructor
    public PortTableModel(List data) {
        // The list is copied, and a null argument throws NullPointerException from the ArrayList
        // constructor.
        dataList = new ArrayList(data);
    }

    public void setDataList(List rowData) {
        dataList = new ArrayList(rowData);
        fireTableDataChanged();
    }

    // columns
    public String getColumnName(int column) {
        switch (column) {
        case IDX_DOMAIN:
            return "Domain";
        case IDX_SLOT:
            return "Slot";
        case IDX_PORT:
            return "Port";
        case IDX_AREA:
            return "Port Index";
        case IDX_TYPE:
            return "Port Type";
        case IDX_PORT_NAME:
            return "Port Name";
        case IDX_FIXED:
            return "Fixed";
        default:
            return "Unknown";
        }
    }

    /**
     * Takes the type from the first row, or String for an empty table; a column whose
     * values mix blank strings and numbers gets the type of row 0 only.
     */
    public Class getColumnClass(int column) {
        if (getRowCount() == 0)
            return String.class;
        Object val = getValueAt(0, column);
        if (val == null)
            return String.class;
        return val.getClass();
    }

    public boolean isCellEditable(int row, int col) {
        return false; // none is editable
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    public int getRowCount() {
        if (dataList == null)
            return 0;

        return dataList.size();
    }

    public Object getValueAt(int row, int column) {
        // Every element must be a PortMember or the cast fails, and a row outside the list throws
        // IndexOutOfBoundsException.
        PortMember ad = (PortMember) dataList.get(row);

        switch (column) {
        case IDX_DOMAIN:
            return new Integer(ad.getDomainId());
        case IDX_SLOT:
            // A slot of -1 shows blank and 0 shows N/A, while e.g. slot 3 shows as the Integer 3.
            if (ad.getSlot() == -1)
                return "";
            else if (ad.getSlot() == 0)
                return "N/A";
            else
                return new Integer(ad.getSlot());
        case IDX_PORT:
            if (ad.getPort() == -1)
                return "";
            else
                return new Integer(ad.getPort());
        case IDX_AREA:
            // Here -1 shows N/A rather than blank, unlike the slot and port columns.
            if (ad.getPortNumber() == -1)
                return "N/A";
            else
                return new Integer(ad.getPortNumber());
        case IDX_TYPE:
            return ad.getPortType();
        case IDX_PORT_NAME:
            return ad.getPortName();
        case IDX_FIXED:
            // An implicit member shows No, and any other member shows Yes.
            return ad.isImplicit() ? "No" : "Yes";
        default:
            return "Unknown";

        }
    }
}
