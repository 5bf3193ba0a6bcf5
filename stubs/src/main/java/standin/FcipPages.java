package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stands in for the switch's HTTP interface: the router kind of switch ({@code standin.kind=router},
 * switch type 46) with sixteen FC ports, two GigE ports (ge0, ge1) and their sixteen VE ports (16-23
 * on ge0, 24-31 on ge1); the extension switch ({@code standin.kind=extension}, switch type 83) with
 * sixteen FC ports, six GigE ports (ge0-ge5) and VE ports 16-23; and the FCIP blade of the chassis
 * kind {@code chassis75} (blade id 75 in slot 4) with twelve FC ports, GigE ports ge0-ge9 and xge0,
 * xge1 (numbers 10, 11) and VE ports 12-31. Each is written from its {@link FcipState}:
 * <ul>
 * <li>the GIGEPORT STATUS blocks of switch.html and the VE ports' PORT STATUS blocks
 * (jPortProtocol=FCIP); PortSetting.html posts of portType=GigEPort enable and disable GigE
 * ports;</li>
 * <li>the cal.xml classes of the GigE ports (Obroren_SwitchGigEPort with its routes
 * IPRoute_In_Port), their IP interfaces (Obroren_SwitchPortIPInterface) and routes
 * (Obroren_IPRoute), the FCIP tunnels (Obroren_FCIPTunnelCfg, with IPSecStatsofTunnel), the IKE and
 * IPSec policies the tunnels use (Obroren_IPSECPolicy), all created, changed and deleted as the
 * program asks;</li>
 * <li>the statistics of the GigE ports (Obroren_GigEStats, cleared with ClearStats=1) and of the
 * tunnels (Obroren_FCIPTCPStats, Obroren_FCIPQosStats), which grow with the traffic of each active
 * tunnel, and the GigE ports' counters of NewPerformance.html (PortType=GIGE);</li>
 * <li>ping, traceroute and ipperf from a GigE port (Obroren_FCIPPing, Obroren_FCIPTraceRoute,
 * Obroren_FCIPPerf), asked asynchronously: the first request answers an Obroren_AsyncResponse, the
 * request with its asyncId the results.</li>
 * <li>on the extension switch and the FCIP blade a tunnel is the link of one VE port
 * (Obroren_XFCIPTunnelCfg, keyed by slot and VE port) carried by its circuits
 * (Obroren_XFCIPCircuitCfg), each from a local IP interface of a GigE port to a remote address; a
 * tunnel created with a local and a remote address gets its circuit 0 between them. Their
 * statistics: the tunnel's (Obroren_XFCIPTunnelStats), its QoS priorities' (Obroren_XFCIPQosStats)
 * and the TCP connections of each circuit (Obroren_XFCIPTCPStats, association XFCIPTCPStats); the
 * in-band management interfaces and routes of the GigE ports (Obroren_SwitchMgmtIPInterface,
 * Obroren_SwitchMgmtIPRoute), whose IsEnabled turns in-band management of a port on or off.</li>
 * </ul>
 * The stand-in sends no packet and contacts no address: the IP network beyond the GigE ports is
 * computed from the state. An address answers when it is an IP interface of the switch, the gateway
 * of a route or the remote end of a tunnel; it is reached directly from an interface on its subnet,
 * or through the gateway of a route of the same GigE port whose network holds it. A tunnel is active
 * (status 1) while its VE port and GigE port are enabled, its local address is an interface of its
 * GigE port and its remote end is reached; inactive (2) while a port is disabled; else it is being
 * established (3). The remote ends stand for peer switches of the tunnels. Creating, changing and
 * deleting tunnels and their policies needs the FCIP licence ({@link SwitchState#hasLicense}),
 * which the stand-in does not hold.
 */
class FcipPages {

    /** The licence that FCIP tunnels and their IKE and IPSec policies need. */
    static final String FCIP_LICENSE = "FCIP";
    /** The first VE port; ge0 has VE ports 16-23 (its tunnels 0-7), ge1 has 24-31. */
    static final int FIRST_VE_PORT = 16;
    static final int TUNNELS_PER_PORT = 8;
    /** The speed of a GigE port in Gbit/s, and in bit/s. */
    static final int GIGE_SPEED = 1;
    static final long GIGE_BPS = 1000000000L;
    /** The bytes of an Ethernet frame the tunnels send. */
    static final long FRAME_BYTES = 1500;
    /** The round trip in ms to an address on an interface's subnet, and through a gateway. */
    static final int RTT_DIRECT = 1, RTT_ROUTED = 12;
    /** The packets a ping sends. */
    static final int PING_COUNT = 4;

    /** A GigE port with its counters; in-band management is on or off. */
    static class GigEPort {
        final int number;
        final String mac;
        boolean enabled = true, persistentDisable, inband;
        int speed = GIGE_SPEED;
        long bytesOut, bytesIn, framesOut, framesIn;

        GigEPort(int number, String mac) {
            this.number = number;
            this.mac = mac;
        }
    }

    /** An IP interface of a GigE port. */
    static class Interface {
        final int port;
        final String address, mask;
        final int mtu;

        Interface(int port, String address, String mask, int mtu) {
            this.port = port;
            this.address = address;
            this.mask = mask;
            this.mtu = mtu;
        }
    }

    /** A static route of a GigE port: a network, its mask, the gateway that reaches it. */
    static class Route {
        final int port;
        final String address, mask, gateway;
        final int metric;

        Route(int port, String address, String mask, String gateway, int metric) {
            this.port = port;
            this.address = address;
            this.mask = mask;
            this.gateway = gateway;
            this.metric = metric;
        }
    }

    /** An FCIP tunnel of a GigE port, the link of one VE port, with its counters. */
    static class Tunnel {
        /** The GigE port; that of the local address for a circuit. */
        int port;
        final int index;
        String local, remote, remoteWwn = "00:00:00:00:00:00:00:00", presharedKey = "", description = "";
        /** The committed rate in kbit/s; 0 for uncommitted. */
        long rate;
        boolean compression, fastWrite, tapePipelining;
        int ike, ipsec, vlan = -1;
        long bytesOut, bytesIn, compressedOut, packetsOut, packetsIn;
        long updated = System.currentTimeMillis(), activeSince;

        Tunnel(int port, int index) {
            this.port = port;
            this.index = index;
        }

        int vePort() {
            return FIRST_VE_PORT + port * TUNNELS_PER_PORT + index;
        }
    }

    /**
     * A tunnel of an extension switch or an FCIP blade: the link of its VE port (its index), carried
     * by its circuits; its traffic is theirs.
     */
    static class XTunnel extends Tunnel {
        final List<Circuit> circuits = new ArrayList<Circuit>();
        /** 0 off, 1-3 the compression levels, 4 automatic. */
        int compressionMode;
        boolean ipsecEnabled;

        XTunnel(int vePort) {
            super(-1, vePort);
        }

        @Override
        int vePort() {
            return index;
        }
    }

    /** A circuit of a tunnel: from a local IP interface of a GigE port to a remote address. */
    static class Circuit extends Tunnel {
        final XTunnel owner;
        /** The least rate in kbit/s; the committed (most) rate is the tunnel's rate field. */
        long minRate;

        Circuit(XTunnel owner, int port, int number) {
            super(port, number);
            this.owner = owner;
        }

        @Override
        int vePort() {
            return owner.index;
        }
    }

    /** An IKE or IPSec policy that tunnels use by number. */
    static class Policy {
        final int number;
        final String type;
        String encryption, authentication;
        long secLife;
        int dhGroup, pfs;

        Policy(int number, String type) {
            this.number = number;
            this.type = type;
        }
    }

    /** The GigE side of a router: its GigE ports, interfaces, routes, tunnels and policies. */
    static class FcipState {
        final SwitchState st;
        /** The slot of the GigE and VE ports: 0 on a switch, the blade's on a chassis. */
        int slot;
        /** Tunnels by VE port with circuits (the extension switch, the FCIP blade), not by GigE port. */
        boolean extended;
        final List<GigEPort> ports = new ArrayList<GigEPort>();
        final List<Interface> interfaces = new ArrayList<Interface>();
        final List<Route> routes = new ArrayList<Route>();
        /** The router's tunnels, or the circuits of the extended tunnels. */
        final List<Tunnel> tunnels = new ArrayList<Tunnel>();
        final List<XTunnel> xTunnels = new ArrayList<XTunnel>();
        /** The GigE mode of the FCIP blade: 0 1G, 1 10G, 2 Dual; null on a switch. */
        Integer gigEMode;
        /** The in-band management interfaces and routes of the GigE ports. */
        final List<Interface> inbandInterfaces = new ArrayList<Interface>();
        final List<Route> inbandRoutes = new ArrayList<Route>();
        final List<Policy> policies = new ArrayList<Policy>();
        /** The results of the ping, traceroute and ipperf runs, by their async id, until asked for. */
        final Map<Integer, List<Map<String, Object>>> results = new LinkedHashMap<Integer, List<Map<String, Object>>>();
        int nextAsyncId = 1;

        FcipState(SwitchState st) {
            this.st = st;
        }
    }

    /** A VE port: an FC port whose link is the FCIP tunnel of its index on its GigE port. */
    static class VePort extends SwitchState.Port {
        final FcipState fcip;
        final int gigE, index;

        VePort(FcipState fcip, int number, String wwn) {
            super(fcip.st, number, wwn);
            this.fcip = fcip;
            this.gigE = (number - FIRST_VE_PORT) / TUNNELS_PER_PORT;
            this.index = (number - FIRST_VE_PORT) % TUNNELS_PER_PORT;
            this.speed = GIGE_SPEED;
            this.actualSpeed = GIGE_SPEED;
        }

        Tunnel tunnel() {
            return fcip.extended ? xTunnel(fcip, slotPort) : FcipPages.tunnel(fcip, gigE, index);
        }

        /** Up while the tunnel of the port is active: the link to the peer switch. */
        boolean linkUp() {
            Tunnel t = tunnel();
            return t != null && status(fcip, t) == 1;
        }

        @Override
        public String type() {
            return linkUp() ? "VE-Port" : "U-Port";
        }

        @Override
        public String state() {
            if (!enabled) {
                return "Offline";
            }
            return linkUp() ? "Online" : "No_Sync";
        }

        @Override
        public String physicalState() {
            return enabled && linkUp() ? "In_Sync" : "No_Sync";
        }
    }

    static void register(SwitchStandIn s) {
        CalPages.handlers.put("Obroren_SwitchGigEPort", FcipPages::gigEPorts);
        CalPages.handlers.put("Obroren_SwitchPortIPInterface", (c, opcode, p, request, txn)
            -> interfaces(c, opcode, p, request, txn, false));
        CalPages.handlers.put("Obroren_IPRoute", (c, opcode, p, request, txn)
            -> routes(c, opcode, p, request, txn, false));
        CalPages.handlers.put("Obroren_FCIPTunnelCfg", FcipPages::tunnels);
        CalPages.handlers.put("Obroren_IPSECPolicy", FcipPages::policies);
        CalPages.handlers.put("Obroren_GigEStats", FcipPages::gigEStats);
        CalPages.handlers.put("Obroren_FCIPTCPStats", FcipPages::tcpStats);
        CalPages.handlers.put("Obroren_FCIPQosStats", FcipPages::qosStats);
        CalPages.handlers.put("Obroren_FCIPPing", FcipPages::ping);
        CalPages.handlers.put("Obroren_FCIPTraceRoute", FcipPages::traceroute);
        CalPages.handlers.put("Obroren_FCIPPerf", FcipPages::ipPerf);
        CalPages.handlers.put("Obroren_XFCIPTunnelCfg", FcipPages::xTunnels);
        CalPages.handlers.put("Obroren_XFCIPCircuitCfg", FcipPages::circuits);
        CalPages.handlers.put("Obroren_XFCIPTunnelStats", FcipPages::xTunnelStats);
        CalPages.handlers.put("Obroren_XFCIPQosStats", FcipPages::xQosStats);
        CalPages.handlers.put("Obroren_XFCIPTCPStats", FcipPages::xTcpStats);
        CalPages.handlers.put("Obroren_SwitchMgmtIPInterface", (c, opcode, p, request, txn)
            -> interfaces(c, opcode, p, request, txn, true));
        CalPages.handlers.put("Obroren_SwitchMgmtIPRoute", (c, opcode, p, request, txn)
            -> routes(c, opcode, p, request, txn, true));
    }

    /**
     * Makes the switch a router: switch type 46 with sixteen FC ports, the two GigE ports and their
     * VE ports; GigE port ge0 has an IP interface with a route to a remote network, and tunnel 0 to
     * a peer switch there, so VE port 16 is online.
     */
    static FcipState router(SwitchState st) {
        FcipState fcip = new FcipState(st);
        st.switchType = 46;
        st.model = "16-port FC router with 2 GigE ports";
        for (int i = st.ports.size(); i < FIRST_VE_PORT; i++) {
            st.ports.add(new SwitchState.Port(st, i, String.format("20:%02x:00:00:0a:00:10:01", i)));
        }
        addPorts(fcip, 0, FIRST_VE_PORT, 2 * TUNNELS_PER_PORT, 2, "00:05:1e:00:10:%02x");
        fcip.interfaces.add(new Interface(0, "192.168.10.1", "255.255.255.0", 1500));
        fcip.routes.add(new Route(0, "192.168.20.0", "255.255.255.0", "192.168.10.254", 0));
        Tunnel t = new Tunnel(0, 0);
        t.local = "192.168.10.1";
        t.remote = "192.168.20.1";
        t.remoteWwn = "10:00:00:00:0a:00:20:01";
        t.rate = 100000;
        t.description = "to the peer switch";
        fcip.tunnels.add(t);
        return fcip;
    }

    /**
     * Adds the VE ports and GigE ports of the state's slot: the VE ports from the slot's port
     * first, numbered from the slot's first port number.
     */
    static void addPorts(FcipState fcip, int firstNumber, int first, int veCount, int gigECount, String macFormat) {
        for (int i = first; i < first + veCount; i++) {
            int number = firstNumber + i;
            VePort p = new VePort(fcip, number, String.format("20:%02x:00:00:0a:00:10:01", number));
            p.slot = fcip.slot;
            p.slotPort = i;
            fcip.st.ports.add(p);
        }
        java.util.Collections.sort(fcip.st.ports, java.util.Comparator.comparingInt(p -> p.number));
        for (int i = 0; i < gigECount; i++) {
            fcip.ports.add(new GigEPort(i, String.format(macFormat, i)));
        }
    }

    /**
     * Makes the switch an extension switch: switch type 83 with sixteen FC ports, VE ports 16-23
     * and six GigE ports, with the tunnel of VE port 16 on ge0 and ge1 ({@link #preset}).
     */
    static FcipState extension(SwitchState st) {
        FcipState fcip = new FcipState(st);
        fcip.extended = true;
        st.switchType = 83;
        st.model = "16-port FC extension switch with 6 GigE ports";
        for (int i = st.ports.size(); i < FIRST_VE_PORT; i++) {
            st.ports.add(new SwitchState.Port(st, i, String.format("20:%02x:00:00:0a:00:10:01", i)));
        }
        addPorts(fcip, 0, FIRST_VE_PORT, TUNNELS_PER_PORT, 6, "00:05:1e:00:83:%02x");
        preset(fcip, FIRST_VE_PORT);
        return fcip;
    }

    /** The FCIP blade: its slot in the chassis, blade id and ports. */
    static final int BLADE_SLOT = 4, BLADE_ID = 75, BLADE_FC_PORTS = 12, BLADE_VE_PORTS = 20, BLADE_GIGE_PORTS = 12;

    /**
     * Puts the FCIP blade into slot 4 of a chassis: FC ports 0-11, VE ports 12-31, GigE ports
     * ge0-ge9 and the 10 Gbit/s xge0 and xge1 (10, 11), with the tunnel of VE port 12 on ge0 and ge1
     * ({@link #preset}).
     */
    static FcipState blade(SwitchState st) {
        FcipState fcip = new FcipState(st);
        fcip.extended = true;
        fcip.slot = BLADE_SLOT;
        ChassisPages.addBlade(st, st.chassis, new ChassisPages.Blade(BLADE_SLOT, BLADE_ID, "SW_BLADE"), BLADE_FC_PORTS);
        addPorts(fcip, ChassisPages.FIRST_PORT[BLADE_SLOT], BLADE_FC_PORTS, BLADE_VE_PORTS, BLADE_GIGE_PORTS,
            "00:05:1e:00:75:%02x");
        fcip.ports.get(10).speed = fcip.ports.get(11).speed = 10;
        fcip.gigEMode = 0;
        preset(fcip, BLADE_FC_PORTS);
        return fcip;
    }

    /** The GigE modes of the FCIP blade, by their numbers. */
    static final String[] GIGE_MODES = { "1G", "10G", "Dual" };

    /** The GigE mode of the FCIP blade in a slot (its BLADE block's gige_mode); null for another blade. */
    static Integer gigEMode(SwitchState st, int slot) {
        return st.fcip != null && st.fcip.slot == slot ? st.fcip.gigEMode : null;
    }

    /** Sets the GigE mode of the FCIP blade in a slot from Obroren_Blade's GIGEMODE. */
    static void setGigEMode(SwitchState st, int slot, String mode) throws CalPages.CalError {
        int m = number(java.util.Collections.singletonMap("GIGEMODE", mode), "GIGEMODE");
        if (gigEMode(st, slot) == null || m < 0 || m >= GIGE_MODES.length) {
            throw new CalPages.CalError(-1, "Slot " + slot + " has no GigE mode " + mode + ".");
        }
        st.fcip.gigEMode = m;
        st.log("INFO", "BL-0003", "BL", "Slot " + slot + ": GigE mode " + GIGE_MODES[m] + ".");
    }

    /**
     * The start of an extension switch or FCIP blade: ge0 and ge1 each have an IP interface with a
     * route to a remote network, and the tunnel of the first VE port a circuit on each to the peer
     * switch there, so that VE port is online.
     */
    static void preset(FcipState fcip, int vePort) {
        XTunnel t = new XTunnel(vePort);
        t.remoteWwn = "10:00:00:00:0a:00:20:01";
        t.description = "to the peer switch";
        fcip.xTunnels.add(t);
        for (int i = 0; i < 2; i++) {
            fcip.interfaces.add(new Interface(i, "192.168.1" + i + ".1", "255.255.255.0", 1500));
            fcip.routes.add(new Route(i, "192.168.2" + i + ".0", "255.255.255.0", "192.168.1" + i + ".254", 0));
            Circuit k = new Circuit(t, i, i);
            k.local = "192.168.1" + i + ".1";
            k.remote = "192.168.2" + i + ".1";
            k.rate = 100000 / (i + 1);
            k.minRate = k.rate / 2;
            t.circuits.add(k);
            fcip.tunnels.add(k);
        }
    }

    // ---------------------------------------------------------------- addresses and the network

    /** An IPv4 address as a number, or -1 when the text is none. */
    static long ip(String text) {
        if (text == null) {
            return -1;
        }
        String[] parts = text.trim().split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String p : parts) {
            try {
                int b = Integer.parseInt(p);
                if (b < 0 || b > 255 || p.length() == 0) {
                    return -1;
                }
                value = value * 256 + b;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return value;
    }

    /** A mask is valid when its ones come first. */
    static boolean validMask(String mask) {
        long m = ip(mask);
        return m >= 0 && ((~m & 0xffffffffL) & ((~m & 0xffffffffL) + 1)) == 0;
    }

    static boolean sameNetwork(String a, String b, String mask) {
        long m = ip(mask);
        return (ip(a) & m) == (ip(b) & m);
    }

    /** A unicast host address: neither the network nor the broadcast address of its subnet. */
    static boolean host(String address, String mask) {
        long a = ip(address), m = ip(mask);
        long h = a & ~m & 0xffffffffL;
        return a > 0 && (h != 0 || m == 0xffffffffL) && h != (~m & 0xffffffffL) && (a >>> 24) < 224 && (a >>> 24) != 127;
    }

    static Interface findInterface(FcipState fcip, int port, String address) {
        return findInterface(fcip.interfaces, port, address);
    }

    static Interface findInterface(List<Interface> interfaces, int port, String address) {
        for (Interface i : interfaces) {
            if ((port < 0 || i.port == port) && ip(i.address) == ip(address)) {
                return i;
            }
        }
        return null;
    }

    static GigEPort gigE(FcipState fcip, int number) {
        return number >= 0 && number < fcip.ports.size() ? fcip.ports.get(number) : null;
    }

    static Tunnel tunnel(FcipState fcip, int port, int index) {
        for (Tunnel t : fcip.tunnels) {
            if (t.port == port && t.index == index) {
                return t;
            }
        }
        return null;
    }

    /** An address that answers beyond the GigE ports: a route's gateway or a tunnel's remote end. */
    static boolean answers(FcipState fcip, String address) {
        for (Route r : fcip.routes) {
            if (ip(r.gateway) == ip(address)) {
                return true;
            }
        }
        for (Tunnel t : fcip.tunnels) {
            if (ip(t.remote) == ip(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path from a source interface of a GigE port to an address: the hops, the gateway first
     * when a route is taken; null when no interface subnet or route of the port holds the address.
     */
    static List<String> path(FcipState fcip, Interface source, String address) {
        List<String> hops = new ArrayList<String>();
        if (sameNetwork(source.address, address, source.mask)) {
            hops.add(address);
            return hops;
        }
        Route best = null;
        for (Route r : fcip.routes) {
            if (r.port == source.port && sameNetwork(r.address, address, r.mask)
                && sameNetwork(source.address, r.gateway, source.mask)
                && (best == null || ip(r.mask) > ip(best.mask) || ip(r.mask) == ip(best.mask) && r.metric < best.metric)) {
                best = r;
            }
        }
        if (best == null) {
            return null;
        }
        hops.add(best.gateway);
        hops.add(address);
        return hops;
    }


    /** The status of a tunnel: 1 active, 2 inactive (a port disabled), 3 being established. */
    static int status(FcipState fcip, Tunnel t) {
        SwitchState.Port ve = fcip.st.port(fcip.slot, t.vePort());
        if (t instanceof XTunnel) {
            // a tunnel is up while a circuit is, inactive when all are or its VE port is disabled
            List<Circuit> circuits = ((XTunnel) t).circuits;
            boolean up = false, down = !circuits.isEmpty();
            for (Circuit k : circuits) {
                up |= status(fcip, k) == 1;
                down &= status(fcip, k) == 2;
            }
            return up ? 1 : down || ve == null || !ve.enabled ? 2 : 3;
        }
        GigEPort g = gigE(fcip, t.port);
        if (g == null || !g.enabled || ve == null || !ve.enabled) {
            return 2;
        }
        Interface local = findInterface(fcip, t.port, t.local);
        if (local == null) {
            return 3;
        }
        return path(fcip, local, t.remote) != null && answers(fcip, t.remote) ? 1 : 3;
    }

    /** Whether a port is a VE port whose tunnel is active: its FC traffic flows then. */
    static boolean linkUp(SwitchState.Port p) {
        return p instanceof VePort && ((VePort) p).linkUp();
    }

    // ---------------------------------------------------------------- traffic

    /** The bytes a second an active tunnel carries: four tenths of its committed rate, or of the port. */
    static long bytesPerSecond(Tunnel t) {
        long bps = t.rate > 0 ? Math.min(t.rate * 1000, GIGE_BPS) : GIGE_BPS;
        return bps / 8 * 4 / 10;
    }

    /** The bytes a tunnel puts on its GigE port for out bytes of its FC traffic. */
    static long wireBytes(Tunnel t, long out) {
        return t.compression ? out / 2 : out;
    }

    /** The bytes per second the active tunnels of a GigE port send (out) or receive over it. */
    static long[] gigEBytesPerSecond(FcipState fcip, GigEPort g) {
        long[] rate = new long[2];
        for (Tunnel t : fcip.tunnels) {
            if (t.port == g.number && status(fcip, t) == 1) {
                rate[0] += wireBytes(t, bytesPerSecond(t));
                rate[1] += bytesPerSecond(t) * 9 / 10;
            }
        }
        return rate;
    }

    /** Brings the counters of the tunnels and GigE ports up to now. */
    static void advance(FcipState fcip) {
        advance(fcip, System.currentTimeMillis());
    }

    /** Brings the counters of the tunnels and GigE ports up to the time now (in milliseconds). */
    static void advance(FcipState fcip, long now) {
        for (Tunnel t : fcip.tunnels) {
            if (status(fcip, t) == 1) {
                if (t.activeSince == 0) {
                    t.activeSince = t.updated;
                }
                long out = bytesPerSecond(t) * (now - t.updated) / 1000;
                long in = out * 9 / 10;
                t.bytesOut += out;
                t.bytesIn += in;
                t.compressedOut += t.compression ? out / 2 : out;
                t.packetsOut += out / FRAME_BYTES;
                t.packetsIn += in / FRAME_BYTES;
                GigEPort g = gigE(fcip, t.port);
                long wire = wireBytes(t, out);
                g.bytesOut += wire;
                g.bytesIn += in;
                g.framesOut += wire / FRAME_BYTES;
                g.framesIn += in / FRAME_BYTES;
            }
            t.updated = now;
        }
    }

    // ---------------------------------------------------------------- switch.html and PortSetting.html

    /** The GIGEPORT STATUS blocks of switch.html; none on a switch without GigE ports. */
    static void gigEPortBlocks(Call c) {
        FcipState fcip = c.state.fcip;
        if (fcip == null) {
            return;
        }
        for (GigEPort g : fcip.ports) {
            String id = "GIGEPORT STATUS " + fcip.slot + " " + g.number;
            c.begin(id)
             .kv("swDomain", c.state.domainId)
             .kv("SlotNum", fcip.slot)
             .kv("PortNum", g.number)
             .kv("UserPortNum", g.number)
             .kv("jIndexID", g.number)
             .kv("jAreaID", g.number)
             .kv("jPortProtocol", "FCIP")
             .kv("jPortType", "GigE-Port")
             .kv("portType", "GigE-Port")
             .kv("jPortState", g.enabled ? "Online" : "Offline")
             .kv("jPortStatus", g.enabled ? "Online" : "Disabled")
             .kv("jPortPhysical", g.enabled ? "In_Sync" : "No_Module")
             .kv("jPortMod", "sw (Serial id SFP)")
             .kv("jPortSpeed", g.speed)
             .kv("jMACaddress", g.mac)
             .kv("jlightState", g.enabled ? "STEADY_GREEN" : "STEADY_YELLOW")
             .kv("jPortSpeedLedState", g.enabled ? "STEADY_GREEN" : "STEADY_BLACK")
             .kv("jFwHealth", g.enabled ? "Healthy" : "Offline")
             .kv("jLicensedPort", "Yes")
             .kv("jDegradedPort", "No")
             .kv("persistentDisable", g.persistentDisable ? 1 : 0)
             .kv("accessLevel", "Read/Write")
             .kv("inBandMgmtEnabled", g.inband ? 1 : 0)
             .end(id);
        }
    }

    /** The keys of a port block that a VE port has as any port without long distance, trunk or AG has them. */
    static final String[] VE_PORT_DEFAULTS = { "isSpeedNegotiated", "0", "jLockedPortType", "", "ePortDisabled", "0",
        "trunkable", "0", "distance", "0", "npivCapable", "0", "npivEnabled", "0", "npivLoginLimit", "0",
        "portStatusMsg", "", "Sfptype", "", "attentionState", "Off", "Authentication", "None", "PortEncryption", "0",
        "PortCompression", "0", "compressionratio", "0", "isPortFECEnabled", "0", "isPortFECState", "0",
        "jMACaddress", "", "configuredDesiredCredits", "0", "estimatedDistance", "0", "vcXltLinkInit", "0",
        "RateLimitCapability", "0", "RateLimit", "0", "RateLimitsSupported", "", "QOSCapability", "0",
        "iSQosEnabled", "0", "Portcapability", "0", "QsfpUnitNumber", "-1", "CSCTLEnabled", "0", "isSwapped", "0",
        "islRRdyEnabled", "0", "isTrunkMaster", "0", "trunkMasterPortId", "-1", "masterPort", "", "nPortEnabled", "0",
        "nPortCfgEnabled", "0", "nPortTmasterPort", "-1", "mappedPortNums", "", "configuredPortNums", "",
        "configuredstaticPortNums", "", "preferredFPortNums", "", "isFailOver", "0", "isFailBack", "0",
        "isMemberOfNPort", "0", "isPrefMemberOfNPort", "0", "PreferredNPort", "-1", "MappedNPort", "-1",
        "portgroupID", "-1", "bufferReserved", "0", "logicalPortWWN", "", "logicalPortNumber", "-1", "portBM", "0",
        "Octetspeedcombo", "0", "Octetrange", "", "inBandMgmtEnabled", "0" };

    /**
     * The PORT STATUS block of a VE port: an FCIP port (jPortProtocol=FCIP), online while its tunnel
     * is active, its remote node the peer switch of the tunnel and its bandwidth the committed rate.
     */
    static void vePortBlock(Call c, VePort p, String id) {
        SwitchState st = c.state;
        boolean up = p.enabled && p.linkUp();
        Tunnel t = p.tunnel();
        c.begin(id)
         .kv("swDomain", st.domainId)
         .kv("SlotNum", p.slot)
         .kv("PortNum", p.slotPort)
         .kv("UserPortNum", p.number)
         .kv("jIndexID", p.number)
         .kv("jAreaID", p.number)
         .kv("jPortID", st.portId(p))
         .kv("PortID", st.portId(p))
         .kv("jPortName", p.name)
         .kv("jPortWwn", p.wwn)
         .kv("jPortProtocol", "FCIP")
         .kv("jPortType", p.type())
         .kv("portType", p.type())
         .kv("portKind", "Logical")
         .kv("isPhysical", "false")
         .kv("jPortState", p.state())
         .kv("jPortStatus", up ? "Online" : (p.enabled ? "No_Sync" : "Disabled"))
         .kv("jPortPhysical", p.physicalState())
         .kv("jPortMod", "--")
         .kv("jPortSpeed", GIGE_SPEED)
         .kv("portSpeed", GIGE_SPEED)
         .kv("portSpeedsSupported", GIGE_SPEED)
         .kv("jlightState", up ? "STEADY_GREEN" : (p.enabled ? "STEADY_BLACK" : "STEADY_YELLOW"))
         .kv("jPortSpeedLedState", up ? "STEADY_GREEN" : "STEADY_BLACK")
         .kv("linkActivity", up ? "true" : "false")
         .kv("linkState", up ? "Online" : "Offline")
         .kv("jFwHealth", up ? "Healthy" : "Offline")
         .kv("jLicensedPort", "Yes")
         .kv("jDegradedPort", "No")
         .kv("persistentDisable", p.persistentDisable ? 1 : 0)
         .kv("portBeaconing", p.beacon ? 1 : 0)
         .kv("Remotenode", up ? t.remoteWwn : "")
         .kv("Remoteport", "")
         .kv("accessLevel", "Read/Write")
         .kv("portBandwidth", t == null ? 0 : rate(t))
         .kv("FCFastwriteEnabled", t != null && t.fastWrite ? "Yes" : "No")
         .kv("defaultArea", p.number)
         .kv("portId", st.portId(p));
        for (int i = 0; i < VE_PORT_DEFAULTS.length; i += 2) {
            c.kv(VE_PORT_DEFAULTS[i], VE_PORT_DEFAULTS[i + 1]);
        }
        c.end(id);
    }

    /**
     * PortSetting.html posted for GigE ports (portType=GigEPort): each "--BEGIN PORT slot port"
     * block sets state (enable) or persistentDisable of a GigE port. Answers false, leaving the post
     * to the FC ports, when the post names no GigE port.
     */
    static boolean gigEPortSetting(Call c, String text) {
        FcipState fcip = c.state.fcip;
        if (fcip == null || !text.contains("portType=GigEPort") || !text.contains("--BEGIN PORT " + fcip.slot + " ")) {
            return false;
        }
        GigEPort port = null;
        StringBuilder errors = new StringBuilder();
        for (String line : text.split("[\r\n]+")) {
            line = line.trim();
            if (line.startsWith("--BEGIN PORT")) {
                String[] words = line.split("\\s+");
                port = gigE(fcip, Integer.parseInt(words[words.length - 1]));
                if (port == null) {
                    errors.append("No such GigE port: ").append(words[words.length - 1]).append(';');
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (line.startsWith("--") || port == null || eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq), value = line.substring(eq + 1);
            if (key.equals("state")) {
                setGigEEnabled(c.state, port, "1".equals(value), false);
            } else if (key.equals("persistentDisable")) {
                setGigEEnabled(c.state, port, !"1".equals(value), true);
            } else if (!key.equals("portType")) {
                errors.append("ge").append(port.number).append(": ").append(key).append(" is not supported.;");
            }
        }
        c.result(errors.length() > 0 ? -1 : 0, errors.toString());
        return true;
    }

    static void setGigEEnabled(SwitchState st, GigEPort g, boolean on, boolean persistent) {
        advance(st.fcip);
        if (g.enabled == on && g.persistentDisable == (persistent && !on)) {
            return;
        }
        g.enabled = on;
        g.persistentDisable = persistent && !on;
        st.lastFabricChanged = SwitchState.now();
        st.log(on ? "INFO" : "WARNING", on ? "PRT-0002" : "PRT-0001", "PRT", "GigE port ge" + g.number
            + (on ? " is enabled." : " is disabled."));
    }

    /**
     * PortDetail.html?format=1,slot=0,gigeport=n,GIGE=yes,IP=yes: the counters of a GigE port and,
     * for each of its IP interfaces, the octets its tunnels carried before and after compression.
     */
    static void gigEPortDetail(Call c, String slot, String number) {
        FcipState fcip = c.state.fcip;
        GigEPort g = null;
        try {
            g = fcip == null || Integer.parseInt(slot) != fcip.slot ? null : gigE(fcip, Integer.parseInt(number));
        } catch (NumberFormatException e) {
            // no such port
        }
        if (g == null) {
            c.status = 404;
            return;
        }
        advance(fcip);
        String id = "GIGE PORTSTATS " + fcip.slot + " " + g.number;
        c.begin(id)
         .kv("FramesTransmitted", g.framesOut)
         .kv("BytesTransmitted", g.bytesOut)
         .kv("UnicastFramesTransmitted", g.framesOut)
         .kv("FramesReceived", g.framesIn)
         .kv("BytesReceived", g.bytesIn)
         .kv("UnicastFramesReceived", g.framesIn);
        for (String zero : new String[] { "MulticastFramesTransmitted", "BroadcastFramesTransmitted",
            "VLANFramesTransmitted", "PauseFramesTransmitted", "MulticastFramesReceived", "BroadcastFramesReceived",
            "VLANFramesReceived", "PauseFramesReceived", "CarrierLossErr", "ErrorCollition", "ErrorLength", "ErrorCrc",
            "ErrorDribbling", "ErrorRunt", "ErrorJabber", "ErrorAbort", "ErrorOverrun", "ErrorFifoOverflow" }) {
            c.kv(zero, 0);
        }
        c.end(id);
        for (Interface i : fcip.interfaces) {
            if (i.port != g.number) {
                continue;
            }
            long in = 0, out = 0, compressedOut = 0;
            for (Tunnel t : fcip.tunnels) {
                if (t.port == g.number && ip(t.local) == ip(i.address)) {
                    in += t.bytesIn;
                    out += t.bytesOut;
                    compressedOut += t.compressedOut;
                }
            }
            id = "IP PORTSTATS " + fcip.slot + " " + i.address;
            c.begin(id)
             .kv("InUncompressedOctets", in)
             .kv("InCompressedOctets", in)
             .kv("OutUncompressedOctets", out)
             .kv("OutCompressedOctets", compressedOut)
             .end(id);
        }
    }

    /** PortGbic.html?slot=0,port=n,PortType=gigeport: the SFP of a GigE port, light while it is enabled. */
    static void gigEPortGbic(Call c, String slot, String number) {
        FcipState fcip = c.state.fcip;
        GigEPort g = null;
        try {
            g = fcip == null || Integer.parseInt(slot) != fcip.slot ? null : gigE(fcip, Integer.parseInt(number));
        } catch (NumberFormatException e) {
            // no such port
        }
        if (g == null) {
            c.status = 404;
            return;
        }
        SwitchState st = c.state;
        c.begin("PORT GBIC INFO")
         .kv("slot:port", fcip.slot + ":" + g.number)
         .kv("gbicType", "SFP")
         .kv("gbicConnector", "LC")
         .kv("gbicSpeed", String.valueOf(GIGE_SPEED))
         .kv("gbicMedia", "M5,M6")
         .kv("gbicDistance", "Short_dist")
         .kv("gbicEncoding", "8B10B")
         .kv("gbicBaudrate", "13")
         .kv("gbicBaudrateMax", "0")
         .kv("gbicBaudrateMin", "0")
         .kv("gbicOptions", "Loss_of_Sig,Tx_Disable")
         .kv("gbicLength9u", "0")
         .kv("gbicLength50u", "55")
         .kv("gbicLength625u", "27")
         .kv("gbicLengthCu", "0")
         .kv("gbicVendorName", st.vendor)
         .kv("gbicVendorOui", st.wwn.substring(6, 14))
         .kv("gbicVendorPN", "SFP-GE-SX")
         .kv("gbicVendorRev", "A")
         .kv("gbicSerialNo", st.serialNumber + String.format("G%02d", g.number))
         .kv("gbicDateCode", "100101")
         .kv("gbicTemp", "33 Centigrade")
         .kv("gbicTxPower", (g.enabled ? "300.0" : "0.0") + " uWatts")
         .kv("gbicRxPower", (g.enabled ? "280.0" : "0.0") + " uWatts")
         .kv("gbicCurrent", "5.800 mAmps")
         .kv("gbicVoltage", "3300.0 mVolts")
         .kv("gbicWavelength", "850")
         .end("PORT GBIC INFO");
    }

    // ---------------------------------------------------------------- cal.xml

    /** The router state of a request; a switch without GigE ports has none of these classes. */
    static FcipState fcip(Call c, String className) throws CalPages.CalError {
        if (c.state.fcip == null) {
            throw new CalPages.CalError(-1, "No such class: " + className);
        }
        advance(c.state.fcip);
        return c.state.fcip;
    }

    /** The state of an extension switch or FCIP blade; the router and other switches have none of its classes. */
    static FcipState x(Call c, String className) throws CalPages.CalError {
        if (c.state.fcip == null || !c.state.fcip.extended) {
            throw new CalPages.CalError(-1, "No such class: " + className);
        }
        return fcip(c, className);
    }

    /** Tunnels and their policies change only while the switch holds the FCIP licence. */
    static void licensed(FcipState fcip) throws CalPages.CalError {
        if (!LicensePages.holds(fcip.st, FCIP_LICENSE)) {
            throw new CalPages.CalError(-1, "FCIP license is not installed.");
        }
    }

    static int number(Map<String, String> p, String name) throws CalPages.CalError {
        try {
            return Integer.parseInt(p.get(name).trim());
        } catch (RuntimeException e) {
            throw new CalPages.CalError(-1, "Invalid " + name + ": " + p.get(name));
        }
    }

    /** The GigE port a request names (SlotNumber, the state's slot, and GigEPortNumber). */
    static GigEPort port(FcipState fcip, Map<String, String> p, String slot, String port) throws CalPages.CalError {
        GigEPort g = number(p, slot) == fcip.slot ? gigE(fcip, number(p, port)) : null;
        if (g == null) {
            throw new CalPages.CalError(-1, "No such GigE port: " + p.get(slot) + "/" + p.get(port));
        }
        return g;
    }

    /** The name of the association a request asks for, null for none. */
    static String association(Element request) {
        for (org.w3c.dom.Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals("Association")) {
                return ((Element) n).getAttribute("name");
            }
        }
        return null;
    }

    static Map<String, Object> keys(FcipState fcip, int port) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SlotNumber", String.valueOf(fcip.slot));
        m.put("GigEPortNumber", String.valueOf(port));
        return m;
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    static boolean flag(String value) {
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true"));
    }

    static Map<String, Object> gigEInstance(FcipState fcip, GigEPort g) {
        Map<String, Object> m = keys(fcip, g.number);
        m.put("Enabled", flag(g.enabled));
        m.put("Speed", String.valueOf(GIGE_BPS));
        m.put("MaxSpeed", String.valueOf(GIGE_BPS));
        m.put("MACAddress", g.mac);
        m.put("PortName", "ge" + g.number);
        m.put("OperationalStatus", g.enabled ? "2" : "10");
        m.put("PortType", "GigE-Port");
        m.put("Mode", "FCIP");
        return m;
    }

    /** The routes of a GigE port: one for the subnet of each IP interface (Flag 1), then the static ones. */
    static List<Map<String, Object>> routesOf(FcipState fcip, int port) {
        return routesOf(fcip, port, false);
    }

    /** The routes of a GigE port's IP interfaces, or of its in-band management interfaces (Flags). */
    static List<Map<String, Object>> routesOf(FcipState fcip, int port, boolean inband) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Interface i : inband ? fcip.inbandInterfaces : fcip.interfaces) {
            if (i.port == port) {
                list.add(routeInstance(fcip, i.port, network(i.address, i.mask), i.mask, i.address, 0, true));
            }
        }
        for (Route r : inband ? fcip.inbandRoutes : fcip.routes) {
            if (r.port == port) {
                list.add(routeInstance(fcip, r.port, r.address, r.mask, r.gateway, r.metric, false));
            }
        }
        if (inband) {
            for (Map<String, Object> m : list) {
                m.put("Flags", m.remove("Flag"));
            }
        }
        return list;
    }

    static String network(String address, String mask) {
        long n = ip(address) & ip(mask);
        return (n >>> 24) + "." + ((n >>> 16) & 255) + "." + ((n >>> 8) & 255) + "." + (n & 255);
    }

    static Map<String, Object> routeInstance(FcipState fcip, int port, String address, String mask, String gateway,
                                             int metric, boolean interfaceRoute) {
        Map<String, Object> m = keys(fcip, port);
        m.put("IPAddress", address);
        m.put("NetMask", mask);
        m.put("Gateway", gateway);
        m.put("Metric", String.valueOf(metric));
        m.put("Flag", flag(interfaceRoute));
        return m;
    }

    /**
     * Obroren_SwitchGigEPort: the GigE ports; EnumerateAssociatedInstances IPRoute_In_Port gives the
     * routes of one port.
     */
    static void gigEPorts(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = fcip(c, "Obroren_SwitchGigEPort");
        if ("EnumerateInstances".equals(opcode)) {
            for (GigEPort g : fcip.ports) {
                CalPages.instance(c, "Obroren_SwitchGigEPort", gigEInstance(fcip, g), null, null, null);
            }
            return;
        }
        GigEPort g = port(fcip, p, "SlotNumber", "GigEPortNumber");
        String association = association(request);
        if ("EnumerateAssociatedInstances".equals(opcode) && "IPRoute_In_Port".equals(association)) {
            CalPages.instance(c, "Obroren_SwitchGigEPort", gigEInstance(fcip, g), association, "Obroren_IPRoute",
                routesOf(fcip, g.number));
        } else if ("GetInstance".equals(opcode)) {
            CalPages.instance(c, "Obroren_SwitchGigEPort", gigEInstance(fcip, g), null, null, null);
        } else {
            throw new CalPages.CalError(-1, opcode + " of Obroren_SwitchGigEPort is not supported.");
        }
    }

    static Map<String, Object> interfaceInstance(FcipState fcip, Interface i) {
        Map<String, Object> m = keys(fcip, i.port);
        m.put("IPAddress", i.address);
        m.put("NetMask", i.mask);
        m.put("MTUSize", String.valueOf(i.mtu));
        return m;
    }

    /** A valid IPv4 address, else the switch's error. */
    static String address(Map<String, String> p, String name) throws CalPages.CalError {
        String a = p.get(name);
        if (a != null && a.contains(":")) {
            throw new CalPages.CalError(-1, "IPv6 address " + a + " is not supported on this switch.");
        }
        if (ip(a) < 0) {
            throw new CalPages.CalError(-1, "Invalid " + name + ": " + a);
        }
        return a.trim();
    }

    /**
     * Obroren_SwitchPortIPInterface: the IP interfaces of the GigE ports. A create adds one (a host
     * address on a valid subnet, MTU 1260-2348, an address no other interface of the switch has, at
     * most eight a port); a delete removes one that no tunnel uses. Obroren_SwitchMgmtIPInterface
     * (inband, on an extension switch or FCIP blade): the in-band management interfaces, changed the
     * same way; a set with IsEnabled turns in-band management of a port on, which needs an in-band
     * interface on it, or off.
     */
    static void interfaces(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn,
                           boolean inband) throws CalPages.CalError {
        String className = inband ? "Obroren_SwitchMgmtIPInterface" : "Obroren_SwitchPortIPInterface";
        FcipState fcip = inband ? x(c, className) : fcip(c, className);
        List<Interface> interfaces = inband ? fcip.inbandInterfaces : fcip.interfaces;
        if ("EnumerateInstances".equals(opcode)) {
            for (Interface i : interfaces) {
                CalPages.instance(c, className, interfaceInstance(fcip, i), null, null, null);
            }
            return;
        }
        GigEPort g = port(fcip, p, "SlotNumber", "GigEPortNumber");
        if (inband && "SetInstance".equals(opcode) && p.containsKey("IsEnabled")) {
            boolean on = flag(p.get("IsEnabled"));
            if (on && interfaces.stream().noneMatch(i -> i.port == g.number)) {
                throw new CalPages.CalError(-1, "ge" + g.number + " has no in-band management interface.");
            }
            g.inband = on;
            c.state.log("INFO", "IPS-0007", "IPS", "In-band management " + (on ? "enabled" : "disabled") + " on ge"
                + g.number + ".");
            Map<String, Object> m = keys(fcip, g.number);
            m.put("IsEnabled", flag(on));
            CalPages.instance(c, className, m, null, null, null);
            return;
        }
        String address = address(p, "IPAddress");
        Interface found = findInterface(interfaces, g.number, address);
        if ("CreateInstance".equals(opcode)) {
            String mask = address(p, "NetMask");
            int mtu = number(p, "MTUSize");
            if (!validMask(mask) || !host(address, mask)) {
                throw new CalPages.CalError(-1, "Invalid IP address or subnet mask: " + address + "/" + mask);
            }
            if (mtu < 1260 || mtu > 2348) {
                throw new CalPages.CalError(-1, "MTU " + mtu + " is out of range (1260-2348).");
            }
            if (findInterface(fcip, -1, address) != null || findInterface(fcip.inbandInterfaces, -1, address) != null) {
                throw new CalPages.CalError(-1, "IP address " + address + " already exists.");
            }
            int count = 0;
            for (Interface i : interfaces) {
                count += i.port == g.number ? 1 : 0;
            }
            if (count >= 8) {
                throw new CalPages.CalError(-1, "ge" + g.number + " has the maximum of 8 IP interfaces.");
            }
            found = new Interface(g.number, address, mask, mtu);
            interfaces.add(found);
            c.state.log("INFO", "IPS-0001", "IPS", "IP interface " + address + "/" + mask + " added to ge" + g.number + ".");
        } else if ("DeleteInstance".equals(opcode)) {
            if (found == null) {
                throw new CalPages.CalError(-1, "IP interface " + address + " does not exist on ge" + g.number + ".");
            }
            for (Tunnel t : inband ? new ArrayList<Tunnel>() : fcip.tunnels) {
                if (t.port == g.number && ip(t.local) == ip(address)) {
                    throw new CalPages.CalError(-1, "IP interface " + address + ": FCIP tunnel still in progress on it (tunnel "
                        + t.vePort() + ").");
                }
            }
            interfaces.remove(found);
            if (inband && interfaces.stream().noneMatch(i -> i.port == g.number)) {
                g.inband = false;
            }
            c.state.log("INFO", "IPS-0002", "IPS", "IP interface " + address + " removed from ge" + g.number + ".");
        } else if (!"GetInstance".equals(opcode) || found == null) {
            throw new CalPages.CalError(-1, opcode + " of IP interface " + address + " is not supported.");
        }
        CalPages.instance(c, className, interfaceInstance(fcip, found), null, null, null);
    }

    /**
     * Obroren_IPRoute: the static routes of the GigE ports. A create adds one to a network (no host
     * bits) through a gateway on the subnet of an IP interface of the same port; a delete removes
     * one. The routes of the interfaces' own subnets come and go with the interfaces.
     * Obroren_SwitchMgmtIPRoute (inband): the routes of the in-band management interfaces.
     */
    static void routes(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn,
                       boolean inband) throws CalPages.CalError {
        String className = inband ? "Obroren_SwitchMgmtIPRoute" : "Obroren_IPRoute";
        FcipState fcip = inband ? x(c, className) : fcip(c, className);
        List<Route> routes = inband ? fcip.inbandRoutes : fcip.routes;
        if ("EnumerateInstances".equals(opcode)) {
            for (GigEPort g : fcip.ports) {
                for (Map<String, Object> r : routesOf(fcip, g.number, inband)) {
                    CalPages.instance(c, className, r, null, null, null);
                }
            }
            return;
        }
        GigEPort g = port(fcip, p, "SlotNumber", "GigEPortNumber");
        String address = address(p, "IPAddress");
        String mask = address(p, "NetMask");
        Route found = null;
        for (Route r : routes) {
            if (r.port == g.number && ip(r.address) == ip(address) && ip(r.mask) == ip(mask)) {
                found = r;
            }
        }
        if ("CreateInstance".equals(opcode)) {
            String gateway = address(p, "Gateway");
            int metric = p.containsKey("Metric") ? number(p, "Metric") : 0;
            if (!validMask(mask) || (ip(address) & ~ip(mask) & 0xffffffffL) != 0) {
                throw new CalPages.CalError(-1, "Invalid route destination: " + address + "/" + mask);
            }
            if (found != null) {
                throw new CalPages.CalError(-1, "A route to " + address + "/" + mask + " already exists on ge" + g.number + ".");
            }
            boolean reached = false;
            for (Interface i : inband ? fcip.inbandInterfaces : fcip.interfaces) {
                reached |= i.port == g.number && sameNetwork(i.address, gateway, i.mask) && ip(i.address) != ip(gateway);
            }
            if (!reached) {
                throw new CalPages.CalError(-1, "Gateway " + gateway + " is not on the subnet of an IP interface of ge" + g.number + ".");
            }
            found = new Route(g.number, address, mask, gateway, metric);
            routes.add(found);
            c.state.log("INFO", "IPS-0003", "IPS", "Route to " + address + "/" + mask + " via " + gateway + " added to ge" + g.number + ".");
        } else if ("DeleteInstance".equals(opcode)) {
            if (found == null) {
                throw new CalPages.CalError(-1, "No static route to " + address + "/" + mask + " on ge" + g.number + ".");
            }
            routes.remove(found);
            c.state.log("INFO", "IPS-0004", "IPS", "Route to " + address + "/" + mask + " removed from ge" + g.number + ".");
        } else {
            throw new CalPages.CalError(-1, opcode + " of " + className + " is not supported.");
        }
        CalPages.instance(c, className, routeInstance(fcip, found.port, found.address, found.mask, found.gateway,
            found.metric, false), null, null, null);
    }

    static Map<String, Object> tunnelInstance(FcipState fcip, Tunnel t) {
        Map<String, Object> m = keys(fcip, t.port);
        m.put("Index", String.valueOf(t.index));
        m.put("TunnelStatus", String.valueOf(status(fcip, t)));
        m.put("LocalIPAddress", t.local);
        m.put("RemoteIPAddress", t.remote);
        m.put("LocalWWN", fcip.st.wwn);
        m.put("RemoteWWN", t.remoteWwn);
        m.put("CommunicationRate", String.valueOf(t.rate));
        m.put("IsCompressionEnabled", flag(t.compression));
        m.put("IsTurboWriteEnabled", flag(t.fastWrite));
        m.put("IsTapeAccelerationEnabled", flag(t.tapePipelining));
        m.put("IKEPolicyNumber", String.valueOf(t.ike));
        m.put("IPSecPolicyNumber", String.valueOf(t.ipsec));
        m.put("PreSharedKey", t.presharedKey);
        m.put("VLanTag", String.valueOf(t.vlan));
        m.put("Description", t.description);
        return m;
    }

    static Policy policy(FcipState fcip, int number, String type) {
        for (Policy p : fcip.policies) {
            if (p.number == number && p.type.equalsIgnoreCase(type)) {
                return p;
            }
        }
        return null;
    }

    /** Sets the properties a create or set gives, each checked as the switch checks it. */
    static void configure(FcipState fcip, Tunnel t, Map<String, String> p) throws CalPages.CalError {
        if (p.containsKey("LocalIPAddress")) {
            String local = address(p, "LocalIPAddress");
            if (findInterface(fcip, t.port, local) == null) {
                throw new CalPages.CalError(-1, "Local IP address " + local + " is not an IP interface of ge" + t.port + ".");
            }
            t.local = local;
        }
        if (p.containsKey("RemoteIPAddress")) {
            t.remote = address(p, "RemoteIPAddress");
        }
        if (ip(t.remote) == ip(t.local)) {
            throw new CalPages.CalError(-1, "The remote IP address must differ from the local one.");
        }
        if (p.containsKey("RemoteWWN") && p.get("RemoteWWN").trim().length() > 0) {
            String wwn = p.get("RemoteWWN").trim().toLowerCase();
            if (!wwn.matches("([0-9a-f]{2}:){7}[0-9a-f]{2}")) {
                throw new CalPages.CalError(-1, "Invalid remote WWN: " + wwn);
            }
            t.remoteWwn = wwn;
        }
        if (p.containsKey("CommunicationRate")) {
            long rate = (long) Double.parseDouble(p.get("CommunicationRate"));
            if (rate != 0 && (rate < 1544 || rate > 1000000)) {
                throw new CalPages.CalError(-1, "Committed rate " + rate + " is out of range (1544-1000000 Kbps).");
            }
            t.rate = rate;
        }
        if (p.containsKey("IsCompressionEnabled")) {
            t.compression = flag(p.get("IsCompressionEnabled"));
        }
        if (p.containsKey("IsTurboWriteEnabled")) {
            t.fastWrite = flag(p.get("IsTurboWriteEnabled"));
        }
        if (p.containsKey("IsTapeAccelerationEnabled")) {
            t.tapePipelining = flag(p.get("IsTapeAccelerationEnabled"));
        }
        if (t.tapePipelining && !t.fastWrite) {
            throw new CalPages.CalError(-1, "Tape pipelining needs FastWrite.");
        }
        if (p.containsKey("VLanTag")) {
            int vlan = number(p, "VLanTag");
            if (vlan != -1 && vlan != 0 && (vlan < 1 || vlan > 4094)) {
                throw new CalPages.CalError(-1, "VLAN tag " + vlan + " is out of range (1-4094).");
            }
            t.vlan = vlan == 0 ? -1 : vlan;
        }
        if (p.containsKey("IKEPolicyNumber")) {
            t.ike = Math.max(0, number(p, "IKEPolicyNumber"));
        }
        if (p.containsKey("IPSecPolicyNumber")) {
            t.ipsec = Math.max(0, number(p, "IPSecPolicyNumber"));
        }
        if (p.containsKey("PreSharedKey")) {
            t.presharedKey = p.get("PreSharedKey");
        }
        if (t.ike > 0 && policy(fcip, t.ike, "IKE") == null) {
            throw new CalPages.CalError(-1, "IKE policy " + t.ike + " does not exist.");
        }
        if (t.ipsec > 0 && policy(fcip, t.ipsec, "IPSEC") == null) {
            throw new CalPages.CalError(-1, "IPSec policy " + t.ipsec + " does not exist.");
        }
        boolean secure = t.ike > 0 || t.ipsec > 0;
        if (secure && (t.ike == 0 || t.ipsec == 0 || t.presharedKey.length() == 0)) {
            throw new CalPages.CalError(-1, "A secure tunnel needs an IKE policy, an IPSec policy and a preshared key.");
        }
        if (secure) {
            for (Tunnel other : fcip.tunnels) {
                if (other != t && other.port == t.port) {
                    throw new CalPages.CalError(-1, "A secure tunnel must be the only tunnel of ge" + t.port + ".");
                }
            }
        }
    }

    static Map<String, Object> ipsecStatsInstance(Tunnel t) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        boolean secure = t.ike > 0;
        String[] names = { "TotalOutPackets", "TotalInPackets", "OutDiscardPackets", "OutByPassPackets", "TotalCreateSAs",
            "TotalMatchSAs", "TotalSABundles", "TotalMismatchSAs", "OutEncryptFail", "OutAuthFail", "InByPassPackets",
            "InDiscardPackets", "InUnknownProtocol", "InUnknownAlgorithm" };
        long[] values = { t.packetsOut, t.packetsIn, 0, 0, t.activeSince > 0 ? 2 : 0, t.packetsOut + t.packetsIn,
            t.activeSince > 0 ? 1 : 0, 0, 0, 0, 0, 0, 0, 0 };
        for (int i = 0; i < names.length; i++) {
            m.put(names[i], String.valueOf(secure ? values[i] : 0));
        }
        return m;
    }

    /**
     * Obroren_FCIPTunnelCfg: the FCIP tunnels, keyed by slot, GigE port and index (0-7, the VE port
     * 16 + 8 * port + index). Create, set and delete change them; the association
     * IPSecStatsofTunnel gives the IPSec counters of a secure tunnel.
     */
    static void tunnels(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = fcip(c, "Obroren_FCIPTunnelCfg");
        if (fcip.extended) {
            throw new CalPages.CalError(-1, "No such class: Obroren_FCIPTunnelCfg");
        }
        if ("EnumerateInstances".equals(opcode)) {
            for (Tunnel t : fcip.tunnels) {
                CalPages.instance(c, "Obroren_FCIPTunnelCfg", tunnelInstance(fcip, t), null, null, null);
            }
            return;
        }
        GigEPort g = port(fcip, p, "SlotNumber", "GigEPortNumber");
        int index = number(p, "Index");
        if (index < 0 || index >= TUNNELS_PER_PORT) {
            throw new CalPages.CalError(-1, "Tunnel index " + index + " is out of range (0-7).");
        }
        Tunnel t = tunnel(fcip, g.number, index);
        if (!opcode.startsWith("Get") && !opcode.startsWith("Enumerate")) {
            licensed(fcip);
        }
        if ("CreateInstance".equals(opcode)) {
            if (t != null) {
                throw new CalPages.CalError(-1, "FCIP tunnel " + index + " already exists on ge" + g.number + ".");
            }
            t = new Tunnel(g.number, index);
            if (!p.containsKey("LocalIPAddress") || !p.containsKey("RemoteIPAddress")) {
                throw new CalPages.CalError(-1, "A tunnel needs a local and a remote IP address.");
            }
            fcip.tunnels.add(t);
            try {
                configure(fcip, t, p);
            } catch (CalPages.CalError e) {
                fcip.tunnels.remove(t);
                throw e;
            }
            c.state.lastFabricChanged = SwitchState.now();
            c.state.log("INFO", "FCIP-1001", "FCIP", "FCIP tunnel " + index + " created on ge" + g.number + " (VE port "
                + t.vePort() + ") to " + t.remote + ".");
        } else if (t == null) {
            throw new CalPages.CalError(-1, "Specified tunnel id not found: ge" + g.number + " tunnel " + index + ".");
        } else if ("SetInstance".equals(opcode)) {
            Tunnel copy = new Tunnel(t.port, t.index);
            copy(t, copy);
            try {
                configure(fcip, t, p);
            } catch (CalPages.CalError e) {
                copy(copy, t);
                throw e;
            }
            c.state.lastFabricChanged = SwitchState.now();
            c.state.log("INFO", "FCIP-1002", "FCIP", "FCIP tunnel " + index + " on ge" + g.number + " modified.");
        } else if ("DeleteInstance".equals(opcode)) {
            fcip.tunnels.remove(t);
            c.state.lastFabricChanged = SwitchState.now();
            c.state.log("INFO", "FCIP-1003", "FCIP", "FCIP tunnel " + index + " deleted from ge" + g.number + ".");
        } else if ("EnumerateAssociatedInstances".equals(opcode) && "IPSecStatsofTunnel".equals(association(request))) {
            List<Map<String, Object>> stats = new ArrayList<Map<String, Object>>();
            if (t.ike > 0) {
                stats.add(ipsecStatsInstance(t));
            }
            CalPages.instance(c, "Obroren_FCIPTunnelCfg", tunnelInstance(fcip, t), "IPSecStatsofTunnel",
                "Obroren_IPSecTunnelStats", stats);
            return;
        } else if (!"GetInstance".equals(opcode)) {
            throw new CalPages.CalError(-1, opcode + " of Obroren_FCIPTunnelCfg is not supported.");
        }
        CalPages.instance(c, "Obroren_FCIPTunnelCfg", tunnelInstance(fcip, t), null, null, null);
    }

    static void copy(Tunnel from, Tunnel to) {
        to.local = from.local;
        to.remote = from.remote;
        to.remoteWwn = from.remoteWwn;
        to.presharedKey = from.presharedKey;
        to.rate = from.rate;
        to.compression = from.compression;
        to.fastWrite = from.fastWrite;
        to.tapePipelining = from.tapePipelining;
        to.ike = from.ike;
        to.ipsec = from.ipsec;
        to.vlan = from.vlan;
    }

    static Map<String, Object> policyInstance(Policy p) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("PolicyNumber", String.valueOf(p.number));
        m.put("PolicyType", p.type);
        m.put("EncryptionAlgorithm", p.encryption);
        m.put("AuthenticationAlgorithm", p.authentication);
        m.put("SecLife", String.valueOf(p.secLife));
        m.put("DHGroup", String.valueOf(p.dhGroup));
        m.put("PFS", String.valueOf(p.pfs));
        return m;
    }

    static void check(String name, String value, String... allowed) throws CalPages.CalError {
        for (String a : allowed) {
            if (a.equalsIgnoreCase(value)) {
                return;
            }
        }
        throw new CalPages.CalError(-1, "Invalid " + name + ": " + value);
    }

    /**
     * Obroren_IPSECPolicy: the IKE and IPSec policies (numbers 1-32 of each type) that secure
     * tunnels name. A create adds one; a delete removes one no tunnel uses.
     */
    static void policies(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = fcip(c, "Obroren_IPSECPolicy");
        if ("EnumerateInstances".equals(opcode)) {
            for (Policy policy : fcip.policies) {
                CalPages.instance(c, "Obroren_IPSECPolicy", policyInstance(policy), null, null, null);
            }
            return;
        }
        int number = number(p, "PolicyNumber");
        String type = String.valueOf(p.get("PolicyType")).toUpperCase();
        check("PolicyType", type, "IKE", "IPSEC");
        Policy found = policy(fcip, number, type);
        if (!"GetInstance".equals(opcode)) {
            licensed(fcip);
        }
        if ("CreateInstance".equals(opcode)) {
            if (number < 1 || number > 32) {
                throw new CalPages.CalError(-1, "Policy number " + number + " is out of range (1-32).");
            }
            if (found != null) {
                throw new CalPages.CalError(-1, type + " policy " + number + " already exists.");
            }
            found = new Policy(number, type);
            found.encryption = p.get("EncryptionAlgorithm");
            check("EncryptionAlgorithm", found.encryption, "3DES", "AES-128", "AES-256");
            found.authentication = p.get("AuthenticationAlgorithm");
            if (type.equals("IKE")) {
                check("AuthenticationAlgorithm", found.authentication, "SHA-1", "MD5");
                found.dhGroup = p.containsKey("DHGroup") ? number(p, "DHGroup") : 1;
                found.pfs = p.containsKey("PFS") ? number(p, "PFS") : 0;
                check("DHGroup", String.valueOf(found.dhGroup), "1", "14");
                check("PFS", String.valueOf(found.pfs), "0", "1");
            } else {
                check("AuthenticationAlgorithm", found.authentication, "SHA-1", "MD5", "AES-XCBC");
            }
            found.secLife = p.containsKey("SecLife") ? Long.parseLong(p.get("SecLife")) : 28800;
            fcip.policies.add(found);
            c.state.log("INFO", "IPS-0005", "IPS", type + " policy " + number + " created.");
        } else if ("DeleteInstance".equals(opcode)) {
            if (found == null) {
                throw new CalPages.CalError(-1, type + " policy " + number + " does not exist.");
            }
            for (Tunnel t : fcip.tunnels) {
                if ((type.equals("IKE") ? t.ike : t.ipsec) == number) {
                    throw new CalPages.CalError(-1, type + " policy " + number + " is in use by FCIP tunnel " + t.index
                        + " of ge" + t.port + ".");
                }
            }
            fcip.policies.remove(found);
            c.state.log("INFO", "IPS-0006", "IPS", type + " policy " + number + " deleted.");
        } else if (!"GetInstance".equals(opcode) || found == null) {
            throw new CalPages.CalError(-1, opcode + " of " + type + " policy " + number + " is not supported.");
        }
        CalPages.instance(c, "Obroren_IPSECPolicy", policyInstance(found), null, null, null);
    }

    /** Obroren_GigEStats: the counters of a GigE port (Slot, GigEPort); a set with ClearStats=1 clears them. */
    static void gigEStats(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = fcip(c, "Obroren_GigEStats");
        GigEPort g = port(fcip, p, "Slot", "GigEPort");
        if ("SetInstance".equals(opcode) && flag(p.get("ClearStats"))) {
            g.bytesOut = g.bytesIn = g.framesOut = g.framesIn = 0;
            c.state.log("INFO", "PRT-0005", "PRT", "GigE port ge" + g.number + " statistics cleared.");
        } else if (!"GetInstance".equals(opcode)) {
            throw new CalPages.CalError(-1, opcode + " of Obroren_GigEStats is not supported.");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Slot", String.valueOf(fcip.slot));
        m.put("GigEPort", String.valueOf(g.number));
        m.put("FramesTransmitted", String.valueOf(g.framesOut));
        m.put("BytesTransmitted", String.valueOf(g.bytesOut));
        m.put("UnicastFramesTransmitted", String.valueOf(g.framesOut));
        m.put("FramesReceived", String.valueOf(g.framesIn));
        m.put("BytesReceived", String.valueOf(g.bytesIn));
        m.put("UnicastFramesReceived", String.valueOf(g.framesIn));
        for (String zero : new String[] { "MulticastFramesTransmitted", "BroadcastFramesTransmitted",
            "VLANFramesTransmitted", "PauseFramesTransmitted", "MulticastFramesReceived", "BroadcastFramesReceived",
            "VLANFramesReceived", "PauseFramesReceived", "CarrierLossErr", "ErrorCollition", "ErrorLength", "ErrorCrc",
            "ErrorDribbling", "ErrorRunt", "ErrorJabber", "ErrorAbort", "ErrorOverrun", "ErrorFifoOverflow",
            "IPErrorCrc", "IPErrorHeaderChecksum", "IPErrorTCPChecksum" }) {
            m.put(zero, "0");
        }
        CalPages.instance(c, "Obroren_GigEStats", m, null, null, null);
    }

    /** The tunnel a statistics request names, active; else the switch's error. */
    static Tunnel activeTunnel(FcipState fcip, Map<String, String> p) throws CalPages.CalError {
        if (fcip.extended) {
            throw new CalPages.CalError(-1, "Could not find the requested tunnel: the switch's tunnels have circuits.");
        }
        GigEPort g = port(fcip, p, "SlotNumber", "GigEPortNumber");
        Tunnel t = tunnel(fcip, g.number, number(p, "Index"));
        if (t == null) {
            throw new CalPages.CalError(-1, "Could not find the requested tunnel.");
        }
        if (status(fcip, t) != 1) {
            throw new CalPages.CalError(-1, "FCIP tunnel not active.");
        }
        return t;
    }

    static long seconds(Tunnel t) {
        return Math.max(1, (System.currentTimeMillis() - t.activeSince) / 1000);
    }

    /**
     * Obroren_FCIPTCPStats: the counters of the control or data TCP connection of an active tunnel
     * (StatType control, data); the data connection carries the tunnel's traffic.
     */
    static void tcpStats(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = fcip(c, "Obroren_FCIPTCPStats");
        Tunnel t = activeTunnel(fcip, p);
        String type = String.valueOf(p.get("StatType"));
        check("StatType", type, "control", "data");
        boolean data = type.equalsIgnoreCase("data");
        long secs = seconds(t);
        long outBytes = data ? t.compressedOut : secs * 64, inBytes = data ? t.bytesIn : secs * 64;
        long outPackets = data ? t.packetsOut : secs, inPackets = data ? t.packetsIn : secs;
        long rate = data ? bytesPerSecond(t) : 64;
        Map<String, Object> m = keys(fcip, t.port);
        m.put("Index", String.valueOf(t.index));
        m.put("StatType", type);
        m.put("OutPackets", String.valueOf(outPackets));
        m.put("OutPackets30sAvg", String.valueOf(rate / FRAME_BYTES));
        m.put("OutPacketsLifeAvg", String.valueOf(outPackets / secs));
        m.put("OutBytes", String.valueOf(outBytes));
        m.put("OutBytes30sAvg", String.valueOf(rate));
        m.put("OutBytesLifeAvg", String.valueOf(outBytes / secs));
        m.put("InPackets", String.valueOf(inPackets));
        m.put("InPackets30sAvg", String.valueOf(rate * 9 / 10 / FRAME_BYTES));
        m.put("InPacketsLifeAvg", String.valueOf(inPackets / secs));
        m.put("InBytes", String.valueOf(inBytes));
        m.put("InBytes30sAvg", String.valueOf(rate * 9 / 10));
        m.put("InBytesLifeAvg", String.valueOf(inBytes / secs));
        m.put("PacketsLost", "0");
        m.put("PacketsLostRate", "0");
        int rtt = RTT_ROUTED;
        Interface local = findInterface(fcip, t.port, t.local);
        if (local != null && path(fcip, local, t.remote).size() == 1) {
            rtt = RTT_DIRECT;
        }
        double[] values = { 120, 0, 10, 65535, 65535, 0, 0, 0, 0, 65535, 0, 0, 0, 8, 1, 65535, 0, 0, 0, 0, 0,
            1000, 65535, rtt, 0, 0, rtt / 2.0, 1460 };
        String[] names = { "KeepAliveIdleConnectionProbeIntv", "KeepAliveSinceLastAct", "KeepAliveTimeout",
            "RecvrAdvertisedWindow", "RecvrAdvertisedWindowMax", "RecvrNegotiatedWindowScale",
            "RecvrQueuedOutofOrderPkts", "RecvrQueuedPkts", "RecvrQueuedPktsNxtSeqNo", "SenderCongestionWindow",
            "SenderDuplicateACKs", "SenderFastRetransmits", "SenderInFightPackets", "SenderMaxReTransmits",
            "SenderNegotiatedWindowScale", "SenderPeerAdvertisedWindow", "SenderQueuedPackages",
            "SenderQueuedPackagesSeqMax", "SenderQueuedPackagesSeqMin", "SenderQueuedPackagesSeqNxt",
            "SenderReTransmits", "SenderRetransmitTimeout", "SenderSlowStartThreshold", "SenderSmothedRoundTrip",
            "SenderUnAcknowledged", "SenderUnAcknowledgedSeqNo", "SenderVariance", "SendMSS" };
        for (int i = 0; i < names.length; i++) {
            m.put(names[i], String.valueOf(values[i]));
        }
        m.put("SenderOperationalMode", "1.0");
        CalPages.instance(c, "Obroren_FCIPTCPStats", m, null, null, null);
    }

    /** Obroren_FCIPQosStats: the bytes an active tunnel has sent, before and after compression. */
    static void qosStats(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = fcip(c, "Obroren_FCIPQosStats");
        Tunnel t = activeTunnel(fcip, p);
        long secs = seconds(t), rate = bytesPerSecond(t) * 8;
        Map<String, Object> m = keys(fcip, t.port);
        m.put("Index", String.valueOf(t.index));
        m.put("Bytes", String.valueOf(t.bytesOut));
        m.put("BytesBpsAvg", String.valueOf(rate));
        m.put("BytesBpsLifeAvg", String.valueOf(t.bytesOut * 8 / secs));
        m.put("CompressedBytes", String.valueOf(t.compressedOut));
        m.put("CompressedBytesBpsAvg", String.valueOf(t.compression ? rate / 2 : rate));
        m.put("CompressedBytesBpsLifeAvg", String.valueOf(t.compressedOut * 8 / secs));
        CalPages.instance(c, "Obroren_FCIPQosStats", m, null, null, null);
    }

    /**
     * NewPerformance.html with PortType=GIGE: the counters of the GigE ports of the port list
     * ("slot/n" items joined with ';', 9999 for all): bytes in hex, where the FC ports count words.
     */
    static void gigEPerformance(Call c, String portList) {
        FcipState fcip = c.state.fcip;
        if (fcip == null) {
            return;
        }
        // the sample time is in whole seconds: the counters are those of the port at its second
        long now = System.currentTimeMillis();
        advance(fcip, now);
        long second = now / 1000;
        long into = now % 1000;
        for (GigEPort g : fcip.ports) {
            if (!(";" + portList + ";").contains(";" + fcip.slot + "/" + g.number + ";") && !String.valueOf(portList).contains("9999")) {
                continue;
            }
            long[] rate = gigEBytesPerSecond(fcip, g);
            long tx = Math.max(0, g.bytesOut - rate[0] * into / 1000);
            long rx = Math.max(0, g.bytesIn - rate[1] * into / 1000);
            String id = "PORT " + fcip.slot + " " + g.number;
            c.begin(id)
             .kv("SlotNum", fcip.slot)
             .kv("PortNum", g.number)
             .kv("ErrText", "GOOD")
             .kv("PortSpeed", g.speed)
             .kv("PortTX", Long.toHexString(tx))
             .kv("PortRX", Long.toHexString(rx))
             .kv("PortCRC", 0)
             .kv("ScsiTraffic", 0)
             .kv("IpTraffic", 0)
             .kv("SampleTime", second)
             .end(id);
        }
    }

    // ---------------------------------------------------------------- tunnels with circuits

    static XTunnel xTunnel(FcipState fcip, int vePort) {
        for (XTunnel t : fcip.xTunnels) {
            if (t.index == vePort) {
                return t;
            }
        }
        return null;
    }

    /** The committed rate of a tunnel in kbit/s: a router's own, the sum of its circuits' for another. */
    static long rate(Tunnel t) {
        if (!(t instanceof XTunnel)) {
            return t.rate;
        }
        long rate = 0;
        for (Circuit k : ((XTunnel) t).circuits) {
            rate += k.rate;
        }
        return rate;
    }

    /** The words of a tunnel's status (1 up, 2 down, 3 in progress), and a circuit's codes for them. */
    static final String[] STATUS_TEXT = { "", "Up", "Down", "In Progress" };
    static final int CIRCUIT_UP = 2, CIRCUIT_IN_PROGRESS = 4, CIRCUIT_DOWN = 11;

    /** The tunnel of a VE port a request names (SlotNumber, VEPortNumber), else the switch's error. */
    static XTunnel xTunnel(FcipState fcip, Map<String, String> p) throws CalPages.CalError {
        XTunnel t = number(p, "SlotNumber") == fcip.slot ? xTunnel(fcip, number(p, "VEPortNumber")) : null;
        if (t == null) {
            throw new CalPages.CalError(-1, "Specified tunnel id not found: " + p.get("SlotNumber") + "/"
                + p.get("VEPortNumber") + ".");
        }
        return t;
    }

    static Map<String, Object> xKeys(FcipState fcip, XTunnel t) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SlotNumber", String.valueOf(fcip.slot));
        m.put("VEPortNumber", String.valueOf(t.index));
        return m;
    }

    static Map<String, Object> xTunnelInstance(FcipState fcip, XTunnel t) {
        Map<String, Object> m = xKeys(fcip, t);
        int status = status(fcip, t), connected = 0;
        for (Circuit k : t.circuits) {
            connected += status(fcip, k) == 1 ? 1 : 0;
        }
        m.put("Description", t.description);
        m.put("LocalWWN", fcip.st.wwn);
        m.put("RemoteWWN", t.remoteWwn);
        m.put("CompressionMode", String.valueOf(t.compressionMode));
        m.put("IsFastWriteEnabled", flag(t.fastWrite));
        m.put("IsTapePipeLiningEnabled", flag(t.tapePipelining));
        m.put("Trunking_Algorithm", "Failover");
        m.put("ConnectedCount", String.valueOf(connected));
        m.put("TunnelStatus", String.valueOf(status));
        m.put("TunnelStatusString", STATUS_TEXT[status]);
        m.put("IsIPSecEnabled", flag(t.ipsecEnabled));
        m.put("PreSharedKey", t.presharedKey);
        m.put("CircuitCount", String.valueOf(t.circuits.size()));
        for (String off : new String[] { "Ficon", "Tperf", "FiconXrcAcc", "FiconTapeWriteAcc", "FiconTapeReadAcc",
            "FiconTinTirEmu", "FiconDevAckEmu", "FiconReadBlkIdEmu", "FiconTapeWriteMaxPipe", "FiconTapeReadMaxPipe",
            "FiconTapeWriteMaxDevs", "FiconTapeReadMaxDevs", "FiconTapeWriteTimer", "FiconTapeWriteMaxChain",
            "FiconOxidBase" }) {
            m.put(off, "0");
        }
        m.put("FiconDebugFlags", "0x0");
        return m;
    }

    static Map<String, Object> circuitInstance(FcipState fcip, Circuit k) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int status = status(fcip, k);
        m.put("CircuitNumber", String.valueOf(k.index));
        m.putAll(xKeys(fcip, k.owner));
        m.put("LocalIPAddress", k.local);
        m.put("RemoteIPAddress", k.remote);
        m.put("Metric", "0");
        m.put("IsAdminStatusEnabled", "1");
        m.put("IsSelectiveACKEnabled", "1");
        m.put("PathMTUDiscovery", "0");
        m.put("MinimumCommunicationRate", String.valueOf(k.minRate));
        m.put("MaximumCommunicationRate", String.valueOf(k.rate));
        m.put("MinRetransmitTime", "100");
        m.put("MaxRetransmission", "8");
        m.put("KeepAliveTimeout", "10000");
        m.put("VLanId", String.valueOf(Math.max(0, k.vlan)));
        m.put("ControlL2COS", java.util.Arrays.asList("0", "0"));
        m.put("DSCPControl", java.util.Arrays.asList("0", "0"));
        m.put("SecurityFlag", flag(k.owner.ipsecEnabled));
        m.put("CircuitStatus", String.valueOf(status == 1 ? CIRCUIT_UP : status == 2 ? CIRCUIT_DOWN : CIRCUIT_IN_PROGRESS));
        m.put("Description", k.description);
        return m;
    }

    /** Sets the properties of a tunnel that a create or set gives, each checked as the switch checks it. */
    static void configure(FcipState fcip, XTunnel t, Map<String, String> p) throws CalPages.CalError {
        if (p.containsKey("RemoteWWN") && p.get("RemoteWWN").trim().length() > 0) {
            String wwn = p.get("RemoteWWN").trim().toLowerCase();
            if (!wwn.matches("([0-9a-f]{2}:){7}[0-9a-f]{2}")) {
                throw new CalPages.CalError(-1, "Invalid remote WWN: " + wwn);
            }
            t.remoteWwn = wwn;
        }
        if (p.containsKey("IsCompressionEnabled")) {
            t.compressionMode = flag(p.get("IsCompressionEnabled")) ? 1 : 0;
        }
        if (p.containsKey("IsFastWriteEnabled")) {
            t.fastWrite = flag(p.get("IsFastWriteEnabled"));
        }
        if (p.containsKey("IsTapeAccelerationEnabled")) {
            t.tapePipelining = flag(p.get("IsTapeAccelerationEnabled"));
        }
        if (t.tapePipelining && !t.fastWrite) {
            throw new CalPages.CalError(-1, "Tape pipelining needs FastWrite.");
        }
        if (p.containsKey("AuthKey")) {
            t.presharedKey = p.get("AuthKey");
        }
        if (p.containsKey("IPSecPolicyNumber")) {
            t.ipsec = Math.max(0, number(p, "IPSecPolicyNumber"));
            t.ipsecEnabled = t.ipsec > 0;
        }
        if (t.ipsecEnabled && policy(fcip, t.ipsec, "IPSEC") == null) {
            throw new CalPages.CalError(-1, "IPSec policy " + t.ipsec + " does not exist.");
        }
        if (t.ipsecEnabled && t.presharedKey.length() == 0) {
            throw new CalPages.CalError(-1, "IPSec needs a preshared key.");
        }
        if (p.containsKey("Description")) {
            t.description = p.get("Description");
        }
        for (Circuit k : t.circuits) {
            k.compression = t.compressionMode != 0;
        }
    }

    /** Sets the properties of a circuit that a create gives, each checked as the switch checks it. */
    static void configure(FcipState fcip, Circuit k, Map<String, String> p) throws CalPages.CalError {
        if (p.containsKey("LocalIPAddress")) {
            String local = address(p, "LocalIPAddress");
            Interface i = findInterface(fcip, -1, local);
            if (i == null) {
                throw new CalPages.CalError(-1, "Local IP address " + local + " is not an IP interface of a GigE port.");
            }
            k.local = local;
            k.port = i.port;
        }
        if (p.containsKey("RemoteIPAddress")) {
            k.remote = address(p, "RemoteIPAddress");
        }
        if (k.local == null || k.remote == null || ip(k.remote) == ip(k.local)) {
            throw new CalPages.CalError(-1, "A circuit needs a local and a different remote IP address.");
        }
        long most = gigE(fcip, k.port).speed * 1000000L;
        for (String name : new String[] { "MaximumCommunicationRate", "MinimumCommunicationRate" }) {
            if (p.containsKey(name)) {
                // a most rate of 0 (uncommitted) is the GigE port's; a least rate not given half the most
                long rate = (long) Double.parseDouble(p.get(name));
                rate = rate == 0 && name.startsWith("Max") ? most : rate;
                if (name.startsWith("Max") && !p.containsKey("MinimumCommunicationRate")) {
                    k.minRate = Math.max(1544, rate / 2);
                }
                if (rate < 1544 || rate > most) {
                    throw new CalPages.CalError(-1, "Rate " + rate + " is out of range (1544-" + most + " Kbps).");
                }
                if (name.startsWith("Min")) {
                    k.minRate = rate;
                } else {
                    k.rate = rate;
                }
            }
        }
        if (k.minRate == 0 || k.minRate > k.rate) {
            throw new CalPages.CalError(-1, "The minimum rate must not exceed the maximum rate.");
        }
        if (p.containsKey("VLanId")) {
            int vlan = number(p, "VLanId");
            if (vlan < 0 || vlan > 4094) {
                throw new CalPages.CalError(-1, "VLAN tag " + vlan + " is out of range (1-4094).");
            }
            k.vlan = vlan == 0 ? -1 : vlan;
        }
        k.compression = k.owner.compressionMode != 0;
    }

    /** The VE port of a tunnel a create names: one of the state's slot. */
    static void vePort(FcipState fcip, int vePort) throws CalPages.CalError {
        if (!(fcip.st.port(fcip.slot, vePort) instanceof VePort)) {
            throw new CalPages.CalError(-1, "Port " + fcip.slot + "/" + vePort + " is not a VE port.");
        }
    }

    /**
     * Obroren_XFCIPTunnelCfg: the tunnels of the VE ports, keyed by slot and VE port. A create adds
     * one without circuits, a set changes it, a delete removes it with its circuits.
     */
    static void xTunnels(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = x(c, "Obroren_XFCIPTunnelCfg");
        if ("EnumerateInstances".equals(opcode)) {
            for (XTunnel t : fcip.xTunnels) {
                CalPages.instance(c, "Obroren_XFCIPTunnelCfg", xTunnelInstance(fcip, t), null, null, null);
            }
            return;
        }
        if (!"GetInstance".equals(opcode)) {
            licensed(fcip);
        }
        XTunnel t;
        if ("CreateInstance".equals(opcode)) {
            int ve = number(p, "VEPortNumber");
            vePort(fcip, ve);
            if (number(p, "SlotNumber") != fcip.slot || xTunnel(fcip, ve) != null) {
                throw new CalPages.CalError(-1, "FCIP tunnel " + ve + " already exists or its slot is not " + fcip.slot + ".");
            }
            t = new XTunnel(ve);
            configure(fcip, t, p);
            fcip.xTunnels.add(t);
            c.state.log("INFO", "FCIP-1001", "FCIP", "FCIP tunnel " + ve + " created.");
        } else {
            t = xTunnel(fcip, p);
            if ("SetInstance".equals(opcode)) {
                XTunnel copy = new XTunnel(t.index);
                copy(t, copy);
                copy.compressionMode = t.compressionMode;
                copy.ipsecEnabled = t.ipsecEnabled;
                copy.description = t.description;
                try {
                    configure(fcip, t, p);
                } catch (CalPages.CalError e) {
                    copy(copy, t);
                    t.compressionMode = copy.compressionMode;
                    t.ipsecEnabled = copy.ipsecEnabled;
                    t.description = copy.description;
                    throw e;
                }
                c.state.log("INFO", "FCIP-1002", "FCIP", "FCIP tunnel " + t.index + " modified.");
            } else if ("DeleteInstance".equals(opcode)) {
                fcip.xTunnels.remove(t);
                fcip.tunnels.removeAll(t.circuits);
                c.state.log("INFO", "FCIP-1003", "FCIP", "FCIP tunnel " + t.index + " deleted.");
            } else if (!"GetInstance".equals(opcode)) {
                throw new CalPages.CalError(-1, opcode + " of Obroren_XFCIPTunnelCfg is not supported.");
            }
        }
        c.state.lastFabricChanged = SwitchState.now();
        CalPages.instance(c, "Obroren_XFCIPTunnelCfg", xTunnelInstance(fcip, t), null, null, null);
    }

    /** The circuit a request names (CircuitNumber of the tunnel of SlotNumber, VEPortNumber), or null. */
    static Circuit circuit(XTunnel t, int number) {
        for (Circuit k : t.circuits) {
            if (k.index == number) {
                return k;
            }
        }
        return null;
    }

    /**
     * Obroren_XFCIPCircuitCfg: the circuits of the tunnels (CircuitNumber 0-9 of a tunnel). A create
     * adds one to a tunnel; the association XFCIPTCPStats gives the TCP connections of a circuit.
     */
    static void circuits(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = x(c, "Obroren_XFCIPCircuitCfg");
        if ("EnumerateInstances".equals(opcode)) {
            for (XTunnel t : fcip.xTunnels) {
                for (Circuit k : t.circuits) {
                    CalPages.instance(c, "Obroren_XFCIPCircuitCfg", circuitInstance(fcip, k), null, null, null);
                }
            }
            return;
        }
        XTunnel t = xTunnel(fcip, p);
        int number = number(p, "CircuitNumber");
        Circuit k = circuit(t, number);
        if (!opcode.startsWith("Get") && !opcode.startsWith("Enumerate")) {
            licensed(fcip);
        }
        if ("CreateInstance".equals(opcode)) {
            if (k != null || number < 0 || number > 9) {
                throw new CalPages.CalError(-1, "Circuit " + number + " of tunnel " + t.index + " exists or is out of range (0-9).");
            }
            k = new Circuit(t, -1, number);
            configure(fcip, k, p);
            t.circuits.add(k);
            fcip.tunnels.add(k);
            c.state.log("INFO", "FCIP-1004", "FCIP", "Circuit " + number + " added to FCIP tunnel " + t.index + ".");
        } else if (k == null) {
            throw new CalPages.CalError(-1, "Could not find the requested tunnel circuit " + number + ".");
        } else if ("EnumerateAssociatedInstances".equals(opcode) && "XFCIPTCPStats".equals(association(request))) {
            CalPages.instance(c, "Obroren_XFCIPCircuitCfg", circuitInstance(fcip, k), "XFCIPTCPStats",
                "Obroren_XFCIPTCPStats", connections(fcip, k));
            return;
        } else if (!"GetInstance".equals(opcode)) {
            throw new CalPages.CalError(-1, opcode + " of Obroren_XFCIPCircuitCfg is not supported.");
        }
        c.state.lastFabricChanged = SwitchState.now();
        CalPages.instance(c, "Obroren_XFCIPCircuitCfg", circuitInstance(fcip, k), null, null, null);
    }

    /** The QoS priorities of a circuit's TCP connections: F-class, high, medium (the FC data's), low. */
    static final int PRIORITIES = 4, DATA_PRIORITY = 2;

    /** The TCP connections of an up circuit, one for each priority; the medium one carries its traffic. */
    static List<Map<String, Object>> connections(FcipState fcip, Circuit k) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (status(fcip, k) != 1) {
            return list;
        }
        long secs = seconds(k);
        Interface local = findInterface(fcip, k.port, k.local);
        int rtt = path(fcip, local, k.remote).size() == 1 ? RTT_DIRECT : RTT_ROUTED;
        for (int priority = 0; priority < PRIORITIES; priority++) {
            boolean data = priority == DATA_PRIORITY;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.putAll(xKeys(fcip, k.owner));
            m.put("CircuitIndex", String.valueOf(k.index));
            m.put("TCPConnNumber", String.valueOf(k.index * PRIORITIES + priority));
            m.put("TCPInstance", String.valueOf(priority));
            m.put("TCPPriority", String.valueOf(priority));
            long out = data ? k.compressedOut : priority == 0 ? secs * 64 : 0, in = data ? k.bytesIn : priority == 0 ? secs * 64 : 0;
            long[] values = { 0, 1, 1, 1, 1, secs, 3225 + priority, 3225 + priority, 1460, k.minRate, k.rate,
                data ? k.rate : k.minRate, k.minRate, out, out / FRAME_BYTES, rtt, rtt, rtt / 2, rtt / 2, 65535, 1, 65535,
                65535, 1, 0, 0, 0, 0, 0, 100, 0, 8, 0, 0, 0, 0, in, in / FRAME_BYTES, 65535, 65535, 1, 0, 0, 0, 0, 0, 0,
                0, 10000, 120, 0 };
            String[] names = { "TCPFlags", "FirstReq", "FinalRsp", "RecvRsp", "TotalRsp", "TCPDur", "TCPLocalPort",
                "TCPRemotePort", "TCPMSS", "ARLMin", "ARLMax", "ARLCur", "ARLSoft", "OutBytes", "OutPackets",
                "SenderRoundTripTime", "SenderRoundTripTimeHigh", "SenderVariance", "SenderVarianceHigh",
                "SenderWindowSize", "SenderWindowScaling", "SenderSlowStartThreshold", "SenderCongestionWindow",
                "SenderOperationalMode", "SenderQueuedPackagesSeqNxt", "SenderQueuedPackagesSeqMin",
                "SenderQueuedPackagesSeqMax", "SenderInFightPackets", "SenderUnAcknowledgedSeqNo",
                "SenderRetransmitTimeout", "SenderReTransmits", "SenderMaxReTransmits", "SenderFastRetransmits",
                "SenderMaxFastRetransmits", "SenderSlowRetransmits", "SenderDuplicateACKs", "InBytes", "InPackets",
                "RecvrAdvertisedWindow", "RecvrAdvertisedWindowMax", "RecvrNegotiatedWindowScale", "RecvrQueuedPkts",
                "RecvrQueuedPktsNxtSeqNo", "RecvrQueuedPktsMinSeqNo", "RecvrQueuedPktsMaxSeqNo",
                "RecvrQueuedOutofOrderPkts", "RecvrQueuedOutofOrderPktsTotal", "RecvrQueuedOutofOrderPktsMax",
                "KeepAliveTimeout", "KeepAliveIdleConnectionProbeIntv", "KeepAliveSinceLastAct" };
            for (int i = 0; i < names.length; i++) {
                m.put(names[i], String.valueOf(values[i]));
            }
            list.add(m);
        }
        return list;
    }

    /** The Class elements of a request: a get may ask for several instances at once. */
    static List<Map<String, String>> asked(Element request) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        org.w3c.dom.NodeList classes = request.getOwnerDocument().getDocumentElement().getElementsByTagName("Class");
        for (int i = 0; i < classes.getLength(); i++) {
            Map<String, String> keys = new LinkedHashMap<String, String>();
            for (org.w3c.dom.Node n = classes.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).getTagName().equals("Property")) {
                    keys.put(((Element) n).getAttribute("name"), n.getTextContent().trim());
                }
            }
            list.add(keys);
        }
        return list;
    }

    /**
     * Obroren_XFCIPTCPStats: the TCP connections of the circuits, each asked for by slot, VE port,
     * circuit and connection number; a get may name several.
     */
    static void xTcpStats(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = x(c, "Obroren_XFCIPTCPStats");
        for (XTunnel t : fcip.xTunnels) {
            for (Circuit k : t.circuits) {
                for (Map<String, Object> m : connections(fcip, k)) {
                    boolean match = "EnumerateInstances".equals(opcode);
                    for (Map<String, String> keys : asked(request)) {
                        match |= keys.get("VEPortNumber").equals(m.get("VEPortNumber"))
                            && keys.get("CircuitIndex").equals(m.get("CircuitIndex"))
                            && keys.get("TCPConnNumber").equals(m.get("TCPConnNumber"));
                    }
                    if (match) {
                        CalPages.instance(c, "Obroren_XFCIPTCPStats", m, null, null, null);
                    }
                }
            }
        }
    }

    /** The tunnel of a statistics request, up; else the switch's error. */
    static XTunnel activeXTunnel(FcipState fcip, Map<String, String> p) throws CalPages.CalError {
        XTunnel t = xTunnel(fcip, p);
        if (status(fcip, t) != 1) {
            throw new CalPages.CalError(-1, "FCIP tunnel not active.");
        }
        return t;
    }

    /**
     * Obroren_XFCIPQosStats: the traffic of an up tunnel at each QoS priority (0-3), a get asking
     * for several; the medium priority carries the FC data.
     */
    static void xQosStats(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = x(c, "Obroren_XFCIPQosStats");
        for (Map<String, String> keys : asked(request)) {
            XTunnel t = activeXTunnel(fcip, keys);
            int priority = number(keys, "Priority");
            long out = 0, in = 0, outPackets = 0, inPackets = 0, rate = 0, secs = Long.MAX_VALUE;
            for (Circuit k : t.circuits) {
                if (status(fcip, k) == 1) {
                    out += k.compressedOut;
                    in += k.bytesIn;
                    outPackets += k.packetsOut;
                    inPackets += k.packetsIn;
                    rate += wireBytes(k, bytesPerSecond(k));
                    secs = Math.min(secs, seconds(k));
                }
            }
            boolean data = priority == DATA_PRIORITY;
            Map<String, Object> m = xKeys(fcip, t);
            m.put("Priority", String.valueOf(priority));
            m.put("Instance", String.valueOf(priority));
            m.put("Duration", String.valueOf(secs));
            m.put("InBytes", String.valueOf(data ? in : 0));
            m.put("InBytesBpsAvg", String.valueOf(data ? rate * 9 / 10 : 0));
            m.put("InPackets", String.valueOf(data ? inPackets : 0));
            m.put("InPacketsBpsAvg", String.valueOf(data ? rate * 9 / 10 / FRAME_BYTES : 0));
            m.put("OutBytes", String.valueOf(data ? out : 0));
            m.put("OutBytesBpsAvg", String.valueOf(data ? rate : 0));
            CalPages.instance(c, "Obroren_XFCIPQosStats", m, null, null, null);
        }
    }

    /** Obroren_XFCIPTunnelStats: the bytes an up tunnel carried before and after compression, its connections. */
    static void xTunnelStats(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        FcipState fcip = x(c, "Obroren_XFCIPTunnelStats");
        for (XTunnel t : "EnumerateInstances".equals(opcode) ? fcip.xTunnels
            : java.util.Collections.singletonList(activeXTunnel(fcip, p))) {
            long out = 0, compressed = 0, secs = 0;
            int connections = 0;
            for (Circuit k : t.circuits) {
                if (status(fcip, k) == 1) {
                    out += k.bytesOut;
                    compressed += k.compressedOut;
                    secs = Math.max(secs, seconds(k));
                    connections += PRIORITIES;
                }
            }
            Map<String, Object> m = xKeys(fcip, t);
            m.put("CompressedBytes", String.valueOf(compressed));
            m.put("ConnCount", String.valueOf(connections));
            m.put("Duration", String.valueOf(secs));
            m.put("FailoverCount", "0");
            m.put("Flags", "0");
            m.put("FlowStatus", "0");
            m.put("OperStatus", String.valueOf(status(fcip, t)));
            m.put("UncompressedBytes", String.valueOf(out));
            CalPages.instance(c, "Obroren_XFCIPTunnelStats", m, null, null, null);
        }
    }

    // ---------------------------------------------------------------- ping, traceroute, ipperf

    /**
     * An asynchronous run: the first request (type="async") computes its results and answers an
     * Obroren_AsyncResponse with their id; the request with that asyncId answers the results.
     */
    static void async(Call c, String className, Map<String, String> p, Element request, Run run) throws CalPages.CalError {
        FcipState fcip = fcip(c, className);
        Element root = request.getOwnerDocument().getDocumentElement();
        if (root.hasAttribute("asyncId")) {
            int id = number(java.util.Collections.singletonMap("asyncId", root.getAttribute("asyncId")), "asyncId");
            List<Map<String, Object>> results = fcip.results.remove(id);
            if (results == null) {
                throw new CalPages.CalError(-1, "No such asynchronous operation: " + id);
            }
            for (Map<String, Object> r : results) {
                CalPages.instance(c, (String) r.remove("class"), r, null, null, null);
            }
            return;
        }
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        // In this stub a run's results are all computed at its first request, from the ports,
        // routes and tunnels as they are at that moment. A real ping, traceroute or ipperf sends
        // its probes over the following seconds, so its results can reflect changes made while it
        // runs. Results stored here do not change.
        run.run(fcip, p, results);
        int id = fcip.nextAsyncId++;
        fcip.results.put(id, results);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", String.valueOf(id));
        m.put("status", "progress");
        m.put("elapsedTime", "0");
        m.put("applicationName", className);
        m.put("context", "");
        // The answer says "progress" with no elapsed time, though the results are already
        // complete. They are only given out for the request that carries this id, and are removed
        // from the results map once read.
        CalPages.instance(c, "Obroren_AsyncResponse", m, null, null, null);
    }

    interface Run {
        void run(FcipState fcip, Map<String, String> p, List<Map<String, Object>> results) throws CalPages.CalError;
    }

    static Map<String, Object> result(String className, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("class", className);
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return m;
    }

    /**
     * Why a run from a source address of a GigE port to a destination cannot start, or null: the
     * port is disabled, the source is no interface of it, or no subnet or route of it leads there.
     */
    static String unreachable(FcipState fcip, GigEPort g, String source, String destination) {
        Interface from = findInterface(fcip, g.number, source);
        if (!g.enabled) {
            return "ge" + g.number + " is disabled.";
        }
        if (from == null) {
            return "Source IP address " + source + " is not an IP interface of ge" + g.number + ".";
        }
        if (findInterface(fcip, -1, destination) == null && path(fcip, from, destination) == null) {
            return "Destination " + destination + " is unreachable: no route from " + source + ".";
        }
        return null;
    }

    /** The round trip to an address: 0 to the switch itself, else by the hops of its path. */
    static int rtt(FcipState fcip, Interface from, String destination) {
        if (findInterface(fcip, -1, destination) != null) {
            return 0;
        }
        return path(fcip, from, destination).size() == 1 ? RTT_DIRECT : RTT_ROUTED;
    }

    static boolean answersFrom(FcipState fcip, Interface from, String destination) {
        return findInterface(fcip, -1, destination) != null || answers(fcip, destination);
    }

    /**
     * Obroren_FCIPPing: four echo requests from a source interface of a GigE port. The results: a
     * first detail that names the destination, one detail for each request (a reply, or "Request
     * timed out." when the destination does not answer) and the summary.
     */
    static void ping(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        async(c, "Obroren_FCIPPing", p, request, (fcip, args, results) -> {
            GigEPort g = port(fcip, args, "SlotNumber", "GigEPortNumber");
            String source = address(args, "SourceIPAddress"), destination = address(args, "DestIPAddress");
            int size = args.containsKey("Size") ? number(args, "Size") : 64;
            String error = unreachable(fcip, g, source, destination);
            if (error != null) {
                results.add(result("Obroren_FCIPPingDetail", "HasError", 1, "Error", error));
                results.add(result("Obroren_FCIPPingSummary", "PacketsSent", 0, "PacketsReceived", 0, "PacketsLost", 0,
                    "PacketsLostPct", 0, "MinRTT", 0, "MaxRTT", 0, "AvgRTT", 0));
                return;
            }
            Interface from = findInterface(fcip, g.number, source);
            boolean answer = answersFrom(fcip, from, destination);
            int rtt = rtt(fcip, from, destination);
            int ttl = findInterface(fcip, -1, destination) != null ? 64 : 65 - path(fcip, from, destination).size();
            results.add(result("Obroren_FCIPPingDetail", "HasError", 0, "ReplyFrom", destination, "NumBytes", size,
                "Rtt", 0, "ttl", 64));
            for (int i = 0; i < PING_COUNT; i++) {
                results.add(answer
                    ? result("Obroren_FCIPPingDetail", "HasError", 0, "ReplyFrom", destination, "NumBytes", size,
                        "Rtt", rtt, "ttl", ttl)
                    : result("Obroren_FCIPPingDetail", "HasError", 1, "Error", "Request timed out."));
            }
            int received = answer ? PING_COUNT : 0;
            results.add(result("Obroren_FCIPPingSummary", "PacketsSent", PING_COUNT, "PacketsReceived", received,
                "PacketsLost", PING_COUNT - received, "PacketsLostPct", (PING_COUNT - received) * 100 / PING_COUNT,
                "MinRTT", answer ? rtt : 0, "MaxRTT", answer ? rtt : 0, "AvgRTT", answer ? rtt : 0));
        });
    }

    /**
     * Obroren_FCIPTraceRoute: the hops from a source interface of a GigE port to a destination,
     * the gateway first when a route is taken; hops that do not answer have "*", up to MaxHops.
     */
    static void traceroute(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        async(c, "Obroren_FCIPTraceRoute", p, request, (fcip, args, results) -> {
            GigEPort g = port(fcip, args, "SlotNumber", "GigEPortNumber");
            String source = address(args, "SourceIPAddress"), destination = address(args, "DestIPAddress");
            int maxHops = args.containsKey("MaxHops") ? number(args, "MaxHops") : 30;
            int first = args.containsKey("FirstTTL") ? number(args, "FirstTTL") : 1;
            String error = unreachable(fcip, g, source, destination);
            if (error != null) {
                results.add(result("Obroren_FCIPTracerouteResponse", "HasError", 1, "Error", error));
                return;
            }
            Interface from = findInterface(fcip, g.number, source);
            List<String> hops = new ArrayList<String>();
            if (findInterface(fcip, -1, destination) != null) {
                hops.add(destination);
            } else {
                hops.addAll(path(fcip, from, destination));
            }
            boolean answer = answersFrom(fcip, from, destination);
            int last = answer ? hops.size() : maxHops;
            for (int hop = first; hop <= Math.min(last, maxHops); hop++) {
                String host = hop <= hops.size() && (hop < hops.size() || answer) ? hops.get(hop - 1) : "*";
                int rtt = host.equals("*") ? 0 : (hop == hops.size() ? rtt(fcip, from, destination) : RTT_DIRECT);
                results.add(result("Obroren_FCIPTracerouteResponse", "HasError", 0, "Hop", hop, "IPAddress1", host,
                    "RTT1", rtt, "IPAddress2", host, "RTT2", rtt, "IPAddress3", host, "RTT3", rtt));
            }
        });
    }

    /**
     * Obroren_FCIPPerf: ipperf between a source interface of a GigE port and a destination. As the
     * sender (Mode S), one result a second for the run's duration (at most ten): the bandwidth the
     * port has beside the committed rates of its active tunnels, the round trip, the path MTU; as
     * the receiver (R), none. A set (Mode C, A) stops a run.
     */
    static void ipPerf(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        if ("SetInstance".equals(opcode)) {
            FcipState fcip = fcip(c, "Obroren_FCIPPerf");
            port(fcip, p, "SlotNumber", "GigEPortNumber");
            // In this stub a stop only echoes the request's properties back. Every run has already
            // finished once its results are stored, so no traffic is left to stop, unlike a real
            // ipperf, which keeps sending until stopped or its duration ends.
            Map<String, Object> m = new LinkedHashMap<String, Object>(p);
            CalPages.instance(c, "Obroren_FCIPPerf", m, null, null, null);
            return;
        }
        async(c, "Obroren_FCIPPerf", p, request, (fcip, args, results) -> {
            GigEPort g = port(fcip, args, "SlotNumber", "GigEPortNumber");
            String source = address(args, "SourceIPAddress"), destination = address(args, "DestIPAddress");
            String error = unreachable(fcip, g, source, destination);
            if (error == null && !answers(fcip, destination)) {
                error = "No ipperf peer answers at " + destination + ".";
            }
            if (error != null) {
                results.add(result("Obroren_FCIPPerfResp", "HasError", 1, "Error", error));
                return;
            }
            if (!"S".equals(args.get("Mode"))) {
                results.add(result("Obroren_FCIPPerfSummary", "TotalLosses", 0, "TotalPktsOut", 0, "TotalBytesOut", 0));
                return;
            }
            Interface from = findInterface(fcip, g.number, source);
            long committed = 0;
            for (Tunnel t : fcip.tunnels) {
                if (t.port == g.number && status(fcip, t) == 1) {
                    committed += t.rate * 1000;
                }
            }
            long bandwidth = Math.max(0, GIGE_BPS - committed);
            int duration = args.containsKey("RunDuration") ? Math.max(1, Math.min(10, number(args, "RunDuration"))) : 10;
            for (int i = 0; i < duration; i++) {
                results.add(result("Obroren_FCIPPerfResp", "HasError", 0, "BW", bandwidth, "WBW", bandwidth * 9 / 10,
                    "LossPct", 0, "Delay", rtt(fcip, from, destination), "PMTU", Math.min(from.mtu, 1500)));
            }
            results.add(result("Obroren_FCIPPerfSummary", "TotalLosses", 0, "TotalPktsOut",
                bandwidth / 8 * duration / FRAME_BYTES, "TotalBytesOut", bandwidth / 8 * duration));
        });
    }
}
