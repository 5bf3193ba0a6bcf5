package com.obroren.web.zoning;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Supplies per-cell and per-header appearance to CoolChartTable. Indices are given in the table's
 * own row and column terms, and the table swaps them when the axis is flipped.
 */
public interface CoolChartTableComponentDeterminator {
    /**
     * Checkbox states.
     */
    public final static int CHECKED_ENABLED = 1;
    public final static int CHECKED_DISABLED = 2;
    public final static int UNCHECKED_ENABLED = 3;
    public final static int UNCHECKED_DISABLED = 4;
    public final static int CHECKED_ENABLED_HIGHLIGHTED = 5;
    public final static int CHECKED_DISABLED_HIGHLIGHTED = 6;
    public final static int UNCHECKED_ENABLED_HIGHLIGHTED = 7;
    public final static int UNCHECKED_DISABLED_HIGHLIGHTED = 8;

    /**
     * This method is called in view mode to know what to display for
     * a given cell. Currently only icon is possible.
     *
     * @param row The row containing the cell.
     * @param col The column containing the cell.
     * @return An image icon (or null).
     */
    public ImageIcon getImageIcon(int row, int col);

    /**
     * This method is called in view mode when the mouse pointer hovers a
     * cell on which an image icon is painted. If one wants a tool tip to
     * be painted it must return the tool tip text, otherwise null.
     *
     * @param row The row containing the cell.
     * @param col The column containing the cell.
     * @return The tool tip text (or null).
     */
    public String getImageIconToolTipText(int row, int col);

    /**
     * This method is called in edit mode to know which color and which
     * enabling state a check box must have.
     *
     * @param row The row containing checkbox.
     * @param col The column containing item.
     * @return One of the CoolChartTableComponentDeterminator constants
     *         that establishes the checkbox state and whether the checkbox
     *         is enabled.
     */
    public int getCheckBoxState(int row, int col);

    /**
     * This method is called in edit mode to know if a tool tip for a given
     * check box must be painted.
     *
     * @param row The row containing checkbox.
     * @param col The column containing item.
     * @return The tool tip text, or null if no tool tip has to be displayed.
     */
    public String getCheckBoxToolTipText(int row, int col);

    /**
     * This method is called to know the color. If the color is
     * null it is ignored.
     *
     * @param index Row number.
     * @return The color to be used for this row.
     */
    public Color getRowLabelColor(int index);

    /**
     * This method is called to know if a tool tip for a given
     * row header has to be displayed.
     *
     * @param index Row number.
     * @return The tool tip text, or null if no tool tip has to be displayed.
     */
    public String getRowLabelToolTipText(int index);

    /**
     * This method is called to know the color. If the color is
     * null it is ignored.
     *
     * @param index Column number.
     * @return The color to be used for this column.
     */
    public Color getColLabelColor(int index);

    /**
     * This method is called to know if a tool tip for a given
     * column header has to be displayed.
     *
     * @param index Column number.
     * @return The tool tip text, or null if no tool tip has to be displayed.
     */
    public String getColLabelToolTipText(int index);
}
