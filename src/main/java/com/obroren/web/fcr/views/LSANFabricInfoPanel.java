/*
 * Shows an LSAN fabric's details: an action bar, a general property table and, when the fabric has
 * LSAN zones, collapsible tables of zones, physical devices and proxy devices; otherwise it shows
 * a warning label chosen by fabric type. The constructor builds everything through loadComponents,
 * then registers the panel as a listener on the fabric, while getGeneralProperties also registers
 * it on the router of an edge fabric. modelChanged rescans errors for error events and otherwise
 * hands the event to refreshUI on the Swing event thread, which reloads only the table named by
 * the event's child class name and keeps its selected rows. removeNotify unregisters from both.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.dm.fcr.RouterImpl;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class LSANFabricInfoPanel extends BPanel implements ModelChangeListener 
{
	private LsanFabricImpl m_lsanfabric = null;
	private LSANFabricSplitPane.LSANFabrcisMenuActionListener m_menulistener = null;
	private LSANZoneTablePanel lsanZoneTablePanel = null;
	private LSANDeviceTablePanel physicalLsanDeviceTablePanel = null;
	private LSANDeviceTablePanel proxyLsanDeviceTablePanel = null;
	private ModelChangeEvent m_modelChangeEvent = null;
	private String m_refreshFlag = null;
	private FCRAdminApplet parentApplet = null;
	private RouterImpl m_router = null;

	private static final String ZONE = "com.obroren.dm.fcr.LsanZoneImpl";
	private static final String PHYSICAL_DEVICE = "com.obroren.dm.fcr.LsanPhysicalDevicePortImpl";
	private static final String PROXY_DEVICE = "com.obroren.dm.fcr.LsanProxyDevicePortImpl";
	/**
	 * Assigned to the static LSANDeviceTablePanel.m_deviceType immediately before each device
	 * table panel is constructed, together with m_viewMode set to LSANFABRICVIEW.
	 */
	private static final String PHYSICAL_DEVICE_HEADER = "Physical Device";
	private static final String PROXY_DEVICE_HEADER = "Proxy Device";
	private static final String LSANFABRICVIEW = "LsanFabric View";

	/**
	 * HTML label text shown in place of the tables when the fabric has no LSAN zones; the edge
	 * message is used for any fabric type other than 0.
	 */
	private static final String EDGE_FABRIC_MISSING_LSANZONE_WARN_MSG = "<html><body><b><FONT COLOR=\"red\">Warning: </font><FONT COLOR=\"blue\">No LSAN information is available for the selected fabric, and there are <br>no associated physical or proxy devices to display.<br><br><FONT COLOR=\"green\">Reason: </font>No LSAN zones are configured, or configurations are not accessible<br> from this router.</font></b></body></html>";
	private static final String BACKBONE_FABRIC_MISSING_LSANZONE_WARN_MSG = "<html><body><b><FONT COLOR=\"red\">Warning: </font><FONT COLOR=\"blue\">No LSAN zones are configured in the backbone fabric.</b></font></body></html>";

	private BPropertyTable lanFabricGeneralInfoPropertyTable ;
	/**
	 * Reused holder for the single property array passed to updateData; it is cleared before each
	 * refresh, so it holds only the latest rows.
	 */
	private Vector vec = new Vector ();

	/**
	 * Builds the panel contents first, then registers with the fabric and scans it for errors. The
	 * top-level parent is cast to FCRAdminApplet, so a parent of another type throws
	 * ClassCastException.
	 */
	public LSANFabricInfoPanel(LsanFabricImpl m_lsanfabric,  LSANFabricSplitPane.LSANFabrcisMenuActionListener m_menulistener) throws Exception 
	{
		this.m_lsanfabric = m_lsanfabric;
		this.m_menulistener = m_menulistener;
		parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
		loadComponents();

		m_lsanfabric.addModelChangeListener(this);
		parentApplet.scanErrorsInLSANFabric(m_lsanfabric);
	}

	// A component has been removed from a displayable container, it will be notified of the change;
	// the model listeners are removed here to avoid memory leaks
	public void removeNotify()
	{
		if (m_lsanfabric != null)
			m_lsanfabric.removeModelChangeListener(this);
		if (m_router != null)
			m_router.removeModelChangeListener(this);
		super.removeNotify();
	}


	/**
	 * Error events only rescan the fabric, on the calling thread. Every other event is posted to
	 * the Swing event thread, where each Runnable stores its own event in m_modelChangeEvent just
	 * before calling refreshUI, which reads it from there.
	 */
	public void modelChanged(final ModelChangeEvent mce) 
	{
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			parentApplet.scanErrorsInLSANFabric(m_lsanfabric);
			return;
		}

		javax.swing.SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{
				m_modelChangeEvent = mce;
				refreshUI();
			}
		});
	}

	private void refreshUI() 
	{
		try 
		{
			// An event with no child class name refreshes only the general table. Child names are
			// fully qualified class names matched against ZONE, PHYSICAL_DEVICE and PROXY_DEVICE.
			// A panel built while the fabric had no zones has no tables, so a child event builds
			// it again, with the tables once the fabric has zones.
			if (m_modelChangeEvent.getChildClassName() != null && lsanZoneTablePanel == null)
			{
				removeAll();
				loadComponents();
				revalidate();
			}
			else if (m_modelChangeEvent.getChildClassName() == null) 
			{
				loadGeneralInformationTable();
			} 
			else if (m_modelChangeEvent.getChildClassName().equals(ZONE)) 
			{
				LSANZoneTable lsanZoneTable = lsanZoneTablePanel.getLSANZoneTable();
				LSANZoneTableModel lsanZoneTableModel = lsanZoneTablePanel.getLSANZoneTableModel();
				ListSelectionModel selectionModel = lsanZoneTable.getSelectionModel();
				// Reselection is by index, not by row content: if row 2 was selected before the
				// reload, row 2 is selected after it, whichever zone it now holds.
				int selectedRows[] = lsanZoneTable.getSelectedRows();
				lsanZoneTableModel.setModel(m_lsanfabric.getLsanZones(false));
				lsanZoneTableModel.fireTableDataChanged();
				lsanZoneTable.updateUI();
				for (int i = 0; i < selectedRows.length; i++)
					selectionModel.addSelectionInterval(selectedRows[i],
							selectedRows[i]);
			} 
			else if (m_modelChangeEvent.getChildClassName().equals(	PHYSICAL_DEVICE)) 
			{
				// physicalLsanDeviceTablePanel is created with the zone table, when the fabric has
				// zones.
				LSANDeviceTable lsanDeviceTable = physicalLsanDeviceTablePanel
						.getLSANDeviceTable();
				LSANDeviceTableModel lsanDeviceTableModel = physicalLsanDeviceTablePanel
						.getLSANDeviceTableModel();
				ListSelectionModel selectionModel = lsanDeviceTable
						.getSelectionModel();
				int selectedRows[] = lsanDeviceTable.getSelectedRows();
				lsanDeviceTableModel.setModel(m_lsanfabric
						.getPhysicalDevices(false));
				lsanDeviceTableModel.fireTableDataChanged();
				lsanDeviceTable.updateUI();
				for (int i = 0; i < selectedRows.length; i++)
					selectionModel.addSelectionInterval(selectedRows[i],
							selectedRows[i]);
			}

			else if (m_modelChangeEvent.getChildClassName().equals(PROXY_DEVICE)) 
			{
				LSANDeviceTable lsanDeviceTable = proxyLsanDeviceTablePanel
						.getLSANDeviceTable();
				LSANDeviceTableModel lsanDeviceTableModel = proxyLsanDeviceTablePanel
						.getLSANDeviceTableModel();
				ListSelectionModel selectionModel = lsanDeviceTable
						.getSelectionModel();
				int selectedRows[] = lsanDeviceTable.getSelectedRows();
				lsanDeviceTableModel.setModel(m_lsanfabric
						.getProxyDevices(false));
				lsanDeviceTableModel.fireTableDataChanged();
				lsanDeviceTable.updateUI();
				for (int i = 0; i < selectedRows.length; i++)
					selectionModel.addSelectionInterval(selectedRows[i],
							selectedRows[i]);
			}
			// Runs after every branch. A child class name matching none of the three constants
			// reloads nothing and reaches only this call.
			updateUI();
		} 
		catch (Exception e) 
		{
			parentApplet.handleError(e);
		}
	}

	/**
	 * Called from the constructor and again from refreshUI after removeAll. It builds a top panel
	 * (action bar above the general table) and a vertical table panel, then adds both. The zone
	 * map is fetched to test for emptiness: with at least one zone, the three table panels are
	 * created and wrapped in CollapsiblePanels; with none, lsanZoneTablePanel is left null, which
	 * refreshUI uses to trigger a rebuild on a later child event.
	 */
	private void loadComponents() throws Exception 
	{
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel,BoxLayout.PAGE_AXIS));

		GridBagConstraints gbc = new GridBagConstraints();		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.PAGE_AXIS));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.3;
		topPanel.add(getMenuPanel());
		// On a rebuild the existing property table is updated, not recreated, because
		// loadGeneralInformationTable creates it only while the field is null.
		loadGeneralInformationTable();
		topPanel.add(lanFabricGeneralInfoPropertyTable);
		add(topPanel,gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.3;

		java.util.HashMap fabrics = m_lsanfabric.getLsanZones(true);

		if (fabrics.size() > 0)
		{ 
			// m_viewMode and m_deviceType are static fields of the table panel classes, so each is
			// set immediately before the constructor call that follows.
			LSANZoneTablePanel.m_viewMode = LSANFABRICVIEW;
			lsanZoneTablePanel = new LSANZoneTablePanel(m_lsanfabric.getLsanZones(true));
			lsanZoneTablePanel.getTable().setRowSelectionAllowed(true);
			tablePanel.add(new CollapsiblePanel(lsanZoneTablePanel, "LSAN Zones", true));		

			LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
			LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;
			physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getPhysicalDevices(false));
			physicalLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);
			tablePanel.add(new CollapsiblePanel(physicalLsanDeviceTablePanel, "Physical LSAN Devices",true));

			LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
			LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;
			proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getProxyDevices(false));
			proxyLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);
			tablePanel.add(new CollapsiblePanel(proxyLsanDeviceTablePanel, "Proxy LSAN Devices",true));

		}
		else
		{
			JLabel infoLabel=new JLabel();	        
			// fabric type 0 is the backbone fabric
			if(m_lsanfabric.getFabricType() == 0)
				infoLabel.setText(BACKBONE_FABRIC_MISSING_LSANZONE_WARN_MSG);
			else
				infoLabel.setText(EDGE_FABRIC_MISSING_LSANZONE_WARN_MSG);

			JPanel infoPanel = new JPanel();
			infoPanel.add(infoLabel,BorderLayout.NORTH);
			tablePanel.add(infoPanel,gbc);
		}
		gbc.weighty =1.0;
		gbc.gridy =1;
		add(tablePanel,gbc);
	}

	/**
	 * The entry is a five-value String array passed through to MenuItemPanel; actions from the
	 * resulting bar go to m_menulistener.
	 */
	private JPanel getMenuPanel() throws Exception 
	{
		ArrayList menuList = new ArrayList();
		menuList.add(new String[] { "Manage LSAN Fabric", "Launch Fabric Switch Manager", "M", "ManageLSANFabric", "true" });

		return new MenuItemPanel(menuList,m_menulistener).getBFoldableActionBar();
	}

	/**
	 * Creates the property table on the first call; later calls wrap the new rows in vec and push
	 * them through updateData, keeping the same table component that is already in the top panel.
	 */
	private void loadGeneralInformationTable()  throws Exception 
	{
		if (lanFabricGeneralInfoPropertyTable == null)
		{
			lanFabricGeneralInfoPropertyTable = new BPropertyTable("General",getGeneralProperties(),true);
		}else
		{			
			vec.clear();
			vec.add(getGeneralProperties());
			lanFabricGeneralInfoPropertyTable.updateData(vec);					
		}		
		lanFabricGeneralInfoPropertyTable.updateUI();
	}

	/**
	 * Builds label/value rows: six for a backbone fabric (type 0), and eleven for any other type,
	 * which adds the router's WWN, domain ID, switch name and IPv6 and IPv4 addresses looked up
	 * through RouterFactory.
	 */
	private Object[][] getGeneralProperties() 
	{
		WWN routerWWN = null;
		String  fabricType = null;
		if(m_lsanfabric.getFabricType() == 0)
			fabricType = "Backbone";
		else
			fabricType = "Edge";

		Object [][]gen_prop = (Object[][]) null;
		if(m_lsanfabric.getFabricType() == 0)
			gen_prop = new Object[][] 
			                       {new Object[] { "ID",String.valueOf(m_lsanfabric.getFabricId()) },
					new Object[] { "Type", fabricType },
					new Object[] { "Fabric Switch Name", m_lsanfabric.getSwitchName() },
					new Object[] { "Switch WWN", m_lsanfabric.getSwitchWwn().toString() },
					new Object[] { "Switch IPv4",m_lsanfabric.getSwitchIpAddress().toString()},
					new Object[] { "Switch IPv6",m_lsanfabric.getSwitchIpV6Address()}
			                       };		
		else
		{
			routerWWN = m_lsanfabric.getRouterWWN();
			// Looked up again on every refresh, and this panel is added as a listener to the
			// router each time (adding it again does nothing). removeNotify removes it from the
			// router kept here as well as from the fabric.
			RouterImpl router = (RouterImpl)RouterFactory.getInstance().getRouter(routerWWN,false);
			router.addModelChangeListener(this);			
			m_router = router;
			gen_prop = new Object[][] 
			                       {new Object[] { "ID",new Integer(m_lsanfabric.getFabricId()).toString() },
					new Object[] { "Type", fabricType },
					new Object[] { "Fabric Switch Name", m_lsanfabric.getSwitchName() },
					new Object[] { "Switch WWN", m_lsanfabric.getSwitchWwn().toString() },
					new Object[] { "Switch IPv4",m_lsanfabric.getSwitchIpAddress().toString()},
					new Object[] { "Switch IPv6",m_lsanfabric.getSwitchIpV6Address()},
					new Object[] { "Router WWN",routerWWN.toString()},
					new Object[] { "Router DomainID", new Integer(router.getDomainID()).toString() },
					new Object[] { "Router Switch Name", router.getRouterSwitchName() },
					new Object[] { "Router IPv6 Address", router.getIPV6Address()},
					new Object[] { "Router IPv4 Address", router.getIPV4Address()}
			                       };		
		}
		return gen_prop;
	}

	/**
	 * Creates a zone table panel and adds it directly to this panel with grid row 3 and no
	 * vertical weight, setting the static view mode first.
	 */
	private void loadLsanZoneTable() throws Exception 
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.1;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(0, 0, 0, 0);// TOP ,LEFT,BOTTOM,RIGHT
		LSANZoneTablePanel.m_viewMode = LSANFABRICVIEW;
		lsanZoneTablePanel = new LSANZoneTablePanel(m_lsanfabric.getLsanZones(true));
		this.add(lsanZoneTablePanel, gbc);
	}

	/* loads the LSAN device table */
	private void loadPhysicalLsanDeviceTable() throws Exception 
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.1;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(0, 0, 0, 0);// TOP ,LEFT,BOTTOM,RIGHT
		LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
		LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;
		physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric
				.getPhysicalDevices(false));
		this.add(physicalLsanDeviceTablePanel, gbc);
	}

	/**
	 * Same steps as loadPhysicalLsanDeviceTable but for proxy devices, at grid row 7, with
	 * m_deviceType set to the proxy header before construction.
	 */
	private void loadProxyLsanDeviceTable() throws Exception 
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.1;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(0, 0, 0, 0);// TOP ,LEFT,BOTTOM,RIGHT
		LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
		LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;
		proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric
				.getProxyDevices(false));
		this.add(proxyLsanDeviceTablePanel, gbc);
	}
}
