/*
 * Adapts a list of temperature sensors to a Swing table with four columns: sensor index, state
 * text, degrees Celsius and degrees Fahrenheit. The constructor copies the entries into its own
 * Vector. Every cell and header is produced on demand as a String.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.som.chassis.Temp;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//
// Table model for temperature sensors
//
class TempTableModel extends AbstractTableModel {
    //
    // Constants
    //
    public static final int COL_NUMBER     = 0;
    public static final int COL_STATE      = 1;
    public static final int COL_CENTIGRADE = 2;
    public static final int COL_FAHRENHEIT = 3;
    /**
     * One past the last real column, and it doubles as the column count, so a new column needs its
     * index placed before it and COL_MAX raised.
     */
    public static final int COL_MAX        = 4;

    //
    // Class attributes
    //
    private Vector<Temp> data = new Vector<Temp>();

    //
    // Constructor
    //
    public TempTableModel(List tempList) {
        // A null list yields an empty model with zero rows. Each element is cast to Temp, so an
        // element of another type makes the constructor throw ClassCastException.
        if (tempList != null) {
            Iterator iter = tempList.iterator();
            while (iter.hasNext()) {
                data.add((Temp) iter.next());
            }
        } 
    }

    
    //
    // TableModel implementation
    //
    public int getColumnCount() {
        return COL_MAX;
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        String value = null;
        try {
            // Any exception here, such as a row index outside the Vector or a status outside the
            // description array, is printed and the cell comes back as null instead of propagating
            // to the table.
            Temp temp = data.get(rowIndex);
            switch (colIndex) {
              case COL_NUMBER:
                value = String.valueOf(temp.getIndex());
                break;

              case COL_STATE:
                // The raw status number is used directly as an index into the WrapChassis
                // description array, so a status of -1 throws and shows an empty cell.
                value = WrapChassis.FAN_TEMP_STATE_DESCR[temp.getStatus()];
                break;

              case COL_CENTIGRADE:
                value = String.valueOf(temp.getCentigrade());
                break;

              case COL_FAHRENHEIT:
                value = String.valueOf(temp.getFahrenheit());
                break;

              // An index with no matching case, such as COL_MAX (4), gets the literal "???".
              default:
                value = "???";
                break;
            }
        } catch (Exception e) {
              e.printStackTrace();
        }
        
        return value;
    }
    
    /**
     * Header names come from the resource bundle. Unlike getValueAt there is no try block, and
     * unknown indices also fall back to "???".
     */
    public String getColumnName(int columnIndex) {
        String value = null;
        switch (columnIndex) {
          case COL_NUMBER:
            value = ResManager.getString("TempTableModel.columnName.number");
            break;

          case COL_STATE:
            value = ResManager.getString("TempTableModel.columnName.state");
            break;

          case COL_CENTIGRADE:
            value = ResManager.getString("TempTableModel.columnName.centigrade");
            break;

          case COL_FAHRENHEIT:
            value = ResManager.getString("TempTableModel.columnName.fahrenheit");
            break;

          default:
            value = "???";
            break;
        }
        return value;
    }
    
    public int getRowCount() {
        return data.size();
    }
}
