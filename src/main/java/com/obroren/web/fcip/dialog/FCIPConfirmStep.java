/*
 * A confirmation wizard step. It shows the controller's summary of the pending FCIP configuration
 * above a disruption warning. When the user presses Next, it asks the tunnel step to write the
 * changes to the switch before the base class moves on.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The wizard step to confirm local configurations before accept them.
 */
public class FCIPConfirmStep extends PortWizardStep
{
    private OutputArea		            outArea;
    private FCIPConfigWizard	        fcipWizard;
    private FCIPController             controller;

    /**
     * Constructors for a <code>FCIPConfirmStep</code>.
     *   @param fcipWizard the parent wizard that this step belongs.
     */
    public FCIPConfirmStep(FCIPConfigWizard fcipWizard)
    {
        super(fcipWizard, "Confirmation");

        // The wizard reference is kept so preNextStep can reach the tunnel step.
        this.fcipWizard = fcipWizard;
        setController(fcipWizard.getController());

        initialize();
    }

    public void setController(FCIPController controller)
    {
        this.controller = controller;
    }

    public void activated()
    {
        // The summary is fetched again on each activation, so edits made in earlier steps are
        // reflected.
        String originalConfigString = controller.getWizardConfirmString();
        outArea.setText(originalConfigString);

        Dimension mainSize = getMainPanel().getPreferredSize();
        // Sized 20 px narrower and 30 px shorter than the main panel, e.g. 600x400 becomes
        // 580x370.
        outArea.setPreferredSize(
                    new Dimension(mainSize.width-20, mainSize.height-30));
        super.activated();
    }

    public void preNextStep() throws ValidationError
    {
        FCIPTunnelCfgStep tunStep = fcipWizard.getFCIPTunnelStep();
        // The switch write is started from this step, before the base class advances to the next
        // step.
        tunStep.saveChangeToSwitch();

        super.preNextStep();
    }

    protected BPanel createMainPanel()
    {
        BPanel pnlMain = super.createMainPanel();
        pnlMain.setLayout (new BorderLayout ());

        String labelTop = getTextInHtml(
                "Review the FCIP configuration information from summary.\nClicking Next button will save changed configuration to the switch.");

        JLabel explain = new JLabel(labelTop, SwingConstants.LEFT);
        pnlMain.add(explain, BorderLayout.NORTH);

        // Created here because activated() writes into outArea and depends on this panel having
        // been built.
        outArea = new OutputArea(false, false);
        outArea.setOutputLabel("Confirmation Output");
        outArea.setBorder(new EmptyBorder(12, 12, 12, 12));

        pnlMain.add(outArea, BorderLayout.CENTER);

        StringBuffer buf = new StringBuffer();

        // The warning is built from two styled pieces, a label in the warning colour and a body in
        // the message colour, then wrapped as HTML.
        buf.append(decorateText( Warn_Font, Warn_Color, "Warning: "));
        buf.append(decorateText( Warn_Font, Msg_Color,
                "FCIP configuration is a disruptive process. Data traffic and FCIP tunnel may be interrupted as a result of configuration change on the switch. It may cause the extended fabric segment because of the FCIP tunnel disruption"));

        JLabel notice = new JLabel(
                getTextInHtml(buf.toString()),
                SwingConstants.LEFT);

        pnlMain.add(notice, BorderLayout.SOUTH);

        return pnlMain;
    }
}
