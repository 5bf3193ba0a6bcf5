package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * DDGeneralTablePanel to display list of DDs
 */
public class DDGeneralTablePanel extends JPanel {

	private DDViewGeneralTable ddTable = null;

	private ListSelectionListener listener = null;

	private DDGeneralTableModel ddGeneralTableModel = null;

	/**
	 * Creates DD General Panel for Single Selection Capability
	 * 
	 * @param dds map of DDs to display
	 */
	public DDGeneralTablePanel(Object dds) {
		super(new BorderLayout());
		try {
			// create table and add component
			createTableModel(dds);
			createTable();
			add(this.ddTable.getTableWithCustomHeader());
		} catch (Exception iscsiExpObj) {
			((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
					.getMainPanel().handleError(iscsiExpObj);
		}
	}

	/**
	 * This method used to create table model
	 * 
	 */
	private void createTableModel(Object dds) {
		// create table model
		this.ddGeneralTableModel = new DDGeneralTableModel(dds);
	}

	/**
	 * 
	 * This method used to create table with properties
	 * 
	 * @return returns BSortedTable
	 */
	private BSortedTable createTable() throws Exception {
		try {
			ddTable = new DDViewGeneralTable(this.ddGeneralTableModel);
			ListSelectionModel selectionModel = this.ddTable
					.getSelectionModel();
			selectionModel
					.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			this.ddTable.setSelectionModel(selectionModel);
		} catch (Exception exceptionObj) {
			throw exceptionObj;
		}
		return this.ddTable;
	}

	/**
	 * This method returns the current table object
	 * 
	 * @return DDViewGeneralTable view object
	 */
	public DDViewGeneralTable getTable() {
		return this.ddTable;
	}

	/**
	 * This method returns the table model
	 * 
	 * @return DDGeneralTableModel returns table model
	 */
	public DDGeneralTableModel getTableModel() {
		return this.ddGeneralTableModel;
	}

	public Object getSelectedValue() {
		DD obj = null;
		if (this.ddTable != null) {
			int row = this.ddTable.getSelectedRow();
			// A row of -1 means no selection, and the method then returns null.
			if (row >= 0)
				obj = this.ddGeneralTableModel.getSelectedDD(row);
		}
		return obj;
	}

	/**
	 * add table selection listener
	 * 
	 * @param ll
	 *            list selection listener
	 */
	public void addTableSelectionListener(ListSelectionListener ll) {
		this.listener = ll;
		this.ddTable.getSelectionModel().addListSelectionListener(
				this.listener);
	}

	/**
	 * remove table selection listener
	 */
	public void removeTableSelectionListener() {
		// Only the listener stored by the last addTableSelectionListener call is removed.
		this.ddTable.getSelectionModel().removeListSelectionListener(
				this.listener);
	}
}
