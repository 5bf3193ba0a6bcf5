package com.obroren.common.ui.tree;

import com.obroren.common.ui.actions.TreeSearchAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Tree with a search action and a header bar holding its search button; a BTreeListener can be
 * installed to show a context menu.
 */
public class BTree extends JTree {

    private Action findAction;
    private BTreeListener contextMenuListener;

    /**
     * An empty tree, until setModel.
     */
    public BTree() {
        // A model with a null root shows no rows.
        this(new DefaultTreeModel(null));
    }

    public BTree(TreeModel model) {
        super(model);
    }

    /**
     * JTree makes each element a child of a root that is not shown.
     */
    public BTree(Vector value) {
        super(value);
    }

    public JScrollPane createScrollPane() {
        return new JScrollPane(this);
    }

    /**
     * The search action of this tree, a TreeSearchAction.
     */
    public Action getFindAction() {
        // Created once, so every header panel shares the same action.
        if (findAction == null) {
            findAction = new TreeSearchAction(this);
        }
        return findAction;
    }

    /**
     * The tree in a scroll pane under a header bar with the search button.
     */
    public JPanel getTreeWithCustomHeader() {
        JPanel headerPanel = new JPanel(new GridBagLayout());
        headerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(0, 4, 0, 4);
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The glue takes all spare width, which keeps the button at the right end.
        headerPanel.add(Box.createHorizontalGlue(), gc);
        // Weight 0 and no fill keep the button at its preferred size.
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        JButton searchButton = new JButton(getFindAction());
        // JButton(Action) takes its text from the action; this replaces it.
        searchButton.setText("Search");
        searchButton.setBorderPainted(false);
        searchButton.setContentAreaFilled(false);
        // The search action finds the tree it searches through this property.
        searchButton.putClientProperty("COMPONENT", this);
        headerPanel.add(searchButton, gc);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(headerPanel, BorderLayout.NORTH);
        // A new scroll pane each call; a component has one parent, so calling this again moves the
        // tree into the new panel.
        panel.add(createScrollPane(), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Replaces the tree's context menu listener.
     */
    public void installTreeContextMenuListener(BTreeListener listener) {
        // Removing the old listener keeps one menu per click after a replacement.
        if (contextMenuListener != null) {
            removeMouseListener(contextMenuListener);
        }
        contextMenuListener = listener;
        addMouseListener(listener);
    }
}
