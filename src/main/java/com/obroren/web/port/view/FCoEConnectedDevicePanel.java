package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.WWNComparator;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcoe.FCoEPeer;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.FCoETrunkFactory;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Tab panel listing the devices connected to one FCoETrunk. The table is filled once when the
 * panel is built and is reloaded only by handleSwitchEvent.
 */
public class FCoEConnectedDevicePanel extends JPanel implements ViewAdapter,
		ModelChangeListener, PortConstants  {
	
	private static String DEVICE_WWN = "Device WWN";
	private static String DEVICE_MAC = "Device MAC"; 
	private static String CONNECTED_PEER_TYPE = "Connected Peer Type";
	private static String IS_DIRECTLY_CONNECTED = "Is Directly Connected";
	private static String FCOE_PORT_MAC = "FCOE Port MAC";
	private static String SWITCH_PORT = "Switch Port";
	
	private static Logger logger = WTLoggerFactory
			.getLogger(FCoEConnectedDevicePanel.class);

	private FCoETrunk fcoeTrunk = null;

	private final List<FCoETrunk> portSelected = new Vector<FCoETrunk>();
	private ConnectedTableModel connectedTableModel;

	/**
	 * Creates an instance of FCoEConnectedDevicePanel.
	 * @param fcoeTrunk FCoETrunk instance
	 */
	public FCoEConnectedDevicePanel(FCoETrunk fcoeTrunk) {
		this.fcoeTrunk = fcoeTrunk;
		setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		// The model must be created after fcoeTrunk is assigned above, because its constructor
		// queries the connected devices for that trunk.
		connectedTableModel = new ConnectedTableModel();
		ConnectedDeviceTable connectedDeviceTable = new ConnectedDeviceTable(
				connectedTableModel);
		panel.setLayout(new BorderLayout());
		panel.add(connectedDeviceTable.getTableWithCustomHeader(),
				BorderLayout.CENTER);

		connectedDeviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		add(panel, BorderLayout.CENTER);
	}

	/**
	 * Update FCOETrunk in Panel
	 * @param fcoeTrunk FCoETrunk instance
	 */
	private void updateGUI(FCoETrunk fcoeTrunk) {
		this.fcoeTrunk = fcoeTrunk;
		portSelected.clear();
		portSelected.add(this.fcoeTrunk);
	}

	/**
	 * Get Name of the Tab 
	 * @return String name of the tab
	 */
	public String toString() {
		return "Connected Devices";
	}

	/**
	 * Gets Display Component for this panel
	 * @return Display Component for this panel
	 */
	public JComponent getComponent() {
		// Each time the component is fetched, portSelected is reset to hold just the current
		// trunk.
		updateGUI(fcoeTrunk);
		return this;
	}

	/**
	 * Sets Model for this panel
	 * @param model to set for this panel
	 */
	public void setModel(Object model) {
		if (model instanceof FCoETrunk) {
			// Any other kind of model is ignored, so the trunk shown stays as it was.
			this.fcoeTrunk = (FCoETrunk) model;
		}
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent event) {
		// Changes that arrive while the panel is hidden are dropped. The update is posted to the
		// Swing event thread rather than run on the caller's thread.
		if (isShowing()) {

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					updateGUI(fcoeTrunk);
				}
			});

		}

	}

	/**
	 * Reloads the connected devices table.
	 * @param switchEvent
	 */
	public void handleSwitchEvent(SwitchEvent switchEvent) {
		// This is the only path that reloads the table rows from the factory after construction.
		connectedTableModel.setModel();
	}

	/**
	 * List of Connected devices for FCoETrunk in a Table
	 *
	 */
	private class ConnectedDeviceTable extends BSortedTable {
		List previousRowsSelected = null;

		public ConnectedDeviceTable(ConnectedTableModel connectedTableModel) {
			super(connectedTableModel);
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			previousRowsSelected = new Vector();
			// WWN columns are sorted with WWNComparator. getColumnClass reports WWN.class for the
			// WWN and MAC columns so that this comparator applies to them.
			getTableSorter().setColumnComparator(WWN.class, new WWNComparator());
		}

		/* (non-Javadoc)
		 * @see com.obroren.common.ui.table.BSortedTable#setBasicMode(boolean)
		 */
		public void setBasicMode(boolean basicMode) {
			// The table's original model is the ConnectedTableModel it was built from.
			ConnectedTableModel ptm = (ConnectedTableModel) getOriginalModel();
			ptm.setBasicMode(basicMode);
			ptm.fireTableStructureChanged();
			// After the structure change, sorting is reset on column 0, the first column.
			getTableSorter().setSortingStatus(0, 1);
		}

		public void setPreviousSelectedRows(List previousRowsSelected) {
			this.previousRowsSelected.clear();
			// The argument must not be null. An empty list just clears the stored selection.
			if (!previousRowsSelected.isEmpty()) {
				this.previousRowsSelected.addAll(previousRowsSelected);
			}
		}

		public List getPreviousSelectedRows() {
			return previousRowsSelected;
		}

	}

	/**
	 * Model for List of Connected devices for FCoETrunk in a Table
	 *
	 */
	private class ConnectedTableModel extends AbstractTableModel
	implements PortConstants{
		private final List dataModel = new ArrayList();
		private final List colHeaders = new ArrayList();
		private SortFilterTableModel m_encapsulatingTableModel = null;
		boolean isNonChassisBased = false;
		private List fcoeVector = null;
		
		
		/**
		 * The fetch uses the outer fcoeTrunk. If it fails, the error is logged and the table
		 * starts empty, but the column headers are still set.
		 */
		public ConnectedTableModel() {
			try {
				fcoeVector = FCoETrunkFactory.getInstance().getConnectedDeviceForFCOETrunk(fcoeTrunk);
			} catch (Exception e) {
				logger.error("Error Occurred:", e);
			}
			setColHeaders();
			if (fcoeVector != null) {
				dataModel.addAll(fcoeVector);
			}
		}
		
		public void setModel() {
			// Exceptions from the reload are swallowed. In that case fireTableDataChanged is not
			// reached and the rows already cleared by setTableModel stay empty.
			try {
				setTableModel();
				fireTableDataChanged();
			} catch (Exception ex) {
			}

		}
		
		/**
		 * To set column class as WWN for Device WWN , Device MAC and FCOE Port MAC
		 * 
		 */
		public Class getColumnClass(int column)
		{
			// The match is by header text, ignoring case, so renaming a header constant changes
			// which columns sort as WWN.
			if( (getColumnName(column).equalsIgnoreCase(DEVICE_WWN)) ||(getColumnName(column).equalsIgnoreCase(DEVICE_MAC))	|| (getColumnName(column).equalsIgnoreCase(FCOE_PORT_MAC))){
				return WWN.class;
			} else {
				return super.getColumnClass(column);
			}
		}
		
		/**
		 * Set Model for this component.
		 * @throws Exception If invoking this method causes an exception.
		 */
		public void setTableModel() throws Exception {
			// The old rows are cleared first, so a failing fetch leaves the table empty. A null
			// result from the factory makes addAll throw.
			dataModel.clear();
			if (fcoeVector != null) {
				fcoeVector.clear();
			}
			fcoeVector = FCoETrunkFactory.getInstance().getConnectedDeviceForFCOETrunk(fcoeTrunk);
			dataModel.addAll(fcoeVector);
		}


		/**
		 * The connected devices show the same columns in basic and advanced mode.
		 */
		public void setBasicMode(boolean basicMode) {
		}

		public void setEncapsulatingTableModel(
				SortFilterTableModel m_encapsulatingTableModel) {
			this.m_encapsulatingTableModel = m_encapsulatingTableModel;
		}

		
		/**
		 * The order of these headers must match the case indexes in getValueAt, for example header
		 * 3 is IS_DIRECTLY_CONNECTED and case 3 is isDirectlyConnected().
		 */
		private void setColHeaders() {
			colHeaders.add(DEVICE_WWN);
			colHeaders.add(DEVICE_MAC);
			colHeaders.add(CONNECTED_PEER_TYPE);
			colHeaders.add(IS_DIRECTLY_CONNECTED);
			colHeaders.add(FCOE_PORT_MAC);
			colHeaders.add(SWITCH_PORT);
		}

		public SortFilterTableModel getEncapsulatingTableModel() {
			return m_encapsulatingTableModel;
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public int getColumnCount() {
			return this.colHeaders.size();
		}

		public String getColumnName(int col) {
			return (String) this.colHeaders.get(col);
		}

		public Object[] getRowAt(int rowIndex) {
			// Rows are stored as FCoEPeer objects, as getValueAt shows, so this cast to Object[]
			// does not hold for them.
			return (Object[]) dataModel.get(rowIndex);
		}

		public int getRowCount() {
			return this.dataModel.size();
		}
		
		public Object[] remove(int rowIndex) {
			Object objRet = null;
			// An index past the end returns null instead of throwing. A negative index still
			// throws.
			if (rowIndex < this.dataModel.size()) {
				objRet = this.dataModel.remove(rowIndex);
			}
			return (Object[]) objRet;
		}

		public void removeAll() {
			this.dataModel.clear();
		}
		public Object getValueAt(int rowIndex, int colIndex) {

			Object objValue = null;
			// Rows past the end, and columns outside 0 to 5, give null.
			if (rowIndex < this.dataModel.size()) {
				final FCoEPeer peer = (FCoEPeer) dataModel.get(rowIndex);
				switch (colIndex) {
				case 0:
					objValue = peer.getDeviceWWN();
					break;
				case 1:
					objValue = peer.getSessionMAC();
					break;
				case 2:
					objValue = peer.getConnectedPeerType();
					break;
				case 3:
					objValue = peer.isDirectlyConnected();
					break;
				case 4:
					objValue = peer.getFcoePortMAC();
					break;
				case 5:
					objValue = peer.getSwitchPort();
					break;

				default:
					break;
				}
			}
			return objValue;

		}

		/**
		 * Provides an encapsulate object associated to a row.
		 * @param rowInd - Row index of a table.
		 * @return Object associated to the specified row.
		 */
		public Object getRowObject(int rowInd) {
			// With no encapsulating model set, the index stays -1 and the get below throws.
			int actualRowInd = -1;

			if (m_encapsulatingTableModel != null) {
				actualRowInd =
					m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(rowInd);
			}

			return this.dataModel.get(actualRowInd);
		}
	}

}
