/*
 * Row object for an IP interface table. It holds the interface as first read, the interface being
 * worked on, an entry status, and the FCIP tunnels whose local address matches the interface.
 * Callers refresh the tunnel list with updateTunnels and read it back as objects or as a
 * comma-separated index string.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.util.ArrayList;
import java.util.List;

/**
 * FCIP Configuration utility's IP Interface table row data object.
 * Use the tunnel list for display purpose only.  Make sure the
 * tunnel list is up-to-date and has the latest data from switch,
 * before printing it on the display.
 */
class IPInterfaceTableEntry implements FCIPCfgTableEntry {
    public IPInterface origInterface = null;
    public IPInterface workInterface = null;
    public final List<FCIPTunnel> tunnels = new ArrayList<FCIPTunnel>();
    public DataObjectStatus status = DataObjectStatus.Init;
    
    public IPInterfaceTableEntry (IPInterface ipi) {
        if (ipi != null) {
            // Only the clone is kept. origInterface and workInterface start as the same object, so
            // a change through one shows through the other until workInterface is reassigned.
            this.origInterface = (IPInterface)ipi.clone ();
            this.workInterface = this.origInterface;
            this.status = DataObjectStatus.Exist;
        }
    }

    /**
     * A null interface leaves both references null and the status at Init.
     */
    public IPInterfaceTableEntry () {
        this (null);
    }

    /**
     * Updates the underline data object's tunnel list with the tunnels
     * whose local IP address matches this interface's address.
     */
     @SuppressWarnings("unchecked")
    public void updateTunnels (List tlist) {
        int i = 0;
        
        // The list is rebuilt on each call, and a null list leaves it empty.
        tunnels.clear ();
        if (tlist != null) {
            int count=tlist.size();
            for (i = 0; i < count; i++) {
                FCIPTunnel t = (FCIPTunnel)tlist.get (i);
                    String chkIP = t.getLocalIPAddressString();
                    
                    // workInterface must be set whenever tlist is non-empty. An IPv6 address
                    // string carries its prefix, so "fe80::1/64" is cut to "fe80::1" before the
                    // case-insensitive compare with the tunnel's local address.
                    String actualIP = workInterface.getIPAddressStr();
                    
                    String [] ipAddr = new String[2];
                    if(actualIP.contains("/")) {
                      ipAddr = actualIP.split("/");
                      actualIP = ipAddr[0];
                    }
                    if (chkIP != null && chkIP.equalsIgnoreCase(actualIP)) {
                        tunnels.add (t);
                    }
            }
        }
    }

    public List<FCIPTunnel> getTunnels() {
        return tunnels;
    }

    public Class getDataObjectType () {
        return IPInterface.class;
    }

    public DataObjectStatus getEntryStatus () {
        return this.status;
    }

    public Object getNewData () {
        return this.workInterface;
    }

    public Object getOldData () {
        return this.origInterface;
    }


    public String getTunnelsInString()
    {
        if(tunnels != null )
        {
            if(tunnels.size() == 0 )
                return "";
            else
            {
                StringBuffer sbuffer = new StringBuffer();
                for(FCIPTunnel iterator:tunnels )
                {
                    sbuffer.append(iterator.getTunnelIndex()+",");
                }
                // Drops the trailing comma, so tunnel indexes 2 and 5 give "2,5".
                sbuffer.deleteCharAt(sbuffer.length()- 1);
                return sbuffer.toString();
            }
            
        }
        else
            return "";

    }
}
