/*
 * Reads the switch's SNMP settings from the SnmpConfig.html page into an SnmpDoc and writes
 * changed settings back. getDoc calls doGet, takes the first result map, turns flag strings into
 * booleans and comma-separated rows into lists keyed by row name, and pads trap rows that lack a
 * port with 162. putDoc compares the edited doc with the backup doc field by field and passes only
 * the differing keys to doSet, as key=value lines between BEGIN and END markers. The row key
 * formats built in getDoc ("communityString1", "acl1", "snmpv3trap1", "engineID0 " with a trailing
 * space) must stay identical in putDoc and in SnmpDoc's change logging.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <code>SnmpClient</code> reads Snmp Information in
 * <code>HTTP</code> protocol from html page <em>
 * SnmpConfig.html</em> using doGet() in
 * {@link com.obroren.web.common.DocClient DocClient} Default Object
 * and set user configurated parameters to html page using doSet().
 *
 * <p>
 * @see com.obroren.web.common.DocClient
 *
 */

public class SnmpClient extends DocClient implements SwitchAdminConstantsIf {
    private static Logger logger     = WTLoggerFactory.getLogger(SnmpClient.class);

    /**
     * Filled by getDoc and replaced by the argument of putDoc; created once through getDocInstance
     * and then reused on later reads.
     */
    private SnmpDoc     snmpDoc;

    /**
     * Taken from getBackupDoc on each putDoc call; only fields that differ from it are sent.
     */
    private SnmpDoc     backupSnmpDoc;

    /**
     * The same page is used both for the read in getDoc and for the write in putDoc.
     */
    private final String swHtml      = "SnmpConfig.html";

    /**
     * Key passed to doSet along with the SNMP_INFO text block.
     */
    private final String setKey      = "SnmpConfig";

    private final String SECURED     = "isFabricSecured";

    private final String PRIMARY     = "isFcsPrimary";

    private final String NAME        = "name";

    private final String DESC        = "description";

    private final String LOC         = "location";

    private final String TRAP        = "trapEnabled";

    private final String SNMPV1ENABLE = "snmpv1Enabled";

    private final String ENGINEID = "engineID";

    /**
     * Read as a "1"-or-other flag, unlike SNMPV1ENABLE, which is read as "true"-or-other and
     * written back as true/false.
     */
    private final String SNMPV3INFORM = "isSnmpInformsEnabled";

    /**
     * Last map read by getDoc; it is a field, so it stays set between calls.
     */
    private HashMap      result;

    // Public methods
    // ============================================================

