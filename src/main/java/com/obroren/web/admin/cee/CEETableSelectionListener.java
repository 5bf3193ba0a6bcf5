/*
 * Keeps the action bar's buttons in step with the row selection of a CEE table. valueChanged picks
 * a branch by the table's concrete type. Most branches read each selected row's object from the
 * model at the column index equal to the column count, beyond the displayed columns, and pass the
 * list to a per-table helper. Each helper first calls disableAllButtons and then enables only what
 * the selection size allows, so button state does not carry over from an earlier selection. An
 * empty selection disables everything, after which some branches re-enable their add button.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.cee.VLAN;
import com.obroren.web.common.CEEUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * @see Common table selection listener for all CEE tables.
 */
public class CEETableSelectionListener implements ListSelectionListener {
    private BFoldableActionBar actionBar;
    private BSortedTable table = null;
	
	/**
	 * The action bar addresses buttons by these strings. VIEW_BUTTON and FCoE_VIEW_BUTTON share
	 * one value, as do DELETE_BUTTON and FCoE_DELETE_BUTTON, so either constant passes the same
	 * string to setButtonEnabled.
	 */
	public final static String ADD_BUTTON = "Add...";
    public final static String EDIT_BUTTON = "Edit...";
    public final static String DELETE_BUTTON = "Delete";
    public final static String FCoE_ADD_BUTTON = "New";
    public final static String VIEW_BUTTON = "View Details";
    public final static String FCoE_RENAME_BUTTON = "Rename Group";
    public final static String FCoE_VIEW_BUTTON = "View Details";
    public final static String FCoE_VIEW_MERGE_BUTTON = "View Merge Status";
    public final static String FCoE_DELETE_BUTTON = "Delete";
    
    public CEETableSelectionListener(BFoldableActionBar actionBar, BSortedTable table) {

        this.actionBar = actionBar;
        this.table = table;
        
    }
    
	public void valueChanged(ListSelectionEvent e) {
		if(table instanceof VLANTable || table instanceof LLDPTable){
			// For VLAN and LLDP tables, one row enables Edit and Delete, except for a default or
			// management VLAN, which disables both. Several rows disable Edit and enable Delete,
			// no rows disable all, and Add is enabled in every case.
			int[] rowsSelected = table.getSelectedRows();
	       	if(rowsSelected.length > 0){
	       		if(rowsSelected.length == 1){
	       			if(table instanceof VLANTable){
	       				// The VLAN object is read at column index getColumnCount(), beyond the
	       				// columns the table shows.
	       				VLAN vlan = (VLAN)table.getOriginalModel().getValueAt(table.getSelectedRow(), table.getColumnCount());
	       				if(CEEUtil.getInstance().isDefaultVlan(vlan.getVlanID()) || CEEUtil.getInstance().isMgmtVlan(vlan.getVlanID())){
			       			actionBar.setButtonEnabled(EDIT_BUTTON, false);
			       			actionBar.setButtonEnabled(DELETE_BUTTON, false);
	       				}
	       				else{
	       					actionBar.setButtonEnabled(EDIT_BUTTON, true);
	   		       			actionBar.setButtonEnabled(DELETE_BUTTON, true);
	       				}
	       			}
	       			else{
	       				actionBar.setButtonEnabled(EDIT_BUTTON, true);
	   		       	actionBar.setButtonEnabled(DELETE_BUTTON, true);
	       			}
	       		}else
	       			actionBar.setButtonEnabled(EDIT_BUTTON, false);
	       		if(rowsSelected.length > 1)
	       			actionBar.setButtonEnabled(DELETE_BUTTON, true);
	       	}else{
	       		disableAllButtons();
	       	}
	       	actionBar.setButtonEnabled(ADD_BUTTON, true);
		}else if(table instanceof QosCEETable ){
        	// Quality-of-service rows use the Cos map rules and, unlike the traffic class branch,
        	// never re-enable Add, so Add stays disabled after any selection change here.
        	int selIndices[] = table.getSelectedRows();
        	List<Object> selVlanIdsList = new ArrayList<Object>();
        	
        	QosCEETableModel model = (QosCEETableModel)table.getTableSorter().getTableModel();
        	
        	for(int ii = 0; ii <selIndices.length;ii++){
        		selVlanIdsList.add( model.getValueAt(selIndices[ii], model.getColumnCount()));
        	}
        	
        	if(selVlanIdsList.size() > 0){
        		setButtonStateBasedOnSelectionCosMap(selVlanIdsList);
        	}else{
        		disableAllButtons();
        	}
        }else if(table instanceof TrafficClassTable){
        	int selIndices[] = table.getSelectedRows();
        	List<Object> selVlanIdsList = new ArrayList<Object>();
        	
        	TrafficClassTableModel model = (TrafficClassTableModel)table.getTableSorter().getTableModel();
        	
        	for(int ii = 0; ii <selIndices.length;ii++){
        		selVlanIdsList.add( model.getValueAt(selIndices[ii], model.getColumnCount()));
        	}
        	
        	if(selVlanIdsList.size() > 0){
        		setButtonStateBasedOnSelectionCosMap(selVlanIdsList);
        	}else{
        		disableAllButtons();
        	}
        	// Runs after either outcome, so Add is enabled even with nothing selected.
        	actionBar.setButtonEnabled(ADD_BUTTON, true);
        }else if(table instanceof LAGTable){
        	int selIndices[] = table.getSelectedRows();
        	List<Object> selVlanIdsList = new ArrayList<Object>();
        	
        	LAGTableModel model = (LAGTableModel)table.getTableSorter().getTableModel();
        	
        	for(int ii = 0; ii <selIndices.length;ii++){
        		selVlanIdsList.add( model.getValueAt(selIndices[ii], model.getColumnCount()));
        	}
        	
        	if(selVlanIdsList.size() > 0){
        		setButtonStateBasedOnSelectionLAG(selVlanIdsList);
        	}else{
        		disableAllButtons();
        		actionBar.setButtonEnabled(ADD_BUTTON, true);
        	}
        } else if(table instanceof FCoELoginGroupTable){
        	int selIndices[] = table.getSelectedRows();
        	List<Object> selVlanIdsList = new ArrayList<Object>();
        	
        	FCoELoginGroupTableModel model = (FCoELoginGroupTableModel)table.getTableSorter().getTableModel();
        	
        	for(int ii = 0; ii <selIndices.length;ii++){
        		selVlanIdsList.add( model.getValueAt(selIndices[ii], model.getColumnCount()));
        	}
        	
        	// For login groups, New and View Merge Status stay enabled whatever the selection,
        	// including none.
        	if(!selVlanIdsList.isEmpty()){
        		setButtonStateBasedOnSelectionFCoE(selVlanIdsList);
        	}else{
        		disableAllButtons();
        		actionBar.setButtonEnabled(FCoE_ADD_BUTTON, true);
        		actionBar.setButtonEnabled(FCoE_VIEW_MERGE_BUTTON, true);
        	}
        	
        }
	}
    
