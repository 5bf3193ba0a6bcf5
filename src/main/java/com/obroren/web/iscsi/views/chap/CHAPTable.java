/*
 * Wraps a table model in the sorted table base class with fixed constructor settings.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class CHAPTable extends BSortedTable
{
    public CHAPTable( TableModel p_model )
    {
        super(p_model, 0, 1, true, true);
    }
}
