/*
 * Reads and writes a switch's routing configuration page through DocClient's doGet and doSet,
 * converting between the agent's flat block maps and a RoutingDoc. getDoc fetches every block and
 * indexes it by BLOCK_ID. It works out which slots exist, copies the switch-wide settings into the
 * doc, and builds one map per slot holding unicast routes, static routes and link costs. putDoc
 * compares the edited doc with the backup doc and sends only the differences as "--BEGIN ...
 * --END" sections: switch-wide settings first, then either static route or link cost changes for
 * the selected slot. The port map that getDoc stores in the doc is what putDoc reads back through
 * getPortInfo, so putDoc depends on that layout.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class RoutingClient extends DocClient {

    /**
     * The page name goes to both doGet and doSet, and the set key goes to doSet; both are copied
     * into the instance fields swHtml and setKey, which the calls actually use.
     */
    private static final String Routing_Page = "RoutingConfig.html";
    private static final String Routing_SetKey = "RoutingConfig";

    /**
     * Field names read from or written to the agent's block maps; DataKey_Header is the BLOCK_ID
     * of the switch-wide block.
     */
    private static final String  DataKey_DLS = "DLS";
    private static final String  DataKey_IOD = "IOD";
    private static final String  DataKey_LinkCost = "linkCost";
    private static final String  DataKey_DestDomain = "destDomain";
    private static final String  DataKey_OutPort = "outPort";
    private static final String  DataKey_Metric = "metric";
    private static final String  DataKey_Hops = "hops";
    private static final String  DataKey_Flags = "flags";
    private static final String  DataKey_NextDomain = "nextDom";
    private static final String  DataKey_NextPort = "nextPort";
    private static final String  DataKey_StaticDestDomain = "staticDestDomain";
    private static final String  DataKey_StaticOutPort = "staticOutPort";
    private static final String  DataKey_ConfigDestDomain = "configDestDomain";
    private static final String  DataKey_ConfigOutPort = "configOutPort";
    private static final String  DataKey_RemoveDestDomain = "removeDestDomain";
    private static final String  DataKey_PortCount = "portCount";
    private static final String  DataKey_IsPresent = "isPresent";
    private static final String  DataKey_BLBladeState = "blBladeState";
    private static final String  DataKey_Header = "SWITCH";
    private static final String  DataKey_IsStaticRouteSupported = "isStaticRouteSupported";
    private static final String  DataKey_isDLSSupported = "dlsConfigSupported";
    private static final String  DataKey_APTPolicy = "aptpolicy";
    private static final String  DataKey_PortIndex = "index";
    private static final String  DataKey_Lossless = "Lossless";
    private static final String  DataGet_Fail_Msg = "Routing function failed to get data";
    private static final String  DataSet_Fail_Msg = "Routing function failed to set data";

    private String swHtml = Routing_Page;
    private String setKey = Routing_SetKey;

    /**
     * rd is created once and then refilled by each getDoc call, and putDoc replaces it with the
     * doc it is given; brd is the backup doc whose values are the baseline for change detection.
     */
    private RoutingDoc rd;
    private RoutingDoc brd;

    /**
     * Rebuilt on every getDoc call: "startBlade" and "bladeCount" hold Integers, and each
     * "BLADE_n" key maps to that slot's map of routes, link costs, port numbers, isPresent,
     * portCount and blBladeState.
     */
    private HashMap portMap;
    private static Logger logger = WTLoggerFactory.getLogger(RoutingClient.class);


    /**
     * Any failure, including an empty result, reaches the caller as a SwitchException carrying
     * only the message text.
     */
    public Doc getDoc() throws SwitchException {
        HashMap hashMap = null;
        Iterator resultSet = null;
        HashMap map = null;
        int startBlade = -1;
        if (rd == null) {
            rd = (RoutingDoc) getDocInstance();
        }
        try {
            resultSet = doGet(swHtml);
            // No rows means hashMap stays null and the throw below is taken; because it is inside
            // the try, the catch rethrows it with the same message.
            hashMap = (resultSet.hasNext() ? new HashMap() : null);

            if (hashMap == null) {
                throw new SwitchException(DataGet_Fail_Msg);
            }

            int lastBlade =  0;
            int portCount = 0;
            portMap = new HashMap();
            BitSet bladeMap = new BitSet();

            while ( resultSet.hasNext() ) {
                map = (HashMap) resultSet.next();

                // The first argv entry gives the block type: PORT rows are only counted for the
                // debug output, and BLADE rows set the bit for the slot number in argv[1].
                ArrayList args = (ArrayList) map.get("argv");
                String arg0 = (String) args.get(0);

                if (arg0.equalsIgnoreCase("PORT")) {
                    portCount++;
                } else if (arg0.equalsIgnoreCase("BLADE")) {
                    Object arg1 = args.get(1);
                    if (arg1 != null) {
                        bladeMap.set(SwitchAdminUtil.getInt((String)arg1));
                    }
                }
                // Rows are indexed by BLOCK_ID, so later lookups through getId only find blocks
                // whose ids have the "BLADE_n" and "PORT_n_m" forms; if two rows share an id, the
                // later one wins.
                hashMap.put(map.get("BLOCK_ID"), map);
            }
            // BitSet.length() is the highest set bit plus one, so lastBlade is the highest slot
            // number: with slots 1, 3 and 4 set, the length is 5 and lastBlade is 4. With no BLADE
            // rows, lastBlade is -1.
            lastBlade = bladeMap.length() - 1;

            // This prints the highest slot number, not the number of set bits.
            MainPanel.debug("Total Slots: "+ (bladeMap.length() - 1));
            MainPanel.debug("Total Ports: "+ portCount);

            // Finds the lowest slot number present; for slots 1, 3 and 4 this gives startBlade 1.
            // It stays -1 when no bit is set.
            for (int i = 0; i < bladeMap.length(); i++) {
                if (bladeMap.get(i)) {
                    startBlade = i;
                    break;
                }
            }
            int maxVfPortNo = 0;
            // With VF on, blocks whose ids start with "PORT_-1" are VF ports, and maxVfPortNo
            // keeps the largest index field among them. A missing or non-numeric index throws, and
            // the outer catch turns that into a SwitchException.
            boolean vfEnabled = AccessController.getContext().getSessionContext().isVFEnabled();
            boolean vfPresent = false;
            if (vfEnabled) {
                Iterator mapKeyIter = hashMap.keySet().iterator();
                while (mapKeyIter.hasNext()) {
                    String functionlId = (mapKeyIter.next()).toString();
                    if (functionlId.startsWith("PORT_-1")) {
                        HashMap vfPortMap = (HashMap)hashMap.get(functionlId);
                        vfPresent = true;
                        int portindexCfg = Integer.parseInt(vfPortMap.get(DataKey_PortIndex).toString().trim());
                        if (portindexCfg > maxVfPortNo) {
                            maxVfPortNo = portindexCfg;
                        }
                    }
                }
                if (vfPresent) {
                    // For vf=on, there is a vf port enabled, so vf port handling should be done.
                    startBlade = -1;
                }
            }
            MainPanel.debug("StartBlade: " + startBlade);
            // bladeCount holds lastBlade, the highest slot number, not a count of slots.
            portMap.put("startBlade", new Integer(startBlade));
            portMap.put("bladeCount", new Integer(lastBlade));

            // The SWITCH block is required; without it, map is null and the next read fails into
            // the outer catch.
            map = (HashMap) hashMap.get(DataKey_Header);
            String pStr;

            // 0 means off and 1 or 2 mean on; putDoc writes 2 for on. Any other value leaves the
            // reused doc's previous setting in place.
            if ( (pStr = (String) map.get(DataKey_IOD)) != null ) {
                int iod = Integer.parseInt(pStr);
                if (iod == 0) rd.setIODEnabled(false);
                else if (iod == 1) rd.setIODEnabled(true);
                else if (iod == 2) rd.setIODEnabled(true);
            } else {
                //No IOD value from agt: treat as disabled.
                rd.setIODEnabled(false);
            }

            if ( (pStr = (String) map.get(DataKey_DLS)) != null) {
                //Any value containing "1" means DLS is on
                boolean dls = pStr.indexOf("1") >= 0;
                rd.setDLSEnabled(dls);
            } else {
                //Set DLS to be enabled if can't get DLS value from agt.
                rd.setDLSEnabled(true);
            }

            // Values other than 0 and 1 leave the previous Lossless setting of the reused doc
            // unchanged.
            if ( (pStr = (String) map.get(DataKey_Lossless)) != null ) {
                int lossless = Integer.parseInt(pStr);
                if (lossless == 0) rd.setLossLessEnabled(false); //LossLess is off
                else if (lossless == 1) rd.setLossLessEnabled(true); //LossLess is on
            } else {
                //Set Lossless to be disabled if we can't get Lossless value from agt.
                rd.setLossLessEnabled(false);
            }

            // The aptpolicy field must be present, because parseInt(null) throws. Its value is an
            // ordinal of RoutingDoc.APTPolicy, matching the ordinal() that putDoc writes. An
            // out-of-range value keeps the previous policy.
            int aptPolicyInt = Integer.parseInt((String) map.get(DataKey_APTPolicy));
            if ((aptPolicyInt >= 0) && aptPolicyInt  < RoutingDoc.APTPolicy.values().length) {
                rd.setAptPolicyValue(RoutingDoc.APTPolicy.values()[aptPolicyInt]);
            }
            // The two support flags default differently when absent: static routes count as
            // unsupported, while DLS configuration counts as supported.
            if ((pStr = (String) map.get(DataKey_IsStaticRouteSupported)) != null) {
                boolean isSRSupported = pStr.indexOf("1") >= 0;
                rd.setStaticRouteSupported(isSRSupported);
            } else {
                rd.setStaticRouteSupported(false);
            }
            if ((pStr = (String) map.get(DataKey_isDLSSupported)) != null) {
                boolean isDlsSupported = pStr.indexOf("1") >= 0;
                rd.setDLSSupported(isDlsSupported);
            } else {
                rd.setDLSSupported(true);
            }
            // First pass: create an empty per-slot map for every slot from startBlade to
            // lastBlade, holding route lists and the parallel linkCost and portNo lists.
            for (int i = startBlade; i <= lastBlade; i++) {
                HashMap tmpMap = new HashMap();
                tmpMap.put("unicastRoute", new RoutingDoc.RouteList());
                tmpMap.put("staticRoute", new RoutingDoc.RouteList());
                tmpMap.put("linkCost", new ArrayList());
                tmpMap.put("portNo", new ArrayList());
                // only for VF enabled, will the below condition occur
                if (i < 0) {
                    tmpMap.put(DataKey_IsPresent,"1");
                    tmpMap.put(DataKey_PortCount, maxVfPortNo + 1);
                    tmpMap.put(DataKey_BLBladeState, "VACANT");
                    portMap.put(getId(i), tmpMap);
                } else {
                    // Slots without a BLADE_i block, such as gaps in the bitmap, get no entry and
                    // are skipped by the second pass. A slot whose isPresent is "0" gets portCount
                    // 0, so none of its ports are read.
                    map = (HashMap) hashMap.get(getId(i));
                    if (map != null) {
                        String isPresent = (String) map.get(DataKey_IsPresent);
                        tmpMap.put(DataKey_IsPresent, isPresent);
                        if (isPresent.equals("0")) {
                            tmpMap.put(DataKey_PortCount, Integer.valueOf("0"));
                            tmpMap.put(DataKey_BLBladeState, "VACANT");
                        } else {
                            tmpMap.put(DataKey_PortCount, Integer.valueOf((String) map.get(DataKey_PortCount)));
                            tmpMap.put(DataKey_BLBladeState,map.get(DataKey_BLBladeState));
                        }
                        portMap.put(getId(i), tmpMap);
                    }
                }
            }
            // Second pass: read PORT_i_j blocks for j below the slot's portCount. Ports without a
            // block are skipped, so position k of linkCost always pairs with position k of portNo.
            for (int i = startBlade; i <= lastBlade; i++ ) {
                HashMap tmpMap = (HashMap) portMap.get(getId(i));
                if (tmpMap != null) {
                    Integer pCount = (Integer) tmpMap.get(DataKey_PortCount);
                    for (int j = 0; j < pCount.intValue(); j++ ) {
                        map = (HashMap) hashMap.get(getId(i, j));
                        if (map != null) {
                            // for vf enabled case, the switch port number should be used
                            String portIndex = (String) map.get(DataKey_PortIndex);
                            // currPort is the in-port stored in every route for this block: the
                            // index field when it parses, otherwise the local number j. The
                            // linkCost and portNo lists always use j.
                            int currPort = j;
                            if (portIndex != null && portIndex.trim().length() > 0) {
                                try {
                                    currPort = Integer.parseInt(portIndex.trim());
                                } catch (Exception ex) {
                                    // unparsable index: keep the local port number
                                }
                            }
                            // "-" marks a port with no unicast routes; the field itself must be
                            // present, or the string comparison throws.
                            if (!((String) map.get(DataKey_DestDomain)).equals("-")) {
                                String destDoms = (String) map.get(DataKey_DestDomain);
                                String outPorts = (String) map.get(DataKey_OutPort);
                                String metrics = (String) map.get(DataKey_Metric);
                                String hops = (String) map.get(DataKey_Hops);
                                String flags = (String) map.get(DataKey_Flags);
                                String nextDoms = (String) map.get(DataKey_NextDomain);
                                String nextPorts = (String) map.get(DataKey_NextPort);

                                // The seven fields are parallel comma lists, and element l of each
                                // one forms a single route. For destDom "1,2" and outPort "3,4",
                                // two routes are added, with destinations 1 and 2 and out ports 3
                                // and 4. A list shorter than destDomList throws
                                // IndexOutOfBoundsException, which the outer catch turns into a
                                // SwitchException.
                                ArrayList destDomList = SwitchAdminUtil.toArrayList(destDoms, ",");
                                ArrayList outPortList = SwitchAdminUtil.toArrayList(outPorts, ",");
                                ArrayList metricList = SwitchAdminUtil.toArrayList(metrics, ",");
                                ArrayList hopList = SwitchAdminUtil.toArrayList(hops, ",");
                                ArrayList flagsList = SwitchAdminUtil.toArrayList(flags, ",");
                                ArrayList nextDomList = SwitchAdminUtil.toArrayList(nextDoms, ",");
                                ArrayList nextPortList = SwitchAdminUtil.toArrayList(nextPorts, ",");

                                RoutingDoc.RouteList rList = (RoutingDoc.RouteList) tmpMap.get("unicastRoute");

                                for (int l = 0; l < destDomList.size(); l++) {
                                    int dDom = Integer.parseInt((String) destDomList.get(l));
                                    int oPort = Integer.parseInt((String) outPortList.get(l));
                                    int metric = Integer.parseInt((String) metricList.get(l));
                                    int hop = Integer.parseInt((String) hopList.get(l));
                                    String flag = (String) flagsList.get(l);
                                    int nextDom = Integer.parseInt((String) nextDomList.get(l));
                                    int nextPort = Integer.parseInt((String) nextPortList.get(l));
                                    rList.add(new RoutingDoc.UnicastRoute(currPort, dDom, oPort, metric, hop, flag, nextDom, nextPort));
                                }
                            }
                            // Static routes follow the same parallel-list scheme, using only
                            // destination domain and out port.
                            if (!((String) map.get(DataKey_StaticDestDomain)).equals("-")){
                                String dDoms = (String)map.get(DataKey_StaticDestDomain);
                                String oPorts = (String)map.get(DataKey_StaticOutPort);

                                ArrayList destDomList = SwitchAdminUtil.toArrayList(dDoms, ",");
                                ArrayList outPortList = SwitchAdminUtil.toArrayList(oPorts, ",");
                                RoutingDoc.RouteList rList = (RoutingDoc.RouteList)tmpMap.get("staticRoute");

                                for(int l = 0; l < destDomList.size(); l++){
                                    int dDom = Integer.parseInt((String)destDomList.get(l));
                                    int oPort = Integer.parseInt((String)outPortList.get(l));

                                    rList.add(new RoutingDoc.StaticRoute(currPort, dDom, oPort));
                                }
                            }

                            // The link cost is kept as the raw string, paired with local port j,
                            // because putDoc compares these lists position by position.
                            String lCost = (String)map.get(DataKey_LinkCost);
                            ((ArrayList)tmpMap.get("linkCost")).add(lCost);
                            ((ArrayList)tmpMap.get("portNo")).add(new Integer(j));
                        }
                    }
                    // Only the static route list is sorted, using its elements' natural ordering;
                    // unicast routes keep the agent's order.
                    Collections.sort((RoutingDoc.RouteList)tmpMap.get("staticRoute"));
                }
            }
            MainPanel.debug("PortMap:\n" + portMap);
            rd.setPortInfo(portMap);
        } catch (Exception e) {
            // The original exception's stack trace reaches only the debug output, and the caller
            // sees only its message.
            MainPanel.debug(DataGet_Fail_Msg + ": ", e);
            logger.debug("Exception in Routing DataGet: " + e.getMessage(), new Object[0]);
            throw new SwitchException(e.getMessage());
        }
        return rd;
    }

    /**
     * Must match the agent's BLOCK_IDs; slot -1 gives "BLADE_-1".
     */
    private String getId(int bladeNo) {
        return "BLADE_" + bladeNo;
    }

    /**
     * For example, getId(2, 5) gives "PORT_2_5" and getId(-1, 3) gives "PORT_-1_3", which the VF
     * prefix check in getDoc matches.
     */
    private String getId(int bladeNo,  int portNo) {
        return "PORT_" + bladeNo + "_" + portNo;
    }

    /**
     * Returns the last row from doSet's result, or null if it returned no rows. When enabling
     * Lossless is refused, it instead returns a locally built error row.
     */
    public Object putDoc(Doc d) throws SwitchException {
        HashMap map = null;
        Iterator resultSet = null;
        String dlsChangedValue = null;
        String lsChangedValue = null;
        String iodChangedValue = null;
        String aptPolicyValue = null;
        int blade_cfg = -1;
        int table = -1;
        RoutingDoc.APTPolicy aptPolicy;

        rd = (RoutingDoc) d;
        brd = (RoutingDoc) getBackupDoc();

        if ((rd == null) || (brd == null)) {
            logger.debug("RoutingClient: Doc objects are null", new Object[0]);
            throw new SwitchException("RoutingClient: Doc objects are null");
        }

        try {
            StringBuffer buffer = new StringBuffer();

            //Look for changes in the switch-wide config options.
            boolean isIODOn = rd.isIODEnabled();
            boolean isDLSOn = rd.isDLSEnabled();
            boolean isLLOn = rd.isLossLessEnabled();
            aptPolicy = rd.getAptPolicyValue();

            boolean isBaIODOn = brd.isIODEnabled();
            boolean isBaDLSOn = brd.isDLSEnabled();
            boolean isBaLLOn = brd.isLossLessEnabled();
            RoutingDoc.APTPolicy baAptPolicy = brd.getAptPolicyValue();
            // The SWITCH section is written only when at least one switch-wide value differs from
            // the backup.
            if ((isIODOn != isBaIODOn) ||
                (isDLSOn != isBaDLSOn) ||
                (isLLOn != isBaLLOn) ||
                (aptPolicy != baAptPolicy) ) {

                buffer.append("--BEGIN SWITCH\n");

                if ((isDLSOn != isBaDLSOn)) {
                    dlsChangedValue =  "DLS=";
                    if (isDLSOn) {
                        dlsChangedValue = dlsChangedValue + "1" + "\n";
                    } else {
                        dlsChangedValue = dlsChangedValue + "0" + "\n";
                    }
                }
                if (isIODOn != isBaIODOn) {
                    iodChangedValue = "IOD=";
                    if (isIODOn) {
                        // On is written as 2, one of the two values getDoc reads as on.
                        iodChangedValue = iodChangedValue + "2" + "\n";
                    } else {
                        iodChangedValue = iodChangedValue + "0" + "\n";
                    }
                }
                if (aptPolicy != baAptPolicy) {
                    // The policy is sent as its enum ordinal, the same index getDoc uses to read
                    // it back.
                    aptPolicyValue = "aptpolicy=" + aptPolicy.ordinal() + "\n";
                }
                if (isLLOn != isBaLLOn) {
                    lsChangedValue =  "Lossless=";
                    // When the switch reports isLFEnabled and Lossless is being turned on, an
                    // error row shaped like an agent response with ErrorCode -2 is returned at
                    // once. Nothing is sent, so the other pending switch-wide and slot changes in
                    // this call are dropped too.
                    if (AdvSwitchFactory.getInstance().getSwitch(false).isLFEnabled() && isLLOn) {
                        map = new HashMap();
                        map.put("ErrorMessage", "Lossless option cannot be enabled when XISL use is allowed.");
                        map.put("BLOCK_ID", "POST_RESPONSE");
                        map.put("argc","1");
                        map.put("argv","[POST_RESPONSE]");
                        map.put("ErrorCode","-2");
                        return map;
                    }
                    if (isLLOn) {
                        lsChangedValue = lsChangedValue + "1" + "\n";
                    } else {
                        lsChangedValue = lsChangedValue + "0" + "\n";
                    }
                }
                if (isIODOn != isBaIODOn)
                    buffer.append(iodChangedValue);
                // Line order depends on the new DLS state: with DLS on, the DLS line comes before
                // aptpolicy; with DLS off, aptpolicy comes first.
                if (isDLSOn) {
                    if (isDLSOn != isBaDLSOn) {
                        buffer.append(dlsChangedValue);
                    }
                    if (aptPolicy != baAptPolicy) {
                        buffer.append(aptPolicyValue);
                    }
                } else {
                    if (aptPolicy != baAptPolicy) {
                        buffer.append(aptPolicyValue);
                    }
                    if (isDLSOn != isBaDLSOn) {
                        buffer.append(dlsChangedValue);
                    }
                }
                if (isLLOn != isBaLLOn)
                    buffer.append(lsChangedValue);
                // This logs the section before its END marker is appended.
                logger.debug("Html Input: \n"+buffer.toString(), new Object[0]);
                buffer.append("--END SWITCH\n");
            }

            blade_cfg = rd.getSelectedBlade();
            table = rd.getSelectedTable();

            MainPanel.debug("Selected Table: " + table);
            MainPanel.debug("Selected Blade: " + blade_cfg);

            //Nothing to configure without a selected slot.
            if (blade_cfg < 0) {
                String errMsg = "No Active Slot to Change.";
                logger.debug(errMsg, new Object[0]);
                throw new SwitchException(errMsg);
            }

            // Both docs need an entry for the selected slot; if one is missing, a null access
            // fails into the catch below.
            HashMap map1 = (HashMap) rd.getPortInfo().get(getId(blade_cfg));
            HashMap map2 = (HashMap) brd.getPortInfo().get(getId(blade_cfg));

            Integer portCount = (Integer) map1.get(DataKey_PortCount);
            MainPanel.debug("PortCount : " + portCount);

            RoutingDoc.RouteList staticList = (RoutingDoc.RouteList) map1.get("staticRoute");
            ArrayList linkCostList = (ArrayList) map1.get("linkCost");
            ArrayList portNoList = (ArrayList) map1.get("portNo");

            RoutingDoc.RouteList baStaticList = (RoutingDoc.RouteList) map2.get("staticRoute");
            ArrayList baLinkCostList = (ArrayList) map2.get("linkCost");
            ArrayList baPortNoList = (ArrayList) map1.get("portNo");

            // Table 2 sends static route changes and table 3 sends link cost changes, so one call
            // covers only one table. Other values send just the switch-wide section.
            if ( table == 2 && !staticList.equals(baStaticList)) {
                // Each list is filled with portCount nulls so it can be indexed by in-port. An
                // in-port at or above portCount throws IndexOutOfBoundsException.
                ArrayList configDDomList = new ArrayList(portCount.intValue());
                ArrayList configOPortList = new ArrayList(portCount.intValue());
                ArrayList rmvDestDomList = new ArrayList(portCount.intValue());

                for (int i = 0; i < portCount.intValue(); i++ ) {
                    configDDomList.add(i, null);
                    configOPortList.add(i, null);
                    rmvDestDomList.add(i, null);
                }
                // Routes in the edited list that the backup lacks, matched by indexOf, are grouped
                // by in-port. For new routes (in 2, dest 5, out 7) and (in 2, dest 6, out 8), port
                // 2 gets configDestDomain=5,6 and configOutPort=7,8.
                for (int i = 0; i < staticList.size(); i++) {
                    RoutingDoc.StaticRoute sRoute = (RoutingDoc.StaticRoute)staticList.get(i);
                    if (baStaticList.indexOf(sRoute) == -1) {
                        StringBuffer dDoms = (StringBuffer)configDDomList.get(sRoute.getInPort());
                        StringBuffer oPorts = (StringBuffer)configOPortList.get(sRoute.getInPort());

                        if (dDoms == null) {
                            dDoms = new StringBuffer();
                            oPorts = new StringBuffer();
                            // ArrayList.set(index, x) replaces the null placeholder, so the list
                            // keeps portCount slots indexed by in port.
                            configDDomList.set(sRoute.getInPort(), dDoms);
                            configOPortList.set(sRoute.getInPort(), oPorts);
                        } else {
                            dDoms.append(",");
                            oPorts.append(",");
                        }
                        dDoms.append(String.valueOf(sRoute.getDestDomain()));
                        oPorts.append(String.valueOf(sRoute.getOutPort()));
                    }
                }
                // A backup route is removed by destination domain only when indexOfByKey finds no
                // edited route with the same key.
                for (int i = 0; i < baStaticList.size(); i++) {
                    RoutingDoc.StaticRoute sRoute = (RoutingDoc.StaticRoute)baStaticList.get(i);
                    if (staticList.indexOfByKey(sRoute) == -1) {
                        StringBuffer dDoms = (StringBuffer)rmvDestDomList.get(sRoute.getInPort());

                        if (dDoms == null) {
                            dDoms = new StringBuffer();
                            // Replaces the null placeholder for this in port in
                            // rmvDestDomList.
                            rmvDestDomList.set(sRoute.getInPort(), dDoms);
                        } else {
                            dDoms.append(",");
                        }
                        dDoms.append(String.valueOf(sRoute.getDestDomain()));
                    }
                }

                StringBuffer temp = new StringBuffer();
                // Writes one PORT section per port that has any change, addressed by slot and
                // index. Clearing temp afterwards keeps one port's lines out of the next section.
                for (int i = 0; i < portCount.intValue(); i++) {
                    if (configDDomList.get(i) != null) {
                        temp.append(DataKey_ConfigDestDomain + "=" + configDDomList.get(i) + "\n");
                    }
                    if (configOPortList.get(i) != null) {
                        temp.append(DataKey_ConfigOutPort + "=" + configOPortList.get(i) + "\n");
                    }
                    if (rmvDestDomList.get(i) != null) {
                        temp.append(DataKey_RemoveDestDomain + "=" + rmvDestDomList.get(i) + "\n");
                    }
                    if (temp.length() > 0) {
                        buffer.append("--BEGIN PORT "+ blade_cfg + " " + i + "\n");
                        buffer.append(temp);
                        buffer.append("--END PORT "+ blade_cfg + " " + i + "\n");
                        temp.delete(0, temp.length());
                    }
                }
            } else if (table == 3 && !linkCostList.equals(baLinkCostList)) {
                StringBuffer temp = new StringBuffer();

                // Link costs are compared by position, so the backup list must be at least as long
                // as the edited one. For edited ["500","500"], backup ["500","1000"] and portNo
                // [0,3], one section is written for port 3 with linkCost=500.
                for (int i = 0; i < linkCostList.size(); i++) {
                    if (!linkCostList.get(i).equals(baLinkCostList.get(i))) {
                        temp.append(DataKey_LinkCost + "=" + linkCostList.get(i) + "\n");
                    }
                    if (temp.length() > 0) {
                        buffer.append("--BEGIN PORT "+ blade_cfg + " " + portNoList.get(i) + "\n");
                        buffer.append(temp);
                        buffer.append("--END PORT "+ blade_cfg + " " + portNoList.get(i) + "\n");
                        temp.delete(0, temp.length());
                    }
                }
            }

            MainPanel.debug("Changed data: \n" + buffer.toString()+"\n");
            logger.debug("Changed data: \n" + buffer.toString(), new Object[0]);

            // doSet is called even when nothing changed, in which case the body is empty.
            resultSet = doSet(setKey, buffer.toString(), swHtml);

            map = (HashMap) null;
            // Only the last response row is kept and returned.
            while ((resultSet != null) && (resultSet.hasNext())) {
                map = (HashMap) resultSet.next();
            }
        } catch (Exception e) {
            // The Lossless early return happens inside the try as a normal return, so it bypasses
            // this catch. Every exception, including the no-slot one, is rethrown as a
            // SwitchException with the message text.
            MainPanel.debug(DataSet_Fail_Msg + ": ", e);
            logger.debug("Exception in Routing_DataSet " + e.getMessage(), new Object[0]);
            throw new SwitchException(e.getMessage());
        }
        return map;
    }
}
