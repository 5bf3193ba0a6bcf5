package com.obroren.common.ui.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class BSortedTableTest {

    /** Column 0 holds Integers, column 1 text. */
    private DefaultTableModel createModel() {
        // Declaring column 0 as Integer makes the sorter compare by value. As text, "100" would
        // come before "9".
        return new DefaultTableModel(new Object[][] {
            {Integer.valueOf(10), "beta"},
            {Integer.valueOf(9), "Alpha"},
            {Integer.valueOf(100), "alpha"},
            {Integer.valueOf(9), "gamma"}}, new Object[] {"Number", "Name"}) {
            public Class getColumnClass(int column) {
                return (column == 0) ? Integer.class : String.class;
            }
        };
    }

    private static Object[] column(BSortedTable table, int column) {
        Object[] values = new Object[table.getRowCount()];
        for (int row = 0; row < values.length; row++) {
            values[row] = table.getValueAt(row, column);
        }
        return values;
    }

    @Test
    public void numbersSortByValueAndTextAlphabeticallyWithLaterColumnsBreakingTies() {
        BSortedTable table = new BSortedTable(createModel());
        BTableSorter sorter = table.getTableSorter();

        sorter.setSortingStatus(0, BTableSorter.ASCENDING);
        assertArrayEquals(new Object[] {9, 9, 10, 100}, column(table, 0));
        // Equal numbers keep the model order until a second column is sorted.
        assertArrayEquals(new Object[] {"Alpha", "gamma", "beta", "alpha"}, column(table, 1));
        // Column 0 stays the primary sort, and descending names break its tie between the two 9s:
        // gamma, then Alpha.
        sorter.setSortingStatus(1, BTableSorter.DESCENDING);
        assertArrayEquals(new Object[] {"gamma", "Alpha", "beta", "alpha"}, column(table, 1));

        // Only the descending sort on column 1 is left.
        sorter.setSortingStatus(0, BTableSorter.NOT_SORTED);
        assertArrayEquals(new Object[] {"gamma", "beta", "Alpha", "alpha"}, column(table, 1));
        // View row 1 is beta, model row 0. Model row 1, Alpha, is shown at view row 2.
        assertEquals(0, sorter.modelIndex(1));
        assertEquals(2, table.getViewIndex(1));
    }

    @Test
    public void columnComparatorIsChosenByColumnClass() {
        BSortedTable table = new BSortedTable(createModel());
        // Strings are now compared by length: beta is 4 and the others 5. The three equal ones
        // keep model order.
        table.getTableSorter().setColumnComparator(String.class, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((String) o1).length() - ((String) o2).length();
            }
        });
        table.getTableSorter().setSortingStatus(1, BTableSorter.ASCENDING);
        assertArrayEquals(new Object[] {"beta", "Alpha", "alpha", "gamma"}, column(table, 1));
    }

    @Test
    public void sortIsKeptWhenRowsChangeAndDroppedWhenColumnsChange() {
        DefaultTableModel model = createModel();
        BSortedTable table = new BSortedTable(model);
        table.getTableSorter().setSortingStatus(0, BTableSorter.DESCENDING);

        model.addRow(new Object[] {Integer.valueOf(50), "delta"});
        // Model row 2 changes from 100 to 1, giving values 10, 9, 1, 9, 50, which the kept
        // descending sort shows as 50, 10, 9, 9, 1.
        model.setValueAt(Integer.valueOf(1), 2, 0);
        assertArrayEquals(new Object[] {50, 10, 9, 9, 1}, column(table, 0));
        // getOriginalModel gives the model passed in, not the sorter wrapping it.
        assertSame(model, table.getOriginalModel());

        // A change of column structure resets every column to NOT_SORTED, so rows show in model
        // order.
        model.setColumnCount(1);
        assertEquals(BTableSorter.NOT_SORTED, table.getTableSorter().getSortingStatus(0));
        assertArrayEquals(new Object[] {10, 9, 1, 9, 50}, column(table, 0));
    }

    @Test
    public void rowsTheModelChangesBeforeItsEventAreShownSorted() {
        DefaultTableModel model = createModel();
        BSortedTable table = new BSortedTable(model);
        table.getTableSorter().setSortingStatus(0, BTableSorter.ASCENDING);
        assertEquals(100, table.getValueAt(3, 0));
        // As EventModel does: the rows change now, the change event is posted for later.
        model.getDataVector().add(new Vector(Arrays.asList(Integer.valueOf(5), "delta")));
        // The new row already appears in its sorted place, though no change event has been fired.
        assertArrayEquals(new Object[] {5, 9, 9, 10, 100}, column(table, 0));
    }

    @Test
    public void selectedRowsFollowTheirRowsWhenTheSortChanges() {
        BSortedTable table = new BSortedTable(createModel());
        // Model rows 0 (10) and 2 (100) are selected. Sorted ascending they move to view rows 2
        // and 3.
        table.setRowSelectionInterval(0, 0);
        table.addRowSelectionInterval(2, 2);

        table.getTableSorter().setSortingStatus(0, BTableSorter.ASCENDING);
        assertEquals(2, table.getSelectedViewRow());
        assertEquals(10, table.getValueAt(2, 0));
        assertEquals(100, table.getValueAt(3, 0));
        // the selected rows are told as the rows of the model given to the table
        assertArrayEquals(new int[] {0, 2}, table.getSelectedRows());
        assertEquals(0, table.getSelectedRow());

        // A change of the data itself clears the selection, as in any JTable.
        ((DefaultTableModel) table.getOriginalModel()).addRow(new Object[] {Integer.valueOf(1), "x"});
        assertEquals(0, table.getSelectedRowCount());
    }

    @Test
    public void persisterRestoresWidthAndOrderByHeader() {
        BSortedTable table = new BSortedTable(createModel());
        table.moveColumn(1, 0);
        table.getColumnModel().getColumn(0).setWidth(123);
        // The persister writes "<prefix>.<header>.width" with the width as a string.
        Map saved = new BTablePersister(table, "t", new HashMap()).getProperties();
        assertEquals("123", saved.get("t.Name.width"));

        BSortedTable restored = new BSortedTable(createModel());
        // Restoring matches columns by header, moves Name back to first and sets its preferred
        // width.
        new BTablePersister(restored, "t", saved);
        assertEquals("Name", restored.getColumnName(0));
        assertEquals(123, restored.getColumnModel().getColumn(0).getPreferredWidth());
    }
}
