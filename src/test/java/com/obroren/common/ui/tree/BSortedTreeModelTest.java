package com.obroren.common.ui.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class BSortedTreeModelTest {

    /**
     * Joins the children's texts with commas, in child order.
     */
    private static String children(DefaultMutableTreeNode parent) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < parent.getChildCount(); i++) {
            buf.append(i == 0 ? "" : ",").append(parent.getChildAt(i));
        }
        return buf.toString();
    }

    @Test
    public void childrenAreInsertedByTextIgnoringCaseAfterEqualOnes() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        BSortedTreeModel model = new BSortedTreeModel(root);
        DefaultMutableTreeNode firstB = new DefaultMutableTreeNode("b");
        for (Object name : new Object[] {"switch", firstB, "Port", "b", "alias"}) {
            model.insertNodeInto(name instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode) name
                : new DefaultMutableTreeNode(name), root);
        }
        // Case is ignored: "Port" sorts between "b" and "switch", not before "alias".
        assertEquals("alias,b,b,Port,switch", children(root));
        // An inserted child goes after children equal to it, so the first "b" stays ahead of the
        // second.
        assertSame(firstB, root.getChildAt(1));
        // inserted again under its parent, a child moves to its place after the equal ones
        model.insertNodeInto(firstB, root);
        assertEquals("alias,b,b,Port,switch", children(root));
        assertSame(firstB, root.getChildAt(2));
    }

    @Test
    public void comparatorOrdersTheUserObjects() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        // The comparator gets user objects, not nodes. Reversing them gives 10, 2, 1.
        BSortedTreeModel model = new BSortedTreeModel(root, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Integer) o2).intValue() - ((Integer) o1).intValue();
            }
        });
        for (int value : new int[] {2, 10, 1}) {
            model.insertNodeInto(new DefaultMutableTreeNode(Integer.valueOf(value)), root);
        }
        assertEquals("10,2,1", children(root));
    }

    @Test
    public void siblingIsTheNextOrElseThePreviousNode() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        BSortedTreeModel model = new BSortedTreeModel(root);
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        DefaultMutableTreeNode b = new DefaultMutableTreeNode("b");
        // b is inserted first, yet a still sorts ahead of it.
        model.insertNodeInto(b, root);
        model.insertNodeInto(a, root);

        // The next sibling is given, or the previous one when the node is last.
        assertSame(b, model.getSibling(a));
        assertSame(a, model.getSibling(b));
        model.removeNode(b);
        assertNull(model.getSibling(a));
        // Removing a node that is no longer in the tree leaves the root unchanged and does not
        // throw.
        model.removeNode(b);
        assertEquals("a", children(root));
    }
}
