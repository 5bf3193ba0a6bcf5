package com.obroren.common.ui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Shows a context menu on a BTree when the popup trigger is pressed over it; install it with
 * BTree.installTreeContextMenuListener. Subclasses build their own menu in buildPopupMenu and may
 * add the default menu from getDefaultMenu.
 */
public class BTreeListener extends MouseAdapter {

    private BTree tree;

    public BTreeListener(BTree tree) {
        this.tree = tree;
    }

    /**
     * The popup trigger comes on press on some platforms and on release on others, so both are
     * checked.
     */
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu popup = buildPopupMenu(e);
        // A null or empty menu shows nothing, so a subclass can return null to skip the menu.
        if (popup != null && popup.getComponentCount() > 0) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    protected JPopupMenu buildPopupMenu(MouseEvent e) {
        // The items appear directly in the popup, not under a "Tree" submenu.
        return getDefaultMenu(e).getPopupMenu();
    }

    /**
     * Expanding and collapsing every row of the tree.
     */
    protected JMenu getDefaultMenu(MouseEvent e) {
        JMenu menu = new JMenu("Tree");
        JMenuItem expand = new JMenuItem("Expand All");
        expand.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Rows grow while expanding, so the count is read on every pass.
                for (int row = 0; row < tree.getRowCount(); row++) {
                    tree.expandRow(row);
                }
            }
        });
        menu.add(expand);
        JMenuItem collapse = new JMenuItem("Collapse All");
        collapse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Collapsing from the last row up keeps the indexes of rows not yet visited valid.
                for (int row = tree.getRowCount() - 1; row >= 0; row--) {
                    tree.collapseRow(row);
                }
            }
        });
        menu.add(collapse);
        return menu;
    }
}
