/*
 * First wizard step: shows a table of the device ports whose WWNs it is given, then turns the rows
 * the user selects into a DefineDeviceAliasRequest. The inner table model builds every cell string
 * once, at construction, from the fabric document's name-server entry for each WWN. The request is
 * built only in preNextStep, with an empty prefix, so getCurrentStepInfo returns null until that
 * call succeeds.
 */
package com.obroren.web.zoning.wizards.devicealias;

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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

public class DefineDeviceAliasDisplayStep extends AbstractWizardStep implements ZoneConstants, DefineDeviceAliasWizardConstants {
	JTable deviceTable=null;
	UnAliasedDeviceTableModel model;
	/**
	 * Same Vector object given to the table model, so the model's clearData empties this list too.
	 */
	Vector wwns;
	DefineDeviceAliasRequest theRequest;
	/**
	 * constructor with the wizard dialog and the unnamed device WWNs.
	 * 
	 * @param dlg the wizard dialog
	 * @param wwns the WWNs of the unnamed device ports
	 */
	public DefineDeviceAliasDisplayStep(WizardDlg dlg, Vector wwns) {
		super(dlg, "Step 1 - View Un-named Device Ports & Select Devices to Be Named", "Step 1 - View Un-named Device Ports & Select Devices to Be Named");
		setLayout (new BorderLayout( ));
		this.wwns = wwns;
        JPanel theCustomPanel = new JPanel();
        JTextArea preferedLabel = new JTextArea("The following is the list of devices that haven't been named. Select devices that you want to name. Use CTRL or SHIFT keys for multiple selections. If you want to use prefix for the name, select those devices which will share the same prefix. Later, you will be given an opportunity to select a different set of devices that will share a different prefix.\n");
        preferedLabel.setLineWrap(true);
        preferedLabel.setWrapStyleWord(true);
        preferedLabel.setEditable(false);
        preferedLabel.setBackground((new JLabel()).getBackground()); 
        theCustomPanel.setLayout(new BorderLayout());
        theCustomPanel.add(preferedLabel, BorderLayout.CENTER);
        model=new UnAliasedDeviceTableModel(wwns);
		JPanel tablePanel=new JPanel();
		deviceTable=new JTable();
		deviceTable.setModel(model);
		// Widths are paired with column names by index, so UNNAMED_DEVICE_COLUMN_WIDTH needs at
		// least as many entries as UNNAMED_DEVICE_COLUMN_NAMES.
		for (int i=0; i<UNNAMED_DEVICE_COLUMN_NAMES.length; i++) {
			deviceTable.getColumn(UNNAMED_DEVICE_COLUMN_NAMES[i]).setPreferredWidth(UNNAMED_DEVICE_COLUMN_WIDTH[i]);
		}
		JScrollPane sp=new JScrollPane(deviceTable);
		deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tablePanel.add(sp);
        add(theCustomPanel, BorderLayout.NORTH);
        add (sp, BorderLayout.CENTER);
		
	}
	
	/**
	 * @throws ValidationError if no device port is selected
	 */
	public void preNextStep( ) throws ValidationError {
		// Selected row indexes are used directly as model rows; no sorter is set, so view order
		// and model order agree.
		int[] rows=deviceTable.getSelectedRows();
		if (rows==null || rows.length==0) {
			throw new ValidationError("Please select device ports. If you don't want to name any device, click Cancel to quit.", this, this);
		}
		WWN[] selectedWWN=new WWN[rows.length];
		for (int i=0; i<rows.length; i++) {
			String wwnStr=(String)model.getValueAt(rows[i], 0);  // column 0 is the WWN column
			// Each selected WWN string is parsed back into a WWN through the factory, in selection
			// order.
			selectedWWN[i]=WWNFactory.getInstance().createWWN(wwnStr);
		}
		this.theRequest = new DefineDeviceAliasRequest("", selectedWWN);
		
	}
	
	public Object getCurrentStepInfo() {
		return theRequest; 
	}
	
	
	
	/**
	 * Input from earlier steps is ignored; this step uses only the WWNs passed to its constructor.
	 */
	public void setPreviousStepInfo(Object ob) {
	}
		
	/**
	 * inner class for device data table model.
	 */
	public class UnAliasedDeviceTableModel extends AbstractTableModel implements ZoneConstants{
		Vector wwns=new Vector();
		String[][] records;
		public UnAliasedDeviceTableModel(Vector wwns) {
			this.wwns=wwns;
			populate();
		}
		
		/**
		 * Name-server strings are matched to NS_INFO_KEYS by position in a lookup table, then each
		 * column takes the value stored under its key from UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP.
		 */
		public void populate() {
			int colCount=getColumnCount();
			int rowCount=wwns.size();
			records=new String[rowCount][colCount];
			Hashtable nsInfoHt=new Hashtable();
			Vector v=new Vector();
			Fabric fab=ZoneAdministration.getInstance().getDocument();
			String[] keyDic=new String[UNNAMED_DEVICE_COLUMN_NAMES.length];
			for (int i=0; i<UNNAMED_DEVICE_COLUMN_NAMES.length; i++) {
				keyDic[i]=UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP[i][1];
			}
			for (int i=0; i<rowCount; i++) {
				// The lookup table is reused across rows, and clearing it keeps one device's
				// values out of the next row.
				nsInfoHt.clear();
				v.clear();
				String[] nsInfos=fab.getNSEntry((WWN)wwns.get(i));
				int j=0;
				// Stops at the shorter array: with 5 name-server strings only the first 5 keys get
				// values, and columns mapped to later keys come out null.
				for (int k=0; k<NS_INFO_KEYS.length && j<nsInfos.length; k++, j++) {
					String key=NS_INFO_KEYS[k];
					String value="";
					// Null entries become empty strings because Hashtable rejects null values.
					if (nsInfos[j] != null) {
						value=nsInfos[j].trim();
					}
					nsInfoHt.put(key, value);
				}
				// Slot 13 is overwritten with the vendor name derived from the value stored under
				// key 1.
				nsInfoHt.put(NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString((String)nsInfoHt.get(NS_INFO_KEYS[1])));
				for (int k=0; k<UNNAMED_DEVICE_COLUMN_NAMES.length; k++) {
					records[i][k]=(String)nsInfoHt.get(keyDic[k]);
				}
			}
			nsInfoHt.clear();
			nsInfoHt=null;
		}
		
		public void clearData() {
			// Empties the shared Vector before replacing the reference, so the outer step's list
			// is emptied as well; records stays as it was.
			wwns.clear();
			wwns=new Vector();
		}
		
		public int getColumnCount( ) {
			return UNNAMED_DEVICE_COLUMN_NAMES.length;
		}
		
		public int getRowCount( ) {
			return wwns.size();
		}
		
		public String getColumnName(int col) {
			return UNNAMED_DEVICE_COLUMN_NAMES[col];
		}
		
		public Object getValueAt(int row, int col) {
			// A port-number cell that holds -1 is shown as Virtual, while the stored record keeps
			// -1.
			if ("Port #".equalsIgnoreCase(getColumnName(col)) &&  "-1".equals(records[row][col])) {
				return "Virtual";
			}
			return records[row][col];
		}
	}
		
}
