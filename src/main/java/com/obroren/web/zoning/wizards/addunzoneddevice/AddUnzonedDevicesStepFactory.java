package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * Factory methods to create steps for the add unzoned devices wizard
 */
public class AddUnzonedDevicesStepFactory implements
        AddUnzonedDevicesWizardConstants {

    public static WizardStep createOverview() {
        return new DefaultTextStep(
                "Overview - Add Unzoned Online Devices into Zone",
                "This wizard will help you to identify the on-line devices that are not zoned " +
                "in any zone configuration. You will be guided through the necessary steps " +
                "to put them into zones. Devices need to be zoned for proper accessibility controls.",
                deviceOverviewText);
    }  
    
    /**
     * Must be assigned in the static block before createOverview runs. Because of declaration
     * order it is set only when the class loads, and the block always sets it.
     */
    private static String deviceOverviewText;
        
    static {    
        // The same fmuser.name test as the other steps chooses between Zone Editor Tool and Web
        // Tools wording, so the texts stay consistent.
        String username = System.getProperty("fmuser.name");
        if (username != null && username.length() > 0) {
            deviceOverviewText = "<html><body>"
                    + "<br>1. This wizard will let you specify a zoning configuration to work on. "
                    + "If a zone or alias is shared with other configs, changes made to it will "
                    + "impact other zoning configurations as well."
                    + "<br><br>2. This wizard will save your changes to the Zone Editor Tool local buffer "
                    + "only, upon confirmation. To commit the changes to switch, use "
                    + "\"File> Save Zone Database...\" menu options."
                    + "<br></body></html>";
        } else {
            deviceOverviewText = "<html><body>"
                    + "<br>1. This wizard will let you specify a zoning configuration to work on. "
                    + "If a zone or alias is shared with other configs, changes made to it will "
                    + "impact other zoning configurations as well."
                    + "<br><br>2. This wizard will save your changes to the Web Tools local buffer "
                    + "only, upon confirmation. To commit the changes to switch, use "
                    + "\"Actions\" menu options from Zone Admin main window."
                    + "<br></body></html>";
        }    
    }

    /**
     * This step shows a message after the user know there is no device found
     */
    public static WizardStep createNoDeviceStep() {
        return (new DefaultTextStep("Add Unzoned Online Devices into Zones",
                "This wizard gives you the option to view and zone online devices that are " +
                "not zoned yet. But currently there is no online device found."));
    }
    
    /**
     * This step shows a message after the user know there is no zoning found
     */
    public static WizardStep createNoCfgStep() {
        return (new DefaultTextStep("Add Unzoned Online Devices into Zone Configurations",
                "This wizard will help you to identify and zone the on-line devices that " +
                "are not zoned in a zone configuration. But currently there is no zone " +
                "configuration defined. "));
    }

    /**
     * This step lets the user to specify a config to work on.
     */
    public static WizardStep createConfigSelectionStep(WizardDlg dlg) {
        // These steps take the dialog so they can call adjustSteps on it. The save step takes no
        // dialog and cannot reroute the wizard.
        return new AddUnzonedDevicesSelectCfgStep(dlg);
    }
    
    /**
     * This step shows a message after the user know there is no unzoned device found
     */
    public static WizardStep createNoUnzonedDeviceStep(WizardDlg dlg) {
        return new AddUnzonedDevicesNoDeviceStep(dlg);
    }
    
    /**
     * This Step shows summary of the whole task and the user can choose to confirm or cancel.
     */
    public static WizardStep createUnzonedDevicesSummaryStep(WizardDlg dlg) {
        return new AddUnzonedDevicesSummaryStep(dlg);
    }
    
    /**
     * This step tells the user that the changes are saved to the local database.
     */
    public static WizardStep createAddUnzonedDevicesSaveStep() {
        return new AddUnzonedDevicesSaveStep();
    }
    
    /**
     * This step lists all unzoned devices and lets user to select one or more to zone
     */
    public static WizardStep createAddUnzonedDevicesDisplayStep(WizardDlg dlg) {
        return new AddUnzonedDevicesDisplayStep(dlg);
    }
  
    /**
     * This step lets user to choose the alias creation policy to apply to the selected unzoned 
     * devices.
     */
    public static WizardStep createAddUnzonedDevicesAliasPolicyStep(WizardDlg dlg) {
        return new AddUnzonedDevicesAliasPolicyStep(dlg);
    }
    
    /**
     * This step lets user to choose the existing aliases to which current selected unzoned devices
     * will be included.
     */
    public static WizardStep createAddUnzonedDevicesAliasSelectStep(WizardDlg dlg) {
        return new AddUnzonedDevicesAliasSelectStep(dlg);
    }
    
    /**
     * This step lets user to choose the zone creation policy to apply to selected unzoned devices.
     */
    public static WizardStep createAddUnzonedDevicesZonePolicyStep(WizardDlg dlg) {
        return new AddUnzonedDevicesZonePolicyStep(dlg);
    } 
    
    /**
     * This step lets user to choose the existing zone to which current selected unzoned devices
     * will be included.
     */    
    public static WizardStep createAddUnzonedDevicesZoneSelectStep(WizardDlg dlg) {
        return new AddUnzonedDevicesZoneSelectStep(dlg);
    } 
}
