/*
 * Swing table model that lists one SwitchMember per row, with most column headers taken from
 * ResourceManager strings. It keeps the caller's list by reference instead of copying it, so rows
 * always read that list as it stands now. A change event is fired only by setDataList.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.SwitchMember;
import com.obroren.dm.datatypes.StringUtil;
import com.obroren.web.ad.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class SwitchTableModel extends DefaultTableModel {
    public static final int IDX_NAME      = 0;
    public static final int IDX_DOMAIN_ID = 1;
    public static final int IDX_IP_ADDRESS = 2;
    public static final int IDX_WWN        = 3;
    public static final int IDX_FIXED      = 4;

    public static final int COLUMN_COUNT = 4;

    private List dataList = new ArrayList();

    // constructor
    public SwitchTableModel(List dataList) {
        // A reference is kept, not a copy, and a null list reads as zero rows.
        this.dataList = dataList;
    }

    public void setDataList(List rowData) {
        this.dataList = rowData;
        fireTableDataChanged();
    }
    
    // columns
    public String getColumnName(int column) {
        switch (column) {
        case IDX_NAME:
            return ResourceManager.getString("SwitchTableModel.Name_Text");
        case IDX_DOMAIN_ID:
            return ResourceManager.getString("SwitchTableModel.Domain_ID_Text");
        case IDX_IP_ADDRESS:
            return ResourceManager.getString("SwitchTableModel.IP_Address_Text");
        case IDX_WWN:
            return ResourceManager.getString("SwitchTableModel.WWN_Text");
        case IDX_FIXED:
            return "Fixed";
        default:
            return ResourceManager.getString("SwitchTableModel.Unknown_Text");
        }
    }

    /**
     * Takes the type from row 0, or String when the table has no rows.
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
        SwitchMember ad = (SwitchMember) dataList.get(row);

        switch (column) {
        case IDX_NAME:
            return ad.getName();
        case IDX_DOMAIN_ID:
            // A domain id of -1 shows as blank, while other values show as an Integer, e.g. 5
            // shows as 5.
            return (ad.getDomainId() != -1) ? new Integer(ad.getDomainId()) : "" ;
        case IDX_IP_ADDRESS:
            return ad.getIpAddress();
        case IDX_WWN:
            try {
                // The WWN bytes are formatted by StringUtil with ':' and 16; any exception while
                // formatting leaves the cell blank instead of failing.
                return (ad.getWwn() == null) ? "" : StringUtil.byteArrayToString(ad.getWwn().getWwn(), ':', 16);
            } catch(Exception ex) {
                return "";
            }
        case IDX_FIXED:
            return ad.isImplicit() ? "No" : "Yes";
        default:
            return ResourceManager.getString("SwitchTableModel.Unknown_Text");
        }
    }
}
