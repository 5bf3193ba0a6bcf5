/*
 * Fetches a switch's status text over HTTP and copies its values into the registered view models:
 * switch, status, beacon, HA, fan, power, thermo, fabric-watch, blade and per-port status models.
 * Callers first register models through the setters. A dataExpired event then runs parseHtmlData,
 * which fetches the text and stops if it equals the previous fetch. Otherwise it walks the
 * "--BEGIN"/"--END" sections, picks the format from the token count of each header, and routes
 * body lines to parseSwitchInfo, parseBladeInfo, parsePortStatusInfo or parseConnectorInfo.
 * dataChanged is a separate step that forwards an event to each registered model. The license
 * flags, the CP firmware versions and their load flags are static, so every instance shares them;
 * they are loaded once and then reused.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.usb.USBPortFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Parses raw switch data into the respective models.
 */
public class SwitchParser implements com.obroren.web.switchview.ParseListener {

    /** The Constant logger. */
    private static final Logger logger = WTLoggerFactory.getLogger(SwitchParser.class);

    /** The Constant debug. */
    private static final boolean debug = false;

    /** The Constant htmlbug. */
    private static final boolean htmlbug = false;

    /** The Constant BeginLabel. */
    private static final String BeginLabel = "--BEGIN ";

    /** The Constant EndLabel. */
    private static final String EndLabel = "--END ";

    /** The Constant STATUS_END. */
    private static final String STATUS_END = "STATUS_END";

    /** The Constant STATUS_REASON. */
    private static final String STATUS_REASON = "statusReason";

    /** The Constant OFFLINE. */
    private static final String OFFLINE = "offline";

    /** The Constant F_PORT. */
    private static final String F_PORT = "F-Port";

    /** The Constant L_PORT. */
    private static final String L_PORT = "L-Port";

    /** The Constant U_PORT. */
    private static final String U_PORT = "U-Port";

    /** The Constant G_PORT. */
    private static final String G_PORT = "G-Port";

    /** The Constant N_PORT. */
    private static final String N_PORT = "N-Port";

    /** The Constant EX_PORT. */
    private static final String EX_PORT = "EX-Port";

    /** The Constant E_PORT. */
    private static final String E_PORT = "E-Port";

    /** The Constant TE_PORT. */
    private static final String TE_PORT = "TE-Port";

    /** The Constant F_PORT_L_PORT. */
    private static final String F_PORT_L_PORT = "F-Port/L-Port";

    /** The Constant F_PORT_E_PORT. */
    private static final String F_PORT_E_PORT = "F-Port/E-Port";

    /** The Constant E_PORT_L_PORT. */
    private static final String E_PORT_L_PORT = "E-Port/L-Port";

    /** The Constant CORE_BLADE_ID. */
    private static final int CORE_BLADE_ID = 52;

    /** The Constant EPORT_DISABLE. */
    private static final String EPORT_DISABLE = "1";

    /** The is iclfc port. */
    boolean isICLFCPort = false;

    /** The beacon model. */
    // internal DS
    private BeaconModel beaconModel;

    /** The chassis beacon model. */
    private BeaconModel chassisBeaconModel;

    /** The ha model. */
    private HaModel haModel;

    /** The fan model. */
    private FanModel fanModel;

    /** The fan models. */
    private FanModel[] fanModels;

    /** The power icon model. */
    private PowerIconModel powerIconModel;

    /** The power models. */
    private PowerModel[] powerModels;

    /** The thermo model. */
    private ThermoModel thermoModel;

    /** The thermo models. */
    private ThermoModel[] thermoModels;

    /** The blade models. */
    private BladeModel[] bladeModels;

    /** The port status models. */
    private PortStatusModel[] portStatusModels;

    /** The fabric watch model. */
    private FabricWatchModel fabricWatchModel;

    /** The switch model. */
    private SwitchModel switchModel;

    /** The status model. */
    private StatusModel statusModel;

    /** The based url. */
    private URL basedUrl;

    /** The weblicense. */
    private boolean weblicense = false;

    /** The is cp parser instance. */
    private boolean isCPParserInstance = false;

    /** The fc port count. */
    private int[] fcPortCount;

    /** The m_bk up data. */
    private String m_bkUpData = null;

    /** The context. */
    private JApplet context = null;

    /** The is on load. */
    private static boolean isOnLoad = true;

    /** The is7500 e upgrade license installed. */
    private static boolean is7500EUpgradeLicenseInstalled = false;

    /** The is fully loaded spike. */
    private static boolean isFullyLoadedSpike = false;

    /** The is cp firmware retrieved. */
    private static boolean isCPFirmwareRetrieved = false;

    /** The active cp primary ver. */
    private static String activeCPPrimaryVer;

    /** The active c psecondary ver. */
    private static String activeCPsecondaryVer;

    /** The standby cp primary ver. */
    private static String standbyCPPrimaryVer;

    /** The standby c psecondary ver. */
    private static String standbyCPsecondaryVer;

    /** The is gige port. */
    private boolean isGigePort;

    /**
     * Instantiates a new switch parser.
     * 
     * @param urlBase
     *            the url base
     * @param context
     *            the context
     */
    public SwitchParser(URL urlBase, JApplet context) {
        // The base URL is the page parseHtmlData fetches. When it is null, a parse only resets the
        // FC port counters and returns. The applet context supplies the code base for the chassis
        // beacon and firmware requests. When it is a WTApplet, it also supplies the session used
        // for the VF access checks.
        this.basedUrl = urlBase;
        this.context = context;
    }

    /**
     * Sets the base url.
     * 
     * @param urlBase
     *            the new base url
     */
    public void setBaseUrl(URL urlBase) {
        // A new URL takes effect on the next parse. The stored backup text is not cleared, so if
        // the new page returns exactly the same text as the last fetch, the parse still stops
        // early.
        this.basedUrl = urlBase;
    }

    /**
     * Gets the base url.
     * 
     * @return the base url
     */
    public URL getBaseUrl() {
        return this.basedUrl;
    }

    /**
     * Checks if is cP parser.
     * 
     * @return true, if is cP parser
     */
    public boolean isCPParser() {
        // The CP flag changes two things in parseHtmlData. Only a CP parser fetches the CP
        // firmware versions on the first BLADE section. In VF mode, a CP parser also skips
        // four-token PORT STATUS sections for blades whose id is 75.
        return this.isCPParserInstance;
    }

    /**
     * Sets the cP parser.
     * 
     * @param isCPParser
     *            the new cP parser
     */
    public void setCPParser(boolean isCPParser) {
        this.isCPParserInstance = isCPParser;
    }

    /**
     * Gets the context applet.
     * 
     * @return the context applet
     */
    public JApplet getContextApplet() {
        return context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.switchview.ParseListener#dataExpired(com.obroren.
     * web.switchview.ParseEvent)
     */
    public void dataExpired(ParseEvent event) {
        // The refresh runs synchronously on the caller's thread, including the network requests
        // made by parseHtmlData and parseChassisBeacon. Models are updated through their setters
        // during the parse; forwarding an event to them is left to dataChanged. System.gc only
        // requests a collection once the temporary tokenizers and vectors are dropped.
        parseHtmlData();
        System.gc();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.switchview.ParseListener#dataChanged(com.obroren.
     * web.switchview.ParseEvent)
     */
    public void dataChanged(ParseEvent event) {
        // Each model is forwarded the event only if it is registered, so a view may register any
        // subset. The chassis beacon model is left out here and has its own entry point,
        // dataChangedChassisBeacon. Array models go through elementDataChanged, which also
        // tolerates null slots inside the arrays.
        if (beaconModel != null) {
            beaconModel.dataChanged(event);
        }
        if (haModel != null) {
            haModel.dataChanged(event);
        }
        if (fanModel != null) {
            fanModel.dataChanged(event);
        }
        if (fanModels != null) {
            elementDataChanged(fanModels, event);
        }
        if (powerIconModel != null) {
            powerIconModel.dataChanged(event);
        }
        if (powerModels != null) {
            elementDataChanged(powerModels, event);
        }
        if (thermoModel != null) {
            thermoModel.dataChanged(event);
        }
        if (thermoModels != null) {
            elementDataChanged(thermoModels, event);
        }
        if (bladeModels != null) {
            elementDataChanged(bladeModels, event);
        }
        if (portStatusModels != null) {
            elementDataChanged(portStatusModels, event);
        }
        if (fabricWatchModel != null) {
            fabricWatchModel.dataChanged(event);
        }
        if (null != switchModel) {
            switchModel.dataChanged(event);
        }
        if (null != statusModel) {
            statusModel.dataChanged(event);
        }
    }

    /**
     * Data changed chassis beacon.
     * 
     * @param event
     *            the event
     */
    public void dataChangedChassisBeacon(ParseEvent event) {

        // Only the chassis beacon model is notified here; dataChanged does not reach it, and
        // parseChassisBeacon updates it from its own request.
        if (null != chassisBeaconModel) {
            chassisBeaconModel.dataChanged(event);
        }
    }

    /**
     * Element data changed.
     * 
     * @param dpm
     *            the dpm
     * @param event
     *            the event
     */
    private void elementDataChanged(ParseModel[] dpm, ParseEvent event) {
        // Null entries are skipped, so sparse arrays are allowed. For example, in a four-slot
        // array with slot 2 unset, only slots 0, 1 and 3 receive the event.
        for (int i = 0; i < dpm.length; i++) {
            if (dpm[i] != null)
                dpm[i].dataChanged(event);
        }
    }

