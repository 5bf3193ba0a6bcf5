package com.obroren.web.admin.acl.model;

import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.SCCPolicy;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 *
 *
 *         TableModel to view the data of the Switches
 *
 */
public class SwitchTableModel extends AbstractTableModel implements Cloneable {
    // Data for the table per Policy
    private Vector data = new Vector();

    private String policyName;

    private int status;

    private SCCPolicy policy;

    /**
     * Adds five placeholder WWN strings ending in 0 to 4, for example "12:12:12:12:10".
     */
    public void populateData() {
        // Add data into the table
        for (int i = 0; i < 5; i++) {
            data.add("12:12:12:12:1" + i);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 1;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return (data == null) ? 0 : data.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
        if (row < 0 || row >= getRowCount())
            return "";

        Object retVal = data.get(row);
        // ACLSwitch entries show their display string; any other entry is returned unchanged.
        if (retVal instanceof ACLSwitch) {
            return ((ACLSwitch) retVal).todisplayString();
        }
        else
            return data.get(row);
    }

    /**
     * Add a new switch object to the existing list
     *
     * @param aSwitch
     *            Switch object to be added to the list
     */
    public void addSwitch(Object aSwitch) {
        data.add(aSwitch);
        fireTableChanged(new TableModelEvent(this));
    }

    public void removeAllSwitches() {
        data.clear();
        fireTableChanged(new TableModelEvent(this));
    }

    public Vector getSwitchVector() {
        return data;
    }

    public void updateFrom(SCCPolicy aPol) {
        if (aPol != null) {
            // The data vector is replaced by the fabric's filtered switches, so any Vector got
            // earlier from getSwitchVector no longer reflects the table.
            data=ACLFabric.getInstance().getFilteredSwitches(aPol.getMembers());
        }
        else
            data = new Vector();
        this.policy = aPol;
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * inherited method from Object
     *
     * @return Clone of this table model
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // A shallow clone: the copy shares the same data Vector and policy as the original.
        return (SwitchTableModel) super.clone();
    }

    /**
     * Get the policy associated with this tablemodel
     *
     * @return SCCpolicy the SCCpolicy member
     */
    public SCCPolicy getSCCPolicy() {
        return this.policy;
    }
}
