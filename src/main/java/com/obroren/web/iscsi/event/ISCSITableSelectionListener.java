/*
 * Maps the selection of an iSCSI table onto which buttons in its action bar are enabled.
 * valueChanged reads the selected rows and picks a branch by the table's concrete class. It then
 * toggles buttons by their label, so each label must match one registered on the action bar. Most
 * branches only count rows: any selection enables the delete-style button, and exactly one row
 * enables the single-item actions. The port table instead looks at each selected port's state, and
 * the discovery-domain-set table looks up the selected set to choose between its Enable and
 * Disable buttons.
 */
package com.obroren.web.iscsi.event;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.iscsi.views.ports.ISCSIPortTableModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables or disables the action bar buttons of an iSCSI table according to
 * the current row selection.
 */
public class ISCSITableSelectionListener implements ListSelectionListener {

    /** The action bar. */
    private BFoldableActionBar actionBar;

    /** The table. */
    private BSortedTable table;

    /**
     * Instantiates a new iSCSI table selection listener.
     *
     * @param actionBar
     *            the action bar
     * @param table
     *            the table
     */
    public ISCSITableSelectionListener(BFoldableActionBar actionBar, BSortedTable table) {
        // Both references are kept and the table's selection is read again on every event, so an
        // instance serves exactly one table and the action bar that goes with it.
        this.actionBar = actionBar;
        this.table = table;
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        // The selected rows are read once and used by every branch; a table of any other class
        // matches no branch and leaves the buttons unchanged.
        int[] rows = table.getSelectedRows();

        if (table instanceof com.obroren.web.iscsi.views.initiator.InitiatorTable) {
            // View Details works on a single initiator, so it is on only when exactly one row is
            // selected; zero or several rows turn it off.
            if (rows.length == 1) {
                actionBar.setButtonEnabled("View Details", true);
            } else {
                actionBar.setButtonEnabled("View Details", false);
            }
        } else if (table instanceof com.obroren.web.iscsi.views.chap.CHAPTable) {
            // Delete accepts any number of records, while changing a secret needs exactly one;
            // with two rows selected, Delete is on and Change CHAP Secret is off.
            if (rows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            } else {
                actionBar.setButtonEnabled("Delete", false);
            }
            if (rows.length == 1) {
                actionBar.setButtonEnabled("Change CHAP Secret", true);
            } else {
                actionBar.setButtonEnabled("Change CHAP Secret", false);
            }
            //  ISCSI Port view
        } else if (table instanceof com.obroren.web.iscsi.views.ports.ISCSIPortTable) {
            Vector ports = new Vector();
            ISCSIPortTableModel model = (ISCSIPortTableModel) table.getTableSorter().getTableModel();

            for (int i = 0; i < rows.length; i++) {
                // For each selected row, the value at column index getColumnCount() is collected.
                // setButtonStateBasedOnPorts casts every collected value to GigEPort, so the model
                // must return the port object for that index.
                ports.add(model.getValueAt(rows[i], model.getColumnCount()));
            }

            // With nothing selected, every button the bar holds is turned off, not only the port
            // actions.
            if (ports.size() > 0) {
                setButtonStateBasedOnPorts(ports);
            } else {
                disableAllButtons();
            }

            //  IP Interface view
        } else if (table instanceof com.obroren.web.iscsi.views.ports.IPInterfaceTable) {
            // IP interfaces here and IP routes below follow the same rule: Delete is on for one or
            // more rows, and Edit... is on for exactly one.
            if (rows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            } else {
                actionBar.setButtonEnabled("Delete", false);
            }
            if (rows.length == 1) {
                actionBar.setButtonEnabled("Edit...", true);
            } else {
                actionBar.setButtonEnabled("Edit...", false);
            }
            //  IP Route view
        } else if (table instanceof com.obroren.web.iscsi.views.ports.IPRoutesTable) {
            if (rows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            } else {
                actionBar.setButtonEnabled("Delete", false);
            }
            if (rows.length == 1) {
                actionBar.setButtonEnabled("Edit...", true);
            } else {
                actionBar.setButtonEnabled("Edit...", false);
            }
        } else if (table instanceof com.obroren.web.iscsi.views.dd.DDSetTable) {
            // The set's name is taken from column 0 of the selected view row and looked up in the
            // list from getAllDDSets(false); a name with no match leaves selectedDDSet null. A
            // view row below 0 skips the lookup.
            int selectedViewRow = table.getSelectedViewRow();
            Object objectToDisable = null;
            DDSet selectedDDSet = null;

            if (selectedViewRow >= 0) {
                String ddsetName = (String) table.getValueAt(selectedViewRow, 0);
                selectedDDSet = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSet(ddsetName);
            }  

            if (rows.length > 0) {
                actionBar.setButtonEnabled("Delete DDSet", true);
            } else {
                actionBar.setButtonEnabled("Delete DDSet", false);
            }
            // For one row, Enable DDSet starts on and Disable DDSet off, and the pair flips if the
            // looked-up set is enabled; a set that was not found therefore keeps Enable on.
            // Several rows, or none, turn all four single-set buttons off.
            if (rows.length == 1) {
                actionBar.setButtonEnabled("View DDSet", true);
                actionBar.setButtonEnabled("Edit DDSet", true);
                actionBar.setButtonEnabled("Enable DDSet", true);
                actionBar.setButtonEnabled("Disable DDSet", false);

                if (selectedDDSet != null && selectedDDSet.isEnabled()) {
                    actionBar.setButtonEnabled("Enable DDSet", false);
                    actionBar.setButtonEnabled("Disable DDSet", true);
                }

            } else {
                actionBar.setButtonEnabled("View DDSet", false);
                actionBar.setButtonEnabled("Edit DDSet", false);
                actionBar.setButtonEnabled("Enable DDSet", false);
                actionBar.setButtonEnabled("Disable DDSet", false);
            }

        } else if (table instanceof com.obroren.web.iscsi.views.dd.DDViewGeneralTable) {
            // Discovery-domain rows: Delete is on for any selection, and View DD and Edit are on
            // only for exactly one row.
            if (rows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            } else {
                actionBar.setButtonEnabled("Delete", false);
            }
            if (rows.length == 1) {
                actionBar.setButtonEnabled("View DD", true);
                actionBar.setButtonEnabled("Edit", true);
            } else {
                actionBar.setButtonEnabled("View DD", false);
                actionBar.setButtonEnabled("Edit", false);
            }
        } else if (table instanceof com.obroren.web.iscsi.views.common.SessionsTable) {
            // Sessions: Delete is on for any selection, and View Statistics is on only for exactly
            // one row.
            if (rows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            } else {
                actionBar.setButtonEnabled("Delete", false);
            }

            // statistics
            if (rows.length == 1) {
                actionBar.setButtonEnabled("View Statistics", true);
            } else {
                actionBar.setButtonEnabled("View Statistics", false);
            }
        }
    }

