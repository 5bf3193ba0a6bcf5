package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The last step of the port wizard: it shows the result of saving the configuration.
 */
public class PortConfigurationReportStep extends PortWizardStep {

    /**
     * The model passes through unchanged from the confirmation step.
     */
    private PortWizardModel myObject;
    private JLabel reportLabel;

    public PortConfigurationReportStep(WizardDlg dlg, String title) {
        super(dlg, title);
        initialize();
    }

    /**
     * The model goes back unchanged, so Back leads to the confirmation step with the same ports.
     */
    public Object getCurrentStepInfo() {
        return myObject;
    }

    public void setPreviousStepInfo(Object stepInfo) {
        myObject = (PortWizardModel) stepInfo;
        // With a null model, the label keeps its previous text. Success is shown in Msg_Color and
        // failure in Warn_Color.
        if (myObject != null) {
            reportLabel.setText(getTextInHtml(Msg_Font,
                    myObject.getPostStatus() ? Msg_Color : Warn_Color,
                    myObject.getPostStatusMessage()));
        }
    }

    protected BPanel createMainPanel() {
        BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel(getTextInHtml("Review the port configuration result.\n"
                + "Clicking Finish button will close the wizard."), SwingConstants.LEFT),
                BorderLayout.NORTH);
        reportLabel = new JLabel("", SwingConstants.LEFT);
        // Aligned to the top, so a multi-line message starts under the heading.
        reportLabel.setVerticalAlignment(SwingConstants.TOP);
        panel.add(reportLabel, BorderLayout.CENTER);
        return panel;
    }
}
