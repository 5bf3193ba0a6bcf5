package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DDSetImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Used to provide model for data display table in the (DDSet)panel. It provides
 * DDSet name, Number of attached Discovery Domains and DD set status.
 * 
 */
public class DDSetTableModel extends AbstractTableModel {

	private Vector ddSets = null;
	
	/**
	 * Must match the cases handled in getColumnName and getValueAt.
	 */
	private int numCol = 3;
	
	/**
	 * Creates table model for the supplied DDSet information.
	 * 
	 * @param model
	 *            model HashMap of DDSet objects used to display DDSet
	 *            
	 */
	public DDSetTableModel(Object model) {
		setModel(model);
	}

	/**
	 * Sets the table model data from the supplied DDSet information.
	 * 
	 * @param model
	 *            model HashMap of DDSet objects.
	 */
	public void setModel(Object model) {

		// The argument must be a HashMap or null; null or empty leaves zero rows.
		HashMap ddsetsMap = (HashMap) model;

		ddSets = new Vector();

		// Add every DDSet of the map to the model.
		if (ddsetsMap != null && ddsetsMap.size() > 0) {
			
			// Rows follow HashMap iteration order, which is unspecified; the sorted table decides
			// the displayed order.
			Iterator it = ddsetsMap.values().iterator();

			while (it.hasNext()) {
				DDSetImpl ddSet = (DDSetImpl) it.next();
				ddSets.add(ddSet);
			}
		}
	}

	/**
	 * @param index table row
	 * @return the DDSet at the given row
	 */
	public Object getSelectedDDSet(int index) {
		// The index is a model index; a view row from a sorted table may need conversion first.
		return ddSets.get(index);
	}

	/**
	 * Returns column name.
	 */
	public String getColumnName(int col) {

		String name = "";
		switch (col) {

		case 0:
			name = "DDSet Name";
			break;

		case 1:
			name = "Members Count";
			break;
		
		case 2:
			name = "Status";
			break;
			
		}
		return name;
	}

	/**
	 * Returns number of columns.
	 */
	public int getColumnCount() {
		return numCol;
	}

	/**
	 * Returns number of rows.
	 */
	public int getRowCount() {
		return ddSets.size();
	}

	/**
	 * Returns object corresponds to the supplied row and column values.
	 * 
	 * @param row
	 *            table row
	 * @param col
	 *            table column
	 */
	public Object getValueAt(int row, int col) {

		Object value = null;
		DDSetImpl ddSet = (DDSetImpl)ddSets.get(row);
				
		switch (col) {

		case 0:
			value = ddSet.getName();
			break;
		
		case 1:
			// Boxed so the sorted table can compare counts numerically.
			value = new Integer(ddSet.getMemberCount());
			break;
			
		case 2:
			value = ddSet.getFormattedConfigStatus();
			break;
		}

		return value;
	}

	/**
	 * Disables table cell editing, for all the cell.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
