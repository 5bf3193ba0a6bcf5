/*
 * A read-only table model that lists, one row per tunnel, the FCIP tunnels of one GigE port across
 * 11 fixed columns. Building the model first refreshes the tunnel factory for the port. It then
 * copies that port's tunnels out of the factory's static map, skipping tunnels marked as removed,
 * and fires a data change. After loading, any errors the port recorded for tunnels go to the
 * status bar; if there are none, the switch errors are checked instead. fireTableModelChanged
 * repeats only the copy-and-fire step for the stored port.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.DomainObjectI;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the FCIP tunnels of a GigE port.
 *  
 */
public class ExtendedFCIPTunnelTableModel extends AbstractTableModel {

    private static Logger logger = WTLoggerFactory.getLogger(ExtendedFCIPTunnelTableModel.class);
    
    /**
     * Column indices 0 to 10 are shared by getColumnName and getValueAt; NUM_COLS is one past the
     * last index and is the column count reported.
     */
    public static final int SLOT_NUMBER = 0;

    public static final int TUNNEL_STATUS = 1;

    public static final int FCIP_PORTS = 2;

    public static final int FCIP_PORT_STATUS = 3;

    public static final int REMOTE_WWN = 4;

    public static final int LOCAL_WWN = 5;

    public static final int COMPRESSION = 6;

    public static final int TAPE_PIPELINING = 7;

    public static final int IPSECPOLICY_NUMBER = 8;

    public static final int PRESHARED_KEY = 9;

    public static final int DESCRIPTION = 10;

    public static final int NUM_COLS = 11;

    /**
     * This flag is never changed in this class, so the FCIP port state column always reads the
     * state through getPort().
     */
    private boolean isSpike = true;

    /**
     * Holds the tunnels in row order; getRowObject and getValueAt index it directly and cast each
     * entry to FCIPTunnelImpl.
     */
    private ArrayList m_tunnelsModel = new ArrayList();

    GigEPort m_portObj;

    /**
     * The port is kept so that fireTableModelChanged can reload the same port later, and the data
     * is loaded right away.
     */
    public ExtendedFCIPTunnelTableModel(GigEPort portobj) {
        m_portObj = portobj;
        createTableModel(portobj);
    }

    public String getColumnName(int col) {
        switch (col) {
        case SLOT_NUMBER:
            return "Slot#";
        case TUNNEL_STATUS:
            return "Status";
        case FCIP_PORTS:
            return "FCIP Port";
        case FCIP_PORT_STATUS:
            return "FCIP Port State";
        case REMOTE_WWN:
            return "Remote WWN";
        case LOCAL_WWN:
            return "Local WWN";
        case COMPRESSION:
            return "Compression Mode";
        case TAPE_PIPELINING:
            return "Tape Pipelining";
        case IPSECPOLICY_NUMBER:
            return "IPSec Policy";
        case PRESHARED_KEY:
            return "Preshared Key";
        case DESCRIPTION:
            return "Description";
        default:
            // Any index outside 0 to 10 gets the "???" title.
            return "???";
        }
    }

    public int getColumnCount() {
        return NUM_COLS;
    }

