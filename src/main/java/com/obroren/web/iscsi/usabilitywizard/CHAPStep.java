/*
 * Provides the final wizard step for managing CHAP records: a table of records from CHAPFactory
 * with Create, Delete and Change CHAP Secret buttons. The components are built on the first
 * activation; later activations reload the records into chapContainer instead. An
 * ISCSITableSelectionListener enables Delete and Change CHAP Secret according to the table
 * selection. The inner listener carries out the three actions on the table's selected rows through
 * CHAPController.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.chap.CHAPController;
import com.obroren.web.iscsi.views.chap.CHAPPasswordChangeDlg;
import com.obroren.web.iscsi.views.chap.CHAPTableModel;
import com.obroren.web.iscsi.views.chap.CHAPTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Class CHAPStep.
 */
public class CHAPStep extends AbstractWizardStep {

    /** The wizard model. */
    private UsabilityWizardModel wizardModel;

    /** The is built. */
    private boolean isBuilt = false;

    /** The action bar. */
    private BFoldableActionBar actionBar;

    /** The chap table panel. */
    private CHAPTablePanel chapTablePanel;

    /** The chap container. */
    private CHAPContainer chapContainer;

    /**
     * Instantiates a new CHAP step.
     *
     * @param dlg
     *            the dlg
     * @param name
     *            the name
     */
    public CHAPStep(WizardDlg dlg, String name) {
        super(dlg, name);
        // The dialog must be a UsabilityWizardDlg, since the wizard model is taken from it through
        // a cast; the step also marks itself as the final step.
        wizardModel = ((UsabilityWizardDlg) dlg).getWizardModel();
        this.setFinalStep(true);
    }

    /* (non-Javadoc)
     * @see com.obroren.common.gui.wizard.AbstractWizardStep#activated()
     */
    @Override
    public void activated() {
        // The Next button is relabelled Finish every time the step is shown.
        wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Finish");

        if (!isBuilt)
            createGUI();
        else {
            // On later visits the records are fetched again, so the count that createAction checks
            // includes changes made since the step was built.
            chapContainer = CHAPFactory.getInstance().getAllCHAPRecords(false);
            updateUI();
        }
    }

