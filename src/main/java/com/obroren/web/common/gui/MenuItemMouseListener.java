package com.obroren.web.common.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Casts the event source to JButton, so attaching it to a non-JButton source throws a
 * ClassCastException when the method runs.
 */
class MenuItemMouseListener
    extends MouseAdapter {

  /**
   * This mouseOver method is used to set the mouse cursor as hand
   * pointer when the button is enabled.
   *
   * @param event MouseEvent
   */
  public void mouseOver(MouseEvent event) {
    JButton button = (JButton) event.getSource();
    if (button.isEnabled()) {
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

  }

}
