package com.obroren.common.ui.resource;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Paints an overlay icon, such as a status badge, over the bottom right corner of a base icon,
 * set in from the right and bottom edges by the given gaps. The size is that of the base icon.
 */
public class CornerOverlayIcon implements Icon {
    private Icon icon;
    private Icon overlay;
    private int rightGap;
    private int bottomGap;

    public CornerOverlayIcon(Icon icon, Icon overlay, int rightGap, int bottomGap) {
        this.icon = icon;
        this.overlay = overlay;
        this.rightGap = rightGap;
        this.bottomGap = bottomGap;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        icon.paintIcon(c, g, x, y);
        // The overlay is painted after the base so it lies on top. With a 16 by 16 base, an 8 by 8
        // overlay and gaps of 1, the overlay starts at x + 7, y + 7. An overlay larger than the
        // base starts above and to the left of it.
        overlay.paintIcon(c, g,
                x + icon.getIconWidth() - overlay.getIconWidth() - rightGap,
                y + icon.getIconHeight() - overlay.getIconHeight() - bottomGap);
    }

    public int getIconWidth() {
        return icon.getIconWidth();
    }

    public int getIconHeight() {
        return icon.getIconHeight();
    }
}
