/*
 * Builds the ADS policy screen: an enable checkbox in a titled panel on top and a single-selection
 * port WWN table below, hidden at first. Toggling the checkbox asks for confirmation, then
 * showAdvancedDeviceSecurityPolicyPortWWN runs a SwingWorker that writes the enable state to
 * ADSPolicyFactory, reads it back, reloads the table and shows the table panel only if the
 * checkbox ends up selected. loadDataFromSwitch runs the same refresh without writing. The edit
 * button belongs to the launching ADSAdminPanel; the selection listener enables it for a one-row
 * selection, and editAction opens the port dialog whose OK triggers another refresh.
 */
package com.obroren.web.admin.ads;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ads.ADSPolicyFactory;
import com.obroren.dm.ads.ADSPolicyPortWWN;
import com.obroren.web.admin.ADSAdminPanel;
import com.obroren.web.admin.ads.model.ADSTableModel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * 
 * ADSMainPanel. The following class provide the user interface for the Advanced Device Security Policy settings
 * 
 */
public final class ADSMainPanel extends JPanel implements ActionListener {
    /**
     * Created lazily in getAdvancedDeviceSecurityPolicyTablePanel; editAction and the selection
     * listener read it, so both need the panel built first.
     */
    private BSortedTable adsTable = null;
    private Frame parentFrame = null;
    private ADSAdminPanel launchPanel = null;
    private JCheckBox adsPolicyCheckBox = null;
    /**
     * Holds the row objects; editAction maps the selected row index to an ADSPolicyPortWWN through
     * getRowObject.
     */
    private ADSTableModel adstableModel = null;
    /**
     * Its visibility is set in the worker's finished step to match the checkbox, so the table
     * shows only while ADS reads as enabled.
     */
    private TitledPanel portWWNTitledPanel = null;
    private TitledPanel adsTitledPanel = null;
    
    private static Logger logger = WTLoggerFactory.getLogger(ADSMainPanel.class);
    