    private void setButtonStateBasedOnSelection(List selClassMapIdsList){
    	disableAllButtons();
    	
    	if(selClassMapIdsList.size() == 1){        		    		
    		actionBar.setButtonEnabled(EDIT_BUTTON, true);
    	}
    	
    	if(selClassMapIdsList.size() >= 1){        		    		
    		actionBar.setButtonEnabled(DELETE_BUTTON, true);
    	}
    	actionBar.setButtonEnabled(ADD_BUTTON, true);
    	
    }
    /**
     * Uses the same counts as the Cos map rules but enables Add and not View: one row gives Add,
     * Edit and Delete, and two rows give Add and Delete.
     */
    private void setButtonStateBasedOnSelectionLAG(List list){
    	disableAllButtons();
    	
    	if(list.size() == 1){        		    		
    		actionBar.setButtonEnabled(EDIT_BUTTON, true);
    	}
    	
    	if(list.size() >= 1){        		    		
    		actionBar.setButtonEnabled(DELETE_BUTTON, true);
    	}
    	actionBar.setButtonEnabled(ADD_BUTTON, true);
    }
    
    /**
     * With one row, Edit, View and Delete are enabled; with three rows only Delete is; Add is left
     * disabled.
     */
    private void setButtonStateBasedOnSelectionCosMap(List list){
    	disableAllButtons();
    	
    	if(list.size() == 1){        		    		
    		actionBar.setButtonEnabled(EDIT_BUTTON, true);
    		actionBar.setButtonEnabled(VIEW_BUTTON, true);
    	}
    	
    	if(list.size() >= 1){        		    		
    		actionBar.setButtonEnabled(DELETE_BUTTON, true);
    	}
    }
    
    /**
     * One group enables View Details and Rename Group. Any count of one or more enables Delete,
     * passed as DELETE_BUTTON, which has the same text as FCoE_DELETE_BUTTON.
     */
    private void setButtonStateBasedOnSelectionFCoE(List<Object> list){
    	disableAllButtons();
    	
    	if(list.size() == 1){        		    		
    		actionBar.setButtonEnabled(FCoE_VIEW_BUTTON, true);
    		actionBar.setButtonEnabled(FCoE_RENAME_BUTTON, true);
    	}
    	
    	if(list.size() >= 1){        		    		
    		actionBar.setButtonEnabled(DELETE_BUTTON, true);
    	}
    	actionBar.setButtonEnabled(FCoE_ADD_BUTTON, true);
    	actionBar.setButtonEnabled(FCoE_VIEW_MERGE_BUTTON, true);
    }
    
    /**
     * Disables every button the bar returns, not only the named ones, and does nothing when
     * actionBar is null; callers rely on this to clear state before enabling buttons selectively.
     */
    private void disableAllButtons(){
    	if(actionBar != null){
    		Collection btns = actionBar.getButtons();
    		Iterator iter = btns.iterator();
    		while(iter.hasNext()){
    			AbstractButton btn = (AbstractButton)iter.next();
    			btn.setEnabled(false);
    		}
        }
    }   
}
