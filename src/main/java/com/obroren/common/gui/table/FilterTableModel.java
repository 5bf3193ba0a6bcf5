package com.obroren.common.gui.table;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are the objects in m_tableObjects, one row per object; subclasses give
 * the columns and the cell values.
 */
public abstract class FilterTableModel extends AbstractTableModel {

    protected Object[] m_tableObjects = new Object[0];

    public FilterTableModel() {
    }

    public int getRowCount() {
        return m_tableObjects.length;
    }

    /**
     * Appends one object as the last row.
     */
    public void addToData(Object obj) {
        // Each append copies the whole array, so n appends cost on the order of n squared copies.
        Object[] objects = new Object[m_tableObjects.length + 1];
        System.arraycopy(m_tableObjects, 0, objects, 0, m_tableObjects.length);
        objects[m_tableObjects.length] = obj;
        m_tableObjects = objects;
        // For example, appending to 3 rows reports row 3 as inserted.
        fireTableRowsInserted(m_tableObjects.length - 1, m_tableObjects.length - 1);
    }

    /**
     * Replaces all rows with the objects.
     */
    public void updateData(Object[] objects) {
        // The array is used as given, not copied, so later changes to it by the caller reach the
        // table without an event.
        m_tableObjects = objects;
        fireTableDataChanged();
    }
}
