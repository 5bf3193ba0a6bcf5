/*
 * A modal dialog that adds or edits a QoS CoS map, which pairs a map name with an array giving a
 * traffic class from 0 to 7 for each CoS priority 0 to 7. The constructor picks the map to edit:
 * the selected row of the traffic class table, or the passed domain object when flag is true.
 * getIDPanel then builds the name field and the priority table, whose model copies that map's
 * classes in Edit mode. On OK, the name is checked in add mode and the map goes to CEEController
 * for update or create. A change log is written to the main panel, the table models are refreshed
 * and TrafficClassMapTablePanel.saveConfig is set.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.QosCosMapImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.gui.StringDocument;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 *This class is used for creating Traffic class dialog
 */
public class TrafficClassAddEditDialog extends BOkCancelDialog implements SwitchAdminConstantsIf {

	private static Logger logger = WTLoggerFactory.getLogger(TrafficClassAddEditDialog.class);
	private GridBagConstraints gc = new GridBagConstraints();
	/**
	 * Compared with EDIT in every branch; any other value, including the empty default, takes the
	 * add path.
	 */
	private String action = "";
	private BTextField idTextField;
	/**
	 * Set only in Edit mode or when flag is true; getIDPanel and setTableModel read it in Edit
	 * mode, so it must be set before initialize runs.
	 */
	private QosCosMap editQosCosMapObj;
	private final String EDIT = "Edit";
	Frame parent;
	private TrafficClassMapTable trafficClassMapTable;
	private TrafficClassTable table;
	private QosCosMap domainObj;
	ProgressDialog pdialog = null;
	/**
	 * When true, the map comes from domainObject instead of the table selection, and mapTable's
	 * model is refreshed after OK.
	 */
	private boolean flag;
	private TrafficClassDetailPanel.TrafficClassMapTable mapTable;
	private MainPanel mainPanel=null;
	

	/**
	 * 
	 * @param table -
	 *            TrafficClassTable
	 * @param action -
	 *            string
	 * @param parent -
	 *            Frame
	 * @param pdialog
	 * @param flag -
	 *            boolean value
	 * @param domainObject -
	 *            Map
	 * @param mapTable -
	 *            Traffic class map table
	 * @param mainPanel -
	 *            main panel used for errors and logs
	 */
	public TrafficClassAddEditDialog(TrafficClassTable table, String action, Frame parent, ProgressDialog pdialog,
			boolean flag, Object domainObject, TrafficClassDetailPanel.TrafficClassMapTable mapTable,MainPanel mainPanel) {

		super(parent, true, "Traffic Class Map Configuration", 400, 400, false);
		this.table = table;
		this.action = action;
		this.pdialog = pdialog;
		this.parent = parent;
		// domainObject must be a QosCosMap or null, or this cast throws ClassCastException.
		this.domainObj = (QosCosMap) domainObject;
		this.flag = flag;
		this.mapTable = mapTable;
		// The match is exact and case-sensitive, so only the string "Edit" selects edit mode.
		if (action.equals(EDIT)) {
			this.setTitle("Edit" + " Traffic Class Map Configuration");
		}
		
		this.mainPanel=mainPanel;

		// table must be non-null and backed by a TrafficClassTableModel, even in add mode.
		final TrafficClassTableModel originalModel = (TrafficClassTableModel) table.getOriginalModel();
		if (action.equals(EDIT) && !flag) {
			editQosCosMapObj = originalModel.getRowObject(table.getSelectedRow());
		}
		// Checked after the selection lookup, so a true flag replaces the selected row with the
		// domain object.
		if (flag) {
			editQosCosMapObj = domainObj;
		}
		try {
			// Runs only after editQosCosMapObj is chosen, because the table model copies its
			// traffic classes; failures are only logged and the dialog is still shown.
			initialize();
		}
		catch (Exception e) {
			logger.error("Error encountered in initialize TrafficClassAddEditDialog" , e.getMessage());
		}
		displayErrorMessagesInDialog(true);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		this.setModal(true);
		if (!action.equals(EDIT)) {
			this.setSize(new Dimension(300, 250));
		}
		else {
			this.setSize(new Dimension(300, 250));
		}
		setResizable(false);
		// pack() resizes the dialog to its preferred size, so setLocation must run afterwards to
		// centre it by its final size.
		pack();
		setLocation();
	}

