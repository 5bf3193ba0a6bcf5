/*
 * Supplies the rows of the LAG summary table as display values built from LAG objects. Rows come
 * from LAGFactory's getAllLAGs when the model is built or refreshed through setModel or
 * fireModelchanged, or from a caller's list through updateData. Either path fires a full
 * data-changed event. Each cell is computed on demand by getValueForColumn, whose column indexes
 * must stay in step with the header order set in setColHeaders.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGFactory;
import com.obroren.web.admin.DCBConstants;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * <code>LAGTableModel</code> is the table model of LAGTable.
 * It uses LAGFactory for data.
 *
 */
public class LAGTableModel extends AbstractTableModel implements DCBConstants {

    private List<LAG> dataModel = null;
    /**
     * The header order defines column indexes 0 to 7 and must match the cases in
     * getValueForColumn.
     */
    private List<String> colHeaders = new ArrayList<String>();

    private final String lagID = "LAG #";
    private final String mode = "Mode";
    private final String vlanId = "VLAN ";
    private final String type = "Type";
    private final String status = "Status";
    private final String interfaceMode ="Interface Mode";
    private final String l2Mode ="L2 Mode";
    /**
    * Initializes the headers of the LAGTable and loads the data.
    */
    public LAGTableModel(Object domain)throws Exception{
        setColHeaders();
        setModel();
    }

    private void setColHeaders()
    {
        colHeaders.add(lagID);
        colHeaders.add("DCB Members");
        colHeaders.add(mode);
        colHeaders.add(vlanId);
        colHeaders.add(type);
        colHeaders.add(status);
        colHeaders.add(interfaceMode);
        colHeaders.add(l2Mode);
    }

    public String getColumnName(int col) {
        return colHeaders.get(col);
    }

    /**
    * Initializes the model.
    */
    public void setModel()throws Exception {
        // Creating an empty list first guarantees that setTableModel has a list to clear on the
        // first load.
        if(dataModel == null) {
            dataModel = new ArrayList<LAG>();
        }
        setTableModel();
    }

    private void setTableModel() throws Exception {
        // The old list is emptied before the reference is replaced with the factory's list. If the
        // factory throws, the exception reaches the caller and dataModel is left as that emptied
        // list.
        dataModel.clear();
        dataModel = LAGFactory.getInstance().getAllLAGs();
        fireTableDataChanged();
    }

    /**
    * Returns the total number of columns for each row.
    */
    public int getColumnCount() {
        return colHeaders.size();
    }

    /**
    * Returns the total number of rows in the model.
    */
    public int getRowCount() {
            return dataModel.size();
    }

    /**
    * Replaces the data with the given list.
    */
    public void updateData(ArrayList arg) {
        // Copies the given elements into a new list and notifies listeners that the data changed.
        dataModel = new ArrayList<LAG>(arg);
        fireTableDataChanged();
    }

    /**
    * Returns the value shown in the given cell.
    */
    public Object getValueAt(int row, int col) {
        Object value = null;
        // A row at or beyond the row count yields null instead of throwing.
        if(row < getRowCount()){
            LAG oneRowVal = dataModel.get(row);
            value =  getValueForColumn(oneRowVal,col);
        }
        return value;
    }

    public LAG getRowObject(int row){
        // Unlike getValueAt, this method has no bounds check, so an out-of-range row throws from
        // the list.
        return dataModel.get(row);
    }

    /**
    * Sets the entire data again.
    */
    public void fireModelchanged() throws Exception {
        setModel();
    }

    private Object getValueForColumn(LAG oneRowVal, int col) {
        Object value= null;
        switch(col) {
            case 0:
                 value = oneRowVal.getLagID();
                break;
            case 1:
                String[] dcbMembers = oneRowVal.getInterfaces();
                // Interfaces are joined with commas and the trailing comma is dropped, so
                // {"a","b"} gives "a,b". An empty array gives an empty string.
                if( dcbMembers.length == 0 )  {
                    value = "";
                } else {
                    StringBuffer portBuffer = new StringBuffer();
                    for( int i = 0 ; i <  dcbMembers.length ; i++  ) {
                        portBuffer.append(dcbMembers[i] ).append(",");
                    }
                    portBuffer.deleteCharAt(portBuffer.length() - 1);
                    value = portBuffer.toString();
                }
                break;
            case 2:
                // Mode 1 shows as Dynamic; every other value shows as Static.
                if( oneRowVal.getMode() == 1 ) {
                    value = "Dynamic";
                } else {
                    value = "Static";
                }
                break;
            case 3:
                StringBuffer vlanBuffer = new StringBuffer();
                for (Integer vlanList : oneRowVal.getVlanList()) {
                    // Only positive VLAN ids are listed, each prefixed with "VLAN0.", so [0, 10,
                    // 20] gives "VLAN0.10,VLAN0.20". The trim of the trailing comma is guarded, so
                    // an empty result stays an empty string.
                    if (vlanList.intValue() > 0) {
                        vlanBuffer.append("VLAN0." + vlanList.toString()).append(",");
                    }
                }
                if(vlanBuffer.length() > 0)
                vlanBuffer.deleteCharAt(vlanBuffer.length() - 1);
                value = vlanBuffer.toString();
                break;
            case 4:
                int type = oneRowVal.getTypeOfTrunk();
                String typeStr = null;
                // Codes 1, 2, 3 and 5 have their own labels; any other code, including 4, falls
                // back to Standard.
                switch (type) {
                    case 1:
                        typeStr = "Standard";
                        break;
                    case 2:
                        typeStr = "Obroren";
                        break;
                    case 3:
                        typeStr = "Hybrid";
                        break;
                    case 5:
                        typeStr = "Obroren-isl";
                        break;
                    default:
                        typeStr = "Standard";
                        break;
                    }
                value = typeStr;
                break;
            case 5:
                if(oneRowVal.isLAGEnabled()){
                    value = "Administratively Up";
                } else {
                    value = "Administratively Down";
                }
                break;
           case 6:
                value = oneRowVal.getLfMode();
                break;
            case 7:
                value = oneRowVal.getTypeOfL2Mode();
                break;

            default:
                // A column past the last header returns the LAG object itself.
                value = oneRowVal;
                break;
        }
        return value;
    }


    /**
    * Overridden so that no cell is editable.
    */
    public boolean isCellEditable(int rowIndex, int mColIndex) {
        return false;
    }
}
