/*
 * Shows the wizard's working FCS policy in a table and lets the user create or modify it through
 * FCSPolicyConfigurationDialog, delete it, or tick a box asking for a lock-down policy covering
 * all fabric switches. Data flows from ACLWizardModel's working policy through loadData into
 * FCSTableModel. Every model change reaches FCSTableModelListener, which calls updateButtons to
 * label the first button Create or Modify and to enable Delete only when rows exist. Modify and
 * Delete first compare the local switch WWN with the primary FCS of the switch's active policy.
 * The constructor must run initialize before updateButtons, because the table and buttons are only
 * built there.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.model.FCSTableModel;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class FCSConfigurationPanel extends JPanel {

    private static Logger logger = WTLoggerFactory.getLogger(FCSConfigurationPanel.class);

    /**
     * Each component field below starts null and is built on the first call of its getter, so the
     * order of calls in initialize decides when each one exists.
     */
    private JPanel tableScrollPane = null;

    private JPanel buttonPanel = null;

    private JButton createModifyBtn = null;

    private JButton deleteButton = null;

    private JCheckBox createFCSPolicyCheckBox = null;

    private JLabel createLbl;

    private BSortedTable fcsPolicyTable = null;

    private FCSTableModel tableModel = null;

    /**
     * Must be an ACLWizardDlg, because the Create/Modify handler casts it to reach the owner frame
     * for the dialog.
     */
    private WizardDlg wizarddlg = null;

    public FCSConfigurationPanel(WizardDlg dlg)
    {
        wizarddlg = dlg;
        initialize();
        // Runs after initialize because it reads the table's row count and both buttons, all
        // created there, so the labels match the table at startup.
        updateButtons();
    }

    private void initialize() {

        // Grid layout: row 0 holds the checkbox in column 0 and the explanatory label across
        // columns 1-2. Row 1 holds the table across columns 0-1 and the button column in column 2,
        // which keeps its size while the table takes all spare space.
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.anchor = GridBagConstraints.CENTER;
        gridBagConstraints6.ipadx = 19;
        gridBagConstraints6.insets = new Insets(7, 5, 5, 5);
        gridBagConstraints6.gridwidth = 2;
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 1.0D;

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new Insets(5, 10, 5, 5);
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.insets = new Insets(25, 6, 29, 5);
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.fill = GridBagConstraints.NONE;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints5.ipady = 10;
        gridBagConstraints5.ipadx = 20;
        gridBagConstraints5.gridy = 1;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipady = 131;
        gridBagConstraints.ipadx = 324;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        createLbl = new JLabel();
        createLbl
                .setText("<HTML>This will create a FCS Policy having all switches in the fabric.<BR>This can be done only when there is no FCS Policy defined on the switch.");
        this.setLayout(new GridBagLayout());
        this.setSize(486, 245);

        // The table and its model are built first. The checkbox handler also needs both buttons,
        // which getButtonPanel creates on the next line.
        this.add(getTableScrollPane(), gridBagConstraints);
        this.add(getButtonPanel(), gridBagConstraints5);
        this.add(getCreateFCSPolicyCheckBox(), gridBagConstraints2);
        this.add(createLbl, gridBagConstraints6);
    }

    private JPanel getTableScrollPane() {
        if (tableScrollPane == null) {
            tableScrollPane = BPanelCreator.createTablePanel("Defined Policy Set", getFcsPolicyTable());
        }
        return tableScrollPane;
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            GridLayout gridLayout = new GridLayout();
            gridLayout.setRows(2);
            gridLayout.setHgap(5);
            gridLayout.setVgap(5);
            gridLayout.setColumns(1);
            buttonPanel = new JPanel();
            buttonPanel.setLayout(gridLayout);
            buttonPanel.add(getCreateBtn(), null);
            buttonPanel.add(getDeleteButton(), null);
        }
        return buttonPanel;
    }

    private JButton getCreateBtn() {
        if (createModifyBtn == null) {
            createModifyBtn = new JButton();
            createModifyBtn.setText("Create");
            createModifyBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The label doubles as the mode: updateButtons sets it to Modify whenever the
                    // table has rows, so the text decides whether the primary-FCS check runs.
                    String operatationName = createModifyBtn.getText();
                    String message = null;
                    // Only Modify is guarded, and Create opens the dialog directly. With no active
                    // policy on the switch the check is skipped, and the WWN match ignores case.
                    if ("Modify".equalsIgnoreCase(operatationName)) {
                        String switchWWN = AdvSwitchFactory.getInstance()
                                .getSwitch(false).getMorphedWWN();
                        FCSPolicy activeFCSPolicy = ACLPoliciesFactory
                                .getInstance().getAllPolicies(false)
                                .getFCSPolicies().getActiveFCSPolicy();
                        if (activeFCSPolicy != null) {
	                        String primaryFCSWWN = activeFCSPolicy.getPrimaryFCS();
	                        if (!switchWWN.equalsIgnoreCase(primaryFCSWWN)) {
	                            message = "Operation not allowed on a non primary FCS switch";
	                            BCloseOptionPane.showCloseOptionDialog(
	                                    FCSConfigurationPanel.this, message,
	                                    "Policy Distribute Error", JOptionPane.ERROR_MESSAGE);
	                            // Returning here leaves the dialog unopened and the table
	                            // untouched.
	                            return;
	                        }
	                    }
                    }
                    // Opened for both Create and Modify. The dialog pre-fills its member list from
                    // the working policy when one exists.
                    FCSPolicyConfigurationDialog fcsPolicyConfigurationDialog = new FCSPolicyConfigurationDialog(
                            ((ACLWizardDlg) wizarddlg).getFrame(),
                            FCSConfigurationPanel.this);
                    fcsPolicyConfigurationDialog.setSize(615, 590);
                    fcsPolicyConfigurationDialog.setResizable(false);
                    // A failure in initialize is only logged, and the dialog is still shown.
                    try {
                        fcsPolicyConfigurationDialog.initialize();
                    } catch (Exception e1) {
                        logger.error("Error Occurred:", e1, new Object[]{});
                    }
                    fcsPolicyConfigurationDialog.setVisible(true);
                    // Re-reads the working policy once setVisible returns, so the table reflects
                    // whatever the dialog stored. With no working policy the table is left as it
                    // is.
                    loadData();
                }
            });
        }
        return createModifyBtn;
    }

    private JButton getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new JButton();
            deleteButton.setText("Delete");
            // Starts disabled, and updateButtons enables it once the table has rows.
            deleteButton.setEnabled(false);
            deleteButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    String message = null;
                    // Same primary-FCS guard as Modify: refused only when the switch has an active
                    // policy whose primary FCS WWN differs from the local one, ignoring case.
                    String switchWWN = AdvSwitchFactory.getInstance()
                            .getSwitch(false).getMorphedWWN();
                    FCSPolicy activeFCSPolicy = ACLPoliciesFactory
                            .getInstance().getAllPolicies(false)
                            .getFCSPolicies().getActiveFCSPolicy();
                    if (activeFCSPolicy != null) {
                        String primaryFCSWWN = activeFCSPolicy.getPrimaryFCS();
                        if (!switchWWN.equalsIgnoreCase(primaryFCSWWN)) {
                            message = "Operation not allowed on a non-primary FCS switch";
                            BCloseOptionPane.showCloseOptionDialog(
                                    FCSConfigurationPanel.this, message,
                                    "Operation Error", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    // Clears the working policy first, so a later loadData, which skips a null
                    // policy, cannot refill the table. The change event then reaches
                    // FCSTableModelListener, turning the button back to Create and disabling
                    // Delete.
                    ACLWizardModel.getInstance().setWorkingFCSPolicy(null);
                    tableModel.removeAllMembers();
                    tableModel.fireTableDataChanged();
                }
            });
        }
        return deleteButton;
    }

    private JCheckBox getCreateFCSPolicyCheckBox() {
        if (createFCSPolicyCheckBox == null) {
            createFCSPolicyCheckBox = new JCheckBox();
            createFCSPolicyCheckBox
                    .addItemListener(new java.awt.event.ItemListener() {

                        public void itemStateChanged(
                                java.awt.event.ItemEvent e) {
                            boolean isSelect = createFCSPolicyCheckBox
                                    .isSelected();
                            // Ticking disables both buttons while lock-down is requested.
                            // Unticking re-enables them, and updateButtons then disables Delete
                            // again if the table is empty.
                            createModifyBtn.setEnabled(!isSelect);
                            deleteButton.setEnabled(!isSelect);
                            if (!isSelect) {
                                updateButtons();
                            }

                            // Runs for both ticking and unticking, keeping the model's lock-down
                            // flag in step with the box.
                            checkLockedDown(isSelect);
                        }

                        // Lock-down is accepted only when getFCSPolicy returns null and the table
                        // is empty. Example: a table with 2 rows and no stored policy gives the
                        // second error, clears the flag and unticks the box.
                        private void checkLockedDown(boolean isSelected) {
                            if (isSelected) 
                            {
                                if (ACLWizardModel.getInstance()
                                        .getFCSPolicy() != null) 
                                {
                                    JOptionPane
                                            .showMessageDialog(
                                                    FCSConfigurationPanel.this,
                                                    "FCS Policy already exists in the Switch database. Delete the existing Policy from the Switch Database and\r\n"
                                                            + "Relaunch the Wizard to perform the operation.",
                                                    "FCS Configuration Panel",
                                                    JOptionPane.ERROR_MESSAGE);
                                    ACLWizardModel.getInstance().setFcsLockedDown(false);
                                    // Unticking fires itemStateChanged again with the box cleared,
                                    // which re-enables the buttons and clears the flag a second
                                    // time.
                                    createFCSPolicyCheckBox.setSelected(false);
                                }
                                else if (   (ACLWizardModel.getInstance().getFCSPolicy() == null)
                                		  && (fcsPolicyTable.getRowCount() != 0) 
                                		  )
                               {
                                   JOptionPane
                                   .showMessageDialog(
                                           FCSConfigurationPanel.this,
                                           "New FCS Policy created, Delete the newly created Policy and try again.",
                                           "FCS Configuration Panel",
                                           JOptionPane.ERROR_MESSAGE);
                                   ACLWizardModel.getInstance().setFcsLockedDown(false);
                                   createFCSPolicyCheckBox.setSelected(false);

                               }
                                else
                               {
                                    // Both checks passed, so the flag takes the box state, which
                                    // is true here.
                                    ACLWizardModel.getInstance().setFcsLockedDown(isSelected);
                               }

                            } 
                            else
                            {
                                ACLWizardModel.getInstance().setFcsLockedDown(false);
                            }

                        }
                    });
        }
        return createFCSPolicyCheckBox;
    }

    private BSortedTable getFcsPolicyTable() {
        if (fcsPolicyTable == null) {
            fcsPolicyTable = new BSortedTable();
            // The panel keeps its own reference to the model so loadData and Delete can refill or
            // clear it directly.
            tableModel = new FCSTableModel();
            fcsPolicyTable.setModel(tableModel);
            // The listener keeps Create/Modify and Delete in step with the row count on every
            // model change.
            fcsPolicyTable.getModel().addTableModelListener(
                    new FCSTableModelListener());
            fcsPolicyTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            // Rows are not selectable, because Delete acts on the whole member list rather than on
            // chosen rows.
            fcsPolicyTable.setRowSelectionAllowed(false);
            fcsPolicyTable.setFocusable(false);
        }
        return fcsPolicyTable;
    }

    protected class FCSTableModelListener implements TableModelListener {

        public void tableChanged(TableModelEvent e) {
            updateButtons();
        }

    }

    /**
     * Example: after loadData fills 3 members, the label reads Modify and Delete is enabled. After
     * Delete empties the table, it reads Create and Delete is disabled. Requires the table and
     * both buttons to exist.
     */
    private void updateButtons() {
        if (fcsPolicyTable.getRowCount() == 0) {
            createModifyBtn.setText("Create");
            deleteButton.setEnabled(false);
        } else {
            createModifyBtn.setText("Modify");
            deleteButton.setEnabled(true);
        }
    }

    /**
     * Callback from the dialog's OK handler after it stores the new member list in the working
     * policy.
     */
    public void dataAdded() {

        loadData();

    }

    /**
     * Replaces the table contents with the working policy's members. Called on step activation,
     * after the dialog closes, and from dataAdded. When no working policy exists, the table keeps
     * its current rows.
     */
    public void loadData() {
        FCSPolicy fcsPolicy = ACLWizardModel.getInstance()
                .getWorkingFCSPolicy();
        if (fcsPolicy != null) {
            tableModel.removeAllMembers();
            tableModel.setModel(fcsPolicy);
        }
    }
}
