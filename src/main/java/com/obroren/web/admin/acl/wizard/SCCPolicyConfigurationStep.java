package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;

/**
 * This panel is empty. All the work is done by the panel that this one will add
 * to itself as a subpanel. This is the convention that is used in this app.
 */

public class SCCPolicyConfigurationStep extends AbstractWizardStep
{



	SCCConfigurationPanel pane = null;

	/**
	 * class constructor
	 *
	 * @param wizard a reference to the higher level wizard dialog class that
	 *			this step is to plug into
	 * @param stepId the text to be displayed in the id panel for this step
	 * @param stepDescription the text to be displayed in the header for this
	 *			step
	 */
	public SCCPolicyConfigurationStep(WizardDlg wizard, String stepId, String stepDescription)
	{
		super(wizard, stepId, stepDescription);
		setLayout(new BorderLayout());

		// The panel receives the wizard so its dialog can be owned by the wizard window.
		pane = new SCCConfigurationPanel(wizard);
		this.add(pane, BorderLayout.CENTER);
	}

	/**
	 * Loads the panel's data when the step is activated.
	 */
	public void activated()
	{
		// The panel reloads each time this step becomes active, so it reflects edits made in other
		// steps.
		pane.loadData();
	}

}
