/*
 * Holds the rows of a read-only table of the IP interfaces on one GigE port, and tracks the user's
 * pending edits as a status on each row. setGigEPort rebuilds the rows from the port's interface
 * map. addNewIPInterface, modifyIPInterfaceAtRow and deleteIPInterface change row statuses and
 * fire the matching table events. getChangedRows, getRowsWithStatus and the row counters let
 * callers collect those edits. Tunnel lists reach rows only through updateAllTunnels, which also
 * keeps the list for rows added later. mapEntryObject turns one entry and Column into a cell
 * value.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.controller.FCIPController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class IPInterfacesNTableModel extends AbstractTableModel {
	static private final boolean stub = false;

	// Column Name definitions
	public static final String IPAddr_Column_Name = "IP Address";
	public static final String SubnetMask_Column_Name = "Subnet Mask";
	public static final String MTU_Column_Name = "MTU (bytes)";

	public static final String Tunnels_Column_Name = "Associated Tunnels";
	public static final String Status_Column_Name = "Status";

	// Column definition
	public enum Column {
		IPAddr(IPAddr_Column_Name), SubnetMask(SubnetMask_Column_Name), MTU(
				MTU_Column_Name), Tunnels(Tunnels_Column_Name), Status(
				Status_Column_Name),;

		String name;

		Column(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Column index equals enum ordinal; getColumnName and getValueAt index this array directly,
	 * and the table builds its fixed-column list from the same ordinals.
	 */
	public static Column[] Columns = Column.values();

	/**
	 * Takes an IPInterfaceTableEntry and reads its work interface. For an IPv6 string such as
	 * "fe80::1/64", the ':' check splits at '/', so IPAddr shows "fe80::1" and SubnetMask shows
	 * "64". IPv4 entries return the IpAddress object and the netmask string instead.
	 */
	public static Object mapEntryObject(FCIPCfgTableEntry _entry, Column _column) {
		Object entry = null;

		if (_entry instanceof IPInterfaceTableEntry) {
			IPInterfaceTableEntry bt = (IPInterfaceTableEntry) _entry;
			// IPv6 address and prefix are split at '/'
			String v6IPs[] = { "", "" };
			if (bt.workInterface.getIPAddressStr().contains(":")) {
				v6IPs = bt.workInterface.getIPAddressStr().split("/");
			}
			if (_column == Column.IPAddr) {
				if (bt.workInterface.getIPAddressStr().contains(":")) {
					return v6IPs[0];
				}
				return bt.workInterface.getIpAddress();
			} else if (_column == Column.SubnetMask) {
				if (bt.workInterface.getIPAddressStr().contains(":")) {
					return v6IPs[1];
				}
				return bt.workInterface.getNetMask();
			} else if (_column == Column.MTU) {

				// Boxed as Integer to match getColumnClass, which reports MTU as Integer.
				return new Integer(bt.workInterface.getMtuSize());

			} else if (_column == Column.Tunnels) {
				// A row with no tunnel list, or an empty one, shows an empty cell rather than the
				// joined tunnel names.
				if (bt.tunnels == null || bt.tunnels.size() == 0) {
					return "";
				}
				return bt.getTunnelsInString();
			} else if (_column == Column.Status) {
				return bt.status;
			} else
				throw new IllegalArgumentException("Invalid entry:"
						+ bt.getClass());
		} else
			throw new IllegalArgumentException("Invalid entry:"
					+ entry.getClass());
	}

	/**
	 * Returns null when there is nothing to report. That covers a Change whose work fields match
	 * orig, checked in the order IP, netmask, MTU with null work fields skipped. It also covers a
	 * Change with no orig, New without work, Delete without orig, and any other status. Example:
	 * orig MTU 1500 and work MTU 9000, with the same IP and netmask, yields an entry.
	 */
	public static FCIPCfgTableEntry createEntry(IPInterface orig,
			IPInterface work, DataObjectStatus _status) {

		if (_status == DataObjectStatus.Change) {
			// Check for any real change to the interface
			IpAddress ipAddr = work.getIpAddress();
			String netmask = work.getNetMask();
			int mtu = work.getMtuSize();
			// check for updated fields
			boolean changed = false;

			if (orig != null) {
				if ((ipAddr != null) && !ipAddr.equals(orig.getIpAddress())) {
					changed = true;
				} else if ((netmask != null)
						&& !netmask.equals(orig.getNetMask())) {
					changed = true;
				} else if (mtu != orig.getMtuSize()) {
					changed = true;
				}
			}

			if (!changed) {
				return null;
			}
		} else if (_status == DataObjectStatus.New) {
			// new added

			if (work == null) {

				return null;
			}
		} else if (_status == DataObjectStatus.Delete) {
			// deleted

			if (orig == null) {
				// if no Origin as what it will be deleted, return null
				return null;
			}
		} else {
			// Ignore the static nodes

			return null;
		}

		// The entry is built from the original, then the work interface and status are set over
		// it.
		IPInterfaceTableEntry entry = new IPInterfaceTableEntry(orig);
		entry.workInterface = work;
		entry.status = _status;

		return entry;
	}

	// Work variable
	private int maxColumn = Columns.length;
	private List<IPInterfaceTableEntry> dataList;
	/**
	 * Last list given to updateAllTunnels; null until then. addNewIPInterface passes it to each
	 * new entry.
	 */
	private List allTunnels;
	private GigEPort port = null;

	public IPInterfacesNTableModel(GigEPort _port) {

		FCIPController.debug("IPInterfaceStep GigEPort:" + _port);

		setGigEPort(_port);
	}

	/**
	 * Throws on a null port. It reuses the existing row list, clears it and fills it with one
	 * entry per value of getIPInterfaces(true). Rows carry no tunnels until updateAllTunnels is
	 * called.
	 */
	public void setGigEPort(GigEPort _port) {

		FCIPController.debug("IPInterfaceStep set GigEPort:" + _port);

		if (_port == null) {
			throw new IllegalArgumentException("Invalid GigE port:" + _port);
		}

		port = _port;

		if (dataList == null) {

			dataList = new ArrayList<IPInterfaceTableEntry>();
		} else {
			dataList.clear();
		}

		Collection values = null;
		Map map = _port.getIPInterfaces(true);
		FCIPController.debug("IPInterfaceStep GigEPort Interface map:" + map);

		if (map != null) {
			values = map.values();
		}

		if (values != null) {
			for (Iterator it = values.iterator(); it.hasNext();) {
				dataList.add(new IPInterfaceTableEntry((IPInterface) it.next()));
			}
		}

		fireTableDataChanged();
	}

	public GigEPort getGigEPort() {
		return port;
	}

	public String getColumnName(int column) {
		if (column < 0 || column >= maxColumn)
			throw new IllegalArgumentException("Invalid column:" + column);

		return Columns[column].getName();
	}

	public int getColumnCount() {
		return maxColumn;
	}

	public int getRowCount() {
		return dataList.size();
	}

	public Class<?> getColumnClass(int column) {

		if (column == Column.MTU.ordinal())
			return Integer.class;

		return String.class;
	}

	public boolean isCellEditable(int row, int column) {

		return false;
	}

	/**
	 * Any runtime failure in mapEntryObject is rethrown with the row and column added to the
	 * message.
	 */
	public Object getValueAt(int row, int column) {

		IPInterfaceTableEntry entry = dataList.get(row);
		if (entry == null)
			throw new IllegalArgumentException("Invalid Table Row at " + row);

		try {
			return mapEntryObject(entry, Columns[column]);
		} catch (RuntimeException ex) {
			throw new IllegalArgumentException("Invalid Table Cell at (" + row
					+ "," + column + ")", ex);
		}
	}

	public void updateAllTunnels(List tunnels) {
		allTunnels = tunnels;

		for (IPInterfaceTableEntry entry : dataList) {
			entry.updateTunnels(allTunnels);
		}

		fireTableDataChanged();
	}

	/**
	 * A row counts as editable only when its entry lists no associated tunnels.
	 */
	public boolean isRowEditable(int row) {

		IPInterfaceTableEntry entry = dataList.get(row);

		// editable condition is that there is no associated
		// tunnels
		if (entry != null && entry.tunnels.size() == 0)
			return true;

		return false;
	}

	/**
	 * The new entry has no original interface and status New. It is appended and announced at the
	 * last index, e.g. with 3 rows the insert event covers row 3.
	 */
	public void addNewIPInterface(IPInterface workInterface) {

		IPInterfaceTableEntry entry = new IPInterfaceTableEntry();
		entry.workInterface = workInterface;
		entry.status = DataObjectStatus.New;

		entry.updateTunnels(allTunnels);

		dataList.add(entry);

		fireTableRowsInserted(dataList.size() - 1, dataList.size() - 1);

		return;
	}

	/**
	 * Compares with the row's original in order: IPv6 address, case-insensitive and only when both
	 * are non-null, then IPv4 address, netmask and MTU. The first difference marks the row Change
	 * and swaps in the work interface. A row with no original takes the work interface but keeps
	 * its status. The update event fires even when nothing changed.
	 */
	public void modifyIPInterfaceAtRow(int row, IPInterface workInterface) {

		IPInterfaceTableEntry entry = dataList.get(row);

		if (entry == null || entry.workInterface == null)
			throw new IllegalArgumentException(
					"There is no IP interface at row: " + row);

		IPInterface orig = entry.origInterface;

		// Check for any real change to the interface
		IpAddress ipAddr = workInterface.getIpAddress();

		// IPv6 address
		String v6Addr = workInterface.getIPv6Address();

		String netmask = workInterface.getNetMask();
		int mtu = workInterface.getMtuSize();
		// check for updated fields
		boolean changed = false;

		if (orig != null) {
			if ((v6Addr != null) && (orig.getIPv6Address() != null)
					&& !v6Addr.equalsIgnoreCase(orig.getIPv6Address())) {
				changed = true;
			} else if ((ipAddr != null) && !ipAddr.equals(orig.getIpAddress())) {
				changed = true;
			} else if ((netmask != null) && !netmask.equals(orig.getNetMask())) {
				changed = true;
			} else if (mtu != orig.getMtuSize()) {
				changed = true;
			}
		} else {
			// Active interface is changed without consideration of base
			// interface

			entry.workInterface = workInterface;
		}

		if (changed) {
			entry.status = DataObjectStatus.Change;
			entry.workInterface = workInterface;
		}

		fireTableRowsUpdated(row, row);
	}

	/**
	 * Out-of-range rows are ignored.
	 */
	public void deleteIPInterface(int row) {

		if (row < 0 || row > dataList.size() - 1)
			return;

		IPInterfaceTableEntry entry = dataList.get(row);

		if (entry == null) {
			return;
		}

		// Exist rows stay in the list marked Delete so they are still reported as edits. New rows
		// are removed outright. Rows with any other status are left as they are.
		if (entry.status == DataObjectStatus.Exist) {
			// Mark delete
			entry.status = DataObjectStatus.Delete;

			fireTableRowsUpdated(row, row);
		} else if (entry.status == DataObjectStatus.New) {
			dataList.remove(row);

			fireTableRowsDeleted(row, row);
		}

		return;
	}

	/**
	 * Deletes the first row whose work interface has the same IP address. row is incremented
	 * before the test, so it equals the matching index. A null IP address deletes nothing.
	 */
	public void deleteIPInterface(IPInterface ipiface) {

		int row = -1;
		boolean found = false;

		for (IPInterfaceTableEntry entry : dataList) {
			row++;

			if (ipiface.getIpAddress() != null
					&& ipiface.getIpAddress().equals(
							entry.workInterface.getIpAddress())) {
				found = true;
				break;
			}
		}

		if (found)
			deleteIPInterface(row);

		return;
	}

	public IPInterface getIPInterface(int row) {
		if (row < 0 || row >= dataList.size())
			throw new IllegalArgumentException("Invalid row number:" + row);

		IPInterfaceTableEntry entry = dataList.get(row);

		if (entry == null)
			throw new IllegalArgumentException(
					"There is no IP interface from row:" + row);

		return entry.workInterface;
	}

	/**
	 * Returns the entry's own tunnel list rather than a copy.
	 */
	public List<FCIPTunnel> getAssoicatedTunnels(int row) {
		if (row < 0 || row >= dataList.size())
			throw new IllegalArgumentException("Invalid row number:" + row);

		IPInterfaceTableEntry entry = dataList.get(row);

		if (entry == null)
			throw new IllegalArgumentException(
					"There is no IP interface from row:" + row);

		return entry.tunnels;
	}

	/**
	 * Collects every row whose status is not Init, so Exist rows are included too.
	 */
	public List<FCIPCfgTableEntry> getChangedRows() {
		List<FCIPCfgTableEntry> changedList = new ArrayList<FCIPCfgTableEntry>();

		for (IPInterfaceTableEntry entry : dataList) {
			if (entry.status != DataObjectStatus.Init) {
				changedList.add(entry);
			}
		}

		return changedList;
	}

	/**
	 * Counts every row whose status is anything other than Exist, Init rows included.
	 */
	public int getChangedRowCount() {
		int cnt = 0;

		for (IPInterfaceTableEntry entry : dataList) {
			if (entry.status != DataObjectStatus.Exist) {
				cnt++;
			}
		}

		return cnt;
	}

	public List<FCIPCfgTableEntry> getRowsWithStatus(DataObjectStatus status) {
		List<FCIPCfgTableEntry> tunnelList = new ArrayList<FCIPCfgTableEntry>();

		for (IPInterfaceTableEntry entry : dataList) {
			if (entry.status == status) {
				tunnelList.add(entry);
			}
		}

		return tunnelList;
	}

	public int getConfiguredRowCount() {
		// including Init, New, Change, Exist
		int cnt = 0;

		for (IPInterfaceTableEntry entry : dataList) {
			if (entry.status != DataObjectStatus.Delete) {
				cnt++;
			}
		}

		return cnt;
	}

	/**
	 * Returns a new list of all entries; adding to or removing from it leaves the model's rows
	 * unchanged.
	 */
	public List<FCIPCfgTableEntry> getRows() {
		List<FCIPCfgTableEntry> changedList = new ArrayList<FCIPCfgTableEntry>();

		for (IPInterfaceTableEntry entry : dataList) {
			changedList.add(entry);
		}

		return changedList;
	}

	private IPInterfaceTableEntry getEntryFromIP(IpAddress ipAddress) {

		for (IPInterfaceTableEntry entry : dataList) {
			if (ipAddress != null
					&& ipAddress.equals(entry.workInterface.getIpAddress())) {
				return entry;
			}
		}

		return null;
	}

}
