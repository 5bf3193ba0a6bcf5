/*
 * Paints a label turned a quarter turn. The preferred size swaps the width and height of the basic
 * label's size. paint lays out the icon and text in a view rectangle whose sides are the
 * component's height and width, rotates the graphics and then draws in that rotated space. The
 * layout rectangles and insets are static, so all instances share them and every paint call
 * overwrites them.
 */
package com.obroren.web.zoning;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * UI delegate that paints a JLabel rotated by 90 degrees,
 * optionally with underlined text.
 */
public class VerticalLabelUI
    extends BasicLabelUI {

  protected boolean clockwise;
  protected boolean underline;

  VerticalLabelUI(boolean clockwise) {
    super();
    this.clockwise = clockwise;
    // Underlining stays off unless the two-argument constructor is used.
    this.underline = false;
  }

  public VerticalLabelUI(boolean clockwise, boolean underline) {
    this(clockwise);
    this.underline = underline;
  }

  @Override
protected void paintEnabledText(JLabel l, Graphics g, String s,
                                  int textX, int textY) {
    super.paintEnabledText(l, g, s, textX, textY);
    if (underline) {
      FontMetrics fontMetrics = g.getFontMetrics();
      int width = fontMetrics.stringWidth(s);
      // The underline sits one pixel below the baseline and spans the drawn string; disabled text
      // gets none, because only paintEnabledText adds it.
      g.drawLine(textX, textY + 1, textX + width, textY + 1);
    }
  }

  @Override
public Dimension getPreferredSize(JComponent c) {
    Dimension dim = super.getPreferredSize(c);
    // E.g. a basic size of 80 by 16 becomes 16 wide and 80 tall.
    return new Dimension(dim.height, dim.width);
  }

  private static Rectangle paintIconR = new Rectangle();
  private static Rectangle paintTextR = new Rectangle();
  private static Rectangle paintViewR = new Rectangle();
  private static Insets paintViewInsets = new Insets(0, 0, 0, 0);

  @Override
public void paint(Graphics g, JComponent c) {

    JLabel label = (JLabel) c;
    String text = label.getText();
    Icon icon = (label.isEnabled()) ? label.getIcon() : label.
        getDisabledIcon();

    if ( (icon == null) && (text == null)) {
      return;
    }

    FontMetrics fm = g.getFontMetrics();
    // getInsets fills and returns the reused Insets object.
    paintViewInsets = c.getInsets(paintViewInsets);

    paintViewR.x = paintViewInsets.left;
    paintViewR.y = paintViewInsets.top;

    // Use inverted height & width
    paintViewR.height = c.getWidth() -
        (paintViewInsets.left + paintViewInsets.right);
    paintViewR.width = c.getHeight() -
        (paintViewInsets.top + paintViewInsets.bottom);

    // The icon and text rectangles are zeroed before layoutCL writes positions into them.
    paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
    paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

    // layoutCL places the icon and text inside the swapped view and may shorten the text to fit
    // its width, which is the component's height.
    String clippedText = layoutCL(label, fm, text, icon, paintViewR,
                                  paintIconR, paintTextR);

    Graphics2D g2 = (Graphics2D) g;
    AffineTransform tr = g2.getTransform();
    // Clockwise turns +90 degrees and shifts by the component width so the drawing lands inside
    // the bounds; counter-clockwise turns -90 degrees and shifts by the height.
    if (clockwise) {
      g2.rotate(Math.PI / 2);
      g2.translate(0, -c.getWidth());
    }
    else {
      g2.rotate( -Math.PI / 2);
      g2.translate( -c.getHeight(), 0);
    }

    if (icon != null) {
      icon.paintIcon(c, g, paintIconR.x, paintIconR.y);
    }

    if (text != null) {
      int textX = paintTextR.x;
      // textY is a baseline, so the ascent is added to the top of the text rectangle.
      int textY = paintTextR.y + fm.getAscent();

      if (label.isEnabled()) {
        paintEnabledText(label, g, clippedText, textX, textY);
      }
      else {
        paintDisabledText(label, g, clippedText, textX, textY);
      }
    }
    // Restores the saved transform so later painting on this graphics is not rotated.
    g2.setTransform(tr);
  }
}
