/*
 * An information-only step for a configuration with no unzoned devices. It holds whatever request
 * reaches it from either direction and hands that request on through getCurrentStepInfo. Going
 * back first asks the dialog to adjustNoDeviceSteps.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneConstants;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AddUnzonedDevicesNoDeviceStep extends AbstractWizardStep implements ZoneConstants, AddUnzonedDevicesWizardConstants {

	AddUnzonedDevicesRequest theRequest;

	public AddUnzonedDevicesNoDeviceStep(WizardDlg wd) {
		super(wd, "Step 2 - No Unzoned Devices", "Step 2 - No Unzoned Devices");

		setLayout(new BorderLayout());

		JPanel descPane = new JPanel();

		JTextArea descText = new JTextArea("All online devices had been zoned in selected zone configuration. " +
				"Please go back to select a different zone configuration, or click Finish to close the wizard.");
		descText.setLineWrap(true);
		descText.setWrapStyleWord(true);
		descText.setEditable(false);
		descText.setBackground(new JLabel().getBackground());
		descPane.setLayout(new BorderLayout());
		descPane.add(descText, BorderLayout.CENTER);

		JPanel tablePane = new JPanel();


		add(descPane, BorderLayout.NORTH);


	}

	/**
	 * m_wizardDlg is cast to AddUnzonedDevicesWizardDlg, so this step works only inside that
	 * dialog.
	 */
	public void prePrevStep() throws ValidationError {
		//adjust the rest of the steps
		((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustNoDeviceSteps();
	}
	
	public Object getCurrentStepInfo() {
		return theRequest;
	}

	/**
	 * Data of another type makes the cast throw, and the empty catch keeps the old request. Null
	 * data is stored as null.
	 */
	public void setPreviousStepInfo(Object data)  {
		try{
			theRequest = (AddUnzonedDevicesRequest) data;
		} catch(Exception e) { }

	}

	/**
	 * This mirrors setPreviousStepInfo, so the request is held whichever direction the wizard
	 * arrives from.
	 */
	public void setNextStepInfo(Object data)  {
		try{
			theRequest = (AddUnzonedDevicesRequest) data;
		} catch(Exception e) { }
	}

}