    /**
     * Creates the gui.
     */
    private void createGUI() {
        // The flag is set first, so activated never builds a second set of components for this
        // step.
        isBuilt = true;
        JPanel demoPanel = new JPanel(new BorderLayout());

        //  Create action bar
        demoPanel.add(createActionBar(new CHAPMenuActionListener()), BorderLayout.NORTH);


        chapContainer = CHAPFactory.getInstance().getAllCHAPRecords(false);
        chapTablePanel = new CHAPTablePanel(chapContainer);
        // The listener switches buttons only by label, so Delete and Change CHAP Secret must keep
        // the names they are registered with in createActionBar.
        chapTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, chapTablePanel.getTable()));
        demoPanel.add(chapTablePanel, BorderLayout.CENTER);

        //  Create the layout
        this.setLayout(new BorderLayout());

        TitledPanel titledPanel = new TitledPanel(demoPanel, "Configure CHAP");
        this.add(titledPanel, BorderLayout.CENTER);
    }

    /**
     * Creates the action bar.
     *
     * @param actionListener
     *            the action listener
     * @return the j panel
     */
    private JPanel createActionBar(ActionListener actionListener) {
        actionBar = new BFoldableActionBar();
        // The first argument is the name that setButtonEnabled uses to find the button later, both
        // in this class and in the selection listener.
        actionBar.addActionButton(
                                  "Create...",
                                  "Create CHAP Record(s)",
                                  "Create...",
                                  'R',
                                  actionListener);
        actionBar.addActionButton(
                                  "Delete",
                                  "Delete CHAP Record(s)",
                                  "Delete",
                                  'T',
                                  actionListener);
        actionBar.addActionButton(
                                  "Change CHAP Secret",
                                  "Change Record Secret",
                                  "Edit...",
                                  'H',
                                  actionListener);
        // Only Create... starts enabled; Delete and Change CHAP Secret stay off until the
        // selection listener enables them.
        actionBar.setButtonEnabled("Create...", true);
        actionBar.setButtonEnabled("Delete", false);
        actionBar.setButtonEnabled("Change CHAP Secret", false);
        return actionBar;
    }

    /**
     * Handles the create, delete and edit actions of the CHAP action bar.
     */
    private class CHAPMenuActionListener extends ISCSIMenuButtonListener {

        /** The chap table. */
        private BSortedTable chapTable = null;

        /** The chap record. */
        private CHAPRecord chapRecord = null;

        /* (non-Javadoc)
         * @see com.obroren.web.iscsi.event.ISCSIMenuButtonListener#createAction(java.awt.event.ActionEvent)
         */
        public void createAction(ActionEvent e) {
            // Creation is refused with an error once the container holds more than
            // MAX_NO_OF_CHAPENTRIES records; otherwise a CHAPPasswordChangeDlg is built without a
            // record.
            if (chapContainer.getCHAPCount() > ISCSIConstants.MAX_NO_OF_CHAPENTRIES) {
                JOptionPane
                .showMessageDialog(
                                   CHAPStep.this,
                                   "Max number of CHAP entries has been reached.\nPlease delete one of your existing records and retry.",
                                   "Error",
                                   JOptionPane.ERROR_MESSAGE);
            } else {
                CHAPPasswordChangeDlg chapEditDlg = new CHAPPasswordChangeDlg(null, true);
            }
        }

        /*
         * (non-Javadoc)
         * @see
         * com.obroren.web.iscsi.event.ISCSIMenuButtonListener#deleteAction(
         * java.awt.event.ActionEvent)
         */
        public void deleteAction(ActionEvent e) {
            chapTable = chapTablePanel.getTable();
            ArrayList chaps = new ArrayList();
            int[] rows = chapTable.getSelectedRows();
            // The confirmation comes before anything is marked, so answering No leaves every
            // record untouched.
            int confirm = JOptionPane.showConfirmDialog(CHAPStep.this, "Are you sure want to delete selected records?", "Delete", JOptionPane.YES_NO_OPTION);

            if (confirm == JOptionPane.YES_OPTION) {

                for (int i = 0; i < rows.length; i++) {
                    // Each selected record is flagged OBJECT_MARK_REMOVED and collected, and the
                    // whole list then goes to CHAPController in a single call.
                    chapRecord = ((CHAPTableModel) chapTable.getTableSorter().getTableModel())
                                 .getSelectedCHAP(rows[i]);
                    // mark the record for deletion
                    chapRecord.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
                    chaps.add(chapRecord);
                }

                try {
                    CHAPController.getInstance(null).deleteCHAPRecords(chaps);
                } catch (Exception e1) {
                    // A failure is reported in one dialog for the whole batch, and the exception
                    // message is passed through ErrorInfo.getGUIFriendlyString before it is shown.
                    String message = "Failed";
                    StringBuffer messageBuf = new StringBuffer("");
                    messageBuf.append("\nReason: ");
                    messageBuf.append(ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40));
                    JOptionPane.showMessageDialog(CHAPStep.this, messageBuf.toString(), message, JOptionPane.ERROR_MESSAGE);
                }
            }

        }

        /*
         * (non-Javadoc)
         * @see
         * com.obroren.web.iscsi.event.ISCSIMenuButtonListener#editAction(java
         * .awt.event.ActionEvent)
         */
        public void editAction(ActionEvent e) {
            chapTable = chapTablePanel.getTable();
            // getSelectedRow returns the first selected row; the record for that row is handed to
            // the dialog together with a false flag, where creation passed true and no record.
            int row = chapTable.getSelectedRow();
            chapRecord = ((CHAPTableModel) chapTable.getTableSorter().getTableModel())
                         .getSelectedCHAP(row);
            CHAPPasswordChangeDlg chapEditDlg = new CHAPPasswordChangeDlg(null, false, chapRecord);

        }
    }
}
