/*
 * Holds the FCIP tunnel rows of one GigE port as a Swing table model and tracks pending edits to
 * them. setGigEPort wraps each tunnel in an FCIPTunnelTableEntry; addFCIPTunnel,
 * modifyFCIPTunnelAtRow and deleteFCIPTunnel then move entries among the DataObjectStatus values
 * New, Change, Exist and Delete, and each of them fires a row event. Only the five EditColumn
 * columns are exposed, and mapEntryObject turns an entry and a Column into a cell value. The count
 * and list methods filter the same dataList by status, so callers can read back what is pending.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCIPTunnelsNTableModel extends AbstractTableModel
{
    public static boolean stub = false;

  //names for column

    public static String TunnelID_Column_Name       = "Tunnel ID";
    public static String LocalIP_Column_Name        = "Local IP";
    public static String RemoteIP_Column_Name       = "Remote IP";
    public static String TunnelStatus_Column_Name   = "Tunnel Status";
    public static String Bandwidth_Column_Name      = "Bandwidth";
    public static String Compression_Column_Name    = "Compression";
    public static String Fastwrite_Column_Name      = "Fast Write";
    public static String Tapepipe_Column_Name       = "Tape Pipelining";
    public static String RemoteWWN_Column_Name      = "Remote Restrict WWN";
    public static String IKEPolicy_Column_Name      = "IKE Policy";
    public static String IPSecPolicy_Column_Name    = "IPSec Policy";
    public static String PresKey_Column_Name        = "Preshared Key";
	public static String Status_Column_Name         = "Status";
	public static String Vlan_Id                    = "Vlan Id";

	// ordinal start with zero
    public enum Column
    {
        TunnelID      (TunnelID_Column_Name),
        LocalIP       (LocalIP_Column_Name),
        RemoteIP      (RemoteIP_Column_Name),
        TunnelStatus  (TunnelStatus_Column_Name),
        BandWidth     (Bandwidth_Column_Name),
        Compression   (Compression_Column_Name),
        Fastwrite     (Fastwrite_Column_Name),
        Tapepipe      (Tapepipe_Column_Name),
        RemoteWWN     (RemoteWWN_Column_Name),
        IKEPolicy     (IKEPolicy_Column_Name),
        IPSecPolicy   (IPSecPolicy_Column_Name),
        PresKey       (PresKey_Column_Name),
        Status        (Status_Column_Name),
		Vlan          (Vlan_Id);

        /**
         * Header text for the column, taken from the static name string when the enum is
         * initialized; getName returns it, while the built-in name() still returns the identifier,
         * so TunnelID gives "TunnelID" rather than "Tunnel ID".
         */
        public final String name;

        Column(String name)
        {
            this.name = name;
        }
        /**
         * @return the name
         */
        public String getName()
        {
            return name;
        }
    }

    /**
     * FullColumns holds all fourteen constants in ordinal order, and EditColumn is the subset this
     * model exposes. View column c maps to EditColumn[c], so index 4 is Status even though its
     * ordinal is 12.
     */
    public static Column[] FullColumns = Column.values();
    public static Column[] EditColumn = new Column[]
     {
         Column.TunnelID,
         Column.LocalIP,
         Column.RemoteIP,
         Column.TunnelStatus,
         Column.Status
     };

    /**
     * The column count reported to JTable is fixed at five by EditColumn's length; getColumnName
     * checks indexes against it.
     */
    private int maxColumn = EditColumn.length;

    /**
     * One entry per row, in insertion order, each pairing a working tunnel with a status; rows
     * marked Delete stay here until setGigEPort clears the list.
     */
    private List<FCIPTunnelTableEntry> dataList = new ArrayList<FCIPTunnelTableEntry>();
    private FCIPGigEPort port;

    /**
     * Accepts only an FCIPTunnelTableEntry and reads each cell from its workTunnel, so edited
     * values are what the table shows; the Status column instead returns the entry's
     * DataObjectStatus. Numbers and flags come back boxed, and Vlan as an Integer or null. Every
     * Column constant has a branch, so the inner exception is reached only for a null column,
     * while any other non-null entry type throws IllegalArgumentException.
     */
    public static Object mapEntryObject(FCIPCfgTableEntry entry, Column column)
    {
        if (entry instanceof FCIPTunnelTableEntry)
        {
            FCIPTunnelTableEntry tunnelEntry = (FCIPTunnelTableEntry)entry;

            if (column == Column.TunnelID)
            {
                return new Integer(tunnelEntry.workTunnel.getTunnelIndex());
            }
            else if (column == Column.LocalIP)
            {
                return tunnelEntry.workTunnel.getLocalIPAddressString();
            }
            else if (column == Column.RemoteIP)
            {
                return tunnelEntry.workTunnel.getRemoteIPAddressString();
            }
            else if (column == Column.TunnelStatus)
            {
                return tunnelEntry.workTunnel.getStatusDescription();
            }
            else if (column == Column.BandWidth)
            {
                return new Long(tunnelEntry.workTunnel.getCommunicationRate());
            }
            else if (column == Column.Compression)
            {
                return new Boolean(tunnelEntry.workTunnel.isCompressionEnabled());
            }
            else if (column == Column.Fastwrite)
            {
                return new Boolean(tunnelEntry.workTunnel.isTurbowriteEnabled());
            }
            else if (column == Column.Tapepipe)
            {
                return new Boolean(tunnelEntry.workTunnel.isTapePipeliningEnabled());
            }
            else if (column == Column.RemoteWWN)
            {
                return tunnelEntry.workTunnel.getRemoteWwn();
            }
            else if (column == Column.IKEPolicy)
            {
                return new Integer((tunnelEntry.workTunnel.getIKEPolicy()));
            }
            else if (column == Column.IPSecPolicy)
            {
                return new Integer((tunnelEntry.workTunnel.getIPSecPolicy()));
            }
            else if (column == Column.PresKey)
            {
                return tunnelEntry.workTunnel.getPresharedKey();
            }
            else if (column == Column.Status)
            {
                return tunnelEntry.status;
            }
            else if (column == Column.Vlan)
            {
                // a VLAN id of -1 means none is set
                int vlanId = tunnelEntry.workTunnel.getVlanId();
                // A stored VLAN id of 100, for example, yields Integer 100, while -1 yields null.
                if (vlanId == -1)
                {
                	return null;
                }
                else
                {
                	return vlanId;
                }
            }
            else
                throw new IllegalArgumentException("Invalid entry:" + tunnelEntry.getClass());
        }
        else
            throw new IllegalArgumentException("Invalid entry:" + entry.getClass());
    }

    /**
     * A null port leaves the model empty with no port set; a later setGigEPort call fills it.
     */
    public FCIPTunnelsNTableModel(FCIPGigEPort port)
    {
        if (port != null)
        {
            setGigEPort(port);
        }
    }

    public FCIPGigEPort getGigEPort()
    {
        return port;
    }

    /**
     * Replaces every row: the list is cleared, then each tunnel from getFCIPTunnels(true) is
     * wrapped in a fresh entry, which drops all pending New, Change and Delete marks. A null map
     * or values collection leaves the table empty. Rows follow the HashMap's iteration order,
     * which is not tied to tunnel ID.
     */
    public void setGigEPort(FCIPGigEPort port)
    {
        if (port == null) throw new IllegalArgumentException("FCIP GigE Port cannot be null");
        this.port = port;

        dataList.clear();
        HashMap<String,FCIPTunnel> tunnels = port.getFCIPTunnels(true);
        if (tunnels != null)
        {
            Collection<FCIPTunnel> tunnelsList = tunnels.values();
            if (tunnelsList != null)
            {
                for (Iterator it = tunnelsList.iterator(); it.hasNext();)
                {
                    FCIPTunnel tunnel = (FCIPTunnel) it.next();
                    FCIPTunnelTableEntry entry = new FCIPTunnelTableEntry(tunnel);
                    dataList.add(entry);
                }
            }
        }
        fireTableDataChanged();
    }

    public String getColumnName(int column)
    {
        // Valid indexes are 0 to 4; any other index throws IllegalArgumentException.
        if ((column < 0) || (column >= maxColumn))
            throw new IllegalArgumentException("Invalid column:"+ column);

        return EditColumn[column].getName();
    }

    public int getColumnCount()
    {
        return maxColumn;
    }

    public int getRowCount()
    {
        return dataList.size();
    }

    /**
     * Only EditColumn entries reach this check, and of those only TunnelID matches a typed branch,
     * so column 0 reports Integer and columns 1 to 4 report String. An index of 5 or more throws
     * ArrayIndexOutOfBoundsException from the array.
     */
    public Class<?> getColumnClass(int columnIndex)
    {
        Column column = EditColumn[columnIndex];

    	if(column.ordinal() ==  Column.TunnelID.ordinal() || column.ordinal() == Column.IKEPolicy.ordinal() || column.ordinal() == Column.IPSecPolicy.ordinal())
            return Integer.class;
    	else if(column.ordinal() ==  Column.Compression.ordinal() || column.ordinal() == Column.Fastwrite.ordinal() || column.ordinal() == Column.Tapepipe.ordinal())
    		return Boolean.class;
    	else if (column.ordinal() == Column.BandWidth.ordinal())
    		return Long.class;
        else 
        	return String.class;

    }

    /**
     * No cell is editable in place; changes go through addFCIPTunnel, modifyFCIPTunnelAtRow and
     * deleteFCIPTunnel.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // An out-of-range row throws from List.get before the null check, so the check catches
        // only a null element.
        FCIPTunnelTableEntry entry = dataList.get(rowIndex);
        if (entry == null)
            throw new IllegalArgumentException("Invalid Table Row at "+ rowIndex);
            // The column lookup sits inside the try, so a bad column index is also rethrown as
            // IllegalArgumentException naming the cell, with the original exception as its cause.
            try
            {
                return mapEntryObject(entry, EditColumn[columnIndex]);
            }
            catch (RuntimeException e)
            {
                throw new IllegalArgumentException("Invalid Table Cell at (" +rowIndex +',' +columnIndex +')', e);
            }
    }

    // to track the number of FCIP Tunnels configured
    public int getConfiguredRowCount()
    {
        // Starts from all rows and subtracts those marked Delete: five rows with two marked Delete
        // gives 3, and New rows count as configured.
        int cnt = dataList.size();
        for (FCIPTunnelTableEntry entry : dataList)
        {
            if (entry.status == DataObjectStatus.Delete) cnt--;
        }
        return cnt;
    }

    // to count the entries changed
    public int getChangedRowCount()
    {
        // Counts every row not in Exist, so New, Change and Delete rows all count; the result
        // matches the size of getChangedTableEntries.
        int cnt = 0;
        for (FCIPTunnelTableEntry entry : dataList)
        {
            if (entry.status != DataObjectStatus.Exist) cnt++;
        }
        return cnt;
    }

    public void addFCIPTunnel(FCIPTunnel tunnel)
    {
        // The entry is built from null, given the new tunnel as its working tunnel, marked New and
        // appended as the last row.
        FCIPTunnelTableEntry entry = new FCIPTunnelTableEntry(null);
        entry.workTunnel = tunnel;
        entry.status = DataObjectStatus.New;
        dataList.add(entry);
        fireTableRowsInserted(dataList.size()-1, dataList.size()-1);
    }

    /**
     * Replaces a row's tunnel after an edit and sets its status by comparing the new tunnel with
     * origTunnel. The chain below stops at the first field that differs, checking in order ID,
     * both IPs, VLAN, rate, compression, tape pipelining, fast write, both policies, preshared key
     * and remote WWN. For the key, new "a" against old null counts as changed, new null against
     * old "a" also counts, and null against null does not. An out-of-range row throws from
     * List.get.
     */
    public void modifyFCIPTunnelAtRow(int selectedRow, FCIPTunnel modifiedTunnel)
    {
        FCIPTunnelTableEntry entry = dataList.get(selectedRow);
        if (entry == null) throw new IllegalArgumentException("Selected row is not valid:" +selectedRow);
        boolean modified = false;
        FCIPTunnel origTunnel = entry.origTunnel;
        // With no original tunnel, the new tunnel is swapped in and modified stays false, so the
        // status is left as it was, for example New.
        if (origTunnel != null)
        {
            // verify to see what parameters are changed
            if (modifiedTunnel.getTunnelIndex() != origTunnel.getTunnelIndex())
            {
                // Tunnel ID
                modified = true;
            }
            else if (!modifiedTunnel.getLocalIPAddressString().equals(origTunnel.getLocalIPAddressString()))
            {
                // Local IP
                modified = true;
            }
            else if (!modifiedTunnel.getRemoteIPAddressString().equals(origTunnel.getRemoteIPAddressString()))
            {
                // Remote IP
                modified = true;
            }
            else if (modifiedTunnel.getVlanId() != origTunnel.getVlanId())
            {
                // vlanId
                modified = true;
            }
            else if (modifiedTunnel.getCommunicationRate() != origTunnel.getCommunicationRate())
            {
                // Bandwidth
                modified = true;
            }
            else if (modifiedTunnel.isCompressionEnabled() != origTunnel.isCompressionEnabled())
            {
                // Compression
                modified = true;
            }
            else if (modifiedTunnel.isTapePipeliningEnabled() != origTunnel.isTapePipeliningEnabled())
            {
                // WAN Tape Pipelining
                modified = true;
            }
            else if (modifiedTunnel.isTurbowriteEnabled() != origTunnel.isTurbowriteEnabled())
            {
                // Fastwrite
                modified = true;
            }
            else if (modifiedTunnel.getIKEPolicy() != origTunnel.getIKEPolicy())
            {
                // IKE Policy
                modified = true;
            }
            else if (modifiedTunnel.getIPSecPolicy() != origTunnel.getIPSecPolicy())
            {
                // IPSec Policy
                modified = true;
            }
            else if (modifiedTunnel.getPresharedKey() != null
                    && !modifiedTunnel.getPresharedKey().equals(origTunnel.getPresharedKey()))
            {
                // Preshared Key
                modified = true;
            }
            else if (modifiedTunnel.getPresharedKey() == null && origTunnel.getPresharedKey() != null)
            {
                // Preshared Key
                modified = true;
            }
            else if (modifiedTunnel.getRemoteWwn() != null
                    && !modifiedTunnel.getRemoteWwn().equals(origTunnel.getRemoteWwn()))
            {
                // Remote WWN
                modified = true;
            }
            else if (modifiedTunnel.getRemoteWwn() == null && origTunnel.getRemoteWwn() !=null)
            {
                // Remote WWN
                modified = true;
            }
        }
        else
        {
            entry.workTunnel = modifiedTunnel;
        }
        // If no field differs, a row marked Change goes back to Exist with the edited tunnel;
        // another saved row keeps its earlier tunnel and status.
        if (modified)
        {
            // Any difference marks the row Change, even a row that was marked Delete.
            entry.workTunnel = modifiedTunnel;
            entry.status = DataObjectStatus.Change;
        }
        else if (origTunnel != null && entry.status == DataObjectStatus.Change)
        {
            entry.workTunnel = modifiedTunnel;
            entry.status = DataObjectStatus.Exist;
        }
        fireTableRowsUpdated(selectedRow, selectedRow);
    }

    /**
     * A New row, which only addFCIPTunnel creates, is removed from the list, and the rows after it
     * move up one index. Any other row is kept and marked Delete, so it still shows and is
     * reported by getChangedTableEntries.
     */
    public void deleteFCIPTunnel(int selectedRow)
    {
        FCIPTunnelTableEntry entry = dataList.get(selectedRow);
        if (entry == null) throw new IllegalArgumentException("There is no tunnel from row:" +selectedRow);
        if (entry.status == DataObjectStatus.New)
        {
            dataList.remove(selectedRow);
            fireTableRowsDeleted(selectedRow , selectedRow);
        }
        else
        {
            entry.status = DataObjectStatus.Delete;
            fireTableRowsUpdated(selectedRow, selectedRow);
        }
    }

    /**
     * Returns the working tunnel, which after an edit is the modified one.
     */
    public FCIPTunnel getFCIPTunnel(int selectedRow)
    {
        FCIPTunnelTableEntry entry = dataList.get(selectedRow);
        if (entry == null) throw new IllegalArgumentException("There is no tunnel from row:" +selectedRow);
        return entry.workTunnel;
    }

    /**
     * Scans rows in order and matches the given ID against the tunnel from getOldData, not
     * workTunnel. It returns the first matching row, rows marked Delete included, or -1 if none
     * match.
     */
    public int getRowOfTunnel(int tunnelID)
    {
        for (int row=0; row < dataList.size(); row++)
        {
            FCIPTunnelTableEntry entry = dataList.get(row);
            if (entry != null)
            {
                FCIPTunnel cfgTunnel = (FCIPTunnel)entry.getOldData();
                if (cfgTunnel.getTunnelIndex() == tunnelID) return row;
            }
        }
        // can not find the row that the given Tunnel ID is using
        return -1;
    }

    /**
     * A new list that holds the same entry objects, so a caller may change the list freely, but
     * changes made to an entry affect this model.
     */
    public List<FCIPCfgTableEntry> getTableEntries()
    {
        List<FCIPCfgTableEntry> list = new ArrayList<FCIPCfgTableEntry>();
        list.addAll(dataList);
        return list;
    }

    /**
     * New, Change and Delete entries, in row order.
     */
    public List<FCIPCfgTableEntry> getChangedTableEntries()
    {
        List<FCIPCfgTableEntry> list = new ArrayList<FCIPCfgTableEntry>();
        for (FCIPTunnelTableEntry entry : dataList)
        {
            if (entry.status != DataObjectStatus.Exist) list.add(entry);
        }
        return list;
    }

    /**
     * Every entry except those marked Delete, so New and Change entries are included; its size
     * equals getConfiguredRowCount.
     */
    public List<FCIPCfgTableEntry> getConfiguredTableEntries()
    {
        List<FCIPCfgTableEntry> list = new ArrayList<FCIPCfgTableEntry>();
        for (FCIPTunnelTableEntry entry : dataList)
        {
            if (entry.status != DataObjectStatus.Delete) list.add(entry);
        }
        return list;
    }

}
