/*
 * Last wizard step: a fixed text page whose title and message depend on whether the fmuser.name
 * system property is set. Previous is disabled. A non-empty Vector of WWNs passed to
 * setPreviousStepInfo switches the message to an offer to name the remaining devices.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Vector;

/**
 * text step telling that the alias changes were saved to the local database.
 */
public class DefineDeviceAliasSaveStep extends DefaultTextStep implements ZoneConstants, DefineDeviceAliasWizardConstants
{
	Vector unDefinedWWNs;
    private static String saveStepTitle;
    private static String saveStepLabel;

    static {
        // Read once when the class loads; an unset or empty property selects the first text pair,
        // and later changes to the property have no effect.
        String userName = System.getProperty("fmuser.name");
        if((userName==null) || (userName.length()<=0)) {
            // wtclient
            saveStepTitle="Step 5 - Save Changes to Web Tools Local Database";
            saveStepLabel="<html><body>Changes are saved to Web Tools local database. Please be aware that the changes are not committed to switch yet. Use Actions menu to save your local database to switch after you close this wizard.<br></body></html>";
        } else {
            // fmuser
            saveStepTitle="Step 5 - Save Changes to Zone Editor Tool Local Database";
            saveStepLabel="<html><body>Changes are saved to Zone Editor Tool local database. Please be aware that the changes are not committed to switch yet. Use \"File> Save Zone Database...\" menu to save your local database to switch after you close this wizard.<br></body></html>";
        }
    }
    
    public DefineDeviceAliasSaveStep() {
		super(saveStepTitle, saveStepLabel, "<html><body>Click \"Finish\" to close this wizard.</body></html>");
		setPreviousButtonEnabled(false);
    }
    public void setPreviousStepInfo(Object ob) {
	    // ob must be a Vector or null; a null or empty list leaves the default message in place.
	    unDefinedWWNs=(Vector)ob;
	    if (unDefinedWWNs != null && unDefinedWWNs.size() > 0) {
	    	getCustomText().setText("<html><body>There are still devices left without a name. If you want to continue to name the remaining devices, click Next. Otherwise click \"Cancel\" to close this wizard.<br></body></html>");
	    }			
	}
   
    public void activated() {; }
}
