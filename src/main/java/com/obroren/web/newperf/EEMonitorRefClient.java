/*
 * Asks the switch for the preset EE monitors of one port and turns each reply row into an
 * EEMonitor. getEEMonitors sends an EE_GETREF command through doOrderedGet, checks every row and
 * keeps those with a real reference. getDoc returns null, so this client serves only that query.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EEMonitorRefClient extends PerfClient implements PerfConstants{
    private static final String ERR_MSG = "Fail to get pre-set EE monitors.";
    protected static final String SID="Sid";
    protected static final String DID="Did";

    public EEMonitorRefClient(PerfContext context){
        super();
        setContext(context);

    }

    public ArrayList getEEMonitors(Port port) throws Exception {
        // A null port yields null rather than an empty list.
        if (port == null) {
            return null;
        }

        ArrayList eeList = new ArrayList();

        String cmd=swHtml +"?cmd=EE_GETREF,portlist="+port.getSlotNumber()+"/"+port.getPortNumber();
        HashMap map=null;
        Iterator it=doOrderedGet(cmd);
        ArrayList list=null;
        // An empty reply is an error, while rows that all carry reference -1 give an empty list.
        if(!it.hasNext()){
            throw new Exception(ERRMSG);
        }
        list=new ArrayList();
        while(it.hasNext()){
            map=(HashMap)it.next();
            int sn = PerfMonUtil.getInt((String)map.get("SlotNum"),10, -1);
            int pn = PerfMonUtil.getInt((String)map.get("PortNum"), 10, -1);
            // Every row must name the requested slot and port, or the whole call fails. The -1
            // passed to PerfMonUtil.getInt is the value used when a number cannot be read.
            if(!(port.getPortNumber() == pn && port.getSlotNumber() == sn)) {
                throw new Exception(ERRMSG);
            }
            String errText=(String)map.get("ErrText");
            // A row whose ErrText differs from GOOD aborts the call with that text as the message,
            // and monitors from earlier rows are dropped.
            if(!errText.equals(GOOD)){
                //error occured...
                throw new Exception(errText);
            }
            String ref = (String)map.get("EERef");
            if (ref == null)
                throw new PerformanceException(ERRMSG);

            String sid = (String)map.get(SID);
            if (sid == null)
                throw new PerformanceException(ERRMSG);

            // Left-pads with zeros to at least six characters: "1200" becomes "001200", and longer
            // values stay unchanged.
            while(sid.length() < 6)
                sid = "0" + sid;

            String did = (String)map.get(DID);
            if (did == null)
                throw new PerformanceException(ERRMSG);

            while (did.length() < 6)
                did = "0" + did;


            // A reference of -1, ignoring surrounding spaces, marks an entry that is skipped.
            if (!ref.trim().equals("-1")) {
                EEMonitor eem = new EEMonitor(port, sid, did, ref);

                //add to list
                eeList.add(eem);
            }
        }

        return eeList;
    }

    public Doc getDoc() throws PerformanceException{
        return null;
    }

};
