/*
 * Drives the action bar of an admin domain details panel, turning button commands into rename,
 * delete, activate, deactivate, modify and expand-view operations on one admin domain. Each
 * operation confirms with the user, calls the ADConfig singleton, then brings the local AD, tree
 * model, tree selection and view in line. Button visibility follows two exclusion lists: one
 * hidden in read-only mode, one hidden for the domain with ID 0. updateButtons reads actionBar
 * directly, so the bar must be set before any state change.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.ADRenameDialog;
import com.obroren.web.ad.dialog.CreateAdminDomain;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADDetailsView;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADSummaryView;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ADDetailsController extends BasicController {

    private static Logger logger = WTLoggerFactory.getLogger(ADDetailsController.class);

    /** Buttons not shown for AD0. */
    private static final List AD0_EXCLUSION_LIST = new ArrayList();

    /**
     * Commands hidden whenever the controller is read-only; it covers every entry of
     * AD0_EXCLUSION_LIST and adds modify.
     */
    private static final List READ_ONLY_EXCLUSION_LIST;

    static {
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_RENAME_TEXT);
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_DELETE_TEXT);
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_ACTIVATE_TEXT);
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_DEACTIVATE_TEXT);
    }

    static {
        READ_ONLY_EXCLUSION_LIST = new ArrayList();
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_RENAME_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_MODIFY_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_DELETE_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_ACTIVATE_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_DEACTIVATE_TEXT);
    }

    /**
     * The single domain all actions act on; its name changes after a rename and its active flag
     * after activate or deactivate.
     */
    private AD adminDomain;

    public ADDetailsController(AD adminDomain) {
        this.adminDomain = adminDomain;
    }

    @Override
    public void setActionBar(BActionBarI actionBar) {
        // super.setActionBar runs first so that updateButtons acts on the bar just given.
        super.setActionBar(actionBar);
        updateButtons();
    }

    /**
     * Applies read-only mode and the ID rule to visibility only; for example, ID 0 and not
     * read-only shows modify but hides rename, delete, activate and deactivate, because the ID
     * list is applied second.
     */
    public void update(boolean isReadOnly) {
        setReadOnly(isReadOnly);
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
        actionBar.setButtonVisible(AD0_EXCLUSION_LIST, (adminDomain.getId() != 0));
        actionBar.setVisible(!isReadOnly());
    }

    /**
     * Handles the different actions in the action bar.
     *
     * @param e the action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands are matched as plain strings; an unmatched command does nothing.
        String action = e.getActionCommand();
        // Both labels toggle the same flag, so one click flips the expanded view whichever text
        // the button shows.
        if ("Include Alias Members".equals(action) || "Exclude Alias Members".equals(action)) {
            // Toggle the expanded view
            boolean newView = !((ADDetailsView) view).getExpandedView();
            ((ADDetailsView) view).setExpandedView(newView);
        } else if (ADDetailsView.STR_RENAME_TEXT.equals(action)) {
            // Rename and delete failures are logged and shown to the user in an error dialog.
            try {
                handleRenameAction();
            } catch (Exception ex) {
                logger.error("Error Occurred:", ex);
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        "Unable to rename Admin Domain.\n" + ex.getMessage(),
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else if (ADDetailsView.STR_DELETE_TEXT.equals(action)) {
            try {
                handleDeleteAction();
            } catch (Exception ex) {
                logger.error("Error Occurred:", ex);
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        "Unable to delete Admin Domain.\n" + ex.getMessage(),
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else if (ADSummaryView.STR_ACTIVATE_TEXT.equals(action)) {
            activate(true);
        } else if (ADSummaryView.STR_DEACTIVATE_TEXT.equals(action)) {
            activate(false);
        } else if (ADSummaryView.STR_MODIFY_TEXT.equals(action)) {
            // Modify failures are only logged; no dialog is shown here.
            try {
                handleModifyAction();
            } catch (Exception ex) {
                logger.error("Error Occurred:", ex);
            }
        }
    }

    private void activate(boolean activate) {
        //Confirm Message
        String msg = "<html>You are about to "
                + (activate ? "activate" : "deactivate")
                + " the Admin Domain ";

        // The message is HTML so the domain name can appear in bold inside the confirm dialog.
        StringBuilder buf = new StringBuilder();
        buf.append(msg).append("<b>").append(adminDomain.getName()).append("</b>.");
        buf.append("<br><br>");

        // Only deactivation warns that existing zone configuration makes it fail.
        if (!activate) {
            buf.append("This operation will fail if zone configuration exists in the AD.");
            buf.append("<br><br>");
        }
        buf.append("Do you want to continue?</html>");
        String confirm_msg = buf.toString();
        String operationStr = (activate ? "Activate" : "Deactivate");
        String title = operationStr + " Admin Domain";
        int option = JOptionPane.showConfirmDialog(this.getParentContainer(), confirm_msg,
                title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than Yes, including closing the dialog, leaves the domain unchanged.
        if (option == JOptionPane.YES_OPTION) {
            try {
                {
                    // The config call runs first; if it throws, the local active flag, view and
                    // buttons keep their old state.
                    ADConfig.getInstance().activateAD(adminDomain, activate);
                    adminDomain.setActive(activate);
                    view.updateValues();
                    // Refreshes enabled states, so after activating, Activate is disabled and
                    // Deactivate enabled.
                    updateButtons();
                }
            } catch (Exception ex) {
                logger.error("Error Occurred:", ex);
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        "Unable to " + operationStr + " Admin Domain.\n" + ex.getMessage(),
                        "Error ", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Handle the data when the 'Rename' button is clicked.
     *
     * @throws Exception if the admin domain cannot be renamed
     */
    private void handleRenameAction() throws Exception {
        // Read-only mode makes rename a silent no-op.
        if (isReadOnly()) {
            return;
        }

        // ID -1 marks a domain whose ID is auto-assigned; it must be saved before it can be
        // renamed.
        if (adminDomain.getId() == -1) {
            throw new Exception("Cannot rename an admin domain with auto-assigned ID."
                    + "\n"
                    + " Please save or apply the changes before renaming.");
        }
        String adName = adminDomain.getName();
        ADRenameDialog dialog = null;
        String newName = null;
        try {
            // The dialog opens with the current name; closing with any button but OK, or keeping
            // the same name, ends the rename.
            dialog = new ADRenameDialog(mainPanel.getParentFrame(), adName);
            dialog.initialize();
            dialog.setVisible(true);

            // 1 is the OK button
            if (dialog.getClickedButtonId() != 1) {
                return;
            }
            newName = dialog.getNewName();
            if (newName.equals(adName)) {
                return;
            }
        } catch (Exception ex) {
            // A failure while showing the dialog is logged and ends the rename without an error
            // message.
            logger.error("Error Occurred:", ex);
            return;
        }

        if (newName != null) {
            // Blank names such as three spaces are rejected and the method calls itself to reopen
            // the dialog, so the loop ends only on cancel, an unchanged name or an accepted name.
            if (newName.trim().length() == 0) {
                StringBuilder buf = new StringBuilder();
                buf.append("Admin domain name cannot be empty. ");
                buf.append("Please enter a valid name.");
                String msg = buf.toString();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
                handleRenameAction();
                return;
            }
            // Same retry pattern for a name that ADMainPanel rejects as a duplicate.
            if (!ADMainPanel.isValidRename(adminDomain, newName)) {
                StringBuilder buf = new StringBuilder();
                buf.append("Admin domain already exists. ");
                buf.append("Please specify a different name.");
                String msg = buf.toString();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
                handleRenameAction();
                return;
            }
            // 1 is the admin domain node type
            ADTreeNode node = adTreeModel.getNode(1, adName);
            // The node was found by the old name because the tree still holds it; renameAD runs
            // before any local change, so if it throws, the tree and AD names stay as they were.
            AD ad = (AD) node.getUserObject();
            ADConfig.getInstance().renameAD(ad, newName);
            // Only after the backend accepts the name is it marked user-chosen and set on the
            // node's AD.
            ad.setNameAutoAssigned(false);
            ad.setName(newName);

            //Remove a node object from old location.
            adTreeModel.removeNode(node);

            // The removed node is inserted back under the parent from getADParentNode; if that
            // parent is null, the node stays out of the tree.
            ADTreeNode adParentNode = adTreeModel.getADParentNode();

            //Adding node object to new location.
            if (adParentNode != null) {
                adTreeModel.insertNodeInto(node, adParentNode);
            }
            // The controller's own adminDomain is renamed separately from the node's AD, then the
            // moved node is selected.
            adminDomain.setName(newName);
            TreeNode[] treePath = adTreeModel.getPathToRoot(node);
            adTree.setSelectionPath(new TreePath(treePath));
        }

    }

    /**
     * Handle the data when the 'Modify' button is clicked.
     *
     * @throws Exception if the modify dialog cannot be started
     */
    private void handleModifyAction() throws Exception {
        try {
            // The bar is shown before the worker starts and hidden in finished on both the success
            // and error paths.
            showProgressBar(true);
            (new SwingWorker() {
                        @Override
                        public Object construct() {
                            // The dialog is built in finished(), which runs on the event thread.
                            return null;
                        }

                        @Override
                        public void finished() {
                            CreateAdminDomain dialog = null;
                            try {
                                // If building or configuring the dialog throws, the message goes
                                // to an error dialog and the modify dialog is not shown.
                                dialog = new CreateAdminDomain(
                                        mainPanel.getParentFrame(), "Modify Admin Domain", adminDomain,
                                        mainPanel.getFabricTree());
                                dialog.setADTree(adTree);
                                dialog.selectNode(true);
                            } catch (Exception e) {
                                showProgressBar(false);
                                JOptionPane.showMessageDialog(getParentContainer(), e.getMessage(),
                                    "Error", JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            // The progress bar is hidden once the dialog has been built.
                            showProgressBar(false);

                            //Only a successfully built dialog is shown
                            dialog.showDialog();
                        }
                    }).start();
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }
    }

    /**
     * Handle the data when the 'Delete' button is clicked.
     */
    private void handleDeleteAction() {
        if (isReadOnly()) {
            return;
        }

        StringBuilder buf = new StringBuilder();
        //Confirm Message
        buf.append("<html>You are about to delete the Admin Domain ").append("<b>").
                append(adminDomain.getName()).append("</b>.");
        buf.append("<br><br>");
        buf.append("This operation will fail if zone configuration exists in the AD.").append("<br><br>");
        buf.append("Do you want to continue?</html>");
        String msg = buf.toString();
        int option = JOptionPane.showConfirmDialog(this.getParentContainer(), msg,
                "Delete Admin Domain", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (option == JOptionPane.YES_OPTION) {
            //Perform delete action.
            try {
                // Removal from the config comes first; if it throws, the tree is left as it was
                // and the error names the domain.
                ADConfig.getInstance().removeAdminDomain(adminDomain);
                // 1 is the admin domain node type
                ADTreeNode node = adTreeModel.getNode(1, adminDomain.getName());
                // The parent is read before the node is removed so that selection can move to it
                // once the node is gone.
                ADTreeNode parent = (ADTreeNode) node.getParent();
                adTreeModel.removeNode(node);
                TreeNode[] treePath = adTreeModel.getPathToRoot(parent);
                adTree.setSelectionPath(new TreePath(treePath));
            } catch (Exception ex) {
                logger.error("Error Occurred:", ex);
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        "Unable to delete Admin Domain " + '"' + adminDomain.getName() + '"' + ".\n" +
                        ex.getMessage(), "Error deleting Admin Domain", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Enables exactly one of Activate and Deactivate, so an inactive domain gets Activate enabled
     * and Deactivate disabled, then applies the same visibility rules as update.
     */
    private void updateButtons() {
        actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT,
                !adminDomain.isActive());

        actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT,
                adminDomain.isActive());

        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
        actionBar.setButtonVisible(AD0_EXCLUSION_LIST, (adminDomain.getId() != 0));
        // The whole bar is hidden in read-only mode, whatever the individual button settings.
        actionBar.setVisible(!isReadOnly());
    }
}
