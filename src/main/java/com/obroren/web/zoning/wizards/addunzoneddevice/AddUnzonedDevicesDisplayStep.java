/*
 * Lists the request's unzoned WWNs in a table: a "Zoned?" column comes first, followed by the
 * name-server fields. On entry, setPreviousStepInfo fills the inner table model from the request
 * and restores the row selection from the stored indexes. On advance, preNextStep turns each
 * selected row's WWN text into a WWN object and stores the array in the request. The table model
 * builds a grid of strings once per populate call and serves cells from that grid.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

public class AddUnzonedDevicesDisplayStep extends AbstractWizardStep implements ZoneConstants, AddUnzonedDevicesWizardConstants {

	JTable deviceTable = null;

	UnZonedDeviceTableModel model;
	AddUnzonedDevicesRequest theRequest;

	public AddUnzonedDevicesDisplayStep(WizardDlg wd) {
		super(wd, "Step 2 - Display Unzoned Devices", "Step 2 - Display Unzoned Devices");

		setLayout(new BorderLayout());

		JPanel descPane = new JPanel();

		JTextArea descText = new JTextArea("The following is the list of device ports that haven't been zoned " +
				"for the selected zone configuration (when the wizard was started). Please select device(s) " +
				"that will be in the same alias(es) and/or zone(s). Later you will be given chances to work on " +
				"other set of devices. Column \"Zoned?\" tells you if the WWN had been zoned during this wizard session. " +
				"Use CTRL or SHIFT keys for multiple selections.\n");
		descText.setLineWrap(true);
		descText.setWrapStyleWord(true);
		descText.setEditable(false);
		descText.setBackground(new JLabel().getBackground());
		descPane.setLayout(new BorderLayout());
		descPane.add(descText, BorderLayout.CENTER);

		model = new UnZonedDeviceTableModel();
		JPanel tablePane = new JPanel();
		deviceTable = new JTable();
		deviceTable.setModel(model);
		// Column lookup by name works because getColumnName returns
		// UNNAMED_DEVICE_COLUMN_NAMES[col - 1] for every column after the first. The "Zoned?"
		// column keeps its default width.
		for (int i = 0; i < UNNAMED_DEVICE_COLUMN_NAMES.length; i++) {
			deviceTable.getColumn(UNNAMED_DEVICE_COLUMN_NAMES[i]).setPreferredWidth(UNNAMED_DEVICE_COLUMN_WIDTH[i]);
		}
		JScrollPane dtablePane = new JScrollPane(deviceTable);
		// With auto-resize off, the preferred widths hold and a wide table scrolls sideways.
		deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tablePane.add(dtablePane);

		add(descPane, BorderLayout.NORTH);
		add(dtablePane, BorderLayout.CENTER);


	}

	/*
	 * call whenever the wizard is advancing
	 */
	public void preNextStep() throws ValidationError {
		int [] selectedRows = deviceTable.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0) {
			// Passing the step itself as the component points the error at the whole step rather
			// than at a single field.
			throw new ValidationError("Please select devices from the list to be zoned. If you don't want to zone any device, click Cancel to quit.",this,this);
		} else {
			WWN[] selected = new WWN[ selectedRows.length ];
			String wwnName = "";
			for(int i=0; i<selectedRows.length; i++) {
				// Column 1 is filled from keys[0], and its text goes to createWWN, so the first
				// entry of the column key map must yield the WWN string.
				wwnName = (String) model.getValueAt(selectedRows[i],1);
				selected[i] = WWNFactory.getInstance().createWWN(wwnName);
			}
			theRequest.setSelectedWWNs(selected);
		}
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}

	public void setPreviousStepInfo(Object data)  {
		if(data != null && data instanceof AddUnzonedDevicesRequest ) { 
			theRequest = (AddUnzonedDevicesRequest) data;
		}
		// The model is repopulated on every entry, so the "Zoned?" column reflects the visited set
		// as it is now.
		model.populate(theRequest);
		DefaultListSelectionModel selModel = (DefaultListSelectionModel) deviceTable.getSelectionModel();
		// Each saved index is added as a one-row interval after the old selection is cleared.
		// Intervals accumulate, so indexes 2 and 5 restore exactly those two rows.
		selModel.clearSelection();
		int[] selRows = theRequest.getSelectedWWNIndexes();
		if (selRows != null && selRows.length > 0) {
			for ( int i=0; i<selRows.length; i++) {
				selModel.addSelectionInterval(selRows[i], selRows[i]);
			}
		}
	}

	/**
	 * TableModel listing the unzoned devices.
	 */
	public class UnZonedDeviceTableModel extends AbstractTableModel implements ZoneConstants {
		Vector wwns = new Vector();
		String[][] records;
		AddUnzonedDevicesRequest req;


		/**
		 * Each row holds one more cell than there are named columns; with three names, a row has
		 * four cells. Cell 0 is "Yes" or "No" by the visited set, and cells 1 to 3 come from the
		 * name-server lookup under keys[0] to keys[2].
		 */
		public void populate(AddUnzonedDevicesRequest r) {
			int colCount = getColumnCount();
			req = r;
			wwns = req.getUnzonedWWNs();
			HashSet visited = req.getVisitedSet();

			int rowCount = wwns.size();
			records = new String[rowCount][colCount];
			Hashtable ht = new Hashtable();
			// Fill table with data.
			Fabric fabric = ZoneAdministration.getInstance().getDocument();
			Vector v = null;
			String[] dno = null;
			String[] keys = new String[UNNAMED_DEVICE_COLUMN_NAMES.length];
			for (int j = 0; j < UNNAMED_DEVICE_COLUMN_NAMES.length; j++) {
				keys[j] = UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP[j][1];
			}
			for (int k = 0; k < rowCount; k++) {
				ht.clear();
				v = new Vector();
				dno = fabric.getNSEntry((WWN) wwns.get(k));
				// j and i advance together, so the n-th name-server value is stored under the n-th
				// key. The loop stops at the shorter of the two arrays, and a null value becomes
				// an empty string.
				for (int j = 0, i = 0; j < NS_INFO_KEYS.length && i < dno.length; j++, i++) {
					String obj = "";
					if ((dno[i]) != null)
						obj = dno[i].trim();
					ht.put(NS_INFO_KEYS[j], obj);
				}
				// The vendor is derived from the value stored under key index 1 and overwrites
				// whatever index 13 held.
				ht.put(NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString((
						String) ht.get(NS_INFO_KEYS[1])));
				records[k][0] = (visited.contains((WWN) wwns.get(k)) ? "Yes" : "No" );
				for (int j = 0; j < UNNAMED_DEVICE_COLUMN_NAMES.length; j++) {
					records[k][j+1] = (String) ht.get(keys[j]);
				}
			}
			ht.clear();
			ht = null;
			fireTableDataChanged();
		}

		/**
		 * Only wwns changes here. getRowCount reads wwns, so the table reports zero rows while
		 * records keeps its old contents.
		 */
		public void clearData() {
			wwns.clear();
			wwns = new Vector();
		}

		public int getColumnCount() {
			return UNNAMED_DEVICE_COLUMN_NAMES.length + 1;
		}

		public int getRowCount() {
			return wwns.size();
		}

		public String getColumnName(int col) {
			if (col == 0) {
				return "Zoned?";
			} else {
				return UNNAMED_DEVICE_COLUMN_NAMES[col - 1];    
			}
		}

		public Object getValueAt(int row, int col) {
			// The check uses the column's header rather than its position, so a "-1" in whichever
			// column is titled "Port #" shows as "Virtual".
			if ("Port #".equalsIgnoreCase(getColumnName(col)) && "-1".equals(records[row][col])) {
				return "Virtual";
			} else {
				return records[row][col] ;
			}
		}
	}
}
