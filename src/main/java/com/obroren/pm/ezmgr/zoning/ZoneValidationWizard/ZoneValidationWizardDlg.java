/*
 * Builds and runs a wizard that checks the enabled zoning against the devices in the fabric. The
 * constructor gathers everything up front: it stops with a message when zoning is the factory
 * default, no config is enabled or no devices are listed. Otherwise it stores unreachable targets,
 * unreachable initiators and offline WWNs in a shared context and adds a step only for each
 * non-empty category. As steps change, preStepActivate hands the context returned by one step to
 * the next. showDialog must be called after construction to size, center and run it, and
 * zoneCommitFinished reports the result of a zone commit.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.pm.ezmgr.zoning.InitTgtAccessMap;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.I18nWizardDlg;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class ZoneValidationWizardDlg extends I18nWizardDlg implements
        ZoneValidationWizardConstants, ZoneCommitResponseReceiver
{
    /**
     * Shared state for all steps; replaced by whatever the previous step returns each time a step
     * becomes active.
     */
    private ZoneValidationWizardContext m_ctxt = new ZoneValidationWizardContext();


    public ZoneValidationWizardDlg(Frame parentFrame)
    {
        super(parentFrame, ZONE_VALIDATION_WIZARD_DLG_TITLE);

        this.setUseRoadMap(false);

        // we need to gather data before we can decide what steps to add.
        boolean isOfflineDeviceExist = false;
        // Set when any lookup throws, so the all-good message is not shown for data that could not
        // be read.
        boolean isDataGatherFailed = false;
        try
        {
            WrapZoneServer zSvr = (WrapZoneServer)Workspace.getInstance().getObject(6);

            // pop a message and stop if there is no usable data that can be
            // validated.
            if(DefaultZoneHandler.createInstance(MainPanel.getInstance().getContext()).isCurrentZoneDefault())
            {
                // message to indicate that the current zoning is factory
                // default zoning.
                FlexOptionPane.showMessageDlg( this,
                        VERIFY_IDENTIFY_DEFAULT_ZONING_MSG,
                        ZONE_VALIDATION_WIZARD_DLG_TITLE,
                        1 );
                // Returning here leaves the wizard with no steps and skips storing the dialog in
                // the context; the same holds for the two returns below.
                return;
            }

            if(zSvr.findEnabledConfig() == null)
            {
                // message saying no data to be verified.
                FlexOptionPane.showMessageDlg( this,
                        VERIFY_NO_ZONING_MSG,
                        ZONE_VALIDATION_WIZARD_DLG_TITLE,
                        1 );
                return;
            }

            WrapFCNS wFcns = (WrapFCNS) Workspace.getInstance().getObject(3);

            // The full device list is kept in the context and also feeds the access map that finds
            // unreachable targets and initiators.
            Object[] dArray = wFcns.getData().getDevicesList().toArray();

            //
            // There is no fabric devices
            //
            if (dArray == null || dArray.length==0)
            {
                FlexOptionPane.showMessageDlg( this,
                                                            VERIFY_NO_DEVICE_MSG,
                                                            ZONE_VALIDATION_WIZARD_DLG_TITLE,
                                                            1 );
                return;
            }

            m_ctxt.setDeviceArray(dArray);

            // set up the InitTgtAccessMap object
            InitTgtAccessMap iaMap = new InitTgtAccessMap(dArray);

            // array of invalid targets
            Object[] invalidTgtsArray = iaMap.getUnAccessibleTargetsArray();

            // A null array is tolerated: the check at the step-adding stage then leaves the target
            // step out.
            if(invalidTgtsArray == null)
               System.out.println("null for invalidTgtsArray.");

            m_ctxt.setInvalidTargetsArray(invalidTgtsArray);

            //array of invalid initiators
            Object[] invalidInitsArray = iaMap.getUnAccessibleInitiatorsArray();
            m_ctxt.setInvalidInitiatorsArray(invalidInitsArray);

            // get all devices that are off line, put in arraylist for later action
            ArrayList offlineDevArray = zSvr.findOfflineWWNs();
            if(offlineDevArray != null && offlineDevArray.size() > 0)
            {
                // indicate that there are some offline device exists.
                isOfflineDeviceExist = true;
                m_ctxt.setOfflineDeviceArray(offlineDevArray);
            }
            else
                isOfflineDeviceExist = false;
        }
        catch (Exception e)
        {
            // Steps are still added from whatever the context received before the failure.
            isDataGatherFailed = true;
            e.printStackTrace();
        }


        //
        // Now do the real steps add
        //
        Object[] invalidTgtsArray = m_ctxt.getInvalidTargetsArray();
        // Step order is fixed: targets, then initiators, then connectivity, each added only when
        // it has something to show.
        if(invalidTgtsArray != null && invalidTgtsArray.length != 0)
        {
                super.addStep(ZoneValidationStepFactory.createVerifyTargetStep(m_ctxt));
        }

        Object[] invalidInitsArray = m_ctxt.getInvalidInitiatorsArray();
        if(invalidInitsArray != null && invalidInitsArray.length != 0)
        {
                super.addStep(ZoneValidationStepFactory.createVerifyInitatorStep(m_ctxt));
        }

        if(isOfflineDeviceExist)
        {
            super.addStep(ZoneValidationStepFactory.createVerifyDeviceConnectivityStep(m_ctxt));
        }


        m_ctxt.setWizardDlg(this);

        //
        // Now check if there is any Step added, if not, popup message
        //
        if(this.getStepVectorCount() == 0 && !isDataGatherFailed)
        {
            // With zero steps and no failure the user is told the zoning is fine; with a failure
            // and zero steps nothing is shown here.
            FlexOptionPane.showMessageDlg( this,
                    VERIFY_ZONE_ALL_GOOD_MSG,
                    ZONE_VALIDATION_WIZARD_DLG_TITLE,
                    1 );
            return;
        }

    }

    protected void preStepActivate(WizardStep prevStep, WizardStep activeStep)
    {
        // get the one from previous step and set it as the context for
        // the new current step
        m_ctxt = (ZoneValidationWizardContext)prevStep
                .getCurrentStepInfo();
        activeStep.setPreviousStepInfo(m_ctxt);
    }

    protected void updateButtons()
    {
        super.updateButtons();
        // With more than one step, Prev is hidden on the first step and shown elsewhere; Cancel
        // stays enabled whatever the base class set.
        if (m_steps.size()>1)
        {
            m_btnPrev.setVisible(m_currStep != 0);
        }
        m_btnCancel.setEnabled(true);
    }

    /**
     * implements ZoneCommitResponseReceiver.zoneCommitFinished(int, String)
     */
    public void zoneCommitFinished(final int status, final String msg)
    {
        // The cursor is reset on the calling thread, while the message is queued to the Swing
        // event thread.
        MainPanel.getInstance().getContext().setCursor(Cursor
                .getDefaultCursor());

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The status indexes the generic message table directly, so it must be a valid
                // index; e.g. status 1 with msg "timeout" gives entry 1, a newline, then
                // "timeout".
                String genericMsg = ZONE_COMMIT_GENERIC_MESSAGE[status];
                if (msg != null && !msg.equals(""))
                    genericMsg = genericMsg + "\n" + msg;

                FlexOptionPane.showMessageDlg(MainPanel.getInstance(), genericMsg);
            }
        });
    }

        public void showDialog()
        {
        super.setTitle(getTitle());
        super.setBlockGlass(new WizardDlg.GlassPane(this));
        super.getContentPane().add(getMain(), BorderLayout.CENTER);
        // Either the preferred step size or the default window size is used; a null result from
        // either makes the dialog pack to its contents.
        Dimension size = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
        m_isAutoSize = (size == null);
        if (m_isAutoSize)
            this.pack();
        else
            setSize((int)size.getWidth(), (int)size.getHeight());

        size = this.getSize();
        Dimension screenSize = this.getToolkit().getScreenSize();
        // Centers on the screen: a 600x400 dialog on a 1920x1080 screen goes to (660, 340).
        this.setLocation(screenSize.width / 2 - size.width / 2,
                                        screenSize.height / 2 - size.height / 2);

        this.runWizard();
        super.setVisible(true);
        }

}
