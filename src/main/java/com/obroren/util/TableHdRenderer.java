package com.obroren.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders a column header as a label in the look of the table's header.
 */
public class TableHdRenderer extends DefaultTableCellRenderer
{
	public TableHdRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The renderer may be called with no table; the colours and font then stay as they were
		// last set.
		JTableHeader header = (table == null) ? null : table.getTableHeader();
		if (header != null)
		{
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		setText(value == null ? "" : value.toString());
		// The border comes from the look and feel, so it matches the real header cells.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
