/*
 * Holds the wizard's fixed English texts: the titles, labels and HTML bodies for each step. Most
 * texts come in a Web Tools form and a Zone Editor Tool form. The step classes pick the Zone
 * Editor Tool form in static blocks when the fmuser.name system property is set. All fields of an
 * interface are implicitly public static final, so the explicit modifiers on some of them change
 * nothing.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

/** RemoveOfflineDevicesWizardConstants defines all string constants used by
 * the RemoveOfflineDevices wizard.
 */

public interface RemoveOfflineDevicesWizardConstants {
    /**
     * The step factory's createOverview passes equal literal strings, not these constants, so
     * editing these two does not change the overview step.
     */
    public final static String OVERVIEW_TITLE = "Overview - Remove Offline or Inaccessible Devices";
    final static String OVERVIEW_LABEL = "This wizard will give you the option to view all devices that are no longer online. You could choose to remove all or selected offline or inaccessible devices from the zoning database. ";
    /**
     * createNoOfflineDeviceStep also uses literal copies of these texts rather than the constants.
     */
    final static String NOWWN_TITLE = "Remove Offline or Inaccessible Devices Wizard";
    final static String NOWWN_LABEL = "This wizard gives you the option to view and remove devices that are no longer online. But currently there is no offline or inaccessible device defined in the zoning database.";
    /**
     * Because the text starts with "<html>", Swing components render it as HTML, so the <br> tags
     * become line breaks.
     */
    final static String OVERVIEW_TEXT = "<html><body><br>" +
        "1. Removing the offline, inaccessible or dead devices (WWNs) helps clean the zoning database " + 
        "to save more space for new entries.<br><br>" +
        "2. This wizard will save your changes to the Web Tools local database only, upon confirmation. " +
        "To commit the changes to fabric, use \"Actions\" menu options from Zone Admin main window.<br>" +
        "</body></html>";
    /**
     * Used instead of OVERVIEW_TEXT when the factory's static block finds fmuser.name set.
     */
    final static String OVERVIEW_ZET_TEXT = "<html><body><br>" +
        "1. Removing the offline, inaccessible or dead devices (WWNs) helps clean the zoning database " + 
        "to save more space for new entries.<br><br>" +
        "2. This wizard will save your changes to the Zone Editor Tool local database only, upon confirmation. " +
        "To commit the changes to fabric, use \"File> Save Zone Database...\" menu options.<br>" +
        "</body></html>";
    final static String VIEW_OFFLINE_DEVICES_STEP_TITLE = "Step 1 - View All Offline or Inaccessible Devices & Select Devices To Be Removed";
    /**
     * The explicit line-break character ends the text shown in the view step's wrapped text area.
     */
    final static String VIEW_OFFLINE_DEVICES_STEP_LABEL =
        "The following is the list of all the offline or inaccessible devices. " + 
        "Please click to select items to be removed from zoning database and click Next. " + 
        "Use Ctrl or Shift key for multiple selections. If you don't want to remove any device, click Cancel to quit.\n";
    final static String SUMMARY_STEP_TITLE = "Step 2 - Summary & Confirmation";
    /**
     * Read only through summaryStepLabel, which the summary step fills once when its class is
     * loaded.
     */
    final static String SUMMARY_STEP_LABEL = "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";
    final static String SUMMARY_STEP_ZET_LABEL = "The following changes will be made to the Zone Editor Tool zoning cache. Click Next to save the changes.";
    /**
     * The save step's constructor always passes this title and SAVE_STEP_LABEL to its superclass.
     * The Zone Editor Tool title and label are stored in static fields, but nothing shown reads
     * them.
     */
    final static String SAVE_STEP_TITLE = "Step 3 - Save Changes to Web Tools Local Database";
    final static String SAVE_STEP_ZET_TITLE = "Step 3 - Save Changes to Zone Editor Tool Local Database";
    final static String SAVE_STEP_LABEL = "Zoning is saving the changes to Web Tools local cache...";
    final static String SAVE_STEP_ZET_LABEL = "Zoning is saving the changes to Zone Editor Tool local cache...";
    /**
     * The save step writes the chosen done label into its custom label each time it is activated.
     */
    public final static String SAVE_DONE_LABEL =
        "<html><body><br>Done. Click \"Finish\" to close this wizard.<br><br>Please note: " +
        "Changes are not committed to the switch yet. Please use Actions menu to save your local database to switch.<br>" +
        "</body></html>";
    public final static String SAVE_DONE_ZET_LABEL =
        "<html><body><br>Done. Click \"Finish\" to close this wizard.<br><br>Please note: " +
        "Changes are not committed to the switch yet. Please use \"File> Save Zone Database...\" menu to save your local database to switch.<br>" +
        "</body></html>";
}
