/*
 * Builds the tabbed view for one GigE port: setModel stores the port, and each getComponent call
 * runs createGUI to rebuild the list of tabs and return the shared MainTabbedPane. setVA fetches
 * or reuses a view adapter per tab name, and setPrevSelectedPanel adds it to m_fcipTabs. The
 * adapter whose title matches FCIPSplitPane's previously selected tab is added as its component
 * and becomes m_selectedPanel. Which tabs appear depends on iSCSI support on the port's slot,
 * basicMode, inband management support and the FCIP function flag. setModel must come before
 * getComponent, since with no port nothing is built.
 */
package com.obroren.web.fcip;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.events.FCIPTabPaneListener;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class FCIPMain implements ViewAdapter
{

  /** Indicates if FCIP function is enabled */
  private static boolean FCIPFunctionEnabled = true;

  /**
   * Nothing in this class reassigns the private flag, so this returns its initial true; createGUI
   * checks it before adding the FCIP Tunnels tab.
   */
  public static boolean isFCIPFunctionEnabled()
  {
    return FCIPFunctionEnabled;
  }
  
  /** Indicates if advanced FCIP function is enabled; the start sets it with -DadvancedFCIPFunctionEnabled=true */
  public static boolean advancedFCIPFunctionEnabled = Boolean.getBoolean("advancedFCIPFunctionEnabled");
  
  /**
   * The field is read once when the class loads, and Boolean.getBoolean gives true only when the
   * system property equals "true", ignoring case.
   */
  public static boolean isAdvancedFCIPunctionEnabled()
  {
    return advancedFCIPFunctionEnabled;
  }
  
  // Selected Tab Panel
  private JComponent m_selectedPanel = null ;
  
  // If already tab is present or not
  private boolean m_isTabPresent = false ;
  
  /** 
   * The Tabbed Pane which displays various tabs like General Info, SFP Info,
   * Port Statistics etc.
   */
  private MainTabbedPane m_fcipTabbedPane = null;

  /**
   * Tabs being created by this class
   */
  private ArrayList m_fcipTabs = null;
  
  
  /**
   * viewAdapterMap to be populated 
   */
  private HashMap m_vaMap = null;
  
  /**
   * Cached viewAdapterMap
   */
  private HashMap cachedMap = null;
    
  /** The model data object being used by the view 
   */
  private GigEPort m_gigEPort = null;
  
  /**
   * Static, so every instance shares one scroll pane, and each new FCIPMain replaces it;
   * setPrevSelectedPanel fills it with the selected panel only.
   */
  private static BrcdJScrollPane m_genericScrollPane = null ;
 
  // Indicates if iSCSI (Storage App) is supported on this slot
  private boolean isISCSISupportedOnSlot = false;
  
  /**
   * One renderer per tab, rebuilt by each createGUI for every adapter found in m_vaMap, with
   * beforeActive called straight away.
   */
  private UIContextRenderer r_fcipGeneralTab;
  private UIContextRenderer r_fcipSFPTab;
  private UIContextRenderer r_gigeStatsTab;
  private UIContextRenderer r_gigeIPInterfacesTab;
  private UIContextRenderer r_gigeIPRoutesTab;  
  private UIContextRenderer r_fcipTunnelsTab;
  private UIContextRenderer r_gigeInbandIPRouteTab;
  private UIContextRenderer r_gigeInbandIPInterfaceTab;

  /**
   * True hides the IP interface, IP route, inband and tunnel tabs; it is read again on each
   * createGUI and passed to a selected ModeAdapter panel.
   */
  private boolean basicMode = true;
  
  public FCIPMain ()
  {
    // The field is always null here, so this branch runs for every new instance.
    if (m_fcipTabs == null) {
      m_fcipTabs = new ArrayList();
      m_vaMap = new HashMap();
      m_genericScrollPane = new BrcdJScrollPane();
    }
    
  }
  
  public void setBasicMode(boolean mode) {
    if(basicMode == false && mode == true) {
      //do nothing now
    }
    // The new mode takes effect only at the next getComponent call.
    basicMode = mode;
  }
  
  /**
   * Builds the tabs for the current port
   */
  private void createGUI()
  {
    // createGUI runs on every getComponent call, so the tab list and found flag start empty again
    // and are refilled by setVA.
    m_fcipTabs.clear();
    m_isTabPresent = false;
    
    // With no port the method leaves everything as it is, so getComponent returns null if no pane
    // was built before.
    if (m_gigEPort == null) {
      return;
    }

    
    // The order of setVA calls sets the tab order, and General Info always comes first.
    setVA("FCIPPortGeneralInfo");    
    // A slot that supports iSCSI drops the SFP and statistics tabs, and later the tunnels tab.
    isISCSISupportedOnSlot = m_gigEPort.getSlot().isISCSISupported();
    /* hide SFP Tab for Storage App */
    if (!isISCSISupportedOnSlot) {
      setVA("FCIPPortSFPInfo");
    }

    if(! isISCSISupportedOnSlot ) {
      setVA("GIGEPortStatisticsInfo");
    }
    
    if(!basicMode) {
      setVA("IPInterfacesInfo");
      setVA("IPRouteInfo");
      // GigEUtil returns true when the blade id is 75 or the switch type is 83, reading the switch
      // from AdvSwitchFactory.
      if (GigEUtil.isInbandMgmtSupported(m_gigEPort.getSlot().getBladeId(), 
                   AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType())) {
        setVA("InbandIPInterfaceInfo");
        setVA("InbandIPRouteInfo");
      }
      // hide FCIP Tunnel for Storage App or when tunnel function is 
      // disabled
      if (!isISCSISupportedOnSlot && isFCIPFunctionEnabled()) {
        setVA("FCIPTunnelsInfo");
      }
    }
    
    // The pane and its change listener are made only on the first call that has a port; later
    // calls reuse them.
    if ( m_fcipTabbedPane == null ) {
      m_fcipTabbedPane = new MainTabbedPane(m_fcipTabs);
      m_fcipTabbedPane.addChangeListener(new FCIPTabPaneListener());
    }
    
    String previousSelectedTab =FCIPSplitPane.getInstance().getPrevSelectedTab();
    
    // reselect the previous tab only if it is still shown
    if (!((isISCSISupportedOnSlot && 
        (previousSelectedTab.equalsIgnoreCase("FCIP Tunnels") ||
         previousSelectedTab.equalsIgnoreCase("Port Statistics") ||
         previousSelectedTab.equalsIgnoreCase("SFP"))) ||
         (basicMode &&
          (previousSelectedTab.equalsIgnoreCase("FCIP Tunnels") ||
           previousSelectedTab.equalsIgnoreCase("IP Interfaces") ||
           previousSelectedTab.equalsIgnoreCase("IP Routes") ||
           "Inband IP Interface".equals(previousSelectedTab) ||
           "Inband IP Routes".equals(previousSelectedTab)
          )
         )
       ))
    {
       // The reselect is skipped when the stored title names a tab hidden in this mode; for
       // example basicMode with a stored "IP Routes" leaves the selection alone.
       m_fcipTabbedPane.setSelectedComponent(m_selectedPanel);
    }
    
    m_fcipTabbedPane.updateUI();
    // Runs after the reselect, so a stored preference that matches by index and title overrides
    // it.
    setTabPreferences(m_fcipTabbedPane);
    
    if (!m_isTabPresent) {
      // If no adapter matched the stored title, the General Info panel becomes the selected panel
      // and its title is stored as the previous tab.
      ViewAdapter temp = (ViewAdapter)m_vaMap.get("FCIPPortGeneralInfo");
      m_selectedPanel = temp.getComponent();
      FCIPSplitPane.getInstance().setPrevSelectedTab(temp.toString());
    }

    Object data = null;
    JComponent component;
    
    //FCIPPortGeneralInfo
    ViewAdapter temp = (ViewAdapter)m_vaMap.get("FCIPPortGeneralInfo");
    if ( temp != null ) {
      component = temp.getComponent(); 
      
      // Each present tab gets a renderer bound to the pane, its component and a fixed context key.
      r_fcipGeneralTab = new DefaultUIContextRenderer(m_fcipTabbedPane,
                                                      component,
                                                      "PA_GigE_General_Panel");
      r_fcipGeneralTab.beforeActive();
    }
    
    //FCIPPortSFPInfo
    temp = (ViewAdapter)m_vaMap.get("FCIPPortSFPInfo");
    if ( temp != null ) {
      component = temp.getComponent(); 
      
      r_fcipSFPTab = new DefaultUIContextRenderer(m_fcipTabbedPane,
                                                      component,
                                                      "PA_GigE_SFP_Panel");
      r_fcipSFPTab.beforeActive();      
    }
    
    //GIGEPortStatisticsInfo
    temp = (ViewAdapter)m_vaMap.get("GIGEPortStatisticsInfo");
    if ( temp != null ) {
      component = temp.getComponent(); 
      
      r_gigeStatsTab = new DefaultUIContextRenderer(m_fcipTabbedPane,
          component,
          "PA_GigE_PortStats_Panel");
      r_gigeStatsTab.beforeActive();      
    }

    //IPInterfacesInfo
    temp = (ViewAdapter)m_vaMap.get("IPInterfacesInfo");
    if ( temp != null ) {
      component = temp.getComponent(); 
      
      r_gigeIPInterfacesTab = new DefaultUIContextRenderer(m_fcipTabbedPane,
          component,
          "PA_GigE_IP_Panel");
      r_gigeIPInterfacesTab.beforeActive();      
    }
    
    //IPRouteInfo
    temp = (ViewAdapter)m_vaMap.get("IPRouteInfo");
    if ( temp != null ) {
      component = temp.getComponent(); 
      
      r_gigeIPRoutesTab = new DefaultUIContextRenderer(m_fcipTabbedPane,
          component,
          "PA_GigE_IPRoute_Panel");
      r_gigeIPRoutesTab.beforeActive();      
    }

    //FCIPTunnelsInfo
    temp = (ViewAdapter)m_vaMap.get("FCIPTunnelsInfo");
    if ( temp != null ) {
      component = temp.getComponent(); 
      
      r_fcipTunnelsTab = new DefaultUIContextRenderer(m_fcipTabbedPane,
          component,
          "PA_GigE_FCIPTunnel_Panel");
      r_fcipTunnelsTab.beforeActive();      
    }
    
 
    //InbandIPRouteInfo
    temp = (ViewAdapter)m_vaMap.get("InbandIPRouteInfo");
    if ( temp != null ) {
      component = temp.getComponent();     
      r_gigeInbandIPRouteTab = new DefaultUIContextRenderer(m_fcipTabbedPane,
          component,
          "PA_GigE_EditInbandIPRoute_Action");
      r_gigeInbandIPRouteTab.beforeActive();      
    }
    
    //InbandIPInterfaceInfo
    temp = (ViewAdapter)m_vaMap.get("InbandIPInterfaceInfo");
    if ( temp != null ) {
      component = temp.getComponent(); 
      
      r_gigeInbandIPInterfaceTab = new DefaultUIContextRenderer(m_fcipTabbedPane,
          component,
          "PA_GigE_EditInbandIPInterface_Action");
      r_gigeInbandIPInterfaceTab.beforeActive();      
    }
    
  }

  /**
   * Helper function to set the preference for the currently
   * active tab in the JTabbedPane.
   * @param tabPane JTabbedPane
   */
  public static void setTabPreferences(JTabbedPane tabPane)
  {
    // The stored value has the form index.title; for "2.IP Routes" index 2 is chosen only if the
    // pane has at least 3 tabs and tab 2 is titled "IP Routes". An empty value keeps the current
    // selection.
    String tab = WTPreferences.getInstance().restoreTab( tabPane, "port.gigetab" );
    
    if( ! tab.equals("") )
    {
      String [ ] tabInfo = tab.split("\\.");
      
      /* Index is greater than number of tabs*/
      if ( tabPane.getTabCount() - 1 < Integer.parseInt(tabInfo[0]) )
      {
        // For example a stored index of 5 with 3 tabs gives 2 < 5, so the first tab is selected.
        tabPane.setSelectedIndex(0);
      }
      else if (tabPane.getTitleAt(Integer.parseInt(tabInfo[0])).equals(tabInfo[1]))
      {
        tabPane.setSelectedIndex(Integer.parseInt(tabInfo[0]));
      }
      else
      {
        // The index is in range but the title at it differs, so the first tab is selected.
        tabPane.setSelectedIndex(0);
      }
    }
  }
  private void setVA(String vaName) {
    
    // Adapters are cached by tab name across calls; a cached one is pointed at the current port
    // instead of being recreated.
    ViewAdapter va = (ViewAdapter) m_vaMap.get(vaName);
    if ( va == null ) {
        va = ViewAdapterFactory.getInstance().getViewAdapter(vaName,
          m_gigEPort);
        m_vaMap.put(vaName,va);
    }
    else {
      va.setModel(m_gigEPort);
    }
    this.setPrevSelectedPanel(va);    
  }
  
  
  private void setPrevSelectedPanel(ViewAdapter va ) {
    
    String prevSelectedTab =FCIPSplitPane.getInstance().getPrevSelectedTab();
    
    // The adapter's toString is compared with the stored title, ignoring case, to find the tab to
    // reselect.
    if (va.toString().equalsIgnoreCase(prevSelectedTab)) {
      JComponent c = va.getComponent();
      if(c instanceof ModeAdapter) {
        ((ModeAdapter)c).setBasicMode(basicMode);  
      }
      // The matching tab is added as its component, while every other tab goes into the list as
      // the adapter itself.
      m_fcipTabs.add(c);
      m_selectedPanel = c;
      // The shared scroll pane is emptied first so it holds only the newly selected panel.
      m_genericScrollPane.removeAll();
      m_genericScrollPane.add(m_selectedPanel);
      m_isTabPresent = true;
    }
    else {
      m_fcipTabs.add(va);
    }
  }
  
  

  /**
   * Returns the Component to be displayed in the Main Panel
   * @return the tabbed pane holding the GigE port tabs
   */
  public JComponent getComponent() {
    createGUI();
    
    if(m_fcipTabbedPane!=null) {
      // Set on every call so the split pane cannot shrink the tabs below 200 by 100 pixels.
      m_fcipTabbedPane.setMinimumSize(new Dimension(200,100));
    }
     
    return m_fcipTabbedPane;
  }
  
  public void setModel(Object object) {
    // A non-GigEPort argument throws ClassCastException; null is accepted, and the next
    // getComponent then builds nothing.
    m_gigEPort = (GigEPort)object;
  }

 
}
