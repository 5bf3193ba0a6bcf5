/*
 * Creates the two name-alias wizard steps, each built around the given context and returned as a
 * plain WizardStep.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.wizard.WizardStep;

public class NameAliasStepFactory implements NameAliasWizardConstants {
    public static WizardStep createDefineAliasStep(NameAliasWizardContext x_ctxt) {
        return (new NameAliasDefineStep(x_ctxt));
    }

    public static WizardStep createRemoveOfflineDeviceStep(NameAliasWizardContext x_ctxt) {
        return (new NameAliasRmvOfflineDeviceStep(x_ctxt));
    }

}
