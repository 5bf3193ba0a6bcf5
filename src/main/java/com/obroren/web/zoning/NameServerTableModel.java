/*
 * Holds name server rows for a Swing table, each row a Vector of raw cell values in column order,
 * with column names and count taken from NS_COLUMN_NAMES. Rows arrive through addRecord or
 * setData, and getValueAt turns some raw cells into display forms by matching the column name.
 * Quoted device names are unwrapped, and port, index and domain numbers become decimal with a hex
 * suffix via setPortNumberDisplayFormat. getColumnClass also keys on column names, so renaming an
 * entry in NS_COLUMN_NAMES changes both typing and formatting.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NameServerTableModel extends AbstractTableModel
        implements ZoneConstants {
    /**
     * Each element is itself a Vector holding one row's cells in column order.
     */
    private Vector records = new Vector();

    public int getRowCount() {
        return records.size();
    }

    public void clearData() {

        // Empties each row before dropping it, so any holder of a row vector, including the vector
        // passed to setData, sees it emptied too; no table event is fired here.
        for (int i = 0, len = records.size(); i < len; ++i) {
            Vector v = (Vector) records.elementAt(i);
            v.clear();
            v = null;
        }
        records.clear();
    }

    public int getColumnCount() {
        return NS_COLUMN_NAMES.length;
    }

    public Class getColumnClass(int c) {
        // Names are compared ignoring case; a name with no match gets the AbstractTableModel
        // default of Object.
        if ((getColumnName(c).equalsIgnoreCase("Device Port WWN"))
                || (getColumnName(c).equalsIgnoreCase("Device Node WWN"))
                || (getColumnName(c).equalsIgnoreCase("Fabric Port WWN")))
            return WWN.class;
        else if ((getColumnName(c).equalsIgnoreCase("Device Name"))
                || (getColumnName(c).equalsIgnoreCase("Member Of Aliases"))
                || (getColumnName(c).equalsIgnoreCase("WWN Company ID"))
                || (getColumnName(c).equalsIgnoreCase("Member Of Zones")))
            return String.class;
        else if (getColumnName(c).equalsIgnoreCase("Port ID"))
            return Long.class;
        else
            return super.getColumnClass(c);
    }

    public Object getValueAt(int row, int col) {
        Vector record = (Vector) records.elementAt(row);
        if ((getColumnName(col)).equalsIgnoreCase("Device Name")) {
            String str = record.elementAt(col).toString();
            // Only values starting with "[" are unwrapped; others fall through and are returned
            // raw at the end.
            if ((str == null) || (str.length() == 0)
                    || !str.startsWith("[")) {
            } else {
                int ind1 = str.indexOf("\"");
                int ind2 = str.length();
                // Keeps the text from just after the first double quote up to but not including
                // the last character.
                return str.substring(ind1 + 1, ind2 - 1);
            }
        }
        if ((getColumnName(col)).equalsIgnoreCase("Port #")) {
            String pNum = null;
            pNum = (setPortNumberDisplayFormat(
                    Integer.valueOf(record.elementAt(col).toString()),
                    2));
            if ("-1".equals(pNum)) {
                return "Virtual";
            } else {
                return pNum;
            }
        }

        if ((getColumnName(col)).equalsIgnoreCase("Port Index")) {
            int index;
            try {
                index = Integer.valueOf(record.elementAt(col).toString()).intValue();
                String pNum1 = setPortNumberDisplayFormat(
                        index, 2);
                return pNum1;
            } catch (NumberFormatException nfe) {
                // non-numeric index is shown as is
                return record.elementAt(col).toString();
            }
        }
        if ((getColumnName(col)).equalsIgnoreCase("Port ID")) {
            // The stored port ID is hex text; for example "10a00" becomes the Integer 68096.
            return Integer.valueOf(record.elementAt(col).toString(), 16).intValue();
        }
        if ((getColumnName(col)).equalsIgnoreCase("Domain")) {
            // Unlike the port index, a non-numeric domain is not caught and throws
            // NumberFormatException to the caller.
            int domainVal = Integer.valueOf(record.elementAt(col).toString()).intValue();
            String dNum = setPortNumberDisplayFormat(
                    domainVal, 2);
            return dNum;

        }

        return record.elementAt(col);
    }

    public void addRecord(Vector record) {
        // Appends without firing a table event.
        records.addElement(record);
    }

    public void setData(Vector data) {
        // Adopts the caller's vector itself rather than a copy, so later changes to it appear in
        // the table.
        records = data;
        fireTableDataChanged();
    }

    protected Object getRecord(int index) {
        return records.elementAt(index);
    }

    public String getColumnName(int c) {
        return NS_COLUMN_NAMES[c];
    }

    public void refresh() {
    }
    
    // format: 0 = decimal, 1 = hex only, 2 = decimal followed by hex
    public String setPortNumberDisplayFormat(int portNumber, int format){
        String portString = "";
        
        if (format == 0) {
            portString = String.valueOf(portNumber);
        } else if (format == 1) { 
           portString = "(0x" + Integer.toHexString(portNumber).toUpperCase() + ")";
        } else if (format == 2){
            portString = portNumber + "(0x" + Integer.toHexString(portNumber).toUpperCase() + ")";
        }
        return portString;
    }
}
