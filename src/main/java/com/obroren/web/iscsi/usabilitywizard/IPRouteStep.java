/*
 * Wizard step that lists the IP routes of the iSCSI ports in a table and lets the user create,
 * delete or edit them, then saves them when the wizard moves on. Each activation rebuilds the
 * wizard model's cloned map from clones of the switch's ISCSIPort objects, so all route changes
 * made here apply to the clones; the GUI is built once and afterwards rebound to the new map. An
 * action bar listener opens IPRouteAddEditDialog to create or edit routes and removes routes on
 * delete. preNextStep asks for confirmation, saves every cloned port through GigEPortController
 * and throws ValidationError to stay on the step if any save fails.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.ports.IPRoutesTable;
import com.obroren.web.iscsi.views.ports.IPRoutesTableModel;
import com.obroren.web.iscsi.views.ports.IPRoutesTablePanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * IPRouteStep is used to create IP Route at the time 
 * of iSCSI configuration. 
 */
public class IPRouteStep extends AbstractWizardStep {

	private static Logger logger = WTLoggerFactory.getLogger(IPRouteStep.class);

    private IPRoutesTable ipTable;

    private Switch switchObj;

    /**
     * Guards createGUI so the panel is built once; later activations only rebind the table model.
     */
    private boolean isBuilt = false;

    /**
     * The sorter's table model, captured in createGUI and refilled from the new cloned map on
     * every later activation.
     */
    private IPRoutesTableModel model;

    private UsabilityWizardModel wizardModel;
    
    private IPRoutesTablePanel tablePanel = null;

    private static final String ERROR = "Error";
    
    private WizardDlg wizardDlg;

    public IPRouteStep(WizardDlg parent, String subTitle) {
        super(parent, subTitle);
        wizardModel = ((UsabilityWizardDlg) parent).getWizardModel();
        wizardDlg = parent;
    }

    /**
     * Order matters: the switch is fetched, the cloned map is cleared and refilled, and only then
     * is the table built or rebound. Route edits from an earlier visit that were not saved are
     * replaced by fresh clones.
     */
    public void activated() {
        try {
            switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
            wizardModel.cleanClonedMap();
            createClonedMap();
            
            if (!isBuilt) {
                createGUI();
            } else {
                model.setModel(wizardModel.getClonedMap());
                tablePanel.registerWithDomainObject();
                model.fireTableDataChanged();
                if (ipTable != null) {
                    ipTable.updateUI();
                }
            }
            wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Save & Next");
        } catch (Exception e) {
        	// Failures are only logged; the step still shows, and the map may be partly filled.
        	logger.error("Error Occurred:",e);
        }
    }

