/*
 * Manages Fabric Assist zones: buttons create, delete and rename the zone picked in the name box,
 * and move members from the left selection tree into it or back out. An FA host can be added
 * through the button only while the zone has none, and only from a single selected port or WWN;
 * updateButtons and isSelectedFAHostCandidate enforce both conditions. The inner ActionButton
 * classes share the panel's fabric, currentComboItem and nameBox, and each change ends by
 * refreshing the right tree, the buttons or the combo box.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FAPanel extends TabPage {

	/**
	 * Created with this panel and a context key, and given beforeActive() once at the end of
	 * construction.
	 */
	private UIContextRenderer r_panel;
	
    public FAPanel(String title) {
        super(title);
    
    	commonButtons[CREATE] = new CreateFa();
        addButtonComponent(commonButtons[CREATE], 0, 17);
        // The separator splits Create from Delete and Rename in the button panel.
        addSeparatorInButtonPanel();
        commonButtons[DELETE] = new DeleteFa();
        addButtonComponent(commonButtons[DELETE], 0, 22);
        commonButtons[RENAME] = new RenameFa();
        addButtonComponent(commonButtons[RENAME], 0, 27);
        
        setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
        setRightViewTitle(res.getString("FA_MEMBERS"));

        commonButtons[ADD_FA_HOST] = new AddFAHost();
        addWideButtonComponent(commonButtons[ADD_FA_HOST],
            7,
            13);

        commonButtons[ADD_MEMBER] = new AddMember();
        addWideButtonComponent(commonButtons[ADD_MEMBER],
        	   10,
        	   13);
        
        commonButtons[REMOVE_MEMBER] = new RemoveMember();
        addWideButtonComponent(commonButtons[REMOVE_MEMBER],
            13,
            13);
        
        r_panel = new DefaultUIContextRenderer(this, "ZA_FA_Panel");
        r_panel.beforeActive();
    }
    
    /**
     * Enables Remove when every selected right-tree node holds a ZoneMember. Otherwise the cast in
     * the loop throws a ClassCastException, and a null selection array throws a
     * NullPointerException; both land in the catch. An empty array skips the loop and leaves the
     * button on.
     */
    protected void updateRemoveButtons() {
        boolean enabled = true;
        try {
            TreePath[] selections = ((JTree)rightView).getSelectionPaths();
            for (int i = 0; i < selections.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)selections[i].getLastPathComponent();
                // The cast does the check; the value is not used further.
                ZoneMember member = (ZoneMember)node.getUserObject();
            }
        } catch (Exception ex) {
            // no selection or a selection that is not a zone member
        	enabled = false;
        }
        
        commonButtons[REMOVE_MEMBER].setEnabled(enabled);
    }

    protected void updateButtons() {
        super.updateButtons();
        // True only while an FA zone is selected and that zone has no FA host yet.
        boolean enabled = currentComboItem != null && !((FabricAssistZone)currentComboItem).hasFaHost();
        // The null checks skip buttons this panel does not create; the constructor here builds
        // ADD_FA_HOST but not ADD_OTHER_HOST.
        if (commonButtons[ADD_OTHER_HOST] != null) {
            commonButtons[ADD_OTHER_HOST].setEnabled(enabled);
        }
        if (commonButtons[ADD_FA_HOST] != null) {
            // Add FA Host also keeps whatever state super.updateButtons() gave it, and needs a
            // single valid candidate selected in the left tree.
            enabled = enabled && commonButtons[ADD_FA_HOST].isEnabled() && isSelectedFAHostCandidate();
            commonButtons[ADD_FA_HOST].setEnabled(enabled);
        }
    }
    
    /**
     * Accepts exactly one left-tree selection whose object is a ZonePort or a WWN. A WWN passes at
     * once; a ZonePort passes only when its domain maps to a switch that reports
     * isFAQLCapableSwitch(), so a port on an unknown domain is rejected.
     */
    private boolean isSelectedFAHostCandidate() {
        TreePath[] selectionPaths = leftView.getSelectionPaths();
        if (selectionPaths == null || selectionPaths.length != 1) return false;
        Object selectedObj =
            ((DefaultMutableTreeNode)selectionPaths[0].getLastPathComponent()).getUserObject();
        if (!(selectedObj instanceof ZonePort) && !(selectedObj instanceof WWN)) {
            return false;
        }
        if (selectedObj instanceof ZonePort) {
            String domain = ((ZonePort)selectedObj).getDomain();
            if (fabric.domainToSwitch(domain) == null || !fabric.domainToSwitch(domain).isFAQLCapableSwitch()) return false;
        }
        return true;
    }
    
    protected void addFaHost() {
        TreePath[] selectionPaths = leftView.getSelectionPaths();
        try {
            // A null selection array throws here and, like a failed cast of the zone or the
            // member, is swallowed by the catch, leaving the buttons and the tree unchanged.
            if (selectionPaths.length != 1) return;
            Object selectedObj = ((DefaultMutableTreeNode)selectionPaths[0].getLastPathComponent()).getUserObject();
            ((FabricAssistZone)currentComboItem).addFAHost(new FAHost((ZoneMember)selectedObj));
            // updateButtons() runs after the host is added, so hasFaHost() is checked again for
            // the host buttons.
            updateButtons();
            refreshRightTree();
        } catch(Exception ex) {
            /* do nothing */
        }
    }

    
    protected void setToolTips() {
        nameBox.setToolTipText("List of all available FA zones");
        rightView.setToolTipText("Member list of the selected FA zone");
        leftView.setToolTipText("List of SAN components you can add to an FA zone");
    }
            
    
    class CreateFa extends ActionButton {
        public CreateFa() {
            super("CREATE_FA",
                  null,
                  "CREATE_FA_TOOLTIP",
                  'c');
        }
        public void actionPerformed(ActionEvent ae) {
            Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog d = new StringInputDialog(
                parentFrame,
                res.getString("CREATE_NEW_FA"),
                res.getString("FA_NAME"),
                FAPanel.this);
            // When showDialog() returns false, nothing is created.
            if (d.showDialog()) {
                String name = d.getInputString();
                FabricAssistZone fa = fabric.createFabricAssistZone(name);
                // The new zone is added to the name box and selected there, and currentComboItem
                // is set directly so the right tree and the buttons reflect it at once.
                FAPanel.this.nameBox.addItem(fa);
                FAPanel.this.nameBox.setSelectedItem(fa);
                currentComboItem = fa;
                refreshRightTree();
                updateButtons();
            }
        }
    }
    
    class DeleteFa extends ActionButton {
        public DeleteFa() {
            super("DELETE_FA",
                  null,
                  "DELETE_FA_TOOLTIP",
                  'd');
        }
        public void actionPerformed(ActionEvent ae) {
            if (currentComboItem == null) return;
            String title = "Confirm Deleting FA Zone";
            String msg = 
                "You are about to delete FA Zone \"" + (FabricAssistZone)currentComboItem + "\"." +
                "\nDo you want to proceed?";
            // Nothing is removed unless the confirmation dialog returns true.
            if (ZoneAdministration.showConfirmDialog(FAPanel.this, msg, title)) {
                fabric.removeFabricAssistZone((FabricAssistZone)currentComboItem);
                FAPanel.this.nameBox.removeItem(currentComboItem);
                // After removal, the combo's new selection becomes current, which can be null when
                // no FA zone is left.
                currentComboItem = (FabricAssistZone)FAPanel.this.nameBox.getSelectedItem();
                refreshRightTree();
            }
        }
    }
    
    class RenameFa extends ActionButton {
        public RenameFa() {
            super("RENAME_FA",
                  null,
                  "RENAME_FA_TOOLTIP",
                  'n');
        }
        public void actionPerformed(ActionEvent ae) {
            if (currentComboItem == null) return;
            Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog d = new StringInputDialog(
                parentFrame,
                res.getString("RENAME_FA_TITLE"),
                res.getString("NEW_FA_NAME"),
                currentComboItem.toString(),
                FAPanel.this);
            if (d.showDialog()) {
                String newName = d.getInputString();
                fabric.renameFabricAssistZone((FabricAssistZone)currentComboItem, newName);
                // updateUI() repaints the name box so the renamed entry shows its new text, and
                // then refreshComboBox() is called.
                FAPanel.this.nameBox.updateUI();
                refreshComboBox();
            }
        }
    }
        
    
    class AddFAHost extends ActionButton {
        public AddFAHost() {
            super("ADD_FA_HOST", 
                  null,
                  "ADD_FA_HOST_TO_FA_TOOLTIP",
                  'h');
        }
        public void actionPerformed(ActionEvent ae) {
            // Delegates to addFaHost(), which acts only on a single left-tree selection.
            addFaHost();
        }
    }

    class AddMember extends ActionButton {
        public AddMember() {
            super("ADD_MEMBER", 
                  null,
                  "ADD_FA_MEMBER_TOOLTIP",
                  'm');
        }
        public void actionPerformed(ActionEvent ae) {
            addMembers();
        }
    }

    class RemoveMember extends ActionButton {
        public RemoveMember() {
            super("REMOVE_MEMBER", 
                  null,
                  "REMOVE_FA_MEMBER_TOOLTIP",
                  'r');
        }
        public void actionPerformed(ActionEvent ae) {
            removeMembers();
        }
    }
 
}
