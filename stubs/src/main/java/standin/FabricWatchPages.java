package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

/**
 * Stands in for the switch's HTTP interface: the pages of Fabric Watch, written from the
 * {@link SwitchState}. The elements each class watches (sensors, fans, SFPs, ports, the fabric,
 * the switch's security and flash; with the Performance Monitor licence the loop devices and the
 * performance monitors of {@link PerfPages}) carry values from the switch's state; FWAlarms.html tells
 * them, FWElemCfg.html tells and sets whether each is watched, FWFruCfg.html and
 * FWFruAlarms.html the field replaceable units, FWEmailCfg.html each class's email alerts, and
 * the cal.xml classes Obroren_SysMonitor (the CPU and memory usage limits) and Obroren_Switch
 * (the alarm filter, and the IPSec state {@link SecurityPages} keeps). The thresholds and alarm
 * actions of the areas (FWAreaCfg.html), against which the elements' states are told, need the
 * Fabric Watch licence ({@link SwitchState#hasLicense}): without it they are not valid.
 */
class FabricWatchPages {

    /** The Fabric Watch settings of a switch. */
    static class Watch {
        /** The elements not watched, as "class area element". */
        final List<String> disabled = new ArrayList<String>();
        /** The alarm states and actions of each FRU area (bit masks). */
        final int[] fruAlarms = { 0, 17, 17, 17 };
        final int[] fruActions = { 1, 1, 1, 1 };
        /** The email recipient of each class, and whether its alerts are mailed. */
        final Map<Integer, String> mailTo = new LinkedHashMap<Integer, String>();
        final Map<Integer, Boolean> mailEnabled = new LinkedHashMap<Integer, Boolean>();
        /** The CPU (area 1) and memory (area 2) monitors: poll interval, retries, limit, action. */
        final int[][] monitors = { null, { 120, 3, 75, 1 }, { 120, 3, 60, 1 } };
        int alarmFilter = 0;
        /** The last value told of each element, as "class area element". */
        final Map<String, Integer> lastValues = new LinkedHashMap<String, Integer>();
        /** The custom thresholds and alarm actions of each area, as "class area". */
        final Map<String, Area> areas = new LinkedHashMap<String, Area>();
    }

    private static final Map<SwitchState, Watch> watches = new WeakHashMap<SwitchState, Watch>();

    /** The FRU areas of a switch without slots: power supplies, fans, the WWN card. */
    static final String[] FRU_AREAS = { "Slot", "Power Supply", "Fan", "WWN" };
    static final int[] FRU_COUNTS = { 0, 2, 3, 1 };
    /** The FRU state the switch's units are in, as a bit of the state mask: on. */
    static final int FRU_ON = 1 << 2;
    static final int STATE_IN_RANGE = 1, STATE_OUT_OF_RANGE = 2;
    static final int MEMORY_KB = 1033216;

    static void register(SwitchStandIn s) {
        s.page("FWAreaCfg.html", FabricWatchPages::areaConfig);
        s.page("FWAlarms.html", FabricWatchPages::alarms);
        s.page("FWElemCfg.html", FabricWatchPages::elementConfig);
        s.page("FWFruCfg.html", FabricWatchPages::fruConfig);
        s.page("FWFruAlarms.html", FabricWatchPages::fruAlarms);
        s.page("FWEmailCfg.html", FabricWatchPages::emailConfig);
        CalPages.classes.put("Obroren_SysMonitor", FabricWatchPages::monitors);
        CalPages.keyProperties.put("Obroren_SysMonitor", new String[] { "Area" });
        CalPages.setters.put("Obroren_SysMonitor", FabricWatchPages::setMonitor);
        CalPages.classes.put("Obroren_Switch", FabricWatchPages::switches);
        CalPages.keyProperties.put("Obroren_Switch", new String[] { "CreationClassName", "Name" });
        CalPages.setters.put("Obroren_Switch", FabricWatchPages::setSwitch);
    }

