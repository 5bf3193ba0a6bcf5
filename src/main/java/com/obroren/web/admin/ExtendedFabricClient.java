/*
 * Turns the switch's Extended Fabric page into an ExtendedFabricDoc and writes edits for one blade
 * back to the switch. getDoc reads blocks keyed by BLOCK_ID and finds the blade range from the
 * BLADE blocks. For each blade that has a block, it builds a map of per-port lists (status,
 * distance, link init, speed, trunk flag, current and new weights) and stores it in the doc.
 * putDoc compares the edited doc with the backup doc for the selected blade and sends
 * --BEGIN/--END sections only for the values that differ. psd is created once and reused by later
 * getDoc calls, and putDoc expects both docs to hold port info shaped the way getDoc builds it.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ExtendedFabricClient extends DocClient
    implements SwitchAdminConstantsIf {

    /**
     * Doc last read or written; getDoc fills this same instance on every call after the first, and
     * putDoc replaces it with the doc it is given.
     */
    private ExtendedFabricDoc psd;
    /**
     * Backup doc fetched in putDoc; its lists are the baseline that each edited value is compared
     * against.
     */
    private ExtendedFabricDoc bpsd;

    private final String swHtml = "ExtendedFabric.html";
    private final String setKey = "ExtendedFabric";

    private final String STATE = "state";
    private final String DISTANCE = "distance";
    private final String ISPRESENT = "isPresent";
    private final String PORTCOUNT = "portCount";
    private final String EXTFABLICENSE = "extFabLicense";
    private final String VCXLTLINKINIT = "vcXltLinkInit";
    private final String SPEED = "portSpeed";
    private final String EXTFM = "extfm";
    private final String HEADER = "SWITCH";
    private final String ISTRUNKED = "isTrunked";

    /**
     * Rebuilt by every getDoc call; holds "startBlade", "bladeCount" and one map per blade under
     * keys such as "BLADE_3".
     */
    private HashMap portMap;

    public Doc getDoc() throws SwitchException {
        Iterator i = null;
        HashMap blockMap = null;
        HashMap swHm = null;
        Object hm = null;
        ArrayList elements;

        int startBlade = -1;
        int portCount = 0;

        BitSet bladeBitSet;

        if (psd == null) {
            psd = (ExtendedFabricDoc) getDocInstance();
        }

        try {
            i = doGet(swHtml);

            //Parse the output to create HashMap with blocks      
            if (i.hasNext()) {
                blockMap = new HashMap();
            }
            // Only a response with at least one block creates blockMap, so an empty response ends
            // here.
            if (blockMap == null) {
                throw new SwitchException("ExtendedFabricClient: doGet Failed.");
            }

            String id;
            int slots = 0;
            portCount = 0;
            portMap = new HashMap();

            bladeBitSet = new BitSet();
            while (i.hasNext()) {
                hm = i.next();
                //An error response aborts the parse
                if (!hasPostResponse((HashMap) hm)) {
                    // argv[0] names the block type. A PORT block only raises the total port count,
                    // and a BLADE block marks the blade number in argv[1]. Every block of either
                    // type is stored under its BLOCK_ID.
                    elements = (ArrayList) ((HashMap) hm).get("argv");
                    String type = (String) elements.get(0);
                    if (type.equalsIgnoreCase("PORT")) {
                        portCount++;
                    }
                    else if (type.equalsIgnoreCase("BLADE")) {
                        Object obj = elements.get(1);
                        if (obj != null)
                            bladeBitSet.set(SwitchAdminUtil.getInt((String) elements.get(1)));
                    }
                    blockMap.put(((HashMap) hm).get("BLOCK_ID"), (HashMap) hm);
                } else {
                    int errorCode = getErrorCode((HashMap) hm);
                    String errMsg = getErrorMessage((HashMap) hm);
                    throw new SwitchException(errMsg + "[" + errorCode + "]");
                }
            }

            // BitSet.length() is one past the highest set bit, so slots is the highest blade
            // number seen, not the number of blades. With blades 1 and 3 set, slots is 3 and
            // startBlade below becomes 1. With no blades, both stay at -1.
            slots = bladeBitSet.length() - 1;
            Debug.print("Total Slots: " + slots);
            Debug.print("Total Ports: " + portCount);

            // Finds the lowest blade number; both blade loops below run from it up to slots
            // inclusive.
            for (int index = 0; index < bladeBitSet.length(); index++) {
                if (bladeBitSet.get(index)) {
                    startBlade = index;
                    break;
                }
            }
            Debug.print("StartBlade: " + startBlade);

            // "bladeCount" receives slots, which is the highest blade number rather than a count.
            portMap.put("startBlade", new Integer(startBlade));
            portMap.put("bladeCount", new Integer(slots));

            //Set ExtendedFabric Mode
            swHm = (HashMap) blockMap.get(HEADER);
            String type = "";
            String efmode = (String) swHm.get(EXTFM);
            // A value other than "0" or "1" leaves the doc's mode as it was. A missing SWITCH
            // block or extfm field fails on a null dereference, which the catch turns into a
            // SwitchException.
            if (efmode.equals("0")) {
                psd.setExtMode(false);
            } else if (efmode.equals("1")) {
                psd.setExtMode(true);
            }
            Debug.print("efmode= " + efmode);

          for (int bladeIndex = startBlade; bladeIndex <= slots; bladeIndex++) {

                HashMap bladeMap = new HashMap();
                // The total port count across all blades only sets the initial capacity; each list
                // starts empty and grows as port blocks are read.
                bladeMap.put("portStatus", new ArrayList(portCount));
                bladeMap.put("portDistance", new ArrayList(portCount));
                bladeMap.put(VCXLTLINKINIT, new ArrayList(portCount));
                bladeMap.put("portSpeed", new ArrayList(portCount));
                bladeMap.put(ISTRUNKED, new ArrayList(portCount));
                bladeMap.put("currentWeight", new ArrayList(portCount));
                bladeMap.put("newWeight", new ArrayList(portCount));

                // A blade with no block of its own gets no entry in portMap, and the second loop
                // skips it.
                hm = blockMap.get(getId(bladeIndex));

                if (hm != null) {
                    id = (String) ((HashMap) hm).get(ISPRESENT);
                    bladeMap.put(ISPRESENT, id);

                    // A blade reported as not present is given zero ports, so none of its port
                    // blocks are read later.
                    if (id.equals("0")) {
                        bladeMap.put(PORTCOUNT, Integer.valueOf("0"));
                    } else {
                        bladeMap.put(PORTCOUNT, Integer.valueOf((String)
                                ((HashMap)
                                hm).get(PORTCOUNT)));
                    }

                    Debug.print("blade isPrenent = " + id);
                    //Set FabricLicense flag
                    id = (String) ((HashMap) hm).get(EXTFABLICENSE);
                    // The license attribute is set again for each blade block found, so the last
                    // such blade in index order decides its value.
                    if (id != null && id.equals("1")) {
                        getContext().setAttribute(EXTFABLICENSE, Boolean.TRUE);
                    } else {
                        getContext().setAttribute(EXTFABLICENSE, Boolean.FALSE);
                    }

                    portMap.put(getId(bladeIndex), bladeMap);

                    Debug.print("blade portMap = " + portMap);
                }

            }

            id = "";
            String id_status = "";
            String id_distance = "";
            String id_speed = "";
            String id_isTrunked = "";
            String id_VcXltLinkInit = "";
            ArrayList portStatus = null;
            ArrayList portDistance = null;
            ArrayList portSpeed = null;
            ArrayList vcXltLinkInit = null;
            ArrayList currentWeights = null;
            ArrayList newWeights = null;
            ArrayList isTrunked = null;

            for (int bladeIndex = startBlade; bladeIndex <= slots; bladeIndex++) {
                HashMap bladeMap = (HashMap) portMap.get(getId(bladeIndex));
                if (bladeMap == null) {
                    continue;
                }
                portCount = ((Integer) bladeMap.get(PORTCOUNT)).intValue();

                // Port blocks are looked up as PORT_<blade>_<port>. A missing block adds nothing,
                // so each list holds one entry per port block found, in port order.
                for (int portIndex = 0; portIndex < portCount; portIndex++) {
                    hm = blockMap.get(getId(bladeIndex, portIndex));

                    if (hm != null) {
                        id_status = (String) ((HashMap) hm).get(STATE);
                        id_distance = (String) ((HashMap) hm).get(DISTANCE);
                        id_VcXltLinkInit = (String) ((HashMap) hm).get(VCXLTLINKINIT);
                        id_speed = (String) ((HashMap) hm).get(SPEED);
                        id_isTrunked = (String) ((HashMap) hm).get(ISTRUNKED);

                        portStatus = (ArrayList) bladeMap.get("portStatus");
                        portDistance = (ArrayList) bladeMap.get("portDistance");
                        vcXltLinkInit = (ArrayList) bladeMap.get(VCXLTLINKINIT);
                        portSpeed = (ArrayList) bladeMap.get("portSpeed");
                        isTrunked = (ArrayList) bladeMap.get(ISTRUNKED);
                        currentWeights = (ArrayList) bladeMap.get("currentWeight");
                        newWeights = (ArrayList) bladeMap.get("newWeight");

                        portStatus.add(((id_status.equals("1")) ? Boolean.TRUE : Boolean.FALSE));
                        vcXltLinkInit.add(((id_VcXltLinkInit.equals("1")) ? Boolean.TRUE : Boolean.FALSE));
                        isTrunked.add(((id_isTrunked.equals("1")) ? Boolean.TRUE : Boolean.FALSE));

                        // A distance of "-1" is stored as 0 in the distance list, matching the
                        // zero it is weighted as below.
                        if (id_distance.equals("-1")) {
                            portDistance.add(Integer.valueOf("0"));
                        } else {
                            portDistance.add(Integer.valueOf(id_distance));
                        }
                        Debug.print("GetDoc port " + portIndex + "   " + "distance = " + id_distance);

                        int speed = Integer.valueOf(id_speed);

                        portSpeed.add(new Integer(speed));

                        // For auto speed (speed <= 0) the weights at index 2 are used.
                        int speedIndex;
                        // For example, speed 4 gives index 3 and speed 1 gives index 0, while
                        // speed 0 or any negative speed uses index 2.
                        if (speed <= 0) {
                            speedIndex = 2;
                        } else {
                            speedIndex = speed - 1;
                        }

                        int distanceValue = Integer.valueOf(id_distance);
                        if (distanceValue < 0) {
                        // A negative distance is weighted as zero.
                            distanceValue =0;
                        }
                        
                        // Current and new weights start equal, so a port whose settings are
                        // untouched gets a net weight of zero in putDoc.
                        int effectiveWeight = ExtendedFabricDoc.getWeight(distanceValue,speedIndex);
                        currentWeights.add(new Integer(effectiveWeight));
                        newWeights.add(new Integer(effectiveWeight));
                    }
                }
            }
            Debug.print("PortMap:\n" + portMap);

            psd.setPortInfo(portMap);

        } catch (Exception ex) {
            // Every failure, including a SwitchException thrown inside the try, is rethrown as a
            // new SwitchException carrying only the message.
            Debug.print("ExtendedFabricClient doGet failed:" + ex.getMessage());
            Debug.printTrace(ex);
            throw new SwitchException(ex.getMessage());
        }

        return psd;
    }

    private String getId(int bladeIndex) {
        return "BLADE_" + bladeIndex;
    }

    private String getId(int bladeIndex, int portIndex) {
        return "PORT_" + bladeIndex + "_" + portIndex;
    }

    public Object putDoc(Doc d) throws SwitchException {
        Iterator i = null;
        HashMap hm = null;

        ArrayList portStatus = null;
        ArrayList portDistance = null;
        ArrayList portSpeed = null;
        ArrayList currentWeights = null;
        ArrayList newWeights = null;
        ArrayList vcXltLinkInit = null;
        ArrayList bPortStatus = null;
        ArrayList backupPortDistance = null;
        ArrayList backupVcXltLinkInit = null;

        int selectedBlade = -1;
        int portConut = 0;
        boolean status = false;

        StringBuffer strBuf = null;

        ArrayList elements = null;

        // The given doc replaces psd, so a later getDoc fills this caller's doc.
        psd = (ExtendedFabricDoc) d;

        bpsd = (ExtendedFabricDoc) getBackupDoc();

        if (psd == null || bpsd == null) {
            throw new SwitchException("ExtendedFabricClient: Doc objects are null");
        }
        try {
            strBuf = new StringBuffer();

            selectedBlade = psd.getSelectedBlade();

            Debug.print("Selected Blade: " + selectedBlade);

            //throw exception if not valid slot
            if (selectedBlade < 0) {
                throw new SwitchException("No Active Slot to Change.");
            }
            HashMap bladeMap = (HashMap) psd.getPortInfo().get(getId(selectedBlade));
            HashMap backupBladeMap = (HashMap) bpsd.getPortInfo().get(getId(selectedBlade));
            // If the selected blade has no entry in either doc's port info, this line fails on a
            // null dereference, which the catch reports.
            Integer intObj = (Integer) bladeMap.get(PORTCOUNT);
            Debug.print("PortCount : " + intObj);
            portConut = intObj.intValue();

            //get the current and backup port settings
            portStatus = (ArrayList) bladeMap.get("portStatus");
            portDistance = (ArrayList) bladeMap.get("portDistance");
            vcXltLinkInit = (ArrayList) bladeMap.get(VCXLTLINKINIT);

            bPortStatus = (ArrayList) backupBladeMap.get("portStatus");
            backupPortDistance = (ArrayList) backupBladeMap.get("portDistance");
            backupVcXltLinkInit = (ArrayList) backupBladeMap.get(VCXLTLINKINIT);
            
            // The SWITCH section is sent only when the mode differs from the backup.
            if(psd.getExtMode() != bpsd.getExtMode())
            {
            int efmode;
            efmode = psd.getExtMode() ? 1 : 0;
            strBuf.append("--BEGIN " + HEADER + " \n");
            strBuf.append("extfm=" + efmode + "\n");
            strBuf.append("--END " + HEADER + " \n");
            }

            // Blade and port sections are sent only if one of these three edited lists differs
            // from its backup; the speed and trunk lists are never sent.
            if (!portStatus.equals(bPortStatus) ||
                !portDistance.equals(backupPortDistance) ||
                !vcXltLinkInit.equals(backupVcXltLinkInit)) {
                strBuf.append("--BEGIN BLADE " + selectedBlade + "\n");
                strBuf.append("portCount=" + portConut + "\n");
                strBuf.append("--END BLADE " + selectedBlade + "\n");

                currentWeights = (ArrayList) bladeMap.get("currentWeight");
                newWeights = (ArrayList) bladeMap.get("newWeight");

                // Each item's sort key is newWeight minus oldWeight. For example, port 0 going
                // from 10 to 4 gets -6 and port 1 going from 2 to 8 gets 6, so port 0 is written
                // first. Collections.sort is stable, so ports with equal keys keep their index
                // order.
                Vector items = new Vector();
                for (int index = 0; index < portConut; index++) {
                    int oldWeight = ((Integer) currentWeights.get(index)).intValue();
                    int newWeight = ((Integer) newWeights.get(index)).intValue();
                    int netWeight = oldWeight - newWeight;

                    items.add(new EFSortableItem(index, -1 * netWeight));

                    // The current weight takes the new value here, before doSet runs, so the next
                    // putDoc computes net weights from this point.
                    currentWeights.set(index, new Integer(newWeight));
                }
                Collections.sort(items);

                StringBuffer portStrBuf = new StringBuffer();

                //write the changed settings of each port, ordered by net weight
                for (int index = 0; index < portConut; index++) {
                    int portIndex = ((EFSortableItem)items.elementAt(index)).getPortNumber();

                    if (!portStatus.get(portIndex).equals(bPortStatus.get(portIndex))) {
                        status = (((Boolean) portStatus.get(portIndex)).booleanValue());
                        portStrBuf.append(STATE+"=" + (status ? "1" : "0") + "\n");
                    }

                    if (!portDistance.get(portIndex).equals(backupPortDistance.get(portIndex))) {
                        Debug.print("putDoc port " + portIndex + "   ");
                        portStrBuf.append(DISTANCE+"=" + portDistance.get(portIndex) + "\n");
                    }

                    if (!vcXltLinkInit.get(portIndex).equals(backupVcXltLinkInit.get(portIndex))) {
                        status = (((Boolean) vcXltLinkInit.get(portIndex)).booleanValue());
                        portStrBuf.append(VCXLTLINKINIT+"=" + (status ? "1" : "0") + "\n");
                    }

                    // A port section is written only when at least one of its three values
                    // changed. The buffer is emptied afterwards so the next port starts fresh.
                    if (portStrBuf.length() > 0) {
                        strBuf.append("--BEGIN PORT " + selectedBlade + " " + portIndex + "\n");
                        strBuf.append(portStrBuf);
                        strBuf.append("--END PORT " + selectedBlade + " " + portIndex + "\n");

                        portStrBuf.delete(0, portStrBuf.length());
                    }
                }
            }
            Debug.print("Changed data: \n" + strBuf.toString() + "\n");

            // doSet is called even when strBuf is empty, for instance when nothing differs from
            // the backup.
            i = doSet(setKey, strBuf.toString(), swHtml);
            //keep the last response of doSet
            while (i != null && i.hasNext()) {
                hm = (HashMap) i.next();
            }
        } catch (Exception ex) {
            Debug.print("ExtendedFabricClient doPut failed:" + ex.getMessage());
            Debug.printTrace(ex);
            throw new SwitchException(ex.getMessage());
        }

        // Returns the last response map from doSet, or null when there was none.
        return hm;
    }

    /**
     * Pairs a port index with its sort key; compareTo orders by that key alone, ascending, so the
     * ports whose weight drops the most come first.
     */
    private class EFSortableItem implements Comparable {
        int port, netWeight;

        public EFSortableItem(int port, int netWeight)
        {
            this.port = port;
            this.netWeight = netWeight;
        }
        
        public int getNetWeight()
        {
            return this.netWeight;
        }


        public int getPortNumber() {
            return this.port;
        }
        
        public int compareTo(Object obj) {
            EFSortableItem item = (EFSortableItem) obj;

            return intCompare(new Integer(this.netWeight), new Integer(item.getNetWeight()));
        }

        private int intCompare(Integer i1, Integer i2) {
            return i1.compareTo(i2);
        }
    }   
}