    public int getRowCount() {
        return m_tunnelsModel.size();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public FCIPTunnel getRowObject(int row) {
        return (FCIPTunnel) m_tunnelsModel.get(row);
    }

    /**
     * A row past the end of the list makes the ArrayList throw, so callers must stay below
     * getRowCount.
     */
    public Object getValueAt(int row, int col) {
        Object data = new Object();
        FCIPTunnelImpl tunnel = (FCIPTunnelImpl) m_tunnelsModel.get(row);

        switch (col) {
        case SLOT_NUMBER:
            return tunnel.getSlotNum();
        case TUNNEL_STATUS:
            return tunnel.getStatusString();
        case FCIP_PORTS:
            // The FCIP port number is boxed into an Integer so the table gets an object.
            return new Integer(tunnel.getFCIPPortNumber());
        case FCIP_PORT_STATUS: {
            if (!isSpike)
                data = tunnel.getFCIPPort().getPortState();
            else
                data = tunnel.getPort().getPortState();
        }
            break;
        case REMOTE_WWN: {
            data = String.valueOf(tunnel.getRemoteWwn());
            // Only an empty string form counts as unset here and is shown as "Not Configured".
            if (data == null || ((String) data).equals(""))
                data = "Not Configured";
            break;
        }
        case LOCAL_WWN:
            data = String.valueOf(tunnel.getLocalWwn());
            break;
        case COMPRESSION:
            data = tunnel.getCompressionMode();
            break;
        case TAPE_PIPELINING:
            data = (tunnel.isTapePipeliningEnabled()) ? "on" : "off";
            break;
        case IPSECPOLICY_NUMBER:
            data = (tunnel.getIPSecPolicyEnabled()) ? "on" : "off";
            break;
        case PRESHARED_KEY: {
            // An empty key is shown as "Not Configured"; otherwise the key text itself is returned
            // as the cell value.
            if (tunnel.getPresharedKey().isEmpty()) {
                data = "Not Configured";
            } else
                data = tunnel.getPresharedKey();
        }
            break;
        case DESCRIPTION: {
            data = tunnel.getTunnelDescription();
            // A missing description shows as an empty cell rather than null.
            if (data == null)
                data = "";
        }
            break;
        default:
            // Columns with no case return the tunnel object itself.
            data = tunnel;
        }
        return data;
    }

    /**
     * loadData reads the factory's static map, so the factory is refreshed for this port before
     * the copy.
     */
    private void loadTableModel(GigEPort portobj) {
        // refresh the fcip tunnel list
        FCIPTunnelFactory.getInstance().setFCIPTunnels(portobj);
        // add the new tunnels to the model
        loadData(portobj);
        fireTableDataChanged();
    }

    private void loadData(GigEPort tunnelGEPort) {
        // The list is cleared first so that a reload replaces the rows instead of adding to them.
        m_tunnelsModel.clear();
        HashMap all = FCIPTunnelFactory.newFCIPTunnelsMap;

        logger.debug("tunnelGEPort is :{0}/{1}", new Object[] {Integer.valueOf(tunnelGEPort.getSlotNumber()), Integer.valueOf(tunnelGEPort.getPortNumber())});
        if (all != null) {
            // The lookup uses the port object as the map key; a null map or a port with no entry
            // leaves the model with zero rows.
            ArrayList tunnels = (ArrayList) all.get(tunnelGEPort);
            if (tunnels != null) {
                for (FCIPTunnelImpl tunnel : (ArrayList<FCIPTunnelImpl>)tunnels) {
                    // tunnels in object state 3 are left out of the model
                    if ( tunnel.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED )
                    {
                    m_tunnelsModel.add(tunnel);
                    }
                }
            }
        }
    }

    private void createTableModel(GigEPort portobj) {
        loadTableModel(portobj);
        // Errors are looked up under the tunnel interface's class name first, and under the
        // implementation's class name only if that lookup gives null.
        HashMap errors = portobj
                .getErrorsFor(FCIPTunnel.class.getName());
        if (errors == null)
            errors = portobj.getErrorsFor(FCIPTunnelImpl.class.getName());
        // A non-empty error map is shown on the status bar; an empty or missing map hands the
        // status bar over to the switch-level error check.
        if (errors != null && errors.size() > 0) {
            // set error info into status bar
            StatusBar.getInstance().setStatusBar(errors.values());
            Debug.print("FCIPTunnelTableModel.createTableModel() - error: "
                    + errors.values());
        } else {
            // clear message from status bar and goto checking the switch
            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        }
    }

    /**
     * Reloads the tunnels of the current port into the model.
     * 
     */
    public void fireTableModelChanged() {
        // Unlike loadTableModel, this does not refresh the factory; the change event it fires
        // clears the table's selection, which would otherwise point past the reloaded rows.
        loadData(m_portObj);
        fireTableDataChanged();
    }

}
