/*
 * Shows tunnel statistics for one FCIP port inside a titled panel, with a Refresh action bar above
 * them. setModel stores the port, and every getComponent call clears the panel and rebuilds it
 * through createGUI. createGUI builds the statistics panel first, then a menu panel whose listener
 * gets both the port and that statistics panel. It then registers the port with the shared tab
 * refresh controller and hands the Refresh button to a context renderer.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.FCIPQosTcpStatsActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FCIPQosTcpStatsVA extends JPanel implements ViewAdapter 
{
    private static Logger logger = WTLoggerFactory.getLogger(FCIPQosTcpStatsVA.class);
    FCIPPort m_portObj;
    FCTabRefreshController fcipPortGuiRefresher ;
    private UIContextRenderer r_refreshBtn;
    private TitledPanel titledPanel;
    private JPanel contentPanel;
    private FCIPQosTcpStatsPanel qostcpPanel;

    private AbstractButton button = null;
       
    public FCIPQosTcpStatsVA()
    {
        setLayout(new BorderLayout());        
        fcipPortGuiRefresher = FCTabRefreshController.getInstance();
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
    }
    
    private void createGUI(FCIPPort obj)
    {
        m_portObj = obj;

        ArrayList<String []> itemList = new ArrayList<String []>();                          

        // The "Refresh" entry is the key used to find this item's button in getButtonMap below.
        String[] item_1 = new String[] {"Refresh", "Refresh", "R", "refresh", "true" };               
       
        itemList.add(item_1);                    
              
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());                
        // Must run before the menu panel is built, because it assigns qostcpPanel, which the
        // action listener and the no-data check below both use.
        JPanel centerPanel =createCenterPanel(m_portObj);  
      
        MenuItemPanel menuItemsPanel = new FCIPQosTcpStatsVAMenuItemPanel(itemList, new FCIPQosTcpStatsActionListener(m_portObj,qostcpPanel));

        mainPanel.add(menuItemsPanel, BorderLayout.NORTH);   
        button = (AbstractButton) menuItemsPanel.getButtonMap().get("Refresh");
        
        // Refresh starts disabled when the statistics panel reports no tunnel data.
        if(qostcpPanel.getNoTunnelStatData())
        	button.setEnabled(false);
        
        ArrayList<String> disabled = new ArrayList<String>();      
        disabled.add("Refresh");       
        
         menuItemsPanel.setMenuButtonsForUserRoleAndFCIPLicense();
        mainPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        contentPanel.add(menuItemsPanel.getBFoldableActionBar(), BorderLayout.NORTH);
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.add(centerPanel, BorderLayout.CENTER);
        contentPanel.add(southPanel, BorderLayout.CENTER);
        // Runs on every rebuild, so the shared refresh controller always gets the port currently
        // shown.
        fcipPortGuiRefresher.fcipQosTcpStatsTab(m_portObj);
        titledPanel = new TitledPanel(contentPanel, "FCIP Tunnel Stats");
 
        add (titledPanel, BorderLayout.CENTER); 
        // A failure while applying the button rules is only logged, and the rebuilt panel is still
        // shown.
        try{
        	applyRBAC( menuItemsPanel.getButtonMap());
        }catch (Exception e) {
        	logger.error("Error Occurred:", e);
		}
       	
    }

    /**
     * A null map does nothing. A renderer with the refresh action key is set up and activated only
     * when the Refresh entry is a JButton. The button field is overwritten with the map's entry.
     */
    private void applyRBAC(Map map) throws Exception {
    	 if(null != map) {
    		 button = (AbstractButton) map.get("Refresh");
    	     if (button instanceof JButton) {
    	    		r_refreshBtn= new DefaultUIContextRenderer(button, "PA_FCIP_QOS_TCP_REFRESH_Action");
    	   	    	r_refreshBtn.beforeActive();    	     }
    	 }
         
	 }
    
    private JPanel createCenterPanel(FCIPPort fcip) 
    {
        JPanel mainPanel = new JPanel();      
        mainPanel.setLayout(new BorderLayout());
        JLabel tunnelstat=new JLabel("  Tunnels Stats");
        JPanel statPanel = new JPanel();
        statPanel.add(tunnelstat);
      // Assigning qostcpPanel is a side effect that createGUI depends on after this method
      // returns.
      qostcpPanel = new FCIPQosTcpStatsPanel(fcip);
        mainPanel.add(qostcpPanel, BorderLayout.CENTER);       
        return mainPanel;
    }

    
    public String toString() 
    {
        return "Tunnel Stats";
    }
    
   
    public JComponent getComponent() 
    {   
         // Each call discards all child components and rebuilds them with a new statistics panel
         // and listener. setModel must be called first, because the rebuild uses the stored port.
         this.removeAll();
         contentPanel.removeAll();
         createGUI(m_portObj);            
         return this;
    }

  
    public void setModel(Object object) 
    {   
        // Objects that are not FCIPPort are ignored, and the previously stored port is kept.
        if (object instanceof FCIPPort) 
            m_portObj = (FCIPPort) object;                 
    }
 
    
   
}
