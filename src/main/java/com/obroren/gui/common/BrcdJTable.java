/*
 * Provides a JTable subclass that adds no behavior. Its seven constructors forward their arguments
 * unchanged to JTable, covering an empty table, a fixed row and column count, row data given as
 * arrays or Vectors, and a table model optionally paired with column and selection models.
 */
package com.obroren.gui.common;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class BrcdJTable extends JTable
{

    public BrcdJTable()
    {
        super();
    }

    public BrcdJTable(int numRows, int numColumns)
    {
        super(numRows, numColumns);
    }

    public BrcdJTable(TableModel dm)
    {
        super(dm);
    }

    public BrcdJTable(Object[][] rowData, Object[] columnNames)
    {
        super(rowData, columnNames);
    }

    public BrcdJTable(Vector rowData, Vector columnNames)
    {
        super(rowData, columnNames);
    }

    public BrcdJTable(TableModel dm, TableColumnModel cm)
    {
        super(dm, cm);
    }

    public BrcdJTable(TableModel dm, TableColumnModel cm,
            ListSelectionModel sm)
    {
        super(dm, cm, sm);
    }

}
