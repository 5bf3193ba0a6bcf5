/*
 * Presents one port as a set of tabs, each supplied by a view adapter from ViewAdapterFactory.
 * Each getComponent call or model change rebuilds the tab list in createGUI: setVA creates and
 * configures an adapter for each applicable tab, stores it in vaMap and adds either the adapter
 * or, for the tab PortSplitPane names as last selected, its component to portTabPanes. The tabbed
 * pane is made on the first build, the saved tab is reselected, and each present tab gets a
 * context renderer. Port, mode and VE and ICL flags must be set before getComponent, since the
 * build reads them.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * PortVAImpl view adapter showing the detail tabs of a single port.
 * 
 */
public class PortVAImpl implements ViewAdapter, ModelChangeListener,PortConstants, ModeAdapter, VEPortAdapter {

    /**
     * Identifier value that keeps the SFP tab off a copper port.
     */
    private static final String NOT_A_SERIAL_ID_GBIC = "NOT A SERIAL ID GBIC";
    
    /** The logger. */
    private static Logger logger = WTLoggerFactory.getLogger(PortVAImpl.class);

    /** The port shown. */
    Port m_portObj = null;

    /** The panel. */
    MenuItemPanel mpanel = null;

    /** The tab pane. */
    ArrayList portTabPanes = null;

    /** The port tabbed pane. */
    MainTabbedPane portTabbedPane = null;

    /** The fc port tab. */
    MainTabbedPane fcPortTab = null;

    /** The selected panel. */
    JComponent selectedPanel = null;

    /** The va map. */
    private HashMap vaMap = null;

    /** Whether the previously selected tab was found. */
    boolean isTabPresent = false;

    /** The generic scroll pane. */
    JScrollPane genericScrollPane = null;


    
    /**
     * Starts true, so the tunnel and QoS TCP tabs stay hidden until setBasicMode(false); a new
     * value takes effect only on the next build.
     */
    private boolean basicMode = true;

    /**
     * Passed to each adapter that implements VEPortAdapter when setVA creates it.
     */
    private boolean isVePortSupport;

    private boolean isICLPortSupport;

    // ctx objs

    /** The r_general tab. */
    UIContextRenderer r_generalTab;

    /** The r_sfp tab. */
    UIContextRenderer r_sfpTab;

    /**
     * Context renderer for the QSFP tab, set only when that tab was built.
     */
    UIContextRenderer r_qspTab;
    /** The r_fcstat tab. */
    UIContextRenderer r_fcstatTab;
    UIContextRenderer r_tunnelstatTab;
    UIContextRenderer r_qostcpstatTab;

    /**
     * Constructor for PortVAImpl.
     */
    public PortVAImpl() {
        portTabPanes = new ArrayList();
        vaMap = new HashMap();
        genericScrollPane = new JScrollPane();
    }

    /**
     * Creates the gui.
     */
    private void createGUI() {
        // The tab list and found flag are reset on every build; setVA refills the list and sets
        // the flag when it meets the last selected tab again.
        portTabPanes.clear();
        isTabPresent = false;
        PortGbicModel gbicModel;

        setVA("PortGeneralInfo", m_portObj);
        // The SFP tab is built only for ports that are not FCIP, GIGE-port, ICL or logical. For a
        // copper (cu) module it is added only when the identifier is not NOT_A_SERIAL_ID_GBIC;
        // other module types always get it.
        if (!("FCIP".equalsIgnoreCase(m_portObj.getProtocol()))&& !("GIGE-port".equalsIgnoreCase(m_portObj.getProtocol()))&& !m_portObj.getPortKind().equals("ICL") && !m_portObj.isLogicalPort()) {
            gbicModel = new PortGbicModel(m_portObj.getSlotNumber(),
                                        m_portObj.getPortNumber());
            if("cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType())){
                if(!(NOT_A_SERIAL_ID_GBIC.equals(PortViewUtil.getPortGbicModel(m_portObj).getIdentifier()))){
                    setVA("PortSFPInfo", gbicModel);
                }
            }
            else{
                setVA("PortSFPInfo", gbicModel);
            }
        }
        
        // ICL ports on blade ids 98 and 99 get a QSFP tab instead.
        if(m_portObj.getPortKind().equals("ICL") && (m_portObj.getSlot().getBladeId() == 98 || m_portObj.getSlot().getBladeId() == 99)){
            setVA("PortQSFPInfo", new PortGbicModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber()));
        }

