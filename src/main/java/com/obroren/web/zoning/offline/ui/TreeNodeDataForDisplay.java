package com.obroren.web.zoning.offline.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The comparison state of a zone database tree node and how it is drawn: change flag 0 added
 * (green), 1 removed (red), 2 modified (blue), 3 unchanged and 4 in conflict (default look).
 */
public class TreeNodeDataForDisplay {
    /**
     * Darker than Color.green, which is (0, 255, 0).
     */
    public static final Color LABEL_DISPLAY_GREEN = new Color(0, 128, 0);
    public static final Color LABEL_DISPLAY_RED = Color.red;
    public static final Color LABEL_DISPLAY_BLUE = Color.blue;

    /**
     * Icon edge in pixels: the colored square is 8 by 8, inset by 2 on each side, and the border
     * stays transparent.
     */
    private static final int ICON_SIZE = 12;

    private DefaultMutableTreeNode node;
    private int changeFlag;

    public TreeNodeDataForDisplay(DefaultMutableTreeNode node, int changeFlag) {
        this.node = node;
        this.changeFlag = changeFlag;
    }

    public DefaultMutableTreeNode getNode() {
        return node;
    }

    public int getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(int changeFlag) {
        this.changeFlag = changeFlag;
    }

    /**
     * The label color for the change flag, or null for the default look.
     */
    public Color getLabelColor() {
        return getColor(changeFlag);
    }

    public ImageIcon getImageIcon() {
        return getIcon(changeFlag);
    }

    /**
     * A square of the change flag's color, or null for a flag drawn in the default look.
     */
    public static ImageIcon getIcon(int changeFlag) {
        // Flags 3, 4 and any unknown value have no color, so they get no icon.
        Color color = getColor(changeFlag);
        if (color == null) {
            return null;
        }
        // A new image is drawn on each call; nothing is cached.
        BufferedImage image = new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(2, 2, ICON_SIZE - 4, ICON_SIZE - 4);
        // Releases only the drawing context; the image stays usable in the icon.
        g.dispose();
        return new ImageIcon(image);
    }

    private static Color getColor(int changeFlag) {
        switch (changeFlag) {
            case 0:
                return LABEL_DISPLAY_GREEN;
            case 1:
                return LABEL_DISPLAY_RED;
            case 2:
                return LABEL_DISPLAY_BLUE;
            default:
                return null;
        }
    }
}
