/*
 * Holds offline device rows as an array of String arrays indexed by COL_ALIAS, COL_VENDOR and
 * COL_WWN. updateData replaces the rows, removeRow and removeAll shrink them, and a null array
 * counts as zero rows. No method here fires a table event, so the caller must do so after a
 * change.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
class OfflineDevicesTableModel extends AbstractTableModel implements ZoneValidationWizardConstants {

	public static final int COL_ALIAS = 0;
	public static final int COL_VENDOR = 1;
	public static final int COL_WWN = 2;
	public static final int COL_MAX = 3;
    
    /**
     * Null until updateData gets an array, and null again after removeAll.
     */
    private Object[] m_tableObjects;
    
    public OfflineDevicesTableModel() {
    }

    public int getColumnCount() {
        return COL_MAX;
    }

    public int getRowCount() {
        if (m_tableObjects == null) {
            return 0;
        }
        return m_tableObjects.length;
    }

    /**
     * Each row must be a String[] with one entry per column; for a row {alias, vendor, wwn},
     * COL_WWN (2) returns wwn.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return ((String[])m_tableObjects[rowIndex])[columnIndex];
    }

    public String getColumnName(int column) {
        switch(column) {
        case COL_ALIAS:
            return TABLE_COLUMN_HEADER_ALIAS;
        case COL_VENDOR:
            return TABLE_COLUMN_HEADER_VENDOR;
        case COL_WWN:
        	return "WWN";
        default:
            return "???";
        }
    }

    public void removeAll() {
    	m_tableObjects = null;
    }
    
    public void removeRow(int index) {
    	if (m_tableObjects != null) {
    		// Builds an array one shorter that skips the entry at index, so removing index 1 from
    		// rows {a, b, c} leaves {a, c}; updateData then copies it once more.
    		int len = m_tableObjects.length -1;
    		Object[] newData = new Object[len];
    		int z = 0;
    		for (int i = 0; i <= len; i++) {
    			if (i != index) {
    				newData[z++] = m_tableObjects[i];
    			}
    		}
    		m_tableObjects = newData;
    		this.updateData(newData);
    	}
    }
    
    public void updateData(Object[] devArray){

        if (devArray != null) {
        	// copy the passed array so the model keeps its own row array
            m_tableObjects = new Object[devArray.length];
            for(int i=0;i< devArray.length; i++){
            	m_tableObjects[i] = devArray[i]; 
            }            
        } else {
            m_tableObjects = null;
        }
    }
    
}
