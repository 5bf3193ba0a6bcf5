/*
 * Shows a DCCConfigurationPanel as one wizard step, filling the centre, and reloads the panel's
 * tree from the wizard model's working policy set each time the step activates.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;

public class DCCPolicyConfigurationStep  extends AbstractWizardStep{

	DCCConfigurationPanel pane=null;
	
	public DCCPolicyConfigurationStep(WizardDlg dlg,String name, String description) {
			
		super(dlg, name, description);
		setLayout(new BorderLayout());
		pane = new DCCConfigurationPanel(dlg);
		add(pane, BorderLayout.CENTER);		
	}

	
	
	public void activated(){
		pane.loadData();
	}
}
