/*
 * Tabbed pane whose findComponentAt searches the tab contents. It translates the point into each
 * child's coordinates and returns the first visible component found there. It returns the pane
 * itself when no child matches, or null when the point is outside the pane.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;

class MyTabbedPane extends JTabbedPane {
  public Component findComponentAt(int x, int y) {
    if (!contains(x, y)) { 
        return null;
    }
    int ncomponents = getComponentCount();
    // Counts children with getComponentCount but fetches each one as a tab component through
    // getComponentAt(i).
    for (int i = 0 ; i < ncomponents ; i++) {
      Component comp = getComponentAt(i);
      if (comp != null) {
        if (comp instanceof Container) {
          if (comp.isVisible()) {
            // Only visible containers are searched deeper. A hidden container stays the candidate
            // and then fails the visibility check below.
            comp = ((Container)comp).findComponentAt(x - comp.getX(), y - comp.getY());
          }
        } else {
          comp = comp.getComponentAt(x - comp.getX(), y - comp.getY());
        }
        if (comp != null && comp.isVisible()) {
          return comp;
        }
      }
    }
    // No child claimed the point, so the pane itself is the hit.
    return this;
  }
}
