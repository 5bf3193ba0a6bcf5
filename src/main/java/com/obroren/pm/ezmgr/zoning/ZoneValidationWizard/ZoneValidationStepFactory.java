package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.wizard.WizardStep;

/**
 * Static factory for the three wizard steps; each step shares the passed context.
 */
public class ZoneValidationStepFactory implements ZoneValidationWizardConstants {

	/**
	 * create target verification wizard page
	 * @param wc wizard context
	 * @return the wizard step
	 */
	public static WizardStep createVerifyTargetStep(ZoneValidationWizardContext wc) {	    
	    return new ZoneValidationTargetStep(wc);
	}
	
	/**
	 * create initiator verification wizard page
	 * @param wc wizard context
	 * @return the wizard step
	 */
	public static WizardStep createVerifyInitatorStep(ZoneValidationWizardContext wc) {	    
	    return new ZoneValidationInitiatorStep(wc);
	}	
	
	/**
	 * create device connectivity wizard page
	 * @param wc wizard context
	 * @return the wizard step
	 */
	public static WizardStep createVerifyDeviceConnectivityStep(ZoneValidationWizardContext wc) {	    
	    return new ZoneValidationRmvOfflineDvcStep(wc);
	}	
}
