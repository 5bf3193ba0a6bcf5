/*
 * Builds and switches the Swing views for virtual targets: a tree panel, a table panel, or a
 * tabbed details view with general, session and accessibility tabs. The last view built or
 * refreshed is kept in component, which getComponent returns. Callers set the domain object with
 * setModel before calling a make or get method, because each method builds or refreshes its view
 * from that model. The table's selection listener enables and disables action bar buttons, so
 * getMenuPanel must have run before rows are selected. Role-based renderers attached to guarded
 * buttons are released when the adapter is finalized.
 */
package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.AccessibilityTab;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.iscsi.views.target.VTGeneralTab;
import com.obroren.web.iscsi.views.target.VTTablePanel;
import com.obroren.web.iscsi.views.target.VTTreePanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * VTViewAdapter.java
 * It is the connector between the model and
 * view, It manages the  redering pieces from
 * the components such as Tables,Trees and Panel.
 * This also takes care of the UI  control.
 */

public class VTViewAdapter implements  ViewAdapter{
    
    /**
     * Model shared by every view; setModel replaces it, and each build or refresh reads it again.
     */
    private  DomainObject domainModel;
    private  VTTreePanel vtTreePanel;
    private  VTTablePanel vtTablePanel;
    private  VTGeneralTab vtGeneralTab;
    
    private  SessionsTab viSessionTab;

    private  AccessibilityTab  viAccessibilityTab;
    
    private  JTabbedPane  tabPane;
    
    /**
     * Whichever make or get method ran last decides what getComponent returns.
     */
    private JComponent  component;
	/**
	 * Tab panels in display order, handed to createTabs; each makeVTDetails call clears the list
	 * first.
	 */
	ArrayList tabs = new ArrayList();
    
    /**
     * When true, the view, create, edit and delete buttons get role-based renderers; filter, show
     * all and refresh never do.
     */
    public static final  boolean RBAC_SUPPORT = true ;
	/**
	 * Stores each renderer so finalize can call afterDeactive on it; the Vector is created when
	 * the first button is wrapped.
	 */
	private Vector renderCollection = null ;      
   
    
    /**
     * Builds the tree panel once, with a null second argument, and reuses it after that, but still
     * makes it the current component on every call.
     */
    public VTTreePanel  getvtTreePanel(){ 
       if(vtTreePanel ==null)
           vtTreePanel = new VTTreePanel(this.domainModel, null);	         
       component = vtTreePanel;           
       return vtTreePanel;
    }
       
    /**
     * Builds the action bar only on the first call; a listener passed on later calls is ignored.
     */
    public  BFoldableActionBar  getMenuPanel(ActionListener listener){
		if(menuPanel == null) 
			createMenuItemPanel(listener);
           
		return menuPanel;
	}
/**
 * The first call builds the table and attaches the selection listener. Later calls push the
 * current model into the existing table and fire a model change instead of building a new panel,
 * so the listener is attached only once.
 */
public  void  makevtTablePanel(){
           
           if( vtTablePanel ==null){
               vtTablePanel = new VTTablePanel(domainModel);
               vtTablePanel.addTableSelectionListener( new TableListener());
            }
            else{
                vtTablePanel.setVTTableModel(domainModel);
                vtTablePanel.fireTableModelChanged();
            }
           component = vtTablePanel;

 }
/**
 * Returns null until makevtTablePanel has run.
 */
public  VTTablePanel  getvtTablePanel(){
        return  vtTablePanel;
    
    }  
/**
 * Loads LUN properties and, if not yet fetched, CHAP data for the current virtual target before
 * the tabs read it; errors go to the main panel's handler and the caller carries on.
 */
private  void populateVTDetails(){

	try{
		if (domainModel instanceof VirtualTarget){  
			VirtualTarget vtRef = (VirtualTarget)domainModel;
			// Marks this target as the current one; the applet's auth and device event handlers
			// read it back to refresh the CHAP view.
			VTFactory.getInstance().setcurrentlyUsedVT(vtRef);
			VTFactory.getInstance().setAssociatedLunsProperties(vtRef);
			// Skips fetching CHAPs again for a target whose flag shows they were already
			// retrieved.
			if(! (vtRef.getisCHAPsretrieved())){
				VTFactory.getInstance().getAllAssociatedCHAPs(vtRef, true);
			}
		}
	}catch (Exception e){
		((IscsiAdminApplet)(GUIServices.getInstance().getTopLevelParent())).getMainPanel().handleError(e);
	}      
}
   
