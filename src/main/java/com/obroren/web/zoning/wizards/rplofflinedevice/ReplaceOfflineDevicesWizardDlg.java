/*
 * Builds the replace-offline-devices wizard dialog and picks its pages at construction time from
 * the zoning document's list of WWNs not in the fabric. With an empty or null list the dialog gets
 * a single informational page. Otherwise it adds overview, selection, replacement, summary and
 * save pages in that order. Before each page change, the arriving page receives the leaving page's
 * current info, so later steps can see earlier choices.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;

import java.awt.Frame;
import java.util.Vector;

public class ReplaceOfflineDevicesWizardDlg extends WizardDlg
{
    
    public ReplaceOfflineDevicesWizardDlg (Frame owner)
    {
        super (owner,
                "Replace Offline or Inaccessible Devices");
        setRoadMapType (0);

        // Read only here, at construction, so the set of pages is fixed for the life of the
        // dialog.
        Vector nonFabricObjects = ZoneAdministration.getInstance().getDocument().getWWNsNotInFabric();

        if(nonFabricObjects == null || nonFabricObjects.size() == 0)
        {
        	super.addStep(ReplaceOfflineDevicesStepFactory.createNoOfflineDeviceStep());
        	// Returning here leaves the dialog with only the no-offline-device page.
        	return;
        }
        
        super.addStep (ReplaceOfflineDevicesStepFactory.createOverview ());
        super.addStep (ReplaceOfflineDevicesStepFactory.createOfflineDeviceViewStep (this));
        super.addStep (ReplaceOfflineDevicesStepFactory.createOfflineDeviceReplaceStep (this));
        super.addStep(ReplaceOfflineDevicesStepFactory.createSummaryStep());
        super.addStep (ReplaceOfflineDevicesStepFactory.createSaveChangeStep ());
    }

    
    @Override
    protected boolean isOnOKAsync()
    {
        return true;
    }
    
    @Override
    protected boolean onOKAsync() throws ValidationError
    {
        // Any ValidationError from validateSteps propagates to the caller; true is returned only
        // when every step passes.
        validateSteps ();
        return true;
    }
    
    /**
     * Any exception while copying step info is caught and ignored, for example a
     * NullPointerException when fromStep is null, so the page change still goes ahead.
     */
    protected void preStepActivate(WizardStep fromStep, WizardStep toStep)
    {
        try {
            toStep.setPreviousStepInfo(fromStep.getCurrentStepInfo());
        } catch(Exception e) {
        }
    }
}
