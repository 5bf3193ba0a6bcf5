/*
 * Swing table model that lists user accounts by name, together with their admin domain list shown
 * as text. Rows come from the caller's list, which is held by reference, and each cell is read
 * from its UserAccount in getValueAt.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.user.UserAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class UserTableModel extends DefaultTableModel {
    private static final int IDX_NAME      = 0;
    private static final int IDX_ADMIN_DOMAINS = 1;

    private static final int COLUMN_COUNT = 2;

    private List dataList = new ArrayList();

    // constructor
    public UserTableModel(List dataList) {
        // A reference is kept and there is no setter, so rows follow changes to that list, but no
        // change event is ever fired for them.
        this.dataList = dataList;
    }

    // columns
    public String getColumnName(int column) {
        switch (column) {
        case IDX_NAME:
            return "Name";
        case IDX_ADMIN_DOMAINS:
            return "Admin Domains";
        default:
            return "Unknown";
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

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    public int getRowCount() {
        if (dataList == null)
            return 0;

        return dataList.size();
    }

    public Object getValueAt(int row, int column) {
        // Every element must be a UserAccount, or this cast throws ClassCastException.
        UserAccount ua = (UserAccount) dataList.get(row);

        switch (column) {
        case IDX_NAME:
            return ua.getName();
        case IDX_ADMIN_DOMAINS:
            Collection adList = ua.getADList();
            
            // The list is rendered with Collection.toString, e.g. two domains give a bracketed,
            // comma-separated string, and a null list shows blank.
            return (adList != null) ? adList.toString() : "";
        default:
            return "Unknown";
        }
    }
}
