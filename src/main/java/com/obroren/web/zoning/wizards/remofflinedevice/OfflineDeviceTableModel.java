package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.web.zoning.NameServerTableModel;
import com.obroren.web.zoning.ZoneConstants;

/** Table model that lists the offline devices using the offline device columns.
  */

class OfflineDeviceTableModel extends NameServerTableModel
    implements ZoneConstants
{
    /**
     * Column count comes from the offline device column names, not from the inherited name server
     * columns, so the table shows exactly these columns.
     */
    public int getColumnCount() {
        return OFFLINE_DEVICE_COLUMN_NAMES.length;
    }


    public String getColumnName(int i)
    {
        // Index i must lie within OFFLINE_DEVICE_COLUMN_NAMES; the table asks only for indices
        // below getColumnCount.
        return OFFLINE_DEVICE_COLUMN_NAMES[i];
    }
}
