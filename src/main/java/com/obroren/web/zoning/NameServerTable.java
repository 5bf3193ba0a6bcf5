/*
 * A sorted table for name server rows. It reports Long for the Port ID column, asks the underlying
 * model whether a cell is editable, and adds helpers that set column widths by name.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class NameServerTable extends BSortedTable{
    public NameServerTable() {
        super();
    }
    
    public NameServerTable( TableModel model ) {
        super( model );
    }
    
    protected void setColumnPreferredWidth( String columnName, int columnPreferredWidth ) {
        getColumn( columnName ).setPreferredWidth( columnPreferredWidth );
    }
    
    /**
     * The column name is matched case-insensitively, and every other column keeps the class chosen
     * by BSortedTable.
     */
    public Class getColumnClass( int col ) {
        if ( getColumnName(col).equalsIgnoreCase("Port ID")) {
            return Long.class;
        }
        return super.getColumnClass( col );
    }

    protected void setColumnMinWidth( String columnName, int columnMinWidth ) {
        getColumn( columnName ).setMinWidth( columnMinWidth );
    }
    
    
    /**
     * Passes the given row and column straight to getOriginalModel.
     */
    public boolean isCellEditable( int row, int col ) {
        return getOriginalModel().isCellEditable( row, col );
    }
    
    public void refresh() {
    }
}
