package com.obroren.web.common.gui.table;

import java.awt.Color;

/**
 * Lets the owning control choose a cell's background colour per value and row.
 */
public interface TableCellUIDeterminator {
	/**
	 * getBackground() - to set the background of a cell to a user defined color
	 * defined by the Calling Control.
	 */
	public Color getBackground(int value, int row, boolean isSelected,
			boolean hasFocus);
}
