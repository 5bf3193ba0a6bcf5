/*
 * Builds the virtual-target wizard steps and a numeric text field used in them. The configuration
 * step is bound to the shared model before it initialises. The confirmation step is created
 * without a model and receives one later through the dialog.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.util.regex.Pattern;

public class VtWizardStepFactory {
	public static WizardStep createVTConfigurationParameterStep(WizardDlg dialog, VtWizardModel info) {

		VtConfigureParameterStep vtConfigureParameterStep = new VtConfigureParameterStep(dialog,
				"Configure VT Parameter", "Configure VT Parameter");
		// The model is set before init(), so it is already in place when init runs.
		vtConfigureParameterStep.setWizardModel(info);
		vtConfigureParameterStep.init();
		return vtConfigureParameterStep;
	}

	/**
	 * Uses the three-argument constructor, the one that builds the summary, table and checkbox
	 * panels.
	 */
	public static VtConfirmationStep createConfirmationStep() {
		return new VtConfirmationStep("Confirmation", "", "Confirmation");
	}

	public static BTextField getThreeDigitTextField() {
		BTextField textField = new BTextField();
		textField.setDocument(new BBasicDocument(textField) {

			// accepts up to three digits with a value in 1-239
			public boolean isValid(String value) {
				if ((value == null) || (value.length() == 0) || (value.length() > 3)) {
					return false;
				}

				try {
					// Text that does not parse fails here, and so do out-of-range values. For
					// example, "0" and "240" are rejected.
					if ((Integer.parseInt(value) < 1) | (Integer.parseInt(value) > 239)) {
						return false;
					}
				}
				catch (Exception e) {
					return false;
				}

				// The class holds only digits, so input that parses but has a sign, such as "+12",
				// is still rejected.
				String regex = "[0-90-90-9]*";
				return Pattern.matches(regex, value);
			}
		});
		textField.setHelpText("Enter numerical value between 1-239");
		return textField;
	}

}
