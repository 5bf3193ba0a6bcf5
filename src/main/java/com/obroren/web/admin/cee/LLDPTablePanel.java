/*
 * Shows LLDP entries in a table under a foldable bar of Add, Edit and Delete actions, and carries
 * out those actions. The constructor creates the inner action listener, then buildLLDPTable builds
 * the bar with that listener and role-based renderers, the model, the table and a selection
 * listener given both bar and table. Add and Edit build an LLDPAddEditDialog on a SwingWorker
 * behind a modal progress dialog, guarded by the inherited isDialogOpened flag. Delete confirms,
 * hands the chosen row objects to the CEE controller, logs the change to the main panel, sets
 * saveConfig and fires a model change.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class LLDPTablePanel extends JPanel implements SwitchAdminConstantsIf {

    private static Logger logger = WTLoggerFactory.getLogger(LLDPTablePanel.class);
    private Object domainObj = null;
    private LLDPTableModel lldpTableModel = null;
    private LLDPTable lldpTable = null;
    private CEEMenuButtonListener menuActionLister = null;
    /**
     * Renderers created in applyRBAC, one per action label and per component kind (JButton or
     * JMenuItem); finalize calls afterDeactive on each of them.
     */
    private UIContextRenderer r_addBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_addBtnMenuItem;
    private UIContextRenderer r_editMenuItem;
    private UIContextRenderer r_deleteMenuItem;
    /**
     * Button labels; applyRBAC finds buttons again by comparing their text to these values without
     * regard to case, so a label change here also changes which renderer key a button receives.
     */
    private static final String ADD_BUTTON = "Add...";
    private static final String EDIT_BUTTON = "Edit...";
    private static final String DELETE_BUTTON = "Delete";
    /**
     * Static, so shared by every instance; deleteAction sets it true in a finally block, which
     * means it is set after any confirmed delete whatever its outcome.
     */
    static public boolean saveConfig = false;
    
    private MainPanel mainPanel = null;
    /**
     * Constructor, with specified action parameter.
     * 
     * Pre-condition:
     * 
     * Post-condition: This class will have correct state
     * 
     * @param actionListener
     * @param mainPanel
     */
    public LLDPTablePanel(CEEMenuButtonListener actionListener,MainPanel mainPanel) throws Exception {
        super();
        // Created before buildLLDPTable runs, because addButtons registers this listener on every
        // action and would otherwise register null.
        menuActionLister = new LLDPMenuActionListener();     
        this.mainPanel = mainPanel;
        buildLLDPTable();
    }

    /**
     * The body runs only while lldpTable is null, so a repeated call adds no second bar or table.
     * Any failure is logged and rethrown as a new Exception whose message is the original message
     * plus a note; the original exception is not attached as its cause.
     */
    private void buildLLDPTable() throws Exception {
        try {
            if (this.lldpTable == null) {

                setLayout(new GridBagLayout());

                BFoldableActionBar buttonPanel = addButtons();
                lldpTableModel = new LLDPTableModel(domainObj);
                this.lldpTable = new LLDPTable(this.lldpTableModel);
                lldpTable.setAutoResizeMode(lldpTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                CEETableSelectionListener tableSelectionListener = new CEETableSelectionListener(
                        buttonPanel, lldpTable);
                this.addTableSelectionListener(tableSelectionListener);

                // Row 0 holds the bar with weighty 0, so it keeps its preferred height; row 1
                // holds the table with weighty 1 and takes all extra vertical space. Both cells
                // fill in both directions with weightx 1.
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                gbc.fill = gbc.BOTH;
                gbc.weightx = 1.0;
                gbc.weighty = 0.0;
                add(buttonPanel, gbc);
                gbc.gridx = 0;
                gbc.gridy = 1;
                gbc.weightx = 1.0;
                gbc.weighty = 1.0;
                add(this.lldpTable.getTableWithCustomHeader(), gbc);
                // Restores the table's stored preferences under this key once the table is in
                // place.
                WTPreferences.getInstance().restore(lldpTable,
                        "switch.admin.cee.lldp.table");
            }
        } catch (Exception e) {
            logger.error("Error encountered in building LLDP table.",
                    new Object[] { e.getMessage() });
            throw new Exception(e.getMessage() + "\\n"
                    + "Error encountered in building table.");
        }
    }

    /**
     * get LLDPTableModel
     */
    public LLDPTableModel getTableModel() {
        return lldpTableModel;
    }

    /**
     * Reload the table model
     */
    public void refresh()  {

        try {

            // A failure to reload is only logged and never reaches the caller.
            this.getTableModel().setModel();
        } catch (Exception e) {
            logger.error("Error encountered in refresh LLDP.",
                    new Object[] { e.getMessage() });

        }

    }

    /**
     * Add buttons to panel
     * 
     * @return BFoldableActionBar
     */
    private BFoldableActionBar addButtons() throws Exception {

        BFoldableActionBar buttonPanel = new BFoldableActionBar();

        // All three actions share one listener; the first argument is the label that applyRBAC
        // later matches on.
        buttonPanel.addActionButton(ADD_BUTTON, "Add LLDP", "Add", 'A',
                this.menuActionLister);
        buttonPanel.addActionButton(EDIT_BUTTON, "Edit LLDP", "Edit", 'E',
                this.menuActionLister);

        buttonPanel.addActionButton(DELETE_BUTTON, "Delete LLDP", "Delete",
                'D', this.menuActionLister);
        // Only Add starts enabled, since no row is selected while the bar is being built.
        buttonPanel.setButtonEnabled(ADD_BUTTON, true);
        buttonPanel.setButtonEnabled(EDIT_BUTTON, false);
        buttonPanel.setButtonEnabled(DELETE_BUTTON, false);
        // Applied only after all three actions exist, because applyRBAC walks the bar's current
        // buttons.
        this.applyRBAC(buttonPanel);
        return buttonPanel;
    }

    /**
     * Add table selection listener
     * 
     * @param listener
     *            ListSelectionListener
     */
    private void addTableSelectionListener(ListSelectionListener listener) {
        lldpTable.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Walks each component the bar returns and compares its text, ignoring case, with the three
     * labels. A match is wrapped in a DefaultUIContextRenderer with that action's key and
     * beforeActive is called; a JButton and a JMenuItem with the same label go to separate fields.
     * Text that matches no label is left alone, and any exception is logged so the panel is still
     * built.
     */
    private void applyRBAC(BFoldableActionBar buttonPanel) {
        try {
            Collection list = buttonPanel.getButtons();
            Iterator iter = null;
            AbstractButton tmpBtn = null;
            if (list != null) {
                iter = list.iterator();
                while (iter.hasNext()) {
                    tmpBtn = (AbstractButton) iter.next();
                    if (ADD_BUTTON.equalsIgnoreCase(tmpBtn.getText())) {
                        if (tmpBtn instanceof JButton) {
                            r_addBtn = new DefaultUIContextRenderer(
                                    tmpBtn, "SA_CEE_Add_Btn");
                            r_addBtn.beforeActive();
                        } else if (tmpBtn instanceof JMenuItem) {
                            r_addBtnMenuItem = new DefaultUIContextRenderer(
                                    tmpBtn, "SA_CEE_Add_Btn");
                            r_addBtnMenuItem.beforeActive();
                        }
                    } else if (EDIT_BUTTON.equalsIgnoreCase(tmpBtn.getText())) {
                        if (tmpBtn instanceof JButton) {
                            r_editBtn = new DefaultUIContextRenderer(
                                    tmpBtn, "SA_CEE_Edit_Btn");
                            r_editBtn.beforeActive();
                        } else if (tmpBtn instanceof JMenuItem) {
                            r_editMenuItem = new DefaultUIContextRenderer(
                                    tmpBtn, "SA_CEE_Edit_Btn");
                            r_editMenuItem.beforeActive();
                        }

                    } else if (DELETE_BUTTON.equalsIgnoreCase(tmpBtn.getText())) {
                        if (tmpBtn instanceof JButton) {
                            r_deleteBtn = new DefaultUIContextRenderer(
                                    tmpBtn, "SA_CEE_Delete_Btn");
                            r_deleteBtn.beforeActive();
                        } else if (tmpBtn instanceof JMenuItem) {
                            r_deleteMenuItem = new DefaultUIContextRenderer(
                                    tmpBtn, "SA_CEE_Delete_Btn");
                            r_deleteMenuItem.beforeActive();
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error encountered in LLDP RBAC.",
                    new Object[] { e.getMessage() });
        }

    }

    /**
     * Calls afterDeactive on the six renderers set in applyRBAC, then hands over to the superclass
     * finalizer.
     */
    protected void finalize() throws Throwable {
        r_addBtn.afterDeactive();
        r_editBtn.afterDeactive();

        r_deleteBtn.afterDeactive();
        r_addBtnMenuItem.afterDeactive();
        r_editMenuItem.afterDeactive();
        r_deleteMenuItem.afterDeactive();

        super.finalize();
    }

    public void registerWithDomainObject() throws Exception {
        if (domainObj instanceof LLDP) {

        }

    }

    public void removeNotify() {
        if (domainObj instanceof LLDP) {

        }
        super.removeNotify();
    }

    /**
     * Falls back to row 0 when nothing is selected, so with no selection it returns the first
     * row's object. The column index passed is getColumnCount(), one past the last visible column;
     * the cast to LLDP depends on the model answering that index with the row's LLDP object.
     */
    public LLDP getSelectedLLDP() throws Exception {
        LLDP lldpObj = null;
        int selectedRow;
        selectedRow = lldpTable.getSelectedRow();
        if (selectedRow == -1) {
            selectedRow = 0;
        }
        lldpObj = (LLDP) lldpTableModel.getValueAt(selectedRow, lldpTableModel
                .getColumnCount());
        return lldpObj;
    }

    /**
     * Returns one entry per selected row in selection order, using the same
     * one-past-the-last-column lookup as getSelectedLLDP; with no selection the array is empty.
     */
    public LLDP[] getSelectedLLDPs() throws Exception {
        int selectedRows[] = null;
        LLDP lldpObjs[] = null;
        selectedRows = lldpTable.getSelectedRows();
        lldpObjs = new LLDP[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            lldpObjs[i] = (LLDP) lldpTableModel.getValueAt(selectedRows[i],
                    lldpTableModel.getColumnCount());
        }
        return lldpObjs;

    }

    /**
     * This class will handle the click events of Add/Edit/Delete button
     */
    private class LLDPMenuActionListener extends CEEMenuButtonListener {

        /**
         * This method will handle the Add button action and display Add dialog.
         * 
         * @param event
         *            ActionEvent
         */
        protected void addAction(ActionEvent event) {
            // The flag is checked and set on the calling thread before the worker starts, and
            // finished clears it, so a further Add or Edit click is ignored until finished has
            // run.
            try {
                if (isDialogOpened)
                    return;
                isDialogOpened = true;
                // Owned by the frame found above this panel, so the progress dialog centers on
                // that frame.
                final ProgressDialog pdialog = new ProgressDialog(
                        "Please Wait", "LLDP-DCBX", getParentFrame(LLDPTablePanel.this));
                // construct runs on the worker's thread and finished on the event-dispatching
                // thread; the dialog built in construct reaches finished through get().
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        // Queued to the event-dispatching thread because start packs and shows a
                        // Swing dialog; since the dialog is modal, that call returns only once
                        // stop hides it.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                               pdialog.start(5);
                            }
                           });
                         
                         pdialog.setCursor(Cursor
                         .getPredefinedCursor(Cursor.WAIT_CURSOR));
                       
                        LLDPAddEditDialog lldpDialog = null;
                        try {
                            lldpDialog = new LLDPAddEditDialog(lldpTable,
                                    "Add",getParentFrame(LLDPTablePanel.this),mainPanel);
                        } catch (Exception e) {
                            logger.error("Error encountered in LLDP add action.",
                                    new Object[] { e.getMessage() });
                        }
                        // The range set by start(5) is 0 to 5, so this single step moves the bar
                        // from 0 to 1 just before finished closes it.
                        pdialog.setActivity("Completed");
                        pdialog.increaseProgress();
                        return lldpDialog;
                       
                    }

                    // Runs on the event-dispatching thread.
                    public void finished() {
                        // If the dialog could not be built, get() returns null; the progress
                        // dialog is still closed and the flag is reset.
                        LLDPAddEditDialog addEdit = (LLDPAddEditDialog) get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        if (addEdit != null)
                            addEdit.setVisible(true);
                        isDialogOpened = false;
                    }
                };

                worker.start();

            } catch (Exception e) {
                // Reached when setting up the worker throws; clearing the flag lets the action be
                // tried again.
                logger.error("Error encountered in LLDP add action.",
                        new Object[] { e.getMessage() });
                this.isDialogOpened = false;
            }

        }
        
        /**
         * Climbs the container chain one parent at a time, recursing until a parent is a Frame,
         * and returns that frame.
         */
        public Frame getParentFrame(Component c) {
            Container parent = c.getParent();
            if (parent instanceof Frame) {
                return (Frame) parent;
            }
            return getParentFrame(parent);
           
        }

        /**
         * This method will handle the Edit button action and display Edit
         * dialog.
         * 
         * @param event
         *            ActionEvent
         */
        protected void editAction(ActionEvent event) {
            // Follows the same steps as addAction, including the flag guard, the modal progress
            // dialog and the background build, with the dialog created in Edit mode.
            try {
                if (isDialogOpened)
                    return;
                isDialogOpened = true;
                final ProgressDialog pdialog = new ProgressDialog(
                        "Please Wait", "LLDP", getParentFrame(LLDPTablePanel.this));
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                               pdialog.start(5);
                            }
                           });
                         
                         pdialog.setCursor(Cursor
                         .getPredefinedCursor(Cursor.WAIT_CURSOR));
                      
                        LLDPAddEditDialog lldpDialog = null;
                        try {
                            lldpDialog = new LLDPAddEditDialog(lldpTable,
                                    "Edit",getParentFrame(LLDPTablePanel.this),mainPanel);
                        } catch (Exception e) {
                            logger.error("Error encountered in edit LLDP.",
                                    new Object[] { e.getMessage() });
                        }
                        pdialog.setActivity("Completed");
                        pdialog.increaseProgress();
                        return lldpDialog;
                       
                    }

                    // Runs on the event-dispatching thread.
                    public void finished() {
                        LLDPAddEditDialog addEdit = (LLDPAddEditDialog) get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        if (addEdit != null)
                            addEdit.setVisible(true);
                        isDialogOpened = false;
                    }
                };

                worker.start();
            } catch (Exception e) {
                logger.error("Error encountered in edit LLDP.",
                        new Object[] { e.getMessage() });
                this.isDialogOpened = false;
            }
        }

        /**
         * This method handles the button action and delete the selected LLDP
         * 
         * @param event
         *            ActionEvent
         */
        protected void deleteAction(ActionEvent event) {

            // Row indices are read before asking, so the count in the question matches the rows
            // deleted; with two rows selected it asks about 2 LLDP(s).
            int[] selected = lldpTable.getSelectedRows();

            int response = JOptionPane.showConfirmDialog(LLDPTablePanel.this,
                    "Are you sure to delete " + selected.length + " LLDP(s)?",
                    "Confirm Action", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            if (response == JOptionPane.YES_OPTION) {
                LLDPTablePanel.this.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    try {
                        // Delete LLDP
                        ArrayList lldps = new ArrayList();

                        // Row objects are gathered first and deleted in one controller call; the
                        // same list then feeds the log message.
                        for (int i = 0; i < selected.length; i++) {
                            lldps.add(lldpTableModel.getRowObject(selected[i]));
                        }

                        CEEController.getCEEController().deleteLLDPs(lldps);
                        // The change log is written only when deleteLLDPs returns without
                        // throwing.
                        showLogMsg(getRemoveLLDPLogMessage(lldps));
                    } catch (DaoException e) {
                        JOptionPane
                                .showMessageDialog(LLDPTablePanel.this,
                                        "Failed to delete LLDP."
                                                + "\nReason: "
                                                + e.getMessage(), "Error",
                                        JOptionPane.ERROR_MESSAGE);
                        logger.error("Error encountered in delete LLDP.",
                                new Object[] { e.getMessage() });
                        mainPanel.showError("Failed to delete LLDP."
                                + "\nReason: "
                                + e.getMessage());
                        // Leaves the method, but the finally block below still runs, so saveConfig
                        // is set and the model change is fired after a failed delete as well.
                        return;
                    } catch (Exception e) {
                        // Any other exception is only logged; the user sees no message.
                        logger.error("Error encountered in delete LLDP.",
                                new Object[] { e.getMessage() });
                    }
                                   
                } finally {
                    // Runs after every confirmed delete, whatever the outcome, and also restores
                    // the default cursor.
                    LLDPTablePanel.saveConfig = true;
                    try {
                        lldpTableModel.fireModelchanged();
                        LLDPTablePanel.this.setCursor(Cursor
                                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    } catch (Exception e) {
                        logger.error("Error encountered in delete LLDP.",
                                new Object[] { e.getMessage() });
                    }
                }

            }

        }

        /**
         * Builds one line per removed entry from its profile name; for profiles p1 and p2 the
         * result is Removed LLDP:p1 and Removed LLDP:p2, each ending with a newline. An empty list
         * yields an empty string.
         */
        private String getRemoveLLDPLogMessage(ArrayList lldps) {
            StringBuffer strBuff = new StringBuffer();
            LLDP lldp = null;
            for (Iterator iterator = lldps.iterator(); iterator.hasNext();) {
                lldp = (LLDP) iterator.next();
                strBuff.append("Removed").append(' ').append("LLDP").append(
                        ':');
                strBuff.append(lldp.getProfileName()).append('\n');
            }
            return strBuff.toString();
        }

        /**
         * Null or empty text is skipped; otherwise the text goes between two dashed rule lines
         * under a Changes to LLDP Profile heading and a blank line, and the block is appended to
         * the main panel's log.
         */
        public void showLogMsg(String msg) {
            if (msg == null || msg.length() <= 0) {
                return;
            }
            StringBuffer logmsg = new StringBuffer();

            logmsg
                    .append("--------------------------------------------------------------\n");
            logmsg.append("Changes to ").append("LLDP Profile").append(' ')
                    .append('\n').append('\n');
            logmsg.append(msg).append(' ');
            logmsg
                    .append("--------------------------------------------------------------\n");
            
            mainPanel.addLog(logmsg.toString());
        }
    }
}
