/*
 * Reads the switch's high-availability state into a shared HaDoc and writes failover and sync
 * commands back through DocClient page reads and posts. getDoc first reads the last-event page and
 * stores its lastHAChanged stamp in the doc. If the doc reports no change, getDoc returns the
 * existing doc; otherwise it parses the info page row by row into service records, CP records and
 * summary fields. putDoc writes the active CP and any set force-failover or service-sync flag as
 * one COMMON block and posts it to the same info page. The HaDoc is fetched once and reused by
 * every later getDoc call.
 */
package com.obroren.web.haadmin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * A class to handle interactions with the client HTML pages.
 *
 */
public class HaClient extends DocClient {
    /* Logger for Util debugging */
    private static Logger logger = WTLoggerFactory.getLogger(HaClient.class);
    /* Service and Cp details are maintained in common doc */
    private HaDoc had;
    /* Control all client read-write using these two HTM pages */
    private String swPollPage = "WTLastEvent.html";
    /**
     * Page that getDoc reads for the full HA info; putDoc also posts to it.
     */
    private String swHtml = "HaInfo.html";
    /**
     * Key sent with every putDoc post.
     */
    private String setKey = "HaInfo";
    /**
     * Column in the last-event page that holds the stamp of the latest HA change.
     */
    private final String LASTHACHANGED = "lastHAChanged";
    /* Block ID */
    private final String BLOCK_ID = "BLOCK_ID";
    /**
     * Block ids are matched on this prefix, so any id that begins with these letters is parsed as
     * a service row.
     */
    private final String SERVICE = "SERVICE";
    /**
     * Also matched as a prefix. Its length is cut from the front of cpName to get the CP number.
     */
    private final String CP = "CP";

    /**
     * Matched exactly, unlike the two prefixes above.
     */
    private final String SUMMARY_BLOCK = "SUMMARY";

    private final String COMMON = "COMMON";

    /* Keys for the COMMON block */
    private final String FORCEFAILOVER = "forceFailover";
    private final String SYNCSERVICES = "SyncServices";
    /**
     * Key under which putDoc writes the active CP number.
     */
    private final String CURACTIVECP = "ActiveCP";
    private final String CPZERO = "CP0";
    private final String CPONE = "CP1";

    /* Keys for service blocks */
    private final String HAEVENT = "haEvent";
    private final String HAEVENTTIME = "haEventTime";
    private final String SVCNAME = "svcName";
    private final String SVCROLE = "svcRole";
    private final String SVCSTATUS = "svcStatus";
    private final String SVCLOCATION = "svcLocation";
    private final String LASTSYNCTIME = "svcLastSyncTime";
    private final String LASTOUTSYNCTIME = "svcLastOutSyncTime";
    private final String SVCSTATUSDETAILS = "svcStatusDetails";
    private final String SVCSTANDBYCOUNT = "svcStandbyCount";

    /* Keys for CP blocks */
    private final String CPNAME = "cpName";
    private final String CPROLE = "cpRole";
    private final String CPSTATUS = "cpStatus";
    private final String CPSLOT = "cpSlot";
    private final String CPSTATUSDETAILS = "cpStatusDetails";
    private final String CPFORVERSION = "cpFOSVersion";
    private final String CPTYPE = "cpType";

    /* Common Summary Block */

    private final String CHASSISID = "chassisId";
    private final String SUMMARY = "summary";
    private final String FAILOVER_TIME = "failovertime";

    /* Some Definitions */
    private final int NUM_OF_CPS = 2;
    /**
     * Only an initial list capacity; the lists still accept more or fewer records.
     */
    private final int NUM_OF_SERVICES = 2;

    private final String TRUE = "true";
    private final String FALSE = "false";

    /**
     * Pattern of the raw times in the info page: weekday, month name, day, hh:mm:ss time, year.
     * Each non-empty time field is reformatted from it in the switch time zone.
     */
    private final String inputDateFormat = "EEE MMM dd HH:mm:ss yyyy";

