package com.obroren.web.iscsi.views.ports;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class is inherited from the AbstractTableModel Class and it implements many required methods.
 */
public class IPInterfaceTableModel extends AbstractTableModel {
    private static Logger logger = WTLoggerFactory
            .getLogger(IPInterfaceTableModel.class);

    private static final int STATUS = 0;

    private static final int SLOT_PORT_COLUMN = 1;

    private static final int IPINTERFACE_IPADDRESS_COLUMN = 2;

    private static final int IPINTERFACE_SUBNET_MASK_COLUMN = 3;

    private static final int MUT_SIZE_COLUMN = 4;

    /**
     * Five columns for a port; getColumnCount drops the last one when the container is a Switch.
     */
    private int numCol = 5;

    private Vector ipinterface = new Vector();

    private Object container;

    public IPInterfaceTableModel(Object container) {

        this.container = container;
        setModel(container);
    }

    public void setModel(Object model) {

        if (model instanceof GigEPort) {
            GigEPort gp = (GigEPort) model;

            // Errors may be filed under either the interface or the implementation class name, so
            // both keys are tried.
            HashMap errors = gp
                    .getErrorsFor(IPInterface.class.getName());
            if (errors == null) {
                errors = gp.getErrorsFor(IPInterfaceImpl.class
                        .getName());
            }
            if (errors != null && errors.size() > 0) {
                StatusBar.getInstance().setStatusBar(errors.values());
            } else {
                GUIServices.getInstance()
                        .checkSwitchErrorAndSetStatusBar();
            }

            // Keeps every interface, including those in state 3; only updateTableModel filters out
            // interfaces marked for deletion.
            ipinterface = new Vector(((GigEPort) model)
                    .getIPInterfaces(false).values());
        } else if (model instanceof HashMap) {
            HashMap m = (HashMap) model;
                ipinterface = new Vector(
                        getAllIPInterfaces(m));
        } else if (model instanceof Collection) {
            ipinterface = new Vector((Collection) model);
        }

    }

    private Collection getAllIPInterfaces(HashMap map) {
        ArrayList allips = new ArrayList();

        try {
            for (Iterator iter = map.values().iterator(); iter.hasNext();) {
                ISCSIPort theISCSIPort = (ISCSIPort) iter.next();
                addIPInterface(theISCSIPort, allips);
            }
        } catch (Exception e) {
            logger.error("Failed to get all IP interfaces", e);
        }

        return allips;
    }

    /**
     * Collects the IP interfaces of a port that are not marked for deletion.
     * 
     * @param theGigEPort
     *                The GigEPort that owns the IP interfaces
     * @param allips
     *                The collection the interfaces are added to
     */
    private void updateIPInterface(Object theGigEPort, Collection allips) {
        Collection values = ((GigEPort) theGigEPort).getIPInterfaces(false).values();

        for (Iterator iter = values.iterator(); iter.hasNext();) {
            IPInterface theIPInterface = (IPInterface) iter.next();
            // 3 marks an interface for deletion
            if (theIPInterface.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED)
                continue;

            allips.add(theIPInterface);
        }

    }

    /**
     * Adds the IP interfaces of a port that are not marked for deletion.
     * 
     * @param theGigEPort
     *                The GigEPort that owns the IP interfaces
     * @param allips
     *                The collection the interfaces are added to
     */
    private void addIPInterface(Object theGigEPort, Collection allips) {
        Collection values = ((GigEPort) theGigEPort).getIPInterfaces(false).values();

        for (Iterator iter = values.iterator(); iter.hasNext();) {
            IPInterface theIPInterface = (IPInterface) iter.next();
            // State 3 marks an interface for deletion; such interfaces are left out of the rows.
            if (theIPInterface.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED)
                continue;

            allips.add(theIPInterface);
        }

    }