    @Override
    public void preNextStep() throws ValidationError  {
        // Answering No skips saving and the report, and the method returns without throwing.
        if (JOptionPane.showConfirmDialog(null, "Do you want to save?", 
				"Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            GigEPortController ctrl = 
            	GigEPortController.getInstance();
            boolean saved = true;
            try {
                // All cloned ports are cast to ISCSIPort and saved. A failure on one port is
                // logged and shown, the remaining ports are still saved, and the step does not
                // advance.
                for(ISCSIPort port: (Collection<ISCSIPort>)(wizardModel.getClonedMap().values())) {
                    try {
                        ctrl.saveGigEPort(port, true);
                    } catch (Exception e) {
                        logger.error("Error Occurred:",e);
                        JOptionPane.showMessageDialog(this,
                                "Failed to save IP Route.\nReason: "
                                        + e.getMessage(), ERROR,
                                JOptionPane.ERROR_MESSAGE);
                        saved = false;
                    }
                }
            } catch (Exception e) {
            	// A failure outside the per-port try, such as a map value that is not an
            	// ISCSIPort, is only logged and leaves saved unchanged.
            	logger.error("Error Occurred:",e);
            }
            // Throwing keeps the wizard on this step after at least one port failed to save.
            if (!saved)
                throw new ValidationError(null, this, this);
            
            // The report is created only after every port saved without error.
            new UsabilityWizardReport("IP Route", wizardModel, false);
        }
    }

    private void createGUI() {

        // The flag is set first, so activated rebinds instead of rebuilding on every later visit.
        isBuilt = true;

        JPanel ipRoutePanel = new JPanel(new BorderLayout());

        JPanel northPanel = new JPanel(new BorderLayout());
        
        JLabel label = new JLabel("<HTML><br>Configure IP Routes for the iSCSI Ports. <br>" +
        "Default routes are shown where available.<br><br></HTML>");
        northPanel.add(label, BorderLayout.NORTH);
        tablePanel = new IPRoutesTablePanel(wizardModel.getClonedMap());
        if (tablePanel != null) {
            this.ipTable = tablePanel.getTable();
            
        }
        model = (IPRoutesTableModel) ipTable.getTableSorter().getTableModel();
        ListSelectionModel rowSM = ipTable.getSelectionModel();

        BFoldableActionBar bar = new BFoldableActionBar();
        RouteMenuActionListener aListener = new RouteMenuActionListener();
        // Both buttons share one listener, which sends Create and Delete to the overridden methods
        // below.
        bar.addActionButton("Create...", "ADD IPRoute", "Create...", 'A',
                aListener);
        bar.addActionButton("Delete", "Delete IPRoute", "Delete", 'T',
                aListener);
        bar.setButtonEnabled("Add", true);
        bar.setButtonEnabled("Delete", false);
        bar.setButtonEnabled("Edit...", false);
        northPanel.add(bar, BorderLayout.CENTER);
        ipRoutePanel.add(northPanel, BorderLayout.NORTH);
        ipRoutePanel.add(tablePanel, BorderLayout.CENTER);
        this.setLayout(new BorderLayout());
        TitledPanel titlePanel = new TitledPanel(ipRoutePanel, "IP Route");
        this.add(titlePanel);
        rowSM.addListSelectionListener(new ISCSITableSelectionListener(bar,
                this.ipTable));

    }

    /**
     * createClonedMap copies the GigEPort objects from domain objects into a
     * cloned map.
     */
    void createClonedMap() {
        try {
            // The iSCSI port map is keyed by the slot number as a string, and each value is a
            // HashMap of that slot's ports. The code reads only slots that support iSCSI.
            Slot[] slots = switchObj.getSlots();
            Map ipMap = switchObj.getISCSIPorts();
            for (int i = 0; i < slots.length; ++i) {
                Slot slotObj = slots[i];
                if (slotObj.isISCSISupported()) {
                    ISCSIPort togigeport;
                    // If a supported slot has no entry, the call on the missing map throws. The
                    // outer catch then logs it, and the remaining slots are not cloned.
                    Iterator gIter = ((HashMap) (ipMap.get(String
                            .valueOf(slotObj.getSlotNumber())))).values()
                            .iterator();
                    while (gIter.hasNext()) {
                        try {
                            togigeport = (ISCSIPort) ((ISCSIPort) gIter.next())
                                    .clone();
                            wizardModel.addtoClonedMap(togigeport);
                        } catch (CloneNotSupportedException e) {
                            logger.error("Error Occurred:",e);
                        }
                    }

                }
            }
        } catch (Exception e) {
        	logger.error("Error Occurred:",e);
        }
    }

    /**
     * inner class to provide action listener for the based action button
     */

    private class RouteMenuActionListener extends ISCSIMenuButtonListener {

        /**
         * This method is invoked when the user clicks on "Create..." menu button
         */
        @Override
        public void createAction(ActionEvent aE) {
            int portNum = 0;
            // Counts routes on the switch's live ports, not on the clones. Any iSCSI port with
            // fewer than 32 routes lets the dialog open; the dialog itself also offers full ports
            // that have a route marked removed.
            switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
            Collection values = switchObj.getAllGigEPorts().values();
            for (Iterator it = values.iterator(); it.hasNext();) {
                GigEPort port = (GigEPort) it.next();
                if (port.getSlot().isISCSISupported()) {
                    Collection ipRoutes = port.getIPRoutes(false)
                            .values();
                    if (ipRoutes.size() < 32) {
                        portNum = 1;
                        break;
                    }
                }
            }
            if (portNum == 0) {
                JOptionPane
                        .showMessageDialog(
                                IPRouteStep.this,
                                "Cannot add any more IP Route."
                                        + "\n Reason: Ironman GigE Ports reached the maximum limit of configuring IP Routes",
                                ERROR, JOptionPane.ERROR_MESSAGE);
                return;
            }
            try {
                // The bar's action command is passed on; unless it equals "Edit..." ignoring case,
                // the dialog opens in add mode. Because the dialog is modal, this call returns
                // only after the dialog closes.
                new IPRouteAddEditDialog(ipTable, aE.getActionCommand(), 
                        wizardDlg, wizardModel);
            } catch (Exception e) {
                logger.error("Error Occurred:",e);
            }
        }

        /**
         * This method is invoked when the user clicks on "Delete" menu button
         */
        @Override
        public void deleteAction(ActionEvent aE) {
            int rows[] = ipTable.getSelectedRows();
            // showConfirmDialog returns 0 for YES_OPTION, so only Yes proceeds with the delete.
            if (JOptionPane.showConfirmDialog(IPRouteStep.this,
                    " Are you sure to delete  " + rows.length + " IP Route(s)?") == 0) {
                Collection routeTobeRemoved = new ArrayList();
                ISCSIPort gigePort = null;
                for (int i = 0; i < rows.length; i++) {
                    IPRoute ipr = model.getRowObject(rows[i]);
                    // Finding an online port stops the whole delete before removeIPRoutes runs.
                    // Created routes from rows already handled have by then been removed from
                    // their ports.
                    if (ipr.getGigEPort().isOnline()) {
                        JOptionPane
                                .showMessageDialog(
                                        IPRouteStep.this,
                                        "Cannot delete IP Route "
                                                + ipr.getIpAddress()
                                                + ".\n Reason: Online, \n Delete IP Route in the iSCSI Administration Window.",
                                        ERROR, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    gigePort = (ISCSIPort) wizardModel.getClonedMap().get(
                            ipr.getGigEPort().getKey());
                    // A route still marked created is removed from its cloned port straight away.
                    // Every route, created or not, is also collected, and the whole collection
                    // goes to the port of the last row processed.
                    if (ipr.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED) {
                        gigePort.removeIPRoute(ipr);
                    }
                    routeTobeRemoved.add(ipr);
                }
                if (routeTobeRemoved.size() > 0) {
                    try {
                        gigePort.removeIPRoutes(routeTobeRemoved);
                    } catch (Exception exp) {
                        JOptionPane.showMessageDialog(IPRouteStep.this,
                                "Failed to delete IP Route.\nReason: "
                                        + exp.getMessage(), ERROR,
                                JOptionPane.ERROR_MESSAGE);
                        logger.error("Error Occurred:",exp);
                        return;
                    }
                }
            }
        }

        /**
         * This method is invoked when the user clicks on "Edit..." menu button
         */
        @Override
        public void editAction(ActionEvent aE) {
            IPRoutesTableModel model = (IPRoutesTableModel) ipTable
                    .getTableSorter().getTableModel();
            IPRoute ipr = model.getRowObject(ipTable.getSelectedRow());
            // Only the selected route's port is checked; the warning is always shown first, and
            // the dialog then reads the selected row again itself.
            if (ipr.getGigEPort().isOnline()) {
                JOptionPane
                        .showMessageDialog(
                                IPRouteStep.this,
                                "Cannot edit IP Route."
                                        + "\n Reason: Online, \n Edit IP Rotue in the iSCSI Administration Window.",
                                ERROR, JOptionPane.ERROR_MESSAGE);
                return;
            }
            JOptionPane.showMessageDialog(IPRouteStep.this, ISCSIConstants
                    .getWarningMessage("IP Route"), "Warning", JOptionPane.WARNING_MESSAGE);
            try {
                new IPRouteAddEditDialog(ipTable, aE.getActionCommand(), wizardDlg, wizardModel);
            } catch (Exception e) {
            	logger.error("Error Occurred:",e);
            }
        }
    }
}
