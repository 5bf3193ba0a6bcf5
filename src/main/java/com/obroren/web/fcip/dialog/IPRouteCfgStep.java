/*
 * Shows a wizard step where the user adds, edits and deletes static IP routes for the GigE port
 * chosen in the controller, then saves them to the switch before moving on. initComponents builds
 * the buttons, the route table and its model, and wires one IPRouteActionHandler as listener to
 * all of them; createMainPanel then lays these out, so it needs initComponents to have run first.
 * The handler calls back into the public add, update, delete and selection methods, which edit the
 * table model. setButtonsStatus keeps Add, Edit, Delete, Save and the wizard's Next button in line
 * with the model's count of unsaved changes and the current selection.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.IPRouteActionHandler;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.IPRoutesNTable;
import com.obroren.web.fcip.view.IPRoutesNTableModel;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

/**
 * Provides a wizard step which allows the user to add, edit, or delete iproutes
 */
@SuppressWarnings("serial")
public class IPRouteCfgStep extends PortWizardStep {

    /**
     * Action command strings; the command bar buttons and the save button carry these and all
     * report to the shared actionHandler.
     */
    public static final String AddCmd      = "AddRoute";
    public static final String EditCmd     = "EditRoute";
    public static final String DeleteCmd   = "DeleteRoute";
    public static final String VerifyCmd   = "VerifyRoute";
    public static final String SaveCmd     = "SaveRoutes";

    private BFoldableActionBar cmdBar;
    private IPRoutesNTableModel iprouteTableModel;
    private BSortedTable iprouteTable;
    private FCIPController controller;
    private JButton addButton, editButton, deleteButton, saveButton;
    private FCIPConfigWizard fcipWizard;
    private IPRouteActionHandler actionHandler;

    /**
     * fcipWizard and the controller are stored before initialize runs, because initComponents
     * reads fcipWizard to get the selected GigE port for the table model.
     */
    public IPRouteCfgStep(FCIPConfigWizard fcipWizard) {
        super(fcipWizard, "Configure GigE Port IP Routes");

        this.fcipWizard = fcipWizard;
        setController(fcipWizard.getController());
        initialize();
    }

