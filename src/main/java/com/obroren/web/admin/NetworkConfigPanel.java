/*
 * Builds the Swing tab for a switch's network settings. It covers the chassis Ethernet and Fibre
 * Channel IPv4 fields, an Ethernet IPv6 address with its prefix, per-CP addresses in a collapsible
 * section, read-only tables of auto-configured IPv6 addresses and gateways, and an editable syslog
 * server list. setPanelFromDoc fills every widget from the NetworkConfigDoc and the user then
 * edits them. apply starts a thread whose run method checks DHCP, copies and validates the fields
 * back into the doc through setDocFromPanel, and calls the superclass apply. Syslog edits are not
 * written to the doc one by one but collected in addList and removeList, and permission renderers
 * decide per section whether fields are editable, read-only or blanked.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableCellRenderer;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.net.NetStatMainDialog;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Network Config Panel <br>
 * 
 */
public class NetworkConfigPanel extends DocPanel implements ActionListener,
		Runnable, SwitchAdminConstantsIf {
	/**
	 * One logger is shared by the panel and its inner table models, which log index errors from
	 * getValueAt instead of letting them reach the table.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(NetworkConfigPanel.class);

	private JIPTextField ethIPTf;// chassis ipv4
	private JIPTextField ethMskTf;// chassis ipv4 mask
	private JIPTextField gwIPTf;// chassis gateway
	/**
	 * These fields hold only the IPv6 address text. The prefix sits in its own BTextField and the
	 * state in a label, and setDocFromPanel joins the three into one address/prefix,state; string
	 * for the doc.
	 */
	private JTextField ethIPv6Tf;// chassis ipv6
	private JTextField cp0EthIPv6Tf;// cp0 ipv6
	private JTextField cp1EthIPv6Tf;// cp1 ipv6
	/**
	 * The Add action reads this entry box. It is cleared after Add, including when Add is refused,
	 * after a successful Remove, on Clear All and on every reload from the doc.
	 */
	private JTextField syslogIPTf;// i.e new ip for syslog

	/**
	 * The lazy get...PrefixTfValue methods build these prefix fields, each with a lower-casing
	 * digit document and the 8 to 128 input verifier; getNorthPanel and getAdvancedIPConfPanel
	 * call those getters.
	 */
	private BTextField ethIPv6PrefixTf;
	private BTextField cp0EthIPv6PrefixTf;
	private BTextField cp1EthIPv6PrefixTf;

	// for AG we only need ethIPTf, ethMskTf, gwIPTf, syslogIPTf
	// the following are for fibre channel network:
	private JIPTextField fcIPTf;// ipfc ipv4
	private JIPTextField fcMskTf;// ipfc mask

	/**
	 * The CP fields travel to and from the doc as one list in a fixed order: CP0 IPv4, CP0 mask,
	 * CP0 IPv6, CP1 IPv4, CP1 mask, CP1 IPv6. setPanelFromDoc reads indices 0 to 5 and
	 * setDocFromPanel appends in the same order.
	 */
	private JIPTextField cp0EthIPTf;// cp0
	private JIPTextField cp0EthMskTf;// cp0 ethernet mask
	private JIPTextField cp1EthIPTf;// cp1
	private JIPTextField cp1EthMskTf;// cp1 mask
	/**
	 * Table of the advanced IP dialog. It is created only when that dialog is first built, so it
	 * stays null until the first advanced action, and setModel checks for that.
	 */
	private JTable advIpTable;

	private BSortedTable syslogIpTable;
	private JButton ipAddBtn, ipRemoveBtn, ipClearBtn; // syslog ip add,
	// remove, and
	// clear;
	private JButton advBtn;
	private JButton netstatBtn;

	/**
	 * These lists hold the syslog IPs added and removed since the last load. Both are created on
	 * the first button action, handed to the doc by setDocFromPanel and setState, and cleared by
	 * setPanelFromDoc and after an apply that returns 0.
	 */
	private ArrayList addList, removeList;
	/**
	 * Built on the first advanced action and reused on every later one.
	 */
	private AdvancedIpDialog advDialog; // the dialog for advanced ip
	// configuration
	NetStatMainDialog netStatMainDialog;

	/**
	 * This label is created only when the switch reports DHCP capability. A null value therefore
	 * means no DHCP row, and setPanelFromDoc and getNorthPanel both test it before use.
	 */
	private JLabel dhcpLValue;
	/**
	 * Display-only IPv6 state. setPanelFromDoc fills it from the text after the comma of the
	 * stored address, and setDocFromPanel appends it back after a comma when the label is not
	 * empty.
	 */
	private JLabel ethIPv6StateLValue;
	private JLabel cp0EthIPv6StateLValue;
	private JLabel cp1EthIPv6StateLValue;

	/**
	 * Holds the SyslogIpModel built in getCenterPanel. Code that sets the syslog lists or the
	 * maximum casts it back to that class.
	 */
	private AbstractTableModel syslm;

	private JPanel advIPPanel;
	/**
	 * Text for the auto-configuration checkbox; only the checkbox state, not this text, is copied
	 * to the doc.
	 */
	private String autoConfigIPv6 = "Enable IPv6 Auto Configuration";
	private JCheckBox autoConfigIPv6Cb;

	/**
	 * Hold the IPAddressModel and IPv6GatewayModel built in getAutoConfiguredIPv6Panel.
	 * setPanelFromDoc casts them back to replace their lists and column counts.
	 */
	private AbstractTableModel ipv6AddrModel;
	private BSortedTable ipv6AddrTable;

	private AbstractTableModel ipv6GatewayModel;
	private BSortedTable ipv6GatewayTable;

	/**
	 * setPanelFromDoc hides this panel when the doc returns no auto-configured IPv6 address
	 * string.
	 */
	private JPanel autoConfigPanel;

	/**
	 * Each renderer ties a group of components to a permission key and is run again at the end of
	 * setPanelFromDoc. r_swIPFieldsPanel and r_advIpTable also decide whether setDocFromPanel
	 * reads their fields. r_advIpTable is assigned both by getAdvancedIPConfPanel and by the
	 * advanced dialog's table setup, so it holds whichever was built last.
	 */
	private UIContextRenderer r_swIPFieldsPanel;
	private UIContextRenderer r_applyBtn;
	private UIContextRenderer r_syslogIPPanel;
	private UIContextRenderer r_advIpTable;
	private UIContextRenderer r_autoIPv6Panel;

	/**
	 * Read-only two-column table over the syslog list: column 0 shows the 1-based position and
	 * column 1 the address. The model also carries the backup doc's list, which Remove consults,
	 * and the maximum count, which Add enforces. setPanelFromDoc sets all three values before
	 * firing a data change.
	 */
	private class SyslogIpModel extends AbstractTableModel {

		public void setSyslogIp(ArrayList syslogIp) {
			this.syslogIp = syslogIp;
		}

		public ArrayList getSyslogIp() {
			return syslogIp;
		}

		public void setBackupSyslogIp(ArrayList bkpSyslogIp) {
			this.bkpSyslogIp = bkpSyslogIp;
		}

		public ArrayList getBackupSyslogIp() {
			return bkpSyslogIp;
		}

		public void setMaxSyslogIp(int maxSyslogIp) {
			this.maxSyslogIp = maxSyslogIp;
		}

		public int getMaxSyslogIp() {
			return maxSyslogIp;
		}

		private String[] headers = { "Syslog IP", "Current Value" };
		private ArrayList syslogIp;
		private ArrayList bkpSyslogIp;
		private int maxSyslogIp;

		public String getColumnName(int column) {
			return headers[column];
		}

		public int getColumnCount() {
			return headers.length;
		}

		/**
		 * The list is null until setPanelFromDoc first runs, and that gives an empty table rather
		 * than an error.
		 */
		public int getRowCount() {
			return syslogIp != null ? syslogIp.size() : 0;
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		public Object getValueAt(int row, int column) {
			// A cell outside the list keeps this empty string, so a stale row index shows blank
			// instead of throwing.
			Object value = new String("");
			switch (column) {
			case 0:
				// row + 1 turns the 0-based row into the number shown, so row 0 shows 1 and row 5
				// shows 6.
				if (syslogIp != null && row < syslogIp.size())
					value = new String("" + (row + 1));
				break;
			case 1:
				if (syslogIp != null && row < syslogIp.size())
					value = syslogIp.get(row);
				break;
			}
			return value;
		}

		/**
		 * Only column 1 maps to the list. Other columns, and rows past the end of the list, are
		 * ignored without error.
		 */
		public void setValueAt(Object value, int row, int column) {
			switch (column) {
			case 1:
				if (syslogIp != null && row < syslogIp.size())
					syslogIp.set(row, value);
				break;
			}
		}
	}

	/**
	 * Four parallel lists, one entry per auto-configured address, fill the four columns, and the
	 * row count follows the address list alone. Because columns are taken from the front of
	 * headers, setColumnCount(3) lets setPanelFromDoc drop the trailing Entity column on switches
	 * without a CP.
	 */
	private class IPAddressModel extends AbstractTableModel {
		private String[] headers = { "IP Address", " Prefix", "State",
				"Entity" };
		private ArrayList<String> autoIPv6AddrList = new ArrayList<String>();
		private ArrayList<Integer> autoIPv6PrefixList = new ArrayList<Integer>();
		private ArrayList<String> autoIPv6StateList = new ArrayList<String>();
		private ArrayList<String> autoIPv6EntityList = new ArrayList<String>();
		/**
		 * Starts at the full header count; only setColumnCount lowers it.
		 */
		private int ColumnCount = headers.length;

		@Override
		public String getColumnName(int column) {
			return headers[column];
		}

		@Override
		public int getColumnCount() {
			return ColumnCount;
		}

		public void setColumnCount(int count) {
			ColumnCount = count;
		}

		@Override
		public int getRowCount() {
			if (autoIPv6AddrList == null) {
				return 0;
			}
			return autoIPv6AddrList.size();
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		public void setAutoIPv6AddrList(ArrayList autoIPv6AddrList) {
			this.autoIPv6AddrList = autoIPv6AddrList;
		}

		public ArrayList getAutoIPv6PrefixList() {
			return autoIPv6PrefixList;
		}

		public void setAutoIPv6PrefixList(ArrayList autoIPv6PrefixList) {
			this.autoIPv6PrefixList = autoIPv6PrefixList;
		}

		/**
		 * Any failure here, such as a parallel list shorter than the address list, is logged and
		 * shown as an empty cell. The prefix list holds Integers, so column 1 converts its value
		 * to text.
		 */
		public Object getValueAt(int row, int column) {
			String value = new String("");
			try {
				switch (column) {
				case 0:
					value = autoIPv6AddrList.get(row);
					break;
				case 1:
					value = autoIPv6PrefixList.get(row).toString();
					break;
				case 2:
					value = autoIPv6StateList.get(row);
					break;
				case 3:
					value = autoIPv6EntityList.get(row);
					break;
				}
			} catch (Exception e) {
				logger.error("Error retrieving value at ( {0},{1}:", e, row,
						column);
			}

			return value != null ? value : "";
		}

		public ArrayList<String> getAutoIPv6StateList() {
			return autoIPv6StateList;
		}

		public void setAutoIPv6StateList(ArrayList<String> autoIPv6StateList) {
			this.autoIPv6StateList = autoIPv6StateList;
		}

		public ArrayList<String> getAutoIPv6EntityList() {
			return autoIPv6EntityList;
		}

		public void setAutoIPv6EntityList(ArrayList<String> autoIPv6EntityList) {
			this.autoIPv6EntityList = autoIPv6EntityList;
		}
	}

	/**
	 * Two parallel lists hold the gateway address and its entity. setEntityMap and getEntityMap
	 * work on a list despite their names. A column count of 1 shows the address column only.
	 */
	private class IPv6GatewayModel extends AbstractTableModel {
		private String[] headers = { "IP Address", "Entity" };
		private ArrayList<String> gwtaddrKeysList = new ArrayList<String>();
		private ArrayList<String> gwtEntityList = new ArrayList<String>();
		private int ColumnCount = headers.length;

		@Override
		public String getColumnName(int column) {
			return headers[column];
		}

		@Override
		public int getColumnCount() {
			return ColumnCount;
		}

		public void setColumnCount(int count) {
			ColumnCount = count;
		}

		public int getRowCount() {
			if (gwtaddrKeysList == null) {
				return 0;
			}
			return gwtaddrKeysList.size();
		}

		/**
		 * A gateway token without a comma adds an address but no entity, so the entity list can be
		 * shorter. The resulting index error is caught, logged and shown as an empty cell.
		 */
		public Object getValueAt(int row, int column) {
			String value = "";
			try {

				switch (column) {
				case 0:
					value = gwtaddrKeysList.get(row);

					break;
				case 1:
					value = gwtEntityList.get(row);
					break;
				}
			} catch (Exception e) {
				logger.error("Error retrieving value at ( {0},{1}:", e, row,
						column);
			}

			return value != null ? value : "";
		}

		public ArrayList getGwtaddrKeysList() {
			return gwtaddrKeysList;
		}

		public void setGwtaddrKeysList(ArrayList gwtaddrKeysList) {
			this.gwtaddrKeysList = gwtaddrKeysList;
		}

		public ArrayList getEntityMap() {
			return gwtEntityList;
		}

		public void setEntityMap(ArrayList gwtEntityList) {
			this.gwtEntityList = gwtEntityList;
		}
	}

	/**
	 * Maps three display rows and two CP columns onto one flat list: row r of CP0 is entry r and
	 * row r of CP1 is entry r + 3. A six-entry list therefore puts entries 0 to 2 under CP0 and 3
	 * to 5 under CP1. Only the CP0 column is editable.
	 */
	private class IpModel extends AbstractTableModel {
		private String[] headers = { "Network Element", "CP0", "CP1" };
		private String[] elementLabels = { "Ethernet IPv4", "IPv4 Subnet Mask",
				"Ethernet IPv6" };

		private ArrayList ipList;

		public void setIpList(ArrayList ipList) {
			this.ipList = ipList;
		}

		public ArrayList getIpList() {
			return ipList;
		}

		public String getColumnName(int column) {
			return headers[column];
		}

		public int getColumnCount() {
			return headers.length;
		}

		public int getRowCount() {
			return ipList != null ? ipList.size() : 0;
		}

		public boolean isCellEditable(int row, int column) {
			// The permission is read at call time from whichever renderer r_advIpTable then holds.
			return r_advIpTable.getPermission().isWritable() && column == 1;
		}

		public Object getValueAt(int row, int column) {
			Object value = new String("");
			switch (column) {
			case 0:
				if (elementLabels != null && row < elementLabels.length)
					value = elementLabels[row];
				break;
			case 1:
				if (ipList != null && row < ipList.size())
					value = ipList.get(row);
				break;
			case 2:
				if (ipList != null && row < ipList.size())
					value = ipList.get(row + 3);
				break;
			}
			return value;
		}

		public void setValueAt(Object value, int row, int column) {
			switch (column) {
			case 1:
				if (ipList != null && row < ipList.size()) {
					String text = (String) value;
					if (text.trim().equals("")) {
						return;
					}
					if (text.trim().equalsIgnoreCase("None")) {
						value = "0.0.0.0";
					}
					ipList.set(row, value);
				}
				break;
			case 2:
				if (ipList != null && row < ipList.size()) {
					String text = (String) value;

					if (text.trim().equals("")) {
						return;
					}

					if (text.trim().equalsIgnoreCase("None")) {
						value = "0.0.0.0";
					}
					ipList.set(row + 3, value);
				}
				break;
			}
		}

	}

	/**
	 * Modal dialog that edits the CP addresses in an IpModel table. OK checks each entry and then
	 * hides the dialog, keeping the edits in the model for the panel's own Apply. Cancel reloads
	 * the model from the backup doc, and Escape only hides the dialog.
	 */
	private final class AdvancedIpDialog extends JDialog implements
			ActionListener {
		private JButton ok, cancel;

		/**
		 * The dialog is owned by the applet frame and, being modal, blocks input to it while
		 * shown. The three sections are built in order, and the center one creates advIpTable.
		 */
		public AdvancedIpDialog() {
			super(getContext().getAppletParentFrame(),
					"SwitchAdmin: Advanced IP Configuration", true);

			getContentPane().add(getNorthPanel(), BorderLayout.NORTH);
			getContentPane().add(getCenterPanel(), BorderLayout.CENTER);
			getContentPane().add(getSouthPanel(), BorderLayout.SOUTH);

			pack();
		}

		/**
		 * JDialog creates its root pane during construction, before this constructor adds content.
		 * Binding Escape here makes the key hide the dialog from any focused component inside it.
		 */
		protected JRootPane createRootPane() {
			KeyStroke stroke = KeyStroke
					.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

			JRootPane rootPane = new JRootPane();

			rootPane.registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showAdvDialog(false);
				}
			}, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			return rootPane;
		}

		private JPanel getNorthPanel() {
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel label = new JLabel(
					"Click OK and Apply Button to commit changes",
					JLabel.LEFT);
			panel.add(label);
			return panel;
		}

		/**
		 * Replaces the panel's advIpTable field and the r_advIpTable renderer with the dialog's
		 * own. The scroll pane always reports 300 by 150 as its preferred size, and pack uses that
		 * size.
		 */
		private JScrollPane getCenterPanel() {
			advIpTable = new JTable();

			advIpTable.setRowHeight(21);
			advIpTable.setModel(new IpModel());

			JScrollPane pane = new JScrollPane(advIpTable) {
				public Dimension getPreferredSize() {
					super.getPreferredSize();
					Dimension ld = new Dimension();
					ld.setSize(300, 150);
					return ld;
				}
			};

			advIpTable.setToolTipText("Modify IP Address and click Ok");

			r_advIpTable = new AbstractUIContextRenderer(advIpTable,
					"SA_Network_ChassisIP_Field") {
				public void addStateChangeListener() {
					// do nothing
				}

				public void removeStateChangeListener() {
					// do nothing
				}

				public void renderReadOnlyView() {
					renderView(PermissionType.ReadOnly);
				}

				public void renderNoAccessView() {
					renderView(PermissionType.NoAccess);
				}

				public void renderFullAccessView() {
					renderView(PermissionType.FullAccess);
				}

				public void renderFilterNeededView() {
					// do nothing

				}

				private void renderView(PermissionType pt) {
					String tip = "";
					if (pt == PermissionType.FullAccess) {
						tip = DefaultUIContextRenderer.FullAccess_Tip;
					} else if (pt == PermissionType.NoAccess) {
						tip = DefaultUIContextRenderer.NoAccess_Tip;
					} else if (pt == PermissionType.ReadOnly) {
						tip = DefaultUIContextRenderer.ReadOnly_Tip;
					}

					JComponent rf = (JComponent) getComponent();
					rf.repaint();

					DefaultUIContextRenderer.attachPermissionInToolTip(rf, tip);
				}
			};
			r_advIpTable.beforeActive();

			return pane;
		}

		private JPanel getSouthPanel() {
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			panel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
			ok = new JButton("OK");
			cancel = new JButton("Cancel");
			panel.add(ok);
			panel.add(cancel);

			ok.setActionCommand("ok");
			cancel.setActionCommand("cancel");

			ok.addActionListener(this);
			cancel.addActionListener(this);

			return panel;
		}

		/**
		 * stopTableEdits runs first so that a cell still being edited is committed to the model
		 * before the list is checked or replaced. On OK, the first entry that fails
		 * SwitchAdminUtil.isValidIpAddress is reported and the dialog stays open.
		 */
		public void actionPerformed(ActionEvent e) {
			String text = "";

			String action = e.getActionCommand();

			stopTableEdits(advIpTable);

			if (action.equalsIgnoreCase("ok")) {
				ArrayList list1 = ((IpModel) advIpTable.getModel())
						.getIpList();

				for (int i = 0; list1 != null && i < list1.size(); i++) {
					if (!SwitchAdminUtil.isValidIpAddress((String) list1
							.get(i))) {
						showException("Invalid Ip Address: " + list1.get(i));
						return;
					}
				}
			} else if (action.equalsIgnoreCase("cancel")) {
				// The backup doc keeps the values last loaded. The new ArrayList gives the model
				// its own list object, so later table edits change that list and not the one held
				// by the backup doc.
				NetworkConfigDoc backupDoc = (NetworkConfigDoc) getBackupDoc();
				IpModel model = ((IpModel) advIpTable.getModel());
				// copies the backup values into the model
				model.setIpList(new ArrayList(backupDoc.getIpList()));
				model.fireTableDataChanged();
			}
			showAdvDialog(false);
		}

		/**
		 * Swaps in a model, fires a data change and refits the columns to the table width. Before
		 * the dialog has created its table, this method does nothing.
		 */
		public void setModel(IpModel model) {
			if (advIpTable != null) {
				advIpTable.setModel(model);
				model.fireTableDataChanged();
				advIpTable.sizeColumnsToFit(-1); 
				advIpTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			}
		}

		/**
		 * Acts on the panel's advDialog field rather than on this instance. Hiding the dialog also
		 * clears the quick help text and returns focus to the panel.
		 */
		public void showAdvDialog(boolean show) {
			if (advDialog != null) {
				advDialog.setVisible(show);

				if (!show) {
					getContext().setQuickHelp("");
					NetworkConfigPanel.this.requestFocus();
				}
			}
		}
	}

	/**
	 * Builds the auto-configuration checkbox and the two read-only tables for auto-configured IPv6
	 * addresses and gateways. It restores their saved column layouts under fixed preference keys.
	 * The panel's renderer only repaints it and attaches the permission tooltip; it never disables
	 * or blanks anything.
	 */
	private JPanel getAutoConfiguredIPv6Panel() {

		JPanel panel = new JPanel(new BorderLayout());
		final JPanel autoIPv6AddrPanel = new BPanel(new BorderLayout());
		final JPanel ipv6GwPanel = new BPanel(new BorderLayout());

		CollapsiblePanel autoIPv6AddrPanelCollapsible = new CollapsiblePanel(
				autoIPv6AddrPanel, "Auto Configured IPv6 Addresses", true, true);

		CollapsiblePanel ipv6Gw = new CollapsiblePanel(ipv6GwPanel,
				"IPv6 Gateways", true, true);

		autoConfigIPv6Cb = new JCheckBox();
		autoConfigIPv6Cb.setText(autoConfigIPv6);

		ipv6AddrModel = new IPAddressModel();

		ipv6AddrTable = new BSortedTable(ipv6AddrModel) {
			// The visible height is fixed at 63 pixels while the width follows the table's
			// preferred width; the gateway table below uses the same rule.
			public Dimension getPreferredScrollableViewportSize() {
				int width = getPreferredSize().width;
				return new Dimension(width, 63);
			}
		};
		ipv6AddrTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		ipv6GatewayModel = new IPv6GatewayModel();
		ipv6GatewayTable = new BSortedTable(ipv6GatewayModel) {
			public Dimension getPreferredScrollableViewportSize() {
				int width = getPreferredSize().width;
				return new Dimension(width, 63);
			}
		};

		ipv6GatewayTable
				.setAutoResizeMode(BSortedTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		ipv6GatewayTable.setAlternateRowShadingEnabled(false);

		WTPreferences.getInstance().restore(ipv6AddrTable,
				"switch.admin.ipv6address.table");
		WTPreferences.getInstance().restore(ipv6GatewayTable,
				"switch.admin.ipv6gateway.table");

		// This is all to make the custom header show up
		JPanel scrollPane = ipv6AddrTable.getTableWithCustomHeader();
		autoIPv6AddrPanel.add(scrollPane);

		scrollPane = ipv6GatewayTable.getTableWithCustomHeader();
		ipv6GwPanel.add(scrollPane);

		panel.add(autoConfigIPv6Cb, BorderLayout.NORTH);
		panel.add(autoIPv6AddrPanelCollapsible, BorderLayout.CENTER);
		panel.add(ipv6Gw, BorderLayout.SOUTH);

		r_autoIPv6Panel = new AbstractUIContextRenderer(panel,
				"SA_Network_ChassisIP_Field") {
			public void addStateChangeListener() {
				// do nothing
			}

			public void removeStateChangeListener() {
				// do nothing
			}

			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			public void renderFilterNeededView() {
				// do nothing

			}

			private void renderView(PermissionType pt) {
				String tip = "";
				if (pt == PermissionType.FullAccess) {
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if (pt == PermissionType.NoAccess) {
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if (pt == PermissionType.ReadOnly) {
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				JComponent rf = (JComponent) getComponent();
				rf.repaint();

				DefaultUIContextRenderer.attachPermissionInToolTip(rf, tip);
			}
		};
		r_autoIPv6Panel.beforeActive();

		return panel;
	}

	/**
	 * Creates a new NetworkConfigPanel object.
	 */
	public NetworkConfigPanel() {
		// Stacks the IP fields at the top, the auto IPv6 panel and the syslog section in the
		// middle, and the common buttons at the bottom, all inside one scroll pane. The helpers
		// called here create the models and renderers that setPanelFromDoc later fills and runs,
		// so the panel has to be constructed before any doc is loaded.
		setLayout(new BorderLayout(0, 5));
		setBorder(getTabPanelBorder());

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(getNorthPanel(), BorderLayout.NORTH);
		JPanel panel1 = new JPanel(new BorderLayout());
		autoConfigPanel = getAutoConfiguredIPv6Panel();
		panel1.add(autoConfigPanel, BorderLayout.NORTH);
		panel1.add(getCenterPanel(), BorderLayout.CENTER);
		mainPanel.add(panel1, BorderLayout.CENTER);
		mainPanel.add(getSouthPanel(), BorderLayout.SOUTH);
		JScrollPane pane = new JScrollPane(mainPanel);
		add(pane);
	}

	/**
	 * getNorthPanel <br>
	 * 
	 * @return JPanel
	 */
	public JPanel getNorthPanel() {
		// Builds the chassis IPv4 block, the Ethernet IPv6 row and the collapsible CP section,
		// attaches the chassis renderer, and returns them under a title. The title names Fibre
		// Channel only outside AG mode. All five IPv4 fields are created in both modes, so
		// setDocFromPanel can read the Fibre Channel fields even when they are not laid out.
		String tipIPv4 = "Enter valid IP address (or none) in 255.255.255.255 format for ";

		BPanel panel = new BPanel();
		Object label_cs = null;
		JLabel lblEthIP = new JLabel("Ethernet IP", JLabel.LEFT);
		JLabel lblEthMask = new JLabel("Ethernet Mask", JLabel.LEFT);
		JLabel lblGwIP = new JLabel("Gateway IP", JLabel.LEFT);
		JLabel lblFcIP = new JLabel("IPFC Net IP", JLabel.LEFT);
		JLabel lblFCMask = new JLabel("IPFC Net Mask", JLabel.LEFT);
		JLabel lblDhcp = null;
		JLabel lblEthIpv6 = new JLabel("Ethernet IPv6", JLabel.LEFT);

		// The DHCP label pair exists only for DHCP-capable switches; otherwise dhcpLValue stays
		// null and the later check skips it.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isDHCPCapable()) {
			lblDhcp = new JLabel("DHCP : ", JLabel.LEFT);
			dhcpLValue = new JLabel("", JLabel.LEFT);
		}

		netstatBtn = new JButton("Netstat Performance");
		netstatBtn.setActionCommand("netStat");
		netstatBtn
				.setToolTipText("Netstat Performace monitoring");
		netstatBtn.addActionListener(this);

		ethIPTf = new JIPTextField();
		ethIPTf.setToolTipText(tipIPv4 + lblEthIP.getText());

		ethMskTf = new JIPTextField();
		ethMskTf.setToolTipText(tipIPv4 + lblEthMask.getText());

		fcIPTf = new JIPTextField();
		fcIPTf.setToolTipText(tipIPv4 + lblFcIP.getText());

		fcMskTf = new JIPTextField();
		fcMskTf.setToolTipText(tipIPv4 + lblFCMask.getText());

		gwIPTf = new JIPTextField();
		gwIPTf.setToolTipText(tipIPv4 + lblGwIP.getText());

		ethIPv6Tf = new JTextField();
		// tipIPv6 is an instance field declared at the end of the class. Field initializers run
		// before the constructor body, so it is already set when the constructor calls this
		// method.
		ethIPv6Tf.setToolTipText(tipIPv6 + lblEthIpv6.getText());
		ethIPv6Tf.setText("");
		ethIPv6Tf.setPreferredSize(new Dimension(200, 18));

		ethIPv6PrefixTf = getethIPv6PrefixTfValue();

		ethIPv6StateLValue = new JLabel();
		ethIPv6StateLValue
				.setToolTipText("The state of the Ethernet IPv6 address (Display Only) ");

		advBtn = new JButton("Configure IP");
		advBtn.setActionCommand("advanced");
		advBtn.setToolTipText("Select this for advanced IP Configuration");
		advBtn.addActionListener(this);

		String title;
		panel.setBorder(new TitledBorder("IPv4 Address"));
		// In AG mode the block shows only Ethernet IP, gateway and mask. Otherwise the Fibre
		// Channel IP and mask are laid out as well, and the gateway moves to the last row.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			panel.add(lblEthIP, BPanel.LABEL_CONSTRAINTS);
			panel.add(ethIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);

			panel.add(lblGwIP, BPanel.LABEL_CONSTRAINTS);
			panel.add(gwIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			panel.add(lblEthMask, BPanel.LABEL_CONSTRAINTS);
			panel.add(ethMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
			title = "Ethernet IP Configuration";
		} else {
			panel.add(lblEthIP, BPanel.LABEL_CONSTRAINTS);
			panel.add(ethIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);

			panel.add(lblFcIP, BPanel.LABEL_CONSTRAINTS);
			panel.add(fcIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			panel.add(lblEthMask, BPanel.LABEL_CONSTRAINTS);
			panel.add(ethMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);

			panel.add(lblFCMask, BPanel.LABEL_CONSTRAINTS);
			panel.add(fcMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			panel.add(lblGwIP, BPanel.LABEL_CONSTRAINTS);
			panel.add(gwIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
			title = "Ethernet and Fibre Channel IP Configuration";
		}

		if (dhcpLValue != null) {
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			p.add(lblDhcp);
			p.add(dhcpLValue);
			panel.add(p, BPanel.LABEL_CONSTRAINTS);
		}

		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		panel.add(netstatBtn, BPanel.LABEL_CONSTRAINTS);

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(panel, BorderLayout.NORTH);

		BPanel ipv6Panel = new BPanel();
		ipv6Panel.setBorder(new TitledBorder("IPv6 Address"));
		ipv6Panel.add(lblEthIpv6, BPanel.LABEL_CONSTRAINTS);
		ipv6Panel.add(ethIPv6Tf, BPanel.TEXT_FILED_CONSTRAINTS);
		ipv6Panel.add(new JLabel("/"));
		ipv6Panel.add(ethIPv6PrefixTf);
		ipv6Panel.add(Box.createHorizontalStrut(40), BPanel.LABEL_CONSTRAINTS);
		ipv6Panel.add(new JLabel("State : "));
		ipv6Panel.add(ethIPv6StateLValue, BPanel.LABEL_CONSTRAINTS);
		ipv6Panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		topPanel.add(ipv6Panel, BorderLayout.CENTER);

		// setPanelFromDoc shows or hides this section depending on whether the context reports a
		// CP.
		advIPPanel = new CollapsiblePanel(getAdvancedIPConfPanel(),
				"Advanced IP Configuration", true, true);
		topPanel.add(advIPPanel, BorderLayout.SOUTH);

		// Full access makes all seven chassis fields editable, while read-only and no access
		// disable them. setDocFromPanel reads these fields only when this renderer's permission is
		// writable.
		r_swIPFieldsPanel = new AbstractUIContextRenderer(panel,
				"SA_Network_SwIP_Field") {
			public void addStateChangeListener() {
				// do nothing
			}

			public void removeStateChangeListener() {
				// do nothing
			}

			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			public void renderFilterNeededView() {
				// do nothing
			}

			private void renderView(PermissionType pt) {
				boolean editable = false;
				String tip = "";
				if (pt == PermissionType.FullAccess) {
					editable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if (pt == PermissionType.NoAccess) {
					editable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if (pt == PermissionType.ReadOnly) {
					editable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				ethIPTf.setEnabled(editable);
				ethIPTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(ethIPTf, tip);

				ethMskTf.setEnabled(editable);
				ethMskTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(ethMskTf,
						tip);

				fcIPTf.setEnabled(editable);
				fcIPTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(fcIPTf, tip);

				fcMskTf.setEnabled(editable);
				fcMskTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(fcMskTf, tip);

				gwIPTf.setEnabled(editable);
				gwIPTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(gwIPTf, tip);

				ethIPv6Tf.setEnabled(editable);
				ethIPv6Tf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(ethIPv6Tf,
						tip);

				ethIPv6PrefixTf.setEnabled(editable);
				ethIPv6PrefixTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						ethIPv6PrefixTf, tip);

				// Under no access the fields are also emptied, so a refresh leaves no values on
				// screen; this runs after setPanelFromDoc has filled them.
				if (pt == PermissionType.NoAccess) {
					ethIPTf.setText("");
					ethMskTf.setText("");
					fcIPTf.setText("");
					fcMskTf.setText("");
					gwIPTf.setText("");
					ethIPv6Tf.setText("");
					ethIPv6PrefixTf.setText("");
				}

				DefaultUIContextRenderer.attachPermissionInToolTip(
						(JComponent) getComponent(), tip);
			}
		};
		r_swIPFieldsPanel.beforeActive();

		return new TitledPanel(topPanel, title);
	}

	/**
	 * Builds the CP0 and CP1 IPv4 grid and the two IPv6 rows for the collapsible section, then
	 * wraps them in one panel. The renderer goes into r_advIpTable, which setDocFromPanel tests
	 * before reading any CP field.
	 */
	private BPanel getAdvancedIPConfPanel() {
		String tipIPv4 = "Enter valid IPv4 address (or none) in 255.255.255.255 format for ";

		BPanel panel = new BPanel();
		JLabel lblCP0EthIP = new JLabel("CP0 Ethernet IPv4", JLabel.LEFT);
		JLabel lblCP0EthMask = new JLabel("CP0 IPv4 Subnet Mask", JLabel.LEFT);
		JLabel lblcp0EthIpv6 = new JLabel("CP0 Ethernet IPv6", JLabel.LEFT);

		JLabel lblCP1EthIP = new JLabel("CP1 Ethernet IPv4", JLabel.LEFT);
		JLabel lblCP1EthMask = new JLabel("CP1 IPv4 Subnet Mask", JLabel.LEFT);
		JLabel lblcp1EthIpv6 = new JLabel("CP1 Ethernet IPv6", JLabel.LEFT);

		cp0EthIPTf = new JIPTextField();
		cp0EthIPTf.setToolTipText(tipIPv4 + lblCP0EthIP.getText());

		cp0EthMskTf = new JIPTextField();
		cp0EthMskTf.setToolTipText(tipIPv4 + lblCP0EthMask.getText());

		cp0EthIPv6Tf = new JTextField();
		cp0EthIPv6Tf.setToolTipText(tipIPv6 + lblcp0EthIpv6.getText());
		cp0EthIPv6Tf.setText("");
		cp0EthIPv6Tf.setPreferredSize(new Dimension(150, 18));

		cp0EthIPv6PrefixTf = getcp0EthIPv6PrefixTfValue();

		cp0EthIPv6StateLValue = new JLabel();
		cp0EthIPv6StateLValue
				.setToolTipText("The state of the IPv6 address of CP0 (Display Only) ");

		cp1EthIPTf = new JIPTextField();
		cp1EthIPTf.setToolTipText(tipIPv4 + lblCP1EthIP.getText());
		cp1EthMskTf = new JIPTextField();
		cp1EthMskTf.setToolTipText(tipIPv4 + lblCP1EthMask.getText());

		cp1EthIPv6Tf = new JTextField();
		cp1EthIPv6Tf.setToolTipText(tipIPv6 + lblcp1EthIpv6.getText());
		cp1EthIPv6Tf.setText("");
		cp1EthIPv6Tf.setPreferredSize(new Dimension(150, 18));

		cp1EthIPv6PrefixTf = getcp1EthIPv6PrefixTfValue();

		cp1EthIPv6StateLValue = new JLabel();
		cp1EthIPv6StateLValue
				.setToolTipText("The state of the IPv6 address of CP1(Display Only) ");
		panel.add(lblCP0EthIP, BPanel.LABEL_CONSTRAINTS);
		panel.add(cp0EthIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
		panel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);

		panel.add(lblCP1EthIP, BPanel.LABEL_CONSTRAINTS);
		panel.add(cp1EthIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		panel.add(lblCP0EthMask, BPanel.LABEL_CONSTRAINTS);
		panel.add(cp0EthMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
		panel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);

		panel.add(lblCP1EthMask, BPanel.LABEL_CONSTRAINTS);
		panel.add(cp1EthMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		panel.setBorder(new TitledBorder("IPv4 Address"));
		BPanel pIpv6 = new BPanel();
		pIpv6.setBorder(new TitledBorder("IPv6 Address"));

		pIpv6.add(lblcp0EthIpv6, BPanel.LABEL_CONSTRAINTS);
		pIpv6.add(cp0EthIPv6Tf, BPanel.TEXT_FILED_CONSTRAINTS);
		pIpv6.add(new JLabel("/"));
		pIpv6.add(cp0EthIPv6PrefixTf);
		pIpv6.add(Box.createHorizontalStrut(40), BPanel.LABEL_CONSTRAINTS);
		pIpv6.add(new JLabel("State : "));
		pIpv6.add(cp0EthIPv6StateLValue, BPanel.LABEL_CONSTRAINTS);
		pIpv6.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		pIpv6.add(lblcp1EthIpv6, BPanel.LABEL_CONSTRAINTS);
		pIpv6.add(cp1EthIPv6Tf, BPanel.TEXT_FILED_CONSTRAINTS);
		pIpv6.add(new JLabel("/"));
		pIpv6.add(cp1EthIPv6PrefixTf);
		pIpv6.add(Box.createHorizontalStrut(40), BPanel.LABEL_CONSTRAINTS);
		pIpv6.add(new JLabel("State : "));
		pIpv6.add(cp1EthIPv6StateLValue, BPanel.LABEL_CONSTRAINTS);

		pIpv6.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		BPanel advIPPanelval = new BPanel(new BorderLayout());
		advIPPanelval.add(panel, BorderLayout.NORTH);
		advIPPanelval.add(pIpv6, BorderLayout.SOUTH);

		// Enables, disables or blanks all eight CP fields by the same rules as the chassis
		// renderer, then repaints the section.
		r_advIpTable = new AbstractUIContextRenderer(panel,
				"SA_Network_ChassisIP_Field") {
			public void addStateChangeListener() {
				// do nothing
			}

			public void removeStateChangeListener() {
				// do nothing
			}

			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			public void renderFilterNeededView() {
				// do nothing
			}

			private void renderView(PermissionType pt) {
				boolean editable = false;
				String tip = "";
				if (pt == PermissionType.FullAccess) {
					editable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if (pt == PermissionType.NoAccess) {
					editable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if (pt == PermissionType.ReadOnly) {
					editable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				cp0EthIPTf.setEnabled(editable);
				cp0EthIPTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp0EthIPTf,
						tip);

				cp0EthMskTf.setEnabled(editable);
				cp0EthMskTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp0EthMskTf,
						tip);

				cp0EthIPv6Tf.setEnabled(editable);
				cp0EthIPv6Tf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						cp0EthIPv6Tf, tip);

				cp0EthIPv6PrefixTf.setEnabled(editable);
				cp0EthIPv6PrefixTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						cp0EthIPv6PrefixTf, tip);

				cp1EthIPTf.setEnabled(editable);
				cp1EthIPTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp1EthIPTf,
						tip);

				cp1EthMskTf.setEnabled(editable);
				cp1EthMskTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp1EthMskTf,
						tip);

				cp1EthIPv6Tf.setEnabled(editable);
				cp1EthIPv6Tf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						cp1EthIPv6Tf, tip);

				cp1EthIPv6PrefixTf.setEnabled(editable);
				cp1EthIPv6PrefixTf.setEditable(editable);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						cp1EthIPv6PrefixTf, tip);

				if (pt == PermissionType.NoAccess) {
					cp0EthIPTf.setText("");
					cp0EthMskTf.setText("");
					cp0EthIPv6Tf.setText("");
					cp0EthIPv6PrefixTf.setText("");
					cp1EthIPTf.setText("");
					cp1EthMskTf.setText("");
					cp1EthIPv6Tf.setText("");
					cp1EthIPv6PrefixTf.setText("");
				}

				JComponent rf = (JComponent) getComponent();
				rf.repaint();
				DefaultUIContextRenderer.attachPermissionInToolTip(rf, tip);
			}
		};
		r_advIpTable.beforeActive();

		return advIPPanelval;
	}

	/**
	 * Builds the syslog section: a single-selection sorted table over a new SyslogIpModel, plus a
	 * row with the entry box and the Add, Remove and Clear All buttons. Each button's action
	 * command is handled in actionPerformed.
	 */
	private JPanel getCenterPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel tablePanel = new JPanel(new GridLayout(1, 1));

		syslm = new SyslogIpModel();
		syslogIpTable = new BSortedTable(syslm) {
			// The row height is fixed at 21 pixels, so the 126-pixel viewport below shows exactly
			// six rows (6 x 21 = 126).
			public int getRowHeight() {
				return 21;
			}

			public Dimension getPreferredScrollableViewportSize() {
				int width = getPreferredSize().width;
				return new Dimension(width, 126);
			}
		};
		// The saved column layout is restored before the table is wrapped in its custom header
		// panel.
		syslogIpTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		WTPreferences.getInstance().restore(syslogIpTable,
				"switch.admin.network.syslogip.table");

		// Single selection keeps Remove working on exactly one row.
		syslogIpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		syslogIpTable
				.setToolTipText("To remove a syslog IP, select that IP in the table then click Remove button.");

		// This is all to make the custom header show up
		JPanel scrollPane = syslogIpTable.getTableWithCustomHeader();

		tablePanel.add(scrollPane);

		syslogIPTf = new JTextField();
		syslogIPTf.setMinimumSize(new Dimension(120, 25));
		syslogIPTf.setPreferredSize(new Dimension(120, 25));
		syslogIPTf.setToolTipText("Enter new syslog IP to add");
		JLabel label = new JLabel("New IP", JLabel.RIGHT);
		ipAddBtn = new JButton("Add");
		ipAddBtn.setToolTipText("Add new syslog IP for entered IP");
		ipAddBtn.setActionCommand("add");
		ipAddBtn.addActionListener(this);
		ipRemoveBtn = new JButton("Remove");
		ipRemoveBtn.setActionCommand("remove");
		ipRemoveBtn.setToolTipText("Remove selected syslog IP in the table");
		ipRemoveBtn.addActionListener(this);
		ipClearBtn = new JButton("Clear All");
		ipClearBtn.setActionCommand("clear");
		ipClearBtn.addActionListener(this);
		ipClearBtn.setToolTipText("Clears all syslog IP's currently visible");
		BPanel buttonPanel = new BPanel();
		buttonPanel.add(label, BPanel.LABEL_CONSTRAINTS);
		buttonPanel.add(syslogIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
		buttonPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		buttonPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		buttonPanel.add(ipAddBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		buttonPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		buttonPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		buttonPanel.add(ipRemoveBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		buttonPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		buttonPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		buttonPanel.add(ipClearBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		panel.add(buttonPanel, BorderLayout.EAST);
		panel.add(tablePanel, BorderLayout.CENTER);

		r_syslogIPPanel = new AbstractUIContextRenderer(panel,
				"SA_Network_SyslogIP_Panel") {
			public void addStateChangeListener() {
				// do nothing
			}

			public void removeStateChangeListener() {
				// do nothing
			}

			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			public void renderFilterNeededView() {
				// do nothing
			}

			// Only access below full touches the controls, turning them off. Full access does not
			// change their enabled state.
			private void renderView(PermissionType pt) {
				boolean editable = false;
				String tip = "";
				if (pt == PermissionType.FullAccess) {
					editable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if (pt == PermissionType.NoAccess) {
					editable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if (pt == PermissionType.ReadOnly) {
					editable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				if (pt != PermissionType.FullAccess) {
					syslogIPTf.setEnabled(editable);
					syslogIPTf.setEditable(editable);
					ipAddBtn.setEnabled(editable);
					ipRemoveBtn.setEnabled(editable);
					ipClearBtn.setEnabled(editable);
				}

				DefaultUIContextRenderer.attachPermissionInToolTip(
						(JComponent) getComponent(), tip);
			}
		};
		r_syslogIPPanel.beforeActive();

		return new TitledPanel(panel, "Syslog IP's Configuration");
	}

	/**
	 * renderPortTable <br>
	 * 
	 * @param table
	 *            JTable
	 */
	private void renderPortTable(JTable table) {
		// Centers cell text by changing the table's default Object renderer in place. The cast
		// expects that renderer to be a BTableCellRenderer.
		BTableCellRenderer renderer = (BTableCellRenderer) table
				.getDefaultRenderer(Object.class);
		renderer.setHorizontalAlignment(BTableCellRenderer.CENTER);
	}

	/**
	 * getSouthPanel <br>
	 * 
	 * @return JPanel
	 */

	public JPanel getSouthPanel() {
		// Marks three common buttons by bit index in a fresh set and lets the DocPanel base class
		// add them. The Apply button it provides is then tied to its own permission key.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.setBorder(getCommonButtonBorder());
		BitSet activeCommonButtons = getEmptyCommonButtons();

		activeCommonButtons.set(1);
		activeCommonButtons.set(2);
		activeCommonButtons.set(4);

		appendCommonButtons(panel, activeCommonButtons);

		r_applyBtn = new DefaultUIContextRenderer(getApplyButton(),
				"SA_Network_Apply_Btn");
		r_applyBtn.beforeActive();

		return panel;
	}

	/**
	 * getDisplayName <br>
	 * 
	 * @return String
	 */
	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	/**
	 * getTip <br>
	 * 
	 * @return String
	 */
	public String getTip() {
		// Asks the switch each time, so the tip follows the current AG mode.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			return DOC_TIP_AG;
		} else
			return DOC_TIP;
	}

	/**
	 * Both enables and shows, or disables and hides, the advanced button. Before getNorthPanel has
	 * created the button, this does nothing.
	 */
	public void showAdvancedBtn(boolean show) {
		if (advBtn != null) {
			advBtn.setEnabled(show);
			advBtn.setVisible(show);
		}

	}

	/**
	 * DOC_TIP_AG leaves out Fibre Channel, matching the AG layout in getNorthPanel.
	 */
	private final String DISPLAY_NAME = "Network";
	private final String DOC_TIP = "Configure IP Addresses for Ethernet and Fibre channels.";
	private final String DOC_TIP_AG = "Configure IP Addresses for Ethernet.";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	public void actionPerformed(ActionEvent ae) {
		// Dispatches on the action command. The syslog commands edit the model's list and the
		// pending add and remove lists, and the other two open dialogs. Any exception, such as an
		// empty model before the first load, is logged and the action is dropped.
		String str = "";
		String action = ae.getActionCommand();

		try {
			if (addList == null)
				addList = new ArrayList();
			if (removeList == null)
				removeList = new ArrayList();

			String input = syslogIPTf.getText().trim();

			// Goes through the sorter to reach the underlying SyslogIpModel, whose list is edited
			// directly.
			SyslogIpModel model = (SyslogIpModel) syslogIpTable
					.getTableSorter().getTableModel();

			ArrayList ipList = model.getSyslogIp();
			int max = model.getMaxSyslogIp();

			if (action.equalsIgnoreCase("add")) {
				if (input.length() == 0) {
					showException("Please enter a valid syslog IP address, or DNS name");
					syslogIPTf.setText("");
					return;
				}

				// Duplicates are found with exact string equality on the trimmed input, so the
				// same address with different letter case counts as new.
				if (ipList.contains(input)) {
					showException("Duplicate syslog IP address");
					syslogIPTf.setText("");
					return;
				}
				// The new size is compared with the maximum from the doc. With a maximum of 6 and
				// six rows, 6 + 1 = 7 > 6 refuses the seventh address.
				int modelSize = model.getRowCount() + 1;
				if (modelSize > max) {
					showException("Maximum number [" + max
							+ "] of addresses exceeded");
					syslogIPTf.setText("");
					return;
				}

				// Re-adding an IP removed earlier in this session cancels its pending removal
				// instead of queuing both.
				ipList.add(input);
				if (!addList.contains(input)) {
					addList.add(input);
				}
				if (removeList.contains(input)) {
					removeList.remove(input);
				}
				model.fireTableDataChanged();
				syslogIPTf.setText("");
			} else if (action.equalsIgnoreCase("remove")) {
				if (syslogIpTable.getSelectedRow() < 0) {
					showException("Please select a syslog IP from the table");
					return;
				}

				// The selected row is a view row, so the value is read through the sorter, which
				// maps it to the model row; column 1 holds the address.
				String input1 = (String) syslogIpTable.getTableSorter()
						.getValueAt(syslogIpTable.getSelectedRow(), 1);

				ArrayList bkpIpList = model.getBackupSyslogIp();
				// check that this is a valid syslog ip
				if (ipList.contains(input1)) {
					ipList.remove(input1);
					// An IP joins removeList only when the backup list holds it, meaning it was
					// present at the last load.
					if (!removeList.contains(input1)
							&& bkpIpList.contains(input1)) {
						removeList.add(input1);
					}
					// an IP added in this session is simply dropped
					// from the add list
					if (addList.contains(input1)) {
						addList.remove(input1);
					}
					model.fireTableDataChanged();
					syslogIPTf.setText("");
				} else {
					showException("Invalid syslog IP Address");
				}
			} else if (action.equalsIgnoreCase("clear")) {

				syslogIPTf.setText("");
				// Every visible IP is queued for removal and all pending additions are dropped.
				removeList.addAll(ipList);
				ipList.clear(); // clear all ip's visible in table
				addList.clear();
				model.fireTableDataChanged();

			} else if (action.equalsIgnoreCase("advanced")) {
				// Each dialog is created once, placed relative to the applet frame, and reused on
				// later clicks.
				if (advDialog == null) {
					advDialog = new AdvancedIpDialog();
					advDialog.setLocationRelativeTo(getContext()
							.getAppletParentFrame());
				}

				advDialog.showAdvDialog(true);
			} else if (action.equalsIgnoreCase("netStat")) {
				if (netStatMainDialog == null) {
					netStatMainDialog = new NetStatMainDialog();
					netStatMainDialog.setLocationRelativeTo(getContext()
							.getAppletParentFrame());
				}

				netStatMainDialog.setVisible(true);
			}
		} catch (Exception ex) {
			logger.error("Exception in actionPerformed method: ", ex);
			return;
		}
	}

	/**
	 * Hides and disposes the Netstat dialog if one was opened.
	 */
	public void finish() {
		// if the Netstat window is open, close it
		if (netStatMainDialog != null) {
			netStatMainDialog.setVisible(false);
			netStatMainDialog.dispose();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.common.DocPanel#setState(com.obroren.web.common.Doc)
	 */
	public void setState(Doc doc) {
		// Hands the pending syslog add and remove lists to the doc. clearState sets them back to
		// null, and setPanelFromDoc and run call it on both the doc and the backup doc.
		if (doc != null) {
			NetworkConfigDoc ncdoc = (NetworkConfigDoc) doc;
			ncdoc.setSyslogIpAddList(addList);
			ncdoc.setSyslogIpRemoveList(removeList);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obroren.web.common.DocPanel#clearState(com.obroren.web.common.Doc)
	 */
	public void clearState(Doc doc) {
		// Nulling both lists means an unchanged syslog section sends no stale additions or
		// removals on the next apply.
		if (doc != null) {
			NetworkConfigDoc ncdoc = (NetworkConfigDoc) doc;
			ncdoc.setSyslogIpAddList(null);
			ncdoc.setSyslogIpRemoveList(null);
		}
	}

	/**
	 * setDocFromPanel <br>
	 * 
	 * @exception com.obroren.web.common.DataFormatException
	 */
	protected void setDocFromPanel() throws DataFormatException {
		// Copies each field into the doc, turning None into 0.0.0.0. Each bad field is marked by
		// its bit in a BitSet instead of stopping at the first error. Valid fields are written
		// even when others fail. If any bit is set, a DataFormatException carries the set to run,
		// which turns it into field labels.
		NetworkConfigDoc doc = (NetworkConfigDoc) getDoc();
		String ethIPv6Prefix = "";

		String fcIP_txt, ethIP_txt, ethSM_txt, fcSM_txt, gwIP_txt, ethIPv6_txt, ethIPV6Text_prefix_txt, prefix;
		fcIP_txt = ethIP_txt = ethSM_txt = fcSM_txt = gwIP_txt = ethIPv6_txt = ethIPV6Text_prefix_txt = prefix = "";

		// The code sets bit 0 for the Ethernet IP, 1 for the Fibre IP, 2 for the Ethernet mask, 3
		// for the Fibre mask, 4 for the gateway, and 6 and 7 for the Ethernet IPv6 address and
		// prefix. Bits 9 to 12 cover the CP0 IPv4, mask, IPv6 and prefix, and 13 to 16 the same
		// for CP1.
		BitSet dataFormatFlag = new BitSet(doc.getAttributeCount());
		String ip[] = new String[6];
		Arrays.fill(ip, "");

		if (r_swIPFieldsPanel.getPermission().isWritable()) {

			ethIP_txt = ethIPTf.getText();

			if (ethIP_txt != null) {
				if (ethIP_txt.trim().equalsIgnoreCase("None")) {
					doc.setEthernetIP("0.0.0.0");
					ethIPTf.setText("0.0.0.0");
				} else if (!SwitchAdminUtil.isValidIpAddress(ethIP_txt)) {
					dataFormatFlag.set(0);
				} else {
					doc.setEthernetIP(ethIP_txt);
				}
			}

			fcIP_txt = fcIPTf.getText();

			if (fcIP_txt != null) {
				if (fcIP_txt.trim().equalsIgnoreCase("None")) {
					doc.setFibreIP("0.0.0.0");
					fcIPTf.setText("0.0.0.0");
				} else if (!SwitchAdminUtil.isValidIpAddress(fcIP_txt)) {
					dataFormatFlag.set(1);
				} else {
					doc.setFibreIP(fcIP_txt);
				}
			}

			ethSM_txt = ethMskTf.getText();

			if (ethSM_txt != null) {

				// A mask is stored only when it parses as an address and passes
				// isValidFibreChannelNetMask against the IP field's current text. An IP field
				// holding non-numeric text makes that check throw NumberFormatException, which run
				// reports as a general invalid-value error.
				if (ethSM_txt.trim().equalsIgnoreCase("None")) {
					doc.setEthernetSM("0.0.0.0");
					ethMskTf.setText("0.0.0.0");
				} else if (!SwitchAdminUtil.isValidIpAddress(ethSM_txt)) {
					dataFormatFlag.set(2);
				} else if (isValidFibreChannelNetMask(ethIPTf.getText(),
						ethMskTf.getText())) {
					doc.setEthernetSM(ethSM_txt);
				} else {
					dataFormatFlag.set(2);
				}
			}

			fcSM_txt = fcMskTf.getText();

			if (fcSM_txt != null) {
				if (fcSM_txt.trim().equalsIgnoreCase("None")) {
					doc.setFibreSM("0.0.0.0");
					fcMskTf.setText("0.0.0.0");
				} else if (!SwitchAdminUtil.isValidIpAddress(fcSM_txt)) {
					dataFormatFlag.set(3);
				} else if (isValidFibreChannelNetMask(fcIPTf.getText(),
						fcMskTf.getText())) {
					doc.setFibreSM(fcSM_txt);
				} else {
					dataFormatFlag.set(3);
				}
			}

			gwIP_txt = gwIPTf.getText();

			if (gwIP_txt != null) {
				if (gwIP_txt.trim().equalsIgnoreCase("None")) {
					doc.setGatewayIP("0.0.0.0");
					gwIPTf.setText("0.0.0.0");
				} else if (!SwitchAdminUtil.isValidIpAddress(gwIP_txt)) {
					dataFormatFlag.set(4);
				} else {
					doc.setGatewayIP(gwIP_txt);
				}
			}

			// Ethernet IPv6 address and prefix
			ethIPv6_txt = ethIPv6Tf.getText();
			ethIPV6Text_prefix_txt = ethIPv6PrefixTf.getText();
			String ipv6State = ethIPv6StateLValue.getText();

			// Address and prefix must come together. A prefix without an address sets bit 6, an
			// address without a prefix sets bit 7, and both empty clears the stored IPv6. When
			// both are present the prefix must lie between 8 and 128. A non-numeric prefix makes
			// Integer.parseInt throw, which run catches as a general exception.
			if (ethIPv6_txt != null && ethIPV6Text_prefix_txt != null) {
				if (ethIPv6_txt.trim().equalsIgnoreCase("")
						|| ethIPV6Text_prefix_txt.trim().equalsIgnoreCase("")) {
					if (ethIPv6_txt.trim().equalsIgnoreCase("")
							&& !ethIPV6Text_prefix_txt.trim()
									.equalsIgnoreCase("")) {
						dataFormatFlag.set(6);
					}
					if (!ethIPv6_txt.trim().equalsIgnoreCase("")
							&& ethIPV6Text_prefix_txt.trim().equalsIgnoreCase("")) {
						dataFormatFlag.set(7);
					}
					if (ethIPv6_txt.trim().equalsIgnoreCase("")
							&& ethIPV6Text_prefix_txt.trim().equalsIgnoreCase("")) {
						doc.setEthernetIPv6("");
					}
				} else {
					if (Integer.parseInt(ethIPV6Text_prefix_txt.trim()) > 128
							|| Integer.parseInt((ethIPV6Text_prefix_txt.trim())) < 8) {
						dataFormatFlag.set(7);
					} else {
						if (!SwitchAdminUtil.isValidIpAddress(ethIPv6_txt)) {
							// The stored form is address/prefix, followed by ,state; when the
							// state label has text. For example, 2001:db8::5 with prefix 64 and
							// state S gives 2001:db8::5/64,S;, the form that setPanelFromDoc
							// splits apart again.
							ethIPv6Prefix = ethIPv6_txt.concat("/")
									.concat(ethIPV6Text_prefix_txt);

							doc.setEthernetIPv6(ethIPv6Prefix);

							if (ipv6State != null && ipv6State.length() != 0) {
								ethIPv6Prefix = ethIPv6_txt
										.concat("/")
										.concat(ethIPV6Text_prefix_txt)
										.concat(",").concat(ipv6State)
										.concat(";");
								doc.setEthernetIPv6(ethIPv6Prefix);
							}

						} else {
							dataFormatFlag.set(6);
						}
					}
				}
			} else {
				if (ethIPv6_txt == null) {
					dataFormatFlag.set(6);
				}
				if (ethIPV6Text_prefix_txt == null) {
					dataFormatFlag.set(7);
				}
			}
		}

		// The lists are attached only when they are not empty, so with no syslog edits the doc
		// keeps the null lists that clearState left.
		if (addList != null && addList.size() > 0) {
			doc.setSyslogIpAddList(addList);
		}

		if (removeList != null && removeList.size() > 0) {
			doc.setSyslogIpRemoveList(removeList);
		}

		StringBuffer buf = new StringBuffer();

		// Builds the CP list in the order setPanelFromDoc reads it: CP0 IPv4, mask, IPv6, then CP1
		// IPv4, mask, IPv6. A field that fails adds nothing and sets its bit.
		if (((SwitchAdminContextIf) getContext()).hasCP()) {
			String[] cpIpAttrs = { "CP0 Ethernet IP", "CP0 Subnet Mask",
					"CP1 Ethernet IP", "CP1 Subnet Mask" };
			String fieldName = "";
			ArrayList arrIPs = new ArrayList();
			if (r_advIpTable.getPermission().isWritable()) {

				String cp0IPv4 = cp0EthIPTf.getText().trim();
				if (cp0IPv4 != null) {
					if (cp0IPv4.trim().equalsIgnoreCase("None")) {
						arrIPs.add("0.0.0.0");
						cp0EthIPTf.setText("0.0.0.0");
					} else if (!SwitchAdminUtil.isValidIpAddress(cp0IPv4))
						dataFormatFlag.set(9);
					else
						arrIPs.add(cp0IPv4);
				}

				String cp0EtnSM = cp0EthMskTf.getText().trim();
				if (cp0EtnSM != null) {
					if (cp0EtnSM.trim().equalsIgnoreCase("None")) {
						arrIPs.add("0.0.0.0");
						cp0EthMskTf.setText("0.0.0.0");
					} else if (!SwitchAdminUtil.isValidIpAddress(cp0EtnSM))
						dataFormatFlag.set(10);
					else if (isValidFibreChannelNetMask(cp0EthIPTf.getText(),
							cp0EthMskTf.getText())) {
						arrIPs.add(cp0EtnSM);
					} else
						dataFormatFlag.set(10);
				}

				// cp0 IPv6 address and prefix
				String cp0IPv6 = cp0EthIPv6Tf.getText().trim();
				String cp0Ipv6PrefixValue = cp0EthIPv6PrefixTf.getText().trim();
				String ipv6State = cp0EthIPv6StateLValue.getText();

				 // When both CP0 address and prefix are filled and the prefix is 8 to 128, the
				 // joined address/prefix string, with ,state; when a state is shown, becomes the
				 // IPv6 entry. When either is empty, an empty string holds that slot, and a lone
				 // prefix or a lone address sets bit 11 or bit 12.
				 if (cp0IPv6 != null && cp0Ipv6PrefixValue != null) { 
					 if (!cp0IPv6.trim().equalsIgnoreCase("")&& !cp0Ipv6PrefixValue.trim().equalsIgnoreCase("")) 
					 { 
						 if (Integer.parseInt(cp0Ipv6PrefixValue.trim()) > 128 || Integer.parseInt((cp0Ipv6PrefixValue.trim())) < 8) 
							 dataFormatFlag.set(12); 
						 else { 
							 if (!SwitchAdminUtil.isValidIpAddress(cp0IPv6)) { 
								 String cp0IPv6Address = cp0IPv6.concat("/").concat(cp0Ipv6PrefixValue); 
								 if (ipv6State != null && ipv6State.length() != 0) {
									 cp0IPv6Address = cp0IPv6Address.concat(",").concat(ipv6State).concat(";"); 
								 } 
								 StringBuffer ipV6 = new StringBuffer(cp0IPv6Address);
								 arrIPs.add(new String(ipV6)); 
							 } 
							 else  
								 dataFormatFlag.set(11); 
							 }
					 }else {
						    if (cp0IPv6.trim().equalsIgnoreCase("") && !cp0Ipv6PrefixValue.trim().equalsIgnoreCase("")) {
								dataFormatFlag.set(11);
							}
							if (!cp0IPv6.trim().equalsIgnoreCase("") && cp0Ipv6PrefixValue.trim().equalsIgnoreCase("")) {
								dataFormatFlag.set(12);
							}
						    arrIPs.add("");
						    
					 }
					}else
					{
						if (cp0IPv6 == null) {
							dataFormatFlag.set(11);
						}
						if (cp0Ipv6PrefixValue == null) {
							dataFormatFlag.set(12);
						}
					}/* If only Prefix is entered */
					 // The prefix range is checked again on its own, so a lone prefix outside 8 to
					 // 128 sets bit 12 as well as bit 11. For example, prefix 4 with no address
					 // sets both bits.
					 if (cp0Ipv6PrefixValue != null && cp0Ipv6PrefixValue.trim().length() > 0) {
							if (Integer.parseInt(cp0Ipv6PrefixValue.trim()) > 128
									|| Integer.parseInt((cp0Ipv6PrefixValue.trim())) < 8) {
								dataFormatFlag.set(12);
							}
					 }

				String cp1IPv4 = cp1EthIPTf.getText().trim();
				if (cp1IPv4 != null) {
					if (cp1IPv4.trim().equalsIgnoreCase("None")) {
						arrIPs.add("0.0.0.0");
						cp1EthIPTf.setText("0.0.0.0");
					} else if (!SwitchAdminUtil.isValidIpAddress(cp1IPv4))
						dataFormatFlag.set(13);
					else
						arrIPs.add(new String(cp1IPv4));
				}

				String cp1EtnSM = cp1EthMskTf.getText().trim();
				if (cp1EtnSM != null) {
					if (cp1EtnSM.trim().equalsIgnoreCase("None")) {
						arrIPs.add("0.0.0.0");
						cp1EthMskTf.setText("0.0.0.0");
					} else if (!SwitchAdminUtil.isValidIpAddress(cp1EtnSM))
						dataFormatFlag.set(14);
					else if (isValidFibreChannelNetMask(cp1EthIPTf.getText(),
							cp1EthMskTf.getText())) {
						arrIPs.add(cp1EtnSM);
					} else
						dataFormatFlag.set(14);
				}

				// cp1 IPv6 address and prefix
				String cp1IPv6 = cp1EthIPv6Tf.getText().trim();
				String cp1Ipv6PrefixValue = cp1EthIPv6PrefixTf.getText().trim();
				String IPv6State = cp1EthIPv6StateLValue.getText();

				/* If both Prefix and IP address are Entered */
				 if (cp1IPv6 != null && cp1Ipv6PrefixValue != null) {
					 // CP1 follows the CP0 rules with the range test written the other way round:
					 // 8 <= prefix <= 128 proceeds. An out-of-range prefix with an address sets no
					 // bit here and adds nothing; the lone-prefix check below then sets bit 16.
					 if (!cp1IPv6.trim().equalsIgnoreCase("") && !cp1Ipv6PrefixValue.trim().equalsIgnoreCase("")) { 
						 if (Integer.parseInt(cp1Ipv6PrefixValue.trim()) <= 128 && Integer.parseInt((cp1Ipv6PrefixValue.trim())) >= 8) {
							 if (!SwitchAdminUtil.isValidIpAddress(cp1IPv6)) { 
								 String cp1IPv6Address = cp1IPv6.concat("/").concat(cp1Ipv6PrefixValue); 
								 if (IPv6State != null && IPv6State.length() != 0)  
									 cp1IPv6Address = cp1IPv6Address.concat(",").concat(IPv6State).concat(";"); 
								 StringBuffer ipv6 = new StringBuffer(cp1IPv6Address); 
								 arrIPs.add(new String(ipv6)); 
							 }
							 else 
								 dataFormatFlag.set(15); 
							 } 
						 } else {
							 if (cp1IPv6.trim().equalsIgnoreCase("") && !cp1Ipv6PrefixValue.trim().equalsIgnoreCase("")) {
								 dataFormatFlag.set(15);
							  }
							 if (!cp1IPv6.trim().equalsIgnoreCase("") && cp1Ipv6PrefixValue.trim().equalsIgnoreCase("")) {
							     dataFormatFlag.set(16);
							  }
							arrIPs.add("");
						} 
				 } else 
				 { 
					 if (cp1IPv6 == null) { 
						 dataFormatFlag.set(15); 
					 } 
					 if (cp1Ipv6PrefixValue == null) {
						 dataFormatFlag.set(16);
					 }
				 } /* If only Prefix is entered */
				  // For example, a CP1 prefix of 200 sets bit 16 whether or not an address was
				  // entered.
				  if (cp1Ipv6PrefixValue != null && cp1Ipv6PrefixValue.trim().length() > 0) { 
					  if (Integer.parseInt(cp1Ipv6PrefixValue.trim()) > 128 ||
				              Integer.parseInt((cp1Ipv6PrefixValue.trim())) < 8) 
					  dataFormatFlag.set(16); 
				  }
			 
				doc.setIpList(arrIPs);
			}
		}

		// The auto-configuration flag is copied whatever the field permissions are.
		doc.setIPv6AutoConfigured(autoConfigIPv6Cb.isSelected());

		// BitSet.length is one past the highest set bit, so it is above zero exactly when some
		// field failed.
		if (dataFormatFlag.length() > 0) {

			DataFormatException e = new DataFormatException(
					"The following fields have invalid IP address value:",
					dataFormatFlag);
			e.setTitle(getDisplayName());
			throw e;

		}
	}

	// Accepts any mask unless the IP is non-zero and the mask is all zeros
	private boolean isValidFibreChannelNetMask(String ip, String mask) {
		int sumIp = 0;
		int sumMask = 0;
		StringTokenizer stkIp = new StringTokenizer(ip, ".");
		StringTokenizer stkMask = new StringTokenizer(mask, ".");
		while (stkIp.hasMoreTokens()) {
			sumIp += Integer.parseInt(stkIp.nextToken());
		}
		while (stkMask.hasMoreTokens()) {
			sumMask += Integer.parseInt(stkMask.nextToken());
		}


		if ((0 == sumIp && 0 == sumMask)
				|| (0 != sumIp && 0 != sumMask)
				|| (0 == sumIp && 0 != sumMask)) {
			return true;
		}
		return false;

	}

	/**
	 * setPanelFromDoc <br>
	 * 
	 */
	public void setPanelFromDoc() {
		// Loads every widget from the doc in a fixed order. It drops pending syslog edits, fills
		// the chassis fields, splits the stored IPv6 strings into address, prefix and state, fills
		// the CP fields only when there is a CP, and tokenizes the auto IPv6 and gateway strings
		// into the read-only tables. The renderers run last, so a no-access permission empties
		// fields that were just filled.
		NetworkConfigDoc doc = (NetworkConfigDoc) getDoc();
		NetworkConfigDoc backupDoc = (NetworkConfigDoc) getBackupDoc();
		// The panel is hidden on a null string only; an empty string keeps it as it was.
		if (doc.getAutoIPv6Address() == null) {
			autoConfigPanel.setVisible(false);
		}

		// The address table's current layout is saved before its columns may change below, and
		// restored after the new data is in place.
		WTPreferences.getInstance().save("switch.admin.ipv6address.table");
		if (addList != null) {
			addList.clear();
		}

		if (removeList != null) {
			removeList.clear();
		}

		clearState(doc);
		clearState(backupDoc);

		ethIPTf.setText(doc.getEthernetIP());
		ethIPTf.setContext(getContext());

		fcIPTf.setText(doc.getFibreIP());
		fcIPTf.setContext(getContext());
		
		String ethermask = doc.getEthernetSM();
		ethMskTf.setText(ethermask);
		ethMskTf.setContext(getContext());

		fcMskTf.setText(doc.getFibreSM());
		fcMskTf.setContext(getContext());

		gwIPTf.setText(doc.getGatewayIP());
		gwIPTf.setContext(getContext());

		// Setting values of Ethernet IPv6
		if (doc.getEthernetIPv6().length() > 0
				&& doc.getEthernetIPv6().contains("/")) {
			// A stored value such as 2001:db8::5/64,S; splits on the slash into the address and
			// 64,S;, then on the comma into prefix 64 and S;. Dropping the last character leaves
			// the state S.
			String ethernetIPv6info[] = doc.getEthernetIPv6().split("/");
			ethIPv6Tf.setText(ethernetIPv6info[0]);
			String ipv6PrefixInfo[] = ethernetIPv6info[1].split(",");

			ethIPv6PrefixTf.setText(ipv6PrefixInfo[0]);

			if (ipv6PrefixInfo.length == 2) {
				ethIPv6StateLValue
						.setText(ipv6PrefixInfo[1].substring(0,
								ipv6PrefixInfo[1].length() - 1));
			}

		} else {

			ethIPv6Tf.setText("");
			ethIPv6PrefixTf.setText("");
			ethIPv6StateLValue.setText("");
		}
		// ENDS Ethernet IPv6

		// add dhcp
		if (dhcpLValue != null) {
			// The label appears only for DHCP-capable switches and shows Enabled or Disabled from
			// the doc flag.
			dhcpLValue.setText(doc.isDHCPEnabled() ? "Enabled" : "Disabled");
		}

		syslogIPTf.setText("");

		// Entries 0 to 5 of the doc's CP list are read by position, so the list must hold six
		// entries whenever a CP is present. The CP IPv6 entries use the same address/prefix,state;
		// form as the chassis one.
		if (((SwitchAdminContextIf) getContext()).hasCP()) {
			ArrayList columns = doc.getIpList();
			cp0EthIPTf.setText(columns.get(0).toString());
			cp0EthMskTf.setText(columns.get(1).toString());

			// Setting values of cp0 IPv6
			String cp0ipv6 = columns.get(2).toString();
			if (cp0ipv6.length() > 0 && cp0ipv6.contains("/")) {
				String IpAddressInfo[] = cp0ipv6.split("/");
				cp0EthIPv6Tf.setText(IpAddressInfo[0]);
				String ipv6Pr[] = IpAddressInfo[1].split(",");
				cp0EthIPv6PrefixTf.setText(ipv6Pr[0]);
				if (ipv6Pr.length == 2) {
					cp0EthIPv6StateLValue.setText(ipv6Pr[1].substring(0,
							ipv6Pr[1].length() - 1));
				}

			} else {
				cp0EthIPv6Tf.setText("");
				cp0EthIPv6PrefixTf.setText("");
			}
			cp1EthIPTf.setText(columns.get(3).toString());
			cp1EthMskTf.setText(columns.get(4).toString());

			// Setting values of cp1 IPv6
			String cp1ipv6 = columns.get(5).toString();
			if (cp1ipv6.length() > 0 && cp1ipv6.contains("/")) {
				String IpAddressInfo[] = cp1ipv6.split("/");
				cp1EthIPv6Tf.setText(IpAddressInfo[0]);
				String ipv6Pr[] = IpAddressInfo[1].split(",");
				cp1EthIPv6PrefixTf.setText(ipv6Pr[0]);
				if (ipv6Pr.length == 2) {
					cp1EthIPv6StateLValue.setText(ipv6Pr[1].substring(0,
							ipv6Pr[1].length() - 1));
				}

			} else {
				cp1EthIPv6Tf.setText("");
				cp1EthIPv6PrefixTf.setText("");
			}
			advIPPanel.setVisible(true);
		} else {
			advIPPanel.setVisible(false);
		}
		if (autoConfigIPv6Cb != null) {
			autoConfigIPv6Cb.setSelected(doc.isIPv6AutoConfigured());
		}

		ArrayList autoIPv6AddrList = new ArrayList();

		ArrayList autoIPv6PrefixList = new ArrayList();
		ArrayList autoIPv6StateList = new ArrayList();
		ArrayList autoIPv6Entitylist = new ArrayList();
		ArrayList gwtaddrKeysList = new ArrayList();
		ArrayList gwtEntityMap = new ArrayList();
		String autoIPv6Address = "";
		String autoIPv6Gateway = "";
		String ipaddress = null;

		// The string is a ;-separated run of address/prefix,state items. For example,
		// fe80::1/64,S;2001:db8::2/64,S gives two rows with prefix 64 and entity chassis 0. Each
		// item needs both the slash and the comma, or the array index throws.
		autoIPv6Address = doc.getAutoIPv6Address();
		if (autoIPv6Address != null) {
			StringTokenizer autoevaltAddrTokens = new StringTokenizer(
					autoIPv6Address, ";");
			while (autoevaltAddrTokens.hasMoreTokens()) {
				String ip = autoevaltAddrTokens.nextToken();
				String[] ipv6addr_prefixList = ip.split("/");
				ipaddress = ipv6addr_prefixList[0].toString();
				autoIPv6AddrList.add(ipaddress);
				String[] prefix = ipv6addr_prefixList[1].split(",");
				String prefix_num = prefix[0]; // IPV6 Auto config Prefix Value
				autoIPv6PrefixList.add(Integer.parseInt(prefix_num));
				String prefix_state = prefix[1]; // IPV6 Auto config State
				autoIPv6StateList.add(prefix_state);
				autoIPv6Entitylist.add("chassis 0");
			}
		}
		// With a CP, the CP0 and CP1 auto addresses follow the chassis rows, tagged cp 0 and cp 1.
		// Without one, the address table drops to three columns and the gateway table to one,
		// hiding both Entity columns, and a structure change is fired so the tables rebuild their
		// columns.
		if (((SwitchAdminContextIf) getContext()).hasCP()) {
			String cp0IPv6Address = "";

			cp0IPv6Address = doc.getCp0AutoIPv6Addr();

			if (cp0IPv6Address != null) {
				StringTokenizer cp0IPv6Tokens = new StringTokenizer(
						cp0IPv6Address, ";");
				while (cp0IPv6Tokens.hasMoreTokens()) {
					String ipcp0 = cp0IPv6Tokens.nextToken();
					String[] cp0Values = ipcp0.split("/");
					String ip0Address = cp0Values[0].toString();
					autoIPv6AddrList.add(ip0Address);

					String[] prefixval = cp0Values[1].split(",");
					String prefixno = prefixval[0];
					autoIPv6PrefixList.add(Integer.parseInt(prefixno));
					String prefixstate = prefixval[1];
					autoIPv6StateList.add(prefixstate);

					autoIPv6Entitylist.add("cp 0");
				}

			}
			String cp1IPv6Address = "";

			cp1IPv6Address = doc.getCp1AutoIPv6Addr();

			if (cp1IPv6Address != null) {
				StringTokenizer cp1IPv6Tokens = new StringTokenizer(
						cp1IPv6Address, ";");

				while (cp1IPv6Tokens.hasMoreTokens()) {
					String ipcp1 = cp1IPv6Tokens.nextToken();
					String[] cp1Values = ipcp1.split("/");
					String ip1Address = cp1Values[0].toString();
					autoIPv6AddrList.add(ip1Address);
					String[] prefixval = cp1Values[1].split(",");
					String prefixno = prefixval[0];
					autoIPv6PrefixList.add(Integer.parseInt(prefixno));
					String prefixstate = prefixval[1];
					autoIPv6StateList.add(prefixstate);
					autoIPv6Entitylist.add("cp 1");
				}

			}

		} else {
			((IPAddressModel) ipv6AddrModel).setColumnCount(3);
			((IPv6GatewayModel) ipv6GatewayModel).setColumnCount(1);

			((IPAddressModel) ipv6AddrModel).fireTableStructureChanged();
			((IPv6GatewayModel) ipv6GatewayModel).fireTableStructureChanged();
		}

		((IPAddressModel) ipv6AddrModel)
				.setAutoIPv6AddrList(autoIPv6AddrList);
		((IPAddressModel) ipv6AddrModel)
				.setAutoIPv6PrefixList(autoIPv6PrefixList);
		((IPAddressModel) ipv6AddrModel)
				.setAutoIPv6StateList(autoIPv6StateList);

		((IPAddressModel) ipv6AddrModel)
				.setAutoIPv6EntityList(autoIPv6Entitylist);
		ipv6AddrModel.fireTableDataChanged();
		// Restoring after the data change reapplies the layout saved at the start of this method.
		WTPreferences.getInstance().restore(ipv6AddrTable,
				"switch.admin.ipv6address.table");

		// IPv6 Gateway Code starts

		autoIPv6Gateway = doc.getAutoIPv6Gateway();

		// Gateway items are ;-separated address,entity pairs; the entity is optional and is added
		// only when the comma is present.
		if (autoIPv6Gateway != null) {

			StringTokenizer autoevaltgwTokens = new StringTokenizer(
					autoIPv6Gateway, ";");

			while (autoevaltgwTokens.hasMoreTokens()) {
				String gwip = autoevaltgwTokens.nextToken();

				String[] gwaddr_keysList = gwip.split(",");

				String ipgwAddr = gwaddr_keysList[0].toString();

				gwtaddrKeysList.add(ipgwAddr);

				if (gwaddr_keysList.length == 2) {
					String gwEntity_key = gwaddr_keysList[1].toString();
					gwtEntityMap.add(gwEntity_key);
				}

			}

		}

		// End IPv6 Gateways

		((IPv6GatewayModel) ipv6GatewayModel)
				.setGwtaddrKeysList(gwtaddrKeysList);
		((IPv6GatewayModel) ipv6GatewayModel).setEntityMap(gwtEntityMap);
		ipv6GatewayModel.fireTableDataChanged();

		((SyslogIpModel) syslm).setSyslogIp(doc.getSyslogIpList());
		((SyslogIpModel) syslm).setBackupSyslogIp(backupDoc.getSyslogIpList());
		((SyslogIpModel) syslm).setMaxSyslogIp(doc.getMaxSyslogIP());

		// At this point the model holds the doc's list, the backup doc's list that Remove checks,
		// and the maximum that Add checks.
		renderPortTable(syslogIpTable);
		syslm.fireTableDataChanged();

		r_swIPFieldsPanel.render();
		r_syslogIPPanel.render();

		// The CP renderer runs only when a CP exists, matching the section visibility set above.
		if (r_advIpTable != null && ((SwitchAdminContextIf) getContext()).hasCP()) {
			r_advIpTable.render();
		}

		r_autoIPv6Panel.render();
	}

	/**
	 * apply <br>
	 * 
	 * @return int
	 */
	public int apply() {
		// Returns 0 at once and does the real work in run on a new thread, so this return value
		// says nothing about success. The outcome appears as dialogs, the quick help text and the
		// log.
		new Thread(this).start();
		return 0;
	}

	/**
	 * run <br>
	 * 
	 */
	public void run() {

		// Applies the panel in stages and returns at the first failing one: the DHCP guard,
		// setDocFromPanel, a no-change check, a confirmation text built from the changed
		// attributes, and finally the superclass apply. code keeps -8 unless super.apply returns.
		// The finally block logs code and uses it to decide whether to disable the whole UI.
		int code = -8;
		boolean hasDifferences = false;
		boolean networkWarning = false;
		boolean  certWarning =false;	
		boolean isBackglobalChanged = false;
		int cpIdx = -1;
		int switchCp = -1;
		int i = 0;

		StringBuffer buf = new StringBuffer();

		NetworkConfigDoc doc = (NetworkConfigDoc) getDoc();

		NetworkConfigDoc backupDoc = (NetworkConfigDoc) getBackupDoc();
		// manual IP changes are not allowed while DHCP is enabled
		boolean ipFieldIsChanged = false;
		if (!backupDoc.getEthernetIP().equals(ethIPTf.getText().trim()))
			ipFieldIsChanged = true;
		if (!backupDoc.getEthernetSM().equals(ethMskTf.getText().trim()))
			ipFieldIsChanged = true;

		if (!backupDoc.getGatewayIP().equals(gwIPTf.getText().trim()))
			ipFieldIsChanged = true;

		// On a DHCP-capable switch with DHCP enabled, such a change is refused and the panel
		// refreshed before setDocFromPanel has touched the doc.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isDHCPCapable()
				&& backupDoc.isDHCPEnabled() && ipFieldIsChanged) {
			JOptionPane
					.showMessageDialog(
							this,
							"DHCP service is currently enabled for this switch. User IP configuration settings not allowed.\n"
									+ "For more information please consult your switch administrator.");
			super.refresh();
			return;
		}

		try {
			setDocFromPanel();
		} catch (DataFormatException ex) {
			// getFields returns the BitSet built in setDocFromPanel. getLabelList turns it into
			// field names, which are appended to the message.
			BitSet flags = ex.getFields();

			if (flags == null) {
				showException(ex);
			} else {
				// show which fields are wrong.
				DataFormatException e = new DataFormatException(ex
						.getMessage()
						+ getDoc().getLabelList(flags));
				e.setTitle(ex.getTitle());
				showException(e);
			}

			getContext().setQuickHelp("");

			reset(); // synchronizing doc and panel for refresh.

			grabFocus();

			return;
		} catch (Exception e) {
			logger.error("Exception in setDocFromPanel: ", e);
			showException("The following fields have invalid values: " + e);

			getContext().setQuickHelp("");

			reset(); // synchronizing doc and panel for refresh.

			grabFocus();

			return;
		}

		// check for changes before doc is updated
		if (getDoc().equals(getBackupDoc())) {
			getContext().setQuickHelp("No changes sent to Switch.");

			reset();
			grabFocus();
			return;
		}

		BitSet differentFlags = getDoc().getDifference();

		if (differentFlags != null) {
			// attribute 5 is not taken into account
			differentFlags.clear(5);
		}

		// The warnings apply only when the page came from a host. A change in bits 0 to 4, 6 or 7
		// adds the network warning, and bits 0, 1, 6 or 7 add the certificate line as well. For
		// example, a changed gateway (bit 4) warns about lost communication but not about
		// certificates.
		if (differentFlags.length() > 0) {
			hasDifferences = true;

			if (getContext().getDocumentBase().getHost() != null) {

				if (differentFlags.get(0)
						|| differentFlags.get(2)
						|| differentFlags.get(4)
						|| differentFlags.get(1)
						|| differentFlags.get(3)
						|| differentFlags.get(6)
						|| differentFlags.get(7)) {
					// these changes cut the connection to the switch
					networkWarning = true;
				}

				if (differentFlags.get(0) || differentFlags.get(1)
						|| differentFlags.get(6) || differentFlags.get(7)) {
					certWarning = true;
				}
			}

			if (networkWarning) {
				buf
						.append("WARNING: One or more network properties have been modified. This will\n");
				buf
						.append("result in a loss of switch communication. All WebTools windows need \n");
				buf
						.append("to be closed manually by the users after these changes are applied.\n");

				if (certWarning) {
					buf
							.append("Change IP may invalidate secure management certificate.\n");

				}
				buf.append("Would you like to continue?\n");

			} else {
				buf.append("Do you want to save the changes?");
			}

			setDialogMessage(null, buf.toString());
		}

		try {
			((SwitchAdminContextIf) getContext()).enableGlassPane(true); // turn
			// on
			// wait
			// sign
			code = super.apply();

			if (code == 0) {
				// A copy of addList is kept so that, after syncModel, the additions found in the
				// latest syslog list can be put back on the doc.
				ArrayList tmp = addList != null ? new ArrayList(addList)
						: new ArrayList();

				if (syncModel(false)) {
					ArrayList tmpAddList = new ArrayList();
					ArrayList latestSysLog = null;
					doc = (NetworkConfigDoc) getDoc();

					if (doc != null) {
						latestSysLog = doc.getSyslogIpList();

						for (int j = 0; j < latestSysLog.size(); j++) {
							if (tmp.contains(latestSysLog.get(j))) {
								tmpAddList.add(latestSysLog.get(j));
							}
						}

						if (tmpAddList != null) {
							doc.setSyslogIpAddList(tmpAddList);
						}
					}

					if (code != 0 && doc != null && !doc.equals(backupDoc)) {
						logChanges(backupDoc, doc);
					}

					// The summary lists the latest syslog addresses separated by commas, for
					// example A,B, or None. when the list is empty.
					if (latestSysLog != null) {
						StringBuffer logBuf = new StringBuffer();
						logBuf
								.append("Summary of all Syslog IP(s) in switch database:\n");

						if (latestSysLog.isEmpty()) {
							logBuf.append("None.");
						} else {
							for (int k = 0; k < latestSysLog.size(); k++) {
								if (k > 0) {
									logBuf.append(",");
								}

								logBuf.append(latestSysLog.get(k));
							}
						}

						logBuf.append("\n");
						getContext().showLog(logBuf.toString());

					}
					clearState(doc);

					getContext().setQuickHelp("done.");

				} else {
					// When syncModel returns false, the widgets are reloaded from the current doc
					// instead.
					setPanelFromDoc();
				}

				// Pending syslog edits are cleared after every apply that returned 0, whichever
				// branch ran above.
				if (addList != null) {
					addList.clear();
				}

				if (removeList != null) {
					removeList.clear();
				}

				clearState(doc);
				clearState(backupDoc);

				if (hasDifferences) {

					ArrayList backupCopyIpList = backupDoc.getIpList();

					// A deep copy of the backup CP list is tried first, and on failure the
					// backup's own list is used.
					try {
						backupCopyIpList = (ArrayList) Doc
								.deepCopy(backupDoc.getIpList());
					} catch (Exception ex) {
						logger.error(
								"Caught exception in cloning backup ipList:\n");
						backupCopyIpList = backupDoc.getIpList();
					}

					ArrayList fnlIpList = doc.getIpList();// ip list that came
					// back from set
					if (fnlIpList != null
							&& backupCopyIpList != null
							&& !fnlIpList.equals(backupCopyIpList)) {

						if (!fnlIpList.get(0).equals(backupCopyIpList.get(0))) {
							isBackglobalChanged = false;
						}

						if (!fnlIpList.get(1).equals(backupCopyIpList.get(1))) {
							isBackglobalChanged = false;
						}

						if (!fnlIpList.get(2).equals(backupCopyIpList.get(2))) {
							isBackglobalChanged = false;
						}
						if (!fnlIpList.get(3).equals(backupCopyIpList.get(3))) {
							isBackglobalChanged = true;
						}
						if (!fnlIpList.get(4).equals(backupCopyIpList.get(4))) {
							isBackglobalChanged = true;
						}
						if (!fnlIpList.get(5).equals(backupCopyIpList.get(5))) {
							isBackglobalChanged = true;

						}
					} else {
						cpIdx = doc.getCpNum();
					}
					switchCp = doc.getCpNum();
				}
			}
		} catch (Exception ex) {
			logger.error("Error:", ex);
		} finally {

			logger.info("Change Network Config Return Code: {0}", code);

			((SwitchAdminContextIf) getContext()).enableGlassPane(false);

			// After a network change, codes 0 and -4 both disable the whole UI, because case 0
			// falls through into case -4. Other codes leave it usable.
			if (networkWarning) {
				switch (code) {
				case 0:

				case -4:
					((SwitchAdminContextIf) getContext()).enableAll(false);
					break;
				default:
					break;
				}
			}

			grabFocus();
		}
	}

	// Text Fields for IPV6 Address Prefix Values
	BTextField getethIPv6PrefixTfValue() {
		// The field is created once and reused. Its document limits what can be typed, and its
		// verifier checks the finished value when focus leaves.
		if (ethIPv6PrefixTf == null) {
			ethIPv6PrefixTf = new BTextField();
			ethIPv6PrefixTf
					.setToolTipText("Please enter the prefix range from 8 to 128");
			ethIPv6PrefixTf.setText("");
			ethIPv6PrefixTf.setPreferredSize(new Dimension(30, 18));
			ethIPv6PrefixTf.setDocument(getBasicDocument(ethIPv6PrefixTf));
			ethIPv6PrefixTf
					.setHelpText("Please enter a value within the range 8 to 128");
			ethIPv6PrefixTf.setInputVerifier(getinputverfier());
		}

		return ethIPv6PrefixTf;
	}

	/**
	 * Same setup as the Ethernet prefix field, for the CP0 prefix.
	 */
	BTextField getcp0EthIPv6PrefixTfValue() {
		if (cp0EthIPv6PrefixTf == null) {
			cp0EthIPv6PrefixTf = new BTextField();
			cp0EthIPv6PrefixTf
					.setToolTipText("Please enter the prefix range from 8 to 128");
			cp0EthIPv6PrefixTf.setText("");
			cp0EthIPv6PrefixTf.setPreferredSize(new Dimension(30, 18));
			cp0EthIPv6PrefixTf.setDocument(getBasicDocument(cp0EthIPv6PrefixTf));
			cp0EthIPv6PrefixTf
					.setHelpText("Please enter a value within the range 8 to 128");
			cp0EthIPv6PrefixTf.setInputVerifier(getinputverfier());
		}
		return cp0EthIPv6PrefixTf;
	}

	/**
	 * Same setup as the Ethernet prefix field, for the CP1 prefix.
	 */
	BTextField getcp1EthIPv6PrefixTfValue() {
		if (cp1EthIPv6PrefixTf == null) {
			cp1EthIPv6PrefixTf = new BTextField();
			cp1EthIPv6PrefixTf
					.setToolTipText("Please enter the prefix range from 8 to 128");
			cp1EthIPv6PrefixTf.setText("");
			cp1EthIPv6PrefixTf.setPreferredSize(new Dimension(30, 18));
			cp1EthIPv6PrefixTf.setDocument(getBasicDocument(cp1EthIPv6PrefixTf));
			cp1EthIPv6PrefixTf
					.setHelpText("Please enter a value within the range 8 to 128");
			cp1EthIPv6PrefixTf.setInputVerifier(getinputverfier());
		}

		return cp1EthIPv6PrefixTf;
	}

	/**
	 * Inserted text is lower-cased. isValid accepts only plain digit strings with a value from 1
	 * to 128: parseInt rejects non-numbers, and the pattern then rejects a sign, so +64 fails even
	 * though it parses to 64.
	 */
	private BBasicDocument getBasicDocument(BTextField prefixTf) {

		return new BBasicDocument(prefixTf) {
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				super.insertString(offs, (str == null) ? str : str
						.toLowerCase(), a);
			}

			public boolean isValid(String text) {
				boolean valid = true;
				try {
					if (Integer.parseInt(text) <= 0
							|| Integer.parseInt(text) > 128) {
						valid = false;
						return valid;
					}
				} catch (NumberFormatException e) {
					valid = false;
					return valid;
				}
				return Pattern.matches("[0-9]*", text);

			}
		};
	}

	/**
	 * verify allows an empty value or a whole number from 8 to 128, beeping on non-numbers.
	 * shouldYieldFocus always lets focus leave, but a failing value first triggers a beep, the
	 * range message and a grabFocus call on the field. For example, 4 or 200 bring up the message
	 * and 64 does not.
	 */
	public InputVerifier getinputverfier() {
		InputVerifier inputvalidator = new InputVerifier() {

			public boolean shouldYieldFocus(JComponent input) {
				boolean isvalid = super.shouldYieldFocus(input);
				String errorMessage = null;

				if (!isvalid) {
					getToolkit().beep();
					errorMessage = "Please enter a value within the range 8 to 128";
					JOptionPane.showMessageDialog(NetworkConfigPanel.this,
							errorMessage, "Range Check",
							JOptionPane.INFORMATION_MESSAGE);
					input.grabFocus();
				}
				return true;
			}

			public boolean verify(JComponent prefixTf) {
				boolean isValid = true;
				BTextField tf = (BTextField) prefixTf;
				String inputValue = tf.getText().trim();
				// an empty prefix is accepted
				if (inputValue.length() != 0) {
					try {
						int numericValue = Integer.parseInt(inputValue);
						if (numericValue < 8 || numericValue > 128) {
							isValid = false;
						}
					} catch (NumberFormatException e) {

						getToolkit().beep();
						isValid = false;
					}
				}
				return isValid;
			}
		};
		return inputvalidator;
	}
	/**
	 * Read by getNorthPanel and getAdvancedIPConfPanel, which prepend it to a field label, for
	 * example ending in Ethernet IPv6.
	 */
	private final String tipIPv6 = "Enter valid IPv6 address (or none) in X:X:X:X:X:X:X:X format for ";
	private final String tipIPv6Prefix = "Please enter the prefix range from 8 to 128";
	private final String errMsg = "Please enter a value within the range 8 to 128";
}
