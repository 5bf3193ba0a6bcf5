/*
 * Wizard dialog for creating an admin domain or changing an existing one. Without an AD, it checks
 * the AD limit, starts from a blank AD, and runs basic-info, membership and summary steps. Given
 * an AD, it keeps that AD as currentAdminDomain, sets modify, and starts at the membership step
 * with a clone of the AD. preStepActivate passes each step's info to the next step. On finish,
 * onFinishAsync writes the final step's AD through ADConfig and adds its node to adTree, which
 * must have been set with setADTree. Close and cancel ask for confirmation and save the window
 * geometry.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMemberPersonality;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.view.ADTree;
import com.obroren.web.ad.view.FabricTreePanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Dialog for creating a new AD.
 */
public class CreateAdminDomain extends WizardDlg {
    /**
     * Tree that receives the new or replacing admin domain node on finish; it is null until
     * setADTree is called.
     */
    private ADTree adTree;

    /**
     * Set only by initialize when an existing AD is passed in; it picks modifyAdminDomain over
     * addAdminDomain and the "updating" error wording.
     */
    private boolean modify = false;
    private Component parent;

    final private static String STR_AD_WIZ = "ad.wiz";
    private static Logger logger = WTLoggerFactory.getLogger(CreateAdminDomain.class);
    /**
     * Passed unchanged to adTree.addAdminDomainNode when finishing.
     */
    private boolean selectNode;
    /**
     * The original AD as passed in. It serves as the old value for modifyAdminDomain and as the
     * name used to find the tree node to remove. It is null in create mode.
     */
    private AD currentAdminDomain;

    /**
     * A null AD puts the wizard into create mode.
     */
    public CreateAdminDomain(JFrame parent, String title, FabricTreePanel fabricPanel)
            throws Exception {
        this(parent, title, null, fabricPanel);
    }

    public CreateAdminDomain(Frame parent, String title, FabricTreePanel fabricPanel)
            throws Exception {
        this(parent, title, null, fabricPanel);

    }

    public CreateAdminDomain(JFrame parent, String title, AD ad, FabricTreePanel fabricPanel)
            throws Exception {
        super(parent, title, true);

        this.parent = parent;

        initialize(ad, fabricPanel);
    }

    public CreateAdminDomain(Frame parent, String title, AD ad, FabricTreePanel fabricPanel)
            throws Exception {
        super(parent, title, true);

        this.parent = parent;

        initialize(ad, fabricPanel);
    }

    /**
     * Defaults are applied first, then any saved size, location and split position stored under
     * STR_AD_WIZ replace them. Restore failures are ignored, so the defaults stay in place.
     */
    public void showDialog() {
        super.setTitle(getTitle());
        setBlockGlass(new GlassPane(this));

        getContentPane().add(getMain(), BorderLayout.CENTER);

        setRoadMapRatio(.19);
        getSplitPane().setDividerLocation(178);
        getSplitPane().setOneTouchExpandable(true);

        setSize(770, 520);
        setLocationRelativeTo(parent);

        try {
            WTPreferences.getInstance().restoreGeometry(this, STR_AD_WIZ);
            WTPreferences.getInstance().restore(getSplitPane(), STR_AD_WIZ);
        } catch (Exception ex) {
        }

        runWizard();

        setVisible(true);
    }

    /**
     * Stores the geometry under the same key that showDialog restores from, then disposes the
     * dialog. The dispose still runs if saving fails.
     */
    public void savePrefs() {
        try {
            WTPreferences.getInstance().saveGeometry(this, STR_AD_WIZ);
            WTPreferences.getInstance().save(getSplitPane(), STR_AD_WIZ);
        } catch (Exception ex) {
        }
        super.dispose();
    }

    public void selectNode(boolean selectNode) {
        this.selectNode = selectNode;
    }
    
    public void setADTree(ADTree adTree) {
        this.adTree = adTree;
    }

    public boolean isModify() {
        return modify;
    }