    /**
     * Runs two checks before the wizard leaves this step: the port must have local IP addresses,
     * and it must have at least one route.
     */
    @Override
    public void preNextStep() throws ValidationError {
        super.preNextStep();
        GigEPort gigePort = controller.getSelectedGigEPort();
        // With no local IPs the user is asked whether to exit; answering anything but Yes throws a
        // ValidationError with no message, while Yes closes the wizard through fcipWizard.onClose.
        if ( controller.getLocalIPsOfPort().size() == 0 ) {
            if ( JOptionPane.showConfirmDialog( getRootPane(), "Tunnel configuration based on IPv6 interfaces is supported from CLI only. \n" +
                    "To configure a tunnel here you must first create at least one IPv4 interface and route. Exit the wizard now?", "Warning",
                    JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION ) {
                throw new ValidationError( null, this, null );
            }
            fcipWizard.onClose();
        }
        // The route list comes from getIPRoutes(true) on the selected port; if it is empty the
        // error names iprouteTable as the component to point at.
        if (gigePort.getIPRoutes(true).size() == 0) {
            throw new ValidationError("There is no default route and static route set in the GigE port",
                    this, iprouteTable);
        }
    }

    /**
     * @return FCIPController
     */
    public FCIPController getController() {
        return controller;
    }

    /**
     * @param controller
     */
    public void setController(FCIPController controller) {
        this.controller = controller;
    }

    /**
     * @return selected row
     */
    public int getSelectedRow() {
        return iprouteTable.getSelectedRow();
    }

    /**
     * @return count of rows
     */
    public int getRowCount() {
        return iprouteTableModel.getRowCount();
    }

    /**
     * Returns the iproute represented by the selected row.
     *
     * @return selected iproute
     */
    public IPRoute getSelectedIPRoute() {
        // With no selection the table returns -1, and that index is passed to the model unchanged.
        int selected = iprouteTable.getSelectedRow();
        return iprouteTableModel.getIPRoute(selected);
    }

    /**
     * Add the route.
     *
     * @param iproute
     */
    public void addIPRoute(IPRoute iproute) {
        iprouteTableModel.addNewIPRoute(iproute);
    }

    /**
     * Delete the selected route.
     */
    public void deleteIPRoute() {
        iprouteTableModel.deleteIPRoute(iprouteTable.getSelectedRow());
    }

    /**
     * Delete the given route.
     *
     * @param iproute
     */
    public void deleteIPRoute(IPRoute iproute) {
        iprouteTableModel.deleteIPRoute(iproute);
    }

    /**
     * Update the route.
     *
     * @param iproute
     */
    public void updateIPRoute(IPRoute iproute) {
        // Replaces the route at the currently selected row, so a row must be selected when the
        // edit is applied.
        iprouteTableModel.modifyIPRouteAtRow(iprouteTable.getSelectedRow(), iproute);
    }

    /**
     * @return ip route table's rows
     */
    public List<FCIPCfgTableEntry> getIPRouteRows() {
        return iprouteTableModel.getRows();
    }

    /**
     * Enable/disable buttons based on whether there is a selected iproute or not.
     */
    public void setButtonsStatus() {
        // Unsaved changes take priority over moving on: any changed row enables Save, disables
        // Next and makes Save the default button, so Enter triggers a save. For example, with 1
        // changed row Save is on and Next is off; with 0, Save is off and Next is on.
        int changedRowCount = iprouteTableModel.getChangedRowCount();
        int staticRouteCount = FCIPController.getStaticRouteList(getIPRouteRows()).size();
        boolean isSelected = getSelectedRow() >= 0;
        boolean enableSave = changedRowCount > 0;

        // Add stays enabled only while the static routes in the table number fewer than
        // FCIPController.MAX_IPRoutes.
        addButton.setEnabled(staticRouteCount < FCIPController.MAX_IPRoutes);
        editButton.setEnabled(isSelected);
        deleteButton.setEnabled(isSelected);
        saveButton.setEnabled(enableSave);
        setNextButtonEnabled(!enableSave);
        fcipWizard.updateButtons();
        if ( enableSave ) {
            getRootPane().setDefaultButton( saveButton );
        }
    }

    /**
     * Can only disable Edit and Delete, never enable them, so it narrows what setButtonsStatus set
     * and is meant to run after it.
     */
    public void setButtonStatusIPV6() {
        int i = getSelectedRow();
        // a selected route without an IP address cannot be edited or deleted
        if ( i >= 0 && iprouteTableModel.getIPRoute( i ).getIpAddress() == null ) {
            editButton.setEnabled( false );
            deleteButton.setEnabled( false );
        }
    }

    /**
     * Force action button's state update after the table becomes visible.
     */
    @Override
    public void activated() {
        super.activated();
        FCIPController.debug("Activate IP Interface step");
        // The model is reloaded from the port only when it holds no unsaved changes, so edits made
        // before leaving and coming back to this step are kept.
        if ( iprouteTableModel != null && iprouteTableModel.getChangedRowCount() < 1 ) {
            updateTable();
        }
        setButtonsStatus();
    }

    /**
     * Update the table model
     */
    public void updateTable() {
        if (iprouteTableModel != null) {
            // Points the model at whatever GigE port the controller now has selected, which may
            // differ from the port used when the step was built.
            iprouteTableModel.setGigEPort(controller.getSelectedGigEPort());
        }
    }

    @Override
    protected BPanel createMainPanel() {
        BPanel panel = super.createMainPanel();
        panel.setLayout(new GridBagLayout());

        // Each component uses gridwidth REMAINDER, so each one sits on its own row of the grid.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        // wizard step Instructions label
        JLabel label = new JLabel("", JLabel.LEFT);
        label.setText( getTextInHtml(label.getFont(), label.getForeground(),
                "You can optionally define up to 32 static routes to destination IP address per GigE port. " +
                "Default routes are created automatically. The gateway address must be on the same IP subnet " +
                "as one of the port IP address. After you make any change in this step, you must save to the " +
                "switch before move to the next step."));
        panel.add(label, gridBagConstraints);
        panel.add(Box.createVerticalStrut(3), gridBagConstraints);

        // create the command bar
        panel.add(cmdBar, gridBagConstraints );

        // add the routes table
        gridBagConstraints.weighty = 1.0;
        // Only the table gets weighty 1.0 and fill BOTH, so it takes all the extra height while
        // the label and command bar keep their natural height.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel.add(iprouteTable.getTableWithCustomHeader(), gridBagConstraints );

        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.weightx = 0.0;
        // The save button keeps its natural size and is aligned to the right under the table.
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(saveButton, gridBagConstraints);

        return panel;
    }

    @Override
    protected void initialize() {
        // initComponents must come before createMainPanel, which adds cmdBar, iprouteTable and
        // saveButton to the panel.
        initComponents();
        setLayout(new BorderLayout());
        mainPanel = createMainPanel();
        add(BorderLayout.CENTER, mainPanel);
    }

    /**
     * Initialize the UI components.
     */
    private void initComponents() {
        // One handler serves as the action listener for all four buttons and as the table's
        // selection listener.
        actionHandler = new IPRouteActionHandler(this);
        cmdBar = new BFoldableActionBar();

        // create add button
        addButton = cmdBar.addActionButton("Add...", "Add Route",
                AddCmd, 'a', actionHandler);

        // create edit button
        editButton = cmdBar.addActionButton("Edit...", "Edit Route",
                EditCmd, 'e', actionHandler);

        // create delete iproute button
        deleteButton = cmdBar.addActionButton("Delete", "Delete Route",
                DeleteCmd, 'd', actionHandler);
        cmdBar.addSeparator();

        // create save iproutes button
        saveButton = new JButton("Save Routes to Switch");
        // The save button sits outside the command bar, so its listener, command, tooltip and
        // mnemonic are set by hand here.
        saveButton.addActionListener(actionHandler);
        saveButton.setToolTipText("Save changes of static routes to the switch.");
        saveButton.setActionCommand(SaveCmd);
        saveButton.setMnemonic('s');

        // create iproutes table
        iprouteTableModel = new IPRoutesNTableModel( fcipWizard.getController().getSelectedGigEPort() );
        iprouteTable = new IPRoutesNTable(iprouteTableModel);
        ListSelectionModel selectionModel = iprouteTable.getSelectionModel();
        // Single selection keeps getSelectedRow, getSelectedIPRoute, updateIPRoute and
        // deleteIPRoute working on one route at a time.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(actionHandler);
    }
}
