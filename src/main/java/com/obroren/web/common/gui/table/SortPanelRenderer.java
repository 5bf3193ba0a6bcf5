/*
 * Renders each table column header as a raised bevel panel with the header text on the left and a
 * sort arrow label on the east side; in multi-line mode the text is split across stacked labels.
 * Sort direction lives in the state table, keyed by column index. setSelectedColumn writes it and
 * keeps at most one column; getState and the renderer read it back. When the table is a
 * SortFilterTable, each header takes that column's alignment, except a row-header column 0, which
 * is left-aligned.
 */
package com.obroren.web.common.gui.table;

import com.obroren.gui.common.BrcdJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class SortPanelRenderer implements TableCellRenderer {

	public static final int NONE = 0;

	public static final int DOWN = 1;

	public static final int UP = 2;

	/**
	 * Column index recorded by setPressedColumn; it is -1 until that method is called.
	 */
	int pushedColumn;

	/**
	 * Maps an Integer column index to UP or DOWN and holds at most one entry, because
	 * setSelectedColumn clears it before each put.
	 */
	Hashtable state;

	private BevelArrowIcon normalDownIcon = null;

	private BevelArrowIcon pressedDownIcon = null;

	private BevelArrowIcon normalUpIcon = null;

	private BevelArrowIcon pressedUpIcon = null;

	private boolean isMultiLine = false;

	private Color fgColor = ColorAndFont.TABLE_NO_HYPERLINK_FG;

	private Color bgColor = ColorAndFont.TABLE_COL_HEADER_BG;

	public SortPanelRenderer(boolean multiline) {
		this.isMultiLine = multiline;
		pushedColumn = -1;
		state = new Hashtable();
		// arrow direction: 1 = down, 0 = up
		normalDownIcon = new BevelArrowIcon(1, false, false);
		pressedDownIcon = new BevelArrowIcon(1, false, true);
		normalUpIcon = new BevelArrowIcon(0, false, false);
		pressedUpIcon = new BevelArrowIcon(0, false, true);

	}

	/**
	 * Stacks one label per text line in a single-column grid sized by the line count, so a
	 * three-line header gives a three-row grid.
	 */
	private void setTitleLayout(BrcdJPanel p, Vector contents, int size,
			int align) {
		p.setLayout(new GridLayout(size, 1));
		for (int i = 0; i < contents.size(); i++) {
			p.add(makeHeaderLabel((String) contents.get(i), align, fgColor,
					bgColor));
		}
		p.setBackground(bgColor);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		int align = JLabel.CENTER;
		boolean isPressed;
		// check the multiple line.
		Vector contents = getMultipleLineOfHeader(value.toString(), table
				.getCellRect(row, column, true));
		// The grid row count follows the number of lines the header text was split into.
		int size = 1;
		if (contents != null) {
			size = contents.size();
		}
		BrcdJPanel panel = new BrcdJPanel();
		if (table instanceof SortFilterTable) {
			SortFilterTable SFTable = (SortFilterTable) table;
			SortFilterTableModel tModel = SFTable.getSortFilterTableModel();
			tModel.getEncapsulatedModel();
			// A row-header column 0 is left-aligned; other view columns are mapped through the
			// table's column order to the encapsulated model's column, which decides the
			// alignment.
			if (tModel.hasRowHeader() && column == 0) {
				align = JLabel.LEFT;
			} else {
				align = SFTable.getColumnAlignment(tModel.getActualModelColNum(
						SFTable.getActualSftmColumnNum(column)));
			}
		}
		setTitleLayout(panel, contents, size, align);
		BrcdJPanel ip = new BrcdJPanel(new GridLayout(1, 1));
		JLabel icon = new JLabel("");
		icon.setBorder(new EmptyBorder(1, 1, 1, 1));
		icon.setBackground(bgColor);
		icon.setForeground(fgColor);
		// Only the column stored in state gets an arrow. Any stored value other than DOWN shows
		// the up arrow, and a column with no entry leaves the label empty.
		Object o = state.get(new Integer(column));
		if (o != null) {
			if (((Integer) o).intValue() == DOWN) {
				icon.setIcon(this.normalDownIcon);
			} else {
				icon.setIcon(this.normalUpIcon);
			}
		}
		ip.add(icon);
		ip.setBackground(bgColor);
		BrcdJPanel c = new BrcdJPanel(new BorderLayout());
		c.add(panel, BorderLayout.CENTER);
		c.add(ip, BorderLayout.EAST);
		Dimension d = panel.getMinimumSize();
		String tip = value == null ? "" : value.toString();

		// The full header text becomes a tooltip only when the cell is narrower than the text
		// panel's minimum width, for example a 60-pixel cell whose text needs 80 pixels.
		if ((int) table.getCellRect(row, column, true).getWidth() < (int) d
				.getWidth()) {
			c.setToolTipText(tip);
		} else {
			c.setToolTipText(null);
		}

		c.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		isPressed = (column == pushedColumn);
		return c;
	}

	public void setPressedColumn(int col) {
		pushedColumn = col;
	}

	/**
	 * Toggles the direction for col and forgets every other column. The first call for a column
	 * sets UP, and each repeat flips between DOWN and UP. A negative index is ignored and leaves
	 * state unchanged.
	 */
	public void setSelectedColumn(int col) {
		if (col < 0)
			return;
		Integer value = null;
		Object o = state.get(new Integer(col));
		if (o == null) {
			value = new Integer(UP);
		} else {
			if (((Integer) o).intValue() == DOWN) {
				value = new Integer(UP);
			} else {
				value = new Integer(DOWN);
			}
		}
		state.clear();
		state.put(new Integer(col), value);
	}

	/**
	 * Reports NONE for a column with no entry; otherwise it returns the stored direction.
	 */
	public int getState(int col) {
		int retValue;
		Object o = state.get(new Integer(col));
		if (o == null) {
			retValue = NONE;
		} else {
			if (((Integer) o).intValue() == DOWN) {
				retValue = DOWN;
			} else {
				retValue = UP;
			}
		}
		return retValue;
	}

	/**
	 * Greedy word wrap. A word joins the current line while a trial JLabel of the line plus that
	 * word, padded by 11 pixels, fits the cell width; otherwise the current line is emitted and
	 * the word starts the next one. With a 100-pixel cell, if "Port Name" fits but "Port Name
	 * Status" does not, the result is ["Port Name", "Status"]. A word too wide on its own, with no
	 * pending line, goes out as a line by itself. Without multi-line mode the whole text is one
	 * line.
	 */
	private Vector getMultipleLineOfHeader(String value, Rectangle rect) {
		Vector contents = new Vector();
		if (!this.isMultiLine) {
			contents.add(value);
			return contents;
		}
		StringTokenizer st = new StringTokenizer(value, " ");
		StringBuffer tmp = null;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			JLabel l = null;
			if (tmp == null) {
				l = new JLabel(token);
			} else {
				l = new JLabel(tmp.toString() + " " + token);
			}
			Dimension d = l.getMinimumSize();
			// start a new line when the text plus padding no longer fits
			if (rect.getWidth() < d.getWidth() + 11) {
				if (tmp == null) {
					contents.add(token);
				} else {
					contents.add(tmp.toString());
					tmp = new StringBuffer(token);
				}
			} else {
				if (tmp == null) {
					tmp = new StringBuffer(token);
				} else {
					tmp.append(" ").append(token);
				}
			}
		}
		if (tmp != null)
			contents.add(tmp.toString());
		return contents;
	}

	/**
	 * Left-aligned labels get a 2-pixel left inset; all other sides use insets of -1.
	 */
	private JLabel makeHeaderLabel(String value, int alignment, Color fg,
			Color bg) {
		JLabel l = new JLabel(value, alignment);
		if (alignment == JLabel.LEFT) {
			l.setBorder(new EmptyBorder(-1, 2, -1, -1));
		} else {
			l.setBorder(new EmptyBorder(-1, -1, -1, -1));
		}
		l.setForeground(fg);
		l.setBackground(bg);
		return l;
	}

}
