package com.obroren.web.zoning.offline.ui;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model of a compared zone database that can hide the unchanged nodes: with "show changes
 * only" on, a node stays shown when it, or a node below it, has a change flag other than 3
 * (unchanged) in the display map.
 */
public class HideableTreeModel extends DefaultTreeModel {
    private Map nodeDisplayInfoMap;
    private boolean showChangesOnly = false;
    /**
     * Nodes hidden now; getChild, getChildCount and getIndexOfChild skip them, so child indexes
     * count shown children only.
     */
    private Set hiddenNodes = new HashSet();

    public HideableTreeModel(TreeNode root, Map nodeDisplayInfoMap) {
        super(root);
        this.nodeDisplayInfoMap = nodeDisplayInfoMap;
    }

    /**
     * Only sets the flag: which nodes are hidden is worked out again only when setNodeVisible
     * runs.
     */
    public void setShowChangesOnly(boolean showChangesOnly) {
        this.showChangesOnly = showChangesOnly;
    }

    /**
     * Shows the node and works out again which nodes below it are shown.
     */
    public void setNodeVisible(DefaultMutableTreeNode node) {
        updateHiddenNodes(node);
        // Removed after the walk so the given node is shown even when nothing at or below it
        // changed.
        hiddenNodes.remove(node);
    }

    /**
     * Returns whether the node is to be shown, and records that for it and for the nodes below it.
     */
    private boolean updateHiddenNodes(DefaultMutableTreeNode node) {
        // With "show changes only" off, every node is shown.
        boolean visible = !showChangesOnly;
        TreeNodeDataForDisplay data = (TreeNodeDataForDisplay) nodeDisplayInfoMap.get(node);
        // A node missing from the display map counts as unchanged.
        if (data != null && data.getChangeFlag() != 3) {
            visible = true;
        }
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            // Every child is walked even once visible is true, since each child's hidden entry
            // must be refreshed too.
            if (updateHiddenNodes((DefaultMutableTreeNode) children.nextElement())) {
                visible = true;
            }
        }
        if (visible) {
            hiddenNodes.remove(node);
        } else {
            hiddenNodes.add(node);
        }
        return visible;
    }

    public Object getChild(Object parent, int index) {
        int visibleIndex = -1;
        Enumeration children = ((TreeNode) parent).children();
        while (children.hasMoreElements()) {
            Object child = children.nextElement();
            // The index counts shown children only: with children A, B (hidden) and C, index 1
            // gives C. An index past the last shown child gives null.
            if (!hiddenNodes.contains(child) && ++visibleIndex == index) {
                return child;
            }
        }
        return null;
    }

    public int getChildCount(Object parent) {
        int count = 0;
        Enumeration children = ((TreeNode) parent).children();
        while (children.hasMoreElements()) {
            if (!hiddenNodes.contains(children.nextElement())) {
                count++;
            }
        }
        return count;
    }

    public int getIndexOfChild(Object parent, Object child) {
        // A hidden child gives -1, as does a child that is not under the parent.
        if (parent == null || child == null || hiddenNodes.contains(child)) {
            return -1;
        }
        int visibleIndex = -1;
        Enumeration children = ((TreeNode) parent).children();
        while (children.hasMoreElements()) {
            Object node = children.nextElement();
            if (!hiddenNodes.contains(node)) {
                visibleIndex++;
                if (node == child) {
                    return visibleIndex;
                }
            }
        }
        return -1;
    }
}
