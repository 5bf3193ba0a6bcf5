package com.obroren.web.admin;
import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * CUPPanel for switch administrator web client
 * 
 */
public class FiconCUPPanel extends DocPanel implements SwitchAdminConstantsIf,
		ChangeListener {

	private static Logger logger = WTLoggerFactory
			.getLogger(FiconCUPPanel.class);

	public static final String[][] PDCM_ACTIONS = { { "Activate", "activate",
			"Activate the configuration" },

	{ "Save", "save", "Save the configuration" },

	{ "Save As...", "save as", "Save as a new configuration" },

	{ "Cancel", "cancel", "Cancel editting and close window" },

	{ "Refresh", "refresh", "Update view with new date from switch" }, };

	private HashMap codePageMap = new HashMap();

	private ImageIcon prohibitIcon;

	public int[] NOT_EDITABLE_COL;

	public String[] NOT_EDITABLE_ROW;

	/**
	 * Dialog for editing the Allow / Prohibit Matrix configuration
	 * 
	 */
	class PdcmDialog extends BDialog implements ActionListener {

		private String fileName;

		private PdcmGlassPane gpane = new PdcmGlassPane();

		private JLabel codePage;

		private JCheckBox prohibitAll = null;

		private JCheckBox blockAll = null;

		private JTable portTable = null;

		private JTable prohibitTable = null;

		private CUPPortTableModel portTableModel;

		private CUPProhibitTableModel prohibitTableModel;

		private int totalPorts;

		private java.util.ArrayList ports;

		private String codepage;

		private String swname;

		HashMap changes = new HashMap();

		/**
		 * Transparent overlay shown while a post runs; the empty listeners consume key and mouse
		 * events so the dialog cannot be edited meanwhile, and it shows the wait cursor.
		 */
		class PdcmGlassPane extends JPanel {
			public PdcmGlassPane() {
				setOpaque(false);
				setVisible(false);
				super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				super.addKeyListener(new KeyAdapter() {
				});
				super.addMouseListener(new MouseAdapter() {
				});
				super.addMouseMotionListener(new MouseMotionAdapter() {
				});
			}
		}

		/**
		 * Method to handle action performed on this frame
		 * 
		 * @param e
		 *            ActionEvent object
		 */
		public void actionPerformed(ActionEvent e) {
			// Commits any in-progress cell edit before acting so the button sees the last typed
			// value; a failure here is logged and the action still runs.
			try {
				int row = portTable.getEditingRow();
				int col = portTable.getEditingColumn();
				if (row >= 0 && col >= 0) {
					portTable.getCellEditor(row, col).stopCellEditing();
				}
			} catch (Exception e1) {
				logger.error(
						"FiconCUPPanel: Exception in Allow / Prohibit Matrix Dialog.actionPerformed",
						e1);
			}

			// Dispatches on the button label (column 0 of PDCM_ACTIONS), not on the lowercase
			// action name in column 1.
			String command = ((JButton) e.getSource()).getActionCommand();
			if (command.equals(PDCM_ACTIONS[0][0])) {
				activatePdcm();
			}
			else if (command.equals(PDCM_ACTIONS[1][0])) {
				savePdcm();
			}
			else if (command.equals(PDCM_ACTIONS[2][0])) {
				saveasPdcm();
			}
			else if (command.equals(PDCM_ACTIONS[3][0])) {
				setVisible(false);
				dispose();
			}
			else if (command.equals(PDCM_ACTIONS[4][0])) {
				refreshPdcm();
			}

		} // actionPerformed

		public void setSwitchName(String swname) {
			this.swname = swname;
		}

		public String getSwitchName() {
			return swname;
		}

		public void setCodePage(String codepage) {
			this.codepage = codepage;
			String tempcod = codepage;
			// Left-pads with zeros to at least five characters so the code page matches the
			// codePageMap keys, e.g. "37" becomes "00037"; longer values are left unchanged.
			while (tempcod.length() < 5) {
				tempcod = "0" + tempcod;
			}
			String content = (String) FiconCUPPanel.this.codePageMap
					.get(tempcod);
			// Uses an HTML label with a line break when a description is known, otherwise shows
			// the padded code itself.
			if (content != null) {
				codePage
						.setText("<html>Language used to exchange information with Host Programming: <br>"
								+ content + "</html>");
			}
			else {
				codePage
						.setText("Language used to exchange information with Host Programming: "
								+ tempcod);
			}

		}

		/**
		 * set the total ports of this PIS panel
		 * 
		 * @param totalPorts
		 *            int
		 */
		public void setTotalPorts(int totalPorts) {
			// Must run before setPorts: this replaces prohibitTableModel, and setPorts hands ports
			// to whichever model is current.
			prohibitAll.setSelected(false);
			TableColumnModel colModel = prohibitTable.getColumnModel();
			ArrayList list = new ArrayList();
			// Columns are collected first and removed afterwards, because removing while iterating
			// by index would shift positions and skip columns.
			for (int j = 0; j < colModel.getColumnCount(); j++) {
				list.add(colModel.getColumn(j));
			}
			for (int i = 0; i < list.size(); i++) {
				colModel.removeColumn((TableColumn) list.get(i));
			}
			list.clear();
			blockAll.setSelected(false);
			this.totalPorts = totalPorts;
			prohibitTableModel = new CUPProhibitTableModel();
			prohibitTableModel.setTotalPorts(totalPorts);
			prohibitTable.setModel(prohibitTableModel);
			CheckBoxCellRenderer renderer = new CheckBoxCellRenderer(
					prohibitTable.getBackground(), prohibitIcon);
			IconCheckBox curcheckbox = new IconCheckBox(prohibitTable
					.getBackground(), prohibitIcon);
			DefaultCellEditor curEditor = new DefaultCellEditor(curcheckbox);
			// Rebuilds one fixed-width (30), non-resizable column per model column; all columns
			// share a single renderer and editor instance.
			for (int i = 0; i < prohibitTableModel.getColumnCount(); i++) {
				TableColumn column = new TableColumn(i, 30, renderer, curEditor);
				column.setHeaderValue(prohibitTableModel.getColumnName(i));
				column.setResizable(false);
				colModel.addColumn(column);
			}
			prohibitTable.doLayout();
		}

		/**
		 * set the ports of this PIS panel
		 * 
		 * @param ports
		 *            ArrayList
		 */
		public void setPorts(ArrayList ports) {
			this.ports = ports;
			portTableModel.setPorts(ports);
			prohibitTableModel.setPorts(ports);

			// Sorting before building the change masks matters: getValueAt(i, 4) reads the sorted
			// order, so masks are keyed to ports as displayed.
			sortPorts(3, true);
			for (int i = 0; i < ports.size(); i++) {
				BitSet bs = (BitSet) ((Object[]) ports.get(i))[5];
				boolean[] temps = new boolean[bs.size()];
				for (int j = 0; j < bs.size(); j++)
					temps[j] = false;
				// Each port starts with an all-false change mask keyed by the value in port table
				// column 4, sized to its BitSet's size(); isCellChanged reads this mask for the
				// prohibit table, so a missing key there would throw.
				changes.put(portTable.getModel().getValueAt(i, 4), temps);
			}
			prohibitAll.setSelected(portTableModel.areAllPortsProhibitChecked());
			blockAll.setSelected(portTableModel.areAllPortsBlockChecked());
		}

		/**
		 * get the ports in PIS
		 * 
		 * @return ArrayList
		 */
		public ArrayList getPorts() {
			return ports;
		}

		/**
		 * sort ports
		 * 
		 * @param col
		 *            int
		 * @param toggle
		 *            boolean
		 */
		private void sortPorts(int col, boolean toggle) {
			// Sort Ports
			Collections.sort(ports, new PortComparator(col, toggle));

			// Notify listeners that data changed
			portTableModel.fireTableDataChanged();
			prohibitTableModel.fireTableDataChanged();
		}

		/**
		 * check if port field is sortable or not
		 * 
		 * @param col
		 *            int
		 * @return boolean
		 */
		private boolean isPortFieldSortable(int col) {
			// Only columns 0, 1, 3, 4 and 6 can be sorted.
			boolean sortable;
			switch (col) {
			case 0:
				sortable = true;
				break;
			case 1:
				sortable = true;
				break;
			case 3:
				sortable = true;
				break;
			case 4:
				sortable = true;
				break;
			case 6:
				sortable = true;
				break;
			default:
				sortable = false;
				break;
			}
			return sortable;
		} // isPortFieldSortable

		private void refreshPdcm() {
			// show glasspane protector
			((SwitchAdminContextIf) FiconCUPPanel.this.getContext())
					.enableGlassPane(true);
			new SwingWorker() {
				public Object construct() {
					return pdcmGet(fileName);
				}

				public void finished() {
					try {
						Object results = getValue();
						// pdcmGet result is either an Exception shown to the user or a HashMap
						// with totalNumPdcmPorts, ports, currentCodePage and switchName.
						if (results instanceof Exception) {
							FiconCUPPanel.this.getContext().showError(
									((Exception) results).getMessage());
						}
						else if (results instanceof HashMap) {
							// set CUP, display codepage info with codepage table
							HashMap currentCUPMap = (HashMap) results;
							int currentTotalPorts = ((Integer) currentCUPMap
									.get("totalNumPdcmPorts")).intValue();
							ArrayList currentPorts = (ArrayList) currentCUPMap
									.get("ports");
							// Order matters: setTotalPorts rebuilds the prohibit model and clears
							// the check boxes before setPorts fills the data and recomputes them.
							setTotalPorts(currentTotalPorts);
							setPorts(currentPorts);
							setCodePage((String) currentCUPMap
									.get("currentCodePage"));
							setSwitchName((String) currentCUPMap
									.get("switchName"));
							PdcmDialog.this.validate();
							PdcmDialog.this.repaint();
						}
					} finally {
						((SwitchAdminContextIf) FiconCUPPanel.this.getContext())
								.enableGlassPane(false);
					}
				}
			}.start();
		}

		private void activatePdcm() {
			FiconCUPPanel.this.setDocFromServer();
			FiconCUPDoc tempDoc = (FiconCUPDoc) FiconCUPPanel.this.getDoc();
			final String action = PDCM_ACTIONS[0][1];
			String warning = tempDoc.getModeRegField(2);
			NoticePanel panel = new NoticePanel("", warning);
			int reply = JOptionPane.showConfirmDialog(this, panel,
					"Activate Allow / Prohibit Matrix Configuration",
					JOptionPane.YES_NO_OPTION);

			// Any reply other than YES (0), including closing the dialog, cancels the activation.
			if (0 != reply) {
				return;
			}

			HashMap dataMap = new HashMap();
			try {
				dataMap.put("currentCodePage", codepage);
				dataMap.put("ports", getPorts());
				dataMap.put("switchName", getSwitchName());
			} catch (Exception pe) {
				JOptionPane.showMessageDialog(this, "Invalid Input:\n"
						+ pe.getMessage() + "\nPlease try again.", "Error",
						JOptionPane.ERROR_MESSAGE);
				logger.error(
						"FiconCUPPanel: Exception in activate Allow / Prohibit Matrix",
						pe);
				return;
			}

			// The glass pane is hidden in finally so the dialog is unblocked even if the result
			// handling throws.
			gpane.setVisible(true);
			new SwingWorker() {
				public Object construct() {
					// The save-active flag comes from the check box on the confirmation notice
					// panel shown above.
					return pdcmPost(dataMap, action, null, null, null, panel
							.isSaveActive());
				}

				public void finished() {
					try {
						// The dialog closes and the panel refreshes only when isPostDone accepts
						// the result; otherwise the dialog stays open for another try.
						if (isPostDone(getValue(), action)) {
							setVisible(false);
							dispose();
							refresh();
						}
					} finally {
						gpane.setVisible(false);
					}
				}
			}.start();

		}

		private void savePdcm() {
			FiconCUPDoc tempDoc = (FiconCUPDoc) FiconCUPPanel.this
					.getBackupDoc();
			final String action = PDCM_ACTIONS[1][1];
			int reply = JOptionPane.showConfirmDialog(this,
					"Do you want to save the editing configuration to file \""
							+ fileName + "\"?\n"
							+ "It will overwrite the existing one.",
					"Save Configuration", JOptionPane.YES_NO_OPTION);
			if (0 != reply) {
				return;
			}

			HashMap dataMap = new HashMap();
			try {
				dataMap.put("currentCodePage", codepage);
				dataMap.put("ports", getPorts());
				dataMap.put("switchName", getSwitchName());
			} catch (Exception pe) {
				logger.error(
						"FiconCUPPanel: Exception in save Allow / Prohibit Matrix",
						pe);
				JOptionPane.showMessageDialog(this, "Invalid Input:\n"
						+ pe.getMessage() + "\nPlease try again.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			gpane.setVisible(true);
			new SwingWorker() {
				public Object construct() {
					return pdcmPost(dataMap, action, fileName, null, null, false);
				}

				public void finished() {
					try {
						if (isPostDone(getValue(), action)) {
							setVisible(false);
							dispose();
							refresh();
						}
					} finally {
						gpane.setVisible(false);
					}
				}
			}.start();

		}

		private void saveasPdcm() {
			FiconCUPDoc tempDoc = (FiconCUPDoc) FiconCUPPanel.this
					.getBackupDoc();

			ArrayList ports = getPorts();
			StringBuffer buffer = new StringBuffer();

			final String action = PDCM_ACTIONS[2][1];

			CUPFilePanel panel = new CUPFilePanel(FiconCUPPanel.this
					.getContext().getAppletParentFrame(),
					"Save As Configuration");
			final String newFileName = panel.getFileName();
			final String newFileDesp = panel.getFileDesp();
			final HashMap dataMap = new HashMap();

			// Posts only when the file panel's flag is true; otherwise nothing is sent and the
			// dialog stays open.
			if (panel.flag == true) {
				dataMap.put("currentCodePage", codepage);
				dataMap.put("ports", getPorts());
				dataMap.put("switchName", getSwitchName());

				gpane.setVisible(true);
				new SwingWorker() {
					public Object construct() {
						return pdcmPost(dataMap, action, null, newFileName,
								newFileDesp, false);
					}

					public void finished() {
						try {
							if (isPostDone(getValue(), action)) {
								setVisible(false);
								dispose();
								refresh();
							}
						} finally {
							gpane.setVisible(false);
						}
					}

				}.start();
			}
		}

		public boolean isRowEditable(int rowIndex) {
			boolean ret = true;
			// The loop is bounded by NOT_EDITABLE_COL's length but indexes NOT_EDITABLE_ROW; a row
			// is locked when its column 4 value matches an entry, with surrounding spaces ignored
			// and case ignored.
			if (NOT_EDITABLE_COL.length > 0) {
				for (int i = 0; i < NOT_EDITABLE_COL.length; ++i) {
					if (portTable.getValueAt(rowIndex, 4).toString().trim()
							.equalsIgnoreCase(NOT_EDITABLE_ROW[i].trim())) {
						ret = false;
						break;
					}
				}
			}
			return ret;
		} // isRowEditable

		public boolean shouldEnableCell(int rowIndex, int columnIndex) {
			boolean ret = true;

			// A locked row disables every cell in it; in other rows only the columns listed in
			// NOT_EDITABLE_COL are disabled. With empty arrays every cell is enabled.
			if (NOT_EDITABLE_COL.length > 0) {
				for (int i = 0; i < NOT_EDITABLE_COL.length; ++i) {
					if (isRowEditable(rowIndex)) {
						if (columnIndex == NOT_EDITABLE_COL[i]) {
							ret = false;
							break;
						}
					}
					else {
						ret = false;
						break;
					}
				}
			}
			return ret;
		} // shouldEnableCell

		public boolean isCellChanged(JTable table, int row, int column) {
			boolean ret = false;
			String value = (String) portTable.getModel().getValueAt(row, 4);
			TableModel model = table.getModel();
			if (model instanceof CUPProhibitTableModel) {
				boolean[] temps = (boolean[]) changes.get(value);
				// Prohibit table changes come from the per-port mask; column must be within the
				// BitSet size used when the mask was built in setPorts.
				ret = temps[column];
			}
			else {
				ret = ((CUPPortTableModel) model).isCellChanged(row, column);
			}
			return ret;
		} // isCellChanged

		public class PortNameTextFieldEditor extends DefaultCellEditor {

			private JPrtAsciiTextField item;

			public PortNameTextFieldEditor(JPrtAsciiTextField field) {
				super(field);
				item = field;
			}

			public Object getCellEditorValue() {
				String val = item.getText().trim();
				if (val.length() > 0) {
					Object[] pos;
					try {
						for (int i = 0; i < getPorts().size(); i++) {
							pos = (Object[]) ports.get(i);
							// Skips the selected row so a port keeps its own name without counting
							// as a duplicate; names compare case-insensitively against element 2
							// of each port entry.
							if ((i != portTable.getSelectedRow())
									&& (((String) pos[2])
											.equalsIgnoreCase(val))) {
								JOptionPane
										.showMessageDialog(
												FiconCUPPanel.this,
												"Invalid Input:\nInvalid port name, Duplicate",
												"Input Error",
												JOptionPane.WARNING_MESSAGE);
								// Returns "@" as a marker for a duplicate name; stopCellEditing
								// checks for it and keeps the editor open instead of committing.
								return "@";
							}
						}
					} catch (Exception e) {
						logger
								.error(
										"FiconCUPPanel: Exception in PortNameTextFieldEditor.getCellEditorValue",
										e);
						JOptionPane.showMessageDialog(FiconCUPPanel.this,
								"Invalid Input:\nInvalid port name, Duplicate",
								"Input Error", JOptionPane.WARNING_MESSAGE);
						return "@";
					}

				}
				return val;
			}

			public boolean stopCellEditing() {
				// Compares by reference against the "@" literal returned by getCellEditorValue; a
				// typed "@" from the text field is a different String instance, so only the
				// duplicate sentinel matches here.
				if ((String) getCellEditorValue() == "@") {
					// Duplicate name: cancel the edit and reopen the editor on the same cell
					fireEditingCanceled();
					// Reopens the editor on the selected cell so the user can correct the
					// duplicate name right away.
					int row = portTable.getSelectedRow();
					int col = portTable.getSelectedColumn();
					if (row != -1 && col != -1) {
						portTable.editCellAt(row, col);
						portTable.requestFocus();
					}
					return false;
				}
				return super.stopCellEditing();
			}

		} // PortNameTextFieldEditor

	}

}
