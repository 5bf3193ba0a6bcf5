package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

/** RemoveOfflineDevicesStepFactory class creates all the steps for all
 * branches associated with the RemoveOfflineDevicesWizardDlg.  It is
 * responsible for the creation and management of WizardStep
 * instances.
 */
public class RemoveOfflineDevicesStepFactory
    implements RemoveOfflineDevicesWizardConstants {

    private static String overviewText;
    
    static {
        // Same rule as the other steps: a non-empty "fmuser.name" picks the Zone Editor Tool
        // overview text.
        String zetUser = System.getProperty("fmuser.name");
        if (zetUser != null && zetUser.length() > 0) {
            overviewText = 
                OVERVIEW_ZET_TEXT;
        } else {
            overviewText = 
                OVERVIEW_TEXT;
        }
    }
    /**
     * createOverview method that displays the Overview (the first step) for the
     * wizard.
     *
     * @return WizardStep
     */
    public static WizardStep createOverview() {
        
        // Title and label match OVERVIEW_TITLE and OVERVIEW_LABEL; only the body text varies with
        // the user type.
        return new
                DefaultTextStep("Overview - Remove Offline or Inaccessible Devices", 
                                "This wizard will give you the option to view all devices that are no longer online. You could choose to remove all or selected offline or inaccessible devices from the zoning database. ", 
                                overviewText);
    }
 
    /**
     * createNoOfflineDeviceStep method that displays a message on the wizard if there are no offline devices
     *
     * @return WizardStep
     */   
    public static WizardStep createNoOfflineDeviceStep() {
        
        // Used only when no offline WWN exists, and then it is the sole step of the wizard.
        return new DefaultTextStep("Remove Offline or Inaccessible Devices Wizard",
                                   "This wizard gives you the option to view and remove devices that are no longer online. But currently there is no offline or inaccessible device defined in the zoning database."); 
    }
    
    /**
     * createOfflineDeviceViewStep call the constructor to display the contents of the view step
     *
     * @return WizardStep
     */
    public static WizardStep createOfflineDeviceViewStep(WizardDlg dlg) {
        // The view step needs the dialog because its base class is built with it.
        return new ViewOfflineDevicesStep(dlg);
    }
    
    /**
     * createSummaryStep creates the summary step listing the wwns that
     * are selected to be removed
     *
     * @return WizardStep
     */
    public static WizardStep createSummaryStep() {
        return new RemoveOfflineDevicesSummaryStep();
    }

    /**
     * createSaveChangeStep creates the step which displays a completion message
     *
     * @return WizardStep
     */
    public static WizardStep createSaveChangeStep() {
        return new RemoveOfflineDevicesSaveStep();
    }
}
