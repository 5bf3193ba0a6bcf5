/*
 * Builds the General tab of the FCR administration view: a button bar for setting the backbone
 * fabric ID and toggling FCR, a name/value panel showing the backbone fabric ID (with a note when
 * FCR is off), and a fixed instruction text. loadComponents builds the widgets only on its first
 * call, but registers this panel as a model listener on the switch and on the LSAN fabrics
 * container on every call. When a model reports a change, modelChanged queues a refresh on the
 * Swing event thread that rereads the FCR state, relabels the toggle button and rebuilds the info
 * rows. The FCR state cached in isFCREnabled drives both the toggle button's label and its
 * confirmation text.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.PropertyException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.iscsi.views.common.BNameValuePanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * This class represents the General tab of the FCR GUI
 * It comprises of panel that holds the General information related to FCR
 * Panel that holds the initial instruction
 * 
 */
public class FCRGeneralInfoPanel extends JPanel implements ModelChangeListener 
{
    /**
     * Backbone fabric found by the most recent getBackboneFabricID scan; null until one is found,
     * and not cleared by a later scan that finds none. It is handed to the Set Fabric ID dialog.
     */
    private LsanFabric m_backbonelsanfabric = null;
    private LsanFabricsContainer m_lsanfabricsContainer  = null;
    private Switch switchObj = null;
    /**
     * Most recently opened Set Fabric ID dialog; modelChanged pushes the refreshed backbone fabric
     * into it.
     */
    private FabricIDConfigurationDlg m_fabricidConfigurationDlg = null;  

    private FCRAdminApplet      parentApplet;  

/** Panel that holds the initial instruction */
    private JPanel instructionPanel = null;

/**  Holds the buttons that make up the Fabric ID panel */
    private BFoldableActionBar buttonPanel = null;

/** Used to hold the FCR State button reference */
    private AbstractButton fcrStateButton = null;

/** Panel that holds the General information related to FCR */ 
    private BNameValuePanel fcrGeneralInfoNameValuePanel = null;

    /**
     * Access-control renderers bound in applyRBAC to the two action buttons, under the keys
     * "RA_SetFabID_Btn" and "RA_FCR_EnableDisable_Action".
     */
    private UIContextRenderer r_setFabricIDBtn;
    private UIContextRenderer r_fcrStateToggleBtn;

/* Boolean that distinguishes between first time loading of the GUI and reconstructuion 
due to changes in the fabric */
    private boolean isLoadingFirstTime = true;
    /**
     * FCR state of the switch as read by the last updateFCRStateTogglebButton call; the toggle
     * handler requests the opposite of this value.
     */
    private  boolean isFCREnabled;
    /**
     * Current label and action command of the toggle button, "Enable FCR" or "Disable FCR"; the
     * shared action listener recognises the toggle button by comparing against this string, so it
     * must track the button's command.
     */
    private String fcrStatebuttonDisplayString  =  "";

    /**
     * Used as the tab title.
     */
    public String toString() {
        return "General";
    }

