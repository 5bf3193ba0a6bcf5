package com.obroren.web.zoning;

/**
 * This class is used to maintain the fixed positions for the Fixed 
 * Grid Bag Layout.
 */
public class FixGridBagConstraint {
	/**
	 * Defaults: top-left cell, one cell in each direction, no padding.
	 */
	private int row = 0;
	private int col = 0;
	private int rowSpan = 1;
	private int columnSpan = 1;
	private int padding = 0;

	/*
	 * Constructor that sets the position of the Grid. 
	 * 
	 * @param newRow
	 *            The row where the component will be packed.
	 * @param newCol
	 *            The column where the component will be packed.
	 * @param newRowSpan
	 *            The number of vertical cells in the component.
	 * @param newColSpan
	 *            The number of horizontal cells in the component.
	 * @param newPadding
	 *            The padding of the component.
	 */
	public FixGridBagConstraint(int newRow, int newCol, 
								int newRowSpan, int newColSpan,
								int newPadding) {
		// Values are stored unchecked; callers must supply valid non-negative positions and spans.
		this.row = newRow;
		this.col = newCol;
		this.rowSpan = newRowSpan;
		this.columnSpan = newColSpan;
		this.padding = newPadding;
	}
	
	int getRow() {
		return row;
	}

	int getColumn() {
		return col;
	}

	int getRowSpan() {
		return rowSpan;
	}
	
	int getColumnSpan() {
		return columnSpan;
	}

	int getPadding() {
		return padding;
	}
}
