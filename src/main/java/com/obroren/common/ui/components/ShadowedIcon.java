package com.obroren.common.ui.components;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * An icon drawn over its own shadow, a grey copy two pixels down and to the right; used as the
 * rollover icon of a button.
 */
public class ShadowedIcon implements Icon {

    private static final int OFFSET = 2;

    private Icon icon;

    public ShadowedIcon(Icon icon) {
        this.icon = icon;
    }

    public int getIconWidth() {
        // Two pixels more each way make room for the shadow, which sticks out to the right and
        // below.
        return icon.getIconWidth() + OFFSET;
    }

    public int getIconHeight() {
        return icon.getIconHeight() + OFFSET;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        // BufferedImage refuses a zero or negative size, so an icon with no area is painted
        // without a shadow.
        if (w > 0 && h > 0) {
            BufferedImage shadow = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D sg = shadow.createGraphics();
            icon.paintIcon(c, sg, 0, 0);
            // Keeps the icon's shape and replaces its colors with a translucent grey.
            sg.setComposite(AlphaComposite.SrcIn);
            // Alpha 96 of 255 is about 38 percent opaque.
            sg.setColor(new Color(0, 0, 0, 96));
            sg.fillRect(0, 0, w, h);
            sg.dispose();
            // The shadow is drawn first, so the icon below covers it.
            g.drawImage(shadow, x + OFFSET, y + OFFSET, null);
        }
        icon.paintIcon(c, g, x, y);
    }
}