    /** Method responsible for making the GUI components and 
    populating it with appropriate initial data.
  */
    public void loadComponents() throws Exception {
        parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent(WTModule.FCR.getName());
        // Fetched with false; after a state change the toggle handler calls getSwitch(true) to
        // refresh the model.
        switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        switchObj.addModelChangeListener(this);

        // Guards the widget construction so repeated calls do not add the components again; later
        // calls only re-register listeners and notify the refresh controller.
        if(isLoadingFirstTime){
            isLoadingFirstTime=false;
            //Create the action button panel
            buttonPanel = this.createMenuItemPanelForGeneralInfoPanel(
            new ActionListener(){
                // One listener serves both buttons, so it dispatches on the action command,
                // compared case-insensitively.
                public void actionPerformed(ActionEvent actionEvent) { 
                    if (actionEvent.getActionCommand().equalsIgnoreCase("Set Fabric ID"))
                    {
                 try{
                        // The dialog receives m_backbonelsanfabric as left by the last scan, which
                        // is null if no backbone fabric was found; construction failures are shown
                        // through the applet's error handler.
                        m_fabricidConfigurationDlg = new FabricIDConfigurationDlg( parentApplet.getParentFrame(),
                        "Configure Backbone Fabric ID", true, m_backbonelsanfabric);
                     }
                     catch(Exception exception) {
                        parentApplet.handleError(exception);
                     }
                    }
                    else if( actionEvent.getActionCommand().equalsIgnoreCase(fcrStatebuttonDisplayString) ){
                      try{
                      String message="";

                     // The cached state is the one the button currently shows, so the prompt
                     // describes what the user sees and asks for the reverse.
                     if(isFCREnabled)
                    {
                      message = "FCR Service is enabled.\nUser currently can manage FCR related feature.\n\nDo you want to disable FCR?";

                    }
                    else
                    {
                      message = "FCR Service is disabled.\nUser cannot manage FCR related feature.\n\nDo you want to enable FCR?";

                    }
                    int selectedOption=JOptionPane.showConfirmDialog(parentApplet,message,"Warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                    //Toggle the FCR state if the user confirms
                    if(selectedOption==JOptionPane.YES_OPTION){
                       // Requests the opposite of the cached state: cached true calls
                       // setFCREnable(false), cached false calls setFCREnable(true).
                       FCRController.setFCREnable(!isFCREnabled);
                    }
                    //Refresh the model as it has become dirty
                    AdvSwitchFactory.getInstance().getSwitch(true); 
                    //Don't do anything if he cancels
                   }

                 catch(Exception ex) {
                  // Falls back to the exception's own message; only a DaoException whose cause is
                  // a PropertyException gets the more specific description instead.
                  String errorMsg = ex.getMessage();
                  if (ex instanceof DaoException) {
                    Throwable exception = ex.getCause();
                    if (exception instanceof PropertyException) {
                      PropertyException pex = (PropertyException)exception;
                      errorMsg = pex.getExceptionDescription();            
                    }
                  }
                  JOptionPane.showMessageDialog(parentApplet, FCRAdminApplet.getformatedErrorMessage("Failed to change FCR state.", errorMsg),
                    "Error",JOptionPane.ERROR_MESSAGE);
                }

                } 
            }
            }); 
/*
* Get the reference to the LsanfabricsContainer, this will be used to get the FCR
* information.
*/
            m_lsanfabricsContainer  = LsanFabricFactory.getInstance().getAllLsanFabrics(false);
            // The tab uses two regions: the titled button-and-property block at the top and the
            // scrolling instruction text filling the rest.
            setLayout(new BorderLayout()); 
            JPanel tempPanel = new JPanel();
            tempPanel.setLayout(new BorderLayout());
            // tempPanel stacks the button bar above the FCR property panel.
            tempPanel.add(buttonPanel, "North");

/* FCR General information Panel */
            fcrGeneralInfoNameValuePanel = new BNameValuePanel(true);
            // getFCRGeneralValues reads m_lsanfabricsContainer and parentApplet, so both must
            // already be set, as they are above, before this call.
            fcrGeneralInfoNameValuePanel.updateNameValuePanel(getFCRGeneralValues());
            JPanel panelForFCRInfo = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panelForFCRInfo.setBorder(new TitledBorder("FCR Property"));
            panelForFCRInfo.add(fcrGeneralInfoNameValuePanel);
            tempPanel.add(panelForFCRInfo, "Center");  

/* FCR Overview instruction Panel */
            instructionPanel = new JPanel();
            JLabel messageLabel = new JLabel(
            "<html><font size =3>"+
            "<BR>The fabric that this switch (acting as an FCR) is part of is known as the backbone fabric. You can connect this switch to other"+
            "<BR>fabrics through EX-Ports. These other fabrics are called edge fabrics. They remain isolated and do not merge with the backbone fabric."+
            "<BR>All fabrics, including the backbone fabric, have a unique Fabric ID from the FCR perspective."+
            "<BR><BR> An FCR allows sharing of devices between edge fabrics and between the edge fabric and the backbone fabric. "+
            "<BR>To share devices between any two fabrics, you must create an LSAN zone in both fabrics containing the WWNs (World Wide Names)"+ 
            "<BR>of the devices to be shared. LSAN zones are configured the same way as regular zones. The only difference between a regular zone "+
            "<BR>and an LSAN zone is that the name of an LSAN zone should begin with LSAN_ or lsan_ (not case sensitive) and it should contain "+
            "<BR>only port WWN members."+
            "<BR><BR> As part of the configuration of FCR, you should follow the procedure given below. Please note that, to view or "+
            "<BR>configure other switches, you will have to launch Web Tools on those switches."+
            "<BR><BR> 1. Ensure that the backbone fabric ID of the switch is the same as that of other FCRs in the backbone fabric. This panel "+
            "<BR>        displays the backbone fabric ID."+ 
            "<BR><BR> 2. Ensure that the ports to be configured as EX-Ports are either not connected or are disabled. "+
            "<BR><BR> 3. Configure EX-Ports by clicking the New task in the task bar under the EX-Ports tab. As part of this configuration, "+
            "<BR>        supply a fabric ID for the fabric to which the port will get connected. You can choose unique fabric ID in the range[1-128], as long as "+
             "<BR>        it is consistent for all EX-Ports that connect to the same edge fabric."+
            "<BR><BR> 4. Connect the EX-Ports to the proper edge fabric if they are not already connected."+ 
            "<BR><BR> 5. Configure LSAN zones on the fabrics that will share devices using the Zone Administration module of Web Tools."+
            "<BR><BR> 6. View the EX-Ports, LSAN Fabrics, LSAN Zones and LSAN Devices tabs to make sure that your configuration has succeeded."+
            "</font></html>");

            // The instruction text is a single HTML label, so the line breaks come from the
            // embedded BR tags rather than from layout.
            instructionPanel.add(messageLabel);
            instructionPanel.setBorder(new TitledBorder("FCR Overview"));

// Add all the GUI elements now
            add(new TitledPanel(new JScrollPane(tempPanel),
            "Fibre Channel Router General Information & Configuration"),"North");
            add(new JScrollPane(instructionPanel), "Center");
        }
       // Registered on every call, not just the first, and removed again in removeNotify.
       m_lsanfabricsContainer.addModelChangeListener(this); 
       // Informs the shared FCR refresh controller about the General tab after each load.
       FCRGuiRefreshController.getInstance().generalTab();
    }


/** Method responsible for creating the fabricid panel.
* @return BFoldableActionBar The Fabric ID buttons.
 */
    private BFoldableActionBar createMenuItemPanelForGeneralInfoPanel(ActionListener actionListener) 
    throws Exception {
        // Assigns the field here as well as returning it, so applyRBAC and modelChanged find the
        // same bar.
        buttonPanel = new BFoldableActionBar();
        buttonPanel.addActionButton("Set Fabric ID",
                                    "Configure Backbone Fabric ID",
                                    "Set Fabric ID",
                                    'S',
                                    actionListener);
        buttonPanel.addSeparator();
        // Must run before the toggle button is added and before applyRBAC, since both use the
        // label it returns; it also sets isFCREnabled for the action handler.
        fcrStatebuttonDisplayString = updateFCRStateTogglebButton();
        buttonPanel.addActionButton(fcrStatebuttonDisplayString,
                                    "Change FCR state", fcrStatebuttonDisplayString,  'C',
                                    actionListener);

        applyRBAC(buttonPanel);
        return buttonPanel;
    }

    /**
     * Walks the bar's buttons and binds an access-control renderer to each recognised JButton; any
     * failure goes to the applet's error handler instead of propagating to
     * createMenuItemPanelForGeneralInfoPanel.
     */
    private void applyRBAC(BFoldableActionBar bfab) {
       try {
           Collection buttons = bfab.getButtons();
           if (buttons != null) {
               Iterator i = buttons.iterator();
               while (i.hasNext()) {
                   AbstractButton aButton = (AbstractButton)i.next();
                   if (aButton instanceof JButton) {
                    if ("Set Fabric ID".equalsIgnoreCase(aButton.getText())) {
                        r_setFabricIDBtn = new DefaultUIContextRenderer(aButton, "RA_SetFabID_Btn");
                        r_setFabricIDBtn.beforeActive();                    
                    } else if ("Disable FCR".equalsIgnoreCase(fcrStatebuttonDisplayString) ||
                               "Enable FCR".equalsIgnoreCase(fcrStatebuttonDisplayString)) {
                        // Kept so modelChanged can rewrite the button's text and action command in
                        // place.
                        fcrStateButton = aButton; //save it for later modification
                        r_fcrStateToggleBtn = new DefaultUIContextRenderer(aButton, "RA_FCR_EnableDisable_Action");
                        r_fcrStateToggleBtn.beforeActive();                    
                    }
                  }
                }
              }
         } catch (Exception e) {
            parentApplet.handleError(e);
         }

     }


/** Method that determines the label of the FCR state toggle button
* ("Enable FCR" or "Disable FCR") from the current FCR state of the switch.
 */
    private String updateFCRStateTogglebButton()  throws Exception {
        String message = "";
        String buttonString = "";
        // Besides choosing the label, this updates isFCREnabled, which the toggle handler relies
        // on.
        if( switchObj.isFCREnabled()) {
           buttonString = "Disable FCR";
           isFCREnabled=true;
          }
        else {
            buttonString = "Enable FCR";
            isFCREnabled=false;
          }
        return buttonString;
    }


/** Method that retrieves data related to the general information of the FCR
* @return Object[][] The formatted name/value rows.
 */
    private Object[][] getFCRGeneralValues() throws Exception {
        // Produces one row when FCR is enabled and two rows, adding the disabled-services note,
        // when it is not; either way getBackboneFabricID runs and may update m_backbonelsanfabric.
        Object[][]  result = (Object[][])null;
        boolean FCREnabled = switchObj.isFCREnabled();
       
        if(FCREnabled) {
           result = new Object[][]{
           {"Backbone Fabric ID:", getBackboneFabricID()}  
           };
        }
        else {
          result = new Object[][]{
           {"Backbone Fabric ID:", getBackboneFabricID()},
           {"Note:", "FCR services are currently disabled on this switch. EX-Ports may be configured, but will not come online."}
         };
      }
    return result;
}


/** Method that make a call the appropriate API and gets us the Backbone Fabric ID.
* @return String The backbone fabric ID of the Switch.
 */
    private String getBackboneFabricID() throws Exception {
        String  backbonefabricid =  "";
        // Scans the container's fabrics in the map's iteration order and stops at the first one
        // typed as backbone.
        Iterator  lsanfabricsIterator = m_lsanfabricsContainer.getLsanFabrics().values().iterator();
        while(lsanfabricsIterator.hasNext()){
              LsanFabric lsanfabric = (LsanFabric)lsanfabricsIterator.next();   
              if(lsanfabric.getFabricType() == LsanFabric.FABRIC_TYPE_BACKBONE) {
                 
                 m_backbonelsanfabric = lsanfabric;
                 // The backbone fabric is checked for errors by the applet before its ID is read.
                 parentApplet.scanSelfErrorsInLSANFabric(m_backbonelsanfabric);
                 backbonefabricid = String.valueOf(m_backbonelsanfabric.getFabricId());
                 break;
              }
          }
        // An empty ID means no backbone fabric was found; the whole container is then checked for
        // errors and the row shows an empty value.
        if(backbonefabricid.equals(""))
              parentApplet.scanErrorsInLSANFabricsConainer(m_lsanfabricsContainer);
        return backbonefabricid;
   }
                 
       
   
 /** Method that is responsible removing listener - removeNotify
 * from the model - LsanfabricsContainer.
 */
    public void removeNotify() {
        // The container is only set by loadComponents, so it may still be null if the panel is
        // removed before loading.
        if (m_lsanfabricsContainer != null) {
            m_lsanfabricsContainer.removeModelChangeListener(this);
        }
        super.removeNotify();
    }


/** Method that is invoked by the observed models once there is a change in them.
* @param modelChangeEvent The Change event.
 */
    public void modelChanged(ModelChangeEvent modelChangeEvent) {
        // Model events may arrive off the event thread, so the Swing updates are queued with
        // invokeLater. The label is recomputed first, then text and action command are set
        // together so the action listener still matches, and the rows are rebuilt before the
        // dialog is updated because that rebuild refreshes m_backbonelsanfabric.
        SwingUtilities.invokeLater(
        new Runnable() {
                public void run()  
                 {
                  try{ 
                     fcrStatebuttonDisplayString  = updateFCRStateTogglebButton();
                     fcrStateButton.setText(fcrStatebuttonDisplayString);
                     fcrStateButton.setActionCommand(fcrStatebuttonDisplayString);
                     buttonPanel.revalidate();
                     fcrGeneralInfoNameValuePanel.updateNameValuePanel(getFCRGeneralValues());
                     // Updates an open or previously opened dialog only when a backbone fabric is
                     // known.
                     if(m_backbonelsanfabric!= null && m_fabricidConfigurationDlg!=null)
                       m_fabricidConfigurationDlg.setBackboneFabric(m_backbonelsanfabric);
                  }
                  catch(Exception exception) {
                      parentApplet.handleError(exception);
                  }
                  }
        });
    }
  }
