package com.obroren.common.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class SearchActionTest {

    @Test
    public void treeMatchesRowTextAndChildrenOfCollapsedRows() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Fabric");
        DefaultMutableTreeNode devices = new DefaultMutableTreeNode("Devices (3 Members)");
        DefaultMutableTreeNode ports = new DefaultMutableTreeNode("Ports");
        DefaultMutableTreeNode port = new DefaultMutableTreeNode("Port 1,4");
        root.add(devices);
        root.add(ports);
        ports.add(port);
        JTree tree = new JTree(root);
        TreeSearchAction action = new TreeSearchAction(tree);

        // getNextMatch takes a regular expression: callers escape parentheses themselves
        assertEquals(new TreePath(devices.getPath()), action.getNextMatch(
                tree, "devices \\(3", 0, Position.Bias.Forward));
        // "Port 1,4" is under the collapsed "Ports" row
        assertEquals(new TreePath(port.getPath()),
                action.getNextMatch(tree, "1,4", 0, Position.Bias.Forward));
        assertNull(action.getNextMatch(tree, "switch", 0, Position.Bias.Forward));

        // the search selects the next match after the selection, wrapping round
        tree.setSelectionRow(2);
        // With the root at row 0 and Ports collapsed at row 2, the only match, Devices at row 1,
        // is reached by wrapping.
        assertTrue(action.search(tree, Pattern.quote("(3")));
        assertEquals(new TreePath(devices.getPath()), tree.getSelectionPath());
        assertFalse(action.search(tree, Pattern.quote("switch")));
    }

    @Test
    public void listComboAndTextSelectTheNextMatchIgnoringCase() {
        JList list = new JList(new String[] { "alias1", "zone1", "ALIAS2" });
        ListSearchAction listSearch = new ListSearchAction();
        // With nothing selected the first match is index 0. Then "ALIAS2" matches ignoring case,
        // and the third search wraps back to 0.
        assertTrue(listSearch.search(list, Pattern.quote("alias")));
        assertEquals(0, list.getSelectedIndex());
        assertTrue(listSearch.search(list, Pattern.quote("alias")));
        assertEquals(2, list.getSelectedIndex());
        assertTrue(listSearch.search(list, Pattern.quote("alias")));
        assertEquals(0, list.getSelectedIndex());
        assertFalse(listSearch.search(list, Pattern.quote("cfg")));

        JComboBox combo = new JComboBox(new String[] { "(1,2)10:00", "(1,3)20:00" });
        // Without quoting, "(1,3)" would be a regex group and would not match the literal
        // parentheses.
        assertTrue(new ComboSearchAction().search(combo, Pattern.quote("(1,3)")));
        assertEquals(1, combo.getSelectedIndex());

        JTextArea text = new JTextArea("Tunnel up\ntunnel down");
        TextComponentSearchAction textSearch = new TextComponentSearchAction();
        assertTrue(textSearch.search(text, Pattern.quote("TUNNEL")));
        assertEquals("Tunnel", text.getSelectedText());
        assertTrue(textSearch.search(text, Pattern.quote("TUNNEL")));
        // "Tunnel up\n" is 6 + 1 + 2 + 1 = 10 characters, so the second match starts at 10.
        assertEquals(10, text.getSelectionStart());
        assertTrue(textSearch.search(text, Pattern.quote("TUNNEL")));
        // No match follows offset 10, so the search wraps to the first one.
        assertEquals(0, text.getSelectionStart());
        assertFalse(textSearch.search(text, Pattern.quote("gateway")));
    }

    @Test
    public void aTypedPathWithABackslashIsFoundIgnoringCase() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Logs");
        DefaultMutableTreeNode file = new DefaultMutableTreeNode("C:\\Equip\\port.log");
        root.add(file);
        JTree tree = new JTree(root);
        // The quoted pattern must match the backslash literally while still ignoring case.
        assertTrue(new TreeSearchAction(tree).search(tree, Pattern.quote("c:\\equip")));
        assertEquals(new TreePath(file.getPath()), tree.getSelectionPath());

        JList list = new JList(new String[] { "zone1", "C:\\Equip\\port.log" });
        assertTrue(new ListSearchAction().search(list, Pattern.quote("c:\\equip")));
        assertEquals(1, list.getSelectedIndex());
    }
}
