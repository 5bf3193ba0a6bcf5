/*
 * Wraps the target step model in a device table and hides its first column when built.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.pm.ezmgr.devices.DevicesTable;

@SuppressWarnings("serial")
class VerifyTargetStepTable extends DevicesTable {
    public VerifyTargetStepTable(VerifyTargetStepTableModel tm) {
        super(tm, true);
        hideColumn(0);
    }
}
