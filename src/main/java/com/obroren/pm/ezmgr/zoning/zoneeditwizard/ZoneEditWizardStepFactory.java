/*
 * Static factory methods that each wrap the given context in a new wizard step; ZoneEditWizardDlg
 * builds its zone edit, verify and summary steps here, and adjustSteps calls the verify creators
 * again after removing the old ones.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.pm.ezsetup.EPWDeviceConnectStep;
import com.obroren.pm.ezsetup.EZSetupContext;

/**
 * Factory creates steps for ZoneEditWizardDlg.
 */
public class ZoneEditWizardStepFactory implements ZoneEditWizardConstants {

	public static WizardStep createDeviceConnectionStep(EZSetupContext setupContext) {
        // Uses the one-argument constructor, unlike ZoneEditWizardDlg, which passes false and
        // disables fixed zoning.
        return new EPWDeviceConnectStep(setupContext);
    }
	public static WizardStep createZoneEditStep(ZoneEditWizardContext context) {
		return new ZoneEditingStep(context); 
	}
	/**
	 * Returns a fresh step on each call, bound to the same shared context.
	 */
	public static WizardStep createVerifyTargetStep(ZoneEditWizardContext context) {
		return new ZoneEditVerifyTgtStep(context); 
	}
	public static WizardStep createVerifyInitatorStep(ZoneEditWizardContext context) {
		return new ZoneEditVerifyInitStep(context); 
	}
	public static WizardStep createSummaryStep(ZoneEditWizardContext context) {
		return new ZoneEditSummaryStep(context); 
	}

}
