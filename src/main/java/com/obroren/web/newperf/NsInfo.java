/*
 * Answers lookups against a name-server map keyed by "domain,port" strings. Each key holds a list
 * of records whose third element is a PID string.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;

public class NsInfo implements PerfConstants {
    private HashMap m_nsinfo;

    /**
     * Keeps the given map itself, so later changes to it show in every lookup.
     */
    public NsInfo(HashMap ns) {
        m_nsinfo = ns;
    }

    public ArrayList getNsData(Object key) {
        return (ArrayList) m_nsinfo.get(key);
    }

    public boolean hasDevicesOnPort(int domain, int port) {
        // Any non-null entry counts, even an empty record list.
        String key = domain + "," + port;
        if (m_nsinfo.get(key) == null) {
            return false;
        }
        return true;
    }

    public boolean hasPidOnPort(int domain, int port, String pid) {
        String key = domain + "," + port;
        ArrayList list = getNsData(key);
        if (list == null)
            return false;

        int len = list.size();
        for (int i = 0; i < len; i++) {
            ArrayList each = (ArrayList) list.get(i);
            // the PID is the third entry of each name server record
            if (pid.equalsIgnoreCase((String) each.get(2))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAlpaOnPort(int domain, int port, String alpa) {
        String key = domain + "," + port;
        ArrayList list = getNsData(key);
        if (list == null)
            return false;

        int len = list.size();
        for (int i = 0; i < len; i++) {
            ArrayList each = (ArrayList) list.get(i);
            String pid = (String) each.get(2);
            // Compares the PID from its fifth character on, ignoring case; for example, "ABCDEF"
            // gives "EF". A PID shorter than four characters makes substring throw.
            String pid_alpa = pid.substring(4);
            if (alpa.equalsIgnoreCase(pid_alpa)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any key, not only "domain,port", and is true whenever the map holds a non-null value
     * for it.
     */
    public boolean isPidInNsTable(Object key) {
        if (m_nsinfo.get(key) != null)
            return true;
        else
            return false;
    }
}
