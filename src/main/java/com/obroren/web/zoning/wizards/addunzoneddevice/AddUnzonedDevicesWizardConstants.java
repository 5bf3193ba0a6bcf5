/*
 * Holds the fixed text and integer codes for the add-unzoned-devices wizard: a title and an
 * instruction text for each step, and two sets of int codes. The dialog and both step classes
 * shown here implement this interface, so they use these names without qualification. Step titles
 * also act as step keys, because AddUnzonedDevicesWizardDlg.adjustSteps finds steps in its list by
 * comparing getStepTitle() with these strings. The STEP_ADJUST codes choose a branch of
 * adjustSteps, and the USING codes record the alias and zone choices kept in the wizard request.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

public interface AddUnzonedDevicesWizardConstants {

	public static final String ADD_UNZONED_DEVICE_OVERVIEW_TITLE =
		"Overview - Add Unzoned Online Devices into Zone";

	public static final String ADD_UNZONED_DEVICE_OVERVIEW_LABEL =
		"This wizard will help you to identify the on-line devices that are not zoned in any zone configuration. You will be guided through the necessary steps to put them into zones. Devices need to be zoned for proper accessibility controls.";

	/**
	 * The leading <html> tag makes a Swing label render the text as HTML, so each <br> becomes a
	 * line break. This version names the Web Tools buffer and its Actions menu, and the ZET
	 * variant below names the Zone Editor Tool and its File menu instead.
	 */
	public static final String ADD_UNZONED_DEVICE_OVERVIEW_TEXT = 
		"<html><body>"+
		"<br>1. This wizard will let you specify a zoning configuration to work on. If a zone or alias is shared with other configs, changes made to it will impact other zoning configurations as well."+
		"<br><br>2. This wizard will save your changes to the Web Tools local buffer only, upon confirmation. To commit the changes to switch, use \"Actions\" menu options from Zone Admin main window."+
		"<br></body></html>";
		
	public static final String ADD_UNZONED_DEVICE_OVERVIEW_ZET_TEXT = 
		"<html><body>"+
		"<br>1. This wizard will let you specify a zoning configuration to work on. If a zone or alias is shared with other configs, changes made to it will impact other zoning configurations as well."+
		"<br><br>2. This wizard will save your changes to the Zone Editor Tool local buffer only, upon confirmation. To commit the changes to switch, use \"File> Save Zone Database...\" menu options."+
		"<br></body></html>";
		
	/**
	 * The NO_DEVICES and NO_CONFIG texts cover the two cases where the dialog constructor stops
	 * after a single step: no online WWNs, or no zone configurations.
	 */
	public static final String NO_DEVICES_STEP_TITLE = "Add Unzoned Online Devices into Zones"; 
	public static final String NO_DEVICES_STEP_LABEL = "This wizard gives you the option to view and zone online devices that are not zoned yet. But currently there is no online device found.";
	
	public static final String NO_CONFIG_STEP_TITLE = "Add Unzoned Online Devices into Zone Configurations"; 
	public static final String NO_CONFIG_STEP_LABEL = "This wizard will help you to identify and zone the on-line devices that are not zoned in a zone configuration. But currently there is no zone configuration defined. ";

	public static final String ADD_UNZONED_DEVICES_CONFIG_STEP_TITLE = "Step 1 - Select Zone Configuration";

	public static final String ADD_UNZONED_DEVICES_CONFIG_STEP_LABEL = "\n" +
	"Please select the zone configuration from the following drop down list, to be examined for unzoned devices.\n\n\n\n";

	/**
	 * adjustSteps compares against this exact title to find and replace the no-unzoned-devices
	 * step, so changing the wording changes which step it recognises.
	 */
	public static final String NO_UNZONED_DEVICES_STEP_TITLE = "Step 2 - No Unzoned Devices";

	public static final String NO_UNZONED_DEVICES_STEP_LABEL = 
		"All online devices had been zoned in selected zone configuration. Please go back to select a different zone configuration, or click Finish to close the wizard.";

	public static final String ADD_UNZONED_DEVICE_DISPLAY_STEP_TITLE =
		"Step 2 - Display Unzoned Devices";

	public static final String ADD_UNZONED_DEVICE_DISPLAY_STEP_LABEL =
		"The following is the list of device ports that haven't been zoned "+ 
		"for the selected zone configuration (when the wizard was started). "+
		"Please select device(s) that will be in the same alias(es) and/or zone(s). "+
		"Later you will be given chances to work on other set of devices. "+
        "Column \"Zoned?\" tells you if the WWN had been zoned during this wizard session. "+
		"Use CTRL or SHIFT keys for multiple selections.\n";

	public static final String ADD_UNZONED_DEVICES_ALIASPOLICY_STEP_TITLE =
		"Step 3 - Choose Aliases";

	public static final String ADD_UNZONED_DEVICES_ALIASPOLICY_STEP_LABEL =
		"You could use alias to group all selected devices to add to zones. "+
		"Please select one of the following approaches. You could create a new "+
		"alias to include all selected devices and then add this alias into some "+
		"zone(s). Or you could add selected devices to existing alias(es), which "+
		"should have been zoned already. Or you could skip alias completely "+
		"and add devices to zone directly.\n";

	/**
	 * adjustSteps compares against this title to see whether an alias selection step is next
	 * before it removes that step.
	 */
	public static final String ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_TITLE =
		"Step 3B - Select Existing Alias(es)";

	public static final String ADD_UNZONED_DEVICES_ALIAS_SELECT_STEP_LABEL =
		"\n" +
		"Please select aliases from the following tree to add those selected devices. "+
		"Use CTRL or SHIFT keys for multiple selections.\n";

	public static final String ADD_UNZONED_DEVICES_ZONEPOLICY_STEP_TITLE =
		"Step 4 - Choose Zones";

	/**
	 * The leading and trailing newlines add blank lines around the text, which
	 * AddUnzonedDevicesZonePolicyStep shows in a wrapping JTextArea.
	 */
	public static final String ADD_UNZONED_DEVICES_ZONEPOLICY_STEP_LABEL =
		"\n" +
		"Please select one of the following approaches to zone the selected "+
		"devices together. Enter the new zone name if you need to create a new "+
		"zone. Or you could choose to add these devices to existing zone(s).\n"+
		"\n\n";

	/**
	 * AddUnzonedDevicesZoneSelectStep passes this as its title. adjustSteps compares against it
	 * both to avoid inserting a second zone selection step and to remove the one already there.
	 */
	public static final String ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_TITLE =
		"Step 4B - Select Existing Zones";

	public static final String ADD_UNZONED_DEVICES_ZONE_SELECT_STEP_LABEL =
		"\nPlease select zones from the following tree to include previously selected aliases or devices.\n\n";

	/**
	 * adjustSteps stops removing steps when it reaches a step with this title, so the summary step
	 * survives a switch to existing aliases.
	 */
	public static final String ADD_UNZONED_DEVICE_SUMMARY_STEP_TITLE =
		"Step 5 - Summary & Confirmation";

	public static final String ADD_UNZONED_DEVICE_SUMMARY_STEP_LABEL =
		"The following changes will be made to the Web Tools zoning cache. "+
		"Click Next to save the changes.";
	public static final String ADD_UNZONED_DEVICE_SUMMARY_STEP_ZET_LABEL =
		"The following changes will be made to the Zone Editor Tool zoning cache. "+
		"Click Next to save the changes.";

	public static final String ADD_UNZONED_DEVICE_SAVE_STEP_TITLE =
		"Step 6 - Save Changes to Web Tools Local Database";
	public static final String ADD_UNZONED_DEVICE_SAVE_STEP_ZET_TITLE =
		"Step 6 - Save Changes to Zone Editor Tool Local Database";

	public static final String ADD_UNZONED_DEVICE_SAVE_STEP_LABEL =
    "<html><body>"+
		"Changes are saved to Web Tools local database. "+
		"Please be aware that the changes are not committed to switch yet. "+
		"Use Actions menu to save your local database to switch after you close this wizard.<br>"+
		"</body></html>";

		public static final String ADD_UNZONED_DEVICE_SAVE_STEP_ZET_LABEL =
    "<html><body>"+
		"Changes are saved to Zone Editor Tool local database. "+
		"Please be aware that the changes are not committed to switch yet. "+
		"Use \"File> Save Zone Database...\" menu to save your local database to switch after you close this wizard.<br>"+
		"</body></html>";


	/**
	 * The MORE message invites another pass through the steps when devices are still unzoned, and
	 * the DONE message covers the case where none are left.
	 */
	public static final String ADD_UNZONED_DEVICE_SAVE_MORE_MSG = "<html><body>"+
	"There are still devices left without being zoned. "+
	"If you want to continue to zone the remaining devices, click Next. "+
	"Otherwise click button Cancel to close this wizard."+
	"<br></body></html>";
		         
	public static final String ADD_UNZONED_DEVICE_SAVE_DONE_MSG = "<html><body>"+
	"Click \"Finish\" to close this wizard.</body></html>";

  /**
   * Codes passed to AddUnzonedDevicesWizardDlg.adjustSteps, each choosing one switch branch. A
   * value outside 0 to 6 matches no case and leaves the step list unchanged.
   */
  public static final int STEP_ADJUST_NO_UNZONED_DEVICE = 0;
  public static final int STEP_ADJUST_WITH_UNZONED_DEVICE = 1;
  public static final int STEP_ADJUST_AFTER_SAVE = 2;
  public static final int STEP_ADJUST_USE_EXISTING_ZONE = 3;
  public static final int STEP_ADJUST_USE_EXISTING_ALIAS = 4;
  public static final int STEP_ADJUST_NOT_USE_EXISTING_ZONE = 5;
  public static final int STEP_ADJUST_NOT_USE_EXISTING_ALIAS = 6;

   
	/**
	 * Policy codes kept in the request. Values 0 to 2 are alias choices and 3 and 4 are zone
	 * choices; all five differ, so one int field can be checked against either group. NOT_SET (-1)
	 * is the first value of zone_policy in AddUnzonedDevicesZonePolicyStep, before its constructor
	 * picks USING_NEW_ZONE.
	 */
	public static final int USING_NEW_ALIAS = 0;
	public static final int USING_EXISTING_ALIAS = 1;
	public static final int USING_NO_ALIAS = 2;
	public static final int USING_NEW_ZONE = 3;
	public static final int USING_EXISTING_ZONE = 4;
	public static final int NOT_SET = -1;
}
