package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;

import org.w3c.dom.Element;

/**
 * Stands in for the switch's HTTP interface: FICON management, written from the
 * {@link SwitchState} and its {@link Ficon} state. ficonCup.html tells and sets the FICON
 * management server mode (FMS), the mode register, device based routing and the saved allow /
 * prohibit matrix files; cupPdcm.html tells a matrix (each port's name, whether it is blocked and
 * the ports it may not reach), the active one or a file's, and a post activates or saves one; the
 * cal.xml classes Obroren_ReportingPath and Obroren_Lirr tell the logical paths of the control
 * unit port and the registered link incident recipients, and Obroren_Switch's LIRRPortNumber the
 * current one. The switch's hosts (its initiators) stand for the channels that open logical paths
 * and register. FMS mode needs the FICON CUP licence ({@link SwitchState#hasLicense}): without
 * it the mode stays off, the matrix, paths and recipients are refused, and with the mode off the
 * matrix is not changed.
 */
class FiconPages {

    /** The FICON state of a switch. */
    static class Ficon {
        boolean fmsMode;
        long fmsSince;
        /** The mode register, bit 31 the first field. */
        long modeRegister;
        int portRouting = 1;
        String codePage = "00037";
        /** The active matrix: the prohibited areas of each port. */
        final Map<Integer, TreeSet<Integer>> prohibit = new LinkedHashMap<Integer, TreeSet<Integer>>();
        /** The saved matrix files: description, then each port's blocked flag and prohibited areas. */
        final Map<String, Matrix> files = new LinkedHashMap<String, Matrix>();
        /** The logical paths' reporting path bits (1 primary, 2 current), by "PID CHID". */
        final Map<String, Integer> reporting = new LinkedHashMap<String, Integer>();
        int lirrPort = -1;
    }

    /** A saved matrix: its description, the blocked ports and each port's prohibited areas. */
    static class Matrix {
        String description;
        final TreeSet<Integer> blocked = new TreeSet<Integer>();
        final Map<Integer, TreeSet<Integer>> prohibit = new LinkedHashMap<Integer, TreeSet<Integer>>();
    }

    /** The most matrix files the switch keeps. */
    static final int MAX_FILES = 15;
    /** The areas of the control unit port and the one reserved beside it. */
    static final int CUP_AREA = 254, RESERVED_AREA = 255;
    static final String NO_LICENSE = "FICON Management Server mode needs a FICON CUP license.";

    private static final Map<SwitchState, Ficon> states = new WeakHashMap<SwitchState, Ficon>();

    static Ficon ficon(SwitchState st) {
        Ficon f = states.get(st);
        if (f == null) {
            f = new Ficon();
            states.put(st, f);
        }
        return f;
    }

    static void register(SwitchStandIn s) {
        s.page("cupPdcm.html", FiconPages::pdcm);
        CalPages.handlers.put("Obroren_ReportingPath", FiconPages::logicalPaths);
        CalPages.handlers.put("Obroren_Lirr", FiconPages::recipients);
    }

    /** The FMS mode switch.html and SwitchSetting.html tell: 1 on, 0 off. */
    static int fmsMode(SwitchState st) {
        return ficon(st).fmsMode ? 1 : 0;
    }

    /** The prohibited areas of a port in a matrix. */
    private static TreeSet<Integer> prohibited(Map<Integer, TreeSet<Integer>> matrix, int port) {
        TreeSet<Integer> set = matrix.get(port);
        if (set == null) {
            set = new TreeSet<Integer>();
            matrix.put(port, set);
        }
        return set;
    }

    /**
     * ficonCup.html: the FICON_CUP block (with FMS on, its mode register, code page, control
     * device state, files and CUP ports) and a FILE block for each matrix file. A post of a
     * FICON_CUP block sets the FMS mode, the mode register (modeRegister under changeMask) and
     * device based routing; of a FILE block, activates, deletes or copies a file.
     */
    static void ficonCup(Call c) {
        SwitchState st = c.state;
        Ficon f = ficon(st);
        boolean licensed = LicensePages.holds(st, LicensePages.FICON_CUP);
        String text = c.param("ficonCup");
        if (text != null) {
            Map<String, String> set = Call.pairs(text);
            if ("1".equals(set.get("fmsMode")) && !licensed) {
                c.result(-1, NO_LICENSE);
                return;
            }
            String error = !licensed ? null : text.contains("--BEGIN FILE") ? fileAction(st, f, set) : setCup(st, f, set);
            c.result(error == null ? 0 : -1, error == null ? (licensed ? "None" : "") : error);
            return;
        }
        c.begin("FICON_CUP")
         .kv("fmsMode", fmsMode(st))
         .kv("portRouting", f.portRouting)
         .kv("changeRoutingPolicySupported", 0)
         .kv("isFiconSupported", 0);
        if (f.fmsMode) {
            c.kv("modeRegister", f.modeRegister)
             .kv("currentCodePage", f.codePage)
             .kv("smState", 1)
             .kv("smStartTime", System.currentTimeMillis() - f.fmsSince)
             .kv("maxFileNum", MAX_FILES)
             .kv("totalFileNum", f.files.size())
             .kv("cupport", CUP_AREA)
             .kv("ficonReservedPort", RESERVED_AREA);
        }
        c.end("FICON_CUP");
        for (Map.Entry<String, Matrix> e : f.files.entrySet()) {
            c.begin("FILE").kv("fileName", e.getKey()).kv("fileDesc", e.getValue().description).end("FILE");
        }
    }

