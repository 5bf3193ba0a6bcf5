package com.obroren.web.fcr.views;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model for the ExPortTable.
 */
public class ExPortTableModel extends AbstractTableModel {
    /**
     * The domain object
     */
   private Object domainObject = null;
    /**
     * data model of the table
     */
    private ArrayList dataModel = new ArrayList();
    /**
     * The column headers for this table.
     */
    private Vector colHeaders = new Vector();
    /**
     * The array which holds the column widths
     * This is a two dimensional aray.
     * The first dimension holds one entry per column.
     * The second dimension holds column number, preferredwidth,columnType
     */
    private int[][] columnWidths = null;
    /**
     * This reference to the Table model enables
     * SortFilterTableModel to be viewed as a table model.
     * The row selection interval manipuation would not work properly without this.
     */
    private SortFilterTableModel m_encapsulatingTableModel = null;

    private Vector m_devlist = new Vector();

    private boolean isSwitchChassis = true;

    private FCRAdminApplet parentApplet;

    private Switch switchObj=null;

    /**
     * @param domain The domain object. Either a switch or a slot.
     */
    public ExPortTableModel(Object domain) {
    	domainObject = domain ;
    	switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        setColHeaders();
        setColumnWidths(domain);
        parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();

        if(domain instanceof Slot) {
            loadTableModel( (Slot) domain);
        }
        if(domain instanceof Switch) {
            // For a non-chassis switch the first header is dropped, matching the 12-entry width
            // array chosen in setColumnWidths.
            if(!((Switch) domain).isChassisBased()) {
                isSwitchChassis = false;
                // This must run after setColHeaders, which always adds "Slot#" at index 0.
                colHeaders.remove(0);
            }
            loadTableModel( (Switch) domain);
        }

    }

    /**
     * @param model
     */
    public void setEncapsulatingTableModel(SortFilterTableModel model) {
        m_encapsulatingTableModel = model;
    }

    /**
     * set the column headers.
     */
    private void setColHeaders() {
        colHeaders.add("Slot#");
        colHeaders.add("Port#");
        colHeaders.add("Name");
        colHeaders.add("Port Status");
        colHeaders.add("Health");
        colHeaders.add("Additional Port Info");
        colHeaders.add("Fabric ID");
        colHeaders.add("Router Port Cost");
        colHeaders.add("Neighbor Switch Name");
        colHeaders.add("Neighbor Switch WWN");
        colHeaders.add("Neighbor Switch IPv4 Address");
        colHeaders.add("Neighbor Switch IPv6 Address");
        colHeaders.add("Speed (Gb/s)");

    }

    /**
     * Set the column width
     *
     * @param domain domain object.
     */
    private void setColumnWidths(Object domain) {
        if(domain instanceof Switch) {
            if(((Switch) domain).isChassisBased()) {
                this.columnWidths = new int[][] {
                    {0, 60, 2},
                    {1, 60, 2},
                    {2, 60, 2},
                    {3, 80, 2},
                    {4, 60, 2},
                    {5, 120, 2},
                    {6, 80, 2},
                    {7, 90, 2},
                    {8, 150, 2},
                    {9, 150, 2},
                    {10, 180, 2},
                    {11, 180, 2},
                    {12, 100, 2}};
            } else {
                this.columnWidths = new int[][] {
                    {0, 60, 2},
                    {1, 60, 2},
                    {2, 80, 2},
                    {3, 60, 2},
                    {4, 120, 2},
                    {5, 80, 2},
                    {6, 90, 2},
                    {7, 150, 2},
                    {8, 150, 2},
                    {9, 180, 2},
                    {10, 180, 2},
                    {11, 100, 2}
                };
            }
        } else if(domain instanceof Slot) {
            this.columnWidths = new int[][] {
                {0, 60, 2},
                {1, 60, 2},
                {2, 60, 2},
                {3, 80, 2},
                {4, 60, 2},
                {5, 120, 2},
                {6, 80, 2},
                {7, 90, 2},
                {8, 150, 2},
                {9, 150, 2},
                {10, 180, 2},
                {11, 180, 2},
                {12, 100, 2}};
        }
    }

    /**
     * @return The two dimensional aray.
     */
    public int[][] getColumnWidths() {
        return this.columnWidths;
    }

