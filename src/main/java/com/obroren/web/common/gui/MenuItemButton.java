package com.obroren.web.common.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class MenuItemButton extends JMenuItem implements MouseMotionListener {

  /**
   * This is a global switch. Turning it off stops later mnemonic assignments but leaves existing
   * ones alone.
   */
  private static boolean m_mnemonicsEnabled = true;

  public static void enableMnemonics(boolean enable) {
    m_mnemonicsEnabled = enable;
  }

  public static boolean isMnemonicsEnabled() {
    return m_mnemonicsEnabled;
  }

  public MenuItemButton() {
  }

  /**
   * Construct a menu item with a string
   *
   * @param text     a String specifying the text displayed on the item
   * @param toolTip  a String specifying the text displayed as the tool tip
   * @param listener an ActionListener (not registered)
   */

  public MenuItemButton(String text, String toolTip,
                        ActionListener listener) {
    super(text);
    initMe(toolTip);
  }

  /**
   * Construct a menu item with a string
   *
   * @param caption       a String specifying the text displayed on the item
   * @param fullName      a String specifying the text displayed as the tool tip
   * @param mnemonic      a String whose first character is used as mnemonic
   * @param actionCommand a string representing the action command of this item
   * @param enableTips    whether the tool tip and mouse listeners are installed
   */

  public MenuItemButton(String caption, String fullName, String mnemonic,
                        String actionCommand,
                        boolean setDestructive, boolean enableTips,
                        Color buttonColor) {
    super(caption);
    this.setActionCommand(actionCommand);

    if (enableTips) {
      initMe(fullName);

    }
    // This compares references, so only the interned " " literal is skipped. An empty string
    // is skipped as well, and null throws.
    if (mnemonic != " " && !mnemonic.isEmpty() && m_mnemonicsEnabled) {
      char[] mnemonicArr = mnemonic.toCharArray();
      this.setMnemonic(mnemonicArr[0]);
    }

  }

  /**
   * Construct a menu item with a string
   *
   * @param caption         a String specifying the text displayed on the item
   * @param fullName        a String specifying the text displayed as the tool tip
   * @param mnemonic        a String whose first character is used as mnemonic
   * @param actionCommand   a string representing the action command of this item
   * @param setAvailability a boolean which states whether to disable the item or not
   */

  public MenuItemButton(String caption, String fullName, String mnemonic,
                        String actionCommand,
                        boolean setAvailability) {
    super(caption);
    this.setActionCommand(actionCommand);
    // The flag is inverted, so passing true disables the item.
    this.setEnabled(!setAvailability);

    initMe(fullName);
    // if mnemonic not blank then add mnemonic
    if (mnemonic != " " && !mnemonic.isEmpty() && m_mnemonicsEnabled) {
      char[] mnemonicArr = mnemonic.toCharArray();
      this.setMnemonic(mnemonicArr[0]);
    }
  }

  public MenuItemButton(String caption, String fullName, String mnemonic,
                        String actionCommand,
                        boolean setAvailability,
                        Color buttonColor) {
    super(caption);
    this.setActionCommand(actionCommand);
    this.setEnabled(!setAvailability);
    initMe(fullName);
    if (mnemonic != " " && !mnemonic.isEmpty() && m_mnemonicsEnabled) {
      char[] mnemonicArr = mnemonic.toCharArray();
      this.setMnemonic(mnemonicArr[0]);
    }
  }

  /**
   * Construct a menu item with an Icon
   *
   * @param imageIcon an Icon displayed on the item
   * @param toolTip   a String specifying the text displayed as the tool tip
   * @param listener  an ActionListener (not registered)
   */
  public MenuItemButton(Icon imageIcon, String toolTip,
                        ActionListener listener) {
    super(imageIcon);
    initMe(toolTip);

  }

  /**
   * This method initialize the button with Tooltip and Mouse Motion Listener
   *
   * @param toolTip a String specifying the text displayed as the tool tip
   */
  private void initMe(String toolTip) {
    if (toolTip != null) {
      // Plain text is wrapped in HTML so that Swing renders the tooltip as HTML.
      if (!toolTip.startsWith("<html>")) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><body>").append(toolTip).append("</body></html>");
        this.setToolTipText(sb.toString());

      }
      else {
        this.setToolTipText(toolTip);
      }
    }

    // Each call adds listeners again, so calling initMe twice would register duplicates.
    this.addMouseMotionListener(this);
    this.addMouseListener(new MenuItemMouseListener());
  }

  public boolean isDropDownButon() {
    return true;
  }

  /**
   * no implementation
   *
   * @param event MouseEvent
   */

  public void mouseDragged(MouseEvent event) {
  }

  /**
   * This method is used to set the mouse cursor as hand pointer.
   *
   * @param event MouseEvent
   */
  public void mouseMoved(MouseEvent event) {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
    this.setCursor(cursor);

  }

  /**
   * This method force enable/disable the button
   *
   * @param availability boolean
   */

  public void setEnabled(boolean availability) {
    // HTML captions don't take the disabled look automatically, so the foreground colour is
    // switched by hand.
    if (this.getText().startsWith("<html>")) {
      if (availability) {
        this.setForeground(SystemColor.textText);
      }
      else {
        this.setForeground(SystemColor.textInactiveText);

      }
    }
    super.setEnabled(availability);
  }

  public void setMnemonic(char c) {
    // Blank characters are ignored, and nothing is set while mnemonics are disabled globally.
    if (c != ' ' && m_mnemonicsEnabled) {
      super.setMnemonic(c);
    }
  }
}
