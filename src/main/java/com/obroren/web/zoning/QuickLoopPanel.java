/*
 * Edits Quickloops: the combo lists the loops, the left tree offers members from the document's QL
 * selection model, and the right tree shows the members of currentComboItem. Create, delete and
 * rename first change the fabric document, then the combo, then reset currentComboItem and refresh
 * the right tree and buttons. refresh rereads fabric and both models before the base refresh, so
 * the buttons act on the current document. The two-member limit is kept only by disabling Add in
 * updateAddButtons.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Page for editing Quickloops, each allowed at most two members.
 */
public class QuickLoopPanel extends TabPage {
    /**
     * Renderer keyed "ZA_QL_Panel"; beforeActive is called once in the constructor, and render is
     * called after every refresh.
     */
    private UIContextRenderer r_panel;

    public QuickLoopPanel(String title) {
        super(title, false);
        // The left tree is created here, so refresh can later hide its root.
        leftView = new TabPage.SelectionTree();
        commonButtons[CREATE] = new CreateQuickLoop();
        addButtonComponent(commonButtons[CREATE], 0,
                           17);
        addSeparatorInButtonPanel();
        commonButtons[DELETE] = new DeleteQuickLoop();
        addButtonComponent(commonButtons[DELETE], 0,
                           22);
        commonButtons[RENAME] = new RenameQuickLoop();
        addButtonComponent(commonButtons[RENAME], 0,
                           27);

        setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
        setRightViewTitle(res.getString("QUICKLOOP_MEMBERS"));
        commonButtons[ADD_MEMBER] = new AddMember();
        addWideButtonComponent(commonButtons[ADD_MEMBER],
                               10,
                               13);
        commonButtons[REMOVE_MEMBER] = new RemoveMember();
        addWideButtonComponent(commonButtons[REMOVE_MEMBER],
                               13,
                               13);
        // Built after all buttons are placed on the panel.
        r_panel = new DefaultUIContextRenderer(this, "ZA_QL_Panel");
        r_panel.beforeActive();
    }

    public void refresh() {
        // fabric is reread on each refresh rather than kept from construction, so a replaced
        // document is picked up.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getQLMemberSelectionModel();
        leftView.setRootVisible(false);
        nameBoxModel = fabric.getQLComboBoxModel();
        // Both models are assigned before this call.
        super.refresh();
        r_panel.render();
    }

    protected boolean isValidAddition(Object member) {
        // Every object is accepted here; size and duplicates are handled by updateAddButtons and
        // the add methods instead.
        return true;
    }

    /**
     * After the base checks, Add stays enabled only if the current members plus the selected ones
     * fit in two, e.g. 1 + 2 disables it.
     */
    protected void updateAddButtons() {
        super.updateAddButtons();
        // With no current loop or no selection, the base result stands unchanged.
        if (currentComboItem == null) {
            return;
        }
        TreePath[] paths = leftView.getSelectionPaths();
        if ((paths == null) || (paths.length == 0)) {
            return;
        }
        // a quickloop holds at most two members
        boolean b = (currentComboItem.getMemberArray().length
                + paths.length <= 2);
        // ANDing with the current state means the limit can only disable Add, never enable what
        // the base logic turned off.
        commonButtons[ADD_MEMBER].setEnabled(b
                & commonButtons[ADD_MEMBER].isEnabled());

    }

    protected void updateRemoveButtons() {
        JTree tree;
        boolean b;
        try {
            // A null selection or a right view that is not a JTree leaves Remove disabled instead
            // of throwing.
            tree = (JTree) rightView;
            b = (tree.getSelectionPaths().length > 0);
        } catch (Exception e) {
            b = false;
        }
        // Remove depends only on the right tree's selection, not on whether a loop is current.
        commonButtons[REMOVE_MEMBER].setEnabled(b);
    }

    protected void setToolTips() {
        // These tooltips are fixed English strings, not resource lookups.
        nameBox.setToolTipText("List of all available Quickloops");
        rightView.setToolTipText("Member list of the selected Quickloop");
        leftView.setToolTipText("List of all switches you can add to a Quickloop");
    }

    /**
     * Duplicates are skipped, so adding an existing member only refreshes the view.
     */
    protected void addMember(Object member) {
        // Requires a current loop; with currentComboItem null this call throws.
        if (!currentComboItem.isMember(member)) {
            currentComboItem.addMember(member);
        }
        refreshRightTree();
    }

