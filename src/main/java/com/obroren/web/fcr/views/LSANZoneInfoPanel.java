package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows one LSAN zone: a general information table above collapsible tables of its physical and
 * proxy devices, refreshed on model changes of the zone or its fabric.
 */
public class LSANZoneInfoPanel extends BPanel implements ModelChangeListener
{
    /** The LSAN zone object */
    private LsanZone m_lsanzone = null;

    /** The LSAN zone menu action listener */
    private LSANZoneSplitPane.LSANZoneMenuActionListener m_menulistener = null;

    /** The Physical LSAN Device table object */
    private LSANDeviceTablePanel m_physicalLsanDeviceTablePanel = null;

    /** The Proxy LSAN device table object */
    private LSANDeviceTablePanel m_proxyLsanDeviceTablePanel = null;

    /** The last model change event handled while refreshing the UI */
    private ModelChangeEvent m_modelChangeEvent = null;

    /** The reference of FCRAdminApplet */
    private FCRAdminApplet parentApplet;

    private static final String PHYSICAL_DEVICE_HEADER = "Physical Device";
    private static final String PROXY_DEVICE_HEADER = "Proxy Device";
    private static final String LSANZONEVIEW = "LsanZone View";
    
    /** The BPropertyTable which holds general information about LSAN zone in tabular form */
    private BPropertyTable lanZoneGeneralInfoPropertyTable = null;

    /**
     * Reused holder for the single property array passed to updateData on each refresh.
     */
    private Vector vec = new Vector();
    
    /**
     * The contructor for LSANZoneInfoPanel
     * 
     * @param lsanZone
     *            The LSANZone object that is to be managed by this class
     * @throws Exception
     *             If lsanZone is passed as a null
     */
    public LSANZoneInfoPanel(LsanZone lsanZone,
            LSANZoneSplitPane.LSANZoneMenuActionListener menuListener)
            throws Exception
    {
        m_lsanzone = lsanZone;
        m_menulistener = menuListener;
        parentApplet = (FCRAdminApplet) GUIServices.getInstance()
                .getTopLevelParent();
        loadComponents();
        // Listens to both the zone and its fabric, since the general table shows fabric values
        // such as switch name and type.
        lsanZone.addModelChangeListener(this);
        lsanZone.getLsanFabric().addModelChangeListener(this);
        parentApplet.scanErrorsInLSANZone(m_lsanzone);
    }

