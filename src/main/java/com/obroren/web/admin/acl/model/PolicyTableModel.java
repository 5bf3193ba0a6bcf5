package com.obroren.web.admin.acl.model;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 *
 *
 *         TableModel to set up the Overview of the Fabric Membership Policy
 *         combinations in the ACL UI.
 *
 */
public class PolicyTableModel extends AbstractTableModel {
    // Data of the table which holds the consistency behaviour of SCC, DCC and
    // FCS Policy
    private Vector data;

    // Identifies rows in the table
    public static final int SCC_ROW = 0;

    /**
     * The row constants are also indexes into data, so they must stay 0, 1 and 2 to match
     * populateDefaultData.
     */
    public static final int DCC_ROW = 1;

    public static final int FCS_ROW = 2;

    // Scope Constants for ACL Objects
    public static String[] validValues = { "Absent", "Tolerant", "Strict", };

    private String[] columnName = { "Distributable Entity",
            "Consistency Behavior" };

    public PolicyTableModel() {
        data = new Vector();
        populateDefaultData();
    }

    /**
     * Populate Table with default data
     */
    private void populateDefaultData() {
        // There is one default entry per row, in the order SCC, DCC, FCS.
        data.add("Absent");
        data.add("Absent");
        data.add("Absent");
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 2;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return 3;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        return columnName[column];
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column) {
        String retValue = "";
        switch (column) {
            case 0:
                switch (row) {
                    case SCC_ROW:
                        return "SCC";
                    case DCC_ROW:
                        return "DCC";
                    case FCS_ROW:
                        return "FCS";
                    default:
                        return retValue;
                }

            case 1:
                if (row >= 0 && row < data.size())
                    retValue = (String) data.get(row);
                break;
            default: {
            }
        }
        return retValue;
    }

    public void setValueAt(Object field, int row, int column) {
        // The column is ignored; every write goes to the single behaviour entry for the row. A row
        // outside 0 to 2 throws.
        data.setElementAt(field, row);
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Sets a value within the Table model, but does not update the table
     * itself.
     *
     * @param field
     *            Name to be set
     * @param row,
     *            column Location where name has to be set
     */
    public void onlyUpdateModel(Object field, int row, int column) {
        data.setElementAt(field, row);
    }

    /**
     * Sets the Policy Scope based on the constants defined in this class
     *
     * @param rowid
     *            Row in which data has to be set
     * @param value
     *            Index into validValues of the scope to be set
     */
    public void setPolicyScope(int rowid, int value) {
        // A value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        setValueAt(this.validValues[value], rowid, 1);
    }

    /**
     * Returns the scope behaviour from the table based on the row number
     *
     * @param row
     *            Row from which scope has to be obtained
     * @return Index of the scope in validValues
     */
    public int getPolicyScope(int row) {
        String stringValue = (String) getValueAt(row, 1);
        return getExternalValue(stringValue);
    }

    /**
     * Returns the corresponding integer value of the scope such that code can
     * do different operations on that.
     *
     * @param internalValue
     *            Name of the Scope such as "Strict" or "Tolerant"
     * @return Index of the Scope in validValues, or 0 if not found
     */
    private int getExternalValue(String internalValue) {
        for (int index = 0; index < validValues.length; index++) {
            // The match ignores case, so "strict" gives 2; an unknown name gives 0, the same as
            // "Absent". A null name throws.
            if (internalValue.equalsIgnoreCase(validValues[index]))
                return index;
        }
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) {
        if (col == 1)
            return true;
        return false;
    }

}