    /**
     * A null selection throws inside the try and is swallowed, so nothing changes and the buttons
     * are not updated.
     */
    protected void addMembers() {
        TreePath[] paths = leftView.getSelectionPaths();
        try {
            // Selected user objects are added in selection order; a loop holding A with A and B
            // selected gains only B. The two-member count is not checked in this loop.
            for (int i = 0; i < paths.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                Object obj = node.getUserObject();
                if (!currentComboItem.isMember(obj)) {
                    currentComboItem.addMember(obj);
                }
            }
            refreshRightTree();
            // Re-evaluates Add against the new count, e.g. a loop now holding two members disables
            // it.
            updateButtons();
        } catch (Exception e) {
        }
    }

    class CreateQuickLoop extends ActionButton {
        public CreateQuickLoop() {
            super("CREATE_QUICKLOOP", null, "CREATE_QUICKLOOP_TOOLTIP", 'c');
        }

        public void actionPerformed(ActionEvent e) {
            Frame owner = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dialog
                    = new StringInputDialog(owner,
                                            res.getString("CREATE_NEW_QL"),
                                            res.getString("QL_NAME"),
                                            QuickLoopPanel.this);
            // A cancelled dialog leaves the document and combo untouched.
            if (dialog.showDialog()) {
                String name = dialog.getInputString();
                // The new loop is selected and made current at once, so the member tree shows it.
                QuickLoop ql = fabric.createQuickLoop(name);
                nameBox.addItem(ql);
                nameBox.setSelectedItem(ql);
                currentComboItem = ql;
                refreshRightTree();
                updateButtons();
            }
        }
    }


    class DeleteQuickLoop extends ActionButton {
        public DeleteQuickLoop() {
            super("DELETE_QUICKLOOP", null, "DELETE_QUICKLOOP_TOOLTIP", 'd');
        }

        public void actionPerformed(ActionEvent e) {
            // Nothing to delete when no loop is selected.
            if (currentComboItem == null) {
                return;
            }
            String title = "Confirm Deleting Quickloop";
            StringBuffer msg = new StringBuffer();
            msg.append("You are about to delete Quickloop \"")
                    .append((QuickLoop) currentComboItem).append("\".");
            msg.append("\nDo you want to proceed?");
            boolean ans = ZoneAdministration.showConfirmDialog(QuickLoopPanel.this, msg.toString(), title);
            if (ans) {
                // The document is changed before the combo, so the combo never lists a loop that
                // the fabric has dropped.
                fabric.removeQuickLoop((QuickLoop) currentComboItem);
                nameBox.removeItem(currentComboItem);
                // After removal the combo's new selection, possibly null, becomes the current
                // loop.
                currentComboItem = (QuickLoop) nameBox.getSelectedItem();
                refreshRightTree();
                updateButtons();
            }
        }
    }

    class RenameQuickLoop extends ActionButton {
        public RenameQuickLoop() {
            super("RENAME_QUICKLOOP", null, "RENAME_QUICKLOOP_TOOLTIP", 'n');
        }

        public void actionPerformed(ActionEvent e) {
            // Rename also needs a current loop to act on.
            if (currentComboItem == null) {
                return;
            }
            Frame owner = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dialog
                    = new StringInputDialog(owner,
                                            res.getString("RENAME_QL_TITLE"),
                                            res.getString("NEW_QL_NAME"),
                                            currentComboItem.toString(),
                                            QuickLoopPanel.this);

            if (dialog.showDialog()) {
                String name = dialog.getInputString();
                // The loop object itself is renamed, so the combo still holds the same item.
                fabric.renameQuickLoop((QuickLoop) currentComboItem, name);
                // updateUI repaints the combo so the renamed item shows its new name.
                nameBox.updateUI();
                // Reloads the combo contents after the repaint.
                refreshComboBox();
            }
        }
    }

    class AddMember extends ActionButton {
        public AddMember() {
            super("ADD_MEMBER", null, "ADD_QUICKLOOP_MEMBER_TOOLTIP", 'm');
        }

        public void actionPerformed(ActionEvent e) {
            // Adds the whole left-tree selection at once.
            addMembers();
        }
    }

    class RemoveMember extends ActionButton {
        public RemoveMember() {
            super("REMOVE_MEMBER", null, "REMOVE_QUICKLOOP_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent e) {
            // Removal itself runs in the inherited removeMembers.
            removeMembers();
        }
    }
}