    static Watch watch(SwitchState st) {
        Watch w = watches.get(st);
        if (w == null) {
            w = new Watch();
            watches.put(st, w);
        }
        return w;
    }

    /** An element a class watches in an area: its id ("slot port" for a port), name and value. */
    static class Element {
        final String id, name;
        final int value;

        Element(String id, String name, int value) {
            this.id = id;
            this.name = name;
            this.value = value;
        }
    }

    /** Whether the elements of a class and area are ports (named by slot and port). */
    static boolean portElements(int cls, int area) {
        return cls == 1 || cls == 2 || cls == 4 || cls == 5 || cls == 6 || cls == 7 || cls == 8
            || cls == 9 || cls == 14 || (cls == 3 && area == 7);
    }

    /** The events of the log whose message begins with the given text. */
    static int count(SwitchState st, String messageId, String text) {
        int n = 0;
        for (SwitchState.Event e : st.events) {
            if (e.messageId.startsWith(messageId) && e.message.startsWith(text)) {
                n++;
            }
        }
        return n;
    }

    /** The elements of a class and area, with their values from the switch's state. */
    static List<Element> elements(SwitchState st, int cls, int area) {
        List<Element> list = new ArrayList<Element>();
        switch (cls) {
        case 0: // environment: three temperature sensors (C), three fans (RPM), the power supplies
            for (int i = 1; i <= (area == 2 ? st.powerSupplies : 3); i++) {
                list.add(new Element(String.valueOf(i), (area == 0 ? "Sensor " : area == 1 ? "Fan " : "Power Supply ") + i,
                                     area == 0 ? 35 : area == 1 ? 7000 : 1));
            }
            break;
        case 1: // SFP: the SFP of each port that holds one, as PortGbic.html tells it
            for (SwitchState.Port p : st.ports) {
                if (PortPages.hasSfp(p)) {
                    int[] values = { 35, p.online() ? 450 : 0, 500, 6, 3300 };
                    list.add(new Element("0 " + p.number, "Port " + p.number, area < values.length ? values[area] : 0));
                }
            }
            break;
        case 2: // every port; the E-ports (4) are the ports linked to another switch, the F/FL
        case 4: // optical ports (6) the ports with a device logged in
        case 6:
            for (SwitchState.Port p : st.ports) {
                if (cls == 2 || (cls == 4 ? p.eUp() : p.online())) {
                    // state changes: the times the port was enabled or disabled
                    int value = area == 8 ? count(st, "PRT-000", "Port " + p.number + " is ") : 0;
                    list.add(new Element("0 " + p.number, "Port " + p.number, value));
                }
            }
            break;
        case 3: // the fabric: its E-ports down and segmentations as the log tells them, its logins the devices logged in
            list.add(new Element("0", "Fabric",
                area == 0 ? count(st, "PRT-0001", "Port " + FabricPages.E_PORT + " is no longer linked")
                : area == 3 ? count(st, "FAB-0003", "Fabric segmented") : area == 6 ? st.onlinePortCount() : 0));
            break;
        case 10: // security: login violations are the failed logins the log tells
            list.add(new Element("0", "Security", area == 11 ? count(st, "SEC-0003", "Security violation") : 0));
            break;
        case 12: // resource: the flash in use (percent)
            list.add(new Element("0", "Flash", 40));
            break;
        case 7: // AL_PA: the devices on the ports' loops, whose CRC errors the switch counts
        case 8: // end-to-end and filter-based: the performance monitors set on each port
        case 9:
            if (LicensePages.holds(st, LicensePages.PERFORMANCE_MONITOR)) {
                monitorElements(st, cls, area, list);
            }
            break;
        default: // no copper ports, VE-ports
            break;
        }
        return list;
    }

