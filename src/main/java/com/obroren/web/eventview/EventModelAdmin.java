package com.obroren.web.eventview;

import java.util.ArrayList;

/**
 * Interface to allow modification to an event model
 */
public interface EventModelAdmin {
    /**
     * Adds new row to the model.
     *
     * @param newRow the row to add
     */
    public void addRow(ArrayList newRow);

    /**
     * Removes the entire model
     */
    public void clear();

    /**
     * Removes rows from the model. Any row with colObj set to value is
     * removed. If there are multiple rows with the same value in colObj,
     * they will all be deleted.
     *
     * @param colObj the column name of the key column
     * @param value the value inside the key column
     *
     * @return remove success or failure
     */
    public boolean remove(Object colObj, Object value);

    /**
     * Updates a set of rows in the model. Rows with colObj set to value
     * are replaced by the rows from newRows.
     *
     * @param colObj the column name of the key column
     * @param value the value inside the key column
     * @param newRows the rows to update. <b>All objects inside newRows
     * must be ArrayLists</b>
     * @throws IllegalArgumentException thrown if any of the values inside
     * newRows are not ArrayLists.
     */
    public boolean replace(Object colObj, Object value, ArrayList newRows);
}
