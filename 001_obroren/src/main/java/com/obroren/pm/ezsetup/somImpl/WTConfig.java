package com.obroren.pm.ezsetup.somImpl;

import com.obroren.web.switchexplorer.model.WTSysConfig;

import java.util.Vector;

/**
 * The switch's web tools settings (WTSysConfig), with the initiator (host) and target (storage)
 * ports of fixed zoning also as ports.
 */
public class WTConfig extends WTSysConfig {

    public Port[] getInitiatorPorts() {
        return toPorts(getInitiatorPortsString());
    }

    public Port[] getTargetPorts() {
        return toPorts(getTargetPortsString());
    }

    /**
     * "1,2,5" gives ports 1, 2 and 5; null or an empty list gives none.
     */
    private static Port[] toPorts(String list) {
        Vector ports = new Vector();
        if (list != null) {
            String[] items = list.split(",");
            for (int i = 0; i < items.length; i++) {
                if (items[i].trim().length() > 0) {
                    ports.add(new Port(Integer.parseInt(items[i].trim())));
                }
            }
        }
        return (Port[]) ports.toArray(new Port[ports.size()]);
    }
}
