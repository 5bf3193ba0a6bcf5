package com.obroren.web.common.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Small bevelled triangle shown in a sorted column header, pointing up (0) or down (1); a raised
 * or pressed view swaps the light and dark edges.
 */
public class BevelArrowIcon implements Icon {

	/**
	 * Any direction other than 1 draws the arrow pointing up.
	 */
	private static final int DOWN = 1;

	private static final int SIZE = 11;

	private Color edge1;

	private Color edge2;

	private Color fill;

	private int direction;

	public BevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView) {
		Color highlight = UIManager.getColor("controlLtHighlight");
		Color shadow = UIManager.getColor("controlShadow");
		// Exactly one of raised and pressed puts the highlight on the left edge; both or neither
		// put the shadow there.
		if (isRaisedView != isPressedView) {
			edge1 = highlight;
			edge2 = shadow;
		} else {
			edge1 = shadow;
			edge2 = highlight;
		}
		fill = UIManager.getColor("controlDkShadow");
		this.direction = direction;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color old = g.getColor();
		// With SIZE 11, mid is 5: rows 0 to 5, the widest 11 pixels, drawn from y + 2.
		int mid = SIZE / 2;
		// the triangle is mid + 1 rows high, centred vertically
		int top = y + (SIZE - mid - 1) / 2;
		g.translate(x, top);
		for (int i = 0; i <= mid; i++) {
			// row i of the triangle, counted from its point
			int row = (direction == DOWN) ? mid - i : i;
			g.setColor(fill);
			// The fill is drawn first so the two edge pixels overwrite its ends; on the
			// single-pixel point, edge2 wins.
			g.drawLine(mid - i, row, mid + i, row);
			g.setColor(edge1);
			g.drawLine(mid - i, row, mid - i, row);
			g.setColor(edge2);
			g.drawLine(mid + i, row, mid + i, row);
		}
		// Undoes the translation so the caller's Graphics is left as it was given.
		g.translate(-x, -top);
		g.setColor(old);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
