/*
 * Sorted table over a given router model, passing fixed settings to BSortedTable.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class RouterTable extends BSortedTable {

    /**
    * Constructor.
    *
    * @param dataModel
    */
    public RouterTable( TableModel dataModel ) {
        super( dataModel, 0, 1, true, true );
    }
}
