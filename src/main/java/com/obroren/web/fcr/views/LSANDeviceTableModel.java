/*
 * Supplies a read-only Swing table model that shows one row per LSAN device port, either physical
 * or proxy. The constructor fixes the device type and view mode, builds the header list from that
 * pair, and then loads the rows. getValueForColumn repeats the same branching on type and mode, so
 * each column index maps to the same attribute as its header. Rows are the map's values, copied
 * into a Vector and put in natural sort order. A column index with no case in the matching switch
 * returns the port object itself, which the panel uses to fetch the selected device.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.wtcommon.util.VendorDecoding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * AbstractTableModel provides listener registration and the fire methods. This class adds the
 * header list, the sorted row list and the cell values, and it never fires events itself.
 */
public class LSANDeviceTableModel extends AbstractTableModel {

    private int m_vendor_name_col = 0;
    private int m_port_wwn_col= 0;
    private int m_device_state = 0;
    private int m_physical_pid_col = 0;
    private int m_physical_fabric_id_col = 0;
    private int m_physical_fabric_switch_name_col = 0;
    private int m_proxy_fabric_switch_name_col = 0;
    private int m_node_wwn_col = 0;
    private int m_proxy_pid_col = 0;
    private int m_proxy_fabric_id_col = 0;


    private int m_num_cols = 0;

    private int[][] m_colsWidths = null;


    private static final boolean PREFETCH = true;

    /**
     * The encapsulating table model
     */

    private SortFilterTableModel m_encapsulatingTableModel = null;

    private Vector m_devlist = new Vector();
    /**
     * Device type set once in the constructor. It is compared by exact, case-sensitive equals, so
     * it must be non-null and spelled exactly like PHYSICAL_DEVICE or PROXY_DEVICE.
     */
    private String deviceType = null;
    /**
     * View mode set once in the constructor. It is also dereferenced with equals, so a null mode
     * fails when the headers are built.
     */
    private String viewMode = null;

    /**
     * Strings that deviceType and viewMode are matched against. DEFAULTVIEW is tested only while
     * building proxy headers. Cell lookup uses the same ten-column layout for any proxy mode that
     * is neither the fabric view nor the zone view.
     */
    private static final String PHYSICAL_DEVICE = "Physical Device";
    private static final String PROXY_DEVICE = "Proxy Device";
    private static final String DEFAULTVIEW = "Default View";
    private static final String LSANFABRICVIEW = "LsanFabric View";
    private static final String LSANZONEVIEW = "LsanZone View";

    private boolean m_isDialog;

    private ArrayList m_lsanDeviceHolder = new ArrayList();
    private LsanDevicePort[] m_lsanDevices = null;

    /**
     * Rows currently shown, in sorted order. setModel replaces it with a new Vector, and
     * getValueAt indexes into it by row number.
     */
    private Vector dataModel = null;

    /**
     * Header names in column order. Its size is the column count, and each position must line up
     * with the case of the same number in getValueForColumn for the current type and mode.
     */
    private ArrayList colHeaders = new ArrayList();

    /**
     * Type and mode are stored before setColHeaders because the header choice reads them. A null
     * map is rejected here, before setModel would dereference it through map.values().
     */
    public LSANDeviceTableModel(HashMap map, String devType, String viewMode) throws Exception{

        if ( map == null ) {
            throw new Exception("The domain model received is null.");
        }
        this.deviceType = devType;
        this.viewMode = viewMode;
        setColHeaders();
        setModel(map);

    }

