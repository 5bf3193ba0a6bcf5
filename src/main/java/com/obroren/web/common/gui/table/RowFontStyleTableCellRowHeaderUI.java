/*
 * Paints a row-header cell background by filling it with the selected or normal header colour
 * chosen at construction, then drawing a one-pixel margin line along the bottom edge to separate
 * stacked header cells.
 */
package com.obroren.web.common.gui.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTextPaneUI;

class RowFontStyleTableCellRowHeaderUI extends BasicTextPaneUI {
	private boolean m_isSelected;
	private Color m_selBgColor = ColorAndFont.TABLE_ROW_HEADER_SEL_BG;
	private Color m_bgColor   = ColorAndFont.TABLE_ROW_HEADER_BG;

	public RowFontStyleTableCellRowHeaderUI(boolean isSelected) {
		super();
		m_isSelected = isSelected;
	}
	
	protected void paintBackground(Graphics g) {
		g.setColor(m_isSelected ? m_selBgColor : m_bgColor );
		Dimension size = getComponent().getSize();
		g.fillRect(0,0,size.width,size.height);
		g.setColor(ColorAndFont.TABLE_ROW_HEADER_MARGIN);
		g.drawLine(0,size.height-1,size.width,size.height-1);
	}
}
