/*
 * Builds a tabbed pane with one tab per component, titled by the component's toString and given
 * that title plus " Configuration" as its tip.
 */
package com.obroren.web.common.gui;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class MainTabbedPane
    extends JTabbedPane {

  JTabbedPane mainTabbedPane = null;

  public MainTabbedPane(List<JComponent> panes) {
    mainTabbedPane = this;
    for (int i = 0; i < panes.size(); i++) {
      // The list holds JComponents, so only a null element fails this check and gets a placeholder
      // "Dummy" tab.
      if (panes.get(i) instanceof JComponent) {
        addTab(panes.get(i).toString(), null, panes.get(i),
               panes.get(i).toString() + " Configuration");
      }
      else {
        addTab("Dummy", new JButton(
            " does not have Jcomponent instance in tabbed pane"));
      }

    }

  }

  public JTabbedPane getMainTabbedPane() {
    return mainTabbedPane;
  }

}
