package com.obroren.web.port.view;

import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of ICL ports with six columns. Rows are Port objects sorted by their natural
 * ordering.
 */
public class ICLPortTableModel extends AbstractTableModel {
	
	private List dataModel = null;

	private List colHeaders =  new ArrayList();
	
	
	/**
	 * A null model is rejected here. Any other object is accepted, and a type that setModel does
	 * not handle leaves the table empty.
	 */
	public ICLPortTableModel(Object domainModel) throws Exception
	{
		if (domainModel == null) {
			throw new Exception(
					"The domain model received is null.");

		}
		setColHeaders();
		setModel(domainModel);
	}
		
	/**Method to set the column headers
	 * @return None
	 */
	private void setColHeaders() {
		colHeaders.add("Slot Number");	
		colHeaders.add("Port Number");	
		colHeaders.add("Port Name");	
		colHeaders.add("Port Status");	
		colHeaders.add("Port Type");	
		colHeaders.add("Port State");	
	}
	
	/**Method to get the column name
	 * @param colName the column index
	 * @return the column name
	 */
	public String getColumnName(int colName) {
		return (String) colHeaders.get(colName);
	}
	
	/**
	 * Sets the model and generates the corresponding table data
	 * @param domainObject
	 */
	public void setModel(Object domainObject) throws Exception {
		
		// Starts with a fresh list, so the previous rows are always discarded, even for an
		// unhandled type.
		dataModel = new ArrayList();
		
		if (domainObject instanceof Slot)
			setTableModel((Slot) domainObject);
		else if (domainObject instanceof Switch)
			setTableModel((Switch) domainObject);	
		else if (domainObject instanceof ICLConnector)
			setTableModel((ICLConnector) domainObject);
		
	}
	
	private void setTableModel(Slot aSlot) throws Exception {	
		dataModel.clear();
		// Only slots whose blade id is 52 contribute ports. Any other slot yields an empty table.
		if(aSlot.getBladeId() == 52 ){
			HashMap tempMap = aSlot.getPortsMap();		
			dataModel.addAll(tempMap.values());
			Collections.sort(dataModel);
		}
	}
	
	private void setTableModel(ICLConnector anICLCon) throws Exception {	
		dataModel.clear();
		HashMap tempMap = anICLCon.getICLFCPortMap();		
		dataModel.addAll(tempMap.values());
		Collections.sort(dataModel);
	}
	
	/**
	 * Each qualifying slot call clears dataModel and refills it, so its contents are copied into
	 * list before the next slot. For example, two such slots with 16 ports each give 32 rows,
	 * sorted again as one set.
	 */
	private void setTableModel(Switch aSwitch) throws Exception {	
		Slot[] slots = aSwitch.getSlots();
		List list = new ArrayList();
		for(int i=0;i<slots.length;i++){
			if(slots[i].getBladeId() == 52 ){
				setTableModel(slots[i]);
				list.addAll(dataModel);
			}
		}
		Collections.sort(list);	
		dataModel.clear();
		dataModel.addAll(list);
	}
	
	/**Method to define the number of columns for model.
	 * @return int
	 */
	public int getColumnCount() {
		return colHeaders.size();
	}

	/**
	 * Method that returns the number of rows of this model
	 * 
	 * @return this model's number of rows
	 */
	public int getRowCount() {
		return dataModel.size();
	}

	/**
	 * Method that returns the data object at the (<I>row</I>, <I>col</I>)
	 * cell of the model
	 * 
	 * @param row
	 *            the row index of the cell
	 * @param col
	 *            the column index of the cell
	 * @return the Domain Model Port object at this position
	 */
	public Object getValueAt(int row, int col) {
		Object value = null;
		// A row past the end returns null rather than throwing. A negative row is not guarded.
		if (row < getRowCount())
			value = getValueForColumn((Port)dataModel.get(row),col);
		return value;}

	/**Method to get the value of the column to populate in the table cell.
	 * @param aPort, col
	 * @return Object
	 */
	private Object getValueForColumn(Port aPort, int col) {

		Object value;

		// Indices follow colHeaders order. Any column other than 0–5 returns the Port itself.
		switch (col) {
		case 0:
			value = aPort.getSlotNumber();
			break;
		case 1:
			value = aPort.getPortNumber();
			break;
		case 2:
			value = aPort.getPortName();
			break;
		case 3:
			value = aPort.getStatus();	
			break;
		case 4:
			value = aPort.getPortType();
			break;		
		case 5:
			value = aPort.getPortState();
			break;
		default:
			value = aPort;
			break;
		}
		return value;
	}

	/**Method to check if the column is editable
	 * @param row, column
	 * @return boolean
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	

}
