/*
 * Devices table for the invalid-target list; like the initiator table except that it passes false
 * to the parent.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.pm.ezmgr.devices.DevicesTable;

class VerifyTargetStepTable extends DevicesTable
{
   public VerifyTargetStepTable(VerifyTargetStepTableModel model)
   {
      super(model, false);
      hideColumn(0);
   }
}
