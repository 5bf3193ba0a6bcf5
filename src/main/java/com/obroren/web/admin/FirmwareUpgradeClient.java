/*
 * Reads firmware-download state from a switch and sends firmware-download or reboot requests back
 * to it. getDoc first blanks the credential fields of a cached FirmwareUpgradeDoc. It then runs
 * two GET queries against FileXfer.html: one row gives the CP mode, soft-upgrade, HA and
 * config-secure flags, and the last row gives partition and application versions. It also cuts the
 * firmware key block out of the raw SwitchCert.html text. putDoc stores the caller's document in
 * the same fud field that buildPostString reads, then either posts a FILE_XFER key=value block for
 * actions 1 and 3 or sends a boot key to rebootAdmin.html without reading a reply. An exception in
 * either path is logged and rethrown as a SwitchException that carries only its message.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FirmwareUpgradeClient extends DocClient implements SwitchAdminConstantsIf, FWDLConstants {
    private static Logger logger = WTLoggerFactory.getLogger(FirmwareUpgradeClient.class);
    /**
     * The document shared by getDoc, putDoc and buildPostString. getDoc creates it once and reuses
     * it, and putDoc replaces it with the caller's document, so buildPostString formats whatever
     * document was stored last.
     */
    private FirmwareUpgradeDoc fud;

    /**
     * These are page names, posted keys, and keys looked up in returned row maps. Changing a value
     * changes what is requested, sent or read.
     */
    private static final String SWHTML = "FileXfer.html";
    private static final String SETKEY = "FileXfer";
    private static final String swHtml_SWSetting = "rebootAdmin.html";
    private static final String REBOOTSWITCH = "RebootSwitch";
    private static final String FASTBOOTSWITCH = "FastbootSwitch";
    private static final String HOST = "host";
    private static final String USER = "user";
    private static final String PASS = "passwd";
    private static final String TYPE = "type";
    private static final String FILE = "filename";
    private static final String PROTOCOL = "protocol";
    private static final String FMTYPE = "firmwareType";
    private static final String FILESOURCE = "fileSource";
    private static final String ISAPBLADE = "isAPBlade";
    private static final String APBLADELIST = "apBladeList";
    private static final String ACTION = "action";
    private static final String FORCEINSTALL = "forceinstall";
    private static final String REBOOT = "reboot";
    private static final String STATUS = "status";
    private static final String AUTOCOMMIT = "autoCommit";
    private static final String SOFTUPGRADE = "softupgrade";
    /**
     * Keys of the version row. The active-CP pair fills version slots 0 and 1, and the standby-CP
     * pair fills slots 2 and 3.
     */
    private static final String PRIMARY0 = "activeCPPrimaryFWVersion";
    private static final String SECONDARY0 = "activeCPSecondaryFWVersion";
    private static final String PRIMARY1 = "standbyCPPrimaryFWVersion";
    private static final String SECONDARY1 = "standbyCPSecondaryFWVersion";
    /**
     * Suffixes added to an application name to build keys of the application firmware map. For
     * example, name A yields "A Primary Partition".
     */
    private final String PRIMARY = " Primary Partition";
    private final String SECONDARY = " Secondary Partition";
    private final String ISHAPOSSIBLE = "isHADownloadPossible";
    private final String ISCFGSECURE = "isCfgSecure";
    /**
     * Values written as type= in the posted block: FMKEYTYPE for action 1, FMFILE for any other
     * action.
     */
    private static final int FMFILE = 1;
    private static final int FMKEYTYPE = 5;
    private static final String SWCERTHTML = "SwitchCert.html";
    private static final String BEGIN_FIRMWARE_KEY_BLOCK_TEXT = "--BEGIN FIRMWARE KEY";
    private static final String END_FIRMWARE_KEY_BLOCK_TEXT = "--END FIRMWARE KEY";

    public FirmwareUpgradeClient() {
    }

    /**
     * Blanks user name, host, password and file name and sets the action type to 0, so a reused
     * document does not carry the previous request's values into the next post.
     */
    public Doc getDoc() throws SwitchException {
        Iterator iter = null;
        HashMap itemMap = null;
        HashMap versionMap = null;

        if (fud == null) {
            fud = (FirmwareUpgradeDoc) getDocInstance();
        }
        fud.setUserName("");
        fud.setHostIP("");
        fud.setPassword("");
        fud.setFileName("");
        fud.setActionType(0);

        try {
            //to determine download type
            iter = doGet(SWHTML + "?" + TYPE + '=' + "3");
            // Stops at the first row that has a status key. If no row has one, itemMap keeps the
            // last row, and its missing status leads to the single-CP branch.
            while (iter != null && iter.hasNext()) {
                itemMap = (HashMap) iter.next();
                Object obj = itemMap.get(STATUS);
                if (obj != null) {
                    break;
                }
            }

            // With an empty or null iterator, itemMap stays null and the flags keep whatever the
            // reused document already held.
            if (itemMap != null) {
                String activeCPFstatus = (String) itemMap.get(STATUS);
                // Only "dual" turns on both dual-CP and soft upgrade, with case and surrounding
                // spaces ignored: " Dual " matches, while "single" or a missing value does not.
                if (null != activeCPFstatus && activeCPFstatus.trim().equalsIgnoreCase("dual")) {
                    fud.setIsDualCP(true);
                    fud.setSoftUpgrade(true);
                } else {
                    fud.setSoftUpgrade(false);//default is false
                    fud.setIsDualCP(false);
                }
                // set isHADownloadPossible
                fud.setHADownload(SwitchAdminUtil.getSafeBooleanValue(itemMap, ISHAPOSSIBLE));
                // set isCfgSecure
                fud.setCFGSecured(SwitchAdminUtil.getSafeBooleanValue(itemMap, ISCFGSECURE));
            }

            //to determine Firmware version
            iter = doGet(SWHTML + "?" + "fosversion" + '=' + "1");
            // Only the last row returned is kept; earlier rows are overwritten.
            while (iter != null && iter.hasNext()) {
                versionMap = (HashMap) iter.next();
            }

            if (versionMap != null) {
                // With two CPs, all four slots come from active and standby keys. Otherwise slots
                // 2 and 3 become "None" and the application versions are collected instead.
                if (fud.isDualCP()) {
                    fud.setFOSVersion(0, (String) versionMap.get(PRIMARY0));
                    fud.setFOSVersion(1, (String) versionMap.get(SECONDARY0));
                    fud.setFOSVersion(2, (String) versionMap.get(PRIMARY1));
                    fud.setFOSVersion(3, (String) versionMap.get(SECONDARY1));
                } else {
                    fud.setFOSVersion(0, (String) versionMap.get(PRIMARY0));
                    fud.setFOSVersion(1, (String) versionMap.get(SECONDARY0));
                    String apList = (String) versionMap.get("ApplNames");
                    String[] strArray = null;
                    // For ApplNames "A,B", the map is cleared and refilled in this order: "A
                    // Primary Partition", "A Secondary Partition", "B Primary Partition", "B
                    // Secondary Partition". Values come from keys such as "APrimaryApplVersion".
                    // Names are used untrimmed, and a blank ApplNames leaves the earlier map
                    // entries in place.
                    if (null != apList && !apList.trim().equalsIgnoreCase("")) {
                        strArray = apList.split(",");
                        fud.getApplFWMap().clear();
                        for (int i = 0; i < strArray.length; i++) {
                            if (null != strArray[i] && !strArray[i].trim().equalsIgnoreCase("")) {
                                String primary = (String) versionMap.get(strArray[i] + "PrimaryApplVersion");
                                fud.getApplFWMap().put(strArray[i] + PRIMARY, primary);
                                String secondary = (String) versionMap.get(strArray[i] + "SecondaryApplVersion");
                                fud.getApplFWMap().put(strArray[i] + SECONDARY, secondary);
                            }
                        }
                    }
                    fud.setFOSVersion(2, "None");
                    fud.setFOSVersion(3, "None");
                }
            }

            // The slice starts right after the begin marker and stops before the end marker. It is
            // null when the slice cannot be taken.
            String tempCertStr = doRawGet(SWCERTHTML);
            String newCertStr = getTextBetween(tempCertStr, BEGIN_FIRMWARE_KEY_BLOCK_TEXT, END_FIRMWARE_KEY_BLOCK_TEXT);
            fud.setFirmwarekeyContent(newCertStr);

        } catch (Exception e) {
            logger.error("Failed to determine download type: ", e);
            throw new SwitchException(e.getMessage());
        }
        return fud;
    }

    @Override
    public Object putDoc(Doc doc) throws SwitchException {//perform firmware download
        HashMap itemMap = null;
        Iterator iter = null;

        // The passed document replaces the cached one, so buildPostString formats the caller's
        // values.
        fud = (FirmwareUpgradeDoc) doc;
        if (fud == null) {
            throw new SwitchException("FirmwareUpgradeClient: Doc objects are null");
        }

        try {
            StringBuffer sb = new StringBuffer();
            int action = fud.getActionType();

            // buildPostString runs twice: once for the log text, with the password part replaced,
            // and once for the request that is actually sent.
            if (action == 3 || action == 1) {
                // the password is masked before logging
                logger.debug("Sending data: \n {0}", buildPostString(action).replace(PASS + '=' + fud.getPassword(), PASS + "=xxxxxxxx"));
                iter = doSet(SETKEY, buildPostString(action), SWHTML);
                while (iter != null && iter.hasNext()) {
                    itemMap = (HashMap) iter.next();
                }
            } else {
                // On this path the action is neither 1 nor 3. Action 2 sends FastbootSwitch, and
                // any other value leaves the string empty.
                if (fud.getActionType() == 1) {
                    sb.append(REBOOTSWITCH);
                } else if (fud.getActionType() == 2) {
                    sb.append(FASTBOOTSWITCH);
                }
                logger.debug("Sending data: \n {0}", sb.toString());
                // The same string is passed as both key and value, and the response is not read.
                doIgnoreResponseSet(sb.toString(), sb.toString(), swHtml_SWSetting);
            }

            return itemMap;
        } catch (Exception e) {
            logger.debug("FirmwareUpgradeClient: doPut failed:", e);
            throw new SwitchException(e.getMessage());
        }
    }

    /**
     * Each line is a newline-terminated key=value pair between the BEGIN and END FILE_XFER lines.
     * Values are concatenated as they are, so a null field appears as the text "null".
     */
    private String buildPostString(int action) {
        StringBuffer sb = new StringBuffer();
        sb.append("--BEGIN " + "FILE_XFER" + "\n");
        //general

        sb.append(HOST + '=' + fud.getHostIP() + "\n");
        sb.append(USER + '=' + fud.getUserName() + "\n");
        sb.append(FILE + '=' + fud.getFileName() + "\n");
        sb.append(PROTOCOL + '=' + fud.getProtocol() + "\n");
        sb.append(PASS + '=' + fud.getPassword() + "\n");

        // isAPBlade is 0 when no AP blade is selected and the switch is not Sabre, or when the
        // firmware type is "FOS" in any case. Otherwise it is 1; for example, a Sabre switch with
        // a non-FOS type gives 1.
        if (!fud.isAPBladeSelected() && !AdvSwitchFactory.getInstance().getSwitch(false).isSabre()) {
            sb.append(ISAPBLADE + '=' + "0" + "\n");
        } else if ("FOS".equalsIgnoreCase(fud.getFirmwareType())) {
            sb.append(ISAPBLADE + '=' + "0" + "\n");
        } else {
            sb.append(ISAPBLADE + '=' + "1" + "\n");
        }
        sb.append(FMTYPE + '=' + fud.getFirmwareType() + "\n");
        // Computed here but written later, just before the optional HA and erase lines.
        String skipversioncheck = "0";
        if (fud.isSkipVersionCheck()) {
            skipversioncheck = "1";
        }
        sb.append(FILESOURCE + '=' + fud.getFileSource() + "\n");
        ArrayList al = fud.getApBladeList();
        // A list ["1","3"] is written as apBladeList=1,3, with commas only between items. With no
        // list, a Sabre switch gets apBladeList=0 and other switches get no line.
        if ((al != null) && (al.size() > 0)) {
            sb.append(APBLADELIST);
            sb.append("=");

            int blades = 0;
            while (blades < al.size()) {
                sb.append(al.get(blades));
                blades++;
                if (al.size() != blades) {
                    sb.append(",");
                }
            }
            sb.append("\n");
        } else if (AdvSwitchFactory.getInstance().getSwitch(false).isSabre()) {
            sb.append(APBLADELIST + '=' + "0" + "\n");
        }
        sb.append("skipversioncheck" + '=' + skipversioncheck);
        sb.append("\n");
        if (fud.isSkipHADownloadCheck()) {
            sb.append("skipHADownloadCheck=1");
            sb.append("\n");
        }
        if (fud.isEraseSA()) {
            sb.append("erasesa=1");
            sb.append("\n");
        }
        // putDoc calls this only with action 1 or 3. Action 1 sends type 5 with action=1, and 3
        // sends type 1 with action=3.
        if (action == 1) {
            sb.append(TYPE + '=' + FMKEYTYPE + "\n");
            sb.append(ACTION + '=' + "1" + "\n");
        } else {
            sb.append(TYPE + '=' + FMFILE + "\n");
            sb.append(ACTION + '=' + "3" + "\n");
        }
        // forceinstall, reboot and autoCommit are sent as 1 in every block. softupgrade is added
        // only when the document's flag is set, which getDoc does for a dual status.
        sb.append(FORCEINSTALL);
        sb.append("=");
        sb.append("1");
        sb.append("\n");

        sb.append(REBOOT);
        sb.append("=");
        sb.append("1");
        sb.append("\n");

        sb.append(AUTOCOMMIT);
        sb.append("=");
        sb.append("1");
        sb.append("\n");

        if (fud.isSoftUpgrade()) {
            sb.append(SOFTUPGRADE);
            sb.append("=");
            sb.append("1");
            sb.append("\n");
        }

        sb.append("--END " + "FILE_XFER" + "\n");
        return sb.toString();
    }

    /**
     * Uses the first occurrence of each marker, and any exception yields null. For example,
     * "x--BEGIN FIRMWARE KEYabc--END FIRMWARE KEY" gives "abc". A missing end marker makes indexOf
     * return -1, so substring throws and the result is null.
     */
    private static String getTextBetween(String strInput, String start, String end) {
        String tempVal = null;
        try {
            int iStart = strInput.indexOf(start);
            int iEnd = strInput.indexOf(end);
            tempVal = strInput.substring(iStart + start.length(), iEnd);
        } catch (IllegalArgumentException iae) {
            tempVal = null;
        } catch (Exception ex) {
            tempVal = null;
        }
        return tempVal;
    }
}
