/*
 * Reads and writes a switch's authentication service settings (RADIUS, Active Directory/LDAP and
 * TACACS) through the AAAConfig.html page. getDoc fetches raw blocks with doGet and indexes them
 * by block id. It then reads three header blocks for the primary and backup service and the count
 * limits, and reads numbered server blocks into three lists on an AAAServiceDoc. putDoc diffs the
 * edited doc against the doc from getBackupDoc and builds a text script of BEGIN/END sections
 * carrying action= lines. It sends that script with doSet. The aaaDoc field is shared: getDoc
 * fills and reuses it, and putDoc replaces it with the doc it is given.
 */
package com.obroren.web.admin;

import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class returns AAAServiceDoc object that contains the AAAService fields and sets
 * them back through AAAConfig.html.
 */

public class AAAServiceClient extends DocClient implements SwitchAdminConstantsIf {
    /**
     * aaaDoc is created once and reused by later getDoc calls, so values that a call does not set
     * keep their previous contents; backupDoc is the baseline that putDoc compares against.
     */
    private AAAServiceDoc aaaDoc, backupDoc;
    /**
     * swHtml is the page name passed to both doGet and doSet, and setKey is the key doSet writes
     * under.
     */
    private String swHtml = "AAAConfig.html";
    private String setKey = "AAAConfig";
    /**
     * Key names inside the three header blocks; each header block is read with the same
     * primary/backup key names.
     */
    private final String PRIMARY_AAASERVICE = "primaryAAAService";
    private final String BACKUP_AAASERVICE = "backupAAAService";
    private final String MAX_RADIUS_COUNT = "maxRADIUSCount";
    private final String MAX_AD_COUNT = "maxActiveDirectoryCount";
    private final String MAX_TACACS_COUNT = "maxTACACSCount";
    private final String CURRENT_RADIUS_COUNT = "currentRADIUSCount";
    private final String CURRENT_AD_COUNT = "CurrentAdirCount";
    private final String CURRENT_TACACS_COUNT = "currentTacacsCount";
    /**
     * Key names inside numbered server blocks; putDoc and getDoc also use these RADIUS keys for
     * TACACS blocks.
     */
    private final String RADIUS_NAME = "server";
    private final String RADIUS_ORDER = "serverOrder";
    private final String RADIUS_PORT = "port";
    private final String RADIUS_SECRET = "secret";
    private final String RADIUS_TIMEOUT = "timeout";
    private final String RADIUS_AUTH = "authentication";
    private final String DOMAIN = "Domain";
    /**
     * Every section marker ends in a newline, so markers are appended directly with no separator
     * between sections.
     */
    private final String RADIUS_BEGIN = "--BEGIN AAASETTING\n";
    private final String RADIUS_END = "--END AAASETTING\n";
    private final String RADIUS_BEGIN_AAA = "--BEGIN AAASERVICE\n";
    private final String RADIUS_END_AAA = "--END AAASERVICE\n";
    /**
     * Block ids of the RADIUS, Active Directory/LDAP and TACACS header blocks, looked up in result
     * by getDoc.
     */
    private final String HEADER = "AAASERVICE";
    private final String HEADER1 = "AAASERVICE_ADLDAP";
    private final String HEADER2 = "AAASERVICE_TACACS";
    private final String ACTION = "action=";
    private final String AAATYPE = "AAAService=RADIUS";
    private final String AAATYPELDAP = "AAAService=LDAP";
    private final String AAATYPETACACS = "AAAService=TACACS";
    private final String AAAADTYPE = "AAAService=ActiveDirectory";
    /**
     * putDoc picks actions by index: 0 add, 1 modify, 2 remove, 3 changeOrder, 4 changeRadius, 5
     * changeLocal, 6 changeLdap, 7 changeTacacs; reordering this array changes the emitted script.
     */
    private final String[] ACTION_OPTION = {
        "add", "modify", "remove", "changeOrder", "changeRadius", "changeLocal",
        "changeLdap", "changeTacacs"
    };
    /**
     * Maps each block's BLOCK_ID to its block; it is a field, so getDoc only allocates a new map
     * when doGet returned at least one block.
     */
    private HashMap result;
    private final String AD_BEGIN = "--BEGIN AAASETTING_ADLDAP\n";
    private final String AD_END = "--END AAASETTING_ADLDAP\n";
    private final String TACACS_BEGIN = "--BEGIN AAASERVICE_TACACS\n";
    private final String TACACS_END = "--END AAASERVICE_TACACS\n";
    /**
     * Active Directory blocks use capitalized key names that differ from the RADIUS ones, so the
     * two key sets are not interchangeable.
     */
    private final String ADLDAP_NAME = "Server";
    private final String ADLDAP_PORT = "Port";
    private final String ADLDAP_TIMEOUT = "Timeout";
    /**
     * The same serverOrder key is written for both the Active Directory and the TACACS changeOrder
     * sections.
     */
    private final String AD_ORDER = "serverOrder";
    /**
     * This method returns AAAServiceDoc Object that contains AAA_Service  
     * configuration settings info.
     * @return Doc
     */

