/*
 * Label UI for the selected nav bar row; it draws a Tree.selectionBackground block behind the text
 * and leaves the leading indent uncovered.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicLabelUI;

/* 
   Override this method to add a selection rectangle behind the text
*/

class NavBarCellSelectedUI extends BasicLabelUI {
   Color m_bgColor = ColorAndFont.NAV_BAR_SEL_BG;

   public NavBarCellSelectedUI() {
      super();
   }

   public void paint(Graphics g, JComponent c) {
      super.paint(g, c);
      return;
   }

   protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {
      // The text is drawn, then covered by the rectangle, then drawn again on top, so the
      // rectangle acts as a background. The rectangle starts at the width of the whitespace
      // removed by trim, measured from the label's left edge rather than from textX, and is four
      // pixels wider than the trimmed text.
      super.paintEnabledText(l,g,s,textX,textY);

      FontMetrics fm  = g.getFontMetrics();
      int fieldWidth  = fm.stringWidth(s);
      int lineOffset  = 0;
      int lineLength  = fieldWidth;
      lineLength = fm.stringWidth(s.trim());
      lineOffset = fieldWidth - lineLength;
      Color oldColor = g.getColor();
      g.setColor( UIManager.getColor("Tree.selectionBackground"));
      g.fillRect(lineOffset, 0, lineLength + 4, textY + 4);
      g.setColor(oldColor);

      super.paintEnabledText(l, g, s, textX, textY);
   }
}
