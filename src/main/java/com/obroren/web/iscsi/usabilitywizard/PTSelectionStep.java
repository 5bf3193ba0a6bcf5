/*
 * Defines a wizard step, sized to the shared step dimension, that checks its input before the
 * wizard moves on.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PTSelectionStep extends AbstractWizardStep implements
		ActionListener {

	public PTSelectionStep(WizardDlg wizardDlg, String title,
			String menuTitle) {
		super(wizardDlg, title, menuTitle);

		setSize(UsabilityWizardConstant.STEP_DIMENSION);
		

	}

	public void actionPerformed(ActionEvent e) {

	}

	public void preNextStep() throws ValidationError {
		// Any ValidationError thrown by validateInput propagates out of preNextStep unchanged.
		validateInput();
	}

	public void validateInput() throws ValidationError {

	}

}
