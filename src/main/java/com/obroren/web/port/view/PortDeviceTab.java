package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.BPropertyTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The Class PortDeviceTab.
 */
public class PortDeviceTab extends JPanel {

    /** The port. */
    Port fcPort;
    
    /** The table model. */
    PortDeviceTableModel tableModel;
    
    /** The table. */
    BSortedTable table;
    
    /**
     * Instantiates a new port device tab.
     * 
     * @param switchPort the switch port
     */
    public PortDeviceTab(Port switchPort) {
        // The port must be set before createGUI, because the detail panel reads it.
        fcPort = switchPort;
        createGUI();
    }
    
    /**
     * Sets the data model.
     * 
     * @param switchPort the new data model
     */
    public void setDataModel(Port switchPort) {
        // The detail panel reads the port only when it is built, so the tab is built again for
        // the new port.
        this.fcPort = switchPort;
        removeAll();
        createGUI();
        revalidate();
    }

    /**  
     * (non-Javadoc).
     * 
     * @return String
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "Device Details";
    }

    /**
     * Creates the gui.
     */
    private void createGUI() {
        
        // The detail panel is on row 0 with weighty 0.30 and the device table is on row 1 with
        // weighty 1.0. Extra vertical space is split in that ratio, giving the table the larger
        // share.
        this.setLayout(new GridBagLayout());
        
        tableModel = new PortDeviceTableModel();
        table = new BSortedTable(tableModel);
        // Column auto-resize is off, so the 16 columns keep their own widths and the view scrolls
        // sideways rather than squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.30;
        gc.fill = GridBagConstraints.BOTH;
        
        add(getPortDetailPanel(), gc);
        
        gc.weighty = 1.0;
        gc.gridy = 1;
        add(table.getTableWithCustomHeader(), gc);
        
    }
    
    /**
     * Gets the port detail panel.
     * 
     * @return BPropertyTable
     */
    private BPropertyTable getPortDetailPanel() {
    	
    	StringBuffer strbuff = new StringBuffer();
    	// A slot number of 0 shows the bare port number, as in "5". Any other slot shows
    	// slot/port, as in "2/5". The same text also forms the panel title.
    	if (fcPort.getSlotNumber() == 0){
    		strbuff.append(fcPort.getPortNumber());
    	}
    	else{
    		strbuff.append(fcPort.getSlotNumber() + "/" + fcPort.getPortNumber());
    	}
        // This reads through getSlot().getSwitch(), so the port must have a slot and switch
        // attached. Otherwise the call fails with a NullPointerException.
        Object[][] panelArr = {{"Port Number", strbuff.toString()},
        		{"Domain ID", String.valueOf(fcPort.getSlot().getSwitch().getDomainId())}, 
                               {"Port Index", String.valueOf(fcPort.getPortIndex())},
                               {"Port WWN", fcPort.getWwn()}, 
                               {"Port Name", fcPort.getPortName()}
                               };
        
        return new BPropertyTable("Port " + strbuff.toString(), panelArr, false);
    }
    
    /**
     * The Class PortDeviceTableModel.
     */
    private class PortDeviceTableModel extends AbstractTableModel {

        /** The port ID column. */
        private final int PORT_ID_COL = 0;
        
        /** The port type column. */
        private final int PORT_TYPE_COL = PORT_ID_COL + 1;

        /** The device port WWN column. */
        private final int DEVICE_PORT_WWN_COL = PORT_TYPE_COL + 1;  
        
        /** The device node WWN column. */
        private final int DEVICE_NODE_WWN_COL = DEVICE_PORT_WWN_COL + 1;
        
        /** The device name column. */
        private final int DEVICE_NAME_COL = DEVICE_NODE_WWN_COL + 1;
        
        /** The FDMI host name column. */
        private final int FDMI_HOST_NAME_COL = DEVICE_NAME_COL + 1;
        
        /** The WWN company ID column. */
        private final int WWN_COMPANY_ID = FDMI_HOST_NAME_COL + 1;
        
        /** The device category column. */
        private final int DEVICE_CATEGORY_COL = WWN_COMPANY_ID + 1;
        
        /** The host or target column. */
        private final int HOST_OR_TARGET_COL = DEVICE_CATEGORY_COL + 1;
        
        /** The zone member column. */
        private final int ZONE_MEMBER_COL = HOST_OR_TARGET_COL + 1;
        
        /** The alias member column. */
        private final int ALIAS_MEMBER = ZONE_MEMBER_COL + 1;
        
        /** The FC4 type column. */
        private final int FC4TYPE_COL = ALIAS_MEMBER + 1;
        
        /** The service class column. */
        private final int SERVICE_CLASS_COL = FC4TYPE_COL + 1;
        
        /** The port IP address column. */
        private final int PORT_IP_ADD_COL = SERVICE_CLASS_COL + 1;
        
        /** The hard address column. */
        private final int HARD_ADD_COL = PORT_IP_ADD_COL + 1;
        
        /** The shared area column. */
        private final int SHARED_AREA_COL = HARD_ADD_COL + 1;
        
        /** The number of columns. */
        private final int COL_NUM = SHARED_AREA_COL + 1;
        
        /**
         * Instantiates a new port device table model.
         */
        public PortDeviceTableModel() {
        	
        }
        
        /** 
         * (non-Javadoc).
         * 
         * @return number of columns
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount(){
        	// COL_NUM is one past the last index. The indexes run from 0 to 15, so there are 16
        	// columns.
        	return COL_NUM;
        }
        
        /** 
         * (non-Javadoc).
         * 
         * @return number of rows 
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount(){
        	// No rows are reported, so getValueAt is never asked for data and the table shows
        	// headers only.
        	return 0;
        }
        
        /** 
         * (non-Javadoc).
         * @param index
         * @return column name base of index
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        public String getColumnName(int index){
        	// An index outside 0 to 15 yields an empty name.
        	String colName = "";
        	
        	switch (index) {
        	// The case labels are usable here because every index is a final int initialised from
        	// constants. Reordering the chain renumbers the columns.
        	case PORT_ID_COL:
        		colName = "Port ID";
        		break;
        	case PORT_TYPE_COL:
        		colName = "Port Type";
        		break;
        	case DEVICE_PORT_WWN_COL:
        		colName = "Device Port WWN";
        		break;
            case DEVICE_NODE_WWN_COL:
            	colName = "Device Node WWN";
            	break;
            case DEVICE_NAME_COL:
            	colName = "Device Name";
            	break;
            case FDMI_HOST_NAME_COL:
            	colName = "FDMI Host Name";
            	break;
            case WWN_COMPANY_ID:
            	colName = "WWN Company ID";
            	break;
            case DEVICE_CATEGORY_COL:
            	colName = "NPIV(or)Virtual(or)Physical";
            	break;
            case HOST_OR_TARGET_COL:
            	colName = "Host vs. Target";
            	break;
            case ZONE_MEMBER_COL:
            	colName = "Member of Zones";
            	break;
            case ALIAS_MEMBER:
            	colName = "Member of Aliases";
            	break;
            case FC4TYPE_COL:
            	colName = "FC4 Type";
            	break;
            case SERVICE_CLASS_COL:
            	colName = "Class of Service";
            	break;
            case PORT_IP_ADD_COL:
            	colName = "Port IP Address";
            	break;
            case HARD_ADD_COL:
            	colName = "Hard Address";
            	break;
            case SHARED_AREA_COL:
            	colName = "Shared Area";
            	break;
        	}
        	
        	return colName;
        }
        
        /** 
         * (non-Javadoc).
         * @param row
         * @param col
         * @return Object
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col){
            return "";
        }
    }    
}
