package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the long distance settings of every port from the PortSetting page into a PortSettingDoc,
 * one map per blade keyed "BLADE_n", and writes back the ports of the selected blade whose
 * settings differ from the backup doc.
 */
public class PortSettingClient extends DocClient implements SwitchAdminConstantsIf {

    private static Logger logger = WTLoggerFactory.getLogger(PortSettingClient.class);

    private final String swHtml = "PortSetting.html";
    private final String setKey = "PortSetting";
    /** The list of each listed port's index in its PORT block, which putDoc writes back. */
    private final String portIndexKey = "portIndex";

    /**
     * Per-port keys read as text, in the doc under the same names.
     */
    private final String[] textKeys = {_PTYPE, _BUFFERALLOCATED, _ACTUALDISTANCE, _ESTIMATEDDISTANCE,
        _CONFIGUREDDESCRED, _FrameSize, _DEGRADEDMODE, _BUFFERDESIRED, _FILLWORD};

    /**
     * Per-port keys read as "1" (true) or anything else (false).
     */
    private final String[] flagKeys = {_VCXLTLINKINIT, _ISLOGICAL, _ISCONTROLLABLE};

    /**
     * The keys the Extended Fabric panel changes, in the order they are written for a port; the
     * level goes first, as the other values depend on it.
     */
    private final String[] setKeys = {_PDIST, _ESTIMATEDDISTANCE, _CONFIGUREDDESCRED, _FrameSize,
        _VCXLTLINKINIT, _FILLWORD};

    private PortSettingDoc psd;

    public Doc getDoc() throws SwitchException {
        HashMap blockMap = new HashMap();
        BitSet blades = new BitSet();

        // The doc is created once and reused by every later read.
        if (psd == null) {
            psd = (PortSettingDoc) getDocInstance();
        }
        try {
            Iterator it = doGet(swHtml);
            // An empty reply is treated as a failure, not as a switch with no blades.
            if (!it.hasNext()) {
                throw new SwitchException("PortSettingClient: doGet Failed.");
            }
            while (it.hasNext()) {
                HashMap hm = (HashMap) it.next();
                // A post response among the read blocks is the switch reporting an error; its
                // message and code become the exception.
                if (hasPostResponse(hm)) {
                    throw new SwitchException(getErrorMessage(hm) + "[" + getErrorCode(hm) + "]");
                }
                ArrayList argv = (ArrayList) hm.get("argv");
                if (((String) argv.get(0)).equalsIgnoreCase("BLADE")) {
                    blades.set(SwitchAdminUtil.getInt((String) argv.get(1)));
                }
                // Blocks are found later by their _BLOCK value, which getId builds, as "BLADE_2"
                // or "PORT_2_5". With a repeated id, the last block wins.
                blockMap.put(hm.get(_BLOCK), hm);
            }

            // startBlade is the lowest blade reported and bladeCount the highest; both are -1
            // when the page has no BLADE block.
            int lastBlade = blades.length() - 1;
            int startBlade = blades.nextSetBit(0);
            HashMap portMap = new HashMap();
            portMap.put(_STARTBLADE, new Integer(startBlade));
            portMap.put(_BCOUNT, new Integer(lastBlade));

            for (int blade = startBlade; blade >= 0; blade = blades.nextSetBit(blade + 1)) {
                // Each blade set in the bit set needs a BLADE_n block; if one is missing this
                // fails, and the read ends with a SwitchException.
                HashMap bm = (HashMap) blockMap.get(getId(blade));
                int portCount = Integer.parseInt((String) bm.get(_PCOUNT));
                HashMap bladeMap = new HashMap();
                bladeMap.put(_PCOUNT, new Integer(portCount));
                bladeMap.put(_BLBSTATE, bm.get(_BLBSTATE));
                String[] listKeys = {_PORTNO, _PSPEED, _PDIST, _CURRENTWEIGHT, _NEWWEIGHT, portIndexKey};
                for (int k = 0; k < listKeys.length; k++) {
                    bladeMap.put(listKeys[k], new ArrayList());
                }
                for (int k = 0; k < textKeys.length; k++) {
                    bladeMap.put(textKeys[k], new ArrayList());
                }
                for (int k = 0; k < flagKeys.length; k++) {
                    bladeMap.put(flagKeys[k], new ArrayList());
                }

                // A port with no block is skipped, so later ports move down one list position;
                // portIndexKey keeps each listed port's block index.
                for (int port = 0; port < portCount; port++) {
                    HashMap pm = (HashMap) blockMap.get(getId(blade, port));
                    if (pm == null) {
                        continue;
                    }
                    int speed = Integer.parseInt((String) pm.get(_PSPEED));
                    // -1 is stored as level 0 (L0).
                    int level = Integer.parseInt((String) pm.get(_PDIST));
                    if (level == -1) {
                        level = 0;
                    }
                    // The weight column is speed - 1; auto speed (0 or less) uses column 2.
                    int weight = PortSettingDoc.getWeight(level, speed <= 0 ? 2 : speed - 1);

                    ((ArrayList) bladeMap.get(_PORTNO)).add(Integer.valueOf((String) pm.get(_PORTNO)));
                    ((ArrayList) bladeMap.get(portIndexKey)).add(new Integer(port));
                    ((ArrayList) bladeMap.get(_PSPEED)).add(new Integer(speed));
                    ((ArrayList) bladeMap.get(_PDIST)).add(new Integer(level));
                    ((ArrayList) bladeMap.get(_CURRENTWEIGHT)).add(new Integer(weight));
                    ((ArrayList) bladeMap.get(_NEWWEIGHT)).add(new Integer(weight));
                    for (int k = 0; k < textKeys.length; k++) {
                        ((ArrayList) bladeMap.get(textKeys[k])).add(pm.get(textKeys[k]));
                    }
                    for (int k = 0; k < flagKeys.length; k++) {
                        ((ArrayList) bladeMap.get(flagKeys[k])).add(Boolean.valueOf("1".equals(pm.get(flagKeys[k]))));
                    }
                }
                portMap.put(getId(blade), bladeMap);
            }
            psd.setPortInfo(portMap);
        } catch (Exception ex) {
            logger.error("PortSettingClient: getDoc failed: " + ex.getMessage(), ex);
            throw new SwitchException(ex.getMessage());
        }
        return psd;
    }

