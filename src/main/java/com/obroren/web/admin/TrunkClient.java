/*
 * Builds a read-only TrunkDoc describing trunk groups per slot. getDoc queries the trunk DAO,
 * collects the slot of each group's master port and sorts those slots. For each slot it then fills
 * parallel column lists (numbering, ports, type, bandwidth, throughput, utilization) in a map
 * stored under "TRUNK_GROUP_<slot>". That map, plus "bladeCount" and "activeSlots", is handed to
 * the TrunkDoc, whose getters read it back by the same keys. DAO failures are logged, and the doc
 * is built from whatever was gathered.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class TrunkClient extends DocClient implements SwitchAdminConstantsIf {

    private TrunkDoc td,btd;
    private HashMap trunkInfo;
    private HashMap slotToGroup;

    public TrunkClient() {}

    public Doc getDoc() throws SwitchException {

        ArrayList activeSlots = new ArrayList();
        ArrayList trunkGroups = new ArrayList();

        int bladeCount=0;

        // Fresh maps on every call, so entries from an earlier getDoc cannot carry over into this
        // result.
        slotToGroup = new HashMap();
        trunkInfo = new HashMap();

        // Created on the first call through getDocInstance and reused afterwards, so every call
        // returns the same TrunkDoc with its trunk info overwritten. The message is set only when
        // no slot is found, so otherwise it keeps its earlier value.
        if(td == null)
            td = (TrunkDoc)getDocInstance();

        // With AG enabled only the N trunk groups are listed; otherwise regular and E trunk groups
        // are merged.
        if(AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled() == true ) {
            try {
                trunkGroups = TrunkFactory.getInstance().
                                            getTrunkGroupDao().getAllNTrunkGroups();
                Iterator tIterator = trunkGroups.iterator();
                while(tIterator.hasNext()) {
                    TrunkGroup trunkGroup = (TrunkGroup)tIterator.next();
                    Port aPort = TrunkFactory.getInstance().getPortObj(
                                                    trunkGroup.getMasterPortNumber(),false);
                    // The contains check records each slot once even when several groups have
                    // their master port on it. A group whose master port lookup returns null adds
                    // no slot.
                    if(aPort!=null && !activeSlots.contains(aPort.getSlotNumber()))
                        activeSlots.add(aPort.getSlotNumber());
                }
            } catch (Exception e) {
                // If the DAO call itself fails, trunkGroups keeps the empty list created above and
                // the doc reports no trunking links.
                Debug.print("TrunkInfo: getDoc failed: " + e.getMessage());
                Debug.printTrace(e);
            }

        } else {

            //  get all trunk groups
            try {
                trunkGroups = TrunkFactory.getInstance().
                                            getTrunkGroupDao().getAllTrunkGroups();
                Iterator tIterator = trunkGroups.iterator();
                while(tIterator.hasNext()) {
                    TrunkGroup trunkGroup = (TrunkGroup)tIterator.next();
                    Port aPort = TrunkFactory.getInstance().getPortObj(
                                                    trunkGroup.getMasterPortNumber(),false);
                    if(aPort!=null && !activeSlots.contains(aPort.getSlotNumber()))
                        activeSlots.add(aPort.getSlotNumber());
                }
            } catch (Exception e) {
                Debug.print("TrunkInfo: getDoc failed: " + e.getMessage());
                Debug.printTrace(e);
            }

            //get E trunks
            try {
                ArrayList eTrunkGroups = TrunkFactory.getInstance().
                                                getTrunkGroupDao().getAllETrunkGroups();
                Iterator tIterator = eTrunkGroups.iterator();
                while(tIterator.hasNext()) {
                    TrunkGroup eTrunkGroup = (TrunkGroup)tIterator.next();
                    Port aPort = TrunkFactory.getInstance().getPortObj(
                                                    eTrunkGroup.getMasterPortNumber(),false);
                    if(aPort!=null && !activeSlots.contains(aPort.getSlotNumber()))
                        activeSlots.add(aPort.getSlotNumber());
                }
                // Appended after their slots are recorded, so the per-slot loop below walks
                // regular and E groups together. If fetching E groups fails this line is skipped
                // and only regular groups are shown.
                trunkGroups.addAll(eTrunkGroups);
            } catch (Exception e) {
                Debug.print("TrunkInfo: getDoc failed: " + e.getMessage());
                Debug.printTrace(e);
            }
        }

        //  false while there is nothing to display
        boolean hasTrunkInfo = false;

        if(activeSlots.size()>0) {
            // Ascending order, so TrunkDoc.getStartBlade, which takes the first element, yields
            // the lowest slot.
            Collections.sort(activeSlots);

            // TRUE - we have populated datas for display
            hasTrunkInfo = true;

            // These two keys exist only when at least one slot was found. bladeCount stores the
            // local counter, which holds 0 at this point.
            trunkInfo.put("bladeCount",new Integer(bladeCount));
            trunkInfo.put("activeSlots",activeSlots);
        } else
            td.setMessage("No Trunking Links.");

        td.setHasTrunkInfo(hasTrunkInfo);
        // Each slot rescans the whole group list and looks up every master port again, keeping
        // only groups whose master port sits on that slot.
        Iterator slotiter = activeSlots.iterator();
        while(slotiter.hasNext()){
            int slot = ((Integer)slotiter.next()).intValue();
            // Numbering restarts at 1 for each slot, so the "trunkGroup" column counts groups
            // within that slot.
            int trunkIndex = 1;

            //  one column list per displayed attribute of the slot's trunk groups

            ArrayList trunkGroupList = new ArrayList();
            ArrayList masterPortList = new ArrayList();
            ArrayList memberPortList = new ArrayList();
            ArrayList trunkIndexList = new ArrayList();
            ArrayList trunkTypeList = new ArrayList();
            ArrayList bandWidthList = new ArrayList();
            ArrayList throughPutList = new ArrayList();
            ArrayList utilizationList = new ArrayList();

            Iterator tIterator = trunkGroups.iterator();
            while(tIterator.hasNext()){

                TrunkGroup trunkGroup = (TrunkGroup)tIterator.next();

                Port aPort = TrunkFactory.getInstance().
                          getPortObj(trunkGroup.getMasterPortNumber(),false);


                // Null ports and ports on other slots are skipped before any list grows. This
                // keeps all eight lists the same length, so index i in each describes the same
                // group.
                if (aPort == null) {
                  continue;
                } else if (aPort != null) {
                  if (aPort.getSlotNumber() != slot) {
                    continue;
                  }
                }

                masterPortList.add(new Integer(trunkGroup.getMasterPortNumber()));

                trunkGroupList.add(new Integer(trunkIndex++));

                // Only F trunks (type compared case-insensitively) show their trunk area id; every
                // other type shows "N/A".
                if(trunkGroup.getTrunkType().equalsIgnoreCase("F Trunk"))
                    trunkIndexList.add(new Integer(trunkGroup.getTrunkAreaId()));
                else
                    trunkIndexList.add("N/A");

                // Member ports are joined with trailing commas, e.g. ports 3 and 4 give "3,4,",
                // and the last character is cut to leave "3,4". At least one member port is
                // expected: an empty buffer gives substring(0, -1), which throws.
                StringBuffer slotMemberPortList = new StringBuffer();
                ArrayList memberPorts = trunkGroup.getMemberPorts();
                Iterator memberPortsIterator = memberPorts.iterator();
                while(memberPortsIterator.hasNext()){
                    Port mPort = (Port)memberPortsIterator.next();
                    slotMemberPortList.append(mPort.getUserPortNumber()+",");
                }
                memberPortList.add(slotMemberPortList.substring(0,slotMemberPortList.length()-1));
                trunkTypeList.add(trunkGroup.getTrunkType());
                // Stored as twice the group's bandwidth value, e.g. 4 becomes 8.
                bandWidthList.add(new Integer(2 * trunkGroup.getBandWidth()));

                // Tx plus Rx throughput, scaled by powers of 1000 to the largest unit not above
                // the total, with at most four fraction digits. For example, 1,500,000 + 500,000 =
                // 2,000,000 falls in the Mbps range and prints "2 Mbps".
                double bPS = (trunkGroup.getTxThroughPut() + trunkGroup.getRxThroughPut());
                String bps = "";

                double Kbps = 1000;
                double Mbps = 1000 * 1000;
                double Gbps = 1000 * 1000 * 1000;

                if (bPS > 0) {
                  DecimalFormat df = new DecimalFormat();
                  df.setMaximumFractionDigits(4);
                  if (bPS < Kbps) {
                    bps = df.format(bPS) + " bps";
                  } else if ((Kbps <= bPS) && (bPS < Mbps)) {
                    bps = df.format(bPS / Kbps) + " Kbps";
                  } else if ((Mbps <= bPS) && (bPS < Gbps)) {
                    bps = df.format(bPS / Mbps) + " Mbps";
                  } else {
                    bps = df.format(bPS / Gbps) + " Gbps";
                  }
                } else {
                  // Zero or negative totals are shown as "0.0 bps" without going through the
                  // formatter.
                  bps = "0.0 bps";
                }
                throughPutList.add(bps);
                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(4);
                // Mean of the Rx and Tx percentages, e.g. 30 and 10 give 20, formatted to at most
                // four fraction digits.
                double utilization = (trunkGroup.getRxPercentage() +
                                trunkGroup.getTxPercentage()) / 2.0;

                utilizationList.add(df.format(utilization));
            }

            HashMap groupMap = new HashMap();

            groupMap.put("trunkGroup",trunkGroupList);
            groupMap.put("masterPort",masterPortList);
            groupMap.put("memberPorts",memberPortList);
            groupMap.put("TrunkIndex",trunkIndexList);
            groupMap.put("TrunkType",trunkTypeList);
            groupMap.put("bandwidth",bandWidthList);
            groupMap.put("throughput",throughPutList);
            groupMap.put("utilization",utilizationList);

            // The key built by getId matches the "TRUNK_GROUP_" + slot lookup in TrunkDoc.getMap.
            trunkInfo.put(getId(slot),groupMap);

        }

        Debug.print("TrunkInfo: \n"+trunkInfo);

        td.setTrunkInfo(trunkInfo);
        return td;
    }

    private String getId(int commId) {
        return "TRUNK_GROUP_" + commId;
    }

    private String getId(int commId,int trunkId) {
        return "TRUNK_GROUP_" + commId + "_" + trunkId;
    }

    /**
     * The doc is read-only: saving always throws SwitchException.
     */
    public Object putDoc(Doc d) throws SwitchException {
        throw new SwitchException("TrunkInfo: Method not implemented");
    }
}
