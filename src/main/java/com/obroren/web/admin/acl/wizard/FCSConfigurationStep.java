/*
 * Wraps FCSConfigurationPanel as a wizard step filling the step's center, and reloads the panel's
 * table from the wizard's working FCS policy each time the step is activated.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;

public class FCSConfigurationStep extends AbstractWizardStep {
    private FCSConfigurationPanel panel;

    public FCSConfigurationStep(final WizardDlg wizardDlg, final String title,
            final String description) {
        super(wizardDlg, title, description);
        setLayout(new BorderLayout());

        panel = new FCSConfigurationPanel(wizardDlg);
        this.add(panel, BorderLayout.CENTER);
    }

    public void activated() {
    	panel.loadData();
    }

}
