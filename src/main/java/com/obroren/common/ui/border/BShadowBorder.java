package com.obroren.common.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Line border with a drop shadow on the right and bottom, for popups.
 */
public class BShadowBorder extends AbstractBorder {

    private static final int SHADOW = 3;

    private static final Color SHADOW_COLOR = new Color(0, 0, 0, 64);

    /**
     * The line takes 1 pixel on each side; right and bottom also keep SHADOW pixels for the
     * shadow, so 4 each with SHADOW at 3.
     */
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1 + SHADOW, 1 + SHADOW);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 1, 1 + SHADOW, 1 + SHADOW);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(UIManager.getColor("controlDkShadow"));
        // The frame stops SHADOW pixels short of the right and bottom edges, so the shadow falls
        // outside it; drawRect covers one pixel more than its size, hence the extra 1.
        g.drawRect(x, y, width - SHADOW - 1, height - SHADOW - 1);
        g.setColor(SHADOW_COLOR);
        // The right strip runs down to the bottom edge and covers the corner. The bottom strip
        // stops where the right strip starts, so the half-clear color is never painted twice
        // there.
        g.fillRect(x + width - SHADOW, y + SHADOW, SHADOW, height - SHADOW);
        g.fillRect(x + SHADOW, y + height - SHADOW, width - 2 * SHADOW, SHADOW);
    }
}
