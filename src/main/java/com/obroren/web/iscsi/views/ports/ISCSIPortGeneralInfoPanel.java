/*
 * Shows the general details of an iSCSI port together with an action bar for enabling and
 * disabling it. The first loadGUIComponents builds the action bar and a property table, and later
 * calls only refresh the data. Every data read in getiSCSIPortGeneralInfo also resets which
 * buttons are enabled from the port status, so the action bar must exist before the first read.
 * While the panel is showing, model change events reread the data on the Swing event thread. The
 * owner must call registerWithDomainObject to receive events, and removeNotify unregisters.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ISCSIPortGeneralInfoPanel 
extends JPanel
implements ModelChangeListener {
	

	
	/**
	 * Replaced by updateView and read on every refresh, both for the table rows and for the button
	 * states.
	 */
	private ISCSIPort 		  		   iscsiPort 				            = null;
	private BPropertyTable				   iscsiGeneralInfoNameValuePanel       = null;
	/**
	 * Cast from the ActionListener given to the constructor, so that argument must be an
	 * ISCSIMenuButtonListener; it receives clicks from all four action buttons.
	 */
	private ISCSIMenuButtonListener  	   menuActionLister        			    = null;
    /**
     * Stays true until the first loadGUIComponents has built the components; after that the method
     * only refreshes.
     */
    private boolean                        isLoadingFirstTime                   = true;
    /**
     * Created in createMenuItemPanelForGeneralInfoPanel and used by setButtonDisplayState, so no
     * data read may run before it exists.
     */
    private BFoldableActionBar 			   buttonPanel 			   			    = null;
    
    /**
     * These status strings are compared ignoring case with the port's getStatus() value in
     * setButtonDisplayState.
     */
    private final String ENABLED = "Enabled";
    private final String DISABLED = "Disabled";
    private final String PERSISTENTENABLED = "Persistent Enabled";
    private final String PERSISTENTDISABLED ="Persistent Disabled";
    
    /**
     * Each renderer ties one button to an access action; they are created in applyRBAC and
     * released in finalize.
     */
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;

	/**
	 * Only stores state; loadGUIComponents builds the components later, and
	 * registerWithDomainObject adds the listener.
	 */
	public ISCSIPortGeneralInfoPanel(ISCSIPort iscsiPort, ActionListener menuActionLister)
	throws Exception{
		this.iscsiPort = iscsiPort;		
		setLayout(new BorderLayout());		
		this.menuActionLister = (ISCSIMenuButtonListener) menuActionLister;	
	}

	public String toString(){		
		return("General");
	}
	
	/**
	 * Requires loadGUIComponents to have run once, because the property table is created there.
	 */
	public void updateView(ISCSIPort iscsiPort)
	throws Exception {
		this.iscsiPort = iscsiPort;
		iscsiGeneralInfoNameValuePanel.updateData(getiSCSIPortGeneralInfo());
		updateUI();
	}
	
	/**
	 * Builds the panel on the first call, afterwards refreshes it with the given port.
	 */
	public void loadGUIComponents(GigEPort port){
		try{
			if(isLoadingFirstTime){
				// The action bar is built first so that buttonPanel exists when
				// getiSCSIPortGeneralInfo calls setButtonDisplayState just below.
				BFoldableActionBar obrorenComponentPanel = createMenuItemPanelForGeneralInfoPanel();
				JPanel mainPanel = new JPanel(new BorderLayout());
				mainPanel.add(obrorenComponentPanel, BorderLayout.NORTH);
				JPanel innerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				innerPanel.setBorder(new TitledBorder("General Information"));
				// mainPanel holds the action bar and innerPanel, which holds the property table;
				// mainPanel is added to this panel.
				iscsiGeneralInfoNameValuePanel = new BPropertyTable("iSCSI Port General Information", new String[][]{}, false);
				iscsiGeneralInfoNameValuePanel.updateData(getiSCSIPortGeneralInfo());
				innerPanel.add(iscsiGeneralInfoNameValuePanel);
				mainPanel.add(innerPanel,  BorderLayout.CENTER);
				add(mainPanel,  BorderLayout.CENTER);
				isLoadingFirstTime = false;
			}else{
				// On later calls the GigEPort is cast to ISCSIPort, so the port passed in must be
				// one.
				updateView((ISCSIPort)port);
			}
		}catch(Exception e){
			// Errors from building or refreshing go to the iSCSI applet's main panel instead of
			// being thrown to the caller.
			logException(e);
		}
	}
	
	public void modelChanged(ModelChangeEvent event){
		// Events that arrive while the panel is hidden are ignored; the data is reread on the next
		// load, or on an event that arrives while the panel is showing.
		if (!isShowing())
			return;
		
		SwingUtilities.invokeLater(new Runnable() {
             public void run() {
                try {
                    iscsiGeneralInfoNameValuePanel.updateData(getiSCSIPortGeneralInfo());
                    updateUI();
                } catch (Exception ex) {
                    logException(ex);
                }

            }
        });
	}
	
	private void logException(Exception e){
		GUIServices gui = GUIServices.getInstance();
		((IscsiAdminApplet)gui.getTopLevelParent("iSCSI")).getMainPanel().handleError(e);
	}
	
		/**
		 * Builds label/value rows; the port number is formatted as slot/ge plus port, so slot 2
		 * and port 3 give "2/ge3".
		 */
		private Object[][] getiSCSIPortGeneralInfo(){
			
		Object[][] data = {
				{"Port Number: ", String.valueOf(iscsiPort.getSlotNumber())+"/ge"+ iscsiPort.getPortNumber()},
			   	{"MAC Address: ", iscsiPort.getMACAddress()},
				{"Port Type: ", iscsiPort.getPortType()},
				{"Port Status: ", iscsiPort.getStatus()},
				{"Port State: ", iscsiPort.getState()},				
				{"Speed (Gb/s): ",  String.valueOf(iscsiPort.getSpeed())} 				
		};
		
        // Every data read also updates which actions are enabled, keeping them in step with the
        // status shown.
        setButtonDisplayState();
		return data;
	}
	
	private BFoldableActionBar createMenuItemPanelForGeneralInfoPanel()
    throws Exception{
		
  	     buttonPanel =  new BFoldableActionBar();
   	     // These button labels are the names that applyRBAC and setButtonDisplayState match on, so
   	     // renaming one means changing all three places.
   	     buttonPanel.addActionButton("Enable Port", "Enable iSCSI Port", "Enable Port", 'E', menuActionLister);
  	     buttonPanel.addActionButton("Disable Port", "Disable iSCSI Port", "Disable Port", 'D', menuActionLister);
  	     buttonPanel.addSeparator();
  	     buttonPanel.addSeparator();
  	     buttonPanel.addActionButton("Persistent Enable", "Persistently Enable iSCSI Port", "Persistent Enable", 'P', menuActionLister);
	     buttonPanel.addActionButton("Persistent Disable", "Persistently Disable iSCSI Port", "Persistent Disable", 'I', menuActionLister);
  	     // Applied once all four buttons exist, so that each one can get its renderer.
  	     applyRBAC(buttonPanel);
  	     return buttonPanel;
	}
	
    private void applyRBAC(BFoldableActionBar buttonPanel) {
        try {
        
            Collection buttons = buttonPanel.getButtons();
            if (buttons != null) {
                // Buttons are matched by text ignoring case, and only JButton instances get a
                // renderer. Enable and Disable share one access action; the two persistent buttons
                // share another.
                for (AbstractButton button : (Collection<AbstractButton>)buttons) {
                    if ("Enable Port".equalsIgnoreCase(button.getText())){
                        if(button instanceof JButton){
                            r_portEnableBtn = new DefaultUIContextRenderer((JButton)button, "PA_GigE_EnableDisable_Action");
                            // beforeActive is called as soon as each renderer is created;
                            // afterDeactive in finalize pairs with it.
                            r_portEnableBtn.beforeActive();
                        }
                    } else if ("Disable Port".equalsIgnoreCase(button.getText())) {
                        if(button instanceof JButton){
                            r_portDisableBtn = new DefaultUIContextRenderer((JButton)button, "PA_GigE_EnableDisable_Action");
                            r_portDisableBtn.beforeActive();
                        }
                    } else if ("Persistent Enable".equalsIgnoreCase(button.getText())) {
                        if(button instanceof JButton){
                            r_persistEnableBtn = new DefaultUIContextRenderer((JButton)button, "PA_GigE_PersisEnableDisable_Action");
                            r_persistEnableBtn.beforeActive();
                        }
                    } else if ("Persistent Disable".equalsIgnoreCase(button.getText())) {
                        if(button instanceof JButton){
                            r_persistDisableBtn = new DefaultUIContextRenderer((JButton)button, "PA_GigE_PersisEnableDisable_Action");
                            r_persistDisableBtn.beforeActive();
                        }
                    } 
                }
            }
        } catch (Exception e) {
            ((IscsiAdminApplet) GUIServices
                            .getInstance().getTopLevelParent()).getMainPanel().handleError(e);
        }
    }
    
    
    /**
     * Releases the renderers when the panel is garbage collected, expecting applyRBAC to have
     * created all four.
     */
    protected void finalize() throws Throwable {
        r_portEnableBtn.afterDeactive();
        r_portDisableBtn.afterDeactive();
        r_persistEnableBtn.afterDeactive();
        r_persistDisableBtn.afterDeactive();
        super.finalize();
    }

    
	/**
	 * For example, a status of "disabled" leaves only Enable Port and Persistent Disable active. A
	 * status that matches no branch, such as "Persistent Enabled", leaves the buttons as they
	 * were.
	 */
	public void setButtonDisplayState(){
		String statusVal = iscsiPort.getStatus();
		if(ENABLED.equalsIgnoreCase(statusVal)){
			buttonPanel.setButtonEnabled("Enable Port", false);
			buttonPanel.setButtonEnabled("Disable Port", true);
			buttonPanel.setButtonEnabled("Persistent Enable", false);
			buttonPanel.setButtonEnabled("Persistent Disable", true);
		}else if(DISABLED.equalsIgnoreCase(statusVal)){
			buttonPanel.setButtonEnabled("Enable Port", true);
				buttonPanel.setButtonEnabled("Disable Port", false);
				buttonPanel.setButtonEnabled("Persistent Enable", false);
				buttonPanel.setButtonEnabled("Persistent Disable", true);
		}else if(PERSISTENTDISABLED.equalsIgnoreCase(statusVal)){
			buttonPanel.setButtonEnabled("Enable Port", false);
			buttonPanel.setButtonEnabled("Disable Port", false);
			buttonPanel.setButtonEnabled("Persistent Enable", true);
			buttonPanel.setButtonEnabled("Persistent Disable", false);
		}      
	}
	
	/**
	 * Must be called by the owner for modelChanged to fire; the constructor does not call it.
	 */
	public void registerWithDomainObject() throws Exception{
        if(iscsiPort != null){
            iscsiPort.addModelChangeListener(this);;
         }	
	}
	
	/**
	 * Unregisters when the panel leaves its container, so adding it back needs another
	 * registerWithDomainObject call.
	 */
	public void removeNotify() {
		iscsiPort.removeModelChangeListener(this);
		super.removeNotify();
	}

}
