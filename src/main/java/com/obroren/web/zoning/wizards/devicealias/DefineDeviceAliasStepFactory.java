package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

import java.util.Vector;

/**
 *  Use the factory to create wizard steps.
 */
public class DefineDeviceAliasStepFactory implements DefineDeviceAliasWizardConstants
{
	/**
	 * overview step for the wizard
	 *
	 */
	public static WizardStep createOverview()
	{
		// Text-only step; its notes remind that each alias is stored in the switch zoning
		// database, whose size is limited.
		return new DefaultTextStep("Overview - Define Device Port Using Zone Alias",
				"If you use one unique zoning alias to name each device port, this wizard is convenient for you. It will search for all on-line devices that are not properly named, and let you define the zone alias names for them in a batch process.",
				"<html><body><br>1. Alias used here is zoning alias. The alias definitions of the devices will be saved in the zoning database on switch, which has a limit size. If database size becomes a concern, please re-consider of this use.<br><br>2. This wizard will allow you to define one and only one name for each device port (WWN). But devices with one or more aliases will be considered already named.<br></body></html>");
	}

	/**
	 * # no-undefined alias step 
	 */
	public static WizardStep createNoUnDefinedDeviceStep() {
		// Shown instead of the naming steps when every on-line device port already has an alias.
		return new DefaultTextStep("Define Device Alias Wizard",
				"This wizard gives you the option to define one alias for each device  port that is on-line. But currently all the on-line devices are properly named.");
	}

	
	/**
	 * unnamed devices display step 
	 *
	 * @param dlg the instance of wizard calling this factory 
	 * @param wwns the WWNs of the unnamed device ports
	 */
	public static WizardStep createUnNamedDevicesDisplayStep(WizardDlg dlg, Vector wwns) {
		return new DefineDeviceAliasDisplayStep(dlg, wwns);
	}	
	
	/**
	 * alias prefix step 
	 *
	 * @param dlg the instance of wizard calling this factory 
	 */
	public static WizardStep createDeviceAliasPrefixStep(WizardDlg dlg) {
		return new DefineDeviceAliasPrefixStep(dlg);
	}
	
	/**
	 * define alias name for wwns list step 
	 *
	 * @param dlg the instance of wizard calling this factory 
	 */
	public static WizardStep createDeviceAliasTableStep(WizardDlg dlg)  {
		return new DefineDeviceAliasTableStep(dlg);
	}
	
	/**
	 * summary info step 
	 *
	 * @param dlg the instance of wizard calling this factory 
	 */
	public static WizardStep createDeviceAliasSummaryStep(WizardDlg dlg)  {
		return new DefineDeviceAliasSummaryStep(dlg);
	}
	
	/**
	 * save step 
	 */
	public static WizardStep createDeviceAliasSaveStep( ) {
		return new DefineDeviceAliasSaveStep();
	}
}
