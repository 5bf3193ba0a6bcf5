/*
 * Holds one preset EE monitor as read by EEMonitorRefClient: its port, its source and destination
 * IDs and its reference value, all set once in the constructor and exposed only through getters.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

/**
 * Store the information of preset EE Monitors
 */
public class EEMonitor {
    private String m_sid;
    private String m_did;
    private String m_ref;

    private Port m_port;

    public EEMonitor(Port port, String sid, String did, String ref) {
        m_sid = sid;
        m_did = did;
        m_ref = ref;
        m_port = port;
    }

    public Port getPort() {
        return m_port;
    }

    public String getSid() {
        return m_sid;
    }

    public String getDid() {
        return m_did;
    }

    public String getRef() {
        return m_ref;
    }
}