    /**
     * The elements of the performance classes, each named after its port: a loop device (AL-PA,
     * its CRC errors), an end-to-end monitor (its CRC errors, or the KB/s it received or sent
     * since it was set) or a filter (its count per second since it was set).
     */
    static void monitorElements(SwitchState st, int cls, int area, List<Element> list) {
        if (cls == 7) {
            for (SwitchState.Port p : st.ports) {
                if (p.online() && p.device.alpa != 0) {
                    list.add(new Element("0 " + p.number, "Port " + p.number + " AL_PA " + st.deviceId(p).substring(4), 0));
                }
            }
            return;
        }
        Map<Integer, PerfPages.Monitor> set = PerfPages.monitors.get(st);
        for (PerfPages.Monitor m : set == null ? new ArrayList<PerfPages.Monitor>() : new ArrayList<PerfPages.Monitor>(set.values())) {
            if (!m.kind.equals(cls == 8 ? "EE" : "FLT")) {
                continue;
            }
            long[] t = PerfPages.traffic(st, m);
            long seconds = Math.max(1, (PortPages.counters(m.port).updated - m.since) / 1000);
            long value = cls == 9 ? t[2] / seconds : area == 1 ? t[1] * 4 / 1024 / seconds : area == 2 ? t[0] * 4 / 1024 / seconds : 0;
            String name = "Port " + m.port.number + (cls == 8 ? " SID " + m.sid + " DID " + m.did : " " + m.filter);
            list.add(new Element("0 " + m.port.number, name, (int) value));
        }
    }

