/*
 * Shows one FCoE trunk's properties as a two-column name/value table, with an action bar above it,
 * and keeps that table current. Each refresh refetches the trunk from FCoETrunkFactory by slot
 * number and trunk index, rebuilds the rows, and passes a one-element selection to the button
 * panel so its menu items match the trunk. getComponent triggers a refresh directly. Model-change
 * notifications on the trunk and the switch also trigger one, as do polled switch events, and both
 * of those go through modelChanged onto the Swing event thread. Listener registration follows the
 * component's addNotify/removeNotify lifecycle.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.FCoETrunkFactory;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class FCoEGeneralPanel extends JPanel implements ViewAdapter,ModelChangeListener, PortConstants, SwitchEventListener {
	private static Logger logger = WTLoggerFactory.getLogger(FCoEGeneralPanel.class);
	/**
	 * Each refresh replaces this with the factory's current object, so it can differ from the
	 * trunk passed to the constructor.
	 */
	private FCoETrunk m_fcoeTrunk = null;
	private FCoEButtonPanel mpanel = null;
	private BPropertyTable m_tblModule = null;
	/**
	 * Cleared and refilled with the displayed trunk on each refresh, so the button panel sees that
	 * trunk as the current selection.
	 */
	private List<FCoETrunk> portSelected = null;
    private SwitchExplorerApplet ap = null;
    /**
     * Passed to the button panel whenever a popup is shown; nothing in this class changes it.
     */
    private boolean basicMode = true;
    private EventHandler eventHandler;
    /**
     * Guards against adding a second popup mouse listener, since updateGUI runs on every refresh.
     */
    private boolean popupListenerAdded = false;
    /**
     * The trunk and switch that currently hold this panel as a listener. They are kept apart from
     * m_fcoeTrunk because refreshes replace that field, and removeNotify must detach from the same
     * objects it attached to. A null trunk here means the panel is not registered.
     */
    private FCoETrunk m_registeredTrunk = null;
    private Switch m_registeredSwitch = null;
	
	public FCoEGeneralPanel(FCoETrunk trunk) {
		m_fcoeTrunk = trunk;
		portSelected = new Vector<FCoETrunk>();
		setLayout(new BorderLayout());
		JPanel filePanel = new JPanel();
		
		// Create a Menu Panel
		
		mpanel = new FCoEButtonPanel(this);
				
		// Starts with zero rows; the table is filled the first time updateGUI runs, from
		// getComponent.
		String[][] data = new String[0][0];
		
		m_tblModule = new BPropertyTable("FCoEGeneralPanel", data);
		
		filePanel.setLayout(new BorderLayout());
		filePanel.add(m_tblModule, BorderLayout.CENTER);
		add(mpanel.getBFoldableActionBar(),BorderLayout.NORTH);
		add(filePanel, BorderLayout.CENTER);
		
		// Registering here means the addNotify that follows finds m_registeredTrunk set and does
		// not register a second time.
		registerWithDomainObject();
	}


	private List<String[]> getFCPortTableData() {
		
		
		try
		{
		    // Refetches by slot and trunk index so the rows show the latest data; if the lookup
		    // throws, the error is logged and the trunk already held is used.
		    m_fcoeTrunk = FCoETrunkFactory.getInstance().getFCoETrunk(m_fcoeTrunk.getSlotNumber(), m_fcoeTrunk.getTrunkIndex());
		}
		catch(Exception e)
		{
			logger.error("Error:",e);
		}
		String ss = "";
		// Joins the MAC addresses with commas: "a" and "b" give "a,b,", and the trailing comma is
		// cut to "a,b". An empty collection leaves an empty cell.
		for (Iterator i=m_fcoeTrunk.getMacAddress().iterator(); i.hasNext();)
		{
			ss = ss + i.next() + ",";
		}
		if (ss.endsWith(","))
			ss = ss.substring(0,ss.length()-1);
		
		List<String[]> portLst = new ArrayList<String[]>();
        String s1 = "";
        
        String str;
		if (m_fcoeTrunk.getTrunkName() != null)
			str = m_fcoeTrunk.getTrunkName();
		else
			str = "";
		portLst.add(new String[]{"Name",str});
				
		if (m_fcoeTrunk.getTrunkType() != null)
		{
		   // A trunk type of "2" shows as "E", any other non-null value as "VF", and null as an
		   // empty cell.
		   if (m_fcoeTrunk.getTrunkType().compareToIgnoreCase("2") == 0)
			   str = "E";
		   else
			   str = "VF";
		}
		else
			str = "";
				
		portLst.add(new String[]{"Type", str});
		if (m_fcoeTrunk.getPeerFCFMac() !=null)
			str  = m_fcoeTrunk.getPeerFCFMac();
		else
			str = "";
		
		portLst.add(new String[]{"Peer MAC Address",str});
		if (m_fcoeTrunk.getTrunkWwn() !=null)
			str = m_fcoeTrunk.getTrunkWwn();
		else
			str = "";
		portLst.add(new String[]{"Port WWN",str});

		
		// Turns the speed into whole Gb/s by dividing by 10^9 and cutting the decimal string at
		// its point. For example, 10000000000 gives 10.0 and then "10", while 2500000000 gives 2.5
		// and then "2", so fractions are dropped, not rounded.
		Double p = new Double(m_fcoeTrunk.getSpeed());
		
		Double div = Math.pow(10,9);
		p = p / div;
		String s = p.toString();
		int k = s.indexOf(".");
		s = s.substring(0,k);
		portLst.add(new String[]{"Speed (Gb/s)",s});
		
		boolean isON = m_fcoeTrunk.isStatus();
		String status = "Disable";
		if (isON)
		  status = "Enable";
		portLst.add(new String[]{"Status",status});
		portLst.add(new String[]{"State",m_fcoeTrunk.getState()});
		int d = m_fcoeTrunk.getDeviceCount();
		String Devicecount = String.valueOf(d);
		portLst.add(new String[]{"Device Count",Devicecount});
		if (m_fcoeTrunk.getTrunkName() !=null)
			str = m_fcoeTrunk.getTrunkName();
		else
			str = "";
		portLst.add(new String[]{"MAC Address",ss});
		
		return portLst;
	}

	
	/**
	 * The trunk is stored first because getFCPortTableData refetches using its slot and index; the
	 * menu state and table rows are then built from the refetched object.
	 */
	private void updateGUI(FCoETrunk fcoeTrunk)
	{
		m_fcoeTrunk = fcoeTrunk; 
		List<String[]> portsLst = getFCPortTableData();
		portSelected.clear();
		portSelected.add(m_fcoeTrunk);
		mpanel.setMenuItemsBasedOnPorts(portSelected);
		
		m_tblModule.updateData(portsLst.toArray()); 
		m_tblModule.updateUI();
	
	    // Every refresh after the first returns here, so the table carries exactly one popup
	    // listener.
	    if (popupListenerAdded) return;
	    popupListenerAdded = true;
	    // Add mouse listener for pop up menu  
	 	 m_tblModule.addMouseListener(new MouseAdapter()  
	 	 {  
	 	   // The popup trigger is checked on both press and release because platforms differ in
	 	   // which of the two events reports it. Before the popup is shown, the button panel
	 	   // adjusts the separators of the shared action-bar popup for the current mode.
	 	   public void mouseReleased(MouseEvent e)  
	   	   {  
	           if (e.isPopupTrigger()) {   
	        	   JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();
	        	   if (popup != null) {
	        		   mpanel.removeExtraSeperator(popup,basicMode);
			       	   popup.show((JComponent)e.getSource(), e.getX(), e.getY());
	        	   }
	           }  
	     	}  
	 	 
	         public void mousePressed(MouseEvent e)  
	      	  {  
	             if (e.isPopupTrigger()) {  
	          	   JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();
	          	   if (popup != null) {
	          		   mpanel.removeExtraSeperator(popup,basicMode);
	          		   popup.show((JComponent)e.getSource(), e.getX(), e.getY());
	          	   }
	             }   
	       }
	 	 }	 	 
	 	 );
	}
	
	public String toString()
	{
		return "General";
	}

	/**
	 * Every call refreshes the table from the factory before returning the panel itself.
	 */
	public JComponent getComponent() {
		updateGUI(m_fcoeTrunk);
		return this;
	}

	/**
	 * Only stores the model, and values that are not an FCoETrunk are ignored; the display changes
	 * on the next getComponent call or change notification.
	 */
	public void setModel(Object model) {
		if (model instanceof FCoETrunk)
			m_fcoeTrunk = (FCoETrunk)model;
	}

	public FCoETrunk getModel() {
		return m_fcoeTrunk;
	}

	public FCoEButtonPanel getMenuItemPanel()
	{
		return mpanel;
	}
	
	//-------------------------------------------------------
	//		ModelChangeListener interface implementation
	//--------------------------------------------------------
	public void modelChanged(ModelChangeEvent mce) {
		// Notifications are ignored while the panel is off screen. The event argument is never
		// read, which is why handleSwitchEvent can pass null.
		if (!isShowing()) return;
    	// The refetch and table update run later on the Swing event thread; if they throw, the
    	// error is logged and the cursor is left as it was.
    	SwingUtilities.invokeLater(new Runnable() {
       	 public void run() {
       		          
        	try {
        		 m_fcoeTrunk = FCoETrunkFactory.getInstance().getFCoETrunk(m_fcoeTrunk.getSlotNumber(), m_fcoeTrunk.getTrunkIndex()); 
    	    	 updateGUI(m_fcoeTrunk);
    	    	 setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	}
        	catch(Exception e)
        	{
        		logger.error("Error:",e);
        	}
         }
    	});  // End of call to invoke later		
	}
	
	/**
	 * Detaches from the trunk and the switch when the panel leaves its container.
	 */
	public void removeNotify() {
		// Both listeners are detached together because registerWithDomainObject always sets the
		// two fields at once. Clearing m_registeredTrunk lets addNotify register again if the
		// panel is re-added.
		if (m_registeredTrunk != null) {
			m_registeredTrunk.removeModelChangeListener(this);
			m_registeredSwitch.removeModelChangeListener(this);
			m_registeredTrunk = null;
		}
		super.removeNotify();
	}

	public void addNotify() {
		super.addNotify();
		if (m_registeredTrunk == null) {
			registerWithDomainObject();
		}
	}
						
	public void registerWithDomainObject()
	{
		// With no trunk, nothing is attached and the registered fields stay as they were.
		if (m_fcoeTrunk != null)
		{	
		   Switch s = AdvSwitchFactory.getInstance().getSwitch(false); 
		   m_fcoeTrunk.addModelChangeListener(this);
		   s.addModelChangeListener(this);
		   m_registeredTrunk = m_fcoeTrunk;
		   m_registeredSwitch = s;
		}
	}

	
	// -------------------------------------------------------
	// SwitchEventListener interface implementation
	// -------------------------------------------------------

	public void handleSwitchEvent(SwitchEvent switchEvent) {
		SwitchEventType et = switchEvent.getEventType();
		// Only FCoE and name-server events trigger a refresh; fabric events, which
		// restartRefresher also subscribes to, are ignored here.
		if (et == SwitchEventType.FCOE_EVENT || et == SwitchEventType.NAME_SERVER_EVENT)
		{
			modelChanged(null);
		}
	}


	/**
	 * Subscribes only when the top-level container is a SwitchExplorerApplet, so nothing is polled
	 * otherwise. Each call creates a new EventHandler from the applet's session context and passes
	 * it an interval of 3000.
	 */
	public void restartRefresher() {
		Container parent = GUIServices.getInstance().getTopLevelParent();
		if (parent instanceof SwitchExplorerApplet) {
			ap = (SwitchExplorerApplet) parent;
			eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
			eventHandler.addListener(this, SwitchEventType.FCOE_EVENT);
			eventHandler.addListener(this, SwitchEventType.FABRIC_EVENT);
			eventHandler.addListener(this, SwitchEventType.NAME_SERVER_EVENT);
			eventHandler.setPollingInterval(3000);
		}
	}

	public void stopRefresher() {
		 // Unsubscribes from the handler made by the latest restartRefresher call; if that method
		 // never ran, nothing happens.
		 if(eventHandler!=null){
			 eventHandler.removeListener(this, SwitchEventType.FCOE_EVENT); 
			 eventHandler.removeListener(this, SwitchEventType.FABRIC_EVENT);
			 eventHandler.removeListener(this, SwitchEventType.NAME_SERVER_EVENT);
		 }
	}

}
