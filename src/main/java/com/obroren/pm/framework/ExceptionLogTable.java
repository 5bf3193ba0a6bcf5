/*
 * Table view for the exception log, built on SortFilterTable with two columns: the time at index 0
 * and the message at index 1, with COL_MAX giving the count. m_attributes passes the superclass
 * one row per column, each made of the column index followed by two numbers.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.table.SortFilterTable;

/**
 * ExceptionLogTable displays logged exception messages.
 * 
 */
class ExceptionLogTable extends SortFilterTable {

    // Columns of the table ...
    public static final int TIME_DATE_COL      = 0;
    public static final int MESSAGE_COL        = 1;
    public static final int COL_MAX            = 2;

    public static final int[][] m_attributes = {{TIME_DATE_COL, 200, 2},
                                                {MESSAGE_COL, 490, 2}};

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC INSTANCE FUNCTIONS
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public ExceptionLogTable(ExceptionLogTableModel model, boolean isSortingAllowed) {
        super(model, m_attributes, isSortingAllowed);
    }

}
