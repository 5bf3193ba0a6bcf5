/*
 * Static factories that wrap a tree, a table or a list in a TitledPanel. Each one builds a header
 * strip with a one-pixel light-gray bottom border and places it above a scroll pane holding the
 * component, using a BorderLayout with no gaps. The three methods share this structure and differ
 * in how the scroll pane is created and sized, and only the list version adds a search button to
 * the header.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.tree.BTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BPanelCreator {
  /**
   * The tree supplies its own scroll pane through createScrollPane, which is then sized like the
   * table panel's.
   */
  public static JPanel createTreePanel(String title, BTree tree)
  {
    BPanel headerPanel = new BPanel();
    // Matte insets (top, left, bottom, right) of (0, 0, 1, 0) draw a single line under the header.
    headerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.weightx = 0.0D;
    constraints.weighty = 1.0D;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(0, 4, 0, 4);
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // The glue is added with weightx 1.0, horizontal fill and 4-pixel left and right insets.
    headerPanel.add(Box.createHorizontalGlue(), constraints);
    constraints.weightx = 0.0D;
    constraints.weighty = 1.0D;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;

    JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
    contentPanel.add("North", headerPanel);
    JScrollPane scrollPane = tree.createScrollPane();
    // 187 pixels wide, preferring 350 pixels of height and able to shrink to 50.
    scrollPane.setMinimumSize(new Dimension(187,50));
    scrollPane.setPreferredSize(new Dimension(187,350));
    contentPanel.add("Center", scrollPane);
    return new TitledPanel(contentPanel, title);
  }

  public static JPanel createTablePanel(String title, BSortedTable table)
  {
    BPanel headerPanel = new BPanel();
    headerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.weightx = 0.0D;
    constraints.weighty = 1.0D;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(0, 4, 0, 4);
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    headerPanel.add(Box.createHorizontalGlue(), constraints);
    constraints.weightx = 0.0D;
    constraints.weighty = 1.0D;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;

    JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
    contentPanel.add("North", headerPanel);
    // The table gets a plain scroll pane with itself as the viewport view, sized the same as in
    // the tree panel.
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setMinimumSize(new Dimension(187,50));
    scrollPane.setPreferredSize(new Dimension(187,350));
    scrollPane.setViewportView(table);
    contentPanel.add("Center", scrollPane);
    return new TitledPanel(contentPanel, title);
  }

  /**
   * Unlike the other two factories, this one sets no size hints, so the scroll pane follows the
   * list's own size.
   */
  public static JPanel createListPanel(String title, JList list)
  {
    BPanel headerPanel = new BPanel();
    headerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.weightx = 0.0D;
    constraints.weighty = 1.0D;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(0, 4, 0, 4);
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    headerPanel.add(Box.createHorizontalGlue(), constraints);
    constraints.weightx = 0.0D;
    constraints.weighty = 1.0D;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;

    // The search action is installed on the list before the button is built from it, so pressing
    // the button searches this list.
    SearchAction searchAction = new ListSearchAction();
    searchAction.install(list);
    BButton searchButton = new BButton(searchAction);
    searchButton.setText("Search");
    searchButton.makeLinkable();
    // Stores the list on the button under the key "COMPONENT".
    searchButton.putClientProperty("COMPONENT", list);
    headerPanel.add(searchButton);

    JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
    contentPanel.add("North", headerPanel);
    // The header, now holding the glue and the search button, sits above the list's scroll pane.
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(list);
    contentPanel.add("Center", scrollPane);
    return new TitledPanel(contentPanel, title);
  }
}
