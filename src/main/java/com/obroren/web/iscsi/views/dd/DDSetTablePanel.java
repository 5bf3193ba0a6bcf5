package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * It provides a panel to show DDSet table.
 * 
 */
public class DDSetTablePanel extends JPanel {
	
	private DDSetTable ddSetTable = null;
	
	/**
	 * Table model to display data in the table.
	 */
	private DDSetTableModel ddSetTableModel = null;
	
	private ListSelectionListener listener = null;
	
	/**
	 * Creates DDSet Panel containing table with supplied data contained in HashMap
	 * @param data contains DDSet information contained in HashMap 
	 */
	public DDSetTablePanel( Object data) {
		
		super(new BorderLayout());
				
		createTableModel(data);
		
		// Creates the table
		createTable();
						
		add(ddSetTable.getTableWithCustomHeader());
	}

	/**
	 * Creates the table model for DDSet Panel
	 * 
	 */
	public void createTableModel(Object data){
		
		try {
			// On failure the model stays null, and the table is then built with a null model.
			ddSetTableModel = new DDSetTableModel(data);
			
		} catch (Exception e) {
			// Print stack trace .
			e.printStackTrace();
		}
	}

	
	/**
	 * Creates the table for DDSet Panel.
	 * 
	 * @return BSortedTable return formatted table.
	 */
	public BSortedTable createTable() {
					
		try {
			
			// Creates table
			ddSetTable = new DDSetTable(ddSetTableModel);

			ListSelectionModel rowSM = ddSetTable.getSelectionModel();
			// Multiple rows can be selected, but getSelectedValue returns only the first selected
			// row.
			rowSM.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

			ddSetTable.setSelectionModel( rowSM );
	        	           
		} catch (Exception e) {
			// Print stack trace.
			e.printStackTrace();
		}
		return ddSetTable;
	}
	
	/**
	 * Returns formatted Jtable.
	 * 
	 * @return JTable return formatted table.
	 */
	public DDSetTable getTable() {
		return ddSetTable;
	}

	/**
	 * Returns associated table model
	 * 
	 * @return TableModel
	 */
	public DDSetTableModel getTableModel() {
		return ddSetTableModel;
	}
	
	/**
	 * @return the selected DDSet from the table
	 */
	public Object getSelectedValue() {
		
		Object selectedDDSet = null;
		
		if( ddSetTable != null ) {
			int selectedRow = ddSetTable.getSelectedRow();
			// getSelectedRow returns -1 when nothing is selected, giving null here.
			if( selectedRow >= 0 ) {
				// Get DDSet Selected Row Object
				selectedDDSet = ddSetTableModel.getSelectedDDSet(selectedRow);
			}
		}
		return selectedDDSet;
	}

	/**
	 * @return the selected DDSet at the row
	 */
	public Object getSelectedValue(int selectedRow) {
		
		Object selectedDDSet = null;
		
		if( selectedRow >= 0 ) {
			// Get DDSet Selected Row Object
			selectedDDSet = ddSetTableModel.getSelectedDDSet(selectedRow);
		}
		return selectedDDSet;
	}
	
	
	
	/**
	 * It add listeners for table selection (e.g. on table single/double/right
	 * click).
	 * 
	 * @param listener
	 *            registered listener
	 */
	public void addTableSelectionListener(ListSelectionListener listener) {
		// Only the latest listener is remembered, so removeTableSelectionListener detaches just
		// that one.
		this.listener = listener;
		ddSetTable.getSelectionModel().
		addListSelectionListener(listener);
	}

	/**
	 * It removes the registered listeners from the table.
	 */
	public void removeTableSelectionListener() {
		ddSetTable.getSelectionModel().removeListSelectionListener(listener);
	}
	
}
