package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the switch's HTTP interface: the pages of performance monitoring, written from
 * the {@link SwitchState}. NewPerformance.html tells the ports' counters (cmd=EE_GETDATA), which
 * grow with the traffic of each online port (see {@link PortPages#counters}); the end-to-end,
 * filter and AL_PA monitors, set and read there too, need the Performance Monitor licence
 * ({@link SwitchState#hasLicense}): without it they are refused. ConfigPerformance.html keeps the
 * canvases the monitor saves.
 */
class PerfPages {

    /** The switch's answer to a monitor that needs the Performance Monitor licence. */
    static final String NO_LICENSE = "Performance Monitor license is missing.";
    /** The format of the port ids: core (domain, area, 00). */
    static final int CORE_PID = 2;

    /** The canvases saved on the switch, each as the monitor posted it. */
    private static final Map<SwitchState, List<String>> canvases = new WeakHashMap<SwitchState, List<String>>();

    static void register(SwitchStandIn s) {
        s.page("NewPerformance.html", PerfPages::performance);
        s.page("ConfigPerformance.html", PerfPages::configuration);
    }

    /** The arguments of the query, which the monitor joins with ',' (cmd=EE_GETDATA,portlist=0/9999). */
    static Map<String, String> args(Call c) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (c.query != null) {
            for (String pair : c.query.split("[,?&]")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    /** The ports of a port list of "slot/port" items joined with ';'; port 9999 stands for all. */
    static List<SwitchState.Port> ports(SwitchState st, String portList) {
        List<SwitchState.Port> list = new ArrayList<SwitchState.Port>();
        for (String item : (portList == null ? "" : portList).split(";")) {
            String[] sp = item.split("/");
            if (sp.length != 2) {
                continue;
            }
            if (sp[1].equals("9999")) {
                return st.ports;
            }
            try {
                SwitchState.Port p = st.port(Integer.parseInt(sp[0]), Integer.parseInt(sp[1]));
                if (p != null) {
                    list.add(p);
                }
            } catch (NumberFormatException e) {
                // not a port number: no port
            }
        }
        return list;
    }

    /**
     * NewPerformance.html?cmd=EE_GETDATA,portlist=...: one block of counters for each port asked
     * for (words in hex, the sample time in seconds); PortType=GIGE asks for GigE ports, which
     * only a router has ({@link FcipPages#gigEPerformance}). The monitors (their references, ref=,
     * and every other command) need the Performance Monitor licence: without it they are refused.
     */
    static void performance(Call c) {
        Map<String, String> args = args(c);
        List<SwitchState.Port> ports = ports(c.state, args.get("portlist"));
        boolean counters = "EE_GETDATA".equals(args.get("cmd")) && !args.containsKey("ref");
        if (counters && "GIGE".equals(args.get("PortType"))) {
            FcipPages.gigEPerformance(c, args.get("portlist"));
            return;
        }
        if (!counters && LicensePages.holds(c.state, LicensePages.PERFORMANCE_MONITOR)) {
            monitor(c, args, ports);
            return;
        }
        for (SwitchState.Port p : ports) {
            String id = "PORT " + p.slot + " " + p.slotPort;
            c.begin(id).kv("SlotNum", p.slot).kv("PortNum", p.slotPort);
            if (!counters) {
                c.kv("ErrText", NO_LICENSE).end(id);
                continue;
            }
            PortPages.Counters n = PortPages.counters(p);
            sample(c, p, n.wtx, n.wrx, 0, n.updated).end(id);
        }
    }

    /** The counters of a sample, after its port block's SlotNum and PortNum. */
    private static Call sample(Call c, SwitchState.Port p, long tx, long rx, long scsi, long millis) {
        return c.kv("ErrText", "GOOD")
                .kv("PortSpeed", p.actualSpeed)
                .kv("PortTX", Long.toHexString(tx))
                .kv("PortRX", Long.toHexString(rx))
                .kv("PortCRC", 0)
                .kv("ScsiTraffic", Long.toHexString(scsi))
                .kv("IpTraffic", 0)
                .kv("SampleTime", millis / 1000);
    }

    /**
     * A monitor set on a port: end-to-end (EE), counting the words a port carries between its
     * device (SID or DID) and the other, or a filter (FLT) of SCSI_RW, SCSI_RD, SCSI_WR or SCSI_IP
     * counting the port's SCSI commands (all to LUN 0) or frames. It counts from its setting.
     */
    static class Monitor {
        final int ref;
        final String kind, sid, did, filter, lun;
        final SwitchState.Port port;
        final long tx, rx, ftx, frx, since;

        Monitor(int ref, String kind, SwitchState.Port port, Map<String, String> args) {
            this.ref = ref;
            this.kind = kind;
            this.port = port;
            this.sid = pid(args.get("sid"));
            this.did = pid(args.get("did"));
            this.filter = args.get("flt");
            this.lun = args.get("lun");
            PortPages.Counters n = PortPages.counters(port);
            tx = n.wtx;
            rx = n.wrx;
            ftx = n.ftx;
            frx = n.frx;
            since = n.updated;
        }
    }

    /** The monitors set on each switch, by reference. */
    static final Map<SwitchState, Map<Integer, Monitor>> monitors = new WeakHashMap<SwitchState, Map<Integer, Monitor>>();
    private static int lastRef;
    /** The frames of a SCSI command's data (32 KB in 2 KB frames). */
    static final int FRAMES_PER_COMMAND = 16;
    /** The hardware base the switch reports: the one whose ports count end-to-end and filter frames. */
    static final String HARDWARE_BASE = "Bloom";

    /** A port id as six hex digits in lower case. */
    static String pid(String id) {
        if (id == null) {
            return null;
        }
        String s = id.trim().toLowerCase();
        while (s.length() < 6) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * The commands of the monitors: EE_GETREF sets an end-to-end monitor on a port (sid=, did=)
     * and tells its reference, or, without them, lists the port's monitors (EERef -1 for none);
     * FLT_GETREF sets a filter; EE_GETDATA and FLT_GETDATA with ref= tell a monitor's counters,
     * and FLT_GETDATA without it those of the port's monitor of the filter (flt=);
     * EE_DELREF and FLT_DELREF remove it; ALPA_GETDATA tells the CRC errors of a loop device.
     */
    static void monitor(Call c, Map<String, String> args, List<SwitchState.Port> ports) {
        SwitchState st = c.state;
        Map<Integer, Monitor> set = monitors.get(st);
        if (set == null) {
            set = new LinkedHashMap<Integer, Monitor>();
            monitors.put(st, set);
        }
        String cmd = String.valueOf(args.get("cmd"));
        Monitor m = null;
        try {
            m = set.get(Integer.valueOf(String.valueOf(args.get("ref"))));
        } catch (NumberFormatException e) {
            // no reference: no monitor
        }
        for (SwitchState.Port p : ports) {
            String id = "PORT " + p.slot + " " + p.slotPort;
            if (!args.containsKey("ref") && args.containsKey("flt")) {
                m = null;
                for (Monitor f : set.values()) {
                    if (f.port == p && f.kind.equals("FLT") && f.filter.equals(args.get("flt"))) {
                        m = f;
                    }
                }
            }
            if (cmd.equals("EE_GETREF") && !args.containsKey("sid")) {
                // the port's end-to-end monitors, or one block without a monitor
                boolean any = false;
                for (Monitor e : set.values()) {
                    if (e.port == p && e.kind.equals("EE")) {
                        c.begin(id).kv("SlotNum", p.slot).kv("PortNum", p.slotPort).kv("ErrText", "GOOD")
                         .kv("EERef", e.ref).kv("Sid", e.sid).kv("Did", e.did).end(id);
                        any = true;
                    }
                }
                if (!any) {
                    c.begin(id).kv("SlotNum", p.slot).kv("PortNum", p.slotPort).kv("ErrText", "GOOD")
                     .kv("EERef", -1).kv("Sid", "000000").kv("Did", "000000").end(id);
                }
                continue;
            }
            c.begin(id).kv("SlotNum", p.slot).kv("PortNum", p.slotPort);
            if (cmd.endsWith("_GETREF")) {
                if (cmd.startsWith("EE") && String.valueOf(pid(args.get("sid"))).equals(pid(args.get("did")))) {
                    c.kv("ErrText", "Source and destination must differ.");
                } else {
                    m = new Monitor(++lastRef, cmd.substring(0, cmd.indexOf('_')), p, args);
                    set.put(m.ref, m);
                    st.log("INFO", "PM-0002", "PM", m.kind + " monitor " + m.ref + " set on port " + p.number + ".");
                    c.kv("ErrText", "GOOD").kv("EERef", m.ref);
                }
            } else if (cmd.equals("ALPA_GETDATA")) {
                if (p.online() && p.device.alpa != 0 && String.format("%02x", p.device.alpa).equalsIgnoreCase(args.get("alpa"))) {
                    // the loop's one device carries the port's traffic
                    PortPages.Counters n = PortPages.counters(p);
                    sample(c, p, n.wtx, n.wrx, 0, n.updated);
                } else {
                    c.kv("ErrText", "No loop device with AL_PA " + args.get("alpa") + " on port " + p.number + ".");
                }
            } else if (m == null || m.port != p) {
                c.kv("ErrText", "No monitor " + args.get("ref") + " on port " + p.number + ".");
            } else if (cmd.endsWith("_DELREF")) {
                set.remove(m.ref);
                st.log("INFO", "PM-0003", "PM", m.kind + " monitor " + m.ref + " removed from port " + p.number + ".");
                c.kv("ErrText", "GOOD");
            } else {
                counters(c, st, m);
            }
            c.end(id);
        }
    }

    /**
     * The counters of a monitor since it was set. End-to-end: the words of the port's device to
     * and from the other id, when it is a device of the other kind online (initiators talk with
     * targets, sharing their traffic evenly), else none. Filter: SCSI_IP counts the port's FCP
     * frames; the others its read and write commands to LUN 0 (an initiator reads what it
     * receives, a target what it sends).
     */
    static void counters(Call c, SwitchState st, Monitor m) {
        long[] t = traffic(st, m);
        sample(c, m.port, t[0], t[1], t[2], PortPages.counters(m.port).updated);
    }

    /** A monitor's words sent and received and its SCSI count, since it was set (see {@link #counters}). */
    static long[] traffic(SwitchState st, Monitor m) {
        SwitchState.Port p = m.port;
        PortPages.Counters n = PortPages.counters(p);
        long tx = 0, rx = 0, scsi = 0;
        if (m.kind.equals("EE") && p.online()) {
            String own = st.deviceId(p);
            String other = own.equals(m.sid) ? m.did : own.equals(m.did) ? m.sid : null;
            int peers = 0;
            boolean talks = false;
            for (SwitchState.Port q : st.ports) {
                if (q.online() && !q.device.deviceType.equals(p.device.deviceType)) {
                    peers++;
                    talks |= st.deviceId(q).equals(other);
                }
            }
            if (talks) {
                // from the SID to the DID (Tx), and back (Rx)
                long in = (n.wrx - m.rx) / peers, out = (n.wtx - m.tx) / peers;
                tx = own.equals(m.sid) ? in : out;
                rx = own.equals(m.sid) ? out : in;
            }
        } else if (m.kind.equals("FLT") && p.online() && (m.lun == null || lunZero(m.lun))) {
            long received = n.frx - m.frx, sent = n.ftx - m.ftx;
            boolean initiator = p.device.deviceType.equals("Initiator");
            long reads = (initiator ? sent : received) / FRAMES_PER_COMMAND;
            long writes = (initiator ? received : sent) / FRAMES_PER_COMMAND;
            scsi = "SCSI_IP".equals(m.filter) ? received + sent
                : "SCSI_RD".equals(m.filter) ? reads : "SCSI_WR".equals(m.filter) ? writes : reads + writes;
        }
        return new long[] { tx, rx, scsi };
    }

    /** Whether a LUN filter (eight bytes in hex, then the mask of the bytes compared) matches LUN 0. */
    static boolean lunZero(String lun) {
        for (int i = 0; i + 2 <= lun.length() - 2; i += 2) {
            if (!lun.substring(i, i + 2).equals("00")) {
                return false;
            }
        }
        return true;
    }

    /**
     * ConfigPerformance.html: the saved canvases, one on each line; with format=1 the formats of
     * the switch's port ids and of the canvases' ids. A post of newPerfConfiguration (the
     * canvases joined with '|') replaces them.
     */
    static void configuration(Call c) {
        List<String> saved = canvases.get(c.state);
        if (saved == null) {
            saved = new ArrayList<String>();
            canvases.put(c.state, saved);
        }
        String posted = c.param("newPerfConfiguration");
        if (posted != null) {
            saved.clear();
            for (String canvas : posted.split("\\|")) {
                if (canvas.trim().length() > 0) {
                    saved.add(canvas.trim());
                }
            }
            c.state.log("INFO", "PM-0001", "PM", "Performance canvas configuration saved.");
            c.kv("retVal", 0);
            return;
        }
        if ("1".equals(c.param("format"))) {
            // the monitor saves its canvases in the switch's format
            c.begin("PM CONFIG").kv("PIDFormat", CORE_PID).kv("PMCanvasPIDFormat", CORE_PID).end("PM CONFIG");
            return;
        }
        for (String canvas : saved) {
            c.line(canvas + "|");
        }
    }
}