    /**
     * This method is invoked by the system when this component is removed from
     * the containment hierarchy for this Container. It unregisters this panel
     * from the LSAN zone and its fabric.
     */
    public void removeNotify()
    {
        if (m_lsanzone != null) {
        	m_lsanzone.removeModelChangeListener(this);
            // Mirrors the two registrations made in the constructor so neither the zone nor its
            // fabric keeps a reference to a removed panel.
            m_lsanzone.getLsanFabric().removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * This method listens to the model change event and performs action
     * 
     * @param mce
     *            model change event
     */
    public void modelChanged(ModelChangeEvent mce)
    {
		// Error events only rescan the zone for errors and do not rebuild the tables.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			parentApplet.scanErrorsInLSANZone(m_lsanzone);

			return;
		}
		// Table updates are done on the Swing event thread because events may arrive from another
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_modelChangeEvent = mce;
				refreshUI();
			}
		});
    }

    /**
     * This method is used to refresh the both the physical and proxy lsan
     * device tables with the latest data.
     */
    private void refreshUI()
    {
        // Any failure while reloading is reported through the applet, not thrown back to the event
        // thread.
        try {
        	//refresh lsan zone general information table
        	loadGeneralInformationTable();
            //update physical lsan devices information table
            m_physicalLsanDeviceTablePanel.getLSANDeviceTableModel()
                    .setModel(m_lsanzone.getPhysicalDevices(false));
            m_physicalLsanDeviceTablePanel.getTable().updateUI();

            //update proxy lsan devices information table
            m_proxyLsanDeviceTablePanel.getLSANDeviceTableModel().setModel(
                    m_lsanzone.getProxyDevices(false));
            m_proxyLsanDeviceTablePanel.getTable().updateUI();
            
            updateUI();
        } catch (Exception e) {
            parentApplet.handleError(e);
        }
    } /* refreshUI() */

    /**
     * This method is used to load the physical and proxy lsan device tables to
     * render them on the UI
     */
    private void loadComponents()
        throws Exception
    {
    	// Stacks the two collapsible device tables vertically in one cell of the outer grid.
    	JPanel devicesPanel = new JPanel();
    	devicesPanel.setLayout(new BoxLayout(devicesPanel, BoxLayout.PAGE_AXIS));
    	
    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	//load lsan zone general information table
    	loadGeneralInformationTable();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;        
        // The general table gets weight 0.3 against 1 for the devices panel, so extra vertical
        // space mostly goes to the device tables.
        gridBagConstraints.weighty = 0.3;        
        add(lanZoneGeneralInfoPropertyTable, gridBagConstraints);
        
        // To set the calling component for title name
        LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
        LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;

        m_physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getPhysicalDevices(
                false));
        m_physicalLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);
        devicesPanel.add(new CollapsiblePanel(m_physicalLsanDeviceTablePanel, 
        		"Physical LSAN Devices", true));
                
        // To set the calling component for title name
        LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
        LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;

        m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getProxyDevices(
                false));
        m_proxyLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);
        devicesPanel.add(new CollapsiblePanel(m_proxyLsanDeviceTablePanel, 
        		"Proxy LSAN Devices", true));

        // Reuses the same constraints object, changing only the row and the vertical weight.
        gridBagConstraints.weighty = 1;
        gridBagConstraints.gridy = 1;            
        add(devicesPanel, gridBagConstraints);
    } /* loadComponents() */

    /** This method is used to fill up general information about LSAN zone into table */
    private void loadGeneralInformationTable()
        throws Exception
    {
        // The first call creates the table; later calls push fresh data into the existing one so
        // it stays in place in the layout.
        if (lanZoneGeneralInfoPropertyTable == null) {  
        	lanZoneGeneralInfoPropertyTable = new BPropertyTable("General", getGeneralProperties(), true);
            
        } else {
            vec.clear();
            vec.add(getGeneralProperties());
            lanZoneGeneralInfoPropertyTable.updateData(vec);
            lanZoneGeneralInfoPropertyTable.getPropertyModel().fireModelChanged();
        }
        lanZoneGeneralInfoPropertyTable.updateUI();
    }
    
    /** This method returns the LsanZone Information in maintainable format **/
    private Object[][] getGeneralProperties()
    {
    	Object[][] info = (Object[][])null;
    	// Fabric type 0 is shown as Backbone; every other value is shown as Edge.
    	String fabricType = ((m_lsanzone.getLsanFabric()).getFabricType()== 0)? "Backbone" : "Edge";
   
        Vector offlineDeviceNames = new Vector();
        Iterator ofDeviceItr = (m_lsanzone.getOfflineDevices()).iterator();
        StringBuffer offlineDevices = new StringBuffer();
        WWN offlineDevice = null;
        // Builds a comma separated list of offline device WWNs, for example "A, B, " before
        // trimming.
        while(ofDeviceItr.hasNext()) {
        	offlineDevice = (WWN)(ofDeviceItr.next());
        	offlineDevices.append(offlineDevice.toString()).append(", ");
        }
        String lastStr = offlineDevices.toString();
        // Drops the trailing ", " left by the loop; with no offline devices the string stays
        // empty.
        if(lastStr.length() > 2)
        	lastStr = lastStr.substring(0,lastStr.length() - 2);

    	Object[][] generalProperties = {{"Name", m_lsanzone.getZoneName()}, {"Fabric ID", String.valueOf((m_lsanzone.getFabricId()))}, 
    			{"Fabric Switch Name", m_lsanzone.getLsanFabric().getSwitchName()},
    			{"Fabric Type", fabricType}, {"Offline Devices", lastStr}};
    	
    	return generalProperties;
    }
    
    /**
     * This method is used to load the Physical Lsan Device table using the
     * LSANDeviceTablePanel
     */
    private void loadPhysicalLsanDeviceTable()
        throws Exception
    {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);

        // To set the calling component for title name
        LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
        LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;

        m_physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getPhysicalDevices(
                false));

        add(m_physicalLsanDeviceTablePanel, gridBagConstraints);
    } /* loadPhysicalLsanDeviceTable() */

    /**
     * This method is used to load the proxy Lsan Device table using the
     * LSANDeviceTablePanel
     */
    private void loadProxyLsanDeviceTable()
        throws Exception
    {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);

        // To set the calling component for title name
        LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
        LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;

        m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getProxyDevices(
                false));

        add(m_proxyLsanDeviceTablePanel, gridBagConstraints);
    } /* loadProxyLsanDeviceTable() */
}
