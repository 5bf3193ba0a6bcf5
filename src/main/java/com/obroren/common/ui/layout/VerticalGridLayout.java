package com.obroren.common.ui.layout;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A GridLayout that fills its cells column by column, top to bottom, instead of row by row.
 */
public class VerticalGridLayout extends GridLayout {

    public VerticalGridLayout(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            int count = parent.getComponentCount();
            if (count == 0) {
                return;
            }
            // As in GridLayout, a non-zero row count wins and the columns follow from it.
            int rows = getRows();
            int cols = getColumns();
            if (rows > 0) {
                // Rounds up: 7 components in 3 rows take 3 columns.
                cols = (count + rows - 1) / rows;
            } else {
                // GridLayout does not allow both counts to be 0, so with no rows cols is above 0.
                rows = (count + cols - 1) / cols;
            }
            Insets insets = parent.getInsets();
            // Integer division: left over pixels stay empty at the right and bottom edges.
            int width = (parent.getWidth() - insets.left - insets.right - (cols - 1) * getHgap()) / cols;
            int height = (parent.getHeight() - insets.top - insets.bottom - (rows - 1) * getVgap()) / rows;
            for (int i = 0; i < count; i++) {
                // The index runs down a column first: with 3 rows, component 4 goes to column 1,
                // row 1.
                int col = i / rows;
                int row = i % rows;
                parent.getComponent(i).setBounds(insets.left + col * (width + getHgap()),
                        insets.top + row * (height + getVgap()), width, height);
            }
        }
    }
}
