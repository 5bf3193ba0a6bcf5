/*
 * Builds a six-step FCIP configuration wizard: overview, IP interface, IP route, tunnel,
 * confirmation and report. The constructor registers the wizard with the controller, and each step
 * reads that controller back through getController(). Entering a step passes it the info of the
 * step just left. The default button follows whichever of Finish or Next is enabled. On the report
 * step, Cancel and Back are disabled and Print is shown. Closing the window goes through the same
 * yes/no prompt as Cancel.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.da.NullArgumentException;
import com.obroren.web.fcip.controller.FCIPController;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The FCIP configuration wizard dialog
 */

public class FCIPConfigWizard extends WizardDlg
{
    private Frame			        parent;
    private FCIPController			controller;
    private FCIPOverviewStep	    introStep;
    private IPInterfaceCfgStep	    interfaceStep;
    private IPRouteCfgStep          routeStep;
    private FCIPTunnelCfgStep       tunnelStep;
    private FCIPConfirmStep			summaryStep;
    private FCIPReportStep			reportStep;

    /**
     *  Construct a FCIPConfigWizard.
     *
     *  @param parent parent frame of this dislog.
     *  @param title  title string for this dialog.
     *  @param controller FCIP controller
     */
    public FCIPConfigWizard(Frame parent, String title, FCIPController controller)
    {
        super(parent, title);

        // A null title reaches the superclass unchanged and is replaced by an empty string
        // afterwards.
        if (title == null) {
            setTitle("");
        }

        this.parent = parent;
        if (controller == null) {
            throw new NullArgumentException("Controller cannot null");
        }
        // The controller must be assigned before initialize(), because step constructors such as
        // FCIPConfirmStep's read it through getController().
        this.controller = controller;

        controller.setWizard(this);

        initialize();
    }

    public FCIPController getController()
    {
        return controller;
    }

    public IPInterfaceCfgStep getIPInterfaceStep()
    {
        return interfaceStep;
    }

    public FCIPOverviewStep getOverviewStep()
    {
        return introStep;
    }

    public FCIPReportStep getReportStep()
    {
        return reportStep;
    }

    public IPRouteCfgStep getIPRouteStep()
    {
        return routeStep;
    }

    public FCIPConfirmStep getSummaryStep()
    {
        return summaryStep;
    }

    public FCIPTunnelCfgStep getFCIPTunnelStep()
    {
        return tunnelStep;
    }


    @Override
    public void showDialog()
    {
        // The glass pane and main panel are installed and the wizard is started before the window
        // is made visible.
        setBlockGlass (new GlassPane(this));

        getContentPane().add(getMain(), "Center");

        setSize(770, 520);
        setLocationRelativeTo(parent);

        runWizard();

        setVisible (true);
    }

    protected void onCancel()
    {
        // Any answer other than Yes, including dismissing the prompt, returns without cancelling.
        int confirm = JOptionPane.showConfirmDialog(getRootPane(),
                "Are you sure you want to cancel the operation?",
                "Confirmation",
                JOptionPane.YES_NO_OPTION);

        if (confirm != JOptionPane.YES_OPTION) return;

        super.onCancel();
    }

    protected boolean isOnFinishAsync()
    {
        // Finish is handled asynchronously, and the async handler only reports success.
        return true;
    }

    protected boolean onFinishAsync() throws ValidationError
    {
        return true;
    }

    protected void preStepActivate(WizardStep lastStep, WizardStep currStep)
    {
        // Hands the info produced by the step being left to the step being entered.
        currStep.setPreviousStepInfo(lastStep.getCurrentStepInfo());
    }

    protected void onNext() throws ValidationError
    {
        // The wait cursor covers the step change, which may include the switch save started by
        // FCIPConfirmStep.preNextStep.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.onNext();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    protected void onPrev() throws ValidationError
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.onPrev();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    protected void updateButtons()
    {
        super.updateButtons();

        WizardStep currStep = getCurrentStep();

        // Print button is shown only on the report step
        m_btnPrint.setVisible(false);


        // Finish takes priority over Next as the Enter-key default; if neither is enabled, the
        // default button is left as it was.
        if (m_btnFinish.isEnabled()) {
            m_btnFinish.setDefaultCapable(true);
            m_btnNext.setDefaultCapable(false);
            getRootPane().setDefaultButton(m_btnFinish);

        } else if (m_btnNext.isEnabled()) {
            m_btnFinish.setDefaultCapable(false);
            m_btnNext.setDefaultCapable(true);
            getRootPane().setDefaultButton(m_btnNext);
        }

        // After the report step is reached, Back and Cancel are disabled and printing becomes
        // available.
        if (currStep instanceof FCIPReportStep) {
            m_btnCancel.setEnabled(false);
            m_btnPrev.setEnabled(false);
            m_btnPrint.setVisible(true);
        }
    }

    protected void onPrint()
    {
        WizardStep currStep = getCurrentStep();
        // Printing acts only on the report step; on any other step the call does nothing.
        if (currStep instanceof FCIPReportStep) {
            ((FCIPReportStep) currStep).print();
            return;
        }
    }

    protected void initialize()
    {

        setUseRoadMap(true);
        // The road map takes 30% of the dialog width.
        setRoadMapRatio(0.3);
        setRoadMapType(0);
        m_pnlCenter.setBorder(BorderFactory.createEmptyBorder());

        introStep			= new FCIPOverviewStep(this);
        interfaceStep	    = new IPInterfaceCfgStep(this);
        routeStep	        = new IPRouteCfgStep(this);
        tunnelStep	        = new FCIPTunnelCfgStep(this);
        summaryStep			= new FCIPConfirmStep(this);
        reportStep			= new FCIPReportStep(this);

        // The order of addStep calls sets the order in which steps appear and are visited.
        addStep(introStep);
        addStep(interfaceStep);
        addStep(routeStep);
        addStep(tunnelStep);
        addStep(summaryStep);
        addStep(reportStep);

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                onCancel();
            }
        });

    }

    protected void processWindowEvent(WindowEvent e)
    {
        // Closing events are sent to onCancel and not passed to the superclass, so the window
        // stays open unless the cancel is confirmed.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            onCancel();
        } else {
            super.processWindowEvent(e);
        }
    }
}