    /** A FICON_CUP set: FMS mode, mode register, device routing; returns the error, null if none. */
    private static String setCup(SwitchState st, Ficon f, Map<String, String> set) {
        if (set.containsKey("fmsMode")) {
            boolean on = "1".equals(set.get("fmsMode"));
            if (on != f.fmsMode) {
                f.fmsMode = on;
                f.fmsSince = System.currentTimeMillis();
                st.log("INFO", "FICU-0001", "FICU", "FICON Management Server mode " + (on ? "enabled." : "disabled."));
            }
        }
        if (set.containsKey("modeRegister")) {
            if (!f.fmsMode) {
                return "FICON Management Server mode is not enabled.";
            }
            long mask = Long.parseLong(set.get("changeMask"));
            f.modeRegister = (f.modeRegister & ~mask) | (Long.parseLong(set.get("modeRegister")) & mask);
        }
        if (set.containsKey("portRouting")) {
            f.portRouting = Integer.parseInt(set.get("portRouting"));
        }
        return null;
    }

    /** A FILE action on a matrix file: activate, delete or copy; returns the error, null if none. */
    private static String fileAction(SwitchState st, Ficon f, Map<String, String> set) {
        if (!f.fmsMode) {
            return "FICON Management Server mode is not enabled.";
        }
        String action = set.get("action");
        String name = set.get("fileName");
        Matrix m = name == null ? null : f.files.get(name);
        if (name != null && m == null) {
            return "No such configuration file: " + name + ".";
        }
        if ("activate".equals(action) && m != null) {
            activate(st, f, m.blocked, m.prohibit);
        } else if ("delete".equals(action) && m != null) {
            f.files.remove(name);
        } else if ("copy".equals(action)) {
            return save(st, f, set.get("newFileName"), set.get("newFileDesc"),
                        m != null ? m : active(st, f, null));
        } else {
            return "Unknown configuration file action: " + action + ".";
        }
        st.log("INFO", "FICU-0002", "FICU", "Allow / prohibit matrix " + action + ": " + name + ".");
        return null;
    }

    /** The active matrix, described as given: the blocked (disabled) ports and their prohibitions. */
    private static Matrix active(SwitchState st, Ficon f, String description) {
        Matrix m = new Matrix();
        m.description = description;
        for (SwitchState.Port p : st.ports) {
            if (!p.enabled) {
                m.blocked.add(p.number);
            }
            prohibited(m.prohibit, p.number).addAll(prohibited(f.prohibit, p.number));
        }
        return m;
    }

    /** Saves a matrix under a file name; returns the error, null if none. */
    private static String save(SwitchState st, Ficon f, String name, String description, Matrix m) {
        if (name == null || name.trim().isEmpty()) {
            return "A configuration file needs a name.";
        }
        if (!f.files.containsKey(name) && f.files.size() >= MAX_FILES) {
            return "No more than " + MAX_FILES + " configuration files can be kept.";
        }
        Matrix copy = new Matrix();
        copy.description = description != null ? description : f.files.containsKey(name) ? f.files.get(name).description : "";
        copy.blocked.addAll(m.blocked);
        for (Map.Entry<Integer, TreeSet<Integer>> e : m.prohibit.entrySet()) {
            copy.prohibit.put(e.getKey(), new TreeSet<Integer>(e.getValue()));
        }
        f.files.put(name, copy);
        st.log("INFO", "FICU-0002", "FICU", "Allow / prohibit matrix saved to " + name + ".");
        return null;
    }

