package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the switch's HTTP interface: a switch in Access Gateway mode (the start setting
 * standin.kind=ag). Its ports are F-Ports, where hosts log in, and N-Ports, locked as such, that
 * link to a port of a fabric switch; each host logs in to the fabric through the N-Port its
 * F-Port is mapped to (or that its WWN is mapped to, from its next login on), fails over to its
 * preferred N-Port, or another of the port group, while that N-Port is offline and its failover
 * is on, and fails back when it is online again and its failback is on. The N-Ports are kept in
 * port groups (group 0 holds those no other group holds); the port configuration policy is
 * automatic (which maps the F-Ports to the N-Ports in turn) or advanced (port groups on); with
 * persistent ALPA on, each F-Port keeps the ALPA of each host WWN that logged in; with Advanced
 * Device Security on, each F-Port lets only the WWNs it allows log in. Pages: agportcfg.html
 * (each port's AG configuration; a post locks or unlocks an N-Port and sets its failover and
 * failback), agdevice.html (the devices on each port), agportgroup.html (the policy and the
 * groups; a post sets the policy), and in cal.xml Obroren_AGPortGroup, Obroren_AGWWNEntity,
 * Obroren_AGCfg, Obroren_AGFPort (ADS), Obroren_Switch's AG properties and the
 * Obroren_SwitchFCPort associations AGNPortEntity (Obroren_AGNPort) and AGFPortEntity
 * (Obroren_AGFPort). Another kind of switch answers none of these.
 */
class AgPages {

    /** The fabric switch the N-Ports link to: its domain and WWN. */
    static final int FABRIC_DOMAIN = 10;
    static final String FABRIC_WWN = "10:00:00:05:1e:00:00:0a";
    /** The port group (or N-Port) that a WWN mapping names when it names none. */
    static final String NO_GROUP = "4294967295";

    /** An N-Port's configuration: failover, failback and the F-Ports mapped to it. */
    static class NPort {
        boolean failover = true, failback = true;
        final List<Integer> mapped = new ArrayList<Integer>(), statics = new ArrayList<Integer>(),
            preferred = new ArrayList<Integer>();
    }

    /** A port group: its N-Ports and F-Ports and its policies. */
    static class Group {
        final String id;
        String name;
        final List<Integer> nPorts = new ArrayList<Integer>(), fPorts = new ArrayList<Integer>();
        boolean loginBalance, fabricNameMonitor, rebalanceN, rebalanceF;

        Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A WWN mapping: the N-Port a device logs in through, whatever its F-Port. */
    static class Wwn {
        String nPort = "-1", failoverNPort = "-1", group = NO_GROUP;
        boolean failover, failback, rule = true;
    }

    /** The switch's Access Gateway state. */
    static class AgState {
        boolean auto = false, portGroups = true, rebalanceF, rebalanceN;
        /** Advanced Device Security: on, and the device WWNs each F-Port lets log in ("All", "No" or WWNs). */
        boolean ads;
        final Map<Integer, List<String>> allowed = new TreeMap<Integer, List<String>>();
        /** Persistent ALPA: 0 off, 1 stringent, 2 flexible. */
        int alpaMode = 2;
        final Map<Integer, NPort> nPorts = new TreeMap<Integer, NPort>();
        final List<Group> groups = new ArrayList<Group>();
        final Map<String, Wwn> wwns = new LinkedHashMap<String, Wwn>();
        /** The N-Port each F-Port logs in through now, by F-Port. */
        final Map<Integer, Integer> current = new TreeMap<Integer, Integer>();
        /** The ALPA each F-Port keeps for each host WWN, by F-Port. */
        final Map<Integer, Map<String, Integer>> alpas = new TreeMap<Integer, Map<String, Integer>>();

        /** Ports 0-5 are F-Ports, with the switch's hosts and storage; ports 6 and 7 are N-Ports to the fabric. */
        AgState(SwitchState st) {
            Group g = new Group("0", "pg0");
            groups.add(g);
            for (int n = 6; n < 8; n++) {
                SwitchState.Port p = st.port(n);
                st.setPortEnabled(p, true, false);
                p.nPort = true;
                p.device = new SwitchState.Device(String.format("20:%02x:00:05:1e:00:00:0a", 10 + n), FABRIC_WWN,
                    "Switch", "FABRICVENDOR", "CORE-100");
                nPorts.put(n, new NPort());
                g.nPorts.add(n);
            }
            for (int f = 0; f < 6; f++) {
                nPorts.get(f < 3 ? 6 : 7).mapped.add(f);
                nPorts.get(f < 3 ? 7 : 6).preferred.add(f);
            }
            st.log("INFO", "AG-1001", "AG", "Access Gateway mode is enabled.");
        }
    }

    static void register(SwitchStandIn s) {
        s.page("agportcfg.html", AgPages::portConfig);
        s.page("agdevice.html", AgPages::devices);
        s.page("agportgroup.html", AgPages::portGroups);
        CalPages.classes.put("Obroren_SwitchFCPort", AgPages::fcPorts);
        CalPages.handlers.put("Obroren_AGPortGroup", AgPages::portGroup);
        CalPages.handlers.put("Obroren_AGWWNEntity", AgPages::wwnEntity);
        CalPages.handlers.put("Obroren_AGCfg", AgPages::config);
        CalPages.handlers.put("Obroren_AGFPort", AgPages::adsPorts);
        CalPages.classes.put("Obroren_Switch", AgPages::switches);
        CalPages.setters.put("Obroren_Switch", AgPages::setSwitch);
    }

    /** The numbers of a list the program sends, separated by ',' or ';'. */
    static List<Integer> numbers(String text) {
        List<Integer> list = new ArrayList<Integer>();
        if (text != null) {
            for (String n : text.split("[,;]")) {
                if (n.trim().length() > 0) {
                    list.add(Integer.valueOf(n.trim()));
                }
            }
        }
        return list;
    }

