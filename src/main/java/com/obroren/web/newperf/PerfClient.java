/*
 * Base for clients that fetch performance pages through doGet and manage a server-side reference.
 * getReference checks each returned record for the GOOD status and an EERef value, then registers
 * the matching delete URL in the context's in-use set. removeReference sends that delete URL for
 * refString and unregisters it, but only when isRefNeeded is set. Both URLs embed delRefQuery, so
 * its setter must be called first.
 */
package com.obroren.web.newperf;

import java.util.HashMap;
import java.util.Iterator;

public abstract class PerfClient extends DocClient {
    protected static final String ARGC = "argc"; // XML element

    protected static final String ARGV = "argv"; // XML element

    protected static final String ERRTEXT = "ErrText"; // XML attributes

    protected static final String REF = "EERef"; // XML attributes

    protected static final String PORTSPEED = "PortSpeed"; // XML attributes

    protected static final String PORTRX = "PortRX"; // XML attributes

    protected static final String PORTTX = "PortTX"; // XML attributes

    protected static final String PORTCRC = "PortCRC"; // XML attributes

    protected static final String SAMPLETIME = "SampleTime"; // XML attributes

    protected static final String IP = "IpTraffic"; // XML attributes

    protected static final String SCSI = "ScsiTraffic"; // XML attributes

    protected static final String SLOTNUM = "SlotNum"; // XML attributes

    protected static final String PORTNUM = "PortNum"; // XML attributes

    protected static String GOOD = "GOOD";

    protected static String NOLICENSE = "Performance Monitor license is missing.";

    protected static String ERRMSG = "Failed to fetch performance data from switch.";

    protected String swHtml = "NewPerformance.html";

    protected String activeRefHtml = "ActiveRefs.html";

    protected boolean isRefNeeded = false; // performance collection needs

    // server reference exclusively

    protected String getDataQuery = "";

    protected String getRefQuery = "";

    protected String delRefQuery = "";

    protected String refString = null;

    public void setRefNeeded(boolean b) {
        isRefNeeded = b;
    }

    public void setGetDataQuery(String q) {
        getDataQuery = q;
    }

    public void setGetRefQuery(String q) {
        getRefQuery = q;
    }

    public void setDelRefQuery(String q) {
        delRefQuery = q;
    }

    public Object putDoc(Doc doc) throws PerformanceException {
        return null;
    }

    protected String getReference(String url) throws PerformanceException {
        String hash = null;

        try {
            String html = url;

            // In simulated mode the url argument is ignored and the fixed page is fetched.
            if (PerfMonitorApplet.simulated)
                html = "NewPerformance.html";

            Debug.print("html = " + html);

            Iterator doc = doGet(html);
            // An empty result counts as a failure.
            if (!doc.hasNext()) {
                throw new PerformanceException(ERRMSG);
            }

            while (doc.hasNext()) {
                HashMap xact = (HashMap) doc.next();

                // check for error
                String errstr = (String) xact.get(ERRTEXT);
                // A record without ErrText raises NullPointerException here, which the generic
                // catch turns into ERRMSG.
                if (!errstr.equals(GOOD)) {
                    throw new PerformanceException(errstr);
                }

                // With several records, each must be GOOD and carry a reference; the last record's
                // reference is returned.
                hash = (String) xact.get(REF);
                if (hash == null) {
                    throw new PerformanceException(ERRMSG);
                }
            }

            Debug.print("got ref = " + hash);

            // For example, delRefQuery "q" and reference "ab" give "NewPerformance.html?q,ref=ab"
            // with the default swHtml.
            String delURL = swHtml + "?" + delRefQuery + ",ref=" + hash;
            getContext().addRefToInUseSet(delURL);
        } catch (PerformanceException pe) {
            Debug.print(pe.getMessage());
            throw pe;
        } catch (Exception e) {
            Debug.print(e.getMessage());
            throw new PerformanceException(ERRMSG);
        }

        return hash;
    }

    public void removeReference() throws PerformanceException {
        if (!isRefNeeded)
            return;

        try {
            // The URL leaves the in-use set only after doGet returns, so a failed request leaves
            // it registered.
            doGet(swHtml + "?" + delRefQuery + ",ref=" + refString);
            getContext().removeRefFromInUseSet(
                    swHtml + "?" + delRefQuery + ",ref=" + refString);
        } catch (Exception e) {
            Debug.print(e.getMessage());
            throw new PerformanceException("Failed to remove reference.");
        }
    }

}
