/*
 * Read-only two-column table model, name and IP address, over a list of initiators. setModel
 * copies either an initiator container's list or any collection into a new Vector. Changes to the
 * source therefore show only after setModel is called again.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This model contains Fixed number of columns and variable number of rows. Rows are known at the runtime when
 * Applet queries the Switch.
 */
public class InitiatorTableModel extends AbstractTableModel{

    public static final int ISCSI_NAME_COLUMN = 0;
    public static final int ISCSI_IPADDRESS_COLUMN = 1;
    // number of columns
    private int numCol = 2;
    private Vector initiators;
    
    public InitiatorTableModel(ISCSIInitiatorContainer initiatorContainer){
        if(initiatorContainer != null) {
            // The container's list is passed as a collection, so setModel's second branch copies
            // it.
            setModel(initiatorContainer.getISCSIInitiators());
        } else {
            setModel(new Vector());
        }
    }

    /**
     * Any other type, including null, is ignored and the previous rows stay.
     */
    public void setModel(Object model){
        if(model instanceof ISCSIInitiatorContainer) {
            initiators = new Vector(((ISCSIInitiatorContainer)model).getISCSIInitiators());
        } else if(model instanceof Collection) {
            initiators = new Vector((Collection)model);
        }
    }
    
    public String getColumnName(int column){
        switch (column){
            case ISCSI_NAME_COLUMN: return "iSCSI Name";
            case ISCSI_IPADDRESS_COLUMN: return "IP Address";
                
            // Columns beyond the two known ones get an empty header.
            default: return "";
        }
    }
    
    public int getColumnCount(){
        return numCol;
    }
    
    public int getRowCount(){
        return initiators.size();
    }

    /**
     * Any column other than 0 or 1 returns the whole initiator; the table panel relies on this by
     * asking for column getColumnCount(), which is 2.
     */
    public Object getValueAt(int row, int column){
        Object tempVal = null;
        // row must lie between 0 and getRowCount() minus one, or Vector.get throws.
        ISCSIInitiator tempISCSIInitiator = (ISCSIInitiator)initiators.get(row);

        switch(column) {
            case ISCSI_NAME_COLUMN: tempVal = tempISCSIInitiator.getName(); break;
            case ISCSI_IPADDRESS_COLUMN: tempVal = tempISCSIInitiator.getIpAddress(); break;
            default: tempVal = tempISCSIInitiator;
        }

        return tempVal;
    }
    
    /**
     * Returns false regardless of parameter values.
     */
    public boolean isCellEditable(int parm1, int parm2){
        return false;
    }
}
