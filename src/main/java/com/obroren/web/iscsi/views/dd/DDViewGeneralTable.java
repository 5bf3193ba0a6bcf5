/*
 * Sorted table for the DD view, built over any given table model with fixed BSortedTable settings.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class DDViewGeneralTable extends BSortedTable {

    public DDViewGeneralTable(TableModel model) throws Exception {
        super(model, 0, 1, true, true);
    }
}
