/*
 * Supplies a fixed table of English display strings for zone administration, each stored under a
 * constant key, through the ListResourceBundle mechanism. The strings cover labels, tooltips,
 * dialog titles, prompts, confirmations and error messages. The static getBundle method hands out
 * one shared instance and creates it on first use, bypassing ResourceBundle.getBundle, so no
 * locale search or parent bundle takes part. getContents exposes the static contents array, and
 * the base class turns it into its key lookup map the first time an instance is queried. dispose
 * clears the shared instance, so the next getBundle call builds a fresh one.
 */
package com.obroren.web.zoning;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * This program resource can be used for English..
 * 
 */
public class ProgramResource extends ListResourceBundle {
    /**
     * Making the constructor private means only code inside this class can create instances, and
     * getBundle is the one place here that does. Every instance therefore comes from the shared
     * field. The inherited no-argument ResourceBundle constructor leaves the parent bundle null,
     * so a lookup of a key missing from contents has nothing to fall back on and ends in
     * MissingResourceException.
     */
    private ProgramResource() {
    }

    /**
     * ListResourceBundle calls this once per instance, on the first key lookup or key enumeration,
     * and copies the rows in order into a map. A null key or value there throws
     * NullPointerException. Because rows are copied in order, a repeated key keeps the value of
     * its last row. EMPTY_NAME appears twice, so getString("EMPTY_NAME") returns "New name can not
     * be empty." and not "The name you entered is empty.". ZONE, DOMAIN, QUICK_LOOPS and
     * COPY_ZONECFG_TOOLTIP also repeat, but with identical text, so their results do not change.
     */
    @Override
    public Object[][] getContents() {
        // This returns the same static array object on every call, not a copy. An instance reads
        // the array only once and then keeps its own map. Any change made to the array's rows
        // after that first lookup is therefore seen only by instances created later, for example
        // after dispose, and not by one already in use.
        return contents;
    }

    /**
     * Returns the shared bundle, creating it lazily. The return type is ResourceBundle, so callers
     * read entries through getString or getObject using the keys in contents. This no-argument
     * static method is separate from the inherited static ResourceBundle.getBundle overloads that
     * take a base name. A call with arguments, even through this class name, still goes to the
     * standard locale-based loader.
     */
    public static ResourceBundle getBundle() {
        // The null check decides between reuse and creation. For example, getBundle() followed by
        // getBundle() yields the same object twice. getBundle(), then dispose(), then getBundle()
        // yields two different objects, each with its own lookup map.
        if (inst != null)
            return inst;

        // At this point the new instance has not yet read contents. Its map is built on the first
        // getString, getObject or key enumeration, not here.
        inst = new ProgramResource();
        // The stored and returned reference are the same object, so later calls hand back this
        // instance until dispose clears the field.
        return inst;
    }

    /**
     * Although this is an instance method, it clears the class-wide static field no matter which
     * instance it is called on. Calling it through an older instance that getBundle no longer
     * returns still drops the current shared one. The object it is called on stays fully usable by
     * anyone holding a reference, because only the static link is removed.
     */
    public void dispose() {
        // After this, the next getBundle call constructs a new instance. That instance rebuilds
        // its lookup map from contents on first use, so each dispose and getBundle cycle costs one
        // more map build.
        inst = null;
    }

    /**
     * This holds the single shared bundle. It is null before the first getBundle call and again
     * after each dispose. Only getBundle sets it and only dispose clears it.
     */
    private static ProgramResource inst = null;

