/*
 * Builds a wizard step that shows the FCIP tunnels of the controller's selected GigE port in a
 * sortable, single-selection table, with Add, Edit, Delete and optionally Verify buttons whose
 * events go to one FCIPTunnelActionHandler. A second model holds the FCIP ports of the same GigE
 * port; it has no table here but is read and changed through this step's methods. Both models
 * count changed rows, and that count decides whether activation reloads data and whether the
 * wizard may move on. The handler is given this step, and the public methods expose the models'
 * add, update, delete and read operations.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.FCIPTunnelActionHandler;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.FCIPPortsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelsNTable;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.port.wizard.PortWizardStep;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class FCIPTunnelCfgStep extends PortWizardStep {
    public FCIPTunnelCfgStep(FCIPConfigWizard wiz) {
        super(wiz, "Configure FCIP Tunnels");

        // The wizard and controller must be stored before initialize, because initComponents
        // passes the controller to the action handler and reads its selected GigE port to build
        // both models.
        this.fcipWizard = wiz;
        setController(wiz.getController());

        initialize();
    }

    /**
     * Asks for confirmation before moving on when nothing has been changed.
     */
    @Override
    public void preNextStep() throws ValidationError {
        // Changes in either the tunnel model or the port model count, so an edit to a port alone
        // is enough to skip the prompt.
        boolean dirty = (tunnelTableModel.getChangedRowCount() > 0
                || fcipportTableModel.getChangedRowCount() > 0);

        if (dirty == false) {
            int option =
                    JOptionPane.showConfirmDialog(this, "There is no configuration changed.\n\n"
                            + " Do you want to continue?", "Confirmation", JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {

                return;
            } else {

                // Answering No, or closing the dialog, throws a ValidationError with no message,
                // which keeps the wizard on this step without showing error text.
                throw new ValidationError(null, this, null);
            }
        }

        return;
    }

    @Override
    public void validateInput() throws ValidationError {
        // Unlike preNextStep, this gives no way past an unchanged state: with zero changed rows in
        // both models it always fails with a message.
        boolean dirty =
                (tunnelTableModel.getChangedRowCount() >= 1 || fcipportTableModel.getChangedRowCount() >= 1);

        if (dirty == false) {
            throw new ValidationError("No data have been changed.", this, null);
        }
    }

    /**
     * @return Controller
     */
    public FCIPController getController() {
        return controller;
    }

    @Override
    public void activated() {
        super.activated();

        try {
            FCIPController.debug("Activate FCIP Tunnel step");

            // Data are reloaded only while the tunnel model holds no changed rows, so unsaved
            // edits survive leaving and re-entering the step.
            if (tunnelTableModel != null && tunnelTableModel.getChangedRowCount() < 1) {
                updateTable();

                // Resume the last selected tunnel
                int id = controller.getSelectedTunnelId();

                if (id != -1) {
                    // The controller stores a tunnel id, which the model maps to a model row; that
                    // row is then converted to the table's view index, because sorting may place
                    // it elsewhere on screen.
                    int index = tunnelTableModel.getRowOfTunnel(id);

                    if (index >= 0) {
                        index = tunnelTable.getViewIndex(index);
                        tunnelTable.setRowSelectionInterval(index, index);
                    }

                    // The stored id is cleared after one use, so a later activation does not
                    // select the same tunnel again.
                    controller.setSelectedTunnelId(-1);
                }

            }

        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
        // Runs even when the reload above fails, so the buttons still match the current selection
        // and tunnel count.
        setButtonsStatus();
    }

    public void updateTable() {
        if (tunnelTableModel != null) {
            tunnelTableModel.setGigEPort(controller.getSelectedGigEPort());
        }

        if (fcipportTableModel != null) {
            // If the port list cannot be fetched, the error is logged and the port model keeps the
            // ports it had before.
            try {
                fcipportTableModel.setFCIPPorts(controller.getFCIPPortsOfGigEPort(controller.getSelectedGigEPort()));
            } catch (Exception e) {
                logger.error("Error Occurred:", e);
            }
        }
    }

    /**
     * @param controller
     */
    public void setController(FCIPController controller) {
        this.controller = controller;
    }

    /**
     * Returns the tunnelTable.
     * 
     * @return BSortedTable
     */
    public BSortedTable getTunnelTable() {
        return tunnelTable;
    }

    /**
     * Add a new FCIP Tunnel in table
     * 
     * @param tunnel
     */
    public void addFCIPTunnel(FCIPTunnel tunnel) {
        tunnelTableModel.addFCIPTunnel(tunnel);
    }

    /**
     * Update the selected FCIP Tunnel in table
     * 
     * @param tunnel
     */
    public void updateFCIPTunnel(FCIPTunnel tunnel) {
        // The table sorts through its own model, so the selected row is already the model row.
        tunnelTableModel.modifyFCIPTunnelAtRow(tunnelTable.getSelectedRow(), tunnel);
    }

    /**
     * Delete the selected FCIP Tunnel in table
     */
    public void deleteFCIPTunnel() {

        // Uses the table's selected row; with no selection this is -1, and the outcome depends on
        // the model's deleteFCIPTunnel.
        tunnelTableModel.deleteFCIPTunnel(tunnelTable.getSelectedRow());
    }

    /**
     * Get all the current table rows
     */
    public List<FCIPCfgTableEntry> getFCIPTunnelRows() {
        return tunnelTableModel.getTableEntries();
    }

    public int getConfiguredTunnelCount() {
        return tunnelTableModel.getConfiguredRowCount();
    }

    public int getSelectedRow() {
        int selectedRow = tunnelTable.getSelectedRow();

        return selectedRow;
    }

    public FCIPTunnel getSelectedFCIPTunnel() {
        int row = getSelectedRow();

        return tunnelTableModel.getFCIPTunnel(row);
    }

    public FCIPPort getFCIPPortForSelectedTunnel(int tunnel) {
        return fcipportTableModel.getFCIPPortForTunnel(tunnel);
    }

    public void updateFCIPPort(FCIPPort port) {
        fcipportTableModel.modifyFCIPPort(port);
    }

    public List<FCIPCfgTableEntry> getFCIPPortRows() {
        return fcipportTableModel.getTableEntries();
    }

    public void setButtonsStatus() {
        // Edit, Delete and Verify need a selected row, since they act on one tunnel.
        boolean selectedRow = (-1 != getSelectedRow()) ? true : false;
        // Add stays enabled only while the configured tunnel count is below the controller's
        // limit; for example, with a limit of 8 and 8 tunnels configured, Add turns off.
        boolean less = (tunnelTableModel.getConfiguredRowCount() < FCIPController.MAX_FCIPTunnels);

        addButton.setEnabled(less);
        editButton.setEnabled(selectedRow);
        deleteButton.setEnabled(selectedRow);
        // verifyButton is created only when advanced FCIP functions are enabled, so it may be
        // null.
        if (verifyButton != null) {
            verifyButton.setEnabled(selectedRow);
        }

        // The wizard's own navigation buttons are refreshed too, since their state can depend on
        // this step.
        fcipWizard.updateButtons();
    }

    /**
     * This method only ever disables Edit and Delete and never enables them, so it narrows
     * whatever setButtonsStatus last set.
     */
    public void setButtonStateIPV6() {
        int selectedRow = getSelectedRow();
        if (selectedRow >= 0) {
            FCIPTunnel fcipTunnel = tunnelTableModel.getFCIPTunnel(selectedRow);
            // ipaddress is null means user
            // access it from IPV6
            if (fcipTunnel.getLocalIpAddress() == null) {
                editButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
        }
    }

    /**
     * Apply the changes to the switch
     */
    public void saveChangeToSwitch() {
        actionHandler.saveToSwitchAction(this);
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // Private Section
    //
    // //////////////////////////////////////////////////////////////////////////
    public static final String AddCmd = "AddFCIPTunnel";
    /**
     * These command strings are passed to addActionButton with each button, and all four buttons
     * share actionHandler as listener.
     */
    public static final String EditCmd = "EditFCIPTunnel";
    public static final String DeleteCmd = "DeleteFCIPTunnel";
    public static final String VerifyCmd = "VerifyFCIPTunnel";

    private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelCfgStep.class);

    private BFoldableActionBar cmdBar;
    private FCIPTunnelsNTableModel tunnelTableModel;
    private FCIPPortsNTableModel fcipportTableModel;
    private BSortedTable tunnelTable;
    private FCIPController controller;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton verifyButton;
    private JButton saveButton;

    private FCIPConfigWizard fcipWizard;
    private FCIPTunnelActionHandler actionHandler;

    @Override
    protected BPanel createMainPanel() {
        BPanel mainPanel = super.createMainPanel();

        mainPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER makes every component added with these constraints fill its own row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(5, 5, 5, 5);

        JLabel title = new JLabel("", JLabel.LEFT);

        title.setText(getTextInHtml(title.getFont(), title.getForeground(),
                "You can configure up to 8 FCIP tunnels per GigE port."));
        mainPanel.add(title, gbc);
        mainPanel.add(Box.createVerticalStrut(3), gbc);
        mainPanel.add(cmdBar, gbc); // Add command buttons bar on top of table
        // Only the table gets vertical weight, so it takes all extra height while the labels and
        // struts keep their preferred size; weighty is set back to 0 below for the rows after it.
        gbc.weighty = 1;

        gbc.fill = GridBagConstraints.BOTH;
        mainPanel.add(tunnelTable.getTableWithCustomHeader(), gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weighty = 0;
        mainPanel.add(Box.createVerticalStrut(3), gbc);

        title = new JLabel("", JLabel.LEFT);

        title.setText(getTextInHtml(decorateText(Warn_Font, Warn_Color, "Warning: ")
                + decorateText(
                        Warn_Font,
                        Msg_Color,
                        "Editing an existing tunnel may cause the extended fabric to segment "
                                + "because of the disruption of the FCIP tunnel.")));
        mainPanel.add(title, gbc);

        return mainPanel;
    }

    @Override
    protected void initialize() {
        // Components must exist before createMainPanel, which adds cmdBar and the tunnel table to
        // the panel.
        initComponents();

        setLayout(new BorderLayout());
        mainPanel = createMainPanel();
        add(BorderLayout.CENTER, mainPanel);
    }

    private void initComponents() {
        actionHandler = new FCIPTunnelActionHandler(this, controller);
        cmdBar = new BFoldableActionBar();
        addButton =
                cmdBar
                        .addActionButton("Add...", "Add FCIP Tunnel", AddCmd, 'a', actionHandler);
        editButton =
                cmdBar.addActionButton("Edit...", "Edit FCIP Tunnel", EditCmd, 'e', actionHandler);
        deleteButton =
                cmdBar.addActionButton("Delete", "Delete FCIP Tunnel", DeleteCmd, 'd',
                        actionHandler);
        if (FCIPMain.isAdvancedFCIPunctionEnabled()) { // hide advanced functions unless enabled
            cmdBar.addSeparator();
            verifyButton =
                    cmdBar.addActionButton("Verify", "Verify FCIP Tunnel", VerifyCmd, 'v',
                            actionHandler);
        }

        try {
            // If loading the ports fails, an empty model is used instead, so the step is still
            // built and the table code never sees a null port model.
            fcipportTableModel =
                    new FCIPPortsNTableModel(controller.getFCIPPortsOfGigEPort(controller.getSelectedGigEPort()));
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            fcipportTableModel = new FCIPPortsNTableModel(new ArrayList<>());
        }

        tunnelTableModel = new FCIPTunnelsNTableModel(controller.getSelectedGigEPort());

        tunnelTable = new FCIPTunnelsNTable(tunnelTableModel);
        // Single selection matches methods such as getSelectedFCIPTunnel, which read only one
        // selected row.
        tunnelTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The action handler also listens for selection changes, besides handling the command
        // buttons' events.
        tunnelTable.getSelectionModel().addListSelectionListener(actionHandler);
    }
}
