package com.obroren.web.admin.cee;

import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the LLDP profiles.
 *
 */
public class LLDPTableModel extends AbstractTableModel
{
    /**
     * The LLDP profiles shown in the table.
     */
    private List<LLDP> dataModel = null;
    
    private List<String> colHeaders = new ArrayList<String> ();
    
    private final String name = "Name";
    private final String description = "Description"; 
    private final String mode = "Mode";
    private final String hello = "Hello";
    private final String multiplier = "Multiplier";
    private final String optional = "Optional-tlv";
    private final String dot1 = "Dot1-tlv";
    private final String dot3 = "Dot3-tlv";
    private final String dcbx = "Dcbx-tlv";
    private final String dcbxFcoeLogicalLink = "Dcbx-fcoe-logical-link-tlv";
    private final String dcbxFcoeApp = "Dcbx-fcoe-app-tlv";
    
    private final String optTlvSep = ",";
    
    /**
     * Constructor for the LLDP table model.
     * 
     * @param obj Object, not used
     * @throws Exception
     */
    public LLDPTableModel(Object obj) throws Exception
    {
        setColHeaders();
        setModel();
    }

    /**
     * Set the column headers for the lldp table
     */
    private void setColHeaders()
    {
        // The order of these headers must match the case numbers in getValueForColumn, with Name
        // at column 0 and Dcbx-fcoe-app-tlv at column 10.
        colHeaders.add(name);
        colHeaders.add(description);
        colHeaders.add(mode);
        colHeaders.add(hello);
        colHeaders.add(multiplier);
        colHeaders.add(optional);
        colHeaders.add(dot1);
        colHeaders.add(dot3);
        colHeaders.add(dcbx);
        colHeaders.add(dcbxFcoeLogicalLink);
        colHeaders.add(dcbxFcoeApp);
    }
    
    /**
     * Override in order to set the column header names.
     */
    public String getColumnName(int col)
    {
         return colHeaders.get(col);
    }
    
    /**
     * Update the table model.
     * 
     * @throws Exception
     */
    public void setModel() throws Exception 
    {
        if (dataModel == null)
        {
            dataModel = new ArrayList<LLDP> ();
        }
        setTableModel();
    }
    
    /**
     * This method is used to add objects to the table model.
     * 
     * @throws Exception
     */
    private void setTableModel() throws Exception 
    {
        dataModel.clear();
        // Clears the current list, then replaces the list reference with the one the factory
        // returns. The fireTableDataChanged call that follows makes the table redraw.
        dataModel = LLDPFactory.getInstance().getAllProfileConfigurations();
        fireTableDataChanged();
    }

    /**
     * Number of columns in the table.
     */
    public int getColumnCount()
    {
        return colHeaders.size();
    }
    
    /**
     * Number of rows in the table.
     */
    public int getRowCount()
    {
        return dataModel.size();
    }
    
    /**
     * Return the object value at each column and row index in the table.
     */
    public Object getValueAt(int row, int col)
    {
        Object obj = null;
        // A row index at or beyond the row count returns null instead of throwing.
        if (row < getRowCount())
        {
            obj = getValueForColumn(dataModel.get(row), col);
        }
        return obj;
    }
    
    /**
     * Return the LLDP object at row value.
     * 
     * @param row int
     * @return LLDP 
     */
    public LLDP getRowObject(int row)
    {
        return dataModel.get(row);
    }
    
    /**
     * Fire model changed.
     */
    public void fireModelchanged() throws Exception
    {
        setModel();
    }
    