        if (!m_portObj.isLogicalPort()) {
            setVA("PortStatisticsInfo", new PortStatisticModel(m_portObj
                    .getSlotNumber(), m_portObj.getPortNumber()));
        }
        
        // Needs advanced mode, FCIP enabled and a protocol of exactly FCIP; this test is
        // case-sensitive, unlike the one above.
        if(!basicMode && FCIPMain.isFCIPFunctionEnabled() && "FCIP".equals(m_portObj.getProtocol())) {
            setVA("TunnelInfo", m_portObj);
            setVA("FCIPQosTcpStatsInfo", m_portObj);
        }

        // When no adapter matched the last selected tab, the general tab becomes the selection and
        // its name is stored as the new choice.
        if (isTabPresent == false) {
            ViewAdapter va = (ViewAdapter) vaMap.get("PortGeneralInfo");
            selectedPanel = va.getComponent();
            PortSplitPane.getInstance().setPrevSelectedTab(va.toString());
        }
        
        // The pane is made once, on the first build, together with its tab change listener; later
        // builds reuse it.
        if (portTabbedPane == null) {
            portTabbedPane = new MainTabbedPane(portTabPanes);
            
            portTabbedPane.addChangeListener(new com.obroren.web.port.event.TabPaneListener());
        }
        // Selection is applied only when the chosen component is in the pane, since
        // setSelectedComponent rejects a component that is not a tab.
        if (portTabbedPane.indexOfComponent(selectedPanel) != -1) 
            portTabbedPane.setSelectedComponent(selectedPanel);
        
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        portTabbedPane.updateUI();
        // The tab saved in preferences is restored unless the view-details flag is set.
        if(!GeneralActionListener.isViewDetails)
        setTabPreferences(portTabbedPane);
                
        // Each tab present in vaMap gets a context renderer keyed by its panel id, and
        // beforeActive is called on it straight away.
        ViewAdapter va = (ViewAdapter) vaMap.get("PortGeneralInfo");
        if (va != null) {
            JComponent compnent = va.getComponent();
            r_generalTab = new DefaultUIContextRenderer(portTabbedPane, compnent, "PA_FCPort_General_Panel");
            r_generalTab.beforeActive();
        }

        va = (ViewAdapter) vaMap.get("PortSFPInfo");
        if (va != null) {
            JComponent compnent = va.getComponent();
            r_sfpTab = new DefaultUIContextRenderer(portTabbedPane, compnent, "PA_FCPort_SFP_Panel");
            r_sfpTab.beforeActive();
        }
        va = (ViewAdapter) vaMap.get("PortQSFPInfo");
        if (va != null) {
            JComponent compnent = va.getComponent();
            r_qspTab = new DefaultUIContextRenderer(portTabbedPane, compnent, "PA_FCPort_QSFP_Panel");
            r_qspTab.beforeActive();
        }
        
