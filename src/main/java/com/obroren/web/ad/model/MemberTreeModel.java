/*
 * Tree model for the member tree that finds nodes by the member type in their user object and
 * keeps a group node for each member kind under the root. The getXParentNode methods look up their
 * group with getNode and insert it under the root when it is missing. cleanup removes any group
 * that has been left with no children. Together they let callers put members under a group without
 * first checking that the group exists, and then drop the groups that end up empty. Insertion and
 * sorting are inherited from BSortedTreeModel.
 */
package com.obroren.web.ad.model;

import com.obroren.common.ui.tree.BSortedTreeModel;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class MemberTreeModel extends BSortedTreeModel {
    /**
     * ROOT_NODE matches MemberTypeIntf.ROOT; the other constants reuse the interface codes so that
     * callers can use the model's names.
     */
    public static final int ROOT_NODE            = 0;

    public static final int SWITCH_PARENT_NODE   = MemberTypeIntf.SWITCH_PARENT;
    public static final int PORT_PARENT_NODE     = MemberTypeIntf.PORT_PARENT;
    public static final int DEVICE_PARENT_NODE   = MemberTypeIntf.DEVICE_PARENT;
    public static final int ALIAS_PARENT_NODE    = MemberTypeIntf.AD_ALIAS_PARENT;

    public static final int SWITCH_NODE   = MemberTypeIntf.SWITCH_MEMBER;
    public static final int PORT_NODE     = MemberTypeIntf.PORT_MEMBER;
    public static final int DEVICE_NODE   = MemberTypeIntf.DEVICE_MEMBER;
    public static final int ALIAS_NODE    = MemberTypeIntf.AD_ALIAS;

    public MemberTreeModel(TreeNode treeNode) {
        super(treeNode);
    }

    public MemberTreeModel(TreeNode treeNode, Comparator comparator) {
        super(treeNode, comparator);
    }

    public MemberTreeModel(TreeNode treeNode, boolean sort, Comparator comparator) {
        super(treeNode, sort, comparator);
    }

    /**
     * Each group is checked on its own, so only the empty ones are removed; a group that was never
     * created is skipped because getNode returns null for it.
     */
    public void cleanup() {
        // remove the empty parent nodes
        DefaultMutableTreeNode node = getNode(SWITCH_PARENT_NODE);
        if (node != null && node.getChildCount() == 0) {
            removeNodeFromParent(node);
        }
        node = getNode(PORT_PARENT_NODE);
        if (node != null && node.getChildCount() == 0) {
            removeNodeFromParent(node);
        }
        node = getNode(DEVICE_PARENT_NODE);
        if (node != null && node.getChildCount() == 0) {
            removeNodeFromParent(node);
        }
        node = getNode(ALIAS_PARENT_NODE);
        if (node != null && node.getChildCount() == 0) {
            removeNodeFromParent(node);
        }
    }

    public DefaultMutableTreeNode getSwitchParentNode() {
        DefaultMutableTreeNode node = getNode(SWITCH_PARENT_NODE);

        // create lazily
        if (node == null) {
            TreeNodeUserObject tnuo = 
                new TreeNodeUserObject("Switches", 
                                        "Switches",
                                        SWITCH_PARENT_NODE);
            node = new DefaultMutableTreeNode(tnuo);
            // The root must be a MutableTreeNode, or this cast throws ClassCastException.
            insertNodeInto(node, (MutableTreeNode) getRoot());
        }

        return node;
    }

    public DefaultMutableTreeNode getPortParentNode() {
        DefaultMutableTreeNode node = getNode(PORT_PARENT_NODE);

        // create lazily
        if (node == null) {
            TreeNodeUserObject tnuo = 
                new TreeNodeUserObject("Ports", 
                        "Ports",
                        PORT_PARENT_NODE);
            node = new DefaultMutableTreeNode(tnuo);
            insertNodeInto(node, (MutableTreeNode) getRoot());
        }

        return node;
    }

    public DefaultMutableTreeNode getDeviceParentNode() {
        DefaultMutableTreeNode node = getNode(DEVICE_PARENT_NODE);

        // create lazily
        if (node == null) {
            TreeNodeUserObject tnuo = 
                new TreeNodeUserObject("Devices", 
                        "Devices",
                        DEVICE_PARENT_NODE);
            node = new DefaultMutableTreeNode(tnuo);
            insertNodeInto(node, (MutableTreeNode) getRoot());
        }

        return node;
    }

    public DefaultMutableTreeNode getAliasParentNode() {
        DefaultMutableTreeNode node = getNode(ALIAS_PARENT_NODE);

        // create lazily
        if (node == null) {
            TreeNodeUserObject tnuo = 
                new TreeNodeUserObject("Aliases", 
                        "Aliases",
                        ALIAS_PARENT_NODE);
            node = new DefaultMutableTreeNode(tnuo);
            insertNodeInto(node, (MutableTreeNode) getRoot());
        }

        return node;
    }

    /**
     * Returns the first node of the given type, whatever its display name.
     */
    public DefaultMutableTreeNode getNode(int type) {
        return getNode(type, null);
    }
    
    /**
     * Walks the tree breadth first from the root, so the match nearest the root wins; e.g. a node
     * at depth one is found before one of the same type deeper down. Nodes whose user object does
     * not implement MemberTypeIntf are skipped, a given name must equal getDisplayName, and null
     * is returned when nothing matches.
     */
    public DefaultMutableTreeNode getNode(int type, String name) {
        Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).
                                    breadthFirstEnumeration();

        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            
            if (node.getUserObject() instanceof MemberTypeIntf) {
                MemberTypeIntf treeNodeUserObject = (MemberTypeIntf) node.getUserObject();
                if (type == treeNodeUserObject.getMemberType()) {
                    if (name == null) {
                        return node;
                    } else if (name != null && name.equals(treeNodeUserObject.getDisplayName())) {
                        return node;
                    }
                }
            }
        }

        return null;
    }
}
