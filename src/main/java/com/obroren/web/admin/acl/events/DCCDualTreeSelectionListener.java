/*
 * Keeps a policy dialog's add and remove buttons in step with two trees: the left tree offers
 * devices, slots and ports, and the right tree shows what the policy holds. On each selection
 * change both buttons are turned off, and the other tree's selection is cleared so only one side
 * is active. The buttons are then re-enabled by the type of the selected node. Add stays off when
 * the owning dialog reports that any selected left-tree item is already in the policy.
 */
package com.obroren.web.admin.acl.events;

import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.admin.acl.wizard.DCCPolicyConfigurationDialog;
import com.obroren.web.zoning.fabric.WWN;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Dual Tree (Device + Switch) Selection Listener for attaching/detaching Devices & Switch to a Policy
 */

public class DCCDualTreeSelectionListener implements TreeSelectionListener
{

    /**
     * Enabled only for a left-tree selection of a slot, port or WWN that the dialog does not
     * report as already present.
     */
    private JButton addDeviceSwitchBtn = null;
    private JButton addWWNBtn          = null;
    /**
     * Enabled only for a right-tree selection other than the two root labels.
     */
    private JButton removeBtn          = null;

    private BTree   leftTree           = null;
    private BTree   rightTree          = null;

    /**
     * Dialog queried for whether left-tree items are already members of the policy.
     */
    private DCCPolicyConfigurationDialog parent = null;

    public DCCDualTreeSelectionListener (
                    DCCPolicyConfigurationDialog parent,
                    JButton addDeviceSwitchBtn,
                    JButton addWWNBtn,
                    JButton removeBtn,
                    BTree leftTree,
                    BTree rightTree)
    {
        this.addDeviceSwitchBtn = addDeviceSwitchBtn;
        this.addWWNBtn = addWWNBtn;
        this.removeBtn = removeBtn;
        this.leftTree = leftTree;
        this.rightTree = rightTree;
        this.parent = parent;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        boolean needToDisable = false;
        JTree tree = (JTree) e.getSource();

        // Read before the buttons or the other tree are touched, and reapplied at the end.
        TreePath[] tpaths = tree.getSelectionPaths();
        DefaultMutableTreeNode nodeSel = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        // Disable all buttons first
        enableAllButtons(false);
        // An empty selection leaves both buttons off.
        if (nodeSel == null)
        {
            return;
        }

        Object object = nodeSel.getUserObject();

        if (tree == leftTree)
        {
            // Clearing the right tree makes the left tree the only active side, so remove stays
            // off.
            rightTree.setSelectionPath(null);
            // Check to see whether the selected tree node is already
            // attached to the policy on the right
            TreePath treePaths[] = leftTree.getSelectionModel().getSelectionPaths();
            if (treePaths != null)
            {
                // Stops at the first selected item already in the policy; one match is enough to
                // block adding the whole selection.
                for (int i = 0; i < treePaths.length; i++)
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePaths[i]
                        .getLastPathComponent();
                    Object nobject = node.getUserObject();
                    Object parentNodeObject = ((DefaultMutableTreeNode) node.getParent()).getUserObject();
                    // These two checks test the type of the node at this index, the same object
                    // that the cast below uses.
                    if (nobject instanceof WWN && parentNodeObject instanceof WWN)
                    {
                        // A WWN nested under another WWN is looked up by its WWN string alone.
                        String wwn = ((WWN) nobject).getWWN();
                        if (parent.isDeviceMember(wwn))
                        {
                            needToDisable = true;
                            break;
                        }
                    }
                    // A WWN whose parent is not a WWN is looked up by its full tree path instead.
                    if (nobject instanceof WWN && !(parentNodeObject instanceof WWN))
                    {
                        if (parent.isDeviceCollectionPresent(treePaths[i]))
                        {
                            needToDisable = true;
                            break;
                        }
                    }
                    // Ports and slots are likewise looked up by their full tree path.
                    if (nobject instanceof Port)
                    {
                        if(parent.isPortPresent(treePaths[i]))
                        {
                            needToDisable = true;
                            break;
                        }
                    }
                    if (nobject instanceof Slot)
                    {
                        if(parent.isSlotPresent(treePaths[i]))
                        {
                            needToDisable = true;
                            break;
                        }
                    }
                }
            }
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodeSel
                .getParent();

            // Slot, port and WWN nodes enable add and leave remove off; any other node, such as a
            // switch, keeps both off.
            if (object instanceof Slot)
            {
                enableLeftToRight(true);
            }

            if (object instanceof Port)
            {
                enableLeftToRight(true);
            }

            if (object instanceof WWN)
            {
                enableLeftToRight(true);
            }
            // Runs after the type checks so a membership match overrides the enable above.
            if (needToDisable)
            {
                addDeviceSwitchBtn.setEnabled(false);
            }
        }
        else
        {
            // Selecting in the right tree clears the left tree, so add stays off.
            leftTree.setSelectionPath(null);
            String parentString = object.toString();

            // Nodes whose text is exactly "Switches" or starts with "Devices" keep both buttons
            // off; any other policy node enables only remove.
            if (!parentString.equals("Switches") && !parentString.startsWith("Devices"))
            {
                enableLeftToRight(false);
            }
        }
        // Reapplies the selection captured on entry.
        tree.setSelectionPaths(tpaths);

    }

    /**
     * Sets add and remove to the same value.
     */
    private void enableAllButtons(boolean disable)
    {
        addDeviceSwitchBtn.setEnabled(disable);
        removeBtn.setEnabled(disable);
    }

    /**
     * Gives add the flag and remove its opposite: true enables add only, false enables remove
     * only.
     */
    private void enableLeftToRight(boolean disable)
    {
        addDeviceSwitchBtn.setEnabled(disable);
        removeBtn.setEnabled(!disable);
    }
}