        va = (ViewAdapter) vaMap.get("PortStatisticsInfo");
        if (va != null) {
            JComponent compnent = va.getComponent();
            r_fcstatTab = new DefaultUIContextRenderer(portTabbedPane, compnent, "PA_FCPort_PortStats_Panel");
            r_fcstatTab.beforeActive();
       }
        va = (ViewAdapter) vaMap.get("TunnelInfo");
        if (va != null) {
            JComponent compnent = va.getComponent();
            r_tunnelstatTab = new DefaultUIContextRenderer(portTabbedPane, compnent, "PA_GigE_FCIPTunnel_Panel");
            r_tunnelstatTab.beforeActive();
       }
        va = (ViewAdapter) vaMap.get("FCIPQosTcpStatsInfo");
        if (va != null) {
            JComponent compnent = va.getComponent();
            r_qostcpstatTab = new DefaultUIContextRenderer(portTabbedPane, compnent, "PA_FCPORT_QOSTCPStats_Panel");
            r_qostcpstatTab.beforeActive();
       }
    }
    
    public static void setTabPreferences(JTabbedPane tabOptions){
        // The stored value is read as an index and a title separated by a dot. E.g. 2.Statistics
        // on a pane whose tab 2 is titled Statistics selects tab 2; an index past the last tab,
        // another title or a value with no title part selects tab 0; an empty value leaves the
        // selection alone. Only the text between the first and second dot is compared.
        String restoreTab = WTPreferences.getInstance().restoreTab(tabOptions, "port.fctab");
        if(!restoreTab.equals("")){
         String[] splitString = restoreTab.split("\\.");
         if((tabOptions.getTabCount()-1) < Integer.parseInt(splitString[0])){
             tabOptions.setSelectedIndex(0);
         }
         else if(splitString.length > 1 && tabOptions.getTitleAt(Integer.parseInt(splitString[0])).equals(splitString[1]))
             tabOptions.setSelectedIndex(Integer.parseInt(splitString[0]));
         else
             tabOptions.setSelectedIndex(0);
        }
       
    }

    /**
     * Sets the va.
     * 
     * @param portInfo
     *            the port info
     * @param object
     *            the object
     */

    private void setVA(String portInfo, DomainObject object) {
        // The adapter is stored under its tab name, replacing any entry from an earlier build, and
        // gets its object before it is added as a tab.
        ViewAdapter va = ViewAdapterFactory.getInstance().getViewAdapter(
                                                                         portInfo, object);
        vaMap.put(portInfo, va);
        va.setModel(object);
        
        // Child adapters take the mode from MainPanel, not from this adapter's basicMode field.
        if (va instanceof ModeAdapter) {
            ((ModeAdapter) va).setBasicMode(MainPanel
                    .isCurrentModeIsBasic());
        }
        if (va instanceof VEPortAdapter) {
            ((VEPortAdapter) va).setVEPortsSupport(isVePortSupport);
            ((VEPortAdapter) va).setICLPortsSupport(isICLPortSupport);
        }
        setPrevSelectedPanel(va);
    }
    
    public boolean isVePortSupported() {
        return isVePortSupport;
    }

    @Override
    public void setVEPortsSupport(boolean isVePortSupport) {
        this.isVePortSupport = isVePortSupport;
    }

    @Override
    public void setICLPortsSupport(boolean isICLPortSupport) {
        this.isICLPortSupport = isICLPortSupport;
    }
    

    /**
     * Sets the prev selected panel.
     * 
     * @param obj
     *            the new prev selected panel
     */
    private void setPrevSelectedPanel(ViewAdapter obj) {
        // Tab names are compared with the adapter's toString, ignoring case. The matching adapter
        // is added as its component and placed in the shared scroll pane; all others are added as
        // adapters.
        String tab = PortSplitPane.getInstance().getPrevSelectedTab();
        if (obj.toString().equalsIgnoreCase(tab)) {
            selectedPanel = obj.getComponent();
            portTabPanes.add(selectedPanel);
            genericScrollPane.removeAll();
            genericScrollPane.add(selectedPanel);
            isTabPresent = true;
        } else {
            portTabPanes.add(obj);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
     */
    @Override
    public JComponent getComponent() {
        createGUI();
        // The tabs are rebuilt on each call and the pane gets a 200 by 100 minimum size.
        if (portTabbedPane != null)
            portTabbedPane.setMinimumSize(new Dimension(200, 100));
        return portTabbedPane;

    }

    /**
     * Gets the fC port tab.
     * 
     * @return MainTabbedPane
     */
    public MainTabbedPane getFCPortTab() {
        // Returns null until getComponent has built the pane.
        fcPortTab = portTabbedPane;

        return fcPortTab;

    }
    
    /**
     * setBasicModeFromFCR 
     * 
     * @param  basicMode boolean
     */
   
    public void setBasicModeFromFCR(boolean basicMode){
    
        // portTabbedPane must already exist, so this needs an earlier getComponent; only tab
        // components that implement ModeAdapter are told the new mode.
        for(int i=0 ; i < portTabbedPane.getComponentCount(); i++){
            if(portTabbedPane.getComponentAt(i) instanceof ModeAdapter){
                ((ModeAdapter) portTabbedPane.getComponentAt(i)).setBasicMode(basicMode );
            }
           
        }
    }

    @Override
    public void setBasicMode(boolean basicMode) {
        if(this.basicMode == false && basicMode == true){
        
        }
        // Only stored; open tabs change on the next build or through setBasicModeFromFCR.
        this.basicMode = basicMode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.common.gui.ViewAdapter#setModel(java.lang.Object)
     */
    @Override
    public void setModel(Object object) {
        // Null or non-Port objects are ignored and the previous port is kept; createGUI needs a
        // port set here first.
        if (object != null && object instanceof Port) {
            m_portObj = (Port) object;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Port";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.common.gui.ViewAdapter#restartRefresher()
     */
    @Override
    public void restartRefresher() {
    }

	
	@Override
	public void modelChanged(ModelChangeEvent event) {
		// Any model change rebuilds the tabs; the returned pane is the same object reused across
		// builds, so it is not needed here.
		getComponent();
		
	}
}
