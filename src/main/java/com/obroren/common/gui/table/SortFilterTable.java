package com.obroren.common.gui.table;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table of a FilterTableModel that shows the last row of the model first, so the newest entry is
 * on top: view row r is model row count-1-r. Columns can be sorted by their header when allowed.
 */
public class SortFilterTable extends JTable {

    /**
     * @param model the rows to show
     * @param columnAttrs one row per column: {model column, preferred width, alignment}
     * @param isSortingAllowed true to sort by a click on a column header
     */
    public SortFilterTable(FilterTableModel model, int[][] columnAttrs, boolean isSortingAllowed) {
        super(new ReversedModel(model));
        setAutoCreateRowSorter(isSortingAllowed);
        for (int i = 0; i < columnAttrs.length; i++) {
            TableColumn column = getColumnModel().getColumn(convertColumnIndexToView(columnAttrs[i][0]));
            column.setPreferredWidth(columnAttrs[i][1]);
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(columnAttrs[i][2]);
            column.setCellRenderer(renderer);
        }
    }

    /**
     * The rows of the model in reverse order.
     */
    private static class ReversedModel extends AbstractTableModel implements TableModelListener {
        private FilterTableModel m_model;

        ReversedModel(FilterTableModel model) {
            m_model = model;
            model.addTableModelListener(this);
        }

        public int getRowCount() {
            return m_model.getRowCount();
        }

        public int getColumnCount() {
            return m_model.getColumnCount();
        }

        public String getColumnName(int col) {
            return m_model.getColumnName(col);
        }

        public Object getValueAt(int row, int col) {
            return m_model.getValueAt(m_model.getRowCount() - 1 - row, col);
        }

        public void tableChanged(TableModelEvent e) {
            fireTableDataChanged();
        }
    }
}
