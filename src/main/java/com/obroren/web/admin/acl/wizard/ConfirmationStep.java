/*
 * Wizard step that wraps a ConfirmationPane, marks itself as the final step, and rebuilds the
 * pane's HTML summary each time the step is activated.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;

public class ConfirmationStep extends AbstractWizardStep{
	
	ConfirmationPane pane=null;

	public ConfirmationStep(WizardDlg dlg, String string, String string2) {
		super(dlg, string, string2);
		setLayout(new BorderLayout());
		 pane = new ConfirmationPane();
		this.add(pane, BorderLayout.CENTER);
		this.setFinalStep(true);
	}
	public void activated(){
		pane.loadData();
	}
	

}
