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
 * filter and AL_PA monitors need the Performance Monitor licence, which the switch does not have.
 * ConfigPerformance.html keeps the canvases the monitor saves.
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
            if (sp.length != 2 || !sp[0].equals("0")) {
                continue;
            }
            if (sp[1].equals("9999")) {
                return st.ports;
            }
            try {
                SwitchState.Port p = st.port(Integer.parseInt(sp[1]));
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
     * only a router has ({@link FcipPages#gigEPerformance}). Any other command, and EE_GETDATA of a
     * monitor (ref=), is refused for want of the licence.
     */
    static void performance(Call c) {
        Map<String, String> args = args(c);
        List<SwitchState.Port> ports = ports(c.state, args.get("portlist"));
        boolean counters = "EE_GETDATA".equals(args.get("cmd")) && !args.containsKey("ref");
        if (counters && "GIGE".equals(args.get("PortType"))) {
            FcipPages.gigEPerformance(c, args.get("portlist"));
            return;
        }
        for (SwitchState.Port p : ports) {
            String id = "PORT 0 " + p.number;
            c.begin(id).kv("SlotNum", 0).kv("PortNum", p.number);
            if (!counters) {
                c.kv("ErrText", NO_LICENSE).end(id);
                continue;
            }
            PortPages.Counters n = PortPages.counters(p);
            c.kv("ErrText", "GOOD")
             .kv("PortSpeed", p.actualSpeed)
             .kv("PortTX", Long.toHexString(n.wtx))
             .kv("PortRX", Long.toHexString(n.wrx))
             .kv("PortCRC", 0)
             .kv("ScsiTraffic", 0)
             .kv("IpTraffic", 0)
             .kv("SampleTime", n.updated / 1000)
             .end(id);
        }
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
