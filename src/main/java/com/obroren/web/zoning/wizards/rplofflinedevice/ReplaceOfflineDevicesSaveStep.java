/*
 * Provides the final text-only wizard page that reports the replace as done and explains how to
 * commit it to the switch. Its title, progress label and done message are chosen once at class
 * load: a non-empty "fmuser.name" system property picks Zone Editor Tool wording, otherwise Web
 * Tools wording. The Previous button is disabled, and activated swaps in the done message.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

public class ReplaceOfflineDevicesSaveStep extends DefaultTextStep
	implements ZoneConstants, ReplaceOfflineDevicesWizardConstants {

	ReplaceOfflineDevicesRequest theRequest;

	private static String saveStepTitle;

	private static String saveStepLabel;

	private static String saveDoneLabel;

	static {
		// Read only once, when the class loads, so changing the property later has no effect on
		// this step's text.
		String user = System.getProperty("fmuser.name");
		if (user != null && user.length () > 0) {
			saveStepTitle =
				"Step 4 - Save Changes to Zone Editor Tool Local Database";
			saveStepLabel =
				"Zoning is saving the changes to Zone Editor Tool local cache...";
			saveDoneLabel =
				"<html><body><br>Done. Click \"Finish\" to close this "
				+ "wizard.<br><br>"
				+ "Please note: Changes are not committed to switch yet. "
				+ "Please use \"File> Save Zone Database...\" menu to save your local "
				+ "database to switch.<br></body></html>";

		} else {
			saveStepTitle =
				"Step 4 - Save Changes to Web Tools Local Database";
			saveStepLabel =
				"Zoning is saving the changes to Web Tools local cache...";
			saveDoneLabel =
				"<html><body><br>Done. Click \"Finish\" to close this "
				+ "wizard.<br><br>"
				+ "Please note: Changes are not committed to switch yet. "
				+ "Please use Actions menu to save your local database to "
				+ "switch.<br></body></html>";
		}
	}

	/**
	 * Previous is disabled because the summary step's preNextStep has already applied the changes.
	 */
	public ReplaceOfflineDevicesSaveStep() {
	    super(saveStepTitle, saveStepLabel);
	    setPreviousButtonEnabled(false);
	}    

	/**
	 * Left empty, so the page shows only the title and label.
	 */
	public void createCustomComponent() {

	}
    
    public void setPreviousStepInfo(Object prevInfo) {
        theRequest = (ReplaceOfflineDevicesRequest )prevInfo;
    }
    /**
     * Replaces the progress label with the done message each time the page is shown.
     */
    public void activated() {
        getCustomLabel().setText(saveDoneLabel);
        
    }

}
