package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/** 
 *  
 * Panel holding the DD member table.
 * 
 */
public class DDMemberTablePanel extends JPanel {
	    
		private DDMemberTable ddMemberTable = null;
		
	    //table model 
		private DDMemberTableModel ddMemberTableModel = null;
		
		private static Logger logger = WTLoggerFactory.getLogger(
	            DDMemberTablePanel.class);

	    
	    /** 
	     * DDMemberTablePanel constructor.
	     * @param model
	     */ 
	    public DDMemberTablePanel(Object model) {
	    	super(new BorderLayout());
	    	// The model must exist before the table is built, since the table is constructed from
	    	// it.
	    	createTableModel(model);
	    	createTable();
			// If table creation failed, ddMemberTable is still null and this line throws.
			add(ddMemberTable.getTableWithCustomHeader());
			
	    }
	    
	    /** 
	     * Set the model of the DDMemberTable model.
	     * @param model 
	     */
	    public void setModel(Object model) {
	    	
	    	// Only the model's data changes; call updateGUI afterwards so the table shows it.
	    	this.ddMemberTableModel.setModel(model);
	    	
	    }
	    
	    /** 
	     * Refresh the table.
	     */
	    public void updateGUI() {
	    	
	    	// Fired here rather than in setModel, so several updates can be made before one
	    	// repaint.
	    	ddMemberTableModel.fireTableDataChanged();
			ddMemberTable.updateUI();
	    }
	    
	    /** 
	     * Creating the DDMemberTable which extends BSortedTable.
	     * @return ddMemberTable
	     */ 
	    private BSortedTable createTable() {
	       
	        try {
	            ddMemberTable = new DDMemberTable(ddMemberTableModel);
	            ListSelectionModel List = ddMemberTable.getSelectionModel();
	            List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	            ddMemberTable.setSelectionModel(List);
	            
	        } catch (Exception e) {
	            logger.error("Error Occurred:", e, new Object[0]);
	        }
	        
	        // Returns null when construction failed, since the exception is logged and swallowed.
	        return (BSortedTable) ddMemberTable;
	    }
	    
	    /** 
	     * Returns the member table model.
	     * @return model
	     */ 
	    public DDMemberTableModel getTableModel() {
	        return ddMemberTableModel;
	    }
	    
	    /** 
	     * Creation of table model.
	     * @param tableModel
	     */ 
	    private void createTableModel(Object tableModel) {
	       
	        try {
	        	 // On failure the model stays null and later calls on it throw.
	        	 this.ddMemberTableModel = new DDMemberTableModel(tableModel);
	        } catch (Exception e) {
	            logger.error("Error Occurred:", e, new Object[0]);
	        }
	    }
}