    @Override
    public Doc getDoc() throws SwitchException {
        // to Initial an Doc object
        if (aaaDoc == null)
            aaaDoc = (AAAServiceDoc)getDocInstance();

        // Every failure inside this block, including the "doGet Failed" case, is rethrown as a
        // SwitchException that keeps only the message.
        try {
            // Each element is a HashMap block carrying an "argv" list, whose first entry names the
            // block type, and a "BLOCK_ID" used as its key.
            Iterator it = doGet(swHtml);
            Debug.print("AAAInfo = " + it);
            // With an empty or null iterator no new map is made, and the check below relies on
            // result still being null.
            if ((it != null) && it.hasNext())
                result = new HashMap();

            // No entry found.
            if (result == null)
                throw new SwitchException("AAAService: doGet Failed.");

            // Counts come from argv[0] and serve as the upper bound for the numbered ids looked up
            // later; three blocks typed AAASETTING give radiusSize 3, so ids AAASETTING_1 to
            // AAASETTING_3 are read.
            int radiusSize = 0;
            int adSize = 0;
            int tacacsSize = 0;
            //to form an hashmap called result to keep all tuple data
            while (it.hasNext()) {
                HashMap block = (HashMap)it.next();
                String bid = (String)(((ArrayList)block.get("argv")).get(0));

                if (bid.equalsIgnoreCase("AAASETTING"))
                    radiusSize++;

                // The else-if means a block adds to at most one of the AD and TACACS counters.
                if (bid.equalsIgnoreCase("AAASETTING_ADLDAP"))
                    adSize++;
                else if (bid.equalsIgnoreCase("AAASETING_TACACS"))
                    tacacsSize++;

                // A later block with the same BLOCK_ID replaces the earlier one in result.
                result.put(block.get("BLOCK_ID"), block);
            }
            // to retrieve AAA_Service header info from hashmap
            HashMap hdr = (HashMap)result.get(HEADER);
            // hdr, hdr1 and hdr2 are dereferenced below, so all three header blocks are expected
            // in every response.
            HashMap hdr1 = (HashMap)result.get(HEADER1);
            HashMap hdr2 = (HashMap)result.get(HEADER2);
            // These defaults stand when no header names its own service as primary.
            String primaryS = "Switch Database";
            String backupS = "OFF";
            // to set primary and backupS value dynamically
            if (SwitchAdminUtil.ifNull(hdr.get(PRIMARY_AAASERVICE)).equalsIgnoreCase("RADIUS")) {
                primaryS = "RADIUS";
                backupS = SwitchAdminUtil.ifNull(hdr.get(BACKUP_AAASERVICE));
            }
            // The three checks run in order without else, so a later match overrides an earlier
            // one; if both the RADIUS and TACACS headers claim primary, TACACS and its backup
            // value are kept.
            if (SwitchAdminUtil.ifNull(hdr1.get(PRIMARY_AAASERVICE)).equalsIgnoreCase("LDAP")) {
                primaryS = "Active Directory";
                backupS = SwitchAdminUtil.ifNull(hdr1.get(BACKUP_AAASERVICE));
            }
            if (SwitchAdminUtil.ifNull(hdr2.get(PRIMARY_AAASERVICE)).equalsIgnoreCase("TACACS")) {
                primaryS = "TACACS";
                backupS = SwitchAdminUtil.ifNull(hdr2.get(BACKUP_AAASERVICE));
            }
            //to set primary and backup value to doc object from HashMap
            aaaDoc.setPrimaryAAA(primaryS);
            // The backup text from the device is mapped to the choice at the same index in the
            // matching label/choice arrays; if it matches no label, setBackupAAA is not called and
            // the reused doc keeps its earlier backup value.
            if (primaryS.equalsIgnoreCase("RADIUS")) {
                if (backupS.equalsIgnoreCase(backupLabel[0]))
                    aaaDoc.setBackupAAA(backupServiceChoice[0]);
                else if (backupS.equalsIgnoreCase(backupLabel[1]))
                    aaaDoc.setBackupAAA(backupServiceChoice[1]);
                else if (backupS.equalsIgnoreCase(backupLabel[2]))
                    aaaDoc.setBackupAAA(backupServiceChoice[2]);
            } else if (primaryS.equalsIgnoreCase("Active Directory")) {
                // Active Directory uses its own label and choice arrays, with the same three-index
                // mapping as RADIUS.
                if (backupS.equalsIgnoreCase(backupADLabel[0]))
                    aaaDoc.setBackupAAA(backupADServiceChoice[0]);
                else if (backupS.equalsIgnoreCase(backupADLabel[1]))
                    aaaDoc.setBackupAAA(backupADServiceChoice[1]);
                else if (backupS.equalsIgnoreCase(backupADLabel[2]))
                    aaaDoc.setBackupAAA(backupADServiceChoice[2]);
            } else if (primaryS.equalsIgnoreCase("TACACS")) {
                // TACACS mapping follows the same index pairing with the TACACS label and choice
                // arrays.
                if (backupS.equalsIgnoreCase(backupTACACSLabel[0]))
                    aaaDoc.setBackupAAA(backupTacacsServiceChoice[0]);
                else if (backupS.equalsIgnoreCase(backupTACACSLabel[1]))
                    aaaDoc.setBackupAAA(backupTacacsServiceChoice[1]);
                else if (backupS.equalsIgnoreCase(backupTACACSLabel[2]))
                    aaaDoc.setBackupAAA(backupTacacsServiceChoice[2]);
            } else {
                // With the "Switch Database" primary, only the backup label at index 2 is
                // recognized.
                if (backupS.equalsIgnoreCase(backupLabel[2]))
                    aaaDoc.setBackupAAA(backupServiceChoice[2]);
            }

            // Maximum and current counts come from each header block's own keys and are parsed
            // with SwitchAdminUtil.getInt.
            aaaDoc.setMaxRadius(SwitchAdminUtil.getInt((String)hdr.get(MAX_RADIUS_COUNT)));
            aaaDoc.setCurrentRadius(SwitchAdminUtil.getInt((String)hdr.get(CURRENT_RADIUS_COUNT)));
            aaaDoc.setMaxAdldap(SwitchAdminUtil.getInt((String)hdr1.get(MAX_AD_COUNT)));
            aaaDoc.setCurrentAdldap(SwitchAdminUtil.getInt((String)hdr1.get(CURRENT_AD_COUNT)));
            aaaDoc.setMaxTacacs(SwitchAdminUtil.getInt((String)hdr2.get(MAX_TACACS_COUNT)));
            aaaDoc.setCurrentTacacs(SwitchAdminUtil.getInt((String)hdr2.get(CURRENT_TACACS_COUNT)));

            // All three lists use the RadiusList/RadiusInfo types, so Active Directory and TACACS
            // servers share the RADIUS record shape.
            AAAServiceDoc.RadiusList radiusList = new AAAServiceDoc.RadiusList();
            AAAServiceDoc.RadiusList adldapList = new AAAServiceDoc.RadiusList();
            AAAServiceDoc.RadiusList tacacslist = new AAAServiceDoc.RadiusList();

            String[] authentication = null;
            int authSize = 0;
            int index = 0;

            //to retrieve AAA_Service body info from hashmap
            Debug.print("result= " + result.keySet());
            // Blocks are read by number from 1 up to the count, and a missing number is skipped by
            // the null check; a count of 2 with blocks numbered 1 and 3 reads only number 1.
            for (int i = 1; i <= radiusSize; i++) {
                HashMap map = (HashMap)result.get(getId(i));
                if (map != null) {
                    String server = SwitchAdminUtil.ifNull(map.get(RADIUS_NAME));
                    int port = SwitchAdminUtil.getInt((String)map.get(RADIUS_PORT));
                    String secret = (String)map.get(RADIUS_SECRET);


                    Base64 b64 = new Base64();
                    // The stored secret is Base64 text; it is decoded to bytes, turned into a
                    // string, and passed through ifNull before use.
                    String decode = Base64.getString(Base64.decode(secret.toCharArray(), 0, secret.length()));
                    secret = SwitchAdminUtil.ifNull(decode);
                    String auth = SwitchAdminUtil.ifNull(map.get(RADIUS_AUTH));
                    int timeout =
                            SwitchAdminUtil.getInt((String)map.get(RADIUS_TIMEOUT));
                    // RADIUS entries carry an empty domain, because domain applies only to Active
                    // Directory entries.
                    AAAServiceDoc.RadiusInfo c =
                        new AAAServiceDoc.RadiusInfo(server, port, secret, timeout, auth,
                                                     "");
                    if (c != null) {
                        radiusList.add(c);
                    }
                }
            }
            for (int j = 1; j <= adSize; j++) {
                HashMap map = (HashMap)result.get(getAdId(j));
                if (map != null) {
                    String server = SwitchAdminUtil.ifNull(map.get(ADLDAP_NAME));
                    int port = SwitchAdminUtil.getInt((String)map.get(ADLDAP_PORT));
                    // Active Directory blocks have no secret or authentication value, so empty
                    // strings fill those slots.
                    String secret = "";
                    String auth = "";
                    int timeout =
                            SwitchAdminUtil.getInt((String)map.get(ADLDAP_TIMEOUT));
                    // Domain is the one field only Active Directory entries populate.
                    String domain = SwitchAdminUtil.ifNull(map.get(DOMAIN));
                    AAAServiceDoc.RadiusInfo c =
                        new AAAServiceDoc.RadiusInfo(server, port, secret, timeout, auth,
                                                     domain);
                    if (c != null) {
                        adldapList.add(c);
                    }
                }
            }
            // TACACS blocks are read with the RADIUS key names and the same Base64 secret
            // handling, but under the TACACS numbered ids.
            for (int k = 1; k <= tacacsSize; k++) {
                HashMap map = (HashMap)result.get(getTacacsId(k));
                if (map != null) {
                    String server = SwitchAdminUtil.ifNull(map.get(RADIUS_NAME));
                    int port = SwitchAdminUtil.getInt((String)map.get(RADIUS_PORT));
                    String secret = (String)map.get(RADIUS_SECRET);

                    Base64 b64 = new Base64();
                    String decode = Base64.getString(Base64.decode(secret.toCharArray(), 0, secret.length()));
                    secret = SwitchAdminUtil.ifNull(decode);
                    String auth = SwitchAdminUtil.ifNull(map.get(RADIUS_AUTH));
                    int timeout = SwitchAdminUtil.getInt((String)map.get(RADIUS_TIMEOUT));

                    AAAServiceDoc.RadiusInfo c =
                        new AAAServiceDoc.RadiusInfo(server, port, secret, timeout, auth, "");
                    if (c != null) {
                        tacacslist.add(c);
                    }
                }
            }
            // The freshly built lists replace the doc's lists wholesale, so entries from an
            // earlier getDoc do not carry over.
            aaaDoc.setServerList(radiusList);
            aaaDoc.setAdLdapServerList(adldapList);
            aaaDoc.setTacacsServerList(tacacslist);
        } catch (Exception e) {
            // The message is logged before being rethrown so that the detail is recorded.
            Debug.print("AAAServiceClient getDoc failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        // Returns the same shared instance that later getDoc and putDoc calls reuse.
        return aaaDoc;
    }

    /**
     * Builds the key of the num-th RADIUS block, for example 2 gives "AAASETTING_2".
     */
    private String getId(int num) {
        return "AAASETTING_" + num;
    }

    /**
     * Builds the key of the num-th Active Directory block, for example 1 gives
     * "AAASETTING_ADLDAP_1".
     */
    private String getAdId(int num) {
        return "AAASETTING_ADLDAP_" + num;
    }

    /**
     * Builds the key of the num-th TACACS block, using the same prefix spelling that getDoc
     * counts.
     */
    private String getTacacsId(int num) {
        return "AAASETING_TACACS_" + num;
    }

    /**
     * This method is used to set the AAAServiceDoc Object into
     * the AAAConfig.html for writing.
     * @param doc Doc
     * @return Object
     */
    @Override
    public Object putDoc(Doc doc) throws SwitchException {
        // Holds only the last element of doSet's result iterator, which is what the method
        // returns.
        HashMap response = null;
        // Secrets are Base64-encoded from getBytes() with the platform default charset before
        // being written.
        Base64 b64 = new Base64();
        // One flag serves all three server types and is never reset between them; once the RADIUS
        // part sets it, a later type whose list differs also emits its changeOrder section.
        int isModified = 0;

        // The passed doc becomes the shared aaaDoc, and the doc from getBackupDoc is the state it
        // is diffed against.
        aaaDoc = (AAAServiceDoc)doc;
        backupDoc = (AAAServiceDoc)getBackupDoc();
        if ((aaaDoc == null) || (backupDoc == null))
            throw new SwitchException("AAAServiceClient: Doc objects are null");


        // Each pair is new list vs. baseline list for one server type; all six are dereferenced
        // below, so none may be null.
        AAAServiceDoc.RadiusList list = aaaDoc.getServerList();
        AAAServiceDoc.RadiusList orgList = backupDoc.getServerList();

        AAAServiceDoc.RadiusList adlist = aaaDoc.getAdLdapServerList();
        AAAServiceDoc.RadiusList adOrgList = backupDoc.getAdLdapServerList();

        AAAServiceDoc.RadiusList atacacslist = aaaDoc.getTacacsServerList();
        AAAServiceDoc.RadiusList ctacacslist = backupDoc.getTacacsServerList();
        try {
            // sb collects the script sent to doSet, while aaabfr holds the service-change sections
            // until they are merged into sb.
            StringBuffer sb = new StringBuffer();
            StringBuffer aaabfr = new StringBuffer();
            String aaaType = aaaDoc.getPrimaryAAA();
            // Service-change sections are built only when the primary or the backup choice differs
            // from the baseline.
            if ((!aaaDoc.getPrimaryAAA().equals(backupDoc.getPrimaryAAA())) ||
                (!aaaDoc.getBackupAAA().equals(backupDoc.getBackupAAA()))) {
                aaabfr.append(RADIUS_BEGIN_AAA);
                // Active Directory writes one changeLdap section whose primaryAAAService value
                // encodes the backup choice: choice 0 gives ADIRLOCAL, 1 gives ADIRLOCALBACKUP, 2
                // gives ACTIVEDIRECTORY.
                if (aaaType.equalsIgnoreCase("Active Directory")) {
                    aaabfr.append(AAAADTYPE).append("\n");
                    aaabfr.append(ACTION + ACTION_OPTION[6]).append("\n");
                    if (aaaDoc.getBackupAAA().equalsIgnoreCase(backupADServiceChoice[0]))
                        aaabfr.append(PRIMARY_AAASERVICE).append("=").append("ADIRLOCAL").append("\n");
                    else if (aaaDoc.getBackupAAA().equalsIgnoreCase(backupADServiceChoice[1]))
                        aaabfr.append(PRIMARY_AAASERVICE).append("=").append("ADIRLOCALBACKUP").append("\n");
                    else if (aaaDoc.getBackupAAA().equalsIgnoreCase(backupADServiceChoice[2]))
                        aaabfr.append(PRIMARY_AAASERVICE).append("=").append("ACTIVEDIRECTORY").append("\n");
                    aaabfr.append(RADIUS_END_AAA);
                } else if (aaaType.equalsIgnoreCase("RADIUS")) {
                    aaabfr.append(AAATYPE).append("\n");
                    aaabfr.append(ACTION + ACTION_OPTION[4]).append("\n");
                    aaabfr.append(PRIMARY_AAASERVICE).append("=").append(aaaDoc.getPrimaryAAA()).append("\n");
                    aaabfr.append(RADIUS_END_AAA);
                    aaabfr.append(RADIUS_BEGIN_AAA);
                    aaabfr.append(AAATYPE).append("\n");
                    aaabfr.append(ACTION + ACTION_OPTION[5]).append("\n");
                    // Reverses getDoc's mapping: the choice at index n is written back as the
                    // label at index n.
                    if (aaaDoc.getBackupAAA().equalsIgnoreCase(backupServiceChoice[0]))
                        aaabfr.append(BACKUP_AAASERVICE).append("=").append(backupLabel[0]).append("\n");
                    else if (aaaDoc.getBackupAAA().equalsIgnoreCase(backupServiceChoice[1]))
                        aaabfr.append(BACKUP_AAASERVICE).append("=").append(backupLabel[1]).append("\n");
                    else if (aaaDoc.getBackupAAA().equalsIgnoreCase(backupServiceChoice[2]))
                        aaabfr.append(BACKUP_AAASERVICE).append("=").append(backupLabel[2]).append("\n");
                    aaabfr.append(RADIUS_END_AAA);
                } else {
                    aaabfr.append(AAATYPETACACS).append("\n");
                    aaabfr.append(ACTION + ACTION_OPTION[7]).append("\n");
                    aaabfr.append(PRIMARY_AAASERVICE).append("=").append(aaaDoc.getPrimaryAAA()).append("\n");
                    aaabfr.append(RADIUS_END_AAA);

                    // The second section carries changeLocal with the TACACS backup label, but
                    // inside TACACS markers.
                    aaabfr.append(TACACS_BEGIN);
                    aaabfr.append(AAATYPETACACS).append("\n");
                    aaabfr.append(ACTION + ACTION_OPTION[5]).append("\n");
                    if (aaaDoc.getBackupAAA().equalsIgnoreCase(backupTacacsServiceChoice[0]))
                        aaabfr.append(BACKUP_AAASERVICE).append("=").append(backupTACACSLabel[0]).append("\n");
                    else if (aaaDoc.getBackupAAA().equalsIgnoreCase(backupTacacsServiceChoice[1]))
                        aaabfr.append(BACKUP_AAASERVICE).append("=").append(backupTACACSLabel[1]).append("\n");
                    else if (aaaDoc.getBackupAAA().equalsIgnoreCase(backupTacacsServiceChoice[2]))
                        aaabfr.append(BACKUP_AAASERVICE).append("=").append(backupTACACSLabel[2]).append("\n");
                    aaabfr.append(TACACS_END);
                }
            }

            // RadiusList equality decides whether the RADIUS server list needs any sections at
            // all.
            if (!list.equals(orgList)) {
                // If add remove any items, 
                for (int i = 0; i < orgList.size(); i++) {
                    // Removals come first: a baseline item with no key match in the new list gets
                    // a remove section naming only its server.
                    AAAServiceDoc.RadiusInfo origItem =
                        (AAAServiceDoc.RadiusInfo)orgList.get(i);
                    if (list.indexOfByKey(origItem) == -1) {

                        isModified = 1;
                        // Before the first removal, pending service-change sections are moved into
                        // sb, so they come ahead of every server section.
                        if (aaabfr.length() > 0) {
                            sb.append(aaabfr);
                            aaabfr.delete(0, aaabfr.length());
                        }

                        sb.append(RADIUS_BEGIN);
                        sb.append(AAATYPE).append("\n");
                        sb.append(ACTION).append(ACTION_OPTION[2]).append("\n");
                        sb.append(RADIUS_NAME).append("=").append(origItem.getServer()).append("\n");
                        sb.append(RADIUS_END);
                    }

                }
                // Items with no key match in the baseline are added with all fields; items that
                // match by key but not by indexOf get a modify section.
                for (int i = 0; i < list.size(); i++) {
                    AAAServiceDoc.RadiusInfo newItem =
                        (AAAServiceDoc.RadiusInfo)list.get(i);

                    //Added an item
                    if (orgList.indexOfByKey(newItem) == -1) {
                        // Adding sets the flag so that a changeOrder section follows; a modify
                        // alone does not set it.
                        isModified = 1;
                        sb.append(RADIUS_BEGIN);
                        sb.append(AAATYPE).append("\n");
                        sb.append(ACTION).append(ACTION_OPTION[0]).append("\n");
                        sb.append(RADIUS_NAME).append("=").append(newItem.getServer()).append("\n");
                        sb.append(RADIUS_PORT).append("=").append(String.valueOf(newItem.getPort())).append("\n");
                        sb.append(RADIUS_SECRET).append("=").append(b64.encode(newItem.getSecret().getBytes())).append("\n");
                        sb.append(RADIUS_TIMEOUT).append("=").append(String.valueOf(newItem.getTimeout())).append("\n");
                        sb.append(RADIUS_AUTH).append("=").append(newItem.getAuth()).append("\n");
                        sb.append(RADIUS_END);

                    }
                    // Update items 
                    else if (orgList.indexOf(newItem) == -1) {
                        AAAServiceDoc.RadiusInfo origItem = null;
                        if (i < orgList.size())
                            origItem = (AAAServiceDoc.RadiusInfo)orgList.get(i);
                        // The modify section repeats every field of the new item, not just the
                        // changed ones.
                        sb.append(RADIUS_BEGIN);
                        sb.append(AAATYPE).append("\n");
                        sb.append(ACTION).append(ACTION_OPTION[1]).append("\n");
                        sb.append(RADIUS_NAME).append("=").append(newItem.getServer()).append("\n");
                        sb.append(RADIUS_PORT).append("=").append(String.valueOf(newItem.getPort())).append("\n");
                        sb.append(RADIUS_SECRET).append("=").append(b64.encode(newItem.getSecret().getBytes())).append("\n");
                        sb.append(RADIUS_TIMEOUT).append("=").append(String.valueOf(newItem.getTimeout())).append("\n");
                        sb.append(RADIUS_AUTH).append("=").append(newItem.getAuth()).append("\n");
                        sb.append(RADIUS_END);
                    }
                }
                // With no add or remove, a reorder is detected by comparing servers position by
                // position; baseline [a,b] and new [b,a] differ at index 0, which sets the flag.
                if (isModified == 0) {
                    for (int i = 0; i < list.size(); i++) {
                        AAAServiceDoc.RadiusInfo newItem =
                            (AAAServiceDoc.RadiusInfo)list.get(i);

                        AAAServiceDoc.RadiusInfo origItem =
                            (AAAServiceDoc.RadiusInfo)orgList.get(i);

                        if (!newItem.getServer().equals(origItem.getServer())) {
                            isModified = 1;
                            break;
                        }
                    }
                }
                // if any item added ,updated or removed are modified order
                // also. 
                // Add order information to the buffer
                if (isModified != 0) {
                    // Lists the full new order as server names joined by semicolons, for example
                    // serverOrder=a;b;c.
                    sb.append(RADIUS_BEGIN);
                    sb.append(AAATYPE).append("\n");
                    sb.append(ACTION).append(ACTION_OPTION[3]).append("\n");
                    sb.append(RADIUS_ORDER).append("=");
                    for (int i = 0; i < list.size(); i++) {
                        AAAServiceDoc.RadiusInfo newItem =
                            (AAAServiceDoc.RadiusInfo)list.get(i);

                        if (i > 0)
                            sb.append(";");
                        sb.append((newItem).getServer());
                    }
                    sb.append("\n").append(RADIUS_END);
                }
            }
            // Active Directory follows the same remove/add/modify/reorder pattern, but with AD
            // markers and key names.
            if (!adlist.equals(adOrgList)) {
                for (int i = 0; i < adOrgList.size(); i++) {
                    AAAServiceDoc.RadiusInfo origItem =
                        (AAAServiceDoc.RadiusInfo)adOrgList.get(i);
                    if (adlist.indexOfByKey(origItem) == -1) {

                        isModified = 1;
                        if (aaabfr.length() > 0) {
                            sb.append(aaabfr);
                            aaabfr.delete(0, aaabfr.length());
                        }

                        // An AD remove names only the server under the capitalized Server key.
                        sb.append(AD_BEGIN);
                        sb.append(AAAADTYPE).append("\n");
                        sb.append(ACTION).append(ACTION_OPTION[2]).append("\n");
                        sb.append(ADLDAP_NAME).append("=").append(origItem.getServer()).append("\n");
                        sb.append(AD_END);
                    }

                }

                for (int i = 0; i < adlist.size(); i++) {
                    AAAServiceDoc.RadiusInfo newItem =
                        (AAAServiceDoc.RadiusInfo)adlist.get(i);

                    //Added an item
                    if (adOrgList.indexOfByKey(newItem) == -1) {
                        // AD add and modify sections write port, timeout and domain, with no
                        // secret or authentication.
                        isModified = 1;
                        sb.append(AD_BEGIN);
                        sb.append(AAAADTYPE).append("\n");
                        sb.append(ACTION).append(ACTION_OPTION[0]).append("\n");
                        sb.append(ADLDAP_NAME).append("=").append(newItem.getServer()).append("\n");
                        sb.append(ADLDAP_PORT).append("=").append(String.valueOf(newItem.getPort())).append("\n");
                        sb.append(ADLDAP_TIMEOUT).append("=").append(String.valueOf(newItem.getTimeout())).append("\n");
                        sb.append(DOMAIN).append("=").append(newItem.getDomain()).append("\n");
                        sb.append(AD_END);

                    }
                    // Update items 
                    else if (adOrgList.indexOf(newItem) == -1) {
                        AAAServiceDoc.RadiusInfo origItem = null;
                        if (i < adOrgList.size())
                            origItem = (AAAServiceDoc.RadiusInfo)adOrgList.get(i);
                        sb.append(AD_BEGIN);
                        sb.append(AAAADTYPE).append("\n");
                        sb.append(ACTION).append(ACTION_OPTION[1]).append("\n");
                        sb.append(ADLDAP_NAME).append("=").append(newItem.getServer()).append("\n");
                        sb.append(ADLDAP_PORT).append("=").append(String.valueOf(newItem.getPort())).append("\n");
                        sb.append(ADLDAP_TIMEOUT).append("=").append(String.valueOf(newItem.getTimeout())).append("\n");
                        sb.append(DOMAIN).append("=").append(newItem.getDomain()).append("\n");
                        sb.append(AD_END);
                    }
                }
                // Same positional reorder check as for RADIUS, comparing server names at each
                // index.
                if (isModified == 0) {
                    for (int i = 0; i < adlist.size(); i++) {
                        AAAServiceDoc.RadiusInfo newItem =
                            (AAAServiceDoc.RadiusInfo)adlist.get(i);

                        AAAServiceDoc.RadiusInfo origItem =
                            (AAAServiceDoc.RadiusInfo)adOrgList.get(i);

                        if (!newItem.getServer().equals(origItem.getServer())) {
                            isModified = 1;
                            break;
                        }
                    }
                }
                // if any item added ,updated or removed are modified order also. 
                // Add order information to the buffer
                if (isModified != 0) {
                    // The AD order section uses the serverOrder key with semicolon-joined server
                    // names.
                    sb.append(AD_BEGIN);
                    sb.append(AAAADTYPE).append("\n");
                    sb.append(ACTION).append(ACTION_OPTION[3]).append("\n");
                    sb.append(AD_ORDER).append("=");
                    for (int i = 0; i < adlist.size(); i++) {
                        AAAServiceDoc.RadiusInfo newItem =
                            (AAAServiceDoc.RadiusInfo)adlist.get(i);

                        if (i > 0)
                            sb.append(";");
                        sb.append((newItem).getServer());
                    }
                    sb.append("\n").append(AD_END);
                }
            }
            // TACACS follows the same pattern, with TACACS markers and the RADIUS field keys.
            if (!atacacslist.equals(ctacacslist)) {
                // If add remove any items, 
                for (int i = 0; i < ctacacslist.size(); i++) {
                    AAAServiceDoc.RadiusInfo origItem =
                        (AAAServiceDoc.RadiusInfo)ctacacslist.get(i);
                    // A baseline TACACS server missing from the new list by key gets a remove
                    // section, after any pending service-change sections are flushed into sb.
                    if (atacacslist.indexOfByKey(origItem) == -1) {

                        isModified = 1;
                        if (aaabfr.length() > 0) {
                            sb.append(aaabfr);
                            aaabfr.delete(0, aaabfr.length());
                        }

                        sb.append(TACACS_BEGIN);
                        sb.append(AAATYPETACACS).append("\n");
                        sb.append(ACTION).append(ACTION_OPTION[2]).append("\n");
                        sb.append(RADIUS_NAME).append("=").append(origItem.getServer()).append("\n");
                        sb.append(TACACS_END);
                    }
                }
                for (int i = 0; i < atacacslist.size(); i++) {
                    AAAServiceDoc.RadiusInfo newItem =
                        (AAAServiceDoc.RadiusInfo)atacacslist.get(i);

                    //Added an item
                    if (ctacacslist.indexOfByKey(newItem) == -1) {
                        // TACACS add and modify sections carry the same fields as RADIUS,
                        // including the Base64-encoded secret.
                        isModified = 1;
                        sb.append(TACACS_BEGIN);
                        sb.append(AAATYPETACACS).append("\n");
                        sb.append(ACTION).append(ACTION_OPTION[0]).append("\n");
                        sb.append(RADIUS_NAME).append("=").append(newItem.getServer()).append("\n");
                        sb.append(RADIUS_PORT).append("=").append(String.valueOf(newItem.getPort())).append("\n");
                        sb.append(RADIUS_SECRET).append("=").append(b64.encode(newItem.getSecret().getBytes())).append("\n");
                        sb.append(RADIUS_TIMEOUT).append("=").append(String.valueOf(newItem.getTimeout())).append("\n");
                        sb.append(RADIUS_AUTH).append("=").append(newItem.getAuth()).append("\n");
                        sb.append(TACACS_END);
                    }
                    // Update items 
                    else if (ctacacslist.indexOf(newItem) == -1) {
                        AAAServiceDoc.RadiusInfo origItem = null;
                        if (i < ctacacslist.size())
                            origItem = (AAAServiceDoc.RadiusInfo)ctacacslist.get(i);
                        sb.append(TACACS_BEGIN);
                        sb.append(AAATYPETACACS).append("\n");
                        sb.append(ACTION).append(ACTION_OPTION[1]).append("\n");
                        sb.append(RADIUS_NAME).append("=").append(newItem.getServer()).append("\n");
                        sb.append(RADIUS_PORT).append("=").append(String.valueOf(newItem.getPort())).append("\n");
                        sb.append(RADIUS_SECRET).append("=").append(b64.encode(newItem.getSecret().getBytes())).append("\n");
                        sb.append(RADIUS_TIMEOUT).append("=").append(String.valueOf(newItem.getTimeout())).append("\n");
                        sb.append(RADIUS_AUTH).append("=").append(newItem.getAuth()).append("\n");
                        sb.append(TACACS_END);
                    }
                }
                // Same positional reorder check, here comparing TACACS server names.
                if (isModified == 0) {
                    for (int i = 0; i < atacacslist.size(); i++) {
                        AAAServiceDoc.RadiusInfo newItem =
                            (AAAServiceDoc.RadiusInfo)atacacslist.get(i);

                        AAAServiceDoc.RadiusInfo origItem =
                            (AAAServiceDoc.RadiusInfo)ctacacslist.get(i);

                        if (!newItem.getServer().equals(origItem.getServer())) {
                            isModified = 1;
                            break;
                        }
                    }
                }
                // if any item added ,updated or removed are modified order
                // also. 
                // Add order information to the buffer
                if (isModified != 0) {
                    // The TACACS order section reuses the serverOrder key used by Active
                    // Directory.
                    sb.append(TACACS_BEGIN);
                    sb.append(AAATYPETACACS).append("\n");
                    sb.append(ACTION).append(ACTION_OPTION[3]).append("\n");
                    sb.append(AD_ORDER).append("=");
                    for (int i = 0; i < atacacslist.size(); i++) {
                        AAAServiceDoc.RadiusInfo newItem =
                            (AAAServiceDoc.RadiusInfo)atacacslist.get(i);

                        if (i > 0)
                            sb.append(";");
                        sb.append((newItem).getServer());
                    }
                    sb.append("\n").append(TACACS_END);
                }
            }
            // When no removal flushed them earlier, service-change sections land after all server
            // sections; a primary change plus one added server puts the add section first.
            if (aaabfr.length() > 0) {
                sb.append(aaabfr);
                aaabfr.delete(0, aaabfr.length());
            }

            // Only the script length is logged; the script itself, which holds encoded secrets, is
            // not printed.
            Debug.print("In client sb.length():" + sb.length());

            // to write the modifications to the switch via doSet
                Iterator it = doSet(setKey, sb.toString(), swHtml);
                // doSet is called even when sb is empty, and each response is logged while only
                // the last is kept.
                while ((it != null) && it.hasNext()) {
                    response = (HashMap)it.next();
                    Debug.print("response:" + response);
                }   
      } catch (Exception e) {
            // The stack trace is logged here before the exception is rewrapped with only its
            // message.
            Debug.print("AAAServiceClient putDoc failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        // Returns the last response map from doSet, or null when doSet returned no elements.
        return ((Object)response);
    }
}
