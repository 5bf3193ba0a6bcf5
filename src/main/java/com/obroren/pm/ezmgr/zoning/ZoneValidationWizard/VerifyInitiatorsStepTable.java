/*
 * Wraps the initiator step model in a device table and hides its first column when built.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.pm.ezmgr.devices.DevicesTable;

@SuppressWarnings("serial")
class VerifyInitiatorsStepTable extends DevicesTable {
    public VerifyInitiatorsStepTable(VerifyInitiatorsStepTableModel tm) {
        super(tm, true);
        hideColumn(0);
    }
}
