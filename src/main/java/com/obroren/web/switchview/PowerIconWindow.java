/*
 * Shows the detailed power supply states of a PowerIconModel as a read-only sorted table in its
 * own frame, titled with the switch name. It listens to the model and rebuilds the rows on each
 * change while keeping the user's column sorting, and it updates its title when a switch event
 * reports a new name. The table layout is restored from and saved to WTPreferences under
 * "power.table" when the window closes, and the frame geometry is saved under "power" on dispose.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 *
 * The PowerIconWindow is used to display the Detail View of Power.
 *
 */
public class PowerIconWindow extends JFrame implements ModelChangeListener,
		SwitchListener {

	public PowerIconWindow(String switchname,
			java.net.URL url, PowerIconModel model) {
		super("Power Supply States for " + switchname);
                // switchName must be non-null before a switch event arrives, because
                // modelChanged(SwitchEvent) calls equals on it.
                this.switchName = switchname;
		this.buildWindow(switchname, url, model);
	}

	private void buildWindow(String switchname, URL url, PowerIconModel model) {
		this.urlCodeBase = url;
		this.model = model;

		model.addModelChangeListener(this);
		initColumnNames();
		this.dTableModel = new DefaultTableModel(new Vector(), columnNames);
		jTable = new BSortedTable(dTableModel) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		getContentPane().add(jTable.getTableWithCustomHeader(), BorderLayout.CENTER);
		setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage
						(this.getClass().
								getResource("/power_16.gif")));

		updateDisplay();

		WTPreferences.getInstance().restore(jTable, "power.table");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
	}

	public void dispose() {
		WTPreferences.getInstance().saveGeometry(this, "power");
		super.dispose();
	}

	void this_windowClosing(WindowEvent e) {
		WTPreferences.getInstance().save("power.table");
	}

	void updateDisplay() {
		// The sort status of each column is captured before setDataVector and reapplied
		// afterwards, so a refresh keeps the user's sorting; columnNames is the same on every
		// call, so the saved array matches the new column count.
		int sortingStatus[] = null;
		if (jTable != null) {
			int columnCount = jTable.getColumnCount();
			sortingStatus = new int[columnCount];
			for (int i = 0 ; i < columnCount; i++){
				sortingStatus[i] = jTable.getTableSorter().getSortingStatus(i);
			}
		}
		dataVector = model.getDetailedStates();
		dTableModel.setDataVector(dataVector, columnNames);
		if (jTable != null) {
			// The first row is selected only when rows exist, so an empty state list leaves
			// nothing selected.
			if (jTable.getRowCount() > 0) { 
				jTable.getSelectionModel().setSelectionInterval(0, 0);
			}
			for (int i = 0; i < sortingStatus.length; i++) {
				jTable.getTableSorter().setSortingStatus(i, sortingStatus[i]);
			}
		}
	}

	public void modelChanged(ModelChangeEvent event) {
		updateDisplay();
	}

	public void modelChanged(SwitchEvent event) {
		String newSwitchName = ((SwitchModel) event.getSource()).getSwitchName();
		// The title is set only when the name actually differs, so repeated events with the same
		// name leave the frame unchanged.
		if (!switchName.equals(newSwitchName)) {
			switchName = newSwitchName;
			setTitle("Power Supply States for " + switchName);
		}
	}

	private void initColumnNames() {
		columnNames = new Vector();
		columnNames.add("Power Supply No.");
		columnNames.add("State");
		columnNames.add("Type");
	}

	private PowerIconModel model;

	private URL urlCodeBase = null;

	private BSortedTable jTable = null;

	private DefaultTableModel dTableModel = null;

	private Vector dataVector = null;
	private Vector columnNames = null;
	private String switchName = null;

}
