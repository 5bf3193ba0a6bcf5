/*
 * Collects the fixed text of a firmware download dialog as interface constants. These cover window
 * and tooltip names, icon paths, confirmation warnings, HTML step headings, field labels and
 * tooltips, protocol and firmware type choices, and short separators. Classes use them by
 * implementing or naming the interface, and nothing here holds state. Several plain strings end in
 * a space, a colon or a newline so that a value can follow them.
 */
package com.obroren.web.admin;

/**
 * This Class is used to maintain the all strings related to firmware 
 * download.
 */
public interface FWDLConstants {

    /**
     * DISPLAY_NAME and TOOL_TIP_NAME differ only in the case of the word download.
     */
    public static final String DISPLAY_NAME                        = "Firmware Download";
    public static final String TOOL_TIP_NAME                       = "Firmware download";
    /**
     * Relative paths to a static icon and an animated icon; how they resolve depends on how the
     * caller loads resources.
     */
    public static final String FWDL_DEFAULT_IMAGE                  = "images/fwdl_icon.gif";
    public static final String FWDL_ANIMATED_IMAGE                  = "images/fwdl_animated_icon.gif";

    //	Warning message displayed in the confirmation dialog.
    public static final String FWDLMSG1 =
        "Firmware Download for dual CPs may take a while ...\n" +
        "This operation will cause the active CP to reset, \n" +
        "and when this happens, your Web Tools session will lose \n" +
        "connection to the switch and become invalid. Please do not\n" +
        "power cycle the switch, or attempt to reuse or refresh your\n" +
        "previous session. After closing all current browser windows,\n" +
        "you may log in again to monitor firmware download status.\n";

    //	Warning message displayed in the confirmation dialog.
    public static final String FWDLMSG2 =
        "Firmware download may take a while ...\n" +
        "This operation will cause the system reboot during the\n" +
        "process.  This will cause disruption to attached devices\n" +
        "and temporary loss of Network Connection to the system.\n" +
        "All other operations will be disabled during the download.\n" +
        "Please do not power cycle the switch. \n";

    /**
     * Warning for application firmware, which acts on selected slots and disrupts only that
     * application while it activates the new image.
     */
    public static final String FWDLMSG3 =
        "This operation will upgrade the specified application firmware\n" +
        "on the specified slot or slots. This operation will temporarily \n" +
        "disrupt that application when it activates the new firmware.\n";

    /**
     * FWDLMSG4 and FWDLMSG5 use the same wording and differ only in the firmware name, SAS or DMM;
     * the same names appear as lowercase type keys below.
     */
    public static final String FWDLMSG4 =
        "This operation will download SAS firmware "+
        " on the switch.\n" +
        "It will disrupt the virtualization applications on the switch.\n";

    public static final String FWDLMSG5 =
        "This operation will download DMM firmware "+
        " on the switch.\n" +
        "It will disrupt the virtualization applications on the switch.\n";

    // Field labels 
    public static final String STEP1_DESC                          = "<html><body><b>Select Type of Firmware to be Downloaded</b></body></html>";

    //	Step description 2
    public static final String STEP2_DESC                          = "<html><body><b>Provide Host Details <font " +
        "color=\"red\">*</font>, Transfer Protocol and Path for Firmware " +
        "Download</b><br><font color=\"red\">*Password is optional, " +
        "if user name is \"anonymous\"</font></b><br></body></html>";

    /**
     * HTML step headings. STEP2 adds two line breaks after its text, which STEP1 does not.
     */
    public static final String STEP1                               = "<html><body><b>Step 1:</b></body></html>";
    public static final String STEP2                               = "<html><body><b>Step 2:</b><br><br></body></html>";
    public static final String INFO                                = "Info";
    public static final String INFORMATION                         = "Information";
    /**
     * The status label uses HTML markup, while the progress message uses a plain newline for its
     * break.
     */
    public static final String FWDL_STATUS_LBL                     = "<html><body><b>Firmware Download is in progress</b></body></html>";
    public static final String FWDL_PROGRESS_MESSAGE               = "Firmware Download is in progress.\nAll other operations are disabled.";