    /**
     * Each row is a two-element pair of a String key and a String value, so both getString and
     * getObject work for every key. Keys are matched exactly and case-sensitively as spelled here,
     * including forms such as ALIAS_ALREADY_EXSITS. Literals joined with + are folded into one
     * constant at compile time. Some values carry \n line breaks, one is wrapped in html tags, and
     * several end with a trailing space or an open phrase. CONFIRM_SAVE_OFFLINE1 and
     * CONFIRM_SAVE_OFFLINE2 read as the two halves of one sentence around a name. A translation
     * needs to keep these line breaks, tags and edge spaces.
     */
    static final Object[][] contents = {
            // LOCALIZE THIS
            // Use short vocabulary
            { "MEMBERS", "Members" },
            { "ZONE", "Zone" },
            { "ALIAS", "Alias" },
            { "ALIASES", "Aliases" },
            { "CONFIG", "Zone Config" },
            { "NAME_LABEL", "Name" },
            { "WWNS", "WWNs" },
            { "CREATE_ALIAS", "New Alias" },
            { "CREATE_ALIAS_TOOLTIP", "Create an Alias" },

            { "SAVE_ACTIVE_TO_DEFINED_NA_TOOLTIP",
                    "Effective configuration is empty." },
            { "MCDATA_OPEN_FABRIC_MODE_TOOLTIP",
                    "Operation not allowed in McDATA Open Fabric Mode" },
            { "MCDATA_OPEN_FABRIC_MODE_CLEAR_ALL_TOOLTIP",
                    "Operation Allowed only when switch is disabled in McDATA Open Fabric mode." },
            { "MCDATA_OPEN_FABRIC_MODE_DISABLE_ZONING_TOOLTIP",
                    "Operation Allowed only when switch is disabled in McDATA Open Fabric mode and Configuration is in effect." },

            { "SAVE_ACTIVE_TO_DEFINED_TOOLTIP",
                    "Save effective configuration to defined zone configuration" },

            { "DELETE_ALIAS", "Delete" },
            { "DELETE_ALIAS_TOOLTIP", "Delete an Alias" },
            { "RENAME_ALIAS", "Rename" },
            { "RENAME_ALIAS_TOOLTIP", "Rename an Alias" },
            { "RENAME_ALIAS_TITLE", "Rename an Alias" },
            { "SEARCH_MEMBER", "Search Member..." },
            { "SEARCH_MEMBER_TOOLTIP", "Search an element from member selection tree" },
            { "NS_SEARCH", "Search NS Entry" },
            { "NS_SEARCH_PROMPT", "Search name server entry by matching value:" },
            { "ADD_FA_HOST", "Add FA Host >" },
            { "ADD_FA_HOST_TO_ALIAS_TOOLTIP", "Add an FA Host" },
            { "ADD_FA_HOST_TO_FA_TOOLTIP", "Add a FA host to the FA zone" },
            { "ADD_MEMBER", "" },
            { "ADD_ALIAS_MEMBER_TOOLTIP", "Add member(s) to the alias" },
            { "ADD_ZONE_MEMBER_TOOLTIP", "Add member(s) to the zone" },
            { "ADD_CFG_MEMBER_TOOLTIP", "Add member(s) to the zone config" },
            { "ADD_FA_MEMBER_TOOLTIP", "Add a member to the FA zone" },
            { "ADD_QUICKLOOP_MEMBER_TOOLTIP",
                    "Add a member to the selected QuickLoop" },
            { "REMOVE_MEMBER", "" },
            { "REMOVE_ALIAS_MEMBER_TOOLTIP",
                    "Remove member(s) from the alias" },
            { "REMOVE_ZONE_MEMBER_TOOLTIP", "Remove member(s) from the zone" },
            {
                    "REMOVE_CFG_MEMBER_TOOLTIP",
                    "Remove member(s) from the zone config" },
            {
                    "REMOVE_FA_MEMBER_TOOLTIP",
                    "Remove a member from the FA zone" },
            {
                    "REMOVE_QUICKLOOP_MEMBER_TOOLTIP",
                    "Remove a member from the QuickLoop" },

            { "MEMBER_SELECTION_LIST", "Member Selection List" },
            { "ALIAS_MEMBERS", "Alias Members" },

            { "REFRESH_ZONE", "Refresh Zoning" },
            { "REFRESH_ZONE_TOOLTIP",
                    "Refresh the Zone Database (all zone configs) from the switch" },
            {
                    "REFRESH_OFFLINE_ZONE_TOOLTIP",
                    "Refresh the Zone Database (all zone configs) from the offline repository" },
            { "OK", "OK" },
            { "APPLY", "Apply" },
            { "CLOSE", "Close" },
            { "CLOSE_TOOLTIP", "Close & Exit Zone Administration View" },
            { "CLEAR_ALL", "Clear All" },
            {
                    "CLEAR_ALL_TOOLTIP",
                    "Clear all Aliases, Zones, Zone Configs and TI Zones" },

            { "AD_PORT", "A/D Port" },
            { "RPL_PORT", "Rpl Port" },
            { "PORT_ALIAS", "Alias" },
            { "PORT_ZONE", "Zone" },
            { "QUICK_LOOP", "QuickLoop" },
            { "PORT_CONFIG", "Zone Config" },
            { "PORT_FABRIC_ASSIST", "Fabric Assist" },
            { "WWN_ALIAS", "Alias" },
            { "WWN_ZONE", "Zone" },
            { "WWN_CONFIG", "Zone Config" },
            { "WWN_FABRIC_ASSIST", "Fabric Assist" },
            { "DEVICE_ALIAS", "Alias" },
            { "DEVICE_ZONE", "Zone" },
            { "DEVICE_CONFIG", "Zone Config" },
            { "DEVICE_FABRIC_ASSIST", "Fabric Assist" },
            { "FABRIC_ASSIST", "Fabric Assist" },
            { "PROTOCOL_ALIAS", "Protocol Alias" },
            { "PROTOCOL_ZONE", "Protocol Zone" },
            { "PROTOCOL_CONFIG", "Protocol Config" },
            { "PROTOCOL_FABRIC_ASSIST", "Protocol Fabric Assist" },
            { "LUN_ALIAS", "Lun Alias" },
            { "LUN_ZONE", "Lun Zone" },
            { "LUN_CONFIG", "Lun Config" },
            { "LUN_FABRIC_ASSIST", "Lun Fabric Assist" },

            { "OPTIONS", "Options" },

            { "CREATE_ZONE", "New Zone" },
            { "CREATE_ZONE_TOOLTIP", "Create a zone" },
            { "DELETE_ZONE", "Delete" },
            { "DELETE_ZONE_TOOLTIP", "Delete a zone" },
            { "RENAME_ZONE", "Rename" },
            { "RENAME_ZONE_TOOLTIP", "Rename a Zone" },

            { "ZONE_MEMBERS", "Zone Members" },

            { "CREATE_QUICKLOOP", "New Quick Loop" },
            { "CREATE_QUICKLOOP_TOOLTIP", "Create a quickloop" },
            { "DELETE_QUICKLOOP", "Delete" },
            { "DELETE_QUICKLOOP_TOOLTIP", "Delete a Quick Loop" },
            { "RENAME_QUICKLOOP", "Rename" },
            { "RENAME_QUICKLOOP_TOOLTIP", "Rename a QuickLoop" },
            { "QUICK_LOOPS", "QuickLoops" },
            { "QUICKLOOP_MEMBERS", "QuickLoop Members" },

            { "CREATE_FA", "New FA Zone" },
            { "CREATE_FA_TOOLTIP", "Create an FA zone" },
            { "DELETE_FA", "Delete" },
            { "DELETE_FA_TOOLTIP", "Delete an FA zone" },
            { "RENAME_FA", "Rename" },
            { "RENAME_FA_TOOLTIP", "Rename an FA zone" },
            { "FA_NAME", "Fabric Assist Name" },
            { "FA_MEMBERS", "Fabric Assist Members" },

            { "CREATE_CFG", "New Zone Config" },
            { "CREATE_CFG_TOOLTIP", "Create a zone config" },
            { "DELETE_CFG", "Delete" },
            { "DELETE_CFG_TOOLTIP", "Delete a zone config" },
            { "RENAME_CFG", "Rename" },
            { "RENAME_CFG_TOOLTIP", "Rename a zone config" },
            { "CFG_MEMBERS", "Zone Config Members" },

            { "REFRESH_FABRIC", "Refresh from Live Fabric" },
            {
                    "REFRESH_FABRIC_TOOLTIP",
                    "Refresh the fabric view with the latest Domain/Port and WWN changes" },
            { "ANALYZE_CFG", "Analyze Zone Config" },
            { "ANALYZE_CFG_TOOLTIP",
                    "Analyze the zone config for unzoned devices and off-line devices" },
            { "VIEW_ACCESSIBILITY", "Device Accessibility" },
            {
                    "VIEW_ACCESSIBILITY_MATRIX_TOOLTIP",
                    "View Initiator/Target Accessibility Matrix based on selected zone config" },
            { "CONFIGURATIONS", "Configurations" },
            { "CONFIG_MEMBERS", "Config Members" },
            { "QUICK_LOOPS", "QuickLoops" },
            { "FAZONES", "FaZones" },
            { "ZONES", "Zones" },

            { "SWITCH_PORTS", "SwitchPorts" },

            { "DOMAIN", "Domain" },
            { "CANCEL", "Cancel" },

            { "CREATE_NEW_ALIAS", "Create New Alias" },
            {
                    "ALIAS_ALREADY_EXSITS",
                    "An Alias with the name you specified already exists. Specify a different name." },
            { "ALIAS_NAME", "Alias name" },
            { "NEW_ALIAS_NAME", "New alias name" },

            { "CREATE_NEW_CFG", "Create New Config" },
            {
                    "CFG_ALREADY_EXSITS",
                    "A Configuration with the name you specified already exists. Specify a different name." },
            {
                    "DEFAULT_CFG",
                    "<html>d__efault__ is reserved prefix for default zoning use.<br>  No editing of those objects are permitted.</html>" },
            {
                    "COPY_DEFAULT_CFG",
                    "d__efault__ is reserved prefix for default zoning use. No editing of those objects are permitted." },
            { "CFG_NAME", "Config name" },
            { "RENAME_CFG_TITLE", "Rename Config" },
            { "NEW_CFG_NAME", "New config name" },

            { "CREATE_NEW_ZONE", "Create New Zone" },
            {
                    "TIZONE_ALREADY_EXISTS",
                    "A Traffic Isolation Zone with the same name already exists."
                            + "Specify a different name." },
            {
                    "TIZONE_CFG_ALREADY_EXISTS",
                    "A Traffic Isolation Zone Configuration with the same name already exists." +
                            " Specify a different name." },
            {
                    "ZONE_ALREADY_EXSITS",
                    "A Zone with the name you specified already exists. Specify a different name." },
            { "ZONE_NAME", "Zone name" },
            { "RENAME_ZONE_TITLE", "Rename Zone" },
            { "NEW_ZONE_NAME", "New zone name" },

            { "CREATE_NEW_FA", "Create New FA Zone" },
            { "FA_ALREADY_EXSITS", "An FA with the same name already exists" },
            { "RENAME_FA_TITLE", "Rename FA Zone" },
            { "NEW_FA_NAME", "New Fabric Assist name" },

            { "CREATE_NEW_QL", "Create New QuickLoop" },
            {
                    "QL_ALREADY_EXSITS",
                    "A QuickLoop with the same name already exists" },
            { "QL_NAME", "QuickLoop name" },
            { "RENAME_QL_TITLE", "Rename QuickLoop" },
            { "NEW_QL_NAME", "New QuickLoop name" },

            { "WWN", "WWN" },
            {
                    "INVALID_WWN",
                    "Invalid WWN, the WWN you entered is in invalid format" },
            {
                    "INVALID_DOMAIN",
                    "Invalid domain, the domain you entered is in invalid format" },
            { "INVALID_PORT",
                    "Invalid port, the port you entered is in invalid format" },
            {
                    "INVALID_DEVICE",
                    "Invalid device, the format should be Qloop[alpa]" },
            {
                    "INVALID_ZONE_MEMBER",
                    "Invalid zone member. Allowed member types are device WWN (nn:nn:nn:nn:nn:nn:nn:nn)\n"
                            +
                            "or switch port (<DomainID>,<PortIndex>)." },

            { "ADD_SWITCH_PORT", "Add switch port" },
            { "DOMAIN", "Domain" },
            { "PORT", "Port" },

            { "ADD_SWITCH_PORT_HOST", "Add switch port host" },
            { "MEMBER_NAME", "Member name" },

            { "NEXT", "Next" },
            { "EXIT", "Close" },

            { "MATCH_CASE", "Match case" },
            { "WHOLE_WORD", "Match whole words only" },
            { "WRAP_AROUND", "Wrap around" },
            { "SELECT_ALL", "Select all" },
            { "PROCEED", "Proceed" },

            { "ADD_WWN", "Add WWN..." },
            { "ADD_WWN_TOOLTIP", "Add a WWN across Aliases and Zones" },
            { "REPLACE_WWN", "Replace WWN..." },
            {
                    "REPLACE_WWN_TOOLTIP",
                    "Replace an existing WWN with a new WWN across Aliases and Zones" },
            { "DELETE_WWN", "Delete WWN..." },
            {
                    "DELETE_WWN_TOOLTIP",
                    "Delete a WWN across Aliases and Zones" },

            { "SAVE", "Save Config" },
            {
                    "SAVE_TOOLTIP",
                    "Save all configurations to the switch without enabling or disabling Zoning." },
            { "ENABLE_CFG", "Choose Zone Config to be enabled..." },
            {
                    "ENABLE_CFG_TOOLTIP",
                    "Save the entire configuration and enable one configuration." },
            { "NOACCESS", "No Access" },
            { "ALLACCESS", "All Access" },
            { "NOACCESS_TOOLTIP", "Default Zoning: No Access" },
            { "ALLACCESS_TOOLTIP", "Default Zoning: All Access" },
            { "DISABLE_CFG", "Disable Zoning" },
            {
                    "DISABLE_CFG_TOOLTIP",
                    "Save all zone configs to the switch and disable any effective zone config in the switch" },
            { "CURRENT_ENABLED_CFG", "Current Effective Configuration: " },

            { "CLOSE_URL", "closewin.html" },
            { "ZONE_ADMIN_URL", "ZoneAdmin.html" },

            {
                    "CONFIRM_EXIT",
                    "Are you sure you want to navigate away from this page?\n\n"
                            +
                            "Warning:Any changes you have made to zone administration will be lost.\n\n"
                            +
                            "Press OK to continue, or Cancel to stay on the current page." },
            { "CONFIRM_EXIT_ZET",
                    "Are you sure you want to close this dialog?\n\n"
                            +
                            "Warning:Any changes you have made to Zone Editor will be lost.\n\n"
                            +
                            "Press OK to continue, or Cancel to stay on the same dialog." },

            { "SUMMARY", "Print Zone Database Summary" },
            {
                    "SUMMARY_TOOLTIP",
                    "View and Print Zone DB (all zone configs) Summary" },

            { "PORT_ZONING", "Port Zoning" },
            { "WWN_ZONING", "WWN Zoning" },
            { "ALPA_ZONING", "AL_PA Zoning" },
            { "MIXED_ZONING", "Mixed Zoning" },
            { "DEVICES_ONLY", "Devices Only" },
            { "FABRIC_VIEW", "Fabric View" },

            { "PAGE_SETUP", "Page Setup" },
            { "PREVIEW", "Preview" },
            { "PRINT", "Print" },

            { "MIXED_ADD_OTHER", "Add Other..." },
            {
                    "MIXED_ADD_OTHER_TOOLTIP",
                    "Add a component that is not existing in the fabric to the member list" },
            { "MIXED_ADD_OTHER_HOST", "Add Other Host..." },
            {
                    "MIXED_ADD_OTHER_HOST_TOOLTIP",
                    "Add an FA Host that is not existing in the fabric to the member list" },
            { "DEVICE_ADD_OTHER", "Add Other ALPA..." },
            {
                    "DEVICE_ADD_OTHER_TOOLTIP",
                    "Add a Device that is not existing in the fabric to the member list" },
            { "WWN_ADD_OTHER", "Add Other WWN..." },
            {
                    "WWN_ADD_OTHER_TOOLTIP",
                    "Add a World Wide Name(WWN) that is not existing in the fabric to the member list" },
            { "WWN_ADD_OTHER_HOST", "Add Other WWN Hst.." },
            {
                    "WWN_ADD_OTHER_HOST_TOOLTIP",
                    "Add a World Wide Name(WWN) Host that is not existing in the fabric to the member list" },
            { "PORT_ADD_OTHER", "Add Other Port..." },
            {
                    "PORT_ADD_OTHER_TOOLTIP",
                    "Add a Switch,Port that is not existing in the fabric to the member list" },
            {
                    "PORT_ADD_OTHER_TOOLTIP_FOR_TI",
                    "Add a member that is not existing in the fabric to the member list" },
            { "PORT_ADD_OTHER_HOST", "Add Other Port Hst..." },
            {
                    "PORT_ADD_OTHER_HOST_TOOLTIP",
                    "Add a Switch,Port Host that is not existing in the fabric to the member list" },

            {
                    "MIXED_INPUT_PROMPT_LEGACY",
                    "Enter WWN or Domain,Area or QLoop[AL_PA] value:" },
            {
                    "MIXED_INPUT_PROMPT",
                    "Enter WWN or Domain, Port Index value:" },
            {
                    "INTEROP_MODE_MIXED_INPUT_PROMPT",
                    "Switch is in Interop mode. Enter only WWN value :" },
            {
                    "TOO_LARGE_PORT_NUMBER",
                    "Parameter contains port index unsupported by fabric.\nThe valid range is " },
            {
                    "DOMAIN_NUMBER_OUT_OF_BOUND",
                    "The domain number you entered is invalid.\nThe valid range is: 1 -" },

            { "NULL_NAME", "Name is null." },
            { "EMPTY_NAME", "The name you entered is empty." },
            { "LONG_NAME", "Name too long. Name cannot exceed 64 characters." },
            { "NAME_START_WITH_NUMBER", "Name cannot start with number." },
            {
                    "INVALID_CHARS_IN_NAME",
                    "Invalid name. Name can only use numbers, letters and '_'." },
            { "NAME_START_WITH_UNDERSCORE", "Name cannot start with '_'." },
            { "UNKNOWN", "Name is invalid." },
            {
                    "DELETE_ENABLED_CFG_NOT_ALLOWED",
                    "Sorry you cannot delete an enabled Config.\n"
                            + "Please disable this Config before deleting it.\n" },
            {
                    "RENAME_ENABLED_CFG_NOT_ALLOWED",
                    "Sorry you cannot rename an enabled Config.\n"
                            + "Please disable this Config before renaming it.\n" },
            {
                    "ITEM_NOT_FOUND",
                    "Zoning View has finished searching the member selection list.\n"
                            + "The search item was not found." },
            {
                    "SEARCH_TO_END",
                    "Zoning View has finished searching the member selection list." },
            // LOCALIZE THIS
            { "REFRESH_FABRIC_BEFORE_CFG_ANALYSIS", "It's recommended to refresh with the latest Fabric status before " +
                                      "analyzing zoning config.\nDo you want to refresh the Fabric now?\n" },

            { "SAVE_CONFIRM", "You are about to save the Zoning configuration.\n"
                    + "This could be a lengthy process.\n"
                    + "Do you want to start the process?" },
            { "ENABLE_CONFIRM",
                    "You are about to enable the Zoning Configuration.\n"
                            +
                            "This action will replace the old zoning configuration\n"
                            +
                            "with the current configuration selected.\n"
                            +
                            "This could be a lengthy process and may result in\n"
                            + "temporary interruption of I/O.\n"
                            + "Do you want to enable this configuration?" },
            { "DISABLE_CONFIRM", "You are about to disable Zoning.\n"
                    + "This action will disable any previous zoning enabled.\n"
                    + "This could be a lengthy process and may result in\n"
                    + "temporary interruption of I/O.\n"
                    + "Do you want to disable zoning?\n" },

            { "COMMIT_ERR_NO_CONNECTION",
                    "Switch is unreachable. Commit Status cannot be determined. Please try again later." },
            { "AUTO_REFRESH_ERR_NO_CONNECTION",
                    "Failed to poll zoning database. Switch is currently unreachable." },
            { "AUTO_REFRESH_CONNECTION_RESUMED",
                    "Zoning database polled. Connection to switch is resumed." },
            { "ZONE_INIT_NO_CONNECTION",
                    "Switch is current not reachable. Please relaunch Zone Administration View." },

            { "ACTIVE_CFG", "Print Effective Zone Configuration" },
            { "SHOW_ACTIVE_CFG_TOOLTIP",
                    "Show the content of the current effective zone config on switch" },

            { "DEFINE_DEVICE_ALIAS", "Define Device Alias" },
            {
                    "DEFINE_DEVICE_ALIAS_TOOLTIP",
                    "Define each device using one zone alias" },

            { "ADD_UNZONED_DEVICES", "Add Unzoned Devices" },
            {
                    "ADD_UNZONED_DEVICES_TOOLTIP",
                    "Launch a wizard to view and zone unzoned devices for a Zone Config" },

            { "REMOVE_OFFLINE_DEVICES", "Remove Offline or Inaccessible Devices" },
            {
                    "REMOVE_OFFLINE_DEVICES_TOOLTIP",
                    "Launch a wizard to view and remove offline devices from Zone Database" },

            { "REPLACE_OFFLINE_DEVICES", "Replace Offline or Inaccessible Devices" },
            {
                    "REPLACE_OFFLINE_DEVICES_TOOLTIP",
                    "Launch a wizard to view and replace offline or Inaccessible deivces with new WWNs in Zone Database" },

            { "ADD", "Add >" },
            { "REMOVE", "< Remove" },
            { "SEARCH_WWN", "< Search ..." },
            { "ADD_ALL", "Add ALL Ports >>" },
            { "REMOVE_ALL", "<< Remove ALL Ports" },

            { "ADD_TOOLTIP",
                    "Add selected WWNs from Device Selection List to view its zone assessibility matrix." },
            { "REMOVE_TOOLTIP", "Remove selected WWNs from the right Device List." },
            {
                    "SEARCH_WWN_TOOLTIP",
                    "Search for matching string from the left Device Selection List." },
            {
                    "ADD_ALL_TOOLTIP",
                    "Add all available WWNs to view their zone accessibility matrix" },
            { "REMOVE_ALL_TOOLTIP",
                    "Remove All WWNs from the right Device List." },
            { "EMPTY_SEARCH",
                    "Empty String, The search criteria you entered is in invalid format" },

            { "SAVE_ZONE_DB", "Save Zone Database..." },
            {
                    "SAVE_ZONE_DB_TOOLTIP",
                    "Saves an entire Zone Database (all zone configs) to the chosen location" },
            { "TO_FABRIC", "To the Fabric without enabling" },
            {
                    "TO_FABRIC_TOOLTIP",
                    "Saves the entire Zone Database (all zone configs) to the fabric without enabling any Zone Config" },
            { "ENABLE_TO_FABRIC", "To the Fabric with enabling" },
            {
                    "ENABLE_TO_FABRIC_TOOLTIP",
                    "Saves the entire Zone Database (all zone configs) to the fabric and enables a chosen Zone Config" },
            { "TO_OFFLINE_REPO", "To the Offline Repository..." },
            {
                    "TO_OFFLINE_REPO_TOOLTIP",
                    "Saves the entire Zone Database (all zone configs) to the offline repository for future edits" },

            { "ZONING_TYPE", "Choose Fabric Resource View..." },
            { "ZONING_TYPE_TOOLTIP", "Choose your desired fabric resource view type" },

            { "COMPARE_MERGE", "Compare/Merge Zone Database..." },
            { "COMPARE_MERGE_TOOLTIP", "Compares two chosen Zone DBs and merges selective members of zone databases" },

            { "COMPARE", "Compare Zoning Changes" },
            { "COMPARE_TOOLTIP", "Compares Zoning Changes" },

            { "LAUNCH_RECON_WIZARD", "Launch Zoning DB reconciliation wizard" },
            {
                    "LAUNCH_RECON_WIZARD_TOOLTIP",
                    "Launch Zoning DB reconciliation wizard to reconcile switch zoning DB with local zoning DB" },

            { "ERROR_CREDENTIALS_RETRIEVAL", "Error while retrieving user credentials from FM Server" },
            { "CREDENTIALS_AUTHENTICATION_ERROR", "Error while authenticating user credentials" },
            {
                    "APPLY_ABORTED_DO_SAVEAS",
                    "Save to Fabric action aborted due to invalid credentials. \n" +
                            "We highly recommended you to save your Zone database as an offline copy \n" +
                            "by clicking on menu item File> Save Zone Database...> To the Offline Repository..." },

            { "APPLICATION_TITLE", "Zone Editor Tool" },
            { "LIVE_ZONE_DB", "(Source: Online)" },
            { "LIVE_ZONE_DB_NAME", "Zone DB (not named)" },
            { "OFFLINE_ZONE_DB", "(Source: Offline)" },

            { "CONFIRM_SAVE_WITHOUT_ENABLE",
                    "You are about to save this Zone DB to the fabric without changing the effective configuration." },
            { "CONFIRM_SAVE_OFFLINE1", "You are about to save Zone DB " },
            { "CONFIRM_SAVE_OFFLINE2",
                    " to the fabric without changing the effective configuration." },
            { "CONFIRM_SAVE_WITH_ENABLE1", "You are about to save this Zone DB to the fabric and enable " },
            { "CONFIRM_SAVE_WITH_ENABLE2", " as the effective configuration." },

            { "REPLACE_OLD_CONFIG", "This action will replace the old zoning configuration. This could be a lengthy process and may result in temporary interruption of I/O." },
            { "CLICK_OK", "Click OK to continue." },
            { "CONFIRM_SAVE_TEXT3", " to the fabric and change the effective configuration." },

            { "SAVE_TO_FABRIC_DIALOG_TITLE", "Save Zone Database to the Fabric without enabling" },
            { "SAVE_TO_FABRIC_ENABLE_DIALOG_TITLE", "Save Zone Database to the Fabric and enable zone configuration" },
            { "SAVE_TO_REPO_DIALOG_TITLE", "Save Zone Database to Offline Repository" },
            { "SAVE_TO_FABRIC_ABORT", "Save to Fabric action aborted" },
            { "SAVE_ZONEDB_REPO", "You have chosen to save " },
            { "ASSOCIATED_FABRIC", "associated with the fabric " },
            { "ASSOCIATED_AD", "associated with the AD " },
            { "TO_REPOSITORY", " to offline repository." },
            {
                    "ZONEDBNAME_HELP_TEXT",
                    "The new name should start with an alphabet and may contain alpha-numeric characters and underscore (_) character." },
            { "DEFAULT_ZONEDB_NAME", "Name of Zone DB" },
            { "ZONEDB_ERROR_PANE_TITLE", "Error while saving Zone Database to offline repository" },
            { "INVALID_PARAMS_PANE_TITLE", "Insufficient Parameters" },
            { "INVALID_PARAMS_MESSAGE",
                    "Please select the desired Fabric/AD \nto which you would like to save the zone database." },
            { "INVALID_ZONE_DB", "Invalid Zone Database" },
            { "RETRY_MESSAGE", "Please correct the problem and try again." },

            { "ZONING_TYPE_DIALOG_TITLE", "Choose Fabric Resource View" },
            { "SELECT_ZONING_TYPE", "Select how you want to view fabric resources" },
            {
                    "MIXED_ZONING_DESC",
                    "Displays the physical hierarchy of the fabric, slot, port, and attached " +
                            "devices, and also separate flat lists of physical devices, virtual " +
                            "devices, and QuickLoop AL_PAs." },
            { "PORT_ZONING_DESC", "Displays the physical hierarchy of the fabric, slot, port, and attached devices." },
            { "WWN_ZONING_DESC", "Displays a flat list of online physical devices by WWN." },
            { "ALPA_ZONING_DESC", "Displays a list of QuickLoop AL_PAs, if there are any." },
            {
                    "FABRIC_VIEW_DESC",
                    "Displays the physical hierarchy of the current switch (slots and ports) " +
                            "and devices within the fabric. A flat list of attached and imported " +
                            "physical devices by WWN, and a list of FC Virtual Initiators on switches " +
                            "that support iSCSI. Allows selection of ports for port-based zoning, or of " +
                            "devices for WWN-based zoning (recommended)." },
            {
                    "DEVICES_ONLY_DESC",
                    "Displays a flat list of attached and imported physical devices by WWN. Allows " +
                            "selection of physical devices for WWN-based zoning only. Selection of ports " +
                            "for port-based or mixed zoning schemes, and of virtual initiators for iSCSI FC " +
                            "Zone creation, is not supported in this view." },

            { "COPY", "Clone" },
            { "COPY_ZONE_TOOLTIP", "Clone an existing zone" },
            { "COPY_ZONECFG_TOOLTIP", "Clone an existing zone config" },
            { "NEW_NAME", "Enter a new name for" },
            { "EMPTY_NAME", "New name can not be empty." },
            { "MAX_LENGTH_EXCEEDED", "New name can not be more than 64 characters in length." },
            { "COPY_ZONECFG_TOOLTIP", "Clone an existing zone config" },

            { "CURRENT_VIEW", "Current View: " },
            { "CLIPBOARD_TEXT",
                    "\n\n You may select text and use Ctrl-C to copy to clipboard." },
            { "FABRIC_NAME", "Fabric Name: " },
            { "AD_NAME", "AD Name: " },
            { "ZONE_DB_NAME", "Zone Database Name: " },

            { "COMPARE_MERGE_DIALOG_TITLE", "Compare/Merge Zone Database" },
            { "FABRIC_MERGE_DIALOG_TITLE", "Fabric Merge" },
            { "COMPARE_DIALOG_TITLE", "Compare Zoning changes" },
            { "COMPARE_LABEL", "Compare Zone DBs: " },
            { "COMPARE_BUTTON_TEXT", "3. Compare" },
            { "COMPARE_PANEL_TITLE", "Choose Zone DBs" },

            { "LEGEND", "Legend" },
            { "RED_VALUE", "= Removed" },
            { "GREEN_VALUE", "= Added" },
            { "BLUE_VALUE", "= Modified" },
            { "BLACK_VALUE", "Black = No Change" },
            { "WT_BLACK_VALUE", "= No Change" },
            { "WT_BLACK_KEY", "Black" },

            { "COMPARE_VIEW_LABEL", "Comparison View: " },
            { "TRADITIONAL_VIEW", "Traditional (Zone Configs, Zones and Aliases)" },
            { "HOST_TO_STORAGE_VIEW", "Host-to-Storage Connectivity" },
            { "STORAGE_TO_HOST_VIEW", "Storage-to-Host Connectivity" },

            { "VIEWING_LEVEL_LABEL", "Tree Level: " },
            { "CONFIG_VIEWING_LEVEL", "Zone Configs" },
            { "ZONE_VIEWING_LEVEL", "Zones" },
            { "ALL_VIEWING_LEVEL", "All Levels" },
            { "SELECT_VIEWING_LEVEL", "Select Level" },

            { "SHOW_ALL_LABEL", "Show All" },
            { "SHOW_ONLY_CHANGES_LABEL", "Show Only Changes" },
            { "PREVIOUS_DIFF", "< Prev" },
            { "NEXT_DIFF", "Next >" },
            { "OPTIONS_PANEL_TITLE", "Comparison Options" },

            { "ZONE_CFG", "Zone Config" },
            { "ZONE", "Zone" },
            { "ZONE_MEMBER", "Zone Member" },

            { "ADD_MULTIPLE_ITEMS", "Add >>" },
            { "MERGE_SINGLE_ITEM", "Merge >" },
            { "MERGE_MULTIPLE_ITEMS", "Merge >>" },
            { "REMOVE_MULTIPLE_ITEMS", "<< Remove" },
            { "SAVE_TO_ORIGIN", "Save Zone Database to origin" },

            { "SELECT_LEFT_ZONE_DB", "1. Choose Reference Zone Database" },
            { "SELECT_RIGHT_ZONE_DB", "2. Choose Editable Zone Database" },

            { "UNSUPPORTED_FOS_VERSION", "Unsupported FOS Version" },
            {
                    "FOS_VERSION_MISMATCH",
                    "The FOS version of the seed switch from which the offline copy\n"
                            + "was made has been downgraded to an unsupported version.\n"
                            + "Save to fabric action will be aborted." },
            { "AD_ENABLED", "AD Enabled" },
            {
                    "AD_DISABLED_ENABLED",
                    "Fabric was AD unaware when the copy of the zone database was made.\n"
                            + "But now, the fabric is AD enabled.\n"
                            + "Do you really want to continue?" },
            { "AD_DISABLED", "AD Disabled" },
            {
                    "AD_ENABLED_DISABLED",
                    "Fabric was AD aware when the copy of the zone database was made.\n"
                            + "But now, AD is disabled in the fabric.\n"
                            + "Do you really want to continue?" },
            { "SNAPSHOT_MISMATCH", "Zone Database Mismatch" },
            {
                    "SNAPSHOT_MISMATCH_DETAILS",
                    "The zone database currently in the fabric has changed after\n"
                            + "this offline copy was made. This action will replace the \n"
                            + "zone database contents in the fabric with the currently selected\n"
                            + "zone database. Do you really want to continue?" },
            { "SEEDSWITCH_MISMATCH", "Seed Switch Mismatch" },
            {
                    "SEEDSWITCH_MISMATCH_DETAILS",
                    "Seed switch of the fabric has changed after\n"
                            + "this offline copy was made. This action will replace the \n"
                            + "zone database contents in the fabric with the currently selected\n"
                            + "zone database. Do you really want to continue?" },

            { "INSUFFICIENT_PRIVILEGE", "Insufficient Privileges" }, {
                    "INSUFFICIENT_PRIVILEGE_DETAILS",
                    "The credentials provided for the switch does not have rights \n" +
                            "to perform this operation. You need 'Root' or 'Admin' or 'Zone Admin' or 'Fabric Admin' role to " +
                            "perform zoning operations." },

            { "LAUNCHING_ZET_ABORTED", "Error in Launching Zone Editor Tool" }, {
                    "LAUNCHING_ZET_ABORTED_DETAILS",
                    "Launching Zone Editor Tool failed. \n" +
                            "Please try again later." },

            { "HOSTS", "Hosts" },
            { "STORAGE", "Storage" },
            { "HOST_AND_STORAGE", "Devices acting as both Host & Storage" },
            { "UNKNOWN_DEVICES", "Unknown Devices" },

            { "OZ_0001",
                    "Zone Database with the same name already exists for the chosen fabric/AD" },
            {
                    "OZ_0002",
                    "The fabric associated with the chosen zone database could not be found" },
            {
                    "OZ_0003",
                    "The AD associated with the chosen zone database could not be found" },
            {
                    "OZ_0004",
                    "The chosen zone database has already been deleted from the offline repository" },
            {
                    "OZ_0005",
                    "Saving to offline repository encountered an internal error. Please try again later" },
            {
                    "OZ_0006",
                    "Loading the offline zone database into ZET failed due to internal error. \n" +
                            "Please try again later" },
            {
                    "OZ_0007",
                    "The operation failed due to internal error. Please try again later" },
            {
                    "OZ_0008",
                    "Credentials for the switch does not exist in the FM Server" },
            {
                    "OZ_0009",
                    "Obtaining advisory lock for the chosen zone database failed due to internal error" },
            {
                    "OZ_0010",
                    "Undo zone database checkout operation failed due to internal error" },

            {
                    "INVALID_CREDENTIALS_1", "You need to provide appropriate login credentials \n" +
                            "for the switch" },
            {
                    "INVALID_CREDENTIALS_2",
                    "to proceed with this operation. \n\n" +
                            " Click 'OK' to provide login credentials now." },

            // LOCALIZE THIS
            { "ENABLE_CONFIG_FOR_COMPARE_MERGE", "Enable Config" },
            { "MERGE_ALL", "Merge All" },
            { "APPLY_AND_CLOSE", "Apply and Close" },
            { "CONFLICT_DETAILS", "Conflict Details" },
            { "SHOW_CONFLICTS", "Show Conflict" },
            { "PREVIOUS_CONFLICT", "< Prev" },
            { "NEXT_CONFLICT", "Next >" },
            { "CONFLICTS", "Show Conflicts:" },
            { "SHOW_DIFFERENCES", "Find Differences: " },

            {
                    "CONFIRM_COMPARE_EXIT",
                    "Are you sure you want to close the Compare/Merge dialog without saving your changes?\n\n"
                            +
                            "Warning:Any changes you have made to the Zone Database will be lost.\n\n"
                            +
                            "Press OK to close, or Cancel to stay on the Compare/Merge screen." },

            {
                    "COMPARE_MERGE_INTRO_TEXT1",
                    "To view, compare and/or edit two zone databases, choose a reference zone database, " +
                            "an editable zone database and then click Compare." },
            {
                    "COMPARE_MERGE_INTRO_TEXT2",
                    "To edit the zone database tree on the right use the controls between the two trees. " +
                            "To save the editable zone database offline, click Save Offline." },
            {
                    "FABRIC_MERGE_HELP_TEXT",
                    " You can easily navigate through zone database conflicts by clicking on Next & Prev " +
                            "buttons and the conflict details will be displayed in the text area below the trees. " +
                            "To resolve the conflict(s) in the zone database tree on the right use the controls " +
                            "between the two trees." },
            { "COMPARE_HELP_TITLE", "Help" },

            { "COMPARE_MERGE_LEFT_TREE_LABEL", "Reference zone database (read only)" },
            { "COMPARE_MERGE_RIGHT_TREE_LABEL", "Editable zone database" },
            {
                    "COMPARE_MERGE_TOOLTIP_ADD_CONFIG",
                    "Select one or more configuration nodes on the left and the Configurations label on the right." },
            {
                    "COMPARE_MERGE_TOOLTIP_MERGE_CONFIG",
                    "Select one or more configuration nodes on the left and one on the right." },
            {
                    "COMPARE_MERGE_TOOLTIP_ADD_ZONE",
                    "Select one or more zone nodes on the left and a configuration node on the right. OR \n" +
                            "Select one or more alias nodes on the left and a zone node on the right." },
            {
                    "COMPARE_MERGE_TOOLTIP_MERGE_ZONE",
                    "Select one or more zone/alias nodes on the left and one on the right." },
            {
                    "COMPARE_MERGE_TOOLTIP_ADD_MEMBERS",
                    "Select any combination of zone members on the left and one zone/alias node on the right." },
            {
                    "COMPARE_MERGE_TOOLTIP_REMOVE_MEMBERS",
                    "Select one or more nodes on the right." },
            { "COMPARE_MERGE_SAVE_MENU", "Save to Offline" },
            { "COMPARE_MERGE_SAVE_MENU_ITEM", "Save" },
            { "COMPARE_MERGE_SAVE_AS_MENU_ITEM", "Save as" },
            { "SELECT_ZONEDB", "Please select a zone database" },
            { "CLICK_COMPARE", "Please click Compare button" },

            { "SAVE_FABRIC", "Zone DB saved to the fabric." },
            { "CFG_UNCHANGED", "Effective configuration unchanged." },
            { "COMMIT_SUCCEEDED", "Commit succeeded at: " },
            { "COMMIT_FAILED", "Commit failed at: " },

            { "SAVE_FABRIC_OFFLINE", "Zone DB saved to the fabric and offline." },
            { "OFFLINE_SAVED", "Zone DB saved offline as " },
            { "CONFIRM_SAVE_TEXT",
                    "Clicking OK button below would save the Zone Database to the specified fabric/AD." },
            { "ZONE_OR_ALIAS", "Zone/Alias" },
            { "ZONE_OR_ALIAS_MEMBERS", "Members" },
            { "INTER_OPMODE_TEXT", "Switch is in interop mode. 'switch, port' members not supported" },

    };

}
