package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.ag.AccessGatewayDeviceTabPanel;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListenerHandler;
import com.obroren.web.zoning.NameServerTabPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.BitSet;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main Panel for WebTools Switch Explorer Application. All the Switch View
 * panels are created and added to this Main Panel.
 */

public class SwitchExplorerMainPanel extends JPanel
        implements SwitchListener, SwitchViewConstants {
    private static Logger logger = WTLoggerFactory
            .getLogger(SwitchExplorerMainPanel.class);

    private JPanel mainPanel = null;

    private SwitchExplorerApplet applet;

    private SwitchActionPanel switchActionPanel = null;

    private SwitchViewPanel switchViewPanel = null;

    private PortAdminPanel portAdminPanel = null;
    private NameServerTabPanel nameServerTabPanel = null;
    //	tab panel for displaying access gateway devices detail
    private AccessGatewayDeviceTabPanel accessGatewayDeviceTabPanel = null;

    //To cache the status Bar.
    public static WTStatusBar statusBar = null;

    private WTPreferences prefs;

    private HardwareCapWrapper platform;

    public static int selectedTab = 1;

    private boolean isOtherAppletLaunched = false;

    private static JTabbedPane tabbedPane = null;

    private SwitchModel switchModel =  null;

    private UIContextRenderer r_portAdminTab = null;
    private UIContextRenderer r_nameServerTab = null;
    private UIContextRenderer r_agDeviceTab = null;
    public  static BitSet bitSet = new BitSet(3);
    private boolean isFirstTimeLaunched = true;

    /**
     * Constructor to initialize the Switch Explorer Main Panel.
     */
    public SwitchExplorerMainPanel(SwitchExplorerApplet applet) {
        // BorderLayout lets the constructor's owner add the main panel at its centre; the sizes
        // bound the frame at 500x500 minimum and 700x500 preferred.
        setLayout(new BorderLayout());
        this.applet = applet;
        setMinimumSize(new Dimension(500, 500));
        setPreferredSize(new Dimension(700, 500));
        
    }

    /**
     * Main UI is built here.
     */
    public void buildFrontUI() {
        try {
            prefs = applet.getPreferences();
            // Get the hardware caps.
            platform = SwitchHAMonitor.getHardwareCapWrapper();

            // Create the panels...
            switchViewPanel = new SwitchViewPanel(applet);
            // Registers this panel with the switch model so modelChanged can keep the Fabric Watch
            // licence flag on the action panel current.
            switchViewPanel.getSwitchView().getModel().addSwitchListener(this);
            // The action panel must exist before addMenuBar and addStatusButton, which both take
            // components from it.
            switchActionPanel = new SwitchActionPanel(platform, applet);
            addMenuBar();
            // This creates mainPanel, so it has to run before addTabbedPanle and addStatusToolBar,
            // which add into it.
            addStatusButton();
            addTabbedPanle();
            // Runs after the tabs exist, because updateStatusBar reads the selected tab title from
            // the static tabbedPane.
            addStatusToolBar();
            
            add (mainPanel);
			
			// The parsed index is not used here; only a bad value is logged.
			int selectedTabIndex = 0;
			try {
				selectedTabIndex = Integer.parseInt(applet.getParameter("selectedTabbedIndex"));
			} catch (NumberFormatException ex) {
				logger.error("NumberFormatException",ex);
			}
			
        } catch (Exception e) {
            // Any failure while building is only logged, so later calls can meet null panels or a
            // null mainPanel.
            logger.error(
                    "Error while initalize the WebTools Switch Explorer Dialog. Exception {0}",
                    new Object[] { e.getMessage() });
        }
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public PortAdminPanel getPortAdminPanelObj() {
        return portAdminPanel;
    }

    public SwitchActionPanel getSwitchActionPanel() {
        return switchActionPanel;
    }
    
    /**
     * Handles the tab state change. Called by the TabChangeListener.
     */
    public void tabStateChangeHandler() {
        // Index 0 is Switch View and 1 is Port Admin. Index 2 is Access Gateway Devices or Name
        // Server, as chosen in addTabbedPanle. It can be -1 if no tab is selected.
        int selected = tabbedPane.getSelectedIndex();
        // After this the bit set holds only the selected index, and selectedTab mirrors it for
        // getSelectedTab.
        bitSet.clear();
        bitSet.set(selected);
        SwitchExplorerMainPanel.selectedTab  = selected;
        
        switchActionPanel.disableModeButton(selected);
        // Only the Port Admin tab keeps refresh listeners running; every other tab holds them.
        if ( selected  != PORT_ADMIN_TABBED_INDEX) {
  	       		 SwitchExplorerRefreshListenerHandler.getInstance().holdListener();
    	}
        
        // The mode label is hidden by default and shown again only for Port Admin below.
        SwitchExplorerMainPanel.statusBar.setModeLabelVisible(false);
        switchActionPanel.getRefreshMainPanel().setVisibility(true);

        switch (selected == PORT_ADMIN_TABBED_INDEX && tabbedPane.getComponentAt(PORT_ADMIN_TABBED_INDEX) != portAdminPanel ? NAME_SERVER_AG_VIEW_TABBED_INDEX : selected) {
        case SWITCH_VIEW_TABBED_INDEX:
            //We should update the switch View panel if it is active
            Parser.getInstance().refresh();
            break;
        case PORT_ADMIN_TABBED_INDEX:
            //We should update the Port Admin Panel. Also restart the refreshers
            portAdminPanel.start(isFirstTimeLaunched);
	        FCTabRefreshController.getInstance().restartAllRefreshers();
            SwitchExplorerMainPanel.statusBar.setModeLabelVisible(true);
            break;
        case NAME_SERVER_AG_VIEW_TABBED_INDEX:

            //	if currently is AccessGateway's Switch, show info of AG devices
            if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            	//	hide Auto refresh panel for AG devices
            	switchActionPanel.getRefreshMainPanel().setVisibility(false);
                //	Populate the AG devices' detail
                accessGatewayDeviceTabPanel.start();
            	logger.info("Auto Refresh panel is removed for AG");}
            else
            	//	show the name server
            	nameServerTabPanel.start(isFirstTimeLaunched);
            break;
        }
        // After the first tab change, panels are started with false.
        isFirstTimeLaunched = false;
    }
    
    /**
     * Listens for state change with JTabbedPane.
     */
    class TabChangeListener implements ChangeListener {
        /**
         * A particular tab's state was changed.
         * @param e ChangeEvent
         */
        public void stateChanged(ChangeEvent e) {
        	tabStateChangeHandler() ;
        }
    }

    /** Notification that data in Port Admin screen has changed */
    public void portAdminReload() {
        portAdminPanel.reload();
    }

    /** Notification that the apps mode has changed */
    public void setCurrentModeIsBasic(boolean basic) {
        //
        // Turn off / turn on advanced features
        //
        if (portAdminPanel != null) {
            portAdminPanel.setCurrentModeIsBasic(basic);
        }
        if (basic) {
            statusBar.setModeText("Basic");
        } else {
            statusBar.setModeText("Advanced");
        }
    }

    /**
     * Method to Select the Tabb by tab index
     * @param index Integer
     */
    public void selectMainTabIndex(int index) {
        tabbedPane.setSelectedIndex(index);
    }
    
    
    /**
     * Needs tabbedPane to be built already, because updateStatusBar reads its selected title.
     */
    private void addStatusToolBar() {
        statusBar = new WTStatusBar();
        updateStatusBar();
        statusBar.setModeLabelVisible(false);
        // The status bar is added to the SOUTH region twice, in two argument orders; the second
        // call replaces the first in that region.
        mainPanel.add(statusBar, BorderLayout.SOUTH);
        mainPanel.add(BorderLayout.SOUTH, statusBar);
    }

    private void addTabbedPanle() {
        tabbedPane = new JTabbedPane();
        SwitchParser sp = switchViewPanel.getSwitchParser();
        if (sp != null)
            switchActionPanel.setSwitchParser(sp);
        portAdminPanel = new PortAdminPanel(applet, tabbedPane);
        
        logger.info("Adding the tabs");
        tabbedPane.addTab("Switch View", switchViewPanel.getSwitchViewPanel());
        tabbedPane.addTab("Port Admin", null, portAdminPanel, "Port Admin");
        //Set the rendering type needed for the panel per requirement.
        logger.info("Setting RBAC to Port admin tab");
        r_portAdminTab = createTabPanelRenderer( portAdminPanel,"SV_PhyPort_Module");
       
        // Only one of the two index-2 panels is created, so the other field and its renderer stay
        // null.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
       	 accessGatewayDeviceTabPanel = new AccessGatewayDeviceTabPanel(applet);
         tabbedPane.addTab("Access Gateway Devices", null, accessGatewayDeviceTabPanel, "Access Gateway Devices");
         logger.info("Setting RBAC to Access gateway tab");
         r_agDeviceTab = createTabPanelRenderer( accessGatewayDeviceTabPanel,"SV_SwitchCtr_AG_Device_Deatils_Btn");
         // Applies the permission rendering now. An invisible view removes the tab, which shifts
         // the indices of the tabs after it.
         r_agDeviceTab.beforeActive();
        } else {
         nameServerTabPanel = new NameServerTabPanel(applet);
         tabbedPane.addTab("Name Server", null, nameServerTabPanel, "Name Server");
         logger.info("Setting RBAC to name server tab");
         r_nameServerTab = createTabPanelRenderer( nameServerTabPanel,"SV_SwitchCtr_NameServer_Btn");
         r_nameServerTab.beforeActive();
        }
        r_portAdminTab.beforeActive();
    
        // Select the tab given by the applet parameter.
		int selectedTabbedIndex = 0;
		try {
			// A missing parameter also throws NumberFormatException, so the selection falls back
			// to tab 0. An index outside the tab range also falls back to tab 0.
			selectedTabbedIndex = Integer.parseInt(applet.getParameter("selectedTabbedIndex"));
		} catch (NumberFormatException ex) {
			logger.error("NumberFormatException",ex);
		}
		if (selectedTabbedIndex < 0 || selectedTabbedIndex >= tabbedPane.getTabCount()) {
			selectedTabbedIndex = 0;
		}
		tabbedPane.setSelectedIndex(selectedTabbedIndex);
		// The bit is set without clearing, unlike tabStateChangeHandler.
		SwitchExplorerMainPanel.bitSet.set(selectedTabbedIndex);
        
        mainPanel.add(BorderLayout.CENTER, tabbedPane);
        
        //Set the listener for tab state change.
        tabbedPane.addChangeListener(new TabChangeListener());

        switchViewPanel.start();
    }

    private void addStatusButton() {
        JComponent statusToolBar = switchActionPanel.createStatusToolBar();
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(statusToolBar, BorderLayout.NORTH);
        
        
    }

    private void addMenuBar() {
        // Add menu bar to the applet
        applet.setJMenuBar(switchActionPanel.getMenuBar());
    }

    public void restorePreferences() {
        try {
            String prefix = getPreferencesPrefix();
            // The preference keys depend on getPreferencesPrefix, so saving and restoring must use
            // the same platform and applet mode.
            prefs.restoreGeometry(applet.frame, prefix + "main.frame");
            switchActionPanel.restorePreferences(prefs, prefix);
            switchViewPanel.restorePreferences(prefs, prefix);
            // At the start, a tab that the start selected (Port Admin, Name Server) stays; else the
            // tab is looked up by the title saved in savePreferences, with "Switch View" as the default.
            int tabIndex = isFirstTimeLaunched && tabbedPane.getSelectedIndex() > 0 ? tabbedPane.getSelectedIndex()
                : WTPreferences.getInstance().getTabPreferenceIndex(tabbedPane, "switch.ex.tab.index" , "Switch View");
            
            tabbedPane.setSelectedIndex(tabIndex);
			// The first tab does not go through the tab change handler,
			// so its state is set here.
			if (tabIndex == SWITCH_VIEW_TABBED_INDEX) {
				isFirstTimeLaunched = false;
				switchActionPanel.disableModeButton(tabIndex);
			} 
            
        } catch (Exception e) {
            // Any failure stops the remaining restore steps, and the exception is only printed.
            e.printStackTrace();

        }
    }

    public void savePreferences() {
        try {
            String prefix = getPreferencesPrefix();
            prefs.saveGeometry(applet.frame, prefix + "main.frame");
            switchActionPanel.savePreferences(prefs, prefix);
            // Stores the selected tab's title rather than its index, so a removed or reordered tab
            // does not restore the wrong one.
            WTPreferences.getInstance().getPreferences().put("switch.ex.tab.index", tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
            switchViewPanel.savePreferences(prefs, prefix);
            portAdminPanel.savePortAdminPreferences();
            prefs.savePreferences();
        } catch (Exception e) {
            // Any failure stops the remaining save steps, including the final
            // prefs.savePreferences.
            e.printStackTrace();

        }
    }

    /**
     * Tells whether another applet has been launched from this application.
     * 
     * @return isOtherAppletLaunched
     */
    public boolean isOtherAppletLaunched() {
        return isOtherAppletLaunched;
    }

    /**
     * Sets the flag telling whether another applet has been launched.
     * @param isOtherAppletLaunched
     */
    public void setOtherAppletLaunched(boolean isOtherAppletLaunched) {
        this.isOtherAppletLaunched = isOtherAppletLaunched;
    }

    /**
     * When this method return true special warning message box via informing the user
     * about possibility of losing session data should be displayed, the caller of 
     * this method should display the warning, else it should skip.
     * @return boolean
     */
    public boolean isWarnDlgRequired() {
        boolean result = false;
        // True only when all four conditions hold: upfront login, isLogOutCalled true, a child
        // applet launched, and a valid session.
        if (SecureSANManager.getInstance().isUpfrontLogin()) {
            logger.info("Upfront login is enabled");
            if (switchActionPanel.isLogOutCalled()) {
                logger.info("No logout done");
                if (isOtherAppletLaunched()) {
                    logger.info("Child applet is launched");
                    if (SecureSANManager.getInstance().isSessionValid()) {
                        logger.info("Session is alive");
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    public void destroy() {
        if (switchViewPanel != null)
            switchViewPanel.destroy();

        if (switchActionPanel != null)
            switchActionPanel.destroy();

        platform = null;
        prefs = null;
        // tabbedPane and statusBar are static, so clearing them here affects every instance and
        // all static helpers.
        tabbedPane = null;
        statusBar = null;
    }
    
    /**
     * Method to clear the existing SwitchExplorerMainPanel Object.
     */
    public void clear() {
    	mainPanel.removeAll();
    	mainPanel = null;
    	tabbedPane = null;
    	statusBar = null;
    	platform = null;
    	prefs = null;
    	switchViewPanel = null;
    	switchActionPanel = null;
        prefs = null;
    	// The menu bar installed by addMenuBar is taken off the applet.
    	applet.setJMenuBar(null);
    	removeAll();
    }

    public void setPlatform(HardwareCapWrapper wrapper) {
        platform = wrapper;
    }

    public void start() {
        switchViewPanel.start();
    }

    private String getPreferencesPrefix() {
        boolean chassisBased = this.platform.isChassisBased();
        boolean switchManager = applet.isSwitchManager();

        // The conditional binds as switchManager ? "sm" : ("" + result). A chassis-based platform
        // outside switch manager gives "c."; in switch manager the result is "sm" whatever the
        // platform.
        String result = chassisBased ? "c." : "p.";
        return switchManager ? "sm" : "" + result;
    }
    
    /** 
     * To Get Which Tab is currently Active.This is called by SwitchActionPanel 
     * @return the selectedTab.
     */
    public static int getSelectedTab() {
        return selectedTab;
    }
    
	public void modelChanged(SwitchEvent e) {
		switchModel = (SwitchModel)e.getSource(); 
		// A null licence string leaves the current Fabric Watch flag unchanged.
		if (switchModel.getLicensedFeature() != null)
		{
			// A plain substring test, so any feature text that contains "Fabric Watch" counts.
			if (switchModel.getLicensedFeature().indexOf("Fabric Watch") != -1) {
				switchActionPanel.setFWLicensePresent(true);
			} else {
				switchActionPanel.setFWLicensePresent(false);
			}
		}
	}
	
	/**
	 * Displays a message in the Status bar
	 * @param text String
	 */
	public static void statusBarMessageDisplay( final String text){
		// Safe to call before addStatusToolBar or after destroy and clear; nothing is shown then.
		if (statusBar != null ) {
			statusBar.displayMessage(text);
		}
	}
	
	/**
	 * Updates the Status bar
	 */
	public static void updateStatusBar(){
		if (statusBar != null ) {
			// The label is the selected tab's title followed by the time from IPUtil.
			statusBar.updateLabel(statusBar.getMessageLabel(), Color.black, (SwitchExplorerMainPanel.tabbedPane.getTitleAt(SwitchExplorerMainPanel.tabbedPane.getSelectedIndex())) + IPUtil.getTime(GregorianCalendar.getInstance()));
		}
	}
	
	  
    private UIContextRenderer createTabPanelRenderer( JPanel component, String permissionKey) {
    	// Each renderer works on the static tabbedPane and finds its tab by component, so the
    	// component must already be added as a tab.
    	return new AbstractUIContextRenderer(component,permissionKey) {
			public void addStateChangeListener() {
			}

			public void removeStateChangeListener() {
			}

			public void renderReadOnlyView() {
				int index = tabbedPane.indexOfComponent(getComponent());
				// The index is -1 when the panel is not a tab, for example after an invisible view
				// removed it; only the tooltip on the component is set then.
				if(index!=-1){
					tabbedPane.setEnabledAt(index, true);
				}
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),DefaultUIContextRenderer.ReadOnly_Tip);
				if(index!=-1){
					tabbedPane.setToolTipTextAt(index,"["+DefaultUIContextRenderer.ReadOnly_Tip+"]");
				}
			}

			public void renderNoAccessView() {
				int index = tabbedPane.indexOfComponent(getComponent());
				if(index!=-1){
					tabbedPane.setEnabledAt(index, false);
				}
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),DefaultUIContextRenderer.NoAccess_Tip);
				if(index!=-1){
					tabbedPane.setToolTipTextAt(index,"["+DefaultUIContextRenderer.NoAccess_Tip+"]");
				}
			}

			public void renderInvisibleView() {
				int index = tabbedPane.indexOfComponent(getComponent());
				if(index!=-1){
					tabbedPane.remove(index);
				} 
			}
			public void renderFullAccessView() {
			}

			public void renderFilterNeededView() {
			}

		};
    }
	
	/** 
     * Method to Update the Status Bar Mode.
     * @param basic boolean 
     */
    public static void updateStatusBarMode(final boolean basic) {
    	// Unlike statusBarMessageDisplay, this has no null check, so it needs the status bar to
    	// exist.
    	if(basic)
    		statusBar.setModeText("Basic");
		else
			statusBar.setModeText("Advanced");
    	
    }
}