    /**
     * Return the values that will belong in each column in the table.
     * 
     * @param lldp LLDP object
     * @param col int
     * @return Object 
     */
    private Object getValueForColumn(LLDP lldp, int col)
    {
        Object obj = null;
        switch (col)
        {
        case 0:
            obj = lldp.getProfileName();
            break;
        case 1:
            obj = lldp.getDescription();
            break;
        case 2:
            int intMode = lldp.getMode();
            String mode = "";
            // Mode 2 is shown as Rx and mode 4 as Tx. Every other value, including 0, is shown as
            // Both.
            if (intMode == 2)
            {
            	mode = "Rx";
            }
            else if (intMode == 4)
            {
            	mode = "Tx";
            }
            else
            {
            	mode = "Both";
            }
            obj = mode;
            break;
        case 3:
            // A hello value of 0 is shown as an empty cell. The multiplier column below does the
            // same.
            obj = (lldp.getHello() == 0) ? "" : lldp.getHello();
            break;
        case 4:
            obj = (lldp.getMultiplier() == 0) ? "" : lldp.getMultiplier();
            break;
        case 5:
            obj = getOptionalTlvValue(lldp);
            break;
        case 6:
            obj = getValue(lldp.getDot1());
            break;
        case 7:
            obj = getValue(lldp.getDot3());
            break;
        case 8:
            obj = getValue(lldp.getDcbx());
            break;
        case 9:
            obj = getValue(lldp.getFcoeLogLink());
            break;
        case 10:
            obj = getValue(lldp.getFcoeApp());
            break;
        // Any column index past 10 returns the whole LLDP object instead of a cell value.
        default: obj = lldp;
        }
        return obj;
    }

    /**
     * Check if Tlv is advertised or not
     * 
     * @param tlv Tlv, which is advertised or not advertised
     * @return String Type Of Tlv
     */
    String getValue(int tlv)
    {
        // Any nonzero value counts as advertised, not only 1.
        return (tlv == 0) ? "Not Advertised" :
                                                    "Advertised";
    }
    
    /**
     * Oprional Tlvs Advertised
     * 
     * @param lldp LLDPInfo
     * @return String Type Of Information that's advertised
     */
    String getOptionalTlvValue(LLDP lldp)
    {
        // Each optional TLV flag equal to 1 adds its name and a comma. For example, port
        // description and system name give "port-description,system-name" once the trailing comma
        // is removed. Only a flag equal to 1 is counted.
        StringBuffer optTlvAdvertised = new StringBuffer();
        if (lldp.getAdvPortDesc() == 1)
        {
            optTlvAdvertised.append(LLDPOptionalTlvs.getTlvName(
                LLDPOptionalTlvs.getPortDescriptionIndex()));
            optTlvAdvertised.append(optTlvSep);
        }
        if (lldp.getAdvSysName() == 1)
        {
            optTlvAdvertised.append(LLDPOptionalTlvs.getTlvName(
                                    LLDPOptionalTlvs.getSystemNameIndex()));
            optTlvAdvertised.append(optTlvSep);
        }
        if (lldp.getAdvSysCap() == 1)
        {
            optTlvAdvertised.append(LLDPOptionalTlvs.getTlvName(
                                    LLDPOptionalTlvs.
                                    getSystemCapabiliesIndex()));
            optTlvAdvertised.append(optTlvSep);
        }
        if (lldp.getAdvSysDesc() == 1)
        {
            optTlvAdvertised.append(LLDPOptionalTlvs.getTlvName(
                                    LLDPOptionalTlvs.getSystemDescriptionIndex()));
            optTlvAdvertised.append(optTlvSep);
        }
        if (lldp.getAdvMgmtIP() == 1)
        {
            optTlvAdvertised.append(LLDPOptionalTlvs.getTlvName(
                    LLDPOptionalTlvs.getManagementAddressIndex()));
            optTlvAdvertised.append(optTlvSep);
        }
        // remove the last delimiter (,)
        if (optTlvAdvertised.toString().length() > 0)
        {
            optTlvAdvertised.deleteCharAt(optTlvAdvertised.length() - 1);
        }
        return optTlvAdvertised.toString();
    }

    /**
     * Overrides the isCellEditable method in AbstractTableModel.
     */
    public boolean isCellEditable(int row, int col) 
    {
        // All cells are read-only.
        return false;
    }
}
