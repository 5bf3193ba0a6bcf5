/*
 * Supplies a read-only Swing table model of all VLANs. Each row is one VLAN taken from
 * VLANFactory, and getValueForColumn renders each of the six columns as text. The constructor
 * fills the fixed header list first and then loads the data. setModel and fireModelchanged reload
 * the whole list and notify listeners, so callers use them to refresh after any change.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.VLANFactory;
import com.obroren.dm.cee.VlanMember;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class VLANTableModel extends AbstractTableModel {
    /**
     * The reference is replaced wholesale on every reload, so row indexes stay valid only until
     * the next setModel.
     */
    private List<VLAN> dataModel = null;
    /**
     * Header order must match the case numbers in getValueForColumn; getColumnCount is its size,
     * six.
     */
    private List<String> colHeaders = new ArrayList<String>();
    private final String vlanID = ("ID");
    private final String vlanName = ("Name");
    private final String isFCOEEnabled = ("FCoE");
    private final String adminStatus = ("Status");
    private final String protocolState = ("Protocol State");
    private final String interfaces = ("Interfaces");

    public VLANTableModel(Object domainObject) throws Exception {
        setColHeaders();
        setModel();
    }

    private void setColHeaders() {
        colHeaders.add(vlanID);
        colHeaders.add(vlanName);
        colHeaders.add(isFCOEEnabled);
        colHeaders.add(adminStatus);
        colHeaders.add(protocolState);
        colHeaders.add(interfaces);
    }

    public String getColumnName(int col) {
        return colHeaders.get(col);
    }

    public void setModel() throws Exception {
        if (dataModel == null) {
            dataModel = new ArrayList<VLAN>();
        }
        setTableModel();
    }

    /**
     * Clears the current list, swaps in the factory's list, then fires a full data-changed event
     * so attached tables re-query row count and cells.
     */
    private void setTableModel() throws Exception {
        dataModel.clear();
        dataModel = VLANFactory.getInstance().getAllVLANs();
        fireTableDataChanged();
    }

    public int getColumnCount() {
        return colHeaders.size();
    }

    public int getRowCount() {
        return dataModel.size();
    }

    /**
     * A row at or beyond the row count gives null instead of an exception.
     */
    public Object getValueAt(int row, int column) {
        Object ret = null;

        if (row < getRowCount()) {
            ret = getValueForColumn(dataModel.get(row), column);
        }
        return ret;
    }

    public VLAN getRowObject(int row) {
        return dataModel.get(row);
    }

    public void fireModelchanged() throws Exception {
        setModel();
    }

    /**
     * Booleans become display words. Any column past the last header returns the VLAN itself, for
     * example 6, which equals getColumnCount; VLANTablePanel relies on this to fetch row objects.
     */
    private Object getValueForColumn(final VLAN vlan, int column) {
        Object str = null;

        switch (column) {
        case 0:
            str = vlan.getVlanID();
            break;
        case 1:
            str = vlan.getVLANName();
            break;
        case 2:
            if (vlan.isFCOEEnabled()) {
                str = "Enabled";
            } else {
                str = "Disabled";
            }
            break;
        case 3:
            if (vlan.getAdminStatus()) {
                str = "Administratively Up";
            } else {
                str = "Administratively Down";
            }
            break;
        case 4:
            if (vlan.getProtocolState()) {
                str = "Up";
            } else {
                str = "Down";
            }
            break;
        case 5:
            // Puts a comma and a space only between members. For three members count runs 0, 1, 2
            // and the separator is skipped at 2, giving "a, b, c"; no members gives an empty
            // string.
            List<VlanMember> members = vlan.getMembers();
            if (members.size() == 0) {
                str = "";
            } else {
                StringBuffer ports = new StringBuffer();
                int count = 0;
                for (VlanMember inf : members) {
                    ports.append(inf.toString());
                    if (members.size() != 1 && count < (members.size() - 1)) {
                        ports.append(", ");
                    }
                    count++;
                }
                str = ports.toString();
            }
            break;
        default:
            str = vlan;
            break;
        }
        return str;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