    /**
     * @return Table model encapsulated in SortFilterTableModel
     */
    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }

    /**
     * @param row
     * @param col
     *
     * @return true if celll is editable. false otherwise.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * @return Number of columns in the table.
     */
    public int getColumnCount() {
        return colHeaders.size();
    }

    /**
     * @param col
     *
     * @return The column headers.
     */
    public String getColumnName(int col) {
        return (String) colHeaders.get(col);
    }

    /**
     * @param row
     *
     * @return The entire row.
     */
    public Object[] getRowAt(int row) throws Exception {

        Object rowObj[] = new Object[getColumnCount()];

        Port port = getPort(row);

        for(int j = 0; j < getColumnCount(); j++) {
            rowObj[j] = (port != null) ? getValueAtColumn(port, j) : null;
        }
        return rowObj;
    }

    /**
     * @return Number of rows in the table model.
     */
    public int getRowCount() {
        return dataModel.size();
    }

    /**
     * @param actualRow
     * @param col
     *
     * @return The object at <code>actualRow</code>,<code>col</code> position.
     */
    public Object getValueAt(int actualRow, int col) {
        Object obj = null;
        try {
            if(actualRow < dataModel.size()) {
                obj = getValueAtColumn( (Port) dataModel.get(actualRow),
                                                 col);

            }
        } catch(Exception ex) {
            parentApplet.handleError(ex);
        }
        return obj;
    }
    /**
     *
     * @param eportObj the port from which the object has to be retrieved.
     * @param col column number from which to retrieve value.
     * @return The retrieved value.
     */
    private Object getValueAtColumn(Port eportObj, int col) {

        Object obj = null;
        obj = eportObj;
        // Non-chassis switches drop the "Slot#" header, so shifting the index by one keeps the
        // cases below aligned with the chassis layout.
        if(isSwitchChassis == false) {
            col++;
        }
        try {
            ExPortProperties exPortObj = null;
            String empty = "";
            IpAddress ipObj = null;
            String port_cost = "";
            Port eportObj1 = null;
            String trunkNum1 = eportObj.getTrunkMasterPortId();
            // Trunk slave ports show the EX-Port properties of their trunk master
            if (eportObj.isTrunkEnabled() && eportObj.getPortState().equalsIgnoreCase("Online") && !eportObj.isTrunkMaster() && !trunkNum1.equalsIgnoreCase("fffffffe")) {
                // The master is looked up in the same slot as this port, and the fabric ID and
                // neighbour columns come from the master.
                eportObj1 = eportObj.getSlot().getPort(trunkNum1);
                exPortObj = eportObj1.getExPortProperties(false);
                // The router port cost is still read from this port's own properties, not from the
                // trunk master's.
                port_cost = String.valueOf(eportObj.getExPortProperties(false).getFCRRouterPortCost());    	
            }
            else {         
                exPortObj = eportObj.getExPortProperties(false);
                port_cost = String.valueOf(exPortObj.getFCRRouterPortCost());
            }
            // The case numbers follow the chassis header order; col has already been shifted for
            // non-chassis switches.
            switch(col) {
            case 0:
                obj = new Integer(eportObj.getSlotNumber());
                break;
            case 1:
                obj = eportObj.setPortIDPortNumberDisplayFormat(eportObj.getPortNumber(), 2);
                break;
            case 2:
                obj = eportObj.getPortName();
                break;
            case 3:
            	obj = eportObj.getStatus();
            	// getStatus() is called twice; an "UNKNOWN" status in any letter case is shown as
            	// "N/A".
            	if(eportObj.getStatus().equalsIgnoreCase("UNKNOWN")){
            		obj = "N/A";
            	}else{
            		obj = eportObj.getStatus();
            	}
                break;
            case 4:
                obj = eportObj.getHealth();
                break;
            case 5:
                obj = eportObj.getAdditionalPortInfo();
                break;
            case 6:
                if (exPortObj != null){
                    obj = new Integer(exPortObj.getFabricID());
                }
                else {
                    obj = empty;
                }
                break;
            case 7:
                if (exPortObj != null){
                    // port_cost was built with String.valueOf, so parsing it back gives the
                    // Integer the column displays.
                    obj = new Integer(port_cost);
                }
                else {
                    obj = empty;
                }
                break;
            case 8:
            	if (exPortObj != null) {
            		obj = exPortObj.getNeighborSwitchName();
            	}
            	else {
            		obj = empty;
            	}
            	break;
            case 9:
            	String nb_wwn = empty;
            	if (exPortObj != null) {
            		WWN wwnObject = exPortObj.getNeighborSwitchWWN();
                    if (wwnObject != null) {
                    	nb_wwn = wwnObject.toString();
                    }
            	}
            	obj = nb_wwn;
                break;  
            case 10:
            	String nb_ip = empty;
            	if (exPortObj != null) {
            		ipObj = exPortObj.getNeighborSwitchIP();
                    if (ipObj != null){
                    	nb_ip = ipObj.toString();
                    }	
               }              			
            	obj = nb_ip;
                break;
            case 11:
            	String nb_ipv6 = empty;
            	if (exPortObj != null) {
            		nb_ipv6 = exPortObj.getNeighborSwitchIPv6();
            	
            	}              			
            	obj = nb_ipv6;
                break;
            case 12:
                // A leading "-" in the speed string becomes "N", so "-4" turns into "N4".
                obj = getPortSpeed(((eportObj.getSpeed())).toString());
                // Speeds below 1, such as 0, are shown as "--". A speed already prefixed with
                // "N" is shown as is; any other speed that is not a plain integer makes valueOf
                // throw, and the error goes to handleError.
                if(!obj.toString().startsWith("N") && Integer.valueOf(obj.toString()).intValue()<1){
                    obj="--";
               }else{
                    // Negotiated speeds get an "N" prefix, so 8 is shown as "N8".
                    if(eportObj.isSpeedNegotiated() && !obj.toString().startsWith("N"))
                        obj = "N" + obj;
               }
                break;
            default:
                obj = eportObj;
                break;
            }

        } catch(Exception ex) {
            // On failure the port object itself is returned, because obj was set to eportObj
            // before the try.
            parentApplet.handleError(ex);
        }
        return obj;
    }

    /**
     * Replaces a leading "-" in the speed with "N".
     *
     * @param speed
     * @return the speed for display
     */
    private String getPortSpeed(String speed) {
        if(speed.startsWith("-")) {
            return "N" + speed.trim().substring(1);
        }
        return speed;
    }

    /**
     * @param row
     *
     * @return The row to be deleted
     */
    public Object[] remove(int row) {
        Object[] rowObj = null;
        try {
            if(row < dataModel.size()) {
                // dataModel holds Port objects, so the removed port's column values form the row.
                Port port = (Port) dataModel.remove(row);
                rowObj = new Object[getColumnCount()];
                for(int j = 0; j < getColumnCount(); j++) {
                    rowObj[j] = getValueAtColumn(port, j);
                }
                fireTableRowsDeleted(row, row);
            }
        } catch(Exception ex) {
            parentApplet.handleError(ex);
        }
        return rowObj;
    }

    /**
     * This method removes all the rows from the table model.
     */
    public void removeAll() throws Exception {

        dataModel.clear();
    }

    /**
     * Loads the EX-Ports and VEX-Ports of the slot.
     *
     * @param slotObj
     */
    public void loadTableModel(Slot slotObj) {
        try {
          Port[] dports = slotObj.getPorts("EX-Port");
          Port[] vports = slotObj.getPorts("VEX-Port");

          // The list is cleared before each slot load, so only the latest slot's ports remain
          // afterwards.
          dataModel.clear();

          for (int i = 0; i < dports.length; ++i) {
            dataModel.add(dports[i]);
          }

          for (int i = 0; i < vports.length; ++i) {
            dataModel.add(vports[i]);
          }
          // Sorting relies on Port's natural ordering, and EX-Ports and VEX-Ports end up
          // interleaved.
          Collections.sort(dataModel); 

        } catch (Exception ex) {
          parentApplet.handleError(ex);
        }

    }

    /**
     * Loads the EX-Ports and VEX-Ports of all slots of the switch.
     *
     * @param switchObj
     */
    public void loadTableModel(Switch switchObj) {

        ArrayList eportArray = new ArrayList();
          Switch switchObj1 = null;
          switchObj1=switchObj;
        try {
            
            Slot[] slotArray = switchObj1.getSlots();
            for(int i = 0; i < slotArray.length; i++) {

                // Each call replaces dataModel with one slot's sorted ports, and they are copied
                // out before the next slot loads.
                loadTableModel(slotArray[i]);
                eportArray.addAll(dataModel);
            }
            // The result is sorted within each slot only, and the slots stay in the order getSlots
            // returns them.
            dataModel.clear();
            dataModel.addAll(eportArray);
        } catch(Exception e) {
            parentApplet.handleError(e);
        }
    }
    /**
     * This method returns the port at <code>row</code>
     *
     * @param row data row
     *
     * @return Port at <code>row</code>
     */
    public Port getPort(int row) throws Exception {
        // A view row index is translated through the sort/filter wrapper when one is set; without
        // that, selections would map to the wrong port.
        int actualRow = row;
        if(m_encapsulatingTableModel != null) {
            actualRow = m_encapsulatingTableModel.
                convertSFTMRowNumToActualModelRowNum(row);
        }
        // A negative converted row means there is no backing row, so null is returned.
        if(actualRow >= 0) {
            return (Port) dataModel.get(actualRow);
        } else {
            return null;
        }
    }

    /**
     * This reloads rows without firing any table event; callers must call fireTableDataChanged
     * themselves.
     */
    public void setDomainModel(Object model) {
        if(model instanceof Slot) {
            loadTableModel( (Slot) model);
        }
        if(model instanceof Switch) {
            loadTableModel( (Switch) model);
        }
    }

    public ArrayList getDomainModel() {
        return dataModel;
    }
}
