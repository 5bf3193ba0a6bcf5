/*
 * Adapts a list of SwitchStatusPolicyMap objects to a two-column table, Down at index 0 and
 * Marginal at index 1, one row per map object. Cells are returned as formatted strings, and edited
 * strings are parsed back to doubles and written straight into the map objects held in the list.
 * The model starts with an empty list, and updateModel replaces it with the caller's collection;
 * that collection must be a List. Whether any cell can be edited depends only on the permission of
 * the renderer passed to the constructor.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.access.UIContextRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * SwitchStatusPolicyTableModel
 */
public class SwitchStatusPolicyTableModel extends AbstractTableModel
{

    private UIContextRenderer r_switchTable;

    /**
     * df gives two decimals for percentage rows, so 5.0 becomes "5.00"; df1 gives whole numbers
     * for count rows, so 5.0 becomes "5".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    DecimalFormat df1 = new DecimalFormat("#0");

    public final static String[] COLUMN_NAMES = new String[] { "Down", "Marginal" };

    // Class attributes
    private List dataModel = null;

    /** Constructor */
    public SwitchStatusPolicyTableModel(UIContextRenderer r_switchTable)
    {
        // Any failure while setting up the empty list is swallowed, so construction itself does
        // not throw.
        this.r_switchTable = r_switchTable;
        try {
            setModel();
        }catch (Exception e){

        }

    }

    /** @see AbstractTableModel#getColumnName(int) */
    public String getColumnName(int col)
    {
        // col must be 0 or 1, the only indices COLUMN_NAMES holds.
        return COLUMN_NAMES[col];
    }

    /** Set the table model */
    public void setModel() throws Exception
    {
        if (dataModel == null)
        {
            dataModel = new ArrayList();
        }
        setTableModel();
    }

    /** Notify listeners that the table data changed */
    private void setTableModel() throws Exception
    {

        fireTableDataChanged();
    }

    /** update the data model */
    public void updateModel(Collection object)
    {
        // The collection is kept as it is, so setValueAt changes the caller's own map objects,
        // which getSwitchStatusPolicyModel later hands back.
        this.dataModel = (List) object;
        try {
            setTableModel();
        }catch (Exception e){

        }

    }

    /** @see javax.swing.table.TableModel#getColumnCount() */
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    /** @see javax.swing.table.TableModel#getRowCount() */
    public int getRowCount()
    {
        return dataModel.size();
    }

    /** @see javax.swing.table.TableModel#getValueAt(int, int) */
    public Object getValueAt(int row, int col)
    {
        Double ret = null;
        // Uses the same case-insensitive "percentage" test as the panel's row labels, so a row's
        // format matches the % suffix on its label.
        SwitchStatusPolicyMap s = (SwitchStatusPolicyMap)dataModel.get(row);

        switch (col)
        {
            case 0:
                ret = s.getDown();
                break;
            case 1:
               ret = s.getMarginal();
               break;
            default:
                ;
        }

        if (s.getPropertyName().toLowerCase().indexOf("percentage") != -1)
            return df.format(ret);
        return df1.format(ret);
    }

    /** @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int) */
    public void setValueAt(Object aValue, int row, int col)
    {
        SwitchStatusPolicyMap s = (SwitchStatusPolicyMap)dataModel.get(row);

        switch (col)
        {
            case 0:
                // The value arrives as the String returned by the panel's cell editor, which lets
                // only in-range numbers through.
                s.setDown(Double.parseDouble((String)aValue));
                break;
            case 1:
                s.setMarginal(Double.parseDouble((String)aValue));
                break;
            default:
                ;
        }
        // A plain TableModelEvent marks all rows as changed, so the table repaints every cell
        // after a single edit.
        fireTableChanged(new TableModelEvent(this));
    }

    // return switch status policy model to the dialogs
    public List getSwitchStatusPolicyModel()
    {
        return dataModel;
    }

    /** Return the permission for the field being edited * */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // The permission is checked on every call, so a change in the renderer's permission
        // applies at once and covers all cells equally.
        return r_switchTable.getPermission().isWritable();
    }

}
