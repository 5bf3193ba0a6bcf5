package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.port.PortWizardController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The port wizard step that shows the chosen settings and, on Next, writes them to the switch.
 * The result is kept in the model for the report step.
 */
public class PortConfirmationStep extends PortWizardStep {

    private static Logger logger = WTLoggerFactory.getLogger(PortConfirmationStep.class);

    /**
     * The model comes from the previous step and is passed on to the report step.
     */
    private PortWizardModel myObject;
    private JEditorPane editorPane;

    public PortConfirmationStep(WizardDlg dlg, String title, String subtitle) {
        super(dlg, title);
        setName(subtitle);
        initialize();
    }

    public Object getCurrentStepInfo() {
        return myObject;
    }

    public void setPreviousStepInfo(Object stepInfo) {
        myObject = (PortWizardModel) stepInfo;
        // With a null model, the pane keeps its previous text.
        if (myObject != null) {
            editorPane.setText(myObject.confirmation());
        }
    }

    /**
     * Saves the selected ports; a disabled port is enabled afterwards when the user asked for it.
     * A failure does not stop the wizard: the report step shows it.
     */
    public void preNextStep() throws ValidationError {
        try {
            new PortWizardController().savePorts(myObject.getSelectedPorts(), true,
                    myObject.getPortSateSetFlag());
            myObject.setPostStatus(true, "The port configuration was saved to the switch.");
        } catch (Exception e) {
            logger.error("Failed to save the port configuration:", e);
            myObject.setPostStatus(false, "Failed to save the port configuration.\n" + e.getMessage());
        }
    }

    protected BPanel createMainPanel() {
        BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel(getTextInHtml("Review the port configuration.\n"
                + "Clicking Next button will save the configuration to the switch."),
                SwingConstants.LEFT), BorderLayout.NORTH);
        editorPane = new JEditorPane();
        // Shown as HTML and read-only, so the summary cannot be edited here.
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        panel.add(new JScrollPane(editorPane), BorderLayout.CENTER);
        return panel;
    }
}
