/*
 * A dialog for one ADSPolicyPortWWN, titled with its port number, holding an
 * ADSPortWWNConfigurationPanel built from that port and the parent frame. On OK, if the panel
 * reports a successful save, it asks the owning ADSMainPanel for a read-only refresh of the table
 * and hides itself; otherwise it stays open.
 */
package com.obroren.web.admin.ads;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ads.ADSPolicyPortWWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Frame;

/**
 * 
 * ADSPortWWNConfigurationDialog, Dialog Box, provide attach device WWN 
 * and enable all access.  The following class provide the user interface for the 
 * ADS Port WWN Configurations.
 * 
 */
 class ADSPortWWNConfigurationDialog extends BOkCancelDialog {
     /**
      * Created in createMainPanel; okButtonHandler reads it, so the panel must have been built.
      */
     private ADSPortWWNConfigurationPanel portWWNConfigurationPanel;
    private static Logger logger = WTLoggerFactory.getLogger(ADSPortWWNConfigurationDialog.class);
       
    private ADSPolicyPortWWN policyPortWWN;
    
    private Frame frame;
    private ADSMainPanel mainPanel;
    
     /*
     * (non-Javadoc) @see BOkCancelDialog#BOkCancelDialog(Frame, boolean, String,int,int, boolean)
     */
    public ADSPortWWNConfigurationDialog(Frame nodeframe, ADSMainPanel panel,
            ADSPolicyPortWWN portWWN) {
        
        // With port 5 the title becomes "Port 5 - ADS Port WWN Configuration"; the dialog is 700
        // by 450.
        super(nodeframe, true, "Port " + portWWN.getFportNumber() + " - " +
                ADSConstants.ADS_POLICY_DIALOG_TITLE, 700, 450, false);
       
        // These fields are assigned before initialize because createMainPanel reads frame and
        // policyPortWWN when building the content.
        this.frame = nodeframe;
        this.mainPanel = panel;
        this.policyPortWWN = portWWN;
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Setup errors are logged and the dialog is still returned, possibly without its content.
        try {
            initialize();
            displayErrorMessagesInDialog(true);
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }
    }
    
    /*
     * (non-Javadoc) @see BOkCancelDialog#createMainPanel()
     */
    protected BPanel createMainPanel() throws Exception {
        // This local shadows the mainPanel field, which holds the ADSMainPanel used by
        // okButtonHandler.
        BPanel mainPanel = new BPanel();
        portWWNConfigurationPanel = new ADSPortWWNConfigurationPanel(frame, policyPortWWN);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(portWWNConfigurationPanel, BorderLayout.NORTH);
       
        return mainPanel;
    }
    
    /*
     * (non-Javadoc) @see BOkCancelDialog#okButtonHandler()
     */
    protected void okButtonHandler() throws Exception {
        if(portWWNConfigurationPanel.isSuccessfullySaved()){                
            // false requests a refresh without writing the enable state, so the table shows the
            // values just saved.
            mainPanel.showAdvancedDeviceSecurityPolicyPortWWN(false);
            setVisible(false);
        }             
    }
    
 }
