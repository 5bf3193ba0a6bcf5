package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 * Thermo window detail.
 * 
 */
public class ThermoWindow extends JFrame implements ModelChangeListener,
		SwitchListener {

	/**
	 * Thermo window detail constructor.
	 * 
	 * @param switchName
	 *            switch name
	 * @param url
	 *            url codebase for main applet
	 * @param model
	 *            model to pass along information to this window
	 */
	public ThermoWindow(String switchName, URL url, ThermoModel model) {
		// The title is built here and again in the switch-name listener; the two must stay in
		// step.
		super("Temperature Sensor States for " + switchName);
		this.switchName = switchName;
		buildWindow(switchName, url, model);
	}

	/**
	 * Utility method to initialize this window.
	 * 
	 * @param fName
	 *            switch name
	 * @param url
	 *            url codebase for main applet
	 * @param model
	 *            model to pass along information to this window
	 */
	private void buildWindow(String fName, URL url, ThermoModel model) {
		urlCodeBase = url;

		this.model = model;
		// register model changes
		model.addModelChangeListener(this);
		// Column names must exist before the table model is created, because the slot column
		// depends on the switch type.
		initColumnNames();
		dTableModel = new DefaultTableModel(new Vector(), columnNames);
		jTable = new BSortedTable(dTableModel) {
			// The table is read-only; all rows come from the model.
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				return false;
			}
		};

		getContentPane().add(jTable.getTableWithCustomHeader(),
				BorderLayout.CENTER);
		// set the window icon
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/temp_16.gif")));

		// Fills the table once; jTable is already set, so the sort capture and restore run here
		// too.
		updateDisplay();
		// Saved column layout is restored after the first data load, so it applies to populated
		// columns.
		WTPreferences.getInstance().restore(jTable, "temperature.table");

		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
	}

	public void dispose() {
		// Saves window geometry on every dispose, whether or not the user closed the window.
		WTPreferences.getInstance().saveGeometry(this, "temperature");
		super.dispose();
	}

	/**
	 * Window closing event.
	 * 
	 * @param e
	 *            window closing event
	 */
	void this_windowClosing(WindowEvent e) {
		// Only the table layout is saved here; geometry is saved in dispose.
		WTPreferences.getInstance().save("temperature.table");
	}

	/**
	 * Update the display after a model change event. That is, for each model
	 * change, display the state, temparature for centigrade and fahrenheit.
	 */
	void updateDisplay() {
		// attempt to restore sort state
		int[] status = null;
		// Sort state is read per column before setDataVector replaces the rows, then written back
		// after.
		if (jTable != null) {
			int len = jTable.getColumnCount();
			int sortingStatus = 0;
			status = new int[len];
			// save old state
			for (int col = 0; col < len; col++) {
				status[col] = jTable.getTableSorter().getSortingStatus(col);
			}
		}

		// Rows must match columnNames; on chassis switches each row needs a slot value.
		dataVector = model.getDetailedStates();

		// update the new states
		dTableModel.setDataVector(dataVector, columnNames);
		if (jTable != null) {
			// Selects the first row when the table has data, so an empty table has no selection.
			if (jTable.getRowCount() > 0) {
				jTable.getSelectionModel().setSelectionInterval(0, 0);
			}
			// restore sort state
			for (int col = 0; col < status.length; col++) {
				jTable.getTableSorter().setSortingStatus(col, status[col]);
			}
		}
	}

	/**
	 * Update display for the thermo window.
	 * 
	 * @param event
	 *            model change event
	 */
	public void modelChanged(ModelChangeEvent event) {
		updateDisplay();
	}

	/**
	 * Model change event for this class specifically on switch name changes.
	 * 
	 * @param event
	 *            switch event
	 */
	public void modelChanged(SwitchEvent event) {
		// Assumes the event source is a SwitchModel; another source throws ClassCastException.
		String name = ((SwitchModel) event.getSource()).getSwitchName();
		// The title is only updated when the name actually changes.
		if (!this.switchName.equals(name)) {
			this.switchName = name;
			setTitle("Temperature Sensor States for " + this.switchName);
		}
	}

	private void initColumnNames() {
		// set table column names
		columnNames = new Vector();
		columnNames.add("Thermal Sensor No.");
	    Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
	    // The slot column appears only for chassis-based switches; a null switch yields four
	    // columns.
	    if ((sw != null) && (sw.isChassisBased())) {
	    	columnNames.add("Slot"); 
	    }
		columnNames.add("State");
		columnNames.add("Centigrade");
		columnNames.add("Fahrenheit");
	}

	// url codebase for main applet
	private java.net.URL urlCodeBase = null;

	// table added to scroll pane
	private BSortedTable jTable = null;

	private DefaultTableModel dTableModel = null;

	// data vector for the table
	private Vector dataVector = null;

	// table column header names
	private Vector columnNames = null;

	private ThermoModel model = null;

	private String switchName = null;

}
