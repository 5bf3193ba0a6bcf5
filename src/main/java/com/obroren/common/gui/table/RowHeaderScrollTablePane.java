package com.obroren.common.gui.table;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Scroll pane for a table that can show the row numbers, 1 to n, in a row header that scrolls
 * with the table.
 */
public class RowHeaderScrollTablePane extends JScrollPane {

    public RowHeaderScrollTablePane() {
    }

    /**
     * @param table the table to show
     * @param hasRowHeader show the row numbers
     * @param selectFromRowHeader the row header shares the table's selection, so a click on a row
     *        number selects the row
     * @param fillViewport the table fills the height of the viewport
     */
    public void setViewportView(JTable table, boolean hasRowHeader,
                                boolean selectFromRowHeader, boolean fillViewport) {
        setViewportView(table);
        table.setFillsViewportHeight(fillViewport);
        if (!hasRowHeader) {
            return;
        }
        // The listener goes on the model the table holds now. A model set later is not followed,
        // and each call adds another listener.
        RowNumbers numbers = new RowNumbers(table);
        table.getModel().addTableModelListener(numbers);
        JList list = new JList(numbers);
        // The height is read once, so the numbers line up only while the table's row height stays
        // the same.
        list.setFixedCellHeight(table.getRowHeight());
        list.setBackground(UIManager.getColor("TableHeader.background"));
        DefaultListCellRenderer renderer = new DefaultListCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        list.setCellRenderer(renderer);
        if (selectFromRowHeader) {
            // With a shared selection model, a click on a number selects the row, and a selected
            // row highlights its number.
            list.setSelectionModel(table.getSelectionModel());
        }
        setRowHeaderView(list);
    }

    /**
     * The numbers 1 to the table's row count.
     */
    private static class RowNumbers extends AbstractListModel implements TableModelListener {
        private JTable m_table;

        RowNumbers(JTable table) {
            m_table = table;
        }

        public int getSize() {
            return m_table.getRowCount();
        }

        public Object getElementAt(int index) {
            // Index 0 shows 1.
            return Integer.valueOf(index + 1);
        }

        public void tableChanged(TableModelEvent e) {
            // Any model change refreshes the whole list, since rows may have been added or
            // removed.
            fireContentsChanged(this, 0, getSize());
        }
    }
}
