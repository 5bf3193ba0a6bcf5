package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.WTPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Panel holding one table of IP interfaces for a GigE port; it listens to the port for model
 * changes and stops listening in removeNotify.
 */
public class IPInterfaceTablePanel extends JPanel implements
		ModelChangeListener {

	private static final boolean DEBUG = true;

	GigEPort m_portObj = null;
	private IPInterfaceTableModel m_tableModel = null;
	private IPInterfaceTable m_tableIPInterface;
	private boolean isInbandIPInterfacePanel = false;

	public IPInterfaceTablePanel(GigEPort value) {

		this(value, false);

	}

	public IPInterfaceTablePanel(GigEPort port,
			boolean isInbandIPInterfacePanel) {
		this.m_portObj = port;
		this.isInbandIPInterfacePanel = isInbandIPInterfacePanel;
		// Registers before the table exists, so modelChanged must tolerate a null table; it does
		// by returning early.
		this.m_portObj.addModelChangeListener(IPInterfaceTablePanel.this);

		createTableModel(port);
		createTable();

	}

	/**
	 * create table model from receiving ip interface objects
	 * 
	 * @param value
	 */
	public void createTableModel(Object value) {

		if (value instanceof GigEPort) {
			m_portObj = (GigEPort) value;

		}

		// Uses m_portObj, so a non-GigEPort argument leaves the table built from the previous
		// port.
		m_tableModel = new IPInterfaceTableModel(m_portObj,
				isInbandIPInterfacePanel);

	}

	public BSortedTable createTable() {
		m_tableIPInterface = new IPInterfaceTable(m_tableModel);

		ListSelectionModel selModel = m_tableIPInterface.getSelectionModel();

		selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_tableIPInterface.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		m_tableIPInterface.setSelectionModel(selModel);

		// Inband and regular panels keep separate saved column layouts under different preference
		// keys.
		if (isInbandIPInterfacePanel)
			WTPreferences.getInstance().restore(m_tableIPInterface,
					"port.inbandinterfacetable");
		else
			WTPreferences.getInstance().restore(m_tableIPInterface,
					"port.ipiftable");

		return m_tableIPInterface;
	}

	public IPInterfaceTable getTable() {
		return m_tableIPInterface;
	}

	// ***************************************************
	// Table Listeners

	public void addTableSelectionListener(ListSelectionListener l) {
		m_tableIPInterface.getSelectionModel().addListSelectionListener(l);
	}

	public void removeTableSelectionListener(ListSelectionListener l) {
		m_tableIPInterface.getSelectionModel().removeListSelectionListener(l);
	}

	// ***************************************************
	// get values for table cel

	public Object getSelectedValue(int column) {
		// With no selection getSelectedRow returns -1, which is passed straight to getValueAt.
		int selRow = m_tableIPInterface.getSelectedRow();

		return m_tableIPInterface.getValueAt(selRow, column);
	}

	// ***************************************************
	// model change handling

	public void modelChanged(final ModelChangeEvent mce) {

		// Update the tableView
		if ((m_tableIPInterface == null) || (!(m_tableIPInterface.isShowing())))
			return;

		// Errors recorded against the interface name win over those recorded against the
		// implementation name; only one set is shown.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			HashMap errors = m_portObj.getErrorsFor(IPInterface.class.getName());
			HashMap errorsImpl = m_portObj.getErrorsFor(IPInterfaceImpl.class
					.getName());
			if ((errors != null && errors.size() > 0)
					|| (errorsImpl != null && errorsImpl.size() > 0)) {
				Collection errorValues = (errors != null && errors.size() > 0) ? errors
						.values() : errorsImpl.values();
				StatusBar.getInstance().setStatusBar(errorValues);
				Debug
						.print("IPInterfaceTablePanel.modelChanged() - error: "
								+ errorValues);
				// Returning here leaves the table unrefreshed while an error is on the status bar.
				return;
			} else {
				// No interface errors, so the switch-wide error state decides the status bar.
				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			}
		} // end of EVENT_TYPE_ERROR
		else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			// This branch repaints only; it does not fire a model change, so row count changes are
			// not picked up here.
			m_tableIPInterface.updateUI();
		} // end of EVENT_TYPE_CHANGED
		else if (mce.getChildClassName() != null
				&& mce.getChildClassName().equals(IPInterfaceImpl.class.getName())) {
			// IPInterfaceTable update on child events
			SwingUtilities.invokeLater(new Runnable() {
				// Child events may arrive off the event thread, so model and view updates are
				// queued onto it.
				public void run() {
					// update table model and then update UI
					m_tableModel.fireTableModelChanged();
					m_tableIPInterface.updateUI();

					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {

						// Select the added IP Address table row in GUI
						Collection childKeys = mce.getChildModelKeys();

						// Get the last key value in the Collection
						// which is the added IP Address id
						Object lastElement = null;

						// Only the last key is used as the added row; an empty collection leaves
						// lastElement null and toString throws.
						Iterator it = childKeys.iterator();
						while (it.hasNext()) {
							lastElement = it.next();
						}

						// Convert from Object to String
						String lastEmt = lastElement.toString();

						// If the IP Address exists
						if (lastEmt.indexOf(":") != -1) {
							// Get the IP Address row name
							String rowName = lastEmt.substring(lastEmt
									.lastIndexOf(":") + 1);

							// Pass the row name and the table to this method
							// to select the row of the table
							GUIServices.getInstance()
									.selectAndScrollAddedRowInTable(rowName,
											m_tableIPInterface, 1);
						}
					}

				} // End of run()
			});
		}
	} // end of the method modelChanged()

	/**
	 * Detaching here lets the port drop its reference to the panel once it leaves the screen.
	 */
	public void removeNotify() {

		if (m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

}
