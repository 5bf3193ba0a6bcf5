package com.obroren.pm.ezmgr.zoning;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

/**
 * This class represents the icon for showing a blue dot.
 */
public class DotIcon extends ImageIcon
{
    // Private member data
    private static final Color BLUE_DOT_COLOR = new Color(16, 85, 140);
    /**
     * The icon reports a fixed 22x22 size whether or not it is selected, so selected and
     * unselected rows keep the same layout.
     */
    private static final int ICON_WIDTH=22;
    private static final int ICON_HEIGHT=22;
    private static final int RADIUS=4;

    // Is the icon selected?
    private boolean selected=false;

    /**
     * Constructor
     * @param selected True if the icon is selected
     */
    public DotIcon(boolean selected)
    {
        // Save the state
        this.selected=selected;
    }

    /**
     * @return height of the icon
     */
    @Override
    public int getIconHeight()
    {
        return ICON_HEIGHT;
    }

    /**
     * @return width of the icon
     */
    @Override
    public int getIconWidth()
    {
        return ICON_WIDTH;
    }

    /**
     * paint this icon
     * @param comp Component to use for painting
     * @param g Graphics to use
     * @param x paint x coordinate
     * @param y paint y coordinate
     */
    @Override
    public void paintIcon(Component comp, Graphics g, int x, int y)
    {
        // if the icon is selected
        if(selected)
        {
            // The cast assumes the painter is always handed a Graphics2D, as Swing does; a plain
            // Graphics would throw ClassCastException here.
            Graphics2D g2d=(Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

            // translate the coordinates
            g.translate(x,y);
            // With width 22 and radius 4 this offset is (22 - 8) / 2 = 7, so the dot spans 22 - 14
            // = 8 pixels and sits centred in the 22x22 cell.
            int RAD_XPOS=(ICON_WIDTH-(RADIUS*2))/2;

            // save the current color
            Color savedColor=g2d.getColor();

            // paint a blue round dot
            g2d.setColor(BLUE_DOT_COLOR);
            // The oval is sized from the icon width and height rather than RADIUS, so changing
            // ICON_WIDTH or ICON_HEIGHT resizes the dot unless RAD_XPOS follows.
            g2d.fillOval(RAD_XPOS,RAD_XPOS, getIconWidth()-RAD_XPOS*2,getIconHeight()-RAD_XPOS*2);

            // restore the saved color
            g2d.setColor(savedColor);

            // translate the coordinates back
            g.translate(-x,-y);
        }
    }
}
