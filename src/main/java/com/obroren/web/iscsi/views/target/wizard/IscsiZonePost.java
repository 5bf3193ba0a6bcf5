/*
 * Builds an iSCSI zone in the fabric model from the iSCSI WWNs held by VtController, lets the user
 * add it to zone configurations through a checkbox dialog, and posts the result to the switch over
 * HTTP. loadAll must run first: it registers this object with ZoneAdministration and loads the
 * fabric that every other method reads. createIscsiFCZone reloads the fabric, rebuilds the zone
 * and blocks until its commit ends; addToConfigs and updateIscsiFCZone commit the effective
 * configuration with enable and save the other chosen ones. Each commit runs on a ZoneCommitThread
 * that posts the zone info, polls the transaction id until it leaves the pending state, and
 * reports through CommitCtx into commitErrMsg and waitFlag. getZoningStatus sets isAllAccess,
 * which addToConfigs reads.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.target.VtController;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class IscsiZonePost implements ZoneAdminViewer {

    private static Logger logger = WTLoggerFactory.getLogger(IscsiZonePost.class);
    private static final String BEGIN_ZONE_INFO = "--BEGIN ZONE INFO";
    /**
     * HTML-wrapped text for the top of the config selection dialog; the HTML lets the JLabel wrap
     * it across lines.
     */
    private final String message = "<HTML>The available zone configs are listed below. Check the boxes to select zone configurations to which you want to add the iSCSI zone. Selecting the Effective zone config will reenable the effective zone configuration.<HTML>";
    /**
     * Confirmation text shown by updateIscsiFCZone when the user checks no configuration.
     */
    private final String cfgMsg = "No config is selected to add iSCSI_FC_Zone as member. Do you want to\ncreate new config iSCSI_CFG and add iSCSI_FC_Zone as its member?";

    /**
     * Keys read from each map that SwitchUtil.parseInputStream builds from a gzoneinfo.htm
     * response.
     */
    private static final String KEY_ZONE_TXNID = "txnId";
    private static final String KEY_TXN_ERROR_CODE = "errorCode";
    private static final String KEY_TXN_ERROR_MSG = "errorMessage";
    private static final String KEY_TXN_STATUS = "status";

    /**
     * Commit modes: COMMIT_SAVE posts saveonly=true, COMMIT_ENABLE posts saveonly=false.
     */
    private static final int COMMIT_SAVE = 0;
    private static final int COMMIT_ENABLE = 1;

    /**
     * Set by saveToSwitch and enableToSwitch, and read by ZoneCommitThread.run when it builds the
     * request.
     */
    private int commitType = COMMIT_SAVE;
    private final String DEFAULT_ISCSI_CFG_NAME = "iSCSI_CFG";
    /**
     * Matched case-insensitively against existing zone names when finding the zone to replace or
     * clear.
     */
    private final String ISCSI_ZONE = "iSCSI_FC_ZONE";

    /**
     * Page used for the commit post, the transaction poll and the plain zone info read.
     */
    private static final String GZONE_INFO_HTM_FILE = "gzoneinfo.htm";
    private IscsiAdminApplet iscsiApplet;
    private Fabric fabric;
    private Zone iscsiFCZone;
    /**
     * Singleton set by createInstance; getInstance returns null until then, and each
     * createInstance call replaces the previous object.
     */
    private static IscsiZonePost instance;

    /**
     * Written by the dialog's OK and Cancel handlers and read by updateIscsiFCZone after the modal
     * dialog returns.
     */
    private boolean isUpdateRequired = true; // false when the config selection dialog was cancelled
    /**
     * Cleared by createIscsiFCZone before a commit and set true by the commit thread at the end of
     * run, whether it succeeds or throws.
     */
    private boolean waitFlag = false;
    /**
     * Written on the commit thread through CommitCtx and read by the caller waiting in
     * createIscsiFCZone, hence volatile. It is preset to a failure text, so it ends up null only
     * if the success callback clears it.
     */
    private volatile String commitErrMsg = null;
    /**
     * Only ever set to true, by getZoningStatus, when the switch's default zone status is not
     * NoAccess.
     */
    private boolean isAllAccess = false;

    private IscsiZonePost(IscsiAdminApplet applet) {
        iscsiApplet = applet;
    }

    public static void createInstance(IscsiAdminApplet applet) {
        instance = new IscsiZonePost(applet);
    }

    public static IscsiZonePost getInstance() {
        return instance;
    }

    /**
     * The url is used only in the error log. Any exception is logged and swallowed, so later
     * methods depend on fabric having been set and loaded here.
     */
    public void loadAll(URL url) {

        try {
            ZoneAdministration.createInstance(this, iscsiApplet.getCodeBase());
            this.fabric = ZoneAdministration.getInstance().getDocument();
            fabric.load();

        } catch (Exception e) {
            logger.error("Failed to load all: URL={0}", url);
        }
    }

    /**
     * Keeps only the Configuration entries of the fabric's config array, in array order. That
     * order becomes the dialog's row order, which okButtonHandler maps checked indices back onto.
     */
    public ArrayList getZoneCfgs() {
        ArrayList list = new ArrayList();
        Object[] obj = fabric.getCfgArray();
        for (int i = 0; i < obj.length; i++) {

            if (obj[i] instanceof Configuration) {
                Configuration cfg = (Configuration) obj[i];
                list.add(cfg);
                System.err.println(cfg.toFormatedString());
            }
        }
        return list;
    }

    /**
     * Creates the zone in the fabric and links each WWN both ways: as a member of the zone, and
     * with the zone as its parent and logical parent. With two pool WWNs the new zone has two WWN
     * members. An empty or null pool throws before createZone, so no empty zone is added.
     */
    public Zone creatZoneFromWWNs(String zoneName) throws Exception {
        VtController vtController = VtController.getInstance();
        ArrayList poolWWNs = vtController.getIscsiWWNList();
        if (poolWWNs == null || poolWWNs.size() < 1) {
            throw new IllegalArgumentException("WWN list cannot be empty");
        }

        Zone newZone = fabric.createZone(zoneName);
        for (int i = 0; i < poolWWNs.size(); i++) {
            WWN wwn = new WWN((String) poolWWNs.get(i));
            newZone.addMember(wwn);
            wwn.addParent(newZone);
            wwn.addLogicalParent(newZone);
        }

        return newZone;
    }

    /**
     * Creates the config in the fabric and adds each listed zone as a member; a null or empty list
     * throws before anything is created.
     */
    public Configuration createConfigWithZones(String cfgName, ArrayList zones) throws Exception {
        if (zones == null || zones.size() < 1) {
            throw new IllegalArgumentException("Zones list cannot be empty");
        }

        Configuration config = fabric.createConfig(cfgName);
        for (int i = 0; i < zones.size(); i++) {
            config.addMember(zones.get(i));
        }

        return config;

    }

    /**
     * Entries that are not Configuration objects are skipped, and an empty list changes nothing.
     * Each config gets the zone as a member and becomes its parent and logical parent.
     */
    public void addZoneToCfgs(ArrayList cfgLst, Zone zone) {
        if (cfgLst == null || zone == null) {
            throw new IllegalArgumentException("Argument cannot be empty");
        }
        for (int i = 0; i < cfgLst.size(); i++) {
            if (cfgLst.get(i) instanceof Configuration) {
                Configuration cfg = (Configuration) cfgLst.get(i);
                cfg.addMember(zone);

                zone.addParent(cfg);
                zone.addLogicalParent(cfg);
                System.err.println(cfg.toFormatedString());
            }
        }
    }

    /**
     * The fabric is serialized at call time, so changes made after this call are not part of this
     * commit. The method returns as soon as the thread starts; the outcome arrives later through
     * CommitCtx and waitFlag.
     */
    public void saveToSwitch(boolean enable) {
        String zoneInfoStr = fabric.getZoneInfoStringForSave();
        if (enable) {
            commitType = COMMIT_ENABLE;
        } else {
            commitType = COMMIT_SAVE;
        }

        Thread t = new ZoneCommitThread(zoneInfoStr, new CommitCtx());
        t.start();

    }

    /**
     * Like saveToSwitch(true), but it serializes the fabric with the enable-specific string and
     * always commits in COMMIT_ENABLE mode.
     */
    public void enableToSwitch() {
        String zoneInfoStr = fabric.getZoneInfoStringForEnable();
        commitType = COMMIT_ENABLE;
        Thread t = new ZoneCommitThread(zoneInfoStr, new CommitCtx());
        t.start();
    }

    /**
     * Removes the first zone whose name matches ISCSI_ZONE, rebuilds it from the current pool
     * WWNs, then asks which configs should hold it. The effective config is committed with enable;
     * the rest are committed save-only.
     */
    public void updateIscsiFCZone() throws Exception {

        Object[] zoneObjs = fabric.getZoneArray();
        for (int i = 0; i < zoneObjs.length; i++) {
            if (ISCSI_ZONE.equalsIgnoreCase(zoneObjs[i].toString())) {

                fabric.removeZone((Zone) zoneObjs[i]);
                break;
            }
        }

        iscsiFCZone = creatZoneFromWWNs(ISCSI_ZONE);

        ArrayList zoneLst = new ArrayList();
        zoneLst.add(iscsiFCZone);

        ArrayList allCfgs = getZoneCfgs();
        Configuration effCfg = fabric.getCurrentEnabledCFG();

        ZoneConfigMultiSelectionDialog dialog = new ZoneConfigMultiSelectionDialog(
                iscsiApplet.getMainPanel().getParentFrame(), true,
                "Update iSCSI FC Zone", true, allCfgs, message);

        dialog.showModal();

        // The list stays null unless OK was pressed, so null becomes an empty list here.
        ArrayList selectedCfgs = (ArrayList) dialog.getSelectedList();
        if (selectedCfgs == null) {
            selectedCfgs = new ArrayList();
        }

        // On Cancel this returns with the rebuilt zone in the fabric model and no commit posted.
        if (!isUpdateRequired) {
            return;
        }
        boolean enable = false;
        // With no config checked, the user may create iSCSI_CFG holding just the zone.
        // saveToSwitch still runs after a No answer, so the rebuilt zone is saved on its own with
        // enable false.
        if (selectedCfgs.size() < 1) {
            int res = JOptionPane.showConfirmDialog(iscsiApplet.getMainPanel().getParentFrame(),
                    cfgMsg, "Create "
                    + DEFAULT_ISCSI_CFG_NAME + " config", JOptionPane.YES_NO_OPTION);
            if (res == JOptionPane.YES_OPTION) {

                Configuration config = createConfigWithZones(DEFAULT_ISCSI_CFG_NAME, zoneLst);
                res = JOptionPane.showConfirmDialog(iscsiApplet.getMainPanel().getParentFrame(), "Do you want to make "
                        + DEFAULT_ISCSI_CFG_NAME + " config Effective?", "Enable " + DEFAULT_ISCSI_CFG_NAME + " config",
                        JOptionPane.YES_NO_OPTION);
                if (res == JOptionPane.YES_OPTION) {
                    // Marking the new config as enabled in the model is paired with enable = true,
                    // so the commit posts saveonly=false.
                    fabric.setCurrentEnabeledCFG(config);
                    enable = true;
                }
            }

            saveToSwitch(enable);
        } else {
            enable = false;

            // The effective config is committed on its own with enable, the rest are only saved
            if (selectedCfgs.contains(effCfg)) {
                enable = true;
                ArrayList effectiveList = new ArrayList();
                effectiveList.add(effCfg);
                addZoneToCfgs(effectiveList, iscsiFCZone);
                saveToSwitch(enable);
                // Pauses one second after starting the enable commit before the save-only commit
                // for the remaining configs is serialized and started.
                Thread.sleep(1000);

            }

            enable = false;
            ArrayList newSelectedList = new ArrayList();
            // Drops the effective config from the selection; for example, a selection of A, eff
            // and B leaves A and B. The save commit below is posted even when nothing remains.
            for (int j = 0; j < selectedCfgs.size(); j++) {
                if (selectedCfgs.get(j).equals(effCfg)) {
                    continue;
                }
                newSelectedList.add(selectedCfgs.get(j));
            }
            addZoneToCfgs(newSelectedList, iscsiFCZone);
            saveToSwitch(enable);
        }

    }

    /**
     * Holds the same lock as createIscsiFCZone and adds the zone built by that call, kept in
     * iscsiFCZone.
     */
    public void addToConfigs(Component component) throws Exception {
        synchronized (this) {
            ArrayList allCfgs = getZoneCfgs();
            Configuration effCfg = fabric.getCurrentEnabledCFG();

            // With no configs in the fabric, only an information message is shown. Its wording
            // depends on isAllAccess, which getZoningStatus must already have set.
            if (allCfgs.size() < 1) {

                String msg = "iSCSI_FC_ZONE was successfully created in AD0. To make this zone effective you \n must add it to a zone configuration and then enable the configuration. This can be\n done from the Zone Admin module. The current default zoning policy is no Access.";
                if (isAllAccess) {
                    msg = "iSCSI_FC_ZONE was successfully created. Since the current \ndefault zoning policy is All Access and there is no effective zone configuration, \nyou do not have to take any further action at this time.";
                }

                JOptionPane.showMessageDialog(((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).
                        getMainPanel().getParentFrame(),
                        msg, ISCSI_ZONE,
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            ZoneConfigMultiSelectionDialog dialog = new ZoneConfigMultiSelectionDialog(
                    iscsiApplet.getMainPanel().getParentFrame(), true,
                    "Add iSCSI FC Zone to Configs", true, allCfgs, message);

            dialog.showModal();

            ArrayList selectedCfgs = (ArrayList) dialog.getSelectedList();
            int cnt = 0;
            if (selectedCfgs == null) {
                selectedCfgs = new ArrayList();
            }
            // No checked config, including Cancel, which leaves the list null, returns without
            // committing anything.
            if (selectedCfgs.size() < 1) {
                return;
            } else {

                boolean enable = false;

                // As in updateIscsiFCZone, the effective config is committed alone with enable,
                // then the others are saved.
                if (selectedCfgs.contains(effCfg)) {
                    enable = true;
                    ArrayList effectiveList = new ArrayList();
                    effectiveList.add(effCfg);
                    addZoneToCfgs(effectiveList, iscsiFCZone);
                    saveToSwitch(enable);
                    Thread.sleep(1000);

                }

                enable = false;
                ArrayList newSelectedList = new ArrayList();
                for (int j = 0; j < selectedCfgs.size(); j++) {
                    if (selectedCfgs.get(j).equals(effCfg)) {
                        continue;
                    }
                    newSelectedList.add(selectedCfgs.get(j));
                }
                addZoneToCfgs(newSelectedList, iscsiFCZone);
                saveToSwitch(enable);
            }

        }
    }

    /**
     * Reloads the fabric from the switch and rebuilds the zone, then posts a save-only commit and
     * blocks the caller until it ends. Any failure reported by CommitCtx is rethrown as an
     * Exception carrying commitErrMsg.
     */
    public void createIscsiFCZone() throws Exception {
        synchronized (this) {

            fabric.clear();
            fabric.reload();

            Object[] zoneObjs = fabric.getZoneArray();
            for (int i = 0; i < zoneObjs.length; i++) {
                if (ISCSI_ZONE.equalsIgnoreCase(zoneObjs[i].toString())) {
                    iscsiFCZone = (Zone) zoneObjs[i];
                    // Empties the members of the existing zone of that name before a zone with the
                    // same name is created from the pool.
                    iscsiFCZone.removeAll();
                    break;
                }
            }
            iscsiFCZone = creatZoneFromWWNs(ISCSI_ZONE);

            waitFlag = false;
            // Preset so that the result stays a failure unless the success callback clears it.
            commitErrMsg = "Zone Commit Failure.\n";
            saveToSwitch(false);

            // Wait until the commit thread has finished
            while (true) {
                // Checks every 500 ms and holds this object's lock the whole time; it ends only
                // when the commit thread sets waitFlag.
                if (waitFlag) {
                    break;
                }
                Thread.sleep(500);
            }
            if (commitErrMsg != null) {
                throw new Exception(commitErrMsg);
            }
        }
    }

    /**
     * Reads the default zone status from the switch's zone info: for example, a line
     * DefZoneStatus=AllAccess gives AllAccess and sets isAllAccess. It then returns "Yes" only
     * outside admin domain 255 when VtController reports at least one device. Any exception,
     * including a missing DefZoneStatus text (indexOf gives -1 and substring throws) or an HTTP
     * 401 or 403, returns "Zoning not allowed".
     */
    public String getZoningStatus() {
        try {
            String zoningStatus = "Zoning feature is not supported in AD255";

            String zoneInfo = getZoneInfo();
            String defZone = zoneInfo.substring(zoneInfo.indexOf("DefZoneStatus="));
            defZone = ParseHelper.getTextBetween(defZone, "DefZoneStatus=", "\n").trim();
            if (!"NoAccess".equalsIgnoreCase(defZone)) {
                isAllAccess = true;
            }

            if (AccessController.getContext().getADContext().getADId() == 255) {
                zoningStatus = "Zoning feature is not supported in AD255";
            } else {
                ArrayList pwwns = new ArrayList();

                pwwns = VtController.getInstance().getDeviceList();
                if (pwwns.size() != 0) {
                    zoningStatus = "Yes";
                } else {
                    zoningStatus = "No physical devices in the fabric to form iSCSI zone";
                }
            }
            return zoningStatus;

        } catch (Exception e) {
            logger.error("Error:Zoning not allowed>>>", e);

        }
        return "Zoning not allowed";
    }

    /**
     * Turns a commit result into commitErrMsg: success sets it to null, and any other code gets a
     * prefix followed by the switch's message. For example, result 2 with message x gives "Commit
     * Unknown.\nx". COMMIT_FAIL and other codes keep the generic failure prefix.
     */
    private class CommitCtx implements ZoneCommitResponseReceiver {

        public void zoneCommitFinished(int result, String msg) {
            if (result == ZoneCommitResponseReceiver.COMMIT_SUCCEED) {
                logger.debug("Zone Posting completed successfully");
                commitErrMsg = null;
                return;
            }
            String err_msg = "Zone Commit Failure.\n";
            if (result == ZoneCommitResponseReceiver.COMMIT_NOT_DONE) {
                err_msg = "Commit not done.\n";
            }
            if (result == ZoneCommitResponseReceiver.COMMIT_UNKNOWN) {
                err_msg = "Commit Unknown.\n";
            }
            err_msg = err_msg + msg;
            commitErrMsg = err_msg;
            logger.debug("Zone Posting failed :{0}", err_msg);
        }
    }

    /**
     * Result codes exchanged between the commit thread and its receiver.
     */
    private interface ZoneCommitResponseReceiver {

        public static final int COMMIT_SUCCEED = 0;
        public static final int COMMIT_NOT_DONE = 1;
        public static final int COMMIT_UNKNOWN = 2;
        public static final int COMMIT_FAIL = 3;

        public void zoneCommitFinished(int result, String errMsg);
    }

    /**
     * One thread per commit. It posts the zone info, polls until the transaction leaves the
     * pending state, then calls the receiver and sets waitFlag.
     */
    private class ZoneCommitThread extends Thread {

        ZoneCommitResponseReceiver zoneCommitReceiver;
        String zoneInfoStr = null;
        private boolean timeout = false;

        public ZoneCommitThread(String zoneInfoStr, ZoneCommitResponseReceiver zoneCommitReceiver) {
            this.zoneInfoStr = zoneInfoStr;
            this.zoneCommitReceiver = zoneCommitReceiver;
        }

        /**
         * Sends a request to gzoneinfo.htm with the transaction id and checks the response map
         * whose txnId matches. A status other than done gives COMMIT_NOT_DONE. When done,
         * errorCode decides: negative gives COMMIT_FAIL, zero gives COMMIT_SUCCEED, and a positive
         * value is returned as is. For example, done with errorCode -3 gives COMMIT_FAIL. A parse
         * error gives COMMIT_UNKNOWN, and no matching map leaves COMMIT_NOT_DONE. Send failures
         * propagate to run.
         */
        private int pollCfgSendResponse(String txnId) throws Exception {

            int status = ZoneCommitResponseReceiver.COMMIT_NOT_DONE;
            String urlPostfix = GZONE_INFO_HTM_FILE + "?" + KEY_ZONE_TXNID + "=" + txnId;
            SecureRequest pollRequest = null;
            pollRequest = new SecureRequest(urlPostfix, null);

            String respStr = pollRequest.sendWithRetry
                    (iscsiApplet.getCodeBase()).getData();

            try {
                Iterator zoneMapList = SwitchUtil.parseInputStream(respStr);
                while (zoneMapList.hasNext()) {
                    HashMap map = (HashMap) zoneMapList.next();
                    if (!((String) map.get(KEY_ZONE_TXNID)).equals(txnId)) {
                        continue;
                    }
                    String zoneStatus = ((String) map.get(KEY_TXN_STATUS)).trim();
                    if (!zoneStatus.equals("done")) {
                        return ZoneCommitResponseReceiver.COMMIT_NOT_DONE;
                    }
                    String errCode = (String) map.get(KEY_TXN_ERROR_CODE);
                    status = Integer.parseInt(errCode);
                    if (status < 0) {
                        return ZoneCommitResponseReceiver.COMMIT_FAIL;
                    }
                    if (status == 0) {
                        return ZoneCommitResponseReceiver.COMMIT_SUCCEED;
                    }
                    return status;
                }
            } catch (Exception e) {
                status = ZoneCommitResponseReceiver.COMMIT_UNKNOWN;
            }
            return status;

        }

        public void run() {

            try {
                String data = null;
                SecureRequest commitRequest = null;
                SecureRequest pollRequest = null;

                int errStatus = ZoneCommitResponseReceiver.COMMIT_SUCCEED;
                String errMesg = "";
                // The zone string is URL-encoded into the zonecfginfo form parameter so it can be
                // sent safely in the request.
                String zoneInfoStr_encoded = "zonecfginfo=" + URLEncoder.encode(zoneInfoStr);

                String urlPostfix;
                if (commitType == IscsiZonePost.COMMIT_SAVE) {
                    urlPostfix = zoneInfoStr_encoded + "&saveonly=" + URLEncoder.encode("true");
                } else {
                    urlPostfix = zoneInfoStr_encoded + "&saveonly=" + URLEncoder.encode("false");
                }
                System.err.println("Posting String Send to Switch:\n" + urlPostfix);
                Hashtable conf = new Hashtable();
                conf.put("CodeBase", iscsiApplet.getCodeBase());

                // Posts to gzoneinfo.htm, passing the applet code base in the conf table.
                commitRequest = new SecureRequest(GZONE_INFO_HTM_FILE, conf, urlPostfix);

                data = commitRequest.sendWithRetry
                        (iscsiApplet.getCodeBase()).getData();

                // Only the first response map is read. A non-zero errorCode ends the commit as
                // COMMIT_UNKNOWN with the switch's errorMessage. Zero means the switch accepted
                // the transaction, and its txnId is then polled. A non-numeric errorCode throws
                // and is handled by the catch below.
                Iterator zoneMapList = SwitchUtil.parseInputStream(data);
                if (zoneMapList.hasNext()) {
                    HashMap map = (HashMap) zoneMapList.next();
                    String errCode = (String) map.get(KEY_TXN_ERROR_CODE);
                    errStatus = Integer.parseInt(errCode.trim());
                    if (errStatus != 0) {
                        errMesg = (String) map.get(KEY_TXN_ERROR_MSG);
                        errStatus = ZoneCommitResponseReceiver.COMMIT_UNKNOWN;
                    } else {
                        String txnId = (String) map.get(KEY_ZONE_TXNID);
                        errStatus = ZoneCommitResponseReceiver.COMMIT_NOT_DONE;
                        timeout = false;

                        // Poll the switch until the transaction is no longer pending
                        while (errStatus == ZoneCommitResponseReceiver.COMMIT_NOT_DONE && !timeout) {
                            try {
                                // Waits five seconds before each poll, including the first, and
                                // ignores interrupts. For example, a transaction that finishes
                                // after 12 s is seen by the poll at about 15 s.
                                Thread.sleep(5 * 1000);
                            } catch (InterruptedException e) {
                            }
                            errStatus = pollCfgSendResponse(txnId);
                        }
                    }
                } else {
                    errStatus = ZoneCommitResponseReceiver.COMMIT_UNKNOWN;
                    errMesg = "Unknown ErrMsg";
                }
                if (this.zoneCommitReceiver != null) {
                    this.zoneCommitReceiver.zoneCommitFinished(errStatus, errMesg);
                }
                // Set only after the receiver has run, so commitErrMsg is final when
                // createIscsiFCZone stops waiting.
                waitFlag = true;
            } catch (Exception e) {
                logger.error("Error:", e);
                // Any exception ends the commit as COMMIT_UNKNOWN, with the exception's message as
                // text.
                waitFlag = true;
                this.zoneCommitReceiver.zoneCommitFinished(ZoneCommitResponseReceiver.COMMIT_UNKNOWN, e.getMessage());
            }
        }
    }

    /**
     * Sends a plain request to gzoneinfo.htm and returns the body. Status 401 or 403 throws with
     * the status code; any other status returns the data unchecked.
     */
    private String getZoneInfo() throws Exception {
        SecureRequest request = null;
        Response response = null;
        Hashtable conf = new Hashtable();
        conf.put("CodeBase", iscsiApplet.getCodeBase());
        URL baseUrl = iscsiApplet.getCodeBase();
        request = new SecureRequest(GZONE_INFO_HTM_FILE, conf);
        response = request.sendWithRetry(baseUrl);
        int response_status = response.getStatus();
        if ((response_status == 401) || (response_status == 403)) {
            throw new Exception("HTTP " + response_status);
        }
        return response.getData();
    }

    /**
     * Modal checkbox list over dataList. listToAdd stays null until OK is pressed, then holds the
     * checked items.
     */
    private class ZoneConfigMultiSelectionDialog extends BOkCancelDialog {

        private List dataList = new ArrayList();
        private BCheckBoxList list;
        private List listToAdd;
        private JButton selectAllButton;
        private JButton deselectAllButton;
        private final static int WIDTH = 500;
        private final static int HEIGHT = 450;
        private String message = "";

        public ZoneConfigMultiSelectionDialog(Frame parentFrame, boolean modal, String title, boolean showHelp, List dataList, String message) throws Exception {
            super(parentFrame, modal, title, WIDTH, HEIGHT, showHelp);
            this.dataList = dataList;
            this.message = message;
            initialize();
        }

        /**
         * A single label holding the message, stretched across the full row width.
         */
        public JPanel createDetailsPanel() {
            BPanel panel = new BPanel();
            GridBagConstraints gc = new GridBagConstraints();
            gc.weightx = 0.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            JLabel detailsLabel = new JLabel(message);
            panel.add(detailsLabel, gc);
            return panel;
        }

        public List getSelectedList() {
            return listToAdd;
        }

        public void initialize() throws Exception {
            super.initialize();
            setFocusTraversalPolicy(new TraversalPolicy(okButton));
        }

        /**
         * Clears the list's row selection first, then checks or unchecks every box for the two
         * extra buttons. Every other source, such as OK or Cancel, goes to the base dialog.
         */
        public void actionPerformed(ActionEvent event) {
            list.getSelectionModel().removeSelectionInterval(0, dataList.size());
            Object source = event.getSource();
            if (source.equals(selectAllButton)) {
                list.selectAllIndices();
            } else if (source.equals(deselectAllButton)) {
                list.clearCheckBoxIndices();
            } else {
                super.actionPerformed(event);
            }
        }

        /**
         * Maps checked indices back into dataList; for example, indices 0 and 2 of A, B, C give A
         * and C. This works because the list was built from the same dataList in the same order.
         */
        protected void okButtonHandler() throws Exception {
            listToAdd = new ArrayList();
            int[] selectedIndexes = list.getSelectedCheckBoxIndices();
            for (int i = 0; i < selectedIndexes.length; i++) {
                listToAdd.add(dataList.get(selectedIndexes[i]));
            }
            isUpdateRequired = true;
            dispose();
        }

        /**
         * Leaves listToAdd null, which the callers treat as an empty selection.
         */
        protected void cancelButtonHandler() throws Exception {
            isUpdateRequired = false;
            dispose();
        }

        /**
         * Places the message at the top, the checkbox list in the centre and the Select All and
         * Deselect All buttons at the bottom. The dialog itself handles both buttons in
         * actionPerformed.
         */
        protected BPanel createMainPanel() throws Exception {
            BPanel mainPanel = super.createMainPanel();

            mainPanel.setLayout(new BorderLayout(3, 3));
            JPanel buttonPanel = new JPanel(new EqualsLayout(3));
            selectAllButton = new JButton("Select All");
            deselectAllButton = new JButton("Deselect All");

            buttonPanel.add(selectAllButton);
            buttonPanel.add(deselectAllButton);

            selectAllButton.addActionListener(this);
            deselectAllButton.addActionListener(this);

            mainPanel.add(BorderLayout.NORTH, createDetailsPanel());
            mainPanel.add(BorderLayout.CENTER, createListPanel());
            mainPanel.add(BorderLayout.SOUTH, buttonPanel);

            mainPanel.setBorder(BorderFactory.createCompoundBorder(mainPanel.getBorder(),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            return mainPanel;
        }

        /**
         * Builds the checkbox list from a Vector holding dataList in the same order, so row
         * indices match dataList indices. A Search link button is attached to the list above it.
         */
        private JPanel createListPanel() {
            BPanel panel = new BPanel();
            panel.setLayout(new EqualsLayout(3));
            panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
            list = new BCheckBoxList(new Vector(dataList));
            list.setCellRenderer(new CfgListCellRenderer());
            JPanel secondPanel = new JPanel(new BorderLayout());
            ListSearchAction action = new ListSearchAction();
            ((SearchAction) action).install(list);
            BButton button = new BButton("Search");
            button.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
            button.setAction(action);
            button.putClientProperty("COMPONENT", list);
            button.makeLinkable();
            panel.add(button);
            secondPanel.add(BorderLayout.NORTH, panel);
            secondPanel.add(BorderLayout.CENTER, list.getCheckBoxList());
            secondPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            return secondPanel;
        }

    }

    /**
     * Labels each config by name and adds "(Effective)" to the one equal to the fabric's currently
     * enabled config; other values keep the default text.
     */
    private class CfgListCellRenderer extends DefaultListCellRenderer {

        public CfgListCellRenderer() {
            super();
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, selected, cellHasFocus);
            if (value instanceof Configuration) {
                Configuration cfg = (Configuration) value;
                String strLabel = cfg.toString();
                if (cfg.equals(fabric.getCurrentEnabledCFG())) {
                    strLabel += ("(Effective)");
                }
                label.setText(strLabel);
            }
            return label;
        }
    }

    /**
     * The empty methods from here to setRefreshOn do nothing when called; getCurrentPage returns
     * null and isPollingOn returns false.
     */
    public void refresh() {
    }

    /**
     * The same frame the selection dialogs and confirm prompts use as their parent.
     */
    public Frame getTopMostFrame() {
        return iscsiApplet.getMainPanel().getParentFrame();
    }

    public TabPage getCurrentPage() {
        return null;
    }

    public void fabricLoadStatus(int loadStatus) {
    }

    public void dispose() {
    }

    public void commitSucceeded() {
    }

    public void commitFailed() {
    }

    public void zoneStatusChanged() {
    }

    public void zoneActiveCfgChanged() {
    }

    public void zoneModeChanged() {
    }

    public void displayStatusMessage(String statusMessage) {
    }

    public void reload() {
    }

    public boolean isPollingOn() {
        return false;
    }

    public void setPollingOn(boolean pollingOn) {
    }

    public void setRefreshOn(boolean on) {
    }

    /**
     * Sends once to the fabric's base URL, without retry, and throws WebLicenseMissingException
     * when LicenseHandler finds no web license in the response.
     */
    public Response checkWebLicenseAndSendRequest(Request request) throws WebLicenseMissingException {
        Response response = request.send(Fabric.getBaseUrl());
        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }
        return response;
    }

    /**
     * A null parent makes JOptionPane use its default frame, centred on the screen.
     */
    public void switchErrorDialog(String errorMessage) {
        JOptionPane.showMessageDialog(null,
                errorMessage,
                "Switch Error",
                JOptionPane.ERROR_MESSAGE,
                null);
    }

    /**
     * Same license check as above, but for a SecureRequest sent to the given base URL.
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest secRequest, URL baseUrl) throws WebLicenseMissingException {
        Response response = secRequest.send(baseUrl);
        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }
        return response;
    }

    /**
     * Uses the fabric's base URL for the overload above.
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest secRequest) throws WebLicenseMissingException {
        return checkWebLicenseAndSendRequest(secRequest, Fabric.getBaseUrl());
    }
}