    /**
     * Composes and returns the Doc Object
     *
     * @return Doc the Object containing the specific Doc
     */
    public Doc getDoc() throws SwitchException {
        HashMap serviceData = new HashMap();
        ArrayList aCp = new ArrayList(NUM_OF_CPS);
        ArrayList serviceInfo = new ArrayList(NUM_OF_SERVICES);
        HashMap rowMap;
        Iterator rows = null;
        Object infoObject;

        // Fetched once, so the stamp and the parsed data carry over between polls.
        if (had == null) {
            had = (HaDoc) getDocInstance();
        }
        try {
            // The poll page is read first, and the info page below is read only if this check
            // finds a change.
            rows = doGet(swPollPage);
            while (rows.hasNext()) {
                rowMap = (HashMap) rows.next();
                String timestamp = HaAdminUtil.ifNull(rowMap.get(LASTHACHANGED));
                // The stamp is stored before the check, so isDocChanged judges the newest value.
                // With several rows, the first unchanged one ends the call; an empty page falls
                // through to the full read.
                had.setLastHaEventTimestamp(timestamp);
                // Nothing new since the last poll: keep the current doc
                if (!had.isDocChanged()) {
                    return had;
                }
            }
        } catch (Exception e) {
            logger.error("HaClient getDoc getTimeStamp failed:", e);
            // Any failure here, including a row that is not a HashMap, surfaces as a
            // SwitchException that carries only the message.
            throw new SwitchException(e.getMessage());
        }
        try {
            rows = doGet(swHtml);
            // The time zone is fetched once and applied to every time field below.
            TimeZone timeZone = SwitchTimeInfoHandler.getInstance().getTimeZone();
            while (rows.hasNext()) {
                rowMap = (HashMap) rows.next();
                String index = HaAdminUtil.ifNull(rowMap.get(BLOCK_ID));
                logger.debug("HaClient: getDoc(): block = {0}", new Object[] { index });
                // Prefix test: SERVICE has length 7, so an id such as SERVICE1 matches here.
                if (index.regionMatches(0, SERVICE, 0, SERVICE.length())) {
                    String svcName = HaAdminUtil.ifNull(rowMap.get(SVCNAME));
                    String svcRole = HaAdminUtil.ifNull(rowMap.get(SVCROLE));
                    String svcStatus = HaAdminUtil.ifNull(rowMap.get(SVCSTATUS));
                    String svcLocation = HaAdminUtil.ifNull(rowMap.get(SVCLOCATION));
                    String haEvent = HaAdminUtil.ifNull(rowMap.get(HAEVENT));
                    String haEventTime = HaAdminUtil.ifNull(rowMap.get(HAEVENTTIME));
                    String svcLastSyncTime = HaAdminUtil.ifNull(rowMap.get(LASTSYNCTIME));
                    String svcLastOutSyncTime = HaAdminUtil.ifNull(rowMap.get(LASTOUTSYNCTIME));

                    // Empty times stay empty and are not passed to the formatter.
                    if (!haEventTime.equals(""))
                        haEventTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(haEventTime, timeZone,
                                inputDateFormat);
                    if (!svcLastSyncTime.equals(""))
                        svcLastSyncTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(svcLastSyncTime, timeZone,
                                inputDateFormat);
                    if (!svcLastOutSyncTime.equals(""))
                        svcLastOutSyncTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(svcLastOutSyncTime,
                                timeZone, inputDateFormat);

                    String svcStatusDetails = HaAdminUtil.ifNull(rowMap.get(SVCSTATUSDETAILS));

                    // The standby count stays 0 for a non-active service, and also for an active
                    // one whose count is missing or not a number; in that case the parse error is
                    // only logged. The role test here ignores case.
                    int svcStandbyCount = 0;
                    if (svcRole.equalsIgnoreCase(HaAdminConstantsIf.ROLE_ACTIVE)) {
                        String sSvcStandbyCount = HaAdminUtil.ifNull(rowMap.get(SVCSTANDBYCOUNT));

                        try {
                            svcStandbyCount = Integer.parseInt(sSvcStandbyCount);
                        } catch (NumberFormatException nfe) {
                            logger.error("Error:", nfe);
                        }
                    }

                    // The block id itself is kept as the record's first field.
                    infoObject = new HaSingleSvcData(index, svcName, svcRole, svcStatus, svcLocation, haEvent,
                            haEventTime, svcLastSyncTime, svcLastOutSyncTime, svcStatusDetails, svcStandbyCount);
                    serviceInfo.add(infoObject);

                } else if (index.regionMatches(0, CP, 0, CP.length())) {
                    String cpName = HaAdminUtil.ifNull(rowMap.get(CPNAME));
                    String cpRole = HaAdminUtil.ifNull(rowMap.get(CPROLE));
                    String cpStatus = HaAdminUtil.ifNull(rowMap.get(CPSTATUS));
                    String cpSlot = HaAdminUtil.ifNull(rowMap.get(CPSLOT));
                    // Exact, case-sensitive role match, unlike the service test above. For
                    // example, cpName CP1 gives substring(2) = "1", so the active CP is 1. A name
                    // that does not parse throws, and the outer catch aborts the whole read.
                    if (cpRole.equals(HaAdminConstantsIf.ROLE_ACTIVE)) {
                        had.setActiveCP(Integer.parseInt(cpName.substring(CP.length())));
                    }

                    String haEvent = HaAdminUtil.ifNull(rowMap.get(HAEVENT));
                    String cpFosVersion = HaAdminUtil.ifNull(rowMap.get(CPFORVERSION));
                    String haEventTime = HaAdminUtil.ifNull(rowMap.get(HAEVENTTIME));
                    if (!haEventTime.equals(""))
                        haEventTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(haEventTime, timeZone,
                                inputDateFormat);

                    String cpStatusDetails = HaAdminUtil.ifNull(rowMap.get(CPSTATUSDETAILS));
                    String cpType = HaAdminUtil.ifNull(rowMap.get(CPTYPE));
                    infoObject = new HaSingleCpData(cpName, cpRole, cpStatus, cpSlot, haEvent, haEventTime,
                            cpStatusDetails, cpFosVersion, cpType);
                    // The record is added before the platform check. A throw below still leaves
                    // the lists unstored, because they reach the doc only after the loop.
                    aCp.add(infoObject);

                    // Slot 0 with type 0 marks a platform without HA support
                    if ("0".equals(((HaSingleCpData) infoObject).getCpSlot())
                            && "0".equals(((HaSingleCpData) infoObject).getCpType()))
                        throw new SwitchException("HA Admin is not supported on this platform");

                } else if (index.equals(SUMMARY_BLOCK)) {
                    // Summary fields go straight into the doc, not into the local lists.
                    had.setChassisName(HaAdminUtil.ifNull(rowMap.get(CHASSISID)));
                    String failoverTime = HaAdminUtil.ifNull(rowMap.get(FAILOVER_TIME));
                    if (!failoverTime.equals(""))
                        failoverTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(failoverTime, timeZone,
                                inputDateFormat);

                    had.setLastFailoverTime(failoverTime);
                    try {
                        // A missing or non-numeric summary is logged and setSummaryStatus is
                        // skipped. The cast assumes the stored value is a String.
                        had.setSummaryStatus(Integer.parseInt((String) rowMap.get(SUMMARY)));
                    } catch (NumberFormatException nfe) {
                        logger.error("Error:", nfe);
                    }
                } else {
                    // Any other block id, COMMON included, aborts the read. Lists parsed so far
                    // are not stored, but doc fields that were already set keep their values.
                    throw new SwitchException("HaClient: doGet Failed.");
                }
            }

        }

        catch (Exception e) {
            logger.error("HaClient getDoc failed:", e);
            // Clear the stored stamp so the next poll reads the info page again.
            had.setLastHaEventTimestamp("none");
            throw new SwitchException(e.getMessage());
        }

        logger.debug("==== HaClient getDoc for Svc: serviceData.size() ={0} ",
                new Object[] { Integer.valueOf(serviceData.size()) });
        logger.debug("==== HaClient getDoc for CP: aCp.size() = {0}", new Object[] { Integer.valueOf(aCp.size()) });

        // The doc's lists are replaced only after a full, error-free read of the info page.
        had.setServiceData(serviceInfo);
        had.setCpData(aCp);
        // Both command flags are reset on each full read. A later putDoc then sends neither flag
        // unless the caller sets it again.
        had.setForceFailover(Boolean.FALSE);
        had.setSyncServices(Boolean.FALSE);

        return had;
    }

