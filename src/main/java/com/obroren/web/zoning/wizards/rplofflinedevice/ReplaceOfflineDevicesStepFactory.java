/*
 * Creates each page of the replace-offline-devices wizard through static methods, each returning a
 * new step instance. The overview page's detail text is chosen once at class load: a non-empty
 * "fmuser.name" system property gives Zone Editor Tool wording, otherwise Web Tools wording. The
 * other factories build the intro, view, replace, summary and save steps, with the numbered titles
 * Step 1 to Step 4 set either here or inside each step's own constructor.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class ReplaceOfflineDevicesStepFactory implements
    ReplaceOfflineDevicesWizardConstants {
    private static String overviewText;
    
    static {
        // The same property test as in the summary and save steps, so all pages agree on which
        // tool's wording to use.
        String user = System.getProperty("fmuser.name");
        if (user != null && user.length() > 0) {
            overviewText = "<html><body><br>1. Replacing an offline "
                + "or inaccessible device will replace its WWN with a new "
                + "given WWN in all its containing aliases and zones."
                + "<br><br>"
                +"2. This wizard will save your changes to the Zone Editor "
                + "Tool local buffer only, upon confirmation. To commit the "
                + "changes to fabric, use \"File> Save Zone Database...\" menu "
                + "options.<br></body></html>";
        } else {
            overviewText = "<html><body><br>1. Replacing an offline "
                + "or inaccessible device will replace its WWN with a new given "
                + "WWN in all its containing aliases and zones.<br><br>"
                + "2. This wizard will save your changes to the Web Tools local "
                + "buffer only, upon confirmation. To commit the changes to "
                + "fabric, use \"Actions\" menu options from Zone Admin main "
                + "window.<br></body></html>";
        }
    }
    
    /**
     * Takes the detail text chosen in the static block.
     */
    public static WizardStep createOverview () {
        return new DefaultTextStep("Overview - Replace Offline or Inaccessible Devices",
		"This wizard will give you the option to view all devices that are no "
		+ "longer online. You could choose to replace all or selected offline "
		+ "or inaccessible devices with new ones (WWN) in the zoning database. ",
		overviewText);
    }
    
    /**
     * A text-only page stating that the zoning database holds no offline or inaccessible device.
     */
    public static WizardStep createNoOfflineDeviceStep() {
        return new DefaultTextStep("Replace Offline or Inaccessible Devices Wizard",
		"This wizard gives you the option to view and replace devices that are "
		+ "no longer online. But currently there is no offline or inaccessible "
		+ "device defined in the zoning database.");
    }
    
    /**
     * Uses the three-argument constructor so the title and intro speak of replacing. The
     * two-argument constructor carries wording about removing.
     */
    public static WizardStep createOfflineDeviceViewStep(WizardDlg dlg) {
        return new ReplaceOfflineDevicesViewStep(dlg,
		"Step 1 - View All Offline or Inaccessible Devices & Select Devices To Be Replaced",
		"The following is the list of all the offline or inaccessible devices. "
		+ "Please click to select items to be replaced in the zoning database "
		+ "and click Next. Use Ctrl or Shift key for multiple selections. If you "
		+ "don't want to replace any device, click Cancel to quit.\n");
    }

    /**
     * Needs the dialog because the replace step shows its WWN parse errors through it.
     */
    public static WizardStep createOfflineDeviceReplaceStep(WizardDlg dlg) {
        return new ReplaceOfflineDevicesReplaceStep(dlg);
    }
    
    /**
     * Takes no arguments; it gets the request later through setPreviousStepInfo.
     */
    public static WizardStep createSummaryStep() {
        return new ReplaceOfflineDevicesSummaryStep();
    }
    
    public static WizardStep createSaveChangeStep() {
        return new ReplaceOfflineDevicesSaveStep();
    }
    
}
