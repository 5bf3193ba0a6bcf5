/*
 * Shows, in a modal dialog, the devices that the given port ID can reach under zoning. The
 * constructor builds the label, the close button and the table, then calls populateModel to fill
 * the model from the fabric before attaching it to the table. Column layout is restored under the
 * preferences key that dispose and the close button later save back. populateModel turns each
 * string-array entry into typed cells, and PidRenderer shows Integer cells as padded hex.
 */
package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ZoneAccessibleDevicesDialog extends ZDialog implements ZoneConstants
{
	/** LOGGER for this class */
	private static Logger logger = WTLoggerFactory.getLogger(ZoneAccessibleDevicesDialog.class);

	protected JButton[] buttons = new JButton[BUTTONS];
	private String m_pid;

	private NameServerTable zoneDeviceTable;
	private ZoneAccessibleDeviceTableModel model;

	private Fabric fabric;

	/**  UI Constants */
	protected static final int BUTTONS = 1;
	protected static final int CANCEL = 0;

	public ZoneAccessibleDevicesDialog(Frame parent, String pid, Fabric fabric)
	{
		super(parent);
		m_pid = pid;
		this.fabric = fabric;

		getContentPane().setLayout(new BorderLayout());
		setSize(760, 380);
		setTitle("Zone Accessible Devices for " + m_pid);
		setResizable(true);
		setModal(true);
		setLocationRelativeTo(parent);

		JPanel panel = new JPanel();
		JLabel zoneOnOfftext = new JLabel("Device " + m_pid + " can access the following devices from zoning point of view.");
		panel.add(zoneOnOfftext);
		getContentPane().add(panel, "North");

		JPanel bpanel = new JPanel();
		buttons[CANCEL] = new Cancel();
		// Gives the close button the preferred size of a seven-character button, so its width does
		// not depend on its own label.
		buttons[CANCEL].setPreferredSize(new JButton("XXXXXXX").getPreferredSize());
		bpanel.add(buttons[CANCEL]);
		getContentPane().add(bpanel, "South");

		zoneDeviceTable = new NameServerTable();
		model = new ZoneAccessibleDeviceTableModel();

		populateModel();

		zoneDeviceTable.setModel(model);

		zoneDeviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		zoneDeviceTable.setDefaultRenderer(Long.class, new PidRenderer());

		JScrollPane sp = new JScrollPane(zoneDeviceTable);
		getContentPane().add(sp, "Center");

		// Uses the same key that dispose saves under, so column widths and order persist between
		// openings.
		WTPreferences.getInstance().restore(zoneDeviceTable, "nameserver.accessible.table");
	}
	public void dispose()
	{
		WTPreferences.getInstance().save("nameserver.accessible.table");
		super.dispose();
	}


	private void populateModel()
	{
		model.clearData();

		Hashtable<String, Object> nsInfo = new Hashtable<String, Object>();
		Integer area = null;
		Vector data;

		try {
			// The name-server flag is raised only while the query runs, and the finally block
			// lowers it even if the query throws.
			synchronized(ZoneAdministration.class)
			{
				ZoneAdministration.setIsNameServer(true);
				try {
					data = fabric.getZoneAccessibleDevices(m_pid);
				} finally {
					ZoneAdministration.setIsNameServer(false);
				}
			}
		} catch (AuthenticationFailedException e) {
			logger.error("error occured", e);
			return;
		} catch (WebLicenseMissingException e) {
			logger.error("error occured", e);
			return;
		}

		String[] tableKeys = new String[ZONE_DEVICES_COLUMN_NAMES.length];
		for (int i = 0; i < ZONE_DEVICES_COLUMN_NAMES.length; i++)
		{
			// The second column of the key map gives, for each table column, the nsInfo key that
			// the column reads.
			tableKeys[i] = ZONE_DEVICES_COLUMN_NAME_KEY_MAP[i][1];
		}

		int index=0;
		for(int i=0; i<data.size(); i++) {
			nsInfo.clear();
			Vector rowData = new Vector();
			String[] nsEntry = (String[]) data.elementAt(i);
			String value = null;
			index = 0;
			// j and index move together; the loop stops early when an entry has fewer fields than
			// NS_INFO_KEYS.
			for (int j=0; j<NS_INFO_KEYS.length; j++, index++) {
				if (index>=nsEntry.length)
					break;
				value = "";
				if (nsEntry[index]!=null)
					value = nsEntry[index].trim();
				int interger = -1;

				if (value==null)
					value="";
				try {
					interger = Integer.parseInt(value);
				} catch (NumberFormatException nfe) {
					// do nothing, interger is already -1
				}
				// A value stays a String unless it parses to an integer other than -1 and has at
				// most three characters; "12" becomes Integer 12, while "0001" and "-1" stay
				// Strings.
				if ((interger == -1) || (value.length() > 3) || ((value.equals("N/A")))) {
					nsInfo.put(NS_INFO_KEYS[j],value);
				} else {
					nsInfo.put(NS_INFO_KEYS[j],new Integer(interger));
				}
				// Characters 2 and 3 of field 5 are read as hex for Area; "0x0A1B00" gives "0A",
				// which is 10. A short or non-hex value throws, the exception is ignored, and no
				// Area key is set.
				if (j==5){
					try{
						interger = Integer.parseInt(value.substring(2, 4),16);
						nsInfo.put("Area", new Integer(interger));
					}catch(Exception e){}
				}
				nsEntry[index] = null;
			}

			// NS_info_key 1 is port WWN
			nsInfo.put(NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString((String)nsInfo.get(NS_INFO_KEYS[1])));

			// Build the table row from the column keys.
			for (int k=0; k<ZONE_DEVICES_COLUMN_NAMES.length; k++) {
				// A key that was never filled yields a null cell.
				rowData.addElement(nsInfo.get(tableKeys[k]));
			}
			model.addRecord(rowData);
		}

		nsInfo.clear();
		nsInfo = null;
		data = null;
	}

	class Cancel extends ActionButton {
		public Cancel() {
			super("CLOSE", null, null, 'c');
		}
		/**
		 * Saves the preferences, then hides and disposes the dialog; dispose saves the same key
		 * again.
		 */
		public void actionPerformed(ActionEvent e) {
			WTPreferences.getInstance().save("nameserver.accessible.table");
			ZoneAccessibleDevicesDialog.this.setVisible(false);
			ZoneAccessibleDevicesDialog.this.dispose();
		}
	}

	/**
	 * Renderer for PID
	 */
	private class PidRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if(value != null && value instanceof Integer) {
				Integer pid = (Integer)value;
				try {
					// 0x1A2B gives "1a2b", which is padded to "001a2b" and finally shown as
					// "0X001A2B", because the whole string is upper-cased.
					StringBuilder pidBuilder = new StringBuilder(Integer.toHexString(pid));
					// Pad with leading zeros to six hex digits.
					while(pidBuilder.length() < 6) {
						pidBuilder.insert(0, "0");
					}
					pidBuilder = new StringBuilder("0x" + pidBuilder);
					setValue(pidBuilder.toString().toUpperCase());
				} catch(Exception e) {
					logger.error("error occured", e);;
				}
			}

			return c;
		}
	}

}