    /**
     * Puts the Doc object
     *
     * @param doc
     *            The Doc Object
     */
    public Object putDoc(Doc doc) throws SwitchException {
        Object value = null;

        // A null doc casts to null and is rejected here, outside the try, with
        // IllegalArgumentException.
        HaDoc had = (HaDoc) doc;
        if (had == null) {
            throw new IllegalArgumentException("HaClient: Doc object is null");
        }

        try {

            StringBuffer buff = new StringBuffer();
            // Example body with active CP 1 and only force failover set: "--BEGIN COMMON",
            // "ActiveCP=1", "forceFailover=true", "--END COMMON", each followed by a newline.
            buff.append("--BEGIN " + COMMON + "\n");
            buff.append(CURACTIVECP + "=" + had.getActiveCP() + "\n");
            // A flag is written only when it is TRUE. A null flag throws inside the try and
            // becomes a SwitchException.
            if (had.getForceFailover().equals(Boolean.TRUE)) {
                buff.append(FORCEFAILOVER + "=" + TRUE + "\n");
            }
            if (had.getSyncServices().equals(Boolean.TRUE)) {
                buff.append(SYNCSERVICES + "=" + TRUE + "\n");
            }
            buff.append("--END " + COMMON + "\n");
            logger.debug("SetKey:{0} ", new Object[] { setKey });
            logger.debug("Post:{0} to {1} ", new Object[] { buff.toString(), swHtml });

            // The response is not read, so a failed post shows only as an exception.
            doIgnoreResponseSet(setKey, buff.toString(), swHtml);

        } catch (Exception e) {
            logger.error("HaClient putDoc failed:", e);
            throw new SwitchException(e.getMessage());
        }

        // Returns null in every case.
        return value;
    }
}
