/*
 * Shows the device alias rows in a sortable table with set column widths and lets the user edit
 * only the new alias column, through a text field whose document limits input.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class NameDeviceAliasTable extends BSortedTable implements NameAliasWizardConstants {

	
	public static final int COL_PORT = 0;	
	public static final int COL_PORTWWN = 1;
	public static final int COL_INITIATOR = 2;
	public static final int COL_EXISTINGALIAS = 3;
	public static final int COL_NEWALIAS = 4;
	public static final int COL_VENDOR = 5;
	public static final int COL_DEVICENAME = 6;
	public static final int COL_MAX = 7;
		
	/**
	 * Each row holds a column id, a preferred width in pixels and an alignment; initTable applies
	 * the width of row i to column i and reads neither the id nor the alignment.
	 */
	public static final int [][] m_tableAttributes = 
	{
		{ COL_PORT , 60 , SwingConstants.LEFT},
		{ COL_PORTWWN , 150 , SwingConstants.LEFT},
		{ COL_INITIATOR , 90 , SwingConstants.LEFT},
		{ COL_VENDOR , 100 , SwingConstants.LEFT},		
		{ COL_DEVICENAME , 150 , SwingConstants.LEFT},
	    { COL_EXISTINGALIAS , 150 , SwingConstants.LEFT},
		{ COL_NEWALIAS, 150 , SwingConstants.LEFT},
	};
	
	 
	public NameDeviceAliasTable( NameDeviceAliasTableModel docCellsModel )
	{
		super(docCellsModel);
		initTable();
 	}
		 
	public boolean isCellEditable(int rowIndex, int vColIndex)
	{
	 // Matching on the header text rather than the index keeps only the new alias column editable
	 // whatever the order of the view's columns.
	 if ( getColumnName ( vColIndex ).equalsIgnoreCase( TABLE_COLUMN_HEADER_NEWALIAS ))
	 {//only new alias is editable by the user
	 	return true;
	 }
	 else
	 {
	 	return false;
	 }
	}
	 
	public void refreshDataFromModel() {
		initTable();
	}
	 
	private void initTable() {
     	
     	setAutoResizeMode(AUTO_RESIZE_OFF);
		
		TableColumnModel tableColumnModel = getColumnModel();
		TableColumn column;
		
		for ( int i=0;i < m_tableAttributes.length ;i++){			
			int colWidth=m_tableAttributes[i][1];
			column = tableColumnModel.getColumn(i);	
			
			if ( colWidth > 0 )
			column.setPreferredWidth(colWidth);
			
			if ( i == COL_NEWALIAS )
			{	
			   // set custom cell editor with a restricted (valid alias name)
			   // input editor component (i.e. JTextField)
			   JTextField aliasTextField = new JTextField();
			   AliasNameDocument doc = new AliasNameDocument();
			   // The editor wraps this text field, so every alias typed into the cell goes through
			   // an AliasNameDocument given a limit of 24.
			   doc.setLimit(24);
			   aliasTextField.setDocument(doc);
			   column.setCellEditor(new AliasNameTableCellEditor(aliasTextField));
			   
			}
					
		}
 	 }
}