    /** The properties of a Class element of a request, each with its values joined by ','. */
    static Map<String, String> values(Element cls) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        NodeList props = cls.getElementsByTagName("Property");
        for (int i = 0; i < props.getLength(); i++) {
            Element p = (Element) props.item(i);
            List<String> values = new ArrayList<String>();
            NodeList v = p.getElementsByTagName("Value");
            for (int j = 0; j < v.getLength(); j++) {
                values.add(v.item(j).getTextContent().trim());
            }
            if (p.getParentNode() == cls) {
                map.put(p.getAttribute("name"), join(values));
            }
        }
        return map;
    }

    static String join(List<?> list) {
        StringBuilder b = new StringBuilder();
        for (Object o : list) {
            b.append(b.length() > 0 ? "," : "").append(o);
        }
        return b.toString();
    }

    static boolean isNPort(SwitchState st, int n) {
        return st.ag.nPorts.containsKey(n);
    }

    /** The N-Port an F-Port is mapped to (statically or not), -1 for none. */
    static int mappedNPort(AgState ag, int f) {
        for (Map.Entry<Integer, NPort> e : ag.nPorts.entrySet()) {
            if (e.getValue().mapped.contains(f) || e.getValue().statics.contains(f)) {
                return e.getKey();
            }
        }
        return -1;
    }

    static int preferredNPort(AgState ag, int f) {
        for (Map.Entry<Integer, NPort> e : ag.nPorts.entrySet()) {
            if (e.getValue().preferred.contains(f)) {
                return e.getKey();
            }
        }
        return -1;
    }

    static Group groupOf(AgState ag, int nPort) {
        for (Group g : ag.groups) {
            if (g.nPorts.contains(nPort)) {
                return g;
            }
        }
        return ag.groups.get(0);
    }

    /** Is a port an N-Port linked to the fabric? */
    static boolean online(SwitchState st, int n) {
        return isNPort(st, n) && st.port(n).online();
    }

    /**
     * Works out the N-Port each F-Port logs in through now: its WWN's (or the first of its WWN's
     * port group) or its F-Port's N-Port while that is online; else, with failover on, the one it
     * failed over to, its preferred one or another online N-Port of the group; back again when the
     * N-Port is online and failback is on. A host that logs in again logs in through its N-Port.
     * With persistent ALPA on, each F-Port keeps the ALPA of each host that logged in.
     */
    static void update(SwitchState st) {
        AgState ag = st.ag;
        for (SwitchState.Port p : st.ports) {
            if (isNPort(st, p.number)) {
                ag.current.remove(p.number);
                continue;
            }
            if (!p.online() || !admitted(ag, p)) {
                // a host that logs in again logs in through its home N-Port
                ag.current.remove(p.number);
                continue;
            }
            Wwn w = ag.wwns.get(p.device.portWwn);
            Group wwnGroup = w == null ? null : group(ag, w.group);
            boolean byWwn = w != null && w.rule && (!"-1".equals(w.nPort) || wwnGroup != null && !wwnGroup.nPorts.isEmpty());
            int home = !byWwn ? mappedNPort(ag, p.number) : !"-1".equals(w.nPort) ? Integer.parseInt(w.nPort)
                : wwnGroup.nPorts.get(0);
            boolean failover = byWwn ? w.failover || "-1".equals(w.nPort) : home >= 0 && ag.nPorts.get(home).failover;
            boolean failback = byWwn ? w.failback : home >= 0 && ag.nPorts.get(home).failback;
            Integer now = ag.current.get(p.number);
            int next = -1;
            if (home >= 0 && online(st, home) && (now == null || now == home || !online(st, now) || failback)) {
                next = home;
            } else if (now != null && now != home && online(st, now)) {
                next = now;
            } else if (home >= 0 && failover) {
                int preferred = byWwn ? Integer.parseInt(w.failoverNPort) : preferredNPort(ag, p.number);
                if (preferred >= 0 && online(st, preferred)) {
                    next = preferred;
                } else {
                    for (int n : groupOf(ag, home).nPorts) {
                        if (next < 0 && online(st, n)) {
                            next = n;
                        }
                    }
                }
            }
            if (next >= 0) {
                ag.current.put(p.number, next);
            } else {
                ag.current.remove(p.number);
            }
            if (ag.alpaMode != 0 && next >= 0) {
                Map<String, Integer> alpas = ag.alpas.get(p.number);
                if (alpas == null) {
                    ag.alpas.put(p.number, alpas = new LinkedHashMap<String, Integer>());
                }
                if (!alpas.containsKey(p.device.portWwn)) {
                    alpas.put(p.device.portWwn, p.number + 1);
                }
            }
        }
    }

    /** May the device on an F-Port log in, as the Advanced Device Security policy says? */
    static boolean admitted(AgState ag, SwitchState.Port p) {
        List<String> allowed = ag.allowed.get(p.number);
        return !ag.ads || allowed == null || allowed.contains("All") || allowed.contains(p.device.portWwn);
    }

    /** The port id the fabric gave a port: an N-Port's, or its host's through its N-Port; 0 for none. */
    static String portId(SwitchState st, SwitchState.Port p) {
        update(st);
        if (isNPort(st, p.number)) {
            return online(st, p.number) ? String.format("%02x%02x00", FABRIC_DOMAIN, 10 + p.number) : "000000";
        }
        Integer n = st.ag.current.get(p.number);
        if (n == null) {
            return "000000";
        }
        Map<String, Integer> alpas = st.ag.alpas.get(p.number);
        Integer alpa = alpas == null ? null : alpas.get(p.device.portWwn);
        // The address is built from the fixed domain 10 (0x0a), area 10 plus the N-Port's number,
        // and the kept ALPA or else the F-Port's number plus one. For example, F-Port 2 through
        // N-Port 6 with no kept ALPA gives "0a1003". A real fabric assigns the Fibre Channel
        // domain, area and port bytes when a device logs in, so there they need not follow the
        // port numbers.
        return String.format("%02x%02x%02x", FABRIC_DOMAIN, 10 + n, alpa != null ? alpa : p.number + 1);
    }

