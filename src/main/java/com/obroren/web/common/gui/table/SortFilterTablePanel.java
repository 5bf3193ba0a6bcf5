package com.obroren.web.common.gui.table;

import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJScrollPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Panel wrapping a SortFilterTable in a scroll pane; subclasses supply the underlying model
 * through createTableModel().
 */
public abstract class SortFilterTablePanel extends BrcdJPanel implements
		ActionListener, ListSelectionListener {

	// Internal variables ..
	private Vector m_listeners = new Vector();

	// Main parts of the panel
	public SortFilterTable m_sortFilterTable = null;
	public TableModel m_tableModel = null;
	public SortFilterTableModel m_sftm;
	Object m_obj = null;

	/**
	 * @param obj passed to createTableModel()
	 */
	public SortFilterTablePanel(Object obj) {
		m_obj = obj;
		// initialize() runs from the constructor, so a subclass's createTableModel() is called
		// before the subclass's own field initializers and constructor body have run.
		initialize();
	}

	/**
	 * Constructor for SortFilterTablePanel.
	 */
	public SortFilterTablePanel() {
		// m_obj stays null here, so createTableModel() receives null.
		initialize();
	}

	public void initialize() {
		// Setup infrastructure
		createTableModel(m_obj); // <- sets m_tableModel
		// Relies on createTableModel() having set m_tableModel; the sort/filter model wraps it.
		m_sftm = new SortFilterTableModel(m_tableModel);
		// Must follow m_sftm creation, since the default createTable() passes m_sftm to the table.
		m_sortFilterTable = createTable();
		m_sortFilterTable.getSelectionModel().addListSelectionListener(this);

		setLayout(new BorderLayout());
		add(new BrcdJScrollPane(m_sortFilterTable), BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void valueChanged(ListSelectionEvent evt) {
		updateControls();
	}

	/**
	 * Invalidate, repaint, then validate so the layout is recomputed after a selection change.
	 */
	public void updateControls() {
		invalidate();
		repaint();
		validate();
	}

	/**
	 * createTableModel() - must be implemented by subclasses and set
	 * m_tableModel.
	 */
	public abstract void createTableModel(Object obj);

	public SortFilterTable createTable() {
		return new SortFilterTable(m_sftm);
	}

	/**
	 * Override this method to return true if you want doActionPerformed to be
	 * called when a value is selected for a PageableObjectsTable
	 */
	public boolean doActionPerformedCbOnPageableObjects() {
		return false;
	}

}
