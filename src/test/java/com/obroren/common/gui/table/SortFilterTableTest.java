package com.obroren.common.gui.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SortFilterTableTest {

    static class Model extends FilterTableModel {
        public int getColumnCount() {
            return 1;
        }

        public Object getValueAt(int row, int col) {
            return m_tableObjects[row];
        }
    }

    @Test
    public void showsTheNewestRowFirstAndFollowsTheModel() {
        Model model = new Model();
        SortFilterTable table = new SortFilterTable(model, new int[][] {{0, 100, 2}}, false);
        // Rows added after the table is built must still show, and the row added last comes first.
        model.addToData("old");
        model.addToData("new");
        assertEquals(2, table.getRowCount());
        assertEquals("new", table.getValueAt(0, 0));
        assertEquals("old", table.getValueAt(1, 0));

        // updateData replaces every row, so the count drops from 2 to 1.
        model.updateData(new Object[] {"only"});
        assertEquals(1, table.getRowCount());
        assertEquals("only", table.getValueAt(0, 0));
    }
}
