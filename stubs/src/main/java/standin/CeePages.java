package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the switch's HTTP interface: the converged switch (type 76) that the stand-in
 * stands in for when it starts with {@code -Dstandin.kind=fcoe}. Beside the eight FC ports it has
 * eight 10 Gbit/s CEE (DCB) interfaces, Te 0/0 to Te 0/7 (TEPORT STATUS blocks of switch.html),
 * and eight FCoE ports, 8 to 15, that carry FC over them. Its object interface (cal.xml) tells and
 * changes the interfaces (Obroren_CEEPhysicalInterface, their SFPs Obroren_Media and counters
 * Obroren_IFStats), the VLANs, the link aggregation groups, the DCB (CEE) and CoS maps, the LLDP
 * configuration and profiles, the FCoE ports (Obroren_FCOETrunk, with the devices logged in at
 * each), the FCoE login management (Obroren_FCOEMgmt) and login groups with their members, which
 * change only in an FCOE_TXN transaction and take effect at its commit, and the saving of the
 * running configuration (Obroren_CMSHAdmin). A set answers with the instance it changed; the next
 * read shows the change. Each FCoE device logs in at an FCoE port through the converged interface
 * it is cabled to while both are enabled and a login group lets it.
 */
class CeePages {

    static final int TYPE = 76;
    /** The CEE interfaces and the FCoE ports, the first FCoE port numbered after the FC ports. */
    static final int TE_PORTS = 8, FCOE_PORTS = 8, FIRST_FCOE_PORT = 8;
    static final long TEN_GBIT = 10000000000L;
    /** The default VLAN and the VLAN that carries FCoE. */
    static final int DEFAULT_VLAN = 1, FCOE_VLAN = 1002;
    /** The LAG id of an interface that is in no LAG. */
    static final int NO_LAG = 65535;
    static final String[] L2_MODES = { "Access", "Trunk", "Converged" };
    /** The priority groups of a DCB map. */
    static final int PRIORITY_GROUPS = 8;

    /** A 10 Gbit/s CEE interface: its mode (None or L2), L2 mode, maps, LLDP and counters. */
    static class Interface {
        final int port;
        boolean enabled = true;
        String mode = "L2", l2Mode = "Access";
        int lagId = NO_LAG;
        String ceeMap = "", tcMap = "", lldpProfile = "";
        boolean lldp = true;
        int priorityBits = 8, defaultCos;
        /** Whether a cable with a peer at its end is plugged in. */
        boolean cabled;
        long rxPackets, txPackets, rxOctets, txOctets, updated = System.currentTimeMillis();

        Interface(int port) {
            this.port = port;
        }

        String name() {
            return "Te 0/" + port;
        }

        boolean up() {
            return enabled && cabled;
        }

        boolean isL2() {
            return mode.equals("L2") && lagId == NO_LAG;
        }
    }

    /** A VLAN and its members, each "name;tagged;untagged". */
    static class Vlan {
        final int id;
        String name;
        boolean fcoe;
        final List<String[]> members = new ArrayList<String[]>();

        Vlan(int id, String name) {
            this.id = id;
            this.name = name;
        }

        String[] member(String name) {
            for (String[] m : members) {
                if (m[0].equals(name)) {
                    return m;
                }
            }
            return null;
        }
    }

    /** A link aggregation group (Po n) of interfaces. */
    static class Lag {
        final int id;
        boolean enabled = true, active = true;
        int mode = 1, type = 1;
        String ifMode = "None", l2Mode = "NA";
        final List<String> members = new ArrayList<String>();

        Lag(int id) {
            this.id = id;
        }

        String name() {
            return "Po " + id;
        }
    }

    /** A CoS to traffic class map: the traffic class of each of the eight CoS values. */
    static class CosMap {
        String name;
        int type = 1;
        final List<String> trafficClass = new ArrayList<String>();
    }

    /**
     * A DCB (CEE) map: the priority group of each CoS, and its priority groups, strict ("id;pfc")
     * or weighted ("id;bandwidth;pfc").
     */
    static class CeeMap {
        String name;
        int precedence = 1;
        final List<String> pgOfCos = new ArrayList<String>();
        final List<String> strict = new ArrayList<String>(), dwrr = new ArrayList<String>();
    }

    /** The LLDP configuration (type 0, the switch's) or an LLDP profile (type 1). */
    static class Lldp {
        final int type;
        String name = "", description = "", systemName, systemDescription;
        int adminStatus = 1, mode = 8, hello = 30, multiplier = 4, priorityBits = 8;
        /** dot1, dot3, dcbx, fcoe app, fcoe logical link, mgmt ip, port desc, sys cap, sys desc, sys name. */
        final int[] adv = { 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 };

        Lldp(int type) {
            this.type = type;
        }
    }

    /** The names of the LLDP advertisement flags, as Lldp.adv holds them. */
    static final String[] ADV = { "AdvDot1", "AdvDot3", "AdvDCBX", "AdvFCoEApp", "AdvFCoELogLink", "AdvMgmtIP",
        "AdvPortDesc", "AdvSysCap", "AdvSysDesc", "AdvSysName" };

    /** An FCoE device (a converged network adapter) cabled to a CEE interface. */
    static class Device {
        final String portWwn, mac;
        final Interface cable;
        final SwitchState.Port fcoePort;

        Device(String portWwn, String mac, Interface cable, SwitchState.Port fcoePort) {
            this.portWwn = portWwn;
            this.mac = mac;
            this.cable = cable;
            this.fcoePort = fcoePort;
        }
    }

    /** An FCoE login group: the device WWNs it lets log in, or all of them. */
    static class LoginGroup {
        String name, switchWwn;
        boolean allowAll;
        /** Each member {type, wwn}. */
        final List<String[]> members = new ArrayList<String[]>();
        final List<String[]> conflicts = new ArrayList<String[]>();

        LoginGroup copy() {
            LoginGroup g = new LoginGroup();
            g.name = name;
            g.switchWwn = switchWwn;
            g.allowAll = allowAll;
            g.members.addAll(members);
            g.conflicts.addAll(conflicts);
            return g;
        }
    }

    /** The converged switch's CEE interfaces, VLANs, LAGs, maps, LLDP, FCoE ports and login groups. */
    static class Cee {
        final List<Interface> interfaces = new ArrayList<Interface>();
        final List<Vlan> vlans = new ArrayList<Vlan>();
        final List<Lag> lags = new ArrayList<Lag>();
        final List<CosMap> cosMaps = new ArrayList<CosMap>();
        final List<CeeMap> ceeMaps = new ArrayList<CeeMap>();
        final List<Lldp> lldp = new ArrayList<Lldp>();
        /** The FCoE ports; their type 1 is a VF port. */
        final List<SwitchState.Port> fcoePorts = new ArrayList<SwitchState.Port>();
        final List<Device> devices = new ArrayList<Device>();
        List<LoginGroup> groups = new ArrayList<LoginGroup>();
        /** When the running configuration was last saved as the startup configuration, 0 never. */
        long saved;
        /** Whether the CEE command shell has a password. */
        boolean passwordSet;
        /** Times of the last changes of the CEE configuration and of the FCoE ports, in seconds. */
        long dceChanged = SwitchState.now(), fcoeChanged = SwitchState.now();

        /** The CEE configuration changed: a later second than the last change, so a poll sees it. */
        void changed() {
            dceChanged = Math.max(SwitchState.now(), dceChanged + 1);
        }

        /** The FCoE ports or their logins changed. */
        void fcoeChanged() {
            fcoeChanged = Math.max(SwitchState.now(), fcoeChanged + 1);
        }

        Interface intf(String name) {
            for (Interface i : interfaces) {
                if (i.name().equalsIgnoreCase(name.trim())) {
                    return i;
                }
            }
            return null;
        }

        Vlan vlan(int id) {
            for (Vlan v : vlans) {
                if (v.id == id) {
                    return v;
                }
            }
            return null;
        }

        Lag lag(int id) {
            for (Lag l : lags) {
                if (l.id == id) {
                    return l;
                }
            }
            return null;
        }
    }

