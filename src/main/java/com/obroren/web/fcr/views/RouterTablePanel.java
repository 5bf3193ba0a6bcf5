package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.RoutersContainer;
import com.obroren.web.common.gui.GUIServices;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Shows the conflicted routers of a RoutersContainer and rebuilds its rows on each model change.
 */
public class RouterTablePanel extends JPanel implements ModelChangeListener {

	private RoutersContainer model = null;
	/**
     * The table presenting this data model.
     */
    private RouterTable routerTable = null;
    
    private RouterTableModel routerTableModel;
    /**
	 * parent applet to handle error
	 */
	private FCRAdminApplet parentApplet;  

    public RouterTablePanel(RoutersContainer model) throws Exception {
        super( );
        setLayout(new BorderLayout());
        this.model = model;
        // get the parent reference
    	parentApplet = 
    		(FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
    	
        buildRouterTable();
        // The listener is added only after the table exists, because modelChanged uses
        // routerTableModel and routerTable.
        this.model.addModelChangeListener(this);
        
    }
    
    private void buildRouterTable() throws Exception {
    	try {
            if( routerTable == null ) {
            	routerTableModel = new RouterTableModel( model.getConflictedRouters() );
            	createTable();
            	add(routerTable.getTableWithCustomHeader( ), BorderLayout.CENTER);
            }
            
        } catch( Exception e ) {
            // Rewraps the failure with context and drops the original stack trace.
            throw new Exception( e.getMessage( ) + "\\n" + "Error encountered in building conflicted router table." );
        }
    }
    /**
     * Register with the routers container for model changes.
     */
    public void registerWithDomainObject() {
    	// Calling this after the constructor adds the listener again, and modelChanged will then
    	// fire twice per event.
    	if (model != null) {
    		model.addModelChangeListener(this);
    	}
    }
    /**
     * Create the table and place a respective table model into it.
     * 
     * @return RouterTable
     */
    public RouterTable createTable( ) {
    	try {
    		routerTable = new RouterTable( routerTableModel );
             // Modify the JTable selection model.
    		ListSelectionModel selections = routerTable.getSelectionModel();
    		// Make sure that only one row can be selected
    		selections.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            routerTable.setSelectionModel( selections );
            
    	} catch( Exception e ) {
    		parentApplet.handleError( e );
    	}
    	return routerTable;
    }
    
    /**
     * Returns the router table, with column sorted
     * @return RouterTable
     */
    public RouterTable getTable( ) throws Exception {
        return routerTable;
    }

    public void removeNotify( ) {
    	if( model != null ) {
    		// Stops listening when the panel leaves its parent, so the container does not keep a
    		// removed panel alive.
    		model.removeModelChangeListener( this );
    	}
        super.removeNotify( );
    }
    
    public void modelChanged( ModelChangeEvent mce )
    {
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	try {
            		// The rows are replaced and the table notified on the event dispatch thread,
            		// because Swing models must not change from another thread.
            		routerTableModel.setModel( model.getConflictedRouters() );
            		
                	// Notify the table view
                	routerTableModel.fireTableDataChanged();
                	// Repaint the table
                	routerTable.updateUI();                	
                    		
                } catch (Exception e) {
                    parentApplet.handleError(e);
                } 
            }

    	});
    }
    
}
