package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.web.switchexplorer.model.WTSysConfig;

import java.net.URL;
import java.util.Map;
import java.util.Vector;

/**
 * The switch's web tools settings (WTSysConfig), with the initiator (host) and target (storage)
 * ports of fixed zoning also as ports.
 */
public class WTConfig extends WTSysConfig {

    /**
     * Reads WTSysCfg.html through the setup's transport and session, as the switch's other
     * objects are read. A port list of "none" is no ports; a flag is off when its value has a "0".
     */
    public void updateFromPeer(URL peer) throws Exception {
        Map cfg = (Map) HttpTransport.doGetHtml(peer, "WTSysCfg.html").get("WTSYSCFG");
        // A page without the block is an error rather than empty settings, and nothing has been
        // set yet.
        if (cfg == null) {
            throw new SwitchOpException("WTSysCfg.html: no web tools configuration");
        }
        String hosts = (String) cfg.get("webtools.initiatorports");
        String storage = (String) cfg.get("webtools.targetports");
        // "none" becomes "" so toPorts gives no ports. A missing key stays null, which toPorts
        // also reads as no ports.
        setInitiatorPortsString("none".equals(hosts) ? "" : hosts);
        setTargetPortsString("none".equals(storage) ? "" : storage);
        // Both flag keys must be present, or a NullPointerException is thrown after the port lists
        // are already set. Any "0" turns a flag off: "1" is on, while "0" and "10" are off.
        setOutOfBox(((String) cfg.get("isOutOfBoxCfg")).indexOf("0") < 0);
        setBasicUserEnabled(((String) cfg.get("webtools.basicuser.enabled")).indexOf("0") < 0);
    }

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
                    // Items are trimmed and empty ones skipped, so "1, ,2," gives ports 1 and 2. A
                    // non-numeric item throws NumberFormatException.
                    ports.add(new Port(Integer.parseInt(items[i].trim())));
                }
            }
        }
        return (Port[]) ports.toArray(new Port[ports.size()]);
    }
}
