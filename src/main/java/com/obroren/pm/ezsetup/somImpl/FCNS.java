package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The fabric's name server, read from nsinfo.htm: one device for each DEVICEPORT record.
 */
public class FCNS {

    private Vector devices = new Vector();

    public void updateFromPeer(URL peer) throws Exception {
        read(HttpTransport.doGetHtml(peer, "nsinfo.htm?format=1&type=all"));
    }

    void read(Map blocks) {
        Vector list = new Vector();
        // A null page gives an empty list.
        if (blocks != null) {
            for (Iterator it = blocks.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                if (key.startsWith("DEVICEPORT_")) {
                    list.add(new Device((Map) blocks.get(key)));
                }
            }
        }
        // The list is replaced only after a full read. If doGetHtml throws, the previous devices
        // stay.
        devices = list;
    }

    /**
     * The first device attached to the port of the switch with the given domain, or null.
     */
    public Device findDevice(short domain, int portNumber) {
        // When two devices share a domain and port, the first one found depends on the key order
        // of the map read.
        for (int i = 0; i < devices.size(); i++) {
            Device d = (Device) devices.get(i);
            if (d.getDomain() == domain && d.getPortNumber() == portNumber) {
                return d;
            }
        }
        return null;
    }
}
