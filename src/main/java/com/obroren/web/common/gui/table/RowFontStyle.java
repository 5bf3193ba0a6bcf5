/*
 * Callback giving an int font style for each table row index.
 */
package com.obroren.web.common.gui.table;

public interface RowFontStyle {

    public int getRowFontStyle(int row);
}
