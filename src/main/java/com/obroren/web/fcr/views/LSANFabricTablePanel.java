package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.web.common.gui.GUIServices;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Table implementation for LSAN fabrics organizer
 * This class extends JPanel and implements ModelChangeListener interface
 * 
 */
public class LSANFabricTablePanel extends JPanel implements ModelChangeListener {

	private LsanFabricsContainer domainObj = null;	
	private LSANFabricTable lsanFabricTable; 	
	private FCRAdminApplet parentApplet;
	private LSANFabricTableModel lsanFabrictableModel;
	/**
	 * Constructor 
	 * @param  domainObj  domain Object
	 */
	public LSANFabricTablePanel(Object domainObj) throws Exception {
	    
	    setLayout(new BorderLayout());
	    
		if( domainObj == null ) {
	        throw new Exception("The domain model received is null.");
	    }
		this.domainObj = (LsanFabricsContainer)domainObj;
		
		parentApplet = (FCRAdminApplet)
		GUIServices.getInstance().getTopLevelParent();
	    
	    buildLSANFabricTable();
	    // The panel registers here and again in registerWithDomainObject, so a listener may be
	    // added twice unless the container ignores duplicates.
	    this.domainObj.addModelChangeListener(this);
	}
	
	
	private void buildLSANFabricTable() throws Exception{
		try{
			// Builds the table only once per panel.
			if(lsanFabricTable == null){
				lsanFabrictableModel = new LSANFabricTableModel(domainObj.getLsanFabrics());
				createTable();
				add(lsanFabricTable.getTableWithCustomHeader(), BorderLayout.CENTER);		        
			}	}catch(Exception e  ){
			// The message joins with a literal backslash-n, not a line break.
			throw new Exception (e.getMessage()+"\\n"
					+"Error encountered in building LSANFabric table.");
		}
	}	
	/**
	 * Register the table with the domain object for model changes.
	 * 
	 */
	public void registerWithDomainObject() {
		if (domainObj != null) {
			domainObj.addModelChangeListener(this);
		}
	}
	
	/* 
	 * Method to create the LSANFabricTable object based on the table model 
	 * initialized in the constructor.
	 * @return LSANFabricTable
	 */
	public LSANFabricTable createTable() {
		try {
			lsanFabricTable = new LSANFabricTable(lsanFabrictableModel);
			ListSelectionModel selModel = lsanFabricTable.getSelectionModel();
			// Single selection, so getSelectedRow sees at most one fabric.
			selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lsanFabricTable.setSelectionModel(selModel);
		} catch (Exception e) {
			parentApplet.handleError(e);
		}
		
		return lsanFabricTable;
	}
	
	/**
	 * returns the Swing Table created.
	 * @return lsanFabricTable
	 */
	public LSANFabricTable getTable() throws Exception {
		return lsanFabricTable;
	}
	
	/**
	 * Adds a listener to the table to get selection events.
	 * @param el  The selection listener		 
	 */
	public void addTableSelectionListener(ListSelectionListener el) {		
		lsanFabricTable.getSelectionModel().addListSelectionListener(el);
	}

	/**
	 * Removes the listener added to the table model.
	 * @param el  The selection listener		 
	 */		
	public void removeTableSelectionListener(ListSelectionListener el) {
		lsanFabricTable.getSelectionModel().removeListSelectionListener(el);
	}
	
	/**
	 * returns the current selected object, or the first row if none is selected.
	 * @return Object selected LsanFabric object
	 */
	public Object getSelectedRow() throws Exception{
		LsanFabric selected=null;
		try{
		int selectedIndex=lsanFabricTable.getSelectedRow();
		if(selectedIndex==-1)
			selectedIndex = 0;
		// Asks for the column just past the last one, which the model answers with the fabric
		// object itself.
		selected=(LsanFabric)lsanFabrictableModel.getValueAt(selectedIndex,lsanFabrictableModel.getColumnCount());
		}catch(Exception e){
			selected = null;
		}
		return(selected);
	}
	
	/**
	 * Overridden method from Component to unregister the panel from receiving
	 * domain model notifications when the component is removed.
	 */
	public void removeNotify() {
		if (domainObj != null) {
			domainObj.removeModelChangeListener(this);
		}
		// Deregisters before the superclass removal so a detached panel gets no further model
		// updates.
		super.removeNotify();
	}
	
	/**
	 * Updates the table with model changes.
	 * @param  	evt  	The model change event.
	 */
	public void modelChanged(final ModelChangeEvent evt) {		
	    // Domain events can arrive off the Swing thread, so the update is moved to the event
	    // thread.
	    javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try{
						ListSelectionModel selModel = lsanFabricTable.getSelectionModel();
						// Selection is saved by index, so after a re-sort it may land on a
						// different fabric.
						int[] selectedRow = lsanFabricTable.getSelectedRows();
						//Calls the table model setModel method to update the values and call table model fireDataChanged
						lsanFabrictableModel.setModel(domainObj.getLsanFabrics());				
						lsanFabrictableModel.fireTableDataChanged();
						lsanFabricTable.updateUI();
						//Restore the previously selected rows.
						for ( int i = 0; i < selectedRow.length; i++){
							selModel.addSelectionInterval(selectedRow[i], selectedRow[i]);
						}
					}catch (Exception e){
						parentApplet.handleError(e);
					}
				}
			});
	}
}
