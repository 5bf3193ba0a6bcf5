package com.obroren.web.iscsi.views.dd;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** 
 * 
 * Table model listing the members of a DD.
 * 
 */
public class DDMemberTableModel extends AbstractTableModel {
	
	 	//dd - iqn associations
	    private Vector iqn= null;
	    private int numCol =1;
	    private final String NAME= "Name";
	    
	    private static Logger logger = WTLoggerFactory.getLogger(
	            DDMemberTableModel.class);
	    /** 
	     * Constructor.
	     * @param tableModel DDImpl object  
	     */ 
	    public DDMemberTableModel(Object tableModel) {
	    	super();
	    	iqn = new Vector();
	    	setModel(tableModel);
	    }
	    
	    /** 
		 * To set the model using DDImpl.
		 * @param model 
		 */
		public void setModel(Object model) {
			// The model must be a DDImpl; any other type throws ClassCastException here, before
			// the old rows are cleared.
			DDImpl ddImpl = (DDImpl) model;
			String iqName;
			// Clearing first means a null member list leaves the table empty rather than showing
			// the previous DD's members.
			iqn.clear();

			Vector retVal = ddImpl.getMembers();

			if (retVal != null) {
				// A failure part way keeps the rows copied so far and only logs the error.
				try {
					for (int i = 0; i < retVal.size(); i++) {
						// Each member is stored as its toString() text, so a null member throws
						// and ends the copy.
						iqName = retVal.get(i).toString();
						iqn.add(iqName);
					}
				} catch (Exception e) {
                    logger.error("Error Occurred:", e, new Object[0]);
				}
			}

		}
	    
		/** 
		 * Returns column names.
		 * @param column
		 * @return name
		 */ 
	    public String getColumnName(int column) {
	        switch (column) {
	            case 0:
	                return NAME;
	                	                
	            default:
	                return "";
	        }
	    }
	    
	    /** 
	     * Returns number of columns.
	     * @return count
	     */ 
	    public int getColumnCount() {
	        return numCol;
	    }
	    
	    /** 
	     * Return number of rows.
	     * @return count
	     */ 
	    public int getRowCount() {
	    	return iqn.size(); 
	    }
	    
	    /** 
	     * Return value at specified row and column.
	     * @param row
	     * @param column
	     * @return value Attribute value
	     */ 
	    public Object getValueAt(int row, int column) {
	    	// The column is ignored because there is only one column; an out-of-range row throws
	    	// from the Vector.
	    	return (String) iqn.get(row);
	    }
	    
	    /** 
	     * Cells are never editable.
	     * @param rowIndex
	     * @param columnIndex
	     * @return <code>false</code>
	     */ 
	    public boolean isCellEditable(int rowIndex, int columnIndex) {
	        return false;
	    }
}
