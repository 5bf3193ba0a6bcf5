package com.obroren.common.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model sorted on one or more columns. The table of a
 * BSortedTable uses it as its model; getTableModel returns the wrapped model. Columns are sorted in
 * the order their status was set, and a click on the header sorts by the clicked column.
 */
public class BTableSorter extends AbstractTableModel {

    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    private TableModel tableModel;
    private JTableHeader tableHeader;

    /** View row to model row; null until needed after each change. */
    private int[] viewToModel;
    /**
     * Inverse of viewToModel. It is built from it and cleared with it.
     */
    private int[] modelToView;

    /** The order shown before the current sort change; set only while that change is fired. */
    private int[] previousViewToModel;

    /** Sorted columns as {column, status}, the first one being the primary key. */
    private List<int[]> sortingColumns = new ArrayList<int[]>();
    /**
     * Looked up by the column's exact class, so a subclass does not pick up its superclass's
     * comparator.
     */
    private Map<Class, Comparator> columnComparators = new HashMap<Class, Comparator>();

    private MouseAdapter mouseListener = new HeaderMouseHandler();
    private TableModelListener tableModelListener = new TableModelHandler();

    public BTableSorter() {
    }

    public BTableSorter(TableModel tableModel) {
        setTableModel(tableModel);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(tableModelListener);
        }
        this.tableModel = tableModel;
        if (this.tableModel != null) {
            this.tableModel.addTableModelListener(tableModelListener);
        }
        // The old sort columns may not exist in the new model, so the sort is dropped with it.
        sortingColumns.clear();
        clearSortingState();
        fireTableStructureChanged();
    }

    JTableHeader getTableHeader() {
        return tableHeader;
    }

    /**
     * Installs click sorting and the sort arrows on the header; null takes them off the previous
     * header, so the user can no longer change the order.
     */
    public void setTableHeader(JTableHeader tableHeader) {
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(mouseListener);
            // Restores the wrapped renderer, so installing on the same header again does not nest
            // arrow renderers.
            TableCellRenderer renderer = this.tableHeader.getDefaultRenderer();
            if (renderer instanceof SortableHeaderRenderer) {
                this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer) renderer).renderer);
            }
        }
        this.tableHeader = tableHeader;
        if (this.tableHeader != null) {
            this.tableHeader.addMouseListener(mouseListener);
            this.tableHeader.setDefaultRenderer(new SortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
        }
    }

    public boolean isSorting() {
        return !sortingColumns.isEmpty();
    }

    public int getSortingStatus(int column) {
        for (int[] directive : sortingColumns) {
            if (directive[0] == column) {
                return directive[1];
            }
        }
        return NOT_SORTED;
    }

    /**
     * Sorts by the column in the given direction, after the columns already sorted; NOT_SORTED
     * takes the column out of the sort.
     */
    public void setSortingStatus(int column, int status) {
        // Taken before the sort columns change, so listeners can read the order shown before this
        // change through previousModelIndex.
        int[] previous = getViewToModel();
        removeDirective(column);
        if (status != NOT_SORTED) {
            // Added last, so it is the least significant key. A column already sorted moves to the
            // end.
            sortingColumns.add(new int[] {column, status});
        }
        sortingStatusChanged(previous);
    }

    /**
     * Values of columns whose class is columnType are ordered by the comparator.
     */
    public void setColumnComparator(Class columnType, Comparator comparator) {
        if (comparator == null) {
            columnComparators.remove(columnType);
        } else {
            columnComparators.put(columnType, comparator);
        }
    }

    public int modelIndex(int viewIndex) {
        // viewIndex must be in 0..getRowCount()-1, or the array access throws.
        return getViewToModel()[viewIndex];
    }

    public int viewIndex(int modelIndex) {
        return getModelToView()[modelIndex];
    }

    /**
     * True while the rows are only reordered because the sort changed.
     */
    boolean isReordering() {
        return previousViewToModel != null;
    }

    /**
     * The model row that was shown at viewIndex before the sort change being fired.
     */
    int previousModelIndex(int viewIndex) {
        return previousViewToModel[viewIndex];
    }

    private void removeDirective(int column) {
        for (int i = 0; i < sortingColumns.size(); i++) {
            if (sortingColumns.get(i)[0] == column) {
                // A column has at most one entry, since setSortingStatus always removes before
                // adding.
                sortingColumns.remove(i);
                return;
            }
        }
    }

    private void sortingStatusChanged(int[] previous) {
        previousViewToModel = previous;
        clearSortingState();
        try {
            // The mapping was just cleared, so listeners that read rows get the new order.
            fireTableDataChanged();
        } finally {
            // Reset even if a listener throws, so isReordering does not stay true.
            previousViewToModel = null;
        }
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    private void clearSortingState() {
        viewToModel = null;
        modelToView = null;
    }

    private int[] getViewToModel() {
        // A model may change its rows before its change event arrives (EventModel posts it).
        if (viewToModel != null && viewToModel.length != getRowCount()) {
            clearSortingState();
        }
        if (viewToModel == null) {
            int rowCount = (tableModel == null) ? 0 : tableModel.getRowCount();
            Integer[] rows = new Integer[rowCount];
            for (int row = 0; row < rowCount; row++) {
                rows[row] = Integer.valueOf(row);
            }
            if (isSorting()) {
                // The sort is stable, so rows with equal keys keep their model order.
                Arrays.sort(rows, new RowComparator());
            }
            viewToModel = new int[rowCount];
            for (int i = 0; i < rowCount; i++) {
                viewToModel[i] = rows[i].intValue();
            }
        }
        return viewToModel;
    }

    private int[] getModelToView() {
        // Clearing resets both arrays, so a rebuilt inverse always matches the current
        // viewToModel.
        if (modelToView != null && modelToView.length != getRowCount()) {
            clearSortingState();
        }
        if (modelToView == null) {
            int[] order = getViewToModel();
            modelToView = new int[order.length];
            for (int i = 0; i < order.length; i++) {
                // Example: viewToModel {2, 0, 1} gives modelToView {1, 2, 0}.
                modelToView[order[i]] = i;
            }
        }
        return modelToView;
    }

    private Comparator getComparator(int column) {
        return columnComparators.get(tableModel.getColumnClass(column));
    }

    /**
     * Default order: nulls first, text by the collator, values of one other comparable class by
     * their own order, and anything else by its text.
     */
    private static int compareValues(Object o1, Object o2, Collator collator) {
        if (o1 == null || o2 == null) {
            // Both null gives 0. Only o1 null gives 0 - 1 = -1, so nulls come first when
            // ascending.
            return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
        }
        // Strings are left to the collator. compareTo runs only when both values have the same
        // class.
        if (!(o1 instanceof String) && o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            return ((Comparable) o1).compareTo(o2);
        }
        return collator.compare(o1.toString(), o2.toString());
    }

    // TableModel interface

    public int getRowCount() {
        return (tableModel == null) ? 0 : tableModel.getRowCount();
    }

    public int getColumnCount() {
        return (tableModel == null) ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        // The row is a view row mapped to the model. The column is already a model index, since
        // the sorter only reorders rows.
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object aValue, int row, int column) {
        tableModel.setValueAt(aValue, modelIndex(row), column);
    }

    /**
     * Orders model rows by the sorted columns in turn.
     */
    private class RowComparator implements Comparator<Integer> {
        private Collator collator = Collator.getInstance();

        public int compare(Integer row1, Integer row2) {
            for (int[] directive : sortingColumns) {
                int column = directive[0];
                Object o1 = tableModel.getValueAt(row1.intValue(), column);
                Object o2 = tableModel.getValueAt(row2.intValue(), column);
                Comparator comparator = getComparator(column);
                // Nulls never reach a custom comparator. They take the default order.
                int comparison = (comparator == null || o1 == null || o2 == null)
                    ? compareValues(o1, o2, collator) : comparator.compare(o1, o2);
                if (comparison != 0) {
                    // The first column that tells the rows apart decides. DESCENDING flips its
                    // sign, so nulls end up last.
                    return (directive[1] == DESCENDING) ? -comparison : comparison;
                }
            }
            return 0;
        }
    }

    /**
     * Passes the wrapped model's changes on; a change while sorted may move rows, so it is passed
     * on as a change of all rows unless a single cell of an unsorted column changed.
     */
    private class TableModelHandler implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            if (!isSorting()) {
                // Unsorted, view rows equal model rows, so the event passes on unchanged. The
                // mapping is rebuilt for a possibly new row count.
                clearSortingState();
                fireTableChanged(e);
                return;
            }
            // A new structure may not have the sorted columns any more.
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                sortingColumns.clear();
                clearSortingState();
                fireTableChanged(e);
                return;
            }
            int column = e.getColumn();
            // Only a one-cell update of an unsorted column leaves the row order as it is, so it is
            // passed on for that cell's view row.
            if (e.getFirstRow() == e.getLastRow() && column != TableModelEvent.ALL_COLUMNS
                    && e.getType() == TableModelEvent.UPDATE && getSortingStatus(column) == NOT_SORTED
                    && modelToView != null) {
                int viewIndex = getModelToView()[e.getFirstRow()];
                fireTableChanged(new TableModelEvent(BTableSorter.this, viewIndex, viewIndex, column, e.getType()));
                return;
            }
            // Any other change may reorder rows, so the mapping is dropped and all rows are
            // reported changed.
            clearSortingState();
            fireTableDataChanged();
        }
    }

    /**
     * A left click on a column header sorts by that column, ascending then descending then
     * unsorted; with Ctrl the column is added to the columns already sorted.
     */
    private class HeaderMouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            JTableHeader header = (JTableHeader) e.getSource();
            int viewColumn = header.columnAtPoint(e.getPoint());
            if (viewColumn == -1 || header.getTable() == null) {
                return;
            }
            int column = header.getTable().convertColumnIndexToModel(viewColumn);
            int status = getSortingStatus(column);
            // The order shown now is cached first, so setSortingStatus still sees it after the
            // other columns are dropped.
            getViewToModel();
            if (!e.isControlDown()) {
                sortingColumns.clear();
            }
            // -1, 0, 1 cycle: NOT_SORTED to ASCENDING to DESCENDING and back.
            status = ((status + (e.isShiftDown() ? -1 : 1)) + 4) % 3 - 1;
            setSortingStatus(column, status);
        }
    }

    /**
     * Adds the arrow of the sort direction to the header renderer it wraps.
     */
    private class SortableHeaderRenderer implements TableCellRenderer {
        private TableCellRenderer renderer;

        SortableHeaderRenderer(TableCellRenderer renderer) {
            this.renderer = renderer;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c instanceof JLabel) {
                JLabel label = (JLabel) c;
                // Text left of the icon puts the arrow after the header text.
                label.setHorizontalTextPosition(JLabel.LEFT);
                // A cell outside any column is looked up as column -1.
                int modelColumn = (table == null || column < 0) ? -1 : table.convertColumnIndexToModel(column);
                int status = getSortingStatus(modelColumn);
                label.setIcon(status == NOT_SORTED ? null : new Arrow(status == DESCENDING));
            }
            return c;
        }
    }

    /**
     * Small triangle pointing up, or down when descending is set.
     */
    static class Arrow implements Icon {
        private boolean down;

        Arrow(boolean down) {
            this.down = down;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Without a component the arrow is drawn gray.
            Color color = (c == null) ? Color.GRAY : c.getForeground();
            g.setColor(color);
            int w = getIconWidth();
            int h = getIconHeight();
            // The base spans the full width with the tip in the middle. At 8 by 6, an up arrow has
            // its base at (x, y+5) and (x+8, y+5) and its tip at (x+4, y+1).
            int[] xs = {x, x + w, x + w / 2};
            int[] ys = down ? new int[] {y + 1, y + 1, y + h - 1} : new int[] {y + h - 1, y + h - 1, y + 1};
            g.fillPolygon(xs, ys, 3);
        }

        public int getIconWidth() {
            return 8;
        }

        public int getIconHeight() {
            return 6;
        }
    }
}
