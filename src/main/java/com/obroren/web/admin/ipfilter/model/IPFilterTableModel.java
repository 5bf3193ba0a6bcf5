/*
 * Shows IP filter policies as a three-column table of name, type and status, all rendered as
 * strings. updateData copies the given list into a new ArrayList, so later changes to the caller's
 * list do not alter the rows, although the policy objects themselves are shared. getRowObject
 * returns the policy behind a row. updateData fires no change event.
 */
package com.obroren.web.admin.ipfilter.model;

import com.obroren.dm.ipfilter.IPFilterPolicy;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class IPFilterTableModel extends AbstractTableModel {


	ArrayList values = new ArrayList();

    public void updateData(ArrayList nodeList) {
        values = new ArrayList(nodeList);
        return;
    }

    /*	Attribute of IP filter policy type
	    0 - Filter Name;
	    1 - Type;
	    2 - Status;   */
	public String getColumnName(int column)
	{
		 String colName = "";
		 switch(column)
		 {
		    case 0: colName="Filter Name"; break;
		    case 1: colName="Type"; break;
			case 2: colName="Status"; break;
			default: colName=""; break;
	    }
		return colName;
	    }

    public int getRowCount() {

        return values.size();
    }

    public int getColumnCount() {
        // Must match the three columns handled by getColumnName and getValueAt.
        return 3;
    }

    public Object getValueAt(int row, int column) {

        Object value = null;
        IPFilterPolicy policy =
                (IPFilterPolicy) values.get(row);
        switch (column) {
            case 0:
                value =
                        new String(policy.getIpFilterPolicyName());
                break;
            case 1:
                value =
                        policy.getIpFilterPolicyType().toString();
                break;
           	case 2:
                value =
                        policy.getIpFilterPolicyStatus().toString();
                break;

            default:
                value = "";
                break;

        }
        return value;

    }

    /**
     * Every column is text, including the name, which getValueAt returns as a new String.
     */
    public Class getColumnClass(int param) {
        /* All fields are String */
        return String.class;
    }

    public IPFilterPolicy getRowObject(int row) {
        return (IPFilterPolicy) values.get(row);
    }
}
