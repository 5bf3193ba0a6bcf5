/*
 * Builds the Swing views for the EX-Port node of an FCR switch. One view is a tree panel that is
 * reused across calls. The other is a right-hand panel with a foldable action bar of EX-Port
 * buttons above an EX-Port table. setModel must run first, because both builders pass the stored
 * model on. Each builder leaves its result in the component field that getComponent returns. The
 * table path builds the button definitions, wraps each button it finds in a permission renderer
 * and disables the buttons that depend on a selection. It then hooks the table to a selection
 * listener, to the domain object and to the FCR refresh controller.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.fcr.views.ExPortTablePanel;
import com.obroren.web.fcr.views.ExPortTreePanel;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class FCRExPortViewAdapter implements ViewAdapter {
	
	/**
	 * Domain object for these views, handed to the tree and table panels. It must be a
	 * DomainObjectI when getFCRExPortTable runs, because that method casts it for the refresh
	 * controller.
	 */
	private Object model				      	= null;
	/**
	 * Holds the last view built by getFCREXPortsTree or getFCRExPortTable. It is null until one of
	 * them completes.
	 */
	private JComponent component			  	= null;
	private ExPortTablePanel exportTablePanel 	= null; 
	private ExPortTreePanel exportTreePanel	  	= null;
	private ExPortTable exPortTable		  		= null;
	private JPanel   rightComponent     	  	= null;
	private MenuItemPanel buttonPanel     		= null;
	/**
	 * Raw list passed to the table selection listener. It is cleared each time the menu panel is
	 * rebuilt, so entries from an earlier build do not carry over.
	 */
	private ArrayList menuButtons			  	= new ArrayList();
	/**
	 * The renderers below are filled in by applyRBAC, one for each button found in the panel's
	 * button map. A renderer stays null if its button is absent, for example r_viewDetailsBtn when
	 * the list was built for type PORT.
	 */
	private UIContextRenderer r_newBtn	              	        = null;
	private UIContextRenderer r_renameBtn	              	        = null;
	private UIContextRenderer r_viewDetailsBtn	                = null;
	private UIContextRenderer r_editConfigurationBtn		= null;
	private UIContextRenderer r_portEnableBtn		        = null;
	private UIContextRenderer r_portDisableBtn		 		= null;
	private UIContextRenderer r_persistEnableBtn		 	= null;
	private UIContextRenderer r_persistDisableBtn			= null;	
	private UIContextRenderer r_trunkingEnableBtn		 	= null;
	private UIContextRenderer r_trunkingDisableBtn		 	= null;
	private UIContextRenderer r_fcrRouterPortCostBtn		= null;
	private UIContextRenderer r_portSwapBtn					= null;
	
	
    /*-----------------------------------------------------------------------------
	  Name        :getDefaultView()
	  Parameters  :	None
	  Return Type :panel 
	  This method will called when user selects Export Ports Node and it returns panel
	 -------------------------------------------------------------------------------*/		
	public JComponent getDefaultView() {
		// Returns a fresh empty panel on every call. It leaves the component field untouched, so
		// getComponent is not affected.
		return new JPanel();
	}
	
	 /*-----------------------------------------------------------------------------
	 Name        :getFCREXPortsTree()
	 Parameters  :	
	 Return Type :void 
	 This method will called when user selects Export Ports Node and it displays all EX
	 Ports in tree structure.
     -------------------------------------------------------------------------------*/	  
	  public void getFCREXPortsTree() throws Exception{
		  // The tree panel is built once with the model current at that moment and then reused. A
		  // model set after the first call does not reach it; later calls only reload its
		  // components.
		  if(exportTreePanel  == null){
			    exportTreePanel  = new ExPortTreePanel(null,model); 
		  }
		  exportTreePanel.loadComponents();
		  // Assigned only after loadComponents returns, so if loading throws, getComponent still
		  // returns the previous view.
		  component = exportTreePanel;
	  }
	  
	 /*-----------------------------------------------------------------------------
	 Name        :getFCRExPortTable()
	 Parameters  :ActionListener for the menu buttons
	 Return Type :void 
	 This method will called when user selects particular fabric and It will displays
	  all EX Port details in table
     -------------------------------------------------------------------------------*/	  
	  public void getFCRExPortTable(ActionListener actionListener) throws Exception{
		  // Every call builds a new container and a new button panel, replacing the ones an
		  // earlier call made.
		  rightComponent = new JPanel(new BorderLayout());
		  // The button panel has to exist before the table panel, which takes it as a constructor
		  // argument.
		  buttonPanel = getFCRExPortMenuPanel(actionListener);
		  rightComponent.add(buttonPanel.getBFoldableActionBar(),BorderLayout.NORTH);	   
		  
		  // table panel
		  exportTablePanel =  new ExPortTablePanel(model,buttonPanel);	  
		  rightComponent.add(exportTablePanel, BorderLayout.CENTER); 
		  
		  // Disable "New" Button for unauthenticated user
		  if (!SecureSANManager.getInstance().isAuthenticated()){
			  // Only New is affected here. disableAllMenuButtons below leaves New alone, so New
			  // stays enabled for authenticated users.
			  buttonPanel.setButtonEnabled("New",false);
		  }
		  // Every other button starts disabled. The selection listener added next receives the
		  // button panel, the button list and the table.
		  disableAllMenuButtons();
		  
		  exportTablePanel.addTableSelectionListener(new FCRTableSelectionListener(buttonPanel,menuButtons,exportTablePanel.getTable()));
		  exportTablePanel.registerWithDomainObject();
		  exportTablePanel.registerAllPorts(true);
		  
		  // The cast throws ClassCastException if the model given to setModel is not a
		  // DomainObjectI. In that case component keeps its earlier value, because it is assigned
		  // last.
		  FCRGuiRefreshController.getInstance().exPortsTab((DomainObjectI)this.model);
		  
		  component = rightComponent;
	  }
	  

	 /*-----------------------------------------------------------------------------
	 Name        :getFCRExPortMenuPanel()
	 Parameters  :ActionListener for the menu buttons
	 Return Type :MenuItemPanel 
	 This method creates the menu button panel and applies RBAC to its buttons.
     -------------------------------------------------------------------------------*/	  
	private MenuItemPanel getFCRExPortMenuPanel(ActionListener actionListener){
	 
		// Emptied before building, so the list shared with the selection listener holds nothing
		// from a previous panel.
		menuButtons.clear();
		// Always asks for the non-port set ("Switch"), so View Details is part of this panel.
		MenuItemPanel buttonPanel = new MenuItemPanel(getToolBarButtonCreationList("Switch"), actionListener);
		// RBAC runs after the panel has created its buttons, because each renderer wraps a button
		// object taken from the panel's button map.
		applyRBAC(buttonPanel.getButtonMap(), buttonPanel);
		return buttonPanel;
	}

	  /*-----------------------------------------------------------------------------
	  Name        :getToolBarButtonCreationList()
	  Parameters  :type of the selected node
	  Return Type :Map of button group to button definitions
	  This method will return the menu options on button panel.
	  --------------------------------------------------------------------------*/
	 public static Map<String,List<String[]>> getToolBarButtonCreationList(String type) {
		AdvSwitchFactory.getInstance().getSwitch(false);
		 
	    List<String[]> buttonList = new ArrayList<String[]>();
	    // LinkedHashMap keeps the groups in insertion order: Button, Port, Persistent, Trunking.
	    Map<String,List<String[]>> buttonTypes = new LinkedHashMap<String,List<String[]>>();
	    //for each button in the main toolbar
	    String[] newBtn 					= new String[] {"New","Configure New EX-Port","W","New"};
	    String[] viewDetails 				=new String[] {"View Details","View EX-Port Details","V","ViewDetails"};
        String[] renameBtn 					= new String[] {"Rename","Rename EX-Port","R","Rename"};
        String[] editConfigBtn 				= new String[] {"Edit Configuration","Edit EX-Port Configurations","E","EditConfiguration"};
        
        buttonList.add(newBtn);
    	
        // view details button is not shown at port level
    	if(!"PORT".equalsIgnoreCase(type))
    		buttonList.add(viewDetails);
        
        buttonList.add(renameBtn);
        
        buttonList.add(editConfigBtn);
        // For type "Switch" this group is New, View Details, Rename, Edit Configuration. For
        // "port" in any letter case it is New, Rename, Edit Configuration.
        buttonTypes.put("Button", buttonList);
	    
		String[] buttonEnable 		= {"Enable","Enable EX-Port","n","EnablePort"};
		String[] buttonDisable 		= {"Disable","Disable EX-Port","D","DisablePort"};
		String[] buttonPEnable 		= {"Persistent Enable","Persistent Enable EX-Port","P","PersistentEnable"};
		String[] buttonPDis 		= {"Persistent Disable","Persistent Disable EX-Port","I","PersistentDisable"};
		String[] buttonTrunkEn    	= {"Trunking Enable","Enable Trunking on EX-Port","T","EnableTrunking"};
		String[] buttonTrunkDis   	= {"Trunking Disable","Disable Trunking on EX-Port","u","DisableTrunking"};
		String[] buttonPortSwap   	= {"Port Swap","PortSwap","S","PortSwap"}; 	
		String[] buttonFCRPortCost 	= {"Router Port Cost","Set FCR Router Port Cost","C","RouterPortCost"};	
	    
       //for Port options
        List<String[]> port = new ArrayList<String[]>();
        port.add(buttonEnable);port.add(buttonDisable);
        // The Port group order is Enable, Disable, Port Swap, Router Port Cost.
        port.add(buttonPortSwap); port.add(buttonFCRPortCost);
        buttonTypes.put("Port", port);
        
        //for Persistent options
        List<String[]> persistList = new ArrayList<String[]>();
        persistList.add(buttonPEnable); persistList.add(buttonPDis);
        buttonTypes.put("Persistent", persistList);
        
        //for Trunking options
        List<String[]> trunkList = new ArrayList<String[]>();
        trunkList.add(buttonTrunkEn); trunkList.add(buttonTrunkDis);
        buttonTypes.put("Trunking", trunkList);
        
        
        // A new map and new lists are built on every call, so changing the result does not affect
        // later calls.
        return buttonTypes;
	}

	 
	  /**
	   * For each expected label, wraps the button in a DefaultUIContextRenderer tied to a
	   * permission key, calls beforeActive and registers the renderer with the panel under the
	   * same label. Enable and Disable share one key; so do the two Persistent buttons and the two
	   * Trunking buttons. A null map skips all of this.
	   */
	  private void applyRBAC(Map menuButtonMap, MenuItemPanel menuItemPanel)
	  {
		  UIContextRenderer renderer=null;
		
		  if(menuButtonMap != null){
			  
			  Object obj;
			  // A label missing from the map gives null, which fails the instanceof test, so that
			  // button gets no renderer. With type PORT this happens for View Details.
			  obj = (MenuItemButton)menuButtonMap.get("New");
			  if (obj instanceof MenuItemButton) {
				  r_newBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "RA_ExPort_New_Btn");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("New", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Rename");
			  if (obj instanceof MenuItemButton) {
				  r_renameBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_FCPort_Rename_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Rename", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("View Details");
			  if (obj instanceof MenuItemButton) {
				  r_viewDetailsBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_FCPort_ViewDetails_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("View Details", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Edit Configuration");
			  if (obj instanceof MenuItemButton) {
				  r_editConfigurationBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_FCPort_Edit_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Edit Configuration", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Enable");
			  if (obj instanceof MenuItemButton) {
				  r_portEnableBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_FCPort_EnableDisable_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Enable", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Disable");
			  if (obj instanceof MenuItemButton) {
				  r_portDisableBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_FCPort_EnableDisable_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Disable", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Persistent Enable");
			  if (obj instanceof MenuItemButton) {
				  r_persistEnableBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_FCPort_PersisEnableDisable_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Persistent Enable", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Persistent Disable");
			  if (obj instanceof MenuItemButton) {
				  r_persistDisableBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_FCPort_PersisEnableDisable_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Persistent Disable", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Trunking Enable");
			  if (obj instanceof MenuItemButton) {
				  r_trunkingEnableBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_FCPort_EnableDisableTrunk_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Trunking Enable", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Trunking Disable");
			  if (obj instanceof MenuItemButton) {
				  r_trunkingDisableBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_FCPort_EnableDisableTrunk_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Trunking Disable", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Router Port Cost");
			  if (obj instanceof MenuItemButton) {
				  r_fcrRouterPortCostBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "RA_RouterPortCost_Btn");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Router Port Cost", renderer);
			  }
			  obj = (MenuItemButton)menuButtonMap.get("Port Swap");
			  if (obj instanceof MenuItemButton) {
				  r_portSwapBtn = renderer = new DefaultUIContextRenderer((MenuItemButton) obj, "PA_Port_PortSwap_Action");
				  renderer.beforeActive();
				  menuItemPanel.addMenuRenderer("Port Swap", renderer);
			  }
	
		  }
		}

	/**
	 * @param model the model to set
	 */
	@Override
	public void setModel(Object model) {
		// Only stores the reference. Views already built keep the model they were created with.
		this.model = model;
	}


	/**
	 * @return the component
	 */
	@Override
	public JComponent getComponent() {
		return component;
	}


	/**
	 * @return the exPortTable
	 */
	public ExPortTable getExPortTable() {
		// Throws NullPointerException unless getFCRExPortTable has run, because the table panel is
		// created there.
		return this.exportTablePanel.getTable();
	}
	
	public ExPortTreePanel getExPortTreePanel(){
		// Null until getFCREXPortsTree has run.
		return this.exportTreePanel;
	}

	/**
	 * @return the exportTablePanel
	 */
	public ExPortTablePanel getExPortTablePanel() {
		// Null until getFCRExPortTable has run; each run replaces it.
		return exportTablePanel;
	}

	/**
	 * @return the buttonPanel
	 */
	public MenuItemPanel getButtonPanel() {
		return buttonPanel;
	}
	
	/**
	 * @return the rightComponent
	 */
	public JPanel getRightComponent() {
		return rightComponent;
	}
	
	/**
	 * Needs the buttonPanel built by getFCRExPortTable. New is left alone, so the
	 * authentication-based state set for it is kept.
	 */
	public void disableAllMenuButtons(){
		buttonPanel.setButtonEnabled("View Details",false);
		buttonPanel.setButtonEnabled("Rename",false);
		buttonPanel.setButtonEnabled("Edit Configuration",false);
		buttonPanel.setButtonEnabled("Enable",false);
		buttonPanel.setButtonEnabled("Disable",false);
		buttonPanel.setButtonEnabled("Persistent Enable",false);
		buttonPanel.setButtonEnabled("Persistent Disable",false);
		buttonPanel.setButtonEnabled("Trunking Enable",false);
		buttonPanel.setButtonEnabled("Trunking Disable",false);
		buttonPanel.setButtonEnabled("Router Port Cost",false);
		buttonPanel.setButtonEnabled("Port Swap",false);
	}
}
