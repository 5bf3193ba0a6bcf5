/*
 * Builds the LSAN device views. These are an info panel for all devices or for one proxy or
 * physical device port, a device tree that is reused, and a physical or proxy device table with a
 * View Details action bar and a right-click menu. setModel must first supply an
 * LsanDevicesContainer, because the tree and tables are bound to it. Each builder stores its
 * result in component, which getComponent returns.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.fcr.views.LSANDeviceInfoPanel;
import com.obroren.web.fcr.views.LSANDeviceSplitPane;
import com.obroren.web.fcr.views.LSANDeviceTable;
import com.obroren.web.fcr.views.LSANDeviceTablePanel;
import com.obroren.web.fcr.views.LSANDeviceTreePanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class LSANDeviceViewAdapter implements ViewAdapter
{
	/**
	 * PHYSICAL_DEVICE and PROXY_DEVICE choose the table kind through the static device-type field
	 * of LSANDeviceTablePanel.
	 */
	private final static String ALL_DEVICES = "All Devices";
	private final static String PHYSICAL_DEVICE = "Physical Device";
	private final static String PROXY_DEVICE = "Proxy Device";
	private final static String DEVICE_DEFAULT_VIEW_MODE = "Default View";
	
	private LsanDevicesContainer   			lsanDevicesContainer  	  = null;
	private JComponent 						component				  = null;
	private JPanel 							lsanDevicesDetails 		  = null;
	private LSANDeviceTablePanel            deviceTablePanel		  = null;
	private LSANDeviceTreePanel				treePanel				  = null;
	private MenuItemPanel					buttonPanel;
	private BTableListener					listener				  = null;
	
	public void getDefaultView() throws Exception {
		component =new LSANDeviceInfoPanel(ALL_DEVICES);
	}
	
	public void getDefaultView(Object object, LSANDeviceSplitPane.LSANDeviceMenuActionListener actionListener) throws Exception {
		// The proxy type is tested first. An object of neither type leaves component at its
		// previous value.
		if(object instanceof LsanProxyDevicePort){
			component = new LSANDeviceInfoPanel(((LsanProxyDevicePort)object));
		}else if(object instanceof LsanPhysicalDevicePort){
			component = new LSANDeviceInfoPanel(((LsanPhysicalDevicePort)object));
		}
	}

	public void getLSANDeviceTree(MouseAdapter popUpListener) throws Exception {
		// Built once with the first listener and container. Later calls reuse it and only reload
		// its components, even if setModel has since changed the container.
		if (treePanel == null) {
			treePanel = new LSANDeviceTreePanel(popUpListener,lsanDevicesContainer);
		}
		treePanel.loadComponents();
		component = treePanel;
	}
	
	public LSANDeviceTablePanel getDeviceTablePanel(){
		return deviceTablePanel;
	}
	
	public void getLSANPhysicalDeviceTable(HashMap parameter, LSANDeviceSplitPane.LSANDeviceMenuActionListener actionListener) throws Exception {
		
		lsanDevicesDetails = new JPanel(new BorderLayout());
		
		ArrayList menuButtons = new ArrayList();
		String[] newBtn         = new String[] {"View Details","View Details","V","ViewDetails","true"};
		menuButtons.add(newBtn);
		
		buttonPanel   = new MenuItemPanel(menuButtons, actionListener);
		lsanDevicesDetails.add(buttonPanel.getBFoldableActionBar(),BorderLayout.NORTH);
		
		// These fields are static, so every LSANDeviceTablePanel shares them, and the proxy
		// builder overwrites them. They are set before the panel is constructed.
		LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE;
		LSANDeviceTablePanel.m_viewMode = DEVICE_DEFAULT_VIEW_MODE;
		
		deviceTablePanel = new LSANDeviceTablePanel(parameter);
		JScrollPane 					    scrollPane  = new JScrollPane(deviceTablePanel);
		lsanDevicesDetails.add(scrollPane, BorderLayout.CENTER);
		// View Details starts disabled. The selection listener below receives the panel, the
		// one-button list and the table.
		buttonPanel.setButtonEnabled("View Details",false);
		
		FCRTableSelectionListener listener = new FCRTableSelectionListener(buttonPanel,menuButtons,deviceTablePanel.getTable());
		deviceTablePanel.addTableSelectionListener(listener);
		
		// Installs the right-click menu on the newly built table.
		getDefaultMenuButtons(deviceTablePanel.getTable());
		
		// Binds the table panel to the container from setModel, so setModel must have been called
		// first.
		deviceTablePanel.registerWithDomainObject(lsanDevicesContainer);
		component = lsanDevicesDetails;
	}
	
	private void getDefaultMenuButtons(LSANDeviceTable deviceTable) {
		
		// The anonymous listener reuses the action bar's popup menu. Its defaultMenu field holds
		// the Default submenu added most recently.
		listener = new BTableListener(deviceTable) {
			JMenu defaultMenu = null;
			protected JPopupMenu buildPopupMenu(MouseEvent e) {
				JPopupMenu menu=buttonPanel.getBFoldableActionBar().getPopup();
				// The first popup adds a separator and the Default submenu. Each later popup
				// removes the earlier submenu and adds one rebuilt from the current mouse event.
				// As a result only one Default entry remains, and the separator is added only
				// once.
				if(defaultMenu == null) {
					defaultMenu = getDefaultMenu(e);
					defaultMenu.setText("Default");
					menu.addSeparator();
					menu.add(defaultMenu);
				}else {
					menu.remove(defaultMenu);
					defaultMenu = getDefaultMenu(e);
					defaultMenu.setText("Default");
					menu.add(defaultMenu);
				}
				
				return menu;
			}
		};
		deviceTable.installTableContextMenuListener(listener);
		
	}

	/**
	 * Follows the same steps as getLSANPhysicalDeviceTable, except that the static device type is
	 * set to PROXY_DEVICE.
	 */
	public void getLSANProxyDeviceTable(HashMap parameter, LSANDeviceSplitPane.LSANDeviceMenuActionListener actionListener) throws Exception {
		
		lsanDevicesDetails = new JPanel(new BorderLayout());
		
		ArrayList menuButtons = new ArrayList();
		String[] newBtn         = new String[] {"View Details","View Details","V","ViewDetails","true"};
		menuButtons.add(newBtn);
		
		buttonPanel   = new MenuItemPanel(menuButtons, actionListener);
		lsanDevicesDetails.add(buttonPanel.getBFoldableActionBar(),BorderLayout.NORTH);
		
		LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE;
		LSANDeviceTablePanel.m_viewMode = DEVICE_DEFAULT_VIEW_MODE;
		deviceTablePanel = new LSANDeviceTablePanel(parameter);
		JScrollPane 					    scrollPane  = new JScrollPane(deviceTablePanel);
		lsanDevicesDetails.add(scrollPane, BorderLayout.CENTER);
		buttonPanel.setButtonEnabled("View Details",false);
		
		FCRTableSelectionListener listener = new FCRTableSelectionListener(buttonPanel,menuButtons,deviceTablePanel.getTable());
		deviceTablePanel.addTableSelectionListener(listener);
		
		getDefaultMenuButtons(deviceTablePanel.getTable());
		
		deviceTablePanel.registerWithDomainObject(lsanDevicesContainer);
		component = lsanDevicesDetails;
	}
		
	@Override
	public JComponent getComponent()
	{
		return component;
	}

	@Override
	public void setModel(Object object)
	{
		// Throws ClassCastException for anything other than an LsanDevicesContainer.
		this.lsanDevicesContainer = (LsanDevicesContainer)object;
	}
}
