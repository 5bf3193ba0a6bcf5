/*
 * Fetches a switch's status page over HTTP and copies what it reads into the switch, fan, power,
 * thermal, blade and port models that callers register through the setters. The page is split into
 * lines. A section opens with a "--BEGIN " line, and the number and words of its header pick a
 * handler; that handler reads key=value lines until a "--END " line. dataExpired starts a fresh
 * fetch and parse, while dataChanged only passes the event on to every registered model. Port rows
 * for the base switch are found partly through a running offset that grows as port sections are
 * read, so the order of sections in the page matters.
 */
package com.obroren.pm.switchview2;

import com.obroren.util.debug.Debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every model starts out null. Both the parse path and the event path skip any model that is still
 * unset, so callers may register only the models they display.
 */
public class SwitchParser implements ParseListener {
    // Launching parameters
    private static final boolean testing = false;
    private static final boolean debug = false;
    private static final boolean htmlbug = false;


    // Local Members
    private static final String BeginLabel = "--BEGIN ";
    private static final String EndLabel = "--END ";
    /**
     * STATUS_REASON starts an entry in the switch information section that may span several lines.
     * Lines are gathered until one starts with STATUS_END.
     */
    private static final String STATUS_END = "STATUS_END";
    private static final String STATUS_REASON = "statusReason";
    /**
     * OFFLINE is compared case-insensitively with a port's state to decide whether its shown port
     * type is replaced by the allowed type.
     */
    private static final String OFFLINE = "offline";
    private static final String ONLINE = "online";
    //Component models
    private SwitchModel switchModel;
    /**
     * The power, fan and thermal arrays only receive forwarded change events. Parsed sensor rows
     * go to the single fanModel, powerIconModel and thermoModel instead.
     */
    private PowerModel[] powerModels;
    private FanModel[] fanModels;
    private ThermoModel[] thermoModels;
    private FanModel fanModel;
    private PowerIconModel powerIconModel;
    private ThermoModel thermoModel;
    /**
     * Ports of the base switch. PORT STATUS headers index this array from zero by port number. USB
     * and TE port sections index it by a position shifted by the running section offset kept in
     * parseHtmlData.
     */
    private PortStatusModel[] portStatusModels;
    /**
     * Blade models, indexed by blade number minus one. While this is set, four-word PORT STATUS
     * sections go to blades rather than to portStatusModels, and fcPortCount is sized to its
     * length.
     */
    private BladeModel[] bladeModels;
    private URL basedUrl;
    private int switchPosition = 0;
    private int counter = 0;
    /**
     * Set to true after a page has been parsed to its end, and to false when the server answers
     * WebLicenseLost. Other failures leave it as it was.
     */
    private boolean weblicense = false;
    /**
     * When ePortDisabled equals this value, E-Port is left out of the allowed types derived in
     * parsePortStatusInfo.
     */
    private static final String EPORT_DISABLE = "1";

    /**
     * Port type names. A port's locked type, together with ePortDisabled, is mapped onto one of
     * these as the allowed port type.
     */
    private static final String E_PORT = "E-Port";
    private static final String F_PORT = "F-Port";
    private static final String L_PORT = "L-Port";
    private static final String U_PORT = "U-Port";
    private static final String G_PORT = "G-Port";
    private static final String EX_PORT = "EX-Port";
    private static final String F_PORT_L_PORT = "F-Port/L-Port";
    private static final String F_PORT_E_PORT = "F-Port/E-Port";
    private static final String E_PORT_L_PORT = "E-Port/L-Port";
    /**
     * Rebuilt at the start of every parse, so its elements start at zero. Element 0 is handed to
     * each USB or TE port model as it is filled.
     */
    private int[] fcPortCount;

    /**
     * With a null URL, every later parse returns at once without touching the alert model.
     */
    public SwitchParser(URL basedUrl) {
        this.basedUrl = basedUrl;
    }

    /**
     * Each expiry runs a full network fetch and parse on the calling thread, then requests garbage
     * collection.
     */
    public void dataExpired(ParseEvent pe) {
        parseHtmlData();
        System.gc();
    }

    /**
     * Passes the event on without parsing, in a fixed order: fans, power, thermal sensors, blades,
     * base-switch ports and finally the switch model. Unset models and arrays are skipped.
     */
    public void dataChanged(ParseEvent pe) {
        if (fanModel != null)
            fanModel.dataChanged(pe);
        if (fanModels != null)
            elementDataChanged(fanModels, pe);

        if (powerIconModel != null)
            powerIconModel.dataChanged(pe);
        if (powerModels != null)
            elementDataChanged(powerModels, pe);

        if (thermoModel != null)
            thermoModel.dataChanged(pe);
        if (thermoModels != null)
            elementDataChanged(thermoModels, pe);

        if (bladeModels != null)
            elementDataChanged(bladeModels, pe);

        if (portStatusModels != null) {
            elementDataChanged(portStatusModels, pe);
        }

        if (switchModel != null) {
            switchModel.dataChanged(pe);
        }
    }

    /**
     * Null slots in the array are skipped, so sparse model arrays are accepted.
     */
    private void elementDataChanged(ParseModel[] mdls,
                                    ParseEvent pe) {
        for (int i = 0; i < mdls.length; i++) {
            if (mdls[i] != null) {
                mdls[i].dataChanged(pe);
            }
        }
    }

