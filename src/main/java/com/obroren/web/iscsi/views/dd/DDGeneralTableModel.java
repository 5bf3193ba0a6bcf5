package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This is a table model for DD table display.
 */
public class DDGeneralTableModel extends AbstractTableModel {

  private Vector dds = null;
  private int numCol = 3;
  
    HashMap ddMap;
  public DDGeneralTableModel(Object model) {
    setModel(model);
  }	
  public void setModel(Object model){
  	// The model must be a HashMap of DDs; rows are copied from its values once, so later changes
  	// to the map are not shown until setModel is called again.
  	ddMap=(HashMap)model;
  	dds=new Vector();
	  Iterator iter=ddMap.values().iterator();
	  // Row order follows HashMap iteration order, which is not sorted and can change as the map
	  // changes.
	  while(iter.hasNext()){
	   dds.add((DD)iter.next());
	  }
  }

  public DD getSelectedDD(int row) {
    return ( (DD) dds.get(row));
  }

  /**
   * Gets name of ith column header
   * @param col represents ith column 
   * @return The name of the specified column
   */
  public String getColumnName(int col) {
    String name;
    switch (col) {
      case 0:
        name = "DD Name";
        break;
      case 1:
        name = "Members Count";
        break;
      case 2:
        name = "Status";
        break;
      default:
        // Any column index other than 0 to 2 gets an empty header.
        name = "";
    }
    return name;
  }


   /**
     * getRowObject 
     * @param row number
     * @return DD
     */
  public DD getRowObject(int row){
     return (DD)dds.get(row);
  }

  /**
   * Gets number of columns in the model.
   * @return Number of columns 
   */
  public int getColumnCount() {
    return numCol;
  }

  /**
   * Gets number of rows in the model.
   * @return Number of rows
   */
  public int getRowCount() {
    return dds.size();
  }

  /**
   * Returns the value for the cell at <I>col</I> and <I>row</I>.
   * @param row the row in which requested value is present.
   * @param col the column in which requested value is present.
   * @return the object at the specified row and column
   */
  public Object getValueAt(int row, int col) {
    Object object = null;
    DD dd = (DD) dds.get(row);
    switch (col) {
      case 0:
        object = dd.getName();
        break;
      case 1:
        // The member count is boxed so the sorted table can compare it as a number.
        object = new Integer(dd.getMemberCount());
        break;
      case 2:
        object = ((DDImpl)dd).getFormattedConfigStatus();
        break;
      default:
        // Columns outside 0 to 2 return the DD object itself.
        object = dd;
    }

    return object;
  }

  /**
   * Determines if the cell specified by row and col is
   * editable.
   * @param row the row in which requested value is present.
   * @param col the column in which requested value is present.
   * @return boolean indicating whether cell is editable or not.
   */
  public boolean isCellEditable(int row, int col) {
    // Every cell is read-only; DDs are changed only through the edit wizard.
    return false;
  }
}