    private boolean confirmCancel() {
        int selection = JOptionPane.showConfirmDialog(getRootPane(),
                "Are you sure you want to cancel the " + getTitle() + " operation?", getTitle(),
                JOptionPane.YES_NO_OPTION);
        if (selection == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * If the user declines, nothing is saved and the dialog stays open.
     */
    public void onClose() {
        if (confirmCancel()) {
            savePrefs();
            super.onClose();
        }
    }

    protected void onCancel() {
        if (confirmCancel()) {
            savePrefs();
            super.onCancel();
        }
    }

    protected boolean isOnFinishAsync() {
        return true;
    }

    /**
     * The current step's info is cast to AD, so the last step must hold an AD. The method returns
     * true only when both the config write and the tree update succeed.
     */
    protected boolean onFinishAsync() throws ValidationError {
        WizardStep currentStep = getCurrentStep();
        AD ad = (AD) currentStep.getCurrentStepInfo();

 
        try {
            if (modify) {
                // The AD returned by ADConfig, not the step's copy, is what gets added to the
                // tree. The old node is found by node type 1 and the pre-edit name.
                ad = ADConfig.getInstance().modifyAdminDomain(ad, currentAdminDomain);
                ADTreeModel treeModel = (ADTreeModel) adTree.getModel();
                // 1 is the admin domain node type
                treeModel.removeNode(treeModel.getNode(1, currentAdminDomain.getName()));
            } else
                ad = ADConfig.getInstance().addAdminDomain(ad);
            adTree.addAdminDomainNode(ad,selectNode);
            
        } catch (TransactionInProgressException e) {
            return false;
        } catch (Exception e) {
            // The full stack trace is captured as text. The label shows only the message, with
            // newlines changed to <br> because the label renders HTML. Ctrl-clicking the label
            // opens the trace in a 500x400 scroll pane.
            logger.error("Error Occurred:", e);
            StringWriter errorStringWriter = new StringWriter();
            PrintWriter out = new PrintWriter(errorStringWriter);
            e.printStackTrace(out);
            out.flush();
            StringBuffer sb = errorStringWriter.getBuffer();

            String operation = modify ? "updating" : "creating";

            String errorText = e.getMessage();
            if (errorText != null) {
                errorText = errorText.replaceAll("\n", "<br>");
            }
            final JLabel errorLabel = new JLabel("<html>Error " + operation + " Admin Domain. "
                    + errorText + "</html>");
            final JTextPane textPane = new JTextPane();
            textPane.setText(sb.toString());
            final JScrollPane scrollPane = new JScrollPane(textPane);
            scrollPane.setPreferredSize(new Dimension(500, 400));
            errorLabel.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent me) {
                    if (me.isControlDown()) {
                        JOptionPane.showMessageDialog(null, scrollPane);
                    }
                }
            });
            JOptionPane.showMessageDialog(this, errorLabel, "Error", JOptionPane.ERROR_MESSAGE);

            try {
                errorStringWriter.close();
            } catch (IOException ie) {
            }

            errorStringWriter = null;
            out = null;
            sb = null;

            errorText = null;

            return false;
        }

        return true;
    }

    /**
     * Steps share data by handing the outgoing step's current info to the incoming step as its
     * previous info.
     */
    protected void preStepActivate(WizardStep old, WizardStep next) {
        next.setPreviousStepInfo(old.getCurrentStepInfo());
    }

    /**
     * Shows a wait cursor while the base class validates and moves to the next step.
     */
    protected void onNext() throws ValidationError {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.onNext();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    protected void onPrev() throws ValidationError {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.onPrev();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Print is hidden on every step except the summary step, where Cancel is also forced on.
     */
    protected void updateButtons() {
        super.updateButtons();
        WizardStep step = getCurrentStep();
        m_btnPrint.setVisible(false);
        if (step instanceof ADSummaryStep) {
            m_btnCancel.setEnabled(true);
            m_btnPrint.setVisible(true);
        }
    }

    protected void onPrint() {
        WizardStep step = getCurrentStep();
        if (step instanceof ADSummaryStep) {
            ((ADSummaryStep) step).print();
        }
    }


    /**
     * validateDefaultZoneStatus, and validateMaximumADs in create mode, run before any step is
     * added, so a failure there aborts the constructor. Steps are added in order: basic info
     * (create mode only), membership, summary.
     */
    private void initialize(AD ad, FabricTreePanel fabricPanel) throws Exception {
        setUseRoadMap(true);
        setUseSplitPaneForSteps(true);
        hasPrintBtn = true;

        setRoadMapType(0);
        m_pnlCenter.setBorder(BorderFactory.createEmptyBorder());
        
        ADConfig.validateDefaultZoneStatus();
        
        WizardStep membersStep = new ADMembershipStep(this, fabricPanel);

        ADSummaryStep summaryStep = new ADSummaryStep(this);
        summaryStep.setFabricTree(fabricPanel);

        if (ad == null) {
            ADConfig.getInstance().validateMaximumADs();
            ad = new AD("", -1,true);
            WizardStep generalStep = new ADBasicInfoStep(this);
            generalStep.setPreviousStepInfo(ad);

            addStep(generalStep);
        } else {
            AD oldAd = (AD) ad.clone();
            currentAdminDomain = ad;
            
            this.modify = true;
            // copy of old AD
            membersStep.setPreviousStepInfo(oldAd);
        }

        
        // Errors while loading the fabric panel are shown to the user, but the wizard is still
        // built.
        try {
            fabricPanel.addAliases();
            fabricPanel.reloadFabricTree();
            // An AD whose id is 0 seeds the picker with only its EXPLICIT members; any other id
            // uses all members.
            if (ad.getId() == 0)
                fabricPanel.setMemberList(ad.getMembers(ADMemberPersonality.EXPLICIT));
            else
                fabricPanel.setMemberList(ad.getMembers());
            fabricPanel.selectFirstSwitchNode();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            JOptionPane.showMessageDialog(this, ResourceManager
                    .getString("ADMembershipStep.Error_Text")
                    + "\n" + e.getMessage());
        }
        addStep(membersStep);

        addStep(summaryStep);


    }

}