    @Override
    public Doc getDoc()
    throws SwitchException {

        // Created lazily and then reused, so each getDoc call overwrites the same instance in
        // place.
        if (snmpDoc == null)
            snmpDoc = (SnmpDoc)getDocInstance();

        // VF-sanity check
        if (AdvSwitchFactory.getInstance().isVFEnabled()) {
            // With virtual fabrics enabled, lack of chassis access ends the read with a
            // SwitchException; a SecureSANException raised by these checks is only logged, and the
            // read goes on.
            try {
                if (!AdvSwitchFactory.getInstance().isChassisAccess()) { throw new SwitchException("SNMP Information: No Chassis Access"); }
            } catch (SecureSANException e) {
                logger.error("Error Occurred:", e);
            }
        }

        try {
            // Only the first map from the iterator is used; any further maps are ignored.
            Iterator resultSet = doGet(swHtml);

            if (resultSet.hasNext()) {
                result = (HashMap)resultSet.next();

            }

            if (result == null)
                throw new SwitchException("SnmpClient: doGet Failed.");

            // A negative ErrorCode in the reply turns the reply's error message into a
            // SwitchException, which the catch below rewraps.
            if (hasKey(result, "ErrorCode") && (getErrorCode(result) < 0))
                throw new SwitchException(getErrorMessage(result));

            // These flags are true only for the exact string "1"; a missing key or any other value
            // gives false.
            String secuValue = (String) result.get(SECURED);
            snmpDoc.setfabricSecured((secuValue != null)
                                     && secuValue.equals("1"));

            String fcsValue = (String) result.get(PRIMARY);
            snmpDoc.setFcsPrimary((fcsValue != null)
                                  && fcsValue.equals("1"));

            snmpDoc.setName((String) result.get(NAME));

            snmpDoc.setDesc((String) result.get(DESC));

            snmpDoc.setLocation((String) result.get(LOC));

            // Trap is enabled when trapEnabled = "1"
            String trapValue = (String) result.get(TRAP);
            snmpDoc.setTrapEnable((trapValue != null)
                                  && trapValue.equals("1"));

            String v1Value = (String) result.get(SNMPV1ENABLE);
            // The comparison ignores case, so "TRUE" or "True" also enables SNMPv1.
            snmpDoc.setSnmpv1Enable((v1Value != null)
                                  && v1Value.equalsIgnoreCase("true"));

            String snmpV3Inform = (String) result.get(SNMPV3INFORM);
            snmpDoc.setsnmpInformEnable((snmpV3Inform != null)
                                  && snmpV3Inform.equals("1"));
            // The raw inform string is kept alongside the boolean derived from it.
            snmpDoc.setsnmpInform((String) result.get(SNMPV3INFORM));

            HashMap hashMap_cstemp;
            HashMap hashMap_acltemp;
            HashMap hashMap_snmpv3traptemp;
            HashMap hashMap_eidtemp;

            hashMap_cstemp      = new HashMap();

            hashMap_acltemp     = new HashMap();

            hashMap_snmpv3traptemp = new HashMap();

            hashMap_eidtemp     = new HashMap();

            // Each ACL row becomes a list split on commas and is stored under the same key it had
            // in the reply.
            for (int i = 1; i <= MAX_ACL; i++) {
                hashMap_acltemp.put("acl" + i, SwitchAdminUtil.toArrayList((String) result.get("acl" + i), ","));
            } // end of for
            
            for (int i = 1; i <= MAX_CS; i++) {
                String tempString = (String) result.get("communityString" + i);
                // A row with four fields has no port, so "a,b,c,d" becomes "a,b,c,d,162" and ends
                // with five entries, like rows that already carried a port.
                String[] temArr = tempString.split(",") ;
                // Append the default trap port when none is given
                if (temArr.length == 4) {
                    tempString = tempString + "," + 162 ;  
                }
                hashMap_cstemp.put("communityString" + i, SwitchAdminUtil.toArrayList(tempString, ","));
            } // end of for
            // Engine ID keys are zero-based and end with a space, e.g. "engineID0 ", both here and
            // where putDoc and SnmpDoc look them up.
            for (int i = 0; i < MAX_EID; i++) {
                hashMap_eidtemp.put(ENGINEID + i + " ", SwitchAdminUtil.toArrayList((String) result.get(ENGINEID + i + " "), ","));
            } // end of for
            // The v3 user list shares the trap map under its own key; SnmpDoc's trap logging
            // treats a trap row's first field as a 1-based index into this list.
            hashMap_snmpv3traptemp.put("snmpv3users", SwitchAdminUtil.toArrayList((String) result.get("snmpv3users"), ","));
            for (int i = 1; i <= MAX_SNMPV3TRAP; i++) {
                // Trap rows carry three fields when no port is given, so "u,h,l" becomes
                // "u,h,l,162".
                String tempString = (String) result.get("snmpv3trap" + i);
                String[] temArr = tempString.split(",") ;
                // Append the default trap port when none is given
                if (temArr.length == 3) {
                    tempString = tempString + "," + 162 ;  
                }
                hashMap_snmpv3traptemp.put("snmpv3trap" + i, SwitchAdminUtil.toArrayList(tempString, ","));
            } // end of for
            snmpDoc.setAcl(hashMap_acltemp);
            snmpDoc.setCS(hashMap_cstemp);
            snmpDoc.setEngineId(hashMap_eidtemp);
            
            snmpDoc.setSnmpv3Trap(hashMap_snmpv3traptemp);
            
        } catch (Exception e) {
            // Every failure here, including the SwitchExceptions thrown above, is rethrown as a
            // new SwitchException with the original message, severity 2 and title Snmp.
            logger.error("Error Occurred:", e);
            SwitchException se = new SwitchException(e.getMessage());
            se.setSeverity((byte) 2);
            se.setTitle("Snmp");
            throw se;
        }

        return snmpDoc;

    }

