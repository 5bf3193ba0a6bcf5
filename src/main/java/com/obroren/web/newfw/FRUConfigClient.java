/*
 * Reads and writes the FRU alarm configuration of one area through the switch's web pages. getDoc
 * takes the FRUConfigDoc already held by this client and fetches the FWFruCfg.html records through
 * doGet. It checks the CONFIG block's validity flag and copies the alarms and actions numbers of
 * the record whose type equals the document's area id. putDoc goes the other way: it packs the
 * document's bits into a BEGIN/END text block and posts it under the FWFruCfg key. Both methods
 * log any failure and pass it on as a SwitchException.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FRUConfigClient extends DocClient
    implements FabricWatchConstants {

    private static final String swHtml = "FWFruCfg.html";
    private static final String setKey = "FWFruCfg";

    private static final String ACTIONS = "actions";
    private static final String STATES = "alarms";

    public FRUConfigClient() {

    }

    public Doc getDoc() throws SwitchException {

        // The document's area id decides which switch record is copied into it.
        FRUConfigDoc d = (FRUConfigDoc)getDocInstance();
        if (d == null) {
            throw new SwitchException("Invalid operation: object is not initialized");
        }

        int areaid = d.getAreaId();
        // An area id of -1 is invalid, return without changes
        if (areaid == -1 ) {
            Debug.print("Invalid class/area, return with no change");
            return d;
        }

        String swHtmlGet = swHtml;
        Iterator it = null;
        try {
            // Each record comes back as a HashMap of string fields, and an empty result means the
            // switch returned nothing for this page.
            it = doGet(swHtmlGet);
            if (it == null || !it.hasNext()) {
                throw new SwitchException("No area configuration from " +
                                          "switch in FRU class");
            }

            // area keeps the last parsed record type, so after the loop it still differs from
            // areaid when no record matched or when only CONFIG blocks arrived.
            int area = -1;
            while (it.hasNext()) {
                HashMap map = (HashMap)it.next();

                String block_id = (String)map.get("BLOCK_ID");
                // Blocks whose id contains CONFIG carry only the validity flag. A flag other than
                // "1" aborts the whole read; otherwise the block is skipped.
                if (block_id.indexOf("CONFIG") >= 0) {
                    String isvalid = (String)map.get("isValid");
                    if(!"1".equals(isvalid)) {
                        throw new SwitchException("No area configuration " +
                                                  "from switch in FRU class");
                    }
                    continue;
                }
                area = Integer.parseInt((String)map.get("type"));
                if (area != areaid) {
                    continue;
                }

                // Both values are bit masks that FRUConfigDoc decodes; for example alarms=5 sets
                // state bits 0 and 2.
                int actions = Integer.parseInt((String)map.get(ACTIONS));
                int states = Integer.parseInt((String)map.get(STATES));

                d.setStates(states);
                d.setActions(actions);
                // Stopping at the first match keeps area equal to areaid for the check below.
                break;
            }
            if (area != areaid) {
                throw new SwitchException("No area configuration from " +
                                          "switch in FRU class, area: " +
                                          areaid);
            }

        } catch (SwitchException ex) {
            Debug.printTrace(ex);
            throw ex;
        } catch (Exception ex) {
            Debug.printTrace(ex);
            throw new SwitchException(ex.getMessage());
        }

        return d;
    }

    /**
     * Returns true only when the map exists, its isValid entry is "1", argc is the Integer 2 and
     * argv[1] parses to expectedClaid. Any failure, including a missing entry or a wrong type, is
     * logged and reported as false rather than thrown.
     */
    private boolean isValidBlock(int expectedClaid, HashMap map) {
        try {
            if (null == map) {
                throw new Exception("Invalid data map");
            }
            String vflag = (String)map.get("isValid");
            if (!"1".equals(vflag)) {
                throw new Exception("Invalid data block");
            }
            // argc == 2
            Integer num = (Integer)map.get("argc");
            if (num.intValue() != 2) {
                throw new Exception("Invalid block arguments");
            }
            // argv[1] holds the class/area id
            ArrayList argv = (ArrayList)map.get("argv");
            Integer cid = new Integer((String)argv.get(1));
            int claid = cid.intValue();
            if (claid != expectedClaid) {
                throw new Exception("Invalid block class/area ids");
            }
            return true;
        } catch (Exception e) {
            Debug.printTrace(e);
            return false;
        }
    }

    public Object putDoc(Doc d) throws SwitchException {
        Object rc = null;
        FRUConfigDoc dd = (FRUConfigDoc)d;
        Doc dc = getBackupDoc();
        // The backup document is only checked for presence here, and its values are not used in
        // the post.
        FRUConfigDoc dd0 = (FRUConfigDoc)dc;

        if (dd == null || dd0 == null) {
            throw new SwitchException("Invalid operation: " +
                                      "object is not initialized");
        }

        // For area 2 with states 5 and actions 17, the posted text is the four lines "--BEGIN FRU
        // 2", "alarms=5", "actions=17" and "--END FRU 2".
        StringBuffer data = new StringBuffer();

        int areaid = dd.getAreaId();
        data.append("--BEGIN FRU " + areaid + "\n");

        int states = dd.getStatesInt();
        data.append(STATES + "=" + states + "\n");
        int actions = dd.getActionsInt();
        data.append(ACTIONS + "=" + actions +"\n");

        data.append("--END FRU " + areaid + "\n");

        Debug.print("Post data string ==>\n" + data);
        try {
            Iterator it = doSet(setKey, data.toString(), swHtml);
            HashMap map = null;
            // Only the last record the switch returns is kept and handed back. rc stays null when
            // doSet yields no iterator or no records.
            while (it != null && it.hasNext()) {
                map = (HashMap)it.next();
            }
            rc = map;
        } catch (SwitchException ex) {
            Debug.printTrace(ex);
            throw ex;
        } catch (Exception ex) {
            Debug.printTrace(ex);
            throw new SwitchException(ex.getMessage());
        }
        return rc;
    }
}
