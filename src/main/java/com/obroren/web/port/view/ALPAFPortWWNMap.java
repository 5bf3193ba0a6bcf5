/*
 * Shows a dialog that lists the WWN-to-ALPA entries of one port in a sorted two-column table and
 * offers a Remove All action. The constructor stores the port, and then initializeAndLaunch builds
 * the dialog, resizes the close button and shows it. Creating PortWWNTableModel inside
 * createMainPanel loads WWNMap from SwitchFCPortFactory. Remove All is only enabled if that load
 * returned rows. removeAll clears the mapping, reloads the list and refreshes the table. Closing
 * saves the table preferences under the same key used to restore them.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.ag.dao.AGCfgImpl;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog showing the port WWN to ALPA map of an F Port.
 * 
 */
public class ALPAFPortWWNMap extends BCloseDialog {

	private Port m_port;
	private Component m_parent;
	private BSortedTable portWWNMapTable;
	/**
	 * Rows of the table: each element is an ArrayList holding the port WWN at index 0 and the ALPA
	 * at index 1; the field is replaced rather than changed in place on each load.
	 */
	private Collection WWNMap = new ArrayList();
	private static AGCfgImpl agCfgImpl = null;
	private static Logger logger = WTLoggerFactory.getLogger(ALPAFPortWWNMap.class);

	/**
	 * Creates and shows the port WWN map dialog for the given port.
	 */
	public ALPAFPortWWNMap(Port aPort, Component parent) {
		// The parent is cast to Frame, so passing any other Component type fails here with a
		// ClassCastException.
		super((Frame) parent, true, "Port WWN Map", false);
		m_port = aPort;
		m_parent = parent;
		setMinimumSize(new Dimension(380, 250));
		Debug.setDebug(false);
		// Any failure while building or showing the dialog is only logged, so the constructor
		// still returns normally.
		try {
			initializeAndLaunch();
		} catch (Exception ane) {
			logger.error("Error Occurred:",ane);
		}
	}

	private void initializeAndLaunch() throws Exception {
		initialize();

		// The button keeps its height and grows by 100 pixels in width; for example, 80 becomes
		// 180.
		int width = super.okButton.getWidth() + 100, height = super.okButton
				.getHeight();
		super.okButton.setSize(width, height);
		super.okButton.setText("      Close      ");
		setVisible(true);
	}

	/**
	 * @return BPanel
	 */
	@Override
	protected BPanel createMainPanel() throws Exception {

		BPanel mainPanel = super.createMainPanel();
		mainPanel.setLayout(new BorderLayout());
		
		JPanel mainPanel1 = new JPanel(new BorderLayout());
		TitledPanel titledPanel = new TitledPanel(mainPanel1,
				"Port WWN Map");

		// Creating the model loads WWNMap, so this line must stay before the size check that
		// decides whether Remove All is enabled.
		portWWNMapTable = new BSortedTable(new PortWWNTableModel());

		portWWNMapTable.getColumnModel().getColumn(0).setMinWidth(150);
		portWWNMapTable.getColumnModel().getColumn(1).setMinWidth(50);
		portWWNMapTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		JScrollPane scroll = new JScrollPane(portWWNMapTable);

		portWWNMapTable.setFillsViewportHeight(true);
		// The column layout saved earlier under this key is applied; okButtonHandler writes it
		// back under the same key.
		WTPreferences.getInstance().restore(portWWNMapTable,
				"port.alpa.fport.wwn.table");
		
		BButton removeAll = new BButton("Remove All");
		// The button starts disabled; with an empty map it stays disabled and gets no listener.
		removeAll.setEnabled(false);
		if(WWNMap.size() != 0){
			logger.info("Remove all button Enabled", new Object[0]);
			removeAll.setEnabled(true);
			removeAll.setMnemonic(KeyEvent.VK_R);
			removeAll.setMaximumSize(new Dimension(30, 10));
			//Remove all button event listener should pop up the confirmation message to the customer
			removeAll.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// A result of 0 only shows a warning, and nothing is cleared; any other value
					// goes on to the confirmation.
					if(DeletePortWWN.isPersistantALPAEnabled() == 0){
						JOptionPane.showMessageDialog(ALPAFPortWWNMap.this, "Persistent ALPA has to be enabled to remove all ALPA mapping for this F Port.", "Warning", JOptionPane.WARNING_MESSAGE);
					} else {
						int resp = JOptionPane.showConfirmDialog(
								ALPAFPortWWNMap.this,
								"Online ports in the port WWN map will not be removed. Do you want to continue?",
								"Confirmation",JOptionPane.YES_NO_OPTION);
						
						// removeAll runs only when the user chooses Yes; No or closing the prompt
						// does nothing.
						if (resp == JOptionPane.YES_OPTION) {
							removeAll();
						}
					}
				}
			});
		}
		mainPanel1.add(scroll, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 20));
		buttonPanel.add(removeAll);
		mainPanel1.add(buttonPanel, BorderLayout.EAST);
		mainPanel.add(titledPanel, BorderLayout.CENTER);
		return mainPanel;
	}

	/**
	 * Table model for the port WWN map. Column 1: port WWN, Column 2: ALPA.
	 */
	protected class PortWWNTableModel extends
			AbstractTableModel {

		String columnHeader[] = { "Port WWN", "ALPA" };

		public PortWWNTableModel() {
			super();
			try {
				// On DaoException the trace is printed and WWNMap keeps its previous value, which
				// is the empty list on first load, so the table shows no rows.
				WWNMap = SwitchFCPortFactory.getInstance().getWWNHashMap(
						m_port.getSlot().getSwitch().getWwn(), m_port.getWwn());
			} catch (DaoException e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getColumnCount() {
			return columnHeader.length;
		}

		@Override
		public int getRowCount() {
			return WWNMap.size();
		}

		@Override
		public String getColumnName(int column) {
			return columnHeader[column];
		}

		@Override
		public Object getValueAt(int row, int col) {

			ArrayList moduleArraylist = (ArrayList) ((ArrayList) WWNMap)
					.get(row);

			// Any column other than 0 returns the ALPA from index 1.
			if (col == 0) {
				return moduleArraylist.get(0);
			} else {
				return moduleArraylist.get(1);
			}
		}

	}

	/**
	 * Saves the table preferences and closes the dialog.
	 */
	protected void okButtonHandler() throws Exception {
		WTPreferences.getInstance().save("port.alpa.fport.wwn.table");
		dispose();
	}

	/**
     * Removes ALL FPort WWN entries from the ALPA Table.
     */
	@Override
	public void removeAll() {
		try {
			// The list is reloaded only when clearALAPA returns true; on false the table keeps
			// showing the old rows.
			if(SwitchFCPortFactory.getInstance().clearALAPA(m_port)){
				WWNMap = SwitchFCPortFactory.getInstance().getWWNHashMap(
						m_port.getSlot().getSwitch().getWwn(), m_port.getWwn());				
				((AbstractTableModel) portWWNMapTable.getOriginalModel())
								.fireTableDataChanged();
			}
		}catch (DaoException dce) {
			// A DaoException is shown to the user as a "Reason: " message, shortened by
			// getGUIFriendlyString, instead of being rethrown.
			StringBuffer sb = new StringBuffer("");				
			sb.append("Reason: ");
			sb.append(ErrorInfo.getGUIFriendlyString(dce.getMessage(), 40));
			JOptionPane.showMessageDialog(this, sb.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
}
