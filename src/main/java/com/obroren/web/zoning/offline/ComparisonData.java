package com.obroren.web.zoning.offline;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One difference found by comparing two zone database trees: the node on the left side, the node
 * on the right side, or both when the item is on both sides. Each record can be found again from
 * its left node.
 */
public class ComparisonData {
    /**
     * Shared by every record and keyed by left node, so a newer record for the same left node
     * replaces the older one in lookups.
     */
    private static Map lhsNodeMap = new HashMap();

    private DefaultMutableTreeNode leftTreeNode;
    private DefaultMutableTreeNode rightTreeNode;

    public ComparisonData(DefaultMutableTreeNode leftTreeNode, DefaultMutableTreeNode rightTreeNode) {
        this.leftTreeNode = leftTreeNode;
        this.rightTreeNode = rightTreeNode;
        // A record with only a right node is not registered and cannot be found with
        // getComparisonDataForLHSNode.
        if (leftTreeNode != null) {
            lhsNodeMap.put(leftTreeNode, this);
        }
    }

    /**
     * Returns the latest record made for this left node, or null.
     */
    public static ComparisonData getComparisonDataForLHSNode(DefaultMutableTreeNode leftTreeNode) {
        return (ComparisonData) lhsNodeMap.get(leftTreeNode);
    }

    public DefaultMutableTreeNode getLeftTreeNode() {
        return leftTreeNode;
    }

    public DefaultMutableTreeNode getRightTreeNode() {
        return rightTreeNode;
    }

    /**
     * Lookups are keyed by the left node, so changing the right node leaves them valid.
     */
    public void setRightTreeNode(DefaultMutableTreeNode rightTreeNode) {
        this.rightTreeNode = rightTreeNode;
    }
}
