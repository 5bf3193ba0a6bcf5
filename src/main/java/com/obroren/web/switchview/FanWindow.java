/*
 * Shows a fan's detailed states as a read-only sortable table in its own frame. The table is
 * rebuilt from FanModel.getDetailedStates on every model change, and each column's sort status is
 * kept across the rebuild. With switch type 34 the speed column is dropped and each row is cut to
 * its first two values. The title follows the switch name from switch events. Table and window
 * geometry are saved through WTPreferences.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.debug.WTLoggerFactory;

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
 * This class represents the Window which will pop up
 * when the fan is pushed on the SwitchView
 *
 */
public class FanWindow
	extends JFrame
	implements ModelChangeListener, SwitchListener {

	private static Logger logger =
		WTLoggerFactory.getLogger(FanWindow.class);

	private FanModel model;

	public FanWindow(String aSwitchName, URL codeBase, FanModel model) {
		super("Fan States for " + aSwitchName);
		this.switchName = aSwitchName;
		buildWindow(aSwitchName, codeBase, model);
	}

	/**
	 * swType must be set before buildWindow because initColumnNames reads it. The other
	 * constructor leaves it at 0, which gives four columns.
	 */
	public FanWindow(String aSwitchName,URL codeBase,FanModel model,int swtype){
		super("Fan States for " + aSwitchName);
		this.switchName = aSwitchName;
		this.swType=swtype;
		logger.debug("switch type passed to fan window :{0}",swType);
		buildWindow(aSwitchName, codeBase, model);
	}
	private void buildWindow(String aSwitchName, URL codeBase, FanModel aModel) {
		urlCodeBase = codeBase;
		model = aModel;
		model.addModelChangeListener(this);

		initColumnNames();

		// Starts with no rows; updateDisplay fills the table once it has been built.
		dTableModel = new DefaultTableModel(new Vector(), columnNames);

		jTable = new BSortedTable(dTableModel) {

			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		getContentPane().add(jTable.getTableWithCustomHeader(), BorderLayout.CENTER);
		setIconImage(
			Toolkit.getDefaultToolkit().getImage(getClass().getResource("/fan_16.gif")));
		updateDisplay();

		// Saved column settings are restored after the first data load.
		WTPreferences.getInstance().restore(this.jTable, "fan.table");
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				this_windowClosing(we);
			}
		});

	}

	public void dispose() {
		WTPreferences.getInstance().saveGeometry(this, "fan");
		super.dispose();
	}

	void this_windowClosing(WindowEvent e) {
		WTPreferences.getInstance().save("fan.table");
	}

	/**
	 * Each column's sort status is saved first, because setDataVector resets the sorter. The data
	 * is then replaced, the first row selected and the sorting restored.
	 */
	void updateDisplay() {
		int i =0;
		int[] ss=null;
		if (jTable != null) {
			int nc = jTable.getColumnCount();
			ss = new int[nc];
			for (int j = 0; j < nc; j++)
				ss[j] = jTable.getTableSorter().getSortingStatus(j);
		}

		dataVector = model.getDetailedStates();
		// For switch type 34 only the fan number and state columns are shown
		if(swType == 34){
			Vector newDataVector=new Vector();
			Vector newEachVector=null;
			if (dataVector != null) {

				int columnCount = dataVector.size();

				Vector eachRow = null;
				for (int j=0; j<columnCount; j++){
					newEachVector=new Vector();
					eachRow = (Vector)dataVector.get(j);
					newEachVector.add(eachRow.get(0));
					newEachVector.add(eachRow.get(1));
					newDataVector.add(newEachVector);
				}
				dTableModel.setDataVector(newDataVector, columnNames);
			}
		}else{
			dTableModel.setDataVector(dataVector, columnNames);
		}

		if (jTable != null) {
			if(jTable.getRowCount()>0)
				jTable.getSelectionModel().setSelectionInterval(0,0);
			for (i = 0; i < ss.length; i++)
				jTable.getTableSorter().setSortingStatus(i,ss[i]);
		}
	}

	/**
	 * Called when a model has changed.
	 */
	public void modelChanged(ModelChangeEvent e) {
		updateDisplay();
	}

	public void modelChanged(SwitchEvent event) {
		// The event source is assumed to be a SwitchModel; the title is reset only when the name
		// really differs.
		SwitchModel switchModel = (SwitchModel) event.getSource();
		String newName = switchModel.getSwitchName();
		if (!switchName.equals(newName)) {
			switchName = newName;
			setTitle("Fan States for " + switchName);
		}
	}

	private void initColumnNames() {
		columnNames = new Vector();
		columnNames.add("Fan No.");
		columnNames.add("State");
		if (swType != 34){
		   columnNames.add("Speed (RPM)");
		}
		columnNames.add("Airflow Direction");
	}
	private URL urlCodeBase = null;
	private BSortedTable jTable = null;
	private DefaultTableModel dTableModel = null;
	private Vector dataVector = null;
	private Vector columnNames = null;
	private String switchName = null;
	private int swType;
}
