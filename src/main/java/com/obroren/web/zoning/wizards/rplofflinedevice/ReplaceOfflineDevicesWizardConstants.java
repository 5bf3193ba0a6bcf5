/*
 * Holds the fixed user-facing text for a wizard that lists devices whose WWNs are offline or
 * inaccessible and replaces each selected one with a new WWN in every alias and zone that holds
 * it. The constants come as title and label pairs, one pair per wizard page, in the order
 * overview, view, replace, summary and save. Several constants have a twin marked ZET. The twin
 * names a different editing tool's local buffer and a different save menu path, so wording changes
 * to one usually belong in the other too.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

public interface ReplaceOfflineDevicesWizardConstants
{
    
    // Overview
    public final static String RPL_OVERVIEW_TITLE = "Overview - Replace Offline or Inaccessible Devices";
    
    public final static String RPL_OVERVIEW_LABEL = "This wizard will give you the option to view"
            + " all devices that are no longer online. "
            + "You could choose to replace all or selected offline or inaccessible"
            + " devices with new ones (WWN) in the zoning database. ";
    
    /**
     * Title and label for the page used when the zoning database holds no offline or inaccessible
     * device, so the wizard has nothing to replace.
     */
    public final static String NOWWN_TO_RPL_TITLE = "Replace Offline or Inaccessible Devices Wizard";
    
    public final static String NOWWN_TO_RPL_LABEL = "This wizard gives you the option to view"
        + " and replace devices that are no longer online. But currently there is no offline or "
        + "inaccessible device defined in the zoning database.";

    
    /**
     * Wrapped in html and body tags so that a component that renders HTML turns the br tags into
     * line breaks. The text warns that confirmed changes reach only the local buffer and still
     * need a separate commit to the fabric.
     */
    public final static String RPL_OVERVIEW_TEXT =
        "<html><body>"
            + "<br>"
            + "1. Replacing an offline or inaccessible device will replace its WWN with a new given WWN "
            + "in all its containing aliases and zones.<br><br>"
            + "2. This wizard will save your changes to the Web Tools local buffer only, upon confirmation. "
            + "To commit the changes to fabric, use \"Actions\" menu options from Zone Admin main window."
            + "<br>"
            + "</body></html>";
    
    /**
     * Twin of RPL_OVERVIEW_TEXT for the ZET variant; only the buffer name and the commit menu path
     * differ.
     */
    public final static String RPL_OVERVIEW_ZET_TEXT =
        "<html><body>"
            + "<br>"
            + "1. Replacing an offline or inaccessible device will replace its WWN with a new given WWN "
            + "in all its containing aliases and zones.<br><br>"
            + "2. This wizard will save your changes to the Zone Editor Tool local buffer only, upon confirmation. "
            + "To commit the changes to fabric, use \"File> Save Zone Database...\" menu options."
            + "<br>"
            + "</body></html>";
        
    // View Offline Devices
    public final static String RPL_VIEW_OFFLINE_DEVICES_STEP_TITLE = "Step 1 - View All Offline or Inaccessible Devices & Select Devices To Be Replaced";
    
    /**
     * The trailing newline is part of the label text. The text points the user to Cancel as the
     * way to leave without replacing anything.
     */
    public final static String RPL_VIEW_OFFLINE_DEVICES_STEP_LABEL = 
        "The following is the list of all the offline or inaccessible devices. Please click to select items to be replaced" +
        " in the zoning database and click Next. Use Ctrl or Shift key for multiple selections. If you don't want to" +
        " replace any device, click Cancel to quit.\n";
        
    
    // Replace Devices
    public final static String RPL_OFFLINE_DEVICES_STEP_TITLE = "Step 2 - Enter New WWNs to Replace Selected Devices.";
    
    public final static String RPL_OFFLINE_DEVICES_STEP_LABEL = 
        "Please enter the new WWN in the following table, next to the one to be replaced.";
    
    /**
     * Step numbers in the titles run from 1 to 4 after the unnumbered overview, following the page
     * order. Adding or reordering pages means renumbering these titles by hand.
     */
    public final static String RPL_SUMMARY_STEP_TITLE = "Step 3 - Summary & Confirmation";
    
    public final static String RPL_SUMMARY_STEP_LABEL = 
        "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";
    public final static String RPL_SUMMARY_STEP_ZET_LABEL = 
        "The following changes will be made to the Zone Editor Tool zoning cache. Click Next to save the changes.";
    
    public final static String SAVE_STEP_TITLE = "Step 4 - Save Changes to Web Tools Local Database";
    
    public final static String SAVE_STEP_ZET_TITLE = "Step 4 - Save Changes to Zone Editor Tool Local Database";
    
    public final static String SAVE_STEP_LABEL = 
        "Zoning is saving the changes to Web Tools local cache...";
    
    public final static String SAVE_STEP_ZET_LABEL = 
        "Zoning is saving the changes to Zone Editor Tool local cache...";
    
    
    /**
     * Final message once saving has finished; like the overview it stresses that nothing reaches
     * the switch yet. SAVE_DONE_ZET_LABEL below differs only in the menu path it names.
     */
    public final static String SAVE_DONE_LABEL =
        "<html><body>"
            + "<br>"
            + "Done. Click \"Finish\" to close this wizard.<br><br>"
            + "Please note: Changes are not committed to switch yet. "
            + "Please use Actions menu to save your local database to switch."
            + "<br>"
            + "</body></html>";

    public final static String SAVE_DONE_ZET_LABEL =
        "<html><body>"
            + "<br>"
            + "Done. Click \"Finish\" to close this wizard.<br><br>"
            + "Please note: Changes are not committed to switch yet. "
            + "Please use \"File> Save Zone Database...\" menu to save your local database to switch."
            + "<br>"
            + "</body></html>";
}
