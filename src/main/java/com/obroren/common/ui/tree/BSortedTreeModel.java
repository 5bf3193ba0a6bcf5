package com.obroren.common.ui.tree;

import java.text.Collator;
import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree model that inserts each node among its siblings in sorted order. Nodes are ordered by
 * their user objects, with the given comparator or else by their text, ignoring case.
 */
public class BSortedTreeModel extends DefaultTreeModel {

    /**
     * When null, nodes are ordered by the Collator of the default locale on String.valueOf of
     * their sort objects.
     */
    private Comparator comparator;

    public BSortedTreeModel(TreeNode root) {
        this(root, false, null);
    }

    public BSortedTreeModel(TreeNode root, Comparator comparator) {
        this(root, false, comparator);
    }

    public BSortedTreeModel(TreeNode root, boolean asksAllowChildren, Comparator comparator) {
        super(root, asksAllowChildren);
        this.comparator = comparator;
    }

    /**
     * Inserts the child after the children of the parent that sort before it or equal to it; a
     * child already under the parent is moved to that place.
     */
    public void insertNodeInto(MutableTreeNode child, MutableTreeNode parent) {
        // The child is taken out first so it is not compared with itself and the index counts only
        // the other children.
        if (child.getParent() == parent) {
            removeNodeFromParent(child);
        }
        int index = 0;
        int count = parent.getChildCount();
        // Using <= 0 puts the new child after equal children, so ties keep insertion order: "b"
        // among "a", "b", "b", "c" goes at index 3.
        while (index < count && compare(parent.getChildAt(index), child) <= 0) {
            index++;
        }
        insertNodeInto(child, parent, index);
    }

    /**
     * Removes the node from its parent; a node without a parent is left alone.
     */
    public void removeNode(MutableTreeNode node) {
        if (node.getParent() != null) {
            removeNodeFromParent(node);
        }
    }

    /**
     * The next sibling of the node, or else the previous one, or null.
     */
    public MutableTreeNode getSibling(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode sibling = node.getNextSibling();
        if (sibling == null) {
            sibling = node.getPreviousSibling();
        }
        return sibling;
    }

    private int compare(TreeNode node1, TreeNode node2) {
        Object o1 = getSortObject(node1);
        Object o2 = getSortObject(node2);
        if (comparator != null) {
            return comparator.compare(o1, o2);
        }
        return Collator.getInstance().compare(String.valueOf(o1), String.valueOf(o2));
    }

    private static Object getSortObject(TreeNode node) {
        // Other node types are compared as themselves, by their text when no comparator is set.
        return (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : node;
    }
}
