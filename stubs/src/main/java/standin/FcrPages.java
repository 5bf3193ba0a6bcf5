package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stands in for the switch's HTTP interface: the FC router that the stand-in stands in for when it
 * starts with {@code -Dstandin.kind=fcr}, the eight-port switch with FC routing on. The switch is
 * the router of its backbone fabric (fabric ID 128 at the start); two edge fabrics are cabled to
 * it: the switch edge10 (domain 5) at port 2 and edge20 (domain 6) at port 3, both ports locked as
 * EX ports, port 2 in native interop mode with fabric ID 10, port 3 in NOS fabric mode with fabric
 * ID 20. An EX port is up (EX-Port, online) while the switch and the port are enabled, the port
 * locked as an EX port and cabled, and FC routing is enabled; the fabric behind it then has the
 * port's fabric ID, and the router has a route to it through the port.
 * <p>
 * The LSAN zones of the backbone are the zones of its effective zoning configuration whose names
 * begin with "lsan_" (any case); those of an edge fabric are kept with its switch. A device of one
 * fabric is shared with a device of another when an LSAN zone of each fabric holds both: it
 * appears in the other fabric as a proxy device, imported. Sharing between two fabrics in native
 * interop mode needs the integrated routing licence ({@link SwitchState#hasLicense}).
 * <p>
 * A set of Obroren_Switch enables or disables FC routing; a set of Obroren_Fabric changes the
 * backbone fabric ID (only with FC routing disabled; it leaves the switch and its EX ports
 * disabled); a set of Obroren_SwitchFCPort locks a port as an EX port or unlocks it and sets its
 * fabric ID and interop mode (only while the port is disabled), its router port cost and its
 * domain offset. The next read shows each change.
 */
class FcrPages {

    /** The feature whose licence lets two native mode fabrics share devices. */
    static final String LICENSE = "Integrated Routing";
    /** The interop modes of an EX port: native, open, two other fabric modes and the NOS fabric mode. */
    static final int[] INTEROP_MODES = { 0, 1, 2, 3, 5 };

    /** The configuration of a port as an EX port. */
    static class ExConfig {
        int fabricId = 1, interop = 0, cost = 0, domainOffset = 0;
    }

    /** A switch of an edge fabric cabled to a port of the router, with its devices and LSAN zones. */
    static class EdgeSwitch {
        final FcrState fcr;
        final String name, wwn, ip;
        final int domain;
        final List<SwitchState.Device> devices = new ArrayList<SwitchState.Device>();
        /** The LSAN zones of the edge fabric: each its name and its members' WWNs. */
        final Map<String, List<String>> lsanZones = new LinkedHashMap<String, List<String>>();

        EdgeSwitch(FcrState fcr, String name, String wwn, String ip, int domain) {
            this.fcr = fcr;
            this.name = name;
            this.wwn = wwn;
            this.ip = ip;
            this.domain = domain;
        }

        /** Whether the link at a router port to this switch is up as an EX port. */
        boolean linkUp(SwitchState.Port p) {
            return fcr.router.enabled && fcr.enabled && p.enabled && p.exLocked;
        }
    }

    /** The router's state: FC routing on or off, the backbone fabric ID, the EX ports' settings. */
    static class FcrState {
        /** The switch that routes. */
        final SwitchState router;
        boolean enabled = true;
        int backboneFid = 128;
        final Map<Integer, ExConfig> exPorts = new LinkedHashMap<Integer, ExConfig>();

        FcrState(SwitchState router) {
            this.router = router;
        }

        ExConfig config(SwitchState.Port p) {
            ExConfig c = exPorts.get(p.number);
            if (c == null) {
                c = new ExConfig();
                exPorts.put(p.number, c);
            }
            return c;
        }
    }

    /** A fabric the router reaches: the backbone (type 0, no EX port) or an edge fabric (type 1). */
    private static class Fabric {
        final int id;
        final SwitchState.Port exPort;
        final EdgeSwitch edge;

        Fabric(int id, SwitchState.Port exPort, EdgeSwitch edge) {
            this.id = id;
            this.exPort = exPort;
            this.edge = edge;
        }

        boolean nativeMode(FcrState fcr) {
            return exPort == null || fcr.config(exPort).interop == 0;
        }
    }

    /** An LSAN device: a device in its own fabric, or a proxy of it in another fabric. */
    private static class LsanDevice {
        final SwitchState.Device device;
        final int fabricId, physicalFabricId, physicalPid;
        int proxyPid;

        LsanDevice(SwitchState.Device device, int fabricId, int physicalFabricId, int physicalPid) {
            this.device = device;
            this.fabricId = fabricId;
            this.physicalFabricId = physicalFabricId;
            this.physicalPid = physicalPid;
        }

        boolean physical() {
            return fabricId == physicalFabricId;
        }
    }

    static void register(SwitchStandIn s) {
        CalPages.handlers.put("Obroren_Fabric", FcrPages::fabric);
        CalPages.handlers.put("Obroren_FCRRoute", FcrPages::routes);
        CalPages.handlers.put("Obroren_LsanZone", FcrPages::zones);
        CalPages.handlers.put("Obroren_LsanDevice", FcrPages::devices);
        CalPages.handlers.put("OBROREN_FCROUTER", FcrPages::router);
    }

    /** Makes the eight-port switch an FC router with its two edge fabrics and their LSAN zones. */
    static FcrState build(SwitchState st) {
        FcrState fcr = new FcrState(st);
        EdgeSwitch edge10 = new EdgeSwitch(fcr, "edge10", "10:00:00:00:0d:00:00:05", "127.0.1.10", 5);
        edge10.devices.add(new SwitchState.Device("50:00:00:00:0d:00:00:01", "50:00:00:00:0d:00:00:00",
            "Target", "DISKVENDOR", "ARRAY-200"));
        edge10.devices.add(new SwitchState.Device("50:00:00:00:0d:00:00:02", "50:00:00:00:0d:00:00:00",
            "Target", "TAPEVENDOR", "LIBRARY-10"));
        EdgeSwitch edge20 = new EdgeSwitch(fcr, "edge20", "10:00:00:00:0e:00:00:06", "127.0.1.20", 6);
        edge20.devices.add(new SwitchState.Device("21:00:00:00:0e:00:00:01", "20:00:00:00:0e:00:00:01",
            "Initiator", "HBAVENDOR", "HBA-200"));
        String host0 = st.ports.get(0).device.portWwn;
        edge10.lsanZones.put("lsan_backbone_array", list(host0, "50:00:00:00:0d:00:00:01"));
        edge10.lsanZones.put("lsan_tape", list("21:00:00:00:0e:00:00:01", "50:00:00:00:0d:00:00:02"));
        edge20.lsanZones.put("lsan_tape", list("21:00:00:00:0e:00:00:01", "50:00:00:00:0d:00:00:02"));
        cable(fcr, st.ports.get(2), edge10, 10, 0);
        cable(fcr, st.ports.get(3), edge20, 20, 5);
        // the backbone's LSAN zone with the edge fabric's array, in its effective configuration
        ZonePages.Zoning zoning = ZonePages.zoning(st);
        zoning.zones.put("lsan_backbone_array", list(host0, "50:00:00:00:0d:00:00:01"));
        zoning.configs.get(zoning.effective).add("lsan_backbone_array");
        zoning.enable(zoning.effective);
        st.log("INFO", "FCR-1001", "FCR", "FC Router service is enabled, backbone fabric ID " + fcr.backboneFid + ".");
        return fcr;
    }

    private static List<String> list(String... wwns) {
        List<String> l = new ArrayList<String>();
        for (String w : wwns) {
            l.add(w);
        }
        return l;
    }

    /** Cables an edge fabric's switch to a port locked as an EX port with its fabric ID and interop mode. */
    private static void cable(FcrState fcr, SwitchState.Port p, EdgeSwitch edge, int fabricId, int interop) {
        p.exLocked = true;
        p.edge = edge;
        fcr.config(p).fabricId = fabricId;
        fcr.config(p).interop = interop;
    }

    static int supported(SwitchState st) {
        return st.fcr != null ? 1 : 0;
    }

    static int enabled(SwitchState st) {
        return st.fcr != null && st.fcr.enabled ? 1 : 0;
    }

    static int licensed(SwitchState st) {
        return st.fcr != null && LicensePages.holds(st, LICENSE) ? 1 : 0;
    }

    /** The port's EX port properties of Obroren_SwitchFCPort, for a router. */
    static void exPortProperties(SwitchState st, SwitchState.Port p, Map<String, Object> instance) {
        if (st.fcr == null) {
            return;
        }
        ExConfig c = st.fcr.config(p);
        instance.put("IsEXPortLocked", p.exLocked ? "1" : "0");
        instance.put("EXPortFabricID", String.valueOf(c.fabricId));
        instance.put("EXPortInteropmode", String.valueOf(c.interop));
        instance.put("FCRRouterPortCost", String.valueOf(c.cost));
        instance.put("EXPortDomainOffset", String.valueOf(c.domainOffset));
    }

    private static boolean interopMode(int mode) {
        for (int m : INTEROP_MODES) {
            if (m == mode) {
                return true;
            }
        }
        return false;
    }

    private static boolean flag(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * A set of a router's Obroren_SwitchFCPort: the EX port lock, fabric ID (1-128) and interop
     * mode change only while the port is disabled; the router port cost (0 for the default, 1000
     * or 10000) and the domain offset at any time. Null, or the error the switch answers with.
     */
    static String setExPort(SwitchState st, SwitchState.Port p, Map<String, String> properties) {
        if (st.fcr == null) {
            return null;
        }
        ExConfig c = st.fcr.config(p);
        String lock = properties.get("IsEXPortLocked");
        String fid = properties.get("EXPortFabricID");
        String interop = properties.get("EXPortInteropmode");
        boolean lockChange = lock != null && flag(lock) != p.exLocked;
        boolean fidChange = fid != null && Integer.parseInt(fid.trim()) != c.fabricId;
        boolean interopChange = interop != null && Integer.parseInt(interop.trim()) != c.interop;
        if ((lockChange || fidChange || interopChange) && p.enabled) {
            return "Port " + p.number + " must be disabled to change its EX port configuration.";
        }
        if (fid != null && (Integer.parseInt(fid.trim()) < 1 || Integer.parseInt(fid.trim()) > 128)) {
            return "Fabric ID " + fid + " is out of range (1-128).";
        }
        if (interop != null && !interopMode(Integer.parseInt(interop.trim()))) {
            return "Interop mode " + interop + " is not supported.";
        }
        String cost = properties.get("FCRRouterPortCost");
        if (cost != null) {
            int value = Integer.parseInt(cost.trim());
            if (value != 0 && value != 1000 && value != 10000) {
                return "Router port cost " + value + " is not supported (0, 1000 or 10000).";
            }
            c.cost = value;
            st.log("INFO", "FCR-1004", "FCR", "Port " + p.number + " router port cost set to " + value + ".");
        }
        if (properties.get("EXPortDomainOffset") != null) {
            c.domainOffset = Integer.parseInt(properties.get("EXPortDomainOffset").trim());
        }
        if (lockChange) {
            p.exLocked = flag(lock);
        }
        if (fid != null) {
            c.fabricId = Integer.parseInt(fid.trim());
        }
        if (interop != null) {
            c.interop = Integer.parseInt(interop.trim());
        }
        if (lockChange || fidChange || interopChange) {
            st.log("INFO", "FCR-1003", "FCR", "Port " + p.number + (p.exLocked
                ? " is an EX port, fabric ID " + c.fabricId + ", interop mode " + c.interop + "."
                : " is not an EX port."));
        }
        return null;
    }

    /** A set of Obroren_Switch on a router: IsFCREnabled turns FC routing on (1) or off (0). */
    static String setSwitch(SwitchState st, Map<String, String> p) {
        String flag = p.get("IsFCREnabled");
        if (st.fcr != null && flag != null && flag(flag) != st.fcr.enabled) {
            st.fcr.enabled = flag(flag);
            st.log("INFO", "FCR-1001", "FCR", "FC Router service is " + (st.fcr.enabled ? "enabled." : "disabled."));
        }
        return null;
    }

    /**
     * The router's fabrics: the backbone, then each edge fabric behind an EX port that is up (one
     * reached through two EX ports, or with the ID of another, once).
     */
    private static List<Fabric> fabrics(SwitchState st) {
        List<Fabric> list = new ArrayList<Fabric>();
        list.add(new Fabric(st.fcr.backboneFid, null, null));
        for (SwitchState.Port p : st.ports) {
            if (p.exUp() && fabric(list, String.valueOf(st.fcr.config(p).fabricId)) == null) {
                list.add(new Fabric(st.fcr.config(p).fabricId, p, p.edge));
            }
        }
        return list;
    }

    private static Fabric fabric(List<Fabric> fabrics, String id) {
        for (Fabric f : fabrics) {
            if (String.valueOf(f.id).equals(id == null ? null : id.trim())) {
                return f;
            }
        }
        return null;
    }

    /** The devices of a fabric, each with its port ID. */
    private static Map<SwitchState.Device, Integer> devices(SwitchState st, Fabric f) {
        Map<SwitchState.Device, Integer> map = new LinkedHashMap<SwitchState.Device, Integer>();
        if (f.edge == null) {
            for (SwitchState.Port p : st.ports) {
                if (p.online()) {
                    map.put(p.device, Integer.parseInt(st.portId(p), 16));
                }
            }
        } else {
            for (int i = 0; i < f.edge.devices.size(); i++) {
                map.put(f.edge.devices.get(i), (f.edge.domain << 16) | ((i + 1) << 8));
            }
        }
        return map;
    }

    /** The LSAN zones of a fabric: the backbone's from its effective zoning, an edge fabric's from its switch. */
    private static Map<String, List<String>> lsanZones(SwitchState st, Fabric f) {
        if (f.edge != null) {
            return f.edge.lsanZones;
        }
        Map<String, List<String>> zones = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> z : ZonePages.zoning(st).effectiveZones.entrySet()) {
            if (z.getKey().toLowerCase().startsWith("lsan_")) {
                zones.put(z.getKey(), z.getValue());
            }
        }
        return zones;
    }

    private static boolean inZoneWith(Map<String, List<String>> zones, String a, String b) {
        for (List<String> members : zones.values()) {
            boolean hasA = false, hasB = false;
            for (String m : members) {
                hasA |= m.equalsIgnoreCase(a);
                hasB |= m.equalsIgnoreCase(b);
            }
            if (hasA && hasB) {
                return true;
            }
        }
        return false;
    }

    /**
     * The LSAN devices: each device of a fabric that an LSAN zone of its fabric holds, and its
     * proxy in each other fabric that it shares a device with. A proxy's port ID is in the
     * translate domain of its fabric in the importing fabric (200 and up, one a fabric).
     */
    private static List<LsanDevice> lsanDevices(SwitchState st) {
        List<LsanDevice> list = new ArrayList<LsanDevice>();
        List<Fabric> fabrics = fabrics(st);
        Map<String, Integer> nextArea = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < fabrics.size(); i++) {
            Fabric f = fabrics.get(i);
            Map<String, List<String>> zones = lsanZones(st, f);
            for (Map.Entry<SwitchState.Device, Integer> d : devices(st, f).entrySet()) {
                String wwn = d.getKey().portWwn;
                if (!inZoneWith(zones, wwn, wwn)) {
                    continue;
                }
                list.add(new LsanDevice(d.getKey(), f.id, f.id, d.getValue()));
                for (Fabric g : fabrics) {
                    if (g == f || f.nativeMode(st.fcr) && g.nativeMode(st.fcr) && !LicensePages.holds(st, LICENSE)) {
                        continue;
                    }
                    for (SwitchState.Device e : devices(st, g).keySet()) {
                        if (inZoneWith(zones, wwn, e.portWwn) && inZoneWith(lsanZones(st, g), wwn, e.portWwn)) {
                            LsanDevice proxy = new LsanDevice(d.getKey(), g.id, f.id, d.getValue());
                            String key = g.id + "/" + f.id;
                            int area = nextArea.containsKey(key) ? nextArea.get(key) : 1;
                            nextArea.put(key, area + 1);
                            proxy.proxyPid = ((200 + i) << 16) | (area << 8);
                            list.add(proxy);
                            break;
                        }
                    }
                }
            }
        }
        return list;
    }

    private static Map<String, Object> properties(LsanDevice d) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("portWwn", d.device.portWwn);
        m.put("nodeWwn", d.device.nodeWwn);
        m.put("fabricId", String.valueOf(d.fabricId));
        m.put("isPhysical", d.physical() ? "1" : "0");
        m.put("physicalPid", String.valueOf(d.physicalPid));
        if (!d.physical()) {
            m.put("proxyPid", String.valueOf(d.proxyPid));
            m.put("proxyPhysicalFabricId", String.valueOf(d.physicalFabricId));
        }
        m.put("state", d.physical() ? "Exist" : "Imported");
        return m;
    }

    private static List<Map<String, Object>> deviceProperties(SwitchState st, int fabricId, List<String> members) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (LsanDevice d : lsanDevices(st)) {
            if (d.fabricId == fabricId && (members == null || contains(members, d.device.portWwn))) {
                list.add(properties(d));
            }
        }
        return list;
    }

    private static boolean contains(List<String> members, String wwn) {
        for (String m : members) {
            if (m.equalsIgnoreCase(wwn)) {
                return true;
            }
        }
        return false;
    }

    /** The classes answer only on a router; on another switch they are not there. */
    private static void requireRouter(Call c, String className) throws CalPages.CalError {
        if (c.state.fcr == null) {
            throw new CalPages.CalError(-1, "No such class: " + className);
        }
    }

    private static String association(Element request) {
        if (request == null) {
            return "";
        }
        for (org.w3c.dom.Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals("Association")) {
                return ((Element) n).getAttribute("name");
            }
        }
        return "";
    }

    private static Map<String, Object> route(SwitchState st, SwitchState.Port p) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("routerPID", String.valueOf(Integer.parseInt(st.portId(p), 16)));
        m.put("EdgeFabricID", String.valueOf(st.fcr.config(p).fabricId));
        m.put("NeighborSwitchWWN", p.edge.wwn);
        m.put("NeighborSwitchName", p.edge.name);
        m.put("NeighborSwitchIP", p.edge.ip);
        m.put("NeighborSwitchIPv6", "None");
        m.put("RouterWWN", st.wwn);
        return m;
    }

    private static Map<String, Object> fabricProperties(Fabric f) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FabricID", String.valueOf(f.id));
        m.put("Type", f.edge == null ? "0" : "1");
        return m;
    }

    /**
     * Obroren_Fabric: the router's fabrics, with their first route (First_Route), LSAN zones and
     * LSAN devices; a set with RequestedFabricID changes the backbone fabric ID.
     */
    static void fabric(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        requireRouter(c, "Obroren_Fabric");
        SwitchState st = c.state;
        List<Fabric> fabrics = fabrics(st);
        if (opcode.equals("EnumerateInstances")) {
            for (Fabric f : fabrics) {
                CalPages.instance(c, "Obroren_Fabric", fabricProperties(f), null, null, null);
            }
            return;
        }
        Fabric f = fabric(fabrics, p.get("FabricID"));
        if (f == null) {
            throw new CalPages.CalError(-1, "No fabric " + p.get("FabricID") + ".");
        }
        String assoc = association(request);
        if (opcode.equals("SetInstance")) {
            setBackboneFid(st, f, p.get("RequestedFabricID"));
            Fabric backbone = fabric(fabrics(st), String.valueOf(st.fcr.backboneFid));
            CalPages.instance(c, "Obroren_Fabric", fabricProperties(backbone), null, null, null);
        } else if (assoc.equals("First_Route")) {
            List<Map<String, Object>> routes = new ArrayList<Map<String, Object>>();
            if (f.exPort != null) {
                routes.add(route(st, f.exPort));
            }
            CalPages.instance(c, "Obroren_Fabric", fabricProperties(f), assoc, "Obroren_FCRRoute", routes);
        } else if (assoc.equals("LSAN_ZONE_IN_FABRIC")) {
            List<Map<String, Object>> zones = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, List<String>> z : lsanZones(st, f).entrySet()) {
                zones.add(zoneProperties(f.id, z.getKey(), z.getValue()));
            }
            CalPages.instance(c, "Obroren_Fabric", fabricProperties(f), assoc, "Obroren_LsanZone", zones);
        } else if (assoc.equals("LSAN_DEVICE_IN_FABRIC")) {
            CalPages.instance(c, "Obroren_Fabric", fabricProperties(f), assoc, "Obroren_LsanDevice",
                deviceProperties(st, f.id, null));
        } else if (opcode.equals("GetInstance")) {
            CalPages.instance(c, "Obroren_Fabric", fabricProperties(f), null, null, null);
        } else {
            throw new CalPages.CalError(-1, opcode + " " + assoc + " of Obroren_Fabric is not supported.");
        }
    }

    /**
     * Changes the backbone fabric ID (1-128), which only the backbone has and only with FC routing
     * off; the switch and its EX ports are left disabled.
     */
    private static void setBackboneFid(SwitchState st, Fabric f, String requested) throws CalPages.CalError {
        if (requested == null) {
            return;
        }
        if (f.edge != null) {
            throw new CalPages.CalError(-1, "The fabric ID of edge fabric " + f.id + " is set at its EX ports.");
        }
        if (st.fcr.enabled) {
            throw new CalPages.CalError(-1, "FC Router service must be disabled to change the backbone fabric ID.");
        }
        int id = Integer.parseInt(requested.trim());
        if (id < 1 || id > 128) {
            throw new CalPages.CalError(-1, "Fabric ID " + id + " is out of range (1-128).");
        }
        st.fcr.backboneFid = id;
        st.log("INFO", "FCR-1002", "FCR", "Backbone fabric ID set to " + id
            + ", the switch and its EX ports disabled.");
        // the fabric ID is set with the switch and its EX ports disabled, and they stay so
        st.enabled = false;
        for (SwitchState.Port p : st.ports) {
            if (p.exLocked) {
                st.setPortEnabled(p, false, false);
            }
        }
    }

    /** Obroren_FCRRoute: the router's route to each edge fabric, one through each EX port that is up. */
    static void routes(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        requireRouter(c, "Obroren_FCRRoute");
        for (SwitchState.Port port : c.state.ports) {
            if (port.exUp()) {
                CalPages.instance(c, "Obroren_FCRRoute", route(c.state, port), null, null, null);
            }
        }
    }

    private static Map<String, Object> zoneProperties(int fabricId, String name, List<String> members) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("lsanZoneName", name);
        m.put("fabricId", String.valueOf(fabricId));
        m.put("wwnList", new ArrayList<String>(members));
        return m;
    }

    /** Obroren_LsanZone: the LSAN zones of each fabric, and the LSAN devices of one (LSAN_DEVICE_IN_ZONE). */
    static void zones(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        requireRouter(c, "Obroren_LsanZone");
        SwitchState st = c.state;
        List<Fabric> fabrics = fabrics(st);
        if (opcode.equals("EnumerateInstances")) {
            for (Fabric f : fabrics) {
                for (Map.Entry<String, List<String>> z : lsanZones(st, f).entrySet()) {
                    CalPages.instance(c, "Obroren_LsanZone", zoneProperties(f.id, z.getKey(), z.getValue()),
                        null, null, null);
                }
            }
            return;
        }
        Fabric f = fabric(fabrics, p.get("fabricId"));
        List<String> members = f == null ? null : lsanZones(st, f).get(p.get("lsanZoneName"));
        if (members == null) {
            throw new CalPages.CalError(-1, "No LSAN zone " + p.get("lsanZoneName") + " in fabric "
                                        + p.get("fabricId") + ".");
        }
        Map<String, Object> zone = zoneProperties(f.id, p.get("lsanZoneName"), members);
        if (association(request).equals("LSAN_DEVICE_IN_ZONE")) {
            CalPages.instance(c, "Obroren_LsanZone", zone, "LSAN_DEVICE_IN_ZONE", "Obroren_LsanDevice",
                deviceProperties(st, f.id, members));
        } else {
            CalPages.instance(c, "Obroren_LsanZone", zone, null, null, null);
        }
    }

    /** Obroren_LsanDevice: the LSAN devices of all fabrics, physical and proxy. */
    static void devices(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        requireRouter(c, "Obroren_LsanDevice");
        for (LsanDevice d : lsanDevices(c.state)) {
            CalPages.instance(c, "Obroren_LsanDevice", properties(d), null, null, null);
        }
    }

    /** OBROREN_FCROUTER: the routers of the backbone fabric, this switch alone. */
    static void router(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        requireRouter(c, "OBROREN_FCROUTER");
        SwitchState st = c.state;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("RouterDid", String.valueOf(st.domainId));
        m.put("RouterWWN", st.wwn);
        m.put("BackboneFid", String.valueOf(st.fcr.backboneFid));
        m.put("IPAddresses", new CalPages.MapValues().add("IPv4", st.ipAddress));
        m.put("SwitchName", st.name);
        CalPages.instance(c, "OBROREN_FCROUTER", m, null, null, null);
    }
}
