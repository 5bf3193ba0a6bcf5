/*
 * Table model for the invalid-initiator list that takes the port WWN column from each row's
 * DevicePort and defers every other column to DevicesTableModel.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.pm.ezmgr.devices.DevicesTableModel;
import com.obroren.som.fcns.DevicePort;

class VerifyInitiatorsStepTableModel extends DevicesTableModel
{
   public VerifyInitiatorsStepTableModel()
   {
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      Object val = null;
      // The port is fetched before the column check, so every call needs a valid row that has a
      // port.
      DevicePort dp = m_tableObjects.get(rowIndex).getPort();

      // column 4 shows the port WWN
      if (columnIndex == COL_PORT_WWN)
         val = dp.getWWN();
      else
         val = super.getValueAt(rowIndex, columnIndex);

      return val;
   }
}
