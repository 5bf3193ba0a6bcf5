/*
 * Paints two icons side by side as one Swing icon. The second icon sits after the first icon's
 * width plus a fixed gap, and both share the top edge y.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public
class CompositeIcon implements Icon {

    private Icon icon1;
    private Icon icon2;
    private int spacing;

    public
    CompositeIcon(Icon icon1, Icon icon2, int spacing) {
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.spacing = spacing;
    }

    public void
    paintIcon(Component c, Graphics g, int x, int y) {
        icon1.paintIcon(c, g, x, y);
        // For example, a 16-wide first icon with spacing 4, painted at x=10, puts the second icon
        // at x=30.
        icon2.paintIcon(c, g, x + icon1.getIconWidth()
                + spacing, y);

    }

    public int
    getIconWidth() {
        return icon1.getIconWidth() + icon2.getIconWidth()
                + spacing;

    }

    public int
    getIconHeight() {
        // Both icons start at the same y, so the shorter one is aligned to the top, not centred.
        return Math.max(icon1.getIconHeight(),
                icon2.getIconHeight());

    }
}
