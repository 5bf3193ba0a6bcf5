package com.obroren.web.common.gui;

import java.awt.Color;

/**
 * Supplies per-row UI attributes for the value cells of a PropertyTable.
 *
 */
public interface PropertyTableCellUIDeterminator {
	/**
	 * 
	 * @param row  the row number for which the UI attributes are sought
	 * @return null if the user has not customized and else the color
	 */
	Color getValueBackground (int row) ;
}