    public void updateTableModel(Object model) {
        // Clears first, so a model that is neither a GigEPort nor a HashMap leaves the table
        // empty.
        ipinterface.clear();

        if (model instanceof GigEPort) {
            container = (GigEPort) model;

            updateIPInterface(model, ipinterface);
        }

        if (model instanceof HashMap) {
            container = (HashMap) model;

            try {
                for (Iterator iter = ((HashMap) model).values()
                        .iterator(); iter.hasNext();) {
                    ISCSIPort theISCSIPort = (ISCSIPort) iter.next();
                    // Each map value is cast to GigEPort inside updateIPInterface; a failure stops
                    // the loop and keeps the rows gathered so far.
                    updateIPInterface(theISCSIPort, ipinterface);
                }
            } catch (Exception e) {
                logger.error("Failed to update table model", e);
            }

        }
    }

    public com.obroren.dm.Switch.GigEPort getGigEPort() {
        // The cast throws ClassCastException when the container is a HashMap or Switch;
        // getSwitchObj throws the same way for anything but a Switch.
        return (GigEPort) container;
    }

    public Switch getSwitchObj() {
        return (Switch) container;
    }

    public IPInterface getRowObject(int row) {
        return (IPInterface) ipinterface.get(row);
    }

    /**
     * Method Specified by: getColoumnName(int column) :String <blockquote>
     * 
     * <pre>
     *                      Based on the input column, it returns the String to the table.
     * </pre>
     * 
     * </blockquote>
     * 
     * @param column
     * @return the column name
     */
    public String getColumnName(int column) {
        switch (column) {

        case STATUS:
            return "Status";
        case SLOT_PORT_COLUMN:
            return "Slot/Port#";
        case IPINTERFACE_IPADDRESS_COLUMN:
            return "IP Address";
        case IPINTERFACE_SUBNET_MASK_COLUMN:
            return "Subnet Mask";
        case MUT_SIZE_COLUMN:
            return "MTU Size";
        default:
            return "";
        }
    }

    /**
     * Method Specified by: getColoumnCount() :int <blockquote>
     * 
     * <pre>
     *                      Returns the number of columns to dispaly in the table
     * </pre>
     * 
     * </blockquote>
     * 
     * @return the number of columns
     */
    public int getColumnCount() {
        if (container instanceof Switch) {
            return numCol - 1;
        }
        return numCol;
    }

    /**
     * Method Specified by: getRowCount :int <blockquote>
     * 
     * <pre>
     *                      Returns the size of the IPInterface list
     * </pre>
     * 
     * </blockquote>
     * 
     * @return the number of rows
     */
    public int getRowCount() {
        return ipinterface.size();
    }

    /**
     * Method Specified by: getValueAt(int rowIndex, int columnIndex) :Object <blockquote>
     * 
     * <pre>
     *                      Returns a Object to the specified column by getColumName()
     * </pre>
     * 
     * </blockquote>
     * 
     * @param rowIndex
     * @param columnIndex
     * @return the object for displaying in the table
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Out-of-range rows give null instead of throwing, which guards against the renderer
        // reading past a shrunken list.
        if (rowIndex >= ipinterface.size()) {
            return null;
        }
        IPInterface thisIPInterface = (IPInterface) ipinterface
                .get(rowIndex);

        switch (columnIndex) {
        case SLOT_PORT_COLUMN:
            GigEPort theGigEPort = thisIPInterface.getGigEPort();
            // Example: slot 2, port 1 gives "2/ge1".
            return (new String(theGigEPort.getSlot().getSlotNumber() + "/" + "ge"
                    + theGigEPort.getPortNumber()));
        case IPINTERFACE_IPADDRESS_COLUMN:
            return (new String(thisIPInterface.getIpAddress().toString()));
        case IPINTERFACE_SUBNET_MASK_COLUMN:
            return (new String(thisIPInterface.getNetMask().toString()));
        case MUT_SIZE_COLUMN:
            int mtuSize = thisIPInterface.getMtuSize();
            // -1 means no MTU value, shown as an empty cell.
            if (mtuSize != -1) {
                return (new Integer(mtuSize));
            } else {
                return null;
            }
        case STATUS:
            GigEPort theGigeport = thisIPInterface.getGigEPort();
            String platform = "";
            String status = null;
            if (theGigeport.isOnline()) {
                status = "Online";
            } else
                status = "Offline";

            return status;
        default:
            return thisIPInterface;
        }
    }

    /**
     * Override the default, to say these cells are not editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

}
