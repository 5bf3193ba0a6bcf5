/*
 * Devices table for the invalid-initiator list, built on its own model with column 0 hidden.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.pm.ezmgr.devices.DevicesTable;

class VerifyInitiatorsStepTable extends DevicesTable
{
   public VerifyInitiatorsStepTable(VerifyInitiatorsStepTableModel model)
   {
      super(model, true);
      hideColumn(0);
   }
}
