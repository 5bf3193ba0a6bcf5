/*
 * Keeps the port action bar's buttons in step with the rows selected in a port table. valueChanged
 * collects the Port object of each selected row from the table's underlying model. It hands that
 * list to setButtonStateBasedOnPorts, or turns every button off when nothing is selected. Buttons
 * are switched by label through the action bar, and the labels used here are the command texts
 * that ICLMenuButtonListener tests.
 */
package com.obroren.web.port.event;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.view.ICLPortTable;
import com.obroren.web.port.view.ICLPortTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ICLTableSelectionListener implements ListSelectionListener {
    private BFoldableActionBar actionBar;
    private BSortedTable table;

    public ICLTableSelectionListener(BFoldableActionBar actionBar, BSortedTable table) {
        this.actionBar = actionBar;
        this.table = table;
    }

    public void valueChanged(ListSelectionEvent e) {

        // Selected row indices as reported by the table.
        int[] selectedRowsIdx = table.getSelectedRows();

        // Only port tables are handled; any other sorted table leaves the buttons as they are.
        if (table instanceof ICLPortTable) {
            // enable or disable buttons based on the type of ports and values of persistent boolean
            List ports = new ArrayList();
            // The model beneath the sorter, not the sorter itself, is queried.
            ICLPortTableModel model = (ICLPortTableModel) table.getTableSorter().getTableModel();
            for (int i = 0; i < selectedRowsIdx.length; i++) {
                // The column index equal to getColumnCount() lies past the last column; the cast
                // to Port in setButtonStateBasedOnPorts requires the model to answer it with the
                // row's Port.
                ports.add(model.getValueAt(selectedRowsIdx[i], model.getColumnCount()));
            }
            if (ports.size() > 0) {
                setButtonStateBasedOnPorts(ports);
            } else {
                disableAllButtons();
            }

        }

    }


    /**
     * Starts from all buttons off, then enables buttons by selection size and by each port's
     * state. Re-Authenticate stays on only if every port is an E-Port. A persistently disabled
     * port turns Persistent Enable on, and it keeps Enable Port and Disable Port off for the ports
     * that come after it. Example: one enabled, non-persistent E-Port leaves View Details, Rename,
     * Re-Authenticate, Disable Port and Persistent Disable on.
     */
    private void setButtonStateBasedOnPorts(List ports) {
        boolean persistentDisableOn = false;
        boolean persistentEnableOn = false;
        boolean portDisableOn = false;
        boolean portEnableOn = false;
        disableAllButtons();
        if (ports.size() == 1) {
            actionBar.setButtonEnabled("View Details", true);
            actionBar.setButtonEnabled("Rename", true);
            actionBar.setButtonEnabled("Re-Authenticate", true);
        } else {
            actionBar.setButtonEnabled("View Details", false);
            actionBar.setButtonEnabled("Rename", false);
            actionBar.setButtonEnabled("Re-Authenticate", true);
        }
        for (int i = 0; i < ports.size(); i++) {
            Port port = (Port) ports.get(i);
            if (!"E-Port".equalsIgnoreCase(port.getPortType())) {
                actionBar.setButtonEnabled("Re-Authenticate", false);
            }
            if (port.isPersistentDisable()) {
                if (persistentEnableOn == false) {
                    actionBar.setButtonEnabled("Persistent Enable", true);
                }
                actionBar.setButtonEnabled("Enable Port", false);
                actionBar.setButtonEnabled("Disable Port", false);
                persistentDisableOn = true;
                portEnableOn = true;
            } else {
                // A port that is down but not persistently disabled offers Enable Port and
                // Persistent Disable, and turns Persistent Enable off.
                if (port.isPortEnabled() == false) {
                    if (portEnableOn == false) {
                        actionBar.setButtonEnabled("Enable Port", true);
                    }
                    if (portDisableOn == false) {
                        actionBar.setButtonEnabled("Persistent Disable", true);
                        actionBar.setButtonEnabled("Persistent Enable", false);
                    }
                } else {
                    // An enabled port offers Disable Port and Persistent Disable.
                    if (persistentDisableOn == false) {
                        actionBar.setButtonEnabled("Disable Port", true);
                    }
                    if (portDisableOn == false) {
                        actionBar.setButtonEnabled("Persistent Disable", true);
                    }
                }
            }

        }


    }

    private void disableAllButtons() {

        // With no action bar there is nothing to disable.
        if (actionBar != null) {
            // Every element of getButtons is treated as an AbstractButton.
            Collection comp = (Collection) actionBar.getButtons();
            Iterator it = comp.iterator();
            while (it.hasNext()) {
                AbstractButton ab = (AbstractButton) it.next();
                ab.setEnabled(false);
            }
        }

    }

}
