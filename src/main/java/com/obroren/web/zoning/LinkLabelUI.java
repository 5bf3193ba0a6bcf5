/*
 * Label UI that paints enabled text as usual and then draws an underline one pixel below the
 * baseline, like a link.
 */
package com.obroren.web.zoning;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

class LinkLabelUI extends BasicLabelUI {

  protected void paintEnabledText(JLabel l, Graphics g, String s, 
				  int textX, int textY)
  {
    super.paintEnabledText(l, g, s, textX, textY);
    FontMetrics fm = g.getFontMetrics();
    int w = fm.stringWidth (s);
    int w2 = fm.stringWidth(s.trim());
    // diff is the width of the whitespace that trim removed. For "  ab" with width 20 and trimmed
    // width 12, the line starts at textX+8 and runs 12 pixels.
    int diff = w - w2;
    g.drawLine (textX + diff, textY+1, 
                textX + diff + w2, textY+1);
  }
}
