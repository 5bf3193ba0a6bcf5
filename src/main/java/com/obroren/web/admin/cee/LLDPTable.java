package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sortable table showing the LLDP profiles.
 *
 */
public class LLDPTable extends BSortedTable
{
    /**
     * Constructor for LLDPTable.
     * 
     * @param dm TableModel
     */
    public LLDPTable(TableModel dm)
    {
        // Wraps the given model in a sortable table, passing the remaining settings through to
        // BSortedTable.
        super(dm, 0, 1, true, true);
    }
}
