package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * Singleton that caches one instance of each wizard step, so going back and forth through the
 * wizard reuses the same step objects and their entered state.
 */
public class ACLWizardFactory {
	static ACLWizardFactory instance = null;
	DefaultTextStep defaulttextstep = null;
	WizardStep aclPolicyStep=null;
	WizardStep sccStep=null;
	WizardStep dccStep=null;
	WizardStep fcsStep=null;
	WizardStep confStep=null;

	private ACLWizardFactory() {
		// Starts with every step unset so each getter builds its step lazily on first request.
		cleanUp();
	}

	/**
	 * Lazy creation with no synchronization, so callers are expected to stay on one thread.
	 */
	public static ACLWizardFactory getInstance() {
		if (instance == null)
			instance = new ACLWizardFactory();
		return instance;
	}

	public WizardStep getEditStep() {
		if (defaulttextstep == null) {
			String msg1 = "This page is to inform users about potential effects of using the wizard--for example, about either:";
			String msg2 = "<html><body>"
					+ "<br>"
					+ "1. The estimated duration of steps in the wizard<br>"
					+ "<br>"
					+ "2. Wizard operations that might significantly change a user's computer system"
					+ "<br>" + "</body></html>";

			defaulttextstep = new DefaultTextStep("Edit Policy", msg1, msg2);

		}
		return defaulttextstep;
	}
	


	/**
	 * Gets the aCL policy step.
	 * 
	 * @param dlg
	 *            the dlg
	 * 
	 * @return the aCL policy step
	 */
	public WizardStep getACLPolicyStep(WizardDlg dlg) {
		// The dlg argument is used only when the step is first built; later calls return the
		// cached step even if a different dialog is passed.
		if (aclPolicyStep == null) {
			aclPolicyStep = new ACLSelectPolicyStep(dlg,  "Select Policy(s)", "Select Policy");
		}
		return aclPolicyStep;
	}
	
	/**
	 * Gets the SCC wizard step.
	 * 
	 * @param dlg
	 *            the dlg
	 * 
	 * @return the SCC wizard step
	 */
	public WizardStep getSCCWizardStep(WizardDlg dlg) {
		if (sccStep == null) {
			sccStep = new SCCPolicyConfigurationStep(dlg,  "SCC Policy Configuration", "SCC Policy Configuration");
		}
		return sccStep;
	}
	
	/**
	 * Gets the DCC wizard step.
	 * 
	 * @param dlg
	 *            the dlg
	 * 
	 * @return the DCC wizard step
	 */
	public WizardStep getDCCWizardStep(WizardDlg dlg) {
		if (dccStep == null) {
			dccStep = new DCCPolicyConfigurationStep(dlg,  "DCC Policy Configuration", "DCC Policy Configuration");
		}
		return dccStep;
	}
	
	
	/**
	 * Gets the FCS wizard step.
	 * 
	 * @param dlg
	 *            the dlg
	 * 
	 * @return the FCS wizard step
	 */
	public WizardStep getFCSWizardStep(WizardDlg dlg) {
		if (fcsStep == null) {
			fcsStep = new FCSConfigurationStep(dlg,  "FCS Policy Configuration", "FCS Policy Configuration");
		}
		return fcsStep;
	}
	
	public WizardStep getConfirmationStep(WizardDlg dlg) {
		if (confStep == null) {
			confStep = new ConfirmationStep(dlg, "Confirmation", "Confirmation");
		}
		return confStep;
	}
	

	/**
	 * Drops every cached step so the next wizard run builds fresh steps instead of showing the
	 * previous run's selections.
	 */
	public void cleanUp() {
		defaulttextstep = null;
		aclPolicyStep=null;
		sccStep=null;
		dccStep=null;
		fcsStep=null;
		confStep=null;			
	}
}