    /**
     * Gets the check sum.
     * 
     * @param oldData
     *            the old data
     * @return the check sum
     */
    private boolean getCheckSum(String oldData) {
        // Compares the complete text with String.equals rather than a digest, so any changed
        // character forces a full parse. m_bkUpData must be non-null; parseHtmlData calls this
        // only after checking that getBackUpData() is not null.
        if (m_bkUpData.equals(oldData)) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * Parse html data.
     */
    private void parseHtmlData() {

        // Counts accepted slot-0 sections when no blade models exist. It rises after each
        // four-token PORT STATUS section that passes its checks and after each TEPORT STATUS
        // section for slot 0. The TEPORT branch uses it as the port index. It restarts at 0 on
        // every parse.
        int mbSlotNo = 0;

        // Holds one FC port counter per blade slot, or a single counter when no blades are
        // registered. The array is rebuilt before the URL check, so even a parse that returns
        // early leaves zeroed counters. parsePortStatusInfo increments a counter on each
        // jPortProtocol=FC line, and the GigE branches use it as the offset where GigE ports
        // start.
        if (bladeModels != null) {
            fcPortCount = new int[bladeModels.length];
        } else {
            fcPortCount = new int[1];
        }
        for (int i = 0; i < fcPortCount.length; i++) {
            fcPortCount[i] = 0;
        }
        // With no URL, nothing is fetched, the alert model is not touched and every model keeps
        // its previous values.
        if (basedUrl == null) {
            return;
        }

        String data = null;

        // The shared alert model receives the connection outcome. It is set to not connected on a
        // null response or an exception, not connected with code 1 when the license-lost marker
        // arrives, and connected with -1 once the section walk finishes.
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        try {
            data = SwitchViewUtil.doGet(basedUrl, "");
            if (data == null) {
                alertModel.setConnected(false);
                logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***");
                logger.error("Error! Cannot open URL:{0}", basedUrl.toString());
                return;
            } else if (data.equals("WebLicenseLost")) {
                alertModel.setConnected(false, 1);
                weblicense = false;
                return;
            }
        } catch (Exception e) {
            // Any exception from the fetch is reported the same way as a null response, and the
            // stored backup text is left unchanged.
            alertModel.setConnected(false);
            logger.debug("*** CANNOT CONNECT TO REMOTE SWITCH ***");
            logger.error("Error! Cannot open URL:{0}", e, basedUrl.toString());
            return;
        }
        ArrayList<int[]> alUsbPorts = null;
        try {
            // The chassis beacon is refreshed before the change check, so every poll issues this
            // second request even when the main text has not changed. An exception thrown while
            // reading the beacon reply lands in the catch at the end of the method. That skips the
            // section walk, but the text is still stored as backup.
            parseChassisBeacon();
            // skip parsing when the data has not changed since the last run
            if (data != null && getBackUpData() != null && getCheckSum(data)) {
                return;
            }
            // These factory updates happen only when the text changed. The last retrieval time
            // therefore records the last parse that saw new data, not the last poll.
            AdvSwitchFactory.getInstance().setLastRetirevalTime(new Date());
            AdvSwitchFactory.getInstance().setContext(context);
            /*
             * Data structure for thermo sensor data
             */
            Vector<Vector<String>> thermoData = new Vector<Vector<String>>();

            // Across all two-token sections of this parse, the three outer vectors collect one
            // inner vector per sensor, fan or power supply. They are handed to their models after
            // each such section.
            Vector<String> thermoSensorData;

            /*
             * Data model for fan data
             */
            Vector<Vector<String>> fanData = new Vector<Vector<String>>();

            Vector<String> fanDataInfo;
            /*
             * Data model for Power supply data
             */
            Vector<Vector<String>> psData = new Vector<Vector<String>>();

            Vector<String> psDataInfo;

            // Splitting on both CR and LF collapses empty lines, so blank lines never reach the
            // parser. Each section's inner loop consumes this same tokenizer up to its "--END "
            // line. The outer loop therefore sees only headers plus lines outside recognized
            // sections, and it ignores the latter.
            StringTokenizer st = new StringTokenizer(data, "\r\n");

            alUsbPorts = new ArrayList<int[]>();
            while (st.hasMoreTokens()) {
                String line = st.nextToken();
                logger.debug(line);
                // The header after "--BEGIN " is split on whitespace, and the token count picks
                // the format. Two tokens are a tag and an id; three are a two-word tag and a slot;
                // four are a two-word tag, a slot and a port. Example: "--BEGIN PORT STATUS 1 5"
                // gives four tokens, with tag "PORT STATUS", slot 1 and port 5.
                if (line.startsWith(BeginLabel)) {
                    StringTokenizer lineTok = new StringTokenizer(line.substring(BeginLabel.length()));
                    int tokenCount = lineTok.countTokens();
                    switch (tokenCount) {
                    case 1:
                        // One-token headers are consumed and ignored. Since no inner loop reads
                        // their body, those lines reach the outer loop, which skips them because
                        // they do not start with "--BEGIN ".
                        lineTok.nextToken();
                        break;

                    case 2:
                        String sectionTag = lineTok.nextToken();
                        String deviceId = lineTok.nextToken();
                        if (sectionTag.equals("SWITCH")) {
                            if (deviceId.equals("INFORMATION")) {
                                // SWITCH INFORMATION lines go one by one to parseSwitchInfo,
                                // except statusReason, whose value may span several lines.
                                while (st.hasMoreTokens()) {
                                    line = st.nextToken();
                                    logger.debug(line);
                                    if (line.startsWith(EndLabel)) {
                                        break;
                                    }
                                    if (!line.startsWith(STATUS_REASON)) {
                                        parseSwitchInfo(switchModel, line);
                                    } else {
                                        // A reason that does not end on its own line is gathered
                                        // until a line starting with STATUS_END, with "\n" after
                                        // each line. Example: "statusReason=Fan 1 faulty", "PS 2
                                        // absent", "STATUS_END" yields "statusReason=Fan 1
                                        // faulty\nPS 2 absent\n". If the text ends first,
                                        // nextToken throws and the outer catch ends the walk.
                                        if (!line.endsWith(STATUS_END)) {
                                            String temp = "";
                                            do {
                                                temp += line + "\n";
                                                line = st.nextToken();
                                            } while (!line.startsWith(STATUS_END));
                                            parseSwitchInfo(switchModel, temp);
                                        } else {
                                            // When the reason line itself ends with STATUS_END,
                                            // the reason is reported as empty. "statusReason=\n"
                                            // splits on "=" into two tokens, so the status model
                                            // receives "\n\n".
                                            parseSwitchInfo(switchModel, STATUS_REASON + "=" + "\n");
                                        }
                                    }
                                }
                            } else {
                                logger.debug("SWITCH:unrecognized token:{0}", new Object[] {deviceId});
                            }
                        } else if (sectionTag.equals("THERMOSENSOR")) {
                            // A non-numeric id throws NumberFormatException. The outer catch turns
                            // that into the end of the whole walk, so the remaining sections are
                            // not parsed.
                            int deviceINDEX = Integer.parseInt(deviceId);
                            if (thermoModel != null) {
                                if (deviceINDEX >= 1) {
                                    // state model for thermo sensor details

                                    // Create one thermo data vector for
                                    // each thermo sensor variable
                                    thermoSensorData = new Vector<String>(5);
                                    // Slots are filled in order of appearance, not by key: index
                                    // advances on every body line, including unknown keys. On a
                                    // non-chassis switch the Slot line is skipped before index
                                    // advances. So Index, Slot, State, Centigrade, Fahrenheit fill
                                    // slots 0 to 3 with Index, State, Centigrade and Fahrenheit,
                                    // and slot 4 stays empty.
                                    for (int i = 0; i < 5; i++) {
                                        thermoSensorData.add("");
                                    }

                                    int index = 0;
                                    while (st.hasMoreTokens()) {
                                        line = st.nextToken();
                                        logger.debug(line);
                                        if (line.startsWith(EndLabel)) {
                                            break;
                                        }

                                        // A body line without "=" makes substring throw, which
                                        // ends the walk in the outer catch.
                                        String endIndex = line.substring(0, line.indexOf("="));
                                        String value = line.substring(line.indexOf("=") + 1);
                                        if (endIndex.equals("Index")) {
                                            thermoSensorData.set(index, value);
                                        } else if (endIndex.equals("Slot")) {
                                            if (!AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased())
                                                continue;

                                            thermoSensorData.set(index, value);
                                        } else if (endIndex.equals("State")) {
                                            thermoSensorData.set(index, value);
                                        } else if (endIndex.equals("Centigrade")) {
                                            thermoSensorData.set(index, value);
                                        } else if (endIndex.equals("Fahrenheit")) {
                                            thermoSensorData.set(index, value);
                                        }
                                        index++;
                                    }
                                    // Add the read information to the
                                    // thermoData big vector
                                    thermoData.add(thermoSensorData);
                                } else {
                                    logger.debug("THERMOSENSOR:unrecognized token:{0}", new Object[] {deviceId});
                                }
                            } else {
                                logger.debug("No thermo model registered");
                            }

                        } else if (sectionTag.equals("FAN")) {

                            String sDeviceId = deviceId;

                            int deviceINDEX = Integer.parseInt(sDeviceId);
                            if (fanModel != null) {
                                if (deviceINDEX >= 1) {

                                    // Create one fan data vector for each
                                    // sensor variables
                                    fanDataInfo = new Vector<String>(4);
                                    // Unlike the thermo vector, fan slots are fixed by key: 0 is
                                    // Index, 1 State, 2 Speed and 3 Direction. A missing key
                                    // leaves its slot empty, and a repeated key keeps its last
                                    // value.
                                    for (int i = 0; i < 4; i++) {
                                        fanDataInfo.add("");
                                    }

                                    while (st.hasMoreTokens()) {
                                        line = st.nextToken();
                                        logger.debug(line);
                                        if (line.startsWith(EndLabel)) {
                                            break;
                                        }

                                        String endIndex = line.substring(0, line.indexOf("="));
                                        String value = line.substring(line.indexOf("=") + 1);

                                        if (endIndex.equals("Index")) {
                                            fanDataInfo.set(0, value);
                                        } else if (endIndex.equals("State")) {
                                            fanDataInfo.set(1, value);
                                        } else if (endIndex.equals("Speed")) {
                                            fanDataInfo.set(2, value);
                                        } else if (endIndex.equals("Direction")) {
                                            fanDataInfo.set(3, value);
                                        }
                                    }
                                    fanData.add(fanDataInfo);
                                } else {
                                    logger.debug("FAN:unrecognized token:" + deviceId);
                                }
                            } else {
                                logger.debug("No fan model registered");
                            }

                        } else if (sectionTag.equals("PS")) {
                            // Power supply

                            String sDeviceId = deviceId;

                            int deviceINDEX = Integer.parseInt(sDeviceId);
                            if (powerIconModel != null) {
                                if (deviceINDEX >= 1) {
                                    // each power supply
                                    psDataInfo = new Vector<String>(3);
                                    // Power supply slots are fixed by key: 0 is Index, 1 State and
                                    // 2 Type. Other keys are ignored.
                                    for (int i = 0; i < 3; i++) {
                                        psDataInfo.add("");
                                    }

                                    while (st.hasMoreTokens()) {
                                        line = st.nextToken();
                                        logger.debug(line);
                                        if (line.startsWith(EndLabel)) {
                                            break;
                                        }

                                        String endIndex = line.substring(0, line.indexOf("="));

                                        String value = line.substring(line.indexOf("=") + 1);

                                        if (endIndex.equals("Index")) {
                                            psDataInfo.set(0, value);
                                        } else if (endIndex.equals("State")) {
                                            psDataInfo.set(1, value);
                                        } else if (endIndex.equals("Type")) {
                                            psDataInfo.set(2, value);
                                        }
                                    }
                                    psData.add(psDataInfo);
                                } else {
                                    logger.debug("PS:unrecognized token:" + deviceId);
                                }
                            } else {
                                logger.debug("No PS model registered");
                            }

                        } else if (sectionTag.equals("BLADE")) {
                            int bladeIdx = Integer.parseInt(deviceId);

                            if (bladeModels != null) {
                                // The CP firmware versions are fetched before any blade line is
                                // parsed, so blHaState can copy them. The flag is static and is
                                // set even if the fetch returned nothing, so the request is made
                                // at most once per class load, and only by a CP parser.
                                if (!isCPFirmwareRetrieved && isCPParserInstance == true) {
                                    parseFileXferForFirmware();
                                    isCPFirmwareRetrieved = true;
                                }
                                // Blade ids in headers are 1-based, so "--BEGIN BLADE 3" updates
                                // bladeModels[2]. If the id is out of range or names an unset
                                // slot, the body is left to the outer loop, which skips it.
                                if (bladeIdx >= 1 && bladeIdx <= bladeModels.length && bladeModels[bladeIdx - 1] != null) {
                                    while (st.hasMoreTokens()) {
                                        line = st.nextToken();
                                        logger.debug(line);
                                        if (line.startsWith(EndLabel)) {
                                            break;
                                        }
                                        parseBladeInfo(bladeIdx - 1, line);
                                    }
                                } else {
                                    logger.debug("BLADE:unrecognized token:" + deviceId);
                                }
                            } else {
                                logger.debug("No blade model registered");
                            }

                        } else {
                            logger.debug("UNRECOGNIZED TOKENS! token1:{0} token2:{1}", new Object[] {sectionTag,
                                    deviceId});
                        }
                        // These calls run after every two-token section, so each model receives
                        // the same growing vector several times. After the last such section, it
                        // holds every sensor, fan or power supply in the text.
                        if (thermoModel != null)
                            thermoModel.setDetailedStates(thermoData);

                        if (fanModel != null)
                            fanModel.setDetailedStates(fanData);

                        if (powerIconModel != null)
                            powerIconModel.setDetailedStates(psData);

                        break;

                    case 3:
                        // The first two header tokens are joined with a single space. Because
                        // StringTokenizer drops repeated whitespace, a header with extra spaces
                        // between the words still yields "PORT STATUS".
                        String token = lineTok.nextToken() + " " + lineTok.nextToken();
                        String slot = lineTok.nextToken();

                        {
                            // SWITCH DATA bodies go straight to parseSwitchInfo, without the
                            // multi-line statusReason handling used for SWITCH INFORMATION.
                            if (token.equals("SWITCH DATA")) {
                                while (st.hasMoreTokens()) {
                                    line = st.nextToken();
                                    logger.debug(line);
                                    if (line.startsWith(EndLabel)) {
                                        break;
                                    }
                                    parseSwitchInfo(switchModel, line);
                                }
                            } else if (token.equals("PORT STATUS")) {
                                int slotNo = Integer.parseInt(slot);
                                int mem = Integer.parseInt(slot);
                                {
                                    // The bounds check uses portStatusModels even when the lines
                                    // go to a blade's models; the same slot number then indexes
                                    // that blade's array. The port is marked read-only first, so
                                    // an accessLevel line in the body can raise or lower its
                                    // access.
                                    if (portStatusModels != null && (slotNo >= 0 && slotNo < portStatusModels.length)) {
                                        if (portStatusModels[slotNo] != null) {
                                            portStatusModels[slotNo].setAccessLevel(PortStatusModel.ReadOnly_Access);
                                        }
                                        while (st.hasMoreTokens()) {
                                            line = st.nextToken();
                                            logger.debug(line);
                                            if (line.startsWith(EndLabel)) {
                                                break;
                                            }
                                            // In the three-token "PORT STATUS" form, the one
                                            // number serves both as the index into
                                            // portStatusModels and as the 1-based blade slot (mem
                                            // - 1). When no blade covers that slot,
                                            // portStatusModels itself is used.
                                            PortStatusModel[] portstatmodel = (bladeModels != null && mem >= 1
                                                    && mem <= bladeModels.length && bladeModels[mem - 1] != null)
                                                    ? bladeModels[mem - 1].getPortStatusModels() : portStatusModels;
                                            // bladeNum is 0 here, so any FC protocol line is
                                            // counted in fcPortCount[0].
                                            parsePortStatusInfo(portstatmodel[slotNo], line, 0);
                                            // The license checks run again after UserPortNum is
                                            // parsed, because hasUpgradeLicense reads the user
                                            // port number from the model.
                                            if (line.contains("UserPortNum")) {
                                                hasUpgradeLicense(portstatmodel[slotNo]);
                                                hasSpikeUpgradeLicense(portstatmodel[slotNo]);
                                            }

                                        }
                                    }
                                }
                            } else if (token.startsWith("USBPORT")) {
                                // Each USBPORT section records a {slot, 0} pair, even when no
                                // model accepts its lines. USBPortFactory receives the list only
                                // if the walk ends without an exception.
                                int slotNum = Integer.parseInt(slot);
                                int usbSlot[] = new int[2];
                                usbSlot[0] = slotNum;
                                usbSlot[1] = 0;
                                alUsbPorts.add(usbSlot);
                                if (bladeModels != null) {
                                    if (slotNum >= 1 && slotNum <= bladeModels.length
                                            && bladeModels[slotNum - 1] != null) {
                                        while (st.hasMoreTokens()) {
                                            line = st.nextToken();
                                            logger.debug(line);
                                            if (line.startsWith(EndLabel)) {
                                                break;
                                            }

                                            // USB lines for a blade always go to that blade's
                                            // first port model.
                                            parseConnectorInfo(bladeModels[slotNum - 1].getPortStatusModels()[0], line,
                                                    slotNum);

                                        }
                                    }
                                } // End Blade Models
                                else {
                                    if (portStatusModels != null) {
                                        PortStatusModel[] tmpPortModels = portStatusModels;

                                        tmpPortModels[0].getFCPortCount();
                                        while (st.hasMoreTokens()) {
                                            line = st.nextToken();
                                            if (line.startsWith(EndLabel)) {
                                                break;
                                            }
                                            // Without blades, USB lines go to the last port model.
                                            // After each line, that model's FC port count is set
                                            // to the single counter fcPortCount[0].
                                            parseConnectorInfo(tmpPortModels[tmpPortModels.length - 1], line, slotNum);
                                            tmpPortModels[tmpPortModels.length - 1].setFCPortCount(fcPortCount[0]);
                                        }
                                    } else {
                                        logger.debug("No port status model registered");
                                    }
                                }

                            } else {
                                logger.debug("UNRECOGNIZED TOKENS! token1: {0} token2: {1}", new Object[] {token,
                                        slot});

                            }
                        }
                        break;

                    case 4:
                        // The four-token form reuses token and slot, which are declared in the
                        // three-token case, because all cases share the scope of the switch block.
                        token = lineTok.nextToken() + " " + lineTok.nextToken();
                        slot = lineTok.nextToken();
                        String port = lineTok.nextToken();
                        if (token.equals("PORT STATUS")) {
                            int mem = Integer.parseInt(slot);
                            int j = Integer.parseInt(port);
                            if (bladeModels != null) {
                                if (mem >= 1 && mem <= bladeModels.length) {
                                    if (bladeModels[mem - 1] != null) {
                                        int bladeId = bladeModels[mem - 1].getBladeId();

                                        // Blades with id 52 (CORE_BLADE_ID), 99, 98 or 46 never
                                        // have four-token PORT STATUS sections parsed. Id 75 is
                                        // skipped only when VF is enabled and this is the CP
                                        // parser. A skipped section's body falls to the outer loop
                                        // and is ignored.
                                        if (bladeId != CORE_BLADE_ID && bladeId != 99 && bladeId != 98
                                                && bladeId != 46
                                                && (!AccessController.getContext().getSessionContext().isVFEnabled()
                                                        || (bladeId != 75 || !isCPParser()))) {
                                            PortStatusModel[] portstatmodel = bladeModels[mem - 1]
                                                    .getPortStatusModels();
                                            // For blades with id 24 or 75, GigE ports are refused
                                            // here; their data arrives in GIGEPORT STATUS sections
                                            // at a shifted index. Other blades accept any non-null
                                            // port in range.
                                            if ((portstatmodel != null && j >= 0 && j < portstatmodel.length)
                                                    && (portstatmodel[j] != null)
                                                    && (bladeId != 24 && bladeId != 75 || !(portstatmodel[j]
                                                            .getPortType().equalsIgnoreCase("GigE-Port")))) {
                                                if (portstatmodel[j] != null) {
                                                    portstatmodel[j].setAccessLevel(PortStatusModel.ReadOnly_Access);
                                                    // The blade's FOS state string is copied onto the
                                                    // port, so the BLADE section must come earlier in
                                                    // the text for the port to get the current state.
                                                    portstatmodel[j].setBladeStatus(bladeModels[mem - 1]
                                                            .getFosBladeState());
                                                }
                                                while (st.hasMoreTokens()) {
                                                    line = st.nextToken();
                                                    logger.debug(line);
                                                    if (line.startsWith(EndLabel)) {
                                                        break;
                                                    }

                                                    // For blade id 50, every body line goes to port
                                                    // model 1, whatever port the header named.
                                                    if (bladeModels[mem - 1].getBladeId() == 50) {
                                                        j = 1;
                                                    }
                                                    parsePortStatusInfo(portstatmodel[j], line, mem);
                                                    if (line.contains("UserPortNum")) {
                                                        hasUpgradeLicense(portstatmodel[j]);
                                                        hasSpikeUpgradeLicense(portstatmodel[j]);
                                                    }
                                                } // end of while
                                            }
                                            logger.debug("No port status model registered");
                                        }
                                    }
                                } // end of bladeModels
                            } else { // if blade models
                                // Without blades, only slot 0 is accepted. On switch type 83, GigE
                                // ports are refused here, matching the shifted GigE handling
                                // further down.
                                if (mem == 0) {
                                    if (portStatusModels != null) {
                                        if ((j >= 0 && j < portStatusModels.length)
                                                && (switchModel.getSwitchType() != 83 || !portStatusModels[j]
                                                        .getPortType().equalsIgnoreCase("GigE-Port"))) {
                                            if (portStatusModels[j] != null) {
                                                portStatusModels[j].setAccessLevel(PortStatusModel.ReadOnly_Access);
                                            }
                                            while (st.hasMoreTokens()) {
                                                line = st.nextToken();
                                                logger.debug(line);
                                                if (line.startsWith(EndLabel)) {
                                                    break;
                                                }
                                                parsePortStatusInfo(portStatusModels[j], line, mem);
                                                if (line.contains("UserPortNum")) {
                                                    hasUpgradeLicense(portStatusModels[j]);
                                                    hasSpikeUpgradeLicense(portStatusModels[j]);
                                                }

                                            } // end of while

                                            // mbSlotNo counts only the sections that passed these
                                            // checks; the TEPORT branch uses it as its index.
                                            mbSlotNo++;
                                        }

                                    } // end of portmodels
                                    else {
                                        logger.debug("No port status model registered");
                                    }
                                }
                                logger.debug("No blade model registered");
                            }
                        } else if (token.equals("GIGEPORT STATUS")) {
                            int mem = Integer.parseInt(slot);
                            int j = Integer.parseInt(port);
                            if (bladeModels != null) {
                                try {
                                    if (mem >= 1 && mem <= bladeModels.length && bladeModels[mem - 1] != null) {

                                        PortStatusModel[] portstatmodel = bladeModels[mem - 1].getPortStatusModels();

                                        // GigE port j is stored after the FC ports of its blade,
                                        // at j + fcPortCount[mem - 1]. Blade ids 75 and 24 use
                                        // fixed offsets of 12 and 16. Other blades use the FC
                                        // ports counted so far in this text, so their PORT STATUS
                                        // sections must come first. Example: blade 24 in slot 2
                                        // with header "GIGEPORT STATUS 2 3" writes
                                        // portstatmodel[19].
                                        if (bladeModels[mem - 1].getBladeId() == 75) {
                                            fcPortCount[mem - 1] = 12;
                                        }
                                        if (bladeModels[mem - 1].getBladeId() == 24) {
                                            fcPortCount[mem - 1] = 16;
                                        }
                                        // Only j is range-checked. If j plus the offset passes the
                                        // array end, the catch below logs the exception, and the
                                        // unread body lines fall to the outer loop.
                                        if ((j >= 0 && j < portstatmodel.length) && (portstatmodel[j] != null)) {

                                            if (portstatmodel[j + fcPortCount[mem - 1]] != null) {
                                                portstatmodel[j + fcPortCount[mem - 1]].setAccessLevel(PortStatusModel.ReadOnly_Access);
                                                portstatmodel[j + fcPortCount[mem - 1]]
                                                        .setBladeStatus(bladeModels[mem - 1].getFosBladeState());
                                            }
                                            // The port model is cleared before its body is parsed,
                                            // so values from the previous poll that this section
                                            // omits do not remain.
                                            portstatmodel[j + fcPortCount[mem - 1]].clearPortStatusModel();
                                            while (st.hasMoreTokens()) {
                                                line = st.nextToken();
                                                if (line.startsWith(EndLabel)) {
                                                    break;

                                                }
                                                // isGigePort is raised only around this call, so
                                                // parsePortStatusInfo skips its VF downgrade for
                                                // accessLevel lines. The VF check for GigE ports
                                                // runs once after the body instead.
                                                isGigePort = true;
                                                parsePortStatusInfo(portstatmodel[j + fcPortCount[mem - 1]], line, mem);
                                                isGigePort = false;
                                                if (line.contains("UserPortNum")) {
                                                    hasUpgradeLicense(portstatmodel[j + fcPortCount[mem - 1]]);
                                                    hasSpikeUpgradeLicense(portstatmodel[j + fcPortCount[mem - 1]]);
                                                }
                                                portstatmodel[j + fcPortCount[mem - 1]]
                                                        .setFCPortCount(fcPortCount[mem - 1]);
                                            } // end of while
                                            // After the body is read, including any VfContext
                                            // line, a GigE port outside the selected VF is set to
                                            // no access.
                                            if (context != null
                                                    && context instanceof WTApplet
                                                    && ((WTApplet) context).getAppContext().getSessionContext()
                                                            .isVFEnabled()
                                                    && portstatmodel[j + fcPortCount[mem - 1]].getVfContext() != ((WTApplet) context)
                                                            .getAppContext().getSessionContext().getSelectedVFId())
                                                portstatmodel[j + fcPortCount[mem - 1]].setAccessLevel(PortStatusModel.No_Access);
                                        }
                                    }
                                } catch (ArrayIndexOutOfBoundsException ae) {
                                    logger.error("Exception : ", ae);
                                }
                            } else { // if blade models
                                if (mem == 0) {
                                    if (portStatusModels != null) {
                                        // Without blades, GigE ports use a fixed offset of 16, so
                                        // header "GIGEPORT STATUS 0 2" writes
                                        // portStatusModels[18]. Only j is checked against the
                                        // array length.
                                        if ((j >= 0 && j < portStatusModels.length)) {

                                            if (portStatusModels[j + 16] != null)
                                                portStatusModels[j + 16].setAccessLevel(PortStatusModel.ReadOnly_Access);
                                            portStatusModels[j + 16].clearPortStatusModel();
                                            while (st.hasMoreTokens()) {
                                                line = st.nextToken();
                                                logger.debug(line);
                                                if (line.startsWith(EndLabel)) {
                                                    break;
                                                }
                                                try {
                                                    isGigePort = true;
                                                    parsePortStatusInfo(portStatusModels[j + 16], line, mem);
                                                    isGigePort = false;
                                                    // Here the license checks follow the jPortState line
                                                    // rather than UserPortNum. An index error on one
                                                    // line is logged, and the next line is still read.
                                                    if (line.contains("jPortState")) {
                                                        hasUpgradeLicense(portStatusModels[j + 16]);
                                                        hasSpikeUpgradeLicense(portStatusModels[j + 16]);
                                                    }
                                                    portStatusModels[j + fcPortCount[0]].setFCPortCount(16);
                                                } catch (ArrayIndexOutOfBoundsException ae) {
                                                    logger.error("Exception : ", ae);
                                                }
                                            }
                                            if (context != null
                                                    && context instanceof WTApplet
                                                    && ((WTApplet) context).getAppContext().getSessionContext()
                                                            .isVFEnabled()
                                                    && portStatusModels[j + 16].getVfContext() != ((WTApplet) context)
                                                            .getAppContext().getSessionContext().getSelectedVFId())
                                                portStatusModels[j + 16].setAccessLevel(PortStatusModel.No_Access);

                                        }

                                    }
                                }

                            }

                        } // ICLPORT STATUS
                        else if (token.equals("ICLPORT STATUS")) {
                            int mem = Integer.parseInt(slot);
                            int j = Integer.parseInt(port);
                            if (bladeModels != null) {
                                try {
                                    if (mem >= 1 && mem <= bladeModels.length && bladeModels[mem - 1] != null) {
                                        PortStatusModel[] portstatmodel = bladeModels[mem - 1].getPortStatusModels();
                                        if ((j >= 0 && j < portstatmodel.length) && (portstatmodel[j] != null)) {
                                            while (st.hasMoreTokens()) {
                                                line = st.nextToken();
                                                if (line.startsWith(EndLabel)) {
                                                    break;
                                                }

                                                // ICL lines are connector data, so they go through
                                                // parseConnectorInfo. After each line, the port's FC
                                                // count is copied from the blade's counter.
                                                parseConnectorInfo(portstatmodel[j], line, mem);
                                                portstatmodel[j].setFCPortCount(fcPortCount[mem - 1]);
                                            }
                                        }

                                    }
                                } catch (ArrayIndexOutOfBoundsException ae) {
                                    logger.error("Exception : ", ae);
                                }
                            }
                        }// ICLPORT STATUS
                        else if (token.equals("TEPORT STATUS")) {
                            int mem = Integer.parseInt(slot);
                            int j = Integer.parseInt(port);

                            if (bladeModels != null) {
                                try {
                                    // Only the lower bound of the slot is checked here; a slot
                                    // past the blade array ends this section in the catch below.
                                    if (mem >= 1) {
                                        PortStatusModel[] portstatmodel = bladeModels[mem - 1].getPortStatusModels();
                                        if ((j >= 0 && j < portstatmodel.length) && (portstatmodel[j] != null)) {

                                            if (portstatmodel[j] != null) {
                                                portstatmodel[j].setAccessLevel(PortStatusModel.ReadOnly_Access);
                                                portstatmodel[j].setBladeStatus(bladeModels[mem - 1].getFosBladeState());

                                            }
                                            // TE ports are cleared before parsing, and their FC
                                            // count is reset to 0 after each line.
                                            portstatmodel[j].clearPortStatusModel();

                                            while (st.hasMoreTokens()) {
                                                line = st.nextToken();

                                                if (line.startsWith(EndLabel)) {
                                                    break;

                                                }
                                                parsePortStatusInfo(portstatmodel[j], line, mem);
                                                portstatmodel[j].setFCPortCount(0);
                                            } // end of while

                                        }
                                    }
                                } // end of bladeModels
                                catch (ArrayIndexOutOfBoundsException ae) {
                                    logger.error("Error:", ae);
                                }
                            } else { // if blade models
                                if (mem == 0) {
                                    if (portStatusModels != null) {
                                        if ((j >= 0 && j < portStatusModels.length)) {

                                            // Without blades, the TE port index is mbSlotNo, not
                                            // j; j only gates the section. Example: after two
                                            // accepted slot-0 PORT STATUS sections mbSlotNo is 2,
                                            // so "TEPORT STATUS 0 7" writes portStatusModels[2],
                                            // and mbSlotNo then becomes 3.
                                            if (portStatusModels[mbSlotNo] != null) {
                                                portStatusModels[mbSlotNo].setAccessLevel(PortStatusModel.ReadOnly_Access);
                                            }

                                            while (st.hasMoreTokens()) {
                                                line = st.nextToken();

                                                if (line.startsWith(EndLabel)) {
                                                    break;
                                                }
                                                try {

                                                    parsePortStatusInfo(portStatusModels[mbSlotNo], line, mem);
                                                    portStatusModels[mbSlotNo].setFCPortCount(fcPortCount[0]);
                                                } catch (ArrayIndexOutOfBoundsException ae) {
                                                    logger.error("Exception : ", ae);

                                                }

                                            }

                                            mbSlotNo++;

                                        }

                                    }
                                }

                            }

                        }
                        break;

                    default:
                        break;
                    }
                } // end of if
            } // end of while

            // Reached only when every section was read without an uncaught exception. A failed
            // walk leaves both the alert model and weblicense as they were.
            alertModel.setConnected(true, -1);
            weblicense = true;

            // USB ports are created only when at least one USBPORT section appeared.
            if (alUsbPorts.size() > 0) {
                USBPortFactory usbPortFactory = USBPortFactory.getInstance();
                // createUSBPorts receives one {slot, 0} pair per USBPORT section, in header order.
                usbPortFactory.createUSBPorts(alUsbPorts);
            }
        } catch (Exception e) {
            logger.error("Error", e);
        }
        // The text is stored even when the walk threw, so the same text on the next poll is
        // skipped instead of reparsed.
        setBackUpData(data);
    }

    /**
     * Parses the switch info.
     * 
     * @param ss
     *            the ss
     * @param line
     *            the line
     */
    private void parseSwitchInfo(SwitchModel ss, String line) {
        // With no switch model, every line is dropped, including keys that feed other models, such
        // as checkBeacon, checkFan or SwitchStatus.
        if (ss == null)
            return;

        // The line must split on "=" into exactly two tokens. "swName=sw1" passes, "swName=" gives
        // one token and is ignored, and "a=b=c" gives three and is ignored. Repeated delimiters
        // collapse, so "swName==sw1" still yields swName and sw1.
        StringTokenizer inf = new StringTokenizer(line, "=");
        if (inf.countTokens() == 2) {
            String key = inf.nextToken();
            String value = inf.nextToken();
            if (key.equals("swDomain")) {
                ss.setDomainName(value);
            } else if (key.equals("swName")) {
                ss.setSwitchName(value);
            } else if (key.equals("chassisname")) {
                ss.setChassisName(value);
            } else if (key.equals("swRole")) {
                ss.setRole(value);
            } else if (key.equals("swLicenseId")) {
                ss.setLicenseId(value);
            } else if (key.equals("swState")) {
                ss.setState(value);
            }
            else if (key.equals("swWwn")) {
                ss.setWorldName(value);
            }

            else if (key.equals("morphSwWwn")) {
                ss.setMorphedWorldName(value);
            } else if (key.equals("swMinorType")) {
                ss.setSwitchMinorType(value);
            } else if (key.equals("swSsn")) {
                ss.setSerialNo(value);
            } else if (key.equals("SupplierSerialNumber")) {
                ss.setSuppSN(value);
            } else if (key.equals("BayId")) {
                ss.setBayId(value);
            } else if (key.equals("ChassisServiceTag")) {
                ss.setChassisServiceTag(value);
            } else if (key.equals("swEtherIP")) {
                ss.setEtherIp(value);
            } else if (key.equals("swEtherMsk")) {
                ss.setEtherNetmask(value);
            } else if (key.equals("swEtherGwIP")) {
                ss.setEtherGatewayIp(value);
            } else if (key.equals("swFCIP")) {
                ss.setFcIp(value);
            } else if (key.equals("swFCMsk")) {
                ss.setFcNetmask(value);
            } else if (key.equals("swEtherIPV6")) {
                ss.setEtherIpv6(value);
            } else if (key.equals("swEtherGwIPV6")) {
                ss.setEtherGwIpv6(value);
            } else if (key.equals("swFWVersion")) {
                ss.setFirmware(value);
            } else if (key.equals("swTotalThruput")) {
                ss.setTotalThroughput(value);
            } else if (key.equals("licensedFeature")) {
                ss.setLicensedFeature(value);
                // The two upgrade flags are read from the first non-null licensed-feature string
                // seen after the class loads. Clearing the static isOnLoad then freezes them, so
                // later values update only the switch model.
                if (isOnLoad) {
                    if (ss.getLicensedFeature() != null) {
                        is7500EUpgradeLicenseInstalled = (ss.getLicensedFeature().indexOf("7500E Upgrade") != -1);
                        isFullyLoadedSpike = (ss.getLicensedFeature().indexOf("7800 Upgrade") != -1);
                        isOnLoad = false;
                    }
                }

            }
            else if (key.equals("McDataFabricMode")) {
                ss.setInteropMode(value);
            } else if (key.equals("didOffset")) {
                ss.setDomainOffset(value);
            } else if (key.equals("isFCRSupported")) {
                ss.setFCRFeatureSupport(value);
            } else if (key.equals("isISCSISupported")) {
                ss.setISCSIFeatureSupport(value);
            } else if (key.equals("isPrimaryFcs")) {
                ss.setPrimaryFcs(value);
            } else if (key.equals("isFcsEnabled")) {
                ss.setFcsEnabled(value);
            } else if (key.equals("amIFCS")) {
                ss.setAmIFCS(value);
            } else if (key.equals("isFCSPresent")) {
                ss.setFCSPresent(value);
            } else if (key.equals("thLicense")) {
                // Only the exact value "Licensed" sets the license; any other value clears it.
                boolean isLicensed = false;
                if (fabricWatchModel != null) {
                    if (value.equals("Licensed")) {
                        isLicensed = true;
                    }
                    fabricWatchModel.setLicensed(isLicensed);
                }
            } else if (key.equals("checkBeacon")) {
                // Only an exact "true" or "false" changes the beacon; other values keep its
                // current state.
                if (beaconModel != null) {
                    if (value.equals("false")) {
                        beaconModel.setState(BeaconModel.STATE_OFF);
                    } else if (value.equals("true")) {
                        beaconModel.setState(BeaconModel.STATE_ON);
                    }
                }
            } else if (key.equals("checkFan")) {
                if (fanModel != null) {
                    // setState runs inside the try, so a non-numeric value is logged and the fan
                    // state keeps its previous value.
                    int health = -1;
                    try {
                        health = Integer.parseInt(value);
                        fanModel.setState(health);
                    } catch (Exception e) {
                        logger.error("Error:", e);
                    }
                }
            } else if (key.equals("checkTemp")) {
                if (thermoModel != null) {
                    int health = -1;
                    try {
                        health = Integer.parseInt(value);
                        thermoModel.setState(health);
                    } catch (Exception e) {
                        logger.error("Error:", e);
                    }
                }
            } else if (key.equals("checkPower")) {
                // Unlike the other health keys, power is parsed even without a power icon model,
                // because the switch model also stores it.
                int health = -1;
                try {
                    health = Integer.parseInt(value);
                    if (powerIconModel != null) {
                        powerIconModel.setState(health);
                    }
                    ss.setPowerStatus(health);
                } catch (Exception e) {
                    logger.error("Error:", e);
                }
            } else if (key.equals("checkHA")) {
                if (haModel != null) {
                    int health = -1;
                    try {
                        health = Integer.parseInt(value);
                        haModel.setStatus(health);
                    } catch (Exception e) {
                        logger.error("Error:", e);
                    }
                }
            } else if (key.equals("checkHAM")) {
                if (haModel != null) {
                    int percentage = 0;
                    try {
                        // A non-numeric percentage is logged, and the HA model keeps its previous
                        // value.
                        percentage = Integer.parseInt(value);
                        haModel.setHealthPercentage(percentage);
                    } catch (Exception e) {
                        logger.error("Error:", e);
                    }
                }
            } else if (key.equals("SwitchStatus")) {
                if (null != statusModel) {
                    // This parseInt is not caught here. A non-numeric status reaches the catch in
                    // parseHtmlData and ends the walk.
                    statusModel.setStatus(Integer.parseInt(value));
                }
                if (null != ss) {
                    ss.setSwitchState(Integer.parseInt(value));
                }

            } else if (key.equals("SwitchStatusText")) {
                if (null != statusModel) {
                    statusModel.setStatusText(value);
                }
            } else if (key.equals(STATUS_REASON)) {
                if (null != statusModel) {
                    // The reason gets a leading newline; the multi-line form already ends with
                    // one.
                    statusModel.setReason("\n" + value);
                }
            } else if (key.equals("blActiveCpIndex")) {
                try {
                    // A non-numeric index stores -1.
                    ss.setActiveCPIndex(Integer.parseInt(value));
                } catch (Exception e) {
                    ss.setActiveCPIndex(-1);
                    logger.error("Error:", e);
                }
            } else if (key.equals("SwitchStatusState")) {
                // LED names map the reported colors to LedState: STEADY becomes SOLID, YELLOW
                // becomes AMBER and FLICKERING becomes FLICK_GREEN. An unknown value turns the
                // status LED black, while the other LED keys below keep their previous state on an
                // unknown value.
                if (value.equals("STEADY_BLACK")) {
                    ss.setStatusLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_YELLOW")) {
                    ss.setStatusLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_YELLOW")) {
                    ss.setStatusLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    ss.setStatusLedState(LedState.FAST_AMBER);
                } else if (value.equals("STEADY_GREEN")) {
                    ss.setStatusLedState(LedState.SOLID_GREEN);
                } else if (value.equals("SLOW_GREEN")) {
                    ss.setStatusLedState(LedState.SLOW_GREEN);
                } else if (value.equals("FAST_GREEN")) {
                    ss.setStatusLedState(LedState.FAST_GREEN);
                } else if (value.equals("FLICKERING")) {
                    ss.setStatusLedState(LedState.FLICK_GREEN);
                } else if (value.equals("YELLOW_GREEN")) {
                    ss.setStatusLedState(LedState.YELLOW_GREEN);
                } else {
                    ss.setStatusLedState(LedState.SOLID_BLACK);
                }

            } else if (key.equals("SwitchPowerState")) {
                if (value.equals("STEADY_BLACK")) {
                    ss.setPowerLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_YELLOW")) {
                    ss.setPowerLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_YELLOW")) {
                    ss.setPowerLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    ss.setPowerLedState(LedState.FAST_AMBER);
                } else if (value.equals("STEADY_GREEN")) {
                    ss.setPowerLedState(LedState.SOLID_GREEN);
                } else if (value.equals("SLOW_GREEN")) {
                    ss.setPowerLedState(LedState.SLOW_GREEN);
                } else if (value.equals("FAST_GREEN")) {
                    ss.setPowerLedState(LedState.FAST_GREEN);
                } else if (value.equals("FLICKERING")) {
                    ss.setPowerLedState(LedState.FLICK_GREEN);
                } else if (value.equals("YELLOW_GREEN")) {
                    ss.setPowerLedState(LedState.YELLOW_GREEN);
                }
            }

            else if (key.equals("EthernetPortState")) {
                if (value.equals("STEADY_BLACK")) {
                    // Each value is applied to whatever model getEthernetPortStatusModel returns
                    // at that moment.
                    ss.getEthernetPortStatusModel().setLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_YELLOW")) {
                    ss.getEthernetPortStatusModel().setLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_YELLOW")) {
                    ss.getEthernetPortStatusModel().setLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    ss.getEthernetPortStatusModel().setLedState(LedState.FAST_AMBER);
                } else if (value.equals("STEADY_GREEN")) {
                    ss.getEthernetPortStatusModel().setLedState(LedState.SOLID_GREEN);
                } else if (value.equals("SLOW_GREEN")) {
                    ss.getEthernetPortStatusModel().setLedState(LedState.SLOW_GREEN);
                } else if (value.equals("FAST_GREEN")) {
                    ss.getEthernetPortStatusModel().setLedState(LedState.FAST_GREEN);
                } else if (value.equals("FLICKERING")) {
                    ss.getEthernetPortStatusModel().setLedState(LedState.FLICK_GREEN);
                } else if (value.equals("YELLOW_GREEN")) {
                    ss.getEthernetPortStatusModel().setLedState(LedState.YELLOW_GREEN);
                }
            } else if (key.equals("ServiceEthernetPortState")) {
                if (value.equals("STEADY_BLACK")) {
                    ss.getServiceEthernetPortStatusModel().setLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_YELLOW")) {
                    ss.getServiceEthernetPortStatusModel().setLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_YELLOW")) {
                    ss.getServiceEthernetPortStatusModel().setLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    ss.getServiceEthernetPortStatusModel().setLedState(LedState.FAST_AMBER);
                } else if (value.equals("STEADY_GREEN")) {
                    ss.getServiceEthernetPortStatusModel().setLedState(LedState.SOLID_GREEN);
                } else if (value.equals("SLOW_GREEN")) {
                    ss.getServiceEthernetPortStatusModel().setLedState(LedState.SLOW_GREEN);
                } else if (value.equals("FAST_GREEN")) {
                    ss.getServiceEthernetPortStatusModel().setLedState(LedState.FAST_GREEN);
                } else if (value.equals("FLICKERING")) {
                    ss.getServiceEthernetPortStatusModel().setLedState(LedState.FLICK_GREEN);
                } else if (value.equals("YELLOW_GREEN")) {
                    ss.getServiceEthernetPortStatusModel().setLedState(LedState.YELLOW_GREEN);
                }
            } else if (key.equals("EthernetPortSpeed")) {
                int speed = 0;
                try {
                    speed = Integer.parseInt(value);
                } catch (Exception e) {
                    logger.error("Error:", e);
                }
                // A bad speed is logged and 0 is stored, so the port speed is reset rather than
                // kept.
                ss.getEthernetPortStatusModel().setPortSpeed(speed);
            } else if (key.equals("ServiceEthernetPortSpeed")) {
                int speed = 0;
                try {
                    speed = Integer.parseInt(value);
                } catch (Exception e) {
                    logger.error("Error:", e);
                }
                ss.getServiceEthernetPortStatusModel().setPortSpeed(speed);
            }

            else if (key.equals("isAGEnabled")) {
                // The comparison is case-insensitive, and anything other than "true" disables the
                // flag. parsePortStatusInfo reads this flag when deciding whether an offline
                // port's type is rewritten.
                if ("true".equalsIgnoreCase(value)) {
                    ss.setAGEnabled(true);
                } else {
                    ss.setAGEnabled(false);
                }
            } else if (key.equals("LeftPSULedState")) {

                if (value.equals("STEADY_BLACK")) {
                    ss.setPSULeftLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_YELLOW")) {
                    ss.setPSULeftLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_YELLOW")) {
                    ss.setPSULeftLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    ss.setPSULeftLedState(LedState.FAST_AMBER);
                } else if (value.equals("STEADY_GREEN")) {
                    ss.setPSULeftLedState(LedState.SOLID_GREEN);
                } else if (value.equals("SLOW_GREEN")) {
                    ss.setPSULeftLedState(LedState.SLOW_GREEN);
                } else if (value.equals("FAST_GREEN")) {
                    ss.setPSULeftLedState(LedState.FAST_GREEN);
                } else if (value.equals("FLICKERING")) {
                    ss.setPSULeftLedState(LedState.FLICK_GREEN);
                } else if (value.equals("YELLOW_GREEN")) {
                    ss.setPSULeftLedState(LedState.YELLOW_GREEN);
                }
            } else if (key.equals("RightPSULedState")) {

                if (value.equals("STEADY_BLACK")) {
                    ss.setPSURightLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_YELLOW")) {
                    ss.setPSURightLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_YELLOW")) {
                    ss.setPSURightLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    ss.setPSURightLedState(LedState.FAST_AMBER);
                } else if (value.equals("STEADY_GREEN")) {
                    ss.setPSURightLedState(LedState.SOLID_GREEN);
                } else if (value.equals("SLOW_GREEN")) {
                    ss.setPSURightLedState(LedState.SLOW_GREEN);
                } else if (value.equals("FAST_GREEN")) {
                    ss.setPSURightLedState(LedState.FAST_GREEN);
                } else if (value.equals("FLICKERING")) {
                    ss.setPSURightLedState(LedState.FLICK_GREEN);
                } else if (value.equals("YELLOW_GREEN")) {
                    ss.setPSURightLedState(LedState.YELLOW_GREEN);
                }
            } else if (key.equals("fmsMode")) {
                int fms = 0;
                try {
                    fms = Integer.parseInt(value);
                } catch (Exception e) {
                    logger.error("Error:", e);
                }
                // Zero or a non-numeric value clears FMS mode; any other integer sets it.
                if (fms == 0) {
                    ss.setFmsMode(false);
                } else {
                    ss.setFmsMode(true);
                }
            } else if (key.equals("fabricIdidMode")) {
                int rnidID = 0;
                try {
                    // Here the value is trimmed before parsing, unlike fmsMode. Zero or a bad
                    // value clears the mode.
                    rnidID = Integer.parseInt(value.trim());
                } catch (Exception e) {
                    logger.error("Error:", e);
                }
                if (rnidID == 0) {
                    ss.setRnidIDIDMode(false);
                } else {
                    ss.setRnidIDIDMode(true);
                }
            } else if (key.equals("RnidTypeNumber")) {
                // Rnid and model type values are trimmed before they are stored.
                ss.setRnidType(value.trim());
            } else if (key.equals("RnidModelNumber")) {
                ss.setRnidModel(value.trim());
            } else if (key.equals("RnidManufacturer")) {
                ss.setRnidManufacturer(value.trim());
            } else if (key.equals("RnidPlantOfManufacturer")) {
                ss.setRnidManufacturerPlant(value.trim());
            } else if (key.equals("RnidSequenceNumber")) {
                ss.setRnidSequenceNum(value.trim());
            } else if (key.equals("RnidTag")) {
                ss.setRnidTag(value.trim());
            } else if (key.equals("swModelType")) {
                ss.setModelType(value.trim());
            } else if (key.equals("isLFEnabled")) {
                // A trimmed, case-insensitive "true" sets the flag, and anything else clears it.
                // The base and default switch flags below follow the same rule.
                if ("true".equalsIgnoreCase(value.trim())) {
                    ss.setLFEnabled(true);
                } else {
                    ss.setLFEnabled(false);
                }
            } else if (key.equals("isBaseSwitch")) {
                if ("true".equalsIgnoreCase(value.trim())) {
                    ss.setBaseSwitch(true);
                } else {
                    ss.setBaseSwitch(false);
                }
            } else if (key.equals("isDefaultSwitch")) {
                if ("true".equalsIgnoreCase(value.trim())) {
                    ss.setDefaultSwitch(true);
                } else {
                    ss.setDefaultSwitch(false);
                }
            } else if (key.equals("MAPSEnabled")) {
                // This parseInt is unguarded, so a non-numeric value ends the walk in
                // parseHtmlData's catch.
                ss.setMapsEnabled(Integer.parseInt(value));
            }

        }
    }

    /**
     * Parses the chassis beacon.
     */
    private void parseChassisBeacon() {
        URL url = null;
        if (context != null) {
            // The beacon page is requested relative to the applet code base, not basedUrl. Without
            // a context, the URL passed to doGet is null.
            url = context.getCodeBase();
        }

        String psInfo = null;
        // Chassis access is read from the session on every call. The page is fetched regardless,
        // but its reply is used only when the chassis is accessible.
        boolean isViewOtherVF = AccessController.getContext().getSessionContext().isChassisAccessible();

        psInfo = SwitchViewUtil.doGet(url, "beaconctl.htm");

        if (isViewOtherVF && psInfo != null) {
            StringTokenizer downST = new StringTokenizer(psInfo, "\r\n");
            while (downST.hasMoreTokens()) {
                String line = downST.nextToken();
                if (line.startsWith("chassis")) {
                    // Only lines starting with "chassis" are read. Each must carry a value after
                    // "=", because nextToken is called twice without a count check; a bare key
                    // throws into parseHtmlData's catch.
                    StringTokenizer inf = new StringTokenizer(line, "=");
                    String key = inf.nextToken();
                    String value = inf.nextToken();
                    if (key.equals("chassisBeacon")) {
                        if (chassisBeaconModel != null) {
                            if (value.equals("false")) {
                                chassisBeaconModel.setState(BeaconModel.STATE_OFF);
                            } else if (value.equals("true")) {
                                chassisBeaconModel.setState(BeaconModel.STATE_ON);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the blade info.
     * 
     * @param slot
     *            the slot
     * @param line
     *            the line
     */
    private void parseBladeInfo(int slot, String line) {
        // slot is 0-based here; parseHtmlData passes the header id minus one.
        BladeModel b = bladeModels[slot];
        if (b == null) {
            return;
        }

        // Newline is also a delimiter, so a value cannot carry a trailing newline. The line must
        // give exactly two tokens.
        StringTokenizer inf = new StringTokenizer(line, "=\n");
        if (inf.countTokens() == 2) {
            String key = inf.nextToken();
            String value = inf.nextToken();

            if (key.equals("blPowerState")) {
                if (value.equals("STEADY_BLACK")) {
                    b.setPowerLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_YELLOW")) {
                    b.setPowerLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_YELLOW")) {
                    b.setPowerLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    b.setPowerLedState(LedState.FAST_AMBER);
                } else if (value.equals("STEADY_GREEN")) {
                    b.setPowerLedState(LedState.SOLID_GREEN);
                } else if (value.equals("SLOW_GREEN")) {
                    b.setPowerLedState(LedState.SLOW_GREEN);
                } else if (value.equals("FAST_GREEN")) {
                    b.setPowerLedState(LedState.FAST_GREEN);
                } else if (value.equals("FLICKERING")) {
                    b.setPowerLedState(LedState.FLICK_GREEN);
                } else if (value.equals("YELLOW_GREEN")) {
                    b.setPowerLedState(LedState.YELLOW_GREEN);
                }

            } else if (key.equals("blAttnState")) {
                if (value.equals("STEADY_BLACK")) {
                    b.setAttnLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_YELLOW")) {
                    b.setAttnLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_YELLOW")) {
                    b.setAttnLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    b.setAttnLedState(LedState.FAST_AMBER);
                } else if (value.equals("STEADY_GREEN")) {
                    b.setAttnLedState(LedState.SOLID_GREEN);
                } else if (value.equals("SLOW_GREEN")) {
                    b.setAttnLedState(LedState.SLOW_GREEN);
                } else if (value.equals("FAST_GREEN")) {
                    b.setAttnLedState(LedState.FAST_GREEN);
                } else if (value.equals("FLICKERING")) {
                    b.setAttnLedState(LedState.FLICK_GREEN);
                } else if (value.equals("YELLOW_GREEN")) {
                    b.setAttnLedState(LedState.YELLOW_GREEN);
                }

            } else if (key.equals("blUSBPower")) {
                if (value.equals("STEADY_BLACK")) {
                    b.setAttnLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_GREEN")) {
                    b.setAttnLedState(LedState.SOLID_GREEN);
                }

            } else if (key.equals("blBladeState")) {
                // State 2 covers running, enabled, disabled and faulty blades; state 1 covers a
                // blade inserted but not powered on; state 0 covers anything else and is recorded
                // as "ABSENT". The substring tests run in this order, so a value matching both
                // groups gets state 2. A faulty blade also has every port cleared.
                if (value.contains("DIAG RUNNING POST1") ||
                        value.contains("DIAG RUNNING POST2") ||
                        value.contains("ENABLED") ||
                        value.contains("DISABLED") ||
                        value.contains("FAULTY")
                ) {
                    b.setBladeState(2);
                    b.setFosBladeState(value);
                    if (value.contains("FAULTY")) {
                        updatePortStatusForFaultyBlade(slot, value);
                    }
                } else if (value.contains("INSERTED, NOT POWERED ON")) {
                    b.setBladeState(1);
                    b.setFosBladeState(value);
                } else {
                    b.setBladeState(0);
                    b.setFosBladeState("ABSENT");
                }
            } else if (key.equals("blBladeId")) {
                try {
                    // A bad id is logged and the previous id is kept. This matters because
                    // parseHtmlData chooses port handling by blade id.
                    b.setBladeId(Integer.parseInt(value));
                } catch (Exception e) {
                    logger.error("Error:", e);
                }
            } else if (key.equals("blActiveState")) {
                if (value.equals("STEADY_BLACK")) {
                    b.setActiveLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_BLUE")) {
                    // Only black or blue are accepted for the active LED. Other values are logged,
                    // and the LED is left alone.
                    b.setActiveLedState(LedState.SOLID_BLUE);
                } else {
                    logger.debug("rejecting illegal value for blActiveState: " + value);
                }
            } else if (key.equals("blHaState")) {
                b.setBladeHaState(value);
                // The CP firmware versions loaded by parseFileXferForFirmware are copied according
                // to HA role. They are null if that fetch never filled them, and roles other than
                // Standby or Active leave the versions untouched.
                if (value.equals("Standby")) {
                    b.setPrimaryVersion(standbyCPPrimaryVer);
                    b.setSecondaryVersion(standbyCPsecondaryVer);
                } else if (value.equals("Active")) {
                    b.setPrimaryVersion(activeCPPrimaryVer);
                    b.setSecondaryVersion(activeCPsecondaryVer);
                }

            } else if (key.equals("blEtherIP")) {
                b.setBladeEtherIP(value);
            } else if (key.equals("blEtherMask")) {
                b.setBladeEtherMask(value);
            } else if (key.equals("blEtherGwIP")) {
                b.setBladeEtherGwIP(value);
            } else if (key.equals("blEtherIPV6")) {
                b.setblEtherIPV6(value);
            } else if (key.equals("blEtherGwIPV6")) {
                b.setblEtherGwIPV6(value);
            }
        }
    }

    /**
     * Update port status for faulty blade.
     * 
     * @param bladeSlotNumber
     *            the blade slot number
     * @param bladeStatus
     *            the blade status
     */
    private void updatePortStatusForFaultyBlade(int bladeSlotNumber, String bladeStatus) {
        // Every port of the blade is cleared and marked FAULTY. A later PORT STATUS section for
        // the same blade in this text can refill the values, and it copies the full FOS state
        // string.
        PortStatusModel[] psModels = bladeModels[bladeSlotNumber].getPortStatusModels();
        if (null != psModels) {
            for (int index = 0; index < psModels.length; ++index) {
                psModels[index].clearPortStatusModel();
                psModels[index].setBladeStatus("FAULTY");

            }
        }
    }

    /**
     * Parses the file xfer for firmware.
     */
    private void parseFileXferForFirmware() {
        URL url = null;
        if (context != null) {
            url = context.getCodeBase();
        }

        String downFile = null;

        // A null reply leaves the four static versions as they were. Even so, parseHtmlData marks
        // them retrieved.
        downFile = SwitchViewUtil.doGet(url, "FileXfer.html?fosversion=1");
        if (downFile == null) {
            return;
        }

        StringTokenizer downST = new StringTokenizer(downFile, "\r\n");
        String line;
        while (downST.hasMoreTokens()) {
            line = downST.nextToken();
            StringTokenizer inf = new StringTokenizer(line, "=");
            // Lines must split on "=" into exactly two tokens. Keys other than the four version
            // keys are ignored, and a version missing from the reply keeps its previous value.
            if (inf.countTokens() == 2) {
                String key = inf.nextToken();
                String val = inf.nextToken();
                if (key.equals("activeCPPrimaryFWVersion")) {
                    activeCPPrimaryVer = val;
                } else if (key.equals("activeCPSecondaryFWVersion")) {
                    activeCPsecondaryVer = val;
                } else if (key.equals("standbyCPPrimaryFWVersion")) {
                    standbyCPPrimaryVer = val;
                } else if (key.equals("standbyCPSecondaryFWVersion")) {
                    standbyCPsecondaryVer = val;
                }
            }
        }
    }

    /**
     * Process line from a raw switch data file to update a PortStatusModel used
     * for ICL, USB, that represent connector-related information.
     * 
     * @param p
     *            - port status model
     * @param line
     *            - screen-scraped line from html data
     * @param slotNo
     *            the slot no
     */

    private void parseConnectorInfo(PortStatusModel p, String line, int slotNo) {

        if (p == null) {
            return;
        }
        // accessLevel is matched anywhere in the line, and the level is chosen by substring:
        // "None" gives no access, "Write" full access, and anything else read-only. The method
        // returns right after, so an access line sets nothing else.
        if (line.indexOf("accessLevel") >= 0) {
            if (line.indexOf("None") >= 0) {
                p.setAccessLevel(PortStatusModel.No_Access);
            } else if (line.indexOf("Write") >= 0) {
                p.setAccessLevel(PortStatusModel.Full_Access);
            } else {
                p.setAccessLevel(PortStatusModel.ReadOnly_Access);
            }

            return;
        }

        if (line == null)
            return;
        int eqIndx = line.indexOf('=');
        // The key must be at least two characters long. An empty value is kept as an empty string
        // here, unlike in parseSwitchInfo.
        if (eqIndx > 1) {
            String key = line.substring(0, eqIndx);
            String value = line.substring(eqIndx + 1);

            if (key.equals("jPortType")) {
                p.setPortType(value);
            }
            // The link LED also sets firmware health: green gives "Healthy", and black or amber
            // gives "Offline". An unknown value changes neither.
            if (key.equals("linkState")) {
                if (value.equals("STEADY_BLACK")) {
                    p.setLinkLedState(LedState.SOLID_BLACK);
                    p.setFwHealth("Offline");
                } else if (value.equals("STEADY_GREEN")) {
                    p.setLinkLedState(LedState.SOLID_GREEN);
                    p.setFwHealth("Healthy");
                } else if (value.equals("STEADY_AMBER")) {
                    p.setLinkLedState(LedState.SOLID_AMBER);
                    p.setFwHealth("Offline");
                } else if (value.equals("STEADY_AMBER_BLINK")) {
                    p.setLinkLedState(LedState.SLOW_AMBER);
                    p.setFwHealth("Offline");
                }
            }

            if (key.equals("attentionState")) {
                if (value.equals("STEADY_BLACK")) {
                    p.setAttentionLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_GREEN")) {
                    p.setAttentionLedState(LedState.SOLID_GREEN);
                } else if (value.equals("FAST_YELLOW")) {
                    p.setAttentionLedState(LedState.FAST_AMBER);
                }
            }

            // The USB power LED accepts only black or green; other values leave it unchanged.
            if (key.equals("usbPowerState")) {
                if (value.equals("STEADY_BLACK")) {
                    p.setUSBPowerLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_GREEN")) {
                    p.setUSBPowerLedState(LedState.SOLID_GREEN);
                }
            }

        }
    }

    /**
     * Scrape line from a raw switch data file to update a PortStatusModel.
     * 
     * @param p
     *            - port status model
     * @param line
     *            - scrapped line from html data
     * @param bladeNum
     *            the blade num
     */
    private void parsePortStatusInfo(PortStatusModel p, String line, int bladeNum) {
        if (p == null) {
            return;
        }
        // The same substring rules as parseConnectorInfo apply, followed by a VF downgrade. In VF
        // mode, a port whose VfContext differs from the selected VF gets no access, unless
        // isGigePort is set or the blade-75 exception matches. Example: blade 75, port 12, switch
        // type not 83 keeps the parsed level, while port 16 on switch type 83 goes through the VF
        // check.
        if (line.indexOf("accessLevel") >= 0) {
            if (line.indexOf("None") >= 0) {
                p.setAccessLevel(PortStatusModel.No_Access);
            } else if (line.indexOf("Write") >= 0) {
                p.setAccessLevel(PortStatusModel.Full_Access);
            } else {
                p.setAccessLevel(PortStatusModel.ReadOnly_Access);
            }
            if (bladeModels != null && bladeNum >= 1 && bladeModels[bladeNum - 1].getBladeId() == 75 && p.getPortNumber() > 11
                    && !(switchModel.getSwitchType() == 83 && p.getPortNumber() > 15)) {
                // do nothing
            } else if (context != null && context instanceof WTApplet && !isGigePort
                    && ((WTApplet) context).getAppContext().getSessionContext().isVFEnabled()
                    && p.getVfContext() != ((WTApplet) context).getAppContext().getSessionContext()
                            .getSelectedVFId()) {
                p.setAccessLevel(PortStatusModel.No_Access);

            }
            return;
        }

        if (line == null)
            return;
        int eqIndx = line.indexOf('=');
        if (eqIndx > 1) {
            String key = line.substring(0, eqIndx);
            String value = line.substring(eqIndx + 1);

            if (key.equals("jPortProtocol")) {
                if (value.equals("FC")) {
                    // Counting runs as a standalone if, so the else-if chain below still stores
                    // the protocol. A bladeNum of 0 counts toward fcPortCount[0], and a number
                    // past the array is logged.
                    if (bladeNum <= 0) {
                        bladeNum = 1;
                    }
                    try {
                        fcPortCount[bladeNum - 1]++;
                    } catch (ArrayIndexOutOfBoundsException ae) {
                        logger.error("Exception : ", ae);
                    }
                }
            }

            if (key.equals("jlightState")) {
                // Restricting based on context
                if (((WTApplet) context).getAppContext().getSessionContext().isVFEnabled()
                        && p.getVfContext() != ((WTApplet) context).getAppContext().getSessionContext()
                                .getSelectedVFId()) {
                    // In VF mode, a port outside the selected VF shows a black main LED whatever
                    // value is reported. Its green and amber LEDs are left as they were.
                    p.setLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_BLACK")) {
                    // Each value also sets the green/amber LED pair. Yellow values light only
                    // amber and green values only green, except FAST_YELLOW, which pairs fast
                    // amber with slow green.
                    p.setLedState(LedState.SOLID_BLACK);
                    // for dail lights
                    p.setGreenLedState(LedState.SOLID_BLACK);
                    p.setAmberLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_YELLOW")) {
                    p.setLedState(LedState.SOLID_AMBER);
                    // for dail lights
                    p.setGreenLedState(LedState.SOLID_BLACK);
                    p.setAmberLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_YELLOW")) {
                    p.setLedState(LedState.SLOW_AMBER);
                    // for dail lights
                    p.setGreenLedState(LedState.SOLID_BLACK);
                    p.setAmberLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    p.setLedState(LedState.FAST_AMBER);
                    // for dail lights
                    p.setGreenLedState(LedState.SLOW_GREEN);
                    p.setAmberLedState(LedState.FAST_AMBER);
                } else if (value.equals("STEADY_GREEN")) {
                    p.setLedState(LedState.SOLID_GREEN);
                    // for dail lights
                    p.setGreenLedState(LedState.SOLID_GREEN);
                    p.setAmberLedState(LedState.SOLID_BLACK);
                } else if (value.equals("SLOW_GREEN")) {
                    p.setLedState(LedState.SLOW_GREEN);

                    // for dail lights
                    p.setGreenLedState(LedState.SLOW_GREEN);
                    p.setAmberLedState(LedState.SOLID_BLACK);
                } else if (value.equals("FAST_GREEN")) {
                    p.setLedState(LedState.FAST_GREEN);
                    // for dail lights
                    p.setGreenLedState(LedState.FAST_GREEN);
                    p.setAmberLedState(LedState.SOLID_BLACK);
                } else if (value.equals("FLICKERING")) {
                    p.setLedState(LedState.FLICK_GREEN);
                    // for dail lights
                    p.setGreenLedState(LedState.FLICK_GREEN);
                    p.setAmberLedState(LedState.SOLID_BLACK);
                } else if (value.equals("YELLOW_GREEN")) {
                    // The yellow-green values set only the main LED; the green/amber pair keeps
                    // its previous state.
                    p.setLedState(LedState.YELLOW_GREEN);
                } else if (value.equals("SLOW_YELLOW_GREEN")) {
                    p.setLedState(LedState.SLOW_YELLOW_GREEN);
                }
            } else if (key.equals("jPortSpeedLedState")) {
                // Restricting based on context
                if (((WTApplet) context).getAppContext().getSessionContext().isVFEnabled()
                        && p.getVfContext() != ((WTApplet) context).getAppContext().getSessionContext()
                                .getSelectedVFId()) {
                    // As with the main LED, in VF mode a port outside the selected VF gets a black
                    // speed LED.
                    p.setSpeedLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_BLACK")) {
                    p.setSpeedLedState(LedState.SOLID_BLACK);
                } else if (value.equals("STEADY_GREEN")) {
                    p.setSpeedLedState(LedState.SOLID_GREEN);
                } else if (value.equals("STEADY_YELLOW")) {
                    p.setSpeedLedState(LedState.SOLID_AMBER);
                } else if (value.equals("SLOW_GREEN")) {
                    p.setSpeedLedState(LedState.SLOW_GREEN);
                } else if (value.equals("SLOW_YELLOW")) {
                    p.setSpeedLedState(LedState.SLOW_AMBER);
                } else if (value.equals("FAST_YELLOW")) {
                    p.setSpeedLedState(LedState.FAST_AMBER);
                }
            } else if (key.equals("linkActivity")) {
                if (value.equals("true")) {
                    p.setLinkActivityLedState(LedState.FLICK_GREEN);
                } else if (value.equals("false")) {
                    p.setLinkActivityLedState(LedState.SOLID_BLACK);
                }

            } else if (key.equals("jPortMod")) {
                p.setGbicType(value);

            } else if (key.equals("jPortStatus")) {
                p.setStatus(value);

            } else if (key.equals("jPortPhysical")) {
                p.setPhysicalState(value);

            } else if (key.equals("jPortType")) {
                p.setPortType(value);

            } else if (key.equals("portKind")) {
                p.setPortKind(value);

            } else if (key.equals("jLockedPortType")) {
                p.setLockedPortType(value);
                // A locked N-Port also becomes the current port type.
                if (N_PORT.equalsIgnoreCase(value)) {
                    p.setPortType(value);
                }

            } else if (key.equals("ePortDisabled")) {
                p.setEPortDisabled(value);

            } else if (key.equals("jPortState")) {
                p.setPortState(value);
                // For GigE ports, firmware health follows the port state: Online gives Healthy and
                // Offline gives Offline. The test uses the port type already stored, so jPortType
                // must come earlier.
                if (p.getPortType().equalsIgnoreCase("GigE-Port")) {
                    if (p.getPortState().equalsIgnoreCase("Online")) {
                        p.setFwHealth("Healthy");
                    } else if (p.getPortState().equalsIgnoreCase("Offline")) {
                        p.setFwHealth("Offline");
                    }
                }

            } else if (key.equals("jPortID")) {
                p.setPortId(value);

            } else if (key.equals("jPortName")) {
                p.setPortName(value);

            } else if (key.equals("jAreaID")) {
                p.setAreaID(value);

            } else if (key.equals("jIndexID")) {
                p.setPortIndex(value);

            } else if (key.equals("jDegradedPort")) {
                p.setDegradedPort(value);

            } else if (key.equals("jFwHealth")) {
                p.setFwHealth(value);

            } else if (key.equals("jLicensedPort")) {
                p.setLicensedPort(value);

            } else if (key.equals("jPortSpeed")) {
                int speed = 0;
                try {
                    speed = Integer.parseInt(value);
                } catch (Exception e) {
                    logger.error("Error:", e);
                }
                p.setPortSpeed(speed);
            } else if (key.equals("persistentDisable")) {
                int disStatus = 0;
                try {
                    disStatus = Integer.parseInt(value);
                } catch (Exception e) {
                    logger.error("Error:", e);
                }
                if (disStatus == 0) {
                    p.setPersistentDisable(false);
                } else {
                    p.setPersistentDisable(true);
                }

            } else if (key.equals("jPortWwn")) {
                p.setPortWWN(value);

            } else if (key.equals("Remotenode")) {
                // An empty remote node or remote port is stored as "N/A".
                if (value.equals("")) {
                    value = "N/A";
                }
                p.setRemoteNode(value);
            } else if (key.equals("Remoteport")) {
                if (value.equals("")) {
                    value = "N/A";
                }
                p.setRemotePort(value);
            } else if (key.equals("jPortProtocol")) {
                p.setProtocol(value);
            } else if (key.equals("isSwapped")) {
                // "1", "yes" or "true" in any case mark the port as swapped; anything else clears
                // the flag.
                if ("1".equals(value) || ("yes".equalsIgnoreCase(value)) || ("true".equalsIgnoreCase(value))) {
                    p.setSwapped(true);
                } else {
                    p.setSwapped(false);
                }
            }
            else if (key.equals("logicalPortWWN")) {
                p.setLogicalPortWWN(value);
            } else if (key.equals("masterPort")) {
                // A non-empty master port marks the port as part of an online trunk.
                if (value.equals("") || value == null || value.length() <= 0) {
                    p.setOnlineTrunk(false);
                } else {
                    p.setOnlineTrunk(true);
                }
            } else if (key.equals("UserPortNum")) {
                if (value != null) {
                    // This parseInt is unguarded, so a bad number reaches the caller's catch.
                    p.setUserPortNum(Integer.parseInt(value));
                }
            } else if (key.equals("VfContext") && value != null && value.length() != 0) {
                // Empty VfContext values are ignored, so the previous context stays.
                p.setVfContext(Integer.parseInt(value));
            } else if (key.equals("portBeaconing")) {
                p.setPortBeaconEnabled(Integer.parseInt(value) != 0);
            }
        }
        else {
            // A line whose "=" is missing or sits at index 0 or 1 clears the port name; "x=1" and
            // a line with no "=" both do this.
            p.setPortName("");

        }

        // The allowed port type is recomputed after every non-access line from the locked type and
        // the E-port disable flag. Locked E or EX allow themselves. With ePortDisabled "1", L
        // gives L, G gives F and U gives F/L; otherwise L gives E/L, N gives N, G gives F/E and U
        // gives U. Example: a locked G-Port gives F-Port when disabled and F-Port/E-Port
        // otherwise.
        if (p.getLockedPortType().equalsIgnoreCase(E_PORT)) {
            p.setAllowPortType(E_PORT);

        } else if (p.getLockedPortType().equalsIgnoreCase(EX_PORT)) {
            p.setAllowPortType(EX_PORT);

        } else if (p.getEPortDisabled().equals(EPORT_DISABLE)) {
            if (p.getLockedPortType().equalsIgnoreCase(L_PORT)) {
                p.setAllowPortType(L_PORT);
            } else if (p.getLockedPortType().equalsIgnoreCase(G_PORT)) {
                p.setAllowPortType(F_PORT);
            } else if (p.getLockedPortType().equalsIgnoreCase(U_PORT)) {
                p.setAllowPortType(F_PORT_L_PORT);
            }
        } else if (p.getLockedPortType().equalsIgnoreCase(L_PORT)) {
            p.setAllowPortType(E_PORT_L_PORT);

        } else if (p.getLockedPortType().equalsIgnoreCase(N_PORT)) {
            p.setAllowPortType(N_PORT);
        } else if (p.getLockedPortType().equalsIgnoreCase(G_PORT)) {
            p.setAllowPortType(F_PORT_E_PORT);
        } else if (p.getLockedPortType().equalsIgnoreCase(U_PORT)) {
            p.setAllowPortType(U_PORT);

        }// end of else for when locked port equals.

        // Offline ports other than GigE and D-Port show their allowed type instead of their
        // reported type, unless AG is enabled. An allowed N-Port is applied even under AG.
        if (p.getPortState().equalsIgnoreCase(OFFLINE) && !p.getPortType().equalsIgnoreCase("GigE-Port")
                && !p.getPortType().equalsIgnoreCase("D-Port")) {
            logger.debug("Offline, setPortType()=" + p.getLockedPortType());
            if (!switchModel.isAGEnabled()) {
                p.setPortType(p.getAllowPortType());
            }

            if (p.getAllowPortType().equalsIgnoreCase(N_PORT)) {
                p.setPortType(p.getAllowPortType());
            }
        }

    }

    /**
     * Sets the fan models.
     * 
     * @param m
     *            the new fan models
     */
    public void setFanModels(FanModel[] m) {
        fanModels = m;
    }

    /**
     * Sets the fan model.
     * 
     * @param m
     *            the new fan model
     */
    public void setFanModel(FanModel m) {
        // The fan model also gates FAN sections: without it, their bodies are skipped and fanData
        // stays empty. It also receives checkFan values.
        fanModel = m;
    }

    /**
     * Sets the power models.
     * 
     * @param m
     *            the new power models
     */
    public void setPowerModels(PowerModel[] m) {
        // Power models receive only dataChanged events; PS sections fill the power icon model
        // instead.
        powerModels = m;
    }

    /**
     * Sets the power icon model.
     * 
     * @param m
     *            the new power icon model
     */
    public void setPowerIconModel(PowerIconModel m) {
        // Gates PS sections and receives checkPower values.
        powerIconModel = m;
    }

    /**
     * Sets the thermo models.
     * 
     * @param m
     *            the new thermo models
     */
    public void setThermoModels(ThermoModel[] m) {
        thermoModels = m;
    }

    /**
     * Sets the thermo model.
     * 
     * @param m
     *            the new thermo model
     */
    public void setThermoModel(ThermoModel m) {
        // Gates THERMOSENSOR sections and receives checkTemp values.
        thermoModel = m;
    }

    /**
     * Sets the beacon model.
     * 
     * @param m
     *            the new beacon model
     */
    public void setBeaconModel(BeaconModel m) {
        // Receives checkBeacon values from the switch information lines.
        beaconModel = m;
    }

    /**
     * Sets the chassis beacon model.
     * 
     * @param m
     *            the new chassis beacon model
     */
    public void setChassisBeaconModel(BeaconModel m) {
        // Updated by parseChassisBeacon on each poll and notified only through
        // dataChangedChassisBeacon.
        chassisBeaconModel = m;
    }

    /**
     * Sets the fabric watch model.
     * 
     * @param m
     *            the new fabric watch model
     */
    public void setFabricWatchModel(FabricWatchModel m) {
        // Receives the thLicense flag.
        fabricWatchModel = m;
    }

    /**
     * Sets the port status models.
     * 
     * @param m
     *            the new port status models
     */
    public void setPortStatusModels(PortStatusModel[] m) {
        // Used when no blade models are registered: slot-0 ports by index, the last entry for USB
        // data, and an offset of 16 for GigE ports.
        portStatusModels = m;
    }

    /**
     * Sets the blade models.
     * 
     * @param m
     *            the new blade models
     */
    public void setBladeModels(BladeModel[] m) {
        // Its length sets the size of fcPortCount on the next parse and the valid 1-based slot
        // range in headers.
        bladeModels = m;
    }

    /**
     * Gets the blade models.
     * 
     * @return the blade models
     */
    public BladeModel[] getBladeModels() {
        return bladeModels;
    }

    /**
     * Sets the switch model.
     * 
     * @param m
     *            the new switch model
     */
    public void setSwitchModel(SwitchModel m) {
        // Without it, parseSwitchInfo drops every line. parsePortStatusInfo and the slot-0 PORT
        // STATUS branch also read its switch type and AG flag.
        switchModel = m;
    }

    /**
     * Sets the status model.
     * 
     * @param m
     *            the new status model
     */
    public void setStatusModel(StatusModel m) {
        // Receives SwitchStatus, SwitchStatusText and statusReason values.
        statusModel = m;
    }

    /**
     * Sets the ha model.
     * 
     * @param m
     *            the new ha model
     */
    public void setHaModel(HaModel m) {
        // Receives the checkHA status and the checkHAM percentage.
        haModel = m;
    }

    /**
     * Gets the back up data.
     * 
     * @return the back up data
     */
    public java.lang.String getBackUpData() {
        return m_bkUpData;
    }

    /**
     * Sets the back up data.
     * 
     * @param mBkUpData
     *            the new back up data
     */
    public void setBackUpData(String mBkUpData) {
        // Setting it to null makes the next parse run in full, even on unchanged text.
        this.m_bkUpData = mBkUpData;
    }

    /**
     * Checks for upgrade license.
     * 
     * @param psm
     *            the psm
     */
    private void hasUpgradeLicense(PortStatusModel psm) {
        // Applies only to switch type 46 with model type "1" when the first upgrade flag is not
        // set; otherwise the port's value is left alone. Non-GigE ports with user port number 0 or
        // 1 are allowed and all others are refused, while GigE ports are always allowed. Example:
        // user port 1 gives true and user port 2 gives false.
        if (switchModel != null && switchModel.getSwitchType() == 46
                && switchModel.getModelType().equalsIgnoreCase("1") && !is7500EUpgradeLicenseInstalled) {
            int j = psm.getUserPortNum();

            if (!"GigE-Port".equalsIgnoreCase(psm.getPortType())) {
                switch (j) {

                case 0x0:
                case 0x1:
                    psm.set7500UpgradeLicense(true);
                    break;
                default:
                    psm.set7500UpgradeLicense(false);

                }
            } else {
                psm.set7500UpgradeLicense(true);
            }

        }
    }

    /**
     * Checks for spike upgrade license.
     * 
     * @param psm
     *            the psm
     */
    public void hasSpikeUpgradeLicense(PortStatusModel psm) {
        // On switch type 83 without the fully loaded flag, only port numbers 0 to 3 and 16, 17
        // (0x10, 0x11) are enabled, so port 4 is disabled. With the flag, or on any other switch
        // type, every port is enabled. This check uses the port number, not the user port number
        // that hasUpgradeLicense uses.
        int j = psm.getPortNumber();
        if (switchModel != null && switchModel.getSwitchType() == 83) {

            if (isFullyLoadedSpike) {
                psm.setSpikePortEnable(true);
            } else {
                switch (j) {

                case 0x0:
                case 0x1:
                case 0x2:
                case 0x3:

                case 0x10:
                case 0x11:
                    psm.setSpikePortEnable(true);
                    break;
                default:
                    psm.setSpikePortEnable(false);

                }
            }
        } else {
            psm.setSpikePortEnable(true);
        }
    }

}
