package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Icon showing a small triangle pointing up or down.
 *
 * @see javax.swing.Icon
 */
class ArrowIcon implements Icon, SwingConstants {
	
	// direction of the triangle, NORTH or SOUTH
	int direction;
	
	/**
	 * Creates an arrow icon for the specified direction
	 * @param direction the direction for the triangle
	 */
	public ArrowIcon(int direction) {
		this.direction = direction;
	}
	
	/**
	 * Methods to paint the arrow icon
	 * @param c the component to paint the icon
	 * @param g the graphics object to paint with
	 * @param x the x position to paint the icon
	 * @param yc the y position to paint the icon
	 */
	public void paintIcon(Component c, Graphics g, int x, int yc) {
		JComponent component = (JComponent)c;
		
		// Unused; width holds the same value.
		int w = getIconWidth();
		int width = getIconWidth();
		int height = getIconHeight();
		int mid;
		
		g.setColor(c.getBackground());
		g.translate(x, yc);
		
		// The triangle is a third of the smaller side less 4, at least 2: with 16x20 it is min(5,
		// 4) = 4.
		mid = Math.max(Math.min(((height - 4) / 3), ((width - 4) / 3)), 2);
		
		// The triangle is centred in the icon: with size 4 it starts at (6, 8).
		paintTriangle(g, (width - mid) / 2, (height - mid) / 2, mid);
		
		g.translate(-x, -yc);
	}
	
	/**
	 * Paints the triangle for the icon's direction
	 * @param g the graphics object
	 * @param x the x position to paint the triangle
	 * @param y the y position to paint the triangle
	 * @param size the size of the arrow
	 */
	public void paintTriangle(Graphics g, int x, int y, int size) {
		Color oldColor = g.getColor();
		int mid, i, j;
		
		j = 0;
		// Sizes below 2 are raised to 2 so the triangle has at least two rows.
		size = Math.max(size, 2);
		mid = size / 2;
		
		g.translate(x, y);
		g.setColor(UIManager.getColor("controlShadow"));
		
		switch (direction) {
			// triangle pointing up
			case NORTH:
				for (i = 0; i < size; i++)
				{
					// Row i runs from mid - i to mid + i, so each row is two pixels wider than the
					// one above.
					g.drawLine(mid - i, i, mid + i, i);
				}
				
				// highlight below the last line
				g.setColor(UIManager.getColor("controlLtHighlight"));
				// After the loop i equals size, so this line sits just under the last row.
				g.drawLine(mid - i + 2, i, mid + i, i);

				break;

			// triangle pointing down
			case SOUTH:
				// The highlight is drawn one pixel down and right, then the shadow over it at the
				// origin, leaving an embossed edge.
				g.translate(1, 1);
				g.setColor(UIManager.getColor("controlLtHighlight"));

				for (i = size - 1; i >= 0; i--) {
					g.drawLine(mid - i, j, mid + i, j);
					j++;
				}

				// shadow
				g.translate(-1, -1);
				g.setColor(UIManager.getColor("controlShadow"));
				j = 0;

				for (i = size - 1; i >= 0; i--) {
					g.drawLine(mid - i, j, mid + i, j);
					j++;
				}
				break;
			// Any direction other than NORTH or SOUTH paints nothing.
			default:
				break;
		}
		
		// Undoes the translation and restores the colour so the caller's Graphics state is
		// unchanged.
		g.translate(-x, -y);
		g.setColor(oldColor);
	}
	
	/**
	 * Getter for the width of the arrow
	 * @return the width of the arrow icon
	 */
	public int getIconWidth() { return 16; }
	
	/**
	 * Getter method for the height of the arrow
	 * @return the height of the arrow icon
	 */
	public int getIconHeight() { return 20; }
}
