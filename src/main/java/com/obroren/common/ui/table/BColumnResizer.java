package com.obroren.common.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sizes table columns to their contents.
 */
public class BColumnResizer {

    /**
     * Sets each column's preferred width to the widest of its header and its cells.
     */
    public static void adjustColumnPreferredWidths(JTable table) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
            // A table without a header is sized by its cells alone.
            if (headerRenderer == null && table.getTableHeader() != null) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            int width = 0;
            if (headerRenderer != null) {
                Component c = headerRenderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(),
                    false, false, -1, column);
                width = c.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                // prepareRenderer sizes each cell with everything the table applies when painting
                // it; column is the view index.
                Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                width = Math.max(width, c.getPreferredSize().width);
            }
            // With widest content of 80 px and an intercell spacing of 1 px, the preferred width
            // is 85. The auto resize mode can still change the actual widths.
            tableColumn.setPreferredWidth(width + table.getIntercellSpacing().width + 4);
        }
    }
}