    /**
     * Protocol names as shown to the user; secureProtocols is the SCP-only subset of protocols.
     * The short lowercase "ftp" and "scp" strings are kept separately below.
     */
    public static final String[] protocols                         =  {"File Transfer Protocol (FTP)","Secure Copy Protocol (SCP)"};
    public static final String[] secureProtocols                         =  {"Secure Copy Protocol (SCP)"};
    public static final String SELECT_FIRMWARE_TYPE                = "Select Firmware Type";
    public static final String FOS                                 = "fos";
    public static final String DMM                                 = "dmm";
    public static final String SAS                                 = "sas";
    /**
     * OTHER ends in an ellipsis and, like FOS, DMM and SAS, is one entry of fwTypes.
     */
    public static final String OTHER                               = "other...";
    /**
     * Action command string with underscores, kept apart from the displayed SELECT_FIRMWARE_TYPE
     * text.
     */
    public static final String ACTION_CMD_FWTYPE                   = "Select_Firmware_Type";
    public static final int    MAX_SLOTS_PER_CHASSIS = 12;
    /**
     * Firmware type keys in list order: fos, dmm, sas, then other.... Any code that picks a type
     * by index depends on this order.
     */
    public static final String[] fwTypes                           = { FOS, 
                                                                       DMM,
                                                                       SAS, 
                                                                       OTHER };
    /**
     * Each name comes in a capitalised and a lowercase form, so display text and lowercase values
     * can be chosen separately.
     */
    public static final String FTP_IN_CAPS                         = "FTP";
    public static final String FTP_IN_SMALL                        = "ftp";
    public static final String SCP_IN_SMALL                        = "scp";
    public static final String NETWORK_IN_CAPS                       = "Network";
    public static final String NETWORK_IN_SMALL                     = "network";
    public static final String USB_IN_CAPS                          = "USB";
    public static final String USB_IN_SMALL                         ="usb";
    public static final String PASSWORD_TXT                        = "Password";
    public static final String COUNT                               = "Count";
    public static final String FIRMWARE_DOWNLOAD                   = "Firmware Download";
    public static final String FIRMWAREKEY_DOWNLOAD                = "Firmware Key Download";
    public static final String SLOT_NOT_SELECTED_ERR_MSG           = "Select one or more slots for Application firmware download.";
    public static final String DOWNLOAD_TXT                        = "Download";
    public static final String FIRMWARE_TXT                        = "Firmware";
    public static final String FIRMWARE_KEY_TXT                    = "Firmware Key";    
    public static final String SOURCEOFIMAGE_TXT                   = "Select Source of image"; // e.g. from Network|usb
    public static final String SELECT_FIRMWARE_PATH_TXT            = "Specify Firmware Path  ";     
    /**
     * FIRMWAREKEYPATH_FOR_USB is an underscore-joined key name, not display text.
     */
    public static final String FIRMWAREKEYPATH_FOR_USB             = "FirmwareKeyPath_for_USB";     
     
    /**
     * The network tooltip asks for an absolute path, while the USB variant also allows a relative
     * one.
     */
    public static final String FIRMWARE_SELECTION_TOOLTIP_TXT      = "Enter or Select Filename (absolute path)" + 
                                                                     " to firmware download";
    public static final String USB_FIRMWARE_SELECTION_TOOLTIP_TXT  = "Enter or Select Filename (absolute/relative path)" + 
                                                                     " to firmware download.";     
     
    public static final String DOWNLOAD_NEW_FIRMWARE               = "Download New Firmware";
    // Link from clicking "Firmware download link"     
    public static final String STEP2_DESC_FOR_FIRMWAREDOWNLOAD_USB = "<html><body><b>Provide Path for Firmware Download</b><br><br></body></html>";     
    //  Link from clicking "Firmware key download link"     
    public static final String STEP2_DESC_FOR_FIRMWAREKEYDOWNLOAD_USB = "<html><body><b>Provide Path for Firmware key Download</b></body></html>";

