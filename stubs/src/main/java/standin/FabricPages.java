package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stands in for the switch's HTTP interface: the switch in a fabric of two. Two stand-ins started
 * with {@code -Dstandin.neighbour=PORT}, each naming the other's port on 127.0.0.1, are two
 * eight-port switches cabled by an inter-switch link between their ports 3. The one on the higher
 * port is the second switch: standin02, with WWNs of its own, domain 2, and no zoning when it
 * joins. Before each answer a switch asks its neighbour for its side of the fabric
 * ({@code fabricExchange.html}, the switches' own exchange, which the program does not read): its
 * switch, whether its E-port is up, its devices, its records of fabswitch.html, and the fabric's
 * zoning database and FCS policy as it holds them, each with a version that a change on either
 * switch raises.
 * <p>
 * The link is up while the switches, their ports 3 and their E-ports are enabled on both sides;
 * the ports are then E-ports. Linked, the switches form one fabric unless it is segmented: by a
 * zoning conflict (when the link comes up, both zoning databases are defined and differ) or by
 * one domain ID on both. A segmented switch is no switch of the fabric. In one fabric, the zoning
 * (defined, effective, default zone) and the active FCS policy are the fabric's: a change on one
 * switch reaches the other, the newer version winning (on a tie, the principal switch's, the
 * lower WWN). The pages tell the fabric: FabricInfo.html, fabswitch.html and
 * FabricConfiguration.html each switch of the fabric (the neighbour at its own port), swFabric.htm
 * the switches and the link, nsinfo.htm the neighbour's devices, RoutingConfig.html the FSPF route
 * of each port to the neighbour's domain, switch.html the E-port with its remote switch and port
 * and each switch's role and FCS role (the primary FCS switch is the first member of the FCS
 * policy in the fabric); Obroren_Trunk and Fabric Watch's E-port class take the E-port.
 */
class FabricPages {

    /** The port of the eight-port switch cabled to the neighbour's (a free port). */
    static final int E_PORT = 3;
    /** The page on which a switch tells its neighbour its side of the fabric. */
    static final String EXCHANGE = "fabricExchange.html";
    /** The FSPF cost of a link whose cost is not configured. */
    static final int DEFAULT_COST = 500;

    /** A switch's side of the fabric: its E-port and what it knows of the neighbour. */
    static class Fabric {
        final int neighbourPort;
        final SwitchState.Port ePort;
        /** The neighbour as last told, a switch of its own with its devices; null while it doesn't answer. */
        SwitchState neighbour;
        /** What the neighbour told of itself: its E-port, the zoning and FCS policy and their versions, its records. */
        Map<String, String> told = new LinkedHashMap<String, String>();
        String devicesTold = "";
        boolean linkUp, merged, inFabric;
        /** The zoning and the FCS policy as this switch last knew them, and their versions. */
        String zoning = "", fcs = "";
        long zoningVersion, fcsVersion;

        Fabric(int neighbourPort, SwitchState.Port ePort) {
            this.neighbourPort = neighbourPort;
            this.ePort = ePort;
        }
    }

    private static final Map<SwitchState, Fabric> fabrics = new WeakHashMap<SwitchState, Fabric>();

    static void register(SwitchStandIn s) {
        s.openPage(EXCHANGE, FabricPages::exchange);
    }

    /**
     * Cables the switch's port 3 to the neighbour stand-in's at a port of 127.0.0.1; of the two,
     * the one on the higher port becomes the second switch.
     */
    static synchronized void cable(SwitchState st, int ownPort, int neighbourPort) {
        Fabric f = new Fabric(neighbourPort, st.port(E_PORT));
        f.ePort.isl = f;
        fabrics.put(st, f);
        if (ownPort > neighbourPort) {
            st.name = "standin02";
            st.wwn = "10:00:00:00:0a:00:10:02";
            retell(st, "domain " + st.domainId + ".", "domain 2.");
            st.domainId = 2;
            st.serialNumber = "SA000010002";
            for (SwitchState.Port p : st.ports) {
                p.wwn = String.format("20:%02x:00:00:0a:00:10:02", p.number);
                if (p.device != null) {
                    retell(st, p.device.portWwn, second(p.device.portWwn));
                    p.device.portWwn = second(p.device.portWwn);
                    p.device.nodeWwn = second(p.device.nodeWwn);
                }
            }
            ZonePages.apply(ZonePages.zoning(st), "", false);
        }
        f.zoning = zoning(st);
    }