    /**
     * Sends only the settings that differ between the given doc and the backup doc. Returns the
     * last map yielded by doSet, or null when doSet returns null or an empty iterator.
     */
    @Override
    public Object putDoc(Doc doc)
    throws SwitchException {
        HashMap resultSet = null;
        Object obj = null;
        // The argument replaces the stored doc, so a later getDoc refreshes this same object.
        snmpDoc = (SnmpDoc) doc;
        backupSnmpDoc = (SnmpDoc) getBackupDoc();

        // Both docs must be present before any text is built; otherwise nothing is sent.
        if ((snmpDoc == null) || (backupSnmpDoc == null))
            throw new SwitchException("SnmpClient: Doc objects are null");

        try {
            StringBuffer buf = new StringBuffer();

            // The block is line-oriented: a begin marker, one key=value line per changed setting,
            // then an end marker.
            buf.append("--BEGIN SNMP_INFO" + "\n");
            String tempString;

            // Only changed scalars are written; if only the name was edited, the block holds just
            // a name line besides the markers.
            if (!snmpDoc.getName().equals(backupSnmpDoc.getName())) {
                buf.append(NAME + "=" + snmpDoc.getName() + "\n");
            }

            if (!snmpDoc.getDesc().equals(backupSnmpDoc.getDesc())) {
                buf.append(DESC + "=" + snmpDoc.getDesc() + "\n");
            }

            if (!snmpDoc.getLocation().equals(backupSnmpDoc.getLocation())) {
                buf.append(LOC + "=" + snmpDoc.getLocation() + "\n");
            }

            if (snmpDoc.getTrapEnable() != (backupSnmpDoc.getTrapEnable())) {
                tempString = snmpDoc.getTrapEnable() ? "1" : "0";
                buf.append(TRAP + "=" + tempString + "\n");
            }

            // SNMPv1 goes back as true/false, matching how getDoc parsed it, while the trap and
            // inform flags go back as 1/0.
            if (snmpDoc.getSnmpv1Enable() != backupSnmpDoc.getSnmpv1Enable()) {
                tempString = snmpDoc.getSnmpv1Enable() ? "true" : "false";
                buf.append(SNMPV1ENABLE + "=" + tempString + "\n");
            }
            if (snmpDoc.getsnmpInformEnable() != backupSnmpDoc.getsnmpInformEnable()) {
                tempString = snmpDoc.getsnmpInformEnable() ? "1" : "0";
                buf.append(SNMPV3INFORM + "=" + tempString + "\n");
            }
            
            HashMap bu_cs,    cur_cs, cu_snmpv3trap;
            HashMap bu_acl,   cur_acl;
            HashMap bu_eid,   cur_eid;
            HashMap bu_snmpv3trap;
            
            ArrayList temp_bu = null;
            ArrayList temp_cu = null;

            cur_cs    = snmpDoc.getCS();
            bu_cs     = backupSnmpDoc.getCS();
            for (int i = 1; i <= MAX_CS; i++) {
            	temp_cu = (ArrayList) cur_cs.get("communityString" + i);
                temp_bu = (ArrayList) bu_cs.get("communityString" + i);
                // ArrayList.equals compares elements in order, so a reordered row counts as a
                // change and is resent whole.
                if (temp_cu.equals(temp_bu)) {
                	continue;
                }
                else {
                    StringBuffer buffer = new StringBuffer(); 
                    for (int j = 0; j < temp_cu.size(); j ++) {
                        buffer.append(temp_cu.get(j));
                        if (j < temp_cu.size() - 1) {
                            buffer.append(",");
                        }
                    }
                	// An empty list joins to an empty string and is not written, so a row cleared
                	// entirely sends nothing.
                	if (buffer.length() > 0)
                		buf.append("communityString" + i + "=" + buffer.toString() + "\n");
                }
            }
            cur_acl   = snmpDoc.getAcl();
            bu_acl    = backupSnmpDoc.getAcl();
            for (int i = 1; i <= MAX_ACL; i++) {
            	temp_cu = (ArrayList)cur_acl.get("acl" + i);
            	temp_bu = (ArrayList)bu_acl.get("acl" + i);
            	
            	if (temp_cu.equals(temp_bu)) {
            		continue;
            	}
            	else {
                    StringBuffer buffer = new StringBuffer(); 
            		for (int j = 0; j < temp_cu.size(); j ++) {
            			buffer.append(temp_cu.get(j));
            			if (j != (temp_cu.size() - 1)) {
            				buffer.append(",");
            			}
            		}
                	if (buffer.length() > 0)
                		buf.append("acl" + i + "=" + buffer.toString() + "\n");          		
            	} 
            }
            
            
            cu_snmpv3trap = snmpDoc.getSnmpv3Trap();
            cur_eid = snmpDoc.getEngineId();
            bu_eid  = backupSnmpDoc.getEngineId();
            bu_snmpv3trap = backupSnmpDoc.getSnmpv3Trap();
            // Six rows are walked, pairing trap row i with engine ID row i-1 in the same pass.
            for (int i = 1; i <= 6; i++) {
            	// Engine IDs are stored zero-based but written one-based
            	temp_cu = (ArrayList) cur_eid.get(ENGINEID + (i - 1) + " ");
            	temp_bu = (ArrayList) bu_eid.get(ENGINEID + (i - 1) + " ");
                
            	ArrayList tmp_bu = (ArrayList) bu_snmpv3trap.get("snmpv3trap" + i);
            	ArrayList tmp_cu = (ArrayList) cu_snmpv3trap.get("snmpv3trap" + i);
                StringBuffer buffer = new StringBuffer();
                
            	if (!tmp_cu.equals(tmp_bu)) {           		
            		for (int j = 0; j < tmp_cu.size(); j ++) {
               			buffer.append(tmp_cu.get(j));
               			if (j != (tmp_cu.size() - 1)) {
               				buffer.append(",");
               			}
            		}
                	if (buffer.length() > 0)
                		buf.append("snmpv3trap" + i + "=" + buffer.toString() + "\n");     
            	} 
            	
            	StringBuffer buffer2 = new StringBuffer();
            	
            	// Engine ID parts are trimmed before joining, and the key is written one-based,
            	// e.g. stored key "engineID0 " is sent as engineID1.
            	if (!temp_cu.equals(temp_bu)) {
            		for (int j = 0; j < temp_cu.size(); j ++) {
               			buffer2.append(temp_cu.get(j).toString().trim());
            		
               			if (j != (temp_cu.size() - 1)) {
               				buffer2.append(",");
               			}
            		}
                	if (buffer2.length() > 0)
                		buf.append(ENGINEID + i + "=" + buffer2.toString() + "\n");     
            	} 
            } // end of for
            
            buf.append("--END SNMP_INFO" + "\n");

            // All changes go out in one doSet call; when nothing changed, the block with only its
            // markers is still sent.
            Iterator i = doSet(setKey, buf.toString(), swHtml);

            // Drains the iterator and keeps only its last map as the result.
            while ((i != null) && i.hasNext()) {
                resultSet = (HashMap) i.next();
            }

            obj = resultSet;

        } catch (Exception e) {
            // Any failure while building or sending the block is logged and rethrown as a
            // SwitchException with the original message.
            logger.error("Error Occurred:", e);
            throw new SwitchException(e.getMessage());
        }
        return obj;

    }
}
