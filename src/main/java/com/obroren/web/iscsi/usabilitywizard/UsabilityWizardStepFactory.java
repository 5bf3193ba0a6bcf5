/*
 * Single shared factory that builds each wizard step with fixed title text. Most methods return a
 * new step on every call. The VTCreateStep and VTConfigureStep instances, however, are built once
 * and cached in the factory, so later calls return the same step even when given a different
 * wizard. clearInstance drops the shared factory reference, so the next getInstance builds a new
 * factory with empty caches.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * Used to create wizard steps.
 */
public class UsabilityWizardStepFactory {

    /**
     * Created lazily on the first getInstance call.
     */
    private static UsabilityWizardStepFactory instance = null;
    /**
     * Cached for the life of this factory object and null until first requested.
     */
    private VTConfigureStep vtConfigureStep = null;
    private VTCreateStep vtCreateStep = null;
    
    private UsabilityWizardStepFactory() {
    }

    public static UsabilityWizardStepFactory getInstance() {
        if (instance == null) {
            instance = new UsabilityWizardStepFactory();
        }
        return instance;
    }

    public WizardStep createOverviewStep(WizardDlg wizard) throws Exception {
        return new OverviewStep(wizard, "iSCSI Setup - Before you Begin");
    }

    public WizardStep createIPInterfaceStep(WizardDlg wizard) throws Exception {
        return new IPInterfaceStep(wizard, "Configure iSCSI Ports - IPInterface");
    }
    public WizardStep createIPRouteStep(WizardDlg wizard) throws Exception {
        return new IPRouteStep(wizard, "Configure iSCSI Ports - IPRoute");
    }
    public WizardStep createDDStep(WizardDlg wizard) throws Exception {
        return new DDStep(wizard, "Configure DDs");
    }
    
    public WizardStep createDDSetStep(WizardDlg wizard) throws Exception {
        return new DDSetStep(wizard, "Configure DD Sets");
    }
    
    public WizardStep createCHAPStep(WizardDlg wizard) throws Exception {
        return new CHAPStep(wizard, "Configure CHAP");
    }
    
    public WizardStep createInitiatorStep(WizardDlg wizard) throws Exception {
        return new InitiatorStep(wizard, "Initiator Summary");
    }
    
    public WizardStep createFCZoneStep(WizardDlg wizard) {
        return new FCZoneStep(wizard, "Create iSCSI FC Zone", "Create iSCSI FC Zone");
    }
    
    /**
     * Reuses the first step built, so the wizard argument is ignored on every later call.
     */
    public WizardStep createVTCreateStep(WizardDlg wizard) {
        if(vtCreateStep == null)
            vtCreateStep = new VTCreateStep(wizard, "iSCSI Setup- Create Virtual Targets");
        return vtCreateStep;
    }
    
    public WizardStep createPTSelectionStep(WizardDlg wizard) {
        return new PTSelectionStep(wizard, "iSCSI Setup- Create Virtual Targets: Select FC Targets", "iSCSI Setup- Create Virtual Targets: Select FC Targets");
    }
    
    /**
     * Cached the same way as the create step, with the wizard argument used only on the first
     * call.
     */
    public WizardStep createVTConfigureStep(WizardDlg wizard) {
        if(vtConfigureStep == null)
            vtConfigureStep = new VTConfigureStep(wizard, "iSCSI Setup- Configure Virtual Targets: Select Method", "iSCSI Setup- Configure Virtual Targets: Select Method");
        return vtConfigureStep;
    }
    
    /**
     * Clears the singleton so that the next getInstance() creates a new factory.
     */
    public void clearInstance() {
        // Only the static reference is cleared. This object and its cached steps remain usable by
        // anyone still holding it.
        instance = null;
    }

}
