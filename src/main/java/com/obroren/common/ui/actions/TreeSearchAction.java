package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Search action of a tree. Rows are matched on the text their renderer shows; the children of a
 * collapsed row are searched as well.
 */
public class TreeSearchAction extends SearchAction {

    /**
     * @param cmp the tree to search
     */
    public TreeSearchAction(JComponent cmp) {
        // This sets the searched tree but does not bind Ctrl+F; install does that.
        component = cmp;
    }

    protected boolean search(JComponent cmp, String regex) {
        JTree tree = (JTree) cmp;
        int rowCount = tree.getRowCount();
        if (rowCount == 0) {
            return false;
        }
        // The search starts after the lead row, so the lead is checked last. With no lead (-1) it
        // starts at row 0; with 5 rows and lead 4 it starts at 0.
        int startingRow = (tree.getLeadSelectionRow() + 1) % rowCount;
        TreePath path = getNextMatch(tree, regex, startingRow, Position.Bias.Forward);
        if (path == null) {
            return false;
        }
        // scrollPathToVisible expands the ancestors, so a match found below a collapsed row
        // becomes a visible row.
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
        return true;
    }

    /**
     * Visits the visible rows once from startingRow, wrapping round, and gives the first whose
     * text contains a match of the regular expression searchString; below a collapsed row, its
     * first matching descendant.
     * @return the matching path, or null
     * @throws IllegalArgumentException if searchString is null or startingRow is not a row
     */
    public TreePath getNextMatch(JTree theTree, String searchString, int startingRow,
            Position.Bias bias) {
        int rowCount = theTree.getRowCount();
        if (searchString == null) {
            throw new IllegalArgumentException();
        }
        // startingRow must be a visible row, 0 to rowCount - 1.
        if ((startingRow < 0) || (startingRow >= rowCount)) {
            throw new IllegalArgumentException();
        }
        String pattern = getRegExPattern(searchString);
        if (ignoreCase) {
            pattern = "(?iu)" + pattern;
        }
        // A null bias searches forward.
        int increment = (bias == null || bias == Position.Bias.Forward) ? 1 : -1;

        int theRow = startingRow;
        do {
            TreePath tp = theTree.getPathForRow(theRow);
            // The text is taken as the renderer shows it; a renderer that is not a label falls
            // back to convertValueToText.
            Component renderer = theTree.getCellRenderer().getTreeCellRendererComponent(
                    theTree, tp.getLastPathComponent(), theTree.isRowSelected(theRow),
                    theTree.isExpanded(theRow), true, theRow, false);
            String text;
            if (renderer instanceof JLabel) {
                text = ((JLabel) renderer).getText();
            } else {
                text = theTree.convertValueToText(tp.getLastPathComponent(),
                        theTree.isRowSelected(theRow), theTree.isExpanded(theRow), true,
                        theRow, false);
            }
            if (ignoreCase) {
                text = text.toUpperCase();
            }
            if (Pattern.matches(pattern, text)) {
                return tp;
            }
            // Only collapsed rows are searched below, because the children of an expanded row are
            // visible rows themselves.
            if (theTree.isCollapsed(theRow)) {
                TreePath match = searchTreeNodes(theTree, tp, pattern);
                if (match != null) {
                    return match;
                }
            }
            // Adding rowCount before the modulo keeps a backward step non-negative: row 0 with
            // increment -1 and 5 rows gives (0 - 1 + 5) % 5 = 4.
            theRow = (theRow + increment + rowCount) % rowCount;
        } while (theRow != startingRow);
        return null;
    }

    /**
     * Searches the descendants of parent, depth first, on the text the tree gives their values.
     * @param pattern a pattern that has to match the whole text, already case-insensitive if case
     *        is ignored
     * @return the path of the first matching descendant, or null
     */
    protected TreePath searchTreeNodes(JTree theTree, TreePath parent, String pattern) {
        TreeModel model = theTree.getModel();
        Object node = parent.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            Object child = model.getChild(node, i);
            TreePath path = parent.pathByAddingChild(child);
            // Descendants have no row, hence -1. They are matched unselected and collapsed, on
            // convertValueToText rather than the renderer.
            String text = theTree.convertValueToText(child, false, false, model.isLeaf(child),
                    -1, false);
            if (ignoreCase) {
                text = text.toUpperCase();
            }
            if (Pattern.matches(pattern, text)) {
                return path;
            }
            // Depth first over the whole subtree, including collapsed grandchildren; the recursion
            // goes one level deeper per tree level.
            TreePath match = searchTreeNodes(theTree, path, pattern);
            if (match != null) {
                return match;
            }
        }
        return null;
    }
}
