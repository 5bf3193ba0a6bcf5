package com.obroren.web.zoning.offline.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A conflict between two zone database trees: the left and right nodes involved (one may be
 * null) and the message that explains it.
 */
public class TreeNodeDataForComparison {
    private DefaultMutableTreeNode leftTreeNode;
    private DefaultMutableTreeNode rightTreeNode;
    /**
     * Kept as given with the two nodes; nothing here checks it.
     */
    private String message;

    /**
     * Either node may be null for an item on one side only, so callers of the getters must allow
     * for null.
     */
    public TreeNodeDataForComparison(DefaultMutableTreeNode leftTreeNode, DefaultMutableTreeNode rightTreeNode, String message) {
        this.leftTreeNode = leftTreeNode;
        this.rightTreeNode = rightTreeNode;
        this.message = message;
    }

    public DefaultMutableTreeNode getLeftTreeNode() {
        return leftTreeNode;
    }

    public DefaultMutableTreeNode getRightTreeNode() {
        return rightTreeNode;
    }

    public String getMessage() {
        return message;
    }
}
