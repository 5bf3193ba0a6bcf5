/*
 * Reads the CP entries of a switch from the page HaCp.html into an HaCpDoc, and writes back which
 * CP is active plus optional failover and service-sync requests. getDoc turns each returned
 * key/value block into an HaSingleCpData, stores the list on a cached doc and clears both action
 * flags. putDoc takes a doc and posts a single COMMON block. Both methods share the cached doc
 * field and the same page name.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is used to access CP information on a switch.
 */
public class HaCpClient extends DocClient {
    /**
     * Cached document shared by both methods: getDoc creates it once and refills it on each call,
     * while putDoc replaces it with the doc it is given.
     */
    private HaCpDoc hcd;
    private HaCpDoc bhcd;

    /**
     * Page used both to read the CP blocks and as the target of the post; setKey names the set
     * operation.
     */
    private String swHtml = "HaCp.html";
    private String setKey = "HaCp";

    private final String BLOCK_ID = "BLOCK_ID";
    private final String CP = "CP";
    private final String COMMON = "COMMON";
    private final String TRUE = "true";
    private final String FALSE = "false";
    private final String FORCEFAILOVER = "forceFailover";
    private final String SYNCSERVICES = "SyncServices";
    private final String CURACTIVECP = "ActiveCP";

    private final String CPNAME = "cpName";
    private final String CPROLE = "cpRole";
    private final String CPSTATUS = "cpStatus";
    private final String CPSLOT = "cpSlot";
    private final String HAEVENT = "haEvent";
    private final String HAEVENTTIME = "haEventTime";
    private final String CPSTATUSDETAILS = "cpStatusDetails";

    private final String CPZERO = "CP0";
    private final String CPONE = "CP1";
    private final int NUM_OF_CPS = 2;

    /**
     * Get the information from the client.
     * 
     * @return Doc
     */
    public Doc getDoc() throws SwitchException {
        HashMap data;
        String blockId;
        String cpName;
        String cpRole;
        String cpStatus;
        String cpSlot;
        String haEvent;
        String haEventTime;
        String cpStatusDetails;

        Iterator it;

        // Created only on the first call, so later calls refill and return the same instance, and
        // callers holding an earlier result see it change.
        if (hcd == null) {
            hcd = (HaCpDoc) getDocInstance();
        }

        ArrayList cpDataList = new ArrayList(NUM_OF_CPS);
        try {
            it = doGet(swHtml);
            while (it.hasNext()) {
                data = (HashMap) it.next();

                blockId = HaAdminUtil.ifNull(data.get(BLOCK_ID));
                // If we get some other block's information, then we
                // raise exception
                if (!blockId.regionMatches(0, CP, 0, 2)) {
                    throw new SwitchException("HaCp: doGet Failed.");
                } else {
                    cpName = HaAdminUtil.ifNull(data.get(CPNAME));
                    cpRole = HaAdminUtil.ifNull(data.get(CPROLE));
                    cpStatus = HaAdminUtil.ifNull(data.get(CPSTATUS));
                    cpSlot = HaAdminUtil.ifNull(data.get(CPSLOT));
                    haEvent = HaAdminUtil.ifNull(data.get(HAEVENT));
                    haEventTime = HaAdminUtil.ifNull(data.get(HAEVENTTIME));
                    cpStatusDetails = HaAdminUtil.ifNull(data.get(CPSTATUSDETAILS));

                    cpDataList.add(new HaSingleCpData(cpName, cpRole, cpStatus, cpSlot, haEvent, haEventTime,
                            cpStatusDetails, ""));
                }
            }
        } catch (Exception e) {
            // Any failure in the loop, whether from doGet, a cast or the block check, is logged
            // and rewrapped, so callers see only SwitchException and the doc keeps its previous CP
            // list.
            Debug.print("HaCpClient getDoc failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        // setCpData sorts the list in place, so the order in which the switch returns blocks does
        // not matter.
        hcd.setCpData(cpDataList);

        // A freshly read doc never carries a pending failover or sync request; those actions are
        // sent only if a caller sets them before putDoc.
        hcd.setForceFailover(Boolean.FALSE);
        hcd.setSyncServices(Boolean.FALSE);

        return hcd;
    }

    /**
     * Put the information to the client.
     * 
     * @return Object
     */
    public Object putDoc(Doc newdoc) throws SwitchException {
        Object retval = null;
        StringBuffer postData = null;
        int activeCP;
        ArrayList cpData;

        // The given doc replaces the cached one before the null check, so a null argument also
        // clears the cache and the next getDoc creates a new doc.
        hcd = (HaCpDoc) newdoc;
        if (hcd == null) {
            throw new IllegalArgumentException("HaCpClient: Doc object is null");
        }

        try {
            postData = new StringBuffer();
            postData.append("--BEGIN" + " " + COMMON + "\n");

            // Defaults to 0 and becomes 1 only when some entry is named CP1 (any case) and has the
            // role Active. For example, CP0 Standby with CP1 Active gives ActiveCP=1, while an
            // empty or null list gives 0. A null name or role throws and ends in SwitchException.
            activeCP = 0;
            cpData = hcd.getCpData();
            if (cpData != null && cpData.size() >= 1) {
                for (int i = 0; i < cpData.size(); i++) {
                    HaSingleCpData tempSingleCpData = (HaSingleCpData) cpData.get(i);
                    if (tempSingleCpData.getCpRole().equalsIgnoreCase("Active")
                            && tempSingleCpData.getCpName().equalsIgnoreCase("CP1")) {
                        activeCP = 1;
                    }
                }
            }
            postData.append(CURACTIVECP + "=" + activeCP + "\n");

            // Each flag is written only when it is TRUE, and a false flag adds no line. With both
            // flags set, the post has one line each for --BEGIN COMMON, ActiveCP=n,
            // forceFailover=true, SyncServices=true and --END COMMON.
            if (hcd.getForceFailover().equals(Boolean.TRUE)) {
                postData.append(FORCEFAILOVER + "=" + TRUE + "\n");
            }
            if (hcd.getSyncServices().equals(Boolean.TRUE)) {
                postData.append(SYNCSERVICES + "=" + TRUE + "\n");
            }
            postData.append("--END" + " " + COMMON + "\n");
            Debug.print("Post " + postData.toString() + " to " + swHtml);
            // The switch reply is not examined, so putDoc returns null whenever the post raises no
            // exception.
            doIgnoreResponseSet(setKey, postData.toString(), swHtml);
        } catch (Exception e) {
            Debug.print("NetworkConfigClient putDoc failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return retval;
    }
}