	/**
	 * used to create main panel for the dialog
	 */
	protected BPanel createMainPanel() throws Exception {
		BPanel panel = new BPanel(new BorderLayout());
		panel.add(getIDPanel(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Creates the panel with the map name field and the priority to
	 * traffic class table
	 * @return BPanel
	 */

	private BPanel getIDPanel() {

		BPanel panel = new BPanel(new BorderLayout());

		try {

			BPanel label_textfield = new BPanel(new FlowLayout());
			JLabel label = new JLabel("Name");
			label_textfield.add(label);

			// Created here, so getidTextField reuses this instance and only installs a new
			// StringDocument(32) on it.
			idTextField = new BTextField();
			idTextField.setMinimumSize(new Dimension(100, 20));
			idTextField.setPreferredSize(new Dimension(100, 20));

			label_textfield.add(getidTextField());
			panel.add(label_textfield, BorderLayout.NORTH);
			// The model's constructor reads action and editQosCosMapObj, so both must be set
			// before this point.
			TrafficClassMapTableModel model = new TrafficClassMapTableModel();

			trafficClassMapTable = new TrafficClassMapTable(model);
			trafficClassMapTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			trafficClassMapTable.setMinimumSize(new Dimension(250, 200));
			trafficClassMapTable.setPreferredSize(new Dimension(250, 200));
			// The renderer shows the cell's value, and the editor offers the strings "0" to "7",
			// which setValueAt parses back to ints.
			TrafficClassComboBoxRenderer renderer = new TrafficClassComboBoxRenderer(new String[] { "0", "1", "2", "3",
					"4", "5", "6", "7" });

			// Column 1 is "Traffic Class"; column 0 holds the CoS index and stays read-only.
			TableColumn column = trafficClassMapTable.getColumnModel().getColumn(1);
			column.setCellEditor(new TrafficClassComboBoxEditor(new String[] { "0", "1", "2", "3", "4", "5", "6", "7" }));
			column.setCellRenderer(renderer);
			trafficClassMapTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			trafficClassMapTable.setEditingColumn(1);
			panel.add(new TitledPanel(trafficClassMapTable.getTableWithCustomHeader(), "Priority - Traffic Class Map"),
					BorderLayout.SOUTH);

			// In Edit mode the name is filled in and locked, so only the traffic classes can
			// change.
			if (action.equals(EDIT)) {
				idTextField.setText(editQosCosMapObj.getMapName());
				idTextField.setEnabled(false);
			}
			else {
				idTextField.setEnabled(true);
			}

		}
		catch (Exception e) {
			// Any failure is only logged, and the partly built panel is still returned.
			logger.error("Error encountered in TrafficClassMapTableModel" , e.getMessage());
		}

		return panel;
	}

	private BTextField getidTextField() {
		if (idTextField == null) {
			idTextField = new BTextField();
			idTextField.setMinimumSize(new Dimension(100, 20));
			idTextField.setPreferredSize(new Dimension(100, 20));
		}
		// Each call replaces the document, so any text already in the field is lost; setText in
		// getIDPanel runs after this.
		StringDocument sd = new StringDocument(32);
		idTextField.setDocument(sd);
		return idTextField;
	}

	private void addTableSelectionListener(ListSelectionListener lsl) {
		this.trafficClassMapTable.getSelectionModel().addListSelectionListener(lsl);
	}

	protected void okButtonHandler() throws Exception {

		// If validation fails the dialog stays open and nothing is saved.
		if (inputValidation()) {
			// Show busy cursor
			Cursor prevCursor = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			if (action.equals(EDIT)) {
				if (flag) {
					editQosCosMapObj = domainObj;
				}
				// The snapshot of name and traffic classes is taken before any change, so
				// getEditQosCosMapLogMessage can list the differences.
				QosCosMap oldObj = copyQosCosMap(editQosCosMapObj);
				editQosCosMapObj.setMapType(1);
				// Passes the model's own dataModel array, not a copy.
				editQosCosMapObj.setTrafficClass(((TrafficClassMapTableModel) trafficClassMapTable.getOriginalModel())
						.getTrafficClass());
				try {

					CEEController.getCEEController().updateCosMap(editQosCosMapObj);
					// Logged only if the update succeeds; on failure the error goes to the main
					// panel and the dialog still closes.
					showLogMsg(getEditQosCosMapLogMessage(oldObj), "Modified", editQosCosMapObj.getMapName());

				}
				
				
				
				catch (Exception ex) {
					mainPanel.showError(ex.getMessage());
					logger.error( "Edit QosCosMap " , ex.getMessage());
				}
			}
			else {
				QosCosMap editObj = new QosCosMapImpl();
				editObj.setMapName(idTextField.getText());
				editObj.setMapType(1);
				editObj.setTrafficClass(((TrafficClassMapTableModel) trafficClassMapTable.getOriginalModel())
						.getTrafficClass());
				try {
					
					CEEController.getCEEController().createCosMap(editObj);
					showLogMsg(getAddQosCosMapLogMessage(editObj), "Added", editObj.getMapName());
				}
				
				
				
				catch (Exception ex) {
					// An add failure shows a popup and also reports it on the main panel.
					JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					mainPanel.showError(ex.getMessage());
					logger.error( "Add QosCosMap " , ex.getMessage());
				}
			}

			// Reset cursor
			setCursor(prevCursor);

			// Refresh runs whether or not the save succeeded.
			try {
				TrafficClassTableModel model = (TrafficClassTableModel) this.table.getOriginalModel();
				if (flag) {
					TrafficClassDetailPanel.TrafficClassMapTableModel model1 = (TrafficClassDetailPanel.TrafficClassMapTableModel) this.mapTable.getOriginalModel();
					this.editQosCosMapObj = domainObj;
					model1.fireModelchanged();
				}
				model.fireModelchanged();
				// A static flag shared with TrafficClassMapTablePanel, set after every accepted
				// OK.
				TrafficClassMapTablePanel.saveConfig = true;
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				logger.error("Error encountered in TrafficClassAddEditDialog okButtonHandler" , ex.getMessage());
			}
			dispose();
		}

	}

	/**
	 * 
	 * @param qosCosMap
	 * @return QosCosMap
	 */
	private QosCosMap copyQosCosMap(QosCosMap qosCosMap) {

		// Copies only the name and traffic classes; map type is not carried over.
		QosCosMap qosCosMapObj = new QosCosMapImpl();
		qosCosMapObj.setMapName(qosCosMap.getMapName());
		qosCosMapObj.setTrafficClass(qosCosMap.getTrafficClass());
		return qosCosMapObj;

	}

	
	
	/**
	 * Builds one line for the name, then one line per CoS, e.g. name m1 with classes [2,0,...]
	 * gives "Name :m1", "Traffic Class :2 for Cos 0", "Traffic Class :0 for Cos 1", and so on.
	 */
	public String getAddQosCosMapLogMessage(QosCosMap qosCosMap) {

		StringBuffer buf = new StringBuffer();
		buf.append("Name").append(' ').append(':');
		buf.append(qosCosMap.getMapName()).append('\n');
		int[] tClassObj = qosCosMap.getTrafficClass();
		for (int i = 0; i < tClassObj.length; i++) {

			buf.append("Traffic Class").append(' ').append(':');
			buf.append(tClassObj[i]).append(' ').append("for").append(' ').append(
					"Cos").append(' ').append(i).append('\n');
		}

		return buf.toString();
	}

	
	
	/**
	 * Lists only the CoS entries whose class changed, e.g. entry 2 going from 1 to 3 gives
	 * "Changed Traffic Class From 1 To 3 for Cos 2"; both arrays are indexed up to the edited
	 * array's length.
	 */
	public String getEditQosCosMapLogMessage(QosCosMap oldObj) {

		StringBuffer buf = new StringBuffer();
		if (editQosCosMapObj.getMapName() != oldObj.getMapName()) {
			buf.append("Changed").append(' ');
			buf.append("Precedence").append(' ');
			buf.append("From").append(' ');
			buf.append(oldObj.getMapName()).append(' ');
			buf.append("To").append(' ');
			buf.append(editQosCosMapObj.getMapName()).append('\n');
		}
		int[] editTrafficClass = editQosCosMapObj.getTrafficClass();
		int[] oldTrafficClass = oldObj.getTrafficClass();
		for (int i = 0; i < editTrafficClass.length; i++) {

			if (editTrafficClass[i] != oldTrafficClass[i]) {

				buf.append("Changed").append(' ');
				buf.append("Traffic Class").append(' ');
				buf.append("From").append(' ');
				buf.append(oldTrafficClass[i]).append(' ');
				buf.append("To").append(' ');
				buf.append(editTrafficClass[i]).append(' ').append("for").append(' ').append(
						"Cos").append(' ').append(i).append('\n');
			}
		}

		return buf.toString();
	}

	public void showLogMsg(String msg, String keyword, String mapName) {

		// An empty or null message adds nothing to the log.
		if (msg != null && msg.length() > 0) {
			StringBuffer buf = new StringBuffer();
			buf
					.append("--------------------------------------------------------------\n");
			buf.append("Changes to ").append("Traffic Class Map").append(' ')
					.append('\n').append('\n');
			// keyword is "Added" or "Modified", giving a header such as "Modified Traffic Class
			// Map :m1" between two dashed lines.
			buf.append(keyword).append(' ');
			buf.append("Traffic Class Map").append(' ').append(':');
			buf.append(mapName).append('\n');
			buf.append(msg);
			buf
					.append("--------------------------------------------------------------\n");
			this.mainPanel.addLog(buf.toString());

		}

	}

	/**
	 * Called when cancel button is pressed
	 * @throws Exception
	 */
	protected void cancelButtonHandler() throws Exception {
		// Only hides the dialog; it is not disposed here.
		this.setVisible(false);
	}

	private void setLocation() {
		if (parent != null) {
			setLocationRelativeTo(parent);
		}
		else {
			Dimension d1 = getToolkit().getScreenSize();
			Point y = new Point(10, 10);
			Dimension d2 = getSize();

			// Centres on screen, then shifts by 10 px down and 230 px right, e.g. a 1920x1080
			// screen and a 300x250 dialog give x 1040, y 425.
			setLocation(y.x + (d1.width / 2 - d2.width / 2) + 220, y.y + (d1.height / 2 - d2.height / 2));

		}
	}

	/**
	 * This method validates user input
	 * @return boolean value
	 */
	private boolean inputValidation() {
		boolean isValidInput = true;
		// Edit mode skips all checks, since the name cannot be changed there.
		if (action.equals(EDIT)) {
			return isValidInput;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("<html>").append("<font color=blue>").append("<TABLE>");
		// Only an empty name is rejected; a name of spaces passes.
		if (idTextField.getText().equals("")) {
			buf.append("<tr><td>").append("<b> ").append("Please enter Map Name.").append("</td></tr>");
			isValidInput = false;
		}

		if (!isValidInput) {

			JOptionPane.showMessageDialog(this, buf.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else {
			return isValidInput;
		}
	}

	/**
	 * 
	 * @param gridx -
	 *            x location of cell
	 * @param gridy -
	 *            y location of cell
	 * @param gridwidth -
	 *            width of cell
	 * @param gridheight -
	 *            height of cell
	 * @return gc
	 */
	private GridBagConstraints getGC(int gridx, int gridy, int gridwidth, int gridheight) {
		// Mutates and returns the shared gc instance, so each call overwrites the last one's
		// values.
		gc.gridx = gridx;
		gc.gridy = gridy;
		gc.gridwidth = gridwidth;
		gc.gridheight = gridheight;
		return gc;
	}

	public static void main(String[] args) {

		try {
			// Builds an edit dialog with a new JFrame and null table, domain object and panels.
			new TrafficClassAddEditDialog(null, "Edit", new JFrame(), null, false, null, null,null);

		}
		
		
		catch (Exception e) {
			logger.error( "Error Occurred:" , e, new Object[0] );

		}

	}

	/**
	 * Cell editor offering the traffic class values in a combo box
	 */

	public class TrafficClassComboBoxEditor extends DefaultCellEditor {

		/**
		 * The combo box holds Strings, so the edited value reaching setValueAt is a String.
		 */
		public TrafficClassComboBoxEditor(String[] items) {
			super(new JComboBox(items));
		}
	}

	/**
	 * Used for rendering traffic class combo box
	 */
	public class TrafficClassComboBoxRenderer extends JComboBox implements TableCellRenderer {

		private DefaultComboBoxModel mod;
		public TrafficClassComboBoxRenderer(String[] items) {
			super(items);
		}

		/**
		 * Replaces the model with a one-item list holding the cell's value, so the combo shows
		 * that value only.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			Vector v = new Vector();
			v.add(value);
			mod = new DefaultComboBoxModel(v);
			setModel(mod);
			return this;

		}
	}

	
	
	private class TrafficClassMapTable extends BSortedTable {

		public TrafficClassMapTable(TableModel tm) {
			super(tm, 0, 1, true, true);
		}

		/**
		 * Decides by column name, so only the "Traffic Class" column is editable wherever it sits.
		 */
		public boolean isCellEditable(int rowIndex, int vColIndex) {

			if (getColumnName(vColIndex).equals("Traffic Class")) {

				return true;
			}
			return false;
		}
	}

	/**
	 * Table model mapping each CoS priority to its traffic class
	 */
	private class TrafficClassMapTableModel extends AbstractTableModel {
		private List<String> colHeaders = new ArrayList<String>();
		/**
		 * One traffic class per CoS priority, indexed by CoS; it starts as eight zeros in add
		 * mode.
		 */
		private int[] dataModel = null;
		private final String COS = "Cos";
		private final String TRAFFICCLASS = "Traffic Class";

		public TrafficClassMapTableModel() throws Exception {
			setColHeaders();
			setModel();
		}

		private void setColHeaders() {

			colHeaders.add(COS);
			colHeaders.add(TRAFFICCLASS);

		}

		/**
		 * Allocates eight zeros if no array exists, then setTableModel overwrites it in Edit mode;
		 * exceptions here are dropped silently.
		 */
		public void setModel() {
			try {

				if (dataModel == null) {
					dataModel = new int[8];
				}

				setTableModel();
			}
			catch (Exception e) {
			}

		}

		/**
		 * Sets table model
		 * 
		 */
		private void setTableModel() {

			try {

				if (action.equals(EDIT)) {

					QosCosMap map = editQosCosMapObj;
					// The length comes from the map, but getRowCount is fixed at 8, so the map's
					// array needs at least 8 entries for getValueAt.
					dataModel = new int[map.getTrafficClass().length];
					// A copy, so edits in the table do not change the map until OK sets the array
					// on it.
					System.arraycopy(map.getTrafficClass(), 0, dataModel, 0, map.getTrafficClass().length);
				}

				fireTableDataChanged();

			}
			catch (Exception ex) {
				logger.error("Error encountered in TrafficClassAddEditDialog setTableModel" , ex.getMessage());
			}

		}

		/**
		 * Returns column name
		 * 
		 * @param columnIndex
		 * @return column header
		 */
		public String getColumnName(int columnIndex) {
			return colHeaders.get(columnIndex);

		}

		/**
		 * Returns column count
		 */

		public int getColumnCount() {
			return (colHeaders.size());
		}

		/**
		 * Returns row count
		 */

		public int getRowCount() {

			// Always eight rows, one per CoS priority 0 to 7.
			return (8);
		}

		/**
		 * Returns value at given row and column
		 * 
		 * @param rowIndex
		 * @param columnIndex
		 * @return column value
		 */

		public Object getValueAt(int rowIndex, int columnIndex) {
			Integer value = null;
			switch (columnIndex) {
				case 0 :
					// Column 0 shows the row index itself as the CoS value; any other column gives
					// null.
					value = rowIndex;
					break;

				case 1 :
					value = dataModel[rowIndex];
					break;

			}
			return value;
		}

		/**
		 * Sets new value for given row and column
		 * 
		 * @param aValue
		 * @param rowIndex
		 * @param columnIndex
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

			// aValue must be a String holding an int; the combo editor supplies "0" to "7". The
			// event then marks the whole table as changed.
			dataModel[rowIndex] = Integer.parseInt((String) aValue);

			TableModelEvent te = new TableModelEvent(this);
			fireTableChanged(te);

		}

		public int[] getTrafficClass() {
			// Returns the internal array, not a copy, so later edits show up in any map given this
			// array.
			return (dataModel);
		}

		/**
		 * Returns the row index for column 0, the row's entry for column 1, and the whole array
		 * for any other column.
		 */
		private Object getValueForColumn(int[] selectedObj, int column, int row) {
			Object objVal = null;
			switch (column) {

				case 0 :
					objVal = row;
					break;

				case 1 :
					objVal = selectedObj[row];
					break;

				default :
					objVal = selectedObj;
			}
			return objVal;
		}

	} // end of TrafficClassMapTableModel

}