    /**
     * Disables the edit button on every selection change, then re-enables it only when exactly one
     * row is selected; with single selection mode that means any non-empty selection.
     */
    class TableSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            launchPanel.getEditButtton().setEnabled(false);
            int[] selcetedRows = adsTable.getSelectedRows();
            if ((selcetedRows.length > 0) && (selcetedRows.length == 1)) {
                launchPanel.getEditButtton().setEnabled(true);
            }
        }
    }
    
    /**
     * Access-context renderers binding the edit button and the enable checkbox to their key
     * strings; each is created once, then beforeActive and render are called in that order.
     */
    private UIContextRenderer r_modifyBtn;
    private UIContextRenderer r_adsPolicyCheckBox;
    
    
    
    /**
     * Creates the ADS main panel.
     * 
     * 
     * @param parent
     * @param launchPanel
     */
    public ADSMainPanel(Frame parent, ADSAdminPanel launchPanel) {
        // launchPanel must be assigned before initialize, because building the top panel reads
        // launchPanel.getEditButtton().
        super();
        this.parentFrame = parent;
        this.launchPanel = launchPanel;
        initialize();
    }
    
    public Frame getParentFrame() {
        return parentFrame;
    }
    
    private void initialize() {
        setLayout(new BorderLayout());
        add(getContainerPanel(), BorderLayout.CENTER);
        setSize(400, 300);
    }
    
    private JPanel getContainerPanel() {
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new BorderLayout());
        // The enable controls go NORTH at their preferred height; the table panel takes the CENTER
        // so it absorbs any extra space.
        containerPanel.add(getAdvancedDeviceSecurityPolicyPanel(), BorderLayout.NORTH);
        containerPanel.add(getAdvancedDeviceSecurityPolicyPortWWNPanel(), BorderLayout.CENTER);
        return containerPanel;
    }
    
    private JPanel getAdvancedDeviceSecurityPolicyPanel() {
        // Built once; later calls return the same titled panel without creating a new checkbox or
        // new renderers.
        if (adsTitledPanel == null) {
            JPanel adsPanel = new JPanel();
            adsPanel.setLayout(new BoxLayout(adsPanel, BoxLayout.X_AXIS));
            adsPolicyCheckBox = new JCheckBox();
            // Registers this panel so each click reaches actionPerformed, where the checkbox
            // already holds its new state.
            adsPolicyCheckBox.addActionListener(this);
            JLabel enableLabel = new JLabel(ADSConstants.ENABLE);
            adsPanel.add(enableLabel, BPanel.LABEL_CONSTRAINTS);
            adsPanel.add(adsPolicyCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
            adsPanel.add(Box.createVerticalGlue());
            adsTitledPanel = new TitledPanel(adsPanel, ADSConstants.PANEL_TITLE);
            r_modifyBtn = new DefaultUIContextRenderer(launchPanel.getEditButtton(),
                    "SA_ADSPolicy_ADS_Edit_Btn");
            r_modifyBtn.beforeActive();
            r_modifyBtn.render();
            r_adsPolicyCheckBox = new DefaultUIContextRenderer(adsPolicyCheckBox,
                    "SA_ADSPolicy_ADSEnable_ChkBox");
            r_adsPolicyCheckBox.beforeActive();
            r_adsPolicyCheckBox.render();
        }
        return adsTitledPanel;
    }
    
    private JPanel getAdvancedDeviceSecurityPolicyPortWWNPanel() {
        if (portWWNTitledPanel == null) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
            buttonPanel.add(Box.createVerticalGlue());
            portWWNTitledPanel = new TitledPanel(getAdvancedDeviceSecurityPolicyTablePanel(),
                    ADSConstants.PORT_WWN_TITLE);
            // Hidden until a refresh finds the policy enabled.
            portWWNTitledPanel.setVisible(false);
        }
        return portWWNTitledPanel;
    }
    
    private JPanel getAdvancedDeviceSecurityPolicyTablePanel() {
        if (adsTable == null) {
            adstableModel = new ADSTableModel();
            adsTable = new BSortedTable(adstableModel);
            // Single selection keeps editAction working on one well-defined row.
            adsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            adsTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
            // JTable.getColumn throws IllegalArgumentException if no column carries this
            // identifier.
            TableColumn column1 = adsTable.getColumn(ADSConstants.ADS_POLICY_PORT);
            TableColumn column2 = adsTable.getColumn(ADSConstants.ADS_POLICY_COL_HEATER);
            adsTable.sizeColumnsToFit(-1);
            adsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // With AUTO_RESIZE_ALL_COLUMNS, the 50 to 750 preferred widths split the width about
            // 1:15, giving the port column a narrow share and the policy column the rest.
            column1.setPreferredWidth(50);
            column1.setMinWidth(50);
            column2.setPreferredWidth(750);
            // Restores any saved layout for this table under that key, after the default widths
            // are set.
            WTPreferences.getInstance().restore(adsTable, "switch.admin.ads.table");
            
        }
        
        return adsTable.getTableWithCustomHeader();
    }

    /**
     * Meant for when the edit button is enabled, i.e. one row is selected; with no selection
     * getSelectedRow returns -1.
     */
    public void editAction() {
        int selTblIdx = adsTable.getSelectedRow();
        ADSPolicyPortWWN portWWN = adstableModel.getRowObject(selTblIdx);
        ADSPortWWNConfigurationDialog attachDialog = new ADSPortWWNConfigurationDialog(
                getParentFrame(), this, portWWN);
        attachDialog.setVisible(true);
    }
    
    public void actionPerformed(ActionEvent e) {
        // The click has already toggled the box, so selected means the user asked to enable.
        boolean enableADS = adsPolicyCheckBox.isSelected();
        StringBuffer messageText = new StringBuffer(100);
        if (enableADS) {
            messageText.append(ADSConstants.ADS_ENABLE);
        } else {
            messageText.append(ADSConstants.ADS_DISABLE);
        }
        actionPerformedADS(enableADS, messageText);
    }
    
    /**
     * Cancelling or closing the prompt restores the checkbox to its state before the click
     * (!enableADS); OK passes true so the worker writes the new state.
     */
    public void actionPerformedADS(boolean enableADS, StringBuffer messageString) {
        if (JOptionPane.showConfirmDialog(parentFrame, messageString.toString(),
                ADSConstants.TITLE, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            adsPolicyCheckBox.setSelected(!enableADS);
            return;
        }
        
        boolean isADSPolicyEnable = true;
        showAdvancedDeviceSecurityPolicyPortWWN(isADSPolicyEnable);
        
    }
    
    public void loadDataFromSwitch() {
        
        // false makes the worker only read the policy and table from the switch.
        boolean isADSPolicyEnable = false;
        
        showAdvancedDeviceSecurityPolicyPortWWN(isADSPolicyEnable);
        
    }
    
    public void showAdvancedDeviceSecurityPolicyPortWWN(final boolean isADSPolicyEnable) {
        try {
            SwingWorker worker = new SwingWorker() {
                // Does the switch work and returns the progress window so finished can fetch it
                // through get() and stop it.
                public Object construct() {
                    ADSProgressWindow pwindow = new ADSProgressWindow(
                            ADSConstants.PANEL_TITLE, getParentFrame());
                    // Tracks whether a checkbox rollback is still needed on failure. A read-only
                    // refresh starts true and never rolls back; a write starts false and becomes
                    // true only after setADSEnabled returns. Example: user checks the box,
                    // setADSEnabled throws, written stays false, and the catch unchecks the box
                    // again.
                    boolean written = !isADSPolicyEnable;
                    
                    try {
                        pwindow.setIndeterminate(true);
                        pwindow.startIndeterminate();
                        // Retrieve ADS Policy Port WWN
                        ADSPolicyFactory adsFactory = ADSPolicyFactory.getInstance();
                        
                        if (isADSPolicyEnable) {
                            // Writes the state the user confirmed, taken from the checkbox.
                            adsFactory.setADSEnabled(adsPolicyCheckBox.isSelected());
                            written = true;
                            String message = null;
                            if (adsPolicyCheckBox.isSelected()) {
                                message = " Enabled";
                            } else {
                                message = " Disabled";
                            }
                            launchPanel.showLogMsg(ADSConstants.PANEL_TITLE + message + " .\n");
                        }
                        // Reads the state back so the checkbox reflects what the switch reports
                        // rather than the click.
                        boolean flag = adsFactory.isADSEnabled();
                        adsPolicyCheckBox.setSelected(flag);
                        // Update button state
                        launchPanel.getEditButtton().setEnabled(false);
                        // The cast requires the factory to return an ArrayList; any other List
                        // type throws ClassCastException, which the catch below handles like a
                        // switch failure.
                        ArrayList list = (ArrayList)adsFactory.getAllADSPolicyPortWWN();
                        launchPanel.showLogMsg("Retrieve Advanced Device Security Policy from the switch.\n");                      
                        adstableModel.updateData(list);
                        adstableModel.fireTableDataChanged();
                    } catch (Exception ex) {
                        pwindow.stop();
                        logger.error("Exception in showADSPortWWN", ex);
                        if (!written) {
                            adsPolicyCheckBox.setSelected(!adsPolicyCheckBox.isSelected());
                        }
                        launchPanel.showLogMsg("Failed to access Advanced Device Security Policy on the switch.\n");
                    }
                    // Returned on success and failure alike, so finished can always stop it.
                    return pwindow;
                }
                
                // Stops the window again, which covers the success path, and shows the WWN table
                // only when the checkbox ends up selected.
                public void finished() {
                    ((ADSProgressWindow)get()).stop();
                    portWWNTitledPanel.setVisible(adsPolicyCheckBox.isSelected());
                }
            };
            worker.start();
        } catch (Exception ex) {
            logger.error("Exception in showADSPortWWN", ex);
        }
    }
}
