package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 *
 * DDGeneralPanel to display list of DDs 
 */
public class DDGeneralPanel extends JPanel {
    private DDContainer ddContainer = null;

    private DDViewGeneralTable ddTable = null;   

    private ListSelectionListener listener = null;

    private DDGeneralTableModel ddGeneralTableModel = null;
    
    /**Creates DD General Panel
     * @param model the DD container
     */
    public DDGeneralPanel(Object model) {
        super(new BorderLayout());
        try{
	        // The model must be a DDContainer; any other type is caught here and reported through
	        // the main panel's handleError.
	        this.ddContainer = (DDContainer)model;
            // create table and add component
            createTableModel(this.ddContainer.getDDs());
            createTable();
	        add(this.ddTable.getTableWithCustomHeader());
        }catch(Exception iscsiExpObj){
        	((IscsiAdminApplet)GUIServices.getInstance()
                    .getTopLevelParent()).getMainPanel().handleError(iscsiExpObj);          
        }
    }

    /**
     * This method used to create table model
     * 
     */
    private void createTableModel(Object model) {
        // create table model
        this.ddGeneralTableModel = new DDGeneralTableModel(model);
    }

    /**
     * 
     * This method used to create table with properties
     * 
     * @return returns BSortedTable
     */
    private BSortedTable createTable() throws Exception  {
	    try{
	    	ddTable = new DDViewGeneralTable(this.ddGeneralTableModel);
	        ListSelectionModel selectionModel = this.ddTable
	                .getSelectionModel();
	        // Several DDs can be selected here, but getSelectedValue reports only the row that
	        // getSelectedRow returns.
	        selectionModel
	                .setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	        this.ddTable.setSelectionModel(selectionModel);      
	    }catch(Exception exceptionObj){
	    	throw exceptionObj;	    	
        }
        return this.ddTable;
    }

    /**
     * This method returns the current table object
     * 
     * @return DDViewGeneralTable view object
     */
    public DDViewGeneralTable getTable() {
        return this.ddTable;
    }

    /**
     * This method returns the table model
     * 
     * @return DDGeneralTableModel returns table model
     */
    public DDGeneralTableModel getTableModel() {
        return this.ddGeneralTableModel;
    }

    public Object getSelectedValue() {
        DD obj = null;
        if (this.ddTable != null) {
            int row = this.ddTable.getSelectedRow();
            // A row of -1 means nothing is selected, and the method then returns null.
            if (row >= 0)
                obj = this.ddGeneralTableModel.getSelectedDD(row);
        }
        return obj;
    }

    /**
     * add table selection listener
     * 
     * @param ll
     *            list selection listener
     */
    public void addTableSelectionListener(ListSelectionListener ll) {
        this.listener = ll;
        this.ddTable.getSelectionModel().addListSelectionListener(this.listener);
    }

    /**
     * remove table selection listener
     */
    public void removeTableSelectionListener() {
        // Only the last listener passed to addTableSelectionListener is removed; earlier ones stay
        // attached.
        this.ddTable.getSelectionModel().removeListSelectionListener(this.listener);
    }
}
