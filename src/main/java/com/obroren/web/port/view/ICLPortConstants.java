/*
 * Holds the shared text for the ICL port window: button labels and tooltips, table column names,
 * and the message fragments that setPortState joins into confirmation prompts. It also holds the
 * form page, field keys and refresher key used when posting port changes.
 */
package com.obroren.web.port.view;

public interface ICLPortConstants {

    public static final String TXT_PORT_BTN_RENAME = "Rename";

    public static final String TXT_PORT_PERSISTENTENABLE_BUTTON = "Persistent Enable";

    public static final String TXT_PORT_ENABLE_BUTTON = "Enable Port";

    public static final String TXT_PORT_DISABLE_BUTTON = "Disable Port";

    public static final String TXT_PORT_PERSISTENTDISABLE_BUTTON = "Persistent Disable";

    /**
     * Serves both as a label and as the action key that setPortState checks to route to
     * re-authentication instead of a form post.
     */
    public static final String TXT_PORT_REAUTHENTICATE = "Re-Authenticate";

    public static final String MSG_NULL_DOMAIN_MODEL_ERROR = "The domain model received is null.";

    public static final String MSG_NULL_SWITCH_MODEL_ERROR = "The switch object received is null.";

    public static final String MSG_ICLPORTTREE_BUILD_ERROR = "Error encountered in building iSCSI Port tree.";

    public static final String SLOT_NUMBER = "Slot Number";

    public static final String PORT_NUMBER = "Port Number";

    public static final String PORT_NAME = "Port Name";

    public static final String PORT_STATE = "Port State";

    public static final String PORT_TYPE = "Port Type";

    public static final String PORT_STATUS = "Port Status";

    public static final String TXT_PORT_VIEWDETAILS_BUTTON = "View Details";

    public static final String TOOLTIPTXT_PORT_VIEWDETAILS_BUTTON = "View Details of an ICL FC Port";

    public static final String TOOLTIPTXT_PORT_ENABLE_BUTTON = "Enable ICL FC Port";

    public static final String TOOLTIPTXT_PORT_DISABLE_BUTTON = "Disable ICL FC Port";

    public static final String TOOLTIPTXT_PORT_PERSISTENTENABLE_BUTTON = "Persistently Enable ICL FC Port";

    public static final String TOOLTIPTXT_PORT_PERSISTENTDISABLE_BUTTON = "Persistently Disable ICL FC Port";

    public static final String TOOLTIPTXT_PORT_RENAME_BUTTON = "Rename ICL FC port";

    public static final String TOOLTIPTXT_REAUTHENTICATE_BUTTON= "Re-Authenticate port";

    /**
     * Key under which the switch refresher is registered and later run immediately after a
     * successful post.
     */
    public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

    /**
     * These fragments are joined between the two warning parts, as in "You are about to enable ".
     */
    public static final String TXT_ENABLE = "enable ";

    public static final String TXT_DISABLE = "disable ";

    public static final String TXT_PERSISTENT = "persistent ";

    public static final String TXT_PORT = " port";

    public static final String TXT_PORTS = " port (s)";

    public static final String MSG_PORT_CONFIGURE_WARNING_PART1 = "You are about to ";

    public static final String MSG_PORT_CONFIGURE_WARNING_PART2 = " .\nAre you sure you want to continue?";

    /**
     * Page name that PostController posts the port setting blocks to.
     */
    public static final String HTML = "PortSetting.html";

    /**
     * Form key for enable and disable; the value 1 enables and 0 disables.
     */
    public static final String PORT_ENABLE_DISABLE_ACTION = "state";

    /**
     * Form key for the persistent setting; the value 1 persistently disables and 0 persistently
     * enables.
     */
    public static final String PORT_PERSISTENT_ENABLE_DISABLE_ACTION = "persistentDisable";

    public static final String ERROR_ENCOUNTERED = "Error(s):  ";
    
    /**
     * Prompt shown before re-authenticating the selected ports; only a yes answer proceeds.
     */
    public static final String AUTHINIT_MSG = "Warning: Initiating the authentication requires either DH-CHAP \n"
            + "secrets or PKI certificates depending on the protocol selected. \n"
            + "Otherwise the port will be disabled killing the data traffic.\n" + "Are you sure to continue?";

}