    /**
     * Sets the button state based on ports.
     *
     * @param collection
     *            the selected ports
     */
    private void setButtonStateBasedOnPorts(Vector collection) {
        // flags for port states already seen
        boolean disabledSeen = false;
        boolean enablePortSeen = false;
        boolean persistentEnableSeen = false;
        boolean persistentDisableSeen = false;

        // All buttons are cleared first, so each pass of the loop only has to switch on what the
        // port's state allows; View Details is then on only for a single port.
        disableAllButtons();

        if (collection.size() == 1) {
            actionBar.setButtonEnabled("View Details", true);
        } else {
            actionBar.setButtonEnabled("View Details", false);
        }

        // iterate over the collection and accordingly enable/disable
        // the buttons
        for (int i = 0; i < collection.size(); i++) {
            GigEPort gigePort = (GigEPort) collection.get(i);
            // Each port falls into one of three states: persistently disabled, disabled or
            // enabled. A persistently disabled port offers Persistent Enable and switches Enable
            // Port and Disable Port off. It also sets disabledSeen and enablePortSeen, so ports
            // after it cannot switch those two back on.
            if (gigePort.isPersistentDisabled()) {
                if (!persistentEnableSeen)
                    actionBar.setButtonEnabled("Persistent Enable", true);
                actionBar.setButtonEnabled("Enable Port", false);
                actionBar.setButtonEnabled("Disable Port", false);
                disabledSeen = true;
                enablePortSeen = true;
            } else if (!gigePort.isEnabled()) {
                // A disabled port offers Enable Port unless a persistently disabled port came
                // earlier. It also offers Persistent Disable and turns Persistent Enable off.
                if (!enablePortSeen)
                    actionBar.setButtonEnabled("Enable Port", true);
                if (!persistentDisableSeen) {
                    actionBar.setButtonEnabled("Persistent Disable", true);
                    actionBar.setButtonEnabled("Persistent Enable", false);
                }
            } else {
                // An enabled port offers Disable Port unless a persistently disabled port came
                // earlier, plus Persistent Disable. Order counts: a disabled port followed by a
                // persistently disabled one leaves Persistent Enable and Persistent Disable both
                // on, while the reverse order leaves only Persistent Disable on.
                if (!disabledSeen)
                    actionBar.setButtonEnabled("Disable Port", true);
                if (!persistentDisableSeen) {
                    actionBar.setButtonEnabled("Persistent Disable", true);
                }
            }
        }
    }

    /**
     * Disable all buttons.
     */
    private void disableAllButtons() {
        // Does nothing when there is no action bar; otherwise every button the bar returns is
        // disabled, whatever its label.
        if (actionBar != null) {
            Collection c = actionBar.getButtons();
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                AbstractButton b = (AbstractButton) iter.next();
                b.setEnabled(false);
            }
        }
    }
}