    /**
     * Called only from the constructor, and it appends, so a second call would repeat every name.
     * Column counts: physical ports get 5 in the fabric view and 7 in any other mode. Proxy ports
     * get 8 in the fabric view, 9 in the zone view, 10 in the default view, and none for any other
     * mode. A device type that matches neither constant also leaves the list empty, which gives a
     * zero-column table.
     */
    private void setColHeaders(){
        
        if ( deviceType.equals(PHYSICAL_DEVICE)) {
            if ( viewMode.equals(LSANFABRICVIEW)){
                colHeaders.add("Vendor");
                colHeaders.add("Port WWN");
                colHeaders.add("State");
                colHeaders.add("Physical PID");
                colHeaders.add("Node WWN");
            }
            else if ( viewMode.equals(LSANZONEVIEW)){
                colHeaders.add("Vendor");
                colHeaders.add("Port WWN");
                colHeaders.add("State");
                colHeaders.add("Physical Fabric ID");
                colHeaders.add("Physical Fabric Switch Name");
                colHeaders.add("Physical PID");
                colHeaders.add("Node WWN");
            } else {
                // Every physical view mode other than the fabric and zone views, the default view
                // included, gets the same seven columns as the zone view.
                colHeaders.add("Vendor");
                colHeaders.add("Port WWN");
                colHeaders.add("State");
                colHeaders.add("Physical Fabric ID");
                colHeaders.add("Physical Fabric Switch Name");
                colHeaders.add("Physical PID");
                colHeaders.add("Node WWN");
            }

        }
        else if ( deviceType.equals(PROXY_DEVICE)) {
            // Proxy rows put the proxy's own fields first, then the physical device's fabric ID,
            // switch name and PID, with the node WWN last.
            if ( viewMode.equals(LSANFABRICVIEW)){
                colHeaders.add("Vendor");
                colHeaders.add("Port WWN");
                colHeaders.add("State");
                colHeaders.add("Proxy PID");
                colHeaders.add("Physical Fabric ID");
                colHeaders.add("Physical Fabric Switch Name");
                colHeaders.add("Physical PID");               
                colHeaders.add("Node WWN");
            }
            else if ( viewMode.equals(LSANZONEVIEW)){
                colHeaders.add("Vendor");
                colHeaders.add("Port WWN");
                colHeaders.add("State");
                colHeaders.add("Proxy Fabric ID");
                colHeaders.add("Proxy PID");
                colHeaders.add("Physical Fabric ID");
                colHeaders.add("Physical Fabric Switch Name");
                colHeaders.add("Physical PID");
                colHeaders.add("Node WWN");
            } else if ( viewMode.equals(DEFAULTVIEW)) {
                // Only an exact DEFAULTVIEW match reaches this point; any other mode leaves the
                // proxy header list empty.
                colHeaders.add("Vendor");
                colHeaders.add("Port WWN");
                colHeaders.add("State");
                colHeaders.add("Proxy Fabric ID");
                colHeaders.add("Proxy Fabric Switch Name");
                colHeaders.add("Proxy PID");
                colHeaders.add("Physical Fabric ID");
                colHeaders.add("Physical Fabric Switch Name");
                colHeaders.add("Physical PID");
                colHeaders.add("Node WWN");
            }
           
        }
    }

     /**
      * Looks the name up by position in colHeaders, so the index must be below getColumnCount(),
      * or ArrayList.get throws.
      */
     public String getColumnName(int columnIndex)
    {
        return (String)colHeaders.get(columnIndex);
    }



    
/**
     * Set the current model
     * @param map the devices to show
     */

    public void setModel(HashMap map) throws Exception
    {
        // Builds a fresh row list from the map's values. A null map throws NullPointerException at
        // map.values(). No table event is fired here, so after a reload the panel calls
        // fireTableDataChanged itself.
        dataModel = new Vector() ;
        dataModel.clear();
        dataModel.addAll(map.values());
        // Natural-order sorting makes row order independent of HashMap iteration order. Every
        // value must be Comparable with the others, or Collections.sort throws ClassCastException.
        Collections.sort(dataModel);
    }

    public int getColumnCount()
    {
        // The count follows the header list. The panel's getSelectedRow asks for a column index
        // equal to this count, which lies past every displayed column and so reaches the default
        // case.
        return colHeaders.size();
    }

    public int getRowCount() {
        // Zero when the map was empty; getValueAt then returns null for any non-negative row asked
        // for.
        return dataModel.size() ;
    }

   public boolean isCellEditable(int row,
                                  int column)
    {
        /*
         * The table is read-only
        */
        return false;
    }

    public Object getValueAt(int row, int column) {

        Object requestedCellValue = null;

        // A row at or past the end returns null instead of throwing. For example, row 0 requested
        // from an empty table gives null.
        if ( row < getRowCount()) {
            // Each row is cast to LsanDevicePort; getValueForColumn then narrows it to the
            // physical or proxy subtype.
            requestedCellValue = getValueForColumn((LsanDevicePort)dataModel.get(row), column);
        }
        return requestedCellValue;
    }

