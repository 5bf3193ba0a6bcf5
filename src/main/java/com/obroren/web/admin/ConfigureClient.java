/*
 * Reads a switch's configuration into a ConfigureDoc and writes edited values back as text blocks.
 * getDoc fetches three pages, the configure page, the switch settings block and the file transfer
 * page with type 3, and copies their string fields into the doc, turning numeric flags into
 * Booleans. putDoc compares the edited doc with the backup doc and, for the selected tab only,
 * builds "key=value" lines between BEGIN and END markers that it sends with doSet. The
 * Upload/Download and Interoperability tabs send their own blocks and return early. setzoneFlag
 * fills the shared zoneFlag bits that getModeRegLong then packs, so it must run first.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class ConfigureClient
    extends DocClient
    implements SwitchAdminConstantsIf {

	/**
	 * Value sent as uploadZoneCfg in every case except a VF-enabled session whose fabric ID is the
	 * all-switches value.
	 */
	private static final int INCLUDE_ZONE = 1;
	/**
	 * Compared case-insensitively with the doc's fabric ID; a match makes putDoc send the packed
	 * zone bitmask instead of INCLUDE_ZONE.
	 */
	private static final String ALL_VFSWITCHES = "-1";

    /**
     * Working doc: lazily created by getDoc and reused on later calls, then replaced by the
     * argument of putDoc.
     */
    private ConfigureDoc doc;
    /**
     * Baseline copy from getBackupDoc; putDoc sends only the fields where doc differs from it,
     * except on the Firmware and Upload/Download tabs.
     */
    private ConfigureDoc bdoc;
    /**
     * First map returned for Configure.html, read by getDoc for most fabric, channel, loop and
     * system fields.
     */
    private HashMap result;
    /**
     * First map from the switch settings block; supplies the access gateway, FCR, interop mode and
     * domain offset fields.
     */
    private HashMap switchSettings;
    /**
     * First map from FileXfer.html with type 3; getDoc needs it only for the isCfgSecure flag.
     */
    private HashMap secureConfigSetting;

    private final String swHtml = "Configure.html";

    private final String setKey = "Configure";

    private final String settingsHTML = "switch.html?switchBlockOnly=1";

    /**
     * Each key here is used to read a field from the fetched map and to write the same field back,
     * so one key serves both directions.
     */
    private final String BBC = "BBC";
    private final String RAT = "RAT";
    private final String EDT = "EDT";
    private final String DS = "DataSize";
    private final String TACHY = "Tachy";
    private final String DDEV = "DisableDev";
    private final String PFR = "PFR";
    private final String SCF = "SCF";
    private final String INSISTENTDOMAINIDMODE = "InsistentDomainIdMode";
    private final String PIDFORMAT = "PIDFormat";
    private final String VCP2 = "VCP2";
    private final String VCP3 = "VCP3";
    private final String VCP4 = "VCP4";
    private final String VCP5 = "VCP5";
    private final String VCP6 = "VCP6";
    private final String VCP7 = "VCP7";
    private final String NOFANF = "noFANF";
    private final String RSCN = "RSCN";
    private final String NOX = "NOX";
    private final String RSTATD = "RSTATD";
    private final String RUSERD = "RUSERD";
    private final String RAPID = "Rapid";
    private final String RLS = "RLS";

    private final String MINDFSIZE = "minDFSize";
    private final String MAXDFSIZE = "maxDFSize";
    private final String MINBBCREDIT = "minBBCredit";
    private final String MAXBBCREDIT = "maxBBCredit";

    private final String AGMODE = "isAGEnabled";
    private final String FCRENABLE = "isFCREnabled";

    private final String swHtmlXfer = "FileXfer.html";

    private final String setKeyXfer = "FileXfer";

    private final String HOST = "host";
    private final String USER = "user";
    private final String PASS = "passwd";
    private final String TYPE = "type";
    private final String FILE = "filename";
    private final String FILESOURCE = "fileSource";
    private final String ACTION = "action";
    private final String PROTOCOL = "protocol";
    private final String FORCEINSTALL = "forceinstall";
    private final String REBOOT = "reboot";
    private final String AUTOCOMMIT = "autoCommit";
    /**
     * Always sent as the type of a file transfer request.
     */
    private final int CONFIGFILE = 2;
    private final String ENABLE_SIGN_FWDL = "enableSignedFirmware";
    private final String MCDATAFABRICMODE = "McDataFabricMode";
    private final String DOMAINIDOFFSET = "didOffset";
    private final String SYSTEM_REBOOT = "SystemReboot";
    private final String ISCFGSECURE = "isCfgSecure";
    private final String swHtml_Reboot = "rebootAdmin.html";
    private final String FABRICID = "fabricID";
    private final String TEMPLATEFABRICID = "templateFabricID";
    private final String WWNBASED_PERSISTENT_PID = "WWNBasedPID";
    private final String UPLOAD_ZONE_CFG = "uploadZoneCfg";

    /**
     * One bit per fabric ID slot, 0 to 15; setzoneFlag fills it from the top bit downward.
     */
    private BitSet zoneFlag = new BitSet(16);
    /**
     * Number of zone bits walked by setzoneFlag and packed by getModeRegLong.
     */
    private int MAX_FID = 16;

    private static Logger logger = WTLoggerFactory.getLogger(ConfigureClient.class);

    public ConfigureClient() {
    }

    /**
     * All three doGet calls are made before any result is checked, and any missing first map
     * raises SwitchException before the doc is touched.
     */
    public Doc getDoc() throws SwitchException {
        if (doc == null)
           doc = (ConfigureDoc)getDocInstance();

        Iterator it1 = this.doGet(settingsHTML);
        Iterator it2 = this.doGet(swHtml);
        // FileXfer.html?type=3 is to identify if switch config download from fabric is secure
        Iterator it3 = this.doGet(swHtmlXfer + "?" + "type" + "=" + 3);

        // Only the first map of each iterator is used; any further ones are ignored.
        if (it2.hasNext())
            this.result = (HashMap)it2.next();
        if (this.result == null)
            throw new SwitchException("ConfigureClient: doGet Failed.");
        if (it1.hasNext())
            this.switchSettings = (HashMap)it1.next();
        if (this.switchSettings == null)
            throw new SwitchException("ConfigureClient: doGet Failed.");
        if (it3 != null && it3.hasNext())
            this.secureConfigSetting = (HashMap)it3.next();
        if (this.secureConfigSetting == null)
            throw new SwitchException("ConfigureClient: doGet Failed.");
        // Any exception while copying fields, such as a ClassCastException from a non-String
        // value, is logged and rethrown as a SwitchException with the same message.
        try {
            doc.setBBCredit((String)result.get(BBC));
            doc.setRATov((String)result.get(RAT));
            doc.setEDTov((String)result.get(EDT));
            doc.setDataFieldSize((String)result.get(DS));
            doc.setVCPriority2((String)result.get(VCP2));
            doc.setVCPriority3((String)result.get(VCP3));
            doc.setVCPriority4((String)result.get(VCP4));
            doc.setVCPriority5((String)result.get(VCP5));
            doc.setVCPriority6((String)result.get(VCP6));
            doc.setVCPriority7((String)result.get(VCP7));
            // Flag fields arrive as integer strings; toBool makes any non-zero number true, so "1"
            // and "2" both give TRUE.
            doc.setInsistentDomainIdMode(toBool(result.get(INSISTENTDOMAINIDMODE)));
            doc.setNonSCSITachyon(toBool(result.get(TACHY)));
            doc.setDisableDeviceProbing(toBool(result.get(DDEV)));
            doc.setPerFrameRouting(toBool(result.get(PFR)));
            doc.setSuppressClassFTraffic(toBool(result.get(SCF)));
            doc.setSendFanFrames(toBool(result.get(NOFANF)));
            doc.setAlwaysSendRSCN(toBool(result.get(RSCN)));
            doc.setDoNotAllowALPA(toBool(result.get(NOX)));
            doc.setRstatd(toBool(result.get(RSTATD)));
            doc.setRapid(toBool(result.get(RAPID)));
            doc.setRusersd(toBool(result.get(RUSERD)));
            doc.setRLSProbing(toBool(result.get(RLS)));
            doc.setPersistentPID(toBool(result.get(WWNBASED_PERSISTENT_PID)));
            doc.setPIDFormat(SwitchAdminUtil.getInt((String)result.get(PIDFORMAT)));
            doc.setMinBBCredit(SwitchAdminUtil.getInt((String)result.get(MINBBCREDIT)));
            doc.setMaxBBCredit(SwitchAdminUtil.getInt((String)result.get(MAXBBCREDIT)));
            doc.setMinDFSize(SwitchAdminUtil.getInt((String)result.get(MINDFSIZE)));
            doc.setMaxDFSize(SwitchAdminUtil.getInt((String)result.get(MAXDFSIZE)));
            // Unlike the numeric flags, these fields must be the text "true" in any letter case;
            // null or "1" gives false.
            doc.setIsAGEnabled(new Boolean((String)switchSettings.get(AGMODE)));
            doc.setIsFCREnabled(new Boolean((String)switchSettings.get(FCRENABLE)));
            doc.setMcdataMode(SwitchAdminUtil.getInt(
                    (String)switchSettings.get(MCDATAFABRICMODE)));
            doc.setDomainOffset(SwitchAdminUtil.getInt((String)switchSettings.get(
                    DOMAINIDOFFSET)));

            // Get the interoperability Mode
            if (AccessController.getContext().getModeContext().isModeOn(
                    EMMode.Type.McDATAFabric)) {
                // McDATAFabric is checked first, so if both modes are on the doc gets 2; neither
                // on gives 0.
                doc.setInteropMode(2);
            }
            else if (AccessController.getContext().getModeContext().isModeOn(
                    EMMode.Type.McDATAOpenFabric)) {
                doc.setInteropMode(3);
            }
            else
                doc.setInteropMode(0);

            //Is it a True AD Environment
            doc.setADEnvironment(AccessController.getContext().getSessionContext().
                                 isTrueADEnvironment());

            // File transfer fields are cleared on each fetch so a new dialog never shows a
            // previous host, user or password; the action type is reset to 2.
            doc.setUserName("");
            doc.setHostIP("");
            doc.setPassword("");
            doc.setFileName("");
	    doc.setActionType(2);
            doc.setSignFWEnabled(toBool(result.get(ENABLE_SIGN_FWDL)));
            doc.setCFGSecured(SwitchAdminUtil.getSafeBooleanValue(secureConfigSetting,ISCFGSECURE));
        }
        catch (Exception e) {
            logger.error("Configure Client getDoc failed: " + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return doc;
    }

    /**
     * Parses the value as an Integer; null, a non-String or a non-numeric string throws and is
     * caught, leaving 0. Example: "0" gives FALSE, "-3" gives TRUE, "abc" gives FALSE.
     */
    private Boolean toBool(Object o) {
        int i = 0;
        try {
            i = Integer.valueOf((String)o);
        }
        catch (Exception e) {
            i = 0;
        }
        return (i !=
            0) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Inverse of toBool for sending: TRUE becomes "1" and FALSE "0"; a null argument throws
     * NullPointerException.
     */
    private String toStr(Boolean b) {
        return (b.booleanValue()) ? "1" : "0";
    }


    /**
     * This is put doc for all the configuration
     *
     */
    public Object putDoc(Doc d) throws SwitchException {
        Object o = null;
        HashMap map = null;
        // The argument replaces the cached doc, so a later getDoc call fills this same object.
        doc = (ConfigureDoc)d;
        bdoc = (ConfigureDoc)getBackupDoc();
        String selectedTabName = null;

        // Both docs are needed for the field-by-field diff below.
        if (doc == null || bdoc == null)
            throw new SwitchException("ConfigureClient: Doc objects are null");

        try {
            // Collects the CONFIGURE_INFO block; a tab with no changed fields still sends just the
            // BEGIN and END lines.
            StringBuffer sb = new StringBuffer();

            // first get the tabname from the ConfigureDoc
            // to check for which tab the putDoc call has happpened.
            // that should be my determining factor for sending the write command.

            sb.append("--BEGIN CONFIGURE_INFO\n");

            // A null or unrecognised tab name matches no branch, so the empty CONFIGURE_INFO block
            // is sent.
            selectedTabName = doc.getSelectedTabName();
            // Configure BB, EDOT etc
            if ("Fabric".equalsIgnoreCase(selectedTabName)) {
                // String fields are compared with equals on the edited value, so a null getter
                // result throws and is wrapped as a SwitchException. Example: backup "16" and
                // edited "20" append "BBC=20".
                if (!doc.getBBCredit().equals(bdoc.getBBCredit())) {
                    sb.append(BBC + "=" + doc.getBBCredit() + "\n");
                }
                if (!doc.getRATov().equals(bdoc.getRATov())) {
                    sb.append(RAT + "=" + doc.getRATov() + "\n");
                }
                if (!doc.getEDTov().equals(bdoc.getEDTov())) {
                    sb.append(EDT + "=" + doc.getEDTov() + "\n");
                }
                if (!doc.getDataFieldSize().equals(bdoc.getDataFieldSize())) {
                    sb.append(DS + "=" + doc.getDataFieldSize() + "\n");
                }
                // Boolean fields are compared as objects and sent as "1" or "0" through toStr.
                if (!doc.getNonSCSITachyon().equals(bdoc.getNonSCSITachyon())) {
                    sb.append(TACHY + "=" + toStr(doc.getNonSCSITachyon()) + "\n");
                }
                if (!doc.getDisableDeviceProbing().equals(bdoc.getDisableDeviceProbing())) {
                    sb.append(DDEV + "=" + toStr(doc.getDisableDeviceProbing()) + "\n");
                }
                if (!doc.getPerFrameRouting().equals(bdoc.getPerFrameRouting())) {
                    sb.append(PFR + "=" + toStr(doc.getPerFrameRouting()) + "\n");
                }
                if (!doc.getSuppressClassFTraffic().equals(bdoc.getSuppressClassFTraffic())) {
                    sb.append(SCF + "=" + toStr(doc.getSuppressClassFTraffic()) +
                              "\n");
                }
                if (!doc.getInsistentDomainIdMode().equals(bdoc.getInsistentDomainIdMode())) {
                    sb.append(INSISTENTDOMAINIDMODE + "=" +
                              toStr(doc.getInsistentDomainIdMode()) + "\n");
                }
                if (!doc.getPersistentPID().equals(bdoc.getPersistentPID())) {
                    sb.append(WWNBASED_PERSISTENT_PID + "=" +
                              toStr(doc.getPersistentPID()) + "\n");
                }
                // PIDFormat is an int, so it is compared with != and written as its decimal value.
                if (doc.getPIDFormat() != bdoc.getPIDFormat())
                    sb.append(PIDFORMAT + "=" + doc.getPIDFormat() + "\n");

            }
            else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
                if (!doc.getVCPriority2().equals(bdoc.getVCPriority2())) {
                    sb.append(VCP2 + "=" + doc.getVCPriority2() + "\n");
                }
                if (!doc.getVCPriority3().equals(bdoc.getVCPriority3())) {
                    sb.append(VCP3 + "=" + doc.getVCPriority3() + "\n");
                }
                if (!doc.getVCPriority4().equals(bdoc.getVCPriority4())) {
                    sb.append(VCP4 + "=" + doc.getVCPriority4() + "\n");
                }
                if (!doc.getVCPriority5().equals(bdoc.getVCPriority5())) {
                    sb.append(VCP5 + "=" + doc.getVCPriority5() + "\n");
                }
                if (!doc.getVCPriority6().equals(bdoc.getVCPriority6())) {
                    sb.append(VCP6 + "=" + doc.getVCPriority6() + "\n");
                }
                if (!doc.getVCPriority7().equals(bdoc.getVCPriority7())) {
                    sb.append(VCP7 + "=" + doc.getVCPriority7() + "\n");
                }
            }
            else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
                if (!doc.getSendFanFrames().equals(bdoc.getSendFanFrames())) {
                    sb.append(NOFANF + "=" + toStr(doc.getSendFanFrames()) + "\n");
                }
                if (!doc.getAlwaysSendRSCN().equals(bdoc.getAlwaysSendRSCN())) {
                    sb.append(RSCN + "=" + toStr(doc.getAlwaysSendRSCN()) + "\n");
                }
                if (!doc.getDoNotAllowALPA().equals(bdoc.getDoNotAllowALPA())) {
                    sb.append(NOX + "=" + toStr(doc.getDoNotAllowALPA()) + "\n");
                }
            }
            else if ("System".equalsIgnoreCase(selectedTabName)) {
                if (!doc.getRstatd().equals(bdoc.getRstatd())) {
                    sb.append(RSTATD + "=" + toStr(doc.getRstatd()) + "\n");
                }
                if (!doc.getRapid().equals(bdoc.getRapid())) {
                    sb.append(RAPID + "=" + toStr(doc.getRapid()) + "\n");
                }
                if (!doc.getRusersd().equals(bdoc.getRusersd())) {
                    sb.append(RUSERD + "=" + toStr(doc.getRusersd()) + "\n");
                }
                if (!doc.getRLSProbing().equals(bdoc.getRLSProbing())) {
                    sb.append(RLS + "=" + toStr(doc.getRLSProbing()) + "\n");
                }
            }
            else if ("Firmware".equalsIgnoreCase(selectedTabName)) {
                // The signed firmware flag is always sent on this tab, changed or not.
                sb.append(ENABLE_SIGN_FWDL + "=" +
                          toStr(Boolean.valueOf(doc.isSignFWEnabled())) + "\n");
            }
            else if ("Upload/Download".equalsIgnoreCase(selectedTabName)) {//then it is doFileXfer
                // This branch sends its own FILE_XFER block and returns, so sb is never sent for
                // this tab.
                try {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("--BEGIN FILE_XFER\n");
                    buffer.append(HOST + "=" + doc.getHostIP() + "\n");
                    buffer.append(USER + "=" + doc.getUserName() + "\n");
                    buffer.append(FILE + "=" + doc.getFileName() + "\n");
                    buffer.append(this.FILESOURCE + "=" + doc.getFileSource() + "\n");
                    buffer.append(PASS + "=" + doc.getPassword() + "\n");
                    // Transfer type is fixed to the config file constant whatever the doc holds.
                    buffer.append(TYPE	+ "=" + CONFIGFILE + "\n");
                    buffer.append(ACTION + "=" + doc.getActionType() + "\n");
                    buffer.append(this.PROTOCOL + "=" + doc.getProtocol() + "\n");
		    // Force install, reboot and auto-commit are always sent as 0 from this tab.
		    buffer.append(this.FORCEINSTALL + "=" + "0" + "\n");
                    buffer.append(this.REBOOT + "=" + "0" + "\n");
                    buffer.append(this.AUTOCOMMIT + "=" + "0" + "\n");
                    buffer.append(this.FABRICID + "=" + doc.getFabricID() + "\n");
                    buffer.append(this.TEMPLATEFABRICID + "=" + doc.getTemplateID() +
                                  "\n");
                    // With virtual fabrics on and the all-switches fabric ID, uploadZoneCfg
                    // carries one bit per defined VF; in every other case it is INCLUDE_ZONE.
                    if (AccessController.getContext().getSessionContext().isVFEnabled()) {
                        if (doc.getFabricID().equalsIgnoreCase(this.ALL_VFSWITCHES)) {
                            setzoneFlag();
                            buffer.append(this.UPLOAD_ZONE_CFG + "=" + getModeRegLong() +
                                          "\n");
                        }
                        else
                            buffer.append(this.UPLOAD_ZONE_CFG + "=" + this.INCLUDE_ZONE +
                                          "\n");
                    }
                    else
                        buffer.append(this.UPLOAD_ZONE_CFG + "=" + this.INCLUDE_ZONE +
                                      "\n");

                    // The END marker must follow every field; the block sent is the same text as
                    // logged, with the password in it.
                    buffer.append("--END FILE_XFER\n");
                    // the password is masked in the log output
                    logger.debug("Sending data: \n" + buffer.toString().replace(
                            PASS + "=" + doc.getPassword() + "\n", PASS + "=****\n"));
                    // The last map from the response is returned, or null when the iterator is
                    // null or empty.
                    Iterator it = doSet(this.setKeyXfer, buffer.toString(), swHtmlXfer);
                    while (it != null && it.hasNext()) {
                        map = (HashMap)it.next();
                    }
                    return map;
                }
                catch (Exception e) {
                    logger.error("ConfigClient: doPut failed:" + e.getMessage());
                    throw new SwitchException(e.getMessage());
                }
            }
            else if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
                // Only when the mode or the offset has changed is anything sent here; otherwise
                // control falls through and the empty CONFIGURE_INFO block is sent.
                if ((doc.getInteropMode() != bdoc.getInteropMode()) ||
                    (doc.getDomainOffset() != bdoc.getDomainOffset())
                    ) {
                    try {
                        StringBuffer buffer = new StringBuffer();
                        // Both fields are always sent together, even if only one of them changed.
                        buffer.append("--BEGIN CONFIGURE_INFO\n");
                        buffer.append(MCDATAFABRICMODE + "=" + doc.getInteropMode() +
                                      "\n");
                        buffer.append(DOMAINIDOFFSET + "=" + doc.getDomainOffset() +
                                      "\n");
                        buffer.append("--END CONFIGURE_INFO\n");
                        logger.debug("Sending data: \n" + buffer.toString());
                        Iterator it = doSet(setKey, buffer.toString(), swHtml);
                        while (it != null && it.hasNext()) {
                            map = (HashMap)it.next();
                        }
                        // The error code comes from the last response map; a null map or a
                        // non-numeric code throws and becomes a SwitchException.
                        int commitSwCfgRes = Integer.parseInt((String)map.get("ErrorCode"));

                        // older firmware needs a reboot, newer firmware commits the switch setting
                        FirmwareVersion firmwareVersion = FirmwareVersion.
													getSwitchFirmwareVersion();
						// Versions before 6.2.0 reboot; 6.2.0 and later commit the switch
						// setting instead.
						if (firmwareVersion.lessThan(new FirmwareVersion("6.2.0"))) {	
												
							// doReboot restarts the switch only when the error code is 0.
							doReboot(commitSwCfgRes);
                        
						} else {
							
							// A switch setting commit is requested only after a successful write;
							// its response is not read.
							if (commitSwCfgRes == 0) {

								String htmlKeyStr = "SwitchSetting.html";
								String transactionKey = "SwitchSetting";
								StringBuffer stringBuffer = new StringBuffer();
								stringBuffer.append("--BEGIN SWITCH_SETTING\n");
								stringBuffer.append("status=1\n");
								stringBuffer.append("--END SWITCH_SETTING\n");
								// Sends status=1 in a SWITCH_SETTING block to the SwitchSetting
								// page.
								doSet(transactionKey, stringBuffer.toString(), htmlKeyStr);

							}
                            
                        }

                    }
                    catch (Exception e) {
                        logger.error("ConfigClient: doPut failed:" + e.getMessage());
                        throw new SwitchException(e.getMessage());
                    }
                    // Returns the response to the configure write, not to the commit or reboot
                    // request.
                    return map;
                }
            }


            // Closes the block for the Fabric, Virtual Channel, Arbitrated Loop, System and
            // Firmware tabs, and for the unchanged Interoperability case.
            sb.append("--END CONFIGURE_INFO\n");

            // Sent even when no field changed.
            Iterator it = doSet(setKey, sb.toString(), swHtml);

            while (it != null && it.hasNext()) {
                map = (HashMap)it.next();
            }

            return map;
        }
        catch (Exception e) {
            logger.error("Configure Client putDoc failed: " + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
    }

    /**
     * Sets the top k bits of zoneFlag, k being the number of defined VFs, at most MAX_FID.
     * Example: 3 defined VFs start n at 2, so bits 15, 14 and 13 are set. Clearing first stops
     * bits from an earlier call from carrying over.
     */
    private void setzoneFlag() {
        int n = AccessController.getContext().getSessionContext().getDefinedVFList().length - 1;
        int i = MAX_FID - 1;
        zoneFlag.clear();
        while (i >= 0) {
            if (n >= 0) // to set the flags of active VFSwitches to 1.
                zoneFlag.set(i);
            i--;
            n--;
        }
    }

    /**
     * Walks bits 0 to 15, OR-ing each into the low bit and shifting left after every bit but the
     * last, so bit i lands at value bit 15 minus i. Example: bits 13, 14 and 15 set gives binary
     * 111, that is 7.
     */
    private long getModeRegLong() {
        long val = 0;
        for (int i = 0; i < MAX_FID; i++) {
            if (zoneFlag.get(i)) {
                val = val | 0x1;
            }
            if (i < (MAX_FID - 1)) // to left shift only (n-1) LSBs
                val = val << 1;
        }
        return val;
    }

    /**
     * Sends the reboot request only for a result of 0, then queues applet shutdown on the Swing
     * event thread; any other result does nothing but the finally block.
     */
    public void doReboot(int result) throws SwitchException {

        try {
            // only rebooting if the value is 0
            if (result == 0) {
                ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
                // The same text, SystemReboot, serves as both the key and the body of the request,
                // and the response is not waited for.
                StringBuffer param = new StringBuffer();
                param.append(SYSTEM_REBOOT);
                doIgnoreResponseSet(param.toString(), param.toString(), swHtml_Reboot);
                // Deferred with invokeLater, so the time service stops and the applet is stopped
                // and destroyed after the finally block has already turned off the glass pane.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        SwitchTimeInfoHandler.getInstance().stopService();
                        ((SwitchAdminContextIf)getContext()).getApplet().stop();
                        ((SwitchAdminContextIf)getContext()).getApplet().destroy();
                    }
                });
            }
        }
        finally {
            ((SwitchAdminContextIf)getContext()).enableGlassPane(false);

        }


    }
}
