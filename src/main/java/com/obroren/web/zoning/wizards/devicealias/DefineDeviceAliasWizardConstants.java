/*
 * Holds the fixed user-facing text of the define-device-alias wizard: a title and instruction text
 * for each step, numbered Step 1 to Step 5 in the order the dialog adds its naming steps, plus
 * messages for the no-work case and for the end of a save. Classes such as
 * DefineDeviceAliasTableStep implement the interface so they can use these names unqualified. Some
 * strings are HTML so they render as formatted text, and the ZET variants hold alternate wording
 * for the summary and save steps.
 */
package com.obroren.web.zoning.wizards.devicealias;

public interface DefineDeviceAliasWizardConstants {
	
	//strings for the wizard
	static final String DEVICE_ALIAS_OVERVIEW_TITLE =  
		"Overview - Define Device Port Using Zone Alias";
	static final String DEVICE_ALIAS_OVERVIEW_LABEL =
		"If you use one unique zoning alias to name each " +
		"device port, this wizard is convenient for you. It " +
		"will search for all on-line devices that are not " +
		"properly named, and let you define the zone alias " +
		"names for them in a batch process.";
	
	
	/**
	 * HTML br breaks lay out the two numbered notes; the dialog itself counts a device as named
	 * only when some alias has that WWN as its only member.
	 */
	static final String DEVICE_ALIAS_OVERVIEW_TEXT =
		"<html><body>" +
		"<br>1. Alias used here is zoning alias. The alias definitions of the devices " +
		"will be saved in the zoning database on switch, which has a limit size. If " +
		"database size becomes a concern, please re-consider of this use." +
		"<br><br>" +
		"2. This wizard will allow you to define one and only one name for each " +
		"device port (WWN). But devices with one or more aliases will be considered " +
		"already named." +
		"<br></body></html>"; 
	
	static final String DEVICE_ALIAS_UNNAMED_DEVICE_STEP_TITLE =
		"Step 1 - View Un-named Device Ports & Select Devices to Be Named";
	
	/**
	 * Mentions prefixes because one prefix applies to all devices picked in a single pass; another
	 * set can take another prefix in a later round.
	 */
	static final String DEVICE_ALIAS_UNNAMED_DEVICE_STEP_LABEL =
		"The following is the list of devices that haven't been named. " +
		"Select devices that you want to name. Use CTRL or SHIFT keys " +
		"for multiple selections. If you want to use prefix for the name," +
		" select those devices which will share the same prefix. Later, " +
		"you will be given an opportunity to select a different set of " +
		"devices that will share a different prefix.\n";
	
	static final String DEVICE_ALIAS_PREFIX_STEP_TITLE =
		"Step 2 - Define Device Alias Prefix";
	
	/**
	 * The trailing newlines pad the space below the instructions.
	 */
	static final String DEVICE_ALIAS_PREFIX_STEP_LABEL =  
		"\nIf you are using a prefix for the selected device ports, please " +
		"click on radio button \"Use prefix\" and enter the prefix in the " +
		"field next to it. The prefix will be pre-filled when you enter " +
		"the alias in next step.\n\n\n";
	static final String DEVICE_ALIAS_TABLE_STEP_TITLE =
		"Step 3 - Enter Zone Alias For Device Ports";
	
	/**
	 * Shown in the read-only text area at the top of the table step; its leading and trailing
	 * newlines add space around the text.
	 */
	static final String DEVICE_ALIAS_TABLE_STEP_LABEL = 
		"\nThe following table shows the on-line devices that you've " +
		"selected for a name. Please enter the new name in \"Zone Alias\" " +
		"column, for each port WWN.\n";
	
	static final String NO_DEVICE_TO_ALIAS_TITLE =
		"Define Device Alias Wizard";
	
	/**
	 * Text for the case where the dialog finds no unnamed online device and adds only the
	 * no-device step.
	 */
	static final String NO_DEVICE_TO_ALIAS_LABEL = 
		"This wizard gives you the option to define one alias for each device " +
		" port that is on-line. But currently all the on-line devices are " +
		"properly named.";
	
	static final String DEVICE_ALIAS_SUMMARY_STEP_TITLE = 
		"Step 4 - Summary & Confirmation";
	static final String DEVICE_ALIAS_SUMMARY_STEP_LABEL = 
		"The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";
	
	static final String DEVICE_ALIAS_SUMMARY_STEP_ZET_LABEL = 
		"The following changes will be made to the Zone Editor Tool zoning cache. Click Next to save the changes.";
	
	static final String SAVE_STEP_TITLE =
		"Step 5 - Save Changes to Web Tools Local Database";
	static final String SAVE_STEP_ZET_TITLE =
		"Step 5 - Save Changes to Zone Editor Tool Local Database";
	
	/**
	 * HTML text stating that saved changes stay in the local database until they are saved to the
	 * switch.
	 */
	static final String SAVE_STEP_LABEL =
		"<html><body>Changes are saved to Web Tools local database. " +
		"Please be aware that the changes are not committed to switch yet." +
		" Use Actions menu to save your local database to switch after " +
		"you close this wizard.<br></body></html>";
	
	static final String SAVE_STEP_ZET_LABEL =
		"<html><body>Changes are saved to Zone Editor Tool local database. " +
		"Please be aware that the changes are not committed to switch yet." +
		" Use \"File> Save Zone Database...\" menu to save your local database " +
		"to switch after you close this wizard.<br></body></html>";
	
	/**
	 * Next continues with another naming round, which the dialog's adjustSteps supports by
	 * appending a new set of steps.
	 */
	static final String SAVE_MORE_MSG = 
	    "<html><body>There are still devices left without a name. " +  
	    "If you want to continue to name the remaining devices, click Next. " +
	    "Otherwise click \"Cancel\" to close this wizard.<br></body></html>"; 
	
	/**
	 * Offers only Finish, for when there is nothing more to name.
	 */
	static final String SAVE_DONE_MSG = 
	    "<html><body>Click \"Finish\" to close this wizard.</body></html>"; 
	
}