    /** Makes the eight-port switch a converged switch: its CEE interfaces, VLANs, maps and FCoE ports. */
    static Cee build(SwitchState st) {
        Cee cee = new Cee();
        st.switchType = TYPE;
        st.model = "8-port FC, 8-port 10GbE converged switch";
        for (int i = 0; i < TE_PORTS; i++) {
            cee.interfaces.add(new Interface(i));
        }
        for (int i = 0; i < FCOE_PORTS; i++) {
            int n = FIRST_FCOE_PORT + i;
            SwitchState.Port p = new SwitchState.Port(st, n, String.format("20:%02x:00:00:0a:00:10:01", n));
            p.speed = p.actualSpeed = 10;
            cee.fcoePorts.add(p);
        }
        cee.cosMaps.add(cosMap("default", "0,1,2,3,4,5,6,7"));
        cee.ceeMaps.add(defaultCeeMap());
        Lldp global = new Lldp(0);
        global.systemName = st.name;
        global.systemDescription = st.description;
        cee.lldp.add(global);
        Lldp profile = new Lldp(1);
        profile.name = "converged";
        profile.description = "DCBX for converged interfaces";
        cee.lldp.add(profile);

        Vlan def = new Vlan(DEFAULT_VLAN, "default");
        Vlan fcoe = new Vlan(FCOE_VLAN, "fcoe");
        fcoe.fcoe = true;
        Vlan servers = new Vlan(10, "servers");
        cee.vlans.addAll(Arrays.asList(def, servers, fcoe));
        // Te 0/0 and 0/1: converged, each with a converged network adapter logged in over FCoE
        for (int i = 0; i < 2; i++) {
            Interface intf = cee.interfaces.get(i);
            intf.l2Mode = "Converged";
            intf.ceeMap = "default";
            intf.lldpProfile = "converged";
            intf.cabled = true;
            def.members.add(new String[] { intf.name(), "0", "1" });
            fcoe.members.add(new String[] { intf.name(), "1", "0" });
            cee.devices.add(new Device(String.format("10:00:00:00:0d:00:00:%02x", i + 1),
                String.format("00:00:0d:00:00:%02x", i + 1), intf, cee.fcoePorts.get(i)));
        }
        // Te 0/2 and 0/3: the members of Po 1, an L2 trunk to another switch
        Lag po1 = new Lag(1);
        po1.ifMode = "L2";
        po1.l2Mode = "Trunk";
        for (int i = 2; i < 4; i++) {
            Interface intf = cee.interfaces.get(i);
            intf.mode = "None";
            intf.l2Mode = "NA";
            intf.lagId = po1.id;
            intf.cabled = true;
            po1.members.add(intf.name());
        }
        cee.lags.add(po1);
        def.members.add(new String[] { po1.name(), "0", "1" });
        servers.members.add(new String[] { po1.name(), "1", "0" });
        // Te 0/4: an access port of a server; Te 0/5: a trunk without a cable; Te 0/6 and 0/7 unused
        cee.interfaces.get(4).cabled = true;
        servers.members.add(new String[] { "Te 0/4", "0", "1" });
        cee.interfaces.get(5).l2Mode = "Trunk";
        def.members.add(new String[] { "Te 0/5", "0", "1" });
        servers.members.add(new String[] { "Te 0/5", "1", "0" });
        for (int i = 6; i < 8; i++) {
            cee.interfaces.get(i).mode = "None";
            cee.interfaces.get(i).l2Mode = "NA";
        }
        cee.interfaces.get(7).enabled = false;

        LoginGroup hosts = new LoginGroup();
        hosts.name = "hosts";
        hosts.switchWwn = st.wwn;
        for (Device d : cee.devices) {
            hosts.members.add(new String[] { "model2", d.portWwn });
        }
        cee.groups.add(hosts);
        for (Device d : cee.devices) {
            st.log("INFO", "FCOE-0001", "FCOE", "FCoE device " + d.portWwn + " logged in at port "
                   + d.fcoePort.number + " through " + d.cable.name() + ".");
        }
        return cee;
    }

    static CosMap cosMap(String name, String classes) {
        CosMap m = new CosMap();
        m.name = name;
        m.trafficClass.addAll(Arrays.asList(classes.split(",")));
        return m;
    }

    /**
     * The default DCB map: CoS 3 (FCoE) in a lossless group of 60 percent, CoS 7 strict, the rest
     * in a group of 40; a map has eight priority groups, the unweighted ones strict (15.0-15.7).
     */
    static CeeMap defaultCeeMap() {
        CeeMap m = new CeeMap();
        m.name = "default";
        m.pgOfCos.addAll(Arrays.asList("0", "0", "0", "1", "0", "0", "0", "15.0"));
        m.dwrr.add("0;40;0");
        m.dwrr.add("1;60;1");
        for (int i = 0; i < PRIORITY_GROUPS - m.dwrr.size(); i++) {
            m.strict.add("15." + i + ";0");
        }
        return m;
    }

    static void register(SwitchStandIn s) {
        if (s.getState().cee == null) {
            return; // only a converged switch has these classes
        }
        CalPages.handlers.put("Obroren_CEEPhysicalInterface", CeePages::interfaces);
        CalPages.handlers.put("Obroren_Media", CeePages::media);
        CalPages.handlers.put("Obroren_IFStats", CeePages::statistics);
        CalPages.handlers.put("Obroren_VLAN", CeePages::vlans);
        CalPages.handlers.put("Obroren_LAG", CeePages::lags);
        CalPages.handlers.put("Obroren_QosCosMap", CeePages::cosMaps);
        CalPages.handlers.put("Obroren_QosCEEMap", CeePages::ceeMaps);
        CalPages.handlers.put("Obroren_LLDPProfile", CeePages::lldp);
        CalPages.handlers.put("Obroren_FCOETrunk", CeePages::fcoePorts);
        CalPages.handlers.put("Obroren_FCOEMgmt", CeePages::fcoeManagement);
        CalPages.handlers.put("Obroren_FCOELoginGroup", CeePages::loginGroups);
        CalPages.handlers.put("Obroren_CMSHAdmin", CeePages::admin);
        CalPages.txnTypes.put("FCOE_TXN", new CalPages.TxnType() {
            public Object begin(SwitchState st) {
                List<LoginGroup> copy = new ArrayList<LoginGroup>();
                for (LoginGroup g : cee(st).groups) {
                    copy.add(g.copy());
                }
                return copy;
            }

            @SuppressWarnings("unchecked")
            public void end(SwitchState st, Object work, String action) {
                cee(st).groups = (List<LoginGroup>) work;
                cee(st).fcoeChanged();
                st.log("INFO", "FCOE-1001", "FCOE", "FCoE login group configuration "
                       + ("COMMIT".equals(action) ? "committed." : "saved."));
            }
        });
    }

    static Cee cee(SwitchState st) {
        return st.cee;
    }

    private static Cee cee(Call c, String className) throws CalPages.CalError {
        if (c.state.cee == null) {
            throw new CalPages.CalError(-1, "No such class: " + className);
        }
        return c.state.cee;
    }

    // ---------------------------------------------------------------- switch.html

    /** The FCoE keys of switch.html's switch block. */
    static void switchKeys(Call c) {
        if (c.state.cee != null) {
            c.kv("isFCoESupported", 1).kv("isFCoEEnabled", 1).kv("isFCoELoginMgmtEnabled", 1);
        }
    }

    /** The keys of WTLastEvent.html: when the CEE configuration and the FCoE ports last changed. */
    static void lastEvents(Call c) {
        if (c.state.cee != null) {
            c.kv("lastDCEConfigChanged", c.state.cee.dceChanged).kv("lastFCoETrunkChanged", c.state.cee.fcoeChanged);
        }
    }

    /** The TEPORT STATUS blocks of switch.html, one for each CEE interface, after the FC ports. */
    static void interfaceBlocks(Call c) {
        if (c.state.cee == null) {
            return;
        }
        for (Interface i : c.state.cee.interfaces) {
            String id = "TEPORT STATUS 0 " + i.port;
            c.begin(id)
             .kv("SlotNum", 0)
             .kv("PortNum", i.port)
             .kv("jIndexID", FIRST_FCOE_PORT + FCOE_PORTS + i.port)
             .kv("jPortName", i.name())
             .kv("jPortProtocol", "CEE")
             .kv("jPortType", "TE-Port")
             .kv("portKind", "Physical")
             .kv("jPortState", i.up() ? "Online" : "Offline")
             .kv("jPortStatus", i.up() ? "Online" : (i.enabled ? "No_Light" : "Disabled"))
             .kv("jPortPhysical", i.up() ? "In_Sync" : "No_Light")
             .kv("jPortMod", "sw (Serial id SFP)")
             .kv("jPortSpeed", 10)
             .kv("jlightState", i.up() ? "STEADY_GREEN" : (i.enabled ? "STEADY_BLACK" : "STEADY_YELLOW"))
             .kv("jPortSpeedLedState", i.up() ? "STEADY_GREEN" : "STEADY_BLACK")
             .kv("linkActivity", i.up() ? "true" : "false")
             .kv("jFwHealth", i.up() ? "Healthy" : "Offline")
             .kv("jLicensedPort", "Yes")
             .kv("persistentDisable", 0)
             .end(id);
        }
    }

