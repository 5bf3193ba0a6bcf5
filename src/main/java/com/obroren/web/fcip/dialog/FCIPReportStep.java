/*
 * A wizard step that shows the FCIP configuration report: the constructor takes the controller
 * from the owning wizard, createMainPanel builds an instruction label above a read-only output
 * area, and each activation fills that area with the controller's report text. activated depends
 * on both the controller and the output area being set first.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * A class for the Report Step.
 */
public class FCIPReportStep extends PortWizardStep {
	//elements
	private BPanel mainPanel;
	private FCIPConfigWizard fcipWizard;
	private FCIPController controller;
	private OutputArea outArea;
	/**
	 * A constructor for the report step of the FCIP config wizard.
	 * @param parent the wizard owning this step.
	 */		
	public FCIPReportStep(FCIPConfigWizard parent) {
		super(parent, "Report");
		this.fcipWizard = parent;
	// Initialize the FCIPController
		this.setController(fcipWizard.getController());
		initialize();
	}

	
	public void setController(FCIPController cont) {
		controller = cont;
	}
	
	public void activated() {
		// The report is re-read on every activation, so returning to this step shows the
		// controller's current results.
		outArea.setText(controller.getWizardReportString());
		super.activated();
	}
	
	public void preNextStep() throws ValidationError {
		super.preNextStep();
	}

	public void prePrevStep() throws ValidationError {
		super.prePrevStep();
	}

	public void print() {
	}
	
	protected BPanel createMainPanel() {
		BPanel panel = super.createMainPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new JLabel(getTextInHtml("Review the FCIP configuration results from report. \n"
		+"Clicking Finish button will close the wizard."),JLabel.LEFT), BorderLayout.NORTH);
		// activated dereferences outArea, so it must not run before this panel is built, or it
		// throws NullPointerException.
		outArea = new OutputArea(false, false);
		panel.add(outArea, BorderLayout.CENTER);
		outArea.setOutputLabel("Report Output");
		outArea.setBorder(
			 			new EmptyBorder(12,12,12,12));
		return panel;
	}
}
