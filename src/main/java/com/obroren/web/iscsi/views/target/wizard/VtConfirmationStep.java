/*
 * Final wizard step that shows an HTML summary of the virtual target, a read-only LUN mapping
 * table and a "open DD configuration" checkbox. The three-argument constructor builds all three
 * panels, and the two-argument constructor adds none. The shared VtWizardModel arrives through
 * setPreviousStepInfo. The checkbox state is written back into that model by both
 * getCurrentStepInfo and validateInput.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.gui.common.BrcdJEditorPane;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class VtConfirmationStep extends DefaultWizardStep {
	VtWizardModel myObject;

	BrcdJEditorPane editorPane;

	LunMappingTablePanel lunTablePanel = null;

	JCheckBox openDDCheckBox = null;

	public VtConfirmationStep(String name, String description, String instructions) {
		super(name, description, false);
		this.add(getConfirmatoryPane(), BorderLayout.NORTH);
		this.add(getCustomizedTablePanel(), BorderLayout.CENTER);
		this.add(getCheckBoxPanel(), BorderLayout.SOUTH);
	}

	public VtConfirmationStep(String name, String description) {
		super(name, description, false);
	}

	/**
	 * Copies the checkbox state into the model before returning it, so the dialog always receives
	 * the latest choice. Returns null when no model has arrived yet.
	 */
	public Object getCurrentStepInfo() {
		if (myObject != null) {
			myObject.setOpenDD(openDDCheckBox.isSelected());
		}
		return myObject;
	}

	/**
	 * The dialog calls this with the previous step's output. It refreshes the summary from
	 * confirmation() and binds the table to the model's target; getVT creates an empty target if
	 * none was set. It then disables the table so mappings can only be viewed here.
	 */
	public void setPreviousStepInfo(Object prevObject) {
		myObject = (VtWizardModel)prevObject;
		if (myObject != null) {
			editorPane.setText(myObject.confirmation());
			lunTablePanel.setTableModel(myObject.getVT());
			lunTablePanel.fireTableModelChanged();
			lunTablePanel.setTableDisabled();
		}
	}

	/**
	 * The editor pane sits in a left-aligned flow panel inside a scroll pane that scrolls
	 * horizontally only. Its background matches the step, so the HTML reads like a label.
	 */
	private JScrollPane getConfirmatoryPane() {
		JPanel panel = new JPanel();
		editorPane = new BrcdJEditorPane();
		editorPane.setContentType("text/html");
		editorPane.setEditable(false);
		editorPane.setBackground(getBackground());
		panel.add(editorPane);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		return new JScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	private JPanel getCustomizedTablePanel() {
		lunTablePanel = new LunMappingTablePanel(null);
		return lunTablePanel;
	}

	private JPanel getCheckBoxPanel() {
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new BorderLayout());
		openDDCheckBox = new JCheckBox("I want to open DD configuration.");
		checkBoxPanel.add(openDDCheckBox, BorderLayout.NORTH);
		return checkBoxPanel;
	}

	/**
	 * Never throws. It only syncs the checkbox into the model, so finishing from this step records
	 * the choice.
	 */
	public void validateInput() throws ValidationError {
		if (myObject != null) {
			myObject.setOpenDD(openDDCheckBox.isSelected());
		}
	}
}
