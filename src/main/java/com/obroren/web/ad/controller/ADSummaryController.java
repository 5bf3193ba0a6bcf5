/*
 * Drives the admin domain summary table. Action-bar commands, keys, mouse clicks and selection
 * changes become create, modify, rename, delete, activate/deactivate and view-details operations.
 * Selection changes decide which action-bar buttons are enabled, and the read-only flag hides the
 * editing buttons named in a static list. Delete and rename check the enabled state of their own
 * button before acting, so the button states set by valueChanged also gate the keyboard shortcuts.
 * Changes go to the server through the ADConfig singleton, then update the inherited admin domain
 * tree model and fire table model events so the summary table repaints.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.ADRenameDialog;
import com.obroren.web.ad.dialog.CreateAdminDomain;
import com.obroren.web.ad.dialog.MultipleSelectionDialog;
import com.obroren.web.ad.model.ADSummaryTableModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADDetailsView;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADSummaryView;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ADSummaryController extends BasicController
{
    /**
     * Shared by all instances; used to record exceptions that are otherwise shown to the user only
     * as a dialog message.
     */
    private static Logger logger = WTLoggerFactory
            .getLogger(ADSummaryController.class);

    /**
     * Row indices read from this table are used directly against the model, and activate() maps
     * them back with getViewIndex before reselecting, so the code treats them as model rows.
     */
    private BSortedTable               summaryTable;
    /**
     * Taken from the table's sorter rather than from the table itself, so that getAdminDomainAt
     * can be called with the indices the table reports.
     */
    private ADSummaryTableModel        summaryTableModel;
    /**
     * Action-command names of the buttons hidden while read-only; filled once in the static block
     * and then only read by update() and valueChanged().
     */
    private static final List          READ_ONLY_EXCLUSION_LIST = new ArrayList();

    /**
     * Kept so that addTableListener installs the context-menu listener at most once per
     * controller.
     */
    private BTableListener             listener                 = null;

    static
    {
        READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_NEW_AD_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_MODIFY_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_RENAME_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_DELETE_TEXT);
        // The activate and deactivate entries come from ADDetailsView, while valueChanged enables
        // buttons by the ADSummaryView names.
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_ACTIVATE_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_DEACTIVATE_TEXT);
    }

    public ADSummaryController(BSortedTable summaryTable)
    {
        this.summaryTable = summaryTable;
        // The sorter's model must be an ADSummaryTableModel; any other model makes this cast throw
        // and the controller is never built.
        summaryTableModel = (ADSummaryTableModel) summaryTable
                .getTableSorter().getTableModel();
        // The context menu is wired at construction, before any action bar is set, but the popup
        // only reads actionBar when a menu is actually built.
        addTableListener();
    }

    /**
     * Add Context Menu for this Table.
     */
    private void addTableListener()
    {
        // The null check keeps a second call from stacking another context-menu listener on the
        // same table.
        if (this.listener == null)
        {
            this.listener = new BTableListener(summaryTable)
            {
                // Remembers the submenu added last time, so the next popup can remove exactly that
                // item before adding a fresh one.
                JMenu defaultMenu = null;

                protected JPopupMenu buildPopupMenu(MouseEvent event)
                {
                    // The action bar's popup is reused for every right click. On the first build a
                    // separator and a "Default" submenu are appended. On later builds only the old
                    // submenu is swapped out, so the popup never gains more than one separator or
                    // one Default entry.
                    JPopupMenu menu = actionBar.getPopup();

                    if (defaultMenu == null)
                    {
                        defaultMenu = getDefaultMenu(event);
                        defaultMenu.setText("Default");
                        menu.addSeparator();
                        menu.add(defaultMenu);
                    }
                    else
                    {
                        menu.remove(defaultMenu);
                        // The submenu is rebuilt from each new mouse event, so its contents follow
                        // the current click rather than the first one.
                        defaultMenu = getDefaultMenu(event);
                        defaultMenu.setText("Default");
                        menu.add(defaultMenu);
                    }

                    return menu;
                }

            };
            // The table owns the listener from here on; the field only keeps the reference for the
            // null guard.
            summaryTable.installTableContextMenuListener(this.listener);
        }

    }

    public void setActionBar(BActionBarI actionBar)
    {
        super.setActionBar(actionBar);
        // Starts with every selection-dependent button disabled, because no row can be selected
        // when the bar is first attached.
        enableButtons(false);
    }

    /**
     * Update the read-only state and show or hide the editing buttons.
     */
    public void update(boolean readOnly)
    {
        setReadOnly(readOnly);
        // Hides, rather than disables, the editing buttons, so View Details stays visible in
        // read-only mode. valueChanged repeats this call after every selection change.
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
    }

    /**
     * Handle Click on the Action Bar.
     */
    public void actionPerformed(ActionEvent event)
    {
        // The command string is compared against the view's button labels. Most handler exceptions
        // are turned into an error dialog carrying the exception message, so they do not reach the
        // caller.
        String cmd = event.getActionCommand();

        if (ADSummaryView.STR_NEW_AD_TEXT.equals(cmd))
        {
            try
            {
                handleCreateAction();
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(this.mainPanel.getParentFrame(), e
                        .getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (ADSummaryView.STR_DELETE_TEXT.equals(cmd))
        {
            try
            {
                handleDeleteAction();
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(this.mainPanel.getParentFrame(), e
                        .getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (ADSummaryView.STR_RENAME_TEXT.equals(cmd))
        {
            try
            {
                handleRenameAction();
            }
            catch (Exception e)
            {
                // Rename is the only branch that prefixes a fixed explanation to the exception
                // message.
                JOptionPane.showMessageDialog(this.mainPanel.getParentFrame(),
                        "Unable to rename Admin Domain.\n" + e.getMessage(),
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (ADSummaryView.STR_VIEW_DETAILS_TEXT.equals(cmd))
        {
            // View details and activate/deactivate are called without a try block; they report
            // their own per-domain failures.
            handleViewDetailsAction();
        }
        else if (ADSummaryView.STR_MODIFY_TEXT.equals(cmd))
        {
            try
            {
                handleModifyAction();
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(this.mainPanel.getParentFrame(), e
                        .getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (ADSummaryView.STR_ACTIVATE_TEXT.equals(cmd))
        {
            activate(true);
        }
        else if (ADSummaryView.STR_DEACTIVATE_TEXT.equals(cmd))
        {
            activate(false);
        }
        else if (cmd.equals("DEBUG_MODE"))
        {
            // Toggles debugging for module "DA". The message uses the state read before the
            // toggle, so a module that was on reports "disabled".
            boolean debugOn = Debug.isModuleEnabled("DA");

            Debug.setDebug("DA", !debugOn);

            JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                    "Debug mode " + ((debugOn) ? "disabled" : "enabled"),
                    "Debug Mode", JOptionPane.INFORMATION_MESSAGE);
        }

    }

    /**
     * Respond to key events. Overrides key events from the base class.
     */
    public void keyPressed(KeyEvent event)
    {
        // Keyboard shortcuts: Delete deletes, F3 and plain Enter show details, F2 renames, and
        // Ctrl+Enter modifies. Delete and rename still pass through their own read-only and
        // button-enabled checks.
        if (event.getKeyCode() == KeyEvent.VK_DELETE)
        {
            try
            {
                handleDeleteAction();
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(this.mainPanel.getParentFrame(), e
                        .getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (event.getKeyCode() == KeyEvent.VK_F3)
        {
            handleViewDetailsAction();
        }
        else if (event.getKeyCode() == KeyEvent.VK_F2)
        {
            try
            {
                handleRenameAction();
            }
            catch (Exception e)
            {
                // Only the F2 path writes the exception to the log before showing it.
                logger.error("Error Occurred:", e);
                JOptionPane.showMessageDialog(this.mainPanel.getParentFrame(), e
                        .getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (event.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (event.isControlDown())
            {
                try
                {
                    handleModifyAction();
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(this.mainPanel
                            .getParentFrame(), e.getMessage(), "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            else
            {
                handleViewDetailsAction();
            }
        }
    }

    /**
     * Override to avoid default behavior.
     */
    public void mousePressed(MouseEvent event)
    {}

    /**
     * Override to avoid default behavior.
     */
    public void mouseReleased(MouseEvent event)
    {}

    /**
     * Show the details of the selected Admin Domain on double click.
     */
    public void mouseClicked(MouseEvent event)
    {
        // A single click is left to the table's selection handling; only a double click opens
        // details.
        if (event.getClickCount() == 2)
        {
            handleViewDetailsAction();
        }
    }

    /**
     * Value Changed in the selection model listener. Fired when user selects a
     * row and instaneously after selection of this line.
     */
    public void valueChanged(ListSelectionEvent event)
    {

        // Intermediate events, for example while dragging a selection, are skipped so buttons are
        // recomputed once per finished change.
        if (event.getValueIsAdjusting())
        {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) event.getSource();

        if (lsm.isSelectionEmpty())
        {
            enableButtons(false);
        }
        else if (summaryTable.getSelectedRowCount() == 1)
        {
            // Everything is enabled first, and the lines below then narrow the activate,
            // deactivate, delete and rename buttons for the selected domain.
            enableButtons(true);
            int idx = summaryTable.getSelectedRow();
            AD ad = summaryTableModel.getAdminDomainAt(idx);

            // Id 0 marks AD0, which cannot be activated, deactivated, deleted or renamed. For AD0
            // only View Details and Modify remain enabled. Any other id enables exactly one of
            // activate and deactivate, according to the current state.
            if (ad.getId() != 0)
            {
                actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, !ad
                        .isActive());
                actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, ad
                        .isActive());
            }
            else
            {
                actionBar
                        .setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT,
                                false);
                actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT,
                        false);
            }

            actionBar.setButtonEnabled(ADSummaryView.STR_DELETE_TEXT, ad
                    .getId() != 0);
            actionBar.setButtonEnabled(ADSummaryView.STR_RENAME_TEXT, ad
                    .getId() != 0);
        }
        else
        {
            // more than one row selected.
            enableButtons(false);
            // With several rows selected, only Delete plus the activate/deactivate pair can be
            // enabled; View Details, Rename and Modify stay off.
            actionBar.setButtonEnabled(ADSummaryView.STR_DELETE_TEXT, true);

            // Each flag survives only if every selected domain agrees. For example, two active
            // rows and one inactive row clear both flags, and the final branch enables both
            // buttons. AD0 is not excluded here; activate() filters it out later.
            boolean activated = true;
            boolean deactivated = true;
            int[] rowIdx = summaryTable.getSelectedRows();
            for (int i = 0; i < rowIdx.length; i++)
            {
                AD ad = summaryTableModel.getAdminDomainAt(rowIdx[i]);
                if (ad.isActive())
                {
                    deactivated = false;
                }
                else
                {
                    activated = false;
                }
            }

            if (activated)
            {
                // all selected AD's are active
                actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT,
                        false);
                actionBar
                        .setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT,
                                true);
            }
            else if (deactivated)
            {
                // all selected AD's are inactive
                actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT,
                        true);
                actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT,
                        false);
            }
            else
            {
                // some of the selected AD's are active
                actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT,
                        true);
                actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT,
                        true);

            }
        }

        // Reapplied because the enable calls above do not touch visibility and the read-only flag
        // may have changed since the last update.
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());

    }

    /**
     * Enable / disable all the buttons.
     * 
     * @param enable
     *            true if all have to be enabled.
     */
    void enableButtons(boolean enable)
    {
        // Covers exactly the six selection-dependent buttons; New is not listed, so it stays
        // usable regardless of selection.
        actionBar.setButtonEnabled(ADSummaryView.STR_VIEW_DETAILS_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_RENAME_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_MODIFY_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_DELETE_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, enable);
        actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, enable);
    }

    /**
     * Handle Modify menu item.
     */
    private void handleModifyAction() throws Exception
    {
        // Read-only mode makes this a silent no-op, which also covers the Ctrl+Enter shortcut.
        if (isReadOnly())
        {
            return;
        }
        try
        {
            // The dialog is built in finished(), on the event thread, while the progress bar is
            // shown. The progress bar is hidden again once the dialog is built, or straight away
            // if building the dialog fails.
            showProgressBar(true);
            SwingWorker worker = new SwingWorker()
            {
                public Object construct()
                {
                    return null;
                }

                public void finished()
                {
                    CreateAdminDomain adManager = null;
                    try
                    {
                        // The selected row is read when finished() runs, not when the command was
                        // issued.
                        int idx = summaryTable.getSelectedRow();
                        AD ad = summaryTableModel.getAdminDomainAt(idx);
                        adManager = new CreateAdminDomain(mainPanel
                                .getParentFrame(), "Modify Admin Domain", ad,
                                mainPanel.getFabricTree());
                        adManager.setADTree(adTree);
                    }
                    catch (Exception e)
                    {
                        logger.error("Error Occurred:", e);
                        showProgressBar(false);
                        JOptionPane.showMessageDialog(getParentContainer(), e
                                .getMessage(), "Error",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    showProgressBar(false);
                    adManager.showDialog();
                    // The table is refreshed after showDialog returns, so any edits made in the
                    // dialog become visible.
                    summaryTableModel.fireTableDataChanged();
                }
            };
            // Any exception from starting the worker is only logged; failures while building the
            // dialog are reported from within finished().
            worker.start();
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * Create a new Admin Domain
     */
    private void handleCreateAction() throws Exception
    {
        // There is no read-only check here; this action is reached only through the New command,
        // whose button update() hides in read-only mode.
        try
        {
            SwingWorker worker = new SwingWorker()
            {
                public Object construct()
                {
                    // construct returns the built dialog, or null on failure, and finished reads
                    // that result back through get().
                    CreateAdminDomain adManager = null;
                    try
                    {
                        showProgressBar(true);
                        adManager = new CreateAdminDomain(mainPanel
                                .getParentFrame(), "Create Admin Domain",
                                mainPanel.getFabricTree());
                        adManager.setADTree(adTree);
                    }
                    catch (Exception e)
                    {
                        logger.error("Error Occurred:", e);
                        showProgressBar(false);
                        JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                                e.getMessage(), "Error",
                                JOptionPane.ERROR_MESSAGE);
                        // Null is the failure signal that makes finished() skip showing the dialog
                        // and refreshing the table.
                        adManager = null;
                    }
                    return adManager;
                }

                public void finished()
                {
                    // The progress bar is hidden again on both the success and the failure path.
                    showProgressBar(false);
                    if (get() != null)
                    {
                        ((CreateAdminDomain) get()).showDialog();
                        summaryTableModel.fireTableDataChanged();
                    }
                }
            };
            worker.start();
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
        }

    }

    /**
     * Delete an existing Admin Domain
     */
    private void handleDeleteAction() throws Exception
    {
        // && binds tighter than ||, so this returns when read-only, or when an action bar exists
        // and its Delete button is disabled. The cast means the action bar must be a
        // BFoldableActionBar, or a ClassCastException occurs.
        if (isReadOnly() || (actionBar != null)
                && !((BFoldableActionBar) actionBar)
                        .getButton(ADSummaryView.STR_DELETE_TEXT).isEnabled())
        {
            return;
        }
        // AD0 rows are dropped with one error dialog each; every other selected domain is offered
        // in the selection dialog.
        int[] rowIdx = summaryTable.getSelectedRows();
        List adList = new ArrayList();
        for (int i = 0; i < rowIdx.length; i++)
        {
            AD ad = summaryTableModel.getAdminDomainAt(rowIdx[i]);
            if (ad.getId() == 0)
            {
                String message = "Cannot delete AD0.\nIt will be removed "
                        + "from the list.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        message, "Error", JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                adList.add(ad);
            }
        }
        // A selection made up only of AD0 ends here, without opening the dialog.
        if (adList.isEmpty())
        {
            return;
        }

        if (rowIdx.length > 0)
        {
            try
            {
                // The user may untick some domains. Deletion only proceeds when
                // getClickedButtonId() returns 1, and only for the domains still selected.
                MultipleSelectionDialog dialog = new MultipleSelectionDialog(
                        mainPanel.getParentFrame(), true,
                        "Delete Admin Domains", false, adList,
                        "Select Admin Domains to delete:");
                dialog.setVisible(true);
                if (dialog.getClickedButtonId() == 1)
                {

                    AD ad;
                    Iterator iterator = dialog.getSelectedList().iterator();
                    while (iterator.hasNext())
                    {
                        ad = (AD) iterator.next();
                        try
                        {
                            // The server removal runs first; if it throws, the tree node is left
                            // in place and the error names that domain. The loop then goes on to
                            // the next domain.
                            ADConfig.getInstance().removeAdminDomain(ad);
                            // Remove it from Admin Domain Tree
                            ADTreeNode adNode = adTreeModel
                                    .getNode(1, ad.getName());
                            adTreeModel.removeNode(adNode);
                        }
                        catch (Exception e)
                        {
                            logger.error("Error Occurred:", e);
                            JOptionPane.showMessageDialog(mainPanel
                                    .getParentFrame(),
                                    "Unable to delete Admin Domain \""
                                            + ad.getName() + "\"." + "\n"
                                            + e.getMessage(),
                                    "Error deleting Admin Domain",
                                    JOptionPane.ERROR_MESSAGE);
                        }

                        // Fired after each domain, whether or not its removal succeeded.
                        this.summaryTableModel.fireTableDataChanged();
                    }
                }
            }
            catch (Exception e)
            {
                logger.error("Error Occurred:", e);
            }

        } // end of count > 0
    }

    /**
     * Rename an existing Admin Domain
     */
    private void handleRenameAction() throws Exception
    {
        // The same guard as in delete: the read-only flag or a disabled Rename button stops F2 as
        // well as the menu command.
        if (isReadOnly() || (actionBar != null)
                && !((BFoldableActionBar) actionBar)
                        .getButton(ADSummaryView.STR_RENAME_TEXT).isEnabled())
        {
            return;
        }
        int idx = summaryTable.getSelectedRow();
        AD ad = summaryTableModel.getAdminDomainAt(idx);
        String oldName = ad.getName();

        // An id of -1 is refused; the exception text reaches the user through the caller's error
        // dialog.
        if (ad.getId() == -1)
        {
            throw new Exception(
                    "Cannot rename an admin domain with auto-assigned ID.\n"
                            + " Please save or apply the changes before renaming.");
        }

        String newName = null;
        try
        {
            ADRenameDialog dialog = new ADRenameDialog(mainPanel
                    .getParentFrame(), oldName);
            dialog.initialize();
            dialog.setVisible(true);
            // Button id 1 is treated as OK. Cancel, or an unchanged name, leaves everything
            // untouched.
            if (dialog.getClickedButtonId() == 1)
            {
                newName = dialog.getNewName();
                if (newName.equals(oldName))
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }
        catch (Exception e)
        {
            // A failure inside the dialog is logged and ends the rename without a message.
            logger.error("Error Occurred:", e);
            return;
        }

        String message = null;

        if (newName != null)
        {
            // A blank name shows an error and then calls this method again, which reopens the
            // dialog with the old name. The loop ends when the user enters an acceptable name or
            // cancels.
            if (newName.trim().length() == 0)
            {
                message = "Admin domain name cannot be empty. "
                        + "Please enter a valid name.";

                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        message, "Error", JOptionPane.ERROR_MESSAGE);
                handleRenameAction();
                return;
            }

            // Uniqueness is decided by ADMainPanel.isValidRename; a clash reopens the dialog the
            // same way.
            if (!ADMainPanel.isValidRename(ad, newName))
            {
                message = "Admin domain already exists. "
                        + "Please specify a different name.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        message, "Error", JOptionPane.ERROR_MESSAGE);
                handleRenameAction();
                return;
            }

            // The tree lookup is by name, so it must use the old name before anything is renamed.
            ADTreeNode adNode = this.adTreeModel.getNode(
                    1, oldName);
            // The tree node's AD may be a different object from the table row's AD. Both are
            // renamed, here and further down, so that the table and the tree agree.
            AD node_ad = ((AD) adNode.getUserObject());
            // rename from the server.
            ADConfig.getInstance().renameAD(node_ad, newName);
            // The server rename runs before any local change; if it throws, neither the tree nor
            // the table is altered, and the caller shows the error.
            node_ad.setNameAutoAssigned(false);

            node_ad.setName(newName);

            // The node is removed and reinserted under the admin-domain parent, so its position is
            // recomputed for the new name. If there is no parent node, it stays removed.
            adTreeModel.removeNode(adNode);
            ADTreeNode adParentNode = adTreeModel.getADParentNode();
            if (adParentNode != null)
            {
                adTreeModel.insertNodeInto(adNode, adParentNode);
            }

            ad.setName(newName);
            // Only the renamed row is refreshed, using the index captured before the dialog
            // opened.
            this.summaryTableModel.fireTableRowsUpdated(idx, idx);
        } // end of if
    } // end of method

    /**
     * activate/deactivate the selected admin domains
     */
    private void activate(boolean activate)
    {
        // Builds an HTML confirmation that lists each domain to change. A "*" marks names that
        // were auto-assigned.
        StringBuffer html = new StringBuffer();
        
        html.append("<html>You are about to ");
        html.append((activate) ? "activate" : "deactivate");
        html.append(" the following Admin Domain(s).<br><br>");
        
        int[] rowIdx = summaryTable.getSelectedRows();
        List adList = new ArrayList();
        
        for (int i = 0; i < rowIdx.length; i++)
        {
            AD ad = summaryTableModel.getAdminDomainAt(rowIdx[i]);
            
            // AD0 rows are dropped with an error dialog. The confirmation is still shown even if
            // nothing remains, and then the loop below has no work.
            if (ad.getId() == 0)
            {   
                String message =  "Cannot " 
                                + ((activate) ? "activate" : "deactivate") 
                                + " AD0.\nIt will be removed " + "from the list.";
                
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        message, "Error", JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                adList.add(ad);
                html.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(ad.getName());
                html.append(ad.isNameAutoAssigned() ? "*" : "").append("<br>");
            }

        }
        
        // The note about effective zone configurations is added only when deactivating.
        if (!activate)
        {
            html.append("<br><b>Note:</b> ")
                .append((activate) ? "Activate" : "Deactivate")
                .append(" will fail if an effective zone configuration exists in the AD");
        }
        html.append("<br><br>Do you want to continue?</html>");

        int retVal = JOptionPane.showConfirmDialog(mainPanel.getParentFrame(),
                        html, ((activate) ? "Activate" : "Deactivate") +  " Admin Domain(s)", JOptionPane.YES_NO_OPTION);

        // Any answer other than Yes, including closing the dialog, aborts before the server is
        // contacted.
        if (retVal != JOptionPane.YES_OPTION)
        {
            return;
        }

        Iterator iterator = adList.iterator();
        AD ad;
        while (iterator.hasNext())
        {
            ad = (AD) iterator.next();
            try
            {
                // The local active flag changes only after the server call returns. A failure
                // leaves that domain's flag unchanged, reports it and continues with the rest.
                ADConfig.getInstance().activateAD(ad, activate);
                ad.setActive(activate);

            }
            catch (Exception e)
            {
                logger.error("Error Occurred:", e);
                String actionName = (activate) ? "Activate" : "Deactivate";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        "Unable to " + actionName + " Admin Domain \""
                                + ad.getName() + "\"\n" + e.getMessage(),
                        "Error ", JOptionPane.ERROR_MESSAGE);
            }
        }

        // With a single row, that row is refreshed and then mapped from its model index to its
        // view index before it is re-added to the selection.
        if (rowIdx.length == 1)
        {
            int row = summaryTable.getSelectedRow();
            summaryTableModel.fireTableRowsUpdated(row, row);

            // restore the selection of the updated row
            row = summaryTable.getViewIndex(row); // row here is view row
            summaryTable.getSelectionModel().addSelectionInterval(row, row);
        }
        else
        {
            // The indices captured before the dialogs are refreshed first. A second pass then maps
            // each one to its view row and adds it back to the selection.
            for (int i = 0; i < rowIdx.length; i++)
            {
                int row = rowIdx[i];
                summaryTableModel.fireTableRowsUpdated(row, row);
            }
            // multiple are affected, we have to go through all the rows;
            for (int i = 0; i < rowIdx.length; i++)
            {
                int row = rowIdx[i];
                row = summaryTable.getViewIndex(row); // row here is view row
                summaryTable.getSelectionModel().addSelectionInterval(row, row);
            }
        }
    }

    /**
     * Handle View Detail Action. Selects the node of the selected Admin Domain
     * in the Admin Domain tree.
     */
    private void handleViewDetailsAction()
    {

        // With several rows selected, only the row returned by getSelectedRow is shown. The
        // domain's tree node is found by level 1 and name.
        int idx = summaryTable.getSelectedRow();
        AD ad = summaryTableModel.getAdminDomainAt(idx);

        // now show the ad details from the tree.
        ADTreeNode adNode = adTreeModel.getNode(
                1, ad.getName());
        // now scroll the path to this from the tree
        TreeNode treePathNodes[] = adTreeModel.getPathToRoot(adNode);
        // The path from the root to the node is scrolled into view before it is selected, so the
        // selected node is visible in the tree.
        TreePath path = new TreePath(treePathNodes);
        adTree.scrollPathToVisible(path);
        adTree.setSelectionPath(path);

    }

} // end of class.
