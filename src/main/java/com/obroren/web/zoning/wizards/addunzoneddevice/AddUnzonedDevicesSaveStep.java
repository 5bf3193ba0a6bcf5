/*
 * Shows the closing wizard page, which says the changes went only to a local database and are not
 * yet committed to the switch. It takes the request from the preceding step and hands the same
 * object on unchanged. If that request still has unzoned devices left, the default "Finish" text
 * is replaced by a prompt to continue with Next or quit with Cancel. The title and label are
 * chosen once, when the class loads, from the fmuser.name system property.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

/**
 * The device save Step
 *
 */
public class AddUnzonedDevicesSaveStep extends DefaultTextStep 
        implements ZoneConstants, AddUnzonedDevicesWizardConstants {

    AddUnzonedDevicesRequest theRequest;

    public AddUnzonedDevicesSaveStep() {
        // The two static strings are already set here even though they are declared further down,
        // because the static initializer runs at class load, before any constructor.
        super(deviceSaveStepTitle, deviceSaveStepLabel,
                "<html><body>Click \"Finish\" to close this wizard.</body></html>");
        setPreviousButtonEnabled(false);
    }

    /**
     * Set the request from last Step
     */
    public void setPreviousStepInfo(Object o) {
        // The argument must be a non-null AddUnzonedDevicesRequest, since the next line calls it
        // directly.
        theRequest = (AddUnzonedDevicesRequest) o;

        // if there are more unzoned WWNs that have not been zoned yet, then
        // allow user to continue to zone them
        if (theRequest.isAnyUnzonedDeviceLeft()) {
            getCustomText().setText("<html><body>There are still devices left without " +
                    "being zoned. If you want to continue to " +
                    "zone the remaining devices, click Next. " +
                    "Otherwise click button Cancel to close this " +
                    "wizard.<br></body></html>");            
        }
    }

    /**
     * Return the current request
     */
    public Object getCurrentStepInfo() {
        return theRequest;
    }

    private static String deviceSaveStepTitle;

    private static String deviceSaveStepLabel;

    static {
        String username = System.getProperty("fmuser.name");
        // A set, non-empty property picks texts that name the Zone Editor Tool and its File menu;
        // an absent or empty one picks the Web Tools and Actions menu wording.
        if (username != null && username.length() > 0) {
            deviceSaveStepTitle = "Step 6 - Save Changes to Zone Editor Tool Local Database";
            deviceSaveStepLabel = "<html><body>Changes are saved to Zone Editor Tool local " +
                    "database. Please be aware that the changes are not committed " +
                    "to switch yet. Use \"File> Save Zone Database...\" menu to " +
                    "save your local database to switch after you close this wizard."
                    + "<br></body></html>";
        } else {
            deviceSaveStepTitle = "Step 6 - Save Changes to Web Tools Local Database";
            deviceSaveStepLabel = "<html><body>Changes are saved to Web Tools local " +
                    "database. Please be aware that the changes are not committed " +
                    "to switch yet. Use Actions menu to " +
                    "save your local database to switch after you close this wizard."
                    + "<br></body></html>";
        }
    }
}