    /** Makes a matrix the active one: its blocked ports are disabled, the others enabled. */
    private static void activate(SwitchState st, Ficon f, TreeSet<Integer> blocked, Map<Integer, TreeSet<Integer>> prohibit) {
        for (SwitchState.Port p : st.ports) {
            boolean block = blocked.contains(p.number);
            if (block == p.enabled && !p.persistentDisable) {
                st.setPortEnabled(p, !block, false);
            }
            prohibited(f.prohibit, p.number).clear();
            prohibited(f.prohibit, p.number).addAll(prohibited(prohibit, p.number));
        }
        st.log("INFO", "FICU-0003", "FICU", "Allow / prohibit matrix activated.");
    }

    /**
     * cupPdcm.html[?file=name]: the PDCM block, then a PORT block for each port of the active
     * matrix or the file's. A post of FILE (action activate, save or save as) and PORT blocks
     * activates the matrix posted or saves it to a file.
     */
    static void pdcm(Call c) {
        SwitchState st = c.state;
        Ficon f = ficon(st);
        if (!LicensePages.holds(st, LicensePages.FICON_CUP)) {
            c.result(-1, NO_LICENSE);
            return;
        }
        String text = c.param("cupPdcm");
        if (text != null) {
            String error = f.fmsMode ? postMatrix(st, f, text) : "FICON Management Server mode is not enabled.";
            c.result(error == null ? 0 : -1, error == null ? "None" : error);
            return;
        }
        String file = c.param("file");
        Matrix m = file == null ? active(st, f, null) : f.files.get(file);
        if (m == null) {
            c.result(-1, "No such configuration file: " + file + ".");
            return;
        }
        c.begin("PDCM")
         .kv("totalNumPdcmPorts", st.ports.size())
         .kv("codePageId", f.codePage)
         .kv("switchName", st.name)
         .end("PDCM");
        for (SwitchState.Port p : st.ports) {
            String id = "PORT " + p.number + " " + p.number;
            List<String> areas = new ArrayList<String>();
            for (int a : prohibited(m.prohibit, p.number)) {
                areas.add(String.valueOf(a));
            }
            c.begin(id)
             .kv("portName", p.name)
             .kv("isBlocked", m.blocked.contains(p.number) ? 1 : 0)
             .kv("areaId", p.area)
             .kv("ficonSupported", "true")
             .kv("prohibitPorts", String.join(",", areas))
             .end(id);
        }
    }

