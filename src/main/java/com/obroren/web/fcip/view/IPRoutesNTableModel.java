/*
 * Table model listing a GigE port's IP routes as entries, each carrying a working route, an
 * original route and a DataObjectStatus. Rows are loaded from a port or a list and then edited in
 * place. Added rows get New and modified rows get Change; deleted existing rows are kept and
 * marked Delete rather than removed. Callers collect pending work through getChangedRows,
 * getRowsWithStatus and the count methods. mapEntryObject turns each entry into the five displayed
 * cell values.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.controller.FCIPController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class IPRoutesNTableModel extends AbstractTableModel {

    // Change Code Stub flag
    private static final boolean stub = false;


    public static final String DestIP_Column_Name = "Destination IP";

    public static final String SubnetMask_Column_Name = "Subnet Mask";

    public static final String GwIP_Column_Name = "Gateway/Router IP";

    public static final String Flag_Column_Name = "Flag";

    public static final String Status_Column_Name = "Status";

    /** Table columns. */
    public static enum Column {
        /**
         * Ordinals double as column indexes in getValueAt, getColumnName and the table's pinned
         * and sorted column lists, so their order matters.
         */
        DestIP(DestIP_Column_Name), SubnetMask(SubnetMask_Column_Name), GwIP(GwIP_Column_Name), Flag(Flag_Column_Name), Status(
                Status_Column_Name);

        String name;

        private Column(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Convenience: Form a list of all Columns. */
    public static Column[] Columns = Column.values();

    /** Maps a table entry and a column to the cell value. */
    public static Object mapEntryObject(FCIPCfgTableEntry row, Column column) {
        // An address string containing ":" is split at "/" so one value feeds two columns. For
        // example, "2001:db8::/32" shows "2001:db8::" as destination and "32" as subnet mask.
        // Other routes supply their IpAddress and net-mask objects directly.
        Object ro = null;
        if (row instanceof IPRouteTableEntry) {
            IPRouteTableEntry e = (IPRouteTableEntry) row;
            String destIP[] = { "", "" };
            if (e.workRoute.getIPAddressStr().contains(":")) {
                destIP = e.workRoute.getIPAddressStr().split("/");
            }

            if (column == Column.DestIP) {
                if (e.workRoute.getIPAddressStr().contains(":")
                        || e.workRoute.getIPAddressStr().contains("/"))
                    ro = destIP[0];
                else
                    ro = e.workRoute.getIpAddress(); // expects IPv4
            } else if (column == Column.SubnetMask) {
                if (e.workRoute.getIPAddressStr().contains(":")
                        || e.workRoute.getIPAddressStr().contains("/"))
                    ro = destIP[1];
                else
                    ro = e.workRoute.getNetMask(); // expects IPv4
            } else if (column == Column.GwIP) {
                ro = e.workRoute.getIPGatewayStr(); // Expects String
            } else if (column == Column.Flag) {
                // Flag becomes the text "Interface" when set and an empty string otherwise.
                ro = e.workRoute.getFlag() ? "Interface" : "";
            } else if (column == Column.Status) {
                ro = e.status;
            } else
                throw new IllegalArgumentException("Invalid entry:" + e.getClass());
        } else
            throw new IllegalArgumentException("Invalid entry:" + row.getClass());
        return ro;
    }

    /**
     * Fixed at the enum size, five.
     */
    private int maxColumn = Columns.length;

    /**
     * One entry per row, in load order; row indexes passed to the edit and delete methods index
     * this list directly.
     */
    private List<IPRouteTableEntry> dataList;

    private GigEPort port = null;

    /** Constructor with GigE Port object */
    public IPRoutesNTableModel(GigEPort port) {
        if (port == null)
            throw new IllegalArgumentException("Invalid GigE port:" + port);

        this.dataList = new ArrayList<IPRouteTableEntry>();
        Collection<IPRoute> routes = null;

        Map ipRoutes = port.getIPRoutes(true);
        if (ipRoutes != null)
            routes = ipRoutes.values();
        if (routes != null) {
            for (Iterator<IPRoute> iter = routes.iterator(); iter.hasNext();) {
                IPRoute ir = iter.next();
                this.dataList.add(new IPRouteTableEntry(ir));
            }
        }

    }

    /** Constructor with List of IP Route objects */
    public IPRoutesNTableModel(List<IPRoute> ipRoutes) {
        this.dataList = new ArrayList<IPRouteTableEntry>();

        if (ipRoutes != null) {
            for (int i = 0; i < ipRoutes.size(); i++) {
                IPRoute oi = ipRoutes.get(i);
                this.dataList.add(new IPRouteTableEntry(oi));
            }
        }

    }

    /** Set model with GigE Port object */
    public void setGigEPort(GigEPort port) {
      FCIPController.debug("IPRouteStep set GigEPort:"
              + port);
        if (port == null)
            throw new IllegalArgumentException("Invalid GigE port:" + port);

        this.port = port;
        this.dataList.clear();
        Collection<IPRoute> routes = null;

        Map ipRoutes = port.getIPRoutes(true);
      FCIPController.debug("IPRouteStep GigEPort Interface map:" + ipRoutes);
        if (ipRoutes != null)
            routes = ipRoutes.values();
        if (routes != null) {
            for (Iterator<IPRoute> iter = routes.iterator(); iter.hasNext();) {
                IPRoute ir = iter.next();
                this.dataList.add(new IPRouteTableEntry(ir));
            }
        }

        fireTableDataChanged();
    }

    /**
     * Returns the Interface for which the current model is populated
     * 
     * @return object
     */
    public GigEPort getGigEPort() {
        return port;
    }

    public String getColumnName(int column) {
        if ((column < 0) || (column > maxColumn))
            throw new IllegalArgumentException("Invalid column:" + column);
        return Columns[column].getName();
    }

    public int getColumnCount() {
        return maxColumn;
    }

    public int getRowCount() {
        return dataList.size();
    }

    /**
     * Every column reports String, even though the address columns of IPv4 routes hold IpAddress
     * objects.
     */
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    /**
     * Cells are never edited in place; changes go through addNewIPRoute, modifyIPRouteAtRow and
     * deleteIPRoute.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * An out-of-range row fails in dataList.get first; any runtime error from mapEntryObject is
     * rethrown with the cell coordinates attached.
     */
    public Object getValueAt(int row, int column) {
        IPRouteTableEntry o = this.dataList.get(row);
        if (o == null)
            throw new IllegalArgumentException("Invalid Table Row at " + row);
        try {
            return mapEntryObject(o, Columns[column]);
        } catch (RuntimeException ex) {
            throw new IllegalArgumentException("Invalid Table Cell at (" + row + "," + column + ")", ex);
        }
    }

    public boolean isRowEditable(int row) {
        return true;
    }

    public IPRoute getIPRoute(int row) {
        if (row < 0 || row >= dataList.size())
            throw new IllegalArgumentException("Invalid row:" + row);
        return dataList.get(row).workRoute;
    }

    /**
     * Appends the route as a New entry and fires an insert for the last index; with three rows,
     * the new one becomes row 3.
     */
    public void addNewIPRoute(IPRoute newRoute) {
        IPRouteTableEntry e = new IPRouteTableEntry();
        e.workRoute = newRoute;
        e.status = DataObjectStatus.New;
        this.dataList.add(e);
        fireTableRowsInserted(this.dataList.size() - 1, this.dataList.size() - 1);
    }

    /**
     * Compares the new route's IPv4 address, IPv6 address, mask and gateway against the entry's
     * original route, not its working one. Only a non-null field that differs marks the row Change
     * and swaps in the new route; the flag is not compared. An entry without an original route
     * takes the new route and keeps its status. An update event is fired in every case.
     */
    public void modifyIPRouteAtRow(int row, IPRoute newRoute) {
        IPRouteTableEntry e = dataList.get(row);
        if (e == null)
            throw new IllegalArgumentException("Selected row is not valid:" + row);
        IPRoute oldRoute = e.origRoute;

        // Something is new?
        IpAddress newIp = newRoute.getIpAddress();
        IpAddress newMask = newRoute.getNetMask();
        IpAddress newGw = newRoute.getGateway();

        // get IPv6 address also
        String ipv6Addr = newRoute.getIPv6Address();

        boolean newValue = false;
        if (oldRoute != null) {
            // Is value new?
            if ((newIp != null && !newIp.equals(oldRoute.getIpAddress())) || (ipv6Addr != null && !ipv6Addr.equalsIgnoreCase(oldRoute.getIPv6Address())))
                newValue = true;
            else if (newMask != null && !newMask.equals(oldRoute.getNetMask()))
                newValue = true;
            else if (newGw != null && !newGw.equals(oldRoute.getGateway()))
                newValue = true;
        } else {
            e.workRoute = newRoute;
        }

        if (newValue) {
            e.status = DataObjectStatus.Change;
            e.workRoute = newRoute;
        }

        fireTableRowsUpdated(row, row);
    }

    /**
     * Out-of-range rows are ignored. Exist and Change rows are only marked Delete and stay listed,
     * so getChangedRows still reports them. A New row is removed outright with a delete event.
     * Rows already marked Delete are left alone, so repeating a delete has no effect.
     */
    public void deleteIPRoute(int row) {
        if (row < 0 || row > this.dataList.size() - 1)
            return;
        IPRouteTableEntry e = dataList.get(row);
        if (e != null) {
            // Lazy delete of entry
            if ((e.status == DataObjectStatus.Exist) || (e.status == DataObjectStatus.Change)) {
                e.status = DataObjectStatus.Delete;
                fireTableRowsUpdated(row, row);
            } else if (e.status == DataObjectStatus.New) {
                dataList.remove(row);
                fireTableRowsDeleted(row, row);
            }
        } // e != null
    }

    /**
     * Deletes, by index, the first entry whose working route equals the given one. The counter is
     * bumped before the test so it matches the entry's position.
     */
    public void deleteIPRoute(IPRoute route) {
        // If no entry matches, no row is deleted.
        int row = -1;
        for (Iterator<IPRouteTableEntry> iter = dataList.iterator(); iter.hasNext();) {
            IPRouteTableEntry tr = iter.next();
            row++;
            if ((tr.workRoute != null) && (tr.workRoute.equals(route))) {
                deleteIPRoute(row);
                break;
            }
        }
    }

    /**
     * Collects every entry whose status is not Exist, which includes New, Change and Delete rows.
     */
    public List<FCIPCfgTableEntry> getChangedRows() {
        List<FCIPCfgTableEntry> resultList = new ArrayList<FCIPCfgTableEntry>();
        for (Iterator<IPRouteTableEntry> iter = dataList.iterator(); iter.hasNext();) {
            IPRouteTableEntry e = iter.next();
            if (e.status != DataObjectStatus.Exist) {
                resultList.add(e);
                continue;
            }
        }
        return resultList;
    }

    /**
     * Counts only New, Change and Delete, so it can differ from the size of getChangedRows if an
     * entry holds any other status.
     */
    public int getChangedRowCount() {
        int nRowCount = 0;

        for (Iterator<IPRouteTableEntry> iter = dataList.iterator(); iter.hasNext();) {
            IPRouteTableEntry e = iter.next();
            if (e.status == DataObjectStatus.New || e.status == DataObjectStatus.Change
                    || e.status == DataObjectStatus.Delete)
                nRowCount++;
        }
        return nRowCount;
    }

    /**
     * Returns the entries whose status is exactly the given one, compared with ==.
     */
    public List<FCIPCfgTableEntry> getRowsWithStatus(DataObjectStatus status) {
        List<FCIPCfgTableEntry> resultList = new ArrayList<FCIPCfgTableEntry>();
        for (Iterator<IPRouteTableEntry> iter = dataList.iterator(); iter.hasNext();) {
            IPRouteTableEntry e = iter.next();
            if (e.status == status) {
                resultList.add(e);
                continue;
            }
        }
        return resultList;
    }

    /**
     * Counts rows not marked Delete; for example, three Exist rows, one Delete and one New give 4.
     */
    public int getConfiguredRowCount() {
        int nRowCount = 0;
        for (Iterator<IPRouteTableEntry> iter = dataList.iterator(); iter.hasNext();) {
            IPRouteTableEntry e = iter.next();
            if (e.status != DataObjectStatus.Delete) // Not deleted
                nRowCount++;
        }
        return nRowCount;
    }

    /**
     * Returns a new list holding the same entry objects, so changing the list leaves the model's
     * rows in place but changing an entry affects the model.
     */
    public List<FCIPCfgTableEntry> getRows() {
        List<FCIPCfgTableEntry> resultList = new ArrayList<FCIPCfgTableEntry>();
        for (Iterator<IPRouteTableEntry> iter = dataList.iterator(); iter.hasNext();) {
            IPRouteTableEntry e = iter.next();
            resultList.add(e);
        }

        return resultList;
    }

}