    /** An FCoE port at a slot and its number there; null if none. */
    static SwitchState.Port fcoePort(SwitchState st, int slot, int number) {
        if (st.cee != null) {
            for (SwitchState.Port p : st.cee.fcoePorts) {
                if (p.slot == slot && p.slotPort == number) {
                    return p;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** The values of a property of a request's Class element, each {map id, value}. */
    static List<String[]> values(Element cls, String name) {
        List<String[]> list = new ArrayList<String[]>();
        for (Node n = cls.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals("Property")
                && ((Element) n).getAttribute("name").equals(name)) {
                NodeList vs = ((Element) n).getElementsByTagName("Value");
                for (int i = 0; i < vs.getLength(); i++) {
                    Element v = (Element) vs.item(i);
                    list.add(new String[] { v.getAttribute("mapId"), v.getTextContent().trim() });
                }
            }
        }
        return list;
    }

    /** The values of a property, without their map ids. */
    static List<String> texts(Element cls, String name) {
        List<String> list = new ArrayList<String>();
        for (String[] v : values(cls, name)) {
            if (v[1].length() > 0) {
                list.add(v[1]);
            }
        }
        return list;
    }

    /** The Class elements in the Association element of a request's Class element. */
    static List<Element> associated(Element cls) {
        List<Element> list = new ArrayList<Element>();
        NodeList assoc = cls.getElementsByTagName("Association");
        if (assoc.getLength() > 0) {
            NodeList classes = ((Element) assoc.item(0)).getElementsByTagName("Class");
            for (int i = 0; i < classes.getLength(); i++) {
                list.add((Element) classes.item(i));
            }
        }
        return list;
    }

    static String association(Element cls) {
        NodeList assoc = cls.getElementsByTagName("Association");
        return assoc.getLength() > 0 ? ((Element) assoc.item(0)).getAttribute("name") : "";
    }

    static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    static String decode(String s) throws CalPages.CalError {
        try {
            return new String(Base64.getDecoder().decode(s == null ? "" : s.trim()), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            throw new CalPages.CalError(-1, "Invalid encoded value: " + s);
        }
    }

    static boolean isTrue(String s) {
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    static int number(Map<String, String> p, String name) throws CalPages.CalError {
        try {
            return Integer.parseInt(p.get(name).trim());
        } catch (RuntimeException e) {
            throw new CalPages.CalError(-1, "Invalid " + name + ": " + p.get(name));
        }
    }

    private static CalPages.CalError unsupported(String opcode, String className) {
        return new CalPages.CalError(-1, opcode + " of " + className + " is not supported.");
    }

    // ---------------------------------------------------------------- interfaces

    /** The VLANs an interface or LAG is a member of. */
    static List<String> vlansOf(Cee cee, String name) {
        List<String> list = new ArrayList<String>();
        for (Vlan v : cee.vlans) {
            if (v.member(name) != null) {
                list.add(String.valueOf(v.id));
            }
        }
        return list;
    }

    static String ifIndex(Interface i) {
        return String.valueOf(0x18000000L + i.port);
    }

    static String mac(Interface i) {
        return String.format("00:00:0a:00:11:%02x", i.port);
    }

    static Map<String, Object> interfaceProperties(Cee cee, Interface i) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SlotNumber", "0");
        m.put("TEPort", String.valueOf(i.port));
        m.put("Enabled", i.enabled ? "1" : "0");
        m.put("MACAddress", mac(i));
        m.put("IPAddress", "");
        m.put("State", i.up() ? "1" : "0");
        m.put("Mode", i.mode);
        m.put("MaxSpeed", String.valueOf(TEN_GBIT));
        m.put("LagID", String.valueOf(i.lagId));
        m.put("L2Mode", i.l2Mode);
        m.put("Ifindex", ifIndex(i));
        m.put("Ceemap", encode(i.ceeMap));
        m.put("TCMap", encode(i.tcMap));
        m.put("LLDPProfile", encode(i.lldpProfile));
        m.put("LLDPStatus", i.lldp ? "1" : "0");
        m.put("FCoEPriorityBits", String.valueOf(i.priorityBits));
        m.put("DefaultCoS", String.valueOf(i.defaultCos));
        m.put("VlanID", vlansOf(cee, i.lagId == NO_LAG ? i.name() : "Po " + i.lagId));
        return m;
    }

    /**
     * Obroren_CEEPhysicalInterface: each CEE interface; a set (by SlotNumber and TEPort) enables
     * or disables it, sets its mode and L2 mode (outside a LAG), its DCB or traffic class map, its
     * LLDP profile and state, FCoE priority bits and default CoS.
     */
    static void interfaces(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_CEEPhysicalInterface");
        if (opcode.equals("EnumerateInstances")) {
            for (Interface i : cee.interfaces) {
                CalPages.instance(c, "Obroren_CEEPhysicalInterface", interfaceProperties(cee, i), null, null, null);
            }
            return;
        }
        if (!opcode.equals("SetInstance") && !opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_CEEPhysicalInterface");
        }
        int port = number(p, "TEPort");
        if (port < 0 || port >= cee.interfaces.size() || number(p, "SlotNumber") != 0) {
            throw new CalPages.CalError(-1, "No such interface: " + p.get("SlotNumber") + "/" + p.get("TEPort"));
        }
        Interface i = cee.interfaces.get(port);
        if (opcode.equals("SetInstance")) {
            setInterface(c.state, cee, i, p);
            cee.changed();
        }
        CalPages.instance(c, "Obroren_CEEPhysicalInterface", interfaceProperties(cee, i), null, null, null);
    }

    private static void setInterface(SwitchState st, Cee cee, Interface i, Map<String, String> p)
        throws CalPages.CalError {
        String ceeMap = p.containsKey("Ceemap") ? decode(p.get("Ceemap")) : null;
        String tcMap = p.containsKey("TCMap") ? decode(p.get("TCMap")) : null;
        String profile = p.containsKey("LLDPProfile") ? decode(p.get("LLDPProfile")) : null;
        if (ceeMap != null && ceeMap.length() > 0 && ceeMap(cee, ceeMap) == null) {
            throw new CalPages.CalError(-1, "Ceemap " + ceeMap + " does not exists.");
        }
        if (tcMap != null && tcMap.length() > 0 && cosMap(cee, tcMap) == null) {
            throw new CalPages.CalError(-1, "TCMap " + tcMap + " does not exists.");
        }
        if (profile != null && profile.length() > 0 && profile(cee, profile) == null) {
            throw new CalPages.CalError(-1, "LLDP profile " + profile + " does not exist.");
        }
        String mode = p.get("Mode"), l2Mode = p.get("L2Mode");
        if (i.lagId == NO_LAG && mode != null) {
            if (mode.equals("L2") && l2Mode != null && !Arrays.asList(L2_MODES).contains(l2Mode)) {
                throw new CalPages.CalError(-1, "Invalid L2 mode: " + l2Mode);
            }
            if (mode.equals("None") && !i.mode.equals("None")) {
                for (Vlan v : cee.vlans) {
                    v.members.remove(v.member(i.name()));
                }
                i.l2Mode = "NA";
            } else if (mode.equals("L2") && !i.mode.equals("L2")) {
                // an interface that becomes L2 is an untagged member of the default VLAN
                cee.vlan(DEFAULT_VLAN).members.add(new String[] { i.name(), "0", "1" });
            }
            i.mode = mode;
            if (mode.equals("L2") && l2Mode != null) {
                i.l2Mode = l2Mode;
                if (l2Mode.equals("Access")) {
                    // an access port carries its one VLAN untagged and no other
                    for (Vlan v : cee.vlans) {
                        String[] m = v.member(i.name());
                        if (m != null && m[1].equals("1")) {
                            v.members.remove(m);
                        }
                    }
                }
            }
        }
        if (ceeMap != null) {
            i.ceeMap = ceeMap;
            if (ceeMap.length() > 0) {
                i.tcMap = "";
            }
        } else if (tcMap != null) {
            i.tcMap = tcMap;
            if (tcMap.length() > 0) {
                i.ceeMap = "";
            }
        }
        if (profile != null) {
            i.lldpProfile = profile;
        }
        if (p.containsKey("LLDPStatus")) {
            i.lldp = isTrue(p.get("LLDPStatus"));
        }
        if (p.containsKey("FCoEPriorityBits")) {
            i.priorityBits = number(p, "FCoEPriorityBits");
        }
        if (p.containsKey("DefaultCoS")) {
            int cos = number(p, "DefaultCoS");
            if (cos < 0 || cos > 7) {
                throw new CalPages.CalError(-1, "Invalid default CoS: " + cos);
            }
            i.defaultCos = cos;
        }
        if (p.containsKey("Enabled") && isTrue(p.get("Enabled")) != i.enabled) {
            counters(i);
            i.enabled = isTrue(p.get("Enabled"));
            st.log(i.enabled ? "INFO" : "WARNING", "DCB-0001", "DCB", "Interface " + i.name()
                   + (i.enabled ? " is enabled." : " is disabled."));
            cee.fcoeChanged();
        }
    }

    /** Obroren_Media: the SFP of a CEE interface, by its DeviceID TE<slot>/<port>. */
    static void media(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_Media");
        if (!opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_Media");
        }
        String id = p.get("DeviceID");
        Interface i = id == null || !id.toUpperCase().startsWith("TE0/") ? null : cee.intf("Te 0/" + id.substring(4));
        if (i == null) {
            throw new CalPages.CalError(-1, "No media at " + id + ".");
        }
        SwitchState st = c.state;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SystemCreationClassName", "Obroren_Switch");
        m.put("SystemName", st.wwn);
        m.put("CreationClassName", "Obroren_Media");
        m.put("DeviceID", id);
        m.put("Identifier", "SFP");
        m.put("Connector", "LC");
        m.put("Media", "M5,M6");
        m.put("Speed", "10000_MB/s");
        m.put("Name", "id");
        m.put("Distance", "Short_dist");
        m.put("Encoding", "64B66B");
        m.put("Options", "Loss_of_Sig,Tx_Disable");
        m.put("NumPhysicalPins", "20");
        m.put("Location", "Internal");
        m.put("ConnectorGender", "Female");
        m.put("VendorName", st.vendor);
        m.put("VendorOUI", "00:00:0a");
        m.put("VendorPN", "SFPP-SR-10G");
        m.put("VendorRev", "A");
        m.put("SerialNo", st.serialNumber + String.format("T%02d", i.port));
        m.put("DateCode", "100101");
        // Voltage, current and temperature are constants here, and power depends only on the link
        // and enable state. A real switch reads these values from the SFP's diagnostics.
        m.put("Voltage", "3300.0");
        m.put("Current", "6.5");
        m.put("RxPower", i.up() ? "480.0" : "0.0");
        m.put("TxPower", i.enabled ? "550.0" : "0.0");
        m.put("Temperature", "36");
        m.put("Baudrate", "103");
        m.put("BaudrateMax", "0");
        m.put("BaudrateMin", "0");
        m.put("Length9u", "0");
        m.put("Length50u", "8");
        m.put("Length625u", "3");
        m.put("LengthCU", "0");
        CalPages.instance(c, "Obroren_Media", m, null, null, null);
    }

    /** Brings an interface's counters up to now: a link that is up carries traffic. */
    static void counters(Interface i) {
        long now = System.currentTimeMillis();
        if (i.up()) {
            // In this stub the traffic is invented from the time since the last update rather than
            // counted: 20000 packets a second received, nine tenths of that sent, 1000 octets
            // each. A real switch counts the frames the interface actually carried. For example,
            // 2.5 s up adds 50000 packets and 50000000 octets received, and 45000 packets and
            // 45000000 octets sent.
            long packets = 20000 * (now - i.updated) / 1000;
            i.rxPackets += packets;
            i.txPackets += packets * 9 / 10;
            i.rxOctets += packets * 1000;
            i.txOctets += packets * 9 / 10 * 1000;
        }
        i.updated = now;
    }

    /** Obroren_IFStats: the counters of a CEE interface, by IfIndex; a set with Reset clears them. */
    static void statistics(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_IFStats");
        Interface i = null;
        for (Interface each : cee.interfaces) {
            if (ifIndex(each).equals(p.get("IfIndex"))) {
                i = each;
            }
        }
        if (i == null) {
            throw new CalPages.CalError(-1, "No interface has the index " + p.get("IfIndex") + ".");
        }
        counters(i);
        if (opcode.equals("SetInstance") && p.containsKey("Reset")) {
            i.rxPackets = i.txPackets = i.rxOctets = i.txOctets = 0;
            c.state.log("INFO", "DCB-0002", "DCB", "Counters of interface " + i.name() + " cleared.");
        } else if (!opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_IFStats");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("IfIndex", ifIndex(i));
        String[] zero = { "MacTxErr", "UnderSizePkts", "FragmentPkts", "OverSizePkts", "JabberPkts", "MacRcvErr",
            "BadCRC", "ErrPktsSent", "ErrPktsRcv", "PortInOverflow", "PortOutOverflow", "PortInOverflowDiscards" };
        for (String name : zero) {
            m.put(name, "0");
        }
        m.put("McastPktRx", String.valueOf(i.rxPackets / 100));
        m.put("BcastPktRx", String.valueOf(i.rxPackets / 200));
        m.put("McastPktTx", String.valueOf(i.txPackets / 100));
        m.put("BcastPktTx", String.valueOf(i.txPackets / 200));
        m.put("64byte", String.valueOf(i.rxPackets / 10));
        m.put("Over65", String.valueOf(i.rxPackets / 10));
        m.put("Over127", String.valueOf(i.rxPackets / 10));
        m.put("Over255", String.valueOf(i.rxPackets / 10));
        m.put("Over511", String.valueOf(i.rxPackets / 5));
        m.put("Over1023", String.valueOf(i.rxPackets * 2 / 5));
        m.put("Over1518", "0");
        m.put("Reset", "0");
        m.put("TotalPktsRcv", String.valueOf(i.rxPackets));
        m.put("TotalPktsSent", String.valueOf(i.txPackets));
        m.put("TotalOctetsRcv", String.valueOf(i.rxOctets));
        m.put("TotalOctetsSent", String.valueOf(i.txOctets));
        // These rates are fixed while the link is up: 144000000 bit/s and 18000 packets/s sent,
        // 160000000 bit/s and 20000 packets/s received. A real switch measures them.
        m.put("BitRateSent", String.valueOf(i.up() ? 20000L * 900 * 8 : 0));
        m.put("BitRateRcv", String.valueOf(i.up() ? 20000L * 1000 * 8 : 0));
        m.put("PktRateSent", String.valueOf(i.up() ? 18000 : 0));
        m.put("PktRateRcv", String.valueOf(i.up() ? 20000 : 0));
        CalPages.instance(c, "Obroren_IFStats", m, null, null, null);
    }

    // ---------------------------------------------------------------- VLANs

    static Map<String, Object> vlanProperties(Vlan v) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("VlanID", String.valueOf(v.id));
        m.put("VlanName", v.name);
        m.put("AdminStatus", "1");
        m.put("IsFCoEEnabled", v.fcoe ? "1" : "0");
        m.put("PrimaryIP", "");
        m.put("ProtocolState", v.members.isEmpty() ? "0" : "1");
        m.put("SecondaryIPs", new ArrayList<String>());
        CalPages.MapValues members = new CalPages.MapValues();
        for (String[] mem : v.members) {
            members.add("portdetail", mem[0] + ";" + mem[1] + ";" + mem[2]);
        }
        m.put("VlanMember", members);
        return m;
    }

    /** Adds members "name;tagged;untagged[;]" to a VLAN; each must be an L2 interface or LAG. */
    private static void addMembers(Cee cee, Vlan v, List<String> details) throws CalPages.CalError {
        for (String detail : details) {
            String[] d = detail.split(";");
            if (d.length < 3) {
                throw new CalPages.CalError(-1, "Invalid VLAN member: " + detail);
            }
            Interface i = cee.intf(d[0]);
            Lag lag = d[0].trim().startsWith("Po ") ? cee.lag(Integer.parseInt(d[0].trim().substring(3))) : null;
            String l2Mode = i != null && i.isL2() ? i.l2Mode : lag != null && lag.ifMode.equals("L2") ? lag.l2Mode : null;
            if (l2Mode == null) {
                throw new CalPages.CalError(-1, d[0] + " is not an L2 interface.");
            }
            String name = i != null ? i.name() : lag.name();
            String tagged = isTrue(d[1]) ? "1" : "0", untagged = isTrue(d[2]) ? "1" : "0";
            if (l2Mode.equals("Access")) {
                // an access port is in one VLAN only: it leaves the VLAN it was in
                tagged = "0";
                untagged = "1";
                for (Vlan other : cee.vlans) {
                    other.members.remove(other.member(name));
                }
            }
            v.members.remove(v.member(name));
            v.members.add(new String[] { name, tagged, untagged });
        }
    }

    /**
     * Obroren_VLAN: each VLAN (but the management VLAN) and its members; a create adds a VLAN with
     * its members, a set adds members (VlanMember) and removes them (RemoveMember), a delete
     * removes a VLAN, not the default one.
     */
    static void vlans(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_VLAN");
        if (opcode.equals("EnumerateInstances")) {
            for (Vlan v : cee.vlans) {
                CalPages.instance(c, "Obroren_VLAN", vlanProperties(v), null, null, null);
            }
            return;
        }
        int id = number(p, "VlanID");
        Vlan v = cee.vlan(id);
        if (opcode.equals("CreateInstance")) {
            if (id < 1 || id > 3583) {
                throw new CalPages.CalError(-1, "VLAN ID " + id + " is out of range (1-3583).");
            }
            if (v != null) {
                throw new CalPages.CalError(-1, "VLAN " + id + " already exists.");
            }
            v = new Vlan(id, "VLAN" + String.format("%04d", id));
            addMembers(cee, v, texts(request, "VlanMember"));
            cee.vlans.add(v);
            c.state.log("INFO", "DCB-0101", "DCB", "VLAN " + id + " created.");
            cee.changed();
        } else if (v == null) {
            throw new CalPages.CalError(-1, "VLAN " + id + " does not exist.");
        } else if (opcode.equals("SetInstance")) {
            for (String detail : texts(request, "RemoveMember")) {
                v.members.remove(v.member(detail.split(";")[0].trim()));
            }
            addMembers(cee, v, texts(request, "VlanMember"));
            c.state.log("INFO", "DCB-0102", "DCB", "VLAN " + id + " members changed.");
            cee.changed();
        } else if (opcode.equals("DeleteInstance")) {
            if (id == DEFAULT_VLAN) {
                throw new CalPages.CalError(-1, "The default VLAN cannot be deleted.");
            }
            cee.vlans.remove(v);
            c.state.log("INFO", "DCB-0103", "DCB", "VLAN " + id + " deleted.");
            cee.changed();
        } else if (!opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_VLAN");
        }
        CalPages.instance(c, "Obroren_VLAN", vlanProperties(v), null, null, null);
    }

    // ---------------------------------------------------------------- LAGs

    static Map<String, Object> lagProperties(Cee cee, Lag l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // the switch tells a LAG's id as LAGID, and takes it as LagID
        m.put("LAGID", String.valueOf(l.id));
        m.put("LagName", l.name());
        m.put("IfIndex", String.valueOf(0x0A000000L + l.id));
        m.put("Enabled", l.enabled ? "1" : "0");
        m.put("IsActive", l.active ? "1" : "0");
        m.put("Type", String.valueOf(l.type));
        m.put("Mode", String.valueOf(l.mode));
        m.put("VlanList", vlansOf(cee, l.name()));
        m.put("IfMode", l.ifMode);
        m.put("L2Mode", l.l2Mode);
        m.put("Members", new ArrayList<String>(l.members));
        return m;
    }

    /** Makes a LAG's members those named: each must be an interface with mode None in no other LAG. */
    private static void setMembers(Cee cee, Lag l, List<String> names) throws CalPages.CalError {
        List<Interface> members = new ArrayList<Interface>();
        for (String name : names) {
            Interface i = cee.intf(name);
            if (i == null) {
                throw new CalPages.CalError(-1, "No such interface: " + name);
            }
            if (i.lagId != NO_LAG && i.lagId != l.id) {
                throw new CalPages.CalError(-1, i.name() + " is a member of Po " + i.lagId + ".");
            }
            if (i.lagId == NO_LAG && !i.mode.equals("None")) {
                throw new CalPages.CalError(-1, i.name() + " is configured as an L2 interface; set its mode to None first.");
            }
            members.add(i);
        }
        for (Interface i : cee.interfaces) {
            if (i.lagId == l.id) {
                i.lagId = NO_LAG;
            }
        }
        l.members.clear();
        for (Interface i : members) {
            i.lagId = l.id;
            l.members.add(i.name());
        }
    }

    /**
     * Obroren_LAG: each link aggregation group; a create adds one with its members (interfaces of
     * mode None), a set changes its state, mode, type, interface and L2 mode and members, a delete
     * frees its members and takes it out of its VLANs.
     */
    static void lags(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_LAG");
        if (opcode.equals("EnumerateInstances")) {
            for (Lag l : cee.lags) {
                CalPages.instance(c, "Obroren_LAG", lagProperties(cee, l), null, null, null);
            }
            return;
        }
        int id = number(p, "LagID");
        Lag l = cee.lag(id);
        if (opcode.equals("CreateInstance")) {
            if (id < 1 || id > 63) {
                throw new CalPages.CalError(-1, "LAG ID " + id + " is out of range (1-63).");
            }
            if (l != null) {
                throw new CalPages.CalError(-1, "Po " + id + " already exists.");
            }
            l = new Lag(id);
            setLag(l, p);
            setMembers(cee, l, texts(request, "Members"));
            cee.lags.add(l);
            c.state.log("INFO", "DCB-0201", "DCB", l.name() + " created.");
            cee.changed();
        } else if (l == null) {
            throw new CalPages.CalError(-1, "Po " + id + " does not exist.");
        } else if (opcode.equals("SetInstance")) {
            setMembers(cee, l, texts(request, "Members"));
            String ifMode = p.get("IfMode");
            if (ifMode != null && !ifMode.equals(l.ifMode)) {
                if (ifMode.equals("L2")) {
                    cee.vlan(DEFAULT_VLAN).members.add(new String[] { l.name(), "0", "1" });
                } else {
                    for (Vlan v : cee.vlans) {
                        v.members.remove(v.member(l.name()));
                    }
                }
                l.ifMode = ifMode;
            }
            if (p.containsKey("L2Mode")) {
                l.l2Mode = l.ifMode.equals("L2") ? p.get("L2Mode") : "NA";
            }
            setLag(l, p);
            c.state.log("INFO", "DCB-0202", "DCB", l.name() + " changed.");
            cee.changed();
        } else if (opcode.equals("DeleteInstance")) {
            setMembers(cee, l, new ArrayList<String>());
            for (Vlan v : cee.vlans) {
                v.members.remove(v.member(l.name()));
            }
            cee.lags.remove(l);
            c.state.log("INFO", "DCB-0203", "DCB", l.name() + " deleted.");
            cee.changed();
        } else if (!opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_LAG");
        }
        CalPages.instance(c, "Obroren_LAG", lagProperties(cee, l), null, null, null);
    }

    private static void setLag(Lag l, Map<String, String> p) throws CalPages.CalError {
        if (p.containsKey("Enabled")) {
            l.enabled = isTrue(p.get("Enabled"));
        }
        if (p.containsKey("IsActive")) {
            l.active = isTrue(p.get("IsActive"));
        }
        if (p.containsKey("Mode")) {
            l.mode = number(p, "Mode");
        }
        if (p.containsKey("Type")) {
            l.type = number(p, "Type");
        }
    }

    // ---------------------------------------------------------------- QoS maps

    static CosMap cosMap(Cee cee, String name) {
        for (CosMap m : cee.cosMaps) {
            if (m.name.equals(name)) {
                return m;
            }
        }
        return null;
    }

    static CeeMap ceeMap(Cee cee, String name) {
        for (CeeMap m : cee.ceeMaps) {
            if (m.name.equals(name)) {
                return m;
            }
        }
        return null;
    }

    static Map<String, Object> cosMapProperties(CosMap map) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("MapName", encode(map.name));
        m.put("MapType", String.valueOf(map.type));
        m.put("TrafficClass", new ArrayList<String>(map.trafficClass));
        return m;
    }

    /** The traffic classes of a request, one for each of the eight CoS values, each 0 to 7. */
    private static List<String> trafficClasses(Element request) throws CalPages.CalError {
        List<String> classes = texts(request, "TrafficClass");
        if (classes.size() != 8) {
            throw new CalPages.CalError(-1, "A traffic class map maps each of the 8 CoS values.");
        }
        for (String tc : classes) {
            if (!tc.matches("[0-7]")) {
                throw new CalPages.CalError(-1, "Invalid traffic class: " + tc);
            }
        }
        return classes;
    }

    /** Obroren_QosCosMap: the CoS to traffic class maps; a create, set or delete by MapName. */
    static void cosMaps(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_QosCosMap");
        if (opcode.equals("EnumerateInstances")) {
            for (CosMap m : cee.cosMaps) {
                CalPages.instance(c, "Obroren_QosCosMap", cosMapProperties(m), null, null, null);
            }
            return;
        }
        String name = decode(p.get("MapName"));
        CosMap m = cosMap(cee, name);
        if (opcode.equals("CreateInstance")) {
            if (m != null) {
                throw new CalPages.CalError(-1, "Traffic class map " + name + " already exists.");
            }
            if (name.length() == 0) {
                throw new CalPages.CalError(-1, "A traffic class map needs a name.");
            }
            m = new CosMap();
            m.name = name;
            if (p.containsKey("MapType")) {
                m.type = number(p, "MapType");
            }
            m.trafficClass.addAll(trafficClasses(request));
            cee.cosMaps.add(m);
            c.state.log("INFO", "DCB-0301", "DCB", "Traffic class map " + name + " created.");
        } else if (m == null) {
            throw new CalPages.CalError(-1, "Traffic class map " + name + " does not exist.");
        } else if (opcode.equals("SetInstance")) {
            List<String> classes = trafficClasses(request);
            m.trafficClass.clear();
            m.trafficClass.addAll(classes);
            c.state.log("INFO", "DCB-0302", "DCB", "Traffic class map " + name + " changed.");
        } else if (opcode.equals("DeleteInstance")) {
            for (Interface i : cee.interfaces) {
                if (i.tcMap.equals(name)) {
                    throw new CalPages.CalError(-1, "Traffic class map " + name + " is in use on " + i.name() + ".");
                }
            }
            cee.cosMaps.remove(m);
            c.state.log("INFO", "DCB-0303", "DCB", "Traffic class map " + name + " deleted.");
        } else if (!opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_QosCosMap");
        }
        CalPages.instance(c, "Obroren_QosCosMap", cosMapProperties(m), null, null, null);
    }

    static Map<String, Object> ceeMapProperties(CeeMap map) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("CEEName", encode(map.name));
        m.put("Precedence", String.valueOf(map.precedence));
        m.put("PTPGID", new ArrayList<String>(map.pgOfCos));
        CalPages.MapValues groups = new CalPages.MapValues();
        for (String s : map.strict) {
            groups.add("Strict", s);
        }
        for (String s : map.dwrr) {
            groups.add("DWRR", s);
        }
        m.put("PriorityGroupTable", groups);
        return m;
    }

    static String groupId(String group) {
        return group.split(";")[0].trim();
    }

    /**
     * Sets a DCB map's priority group of each CoS and its priority groups: the request's table is
     * the map's groups, less those of RemovedPGList; at most eight, the weighted groups'
     * bandwidths add up to 100, and each CoS is in a group of the map.
     */
    private static void setCeeMap(CeeMap m, Map<String, String> p, Element request) throws CalPages.CalError {
        List<String> strict = new ArrayList<String>(), dwrr = new ArrayList<String>();
        List<String> removed = texts(request, "RemovedPGList");
        for (String[] g : values(request, "PriorityGroupTable")) {
            if (!removed.contains(groupId(g[1]))) {
                (g[0].equalsIgnoreCase("Strict") ? strict : dwrr).add(g[1]);
            }
        }
        if (strict.size() + dwrr.size() > PRIORITY_GROUPS) {
            throw new CalPages.CalError(-1, "A DCB map has at most " + PRIORITY_GROUPS + " priority groups.");
        }
        int bandwidth = 0;
        List<String> ids = new ArrayList<String>();
        for (String g : dwrr) {
            String[] f = g.split(";");
            if (f.length < 3) {
                throw new CalPages.CalError(-1, "Invalid priority group: " + g);
            }
            bandwidth += Integer.parseInt(f[1].trim());
            ids.add(groupId(g));
        }
        for (String g : strict) {
            ids.add(groupId(g));
        }
        if (!dwrr.isEmpty() && bandwidth != 100) {
            throw new CalPages.CalError(-1, "The bandwidths of the priority groups add up to " + bandwidth
                + ", not 100.");
        }
        List<String> pgOfCos = texts(request, "PTPGID");
        if (pgOfCos.size() != 8) {
            throw new CalPages.CalError(-1, "A DCB map gives a priority group to each of the 8 CoS values.");
        }
        for (String pg : pgOfCos) {
            if (!ids.contains(pg)) {
                throw new CalPages.CalError(-1, "Priority group " + pg + " is not defined in the map.");
            }
        }
        if (p.containsKey("Precedence")) {
            m.precedence = number(p, "Precedence");
        }
        m.pgOfCos.clear();
        m.pgOfCos.addAll(pgOfCos);
        m.strict.clear();
        m.strict.addAll(strict);
        m.dwrr.clear();
        m.dwrr.addAll(dwrr);
    }

    /**
     * Obroren_QosCEEMap: the DCB maps; a create, set or delete by CEEName. The default map cannot
     * be deleted: a delete resets it to its first values.
     */
    static void ceeMaps(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_QosCEEMap");
        if (opcode.equals("EnumerateInstances")) {
            for (CeeMap m : cee.ceeMaps) {
                CalPages.instance(c, "Obroren_QosCEEMap", ceeMapProperties(m), null, null, null);
            }
            return;
        }
        String name = decode(p.get("CEEName"));
        CeeMap m = ceeMap(cee, name);
        if (opcode.equals("CreateInstance")) {
            if (m != null) {
                throw new CalPages.CalError(-1, "DCB map " + name + " already exists.");
            }
            if (name.length() == 0) {
                throw new CalPages.CalError(-1, "A DCB map needs a name.");
            }
            m = new CeeMap();
            m.name = name;
            setCeeMap(m, p, request);
            cee.ceeMaps.add(m);
            c.state.log("INFO", "DCB-0401", "DCB", "DCB map " + name + " created.");
        } else if (m == null) {
            throw new CalPages.CalError(-1, "DCB map " + name + " does not exist.");
        } else if (opcode.equals("SetInstance")) {
            setCeeMap(m, p, request);
            c.state.log("INFO", "DCB-0402", "DCB", "DCB map " + name + " changed.");
        } else if (opcode.equals("DeleteInstance")) {
            if (name.equals("default")) {
                cee.ceeMaps.set(cee.ceeMaps.indexOf(m), m = defaultCeeMap());
                c.state.log("INFO", "DCB-0404", "DCB", "DCB map default reset.");
            } else {
                for (Interface i : cee.interfaces) {
                    if (i.ceeMap.equals(name)) {
                        throw new CalPages.CalError(-1, "DCB map " + name + " is in use on " + i.name() + ".");
                    }
                }
                cee.ceeMaps.remove(m);
                c.state.log("INFO", "DCB-0403", "DCB", "DCB map " + name + " deleted.");
            }
        } else if (!opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_QosCEEMap");
        }
        CalPages.instance(c, "Obroren_QosCEEMap", ceeMapProperties(m), null, null, null);
    }

    // ---------------------------------------------------------------- LLDP

    static Lldp profile(Cee cee, String name) {
        for (Lldp l : cee.lldp) {
            if (l.type == 1 && l.name.equals(name)) {
                return l;
            }
        }
        return null;
    }

    static Map<String, Object> lldpProperties(Lldp l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Type", String.valueOf(l.type));
        if (l.type == 0) {
            m.put("AdminStatus", String.valueOf(l.adminStatus));
            m.put("SystemName", encode(l.systemName));
            m.put("SystemDescription", encode(l.systemDescription));
        } else {
            m.put("ProfileName", encode(l.name));
        }
        m.put("Description", encode(l.description));
        m.put("Mode", String.valueOf(l.mode));
        m.put("Hello", String.valueOf(l.hello));
        m.put("Multiplier", String.valueOf(l.multiplier));
        m.put("FCoEPriorityBits", String.valueOf(l.priorityBits));
        for (int i = 0; i < ADV.length; i++) {
            m.put(ADV[i], String.valueOf(l.adv[i]));
        }
        return m;
    }

    private static void setLldp(Lldp l, Map<String, String> p) throws CalPages.CalError {
        int hello = p.containsKey("Hello") ? number(p, "Hello") : l.hello;
        int multiplier = p.containsKey("Multiplier") ? number(p, "Multiplier") : l.multiplier;
        int mode = p.containsKey("Mode") ? number(p, "Mode") : l.mode;
        if (hello < 4 || hello > 180) {
            throw new CalPages.CalError(-1, "Hello " + hello + " is out of range (4-180).");
        }
        if (multiplier < 2 || multiplier > 10) {
            throw new CalPages.CalError(-1, "Multiplier " + multiplier + " is out of range (2-10).");
        }
        if (mode != 2 && mode != 4 && mode != 8) {
            throw new CalPages.CalError(-1, "Invalid LLDP mode: " + mode);
        }
        l.hello = hello;
        l.multiplier = multiplier;
        l.mode = mode;
        if (p.containsKey("Description")) {
            l.description = decode(p.get("Description"));
        }
        if (l.type == 0) {
            if (p.containsKey("AdminStatus")) {
                l.adminStatus = number(p, "AdminStatus");
            }
            if (p.containsKey("SystemName")) {
                l.systemName = decode(p.get("SystemName"));
            }
            if (p.containsKey("SystemDescription")) {
                l.systemDescription = decode(p.get("SystemDescription"));
            }
            if (p.containsKey("FCoEPriorityBits")) {
                l.priorityBits = number(p, "FCoEPriorityBits");
            }
        }
        for (int i = 0; i < ADV.length; i++) {
            if (p.containsKey(ADV[i])) {
                l.adv[i] = isTrue(p.get(ADV[i])) ? 1 : 0;
            }
        }
    }

    /**
     * Obroren_LLDPProfile: the switch's LLDP configuration (Type 0) and the LLDP profiles (Type
     * 1); a set of type 0 changes the configuration, a create, set or delete of type 1 a profile
     * by its ProfileName. A profile in use on an interface is not deleted.
     */
    static void lldp(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_LLDPProfile");
        if (opcode.equals("EnumerateInstances")) {
            for (Lldp l : cee.lldp) {
                CalPages.instance(c, "Obroren_LLDPProfile", lldpProperties(l), null, null, null);
            }
            return;
        }
        Lldp l;
        if ("0".equals(p.get("Type"))) {
            l = cee.lldp.get(0);
            if (!opcode.equals("SetInstance") && !opcode.equals("GetInstance")) {
                throw unsupported(opcode, "the LLDP configuration");
            }
            if (opcode.equals("SetInstance")) {
                setLldp(l, p);
                c.state.log("INFO", "DCB-0501", "DCB", "LLDP configuration changed.");
            }
            CalPages.instance(c, "Obroren_LLDPProfile", lldpProperties(l), null, null, null);
            return;
        }
        String name = decode(p.get("ProfileName"));
        l = profile(cee, name);
        if (opcode.equals("CreateInstance")) {
            if (l != null) {
                throw new CalPages.CalError(-1, "LLDP profile " + name + " already exists.");
            }
            if (name.length() == 0) {
                throw new CalPages.CalError(-1, "An LLDP profile needs a name.");
            }
            l = new Lldp(1);
            l.name = name;
            setLldp(l, p);
            cee.lldp.add(l);
            c.state.log("INFO", "DCB-0502", "DCB", "LLDP profile " + name + " created.");
        } else if (l == null) {
            throw new CalPages.CalError(-1, "LLDP profile " + name + " does not exist.");
        } else if (opcode.equals("SetInstance")) {
            setLldp(l, p);
            c.state.log("INFO", "DCB-0503", "DCB", "LLDP profile " + name + " changed.");
        } else if (opcode.equals("DeleteInstance")) {
            for (Interface i : cee.interfaces) {
                if (i.lldpProfile.equals(name)) {
                    throw new CalPages.CalError(-1, "LLDP profile " + name + " is in use on " + i.name() + ".");
                }
            }
            cee.lldp.remove(l);
            c.state.log("INFO", "DCB-0504", "DCB", "LLDP profile " + name + " deleted.");
        } else if (!opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_LLDPProfile");
        }
        CalPages.instance(c, "Obroren_LLDPProfile", lldpProperties(l), null, null, null);
    }

    // ---------------------------------------------------------------- FCoE ports and logins

    /** Whether the login groups let a device log in: one allows all, or names its WWN. */
    static boolean allowed(Cee cee, String wwn) {
        for (LoginGroup g : cee.groups) {
            if (g.allowAll) {
                return true;
            }
            for (String[] m : g.members) {
                if (m[1].equalsIgnoreCase(wwn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The devices logged in at an FCoE port: cabled to an enabled interface, and let in. */
    static List<Device> loggedIn(Cee cee, SwitchState.Port p) {
        List<Device> list = new ArrayList<Device>();
        for (Device d : cee.devices) {
            if (d.fcoePort == p && p.enabled && d.cable.up() && allowed(cee, d.portWwn)) {
                list.add(d);
            }
        }
        return list;
    }

    static String fcoeMac(SwitchState.Port p) {
        return String.format("00:00:0a:00:12:%02x", p.number);
    }

    static Map<String, Object> fcoePortProperties(SwitchState st, Cee cee, SwitchState.Port p) {
        List<Device> devices = loggedIn(cee, p);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("TrunkWWN", p.wwn);
        m.put("TrunkIndex", String.valueOf(p.slotPort));
        m.put("SlotNumber", String.valueOf(p.slot));
        m.put("PortType", "1");
        m.put("PeerFCFMac", "00:00:00:00:00:00");
        m.put("DeviceCount", String.valueOf(devices.size()));
        m.put("MaxSpeed", String.valueOf(TEN_GBIT));
        m.put("AdminStatus", p.enabled ? "1" : "0");
        m.put("OperationalState", !p.enabled ? "Offline" : devices.isEmpty() ? "No_Device" : "Online");
        m.put("VlanID", Arrays.asList(String.valueOf(FCOE_VLAN)));
        m.put("MACAddress", Arrays.asList(fcoeMac(p)));
        return m;
    }

    /**
     * Obroren_FCOETrunk: the FCoE ports; a set (by SlotNumber and TrunkIndex) enables or disables
     * one; its association ConnectedDevice tells the devices logged in at it.
     */
    static void fcoePorts(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_FCOETrunk");
        SwitchState st = c.state;
        if (opcode.equals("EnumerateInstances")) {
            for (SwitchState.Port port : cee.fcoePorts) {
                CalPages.instance(c, "Obroren_FCOETrunk", fcoePortProperties(st, cee, port), null, null, null);
            }
            return;
        }
        SwitchState.Port port = fcoePort(st, number(p, "SlotNumber"), number(p, "TrunkIndex"));
        if (port == null) {
            throw new CalPages.CalError(-1, "No such FCoE port: " + p.get("SlotNumber") + "/" + p.get("TrunkIndex"));
        }
        if (opcode.equals("EnumerateAssociatedInstances") && association(request).equals("ConnectedDevice")) {
            List<Map<String, Object>> peers = new ArrayList<Map<String, Object>>();
            for (Device d : loggedIn(cee, port)) {
                Map<String, Object> peer = new LinkedHashMap<String, Object>();
                peer.put("DeviceWWN", d.portWwn);
                // the fabric provided MAC address of the session: FC-MAP 0e:fc:00 and the FC address
                String id = String.format("%02x%02x%02x", st.domainId, port.area, cee.devices.indexOf(d) + 1);
                peer.put("DeviceMAC", "0e:fc:00:" + id.substring(0, 2) + ":" + id.substring(2, 4) + ":" + id.substring(4));
                peer.put("FCOEPortMAC", d.mac);
                peer.put("SwitchPort", d.cable.name());
                peer.put("ConnectedPeerType", "ENode");
                peer.put("IsDirectlyConnected", "1");
                peers.add(peer);
            }
            CalPages.instance(c, "Obroren_FCOETrunk", fcoePortProperties(st, cee, port), "ConnectedDevice",
                "Obroren_FCOEPeer", peers);
            return;
        }
        if (opcode.equals("SetInstance")) {
            if (p.containsKey("AdminStatus") && isTrue(p.get("AdminStatus")) != port.enabled) {
                port.enabled = isTrue(p.get("AdminStatus"));
                st.log(port.enabled ? "INFO" : "WARNING", "FCOE-0002", "FCOE", "FCoE port " + port.number
                       + (port.enabled ? " is enabled." : " is disabled."));
                cee.fcoeChanged();
            }
        } else if (!opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_FCOETrunk");
        }
        CalPages.instance(c, "Obroren_FCOETrunk", fcoePortProperties(st, cee, port), null, null, null);
    }

    /** Obroren_FCOEMgmt: the FCoE login management of the switch: enabled, merged, nothing to purge. */
    static void fcoeManagement(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        cee(c, "Obroren_FCOEMgmt");
        if (!opcode.equals("GetInstance") && !opcode.equals("EnumerateInstances")) {
            throw unsupported(opcode, "Obroren_FCOEMgmt");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SwitchWWN", c.state.wwn);
        m.put("FCoELoginMgmtStatus", "1");
        m.put("MergeStatus", "1");
        m.put("Purge", "0");
        m.put("ResetLogin", new CalPages.MapValues());
        CalPages.instance(c, "Obroren_FCOEMgmt", m, null, null, null);
    }

    static LoginGroup group(List<LoginGroup> groups, String name) {
        for (LoginGroup g : groups) {
            if (g.name.equalsIgnoreCase(name)) {
                return g;
            }
        }
        return null;
    }

    static Map<String, Object> groupProperties(LoginGroup g) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("LoginName", g.name);
        m.put("SwitchWWN", g.switchWwn);
        m.put("Source", "SAVED");
        m.put("State", "1");
        m.put("AllowAll", g.allowAll ? "1" : "0");
        return m;
    }

    static List<Map<String, Object>> memberProperties(List<String[]> members, boolean conflict) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String[] mem : members) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Type", mem[0]);
            m.put("Member", new CalPages.MapValues().add("WWN", mem[1]));
            m.put("SlotNo", "0");
            m.put("TrunkIndex", "0");
            if (conflict) {
                m.put("IsConflict", "1");
            }
            list.add(m);
        }
        return list;
    }

    /** The login groups an operation changes: those of its FCOE_TXN transaction, in no other. */
    @SuppressWarnings("unchecked")
    private static List<LoginGroup> work(CalPages.Txn txn) throws CalPages.CalError {
        if (txn == null || !"FCOE_TXN".equals(txn.type)) {
            throw new CalPages.CalError(-1, "FCoE login groups change only in an FCOE_TXN transaction.");
        }
        return (List<LoginGroup>) txn.work;
    }

    /**
     * Obroren_FCOELoginGroup: the FCoE login groups and their members (association Members, and
     * ConflictMembers, the members that conflict after a fabric merge); in an FCOE_TXN transaction
     * a create adds a group that allows all, a create of associated Members adds members (and the
     * group), a delete of associated Members removes them, a delete removes a group and a rename
     * renames one.
     */
    static void loginGroups(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_FCOELoginGroup");
        String name = p.get("LoginName");
        if (opcode.equals("EnumerateInstances")) {
            for (LoginGroup g : cee.groups) {
                CalPages.instance(c, "Obroren_FCOELoginGroup", groupProperties(g), null, null, null);
            }
            return;
        }
        if (opcode.equals("EnumerateAssociatedInstances")) {
            LoginGroup g = group(cee.groups, name);
            if (g == null) {
                throw new CalPages.CalError(-1, "Login group " + name + " does not exist.");
            }
            boolean conflict = association(request).equals("ConflictMembers");
            CalPages.instance(c, "Obroren_FCOELoginGroup", groupProperties(g), association(request),
                "Obroren_FCOELoginGrpMember", memberProperties(conflict ? g.conflicts : g.members, conflict));
            return;
        }
        List<LoginGroup> groups = work(txn);
        LoginGroup g = group(groups, name);
        if (opcode.equals("CreateInstance") || opcode.equals("CreateAssociatedInstances")) {
            if (g == null) {
                if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,63}")) {
                    throw new CalPages.CalError(-1, "Invalid login group name: " + name);
                }
                g = new LoginGroup();
                g.name = name;
                g.switchWwn = p.containsKey("SwitchWWN") ? p.get("SwitchWWN") : c.state.wwn;
                for (LoginGroup other : groups) {
                    if (other.switchWwn.equalsIgnoreCase(g.switchWwn)) {
                        throw new CalPages.CalError(-1, "Login group " + other.name + " already holds the logins of switch "
                            + g.switchWwn + ".");
                    }
                }
                groups.add(g);
            } else if (opcode.equals("CreateInstance")) {
                throw new CalPages.CalError(-1, "Login group " + name + " already exists.");
            }
            g.allowAll = isTrue(p.get("AllowAll"));
            for (Element m : associated(request)) {
                List<String> wwn = texts(m, "Member");
                if (wwn.isEmpty() || !wwn.get(0).matches("([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}")) {
                    throw new CalPages.CalError(-1, "Invalid member WWN: " + wwn);
                }
                List<String> type = texts(m, "Type");
                String[] member = { type.isEmpty() ? "model2" : type.get(0), wwn.get(0).toLowerCase() };
                boolean known = false;
                for (String[] each : g.members) {
                    known |= each[1].equals(member[1]);
                }
                if (!known) {
                    g.members.add(member);
                }
            }
        } else if (g == null) {
            throw new CalPages.CalError(-1, "Login group " + name + " does not exist.");
        } else if (opcode.equals("DeleteAssociatedInstances")) {
            for (Element m : associated(request)) {
                List<String> wwn = texts(m, "Member");
                for (Iterator<String[]> it = g.members.iterator(); it.hasNext();) {
                    if (!wwn.isEmpty() && it.next()[1].equalsIgnoreCase(wwn.get(0))) {
                        it.remove();
                    }
                }
            }
        } else if (opcode.equals("DeleteInstance")) {
            groups.remove(g);
        } else if (opcode.equals("RenameInstance")) {
            String to = p.get("cal_new.LoginName");
            if (to == null || !to.matches("[A-Za-z][A-Za-z0-9_]{0,63}")) {
                throw new CalPages.CalError(-1, "Invalid login group name: " + to);
            }
            if (group(groups, to) != null) {
                throw new CalPages.CalError(-1, "Login group " + to + " already exists.");
            }
            g.name = to;
        } else {
            throw unsupported(opcode, "Obroren_FCOELoginGroup");
        }
    }

    /**
     * Obroren_CMSHAdmin: a set with SaveConfig=1 saves the running configuration of the CEE
     * interfaces as the startup configuration; one with a Password sets the password of the
     * CEE command shell, which the switch only tells is set.
     */
    static void admin(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Cee cee = cee(c, "Obroren_CMSHAdmin");
        if (opcode.equals("SetInstance")) {
            if (isTrue(p.get("SaveConfig"))) {
                cee.saved = System.currentTimeMillis();
                c.state.log("INFO", "DCB-0901", "DCB", "Running configuration saved to the startup configuration.");
            }
            if (p.containsKey("Password")) {
                if (decode(p.get("Password")).length() == 0) {
                    throw new CalPages.CalError(-1, "The password cannot be empty.");
                }
                cee.passwordSet = true;
            }
        } else if (!opcode.equals("GetInstance")) {
            throw unsupported(opcode, "Obroren_CMSHAdmin");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SwitchWWN", c.state.wwn);
        m.put("IsPasswordSet", cee.passwordSet ? "1" : "0");
        m.put("Password", "");
        m.put("Action", "0");
        m.put("SaveConfig", cee.saved > 0 ? "1" : "0");
        CalPages.instance(c, "Obroren_CMSHAdmin", m, null, null, null);
    }
}