    /** A posted matrix, activated or saved; returns the error, null if none. */
    private static String postMatrix(SwitchState st, Ficon f, String text) {
        String action = null;
        List<String> names = new ArrayList<String>();
        String description = null;
        TreeSet<Integer> blocked = new TreeSet<Integer>();
        Map<Integer, TreeSet<Integer>> prohibit = new LinkedHashMap<Integer, TreeSet<Integer>>();
        Integer port = null;
        for (String line : text.split("[\r\n]+")) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.startsWith("--BEGIN PORT ")) {
                String[] words = line.split("\\s+");
                port = Integer.valueOf(words[words.length - 1]);
            } else if (line.startsWith("--")) {
                port = line.startsWith("--END PORT") ? null : port;
            } else if (eq > 0) {
                String key = line.substring(0, eq);
                String value = line.substring(eq + 1).trim();
                if (port == null) {
                    action = key.equals("action") ? value : action;
                    description = key.equals("fileDesc") ? value : description;
                    if (key.equals("fileName")) {
                        names.add(value);
                    }
                } else if (port < st.ports.size() && key.equals("isBlocked") && value.equals("1")) {
                    blocked.add(port);
                } else if (port < st.ports.size() && key.equals("prohibitPorts")) {
                    for (String a : value.split(",")) {
                        if (!a.trim().isEmpty()) {
                            prohibited(prohibit, port).add(Integer.valueOf(a.trim()));
                        }
                    }
                } else if (port < st.ports.size() && key.equals("portName")) {
                    st.port(port).name = value;
                }
            }
        }
        if ("activate".equals(action)) {
            activate(st, f, blocked, prohibit);
            return null;
        }
        if (("save".equals(action) || "save as".equals(action)) && !names.isEmpty()) {
            Matrix m = new Matrix();
            m.blocked.addAll(blocked);
            m.prohibit.putAll(prohibit);
            return save(st, f, names.get(names.size() - 1), description, m);
        }
        return "Unknown allow / prohibit matrix action: " + action + ".";
    }

    /** The channels: the online initiators, each with its port id. */
    private static List<SwitchState.Port> channels(SwitchState st) {
        List<SwitchState.Port> list = new ArrayList<SwitchState.Port>();
        for (SwitchState.Port p : st.ports) {
            if (p.online() && p.device.deviceType.equals("Initiator")) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * cal.xml Obroren_ReportingPath: with FMS on, a logical path from each channel (its port id,
     * channel id its port number) to the control unit port, with its reporting path (1 primary, 2
     * current, both 3); a set of a path's Reportingpath makes it the only primary or current one.
     */
    static void logicalPaths(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        Ficon f = ficon(st);
        if (!LicensePages.holds(st, LicensePages.FICON_CUP)) {
            throw new CalPages.CalError(-1, NO_LICENSE);
        }
        String set = null;
        if (opcode.equals("SetInstance")) {
            set = Integer.parseInt(p.get("PID")) + " " + Integer.parseInt(p.get("CHID"));
            int bit = Integer.parseInt(p.get("Reportingpath"));
            boolean known = false;
            for (SwitchState.Port ch : f.fmsMode ? channels(st) : new ArrayList<SwitchState.Port>()) {
                known |= set.equals(Integer.parseInt(st.portId(ch), 16) + " " + ch.number);
            }
            if (!known || (bit != 1 && bit != 2)) {
                throw new CalPages.CalError(-1, "No such logical path, or reporting path " + bit + ".");
            }
            for (Map.Entry<String, Integer> e : f.reporting.entrySet()) {
                e.setValue(e.getValue() & ~bit);
            }
            f.reporting.put(set, (f.reporting.containsKey(set) ? f.reporting.get(set) : 0) | bit);
            st.log("INFO", "FICU-0004", "FICU", "Logical path " + set + " is the " + (bit == 1 ? "primary" : "current")
                   + " reporting path.");
        }
        // the paths, or the one set
        for (SwitchState.Port ch : f.fmsMode ? channels(st) : new ArrayList<SwitchState.Port>()) {
            int pid = Integer.parseInt(st.portId(ch), 16);
            String key = pid + " " + ch.number;
            if (set != null && !set.equals(key)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("PID", String.valueOf(pid));
            m.put("CHID", String.valueOf(ch.number));
            m.put("State", "1");
            m.put("Reportingpath", String.valueOf(f.reporting.containsKey(key) ? f.reporting.get(key) : 0));
            CalPages.instance(c, "Obroren_ReportingPath", m, null, null, null);
        }
    }

    /**
     * cal.xml Obroren_Lirr: with FMS on, each channel registered to receive link incident
     * records, with its port id and the port WWNs of its device and of its switch port.
     */
    static void recipients(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        if (!LicensePages.holds(st, LicensePages.FICON_CUP)) {
            throw new CalPages.CalError(-1, NO_LICENSE);
        }
        if (!opcode.equals("EnumerateInstances")) {
            throw new CalPages.CalError(-1, opcode + " of Obroren_Lirr is not supported.");
        }
        for (SwitchState.Port ch : ficon(st).fmsMode ? channels(st) : new ArrayList<SwitchState.Port>()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("PID", String.valueOf(Integer.parseInt(st.portId(ch), 16)));
            m.put("Format", "24");
            m.put("Type", "Conditional");
            m.put("ListenerPortWWN", ch.device.portWwn);
            m.put("SwitchPortWWN", ch.wwn);
            m.put("ListenerType", "Channel");
            CalPages.instance(c, "Obroren_Lirr", m, null, null, null);
        }
    }

    /** Obroren_Switch's LIRRPortNumber, told with the FICON CUP licence: the current recipient's port, -1 for none. */
    static void switchProperties(SwitchState st, Map<String, Object> instance) {
        if (LicensePages.holds(st, LicensePages.FICON_CUP)) {
            instance.put("LIRRPortNumber", String.valueOf(ficon(st).lirrPort));
        }
    }

    /** A set of Obroren_Switch's LIRRPortNumber: the port of a registered channel, or -1; returns the error, null if none. */
    static String setSwitch(SwitchState st, Map<String, String> p) {
        String port = p.get("LIRRPortNumber");
        if (port == null) {
            return null;
        }
        int n = Integer.parseInt(port);
        boolean channel = false;
        for (SwitchState.Port ch : ficon(st).fmsMode ? channels(st) : new ArrayList<SwitchState.Port>()) {
            channel |= ch.number == n;
        }
        if (!LicensePages.holds(st, LicensePages.FICON_CUP) || (n != -1 && !channel)) {
            return LicensePages.holds(st, LicensePages.FICON_CUP) ? "Port " + n + " has no registered recipient." : NO_LICENSE;
        }
        ficon(st).lirrPort = n;
        st.log("INFO", "FICU-0005", "FICU", "Current link incident recipient port set to " + n + ".");
        return null;
    }
}
