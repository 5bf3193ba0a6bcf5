/*
 * Swing panel that builds the interface table model, for all interfaces or for one slot. It wraps
 * the model in a multi-selection CEETable placed in the centre and restores saved table
 * preferences. Updates replace the model's rows, then fire the data change and redraw the table.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class CEETablePanel extends JPanel{
	
	private CEETable ceeTable;
	private int selectedRowIndex;
	private CEETableModel ceeTableModel;
	
	public CEETablePanel()
	{
		this.setLayout(new BorderLayout());
		// The model must exist before createTable runs, because createTable reads ceeTableModel.
		createTableModel();
		createTable();
	}
	
	public CEETablePanel(Slot slot)
	{
		this.setLayout(new BorderLayout());
		createTableModel(slot);
		createTable();
	}
	
	public void createTableModel(Slot slot)
	{
		ceeTableModel = new CEETableModel(slot);		
	}
	public void createTableModel()
	{
		ceeTableModel = new CEETableModel();		
	}
	
	public BSortedTable createTable() {
		ceeTable = new CEETable(ceeTableModel);
		ListSelectionModel selectionModel = ceeTable.getSelectionModel();
		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ceeTable.setSelectionModel(selectionModel);	
		add(ceeTable.getTableWithCustomHeader(), BorderLayout.CENTER);
		// When the switch reports AG enabled, the first column whose identifier is "Trunking
		// Enabled" is removed; the loop stops right after, since a removal shifts later column
		// indexes.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			TableColumnModel columnsModel = ceeTable.getColumnModel();
			for (int i=0, count=columnsModel.getColumnCount(); i<count; i++) {
				if ("Trunking Enabled".equals(columnsModel.getColumn(i).getIdentifier())) {
					ceeTable.removeColumn(columnsModel.getColumn(i));
					break;
				}
			}
		}
		// Saved preferences are applied after any column removal, under the key "port.ceetable".
		WTPreferences.getInstance().restore(ceeTable, "port.ceetable");
		return ceeTable;
	}
	
	public CEETable getTable() {
		return ceeTable;
	}
	
	public void addTableSelectionListener(ListSelectionListener listener) {
		this.ceeTable.getSelectionModel().addListSelectionListener(listener);
	}
	
	public void removeTableSelectionListener(ListSelectionListener listener) {
		this.ceeTable.getSelectionModel().removeListSelectionListener(listener);
	}
	
	public Object getSelectedValue(int column)
	{
		// Both calls use the table's view indexes.
		int selectedRow = ceeTable.getSelectedRow();
		return ceeTable.getValueAt(selectedRow, column);
	}

	/**
	 * Replaces the table data with the given list and refreshes the table.
	 */
	public void updateTableModel(final List<CEEPhysicalInterface> populateList,int slotNumber) {
		if (ceeTableModel != null) {
			// The selected view row is recorded before the data is replaced.
			this.selectedRowIndex = ceeTable.getSelectedRow();
			this.ceeTableModel.updateTableData(populateList);	
			updateTable();
		}
	}

	/**
	 * Refreshes the table, and the model that holds its data.
	 */
	private void updateTable() {
		// Fired here because updateTableData fires nothing itself; this is how the table learns
		// the new row count.
		ceeTableModel.fireTableDataChanged();
		ceeTable.updateUI();

		ceeTable.setRowSelectionAllowed(true);
		if (this.selectedRowIndex != -1) {
		}
	}
}