    /**
     * Any column past the displayed ones returns the device itself.
     */
    public Object getValueForColumn(LsanDevicePort device, int column ) {
        // Branches on device type, then on view mode, then on column, and each switch mirrors the
        // header list for that pair. Null WWNs, PIDs and states, and missing fabric objects,
        // become empty strings. Fabric IDs are boxed as Integer because the return type is Object.
        // Example: a proxy port in the LsanFabric view asked for column 4 returns
        // getPhysicalFabricId(), which matches the header Physical Fabric ID.
        Object colVal = null;
        LsanDevicePort dev = null;
        // Exact equals, so any type other than PHYSICAL_DEVICE, an unknown one included, falls to
        // the proxy branch and is cast to LsanProxyDevicePort.
        if ( deviceType.equals(PHYSICAL_DEVICE) ) {
            // Throws ClassCastException if the map held ports of a different subtype than the
            // configured device type.
            dev = (LsanPhysicalDevicePort)device;
            if ( viewMode.equals(LSANFABRICVIEW)){
                switch (column)
                {
                    case 0:
                        colVal = vendorFromWWN(((LsanPhysicalDevicePort)dev).getWWN());
                        break;
                    case 1:
                        WWN wwn = ((LsanPhysicalDevicePort)dev).getWWN();
                        String physWWNStr = "";
                        if ( wwn != null ) {
                            physWWNStr = wwn.toString();
                        }
                        colVal = physWWNStr;
                        break;
                    case 2:
                        // State is returned as the port reports it, or as an empty string when it
                        // is null.
                        colVal = ((LsanPhysicalDevicePort)dev).getState() != null? ((LsanPhysicalDevicePort)dev).getState(): "";
                        break;
                     case 3:
                         PID physPid = ((LsanPhysicalDevicePort)dev).getPid();
                         String physPidStr = "";
                         if ( physPid != null ) {
                             physPidStr = physPid.toString();
                         }
                         colVal = physPidStr;
                         break;
                     case 4:

                        WWN physNodeWWN = ((LsanPhysicalDevicePort)dev).getDeviceWWN();
                        String physNodeWWNstr = "";
                        if ( physNodeWWN != null )
                            physNodeWWNstr = physNodeWWN.toString();
                        colVal = physNodeWWNstr;
                        break;
                     default:
                        // Any column without a case, for example 5 in this five-column layout,
                        // returns the port object itself rather than a cell value.
                        colVal = dev;
                        break;
                }

            }
            else if ( viewMode.equals(LSANZONEVIEW)){
                switch (column)
                {
                    case 0:
                        colVal = vendorFromWWN(((LsanPhysicalDevicePort)dev).getWWN());
                        break;
                    case 1:
                        WWN wwn = ((LsanPhysicalDevicePort)dev).getWWN();
                        String physWWNStr = "";
                        if ( wwn != null ) {
                            physWWNStr = wwn.toString();
                        }
                        colVal = physWWNStr;
                        break;
                    case 2:
                        colVal = ((LsanPhysicalDevicePort)dev).getState() != null? ((LsanPhysicalDevicePort)dev).getState(): "";
                        break;
                     case 3:
                        // The fabric ID is a primitive int, so it needs no null check and is boxed
                        // for the Object result.
                        int fabId = ((LsanPhysicalDevicePort)dev).getFabricId();;
                        colVal = new Integer(fabId);
                        break;
                     case 4:
                        String fabNameStr = "";
                        // Guards against a port with no fabric. A null switch name is then turned
                        // into an empty string by the assignment that follows.
                        if ( ((LsanPhysicalDevicePort)dev).getLsanFabric()!= null ) {
                            fabNameStr = ((LsanPhysicalDevicePort)dev).getLsanFabric().getSwitchName();
                        }

                        colVal = fabNameStr!= null?fabNameStr:"";
                        break;
                     case 5:
                         PID physPid = ((LsanPhysicalDevicePort)dev).getPid();
                         String physPidStr = "";
                         if ( physPid != null ) {
                             physPidStr = physPid.toString();
                         }
                         colVal = physPidStr;
                         break;
                     case 6:

                        WWN physNodeWWN = ((LsanPhysicalDevicePort)dev).getDeviceWWN();
                        String physNodeWWNstr = "";
                        if ( physNodeWWN != null )
                            physNodeWWNstr = physNodeWWN.toString();
                        colVal = physNodeWWNstr;
                        break;
                     default:
                        colVal = dev;
                        break;
                }
                }
            else {

                // Reached for the default view and any unrecognized mode. Its seven cases match
                // the zone view layout, just as the headers do.
                switch (column)
                {
                    case 0:
                        colVal = vendorFromWWN(((LsanPhysicalDevicePort)dev).getWWN());
                        break;
                    case 1:
                        WWN wwn = ((LsanPhysicalDevicePort)dev).getWWN();
                        String physWWNStr = "";
                        if ( wwn != null ) {
                            physWWNStr = wwn.toString();
                        }
                        colVal = physWWNStr;
                        break;
                    case 2:
                        colVal = ((LsanPhysicalDevicePort)dev).getState() != null? ((LsanPhysicalDevicePort)dev).getState(): "";
                        break;
                     case 3:
                        int fabId = ((LsanPhysicalDevicePort)dev).getFabricId();;
                        colVal = new Integer(fabId);
                        break;
                     case 4:
                        String fabNameStr = "";
                        if ( ((LsanPhysicalDevicePort)dev).getLsanFabric()!= null ) {
                            fabNameStr = ((LsanPhysicalDevicePort)dev).getLsanFabric().getSwitchName();
                        }

                        colVal = fabNameStr!= null?fabNameStr:"";
                        break;
                     case 5:
                         PID physPid = ((LsanPhysicalDevicePort)dev).getPid();
                         String physPidStr = "";
                         if ( physPid != null ) {
                             physPidStr = physPid.toString();
                         }
                         colVal = physPidStr;
                         break;
                     case 6:

                        WWN physNodeWWN = ((LsanPhysicalDevicePort)dev).getDeviceWWN();
                        String physNodeWWNstr = "";
                        if ( physNodeWWN != null )
                            physNodeWWNstr = physNodeWWN.toString();
                        colVal = physNodeWWNstr;
                        break;
                     default:
                        colVal = dev;
                        break;
                }
            }
        }
        else {
           // Proxy ports carry their own fabric ID and PID as well as the physical device's, which
           // are read through the getPhysical accessors.
           dev = (LsanProxyDevicePort)device;
            if ( viewMode.equals(LSANFABRICVIEW)){
                switch (column)
                {
                    case 0:
                        colVal = vendorFromWWN(((LsanProxyDevicePort)dev).getWWN());
                        break;
                    case 1:
                        WWN wwn = ((LsanProxyDevicePort)dev).getWWN();
                        String physWWNStr = "";
                        if ( wwn != null ) {
                            physWWNStr = wwn.toString();
                        }
                        colVal = physWWNStr;
                        break;
                    case 2:
                        colVal = ((LsanProxyDevicePort)dev).getState() != null? ((LsanProxyDevicePort)dev).getState(): "";
                        break;
                     case 3:
                         PID physPid = ((LsanProxyDevicePort)dev).getPid();
                         String physPidStr = "";
                         if ( physPid != null ) {
                         physPidStr = physPid.toString();
                         }
                         colVal = physPidStr;
                         break;
                    case 4:
                        
                        // Fabric ID on the physical side of the proxy, boxed for the Object
                        // result.
                        colVal = new Integer(((LsanProxyDevicePort)dev).getPhysicalFabricId());
                        break;
                    case 5:
                       // Switch name of the physical-side fabric, or an empty string when that
                       // fabric is absent.
                       colVal = ((LsanProxyDevicePort)dev).getPhysicalLsanFabric()!= null?((LsanProxyDevicePort)dev).getPhysicalLsanFabric().getSwitchName():"";
                        break;
                    case 6:

                        PID physicalPid = ((LsanProxyDevicePort)dev).getPhysicalPid();
                        String physicalPidStr = "";
                        if ( physicalPid != null )
                            physicalPidStr = physicalPid.toString();
                        colVal = physicalPidStr;
                        break;
                     case 7:

                        WWN deviceWWN = ((LsanProxyDevicePort)dev).getDeviceWWN();
                        String devWWNstr = "";
                        if ( deviceWWN != null )
                            devWWNstr = deviceWWN.toString();
                        colVal = devWWNstr;
                        break;
                     default:
                        colVal = dev;
                        break;
                }

            }
            else if (viewMode.equals(LSANZONEVIEW)) {
                 switch (column)
                {
                    case 0:
                        colVal = vendorFromWWN(((LsanProxyDevicePort)dev).getWWN());
                        break;
                    case 1:
                        WWN wwn = ((LsanProxyDevicePort)dev).getWWN();
                        String physWWNStr = "";
                        if ( wwn != null ) {
                            physWWNStr = wwn.toString();
                        }
                        colVal = physWWNStr;
                        break;
                    case 2:
                        colVal = ((LsanProxyDevicePort)dev).getState() != null? ((LsanProxyDevicePort)dev).getState(): "";
                        break;
                     case 3:

                        int fabId = ((LsanProxyDevicePort)dev).getFabricId();
                        colVal = new Integer(fabId);
                        break;
                     case 4:
                         PID physPid = ((LsanProxyDevicePort)dev).getPid();
                         String physPidStr = "";
                         if ( physPid != null ) {
                         physPidStr = physPid.toString();
                         }
                         colVal = physPidStr;
                         break;
                    case 5:

                        colVal = new Integer(((LsanProxyDevicePort)dev).getPhysicalFabricId());
                        break;
                    case 6:

                        colVal = ((LsanProxyDevicePort)dev).getPhysicalLsanFabric()!= null?((LsanProxyDevicePort)dev).getPhysicalLsanFabric().getSwitchName():"";
                        break;
                     case 7:
                        PID physicalPid = ((LsanProxyDevicePort)dev).getPhysicalPid();

                        String physicalPidStr = "";
                        if ( physicalPid != null )
                            physicalPidStr = physicalPid.toString();
                        colVal = physicalPidStr;
                        break;
                     case 8:

                         WWN deviceWWN = ((LsanProxyDevicePort)dev).getDeviceWWN();
                         String devWWNstr = "";
                         if ( deviceWWN != null )
                             devWWNstr = deviceWWN.toString();
                         colVal = devWWNstr;
                         break;
                     default:
                         colVal = dev;
                         break;


                }

            } else {
                 // Ten-column proxy layout. It is also used for any mode that matches neither the
                 // fabric view nor the zone view, even though such a mode gets no headers.
                 switch (column)
                {
                    case 0:
                        colVal = vendorFromWWN(((LsanProxyDevicePort)dev).getWWN());
                        break;
                    case 1:
                        WWN wwn = ((LsanProxyDevicePort)dev).getWWN();
                        String physWWNStr = "";
                        if ( wwn != null ) {
                            physWWNStr = wwn.toString();
                        }
                        colVal = physWWNStr;
                        break;
                    case 2:
                        colVal = ((LsanProxyDevicePort)dev).getState() != null? ((LsanProxyDevicePort)dev).getState(): "";
                        break;
                     case 3:
                        int fabId = ((LsanProxyDevicePort)dev).getFabricId();
                        colVal = new Integer(fabId);
                        break;
                     case 4:
                        String fabricNameStr = "";
                        // getLsanFabric is called without a cast, so that accessor is available on
                        // LsanDevicePort itself.
                        if ( dev.getLsanFabric() != null ) {
                           fabricNameStr = dev.getLsanFabric().getSwitchName();
                        }
                        colVal = fabricNameStr != null?fabricNameStr:"";
;
                         break;
                     case 5:
                         PID physPid = ((LsanProxyDevicePort)dev).getPid();
                         String physPidStr = "";
                         if ( physPid != null ) {
                         physPidStr = physPid.toString();
                         }
                         colVal = physPidStr;
                         break;
                    case 6:
                        
                        colVal = new Integer(((LsanProxyDevicePort)dev).getPhysicalFabricId());
                        break;
                    case 7:

                       colVal = ((LsanProxyDevicePort)dev).getPhysicalLsanFabric()!= null?((LsanProxyDevicePort)dev).getPhysicalLsanFabric().getSwitchName():"";
                        break;
                    case 8:

                        PID physicalPid = ((LsanProxyDevicePort)dev).getPhysicalPid();
                        String physicalPidStr = "";
                        if ( physicalPid != null )
                            physicalPidStr = physicalPid.toString();
                        colVal = physicalPidStr;
                        break;
                     case 9:

                        WWN deviceWWN = ((LsanProxyDevicePort)dev).getDeviceWWN();
                        String devWWNstr = "";
                        if ( deviceWWN != null )
                            devWWNstr = deviceWWN.toString();
                        colVal = devWWNstr;
                        break;
                     default:
                        colVal = dev;
                        break;

                }

            }
        }

        return colVal;

    }

    /**
     * Passes the WWN's string form to VendorDecoding for the Vendor column. A null WWN yields an
     * empty string, so the cell stays blank.
     */
    private Object vendorFromWWN(WWN wwn) {
        return wwn != null ? VendorDecoding.getVendorFromWWNString(wwn.toString()) : "";
    }



}