    /** The events the second switch logged as it started, told with its own domain and device WWNs. */
    private static void retell(SwitchState st, String was, String is) {
        for (int i = 0; i < st.events.size(); i++) {
            SwitchState.Event e = st.events.get(i);
            st.events.set(i, new SwitchState.Event(e.number, e.time, e.level, e.messageId, e.service,
                e.message.replace(was, is)));
        }
    }

    /** A device's WWN on the second switch: its seventh byte 02. */
    private static String second(String wwn) {
        return wwn.substring(0, 18) + "02" + wwn.substring(20);
    }

    static synchronized Fabric fabric(SwitchState st) {
        return fabrics.get(st);
    }

    /** The executor of a cabled switch's server, which answers its neighbour while it asks it; null for the default. */
    static Executor executor(SwitchState st) {
        return fabric(st) == null ? null : Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin " + st.name);
            t.setDaemon(true);
            return t;
        });
    }

    // ---------------------------------------------------------------- the exchange

    /** fabricExchange.html: this switch's side of the fabric, as its neighbour asks for it. */
    static void exchange(Call c) throws Exception {
        SwitchState st = c.state;
        Fabric f = fabric(st);
        if (f == null) {
            c.status = 404;
            return;
        }
        note(st, f);
        c.begin("SWITCH")
         .kv("name", st.name)
         .kv("wwn", st.wwn)
         .kv("domainId", st.domainId)
         .kv("ipAddress", st.ipAddress)
         .kv("fcIp", st.admin.fcIp)
         .kv("fcMask", st.admin.fcMask)
         .kv("firmware", st.firmware)
         .kv("vendor", st.vendor)
         .kv("switchType", st.switchType)
         .kv("swMinorType", st.switchMinorType)
         .kv("enabled", st.enabled ? 1 : 0)
         .kv("ePortWwn", f.ePort.wwn)
         .kv("ePortUp", sideUp(st, f) ? 1 : 0)
         .kv("zoning", encode(f.zoning))
         .kv("zoningVersion", f.zoningVersion)
         .kv("fcs", f.fcs)
         .kv("fcsVersion", f.fcsVersion)
         .kv("switches", encode(c.take(SwitchPages::localSwitch)))
         .end("SWITCH");
        for (SwitchState.Port p : st.ports) {
            if (p.online()) {
                SwitchState.Device d = p.device;
                c.begin("DEVICE " + p.number)
                 .kv("port", p.number)
                 .kv("area", p.area)
                 .kv("fabricPortWwn", p.wwn)
                 .kv("portWwn", d.portWwn)
                 .kv("nodeWwn", d.nodeWwn)
                 .kv("deviceType", d.deviceType)
                 .kv("vendor", d.vendor)
                 .kv("product", d.product)
                 .kv("revision", d.revision)
                 .kv("fc4Types", d.fc4Types)
                 .kv("symbolicPortName", d.symbolicPortName)
                 .kv("alpa", d.alpa)
                 .end("DEVICE " + p.number);
            }
        }
    }

    /**
     * Before a page is answered (outside the switch's lock, as the neighbour may be asking this
     * switch meanwhile), asks the neighbour for its side and takes it in.
     */
    static void learn(Call c) {
        Fabric f = fabric(c.state);
        if (f == null || c.page.equalsIgnoreCase(EXCHANGE)) {
            return;
        }
        String text;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + f.neighbourPort + "/" + EXCHANGE)
                .openConnection();
            con.setConnectTimeout(2000);
            con.setReadTimeout(5000);
            try (InputStream in = con.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
        } catch (IOException e) {
            text = null; // the neighbour doesn't answer: its side of the link is down
        }
        synchronized (c.state) {
            update(c.state, f, text);
        }
    }

    /** Takes in the neighbour's side (null if it didn't answer): the link, the fabric, the zoning and FCS policy. */
    static void update(SwitchState st, Fabric f, String text) {
        note(st, f);
        List<Map<String, String>> blocks = blocks(text == null ? "" : text);
        Map<String, String> told = blocks.isEmpty() ? Collections.<String, String>emptyMap() : blocks.get(0);
        SwitchState n = told.containsKey("wwn") ? neighbour(told, blocks.subList(1, blocks.size())) : null;
        boolean up = n != null && sideUp(st, f) && "1".equals(told.get("ePortUp"));
        String zoning = decode(told.get("zoning"));
        long zoningVersion = number(told.get("zoningVersion"));
        boolean principal = n != null && n.wwn.compareTo(st.wwn) < 0;
        // one domain ID on both switches segments the fabric
        boolean joinable = up && n.domainId != st.domainId;
        if (!joinable) {
            f.merged = false;
        } else if (!f.merged) {
            // the link came up: the databases merge if they are equal or one is empty, else they conflict
            f.merged = zoning.equals(f.zoning) || empty(zoning) || empty(f.zoning);
            if (f.merged && empty(f.zoning) && !empty(zoning)) {
                takeZoning(st, f, n, zoning, zoningVersion);
            } else if (f.merged && empty(zoning) && !empty(f.zoning)) {
                // the neighbour joins without zoning: this switch's is the fabric's, newer than the neighbour's
                f.zoningVersion = Math.max(f.zoningVersion, zoningVersion) + 1;
            }
        } else if (zoningVersion > f.zoningVersion
                || (zoningVersion == f.zoningVersion && principal && !zoning.equals(f.zoning))) {
            takeZoning(st, f, n, zoning, zoningVersion);
        }
        boolean inFabric = joinable && f.merged;
        long fcsVersion = number(told.get("fcsVersion"));
        String fcs = told.containsKey("fcs") ? told.get("fcs") : "";
        if (inFabric && !f.inFabric && fcs.isEmpty() && !f.fcs.isEmpty()) {
            // joined by a switch without an FCS policy: this switch's is the fabric's
            f.fcsVersion = Math.max(f.fcsVersion, fcsVersion) + 1;
        } else if (inFabric && ((!f.inFabric && f.fcs.isEmpty() && !fcs.isEmpty()) || fcsVersion > f.fcsVersion
                || (fcsVersion == f.fcsVersion && principal && !fcs.equals(f.fcs)))) {
            takeFcs(st, f, n, fcs, fcsVersion);
        }
        if (up != f.linkUp) {
            st.log(up ? "INFO" : "WARNING", up ? "PRT-0002" : "PRT-0001", "PRT", "Port " + f.ePort.number + (up
                ? " is an E-Port, linked to port " + E_PORT + " of " + n.name + " (domain " + n.domainId + ")."
                : " is no longer linked to the neighbour switch."));
        }
        if (inFabric != f.inFabric || (up && !inFabric && !f.linkUp)) {
            String name = n != null ? n.name : f.neighbour != null ? f.neighbour.name : "The neighbour switch";
            st.log(inFabric ? "INFO" : "WARNING", "FAB-0003", "FAB", inFabric ? name + " (domain " + n.domainId
                + ") joined the fabric." : up ? "Fabric segmented from " + name + ": "
                + (joinable ? "zone conflict." : "domain ID " + st.domainId + " overlaps.") : name + " left the fabric.");
            st.lastFabricChanged = Math.max(SwitchState.now(), st.lastFabricChanged + 1);
            st.lastNSChanged = st.lastFabricChanged;
        }
        String devices = n == null ? "" : text.substring(text.indexOf("--END SWITCH"));
        if (inFabric && !devices.equals(f.devicesTold)) {
            st.lastNSChanged = SwitchState.now();
        }
        f.devicesTold = devices;
        f.linkUp = up;
        f.inFabric = inFabric;
        f.neighbour = n;
        f.told = told;
    }

    /** Raises the version of the zoning and FCS policy that changed on this switch since it last knew them. */
    static void note(SwitchState st, Fabric f) {
        String zoning = zoning(st);
        if (!zoning.equals(f.zoning)) {
            f.zoning = zoning;
            f.zoningVersion = Math.max(f.zoningVersion, number(f.told.get("zoningVersion"))) + 1;
        }
        String fcs = String.join(",", fcsMembers(st));
        if (!fcs.equals(f.fcs)) {
            f.fcs = fcs;
            f.fcsVersion = Math.max(f.fcsVersion, number(f.told.get("fcsVersion"))) + 1;
        }
    }

    /** Whether this switch's side of the link is up: the switch, its E-port and E-ports enabled. */
    static boolean sideUp(SwitchState st, Fabric f) {
        SwitchState.Port p = f.ePort;
        return st.enabled && p.enabled && !p.ePortDisabled && !p.lLocked && p.device == null;
    }

    /** The neighbour as a switch of its own, from what it told: its identity and the devices at its ports. */
    private static SwitchState neighbour(Map<String, String> told, List<Map<String, String>> devices) {
        SwitchState n = new SwitchState();
        n.name = told.get("name");
        n.wwn = told.get("wwn");
        n.domainId = (int) number(told.get("domainId"));
        n.ipAddress = told.get("ipAddress");
        n.admin.fcIp = told.get("fcIp");
        n.admin.fcMask = told.get("fcMask");
        n.firmware = told.get("firmware");
        n.vendor = told.get("vendor");
        n.switchType = (int) number(told.get("switchType"));
        n.switchMinorType = told.get("swMinorType");
        n.enabled = "1".equals(told.get("enabled"));
        for (SwitchState.Port p : n.ports) {
            p.device = null;
        }
        for (Map<String, String> d : devices) {
            SwitchState.Port p = n.port((int) number(d.get("port")));
            p.enabled = true;
            p.wwn = d.get("fabricPortWwn");
            p.area = (int) number(d.get("area"));
            p.device = new SwitchState.Device(d.get("portWwn"), d.get("nodeWwn"), d.get("deviceType"), d.get("vendor"),
                d.get("product"));
            p.device.revision = d.get("revision");
            p.device.fc4Types = d.get("fc4Types");
            p.device.symbolicPortName = d.get("symbolicPortName");
            p.device.alpa = (int) number(d.get("alpa"));
        }
        return n;
    }

    /** The blocks of the exchange, each its key=value pairs. */
    private static List<Map<String, String>> blocks(String text) {
        List<Map<String, String>> blocks = new ArrayList<Map<String, String>>();
        Map<String, String> block = null;
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (line.startsWith("--BEGIN ")) {
                block = new LinkedHashMap<String, String>();
                blocks.add(block);
            } else if (block != null && eq > 0 && !line.startsWith("--")) {
                block.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return blocks;
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String decode(String s) {
        return s == null ? "" : new String(Base64.getDecoder().decode(s), StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- zoning and the FCS policy

    /**
     * The switch's zoning as the fabric's switches exchange it, a line each: the defined database,
     * the default zone's mode, the effective configuration, and each of its zones with its members
     * as enabled; none without any.
     */
    static String zoning(SwitchState st) {
        ZonePages.Zoning z = ZonePages.zoning(st);
        StringBuilder b = new StringBuilder(ZonePages.database(z)).append('\n')
            .append(z.defZoneAllAccess ? "allaccess" : "noaccess").append('\n')
            .append(z.effective == null ? "" : z.effective);
        for (Map.Entry<String, List<String>> e : z.effectiveZones.entrySet()) {
            b.append('\n').append(e.getKey()).append(' ').append(String.join(";", e.getValue()));
        }
        return b.toString().equals("\nallaccess\n") ? "" : b.toString();
    }

    private static boolean empty(String zoning) {
        return zoning.isEmpty();
    }

    /** Takes the fabric's zoning that the neighbour holds: the defined database and the configuration in effect. */
    private static void takeZoning(SwitchState st, Fabric f, SwitchState n, String zoning, long version) {
        ZonePages.Zoning z = ZonePages.zoning(st);
        String[] lines = (zoning.isEmpty() ? "\nallaccess\n" : zoning).split("\n", -1);
        ZonePages.apply(z, lines[0], true);
        z.defZoneAllAccess = lines[1].equals("allaccess");
        z.effective = lines[2].isEmpty() ? null : lines[2];
        z.effectiveZones.clear();
        for (int i = 3; i < lines.length; i++) {
            String[] zone = lines[i].split(" ", 2);
            String[] members = zone[1].isEmpty() ? new String[0] : zone[1].split(";");
            z.effectiveZones.put(zone[0], new ArrayList<String>(Arrays.asList(members)));
        }
        f.zoning = zoning(st);
        f.zoningVersion = version;
        st.lastZoneChanged = SwitchState.now();
        st.log("INFO", "ZONE-0002", "ZONE", "Zoning of the fabric taken from " + n.name + " (domain " + n.domainId + ")"
            + (z.effective != null ? ", effective configuration " + z.effective : ", no effective configuration") + ".");
    }

    /** The members (switch WWNs, in lower case) of the switch's active FCS policy, in order; none without one. */
    static List<String> fcsMembers(SwitchState st) {
        List<String> list = new ArrayList<String>();
        for (SecurityPages.Acl a : SecurityPages.security(st).acl.active) {
            if (a.type.equals("FCS")) {
                for (String[] m : a.members) {
                    list.add(m[1].toLowerCase());
                }
            }
        }
        return list;
    }

    /** Takes the fabric's FCS policy that the neighbour holds, as defined and active, unless the switch rejects it. */
    private static void takeFcs(SwitchState st, Fabric f, SwitchState n, String fcs, long version) {
        SecurityPages.Security sec = SecurityPages.security(st);
        if ("Reject".equals(sec.permission.get("FCS"))) {
            return;
        }
        for (List<SecurityPages.Acl> list : List.of(sec.acl.defined, sec.acl.active)) {
            list.removeIf(a -> a.type.equals("FCS"));
            if (!fcs.isEmpty()) {
                SecurityPages.Acl a = new SecurityPages.Acl("FCS_POLICY", "FCS");
                for (String wwn : fcs.split(",")) {
                    a.members.add(new String[] { "Switch", wwn });
                }
                list.add(a);
            }
        }
        f.fcs = fcs;
        f.fcsVersion = version;
        st.log("INFO", "SEC-1010", "SEC", "FCS policy of the fabric taken from " + n.name + " (domain " + n.domainId
            + ").");
    }

    /** The primary FCS switch of the fabric: the first member of the FCS policy in the fabric; null if none. */
    static String primaryFcs(SwitchState st) {
        for (String wwn : fcsMembers(st)) {
            if (fabricSwitch(st, wwn) != null) {
                return fabricSwitch(st, wwn).wwn;
            }
        }
        return null;
    }

    /** A switch's FCS role in FabricInfo.html: Primary, Backup (another member of the FCS policy), or none. */
    static String fcsRole(SwitchState st, SwitchState sw) {
        return sw.wwn.equals(primaryFcs(st)) ? "Primary" : fcsMembers(st).contains(sw.wwn) ? "Backup" : "";
    }

    // ---------------------------------------------------------------- the fabric's switches, ports and links

    /** The switches of the switch's fabric: the neighbour while in one fabric with it, then this one. */
    static List<SwitchState> switches(SwitchState st) {
        List<SwitchState> list = new ArrayList<SwitchState>();
        Fabric f = fabric(st);
        if (f != null && f.inFabric) {
            list.add(f.neighbour);
        }
        list.add(st);
        return list;
    }

    /** The switch of the fabric with the WWN (in any case) or domain ID, null if none. */
    static SwitchState fabricSwitch(SwitchState st, String wwnOrDomain) {
        for (SwitchState sw : switches(st)) {
            if (sw.wwn.equalsIgnoreCase(wwnOrDomain) || String.valueOf(sw.domainId).equals(wwnOrDomain)) {
                return sw;
            }
        }
        return null;
    }

    /** The principal switch's role and a subordinate's: the principal has the lower WWN. */
    static String role(SwitchState st, SwitchState sw) {
        for (SwitchState other : switches(st)) {
            if (other.wwn.compareTo(sw.wwn) < 0) {
                return "Subordinate";
            }
        }
        return "Principal";
    }

    /** The ports of the fabric's switches: this switch's, then the neighbour's while in one fabric. */
    static List<SwitchState.Port> ports(SwitchState st) {
        List<SwitchState.Port> list = new ArrayList<SwitchState.Port>(st.ports);
        Fabric f = fabric(st);
        if (f != null && f.inFabric) {
            list.addAll(f.neighbour.ports);
        }
        return list;
    }

    /** The switch a port of the fabric belongs to. */
    static SwitchState owner(SwitchState st, SwitchState.Port p) {
        Fabric f = fabric(st);
        return f != null && f.neighbour != null && f.neighbour.ports.contains(p) ? f.neighbour : st;
    }

    /** switch.html Remotenode of an E-port up: the neighbour switch's WWN. */
    static String remoteNode(SwitchState.Port p) {
        return p.eUp() ? p.isl.neighbour.wwn : "";
    }

    /** switch.html Remoteport of an E-port up: the neighbour's E-port's WWN. */
    static String remotePort(SwitchState.Port p) {
        return p.eUp() ? p.isl.told.get("ePortWwn") : "";
    }

    /** The FSPF cost of a link at a port: its configured cost, else the default. */
    static int cost(SwitchState st, SwitchState.Port p) {
        Integer cost = st.admin.linkCosts.get(p.number);
        return cost == null || cost <= 0 ? DEFAULT_COST : cost;
    }

    /** FabricInfo.html: the records of the fabric's other switch, before this switch's. */
    static void fabricInfo(Call c) {
        for (SwitchState sw : switches(c.state)) {
            if (sw != c.state) {
                SwitchPages.switchRecord(c, sw, "SWITCH 2");
            }
        }
    }

    /** fabswitch.html: the neighbour's records (the switch and its ports) as it told them, while in one fabric. */
    static void fabricSwitches(Call c) {
        Fabric f = fabric(c.state);
        if (f != null && f.inFabric) {
            c.text(decode(f.told.get("switches")));
        }
    }

    /** FabricConfiguration.html: how the neighbour is reached, at its own port, while in one fabric. */
    static void fabricConfiguration(Call c) {
        Fabric f = fabric(c.state);
        if (f != null && f.inFabric) {
            SwitchPages.configurationRecord(c, f.neighbour, f.neighbourPort);
        }
    }

    /** swFabric.htm: the inter-switch links. */
    static void links(Call c) {
        SwitchState st = c.state;
        Fabric f = fabric(st);
        if (f == null || !f.linkUp) {
            c.line("<p>No inter-switch links.</p>");
            return;
        }
        SwitchState n = f.neighbour;
        c.line("<h3>Inter-switch links</h3>");
        c.line("<table border=1><tr><th>Switch</th><th>Port</th><th>Neighbour</th><th>Port</th><th>Speed</th>"
            + "<th>Cost</th><th>State</th></tr>");
        c.line("<tr><td>" + st.name + " (" + st.domainId + ")</td><td>" + f.ePort.number + "</td><td>" + n.name + " ("
            + n.domainId + ")</td><td>" + E_PORT + "</td><td>" + f.ePort.actualSpeed + "G</td><td>" + cost(st, f.ePort)
            + "</td><td>" + (f.inFabric ? "Up" : "Segmented") + "</td></tr>");
        c.line("</table>");
    }

    /**
     * RoutingConfig.html: the FSPF route of an input port (a port up other than the E-port) to
     * the neighbour's domain, over the E-port or the static route to it, else none ("-").
     */
    static void routes(Call c, SwitchState.Port p, Map<Integer, Integer> staticRoutes) {
        Fabric f = fabric(c.state);
        if (f == null || !f.inFabric || p == f.ePort || !p.online()) {
            c.kv("destDomain", "-");
            return;
        }
        int domain = f.neighbour.domainId;
        Integer out = staticRoutes.get(domain);
        c.kv("destDomain", domain)
         .kv("outPort", out != null ? out : f.ePort.number)
         .kv("metric", cost(c.state, f.ePort))
         .kv("hops", 1)
         .kv("flags", out != null ? "S" : "D")
         .kv("nextDom", domain)
         .kv("nextPort", E_PORT);
    }
}
