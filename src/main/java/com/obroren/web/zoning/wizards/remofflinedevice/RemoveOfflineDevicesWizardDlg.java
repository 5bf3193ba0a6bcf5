package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;

import java.awt.Frame;
import java.util.Vector;

public class RemoveOfflineDevicesWizardDlg extends WizardDlg
{
    /*
     * RemoveOfflineDevicesWizardDlg constructor takes only a frame as a parameter
     * @param parent 
     */
    public RemoveOfflineDevicesWizardDlg( Frame parent )
   {
        super (parent, "Remove Offline or Inaccessible Devices");

        // Set the general roadmap type
        setRoadMapType(0);
        
        // Collect the WWNs that are no longer in the fabric
        Vector offlineWWNs = ZoneAdministration.getInstance().
            getDocument().getWWNsNotInFabric();
        
        // No offline device. Cannot continue
        if(offlineWWNs == null || offlineWWNs.size() == 0){
            super.addStep(RemoveOfflineDevicesStepFactory.
                          createNoOfflineDeviceStep());
            return;
        }

        // Add the wizard steps.
        super.addStep (RemoveOfflineDevicesStepFactory.createOverview ());
        // Step order matters: preStepActivate passes data only from view to summary and from
        // summary to save.
        super.addStep (RemoveOfflineDevicesStepFactory.createOfflineDeviceViewStep(this));
        super.addStep (RemoveOfflineDevicesStepFactory.createSummaryStep());
        super.addStep (RemoveOfflineDevicesStepFactory.createSaveChangeStep());
    }

    /**
     * Determine whether we're to pass any state information from the
     * current step to the next.
     *
     * @param ws1 
     * @param ws2 
     */
    protected void preStepActivate(WizardStep ws1, WizardStep ws2) {
        // Only these two transitions forward the selected WWNs; other moves leave the next step's
        // data untouched.
        if ((ws2 instanceof RemoveOfflineDevicesSummaryStep &&
             ws1 instanceof ViewOfflineDevicesStep) ||
            (ws2 instanceof RemoveOfflineDevicesSaveStep &&
             ws1 instanceof RemoveOfflineDevicesSummaryStep)) {
            ws2.setPreviousStepInfo(ws1.getCurrentStepInfo());
        }
    }

    /**
     * Operation to be performed on OK...
     *
     * @return boolean
     */
    protected boolean isOnOKAsync() {
        // OK is handled asynchronously through onOKAsync.
        return true;
    }

    protected boolean onOKAsync() throws ValidationError {
        validateSteps();
        return true;
    }
}
