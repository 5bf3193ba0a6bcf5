/*
 * Paints a separator as one horizontal line across the component's full width, using a fixed
 * colour and a stroke of the width given at construction.
 */
package com.obroren.wtcommon.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.SeparatorUI;

class PropertyTableSeparatorUI extends SeparatorUI
{
	private BasicStroke m_stroke;
	private int         m_lineWidth;

	PropertyTableSeparatorUI(int lineWidth)
	{
		m_lineWidth = lineWidth;
		m_stroke = new BasicStroke(lineWidth);
	}

	public void paint(Graphics g, JComponent c)
	{
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(12503519));	// RGB color (BE C9 DF)
		g2d.setStroke(m_stroke);

		Dimension dim = c.getSize();

		// For widths above one, the component's height is set to the line width, and the line is
		// centred at half that width. For example, width 4 draws at y = 2, so the stroke spans y =
		// 0 to 4.
		if (m_lineWidth > 1)
		{
			dim.height = m_lineWidth;
			c.setSize(dim);
		}

		int yOffset = m_lineWidth/2;
		g2d.drawLine(0, yOffset, dim.width, yOffset);
	}
}
