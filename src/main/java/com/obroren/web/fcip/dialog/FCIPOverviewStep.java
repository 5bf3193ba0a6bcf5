/*
 * Shows the introduction page of the FCIP configuration wizard and blocks moving on while the
 * selected GigE port is persistently disabled. validateInput asks the user whether to enable the
 * port and throws ValidationError for any answer but Yes. preNextStep shows a notice, then enables
 * the port through the controller. Both methods fetch the controller from the wizard passed to the
 * constructor and read the selected port from it on each call. createMainPanel stacks three HTML
 * labels in a single column.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * The first wizard step presents FCIP configuration introduction information.
 */
public class FCIPOverviewStep extends PortWizardStep
{
    /**
     * The step keeps the wizard rather than its controller and asks it for the controller on every
     * check.
     */
    private FCIPConfigWizard fcipWizard;

    /**
     * Construct a OverviewStep.
     *   @param fcipWizard the container for this step.
     */
    public FCIPOverviewStep(FCIPConfigWizard fcipWizard)
    {
        super(fcipWizard, FCIPStringConstants.FCIPOverviewStep_Title_Msg);

        // Assigned before initialize() is called, so the field is already set for whatever that
        // call reaches.
        this.fcipWizard = fcipWizard;

        initialize();
    }

    public void preNextStep() throws ValidationError
    {
        super.preNextStep();

        // The port status is read again here, so a port that is already persistently enabled skips
        // the notice and the enable call.
        FCIPController controller = fcipWizard.getController();

        // The port is enabled on the switch only when it is persistently disabled. Any failure
        // becomes a ValidationError, which stops the wizard from moving on.
        if(controller.getSelectedGigEPort().isPersistentDisabled()) {
            try {
                // The message only informs: the user gets no choice at this point, and the enable
                // call follows as soon as the dialog closes.
                FCIPController.showMessage(this, "Enable GigE Port",
                    "Wizard is going to persistently enable the GigE Port.", JOptionPane.INFORMATION_MESSAGE);
                controller.persistentEnablePortToSwitch(true);
            } catch (Exception e) {
                // Any exception from the enable call is turned into this fixed message, the same
                // text validateInput uses, so the cause is not shown to the user.
                throw new ValidationError("Working port is not in proper status.\nIt is not persistent enabled.",
                      this, null);
            }
        }
    }

    /**
     * The super.validateInput checks run first. Only Yes lets the wizard continue, and preNextStep
     * then enables the port.
     */
    public void validateInput() throws ValidationError
    {
        super.validateInput();

        if(fcipWizard.getController().getSelectedGigEPort().isPersistentDisabled()) {
            int ret = JOptionPane.showConfirmDialog(this,
                "Working GigE port is not persistent enabled yet.\n" +
                "Do you want to persistent enable the port?");
            // showConfirmDialog can also return NO_OPTION, CANCEL_OPTION or CLOSED_OPTION when the
            // dialog is closed, and all of these stop the wizard here.
            if(ret != JOptionPane.YES_OPTION)
                throw new ValidationError("Working port is not in proper status.\nIt is not persistent enabled.",
                      this, null);
        }
    }

    /**
     * Builds the overview page with the introduction, the task list and
     * a disruption warning.
     */
    protected BPanel createMainPanel()
    {
        BPanel pnlMain = super.createMainPanel();
        // The panel from the base class is kept, but its layout is replaced so that the
        // constraints below take effect.
        pnlMain.setLayout (new GridBagLayout());

        GridBagConstraints gridConts = new GridBagConstraints();

        gridConts.anchor     = GridBagConstraints.WEST;
        gridConts.fill       = GridBagConstraints.HORIZONTAL ;
        // REMAINDER ends the row at each component, so every added item sits on its own row.
        // Weight 1.0 with HORIZONTAL fill stretches each item to the panel width.
        gridConts.gridwidth  = GridBagConstraints.REMAINDER;
        gridConts.weightx    = 1.0 ;
        gridConts.weighty    = 0.0 ;
        // Each component gets a 5-pixel margin on all sides. The 3-pixel struts add extra space
        // between the labels.
        gridConts.insets     = new Insets(5, 5, 5, 5);

        String labelTop = getTextInHtml(Msg_Font, Msg_Color,
                "This wizard will guide you through FCIP configuration. " +
                "It has some provisioning functions that can help you to configure FCIP parameters consistently.");

        JLabel explain = new JLabel(labelTop, SwingConstants.LEFT);
        pnlMain.add(explain, gridConts);

        pnlMain.add(Box.createVerticalStrut(3), gridConts);

        // One buffer builds both HTML fragments: the task list first, then the warning after it is
        // cleared.
        StringBuffer buf = new StringBuffer();
        buf.append("<br><p>" + decorateText( Msg_Font, Msg_Color, "The following tasks will be conducted:"));
        buf.append("<ul>");
        buf.append("<li>"   + decorateText( Explain_Font, Msg_Color,
                           "Automatically enable the selected GigE port if it has not yet been configured."));
        buf.append("<li>"   + decorateText( Explain_Font, Msg_Color,
                            "Configure IP interfaces on the GigE port, which will be used by FCIP tunnel"));
        buf.append("<li>"   + decorateText( Explain_Font, Msg_Color,
                "Configure IP routes on the GigE port for the destination IP addresses. " +
                "Default routes are created automatically; additional routes can be added if desired"));
        buf.append("<li>"   + decorateText( Explain_Font, Msg_Color,
                "Perform local configuration for FCIP tunnels based on locally defined IP interfaces, " +
                "and suggest corresponding remote configuration parameters."));
        buf.append("</ul>");

        buf.append("</p>");

        // The list is built from decorateText pieces and wrapped with the one-argument
        // getTextInHtml. The intro label used the overload that takes a font and a color.
        String config = getTextInHtml(buf.toString());
        pnlMain.add(new JLabel(config, SwingConstants.LEFT), gridConts);

        pnlMain.add(Box.createVerticalStrut(3), gridConts);

        buf.setLength(0);

        // Only "Warning: " uses the warning color. The rest uses the warning font in the normal
        // message color.
        buf.append(decorateText( Warn_Font, Warn_Color, "Warning: "));
        buf.append(decorateText( Warn_Font, Msg_Color,
                "FCIP configuration is a disruptive process. The data traffic and link through the GigE port/FCIP tunnel may be interrupted as the result of editing actions."));

        JLabel notice = new JLabel(
                getTextInHtml(buf.toString()),
                SwingConstants.LEFT);

        // Resets the fill and weight before the warning is added, so the warning keeps its natural
        // height.
        gridConts.weighty   = 0.0 ;
        gridConts.fill       = GridBagConstraints.HORIZONTAL;

        // The same constraints object is passed again, so the warning keeps the west anchor,
        // full-row width and insets set above.
        pnlMain.add(notice, gridConts);

        return pnlMain;
    }
}