   /**
    * Tabs are built only on the first call with a VirtualTarget model and reused afterwards. Later
    * calls always reload the general tab but reload the session and accessibility tabs only when
    * selected, because the tab change listener refreshes a tab once it is shown. If the first
    * model is not a VirtualTarget, tabPane stays null and component is set to null.
    */
   public  void  makeVTDetails(){
			tabs.clear();
		   populateVTDetails(); 

           try{
				if( tabPane ==null) {
					if(domainModel instanceof VirtualTarget){ 
						vtGeneralTab = new VTGeneralTab((VirtualTarget)domainModel);
						tabs.add(vtGeneralTab); 
						viSessionTab = new SessionsTab(this.domainModel);
						tabs.add(viSessionTab);
						viAccessibilityTab    = new AccessibilityTab(this.domainModel);    
						tabs.add(viAccessibilityTab);
						 
						// The tabs register with the domain object only after the pane holding
						// them exists.
						createTabs(tabs, new InnerTabChangeListener());
						vtGeneralTab.registerWithDomainObject();
						viSessionTab.registerWithDomainObject();
						viAccessibilityTab.registerWithDomainObject();
					}
				} 
				else{ 
					vtGeneralTab.setModel(domainModel);
					vtGeneralTab.updateGUI();
					
					viSessionTab.setModel(domainModel);
					if(tabPane.getSelectedComponent().equals(viSessionTab)){
						viSessionTab.updateGUI();
					}
							   
					viAccessibilityTab.setModel(domainModel);   
					if(tabPane.getSelectedComponent().equals(viAccessibilityTab)){
						viAccessibilityTab.updateGUI();
					}
				}
           }catch(Exception e){
               ((IscsiAdminApplet)(GUIServices.getInstance().getTopLevelParent())).getMainPanel().handleError(e);
           }   
           component = tabPane;     
    }
   
   
	private  BFoldableActionBar  menuPanel;
   	/**
   	 * Adds the buttons in groups split by separators; edit, delete and view details start disabled
   	 * until the table selection listener enables them.
   	 */
   	private void  createMenuItemPanel(ActionListener  listener) {

		if(menuPanel == null) {
			menuPanel = new BFoldableActionBar();



			JButton button = menuPanel.addActionButton("View Details", "View Details of a Virtual Target", "View Details", 'V', listener) ;
			if(RBAC_SUPPORT){
				// The second argument is the permission context the renderer applies to this
				// button.
				initializeRendererRBACSupport(button,"IA_VT_ViewDetails_Btn");
			}	
			
			menuPanel.addSeparator();
			
			JButton createBtn = menuPanel.addActionButton("Create...", "Create a Virtual Target", "Create...", 'R', listener);
			if(RBAC_SUPPORT){
				initializeRendererRBACSupport(createBtn,"IA_VT_Edit_Action");
			}					
			JButton easyCreateBtn = menuPanel.addActionButton("Easy Create...", "Easy Create a Virtual Target", "Easy Create...", 'S', listener);
			if(RBAC_SUPPORT){
				initializeRendererRBACSupport(easyCreateBtn,"IA_VT_Edit_Action");
			}
						

			menuPanel.addSeparator();

			button = menuPanel.addActionButton("Edit...", "Edit a Virtual Target", "Edit...", 'D',listener);
			if(RBAC_SUPPORT){
				initializeRendererRBACSupport(button,"IA_VT_Edit_Action");
			}			

			button = menuPanel.addActionButton("Delete", "Delete a Virtual Target", "Delete", 'T', listener);
			if(RBAC_SUPPORT){
				initializeRendererRBACSupport(button,"IA_VT_Edit_Action");
			}		   
			
			menuPanel.addSeparator();

			menuPanel.addActionButton("Filter...", "Filter Virtual Target", "Filter...", 'F', listener);
			menuPanel.addActionButton("Show All", "Show All Virtual Target", "Show All", 'W', listener);

			menuPanel.addActionButton("Refresh", "Refresh", "Refresh", 'R', listener);

			menuPanel.setButtonEnabled("Edit...", false);
			menuPanel.setButtonEnabled("Delete", false);      
			menuPanel.setButtonEnabled("View Details", false);

			// Runs later on the event thread: if the FC container without LUNs has size zero, both
			// create buttons are disabled and their tooltips explain why.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){		
					if(0 == FCTargetFactory.getInstance().getFcContainerWithOutLuns().getSize()) {
						createBtn.setEnabled(false);
						easyCreateBtn.setEnabled(false);
						createBtn.setToolTipText("Current set up do not have any physical \nstorage device connected.VT Cannot be created.");
						easyCreateBtn.setToolTipText("Current set up do not have any physical \nstorage device connected.VT Cannot be created.");
					}	
				}
			});  
		}
	}
  
  	/**
  	 * Builds a renderer for the button, activates and renders it immediately, and keeps it for
  	 * release in finalize; on failure the error is reported and the button stays as created.
  	 */
  	private  void initializeRendererRBACSupport(JButton button,String context){
		try{
			if(renderCollection == null ){
				renderCollection  = new Vector();
			}
			
			UIContextRenderer Renderer = new DefaultUIContextRenderer(button,context);
			Renderer.beforeActive();
			Renderer.render();		
			renderCollection.add(Renderer);
			
		}catch(Exception e){
			 ((IscsiAdminApplet)(GUIServices.getInstance().getTopLevelParent())).getMainPanel().handleError(e);
		}
	}
   
   /**
    * Creates the tabbed pane for the virtual target tabs.
    */

    private void createTabs(ArrayList tabs,
                                   ChangeListener listener) {
        // Each call makes a new pane; entries that are not JComponents are skipped, and each tab's
        // title is its toString value.
        tabPane = new JTabbedPane();
        if (tabs != null) {
            for (int i = 0 ; i < tabs.size() ; i++) {
                if (tabs.get(i) instanceof  JComponent) {
                    tabPane.add(tabs.get(i).toString(), (JComponent)tabs.get(i));
                }
            }
        }
        tabPane.addChangeListener(listener);
        component =  tabPane;    
    }  

 
 
    
    /**
     * The cast throws ClassCastException for anything that is not a DomainObject; the new model
     * reaches the views only on the next make call or tab change.
     */
    public  void setModel(Object model){
       this.domainModel = (DomainObject)model;
    }
    public Object getModel(){
       return domainModel;
    }
   
    
    public JComponent getComponent(){
      return component;
    }
    
   
      /**
       * Maps the selected row count to button states: 0 disables all three, 1 enables all three,
       * and 2 or more enables only Delete.
       */
      private  class  TableListener  implements  ListSelectionListener {
           public void valueChanged(ListSelectionEvent event) {           
           int nselectedRows = vtTablePanel.getVTTable().getSelectedRows().length;
           if (nselectedRows == 0) {	
                menuPanel.setButtonEnabled("Edit...", false);
                menuPanel.setButtonEnabled("Delete", false);
                menuPanel.setButtonEnabled("View Details", false);
           }
           if(nselectedRows == 1) {
               menuPanel.setButtonEnabled("Edit...", true);      
              menuPanel.setButtonEnabled("Delete", true);
              menuPanel.setButtonEnabled("View Details", true);
           }
           if(nselectedRows > 1) {
               menuPanel.setButtonEnabled("Edit...", false);      
               menuPanel.setButtonEnabled("Delete", true);
               menuPanel.setButtonEnabled("View Details", false);
           }
       
           }   
      }
      
      /**
       * Refreshes only the tab that has just become visible, using the current model; this lets
       * makeVTDetails skip hidden tabs.
       */
      private  class InnerTabChangeListener implements ChangeListener{
          
          public void stateChanged(ChangeEvent event) {
              //First  find what tab is selected form the tabbed pane.
              int selectedIndex = tabPane.getSelectedIndex();
              Component comp = tabPane.getComponentAt(selectedIndex);
             
              try{
                  //Then update the selected tab with the current model.
                  if(comp instanceof VTGeneralTab){
                      vtGeneralTab.setModel(domainModel);
                      vtGeneralTab.updateGUI();
                  }
                  
                  else if(comp instanceof SessionsTab){
                      viSessionTab.setModel(domainModel);
                      viSessionTab.updateGUI();
                  }
                  
                  else if(comp instanceof AccessibilityTab){
                      viAccessibilityTab.setModel(domainModel);
                      viAccessibilityTab.updateGUI();
                  }
              }catch(Exception e){
                  ((IscsiAdminApplet)(GUIServices.getInstance().getTopLevelParent())).getMainPanel().handleError(e);
              }
              
           }
      }//InnerTabChangeListener

	/**
	 * Calls afterDeactive on each stored renderer when the adapter is collected, then runs the
	 * superclass finalizer.
	 */
	protected void finalize() throws Throwable 
	{
		if((RBAC_SUPPORT )&&(renderCollection != null))
	    {
	        for(int i=0;i<renderCollection.size();i++)
	        {
	             ((UIContextRenderer)renderCollection.get(i)).afterDeactive();            
	        }
	    }
	    super.finalize();
	  
	  
	}  
    
}// class VTViewAdapter
