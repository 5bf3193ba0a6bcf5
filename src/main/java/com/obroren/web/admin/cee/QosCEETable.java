package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class QosCEETable extends BSortedTable
{  

    /**
     * Creates a Sorted table.
     * 
     * @param pTableModel
     *            - the table model to be used by the table.
     */
    public QosCEETable(TableModel pTableModel)
    {
        // The table sorts on column 0, the Name column. The other arguments are passed through
        // unchanged to BSortedTable.
        super(pTableModel, 0, 1, true, true);        
    }    
}
