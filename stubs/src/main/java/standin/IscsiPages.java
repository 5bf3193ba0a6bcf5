package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Stands in for the switch's HTTP interface: the iSCSI gateway of the chassis kind
 * ({@code standin.kind=chassis}), an iSCSI blade (blade id 31) in slot 3 with eight FC ports
 * (32-39) and eight GigE ports (ge0-ge7) that present the chassis's FC storage as iSCSI virtual
 * targets to the hosts on the IP networks of the GigE ports. Written from its {@link IscsiState}:
 * <ul>
 * <li>switch.html tells isISCSISupported=1 and whether iSCSI is enabled, with a GIGEPORT STATUS
 * block for each GigE port; Obroren_Switch tells and sets IsISCSIEnabled and the IQN prefix of
 * the targets (ISCSIGwTgtIQNPrefix); WTLastEvent.html the times of the iSCSI changes;</li>
 * <li>the iSCSI configuration: virtual targets (Obroren_ISCSIVirtualTarget) with their LUN maps
 * onto the FC targets of the name server (Obroren_ISCSILunMap, Obroren_Node) and the CHAP accounts
 * bound to them, CHAP accounts (Obroren_ISCSIAuth), discovery domains of IQNs
 * (Obroren_DiscoveryDomain, Obroren_ISCSIIQN) and discovery domain sets
 * (Obroren_DiscoveryDomainSet), at most one of them enabled. It changes only in an ISCSI_TXN
 * transaction, whose working copy every read shows (changed objects as Defined) until a commit
 * makes it the committed configuration (Committed) or an abort drops it;</li>
 * <li>the hosts (Obroren_ISCSIInitiator): a host whose address is on the subnet of an IP interface
 * of an enabled GigE port reaches the gateway while iSCSI is enabled; it sees the committed
 * targets that share a domain of the enabled set with it, and logs in to each (a CHAP target
 * only with a bound CHAP account named after the host's IQN): one session
 * (Obroren_ISCSISession) with one TCP connection (Obroren_ISCSITCPConnection) on that GigE port,
 * whose counters (PortStatsForConnection, and the port's sum, ISCSIStatsfromPort) grow with the
 * session's time; a deleted session stays logged out until the next commit;</li>
 * <li>the iSCSI ports (Obroren_ISCSIPort) with their settings, connection redirection of the
 * blade (Obroren_ISCSICapability), and the GigE ports' IP interfaces, routes and Ethernet
 * counters (Obroren_SwitchPortIPInterface, Obroren_IPRoute, Obroren_GigEStats).</li>
 * </ul>
 * The stand-in contacts no host: the hosts and their traffic are computed from the state.
 */
class IscsiPages {

    static final int SLOT = 3, BLADE_ID = 31, FC_PORTS = 8, GIGE_PORTS = 8;
    static final String TXN = "ISCSI_TXN", COMMITTED = "Committed", DEFINED = "Defined";
    /** What a session carries each second: PDUs and octets each way. */
    static final long PDUS_IN = 200, PDUS_OUT = 180, PDU_BYTES = 8192;

    /** A LUN map of a virtual target: its LUNs (front) onto those of an FC target port (back end). */
    static class LunMap {
        String fcPortWwn;
        /** 0 a single LUN, 1 a range of LUNs, 2 one LUN of a range. */
        int type, frontStart, frontEnd, backStart, backEnd;

        LunMap copy() {
            LunMap m = new LunMap();
            m.fcPortWwn = fcPortWwn;
            m.type = type;
            m.frontStart = frontStart;
            m.frontEnd = frontEnd;
            m.backStart = backStart;
            m.backEnd = backEnd;
            return m;
        }
    }

    /** A virtual target: its IQN, authentication (None, CHAP), LUN maps and bound CHAP accounts. */
    static class Target {
        final String name;
        String authMode = "None", status = DEFINED;
        final List<LunMap> luns = new ArrayList<LunMap>();
        final List<String> chaps = new ArrayList<String>();

        Target(String name) {
            this.name = name;
        }

        Target copy() {
            Target t = new Target(name);
            t.authMode = authMode;
            t.status = status;
            for (LunMap m : luns) {
                t.luns.add(m.copy());
            }
            t.chaps.addAll(chaps);
            return t;
        }
    }

    /** A CHAP account. */
    static class Chap {
        final String user;
        String secret, status = DEFINED;

        Chap(String user, String secret) {
            this.user = user;
            this.secret = secret;
        }
    }

    /** A discovery domain (its IQNs), or a discovery domain set (its domains). */
    static class Domain {
        final String name;
        final List<String> members = new ArrayList<String>();
        String status = DEFINED;
        boolean enabled;

        Domain(String name) {
            this.name = name;
        }

        Domain copy() {
            Domain d = new Domain(name);
            d.members.addAll(members);
            d.status = status;
            d.enabled = enabled;
            return d;
        }
    }

    /** The iSCSI configuration: committed, or the working copy of an ISCSI_TXN. */
    static class Config {
        final List<Target> targets = new ArrayList<Target>();
        final List<Chap> chaps = new ArrayList<Chap>();
        final List<Domain> domains = new ArrayList<Domain>();
        final List<Domain> sets = new ArrayList<Domain>();

        Config copy() {
            Config c = new Config();
            for (Target t : targets) {
                c.targets.add(t.copy());
            }
            for (Chap a : chaps) {
                Chap b = new Chap(a.user, a.secret);
                b.status = a.status;
                c.chaps.add(b);
            }
            for (Domain d : domains) {
                c.domains.add(d.copy());
            }
            for (Domain s : sets) {
                c.sets.add(s.copy());
            }
            return c;
        }

        Target target(String name) {
            for (Target t : targets) {
                if (t.name.equals(name)) {
                    return t;
                }
            }
            return null;
        }

        Chap chap(String user) {
            for (Chap a : chaps) {
                if (a.user.equals(user)) {
                    return a;
                }
            }
            return null;
        }

        static Domain find(List<Domain> list, String name) {
            for (Domain d : list) {
                if (d.name.equals(name)) {
                    return d;
                }
            }
            return null;
        }

        Domain enabledSet() {
            for (Domain s : sets) {
                if (s.enabled) {
                    return s;
                }
            }
            return null;
        }
    }

    /** A host on the IP network with its iSCSI initiator. */
    static class Host {
        final String iqn, address;

        Host(String iqn, String address) {
            this.iqn = iqn;
            this.address = address;
        }
    }

    /** A GigE port of the iSCSI blade with its iSCSI settings and the time its counters were cleared. */
    static class GigE {
        final int number;
        final String mac;
        boolean enabled = true, persistentDisable, headerDigest, dataDigest, immediateData = true;
        int firstBurst = 65536, errorRecovery, connections = 1;
        long cleared, ethernetCleared;
        /** The IP interfaces {address, mask, mtu} and static routes {network, mask, gateway, metric}. */
        final List<String[]> interfaces = new ArrayList<String[]>(), routes = new ArrayList<String[]>();

        GigE(int number) {
            this.number = number;
            this.mac = String.format("00:05:1e:00:31:%02x", number);
        }
    }

    /** A session of a host with a target, and its one TCP connection on a GigE port. */
    static class Login {
        final Host host;
        final String target;
        final long isid, since;
        final int tsid;
        final GigE port;
        final String chap;
        long cleared;

        Login(Host host, String target, long isid, int tsid, GigE port, String chap, long since) {
            this.host = host;
            this.target = target;
            this.isid = isid;
            this.tsid = tsid;
            this.port = port;
            this.chap = chap;
            this.since = since;
            this.cleared = since;
        }
    }

    /** The iSCSI gateway of a chassis. */
    static class IscsiState {
        boolean enabled, redirection;
        String prefix = "iqn.2002-12.com.standin:";
        Config committed = new Config();
        final List<Host> hosts = new ArrayList<Host>();
        final List<GigE> ports = new ArrayList<GigE>();
        final List<Login> sessions = new ArrayList<Login>();
        /** The host/target pairs logged out by a delete, until the next commit. */
        final Set<String> loggedOut = new HashSet<String>();
        long authChanged, ddChanged, portChanged, deviceChanged, aborted, featureChanged;
        int nextTsid = 1;
    }

    static void register(SwitchStandIn s) {
        CalPages.handlers.put("Obroren_ISCSIVirtualTarget", IscsiPages::targets);
        CalPages.handlers.put("Obroren_ISCSIAuth", IscsiPages::chaps);
        CalPages.handlers.put("Obroren_DiscoveryDomain", IscsiPages::domains);
        CalPages.handlers.put("Obroren_DiscoveryDomainSet", IscsiPages::domainSets);
        CalPages.handlers.put("Obroren_ISCSIInitiator", IscsiPages::initiators);
        CalPages.handlers.put("Obroren_ISCSISession", IscsiPages::sessions);
        CalPages.handlers.put("Obroren_ISCSITCPConnection", IscsiPages::connections);
        CalPages.handlers.put("Obroren_ISCSIPort", IscsiPages::ports);
        CalPages.handlers.put("Obroren_ISCSICapability", IscsiPages::capability);
        CalPages.handlers.put("Obroren_Node", IscsiPages::nodes);
        share("Obroren_SwitchPortIPInterface", IscsiPages::interfaces);
        share("Obroren_IPRoute", IscsiPages::routes);
        share("Obroren_SwitchGigEPort", IscsiPages::gigEPorts);
        share("Obroren_GigEStats", IscsiPages::gigEStats);
        CalPages.txnTypes.put(TXN, new CalPages.TxnType() {
            public Object begin(SwitchState st) {
                return st.iscsi == null ? new Config() : st.iscsi.committed.copy();
            }

            public void end(SwitchState st, Object work, String action) {
                commit(st, (Config) work);
            }
        });
    }

    /**
     * Answers a class that another kind of switch answers too (the GigE ports' classes): on a
     * switch with an iSCSI blade from its state, else as before; on a chassis with an FCIP blade
     * too, a request of the iSCSI blade's slot from its state, another as before, and an
     * enumeration from both.
     */
    static void share(String className, CalPages.CalHandler handler) {
        CalPages.CalHandler other = CalPages.handlers.get(className);
        CalPages.handlers.put(className, (c, opcode, p, request, txn) -> {
            boolean both = c.state.iscsi != null && c.state.fcip != null && other != null;
            String slot = p.containsKey("SlotNumber") ? p.get("SlotNumber") : p.get("Slot");
            if (both && opcode.equals("EnumerateInstances")) {
                handler.answer(c, opcode, p, request, txn);
                other.answer(c, opcode, p, request, txn);
            } else if (c.state.iscsi != null && (!both || String.valueOf(SLOT).equals(slot))) {
                handler.answer(c, opcode, p, request, txn);
            } else if (other != null) {
                other.answer(c, opcode, p, request, txn);
            } else {
                throw new CalPages.CalError(-1, "No such class: " + className);
            }
        });
    }

    /**
     * Puts the iSCSI blade into slot 3 of a chassis: its FC and GigE ports, ge0 and ge1 with an IP
     * interface each, and two hosts, one on the network of each.
     */
    static IscsiState build(SwitchState st) {
        IscsiState is = new IscsiState();
        ChassisPages.addBlade(st, st.chassis, new ChassisPages.Blade(SLOT, BLADE_ID, "SW_BLADE"), FC_PORTS);
        for (int i = 0; i < GIGE_PORTS; i++) {
            is.ports.add(new GigE(i));
        }
        is.ports.get(0).interfaces.add(new String[] { "192.0.2.1", "255.255.255.0", "1500" });
        is.ports.get(1).interfaces.add(new String[] { "198.51.100.1", "255.255.255.0", "1500" });
        is.hosts.add(new Host("iqn.1991-05.com.hostvendor:host1", "192.0.2.101"));
        is.hosts.add(new Host("iqn.1991-05.com.hostvendor:host2", "198.51.100.102"));
        long now = SwitchState.now();
        is.authChanged = is.ddChanged = is.portChanged = is.deviceChanged = is.aborted = is.featureChanged = now;
        return is;
    }

    // ---------------------------------------------------------------- switch pages

    static int supported(SwitchState st) {
        return st.iscsi == null ? 0 : 1;
    }

    static int enabled(SwitchState st) {
        return st.iscsi != null && st.iscsi.enabled ? 1 : 0;
    }

    /** The GIGEPORT STATUS blocks of switch.html for the GigE ports of the iSCSI blade. */
    static void gigEPortBlocks(Call c) {
        if (c.state.iscsi == null) {
            return;
        }
        for (GigE g : c.state.iscsi.ports) {
            boolean up = g.enabled && !g.interfaces.isEmpty();
            String id = "GIGEPORT STATUS " + SLOT + " " + g.number;
            c.begin(id)
             .kv("swDomain", c.state.domainId)
             .kv("SlotNum", SLOT)
             .kv("PortNum", g.number)
             .kv("UserPortNum", g.number)
             .kv("jPortProtocol", "ISCSI")
             .kv("jPortType", "GigE-Port")
             .kv("portType", "GigE-Port")
             .kv("jPortState", g.enabled ? "Online" : "Offline")
             .kv("jPortStatus", up ? "Online" : (g.enabled ? "No_Light" : "Disabled"))
             .kv("jPortPhysical", up ? "In_Sync" : "No_Light")
             .kv("jPortMod", "sw (Serial id SFP)")
             .kv("jPortSpeed", 1)
             .kv("jMACaddress", g.mac)
             .kv("jlightState", up ? "STEADY_GREEN" : (g.enabled ? "STEADY_BLACK" : "STEADY_YELLOW"))
             .kv("jPortSpeedLedState", up ? "STEADY_GREEN" : "STEADY_BLACK")
             .kv("jFwHealth", up ? "Healthy" : "Offline")
             .kv("jLicensedPort", "Yes")
             .kv("jDegradedPort", "No")
             .kv("persistentDisable", g.persistentDisable ? 1 : 0)
             .kv("accessLevel", "Read/Write")
             .end(id);
        }
    }

    /**
     * PortSetting.html posted for the blade's GigE ports (portType=GigEPort): each "--BEGIN PORT
     * slot port" block sets state (1 enabled) or persistentDisable of a GigE port; a disabled port
     * drops the sessions on it. Answers false, leaving the post to others, when it names no GigE
     * port of the blade.
     */
    static boolean gigEPortSetting(Call c, String text) {
        IscsiState is = c.state.iscsi;
        if (is == null || !text.contains("portType=GigEPort") || !text.contains("--BEGIN PORT " + SLOT + " ")) {
            return false;
        }
        GigE g = null;
        StringBuilder errors = new StringBuilder();
        for (String line : text.split("[\r\n]+")) {
            line = line.trim();
            String[] words = line.split("\\s+");
            try {
                if (line.startsWith("--BEGIN PORT")) {
                    g = gigE(is, words[2], words[3]);
                } else if (line.startsWith("state=") && g != null) {
                    g.enabled = line.endsWith("=1");
                    g.persistentDisable = false;
                } else if (line.startsWith("persistentDisable=") && g != null) {
                    g.persistentDisable = line.endsWith("=1");
                    g.enabled = !g.persistentDisable;
                } else {
                    continue;
                }
            } catch (CalPages.CalError e) {
                errors.append(e.getMessage()).append(';');
                continue;
            }
            if (!line.startsWith("--")) {
                c.state.log(g.enabled ? "INFO" : "WARNING", g.enabled ? "PRT-0002" : "PRT-0001", "PRT", "Slot " + SLOT
                    + " GigE port ge" + g.number + (g.enabled ? " is enabled." : " is disabled."));
            }
        }
        is.portChanged = changed(is.portChanged);
        logins(c.state);
        c.result(errors.length() > 0 ? -1 : 0, errors.toString());
        return true;
    }

    /** The times of the iSCSI changes in WTLastEvent.html. */
    static void lastEventKeys(Call c) {
        IscsiState is = c.state.iscsi;
        if (is != null) {
            c.kv("lastISCSIAuthChanged", is.authChanged)
             .kv("lastISCSIDDChanged", is.ddChanged)
             .kv("lastISCSIPortChanged", is.portChanged)
             .kv("lastISCSIDeviceChanged", is.deviceChanged)
             .kv("lastISCSITxnAborted", is.aborted)
             .kv("lastISCSIFeatureEnabled", is.featureChanged)
             .kv("lastISCSIFeatureDisabled", is.featureChanged);
        }
    }

    /** The iSCSI properties of Obroren_Switch. */
    static void switchProperties(SwitchState st, Map<String, Object> instance) {
        if (st.iscsi != null) {
            instance.put("IsISCSISupported", "1");
            instance.put("IsISCSIEnabled", st.iscsi.enabled ? "1" : "0");
            instance.put("ISCSIGwTgtIQNPrefix", st.iscsi.prefix);
        }
    }

    /** A set of Obroren_Switch: iSCSI enabled or disabled, the targets' IQN prefix. */
    static String setSwitch(SwitchState st, Map<String, String> p) {
        IscsiState is = st.iscsi;
        if (is == null) {
            return p.containsKey("IsISCSIEnabled") || p.containsKey("ISCSIGwTgtIQNPrefix")
                ? "iSCSI is not supported on this switch." : null;
        }
        String prefix = p.get("ISCSIGwTgtIQNPrefix");
        if (prefix != null) {
            if (!iqn(prefix.endsWith(":") ? prefix + "x" : prefix)) {
                return "Invalid IQN prefix: " + prefix;
            }
            is.prefix = prefix;
            st.log("INFO", "ISCSI-1001", "ISCSI", "iSCSI target IQN prefix set to " + prefix + ".");
        }
        String on = p.get("IsISCSIEnabled");
        if (on != null && ("1".equals(on) || "true".equalsIgnoreCase(on)) != is.enabled) {
            is.enabled = !is.enabled;
            // the hosts reach the gateway or lose it
            is.featureChanged = is.deviceChanged = changed(Math.max(is.featureChanged, is.deviceChanged));
            st.log("INFO", "ISCSI-1002", "ISCSI", "iSCSI " + (is.enabled ? "enabled." : "disabled."));
            logins(st);
            st.lastFabricChanged = SwitchState.now();
        }
        return null;
    }

    /** A change time a second later than the last, so that a poll in the same second sees it. */
    static long changed(long last) {
        return Math.max(SwitchState.now(), last + 1);
    }

    static boolean iqn(String name) {
        return name != null && name.length() <= 223 && name.matches("(iqn\\.\\d{4}-\\d{2}\\.[a-z0-9.-]+(:[a-z0-9.:-]+)?)|(eui\\.[0-9a-f]{16})");
    }

    // ---------------------------------------------------------------- the configuration

    /** The iSCSI state of a request; a switch without an iSCSI blade has none of these classes. */
    static IscsiState iscsi(Call c, String className) throws CalPages.CalError {
        if (c.state.iscsi == null) {
            throw new CalPages.CalError(-1, "No such class: " + className);
        }
        return c.state.iscsi;
    }

    /** The configuration a read shows: the working copy of an open ISCSI_TXN, else the committed one. */
    static Config view(SwitchState st) {
        CalPages.Txn t = st.transactions.get(TXN);
        return t != null ? (Config) t.work : st.iscsi.committed;
    }

    /** The configuration a change works on: only the working copy of an ISCSI_TXN. */
    static Config work(CalPages.Txn txn) throws CalPages.CalError {
        if (txn == null || !TXN.equals(txn.type)) {
            throw new CalPages.CalError(-1, "The iSCSI configuration changes only in an iSCSI transaction.");
        }
        return (Config) txn.work;
    }

    /** Keeps the working copy of a transaction: all of it committed, the hosts log in again. */
    static void commit(SwitchState st, Config work) {
        IscsiState is = st.iscsi;
        if (is == null) {
            return;
        }
        for (Target t : work.targets) {
            t.status = COMMITTED;
        }
        for (Chap a : work.chaps) {
            a.status = COMMITTED;
        }
        for (Domain d : work.domains) {
            d.status = COMMITTED;
        }
        for (Domain s : work.sets) {
            s.status = COMMITTED;
        }
        is.committed = work;
        is.loggedOut.clear();
        is.authChanged = is.ddChanged = is.deviceChanged = changed(is.deviceChanged);
        st.log("INFO", "ISCSI-1003", "ISCSI", "iSCSI configuration committed: " + work.targets.size() + " targets, "
            + work.chaps.size() + " CHAP accounts, " + work.domains.size() + " discovery domains, " + work.sets.size()
            + " discovery domain sets.");
        logins(st);
    }

    /** The properties of a request's Class element and of each class in its Association element. */
    static List<Map<String, String>> associatedProperties(Element request) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Element cls : SecurityPages.associated(request)) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            for (org.w3c.dom.Node n = cls.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).getTagName().equals("Property")) {
                    List<String[]> v = SecurityPages.values(cls, ((Element) n).getAttribute("name"));
                    m.put(((Element) n).getAttribute("name"), v.isEmpty() ? "" : v.get(0)[1]);
                }
            }
            list.add(m);
        }
        return list;
    }

    static int number(String value, String name) throws CalPages.CalError {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new CalPages.CalError(-1, "Invalid " + name + ": " + value);
        }
    }

    static boolean flag(String value) {
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true"));
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    // ---------------------------------------------------------------- virtual targets

    static Map<String, Object> targetInstance(SwitchState st, Target t) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Name", t.name);
        m.put("OperState", st.iscsi.enabled && st.iscsi.committed.target(t.name) != null ? "Online" : "Offline");
        m.put("ConfigStatus", t.status);
        m.put("AuthMode", t.authMode);
        return m;
    }

    static Map<String, Object> lunInstance(LunMap l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("FcPortWWN", l.fcPortWwn);
        m.put("Type", String.valueOf(l.type));
        m.put("FrontLunRangeStart", String.valueOf(l.frontStart));
        m.put("FrontLunRangeEnd", String.valueOf(l.frontEnd));
        m.put("BackEndLunRangeStart", String.valueOf(l.backStart));
        m.put("BackEndLunRangeEnd", String.valueOf(l.backEnd));
        return m;
    }

    /**
     * Obroren_ISCSIVirtualTarget: the targets, their LUN maps (LUNMapsFromISCSIVirtualTarget), bound
     * CHAP accounts (ISCSIAuthOfISCSIVT) and sessions (ISCSISessionsOfISCSIVT); in a transaction a
     * target is created, deleted, its authentication set, LUN maps and CHAP accounts added or
     * removed; a set with EasyCreate makes a target for each FC target port named (Port_WWN, else
     * all) with all its LUNs; a set with ClearAllDB empties the whole configuration.
     */
    static void targets(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        IscsiState is = iscsi(c, "Obroren_ISCSIVirtualTarget");
        String name = p.get("Name");
        String association = association(request);
        if (opcode.equals("EnumerateInstances") || opcode.equals("EnumerateInstanceKeys")) {
            for (Target t : view(st).targets) {
                CalPages.instance(c, "Obroren_ISCSIVirtualTarget", targetInstance(st, t), null, null, null);
            }
            return;
        }
        if (opcode.equals("GetInstance") || opcode.equals("EnumerateAssociatedInstances")) {
            Target t = view(st).target(name);
            if (t == null) {
                throw new CalPages.CalError(-1, "Virtual target " + name + " does not exist.");
            }
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            String cls = null;
            if ("LUNMapsFromISCSIVirtualTarget".equals(association)) {
                cls = "Obroren_ISCSILunMap";
                for (LunMap l : t.luns) {
                    list.add(lunInstance(l));
                }
            } else if ("ISCSIAuthOfISCSIVT".equals(association)) {
                cls = "Obroren_ISCSIAuth";
                for (String user : t.chaps) {
                    Chap a = view(st).chap(user);
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("UserName", user);
                    m.put("CHAPStatus", a == null ? "" : a.status);
                    list.add(m);
                }
            } else if ("ISCSISessionsOfISCSIVT".equals(association)) {
                cls = "Obroren_ISCSISession";
                for (Login l : is.sessions) {
                    if (l.target.equals(t.name)) {
                        list.add(sessionInstance(l));
                    }
                }
            } else if (association != null) {
                throw new CalPages.CalError(-1, "No association " + association + " of Obroren_ISCSIVirtualTarget.");
            }
            CalPages.instance(c, "Obroren_ISCSIVirtualTarget", targetInstance(st, t), association, cls, list);
            return;
        }
        Config work = work(txn);
        if (opcode.equals("SetInstance") && flag(p.get("ClearAllDB"))) {
            work.targets.clear();
            work.chaps.clear();
            work.domains.clear();
            work.sets.clear();
            return;
        }
        if (opcode.equals("SetInstance") && flag(p.get("EasyCreate"))) {
            easyCreate(st, work, p.get("Port_WWN"));
            return;
        }
        Target t = work.target(name);
        if (opcode.equals("CreateInstance")) {
            if (!iqn(name)) {
                throw new CalPages.CalError(-1, "Invalid virtual target name: " + name);
            }
            if (t != null) {
                throw new CalPages.CalError(-1, "Virtual target " + name + " already exists.");
            }
            t = new Target(name);
            t.authMode = authMode(p.get("AuthMode"));
            work.targets.add(t);
            return;
        }
        if (t == null) {
            throw new CalPages.CalError(-1, "Virtual target " + name + " does not exist.");
        }
        if (opcode.equals("DeleteInstance")) {
            work.targets.remove(t);
            for (Domain d : work.domains) {
                d.members.remove(t.name);
            }
            return;
        }
        t.status = DEFINED;
        if (opcode.equals("SetInstance")) {
            if (p.containsKey("AuthMode")) {
                t.authMode = authMode(p.get("AuthMode"));
            }
        } else if ("LUNMapsFromISCSIVirtualTarget".equals(association) && opcode.equals("CreateAssociatedInstances")) {
            for (Map<String, String> m : associatedProperties(request)) {
                addLun(st, t, m);
            }
        } else if ("LUNMapsFromISCSIVirtualTarget".equals(association) && opcode.equals("DeleteAssociatedInstances")) {
            for (Map<String, String> m : associatedProperties(request)) {
                LunMap found = null;
                for (LunMap l : t.luns) {
                    if (l.fcPortWwn.equalsIgnoreCase(m.get("FcPortWWN"))
                        && String.valueOf(l.frontStart).equals(m.get("FrontLunRangeStart"))) {
                        found = l;
                    }
                }
                if (found == null) {
                    throw new CalPages.CalError(-1, "No LUN map of " + m.get("FcPortWWN") + " at LUN "
                        + m.get("FrontLunRangeStart") + " in " + t.name + ".");
                }
                t.luns.remove(found);
            }
        } else if ("ISCSIAuthOfISCSIVT".equals(association) && opcode.equals("CreateAssociatedInstances")) {
            for (Map<String, String> m : associatedProperties(request)) {
                String user = m.get("UserName");
                if (work.chap(user) == null) {
                    throw new CalPages.CalError(-1, "CHAP account " + user + " does not exist.");
                }
                if (!t.chaps.contains(user)) {
                    t.chaps.add(user);
                }
            }
        } else if ("ISCSIAuthOfISCSIVT".equals(association) && opcode.equals("DeleteAssociatedInstances")) {
            for (Map<String, String> m : associatedProperties(request)) {
                t.chaps.remove(m.get("UserName"));
            }
        } else {
            throw new CalPages.CalError(-1, opcode + " " + association + " of Obroren_ISCSIVirtualTarget is not supported.");
        }
    }

    static String authMode(String mode) throws CalPages.CalError {
        if (mode == null || mode.length() == 0 || mode.equalsIgnoreCase("None")) {
            return "None";
        }
        if (mode.equalsIgnoreCase("CHAP")) {
            return "CHAP";
        }
        throw new CalPages.CalError(-1, "Invalid authentication mode: " + mode);
    }

    /** The FC target devices of the name server, by port WWN. */
    static Map<String, SwitchState.Port> fcTargets(SwitchState st) {
        Map<String, SwitchState.Port> m = new LinkedHashMap<String, SwitchState.Port>();
        for (SwitchState.Port port : st.ports) {
            if (port.online() && port.device.deviceType.equals("Target")) {
                m.put(port.device.portWwn.toLowerCase(), port);
            }
        }
        return m;
    }

    /** The LUNs of an FC target port: each storage port presents LUNs 0-7. */
    static final int TARGET_LUNS = 8;

    /** Adds a LUN map to a target: onto LUNs the FC target has, at front LUNs the target does not map yet. */
    static void addLun(SwitchState st, Target t, Map<String, String> m) throws CalPages.CalError {
        LunMap l = new LunMap();
        l.fcPortWwn = m.get("FcPortWWN") == null ? "" : m.get("FcPortWWN").toLowerCase();
        if (!fcTargets(st).containsKey(l.fcPortWwn)) {
            throw new CalPages.CalError(-1, "FC target " + l.fcPortWwn + " is not in the fabric.");
        }
        l.type = m.containsKey("Type") ? number(m.get("Type"), "Type") : 0;
        l.frontStart = number(m.get("FrontLunRangeStart"), "FrontLunRangeStart");
        l.frontEnd = m.containsKey("FrontLunRangeEnd") ? number(m.get("FrontLunRangeEnd"), "FrontLunRangeEnd") : l.frontStart;
        l.backStart = number(m.get("BackEndLunRangeStart"), "BackEndLunRangeStart");
        l.backEnd = m.containsKey("BackEndLunRangeEnd") ? number(m.get("BackEndLunRangeEnd"), "BackEndLunRangeEnd")
            : l.backStart + l.frontEnd - l.frontStart;
        if (l.frontStart < 0 || l.frontEnd < l.frontStart || l.frontEnd > 255
            || l.backEnd - l.backStart != l.frontEnd - l.frontStart) {
            throw new CalPages.CalError(-1, "Invalid LUN range " + l.frontStart + "-" + l.frontEnd + " onto "
                + l.backStart + "-" + l.backEnd + ".");
        }
        if (l.backStart < 0 || l.backEnd >= TARGET_LUNS) {
            throw new CalPages.CalError(-1, "FC target " + l.fcPortWwn + " has no LUN " + l.backStart + "-" + l.backEnd + ".");
        }
        for (LunMap other : t.luns) {
            if (other.fcPortWwn.equals(l.fcPortWwn) && other.frontStart == l.frontStart && other.frontEnd == l.frontEnd
                && other.backStart == l.backStart) {
                return; // mapped so already
            }
            if (l.frontStart <= other.frontEnd && other.frontStart <= l.frontEnd) {
                throw new CalPages.CalError(-1, "LUN " + l.frontStart + " of " + t.name + " is mapped already.");
            }
        }
        t.luns.add(l);
    }

    /** EasyCreate: a target for each FC target port named (all when none is), mapping its LUNs 1:1. */
    static void easyCreate(SwitchState st, Config work, String portWwns) throws CalPages.CalError {
        Map<String, SwitchState.Port> targets = fcTargets(st);
        List<String> wwns = new ArrayList<String>();
        if (portWwns == null || portWwns.trim().length() == 0) {
            wwns.addAll(targets.keySet());
        } else {
            for (String w : portWwns.split("[,;]")) {
                if (w.trim().length() > 0) {
                    wwns.add(w.trim().toLowerCase());
                }
            }
        }
        for (String w : wwns) {
            if (!targets.containsKey(w)) {
                throw new CalPages.CalError(-1, "FC target " + w + " is not in the fabric.");
            }
            String name = st.iscsi.prefix + w.replace(":", "");
            if (work.target(name) != null) {
                continue;
            }
            Target t = new Target(name);
            LunMap l = new LunMap();
            l.fcPortWwn = w;
            l.type = 1;
            l.frontEnd = l.backEnd = TARGET_LUNS - 1;
            t.luns.add(l);
            work.targets.add(t);
        }
    }

    // ---------------------------------------------------------------- CHAP

    static Map<String, Object> chapInstance(Chap a) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("UserName", a.user);
        m.put("Secret", Base64.getEncoder().encodeToString(a.secret.getBytes()));
        m.put("ConfigStatus", java.util.Arrays.asList(a.status));
        return m;
    }

    /**
     * Obroren_ISCSIAuth: the CHAP accounts; in a transaction an account is created (a user name of
     * lower case letters, digits, '.', ':' and '-', and a secret), its secret changed or deleted.
     */
    static void chaps(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        iscsi(c, "Obroren_ISCSIAuth");
        String user = p.get("UserName");
        if (opcode.equals("EnumerateInstances") || opcode.equals("GetInstance")) {
            for (Chap a : view(c.state).chaps) {
                if (opcode.equals("EnumerateInstances") || a.user.equals(user)) {
                    CalPages.instance(c, "Obroren_ISCSIAuth", chapInstance(a), null, null, null);
                }
            }
            return;
        }
        Config work = work(txn);
        Chap a = work.chap(user);
        String secret = p.get("Secret");
        if (opcode.equals("CreateInstance")) {
            if (user == null || !user.matches("[a-z0-9.:-]{1,64}")) {
                throw new CalPages.CalError(-1, "Invalid CHAP user name: " + user);
            }
            if (a != null) {
                throw new CalPages.CalError(-1, "CHAP account " + user + " already exists.");
            }
            work.chaps.add(new Chap(user, secret(secret)));
        } else if (a == null) {
            throw new CalPages.CalError(-1, "CHAP account " + user + " does not exist.");
        } else if (opcode.equals("SetInstance")) {
            a.secret = secret(secret);
            a.status = DEFINED;
        } else if (opcode.equals("DeleteInstance")) {
            work.chaps.remove(a);
            for (Target t : work.targets) {
                t.chaps.remove(user);
            }
        } else {
            throw new CalPages.CalError(-1, opcode + " of Obroren_ISCSIAuth is not supported.");
        }
    }

    static String secret(String secret) throws CalPages.CalError {
        if (secret == null || secret.length() == 0 || secret.length() > 64) {
            throw new CalPages.CalError(-1, "A CHAP secret has 1 to 64 characters.");
        }
        return secret;
    }

    // ---------------------------------------------------------------- discovery domains and sets

    static Map<String, Object> domainInstance(Domain d, boolean set) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Name", d.name);
        m.put("NumMembers", String.valueOf(d.members.size()));
        if (set) {
            m.put("Enable", flag(d.enabled));
        }
        m.put("ConfigStatus", java.util.Arrays.asList(d.status));
        return m;
    }

    /**
     * Obroren_DiscoveryDomain: the domains and their members (MemberInDD, Obroren_ISCSIIQN); in a
     * transaction CreateAssociatedInstances adds members, creating the domain when CreateOperation
     * is 1; members are removed, a domain deleted (and taken out of its sets).
     */
    static void domains(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        iscsi(c, "Obroren_DiscoveryDomain");
        String name = p.get("Name");
        String association = association(request);
        if (opcode.equals("EnumerateInstances")) {
            for (Domain d : view(c.state).domains) {
                CalPages.instance(c, "Obroren_DiscoveryDomain", domainInstance(d, false), null, null, null);
            }
            return;
        }
        if (opcode.equals("GetInstance") || opcode.equals("EnumerateAssociatedInstances")) {
            Domain d = Config.find(view(c.state).domains, name);
            if (d == null) {
                throw new CalPages.CalError(-1, "Discovery domain " + name + " does not exist.");
            }
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String member : d.members) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("IQN", member);
                list.add(m);
            }
            CalPages.instance(c, "Obroren_DiscoveryDomain", domainInstance(d, false), association,
                "Obroren_ISCSIIQN", list);
            return;
        }
        Config work = work(txn);
        Domain d = Config.find(work.domains, name);
        if (opcode.equals("CreateAssociatedInstances") && flag(p.get("CreateOperation"))) {
            if (name == null || !name.matches("[a-z0-9][a-z0-9_.:-]{0,63}")) {
                throw new CalPages.CalError(-1, "Invalid discovery domain name: " + name);
            }
            if (d != null) {
                throw new CalPages.CalError(-1, "Discovery domain " + name + " already exists.");
            }
            d = new Domain(name);
            work.domains.add(d);
        }
        if (d == null) {
            throw new CalPages.CalError(-1, "Discovery domain " + name + " does not exist.");
        }
        if (opcode.equals("DeleteInstance")) {
            work.domains.remove(d);
            for (Domain s : work.sets) {
                s.members.remove(d.name);
            }
            return;
        }
        d.status = DEFINED;
        if (opcode.equals("CreateAssociatedInstances")) {
            for (Map<String, String> m : associatedProperties(request)) {
                String member = m.get("IQN");
                if (!iqn(member)) {
                    throw new CalPages.CalError(-1, "Invalid IQN: " + member);
                }
                if (!d.members.contains(member)) {
                    d.members.add(member);
                }
            }
        } else if (opcode.equals("DeleteAssociatedInstances")) {
            for (Map<String, String> m : associatedProperties(request)) {
                d.members.remove(m.get("IQN"));
            }
        } else {
            throw new CalPages.CalError(-1, opcode + " of Obroren_DiscoveryDomain is not supported.");
        }
    }

    /**
     * Obroren_DiscoveryDomainSet: the sets and their domains (DDInDDSet); in a transaction
     * CreateAssociatedInstances adds domains, creating the set; domains are removed, a set
     * deleted, enabled (the one enabled before is disabled) or disabled.
     */
    static void domainSets(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        iscsi(c, "Obroren_DiscoveryDomainSet");
        String name = p.get("Name");
        String association = association(request);
        if (opcode.equals("EnumerateInstances")) {
            for (Domain s : view(c.state).sets) {
                CalPages.instance(c, "Obroren_DiscoveryDomainSet", domainInstance(s, true), null, null, null);
            }
            return;
        }
        if (opcode.equals("GetInstance") || opcode.equals("EnumerateAssociatedInstances")) {
            Config view = view(c.state);
            Domain s = Config.find(view.sets, name);
            if (s == null) {
                throw new CalPages.CalError(-1, "Discovery domain set " + name + " does not exist.");
            }
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String member : s.members) {
                Domain d = Config.find(view.domains, member);
                if (d != null) {
                    list.add(domainInstance(d, false));
                }
            }
            CalPages.instance(c, "Obroren_DiscoveryDomainSet", domainInstance(s, true), association,
                "Obroren_DiscoveryDomain", list);
            return;
        }
        Config work = work(txn);
        Domain s = Config.find(work.sets, name);
        if (opcode.equals("CreateAssociatedInstances") && s == null) {
            if (name == null || !name.matches("[a-z0-9][a-z0-9_.:-]{0,63}")) {
                throw new CalPages.CalError(-1, "Invalid discovery domain set name: " + name);
            }
            s = new Domain(name);
            work.sets.add(s);
            if (flag(p.get("Enable"))) {
                enable(work, s, true);
            }
        }
        if (s == null) {
            throw new CalPages.CalError(-1, "Discovery domain set " + name + " does not exist.");
        }
        if (opcode.equals("DeleteInstance")) {
            work.sets.remove(s);
            return;
        }
        s.status = DEFINED;
        if (opcode.equals("SetInstance")) {
            if (p.containsKey("Enable")) {
                enable(work, s, flag(p.get("Enable")));
            }
        } else if (opcode.equals("CreateAssociatedInstances")) {
            for (Map<String, String> m : associatedProperties(request)) {
                String member = m.get("Name");
                if (Config.find(work.domains, member) == null) {
                    throw new CalPages.CalError(-1, "Discovery domain " + member + " does not exist.");
                }
                if (!s.members.contains(member)) {
                    s.members.add(member);
                }
            }
        } else if (opcode.equals("DeleteAssociatedInstances")) {
            for (Map<String, String> m : associatedProperties(request)) {
                s.members.remove(m.get("Name"));
            }
        } else {
            throw new CalPages.CalError(-1, opcode + " of Obroren_DiscoveryDomainSet is not supported.");
        }
    }

    /** Enables a set, disabling the one enabled before, or disables it. */
    static void enable(Config work, Domain s, boolean on) {
        if (on) {
            for (Domain other : work.sets) {
                if (other.enabled && other != s) {
                    other.enabled = false;
                    other.status = DEFINED;
                }
            }
        }
        s.enabled = on;
    }

    // ---------------------------------------------------------------- hosts, sessions, counters

    /** The enabled GigE port whose IP interface has a host's address on its subnet, null for none. */
    static GigE portOf(IscsiState is, Host h) {
        for (GigE g : is.ports) {
            for (String[] i : g.interfaces) {
                if (g.enabled && (ip(i[0]) & ip(i[1])) == (ip(h.address) & ip(i[1]))) {
                    return g;
                }
            }
        }
        return null;
    }

    static long ip(String text) {
        long value = 0;
        for (String part : text.trim().split("\\.")) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    /** The hosts that reach the gateway: iSCSI is enabled and a GigE port's subnet holds them. */
    static List<Host> reachable(IscsiState is) {
        List<Host> list = new ArrayList<Host>();
        for (Host h : is.hosts) {
            if (is.enabled && portOf(is, h) != null) {
                list.add(h);
            }
        }
        return list;
    }

    /** The committed targets a host sees: those sharing a domain of the enabled set with it. */
    static List<String> visibleTargets(IscsiState is, Host h) {
        List<String> list = new ArrayList<String>();
        Config cfg = is.committed;
        Domain set = cfg.enabledSet();
        if (set == null) {
            return list;
        }
        for (String dn : set.members) {
            Domain d = Config.find(cfg.domains, dn);
            if (d != null && d.members.contains(h.iqn)) {
                for (String m : d.members) {
                    if (cfg.target(m) != null && !list.contains(m)) {
                        list.add(m);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Brings the sessions in line with the state: each reachable host is logged in to each target
     * it sees (a CHAP target only with a bound account named after the host's IQN), unless it was
     * logged out; other sessions end.
     */
    static void logins(SwitchState st) {
        IscsiState is = st.iscsi;
        List<Login> keep = new ArrayList<Login>();
        long now = System.currentTimeMillis();
        int h = 0;
        for (Host host : reachable(is)) {
            h++;
            for (String name : visibleTargets(is, host)) {
                Target t = is.committed.target(name);
                String chap = "";
                if (t.authMode.equals("CHAP")) {
                    if (!t.chaps.contains(host.iqn)) {
                        continue;
                    }
                    chap = host.iqn;
                }
                if (is.loggedOut.contains(host.iqn + " " + name)) {
                    continue;
                }
                Login l = login(is, host, name);
                if (l == null) {
                    l = new Login(host, name, 0x400001370000L + h, is.nextTsid++, portOf(is, host), chap, now);
                    st.log("INFO", "ISCSI-1004", "ISCSI", "iSCSI session of " + host.iqn + " to " + name + " opened on ge"
                        + l.port.number + ".");
                }
                keep.add(l);
            }
        }
        if (!keep.equals(is.sessions)) {
            is.sessions.clear();
            is.sessions.addAll(keep);
            is.deviceChanged = is.portChanged = changed(is.deviceChanged);
        }
    }

    static Login login(IscsiState is, Host host, String target) {
        for (Login l : is.sessions) {
            if (l.host == host && l.target.equals(target)) {
                return l;
            }
        }
        return null;
    }

    static Map<String, Object> sessionInstance(Login l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ISID", String.valueOf(l.isid));
        m.put("TSID", String.valueOf(l.tsid));
        m.put("InitiatorName", l.host.iqn);
        m.put("TargetName", l.target);
        m.put("CHAPName", l.chap);
        m.put("InitiatorIP", l.host.address);
        m.put("NumConnections", "1");
        m.put("NumFCTargets", "1");
        m.put("SessionType", "Normal");
        m.put("FCTargets", new ArrayList<String>());
        String[][] params = { { "MaxBurstLen", "256" }, { "FirstBurstSize", "65536" }, { "DefaultTime2Retain", "20" },
            { "DefaultTime2Wait", "2" }, { "MaxOSR2T", "1" }, { "InitialR2T", "1" }, { "ErrorRecoveryLevel", "0" } };
        for (String[] kv : params) {
            m.put(kv[0], kv[1]);
        }
        for (String[] kv : params) {
            m.put("Peer" + kv[0], kv[1]);
        }
        return m;
    }

    static Map<String, Object> connectionInstance(Login l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("InitiatorName", l.host.iqn);
        m.put("TargetName", l.target);
        m.put("ISID", String.valueOf(l.isid));
        m.put("ConnectionID", "1");
        m.put("TcpPort", "3260");
        m.put("LeadingConn", "1");
        m.put("Slot", String.valueOf(SLOT));
        m.put("SwitchPort", String.valueOf(l.port.number));
        m.put("HeaderDigest", flag(l.port.headerDigest));
        m.put("DataDigest", flag(l.port.dataDigest));
        m.put("ImmediateData", flag(l.port.immediateData));
        m.put("PeerHeaderDigest", flag(l.port.headerDigest));
        m.put("PeerDataDigest", flag(l.port.dataDigest));
        m.put("PeerImmediateData", flag(l.port.immediateData));
        m.put("MyMaxRecvDSLen", "8");
        m.put("PeerMaxRecvDSLen", "8");
        return m;
    }

    /** The counters of the traffic of the given sessions since the given time (ms), each at least since its start. */
    static Map<String, Object> statsInstance(List<Login> sessions, long since) {
        long seconds = 0;
        long now = System.currentTimeMillis();
        for (Login l : sessions) {
            // The counters here come only from each session's elapsed whole seconds at the fixed
            // per-second rates, unlike a gateway, whose counters follow the traffic its hosts
            // actually send.
            seconds += Math.max(0, now - Math.max(since, l.cleared)) / 1000;
        }
        long in = PDUS_IN * seconds, out = PDUS_OUT * seconds;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ISCSIInPdu", in);
        m.put("ISCSIInOctet", in * PDU_BYTES);
        m.put("ISCSIOutPdu", out);
        m.put("ISCSIOutOctet", out * PDU_BYTES);
        m.put("FcpInPdu", out);
        m.put("FcpInOctet", out * PDU_BYTES);
        m.put("FcpOutPdu", in);
        m.put("FcpOutOctet", in * PDU_BYTES);
        m.put("ISCSICmd", in / 2);
        m.put("ISCSIR2t", in / 4);
        m.put("ISCSIDataIn", out / 2);
        m.put("ISCSIDataOut", in / 4);
        m.put("ISCSIRsp", in / 2);
        m.put("FcpCmd", in / 2);
        m.put("FcDataIn", out / 2);
        m.put("FcDataOut", in / 4);
        m.put("FcXferRdy", in / 4);
        m.put("FcRsp", in / 2);
        for (String zero : new String[] { "ISCSIErrorPdu", "FcErrorPdu", "ISCSISnack", "ISCSINopOut", "ISCSIText",
            "ISCSILogout", "ISCSITaskMgmt", "ISCSITmRsp", "ISCSIAbortTask", "ISCSIAbortTaskSet", "ISCSIClearAca",
            "ISCSIClearTaskSet", "ISCSILunRst", "ISCSITgtRst", "ISCSITaskReassign", "NonFcpInPdu", "NonFcpInOctet",
            "NonFcpOutPdu", "NonFcpOutOctet" }) {
            m.put(zero, 0);
        }
        m.put("ActiveSession", sessions.size());
        return m;
    }

    /** Obroren_ISCSIInitiator: the hosts that reach the gateway, the targets each sees and its sessions (ISCSISessionForInitiator). */
    static void initiators(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        IscsiState is = iscsi(c, "Obroren_ISCSIInitiator");
        logins(c.state);
        String name = p.get("InitiatorName");
        for (Host h : reachable(is)) {
            if (opcode.equals("EnumerateInstances") || h.iqn.equals(name)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("InitiatorName", h.iqn);
                m.put("TargetList", visibleTargets(is, h));
                m.put("IpAddress", h.address);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Login l : is.sessions) {
                    if (l.host == h) {
                        list.add(sessionInstance(l));
                    }
                }
                String association = association(request);
                CalPages.instance(c, "Obroren_ISCSIInitiator", m, association, "Obroren_ISCSISession", list);
            }
        }
    }

    /** The sessions a request names by InitiatorName, TargetName and ISID (each if given). */
    static List<Login> matching(IscsiState is, Map<String, String> p) {
        List<Login> list = new ArrayList<Login>();
        for (Login l : is.sessions) {
            if ((p.get("InitiatorName") == null || l.host.iqn.equals(p.get("InitiatorName")))
                && (p.get("TargetName") == null || l.target.equals(p.get("TargetName")))
                && (p.get("ISID") == null || String.valueOf(l.isid).equals(p.get("ISID")))) {
                list.add(l);
            }
        }
        return list;
    }

    /**
     * Obroren_ISCSISession: the sessions and their connections (ConnectionDetailsForSession); a
     * set with ClearParams clears a session's counters; a delete logs the sessions named out.
     */
    static void sessions(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        IscsiState is = iscsi(c, "Obroren_ISCSISession");
        logins(c.state);
        if (opcode.equals("EnumerateInstances")) {
            for (Login l : is.sessions) {
                CalPages.instance(c, "Obroren_ISCSISession", sessionInstance(l), null, null, null);
            }
            return;
        }
        List<Login> found = matching(is, p);
        if (found.isEmpty()) {
            throw new CalPages.CalError(-1, "No such iSCSI session.");
        }
        if (opcode.equals("DeleteInstance")) {
            for (Login l : found) {
                is.loggedOut.add(l.host.iqn + " " + l.target);
                c.state.log("INFO", "ISCSI-1005", "ISCSI", "iSCSI session of " + l.host.iqn + " to " + l.target + " logged out.");
            }
            logins(c.state);
            return;
        }
        for (Login l : found) {
            if (opcode.equals("SetInstance") && flag(p.get("ClearParams"))) {
                l.cleared = System.currentTimeMillis();
            }
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            list.add(connectionInstance(l));
            CalPages.instance(c, "Obroren_ISCSISession", sessionInstance(l), association(request),
                "Obroren_ISCSITCPConnection", list);
        }
    }

    /** Obroren_ISCSITCPConnection: a session's connection and its counters (PortStatsForConnection). */
    static void connections(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        IscsiState is = iscsi(c, "Obroren_ISCSITCPConnection");
        for (Login l : matching(is, p)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            List<Login> one = new ArrayList<Login>();
            one.add(l);
            list.add(statsInstance(one, l.cleared));
            CalPages.instance(c, "Obroren_ISCSITCPConnection", connectionInstance(l), association(request),
                "Obroren_ISCSIPortStats", list);
        }
    }

    static GigE gigE(IscsiState is, String slot, String port) throws CalPages.CalError {
        try {
            int n = Integer.parseInt(port.trim());
            if (Integer.parseInt(slot.trim()) == SLOT && n >= 0 && n < is.ports.size()) {
                return is.ports.get(n);
            }
        } catch (RuntimeException e) {
            // no such port
        }
        throw new CalPages.CalError(-1, "No such iSCSI port: " + slot + "/" + port);
    }

    static Map<String, Object> portInstance(GigE g) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Slot", String.valueOf(SLOT));
        m.put("ISCSIPort", String.valueOf(g.number));
        m.put("DataDigest", flag(g.dataDigest));
        m.put("ErrRecoveryLevel", String.valueOf(g.errorRecovery));
        m.put("FirstBurstLen", String.valueOf(g.firstBurst));
        m.put("HeaderDigest", flag(g.headerDigest));
        m.put("ImmediateData", flag(g.immediateData));
        m.put("Connections", String.valueOf(g.connections));
        return m;
    }

    /**
     * Obroren_ISCSIPort: the iSCSI settings of each GigE port of the blade, its counters
     * (ISCSIStatsfromPort, cleared with ClearStats) and its sessions (iSCSISessionsFromPort).
     */
    static void ports(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        IscsiState is = iscsi(c, "Obroren_ISCSIPort");
        logins(c.state);
        if (opcode.equals("EnumerateInstances")) {
            for (GigE g : is.ports) {
                CalPages.instance(c, "Obroren_ISCSIPort", portInstance(g), null, null, null);
            }
            return;
        }
        GigE g = gigE(is, p.get("Slot"), p.get("ISCSIPort"));
        if (opcode.equals("SetInstance") && flag(p.get("ClearStats"))) {
            g.cleared = System.currentTimeMillis();
            c.state.log("INFO", "ISCSI-1006", "ISCSI", "iSCSI statistics of slot " + SLOT + " ge" + g.number + " cleared.");
        }
        List<Login> on = new ArrayList<Login>();
        for (Login l : is.sessions) {
            if (l.port == g) {
                on.add(l);
            }
        }
        String association = association(request);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String cls = null;
        if ("ISCSIStatsfromPort".equals(association)) {
            cls = "Obroren_ISCSIPortStats";
            list.add(statsInstance(on, g.cleared));
        } else if ("iSCSISessionsFromPort".equals(association)) {
            cls = "Obroren_ISCSISession";
            for (Login l : on) {
                list.add(sessionInstance(l));
            }
        }
        CalPages.instance(c, "Obroren_ISCSIPort", portInstance(g), association, cls, list);
    }

    /** Obroren_ISCSICapability: whether the iSCSI blade redirects connections; a set turns it on or off. */
    static void capability(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        IscsiState is = iscsi(c, "Obroren_ISCSICapability");
        if (opcode.equals("SetInstance")) {
            if (number(p.get("slotnumber"), "slotnumber") != SLOT) {
                throw new CalPages.CalError(-1, "Slot " + p.get("slotnumber") + " holds no iSCSI blade.");
            }
            is.redirection = flag(p.get("ConnectionRedirection"));
            c.state.log("INFO", "ISCSI-1007", "ISCSI", "iSCSI connection redirection of slot " + SLOT
                + (is.redirection ? " enabled." : " disabled."));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("slotnumber", String.valueOf(SLOT));
        m.put("ConnectionRedirection", flag(is.redirection));
        CalPages.instance(c, "Obroren_ISCSICapability", m, null, null, null);
    }

    // ---------------------------------------------------------------- FC nodes

    /**
     * Obroren_Node: the FC nodes of the name server, with the LUNs of the targets; while iSCSI is
     * enabled also the FC virtual initiator of each GigE port of the blade, through which the
     * gateway reaches the FC targets.
     */
    static void nodes(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        String wwn = opcode.equals("GetInstance") ? p.get("portWwn") : null;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (SwitchState.Port port : st.ports) {
            if (port.online()) {
                SwitchState.Device d = port.device;
                boolean target = d.deviceType.equals("Target");
                List<String> luns = new ArrayList<String>();
                for (int i = 0; target && i < TARGET_LUNS; i++) {
                    luns.add(String.format("%04x", i));
                }
                list.add(node(st, d.portWwn, d.nodeWwn, d.symbolicPortName, d.deviceType, "Physical", port, luns));
            }
        }
        if (st.iscsi != null && st.iscsi.enabled) {
            for (GigE g : st.iscsi.ports) {
                String pwwn = String.format("50:05:1e:00:31:00:00:%02x", g.number);
                list.add(node(st, pwwn, "50:05:1e:00:31:00:00:00", "iSCSI Virtual Initiator slot " + SLOT + " ge" + g.number,
                    "Initiator", "Virtual", st.port(SLOT, g.number), new ArrayList<String>()));
            }
        }
        for (Map<String, Object> m : list) {
            if (wwn == null || wwn.equalsIgnoreCase((String) m.get("portWwn"))) {
                CalPages.instance(c, "Obroren_Node", m, null, null, null);
            }
        }
    }

    static Map<String, Object> node(SwitchState st, String portWwn, String nodeWwn, String symbolic, String type,
                                    String physical, SwitchState.Port port, List<String> luns) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("CreationClassName", "Obroren_Node");
        m.put("portWwn", portWwn);
        m.put("nodeWwn", nodeWwn);
        m.put("nodeSymbolicName", symbolic);
        m.put("portSymbolicName", symbolic);
        m.put("fabricPortWwn", port.wwn);
        m.put("destinationType", type);
        m.put("physical", physical);
        m.put("fc4Type", "FCP");
        m.put("cos", "3");
        m.put("portType", "N_Port");
        m.put("pid", physical.equals("Physical") ? st.portId(port) : String.format("%02x%02x%02x", st.domainId, port.number, 1));
        m.put("domain", String.valueOf(st.domainId));
        m.put("ipaddress", "");
        m.put("LunIdList", luns);
        m.put("NumberofLuns", String.valueOf(luns.size()));
        return m;
    }

    // ---------------------------------------------------------------- GigE ports' IP side

    static Map<String, Object> interfaceInstance(GigE g, String[] i) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SlotNumber", String.valueOf(SLOT));
        m.put("GigEPortNumber", String.valueOf(g.number));
        m.put("IPAddress", i[0]);
        m.put("NetMask", i[1]);
        m.put("MTUSize", i[2]);
        return m;
    }

    /**
     * Obroren_SwitchPortIPInterface: the IP interfaces of the blade's GigE ports; a create adds one
     * (a host address of a valid subnet that no other interface has), a delete removes one. The
     * hosts on the subnet of an interface reach the gateway through it.
     */
    static void interfaces(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        IscsiState is = c.state.iscsi;
        if (opcode.equals("EnumerateInstances")) {
            for (GigE g : is.ports) {
                for (String[] i : g.interfaces) {
                    CalPages.instance(c, "Obroren_SwitchPortIPInterface", interfaceInstance(g, i), null, null, null);
                }
            }
            return;
        }
        GigE g = gigE(is, p.get("SlotNumber"), p.get("GigEPortNumber"));
        String address = address(p.get("IPAddress"));
        String[] found = null;
        for (String[] i : g.interfaces) {
            found = i[0].equals(address) ? i : found;
        }
        if (opcode.equals("CreateInstance")) {
            String mask = address(p.get("NetMask"));
            long m = ip(mask);
            if (Long.bitCount(m) == 0 || ((~m & 0xffffffffL) & ((~m & 0xffffffffL) + 1)) != 0
                || (ip(address) & ~m & 0xffffffffL) == 0 || (ip(address) | m) == 0xffffffffL) {
                throw new CalPages.CalError(-1, "Invalid IP address or subnet mask: " + address + "/" + mask);
            }
            for (GigE other : is.ports) {
                for (String[] i : other.interfaces) {
                    if (i[0].equals(address)) {
                        throw new CalPages.CalError(-1, "IP address " + address + " already exists.");
                    }
                }
            }
            int mtu = p.get("MTUSize") == null ? 1500 : number(p.get("MTUSize"), "MTUSize");
            found = new String[] { address, mask, String.valueOf(mtu) };
            g.interfaces.add(found);
            c.state.log("INFO", "IPS-0001", "IPS", "IP interface " + address + "/" + mask + " added to slot " + SLOT + " ge" + g.number + ".");
        } else if (opcode.equals("DeleteInstance") && found != null) {
            g.interfaces.remove(found);
            c.state.log("INFO", "IPS-0002", "IPS", "IP interface " + address + " removed from slot " + SLOT + " ge" + g.number + ".");
        } else if (found == null) {
            throw new CalPages.CalError(-1, "IP interface " + address + " does not exist on ge" + g.number + ".");
        }
        is.portChanged = changed(is.portChanged);
        logins(c.state);
        CalPages.instance(c, "Obroren_SwitchPortIPInterface", interfaceInstance(g, found), null, null, null);
    }

    static String address(String a) throws CalPages.CalError {
        if (a == null || !a.trim().matches("(\\d{1,3}\\.){3}\\d{1,3}")) {
            throw new CalPages.CalError(-1, "Invalid IPv4 address: " + a);
        }
        for (String part : a.trim().split("\\.")) {
            if (Integer.parseInt(part) > 255) {
                throw new CalPages.CalError(-1, "Invalid IPv4 address: " + a);
            }
        }
        return a.trim();
    }

    static Map<String, Object> routeInstance(GigE g, String[] r, boolean interfaceRoute) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SlotNumber", String.valueOf(SLOT));
        m.put("GigEPortNumber", String.valueOf(g.number));
        m.put("IPAddress", r[0]);
        m.put("NetMask", r[1]);
        m.put("Gateway", r[2]);
        m.put("Metric", r[3]);
        m.put("Flag", flag(interfaceRoute));
        return m;
    }

    /** The routes of a GigE port: one to the subnet of each of its IP interfaces, then the static ones. */
    static List<Map<String, Object>> routesOf(GigE g) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String[] i : g.interfaces) {
            long n = ip(i[0]) & ip(i[1]);
            list.add(routeInstance(g, new String[] { (n >>> 24) + "." + ((n >>> 16) & 255) + "." + ((n >>> 8) & 255)
                + "." + (n & 255), i[1], i[0], "0" }, true));
        }
        for (String[] r : g.routes) {
            list.add(routeInstance(g, r, false));
        }
        return list;
    }

    /**
     * Obroren_SwitchGigEPort: the GigE ports of the blade; EnumerateAssociatedInstances
     * IPRoute_In_Port gives the routes of one.
     */
    static void gigEPorts(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        IscsiState is = c.state.iscsi;
        for (GigE g : is.ports) {
            if (opcode.equals("EnumerateInstances") || g == gigE(is, p.get("SlotNumber"), p.get("GigEPortNumber"))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("SlotNumber", String.valueOf(SLOT));
                m.put("GigEPortNumber", String.valueOf(g.number));
                m.put("Enabled", flag(g.enabled));
                m.put("Speed", "1000000000");
                m.put("MaxSpeed", "1000000000");
                m.put("MACAddress", g.mac);
                m.put("PortName", "ge" + g.number);
                m.put("OperationalStatus", g.enabled ? "2" : "10");
                m.put("PortType", "GigE-Port");
                m.put("Mode", "ISCSI");
                String association = association(request);
                CalPages.instance(c, "Obroren_SwitchGigEPort", m, association, "Obroren_IPRoute",
                    association == null ? null : routesOf(g));
            }
        }
    }

    /**
     * Obroren_IPRoute: the routes of the blade's GigE ports, one to the subnet of each IP interface
     * and the static ones; a create adds a static route through a gateway on an interface's
     * subnet of the same port, a delete removes one.
     */
    static void routes(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        IscsiState is = c.state.iscsi;
        if (opcode.equals("EnumerateInstances")) {
            for (GigE g : is.ports) {
                for (Map<String, Object> r : routesOf(g)) {
                    CalPages.instance(c, "Obroren_IPRoute", r, null, null, null);
                }
            }
            return;
        }
        GigE g = gigE(is, p.get("SlotNumber"), p.get("GigEPortNumber"));
        String address = address(p.get("IPAddress")), mask = address(p.get("NetMask"));
        String[] found = null;
        for (String[] r : g.routes) {
            found = r[0].equals(address) && r[1].equals(mask) ? r : found;
        }
        if (opcode.equals("CreateInstance")) {
            String gateway = address(p.get("Gateway"));
            boolean reached = false;
            for (String[] i : g.interfaces) {
                reached |= (ip(i[0]) & ip(i[1])) == (ip(gateway) & ip(i[1])) && !i[0].equals(gateway);
            }
            if (!reached) {
                throw new CalPages.CalError(-1, "Gateway " + gateway + " is not on the subnet of an IP interface of ge" + g.number + ".");
            }
            if (found != null || (ip(address) & ~ip(mask) & 0xffffffffL) != 0) {
                throw new CalPages.CalError(-1, "Invalid or existing route to " + address + "/" + mask + ".");
            }
            found = new String[] { address, mask, gateway, p.get("Metric") == null ? "0" : p.get("Metric") };
            g.routes.add(found);
        } else if (opcode.equals("DeleteInstance") && found != null) {
            g.routes.remove(found);
        } else {
            throw new CalPages.CalError(-1, "No static route to " + address + "/" + mask + " on ge" + g.number + ".");
        }
        c.state.log("INFO", "IPS-0003", "IPS", "Route to " + address + "/" + mask + (opcode.equals("CreateInstance")
            ? " added to" : " removed from") + " slot " + SLOT + " ge" + g.number + ".");
        CalPages.instance(c, "Obroren_IPRoute", routeInstance(g, found, false), null, null, null);
    }

    /** Obroren_GigEStats: the Ethernet counters of a GigE port of the blade (Slot, GigEPort), cleared with ClearStats. */
    static void gigEStats(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        IscsiState is = c.state.iscsi;
        logins(c.state);
        GigE g = gigE(is, p.get("Slot"), p.get("GigEPort"));
        if (opcode.equals("SetInstance") && flag(p.get("ClearStats"))) {
            g.ethernetCleared = System.currentTimeMillis();
        }
        List<Login> on = new ArrayList<Login>();
        for (Login l : is.sessions) {
            if (l.port == g) {
                on.add(l);
            }
        }
        Map<String, Object> s = statsInstance(on, g.ethernetCleared);
        long framesIn = (Long) s.get("ISCSIOutPdu") * (PDU_BYTES / 1460 + 1), framesOut = (Long) s.get("ISCSIInPdu") * (PDU_BYTES / 1460 + 1);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Slot", String.valueOf(SLOT));
        m.put("GigEPort", String.valueOf(g.number));
        m.put("FramesReceived", framesIn);
        m.put("BytesReceived", s.get("ISCSIOutOctet"));
        m.put("UnicastFramesReceived", framesIn);
        m.put("FramesTransmitted", framesOut);
        m.put("BytesTransmitted", s.get("ISCSIInOctet"));
        m.put("UnicastFramesTransmitted", framesOut);
        for (String zero : new String[] { "MulticastFramesTransmitted", "BroadcastFramesTransmitted",
            "VLANFramesTransmitted", "PauseFramesTransmitted", "MulticastFramesReceived", "BroadcastFramesReceived",
            "VLANFramesReceived", "PauseFramesReceived", "CarrierLossErr", "ErrorCollition", "ErrorLength", "ErrorCrc",
            "ErrorDribbling", "ErrorRunt", "ErrorJabber", "ErrorAbort", "ErrorOverrun", "ErrorFifoOverflow",
            "IPErrorCrc", "IPErrorHeaderChecksum", "IPErrorTCPChecksum" }) {
            m.put(zero, 0);
        }
        CalPages.instance(c, "Obroren_GigEStats", m, null, null, null);
    }

    /** The association a request names, null for none. */
    static String association(Element request) {
        for (org.w3c.dom.Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals("Association")) {
                return ((Element) n).getAttribute("name");
            }
        }
        return null;
    }
}