    /** The online F-Ports that log in through an N-Port now. */
    static List<Integer> loggedIn(SwitchState st, int nPort) {
        List<Integer> list = new ArrayList<Integer>();
        for (Map.Entry<Integer, Integer> e : st.ag.current.entrySet()) {
            if (e.getValue() == nPort) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    /** A page of an AG switch; another switch has none. */
    static boolean agPage(Call c) {
        if (c.state.ag == null) {
            c.status = 404;
            return false;
        }
        update(c.state);
        return true;
    }

    /**
     * agportcfg.html: each port's AG configuration. A post (agportcfg) of a port's slot and
     * portNumber locks it as an N-Port or unlocks it (nPortCfgEnabled) and sets its failover and
     * failback (isFailOver, isFailBack).
     */
    static void portConfig(Call c) {
        if (!agPage(c)) {
            return;
        }
        SwitchState st = c.state;
        AgState ag = st.ag;
        if (c.param("agportcfg") != null) {
            Map<String, String> set = Call.pairs(c.param("agportcfg"));
            SwitchState.Port p = st.port(Integer.parseInt(set.get("portNumber")));
            if (p == null) {
                c.result(-1, "No such port: " + set.get("portNumber"));
                return;
            }
            if ("1".equals(set.get("nPortCfgEnabled")) && !p.nPort) {
                for (NPort n : ag.nPorts.values()) {
                    n.mapped.remove((Integer) p.number);
                    n.statics.remove((Integer) p.number);
                    n.preferred.remove((Integer) p.number);
                }
                ag.nPorts.put(p.number, new NPort());
                ag.groups.get(0).nPorts.add(p.number);
                Collections.sort(ag.groups.get(0).nPorts);
                p.nPort = true;
            } else if ("0".equals(set.get("nPortCfgEnabled")) && p.nPort) {
                ag.nPorts.remove(p.number);
                for (Group g : ag.groups) {
                    g.nPorts.remove((Integer) p.number);
                }
                p.nPort = false;
            }
            NPort n = ag.nPorts.get(p.number);
            if (n != null && set.containsKey("isFailOver")) {
                n.failover = "1".equals(set.get("isFailOver"));
            }
            if (n != null && set.containsKey("isFailBack")) {
                n.failback = "1".equals(set.get("isFailBack"));
            }
            st.log("INFO", "AG-1002", "AG", "Port " + p.number + " AG configuration changed.");
            update(st);
            c.result(0, "");
            return;
        }
        for (SwitchState.Port p : st.ports) {
            NPort n = ag.nPorts.get(p.number);
            int mapped = mappedNPort(ag, p.number), preferred = preferredNPort(ag, p.number);
            String id = "AGPORTCFG 0 " + p.number;
            c.begin(id)
             .kv("slot", 0)
             .kv("portNumber", p.number)
             .kv("jPortType", p.type())
             .kv("jLockedPortType", n != null ? "N-Port" : "")
             .kv("nPortEnabled", n != null && online(st, p.number) ? 1 : 0)
             .kv("nPortCfgEnabled", n != null ? 1 : 0)
             .kv("mappedPortNums", n != null ? join(loggedIn(st, p.number)) : "")
             .kv("configuredPortNums", n != null ? join(n.mapped) : "")
             .kv("configuredstaticPortNums", n != null ? join(n.statics) : "")
             .kv("preferredFPortNums", n != null ? join(n.preferred) : "")
             .kv("isFailOver", n != null && n.failover ? 1 : 0)
             .kv("isFailBack", n != null && n.failback ? 1 : 0)
             .kv("isMemberOfNPort", mapped >= 0 ? 1 : 0)
             .kv("isPrefMemberOfNPort", preferred >= 0 ? 1 : 0)
             .kv("MappedNPort", n != null ? "" : mapped >= 0 ? String.valueOf(mapped) : "255")
             .kv("PreferredNPort", n != null ? "" : preferred >= 0 ? String.valueOf(preferred) : "255")
             .kv("nPortTmasterPort", "")
             .kv("portgroupID", n != null ? groupOf(ag, p.number).id : mapped >= 0 ? groupOf(ag, mapped).id : "")
             .kv("portSpeed", p.speed == 0 ? -p.actualSpeed : p.speed)
             .kv("portId", portId(st, p))
             .end(id);
        }
    }

    /** agdevice.html: each port with the device on it and the ports it is mapped to. */
    static void devices(Call c) {
        if (!agPage(c)) {
            return;
        }
        SwitchState st = c.state;
        AgState ag = st.ag;
        for (SwitchState.Port p : st.ports) {
            NPort n = ag.nPorts.get(p.number);
            boolean up = n != null ? p.online() : ag.current.containsKey(p.number);
            List<String> mappedWwns = new ArrayList<String>();
            String mapped;
            Group g;
            if (n != null) {
                List<Integer> in = loggedIn(st, p.number);
                for (int f : in) {
                    mappedWwns.add(st.port(f).device.portWwn);
                }
                mapped = join(in);
                g = groupOf(ag, p.number);
            } else {
                Integer now = ag.current.get(p.number);
                if (up) {
                    mappedWwns.add(st.port(now).wwn);
                }
                mapped = up ? String.valueOf(now) : "";
                int home = mappedNPort(ag, p.number);
                g = home >= 0 ? groupOf(ag, home) : null;
            }
            String id = "AGDEVICE " + p.number;
            c.begin(id)
             .kv("slot", 0)
             .kv("portNumber", p.number)
             .kv("portId", portId(st, p))
             .kv("portType", n != null ? "N-Port" : p.type())
             .kv("portName", p.name)
             .kv("portWwn", p.wwn)
             .kv("connectedPortWwn", up ? p.device.portWwn : "")
             .kv("connectedNodeWwn", up ? p.device.nodeWwn : "")
             .kv("mappedPortNums", mapped)
             .kv("configuredPortNums", n != null ? join(n.mapped) : "")
             .kv("mappedPortWwn", join(mappedWwns))
             .kv("multipleFabricFailover", 0)
             .kv("preferredFPortNums", n != null ? join(n.preferred) : "")
             .kv("groupID", g != null ? g.id : "")
             .kv("groupName", g != null ? g.name : "")
             .end(id);
        }
    }

    /**
     * agportgroup.html: the port configuration policy (automatic, or advanced with port groups)
     * and each port group with its N-Ports. A post (agportgroup) sets isAutoEnabled and
     * isPGRPEnabled; turning port groups off leaves group 0 with every N-Port.
     */
    static void portGroups(Call c) {
        if (!agPage(c)) {
            return;
        }
        AgState ag = c.state.ag;
        if (c.param("agportgroup") != null) {
            Map<String, String> set = Call.pairs(c.param("agportgroup"));
            boolean auto = set.containsKey("isAutoEnabled") ? "1".equals(set.get("isAutoEnabled")) : ag.auto;
            boolean portGroups = set.containsKey("isPGRPEnabled") ? "1".equals(set.get("isPGRPEnabled")) : ag.portGroups;
            if (auto && portGroups) {
                c.result(-1, "Automatic port configuration and port grouping cannot both be enabled.");
                return;
            }
            if (auto && !ag.auto) {
                automatic(c.state);
            }
            while (!portGroups && ag.groups.size() > 1) {
                ag.groups.get(0).nPorts.addAll(ag.groups.remove(1).nPorts);
                Collections.sort(ag.groups.get(0).nPorts);
            }
            ag.auto = auto;
            ag.portGroups = portGroups;
            c.state.log("INFO", "AG-1003", "AG", "Port configuration policy is " + (ag.auto ? "automatic." : "advanced."));
            c.result(0, "");
            return;
        }
        c.begin("PORTGROUP POLICY")
         .kv("isPGRPEnabled", ag.portGroups ? 1 : 0)
         .kv("isAutoEnabled", ag.auto ? 1 : 0)
         .kv("setPolicyType", ag.auto ? "auto" : ag.portGroups ? "pg" : "")
         .kv("setPolicyName", ag.auto ? "Automatic Port Configuration" : ag.portGroups ? "Port Grouping" : "")
         .end("PORTGROUP POLICY");
        for (Group g : ag.groups) {
            c.begin("AGPORTCFG " + g.id)
             .kv("groupID", g.id)
             .kv("groupName", g.name)
             .kv("memberNports", join(g.nPorts))
             .end("AGPORTCFG " + g.id);
        }
    }

    /**
     * The automatic port configuration overwrites the AG configuration: the F-Ports are mapped to
     * the N-Ports in turn and nothing else is mapped (port grouping is off, so group 0 holds every
     * N-Port).
     */
    static void automatic(SwitchState st) {
        AgState ag = st.ag;
        List<Integer> fPorts = new ArrayList<Integer>();
        for (NPort n : ag.nPorts.values()) {
            fPorts.addAll(n.mapped);
            n.statics.clear();
            n.preferred.clear();
        }
        for (SwitchState.Port p : st.ports) {
            if (!isNPort(st, p.number) && !fPorts.contains(p.number)) {
                fPorts.add(p.number);
            }
        }
        ag.wwns.clear();
        balance(st, fPorts, new ArrayList<Integer>(ag.nPorts.keySet()));
    }

    /**
     * Maps F-Ports to N-Ports in turn, to the online ones if any, so that their logins are
     * balanced; the F-Ports log in again.
     */
    static void balance(SwitchState st, List<Integer> fPorts, List<Integer> nPorts) {
        List<Integer> to = new ArrayList<Integer>();
        for (int n : nPorts) {
            if (online(st, n)) {
                to.add(n);
            }
        }
        if (to.isEmpty()) {
            to.addAll(nPorts);
        }
        Collections.sort(fPorts);
        for (NPort n : st.ag.nPorts.values()) {
            n.mapped.removeAll(fPorts);
        }
        for (int i = 0; i < fPorts.size() && !to.isEmpty(); i++) {
            List<Integer> mapped = st.ag.nPorts.get(to.get(i % to.size())).mapped;
            mapped.add(fPorts.get(i));
            Collections.sort(mapped);
            st.ag.current.remove(fPorts.get(i));
        }
    }

    /** Obroren_SwitchFCPort: on an AG switch, each port also tells its type and slot/port. */
    static List<Map<String, Object>> fcPorts(SwitchState st) {
        List<Map<String, Object>> list = PortPages.fcPorts(st);
        if (st.ag != null) {
            for (Map<String, Object> p : list) {
                int n = Integer.parseInt((String) p.get("PortNumber"));
                p.put("PortType", isNPort(st, n) ? "10" : "15");
                p.put("SlotPort", "0/" + n);
                p.put("PermanentAddress", p.get("DeviceID"));
            }
        }
        return list;
    }

    /** A port group's Obroren_AGPortGroup instance; its failover is on while every N-Port's is. */
    static Map<String, Object> groupInstance(AgState ag, Group g) {
        boolean failover = !g.nPorts.isEmpty();
        for (int n : g.nPorts) {
            failover &= ag.nPorts.get(n).failover;
        }
        Map<String, Object> i = new LinkedHashMap<String, Object>();
        i.put("PortGroupID", g.id);
        i.put("PortGroupName", g.name);
        i.put("NPortMembers", join(g.nPorts));
        i.put("FPortMembers", join(g.fPorts));
        i.put("IsLBEnabled", g.loginBalance ? "1" : "0");
        i.put("ISMFNMEnabled", g.fabricNameMonitor ? "1" : "0");
        i.put("Failover", failover ? "1" : "0");
        i.put("AutoMapBalanceNPorts", g.rebalanceN ? "1" : "0");
        i.put("AutoMapBalanceFPorts", g.rebalanceF ? "1" : "0");
        return i;
    }

    /** The port group with an id, null for none. */
    static Group group(AgState ag, String id) {
        for (Group g : ag.groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** Moves N-Ports into a group out of the one that holds them. */
    static void moveNPorts(SwitchState st, List<Integer> ports, Group to) throws CalPages.CalError {
        for (int n : ports) {
            if (!isNPort(st, n)) {
                throw new CalPages.CalError(-1, "Port " + n + " is not an N-Port.");
            }
        }
        for (int n : ports) {
            for (Group g : st.ag.groups) {
                g.nPorts.remove((Integer) n);
            }
            to.nPorts.add(n);
        }
        Collections.sort(to.nPorts);
    }

    /**
     * Obroren_AGPortGroup: the port groups. A create makes a group of N-Ports taken from their
     * groups; a delete gives its N-Ports back to group 0; a set renames, adds or removes N-Ports
     * and F-Ports, and sets the policies, failover and failback of its N-Ports.
     */
    static void portGroup(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        AgState ag = st.ag;
        if (ag == null || (!ag.portGroups && !opcode.equals("EnumerateInstances"))) {
            throw new CalPages.CalError(-1, ag == null ? "The switch is not in Access Gateway mode."
                : "Port grouping is disabled.");
        }
        if (opcode.equals("EnumerateInstances")) {
            for (Group g : ag.groups) {
                CalPages.instance(c, "Obroren_AGPortGroup", groupInstance(ag, g), null, null, null);
            }
            return;
        }
        String id = p.get("PortGroupID");
        Group g;
        if (opcode.equals("CreateInstance")) {
            for (Group other : ag.groups) {
                if (other.id.equals(id)) {
                    throw new CalPages.CalError(-1, "Port group " + id + " already exists.");
                }
            }
            List<Integer> members = numbers(p.get("AddNPortMembers"));
            if (members.isEmpty()) {
                throw new CalPages.CalError(-1, "A port group needs at least one N-Port.");
            }
            g = new Group(id, p.get("PortGroupName") == null || p.get("PortGroupName").isEmpty() ? "pg" + id
                : p.get("PortGroupName"));
            moveNPorts(st, members, g);
            ag.groups.add(g);
        } else if ((g = group(ag, id)) == null) {
            throw new CalPages.CalError(-1, "Port group " + id + " does not exist.");
        }
        if (opcode.equals("DeleteInstance")) {
            if (g.id.equals("0")) {
                throw new CalPages.CalError(-1, "Port group 0 cannot be deleted.");
            }
            ag.groups.remove(g);
            moveNPorts(st, g.nPorts, ag.groups.get(0));
            st.log("INFO", "AG-1004", "AG", "Port group " + id + " deleted.");
            CalPages.instance(c, "Obroren_AGPortGroup", p, null, null, null);
            return;
        }
        if (opcode.equals("SetInstance")) {
            if (p.containsKey("PortGroupName") && !g.id.equals("0")) {
                g.name = p.get("PortGroupName");
            }
            if (p.containsKey("AddNPortMembers") && !g.id.equals("0")) {
                moveNPorts(st, numbers(p.get("AddNPortMembers")), g);
            }
            if (p.containsKey("DeleteNPortMembers") && !g.id.equals("0")) {
                List<Integer> removed = numbers(p.get("DeleteNPortMembers"));
                removed.retainAll(g.nPorts);
                moveNPorts(st, removed, ag.groups.get(0));
            }
            if (p.containsKey("AddFPortMembers")) {
                g.fPorts.clear();
                g.fPorts.addAll(numbers(p.get("AddFPortMembers")));
            }
            if (p.containsKey("DeleteFPortMembers")) {
                g.fPorts.removeAll(numbers(p.get("DeleteFPortMembers")));
            }
            if (p.containsKey("Failover") || p.containsKey("Failback")) {
                for (int n : g.nPorts) {
                    if (p.containsKey("Failover")) {
                        ag.nPorts.get(n).failover = "1".equals(p.get("Failover"));
                    }
                    if (p.containsKey("Failback")) {
                        ag.nPorts.get(n).failback = "1".equals(p.get("Failback"));
                    }
                }
            }
            if ("1".equals(p.get("ForceAutoMapBalance"))) {
                if (!g.loginBalance) {
                    throw new CalPages.CalError(-1, "Login balancing is disabled on port group " + id + ".");
                }
                List<Integer> fPorts = new ArrayList<Integer>();
                for (int n : g.nPorts) {
                    fPorts.addAll(ag.nPorts.get(n).mapped);
                }
                balance(st, fPorts, g.nPorts);
            }
        }
        if (p.containsKey("IsLBEnabled")) {
            g.loginBalance = "1".equals(p.get("IsLBEnabled"));
        }
        if (p.containsKey("ISMFNMEnabled")) {
            g.fabricNameMonitor = "1".equals(p.get("ISMFNMEnabled"));
        }
        if (p.containsKey("AutoMapBalanceNPorts")) {
            g.rebalanceN = "1".equals(p.get("AutoMapBalanceNPorts"));
        }
        if (p.containsKey("AutoMapBalanceFPorts")) {
            g.rebalanceF = "1".equals(p.get("AutoMapBalanceFPorts"));
        }
        st.log("INFO", "AG-1004", "AG", "Port group " + id + (opcode.equals("CreateInstance") ? " created." : " changed."));
        CalPages.instance(c, "Obroren_AGPortGroup", groupInstance(ag, g), null, null, null);
    }

    /** The port of the Obroren_SwitchFCPort an association names, null on another switch. */
    static SwitchState.Port owner(Call c, String className, Map<String, String> keys, String association) {
        if (c.state.ag == null || !"Obroren_SwitchFCPort".equals(className)
            || !("AGNPortEntity".equals(association) || "AGFPortEntity".equals(association))) {
            return null;
        }
        return PortPages.portOf(c.state, keys);
    }

    /** An N-Port's Obroren_AGNPort instance. */
    static Map<String, Object> nPortInstance(SwitchState st, int number) {
        NPort n = st.ag.nPorts.get(number);
        Group g = groupOf(st.ag, number);
        Map<String, Object> i = new LinkedHashMap<String, Object>();
        i.put("IsFailOverEnabled", n.failover ? "1" : "0");
        i.put("IsFailBackEnabled", n.failback ? "1" : "0");
        i.put("MappedFPorts", join(n.mapped));
        List<String> statics = new ArrayList<String>();
        for (int f : n.statics) {
            statics.add(String.valueOf(f));
        }
        i.put("staticFports", statics);
        i.put("AddMappedFPorts", "");
        i.put("CurrentFPorts", join(loggedIn(st, number)));
        i.put("PreferredFPorts", join(n.preferred));
        i.put("AddPreferredFPorts", "");
        i.put("PortGroupID", g.id);
        i.put("PortGroupName", g.name);
        i.put("FabricName", FABRIC_WWN);
        return i;
    }

    /** Is the host with a WWN logged in at an F-Port? */
    static boolean loggedIn(SwitchState st, int fPort, String wwn) {
        return st.ag.current.containsKey(fPort) && st.port(fPort).device.portWwn.equals(wwn);
    }

    /** Forgets the ALPAs an F-Port keeps for a WWN (null: for every WWN), but not for a host logged in. */
    static void forgetAlpas(SwitchState st, int fPort, String wwn) {
        Map<String, Integer> alpas = st.ag.alpas.get(fPort);
        if (alpas != null) {
            for (String w : new ArrayList<String>(alpas.keySet())) {
                if ((wwn == null || wwn.equals(w)) && !loggedIn(st, fPort, w)) {
                    alpas.remove(w);
                }
            }
        }
    }

    /** An F-Port's Obroren_AGFPort instance, with the ALPA it keeps for each host WWN. */
    static Map<String, Object> fPortInstance(SwitchState st, int number) {
        AgState ag = st.ag;
        int mapped = mappedNPort(ag, number), preferred = preferredNPort(ag, number);
        Map<String, Object> i = new LinkedHashMap<String, Object>();
        i.put("MappedNPort", mapped >= 0 ? String.valueOf(mapped) : "255");
        i.put("PreferredNPort", preferred >= 0 ? String.valueOf(preferred) : "255");
        i.put("PortGroupID", mapped >= 0 ? groupOf(ag, mapped).id : "0");
        i.put("PortGroupName", mapped >= 0 ? groupOf(ag, mapped).name : "");
        CalPages.MapValues map = new CalPages.MapValues();
        Map<String, Integer> alpas = ag.alpas.get(number);
        boolean cleared = true;
        if (alpas != null) {
            for (Map.Entry<String, Integer> e : alpas.entrySet()) {
                map.add("MapId", e.getKey()).add("Value", String.valueOf(e.getValue()));
                cleared &= loggedIn(st, number, e.getKey());
            }
        }
        i.put("PAWWNMap", map);
        i.put("PAClearWWNMap", cleared ? "1" : "0");
        return i;
    }

    /**
     * The associations of an AG switch's Obroren_SwitchFCPort: AGNPortEntity, an N-Port's
     * Obroren_AGNPort (a set adds and removes mapped, static and preferred F-Ports), and
     * AGFPortEntity, an F-Port's Obroren_AGFPort (a set with PAClearWWNMap=1 clears its ALPAs).
     * Answers the request and returns true, or returns false for another request.
     */
    static boolean associated(Call c, String opcode, String className, Map<String, String> keys, Element root) {
        NodeList assocs = root.getElementsByTagName("Association");
        String association = assocs.getLength() > 0 ? ((Element) assocs.item(0)).getAttribute("name") : null;
        SwitchState.Port port = owner(c, className, keys, association);
        if (port == null) {
            return false;
        }
        SwitchState st = c.state;
        update(st);
        boolean nPort = isNPort(st, port.number);
        String error = null;
        if (opcode.equals("SetAssociatedInstance")) {
            Map<String, String> set = values((Element) ((Element) assocs.item(0)).getElementsByTagName("Class").item(0));
            error = association.equals("AGNPortEntity") ? (nPort ? mapFPorts(st, port.number, set) : "Port "
                + port.number + " is not an N-Port.") : null;
            if (association.equals("AGFPortEntity") && "1".equals(set.get("PAClearWWNMap"))) {
                forgetAlpas(st, port.number, null);
                st.log("INFO", "AG-1006", "AG", "Port " + port.number + " ALPA mappings cleared.");
            }
            update(st);
        }
        c.line("<?xml version=\"1.0\"?>");
        c.line("<Response opcode=\"" + CalPages.xml(opcode) + "\">");
        if (error != null) {
            c.line("<Error rc=\"-1\" descr=\"" + CalPages.xml(error) + "\" area=\"0\" severity=\"1\"/>");
        } else {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            if (association.equals("AGNPortEntity") && nPort) {
                list.add(nPortInstance(st, port.number));
            } else if (association.equals("AGFPortEntity") && !nPort) {
                list.add(fPortInstance(st, port.number));
            }
            Map<String, Object> owner = new LinkedHashMap<String, Object>(keys);
            CalPages.instance(c, className, owner, association,
                association.equals("AGNPortEntity") ? "Obroren_AGNPort" : "Obroren_AGFPort", list);
        }
        c.line("</Response>");
        return true;
    }

    /**
     * A set of an N-Port's Obroren_AGNPort: the F-Ports to map to it (AddMappedFPorts), statically
     * (addstaticFports) or as preferred (AddPreferredFPorts), and to unmap (DeleteMappedFPorts,
     * deletestaticFports, DeletePreferredFPorts). An F-Port is mapped to one N-Port at a time.
     */
    static String mapFPorts(SwitchState st, int number, Map<String, String> set) {
        AgState ag = st.ag;
        NPort n = ag.nPorts.get(number);
        List<Integer> add = numbers(set.get("AddMappedFPorts")), statics = numbers(set.get("addstaticFports")),
            preferred = numbers(set.get("AddPreferredFPorts"));
        List<Integer> all = new ArrayList<Integer>(add);
        all.addAll(statics);
        all.addAll(preferred);
        for (int f : all) {
            if (st.port(f) == null || isNPort(st, f)) {
                return "Port " + f + " is not an F-Port.";
            }
        }
        for (int f : preferred) {
            if (n.mapped.contains(f) || n.statics.contains(f)) {
                return "Port " + number + " cannot be the preferred N-Port of port " + f + ", which is mapped to it.";
            }
        }
        n.mapped.removeAll(numbers(set.get("DeleteMappedFPorts")));
        n.statics.removeAll(numbers(set.get("deletestaticFports")));
        n.preferred.removeAll(numbers(set.get("DeletePreferredFPorts")));
        for (NPort other : ag.nPorts.values()) {
            other.mapped.removeAll(add);
            other.mapped.removeAll(statics);
            other.statics.removeAll(add);
            other.statics.removeAll(statics);
            other.preferred.removeAll(preferred);
        }
        n.mapped.addAll(add);
        n.statics.addAll(statics);
        n.preferred.addAll(preferred);
        Collections.sort(n.mapped);
        Collections.sort(n.statics);
        Collections.sort(n.preferred);
        st.log("INFO", "AG-1005", "AG", "N-Port " + number + " F-Port mapping changed.");
        return null;
    }

    static Map<String, Object> wwnInstance(String wwn, Wwn w) {
        Map<String, Object> i = new LinkedHashMap<String, Object>();
        i.put("WWN", wwn);
        i.put("NPort", w.nPort.equals("-1") ? NO_GROUP : w.nPort);
        i.put("FailoverNPort", w.failoverNPort.equals("-1") ? NO_GROUP : w.failoverNPort);
        i.put("PortGroup", w.group);
        i.put("FailoverEnabled", w.failover ? "1" : "0");
        i.put("FailbackEnabled", w.failback ? "1" : "0");
        i.put("RuleEnabled", w.rule ? "1" : "0");
        return i;
    }

    /**
     * Obroren_AGWWNEntity: the WWN mappings, each a device WWN with its N-Port, its failover
     * N-Port (4294967295 for none, as for no port group; -2 in a set), its port group, failover,
     * failback and whether the rule is on. A create adds one (or changes it, if the WWN is
     * mapped), a set changes one, and one left with no N-Port, failover N-Port or group is
     * removed, as by a delete; a set that maps nothing changes nothing on a WWN so removed.
     */
    static void wwnEntity(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        AgState ag = c.state.ag;
        if (ag == null) {
            throw new CalPages.CalError(-1, "The switch is not in Access Gateway mode.");
        }
        if (opcode.equals("EnumerateInstances")) {
            for (Map.Entry<String, Wwn> e : ag.wwns.entrySet()) {
                CalPages.instance(c, "Obroren_AGWWNEntity", wwnInstance(e.getKey(), e.getValue()), null, null, null);
            }
            return;
        }
        String wwn = p.get("WWN");
        Wwn w = ag.wwns.get(wwn);
        boolean unmaps = opcode.equals("SetInstance") && !p.containsKey("PortGroup")
            && "-2".equals(p.getOrDefault("NPort", "-2")) && "-2".equals(p.getOrDefault("FailoverNPort", "-2"));
        if ((opcode.equals("CreateInstance") || unmaps) && w == null) {
            if (wwn == null || !wwn.matches("(\\p{XDigit}{2}:){7}\\p{XDigit}{2}")) {
                throw new CalPages.CalError(-1, "Invalid WWN: " + wwn);
            }
            w = new Wwn();
        } else if (w == null) {
            throw new CalPages.CalError(-1, "WWN " + wwn + " is not mapped.");
        }
        if (opcode.equals("DeleteInstance")) {
            ag.wwns.remove(wwn);
        } else {
            for (String key : new String[] { "NPort", "FailoverNPort" }) {
                String n = "-2".equals(p.get(key)) ? "-1" : p.get(key);
                if (n != null && !n.equals("-1") && !isNPort(c.state, Integer.parseInt(n))) {
                    throw new CalPages.CalError(-1, "Port " + n + " is not an N-Port.");
                }
                if (n != null && key.equals("NPort")) {
                    w.nPort = n;
                } else if (n != null) {
                    w.failoverNPort = n;
                }
            }
            if (p.containsKey("PortGroup") && group(ag, p.get("PortGroup")) == null) {
                throw new CalPages.CalError(-1, "Port group " + p.get("PortGroup") + " does not exist.");
            }
            w.group = p.containsKey("PortGroup") ? p.get("PortGroup") : w.group;
            w.failover = p.containsKey("FailoverEnabled") ? "1".equals(p.get("FailoverEnabled")) : w.failover;
            w.failback = p.containsKey("FailbackEnabled") ? "1".equals(p.get("FailbackEnabled")) : w.failback;
            w.rule = p.containsKey("RuleEnabled") ? "1".equals(p.get("RuleEnabled")) : w.rule;
            ag.wwns.put(wwn, w);
            if (w.nPort.equals("-1") && w.failoverNPort.equals("-1") && w.group.equals(NO_GROUP)) {
                ag.wwns.remove(wwn);
            }
        }
        c.state.log("INFO", "AG-1007", "AG", "WWN " + wwn + " mapping " + (opcode.equals("DeleteInstance") ? "removed."
            : "set."));
        CalPages.instance(c, "Obroren_AGWWNEntity", wwnInstance(wwn, w), null, null, null);
    }

    /**
     * Obroren_AGCfg: the switch's persistent ALPA mode (PersistentALPA, 0 off, 1 stringent, 2
     * flexible); deleting its PersistentALPAWWN associations (Obroren_AGWWNEntity WWN) forgets the
     * ALPAs kept for those WWNs, but not for a host logged in.
     */
    static void config(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        AgState ag = st.ag;
        if (ag == null || !st.wwn.equals(p.get("DeviceID"))) {
            throw new CalPages.CalError(-1, "No Access Gateway configuration for " + p.get("DeviceID") + ".");
        }
        if (opcode.equals("SetInstance") && p.get("PersistentALPA") != null) {
            int mode = Integer.parseInt(p.get("PersistentALPA"));
            if (mode < 0 || mode > 2) {
                throw new CalPages.CalError(-1, "Invalid persistent ALPA mode: " + mode);
            }
            ag.alpaMode = mode;
            st.log("INFO", "AG-1008", "AG", "Persistent ALPA mode set to " + mode + ".");
        } else if (opcode.equals("DeleteAssociatedInstances")) {
            Element association = (Element) request.getElementsByTagName("Association").item(0);
            for (Map<String, String> w : CalPages.associated(association)) {
                for (int f : ag.alpas.keySet()) {
                    forgetAlpas(st, f, w.get("WWN"));
                }
            }
        }
        Map<String, Object> i = new LinkedHashMap<String, Object>();
        i.put("DeviceID", st.wwn);
        i.put("PersistentALPA", String.valueOf(ag.alpaMode));
        CalPages.instance(c, "Obroren_AGCfg", i, null, null, null);
    }

    /**
     * Obroren_Switch: on an AG switch the instance also tells the Advanced Device Security policy
     * (ADSPolicy) and the automatic policy's rebalancing of F-Port and N-Port logins.
     */
    static List<Map<String, Object>> switches(SwitchState st) {
        List<Map<String, Object>> list = FabricWatchPages.switches(st);
        if (st.ag != null) {
            list.get(0).put("ADSPolicy", st.ag.ads ? "1" : "0");
            list.get(0).put("AutoMapBalanceFPorts", st.ag.rebalanceF ? "1" : "0");
            list.get(0).put("AutoMapBalanceNPorts", st.ag.rebalanceN ? "1" : "0");
        }
        return list;
    }

    /**
     * A set of Obroren_Switch on an AG switch: ADSPolicy (turning it off lets every device log in
     * again), the automatic policy's rebalancing, and ForceAutoMapBalance, which balances the
     * F-Ports over the N-Ports now; the rest as on any switch.
     */
    static String setSwitch(SwitchState st, Map<String, String> p) {
        AgState ag = st.ag;
        if (ag != null && st.wwn.equals(p.get("Name"))) {
            if ((p.containsKey("AutoMapBalanceFPorts") || p.containsKey("AutoMapBalanceNPorts")
                 || p.containsKey("ForceAutoMapBalance")) && !ag.auto) {
                return "Login rebalancing needs the automatic port configuration policy.";
            }
            if (p.containsKey("ADSPolicy")) {
                ag.ads = "1".equals(p.get("ADSPolicy"));
                ag.allowed.clear();
                st.log("INFO", "AG-1009", "AG", "ADS policy " + (ag.ads ? "enabled." : "disabled."));
            }
            ag.rebalanceF = p.containsKey("AutoMapBalanceFPorts") ? "1".equals(p.get("AutoMapBalanceFPorts")) : ag.rebalanceF;
            ag.rebalanceN = p.containsKey("AutoMapBalanceNPorts") ? "1".equals(p.get("AutoMapBalanceNPorts")) : ag.rebalanceN;
            if ("1".equals(p.get("ForceAutoMapBalance"))) {
                List<Integer> fPorts = new ArrayList<Integer>();
                for (NPort n : ag.nPorts.values()) {
                    fPorts.addAll(n.mapped);
                }
                balance(st, fPorts, new ArrayList<Integer>(ag.nPorts.keySet()));
            }
        }
        return FabricWatchPages.setSwitch(st, p);
    }

    /**
     * Obroren_AGFPort: the Advanced Device Security policy of each F-Port (Fport), the device WWNs
     * it lets log in (AllowedDevices: "All", "No" or WWNs); a set (with ADS on) changes one.
     */
    static void adsPorts(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        AgState ag = st.ag;
        if (ag == null) {
            throw new CalPages.CalError(-1, "The switch is not in Access Gateway mode.");
        }
        if (opcode.equals("SetInstance")) {
            p = values(request);
            int f = Integer.parseInt(p.get("Fport"));
            if (st.port(f) == null || isNPort(st, f)) {
                throw new CalPages.CalError(-1, "Port " + f + " is not an F-Port.");
            }
            if (!ag.ads) {
                throw new CalPages.CalError(-1, "The ADS policy is disabled.");
            }
            List<String> allowed = new ArrayList<String>();
            for (String w : p.get("AllowedDevices").split("[,;]")) {
                allowed.add(w.trim());
            }
            ag.allowed.put(f, allowed);
            st.log("INFO", "AG-1010", "AG", "Port " + f + " ADS policy set to " + join(allowed) + ".");
        }
        for (SwitchState.Port port : st.ports) {
            if (!isNPort(st, port.number) && (!opcode.equals("SetInstance") || p.get("Fport").equals("" + port.number))) {
                Map<String, Object> i = new LinkedHashMap<String, Object>();
                i.put("Fport", String.valueOf(port.number));
                List<String> allowed = ag.allowed.get(port.number);
                i.put("AllowedDevices", allowed != null ? allowed : Collections.singletonList("All"));
                CalPages.instance(c, "Obroren_AGFPort", i, null, null, null);
            }
        }
    }
}
