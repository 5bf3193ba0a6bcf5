/*
 * Builds the rows of the devices table from Device objects. updateData keeps only the devices that
 * every registered TableFilter accepts, then fills a cached two-dimensional array of seven cells
 * per row: switch name, alias, vendor, symbolic or host name, WWN, initiator text and port number.
 * It then fires a data-changed event. getValueAt only reads that cache, so the cells show the
 * state as of the last updateData call. Filters take effect only on the next updateData.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.table.TableFilter;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.VendorDecoding;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DevicesTableModel extends AbstractTableModel {
    /**
     * Column indices are model indices: the switch in updateData, getColumnName and DevicesTable's
     * header group all rely on them, and COL_MAX is the column count rather than a column.
     */
    public static final int COL_INITIATOR = 0;
    public static final int COL_DEVICE_ALIAS = 1;
    public static final int COL_VENDOR = 2;
    public static final int COL_SYMBOLIC_NAME = 3;
    public static final int COL_PORT_WWN = 4;
    public static final int COL_SWITCH = 5;
    public static final int COL_PORT = 6;
    public static final int COL_MAX = 7;

    /**
     * Holds the devices that passed the filters, in the input order; row i of m_tableArrs was
     * built from element i.
     */
    protected Vector<Device> m_tableObjects = new Vector<Device>();
    /**
     * Cached cell values, rebuilt by each updateData; null until the first call.
     */
    protected Object m_tableArrs[][];

    public int getColumnCount() {
        return (COL_MAX);
    }

    /**
     * update table data with a group of device objects
     *
     * @param devices -- device objects in the table
     */
    public void updateData(Object[] devices) {

        // A null array yields an empty vector, and an empty non-null list clears every row, so
        // updateData(null array) empties the table.
        Vector devVector = new Vector();

        if (devices != null) {
            for (int i = 0; i < devices.length; i++) {
                devVector.add(devices[i]);
            }
        }

        updateData(devVector);

    }

    // support filter
    private Vector<TableFilter> filters = new Vector<TableFilter>();
    public void addFilter(TableFilter filter){
        filters.add(filter);
    }
    public void removeFilter(TableFilter filter){
           filters.remove(filter);
    }

    /**
     * A null list keeps the previous device set but still rebuilds the cells and fires the change;
     * a non-null list replaces the rows entirely.
     */
    public void updateData(List x_devices) {

        if (x_devices != null) {
            m_tableObjects.removeAllElements();
            for (Device elem : (List<Device>)x_devices) {
                if(includeObject(elem)) {
                    m_tableObjects.add(elem);
                }
            }

        }

        // A failure from the workspace lookups, the casts or any cell value jumps to the catch
        // below; rows filled so far stay in the new array, later rows stay null, and the change
        // event still fires.
        try {

            WrapFabric fabric =
                ((WrapFabric) Workspace.getInstance().getObject(0));
            WrapZoneServer zoneServer =
                ((WrapZoneServer) Workspace.getInstance().getObject(6));


            // The array is sized from the filtered device list, so its row count matches
            // getRowCount once this line has run.
            m_tableArrs = new Object[m_tableObjects.size()][getColumnCount()];

            for (int i = 0; i < m_tableObjects.size(); i++) {

                Device elem = m_tableObjects.
                                      get(i);
                DeviceNode node = elem.getNode();
                DevicePort port = elem.getPort();

                for (int colId = 0; colId < getColumnCount(); colId++) {

                    switch (colId) {

                    case COL_PORT_WWN:
                        m_tableArrs[i][colId] = port.getWWN();
                        break;
                    case COL_SWITCH:
                        // The switch is found by the port's domain ID, and its element name is
                        // what the cell shows.
                        m_tableArrs[i][colId] = fabric.findSwitch(port.getDomainID()).getElementName();
                        break;
                    case COL_INITIATOR:
                        m_tableArrs[i][colId] = WrapFCNS.getIsInitiatorString(node.getHostVsTarget());
                        break;
                    case COL_VENDOR:
                        // The vendor is derived from the port WWN string, so two ports of the same
                        // vendor show the same text.
                        m_tableArrs[i][colId] = VendorDecoding.getVendorFromWWNString(port.getWWN());
                        break;
                    case COL_SYMBOLIC_NAME:
                        // When getHostVsTarget returns 1, the FDMI host name is shown; any other
                        // value shows the node's symbolic name.
                        if (node.getHostVsTarget() == 1) {
                            m_tableArrs[i][colId] = node.getFDMIHostName();
                        } else {
                            m_tableArrs[i][colId] = node.getSymbolicName();
                        }
                        break;
                    case COL_DEVICE_ALIAS:
                        Alias alias = zoneServer.findAliasForDevice(elem);
                        if (alias != null) {
                            m_tableArrs[i][colId] = alias.getName();
                        } else {
                            // Devices without an alias get an empty string rather than null, so
                            // the cell renders blank.
                            m_tableArrs[i][colId] = "";
                        }
                        break;
                    case COL_PORT:
                        // The port number is boxed as a Short, so the table receives a number
                        // object rather than text.
                        m_tableArrs[i][colId] = Short.valueOf(port.getPortNumber());
                        break;

                    default:
                        m_tableArrs[i][colId] = "???";
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // This fires even after an exception, so the view always re-reads the row count and cells.
        fireTableDataChanged();
    }
    private boolean includeObject(Object object){
		// Locking on the filter list keeps add or remove calls from other threads out of the scan.
		// Every filter must accept the device, so one rejection drops it, and with no filters
		// every device is kept.
		synchronized(filters){
			for(int i=0; i<filters.size(); i++) {
				  if(!filters.get(i).isRowIncluded(object)) {
					  return false;
				  }
		    }
			return true;
		}
	}


    /**
     * An out-of-range index, or a call before the first updateData, lands in the catch and shows
     * "???" instead of throwing into the table.
     */
    public Object getValueAt(int x_rowId, int x_colId) {
        try {
            return (m_tableArrs[x_rowId][x_colId]);
        }
        catch (Exception x_exp) {
            x_exp.printStackTrace();
        }
        return ("???");
    }


    /**
     * Header text comes from the resource bundle; an index outside 0..6 keeps the "???" default.
     */
    public String getColumnName(int x_column) {
        String retStr = "???";


        switch (x_column) {
        case COL_INITIATOR:
            retStr = ResManager.getString("DeviceTable.columnHeader.Initiator");
            break;
        case COL_DEVICE_ALIAS:
            retStr = ResManager.getString("DeviceTable.columnHeader.DeviceAlias");
            break;
        case COL_VENDOR:
            retStr = ResManager.getString("DeviceTable.columnHeader.Vendor");;
            break;
        case COL_SYMBOLIC_NAME:
            retStr = ResManager.getString("DeviceTable.columnHeader.DeviceName");;
            break;
        case COL_PORT_WWN:
            retStr = ResManager.getString("DeviceTable.columnHeader.DevicePortWWN");
            break;
        case COL_SWITCH:
            retStr = ResManager.getString("DeviceTable.columnHeader.Switch");;
            break;
        case COL_PORT:
            retStr = ResManager.getString("DeviceTable.columnHeader.portNum");;
            break;
        }

        return (retStr);
    }


    /**
     * The row count follows the filtered device list, not the array length.
     */
    public int getRowCount() {
        return (m_tableObjects.size());
    }
}