    static int intParam(Call c, String name) {
        try {
            return Integer.parseInt(c.param(name, "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The thresholds of an area (unit, time base, low and high boundaries, buffer) and its alarm
     * actions (bit masks of the logs, for the events changed, exceeded, below, above, in between,
     * low above), with the level of each in force: 1 the defaults, 2 the custom values.
     */
    static class Area implements Cloneable {
        String unit;
        int timeBase, low, high, buffer, boundaryLevel = 1, triggerLevel = 1;
        int[] actions = { 0, 0, 1, 1, 1, 0 };
        int validActions;

        Area(String unit, int timeBase, int low, int high, int buffer, boolean ports) {
            this.unit = unit;
            this.timeBase = timeBase;
            this.low = low;
            this.high = high;
            this.buffer = buffer;
            // the error log, SNMP traps and email alerts; the port log lock on ports
            validActions = 1 | 2 | 16 | (ports ? 4 : 0);
        }

        Area copy() {
            try {
                Area a = (Area) clone();
                a.actions = actions.clone();
                return a;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The keys of the alarm actions in FWAreaCfg.html, in the order of {@link Area#actions}. */
    static final String[] ACTION_KEYS = { "deliveryMechChanged", "deliveryMechExceeded", "deliveryMechBelow",
        "deliveryMechAbove", "deliveryMechInBet", "deliveryMechLowAbove" };

    /** The time bases: none, minute, hour, day. */
    static final int TB_NONE = 0, TB_MINUTE = 2;

    /** The default thresholds of an area: those of the sensors, SFPs and flash, else of a counter. */
    static Area defaults(int cls, int area) {
        boolean ports = portClass(cls);
        if (cls == 0) {
            return area == 0 ? new Area("C", TB_NONE, 0, 75, 10, false)
                : area == 1 ? new Area("RPM", TB_NONE, 1600, 8000, 300, false)
                : new Area("1 OK/0 FAULTY", TB_NONE, 0, 1, 0, false);
        }
        if (cls == 1) {
            String[] units = { "C", "uWatts", "uWatts", "mAmps", "mVolts" };
            int[][] range = { { -10, 85, 3 }, { 0, 5000, 25 }, { 0, 5000, 25 }, { 2, 12, 1 }, { 2960, 3630, 10 } };
            int i = Math.min(area, units.length - 1);
            return new Area(units[i], TB_NONE, range[i][0], range[i][1], range[i][2], false);
        }
        if (cls == 12) {
            return new Area("Percentage(%)", TB_NONE, 0, 85, 0, false);
        }
        if (cls == 8 && area > 0 || cls == 9) {
            // a monitor's traffic, up to a 4 Gbit/s port's: KB/s, or frames (commands) a second
            return cls == 8 ? new Area("KB/s", TB_NONE, 0, 400000, 0, false) : new Area("Frames/s", TB_NONE, 0, 200000, 0, false);
        }
        return new Area("Error(s)", TB_MINUTE, 0, 5, 0, ports);
    }

    /** Whether the port log lock is an action of a class's areas (the port classes). */
    static boolean portClass(int cls) {
        return cls >= 2 && cls <= 6;
    }

    /** The custom thresholds of an area, which begin as its defaults. */
    static Area custom(SwitchState st, int cls, int area) {
        String key = cls + " " + area;
        Area a = watch(st).areas.get(key);
        if (a == null) {
            a = defaults(cls, area);
            watch(st).areas.put(key, a);
        }
        return a;
    }

    /** The thresholds in force in an area: the custom ones at level 2, else the defaults. */
    static Area inForce(SwitchState st, int cls, int area) {
        Area a = custom(st, cls, area);
        return a.boundaryLevel == 2 ? a : defaults(cls, area);
    }

    /**
     * FWAreaCfg.html?config=DEFAULT|CUSTOM&class=c&area=a: the thresholds and alarm actions of an
     * area; a post of "--BEGIN AREA class area" blocks changes the custom ones (and the levels in
     * force). They need the Fabric Watch licence: without it they are not valid, and a post is
     * refused.
     */
    static void areaConfig(Call c) {
        SwitchState st = c.state;
        boolean licensed = LicensePages.holds(st, LicensePages.FABRIC_WATCH);
        String post = c.param("FWAreaCfg");
        if (post != null) {
            String error = licensed ? setAreas(st, post) : "Fabric Watch is not licensed.";
            c.result(error == null ? 1 : -1, error == null ? "" : error);
            return;
        }
        int cls = intParam(c, "class");
        int area = intParam(c, "area");
        String id = "AREA " + cls + " " + area;
        if (!licensed || cls < 0 || area < 0) {
            c.begin(id).kv("isValid", 0).end(id);
            return;
        }
        Area a = "DEFAULT".equals(c.param("config")) ? defaults(cls, area) : custom(st, cls, area);
        c.begin(id)
         .kv("isValid", 1)
         .kv("unit", a.unit)
         .kv("timeBase", a.timeBase)
         .kv("low", a.low)
         .kv("high", a.high)
         .kv("bufferSize", a.buffer)
         .kv("boundaryLevel", a.boundaryLevel)
         .kv("triggerLevel", a.triggerLevel)
         .kv("validActions", a.validActions);
        for (int i = 0; i < ACTION_KEYS.length; i++) {
            c.kv(ACTION_KEYS[i], a.actions[i]);
        }
        c.end(id);
    }

    /** Changes the custom thresholds of the posted areas; returns the error, null if none. */
    private static String setAreas(SwitchState st, String post) {
        Area a = null;
        String key = null;
        for (String line : post.split("[\r\n]+")) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.startsWith("--BEGIN AREA ")) {
                key = line.substring("--BEGIN AREA ".length()).trim();
                String[] ids = key.split("\\s+");
                a = custom(st, Integer.parseInt(ids[0]), Integer.parseInt(ids[1])).copy();
            } else if (line.startsWith("--END AREA ") && a != null) {
                String error = a.high < a.low ? "Low Boundary must be less than High Boundary"
                    : a.buffer < 0 || a.buffer > (a.high - a.low) / 2 ? "Buffer Size must be within 0.." + (a.high - a.low) / 2
                    : null;
                if (error != null) {
                    return "Area " + key + ": " + error + ".";
                }
                watch(st).areas.put(key, a);
                st.log("INFO", "FW-0006", "FW", "Fabric Watch thresholds of area " + key + " changed.");
                a = null;
            } else if (a != null && eq > 0) {
                String name = line.substring(0, eq);
                String value = line.substring(eq + 1);
                int v = name.equals("unit") ? 0 : Integer.parseInt(value);
                switch (name) {
                case "unit": a.unit = value; break;
                case "timeBase": a.timeBase = v; break;
                case "low": a.low = v; break;
                case "high": a.high = v; break;
                case "bufferSize": a.buffer = v; break;
                case "boundaryLevel": a.boundaryLevel = v; break;
                case "triggerLevel": a.triggerLevel = v; break;
                default:
                    int i = Arrays.asList(ACTION_KEYS).indexOf(name);
                    if (i >= 0) {
                        a.actions[i] = v & a.validActions;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The state of an element's value: out of range (2) beyond the thresholds in force, which
     * Fabric Watch watches with its licence; else in range (1).
     */
    static int state(SwitchState st, int cls, int area, int value) {
        if (!LicensePages.holds(st, LicensePages.FABRIC_WATCH)) {
            return STATE_IN_RANGE;
        }
        Area a = inForce(st, cls, area);
        return value < a.low || value > a.high ? STATE_OUT_OF_RANGE : STATE_IN_RANGE;
    }

    /** The time of an event as Fabric Watch tells it. */
    static String time(SwitchState st, long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(st.timeZone));
        return f.format(new Date(millis));
    }

    /**
     * FWAlarms.html?class=c&area=a: the alarm state of each element of the area; an element not
     * watched is told as disabled.
     */
    static void alarms(Call c) {
        SwitchState st = c.state;
        Watch w = watch(st);
        int cls = intParam(c, "class");
        int area = intParam(c, "area");
        for (Element e : elements(st, cls, area)) {
            String key = cls + " " + area + " " + e.id;
            Integer last = w.lastValues.put(key, e.value);
            String id = "ALARM " + key;
            c.begin(id)
             .kv("isValid", 1)
             .kv("thresholdName", e.name)
             .kv("isEnabled", w.disabled.contains(key) ? 0 : 1)
             .kv("triggerType", 0)
             .kv("time", 0)
             .kv("lastState", state(st, cls, area, e.value))
             .kv("reason", 0)
             .kv("oldValue", last == null ? e.value : last)
             .kv("newValue", e.value)
             .kv("theLastEventTime", time(st, st.bootTime))
             .end(id);
        }
    }

    /**
     * FWElemCfg.html?class=c&area=a: each element of the area and whether it is watched; a post
     * of "--BEGIN ELEM class area element" blocks with isEnabled sets it.
     */
    static void elementConfig(Call c) {
        SwitchState st = c.state;
        Watch w = watch(st);
        String post = c.param("FWElemCfg");
        if (post != null) {
            String key = null;
            for (String line : post.split("[\r\n]+")) {
                line = line.trim();
                if (line.startsWith("--BEGIN ELEM ")) {
                    key = line.substring("--BEGIN ELEM ".length()).trim();
                } else if (key != null && line.startsWith("isEnabled=")) {
                    boolean on = line.endsWith("=1");
                    w.disabled.remove(key);
                    if (!on) {
                        w.disabled.add(key);
                    }
                    st.log("INFO", "FW-0001", "FW", "Fabric Watch element " + key + (on ? " enabled." : " disabled."));
                }
            }
            c.result(1, "");
            return;
        }
        int cls = intParam(c, "class");
        int area = intParam(c, "area");
        if (portElements(cls, area)) {
            String id = "CLASSINFO " + cls + " " + area;
            c.begin(id).kv("maxSlots", 0).kv("position", 0).end(id);
        }
        for (Element e : elements(st, cls, area)) {
            String key = cls + " " + area + " " + e.id;
            String id = "ELEM " + key;
            c.begin(id)
             .kv("isValid", 1)
             .kv("isEnabled", w.disabled.contains(key) ? 0 : 1)
             .kv("triggerType", 0)
             .kv("time", 1);
            if (portElements(cls, area)) {
                c.kv("portName", st.port(Integer.parseInt(e.id.substring(2))).name);
            }
            c.end(id);
        }
    }

    /**
     * FWFruCfg.html: the FRU areas with their alarm states and actions; a post of a
     * "--BEGIN FRU area" block with alarms and actions sets them.
     */
    static void fruConfig(Call c) {
        Watch w = watch(c.state);
        String post = c.param("FWFruCfg");
        if (post != null) {
            int area = -1;
            for (String line : post.split("[\r\n]+")) {
                line = line.trim();
                if (line.startsWith("--BEGIN FRU ")) {
                    area = Integer.parseInt(line.substring("--BEGIN FRU ".length()).trim());
                } else if (area > 0 && area < FRU_AREAS.length && line.startsWith("alarms=")) {
                    w.fruAlarms[area] = Integer.parseInt(line.substring("alarms=".length()));
                } else if (area > 0 && area < FRU_AREAS.length && line.startsWith("actions=")) {
                    w.fruActions[area] = Integer.parseInt(line.substring("actions=".length()));
                }
            }
            if (area <= 0 || area >= FRU_AREAS.length) {
                c.result(-1, "No such FRU area.");
                return;
            }
            c.state.log("INFO", "FW-0002", "FW", "Fabric Watch " + FRU_AREAS[area] + " alarm settings changed.");
            c.result(1, "");
            return;
        }
        c.begin("FRU CONFIG").kv("isValid", 1).end("FRU CONFIG");
        for (int area = 1; area < FRU_AREAS.length; area++) {
            String id = "FRU " + area;
            c.begin(id)
             .kv("type", area)
             .kv("name", FRU_AREAS[area])
             .kv("alarms", w.fruAlarms[area])
             .kv("actions", w.fruActions[area])
             .end(id);
        }
    }

    /** FWFruAlarms.html?area=a: the state of each unit of the FRU area. */
    static void fruAlarms(Call c) {
        SwitchState st = c.state;
        int area = intParam(c, "area");
        int units = area == 1 ? st.powerSupplies : area > 0 && area < FRU_COUNTS.length ? FRU_COUNTS[area] : 0;
        for (int i = 1; i <= units; i++) {
            String id = "FRU " + area + " " + i;
            c.begin(id)
             .kv("isValid", 1)
             .kv("lastState", FRU_ON)
             .kv("serial", st.serialNumber + "-" + area + i)
             .kv("time", time(st, st.bootTime))
             .end(id);
        }
    }

    /**
     * FWEmailCfg.html?class=c: the recipient of the class's alerts and whether they are mailed; a
     * post of a "--BEGIN CLASS c" block sets them or sends a test mail.
     */
    static void emailConfig(Call c) {
        SwitchState st = c.state;
        Watch w = watch(st);
        String post = c.param("FWEmailCfg");
        if (post != null) {
            Map<String, String> set = Call.pairs(post);
            int cls = -1;
            for (String line : post.split("[\r\n]+")) {
                if (line.trim().startsWith("--BEGIN CLASS ")) {
                    cls = Integer.parseInt(line.trim().substring("--BEGIN CLASS ".length()).trim());
                }
            }
            String to = set.containsKey("mailTo") ? set.get("mailTo") : w.mailTo.get(cls);
            if ("yes".equals(set.get("sendTestMail"))) {
                if (to == null || to.equalsIgnoreCase("NONE")) {
                    c.result(-1, "No recipient is configured for this class.");
                    return;
                }
                st.log("INFO", "FW-0003", "FW", "Fabric Watch test mail sent to " + to + ".");
                c.result(1, "");
                return;
            }
            if (set.containsKey("mailTo")) {
                w.mailTo.put(cls, to);
            }
            if (set.containsKey("isMailEnabled")) {
                w.mailEnabled.put(cls, "yes".equals(set.get("isMailEnabled")));
            }
            c.result(1, "");
            return;
        }
        int cls = intParam(c, "class");
        String to = w.mailTo.get(cls);
        Boolean on = w.mailEnabled.get(cls);
        String id = "CLASS " + cls;
        c.begin(id)
         .kv("mailTo", to == null ? "NONE" : to)
         .kv("isMailEnabled", on != null && on ? "yes" : "no")
         .end(id);
    }

    /** Obroren_SysMonitor: the CPU (area 1) and memory (area 2) usage monitors. */
    static List<Map<String, Object>> monitors(SwitchState st) {
        Watch w = watch(st);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int area = 1; area <= 2; area++) {
            int[] m = w.monitors[area];
            Map<String, Object> instance = new LinkedHashMap<String, Object>();
            instance.put("Area", String.valueOf(area));
            instance.put("PollInterval", String.valueOf(m[0]));
            instance.put("Retries", String.valueOf(m[1]));
            instance.put("Limit", String.valueOf(m[2]));
            instance.put("Action", String.valueOf(m[3]));
            // the usage grows with the open sessions: CPU in percent, memory in KB
            int percent = (area == 1 ? 5 : 30) + st.sessions.size();
            instance.put("CurrentUsage", String.valueOf(area == 1 ? percent : MEMORY_KB / 100 * percent));
            instance.put("TotalAvailable", String.valueOf(area == 1 ? 100 : MEMORY_KB));
            list.add(instance);
        }
        return list;
    }

    /** A set of Obroren_SysMonitor: the poll interval, retries, usage limit and action of an area. */
    static String setMonitor(SwitchState st, Map<String, String> p) {
        int area;
        try {
            area = Integer.parseInt(p.get("Area"));
        } catch (NumberFormatException e) {
            area = 0;
        }
        if (area != 1 && area != 2) {
            return "No such system monitor area: " + p.get("Area");
        }
        int[] m = watch(st).monitors[area];
        String[] names = { "PollInterval", "Retries", "Limit", "Action" };
        int[] min = { 10, 1, 0, 0 };
        int[] max = { 3600, 100, 100, 3 };
        int[] set = m.clone();
        for (int i = 0; i < names.length; i++) {
            if (p.containsKey(names[i])) {
                set[i] = Integer.parseInt(p.get(names[i]));
                if (set[i] < min[i] || set[i] > max[i]) {
                    return names[i] + " must be between " + min[i] + " and " + max[i] + ".";
                }
            }
        }
        System.arraycopy(set, 0, m, 0, m.length);
        st.log("INFO", "FW-0004", "FW", (area == 1 ? "CPU" : "Memory") + " usage limit set to " + m[2] + "%.");
        return null;
    }

    /** Obroren_Switch: the switch, with whether Fabric Watch alarms are filtered. */
    static List<Map<String, Object>> switches(SwitchState st) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> instance = new LinkedHashMap<String, Object>();
        instance.put("CreationClassName", "Obroren_Switch");
        instance.put("Name", st.wwn);
        instance.put("FwAlarmsFiltered", String.valueOf(watch(st).alarmFilter));
        instance.put("IsIpsecEnabled", SecurityPages.ipsecEnabled(st));
        FiconPages.switchProperties(st, instance);
        IscsiPages.switchProperties(st, instance);
        list.add(instance);
        return list;
    }

    /** A set of Obroren_Switch: the Fabric Watch alarm filter (1 on, 0 off), and the switch's IPSec. */
    static String setSwitch(SwitchState st, Map<String, String> p) {
        if (!st.wwn.equals(p.get("Name"))) {
            return "No such switch: " + p.get("Name");
        }
        String ficon = FiconPages.setSwitch(st, p);
        if (ficon != null) {
            return ficon;
        }
        String filter = p.get("FwAlarmsFiltered");
        if (filter != null) {
            watch(st).alarmFilter = "1".equals(filter) ? 1 : 0;
            st.log("INFO", "FW-0005", "FW", "Fabric Watch alarm filter " + ("1".equals(filter) ? "enabled." : "disabled."));
        }
        SecurityPages.setSwitch(st, p);
        String iscsi = IscsiPages.setSwitch(st, p);
        return iscsi != null ? iscsi : FcrPages.setSwitch(st, p);
    }
}
