package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import javax.swing.JLabel;

/**
 * Overview step class which displays the summary of the wizard. <br>
 * 
 */
public class ConfigureGigEPortOverviewStep extends AbstractWizardStep {

	/**
	 * ConfigureGigEPortWizardModel instance containing
	 * {@link ConfigureGigEPortWizardModel} object which contains information
	 * about GigE Port and FCIP Tunnel
	 */
	private ConfigureGigEPortWizardModel m_WizardModel;

	/**
	 * Constructor of the ConfigureGigEPortOverviewStep object
	 * 
	 * @param wizardDlg
	 *            {@link WizardDlg}
	 * @param theStepName
	 *            Name of the step
	 */
	public ConfigureGigEPortOverviewStep(WizardDlg wizardDlg, String theStepName) {
		super(wizardDlg, theStepName);
		// The constructor requires a ConfigureGigEPortWizardDlg whose model already exists,
		// because createGUI reads the model immediately; any other dialog type causes a
		// ClassCastException.
		m_WizardModel = ((ConfigureGigEPortWizardDlg) wizardDlg)
				.getWizardModel();
		createGUI();
	}

	/**
	 * Method gets the current setup information
	 * 
	 * @return current step information
	 */
	@Override
	public Object getCurrentStepInfo() {
		return m_WizardModel;
	}

	/**
	 * Updates the corresponding previous step information
	 * 
	 * @param theStepInfo
	 *            Step information
	 */
	public void setPreviousStepInfo(Object theStepInfo) {
		// Replacing the model does not rebuild the label, so the text always reflects the model's
		// single-tunnel setting at construction time.
		m_WizardModel = (ConfigureGigEPortWizardModel) theStepInfo;

	}

	/**
	 * Method to create the GUI
	 */
	private void createGUI() {
		JLabel welcomeLabel = new JLabel();
		String initialString = "";
		String otherString = "";

		// In single-tunnel mode the tunnel selection step is left out, so the list jumps from step
		// 2 to step 4.
		if (m_WizardModel.isSingleTunnel()) {
			initialString = "This wizard will guide you through FCIP tunnel configuration."
					+ "It has the following steps : ";
			otherString = "<BR>"
					+ " 1. Set up the local IP Interface which will be used by FCIP Tunnel"
					+ " <BR><BR>"
					+ " 2. Set up the IP Route for the destination IP Address. This step is optional. "
					+ "<BR>"
					+ " If no IP Route is specified, the default routes will be used."
					+ "<BR><BR>" + " 4. Set up the Tunnel parameters for the selected Tunnel."
					+ "<BR><BR>" + " 5. Confirm the GigE Port settings & save to the switch."
					+ "<BR><BR>" + " 6. A summary of all the changes made on the switch will be reported and"
					+ " <BR> any errors encountered during the set up will be flagged.";
		} else {
			initialString = "This wizard will guide you through GigE Port configuration. It has the following steps : ";
			otherString = "<BR>" + " 1. Set up the local IP Interfaces which will be used by FCIP Tunnels"
					+ " <BR><BR>"
					+ " 2. Set up the IP Routes for the destination IP Addresses. This step is optional. "
					+ "<BR>"
					+ " If no IP Routes are specified, default routes will be used." + "<BR><BR>"
					+ " 3. Select the tunnels (0-7), which should be configured." + "<BR><BR>"
					+ " 4. Set up the FCIP Tunnel parameters for each selected Tunnel." + "<BR><BR>"
					+ " 5. Confirm the GigE Port settings & save to the switch." + "<BR><BR>"
					+ " 6. A summary of all the changes made on the switch will be reported and"
					+ " <BR> any errors encountered during the set up will be flagged.";
		}
		// The warning is appended in both modes, after the step list.
		welcomeLabel.setText("<html>" + initialString + "<BR>" + otherString + "<BR><BR>"
				+ "<B> <font color = red>WARNING</font> : GigE Port Configuration is a disruptive"
				+ " process. Data transfer through the GigE <BR>port / FCIP Tunnel may be interrupted"
				+ " as a result of the FINISH button action.</B>" + "</html>");
		add(welcomeLabel);
	}

}
