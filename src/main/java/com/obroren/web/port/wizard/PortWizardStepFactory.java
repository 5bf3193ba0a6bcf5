/*
 * Builds each step of the port wizard with its title text and returns the step objects that the
 * wizard dialog shows. The port-selection and configuration-parameter steps are also set up here:
 * init() builds their panel and the step adds that panel to itself before it is returned, while
 * the other steps are only constructed.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

import javax.swing.JPanel;

public class PortWizardStepFactory {
    
	/**
	 * Any exception thrown while building the step or running init() propagates to the caller.
	 */
	public static WizardStep createPortSelectionStep(WizardDlg dlg, boolean portsSelected) throws Exception {
		SelectPortsStep portSelectionStep = new SelectPortsStep(dlg, "Select Port", "Select Port",portsSelected);
		JPanel obrorenPanel = portSelectionStep.init();
		portSelectionStep.add(obrorenPanel);
		return portSelectionStep;
	}
	
	 
    public static WizardStep createPortParameterStep(WizardDlg dlg) {
    	return new PortParameterStep(dlg, "Specify Ports Parameters",
        "Specify Ports Parameters");
    }
    
    /**
     * The dialog is not passed on to this step's constructor.
     */
    public static WizardStep createFcParameterInputStep(WizardDlg dlg) {
    	return new FcParameterInputStep("Specify FC Parameters",
        "Specify FC Parameters");
    }
    
    public static PortConfirmationStep createConfirmationStep(WizardDlg dlg) {
    	return new PortConfirmationStep(dlg, "Confirmation","Confirmation");
    }
    
    public static WizardStep createConfigurationPortParameterStep(WizardDlg dlg, PortWizardModel model) {

        ConfigurePortParameterStep configParamStep = 
        	new ConfigurePortParameterStep(dlg, "Specify Ports Parameters", "Specify Ports Parameters");
        
        // The shared model is attached before init() builds the panel.
        configParamStep.setPortWizardModel(model);
        JPanel obrorenPanel = configParamStep.init();
        configParamStep.add(obrorenPanel);
        return configParamStep;
    }
    
    public static PortConfigurationReportStep createReportStep(WizardDlg dlg) {

    	return new PortConfigurationReportStep(dlg, "Report");
    }
}
