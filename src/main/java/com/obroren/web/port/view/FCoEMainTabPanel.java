/*
 * Builds a tabbed pane of general, connected-device and statistics views for one FCoE trunk,
 * rebuilding every panel each time getComponent is called. Each panel is kept in vaMap, and its
 * toString name is compared with the tab name held by the FCoESplitPane singleton; a match decides
 * which panel is selected. Switch events are moved to the Swing event thread and forwarded to the
 * general and connected-device panels. restartRefresher needs the tabbed pane from an earlier
 * getComponent call, and it detaches its listener once that pane stops being displayable.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//Creates the tab panel  and displays based on selection of Sidepanel
public class FCoEMainTabPanel implements ViewAdapter,PortConstants,
    SwitchEventListener {
    public static Logger logger = WTLoggerFactory.getLogger(FCoEMainTabPanel.class);
	private FCoETrunk fcoeTrunk = null;
    private List<JComponent> portTabPanes = null;
    private MainTabbedPane portTabbedPane = null;
    private JComponent selectedPanel = null;
    /**
     * Maps the fixed keys "FCoEGeneralPanel", "Connected Devices" and "Statistics" to the panels
     * from the latest build; on rebuild, entries are overwritten, not removed.
     */
    private Map<String,ViewAdapter> vaMap = null;
    /**
     * Set when a built panel matches the stored tab name; createGUI falls back to the general
     * panel only while this is false.
     */
    boolean isTabPresent = false;
    private  JScrollPane genericScrollPane = null;
    private UIContextRenderer r_generalTab;

    private FCoEGeneralPanel fcoeGeneralVA = null;
    private FCoEConnectedDevicePanel fcoeConnectedDevicePanelVA = null;
    
    private EventHandler eventHandler;
    private SwitchExplorerApplet ap = null;
    private boolean basicMode = true;
    
    public FCoEMainTabPanel() {
    	portTabPanes = new ArrayList<JComponent>();
    	vaMap = new HashMap<String,ViewAdapter>();
    	genericScrollPane = new JScrollPane();
    }
    
    public FCoEMainTabPanel(FCoETrunk trunk) {
       this();
       fcoeTrunk=trunk;
    }
	private void createGUI() 
	{
	    // Tabs are added in build order (general, connected devices, statistics), and that order
	    // fixes the tab indexes used further down.
	    portTabPanes.clear();
	    // Add different tabbed panels here
	    createGeneralTab();
	    // When no tab matched the stored name, the general panel is selected and its name,
	    // "General", is recorded as the previous tab through PortSplitPane.
	    if(!isTabPresent){
	    	 ViewAdapter t = vaMap.get("FCoEGeneralPanel"); 
	    	 selectedPanel = t.getComponent();
	    	 PortSplitPane.getInstance().setPrevSelectedTab(t.toString());
	    }
	    createConnectionTab();
	    createStaticsTab();
	    
	    // The tabbed pane is created on every call, from the rebuilt list of tabs, so it shows the
	    // panels that the events reach.
	    portTabbedPane = new MainTabbedPane(portTabPanes);
	    portTabbedPane.addChangeListener(new TabPaneListener());
	    // The selection is set only when the chosen panel is actually one of the tabs, that is,
	    // when indexOfComponent does not return -1.
	    if(portTabbedPane.indexOfComponent(selectedPanel) != -1) 
		  	portTabbedPane.setSelectedComponent(selectedPanel);
	    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	    portTabbedPane.updateUI();
	    // Preferences saved under "port.fcoetab" are applied to the pane after the selection above
	    // has been made.
	    WTPreferences.getInstance().restore(portTabbedPane, "port.fcoetab");
	   
	    ViewAdapter vtData = vaMap.get("FCoEGeneralPanel");
	    if(vtData!=null){
	    	// On the general panel, getComponent refetches the trunk and refills its table; the
	    	// returned component is not otherwise used.
	    	JComponent jcomp = vtData.getComponent();
	    }
  	    vtData = vaMap.get("Connected Devices");
	    if(vtData!=null){
	    	JComponent jcomp = vtData.getComponent();
	    	// Each renderer binds a tab's component to its own context name and is activated at
	    	// once; r_generalTab keeps only the last one created.
	    	r_generalTab = new DefaultUIContextRenderer(portTabbedPane, jcomp, "Fcoe_Connected_Panel"); 
	    	r_generalTab.beforeActive();
	    }
  	    
  	    vtData = vaMap.get("Statistics");
	    if(vtData!=null){
	    	JComponent jcomp = vtData.getComponent();
	    	r_generalTab = new DefaultUIContextRenderer(portTabbedPane, jcomp, "Fcoe_Statistics_Panel"); 
	    	r_generalTab.beforeActive();
	    }
	    // Disables the tab at index 2, which is the statistics panel when all three tabs were
	    // built.
	    portTabbedPane.setEnabledAt(2, false);
	}
	
	/**
	 * Stores the mode that setPrevSelectedPanel applies to the matched panel when that panel is a
	 * ModeAdapter.
	 */
	public void setBasicMode(boolean mode) {
		if (!basicMode && mode) {
		}
		basicMode = mode;
	}

	private void createGeneralTab(){
		try {
			// Each call creates a new general panel, which registers as a listener on the trunk
			// and the switch in its constructor. If this throws, the error is logged and the tab
			// is left out.
			fcoeGeneralVA = new FCoEGeneralPanel(fcoeTrunk);
			vaMap.put("FCoEGeneralPanel",fcoeGeneralVA);
    		fcoeGeneralVA.setModel(fcoeTrunk);
			setPrevSelectedPanel(fcoeGeneralVA);
        } catch (Exception ex) {
        	logger.error(" expection in general tab ",ex);
        }
	}
    /**
     * Create the connected devices tab
     */
         private void createConnectionTab() {
        	 
        	 try {
        		 fcoeConnectedDevicePanelVA = new FCoEConnectedDevicePanel(fcoeTrunk);
     			 vaMap.put("Connected Devices",fcoeConnectedDevicePanelVA);
     			 fcoeConnectedDevicePanelVA.setModel(fcoeTrunk);
     			 setPrevSelectedPanel(fcoeConnectedDevicePanelVA);
               
             } catch (Exception ex) {
            	 logger.error(" expection in connection tab  ",ex);
             }
         }
    
    
    private void createStaticsTab(){
		try { 
    		
    		FCoEStatisticsPanel statsSP = new FCoEStatisticsPanel();
    		vaMap.put("Statistics",statsSP);
			statsSP.setModel(fcoeTrunk);
			if (statsSP instanceof ModeAdapter) {
				// The statistics panel takes the application's current mode, not this object's
				// basicMode field.
				boolean stateBool = MainPanel.isCurrentModeIsBasic();
				statsSP.setBasicMode(stateBool);
			}
			setPrevSelectedPanel(statsSP);
		
        } catch (Exception ex) {
        	 logger.error(" expection in statistics tab  ",ex);
        }
	}
    
    /**
     * Compares the panel's toString name with the tab name held by FCoESplitPane, ignoring case,
     * so a stored "general" matches FCoEGeneralPanel's "General". On a match, the panel's
     * getComponent result is added and becomes the selected panel. Any other panel is added by
     * casting the adapter itself, so each adapter passed here must also be a JComponent.
     */
    private void setPrevSelectedPanel(ViewAdapter va){
    	String tabName = FCoESplitPane.getInstance().getPrevSelectedTab();
    	if(va.toString().equalsIgnoreCase(tabName)){
    		selectedPanel = va.getComponent();
    		if (selectedPanel instanceof ModeAdapter) {
				((ModeAdapter) selectedPanel).setBasicMode(basicMode);
			}
    		portTabPanes.add(selectedPanel);
    		genericScrollPane.removeAll();
    		genericScrollPane.add(selectedPanel);
    		isTabPresent =true;
    	}
    	else{
    		portTabPanes.add((JComponent)va);
    	}
    }


	/**
	 * Rebuilds all tabs on each call, so every call returns a new tabbed pane holding new panels.
	 */
	public JComponent getComponent() {
		createGUI();
		if (portTabbedPane != null) {
    		portTabbedPane.setMinimumSize(new Dimension(200, 100));
    	}
		return portTabbedPane;
	}

	public void setModel(Object model) {
		if(model!=null && model instanceof FCoETrunk)
			fcoeTrunk = (FCoETrunk)model;
	}

    /* Activate based on Switch Event */
    public void handleSwitchEvent(final SwitchEvent switchEvent) {
    	// Forwarding runs later on the Swing event thread. A single try covers both panels, so an
    	// exception from the general panel, including one that was never built, is logged, and the
    	// connected-device panel misses that event.
    	SwingUtilities.invokeLater(new Runnable() {
          	 public void run() {
             try {
            	  fcoeGeneralVA.handleSwitchEvent(switchEvent);
      		   	  fcoeConnectedDevicePanelVA.handleSwitchEvent(switchEvent);
              } catch (Exception ex) {
             	logger.error("Error:",ex);
               
              }
          	}
          });
    }  
    
    /**
     * Runs only under a SwitchExplorerApplet, and it reads portTabbedPane, so getComponent must
     * have run first. Unlike FCoEGeneralPanel, it subscribes to FCoE events only, and it passes
     * the handler an interval of 30.
     */
    public void restartRefresher() {
    	Container parent = GUIServices.getInstance().getTopLevelParent();
		if (parent instanceof SwitchExplorerApplet) {
			ap = (SwitchExplorerApplet) parent;
			eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
			eventHandler.addListener(this, SwitchEventType.FCOE_EVENT);
			eventHandler.setPollingInterval(30);
			// The poller stops when the view leaves the screen, as the tree shows another node.
			final EventHandler handler = eventHandler;
			portTabbedPane.addHierarchyListener(new HierarchyListener() {
				public void hierarchyChanged(HierarchyEvent e) {
					// Acts only when the displayability change leaves the pane not displayable,
					// for example when it is removed from its window; other hierarchy changes keep
					// the subscription.
					if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && !e.getComponent().isDisplayable()) {
						handler.removeListener(FCoEMainTabPanel.this, SwitchEventType.FCOE_EVENT);
					}
				}
			});
		}
    }

    /**
     * Turns the rows selected in an FCoETable into a list of trunks for the button panel.
     */
    class TableSelectionListener implements
        ListSelectionListener {
        private FCoETable m_table;
        private FCoEButtonPanel m_menuItemPanel;

        public TableSelectionListener(FCoETable table,
        		                      FCoEButtonPanel menuItemPanel) {
        	m_table = table;
            m_menuItemPanel = menuItemPanel;
        }

        public void valueChanged(ListSelectionEvent lse) {
            FCoETrunk trunk = null;
            Vector<FCoETrunk> selectedFCoEPorts = new Vector<FCoETrunk>();
            FCoETableModel sorter = ((FCoETableModel) m_table.getOriginalModel());
            int[] selectedRows = m_table.getSelectedRows();
            
            for (int i = 0; i < selectedRows.length; ++i) {
            	  // Each selected row index is resolved to its trunk through the table's original
            	  // model.
            	  trunk = (FCoETrunk) (sorter.getRowObject(selectedRows[i]));
            	  selectedFCoEPorts.add(trunk);
            }
            
            // The table's stored selection is updated on every event, including those fired while
            // the selection is still adjusting.
            m_table.setPreviousSelectedRows(selectedFCoEPorts);

            // Menus are rebuilt only once the selection settles, but an empty selection disables
            // all menus at once, even during adjustment.
            if (!selectedFCoEPorts.isEmpty()) {
            	if (!lse.getValueIsAdjusting()) {
            		m_menuItemPanel.setMenuItemsBasedOnPorts(selectedFCoEPorts);
            	} // End of if(lse.getValueIsAdjusting())
 
            }
            else {
                m_menuItemPanel.disableAllMenus();
            }
            
        } // End of valueChanged method

    } // End of TableSelectionListener class

}
