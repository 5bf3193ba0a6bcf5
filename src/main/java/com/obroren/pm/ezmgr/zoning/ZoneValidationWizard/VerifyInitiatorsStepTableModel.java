/*
 * Device rows for the initiator step: the port WWN column is read straight from each device's
 * port, and every other column comes from the superclass.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.pm.ezmgr.devices.DevicesTableModel;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DevicePort;

@SuppressWarnings("serial")
class VerifyInitiatorsStepTableModel extends DevicesTableModel {
    public Object getValueAt(int rowIndex, int columnIndex) {
        Device device = m_tableObjects.get(rowIndex);
        DevicePort devPort = device.getPort();

        switch(columnIndex) {
            case COL_PORT_WWN:
                return devPort.getWWN();
        }
        return super.getValueAt(rowIndex, columnIndex);
    }
}
