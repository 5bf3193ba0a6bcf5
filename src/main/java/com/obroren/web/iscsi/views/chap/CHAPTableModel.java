/*
 * Presents CHAP records as a read-only, two-column table model. The rows are a Vector copied from
 * the values of a HashMap of CHAPRecord, so row order follows the map's iteration order. Each cell
 * lookup reads the record at that row index. fireTableModelChanged only rebuilds the Vector from
 * the map kept at construction, and listeners are told of changes separately, as the panel does
 * with fireTableDataChanged.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.dm.ip.iscsi.CHAPRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CHAPTableModel extends AbstractTableModel
{

	private static final int CHAP_USERNAME = 0;
    private static final int CHAP_STATUS = 1;
    private static final int CHAP_NUM_COLS = 2;

    private Vector chapModel = null;
	private Object model;

    /*
	 * Constructor for the CHAP table model
	 * (@param model --> A HashMap whose values are CHAPRecord objects.
	 */
	public CHAPTableModel(Object model)
	{
		// Rows are built before the map is stored. Anything other than a HashMap fails the cast
		// with ClassCastException.
		constructCHAPTableModel(model);
		// Kept so fireTableModelChanged can rebuild from it. Rebuilding through
		// constructCHAPTableModel with another map does not replace it.
		this.model = model;
	}

	/*
	 * Construct CHAP model from the values of the given HashMap of CHAPRecords
	 */
	  public void constructCHAPTableModel(Object model)
	  {
	  	Iterator iterator = ((HashMap)model).values().iterator();
	  	// A new Vector on each call makes a rebuild replace the rows instead of appending to them.
	  	chapModel = new Vector();
	  	while(iterator.hasNext())
	  	{
	  		CHAPRecord r1 = (CHAPRecord)iterator.next();
	  		chapModel.add(r1);
	  	}

	  }

	  public int getColumnCount() {
	    return CHAP_NUM_COLS;
	  }

	  public int getRowCount() {
        return chapModel.size();
	  }

      public Object getValueAt(int row, int column)
      {
      	Object value = null;
        CHAPRecord r1 = (CHAPRecord)chapModel.get(row);

        // Columns 0 and 1 give name and status. Any other index, such as 2, returns the whole
        // record.
        switch (column)
        {
          case CHAP_USERNAME:
                value  = r1.getUserName();
            break;
          case CHAP_STATUS:
			    value  = r1.getCommitStatus();
    		break;
          default:
               value = r1;
    	}

    	return value;
      }

	  public CHAPRecord getSelectedCHAP(int rowNum)
	  {
	  	return (CHAPRecord)chapModel.get(rowNum);
	  }

      public String getColumnName(int column) {
        // Returned for any column other than 0 or 1.
        String name = "???";
        switch (column) {
          case CHAP_USERNAME:
            name = "User Name";
            break;
          case CHAP_STATUS:
            name = "Status";
            break;
          }
          return name;
        }

         public boolean isCellEditable(int row, int column) {
            return false;
        }

        public void fireTableModelChanged()
        {
                    constructCHAPTableModel(model);
        }
}
