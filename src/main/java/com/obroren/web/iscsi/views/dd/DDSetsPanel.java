/*
 * Shows the Discovery Domain sets of a DDSetContainer in a table under a foldable action bar of
 * six buttons, and keeps which buttons are enabled in step with the selection and the number of
 * sets. The constructor builds the bar and table, wraps each button in an access renderer, applies
 * the renderers and registers the panel as a model listener on the container. modelChanged repeats
 * that build in the same order and reloads the table. Clicks reach the inner DDSetsMenuListener,
 * which opens a configure dialog or hands marked or cloned sets to DDSetController, and errors go
 * to the main panel's handleError.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDSetsPanel extends BrcdJPanel implements ModelChangeListener
{
	private DDSetTablePanel ddSetTablePanel = null ;
    private DDSetContainer ddSetContainer ;
    /**
     * Labels of the buttons, used by updateMenu to disable them all in one call; each
     * createActionBar call appends the six labels again.
     */
    private ArrayList menuList = new ArrayList() ;	
	private DDSetsMenuListener ddSetsMenuListener=null ;
	private BFoldableActionBar actionBar = null ;
	private DDContainer ddContainer =null ;
	private IscsiAdminApplet parentApplet ;
	/**
	 * One access renderer per button, each bound to a context key; initializeRenderer rebuilds
	 * them whenever the buttons are recreated.
	 */
	private UIContextRenderer r_createDDsetButton;
	private UIContextRenderer r_viewDDsetButton;
	private UIContextRenderer r_editDDsetButton;
	private UIContextRenderer r_deleteDDsetButton;
	private UIContextRenderer r_enableDDsetButton;
	private UIContextRenderer r_disableDDsetButton;
	
	 private JButton viewDDsetButton = null ;
	 private JButton createDDsetButton =null ;
	 private JButton editDDsetButton =null ;
	 private JButton deleteDDsetButton =null ;
	 private JButton enableDDsetButton =null ;
	 private JButton disableDDsetButton =null ;
	/**
	 * Each array holds a label, a description and an action command; index 0 is the key for
	 * setButtonEnabled and index 2 is matched against the action command in doAction.
	 */
	private final String[] VIEW_DDSET = {"View DDSet", "View DDSet details", "ViewDDSet"};
    private final String[] CREATE_DDSET = {"Create DDSet", "Create a new Discovery Domain set", "CreateDDSet"};
    private final String[] EDIT_DDSET = {"Edit DDSet", "Edit the selected Discovery Domain set", "EditDDSet"};
    /**
     * The delete command is not matched in doAction; deletion reaches deleteDDset through
     * deleteAction.
     */
    private final String[] DELETE_DDSET = {"Delete DDSet", "Delete the selected Discovery Domain set", "Delete"};
    private final String[] ENABLE_DDSET = {"Enable DDSet", "Enable the selected Discovery Domain set", "EnableDDSet"};
    private final String[] DISABLE_DDSET = {"Disable DDSet", "Disable the selected Discovery Domain set", "DisableDDSet"};
    private final String DELETE_MSG = "Are you sure, you want to delete this ddset ?";
    private final String DELETE_TITLE = "Delete DD Set";
  
    
    public DDSetsPanel(DDSetContainer ddSetContainer,DDContainer ddContainer)
    {
        
    	super(new BorderLayout());
        this.ddSetContainer = ddSetContainer ;
        this.ddContainer=ddContainer ;
        
        try {
        	parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
        	// lastSelectedNode is static, so this resets the tree's remembered selection to a new
        	// node wrapping the DD set root node for every panel built.
        	DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(parentApplet.getMainPanel().
        		getDDTab().getTreeView().getDDSetRootNode());

	        // Must exist before createGUI, because createActionBar hands it to every button;
	        // initializeRenderer then needs those buttons and render needs the renderers.
	        ddSetsMenuListener = new DDSetsMenuListener() ;
	        createGUI() ;
	        initializeRenderer() ;
	        render() ;
	        registerWithDomainObject() ;
        }catch (Exception exp) {parentApplet.getMainPanel().handleError(exp) ;}

    }
    /**
     * The first call creates the bar; later calls empty it and add six new buttons, replacing the
     * button fields, so renderers bound to the old buttons must be rebuilt afterwards.
     */
    private void createActionBar() {
   	
    	if (actionBar == null)
    		actionBar = new BFoldableActionBar() ;
    	else
    		actionBar.removeAll() ;
        
    	viewDDsetButton=actionBar.addActionButton(VIEW_DDSET[0], VIEW_DDSET[1],VIEW_DDSET[2],
                'V', ddSetsMenuListener);
        menuList.add(VIEW_DDSET[0]) ;
        createDDsetButton= actionBar.addActionButton(CREATE_DDSET[0], CREATE_DDSET[1], CREATE_DDSET[2],
                'R', ddSetsMenuListener);
        menuList.add(CREATE_DDSET[0]);
    	editDDsetButton=actionBar.addActionButton(EDIT_DDSET[0], EDIT_DDSET[1], EDIT_DDSET[2],
                'D', ddSetsMenuListener);
        menuList.add(EDIT_DDSET[0]);
    	deleteDDsetButton= actionBar.addActionButton(DELETE_DDSET[0], DELETE_DDSET[1], DELETE_DDSET[2],
                'T', ddSetsMenuListener);
        menuList.add(DELETE_DDSET[0]);  
    	enableDDsetButton= actionBar.addActionButton(ENABLE_DDSET[0], ENABLE_DDSET[1], ENABLE_DDSET[2],
                'N', ddSetsMenuListener);
        menuList.add(ENABLE_DDSET[0]);
    	disableDDsetButton=actionBar.addActionButton(DISABLE_DDSET[0], DISABLE_DDSET[1], DISABLE_DDSET[2],
                'I', ddSetsMenuListener);
    	menuList.add(DISABLE_DDSET[0]);
   
    }
    
    private void createGUI() {
        setLayout(new BorderLayout());
   	
        
        createActionBar();

        // With no container the table panel gets a null map.
        HashMap ddSetHash = null;
      
        if(ddSetContainer != null)
            ddSetHash = ddSetContainer.getDDSets();
        
        ddSetTablePanel = new DDSetTablePanel(ddSetHash);

        ddSetTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, ddSetTablePanel.getTable() ));
       
        add(actionBar, BorderLayout.NORTH);
        
        add(ddSetTablePanel, BorderLayout.CENTER);

        // Runs last because updateMenu reads the table selection and the finished bar.
        updateMenu();
    }
    private void initializeRenderer()
    {
       
  
    	// Create, edit and delete share one access key and enable and disable share another, so
    	// each pair is granted or denied together.
    	r_createDDsetButton= new DefaultUIContextRenderer(createDDsetButton, "IA_DD_EditDDSet_Action");
    	r_viewDDsetButton= new DefaultUIContextRenderer(viewDDsetButton, "IA_DD_ViewDDSet_Action");
    	r_editDDsetButton= new DefaultUIContextRenderer(editDDsetButton, "IA_DD_EditDDSet_Action");
    	r_deleteDDsetButton= new DefaultUIContextRenderer(deleteDDsetButton, "IA_DD_EditDDSet_Action");
    	r_enableDDsetButton= new DefaultUIContextRenderer(enableDDsetButton, "IA_DD_Enable/DisableDDSet_Action");
    	r_disableDDsetButton= new DefaultUIContextRenderer(disableDDsetButton, "IA_DD_Enable/DisableDDSet_Action");

    	// beforeActive runs here for each new set of renderers; the matching afterDeactive calls
    	// are in modelChanged and finalize.
    	r_createDDsetButton.beforeActive();
    	r_viewDDsetButton.beforeActive();
    	r_editDDsetButton.beforeActive();
    	r_deleteDDsetButton.beforeActive();
    	r_enableDDsetButton.beforeActive();
    	r_disableDDsetButton.beforeActive();

        
    }
    /**
     * Applies each renderer to its button; it must follow initializeRenderer, whose beforeActive
     * calls prepare the renderers.
     */
    private void render()
    {
    	
    	r_createDDsetButton.render();
    	r_viewDDsetButton.render();
    	r_editDDsetButton.render();
    	r_deleteDDsetButton.render();
    	r_enableDDsetButton.render();
    	r_disableDDsetButton.render();
    }
    //This method will enable or disable various menu items based on the selection in the table.
	private void updateMenu()
	{
	   	 // Everything is switched off first and create is turned back on; create goes off again
	   	 // when the count equals MAX_NO_OF_DDSET. Within this method view, edit, delete and enable
	   	 // stay off, and disable comes on only for a selected set that is enabled.
	   	 actionBar.setButtonEnabled(menuList , false) ;
		   
		actionBar.setButtonEnabled(CREATE_DDSET[0] , true) ;
		
		//Code to check whether we have already have 4 ddsets then disable create ddset button.
		if(ddSetContainer !=null && ddSetContainer.getDDSetCount() == ISCSIConstants.MAX_NO_OF_DDSET )
		{
		   actionBar.setButtonEnabled(CREATE_DDSET[0] , false) ;
		}
		
		// A null value, with no row selected, skips the enable/disable step.
		DDSetImpl ddset = (DDSetImpl) ddSetTablePanel.getSelectedValue();
        /*
         *  Enable/Disable logic based on enabled for DDSet.
         *  If the selected ddset is enabled then ENABLE menu is disabled and DISABLE menu is enabled.
         */
        
       if(ddset != null)
        {
           if(ddset.isEnabled())
           {
               actionBar.setButtonEnabled(ENABLE_DDSET[0], false) ;
               actionBar.setButtonEnabled(DISABLE_DDSET[0], true) ;
           }
       } 
	}
	
	 public String toString()
	    {
	        return "DDSets General View";
	    }
	 
	 
	/**
	 * Does nothing when the panel was built without a set container.
	 */
	public void registerWithDomainObject ()
	{
		if(ddSetContainer !=null)
			ddSetContainer.addModelChangeListener(this);
		
		
	}
	
	/**
	 * super.removeNotify still runs after the listener is removed, so Swing's own teardown is
	 * kept.
	 */
	public void removeNotify()
	{
		if(ddSetContainer !=null)
			ddSetContainer.removeModelChangeListener(this);
		super.removeNotify() ;	
	}
	/**
	 * Listener calls come only after registerWithDomainObject, which needs a non-null container,
	 * so getDDSets below runs on a real container. The old renderers still point at the replaced
	 * buttons, so they are closed with afterDeactive before new ones are made and applied.
	 */
	public void modelChanged(ModelChangeEvent e)
	{
		createActionBar() ;
		updateMenu() ;
		
		// Bind the access renderers to the new buttons and apply them again.
		r_createDDsetButton.afterDeactive();
		r_viewDDsetButton.afterDeactive();
		r_editDDsetButton.afterDeactive();
		r_deleteDDsetButton.afterDeactive();
		r_enableDDsetButton.afterDeactive();
		r_disableDDsetButton.afterDeactive();
		initializeRenderer() ;
		render() ;
		
		// The table gets the container's current map; fireTableDataChanged and updateUI make the
		// table redraw from it.
		ddSetTablePanel.getTableModel().setModel(ddSetContainer.getDDSets());
		 ddSetTablePanel.getTableModel().fireTableDataChanged() ;
		 ddSetTablePanel.updateUI() ;
	}
	
	 /**
	  * doAction compares the action command case-insensitively with index 2 of each action array;
	  * a command that matches none does nothing.
	  */
	 class DDSetsMenuListener extends ISCSIMenuButtonListener{
	    	protected void doAction(ActionEvent e){
	    		if(e.getActionCommand().equalsIgnoreCase(VIEW_DDSET[2])) 
	    			viewDDset(e);
	    		else if(e.getActionCommand().equalsIgnoreCase(CREATE_DDSET[2])) 
	    			createDDset(e);
	    		else if(e.getActionCommand().equalsIgnoreCase(EDIT_DDSET[2])) 
	    			editDDset(e);
	    		else if(e.getActionCommand().equalsIgnoreCase(ENABLE_DDSET[2])) 
	    			enableDDset(e);
	    		else if(e.getActionCommand().equalsIgnoreCase(DISABLE_DDSET[2])) 
	    			disableDDset(e);
	    		
	    	
	    	}
	    	/**
	    	 * Separate entry point used for the delete button instead of doAction.
	    	 */
	    	public void deleteAction(ActionEvent e)
	    	{
	    		deleteDDset(e);
	    	}
	    	
	    	/**
	    	 * With no row selected nothing is shown; otherwise the DD tab shows the set's details.
	    	 */
	    	private void viewDDset(ActionEvent e) {
	    		DDSet ddSet= null ;
	    		try {
	    			ddSet = (DDSet) ddSetTablePanel.getSelectedValue() ;
	    	
	    			if(ddSet != null)
	    			{
	    			
	    				parentApplet.getMainPanel().getDDTab().showDetails(ddSet);	
	    			}
	    		}catch (Exception ex) {
	    			parentApplet.getMainPanel().handleError(ex) ;
	            } 	
	    		
	    	}
	    	
	    	private void createDDset(ActionEvent e) {
	    		try{
	    			// Passes null as the set, where editDDset passes the selected one.
	    			new DDSetConfigureDialog(ddContainer,"Create DDSet",null) ; 
	    		}catch(Exception ex) {
	    			parentApplet.getMainPanel().handleError(ex) ;
				}
	    		
	    	}
	    	private void editDDset(ActionEvent e) {
	    		try{
	    			// The selected value is passed as is, even when no row is selected.
	    			DDSetImpl ddset = (DDSetImpl) ddSetTablePanel.getSelectedValue() ;
	    			new DDSetConfigureDialog(ddContainer,"Edit DDSet",ddset) ; 
	    		}catch(Exception ex) {
	    			parentApplet.getMainPanel().handleError(ex) ;
				}
	    		
	    	}
	    	
	    	/**
	    	 * Acts only on a Yes answer. Every selected row is read, each non-null set is marked
	    	 * removed and collected, and the whole list goes to the controller in one call; for
	    	 * example, selected rows 0 and 2 give two marked sets sent together.
	    	 */
	    	private void deleteDDset(ActionEvent e)
	    	{
	    		DDSet tempDDSet ;
	    		int [] markedForDeletionRows ;
	    		int tempRow ;
	    		List selectedDDSets = new ArrayList() ;
	    		if (JOptionPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(),
	                    DELETE_MSG, DELETE_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
	    			try {
	    					markedForDeletionRows = ddSetTablePanel.getTable().getSelectedRows();
	    					for(int i=0;i<markedForDeletionRows.length;i++)
	    					{
	    						tempRow = markedForDeletionRows[i] ;
	    					
	    						tempDDSet =(DDSet)ddSetTablePanel.getSelectedValue(tempRow);
	    						if(tempDDSet !=null)
	    						{
	    							// mark the ddset for deletion
	    							tempDDSet.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
	    							selectedDDSets.add(tempDDSet);
	    						}
	    					}
	    					DDSetController.getInstance().deleteDDSets(selectedDDSets);
	    					
	    			}catch (Exception ex) {
	    				parentApplet.getMainPanel().handleError(ex) ;
	    			}
	    		
	    			
	    		
	    	}

			/**
			 * Looks at the direct cause when there is one and otherwise at the exception itself,
			 * one level only; a TransactionInProgressException that carries a non-null cause
			 * therefore yields false.
			 */
			public boolean isTransactionInProgressException(Exception e) {
				if(e.getCause()==null)
					return e instanceof TransactionInProgressException?true:false;
				else
					return e.getCause() instanceof TransactionInProgressException?true:false;
			}						
	    	
	    	
	    	/**
	    	 * The effective set is disabled before the selection is cloned; the clone, flagged
	    	 * enabled and modified, goes to the controller, so the table's object is not changed
	    	 * here. Errors from a transaction in progress are dropped and others are reported.
	    	 */
	    	private void enableDDset(ActionEvent e) {
	    		DDSetImpl ddSet1 ;
	    		DDSetImpl ddSet ;
	    		try{
	    			ddSet1 = (DDSetImpl) ddSetTablePanel.getSelectedValue() ;
	    			
	    			// disable the effective ddset first
	    			DDSetController.getInstance().disableEffectiveDDset();
	    			
	    			/*Clone the ddset and then enable it.*/
	    		
	    			ddSet =(DDSetImpl) ddSet1.clone();
	    			ddSet.setStatus(true);
	    			ddSet.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
	
	    			DDSetController.getInstance().enableDDSet(ddSet);
	    		} catch (Exception ex) {	// handling for transaction in progress
	    			if(!isTransactionInProgressException(ex))
	    				parentApplet.getMainPanel().handleError(ex) ;
    			}
	    	}
	    	/**
	    	 * Same clone path as enableDDset with the status set to false, sent through the same
	    	 * enableDDSet call; the status flag decides the result.
	    	 */
	    	private void disableDDset(ActionEvent e) {
	    		DDSetImpl ddSet ;
	    		try{
	    			 
		    			/*Clone the ddset and then disable it.*/
		    		
	    			 	ddSet = (DDSetImpl) ((DDSetImpl)ddSetTablePanel.getSelectedValue()).clone();
		    			ddSet.setStatus(false);
		    			ddSet.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
		    			DDSetController.getInstance().enableDDSet(ddSet);
	    		}catch (Exception ex) {	// handling for transaction in progress
	    			if(!isTransactionInProgressException(ex))
	    				parentApplet.getMainPanel().handleError(ex) ;
    			}
	    	}
	    }  
	/**
	 * Closes the renderers from the last initializeRenderer call with afterDeactive when the panel
	 * is collected.
	 */
	protected void finalize() throws Throwable {
            super.finalize();
            r_createDDsetButton.afterDeactive();
			r_viewDDsetButton.afterDeactive();
			r_editDDsetButton.afterDeactive();
			r_deleteDDsetButton.afterDeactive();
			r_enableDDsetButton.afterDeactive();
			r_disableDDsetButton.afterDeactive();
        }

}
