package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ad.AD;

/**
 * Common class for all administrative domain wizard steps.
 */
public class AdminDomainWizardStep extends AbstractWizardStep {
    /**
     * Host wizard GUI component.
     */
    protected WizardDlg wizard;

    /**
     * Current administrative domain.
     */
    protected AD adminDomain;

    /**
     * Construct an instance of wizard step.
     * 
     * @param container
     *            wizard host GUI component
     * @param title
     *            title of the wizard step
     */
    public AdminDomainWizardStep(WizardDlg container, String title) {
        super(container, title);

        // record the wizard
        wizard = container;
    }

	/**
	 * Return the current administrative domain.
	 * 
	 */
    public Object getCurrentStepInfo() {
        // Null until setPreviousStepInfo has supplied a domain; the same object is passed on to
        // the next step.
        return adminDomain;
    }

    public void setPreviousStepInfo(Object previousStepInfo) {
        // The cast throws ClassCastException if the previous step passes anything other than an
        // AD.
        adminDomain = (AD)previousStepInfo;
    }

}
