package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the switch's HTTP interface: the pages of port administration, written from the
 * {@link SwitchState}. PortGbic.html tells a port's SFP, PortDetail.html its counters; the
 * cal.xml classes Obroren_SwitchFCPort (a port's configuration, which a set changes) and
 * Obroren_SwitchFCPortStats (its counters, which a set with Reset=1 clears). A port's counters
 * grow with the frames of its link while it is online. The port settings of PortSetting.html that
 * port administration sends (NPIV, QoS, CSCTL mode, F-Port BB credits, port swap) and the
 * re-authentication of a port's device are answered here too.
 */
class PortPages {

    /** Frames a second that an online port receives, per Gbit/s of its link. */
    static final long FRAMES_PER_GBIT = 250;
    /** The words (4 bytes) of a frame. */
    static final long WORDS_PER_FRAME = 512;

    /** What each port can do (Portcapability): NPIV (1), QoS (2), E-Port lock (8), CSCTL mode (16). */
    static final int CAPABILITY = 1 | 2 | 8 | 16;

    /** The licence that QoS on a port needs. */
    static final String QOS_LICENSE = "Adaptive Networking";

    /** The keys of PortSetting.html that {@link #setPortSetting} sets. */
    static final List<String> SETTINGS = Arrays.asList("npivEnabled", "npivLoginLimit", "iSQosEnabled",
        "CSCTLEnabled", "isBBCreditEnabled", "bufferReserved", "swap", "userPortNumber");

    /** The counters of a port: frames and words in and out, and when they were last brought up to date. */
    static class Counters {
        long frx, ftx, wrx, wtx;
        long updated = System.currentTimeMillis();
    }

    private static final Map<SwitchState.Port, Counters> counters = new WeakHashMap<SwitchState.Port, Counters>();

    static void register(SwitchStandIn s) {
        s.page("PortGbic.html", PortPages::portGbic);
        s.page("PortDetail.html", PortPages::portDetail);
        CalPages.classes.put("Obroren_SwitchFCPort", PortPages::fcPorts);
        CalPages.keyProperties.put("Obroren_SwitchFCPort", new String[] { "DeviceID" });
        CalPages.setters.put("Obroren_SwitchFCPort", PortPages::setFcPort);
        CalPages.classes.put("Obroren_SwitchFCPortStats", PortPages::fcPortStats);
        CalPages.keyProperties.put("Obroren_SwitchFCPortStats", new String[] { "DeviceID" });
        CalPages.setters.put("Obroren_SwitchFCPortStats", PortPages::setFcPortStats);
    }

    /** The arguments of a page's query, which the program joins with ',' (slot=0,port=5). */
    static Map<String, String> args(Call c) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (c.query == null) {
            return map;
        }
        for (String pair : c.query.split("[,&]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** The port a page asks for, by its slot (0 for a fixed-port switch) and number there. */
    static SwitchState.Port port(Call c) {
        Map<String, String> args = args(c);
        String slot = args.get("slot");
        String port = args.get("port");
        if (port == null) {
            return null;
        }
        try {
            return c.state.port(slot == null ? 0 : Integer.parseInt(slot), Integer.parseInt(port));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A port holds an SFP where the port block of switch.html tells one (jPortMod). */
    static boolean hasSfp(SwitchState.Port p) {
        return p.enabled;
    }

    /** PortGbic.html?slot=s,port=p: the SFP of the port, without a port each port's; a port without one has no keys. */
    static void portGbic(Call c) {
        if ("gigeport".equalsIgnoreCase(args(c).get("PortType"))) {
            FcipPages.gigEPortGbic(c, args(c).getOrDefault("slot", "0"), args(c).get("port"));
            return;
        }
        SwitchState.Port p = port(c);
        if (p == null && !args(c).containsKey("port")) {
            for (SwitchState.Port q : c.state.ports) {
                portGbic(c, q);
            }
        } else if (p == null) {
            c.status = 404;
        } else {
            portGbic(c, p);
        }
    }

    static void portGbic(Call c, SwitchState.Port p) {
        c.begin("PORT GBIC INFO").kv("slot:port", p.slot + ":" + p.slotPort);
        if (hasSfp(p)) {
            SwitchState st = c.state;
            // the laser sends while the port is enabled; light comes back from a device online
            c.kv("gbicType", "SFP")
             .kv("gbicConnector", "LC")
             .kv("gbicSpeed", "1,2,4")
             .kv("gbicMedia", "M5,M6")
             .kv("gbicDistance", "Short_dist")
             .kv("gbicEncoding", "8B10B")
             .kv("gbicBaudrate", "42")
             .kv("gbicBaudrateMax", "0")
             .kv("gbicBaudrateMin", "0")
             .kv("gbicOptions", "Loss_of_Sig,Tx_Disable")
             .kv("gbicLength9u", "0")
             .kv("gbicLength50u", "150")
             .kv("gbicLength625u", "70")
             .kv("gbicLengthCu", "0")
             .kv("gbicVendorName", st.vendor)
             .kv("gbicVendorOui", st.wwn.substring(6, 14))
             .kv("gbicVendorPN", "SFP-SW-4G")
             .kv("gbicVendorRev", "A")
             .kv("gbicSerialNo", st.serialNumber + String.format("P%02d", p.number))
             .kv("gbicDateCode", "100101")
             .kv("gbicTemp", "35 Centigrade")
             .kv("gbicTxPower", "500.0 uWatts")
             .kv("gbicRxPower", (p.online() ? "450.0" : "0.0") + " uWatts")
             .kv("gbicCurrent", "6.500 mAmps")
             .kv("gbicVoltage", "3300.0 mVolts")
             .kv("gbicWavelength", "850");
        }
        c.end("PORT GBIC INFO");
    }

    /** Brings a port's counters up to now: an online port has received and sent frames. */
    static Counters counters(SwitchState.Port p) {
        Counters n = counters.get(p);
        if (n == null) {
            n = new Counters();
            counters.put(p, n);
        }
        long now = System.currentTimeMillis();
        if (p.online() || FcipPages.linkUp(p)) {
            long frames = FRAMES_PER_GBIT * p.actualSpeed * (now - n.updated) / 1000;
            n.frx += frames;
            n.ftx += frames * 9 / 10;
            n.wrx += frames * WORDS_PER_FRAME;
            n.wtx += frames * 9 / 10 * WORDS_PER_FRAME;
        }
        n.updated = now;
        return n;
    }

    /**
     * PortDetail.html?slot=s,port=p: the counters of the port, without a port each port's
     * (gigeport=n: of a GigE port).
     */
    static void portDetail(Call c) {
        if (args(c).containsKey("gigeport")) {
            FcipPages.gigEPortDetail(c, args(c).getOrDefault("slot", "0"), args(c).get("gigeport"));
            return;
        }
        SwitchState.Port p = port(c);
        if (p == null && !args(c).containsKey("port")) {
            for (SwitchState.Port q : c.state.ports) {
                portDetail(c, q);
            }
        } else if (p == null) {
            c.status = 404;
        } else {
            portDetail(c, p);
        }
    }

    static void portDetail(Call c, SwitchState.Port p) {
        Counters n = counters(p);
        String id = "PORTSTATS 0 " + p.number;
        c.begin(id)
         .kv("PortSpeed", p.online() ? p.actualSpeed : p.speed)
         .kv("PortTrunked", "No")
         .kv("PortStat_Wtx", n.wtx)
         .kv("PortStat_Wrx", n.wrx)
         .kv("PortStat_Ftx", n.ftx)
         .kv("PortStat_Frx", n.frx)
         .kv("PortStat_C2_Frx", 0)
         .kv("PortStat_C3_Frx", n.frx)
         .kv("PortStat_Lc_Rx", 0)
         .kv("PortStat_Mc_Rx", 0)
         .kv("PortStat_Mc_To", 0)
         .kv("PortStat_Mc_Tx", 0)
         .kv("PortTim_Rdy_Pri", 0)
         .kv("PortTim_Txcrd_Z", 0)
         .kv("PortEr_Enc_In", 0)
         .kv("PortEr_Crc", 0)
         .kv("PortEr_Trunc", 0)
         .kv("PortEr_Toolong", 0)
         .kv("PortEr_Bad_Eof", 0)
         .kv("PortEr_Disc_C3", 0)
         .kv("PortEr_Enc_Out", 0)
         .kv("PortFrjt", 0)
         .kv("PortFbsy", 0)
         .kv("PortLink_Failure", 0)
         .kv("PortLoss_of_sync", 0)
         .kv("PortLoss_of_Sig", 0)
         .kv("PortStat_InOctects", n.wrx * 4)
         .kv("PortStat_OutOctects", n.wtx * 4)
         .kv("PortPrim_Seq_Proto_Errors", 0)
         .kv("PortInvalid_Tx_Words", 0)
         .kv("PortInvalid_Crcs", 0)
         .kv("PortDelimiter_Errors", 0)
         .kv("PortAddress_Id_Errors", 0)
         .kv("PortLink_Reset_Ins", 0)
         .kv("PortLink_Reset_Outs", 0)
         .kv("PortOls_Ins", 0)
         .kv("PortOls_Outs", 0)
         .kv("PortLink_PCS_Errors", 0)
         .end(id);
    }

    /** The properties that name a port in cal.xml. */
    private static Map<String, Object> portKeys(SwitchState st, SwitchState.Port p) {
        Map<String, Object> instance = new LinkedHashMap<String, Object>();
        instance.put("SystemCreationClassName", "Obroren_Switch");
        instance.put("SystemName", st.wwn);
        instance.put("CreationClassName", "Obroren_SwitchFCPort");
        instance.put("DeviceID", p.wwn);
        return instance;
    }

    /** Obroren_SwitchFCPort: each port's configuration; the speed in bit/s, 0 for auto-negotiate. */
    static List<Map<String, Object>> fcPorts(SwitchState st) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (SwitchState.Port p : st.ports) {
            Map<String, Object> instance = portKeys(st, p);
            instance.put("PortNumber", String.valueOf(p.number));
            instance.put("PortName", p.name);
            instance.put("Speed", String.valueOf(p.speed * 1000000000L));
            instance.put("PortEnabled", p.enabled ? "1" : "0");
            instance.put("IsPersistentlyDisabled", p.persistentDisable ? "1" : "0");
            instance.put("IsGPortLocked", p.gLocked ? "1" : "0");
            instance.put("IsLPortLocked", p.lLocked ? "1" : "0");
            instance.put("EPortFeatureStatus", p.eLocked ? "2" : "0");
            instance.put("IsEPortDisabled", p.ePortDisabled ? "1" : "0");
            instance.put("NetworkAddresses", String.valueOf(Integer.parseInt(st.portId(p), 16)));
            AdminPages.LongDistance d = st.admin.longDistance(p.number);
            instance.put("LinkDistance", String.valueOf(d.code()));
            instance.put("vcXltLinkInit", d.vcLinkInit ? "1" : "0");
            instance.put("EstimatedDistance", String.valueOf(d.estimated()));
            instance.put("FrameSize", String.valueOf(d.frameSize));
            instance.put("FillWord", String.valueOf(d.fillWord));
            instance.put("configuredDesiredBBCredits", String.valueOf(d.desiredCredits));
            instance.put("RateLimit", "0");
            FcrPages.exPortProperties(st, p, instance);
            list.add(instance);
        }
        return list;
    }

    /** The port of a cal.xml request, by its WWN (DeviceID). */
    static SwitchState.Port portOf(SwitchState st, Map<String, String> properties) {
        for (SwitchState.Port p : st.ports) {
            if (p.wwn.equals(properties.get("DeviceID"))) {
                return p;
            }
        }
        return null;
    }

    /** The port type a port is locked to, as switch.html tells it (U-Port for no lock). */
    static String lockedType(SwitchState.Port p) {
        if (p.exLocked) {
            return "EX-Port";
        }
        if (p.eLocked) {
            return "E-Port";
        }
        return p.gLocked ? "G-Port" : (p.lLocked ? "L-Port" : "U-Port");
    }

    /** A port's QoS capability (QOSCapability): 1 capable once licensed, 3 capable. */
    static int qosCapability(SwitchState st) {
        return LicensePages.holds(st, QOS_LICENSE) ? 3 : 1;
    }

    private static boolean isTrue(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * A set of Obroren_SwitchFCPort: the name, the speed (1, 2 or 4 Gbit/s; 0, 98 or 99 for
     * auto-negotiate), the state and the allowed port types of the port (G-Port, L-Port and
     * E-Port locks, E-Port disabled) and its long distance settings (as Extended Fabric sets them).
     * Only a router takes an EX-Port lock (see FcrPages).
     */
    static String setFcPort(SwitchState st, Map<String, String> properties) {
        SwitchState.Port p = portOf(st, properties);
        if (p == null) {
            return "No such port: " + properties.get("DeviceID");
        }
        String exPort = FcrPages.setExPort(st, p, properties);
        if (exPort != null) {
            return exPort;
        }
        String speed = properties.get("Speed");
        if (speed != null) {
            long bits = Long.parseLong(speed);
            int gbit = (bits == 98 || bits == 99) ? 0 : (int) (bits / 1000000000L);
            if (gbit != 0 && gbit != 1 && gbit != 2 && gbit != 4) {
                return "Port " + p.number + ": speed " + gbit + " Gbps is not supported.";
            }
            p.speed = gbit;
            if (gbit > 0) {
                p.actualSpeed = gbit;
            }
            st.log("INFO", "PRT-0004", "PRT", "Port " + p.number + " speed set to "
                + (gbit == 0 ? "auto-negotiate." : gbit + " Gbps."));
        }
        if (properties.containsKey("PortName")) {
            p.name = properties.get("PortName");
            st.log("INFO", "PRT-0003", "PRT", "Port " + p.number + " renamed to " + p.name + ".");
        }
        if (st.fcr == null && isTrue(properties.get("IsEXPortLocked"))) {
            return "Port " + p.number + ": EX-Port is not supported.";
        }
        String locked = lockedType(p);
        boolean disabled = p.ePortDisabled;
        if (properties.containsKey("IsGPortLocked")) {
            p.gLocked = isTrue(properties.get("IsGPortLocked"));
        }
        if (properties.containsKey("IsLPortLocked")) {
            p.lLocked = isTrue(properties.get("IsLPortLocked"));
        }
        if (properties.containsKey("EPortFeatureStatus")) {
            p.eLocked = "2".equals(properties.get("EPortFeatureStatus"));
        }
        if (properties.containsKey("IsEPortDisabled")) {
            p.ePortDisabled = isTrue(properties.get("IsEPortDisabled"));
        }
        if (!locked.equals(lockedType(p)) || disabled != p.ePortDisabled) {
            st.log("INFO", "PRT-0006", "PRT", "Port " + p.number + " locked to " + lockedType(p)
                + (p.ePortDisabled ? ", E-Port disabled." : "."));
        }
        for (int i = 0; i < DISTANCE_KEYS.length; i += 2) {
            String value = properties.get(DISTANCE_KEYS[i]);
            if (value != null && DISTANCE_KEYS[i].equals("LinkDistance")) {
                int level = AdminPages.CODES.indexOf(Integer.valueOf(value));
                if (level < 0) {
                    return "Port " + p.number + ": long distance mode " + value + " is not supported.";
                }
                value = String.valueOf(level);
            }
            String error = value == null ? null : AdminPages.setLongDistance(st, p, DISTANCE_KEYS[i + 1], value);
            if (error != null) {
                return error;
            }
        }
        String enabled = properties.get("PortEnabled");
        if (enabled != null) {
            st.setPortEnabled(p, isTrue(enabled), false);
        }
        return null;
    }

    /** The long distance properties of Obroren_SwitchFCPort, each with its PortSetting.html key, the level first. */
    static final String[] DISTANCE_KEYS = { "LinkDistance", "portDistance", "vcXltLinkInit", "vcXltLinkInit",
        "FillWord", "FillWord", "EstimatedDistance", "estimatedDistance", "configuredDesiredBBCredits",
        "configuredDesiredCredits", "FrameSize", "frameSize" };

    /** The switch block of PortSetting.html: portSwapEnable=1 lets ports swap their areas. */
    static void setPortSwapEnabled(SwitchState st, String value) {
        st.portSwapEnabled = "1".equals(value.trim());
        st.log("INFO", "PRT-0008", "PRT", "Port swap " + (st.portSwapEnabled ? "enabled." : "disabled."));
    }

    /**
     * Sets one of the {@link #SETTINGS} of PortSetting.html on a port: NPIV, its login limit (1 to
     * 255), QoS (with its licence), CSCTL mode, the BB credits reserved for an F-Port, and a swap
     * (swap=true, userPortNumber=the area to take: the port that has it takes this port's area;
     * both are disabled, and port swap is enabled); returns null, or the error the switch answers
     * with.
     */
    static String setPortSetting(SwitchState st, SwitchState.Port p, String key, String value) {
        if (key.equals("swap")) {
            return null;
        }
        int n;
        try {
            n = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return "Port " + p.number + ": invalid " + key + " " + value + ".";
        }
        if (key.equals("npivEnabled")) {
            p.npiv = n == 1;
        } else if (key.equals("npivLoginLimit")) {
            if (n < 1 || n > 255) {
                return "Port " + p.number + ": the NPIV login limit must be 1 to 255.";
            }
            p.npivLimit = n;
        } else if (key.equals("iSQosEnabled")) {
            if (n == 1 && !LicensePages.holds(st, QOS_LICENSE)) {
                return "Port " + p.number + ": QoS needs the " + QOS_LICENSE + " license.";
            }
            p.qos = n == 1;
        } else if (key.equals("CSCTLEnabled")) {
            p.csctl = n == 1;
        } else if (key.equals("userPortNumber")) {
            SwitchState.Port other = null;
            for (SwitchState.Port q : st.ports) {
                other = q.area == n ? q : other;
            }
            if (other == null || !st.portSwapEnabled || p.enabled || other.enabled) {
                return "Port " + p.number + ": cannot swap with area " + n
                    + " (port swap must be enabled and both ports disabled).";
            }
            other.area = p.area;
            p.area = n;
            st.lastNSChanged = SwitchState.now();
        } else if (key.equals("isBBCreditEnabled")) {
            if (n != 1) {
                p.bufferReserved = 0;
            }
        } else {
            if (n < 0) {
                return "Port " + p.number + ": invalid BB credit " + value + ".";
            }
            p.bufferReserved = n;
        }
        st.log("INFO", "PRT-0007", "PRT", "Port " + p.number + ": " + key + " set to " + n + ".");
        return null;
    }

    /**
     * Starts the authentication of the device at a port again (AuthInit of Obroren_AUTHPolicy, by
     * port index). The switch has no E-Ports; it authenticates a device while its device
     * authentication policy is on, with the secret it shares with the device, and disables the
     * port of a device it shares no secret with.
     */
    static void authInit(SwitchState st, String index) throws CalPages.CalError {
        SwitchState.Port p = st.port(Integer.parseInt(index));
        if (p == null || !p.online()) {
            throw new CalPages.CalError(-1, "Port " + index + " is not an E_Port or F_Port.");
        }
        SecurityPages.Security sec = SecurityPages.security(st);
        if (!"on".equalsIgnoreCase(sec.auth.get("DeviceAuthPolicy"))) {
            throw new CalPages.CalError(-1, "Port " + index + ": the device authentication policy is not on.");
        }
        for (SecurityPages.Secret secret : sec.secrets) {
            if (secret.wwn.equalsIgnoreCase(p.device.portWwn) || secret.wwn.equalsIgnoreCase(p.device.nodeWwn)) {
                st.log("INFO", "AUTH-1010", "AUTH", "Port " + p.number + ": device " + p.device.portWwn
                    + " authenticated.");
                return;
            }
        }
        st.log("WARNING", "AUTH-1011", "AUTH", "Port " + p.number + ": authentication of device "
            + p.device.portWwn + " failed, no shared secret.");
        st.setPortEnabled(p, false, false);
    }

    /** Obroren_SwitchFCPortStats: each port's counters. */
    static List<Map<String, Object>> fcPortStats(SwitchState st) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (SwitchState.Port p : st.ports) {
            Counters n = counters(p);
            Map<String, Object> instance = portKeys(st, p);
            instance.put("BytesReceived", String.valueOf(n.wrx * 4));
            instance.put("BytesTransmitted", String.valueOf(n.wtx * 4));
            instance.put("FramesReceived", String.valueOf(n.frx));
            instance.put("FramesTransmitted", String.valueOf(n.ftx));
            list.add(instance);
        }
        return list;
    }

    /** A set of Obroren_SwitchFCPortStats with Reset=1 clears the port's counters. */
    static String setFcPortStats(SwitchState st, Map<String, String> properties) {
        SwitchState.Port p = portOf(st, properties);
        if (p == null) {
            return "No such port: " + properties.get("DeviceID");
        }
        if ("1".equals(properties.get("Reset"))) {
            counters.put(p, new Counters());
            st.log("INFO", "PRT-0005", "PRT", "Port " + p.number + " statistics cleared.");
        }
        return null;
    }
}