    /**
     * Ends with two spaces, as SELECT_FIRMWARE_PATH_TXT does.
     */
    public static final String SELECT_FIRMWAREKEY_PATH_TXT         = "Specify Firmware Key Path  ";     
     
    //	Step description
    public static final String STEP2_DESC_FOR_FIRMWAREKEY          = "<html><body><b>Provide Host Details <font " +
        "color=\"red\">*</font>, Transfer Protocol and Path for Firmware Key " +
        "Download</b><br><font color=\"red\">*Password is optional, " +
        "if user name is \"anonymous\"</font></b><br></body></html>";
    /**
     * Key-download counterparts of the firmware tooltips: the network one asks for an absolute
     * path, and the USB one accepts relative paths too.
     */
    public static final String FIRMWAREKEY_SELECTION_TOOLTIP_TXT   = "Enter or Select Filename (absolute path)" + 
                                                                      " to firmware Key download";  
     
    public static final String USB_FIRMWAREKEY_SELECTION_TOOLTIP_TXT   = "Enter or Select Filename (absolute/relative path)" + 
                                                                                  " to firmware download.";     
     
    /**
     * Lowercase key for firmware key download, in the same style as the lowercase type keys fos,
     * dmm and sas.
     */
    public static final String FIRMWAREKEY                         = "firmwareKey";
    /**
     * Tooltips for the host, user, password and protocol fields, next to the matching labels
     * HOSTIP, USER_NAME, PASSWORD_TXT and PROTOCOL_TYPE.
     */
    public static final String HOSTIP_TXT_FIELD_TOOLTIP            = "Enter Host IP Address or Server Name";
    public static final String USER_TXT_FIELD_TOOLTIP              = "Enter the User Name";
    public static final String PASSWORD_FIELD_TOOLTIP              = "Enter the Password";
    public static final String PROTOCOL_FIELD_TOOLTIP              = "Select Protocol";
    public static final String HOSTIP                              = "Host Name or IP";
    public static final String USER_NAME                           = "User Name";
    public static final String PROTOCOL_TYPE                       = "Protocol Type";
    /**
     * A key string rather than display text, written with underscores unlike the labels around it.
     */
    public static final String RBAC_KEY                            = "SA_FWDL_Download_Field";
    public static final String BALDES_TO_UPGRADE                   = "Blades to be upgraded";
    /**
     * SLOTS_TXT ends with a colon and a space, so slot numbers can follow it.
     */
    public static final String SLOTS_TXT                           = "Slot(s) : ";
    /**
     * INFO_LINK_MESSAGE_1 ends in a space so text can be appended. Message 2 holds the plug-in and
     * mount instructions split by a newline.
     */
    public static final String INFO_LINK_MESSAGE_1                   = "The USB Port is on ";
    public static final String INFO_LINK_MESSAGE_2                   = "Plug-in USB device to the USB port and mount it before proceeding with any operations.\n " + 
                                                                                  "USB can be mounted using USB admin dialog by clicking on the USB in the switch view.";   
    /**
     * FROM_HOST_TXT and FILE_PATH end with a colon and a space, ready for a value, and
     * NEW_LINE_FEEDER is a single newline.
     */
    public static final String FROM_HOST_TXT                       = "From Host: ";                                                                                     
    public static final String NEW_LINE_FEEDER                     = "\n";
    public static final String FILE_PATH                           = "File Path: ";
    /**
     * SEMICOLON_TXT holds a colon followed by a space, and COMA_TXT holds a single comma.
     */
    public static final String SEMICOLON_TXT                       = ": ";
    public static final String COMA_TXT                            = ",";
    public static final String EQUAL                               = "=";
    /**
     * The digits one and zero as strings, for building or comparing text values.
     */
    public static final String ONE                                 = "1";
    public static final String ZERO                                = "0";
    /**
     * USB holds the same "usb" value as USB_IN_SMALL.
     */
    public static final String USB                                 = "usb";

}
