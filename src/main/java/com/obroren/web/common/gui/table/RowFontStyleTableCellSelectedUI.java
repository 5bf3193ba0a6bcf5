/*
 * Paints a selected data cell by filling it with the row-selection colour and drawing top and
 * bottom border lines. It adds a vertical line at x=1 for a left-end cell and at width-1 for a
 * right-end cell, closing the row's selection outline at both ends.
 */
package com.obroren.web.common.gui.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTextPaneUI;

class RowFontStyleTableCellSelectedUI extends BasicTextPaneUI {
	boolean m_leftEnd;
	boolean m_rightEnd;
	Color m_bgColor = ColorAndFont.TABLE_CELL_SEL_BG;
	
	public RowFontStyleTableCellSelectedUI(boolean leftEnd, boolean rightEnd) {
		m_leftEnd = leftEnd;
		m_rightEnd = rightEnd;
	}
	
	protected void paintBackground(Graphics g) {
		g.setColor(ColorAndFont.TABLE_ROW_SELECTED_COLOR);
		Dimension size = getComponent().getSize();
		g.fillRect(0,0,size.width,size.height);
		g.setColor(ColorAndFont.TABLE_CELL_SEL_BORDER);
		g.drawLine(0,0,size.width,0);
		g.drawLine(0,size.height-1,size.width,size.height-1);
		if(m_leftEnd)
			g.drawLine(1,0,1,size.height);
		if(m_rightEnd)
			g.drawLine(size.width-1,0,size.width-1,size.height);
	}
}