    /**
     * Sends a BLADE block with the selected blade's port count, then a PORT block for each port
     * with the changed keys only. Ports whose weight drops most are written first, so the buffers
     * they free are there for the ports that take more. Returns the last response map.
     */
    public Object putDoc(Doc d) throws SwitchException {
        HashMap hm = null;
        PortSettingDoc doc = (PortSettingDoc) d;
        // The backup doc holds the values as last read; only values that differ from it are
        // written.
        PortSettingDoc backup = (PortSettingDoc) getBackupDoc();

        try {
            int blade = doc.getSelectedBlade();
            HashMap bladeMap = doc.getMap(blade);
            // Both maps are indexed by the same list positions, so the backup must list the same
            // ports in the same order.
            HashMap backupMap = backup.getMap(blade);
            ArrayList currentWeights = (ArrayList) bladeMap.get(_CURRENTWEIGHT);
            ArrayList newWeights = (ArrayList) bladeMap.get(_NEWWEIGHT);

            StringBuffer strBuf = new StringBuffer();
            // The BLADE block is always sent, even when no port has changed.
            strBuf.append("--BEGIN BLADE " + blade + "\n");
            strBuf.append(_PCOUNT + "=" + bladeMap.get(_PCOUNT) + "\n");
            strBuf.append("--END BLADE " + blade + "\n");

            // A change is new weight minus current weight, so a drop is negative and sorts first.
            // For example, changes {+3, -6, 0} give the order 1, 2, 0.
            final int[] change = new int[currentWeights.size()];
            ArrayList<Integer> order = new ArrayList<Integer>();
            for (int i = 0; i < change.length; i++) {
                change[i] = ((Integer) newWeights.get(i)).intValue() - ((Integer) currentWeights.get(i)).intValue();
                order.add(new Integer(i));
                // The doc takes the new weights as current before doSet is called.
                currentWeights.set(i, newWeights.get(i));
            }
            // The sort is stable, so ports with an equal change keep their order.
            Collections.sort(order, (a, b) -> change[a] - change[b]);

            for (int k = 0; k < order.size(); k++) {
                int port = order.get(k).intValue();
                StringBuffer portBuf = new StringBuffer();
                for (int j = 0; j < setKeys.length; j++) {
                    // port is a list position; its block index is looked up from portIndexKey
                    // below.
                    Object value = ((ArrayList) bladeMap.get(setKeys[j])).get(port);
                    if (!value.equals(((ArrayList) backupMap.get(setKeys[j])).get(port))) {
                        if (value instanceof Boolean) {
                            // Flags go back as "1" or "0", the form getDoc read them in.
                            value = ((Boolean) value).booleanValue() ? "1" : "0";
                        }
                        portBuf.append(setKeys[j] + "=" + value + "\n");
                    }
                }
                // A port with no changed key gets no PORT block.
                if (portBuf.length() > 0) {
                    Object index = ((ArrayList) bladeMap.get(portIndexKey)).get(port);
                    strBuf.append("--BEGIN PORT " + blade + " " + index + "\n");
                    strBuf.append(portBuf);
                    strBuf.append("--END PORT " + blade + " " + index + "\n");
                }
            }

            Iterator it = doSet(setKey, strBuf.toString(), swHtml);
            // If doSet returns null or nothing, null is returned.
            while (it != null && it.hasNext()) {
                hm = (HashMap) it.next();
            }
        } catch (Exception ex) {
            logger.error("PortSettingClient: putDoc failed: " + ex.getMessage(), ex);
            throw new SwitchException(ex.getMessage());
        }
        return hm;
    }

    private String getId(int blade) {
        return "BLADE_" + blade;
    }

    /**
     * Must match the ids the page uses, so blade 2, port 5 gives "PORT_2_5".
     */
    private String getId(int blade, int port) {
        return "PORT_" + blade + "_" + port;
    }
}
