/*
 * Builds the VLAN administration panel: an action bar with Add, Edit and Delete above a table
 * backed by VLANTableModel. The inner VLANMenuActionListener receives the bar's button events. Add
 * and Edit build a VLANAddEditDialog on a background worker behind a progress dialog, while Delete
 * filters out default and management VLANs, calls CEEController and then reloads the model. Access
 * rules are attached to the buttons through UIContextRenderer objects: applyRBAC calls
 * beforeActive, and finalize calls afterDeactive. Row objects are read back through the model's
 * catch-all column, and results and errors go to the MainPanel log.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.CEEUtil;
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

public class VLANTablePanel extends JPanel implements SwitchAdminConstantsIf {
    private static Logger logger = WTLoggerFactory
            .getLogger(VLANTablePanel.class);
    private Object domainObj = null;
    private VLANTableModel vlanTableModel = null;
    private VLANTable vlanTable = null;
    private CEEMenuButtonListener menuActionLister = null;

    /**
     * One renderer per button kind; applyRBAC sets whichever of these matches a button found in
     * the bar.
     */
    private UIContextRenderer r_addBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_addBtnMenuItem;
    private UIContextRenderer r_editMenuItem;
    private UIContextRenderer r_deleteMenuItem;

    /**
     * These labels are the button texts, the keys for setButtonEnabled and the strings matched in
     * applyRBAC, so renaming one must change every use.
     */
    private static final String ADD_BUTTON = "Add...";
    private static final String EDIT_BUTTON = "Edit...";
    private static final String DELETE_BUTTON = "Delete";
    /**
     * Set to true after each delete attempt in deleteAction, whether or not the delete succeeded;
     * being static, it is shared by every panel instance.
     */
    public static boolean saveConfig = false;

    private int DEFAULT = 1;
    /**
     * Used by the add and edit dialogs, the delete error path and showLogMsg to report to the main
     * window.
     */
    private MainPanel mainPanel = null;
    
    public VLANTablePanel(CEEMenuButtonListener listener, MainPanel mainPanel)
            throws Exception {
        super();
        this.mainPanel = mainPanel;
        // The listener must exist before buildVLANTable calls addButtons, which passes it to each
        // button.
        menuActionLister = new VLANMenuActionListener();
        buildVLANTable();
    }

    /**
     * Runs its body only while vlanTable is null, so a second call adds nothing. Any failure is
     * logged and rethrown as a new Exception carrying the original message, which makes the
     * constructor fail.
     */
    private void buildVLANTable() throws Exception {
        try {
            if (null == vlanTable) {
                setLayout(new GridBagLayout());
                BFoldableActionBar buttons = addButtons();
                vlanTableModel = new VLANTableModel(this.domainObj);
                vlanTable = new VLANTable(vlanTableModel);
                vlanTable.setAutoResizeMode(2);
                // Hooked to the table's selection model together with the button bar, since Edit
                // and Delete start disabled in addButtons.
                addTableSelectionListener(new CEETableSelectionListener(
                        buttons, vlanTable));
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.gridwidth = 1;
                gridBagConstraints.gridheight = 1;
                // fill 1 is GridBagConstraints.BOTH. The bar sits in row 0 with weighty 0, so it
                // keeps its preferred height.
                gridBagConstraints.fill = 1;
                gridBagConstraints.weightx = 1.0D;
                gridBagConstraints.weighty = 0.0D;
                add(buttons, gridBagConstraints);
                // The same constraints object is reused, so gridwidth, gridheight and fill carry
                // over; weighty 1 lets the table in row 1 take all extra vertical space.
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.weightx = 1.0D;
                gridBagConstraints.weighty = 1.0D;

                add(vlanTable.getTableWithCustomHeader(), gridBagConstraints);

                WTPreferences.getInstance().restore(vlanTable,
                        "switch.admin.cee.vlan.table");
            }
        } catch (Exception ex) {
            logger.error(
                    "Error encountered in Error encountered in building VLAN table.",
                    new Object[] { ex.getMessage() });
            throw new Exception(ex.getMessage() + "\\n"
                    + "Error encountered in building table.");
        }
    }

    public VLANTableModel getTableModel() {
        return vlanTableModel;
    }

    /**
     * Reloads the model from VLANFactory; failures are only logged and never reach the caller.
     */
    public void refresh() {
        try {
            this.getTableModel().setModel();
        } catch (Exception ex) {
            logger.error(
                    "Error encountered in Error encountered in building VLAN refresh.",
                    new Object[] { ex.getMessage() });
        }
    }

    private BFoldableActionBar addButtons() throws Exception {
        BFoldableActionBar actionBar = new BFoldableActionBar();
        actionBar.addActionButton(ADD_BUTTON, "Add VLAN", "Add", 'A',
                menuActionLister);
        actionBar.addActionButton(EDIT_BUTTON, "Edit VLAN", "Edit", 'E',
                menuActionLister);
        actionBar.addActionButton(DELETE_BUTTON, "Delete VLAN", "Delete", 'D',
                menuActionLister);

        // Only Add is usable at first; the selection listener added in buildVLANTable receives
        // this bar along with the table.
        actionBar.setButtonEnabled(ADD_BUTTON, true);
        actionBar.setButtonEnabled(EDIT_BUTTON, false);
        actionBar.setButtonEnabled(DELETE_BUTTON, false);
        applyRBAC(actionBar);

        return actionBar;
    }

    private void addTableSelectionListener(ListSelectionListener listener) {
        vlanTable.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Matches each button by its text, ignoring case, and wraps it in a DefaultUIContextRenderer
     * keyed by an access context name, calling beforeActive at once. A JButton and a JMenuItem
     * with the same text get separate renderer fields. Exceptions are logged and swallowed, so
     * addButtons still returns the bar.
     */
    private void applyRBAC(BFoldableActionBar actionBar) {
        try {
            Collection<AbstractButton> commands = actionBar.getButtons();
            if (commands != null) {
                Iterator<AbstractButton> iter = commands.iterator();
                while (iter.hasNext()) {
                    AbstractButton button = iter.next();
                    if (ADD_BUTTON.equalsIgnoreCase(button.getText())) {
                        if (button instanceof JButton) {
                            r_addBtn = new DefaultUIContextRenderer(button,
                                    "SA_CEE_Add_Btn");
                            r_addBtn.beforeActive();
                        }
                        else if (button instanceof JMenuItem) {
                            r_addBtnMenuItem = new DefaultUIContextRenderer(
                                    button, "SA_CEE_Add_Btn");
                            r_addBtnMenuItem.beforeActive();
                        }
                    }
                    else if (EDIT_BUTTON.equalsIgnoreCase(button.getText())) {
                        if (button instanceof JButton) {
                            r_editBtn = new DefaultUIContextRenderer(button,
                                    "SA_CEE_Edit_Btn");
                            r_editBtn.beforeActive();
                        }
                        else if (button instanceof JMenuItem) {
                            r_editMenuItem = new DefaultUIContextRenderer(
                                    button, "SA_CEE_Edit_Btn");
                            r_editMenuItem.beforeActive();
                        }
                    }
                    else if (DELETE_BUTTON.equalsIgnoreCase(button.getText())) {
                        if (button instanceof JButton) {
                            r_deleteBtn = new DefaultUIContextRenderer(button,
                                    "SA_CEE_Delete_Btn");
                            r_deleteBtn.beforeActive();
                        }
                        else if (button instanceof JMenuItem) {
                            r_deleteMenuItem = new DefaultUIContextRenderer(
                                    button, "SA_CEE_Delete_Btn");
                            r_deleteMenuItem.beforeActive();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(
                    "Error encountered in Error encountered in building VLAN RBAC.",
                    new Object[] { ex.getMessage() });
        }
    }

    /**
     * Calls afterDeactive on all six renderers, matching the beforeActive calls made in applyRBAC,
     * and only then runs the superclass finalizer.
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
        if (this.domainObj instanceof VLAN) {
        }
    }

    /**
     * super.removeNotify must still run so Swing can release the panel's native screen resources
     * when it leaves the hierarchy.
     */
    public void removeNotify() {
        if (this.domainObj instanceof VLAN) {
        }
        super.removeNotify();
    }

    /**
     * With no selection the first row is used. Asking the model for the column equal to
     * getColumnCount, six, reaches the default case of getValueForColumn and returns the VLAN
     * object; an empty table gives null.
     */
    public VLAN getSelectedVLAN() throws Exception {

        VLAN vlan = null;

        int selectedRow = vlanTable.getSelectedRow();
        if (selectedRow == -1) {
            selectedRow = 0;
        }

        vlan = (VLAN) vlanTableModel.getValueAt(selectedRow,
                vlanTableModel.getColumnCount());

        return vlan;
    }

    /**
     * Uses the same column lookup as getSelectedVLAN for each selected row; no selection gives an
     * empty array.
     */
    public VLAN[] getSelectedVLANs() throws Exception {
        int[] selectedRows = vlanTable.getSelectedRows();
        VLAN[] vlans = new VLAN[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            vlans[i] = (VLAN) vlanTableModel.getValueAt(selectedRows[i],
                    vlanTableModel.getColumnCount());
        }

        return vlans;
    }

    private class VLANMenuActionListener extends CEEMenuButtonListener {
        /**
         * Climbs the parent chain recursively until it finds a Frame; the component must sit
         * inside a Frame for this to return one.
         */
        public Frame getParentFrame(Component c) {
            Container parent = c.getParent();
            if (parent instanceof Frame) {
                return (Frame) parent;
            }
            return getParentFrame(parent);
        }

        /**
         * isDialogOpened, inherited from CEEMenuButtonListener, blocks a second Add or Edit until
         * the current dialog has been shown. It is set before the worker starts and cleared in
         * finished, or in the catch if setup fails first.
         */
        protected void addAction(ActionEvent e) {
            try {
                if (this.isDialogOpened) {
                    return;
                }

                this.isDialogOpened = true;
                // show progress bar
                final ProgressDialog window = new ProgressDialog(
                        "Please Wait", "VLAN", getParentFrame(VLANTablePanel.this));
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        // construct runs on the worker's thread, so window.start is posted to the
                        // event thread, and the dialog is built here, off the event thread, while
                        // the progress window runs.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                window.start(5);
                            }
                        });

                        window.setCursor(Cursor
                                .getPredefinedCursor(Cursor.WAIT_CURSOR));

                        VLANAddEditDialog vdialog = new VLANAddEditDialog(
                                VLANTablePanel.this.vlanTable, "Add",
                                getParentFrame(VLANTablePanel.this), window, mainPanel);

                        // Marks the progress window done before finished stops it.
                        window.setActivity("Completed");
                        window.increaseProgress();
                        return vdialog;
                    }
                    // finished runs on the event thread; if construct failed, get() returns null
                    // and show.setVisible throws, but the flag is still cleared.
                    public void finished() {
                        try {
                            VLANAddEditDialog show = (VLANAddEditDialog) get();
                            window.stop();
                            window.setCursor(Cursor
                                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            show.setVisible(true);
                        } finally {
                            isDialogOpened = false;
                        }
                    }
                };
                worker.start();
            } catch (Exception ex) {
                logger.error("Error encountered in Error encountered in building VLAN ADD.",
                        new Object[] { ex.getMessage() });
                this.isDialogOpened = false;
            }
        }

        /**
         * Same flow as addAction with the dialog in Edit mode; the dialog receives the table
         * itself rather than a chosen VLAN.
         */
        protected void editAction(ActionEvent e) {
            try {
                if (this.isDialogOpened) {
                    return;
                }

                this.isDialogOpened = true;
                // show progress bar
                final ProgressDialog window = new ProgressDialog(
                        "Please Wait", "VLAN", getParentFrame(VLANTablePanel.this));
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                window.start(5);
                            }
                        });

                        window.setCursor(Cursor
                                .getPredefinedCursor(Cursor.WAIT_CURSOR));

                        VLANAddEditDialog vdialog = new VLANAddEditDialog(
                                VLANTablePanel.this.vlanTable, "Edit",
                                getParentFrame(VLANTablePanel.this), window, mainPanel);

                        window.setActivity("Completed");
                        window.increaseProgress();
                        return vdialog;
                    }
                    // Runs after construct returns; the finally block clears isDialogOpened even
                    // if get or showing the dialog throws.
                    public void finished() {
                        try {
                            VLANAddEditDialog show = (VLANAddEditDialog) get();
                            window.stop();
                            window.setCursor(Cursor
                                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            show.setVisible(true);
                        } finally {
                            isDialogOpened = false;
                        }
                    }
                };
                worker.start();
            } catch (Exception ex) {
                logger.error("Error encountered in Error encountered in building VLAN EDIT.",
                        new Object[] { ex.getMessage() });
                this.isDialogOpened = false;
            }

        }

        /**
         * Asks for confirmation with the count of selected rows; any answer but Yes leaves before
         * the cursor changes or any state is touched.
         */
        protected void deleteAction(ActionEvent e) {
            VLAN vlan;
            boolean skipDefaultVlan = false;
            boolean skipMgmtVlan = false;
            int skipNum = 0;
            StringBuffer sb = new StringBuffer();
            ArrayList<VLAN> delList = new ArrayList<VLAN>();
            int[] selectedRows = vlanTable.getSelectedRows();
            if (JOptionPane.showConfirmDialog(VLANTablePanel.this,
                    "Are you sure to delete " + selectedRows.length + " VLAN(s)?",
                    "Confirm Action", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
            VLANTablePanel.this.setCursor(Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR));

            try {

                // Default and management VLANs, identified through CEEUtil, are only flagged;
                // every other selected VLAN goes into delList. Selecting the default VLAN and two
                // others, for example, sets skipDefaultVlan and puts two VLANs in delList.
                for (int i = 0; i < selectedRows.length; i++) {
                    vlan = vlanTableModel.getRowObject(selectedRows[i]);

                    if (CEEUtil.getInstance().isDefaultVlan(vlan.getVlanID())) {
                        skipDefaultVlan = true;
                    }
                    else if (CEEUtil.getInstance().isMgmtVlan(vlan.getVlanID())) {
                        skipMgmtVlan = true;
                    }
                    else {
                        delList.add(vlan);
                    }
                }

                // At most one warning text is built: both flags give the combined message,
                // otherwise the single matching one; with no flag sb stays empty and no dialog
                // appears.
                if (skipMgmtVlan && skipDefaultVlan) {
                    sb.append("Default and Management VLAN's will not be deleted");
                } else {
                    if (skipMgmtVlan) {
                        sb.append("Management VLAN will not be deleted");
                    }
                    if (skipDefaultVlan) {
                        sb.append("Default VLAN will not be deleted");
                    }

                }
                if (!sb.toString().isEmpty()) {
                    JOptionPane.showMessageDialog(VLANTablePanel.this,
                            sb.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
                }

                // The controller is called only with a non-empty list; an empty delList yields an
                // empty log text, which showLogMsg ignores.
                if (!delList.isEmpty()){
                    CEEController.getCEEController().deleteVLANs(delList);
                }
                showLogMsg(getRemoveVLANLogMessage(delList));
                
            } catch (DaoException de) {
                // A DaoException whose message contains the FCoE hint becomes an info dialog, and
                // the log still lists the VLANs in delList that are not FCoE-enabled. Any other
                // DaoException is reported in a dialog, in the main panel and in the logger.
                if(de.getMessage().contains("use 'no fcf forward' to disable FCoE first")){
                    JOptionPane.showMessageDialog(VLANTablePanel.this,
                            "Please Disable FCoE prior to delete", "Info", JOptionPane.INFORMATION_MESSAGE);
                    showLogMsg(getRemoveVLANLogMessage(delList));
                } else {
                    JOptionPane.showMessageDialog(VLANTablePanel.this,
                        "Failed to delete IP VLAN.\n"+"Reason: "+de.getMessage(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                    mainPanel
                          .showError("Failed to delete IP VLAN.\n"+"Reason: "+de.getMessage());
                    logger.error("Failed to delete IP VLAN.\n"+"Reason: ",
                          new Object[] { de.getMessage() });
                }
            } catch (Exception ex) {
                logger.error("Error encountered in Error encountered in building VLAN Delete.",
                        new Object[] { ex.getMessage() });
            } finally {
                // Runs after success, DaoException or any other error: it sets the static
                // saveConfig flag, reloads the model from VLANFactory so removed rows disappear,
                // and restores the default cursor.
                try {

                    VLANTablePanel.saveConfig = true;

                    vlanTableModel.fireModelchanged();

                    VLANTablePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception ex) {
                    logger.error("Error encountered in Error encountered in building VLAN Delete.",
                            new Object[] { ex.getMessage() });
                }
            }
        }
        
        /**
         * Writes one line per VLAN without FCoE: "Removed VLAN:", then the ID and a newline.
         * FCoE-enabled VLANs are left out, so a list holding only such VLANs gives an empty
         * string.
         */
        private String getRemoveVLANLogMessage(ArrayList<VLAN> delList) {
            StringBuffer sb = new StringBuffer();
            for(VLAN vlan:delList){
                if(!vlan.isFCOEEnabled()){
                    sb.append("Removed").append(' ');
                    sb.append("VLAN").append(':');
                    sb.append(vlan.getVlanID()).append('\n');
                }
            }
            return sb.toString();
        }
        
        /**
         * Null or empty text is ignored. Otherwise the text is framed by two dashed rules under a
         * "Changes to VLAN" heading and a blank line, then handed to mainPanel.addLog.
         */
        public void showLogMsg(String logMsgs) {
            if (logMsgs != null && logMsgs.length() > 0) {
                StringBuffer msg1ToShow = new StringBuffer();
                msg1ToShow
                        .append("--------------------------------------------------------------\n");
                msg1ToShow.append("Changes to ").append("VLAN").append(' ')
                        .append('\n').append('\n');
                msg1ToShow.append(logMsgs).append(' ');
                msg1ToShow
                        .append("--------------------------------------------------------------\n");
                mainPanel.addLog(msg1ToShow.toString());
            }
        }

    }
}
