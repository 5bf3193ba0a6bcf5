/*
 * Backs a two-column table, user name and status, with one row per CHAP record associated with a
 * virtual target. setTableModel copies the target's CHAP collection into a list in its iteration
 * order, and rows index straight into that list.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class VTCHAPTableModel extends AbstractTableModel
{
    /**
     * Starts empty, so a null target or one with no CHAPs gives zero rows.
     */
    private List vtchapModel = new ArrayList();
    
    private static final int USER_NAME_COLUMN = 0;
    private static final int STATUS_COLUMN    = 1;
    private static final int TOTAL_NUM_COLS   = 2;

    public VTCHAPTableModel(Object vtChap)
    {
        setTableModel(vtChap);
    }

    public void setTableModel(Object vtChap)
    {
        // A null target, or one with no CHAP collection, keeps the previous rows; a non-null
        // argument that is not a VirtualTarget throws ClassCastException.
        if (vtChap != null && ((VirtualTarget) vtChap).getAssociatedCHAPs() != null)
        {
           vtchapModel = Collections.list(Collections.enumeration(((VirtualTarget) vtChap)
                    .getAssociatedCHAPs()));
        }
    }

    public Object getValueAt(int row, int column)
    {   
        Object retValue = null;
        // row must be within 0 to size-1 or get throws; a column other than 0 or 1 returns the
        // whole record.
        CHAPRecord vtchap = (CHAPRecord)vtchapModel.get(row);
        
        switch (column)
        {
            case USER_NAME_COLUMN :                
            {
                retValue = vtchap.getUserName();
                break;
            }
            case STATUS_COLUMN :
            {
                retValue = vtchap.getCHAPStatus();
                break;
            }
            default:
            {
                retValue = vtchap;
                break;
            }
        }
        return retValue;
    }

    public String getColumnName(int column)
    {
        String columnName = null;
        switch (column)
        {
            case USER_NAME_COLUMN :
            {
                columnName = "CHAP User";
                break;
            }
            case STATUS_COLUMN :
            {
                columnName = "CHAP User Status";
                break;
            }
            default:
            {
            	// Columns outside the two defined ones get a blank header.
            	columnName = "";
            }
        }
        return columnName;
    }
    
    public int getColumnCount()
    {
        return TOTAL_NUM_COLS;
    }

    public int getRowCount()
    {
        return vtchapModel.size();
    } 
}
