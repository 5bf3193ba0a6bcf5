package com.obroren.common.gui.table;

/**
 * Decides which objects a table model shows as rows.
 */
public interface TableFilter {

    /**
     * Returns true when the object is shown as a row.
     */
    public boolean isRowIncluded(Object obj);
}
