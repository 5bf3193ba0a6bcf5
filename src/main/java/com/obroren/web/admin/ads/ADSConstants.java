/*
 * String constants shared by the ADS admin screens: titles, labels, confirmation prompts, table
 * column headers and name keys. They hold no state and are read directly by the panels and
 * dialogs.
 */
package com.obroren.web.admin.ads;

/**
 * 
 * This class contains ADS related constants that will be used across the ADS classes
 * 
 */
public final class ADSConstants {    
    public static final String PORT_WWN_LABEL   = "Check Allow all to configure All Access. To allow access to specific device WWN, uncheck and select the WWN.";
    public static final String ALLOW_ALL_LABEL  = "Allow all ";
    public static final String DEVICE_WWN_TITLE = "Device WWN";
    public static final String TOOL_TIP         = "Configure IP Advanced Device Security (ADS) Policy";
    public static final String DISPLAY_NAME     = "ADS";
    public static final String DEVICE_WWN_NAME  = "Show device WWN connected to this port";
    public static final String LEFT_TREE_TITLE  = "Available WWN's";
    public static final String RIGHT_TREE_TITLE = "Selected WWN's";
    
    /**
     * ADSMainPanel.actionPerformed shows ADS_ENABLE when the checkbox has just become selected and
     * ADS_DISABLE otherwise, in an OK/Cancel dialog; the embedded \n splits the prompt onto two
     * lines.
     */
    public static final String ADS_ENABLE = "You are about to enable ADS Policy. It allows all device ports to login.\nDo you want to continue?";
    public static final String ADS_DISABLE = "You are about to disable ADS Policy. Existing ADS policy configurations in the ports will be reset to allow all device ports to login.\nDo you want to continue?";
        
    /**
     * Used as the title of that confirmation dialog.
     */
    public static final String TITLE                = "ADS Policy";
    /**
     * The leading space separates the label text from the panel edge, since the label sits left of
     * the checkbox in a horizontal box.
     */
    public static final String ENABLE               = " Enable ADS Policy";
    /**
     * Also passed to ADSProgressWindow, which renders it as "Advanced Device Security Policy
     * operation in progress", and prefixed to the " Enabled"/" Disabled" log lines.
     */
    public static final String PANEL_TITLE          = "Advanced Device Security Policy";
    public static final String PORT_WWN_TITLE       = "Advanced Device Security Policy Port WWN";
    
    
    public static final String PLEASE_WAIT          = "Please Wait";
    public static final String ADD_LABEL            = "Add Detached WWN";
    public static final String ADD_BTN              = "Add";
    
    public static final String OBROREN_AGFPORT      = "Obroren_AGFPort";
    public static final String OBROREN_SWITCH      = "Obroren_Switch";
    public static final String ADS_FPORT            = "Fport";
    public static final String ADS_ALLOWED_DEVICES  = "AllowedDevices";
    public static final String ADS_POLICY_PROPERTY  = "ADSPolicy";
    
    //ADS Policy Main Panel 
    public static final String ADS_POLICY_PORT               = "Port#"; 
    public static final String ADS_POLICY_COL_HEATER         = "Advanced Device Security"; 
    
    // ADS Dialog title
    public static final String ADS_POLICY_DIALOG_TITLE       = "ADS Port WWN Configuration";      
}