    /**
     * Fetches the page, walks its lines once and fills the models in place. Connection state goes
     * to the shared SwitchAlertModel. It is marked disconnected when the fetch returns null or
     * throws. It gets setConnected(false, 1) when the license is lost. It is marked connected with
     * -1 only after every line has been read. Any exception during the walk, such as a non-numeric
     * index or a body line without '=', ends the parse early. The models keep whatever was already
     * written, and the connected call is skipped.
     */
    private void parseHtmlData() {
        if (basedUrl == null)
            return;
        String htmlStr = null;
        SwitchAlertModel switchAlertModel = null;
        switchAlertModel = SwitchAlertModel.getInstance();
        // incremented for each port status section of the base switch;
        // used as offset into portStatusModels[] for later sections
        int bladePortStatusModelStartIdx = 0;

        // if there is a list of blade models, then allocate usual space
        // for FC port counts
        if (this.bladeModels != null) {
            // Sized by the blade count when blades are registered, otherwise one element. Only
            // element 0 is read below.
            fcPortCount = new int[this.bladeModels.length];
        } else {
            // otherwise allocate just one element
            fcPortCount = new int[1];
        }

        try {
            // The empty second argument is passed to doGet as it is. A null result means nothing
            // was fetched, and the parse stops before any model is touched.
            htmlStr = SwitchViewUtil.doGet(basedUrl, "");
            if (htmlStr == null) {
                switchAlertModel.setConnected(false);
                return;
            } else if (htmlStr.equals("WebLicenseLost")) {
                // WebLicenseLost is compared as a literal body. It clears the license flag and
                // ends the parse before any model is touched.
                switchAlertModel.setConnected(false, 1);
                weblicense = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            switchAlertModel.setConnected(false);
            return;
        }
        try {
            // Vector allocation for storing detailed states
            Vector tmTemp = new Vector();
            // One list per sensor kind. Each element is a fixed-size row of strings filled from
            // one section, and the lists keep growing for the whole page.
            Vector fm = new Vector();
            Vector ps = new Vector();
            // Splitting on both CR and LF treats a CRLF ending as a single break and drops blank
            // lines, so no line passed to the parsers below is empty.
            StringTokenizer st = new StringTokenizer(htmlStr, "\r\n");


            // Both the <line> and the <connector> information should
            // be added to the list
            ArrayList al = new ArrayList();
            // Lines outside any section, and body lines of sections that have no handler, are read
            // here and ignored because they do not start with BeginLabel.
            while (st.hasMoreTokens()) {
                String line = st.nextToken();
                if (line.startsWith(BeginLabel)) {
                    line = line.substring(BeginLabel.length());
                    // The header words after the prefix are split on whitespace, and their count
                    // picks the case. For example, 'FAN 2' is case 2 and 'PORT STATUS 0 5' is case
                    // 4.
                    StringTokenizer st1 = new StringTokenizer(line);
                    switch ((st1.countTokens())) {

                        // A single word opens no handled section, so its body lines fall through
                        // to the outer loop.
                        case 1:
                            // maybe start of file.
                            st1.nextToken();
                            break;
                        case 2:
                            String name = st1.nextToken();
                            String index = st1.nextToken();
                            // Only 'SWITCH INFORMATION' is handled. Any other second word leaves
                            // the body lines to the outer loop.
                            if (name.equals("SWITCH")) {
                                if (index.equals("INFORMATION")) {
                                    // switch info
                                    while (st.hasMoreTokens()) {
                                        String line1 = st.nextToken();
                                        if (line1.startsWith(EndLabel))
                                            break;
                                        else {
                                            // Ordinary lines go straight to parseSwitchInfo. A
                                            // statusReason line that does not end with STATUS_END
                                            // starts a multi-line block.
                                            if (!line1.startsWith(STATUS_REASON)) {
                                                parseSwitchInfo(switchModel, line1);
                                            } else {
                                                if (!line1.endsWith(STATUS_END)) {
                                                    String tmpStr = "";
                                                    // Joins lines with newlines until one starts with
                                                    // STATUS_END, and that closing line is dropped. For
                                                    // example, 'statusReason=A', then 'B', then
                                                    // 'STATUS_END' becomes 'statusReason=A\nB\n', which
                                                    // splits on '=' into exactly two tokens. Running out
                                                    // of lines here throws and ends the parse.
                                                    do {
                                                        tmpStr = tmpStr + line1 + "\n";
                                                        line1 = st.nextToken();
                                                    } while (!line1.startsWith(STATUS_END));
                                                    this.parseSwitchInfo(switchModel, tmpStr);
                                                } else {
                                                    // A reason whose first line already ends with
                                                    // STATUS_END is passed on as the key with a newline
                                                    // as its value.
                                                    this.parseSwitchInfo(switchModel, (STATUS_REASON + "=" + "\n"));
                                                }
                                            }
                                        }
                                    }// while(st.hasMoreTokens())
                                }// if(index.equals("INFORMATION"))
                            }// if(name.equals("SWITCH"))
                            else if (name.equals("THERMOSENSOR")) {
                                // The index is parsed before the model check, so a non-numeric
                                // index ends the parse even when no thermo model is set.
                                int num = Integer.parseInt(index);
                                if (thermoModel != null && num >= 1) {
                                    // Row layout is Index, State, Centigrade, Fahrenheit. A key
                                    // that never appears stays an empty string, and unknown keys
                                    // are ignored.
                                    Vector tmTempSub = new Vector(4);
                                    for (int ii = 0; ii < 4; ii++) {
                                        tmTempSub.add("");
                                    }
                                    while (st.hasMoreTokens()) {
                                        String line1 = st.nextToken();
                                        if (line1.startsWith(EndLabel))
                                            break;
                                        // The key is the text before the first '=' and the value
                                        // is everything after it. A line with no '=' throws here
                                        // and ends the parse.
                                        String key = line1.substring(0, line1.indexOf("="));
                                        String value = line1.substring(line1.indexOf("=") + 1);

                                        if (key.equals("Index"))
                                            tmTempSub.set(0, value);
                                        else if (key.equals("State"))
                                            tmTempSub.set(1, value);
                                        else if (key.equals("Centigrade"))
                                            tmTempSub.set(2, value);
                                        else if (key.equals("Fahrenheit"))
                                            tmTempSub.set(3, value);
                                    }// while(st.hasMoreTokens())
                                    // A row is added even when its section held no recognised key.
                                    tmTemp.add(tmTempSub);
                                }//if(thermoModel != null && num >=1)
                            }// if(name.equals("THERMOSENSOR"))
                            else if (name.equals("FAN")) {
                                int num = Integer.parseInt(index);
                                if (fanModel != null && num >= 1) {
                                    // Fan rows hold Index, State and Speed, in that order.
                                    Vector fmSub = new Vector(3);
                                    for (int k = 0; k < 3; k++) {
                                        fmSub.add("");
                                    }
                                    while (st.hasMoreTokens()) {
                                        String line1 = st.nextToken();
                                        if (line1.startsWith(EndLabel))
                                            break;
                                        String key = line1.substring(0, line1.indexOf("="));
                                        String value = line1.substring(line1.indexOf("=") + 1);
                                        if (key.equals("Index"))
                                            fmSub.set(0, value);
                                        else if (key.equals("State"))
                                            fmSub.set(1, value);
                                        else if (key.equals("Speed"))
                                            fmSub.set(2, value);
                                    }// while(st.hasMoreTokens())
                                    fm.add(fmSub);
                                }//if(fanModel != null && num >=1)
                            }// if(name.equals("FAN"))
                            else if (name.equals("PS")) {
                                int num = Integer.parseInt(index);
                                if (powerIconModel != null && num >= 1) {
                                    // Power rows hold only Index and State.
                                    Vector psSub = new Vector(2);
                                    for (int k = 0; k < 2; k++) {
                                        psSub.add("");
                                    }
                                    while (st.hasMoreTokens()) {
                                        String line1 = st.nextToken();
                                        if (line1.startsWith(EndLabel))
                                            break;
                                        String key = line1.substring(0, line1.indexOf("="));
                                        String value = line1.substring(line1.indexOf("=") + 1);
                                        if (key.equals("Index"))
                                            psSub.set(0, value);
                                        else if (key.equals("State"))
                                            psSub.set(1, value);
                                    }// while(st.hasMoreTokens())
                                    ps.add(psSub);
                                }//if(powerIconModel != null && num >=1)
                            }// if(name.equals("PS"))
                            // Note: optionally parse blade info as well
                            else if (name.equals("BLADE")) {
                                int num = Integer.parseInt(index);
                                // Blade numbers are 1-based, so 'BLADE 1' fills bladeModels[0]. An
                                // out-of-range number or an empty slot leaves the body lines to
                                // the outer loop.
                                if (bladeModels != null && num >= 1 &&
                                        num <= bladeModels.length) {
                                    if (bladeModels[num - 1] != null) {
                                        while (st.hasMoreTokens()) {
                                            String line1 = st.nextToken();
                                            if (line1.startsWith(EndLabel)) {
                                                break;
                                            }
                                            parseBladeInfo(bladeModels[num - 1],
                                                    line1);
                                        }
                                    }
                                }
                            }// if(name.equals("BLADE")) - end
                            // now dispatch the detailed states information
                            if (this.thermoModel != null)
                                thermoModel.setDetailedStates(tmTemp);
                            // This dispatch runs after every two-word section, not once per page.
                            // Each call hands the model the shared list as it stands at that
                            // point, so after 'FAN 1' and 'FAN 2' setDetailedStates has been
                            // called twice.
                            if (this.fanModel != null) {
                                fanModel.setDetailedStates(fm);
                            }
                            if (this.powerIconModel != null) {
                                powerIconModel.setDetailedStates(ps);
                            }
                            break;
                        case 3:
                            // switch information
                            String name1 = st1.nextToken() + " " + st1.nextToken();
                            // Three words: the first two name the section and the third is an
                            // index. Only the PORT STATUS and USB branches read the index.
                            String index1 = st1.nextToken();
                            // SWITCH DATA lines are passed on one at a time. Unlike SWITCH
                            // INFORMATION, there is no multi-line statusReason handling here.
                            if (name1.equals("SWITCH DATA")) {
                                while (st.hasMoreTokens()) {
                                    String line1 = st.nextToken();
                                    if (line1.startsWith(EndLabel))
                                        break;
                                    parseSwitchInfo(switchModel, line1);
                                }// while(st.hasMoreTokens())
                            }// if(name1.equals("SWITCH DATA"))
                            else if (name1.equals("PORT STATUS")) {
                                // A zero-based port index into the base switch's models. This form
                                // does not move the running offset.
                                int idx = Integer.parseInt(index1);
                                if (this.portStatusModels != null &&
                                        idx >= 0 &&
                                        idx < this.portStatusModels.length) {
                                    while (st.hasMoreTokens()) {
                                        String line1 = st.nextToken();
                                        if (line1.startsWith(EndLabel))
                                            break;
                                        parsePortStatusInfo(this.portStatusModels[idx], line1);
                                    }// while(st.hasMoreTokens())
                                }// if(port status != null?)

                            }// if(name1.equals("PORT STATUS"))
                            //============================================
                            else if (name1.startsWith("USBPORT")) {
                                // The USB index is shifted by the number of base port sections
                                // counted so far. For example, after 32 'PORT STATUS 0 n'
                                // sections, a USB section with index 0 fills portStatusModels[32].
                                // The shifted index must lie inside the array; otherwise the
                                // exception ends the parse.
                                int idx = Integer.parseInt(index1);
                                int arr[] = new int[2];
                                arr[0] = idx;
                                arr[1] = 0;
                                al.add(arr);
                                if (this.portStatusModels != null) {
                                    while (st.hasMoreTokens()) {
                                        String line1 = st.nextToken();
                                        if (line1.startsWith(EndLabel))
                                            break;
                                        parseConnectorInfo(this.portStatusModels[idx + bladePortStatusModelStartIdx],
                                                line1, idx);
                                        // The FC port count is set again after each body line,
                                        // always from element 0.
                                        this.portStatusModels[idx + bladePortStatusModelStartIdx].setFCPortCount(fcPortCount[0]);
                                    }
                                }
                            }

                            //============================================
                            break;
                        case 4:
                            // port status information
                            String name2 = st1.nextToken() + " " + st1.nextToken();
                            // Four words: the section name, the blade number and the port number.
                            String blade = st1.nextToken();
                            String port = st1.nextToken();
                            if (name2.equals("PORT STATUS")) {
                                int blade_idx = Integer.parseInt(blade);
                                int port_idx = Integer.parseInt(port);
                                // While blades are registered, every four-word PORT STATUS goes to
                                // a blade, and blade 0 fails the range check. The base-switch
                                // routing below applies only when no blades are set.
                                if (bladeModels != null) {
                                    if (blade_idx >= 1 && blade_idx <= bladeModels.length) {
                                        if (bladeModels[blade_idx - 1] != null) {
                                            // The blade number is 1-based, and the port number is
                                            // 0-based into that blade's own port models.
                                            PortStatusModel pModel[] =
                                                    bladeModels[blade_idx - 1].getPortStatusModels();
                                            if (pModel != null &&
                                                    port_idx >= 0 &&
                                                    port_idx < pModel.length) {
                                                if (pModel[port_idx] != null) {
                                                    while (st.hasMoreTokens()) {
                                                        String line1 = st.nextToken();
                                                        if (line1.startsWith(EndLabel)) {
                                                            break;
                                                        }
                                                        parsePortStatusInfo(pModel[port_idx], line1);
                                                    }// while(st.hasMoreTokens())
                                                }// if(port status != null?)
                                            }// if(port status != null?)
                                        }
                                    }
                                } // if - end
                                else if (blade_idx == 0 &&
                                        this.portStatusModels != null &&
                                        port_idx >= 0 &&
                                        port_idx < this.portStatusModels.length) {
                                    while (st.hasMoreTokens()) {
                                        String line1 = st.nextToken();
                                        if (line1.startsWith(EndLabel)) {
                                            break;
                                        }
                                        parsePortStatusInfo(this.portStatusModels[port_idx], line1);
                                    }// while(st.hasMoreTokens())
                                    // Counts base-switch port sections. Later USB and TE sections
                                    // use this count as their offset, so which row they fill
                                    // depends on how many port sections came before them.
                                    bladePortStatusModelStartIdx++;
                                }
                            }// if(name2.equals("PORT STATUS")) - end
                            else if (name2.equals("TEPORT STATUS")) {
                                int blade_idx = Integer.parseInt(blade);
                                int port_idx = Integer.parseInt(port);
                                // TE ports accept only blade 0 and a port number inside the array,
                                // but the row written is the one at the current offset, not
                                // port_idx. For example, after 16 base port sections, 'TEPORT
                                // STATUS 0 3' fills portStatusModels[16], and the offset then
                                // becomes 17.
                                if (blade_idx == 0 &&
                                        this.portStatusModels != null &&
                                        port_idx >= 0 &&
                                        port_idx < this.portStatusModels.length) {
                                    while (st.hasMoreTokens()) {
                                        String line1 = st.nextToken();
                                        if (line1.startsWith(EndLabel)) {
                                            break;
                                        }
                                        // When the offset has run past the array, each line is
                                        // logged and skipped instead of ending the parse.
                                        try {
                                            parsePortStatusInfo(this.portStatusModels[bladePortStatusModelStartIdx], line1);
                                            this.portStatusModels[bladePortStatusModelStartIdx].setFCPortCount(fcPortCount[0]);
                                        } catch (ArrayIndexOutOfBoundsException aex) {
                                            Debug.log.println("Exception : " + aex.getMessage());
                                        }
                                    }// while(st.hasMoreTokens())
                                    bladePortStatusModelStartIdx++;
                                }
                            }// if(name2.equals("TEPORT STATUS")) - end
                            break;
                        // Headers with five or more words are ignored.
                        default:


                    }// switch end
                }// if(line.startsWith(BeginLabel))
            }

            // successfully parsed
            switchAlertModel.setConnected(true, (-1));
            // Reached only after a full parse. A parse that threw leaves this flag and the alert
            // model's connection state untouched.
            weblicense = true;
        } catch (Exception e) {
            // Parse errors are only printed. The models keep the values written before the failing
            // line.
            e.printStackTrace();
        }

    }

    /**
     * Takes one key=value string and routes it to a setter. The string is split on '=', and only
     * exactly two tokens are handled, so 'key=' (one token) and 'a=b=c' (three tokens) are both
     * ignored. A null model ignores every key, including the fan, thermal and power keys that
     * would go to other models.
     */
    private void parseSwitchInfo(SwitchModel sm, String str) {

        if (sm == null)
            return;
        StringTokenizer st = new StringTokenizer(str, "=");

        if (st.countTokens() == 2) {
            String key = st.nextToken();
            String value = st.nextToken();
            if (key.equals("swDomain"))
                sm.setDomainName(value);
            else if (key.equals("swName")) {
                sm.setSwitchName(value);
            } else if (key.equals("chassisname")) {
                sm.setChassisName(value);
            } else if (key.equals("swRole")) {
                sm.setRole(value);
            } else if (key.equals("swLicenseId")) {
                sm.setLicenseId(value);
            } else if (key.equals("swState")) {
                sm.setState(value);
            } else if (key.equals("swWwn")) {
                sm.setWorldName(value);
            } else if (key.equals("swMinorType")) {
                sm.setSwitchMinorType(value);
            } else if (key.equals("swSsn")) {
                sm.setSerialNo(value);
            } else if (key.equals("SupplierSerialNumber")) {
                sm.setSuppSN(value);
            } else if (key.equals("BayId")) {
                sm.setBayId(value);
            } else if (key.equals("ChassisServiceTag")) {
                sm.setChassisServiceTag(value);
            } else if (key.equals("swEtherIP")) {
                sm.setEtherIp(value);
            } else if (key.equals("swEtherMsk")) {
                sm.setEtherNetmask(value);
            } else if (key.equals("swEtherGwIP")) {
                sm.setEtherGatewayIp(value);
            } else if (key.equals("swFCIP")) {
                sm.setFcIp(value);
            } else if (key.equals("swFCMsk")) {
                sm.setFcNetmask(value);
            } else if (key.equals("swFWVersion")) {
                sm.setFirmware(value);
            } else if (key.equals("swTotalThruput")) {
                sm.setTotalThroughput(value);
            } else if (key.equals("licensedFeature")) {
                sm.setLicensedFeature(value);
            } else if (key.equals("thLicense")) {
                // ignore this
                ;
            } else if (key.equals("checkBeacon")) {
                // ignore this
                ;
            } else if (key.equals("checkFan")) {
                // checkFan, checkTemp and checkPower carry integer states for the summary models.
                // A non-numeric value is printed and leaves the state unchanged.
                if (this.fanModel != null) {
                    int val = (-1);
                    try {
                        val = Integer.parseInt(value);
                        fanModel.setState(val);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }// if(fanModel != null)
            } else if (key.equals("checkTemp")) {
                if (this.thermoModel != null) {
                    int val = (-1);
                    try {
                        val = Integer.parseInt(value);
                        thermoModel.setState(val);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }//if(thermoModel != null)
            } else if (key.equals("checkPower")) {
                if (this.powerIconModel != null) {
                    int val = (-1);
                    try {
                        // Only this value is trimmed. It updates both the power icon and the
                        // switch model's power status.
                        val = Integer.parseInt(value.trim());
                        powerIconModel.setState(val);
                        sm.setPowerStatus(val);
                    } catch (NumberFormatException nex) {
                        nex.printStackTrace();
                    }
                }// if(powerIconModel != null)
            } else if (key.equals("SwitchStatus")) {
                if (sm != null) {
                    // A non-numeric value throws out of this method, which ends the page parse in
                    // parseHtmlData.
                    sm.setSwitchState(Integer.parseInt(value));
                }
            }
            else if (key.equals("blActiveCpIndex")) {
                try {
                    // A value that does not parse sets the index to -1.
                    sm.setActiveCPIndex(Integer.parseInt(value));
                } catch (Exception pe) {
                    sm.setActiveCPIndex(-1);
                    pe.printStackTrace();
                }
            } else if (key.equals("SwitchStatusState")) {
                // LED codes used throughout: FLICKERING 0, FAST_GREEN 1, SLOW_GREEN 2,
                // STEADY_GREEN 3, YELLOW_GREEN 4, FAST_YELLOW 5, SLOW_YELLOW 6, STEADY_YELLOW 7,
                // STEADY_BLACK 8. Only the status LED falls back to 8 for an unknown value.
                if (value.equals("STEADY_BLACK")) {
                    sm.setStatusLedState(8);
                } else if (value.equals("STEADY_YELLOW")) {
                    sm.setStatusLedState(7);
                } else if (value.equals("SLOW_YELLOW")) {
                    sm.setStatusLedState(6);
                } else if (value.equals("FAST_YELLOW")) {
                    sm.setStatusLedState(5);
                } else if (value.equals("STEADY_GREEN")) {
                    sm.setStatusLedState(3);
                } else if (value.equals("SLOW_GREEN")) {
                    sm.setStatusLedState(2);
                } else if (value.equals("FAST_GREEN")) {
                    sm.setStatusLedState(1);
                } else if (value.equals("FLICKERING")) {
                    sm.setStatusLedState(0);
                } else if (value.equals("YELLOW_GREEN")) {
                    sm.setStatusLedState(4);
                } else {
                    sm.setStatusLedState(8);
                }
            } else if (key.equals("SwitchPowerState")) {
                // An unknown power LED value leaves the previous state.
                if (value.equals("STEADY_BLACK")) {
                    sm.setPowerLedState(8);
                } else if (value.equals("STEADY_YELLOW")) {
                    sm.setPowerLedState(7);
                } else if (value.equals("SLOW_YELLOW")) {
                    sm.setPowerLedState(6);
                } else if (value.equals("FAST_YELLOW")) {
                    sm.setPowerLedState(5);
                } else if (value.equals("STEADY_GREEN")) {
                    sm.setPowerLedState(3);
                } else if (value.equals("SLOW_GREEN")) {
                    sm.setPowerLedState(2);
                } else if (value.equals("FAST_GREEN")) {
                    sm.setPowerLedState(1);
                } else if (value.equals("FLICKERING")) {
                    sm.setPowerLedState(0);
                } else if (value.equals("YELLOW_GREEN")) {
                    sm.setPowerLedState(4);
                }
            } else if (key.equals("EthernetPortState")) {
                // Same code table, written to the Ethernet port's model. Unknown values change
                // nothing.
                if (value.equals("STEADY_BLACK")) {
                    sm.getEthernetPortStatusModel().setLedState(8);
                } else if (value.equals("STEADY_YELLOW")) {
                    sm.getEthernetPortStatusModel().setLedState(7);
                } else if (value.equals("SLOW_YELLOW")) {
                    sm.getEthernetPortStatusModel().setLedState(6);
                } else if (value.equals("FAST_YELLOW")) {
                    sm.getEthernetPortStatusModel().setLedState(5);
                } else if (value.equals("STEADY_GREEN")) {
                    sm.getEthernetPortStatusModel().setLedState(3);
                } else if (value.equals("SLOW_GREEN")) {
                    sm.getEthernetPortStatusModel().setLedState(2);
                } else if (value.equals("FAST_GREEN")) {
                    sm.getEthernetPortStatusModel().setLedState(1);
                } else if (value.equals("FLICKERING")) {
                    sm.getEthernetPortStatusModel().setLedState(0);
                } else if (value.equals("YELLOW_GREEN")) {
                    sm.getEthernetPortStatusModel().setLedState(4);
                }
            } else if (key.equals("EthernetPortSpeed")) {
                // A bad speed is printed and stored as 0, replacing the previous speed.
                int num = 0;

                try {
                    num = Integer.parseInt(value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                sm.getEthernetPortStatusModel().setPortSpeed(num);
            }
        }// if(st.countTokens() == 2)
    }

    /**
     * Handles one body line of a BLADE section, split on '=' and newline. Lines that do not give
     * exactly two tokens are ignored.
     */
    private void parseBladeInfo(BladeModel bm, String str) {
        if (bm == null)
            return;
        StringTokenizer st = new StringTokenizer(str, "=\n");
        if (st.countTokens() == 2) {
            String key = st.nextToken();
            String value = st.nextToken();
            // The power and attention LEDs use the same code table as parseSwitchInfo. Unknown
            // values change nothing.
            if (key.equals("blPowerState")) {
                if (value.equals("STEADY_BLACK")) {
                    bm.setPowerLedState(8);
                } else if (value.equals("STEADY_YELLOW")) {
                    bm.setPowerLedState(7);
                } else if (value.equals("SLOW_YELLOW")) {
                    bm.setPowerLedState(6);
                } else if (value.equals("FAST_YELLOW")) {
                    bm.setPowerLedState(5);
                } else if (value.equals("STEADY_GREEN")) {
                    bm.setPowerLedState(3);
                } else if (value.equals("SLOW_GREEN")) {
                    bm.setPowerLedState(2);
                } else if (value.equals("FAST_GREEN")) {
                    bm.setPowerLedState(1);
                } else if (value.equals("FLICKERING")) {
                    bm.setPowerLedState(0);
                } else if (value.equals("YELLOW_GREEN")) {
                    bm.setPowerLedState(4);
                }
            } else if (key.equals("blAttnState")) {
                if (value.equals("STEADY_BLACK")) {
                    bm.setAttnLedState(8);
                } else if (value.equals("STEADY_YELLOW")) {
                    bm.setAttnLedState(7);
                } else if (value.equals("SLOW_YELLOW")) {
                    bm.setAttnLedState(6);
                } else if (value.equals("FAST_YELLOW")) {
                    bm.setAttnLedState(5);
                } else if (value.equals("STEADY_GREEN")) {
                    bm.setAttnLedState(3);
                } else if (value.equals("SLOW_GREEN")) {
                    bm.setAttnLedState(2);
                } else if (value.equals("FAST_GREEN")) {
                    bm.setAttnLedState(1);
                } else if (value.equals("FLICKERING")) {
                    bm.setAttnLedState(0);
                } else if (value.equals("YELLOW_GREEN")) {
                    bm.setAttnLedState(4);
                }
            } else if (key.equals("blBladeState")) {
                // Blade states fold into three levels: 2 for the five listed values, 1 for
                // inserted but not powered on, and 0 for any other string.
                if (value.equals("DIAG RUNNING POST1") ||
                        value.equals("DIAG RUNNING POST2") ||
                        value.equals("ENABLED") ||
                        value.equals("DISABLED") ||
                        value.equals("FAULTY")) {
                    bm.setBladeState(2);
                } else if (value.equals("INSERTED, NOT POWERED ON")) {
                    bm.setBladeState(1);
                } else {
                    bm.setBladeState(0);
                }
            } else if (key.equals("blBladeId")) {
                // A non-numeric blade id is printed, and the id is left as it was.
                try {
                    bm.setBladeId(Integer.parseInt(value));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (key.equals("blActiveState")) {
                // The active LED accepts only STEADY_BLACK (8) and STEADY_BLUE (9). Any other
                // value is reported on standard error and ignored.
                if (value.equals("STEADY_BLACK")) {
                    bm.setActiveLedState
                            (8);
                } else if (value.equals("STEADY_BLUE")) {
                    bm.setActiveLedState
                            (9);
                } else {
                    System.err.println("rejecting illegal value for " +
                            "blActiveState: " + value);
                }
            }
        }
    }

    /**
     * Applies one key=value line to a port model, then recomputes the port's allowed and shown
     * port types. The type step runs after every line, so it sees whatever port state, locked type
     * and ePortDisabled values have arrived so far in the section.
     */
    private void parsePortStatusInfo(PortStatusModel pm, String str) {
        if (pm == null)
            return;

        StringTokenizer st =
                new StringTokenizer(str, "=\n");

        // Keys are tested as separate ifs rather than an else-if chain. Since the keys are
        // distinct, at most one setter runs per line.
        if (st.countTokens() == 2) {
            String key = st.nextToken();
            String value = st.nextToken();
            if (key.equals("jPortType")) {
            }
            if (key.equals("jlightState")) {
                if (value.equals("STEADY_BLACK")) {
                    pm.setLedState(8);
                } else if (value.equals("STEADY_YELLOW")) {
                    pm.setLedState(7);
                } else if (value.equals("SLOW_YELLOW")) {
                    pm.setLedState(6);
                } else if (value.equals("FAST_YELLOW")) {
                    pm.setLedState(5);
                } else if (value.equals("STEADY_GREEN")) {
                    pm.setLedState(3);
                } else if (value.equals("SLOW_GREEN")) {
                    pm.setLedState(2);
                } else if (value.equals("FAST_GREEN")) {
                    pm.setLedState(1);
                } else if (value.equals("FLICKERING")) {
                    pm.setLedState(0);
                } else if (value.equals("YELLOW_GREEN")) {
                    pm.setLedState(4);
                }
            }
            // The speed LED accepts only STEADY_BLACK, STEADY_GREEN and STEADY_YELLOW. Other
            // values leave it unchanged.
            if (key.equals("jPortSpeedLedState")) {
                if (value.equals("STEADY_BLACK")) {
                    pm.setSpeedLedState(8);
                } else if (value.equals("STEADY_GREEN")) {
                    pm.setSpeedLedState(3);

                } else if (value.equals("STEADY_YELLOW")) {
                    pm.setSpeedLedState(7);
                }
            }// if jPortSpeedLedState

            if (key.equals("jPortMod")) {
                pm.setGbicType(value);
            }
            if (key.equals("jPortThroughput")) {
                // A bad throughput is printed and stored as 0.
                long throughput = 0;
                try {
                    throughput = Long.parseLong(value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                pm.setThroughput(throughput);
            }
            if (key.equals("jPortStatus")) {
                pm.setStatus(value);
            }
            if (key.equals("jPortType")) {
                pm.setPortType(value);
            }
            if (key.equals("jLockedPortType"))
                pm.setLockedPortType(value);
            if (key.equals("ePortDisabled")) {
                pm.setEPortDisabled(value);
            }
            if (key.equals("jPortState")) {
                pm.setPortState(value);
            }
            if (key.equals("jPortWwn")) {
                pm.setWorldName(value);
            }
            if (key.equals("jPortName")) {
                pm.setPortName(value);
            }
            if (key.equals("jPortID")) {
                pm.setPortID(value);
            }
            if (key.equals("jAreaID")) {
                pm.setAreaID(value);
            }
            if (key.equals("jDegradedPort")) {
                pm.setDegradedPort(value);
            }
            if (key.equals("jFwHealth")) {
                pm.setFwHealth(value);
            }
            if (key.equals("jLicensedPort")) {
                pm.setLicensedPort(value);
            }
            if (key.equals("jPortSpeed")) {
                int num = 0;

                try {
                    num = Integer.parseInt(value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                pm.setPortSpeed(num);
            }
        }// if(st.countTokens()==2)
        else {
            // A line that gives one token, such as 'jPortName=', clears the port name. Any other
            // single key, or a line of three or more tokens, only triggers the type step below. A
            // line that gives no token at all throws here.
            if (st.nextToken().equals("jPortName")) {
                pm.setPortName("");
            }
        }
        //set connector type
        if (pm.getEPortDisabled().equals(this.EPORT_DISABLE)) {
            if (pm.getLockedPortType().equalsIgnoreCase(this.L_PORT)) {
                pm.setAllowPortType(this.L_PORT);
            }
            else if (pm.getLockedPortType().equalsIgnoreCase(this.G_PORT)) {
                pm.setAllowPortType(this.F_PORT);
            }
            else if (pm.getLockedPortType().equalsIgnoreCase(this.U_PORT)) {
                pm.setAllowPortType(this.F_PORT_L_PORT);
            }
        }
        else
        {
            if (pm.getLockedPortType().equalsIgnoreCase(this.L_PORT)) {
                pm.setAllowPortType(this.E_PORT_L_PORT);
            }
            else if (pm.getLockedPortType().equalsIgnoreCase(this.G_PORT)) {
                pm.setAllowPortType(this.F_PORT_E_PORT);
            }
            else if (pm.getLockedPortType().equalsIgnoreCase(this.U_PORT)) {
                pm.setAllowPortType(this.U_PORT);
            }
        }

        // A locked EX-Port overrides the result above.
        if(pm.getLockedPortType().equalsIgnoreCase(this.EX_PORT))
        {
            pm.setAllowPortType(this.EX_PORT);
        }
        // If the port is offline and not a GigE port,
        // set the connector type to the allowed port type
        if (pm.getPortState().equalsIgnoreCase(OFFLINE)
                && !(pm.getPortType().equalsIgnoreCase("GigE-Port"))) {
            // An offline port that is not GigE shows its allowed type instead of the reported one.
            // For example, locked G-Port, ePortDisabled '0', state 'offline' and type 'E-Port'
            // becomes 'F-Port/E-Port'. A later jPortType line is replaced again in the same call
            // while the port stays offline.
            pm.setPortType(pm.getAllowPortType());
        }
    }

    /**
     * Handles a USB port body line by splitting at the first '=' only, so the value may itself
     * contain '='. The key must be at least two characters long. Only jPortType and usbPowerState
     * are used, and the latter takes code 8 for STEADY_BLACK and 3 for STEADY_GREEN.
     */
    private void parseConnectorInfo(PortStatusModel pm, String str, int
            portIdx) {
        if (pm == null)
            return;
        if (str == null)
            return;

        int i = str.indexOf('=');
        if (i > 1) {
            String key = str.substring(0, i);
            String value = str.substring(i + 1);
            if (key.equals("jPortType")) {
                pm.setPortType(value);
            }
            if (key.equals("usbPowerState")) {
                if (value.equals("STEADY_BLACK"))
                    pm.setUSBPowerLedState(8);
                else if (value.equals("STEADY_GREEN"))
                    pm.setUSBPowerLedState(3);
            }
        }
    }

    /**
     * Setters only store the reference and may be called in any order. A model set after a parse
     * is first filled by the next dataExpired.
     */
    public void setFanModels(FanModel[] fms) {
        fanModels = fms;
    }

    public void setFanModel(FanModel fm) {
        fanModel = fm;
    }

    public void setPowerModels(PowerModel[] pms) {
        this.powerModels = pms;
    }

    public void setPowerIconModel(PowerIconModel pm) {
        this.powerIconModel = pm;
    }

    public void setThermoModels(ThermoModel[] tms) {
        this.thermoModels = tms;
    }

    public void setThermoModel(ThermoModel tm) {
        this.thermoModel = tm;
    }

    /**
     * The array is filled in place by index, and its length bounds the PORT STATUS and TE port
     * positions.
     */
    public void setPortStatusModels(PortStatusModel[] psms) {
        this.portStatusModels = psms;
    }

    /**
     * Registering blades changes how four-word PORT STATUS sections are routed, and the size of
     * fcPortCount, from the next parse on.
     */
    public void setBladeModels(BladeModel bms[]) {
        this.bladeModels = bms;
    }

    /**
     * Without a switch model, SWITCH sections are still read to their end, but every key is
     * dropped, including the fan, thermal and power summary keys.
     */
    public void setSwitchModel(SwitchModel sm) {
        this.switchModel = sm;
    }
}
