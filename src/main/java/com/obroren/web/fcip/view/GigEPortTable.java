package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public class GigEPortTable extends BSortedTable {
    /**
     * Starting width of 35 matches HEADER_COLUMN_WIDTH; the constructor adds the column widths,
     * giving 35 + 500 = 535.
     */
    private int m_tableWidth = 35;
    protected static final int HEADER_COLUMN_WIDTH = 35;

    // 0-column number, 1-column width, 2-alignment.
    private static int m_colsWidths[][] = {
            {0, 60, SwingConstants.RIGHT},
            {1, 60, SwingConstants.RIGHT},
            {2, 120, SwingConstants.LEFT},
            {3, 70, SwingConstants.LEFT},
            {4, 70, SwingConstants.LEFT},
            {5, 60, SwingConstants.LEFT},
            {6, 60, SwingConstants.RIGHT},
    };

    /**
     * Constructor.
     *
     * @param tableModel Reference to table model with data
     */
    public GigEPortTable(TableModel tableModel) {
        super(tableModel);

        // Being an instance field, the width is summed again for every new table.
        for (int i = 0; i < m_colsWidths.length; i++) {
            m_tableWidth += m_colsWidths[i][1];
        }
    }

    /**
     * Update table for basic menu.
     *
     * @param basic <code>true</code> = menu with basic commands only.
     */
    public void setBasicMode(boolean basic) {
        GigEPortTableModel p = (GigEPortTableModel) getOriginalModel();
        p.setBasicMode(basic);
        p.fireTableStructureChanged();
        // After a structure change, sorting is reset to column 0 with status 1.
        getTableSorter().setSortingStatus(0, 1);
    }

    /**
     * Get preferred viewport size
     */
    public Dimension getPreferredScrollableViewportSize() {
        int rc = getModel().getRowCount();
        // Height grows with row count, e.g. 5 rows of 16 pixels give 5 * 16 + 10 = 90; an empty
        // table still asks for 10.
        return new Dimension(m_tableWidth, rc * getRowHeight() + 10);
    }


}
