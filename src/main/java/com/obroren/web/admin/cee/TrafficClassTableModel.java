package com.obroren.web.admin.cee;

import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.QosCosMapFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This Class is model over TrafficClassTable which extends AbstractTableModel class 
 *
 */
public class TrafficClassTableModel 
       extends AbstractTableModel	{
	/**
	 * Replaced wholesale on each reload by the list the factory returns.
	 */
	private List<QosCosMap> dataModel = null;
	

	private List<String> colHeaders = new ArrayList<String>();
	/**
	 * The only column; getColumnCount is therefore 1.
	 */
	private final String Name = "Name";

	
	
	/**
	 * This Method sets column header and creates data model
	 */
	public TrafficClassTableModel(Object notUsed) throws Exception{
		setColHeaders();
		setModel();
	}
	
	
	
	/**
	 * This Method sets Column headers 
	 */
	private void setColHeaders(){	
		colHeaders.add(Name);
		
	}
	
	/**
	 * This Method sets Table Model 
	 */
	public void setModel()
	throws Exception {
		if (dataModel == null) {
			dataModel = new ArrayList<QosCosMap>();
		} 		
		setTableModel();	
		
	}
	
	/**
	 * This Method reloads the maps and fires table data changed 
	 */
	private void setTableModel() throws Exception{
		dataModel.clear();
    	// clear empties the previous list before it is swapped for a fresh one from the factory.
    	dataModel  = QosCosMapFactory.getInstance().getAllQosCosMap();
		fireTableDataChanged();
	}
	
	/**
	 * This Method again fires table model update
	 */
	public void fireModelchanged()
	throws Exception {
		this.setModel();
	}	
	
	
	/**
	 * This Method returns the column name for the column number passed
	 * from the column headers list.
	 */
	public String getColumnName(int columnNumber) {
		return this.colHeaders.get(columnNumber);
	}
	
	/**
	 * This Method returns number of columns to display
	 */
	public int getColumnCount() {
		return this.colHeaders.size();
	}

	/**
	 * This Method returns number of rows to display
	 */	
	public int getRowCount() {		
		return dataModel.size();
	}

	
	/**
	 * This Method returns the QosCosMap from the data model
	 * for the row number passed
	 */
	
	public QosCosMap getRowObject(int row){
		// No bounds check; an out-of-range row throws.
		return dataModel.get(row);
		
	}

	
	/**
	 * This Method returns a Object for the input row and column number
	 */	
	public Object getValueAt(int row, int column) {
		
		Object object = null;
		// Rows past the end give null instead of throwing; a negative row still throws.
		if (row < this.getRowCount()) {
		
			QosCosMap dModel = dataModel.get(row);				
		
			object = getValueForColumn(dModel, column);
		}				
	return object;
			
	}	
	
	/**
	 * This method returns the map name for column 0, otherwise the map itself
	 */
	private Object getValueForColumn(QosCosMap map_object,int column){

		Object object = null;
		
		switch(column){
		case 0:
			String name = null;
		
			name = map_object.getMapName();
			
			
			object = name;
			break;			
		// Any column other than 0, including one past the end, yields the whole map;
		// getSelectedMap depends on this.
		default:
			object = map_object;
			break;
		}
		return object;
	}  	

	
	
}
