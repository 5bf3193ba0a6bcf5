package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class describes the model for the ISCSIPortTablePanel.
 * This class should be updated when ever there is a change in information
 * to be displayed in the column headers.
 * 
 * @see ISCSIPortTablePanel
 */
public class ISCSIPortTableModel extends AbstractTableModel {

	/**
	 * The Object data inside the table.
	 */
	private Vector dataModel = null;

	/**
	 * The ArrayList containing the Column Headers.
	 */
	private ArrayList colHeaders = new ArrayList();

	/**
	 * Constructs the <code>ISCSIPortTableModel</code>
	 * for the given Model Object. 
	 * 
	 * @param model Model Object (Slot or Switch) whose ports has to be shown in the table.
	 */
	public ISCSIPortTableModel(Object model) throws Exception {
		if (model == null) {
			throw new Exception("The domain model received is null.");
		}
		setColHeaders();
		setModel(model);
	}

	/**
	 * Sets the column names which has to displayed in the column headers whenever the
	 * view is loaded.
	 */
	private void setColHeaders() {
		colHeaders.add("Slot Number");
		colHeaders.add("Port Number");
		colHeaders.add("MAC Address");
		colHeaders.add("Port Type");
		colHeaders.add("Port State");
		colHeaders.add("Speed (Gb/s)");
	}

	/**
	 * Gets the column name for the given column index. It should be the exact 
	 * number used in setColHeaders to set the column names.
	 *
	 * @param columnIndex The number of the column for which the name is required.
	 * @return Column Name for the given column number
	 */
	public String getColumnName(int columnIndex) {
		return (String) colHeaders.get(columnIndex);
	}

	/**
	 * Sets the model to which this table model belongs. It may be Switch or Slot.
	 *
	 * @param model Model to which this table model belongs.
	 */
	public void setModel(Object model) throws Exception {
		// A model that is neither a Slot nor a Switch leaves the table empty.
		dataModel = new Vector();

		if (model instanceof Slot) {
			setTableModel((Slot) model);
		} else if (model instanceof Switch) {
			setTableModel((Switch) model);
		}
	}

	/**
	 * Fills the table with the GigE ports of the given slot, if it supports iSCSI.
	 *
	 * @param slot Slot to which this table model belongs.
	 */
	private void setTableModel(Slot slot) throws Exception {
		dataModel.clear();
		HashMap map = null;
		
		// A slot without iSCSI support contributes no rows. The ports are sorted by their natural
		// ordering, so they must be mutually Comparable.
		if(slot.isISCSISupported()) {
			map = slot.getGigEPortsMap();
			dataModel.addAll(map.values());
			Collections.sort(dataModel);	
		}
	}
	
	/**
	 * Fills the table with the GigE ports of all slots of the given switch.
	 *
	 * @param switchObj Switch to which this table model belongs.
	 */
	private void setTableModel(Switch switchObj) throws Exception {
		Slot[] slots = switchObj.getSlots();
		Vector tmp = new Vector();
		
		for (int i = 0; i < slots.length; i++) {
			// Each call clears dataModel and refills it with one slot's ports, so the ports are
			// collected in tmp. The merged list is sorted once at the end, so ports from different
			// slots end up in one ordering.
			setTableModel(slots[i]);
			tmp.addAll(dataModel);
		}
		Collections.sort(tmp);
		dataModel.clear();
		dataModel.addAll(tmp);
	}

	/**
	 * Returns the total column count for the table.
	 * 
	 * @return Column count for the table
	 */
	public int getColumnCount() {
		return colHeaders.size();
	}

	/**
	 * Returns the total row count for the table.
	 * 
	 * @return Row count for the table
	 */
	public int getRowCount() {
		return dataModel.size();
	}

	/**
	 * Gets the value corresponding to the row and column in the table.
	 *
	 * @param row The number of the row for which the value is required.
	 * @param column The number of the column for which the value is required.
	 * @return Value for the particular row, column combination. 
	 */
	public Object getValueAt(int row, int column) {
		Object value = null;

		// Rows beyond the current data return null instead of throwing, which covers a view that
		// still holds an old row count.
		if (row < getRowCount()) {
			GigEPort currentObject = (GigEPort) dataModel.get(row);
			value = getValueForColumn(currentObject, column);
		}
		return value;
	}

	/**
	 * Returns the value for the column corresponding to a given port.
	 * 
	 * @param port GigE port whose column value has to be returned
	 * @param column The number of the column for which the value is required.
	 * @return Object representing the column value of the given port
	 */
	private Object getValueForColumn(GigEPort port, int column) {
		Object value = null;

		// The case numbers must follow the order in setColHeaders. Any other column returns the
		// port object itself.
		switch (column) {
		case 0:
			value = new Integer(port.getSlotNumber());
			break;

		case 1:
			value = new Integer(port.getPortNumber());
			break;

		case 2:
			value = port.getMACAddress();
			break;

		case 3:
			value = port.getPortType();
			break;
			
		case 4:
			value = port.getPortStatusModel().getPortState();
			break;

		case 5:
			value = new Integer(port.getPortStatusModel().getPortSpeed());
			break;
			
		default:
			value = port; 
			break;
		}
		return value;
	}

	/**
	 * Returns whether the cell associated with desired row, column is editable.
	 * Here it is NON-Editable.
	 * 
	 * @param row Index for the particular row 
	 * @param column Index for the particular column
	 * @return Boolean indicating the editablity (is FALSE).
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
