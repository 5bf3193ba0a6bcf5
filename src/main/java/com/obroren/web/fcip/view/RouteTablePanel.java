/*
 * Wraps a RouteTable and its RouteTableModel for one GigE port and keeps them in step with the
 * port. The constructor subscribes to the port's changes before building the model and table.
 * modelChanged posts route errors to the status bar and repaints on plain changes. On route child
 * events it reloads the model on the Swing event thread and, for additions, selects and scrolls to
 * the new row. Inband panels allow a single selected row and keep their column settings under
 * their own key.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This class, having RouteTable,  is basically a panel and having methods to
 * add and select listener etc..
 */
public class RouteTablePanel extends JPanel implements ModelChangeListener  { 

  private static Logger logger = WTLoggerFactory.getLogger(RouteTablePanel.class);  
  GigEPort m_portObj = null;
  private RouteTable m_tableRoute;
  private RouteTableModel m_tableModel;
  private boolean m_isInbandPanel = false;

  public RouteTablePanel( GigEPort portobj  ) {
	  this ( portobj, false );
  }
  
  public RouteTablePanel ( GigEPort portObj, boolean isInbandPanel ) {
	  m_portObj = portObj;
	  m_isInbandPanel = isInbandPanel;
	  // Events arriving before createTable finishes are ignored by the null check on the table in
	  // modelChanged.
	  m_portObj.addModelChangeListener( this );    
	  createTableModel( portObj );
	  createTable();

  }
  
  /**
   * Arguments that are not a GigEPort are ignored and the model is built from the current port;
   * this replaces m_tableModel without rebuilding the table.
   */
  public void createTableModel( Object _portObj ) {
    if ( _portObj instanceof GigEPort ) {
      m_portObj = ( GigEPort )_portObj;
    }

    m_tableModel = new RouteTableModel( m_portObj, m_isInbandPanel );
  }
  
  public RouteTable createTable() {
	  
	int selModel = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	m_tableRoute = new RouteTable ( m_tableModel );
	
	// Inband tables use single selection; regular ones keep multiple interval selection.
	if ( m_isInbandPanel )
		  selModel = ListSelectionModel.SINGLE_SELECTION;
	m_tableRoute.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
	ListSelectionModel rowSM = m_tableRoute.getSelectionModel();
	rowSM.setSelectionMode( selModel );
	m_tableRoute.setSelectionModel( rowSM );
	    
	// Column layout is restored from a per-kind preference key, so inband and regular tables keep
	// separate settings.
	if ( m_isInbandPanel )
		WTPreferences.getInstance().restore( m_tableRoute, "port.inbandroutetable" ); 
	else
		WTPreferences.getInstance().restore( m_tableRoute, "port.routetable" ); 
    
	return m_tableRoute;
  }
  
  /**
   * Get the RouteTable from the Panel
   * 
   * @return m_tableRoute
   */
  public RouteTable getTable()
  {
    return m_tableRoute;
  }
  
  /**
   * Add selection listener
   * 
   * @param _listener
   */
  public void addTableSelectionListener( ListSelectionListener _listener )
  {
    m_tableRoute.getSelectionModel().addListSelectionListener( _listener );
  }

  /**
   * If you don't need selection listener, remove it from the table
   * @param _listener
   */
  public void removeTableSelectionListener( ListSelectionListener _listener )
  {
    m_tableRoute.getSelectionModel().removeListSelectionListener( _listener );
  }

  public Object getSelectedValue( int col ) {
    Object obj = null;

    // Reads through the view, so col is a view column index and the lowest selected row is used.
    int row = m_tableRoute.getSelectedRow();
    obj = m_tableRoute.getValueAt( row, col );

    return obj;
  }
  
  /* (non-Javadoc)
   * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
   */
  public void modelChanged( final ModelChangeEvent mce ) {
	  logger.debug("Calling Model Changed", new Object[] {});
    // Events are handled only once the table exists and is on screen.
    if (m_tableRoute != null && m_tableRoute.isShowing()  ) {
    	
    	// Error events take the same status-bar path as the RouteTableModel constructor: IPRoute
    	// key first, IPRouteImpl only if that returns null.
    	if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
    		HashMap inbandErrs = m_portObj.getErrorsFor( IPRoute.class.getName()  );
            
    		if ( inbandErrs == null )
    			inbandErrs = m_portObj.getErrorsFor( IPRouteImpl.class.getName() );

    		if ( inbandErrs != null && inbandErrs.size() > 0  ) {
    			StatusBar.getInstance().setStatusBar( inbandErrs.values() );
    			logger.error ( "RouteTableModel.createTableModel() - error: {0}" ,
    					new Object[] { inbandErrs.values() } );
           			
    		} else {    			
    			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    		}
            
    	}
    	else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
    		// A plain change only repaints; rows are not reloaded.
    		m_tableRoute.updateUI();
    	}
    	else if ( mce.getChildClassName() != null  && 
	                   mce.getChildClassName().equals( IPRouteImpl.class.getName() )  ) {

	    	// Other event types are acted on only for IPRouteImpl children, and invokeLater queues
	    	// the reload on the Swing event thread.
	    	SwingUtilities.invokeLater(new Runnable() {
	    		public void run() {
	    			m_tableModel.fireTableModelChanged();
	    			m_tableRoute.updateUI();
	    			if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD ) {
	    				Collection cols = mce.getChildModelKeys();
	    				Object objActual = null;
	    				// Only the last of the event's child keys is kept.
	    				for ( Iterator iter = cols.iterator(); iter.hasNext(); ) {
	    					objActual = iter.next();
	    				}
	    				String str = objActual.toString();
	    				if ( str.lastIndexOf(":") != -1 ) {
	    					String strDestIP = str.substring(str.lastIndexOf(":") + 1);
	    					GUIServices.getInstance().selectAndScrollAddedRowInTable (strDestIP, 
																					m_tableRoute, 
																					RouteTableModel.METRIC_COL );
	    				}
	    			}
	    		}
	    	});
    	}
    }
  }
  
  @Override
	public void removeNotify () {
	// Unsubscribes from the port when the panel leaves the component hierarchy, so the port stops
	// notifying it.
	if (m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
		}
		super.removeNotify();
		
	}
}
