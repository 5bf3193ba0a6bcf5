package com.obroren.web.ag;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.hc.SwType;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the device list; column order must match the indices used for header groups and
 * column removal in the main panel.
 */
public class AGDeviceTableModel extends AbstractTableModel {

    private ArrayList<AGDevice> dataModel = new ArrayList<AGDevice>();
    AdvSwitchFactory advSwitchFactory = AdvSwitchFactory.getInstance();
    /**
     * The switch is fetched once when the model is built, so column 12 reflects that switch
     * object.
     */
    private Switch switchObj = advSwitchFactory.getSwitch(false);

    private String[] colNames = new String[]{
        "Port #", "Port ID", "Port Name", "Port WWN", "Port Type", // General
        "Domain ID", "Area ID", "Port WWN", "Node WWN", // Connected
        "Port WWNs", "Ports", // Mapped
        "Primary F-Ports", "Static F-Ports", "Secondary F-Ports",
        "Group ID", "Group Name"}; // Port Group details

    /**
     * Default Constructor.
     */
    public AGDeviceTableModel() {
    }

    /**
     * AGDeviceTableModel Constructor.
     *
     * @param dataModel data which will be render in the table
     */
    public AGDeviceTableModel(ArrayList<AGDevice> dataModel) {
        // The given list is copied, so later changes to it do not reach the table.
        this.dataModel.clear();
        this.dataModel.addAll(dataModel);
    }

    /**
     * Sets the data list to the Model which will be render in the table.
     *
     * @param dataModel data which will be render in the table
     */
    public void setDataModel(ArrayList<AGDevice> dataModel) {
        this.dataModel.clear();
        this.dataModel.addAll(dataModel);
    }

    /**
     * Get the row count of the TableModel.
     */
    public int getRowCount() {
        return (dataModel.size());
    }

    /**
     * Get the column count of the TableModel.
     */
    public int getColumnCount() {
        return (colNames.length);
    }

    /**
     * Get the given column name.
     *
     * @param columnIndex Integer to give the Column Index
     *
     * @return returns the Column Name
     */
    public String getColumnName(int columnIndex) {
        return (colNames[columnIndex]);
    }

    /**
     * Get the value at the given Row and Column position in the table .
     *
     * @param rowIndex Integer to give the Row Index
     * @param columnIndex Integer to give the Column Index
     *
     * @return returns the value at the given Row and Column position in the
     * table
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        AGDevice item = dataModel.get(rowIndex);

        switch (columnIndex) {
            case 0:
                // Slot 0 shows just the port, e.g. port 5 as "5(0x5)"; other slots prefix it, e.g.
                // "2/5(0x5)".
                value = item.getSlotNumber() == 0 ? setPortIDDomainIDDisplayFormat(item.getPortNumber(), 2) : item.getSlotNumber() + "/"
                        + setPortIDDomainIDDisplayFormat(item.getPortNumber(), 2);
                break;
            case 1:
                value = item.getPortID();
                break;
            case 2:
                value = item.getPortName();
                break;
            case 3:
                value = item.getPortWWN();
                break;
            case 4:
                value = item.getPortType();
                break;
            case 5:
                // A negative domain means no connected device and shows as blank.
                value = item.getConnectedDomainID() < 0 ? "" : setPortIDDomainIDDisplayFormat(item.getConnectedDomainID(), 2);
                break;
            case 6:
                value = item.getConnectedAreaID() < 0 ? "" : item.getConnectedAreaID();
                break;
            case 7:
                value = item.getConnectedPortWWN();
                break;
            case 8:
                value = item.getConnectedNodeWWN();
                break;
            case 9:
                StringBuffer str = new StringBuffer();
                // Assumes setMappedPortWWNs was called for this device; otherwise the list is
                // null.
                for (int i = 0; i < item.getMappedPortWWNs().size(); i++) {
                    if (i == 0) {
                        str.append(item.getMappedPortWWNs().get(i));
                    } else {
                        str.append(", ").append(item.getMappedPortWWNs().get(i));
                    }
                }

                value = str.toString();
                break;
            case 10:
                value = item.getMappedPortNumbers();
                break;
            case 11:
                value = item.getConfiguredPortNumbers();
                break;
            case 12:
                // ELARA switches show N/A for the static F-Ports.
                if (switchObj.getSwitchType() == SwType.ELARA.getType()) {
                    value = "N/A";
                } else {
                    // Looks the port up on the switch by port number; a port the switch does not
                    // know is not handled here.
                    value = switchObj.getPort(item.getPortNumber()).getStaticPortNums();
                }
                break;
            case 13:
                value = item.getPreferredPortNumbers();
                break;
            case 14:
                value = item.getGroupID();
                break;
            case 15:
                value = item.getGroupName();
                break;                
                
            default:
                // Out-of-range columns return the whole device object.
                value = item;
                break;
        }

        return value;
    }
    
    /***
     * Gets the string representation of the port information
     * based on the input type.
     * @param attribute the number to format
     * @param type 0 for decimal, 1 for hex, 2 for decimal followed by hex
     * @return the formatted value, or an empty string for an unknown type
     */
    public String setPortIDDomainIDDisplayFormat(int attribute, int type)
    {
        String retVal = "";
        
        if(type==0)
        {
            retVal = String.valueOf(attribute);
        }
        else if(type==1)
        {
            retVal = ("(0x"+Integer.toHexString(attribute).toUpperCase()+")");
        }
        else if(type==2)
        {
            // Decimal followed by upper-case hex, e.g. 31 gives "31(0x1F)".
            retVal = (attribute+"(0x"+Integer.toHexString(attribute).toUpperCase()+")");
            
        }
        return retVal;
    }    
}
