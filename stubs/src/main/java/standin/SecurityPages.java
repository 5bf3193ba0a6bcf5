package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the switch's HTTP interface: the security policies of the switch in its object
 * interface (cal.xml), written from their state and changed by each set:
 * <ul>
 * <li>the ACL policies (Obroren_ACLPolicy: SCC, DCC and FCS policies as defined and as active, and
 * the fabric wide consistency policy), which change in an ACL_TXN transaction, where
 * Obroren_ACLConfig activates them; a set of Obroren_ACLConfig outside one deletes and deactivates
 * them all, or aborts the open transaction; Obroren_ACLReject tells and sets whether the switch
 * rejects distributed SCC and DCC policies;</li>
 * <li>the authentication policy (Obroren_AUTHPolicy) and the secrets shared with other switches
 * and devices (Obroren_SecAuthSecret);</li>
 * <li>the IP filter policies (Obroren_IPFilterPolicy and their rules, Obroren_IPFilterRule), which
 * change in an IPF_TXN transaction; Obroren_IPFilterConfig tells and sets whether the switch
 * accepts distributed policies (IP filter, authentication, FCS) and distributes them;</li>
 * <li>the IPSec policies of the Ethernet management interface (Obroren_IKE, Obroren_SA,
 * Obroren_SADB, Obroren_Selector, Obroren_Transform, Obroren_saproposal), kept while IPSec is
 * enabled (Obroren_Switch IsIpsecEnabled).</li>
 * </ul>
 * A new switch has no ACL policies, accepts distributions, has authentication off, the default IP
 * filter policies (one per IP type, active, that permit the switch's management services) and
 * IPSec disabled. The switch is alone in its fabric.
 */
class SecurityPages {

    /** An ACL policy: its name, type (SCC, DCC, FCS) and members, each {map id, value}. */
    static class Acl {
        final String name, type;
        final List<String[]> members = new ArrayList<String[]>();

        Acl(String name, String type) {
            this.name = name;
            this.type = type;
        }

        Acl copy() {
            Acl a = new Acl(name, type);
            a.members.addAll(members);
            return a;
        }
    }

    /** The ACL policies as defined and as active. */
    static class AclConfig {
        List<Acl> defined = new ArrayList<Acl>(), active = new ArrayList<Acl>();

        AclConfig copy() {
            AclConfig c = new AclConfig();
            c.defined = copy(defined);
            c.active = copy(active);
            return c;
        }

        static List<Acl> copy(List<Acl> list) {
            List<Acl> copy = new ArrayList<Acl>();
            for (Acl a : list) {
                copy.add(a.copy());
            }
            return copy;
        }
    }

    /** A secret shared with a switch or device. */
    static class Secret {
        String wwn, name, peer, local;
        int domain;
    }

    /** A rule of an IP filter policy. */
    static class IpRule {
        String type = "Input", source = "any", destination = "any", protocol, permission = "Accept", service = "";
        final List<String> ports = new ArrayList<String>();
    }

    /** An IP filter policy: its name, IP type (IPV4, IPV6), status (Active, Defined) and rules in order. */
    static class IpPolicy {
        final String name, type;
        String status = "Defined";
        boolean readOnly;
        final List<IpRule> rules = new ArrayList<IpRule>();

        IpPolicy(String name, String type) {
            this.name = name;
            this.type = type;
        }

        IpPolicy copy(String newName) {
            IpPolicy p = new IpPolicy(newName, type);
            p.status = status;
            p.readOnly = readOnly;
            p.rules.addAll(rules);
            return p;
        }
    }

    /** The security settings of a switch. */
    static class Security {
        AclConfig acl = new AclConfig();
        /** The members of the fabric wide consistency policy (SCC, DCC:S, ...); null when there is none. */
        List<String> fabWide;
        /** Whether distributed SCC and DCC policies are rejected: Yes or No. */
        final Map<String, String> aclReject = new LinkedHashMap<String, String>();
        /** Whether distributed policies are accepted, by policy (AUTH, FCS, IPFILTER): Accept or Reject. */
        final Map<String, String> permission = new LinkedHashMap<String, String>();
        /** The authentication policy, by property. */
        final Map<String, String> auth = new LinkedHashMap<String, String>();
        final List<Secret> secrets = new ArrayList<Secret>();
        List<IpPolicy> ipPolicies = new ArrayList<IpPolicy>();
        boolean ipsec;
        /** The IPSec entries, by class. */
        final Map<String, List<Map<String, Object>>> ipsecEntries = new LinkedHashMap<String, List<Map<String, Object>>>();

        Security() {
            aclReject.put("SCC", "No");
            aclReject.put("DCC", "No");
            permission.put("AUTH", "Accept");
            permission.put("FCS", "Accept");
            permission.put("IPFILTER", "Accept");
            auth.put("SwitchAuthPolicy", "Off");
            auth.put("DeviceAuthPolicy", "Off");
            auth.put("AuthType", "All");
            auth.put("HashType", "All");
            auth.put("GroupType", "0,1,2,3,4");
            ipPolicies.add(defaultPolicy("default_ipv4", "IPV4"));
            ipPolicies.add(defaultPolicy("default_ipv6", "IPV6"));
            for (String cls : IPSEC.keySet()) {
                ipsecEntries.put(cls, new ArrayList<Map<String, Object>>());
            }
        }
    }

    /** The management services of the switch and their ports. */
    static final Map<String, String> SERVICES = new LinkedHashMap<String, String>();

    /** The IPSec classes and the properties of their instances, the first naming one. */
    static final Map<String, List<String>> IPSEC = new LinkedHashMap<String, List<String>>();

    /** The DH groups of IKE, by name, and their numbers. */
    static final Map<String, String> DH_GROUPS = new LinkedHashMap<String, String>();

    static {
        SERVICES.put("ssh", "22");
        SERVICES.put("telnet", "23");
        SERVICES.put("www", "80");
        SERVICES.put("https", "443");
        SERVICES.put("sunrpc", "111");
        SERVICES.put("snmp", "161");
        DH_GROUPS.put("modp768", "1");
        DH_GROUPS.put("modp1024", "2");
        DH_GROUPS.put("modp2048", "14");
        IPSEC.put("Obroren_Selector", Arrays.asList("tag", "direction", "transform", "local", "remote", "protocol"));
        IPSEC.put("Obroren_IKE", Arrays.asList("tag", "id", "remoteid", "auth", "remote", "dh", "enc", "hash", "prf",
            "psk", "version"));
        IPSEC.put("Obroren_Transform", Arrays.asList("tag", "ike", "action", "local", "remote", "mode", "saproposal"));
        IPSEC.put("Obroren_saproposal", Arrays.asList("tag", "sa", "lttime", "ltbyte"));
        IPSEC.put("Obroren_SA", Arrays.asList("tag", "auth", "enc", "spi", "protocol"));
        IPSEC.put("Obroren_SADB", Arrays.asList("spi", "action", "auth", "authkey", "direction", "encrypt", "enckey",
            "ipsec", "local", "mode", "protocol", "remote", "tunnellocal", "tunnelremote"));
    }

    private static final Map<SwitchState, Security> states = new WeakHashMap<SwitchState, Security>();

    static void register(SwitchStandIn s) {
        CalPages.handlers.put("Obroren_ACLPolicy", SecurityPages::aclPolicy);
        CalPages.handlers.put("Obroren_ACLConfig", SecurityPages::aclConfig);
        CalPages.handlers.put("Obroren_ACLReject", SecurityPages::aclReject);
        CalPages.handlers.put("Obroren_AUTHPolicy", SecurityPages::authPolicy);
        CalPages.handlers.put("Obroren_SecAuthSecret", SecurityPages::secret);
        CalPages.handlers.put("Obroren_IPFilterPolicy", SecurityPages::ipFilterPolicy);
        CalPages.handlers.put("Obroren_IPFilterConfig", SecurityPages::ipFilterConfig);
        for (String cls : IPSEC.keySet()) {
            CalPages.handlers.put(cls, SecurityPages::ipsec);
        }
        CalPages.txnTypes.put("ACL_TXN", new CalPages.TxnType() {
            public Object begin(SwitchState st) {
                return security(st).acl.copy();
            }

            public void end(SwitchState st, Object work, String action) {
                security(st).acl = (AclConfig) work;
                st.log("INFO", "SEC-1001", "SEC", "ACL policy configuration "
                       + ("COMMIT".equals(action) ? "committed." : "saved."));
            }
        });
        CalPages.txnTypes.put("IPF_TXN", new CalPages.TxnType() {
            public Object begin(SwitchState st) {
                List<IpPolicy> copy = new ArrayList<IpPolicy>();
                for (IpPolicy p : security(st).ipPolicies) {
                    copy.add(p.copy(p.name));
                }
                return copy;
            }

            @SuppressWarnings("unchecked")
            public void end(SwitchState st, Object work, String action) {
                security(st).ipPolicies = (List<IpPolicy>) work;
                st.log("INFO", "SEC-1002", "SEC", "IP filter policy configuration "
                       + ("COMMIT".equals(action) ? "committed." : "saved."));
            }
        });
    }

    static Security security(SwitchState st) {
        Security s = states.get(st);
        if (s == null) {
            s = new Security();
            states.put(st, s);
        }
        return s;
    }

    /** A default IP filter policy: active, read only, permitting each management service from anywhere. */
    static IpPolicy defaultPolicy(String name, String type) {
        IpPolicy p = new IpPolicy(name, type);
        p.status = "Active";
        p.readOnly = true;
        for (Map.Entry<String, String> service : SERVICES.entrySet()) {
            IpRule r = new IpRule();
            r.protocol = service.getKey().equals("snmp") ? "udp" : "tcp";
            r.service = service.getKey();
            r.ports.add(service.getValue());
            p.rules.add(r);
        }
        return p;
    }

    /** The values of a property of a request's Class element, each {map id, value}. */
    static List<String[]> values(Element cls, String name) {
        List<String[]> list = new ArrayList<String[]>();
        for (Node n = cls.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getAttribute("name").equals(name)) {
                NodeList vs = ((Element) n).getElementsByTagName("Value");
                for (int i = 0; i < vs.getLength(); i++) {
                    Element v = (Element) vs.item(i);
                    list.add(new String[] { v.getAttribute("mapId"), v.getTextContent().trim() });
                }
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

    /** Answers a set outside a transaction with the instance it set; in a transaction nothing is written. */
    static void reply(Call c, String className, Map<String, ?> p, CalPages.Txn txn) {
        if (txn == null) {
            CalPages.instance(c, className, p, null, null, null);
        }
    }

    static boolean isWwn(String s) {
        return s != null && s.matches("([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}");
    }

    // ---------------------------------------------------------------- ACL

    /** The ACL configuration an ACL transaction changes: the policies change only in one. */
    private static AclConfig aclWork(CalPages.Txn txn) throws CalPages.CalError {
        if (txn == null || !"ACL_TXN".equals(txn.type)) {
            throw new CalPages.CalError(-1, "ACL policies change only in an ACL transaction.");
        }
        return (AclConfig) txn.work;
    }

    private static Acl find(List<Acl> list, String name) {
        for (Acl a : list) {
            if (a.name.equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }

    /** The properties of an ACL policy as the switch tells it; status 0 defined, 1 active. */
    static Map<String, Object> aclProperties(SwitchState st, Acl a, int status) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Name", a.name);
        m.put("Type", a.type);
        m.put("Status", String.valueOf(status));
        CalPages.MapValues members = new CalPages.MapValues();
        String primary = "";
        if (a.type.equals("DCC")) {
            // the ports of a switch are told together: wwn(1,2)
            Map<String, List<String>> ports = new LinkedHashMap<String, List<String>>();
            for (String[] mem : a.members) {
                if (mem[0].equals("Device")) {
                    members.add("Device", mem[1]);
                } else {
                    String[] sp = mem[1].split("\\(|\\)");
                    if (!ports.containsKey(sp[0])) {
                        ports.put(sp[0], new ArrayList<String>());
                    }
                    if (sp.length > 1) {
                        ports.get(sp[0]).add(sp[1]);
                    }
                }
            }
            for (Map.Entry<String, List<String>> e : ports.entrySet()) {
                members.add("Switch(Port)",
                    e.getKey() + (e.getValue().isEmpty() ? "" : "(" + String.join(",", e.getValue()) + ")"));
            }
        } else {
            for (String[] mem : a.members) {
                SwitchState sw = FabricPages.fabricSwitch(st, mem[1]);
                if (a.type.equals("FCS")) {
                    // an FCS member is told with its domain and name, and the first one in the fabric is the primary
                    members.add("Switch", mem[1] + (sw != null ? "(" + sw.domainId + ")(" + sw.name + ")" : "(-)(-)"));
                    if (sw != null && primary.length() == 0) {
                        primary = mem[1];
                    }
                } else {
                    members.add("Switch", mem[1]);
                }
            }
        }
        m.put("Members", members);
        if (a.type.equals("FCS")) {
            m.put("PrimaryFCS", primary);
        }
        return m;
    }

    /** The fabric wide consistency policy as the switch tells it. */
    static Map<String, Object> fabWideProperties(List<String> fabWide) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Name", "FABWIDE_POLICY");
        m.put("Type", "FabWide");
        m.put("Status", "1");
        CalPages.MapValues members = new CalPages.MapValues();
        for (String f : fabWide) {
            members.add("FabWide", f);
        }
        m.put("Members", members);
        return m;
    }

    /**
     * The members a request gives, as the switch keeps them: "*" (lock down) stands for every
     * switch of the fabric; the placeholder EMPTY for none; a switch's ports, wwn(1,2), one member
     * a port.
     */
    static List<String[]> aclMembers(SwitchState st, String type, List<String[]> values) {
        List<String[]> list = new ArrayList<String[]>();
        for (String[] v : values) {
            if (v[1].equals("EMPTY") || v[1].length() == 0) {
                continue;
            }
            if (v[1].equals("*") && !type.equals("DCC")) {
                // all switches of the fabric, this one first
                list.add(new String[] { "Switch", st.wwn });
                for (SwitchState sw : FabricPages.switches(st)) {
                    if (sw != st) {
                        list.add(new String[] { "Switch", sw.wwn });
                    }
                }
            } else if (v[0].equals("Device")) {
                list.add(new String[] { "Device", v[1] });
            } else if (v[0].startsWith("Switch(")) {
                String[] sp = v[1].split("\\(|\\)");
                if (sp.length < 2) {
                    list.add(new String[] { "Switch(Port)", sp[0] });
                } else {
                    for (String area : sp[1].split(",")) {
                        list.add(new String[] { "Switch(Port)", sp[0] + "(" + area.trim() + ")" });
                    }
                }
            } else {
                list.add(new String[] { "Switch", v[1] });
            }
        }
        return list;
    }

    private static boolean contains(List<String[]> members, String[] m) {
        for (String[] x : members) {
            if (x[0].equals(m[0]) && x[1].equalsIgnoreCase(m[1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Obroren_ACLPolicy: the keys of the policies (defined ones with status 0, active ones with
     * status 1, the fabric wide one) and each policy; in an ACL transaction a policy is created,
     * deleted, or its members appended, removed or moved; outside one the fabric wide policy is
     * replaced or deleted.
     */
    static void aclPolicy(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        Security sec = security(st);
        String name = p.get("Name");
        if (opcode.equals("EnumerateInstanceKeys") || opcode.equals("GetInstance")) {
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
            for (Acl a : sec.acl.defined) {
                all.add(aclProperties(st, a, 0));
            }
            for (Acl a : sec.acl.active) {
                all.add(aclProperties(st, a, 1));
            }
            if (sec.fabWide != null) {
                all.add(fabWideProperties(sec.fabWide));
            }
            for (Map<String, Object> m : all) {
                if (opcode.equals("EnumerateInstanceKeys")) {
                    m.keySet().retainAll(Arrays.asList("Name", "Type", "Status"));
                    CalPages.instance(c, "Obroren_ACLPolicy", m, null, null, null);
                } else if (m.get("Name").equals(name) && m.get("Status").equals(p.get("Status"))) {
                    CalPages.instance(c, "Obroren_ACLPolicy", m, null, null, null);
                    return;
                }
            }
            if (opcode.equals("GetInstance")) {
                throw new CalPages.CalError(-1, "Policy " + name + " does not exist.");
            }
            return;
        }
        if ("FabWide".equalsIgnoreCase(p.get("Type")) && txn == null) {
            if (opcode.equals("DeleteInstance")) {
                sec.fabWide = null;
            } else if (opcode.equals("SetInstance")) {
                List<String> members = new ArrayList<String>();
                for (String[] v : values(request, "Members")) {
                    members.add(v[1].toUpperCase());
                }
                sec.fabWide = members;
            } else {
                throw new CalPages.CalError(-1, opcode + " of the fabric wide consistency policy is not supported.");
            }
            st.log("INFO", "SEC-1003", "SEC", "Fabric wide consistency policy "
                   + (sec.fabWide == null ? "deleted." : "set."));
            reply(c, "Obroren_ACLPolicy",
                  fabWideProperties(sec.fabWide == null ? new ArrayList<String>() : sec.fabWide), null);
            return;
        }
        AclConfig work = aclWork(txn);
        String type = p.get("Type") == null ? "" : p.get("Type").toUpperCase();
        Acl a = find(work.defined, name);
        if (opcode.equals("CreateInstance")) {
            if (!(type.equals("SCC") && "SCC_POLICY".equals(name) || type.equals("FCS") && "FCS_POLICY".equals(name)
                || type.equals("DCC") && name != null && name.matches("DCC_POLICY_[A-Za-z0-9_]{1,19}"))) {
                throw new CalPages.CalError(-1, "Invalid " + type + " policy name: " + name);
            }
            if (a != null) {
                throw new CalPages.CalError(-1, "Policy " + name + " already exists.");
            }
            List<String[]> values = values(request, "Members");
            if (type.equals("DCC") && values.size() == 1 && values.get(0)[1].equals("*")) {
                // lock down: a policy for each port, holding the device logged in at it, if any
                for (SwitchState.Port port : st.ports) {
                    if (find(work.defined, "DCC_POLICY_" + port.number) == null) {
                        Acl d = new Acl("DCC_POLICY_" + port.number, "DCC");
                        if (port.online()) {
                            d.members.add(new String[] { "Device", port.device.portWwn });
                        }
                        d.members.add(new String[] { "Switch(Port)", st.wwn + "(" + port.number + ")" });
                        work.defined.add(d);
                    }
                }
                return;
            }
            a = new Acl(name, type);
            a.members.addAll(aclMembers(st, type, values));
            work.defined.add(a);
            return;
        }
        if (a == null) {
            throw new CalPages.CalError(-1, "Policy " + name + " does not exist.");
        }
        if (opcode.equals("DeleteInstance")) {
            work.defined.remove(a);
        } else if (opcode.equals("SetInstance") && "move".equals(p.get("Action"))) {
            List<String[]> pos = values(request, "Members");
            int from = Integer.parseInt(pos.get(0)[1]) - 1, to = Integer.parseInt(pos.get(1)[1]) - 1;
            if (from < 0 || from >= a.members.size() || to < 0 || to >= a.members.size()) {
                throw new CalPages.CalError(-1, "Invalid member position.");
            }
            a.members.add(to, a.members.remove(from));
        } else if (opcode.equals("SetInstance") && ("append".equals(p.get("Action")) || "remove".equals(p.get("Action")))) {
            for (String[] m : aclMembers(st, a.type, values(request, "Members"))) {
                if ("append".equals(p.get("Action")) && !contains(a.members, m)) {
                    a.members.add(m);
                } else if ("remove".equals(p.get("Action"))) {
                    for (Iterator<String[]> it = a.members.iterator(); it.hasNext();) {
                        String[] x = it.next();
                        if (x[0].equals(m[0]) && x[1].equalsIgnoreCase(m[1])) {
                            it.remove();
                        }
                    }
                }
            }
        } else {
            throw new CalPages.CalError(-1, opcode + " " + p.get("Action") + " is not supported for ACL policies.");
        }
    }

    /**
     * Obroren_ACLConfig: in an ACL transaction, activate puts the defined policies in effect;
     * outside one, expunge deletes and deactivates every policy (refused while an ACL transaction
     * is open), and aborttransaction ends the open ACL transaction.
     */
    static void aclConfig(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        String action = p.get("Action");
        if (!opcode.equals("SetInstance")) {
            throw new CalPages.CalError(-1, opcode + " of Obroren_ACLConfig is not supported.");
        }
        if ("activate".equals(action)) {
            AclConfig work = aclWork(txn);
            work.active = AclConfig.copy(work.defined);
        } else if ("expunge".equals(action) && txn == null) {
            if (st.transactions.containsKey("ACL_TXN")) {
                throw new CalPages.CalError(-1, "Cannot start a transaction");
            }
            security(st).acl = new AclConfig();
            st.log("INFO", "SEC-1004", "SEC", "All ACL policies deleted and deactivated.");
        } else if ("aborttransaction".equals(action) && txn == null) {
            if (st.transactions.remove("ACL_TXN") != null) {
                st.log("INFO", "SEC-1005", "SEC", "ACL transaction aborted.");
            }
        } else {
            throw new CalPages.CalError(-1, "Invalid action: " + action);
        }
        reply(c, "Obroren_ACLConfig", p, txn);
    }

    /** Obroren_ACLReject: whether the switch rejects distributed SCC and DCC policies (Yes) or accepts them (No). */
    static void aclReject(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        Security sec = security(st);
        if (opcode.equals("SetInstance")) {
            if (!st.wwn.equalsIgnoreCase(p.get("Name"))) {
                throw new CalPages.CalError(-1, "No such switch: " + p.get("Name"));
            }
            for (String[] v : values(request, "Distribution")) {
                if (!sec.aclReject.containsKey(v[0]) || !(v[1].equals("Yes") || v[1].equals("No"))) {
                    throw new CalPages.CalError(-1, "Invalid distribution setting: " + v[0] + " " + v[1]);
                }
                sec.aclReject.put(v[0], v[1]);
                st.log("INFO", "SEC-1006", "SEC", v[0] + " policy distribution "
                       + (v[1].equals("Yes") ? "rejected." : "accepted."));
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Name", st.wwn);
        CalPages.MapValues distribution = new CalPages.MapValues();
        for (Map.Entry<String, String> e : sec.aclReject.entrySet()) {
            distribution.add(e.getKey(), e.getValue());
        }
        m.put("Distribution", distribution);
        CalPages.instance(c, "Obroren_ACLReject", m, null, null, null);
    }

    // ---------------------------------------------------------------- authentication

    static final List<String> SWITCH_MODES = Arrays.asList("passive", "active", "on", "off");
    static final List<String> DEVICE_MODES = Arrays.asList("on", "off", "passive");

    /**
     * Obroren_AUTHPolicy: the authentication policy; a set changes its modes, protocols, hash and
     * DH groups, or starts an authentication again on ports (AuthInit; see PortPages.authInit).
     */
    static void authPolicy(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        Security sec = security(st);
        if (opcode.equals("SetInstance")) {
            for (String[] v : values(request, "AuthInit")) {
                if (!v[0].equals("all")) {
                    PortPages.authInit(st, v[1]);
                }
            }
            check(p, "SwitchAuthPolicy", SWITCH_MODES);
            check(p, "DeviceAuthPolicy", DEVICE_MODES);
            check(p, "AuthType", Arrays.asList("all", "fcap", "dhchap"));
            check(p, "HashType", Arrays.asList("all", "sha1", "md5"));
            check(p, "GroupType", Arrays.asList("*", "0", "1", "2", "3", "4"));
            for (String key : sec.auth.keySet()) {
                if (p.containsKey(key)) {
                    sec.auth.put(key, "*".equals(p.get(key)) ? "0,1,2,3,4" : p.get(key));
                    st.log("INFO", "AUTH-1001", "AUTH", "Authentication policy " + key + " set to "
                           + sec.auth.get(key) + ".");
                }
            }
        } else if (!opcode.equals("EnumerateInstances")) {
            throw new CalPages.CalError(-1, opcode + " of Obroren_AUTHPolicy is not supported.");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SystemName", st.wwn);
        m.putAll(sec.auth);
        CalPages.instance(c, "Obroren_AUTHPolicy", m, null, null, null);
    }

    private static void check(Map<String, String> p, String key, List<String> allowed) throws CalPages.CalError {
        if (p.containsKey(key) && !allowed.contains(p.get(key).toLowerCase())) {
            throw new CalPages.CalError(-1, "Invalid " + key + ": " + p.get(key));
        }
    }

    static Map<String, Object> secretProperties(SwitchState st, Secret s) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("SystemName", st.wwn);
        m.put("SwitchWwn", s.wwn);
        m.put("DomainID", String.valueOf(s.domain));
        m.put("SwitchName", s.name);
        return m;
    }

    /**
     * Obroren_SecAuthSecret: the secrets shared with switches and devices, by WWN; a create names
     * the peer by WWN, or by the name or domain of a switch in the fabric; a delete of "*"
     * deletes them all.
     */
    static void secret(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        Security sec = security(st);
        if (opcode.equals("EnumerateInstances")) {
            for (Secret s : sec.secrets) {
                CalPages.instance(c, "Obroren_SecAuthSecret", secretProperties(st, s), null, null, null);
            }
            return;
        }
        String wwn = p.get("SwitchWwn");
        if (opcode.equals("CreateInstance") && wwn == null
            && (st.name.equals(p.get("SwitchName")) || String.valueOf(st.domainId).equals(p.get("DomainID")))) {
            wwn = st.wwn;
        }
        Secret found = null;
        for (Secret s : sec.secrets) {
            if (s.wwn.equalsIgnoreCase(wwn)) {
                found = s;
            }
        }
        if (opcode.equals("DeleteInstance") && "*".equals(wwn)) {
            sec.secrets.clear();
            st.log("INFO", "AUTH-1002", "AUTH", "All shared secrets deleted.");
            reply(c, "Obroren_SecAuthSecret", p, null);
            return;
        }
        if (opcode.equals("CreateInstance")) {
            if (!isWwn(wwn)) {
                throw new CalPages.CalError(-1, "Switch " + (wwn != null ? wwn : p.get("SwitchName") != null
                    ? p.get("SwitchName") : p.get("DomainID")) + " is not in the fabric.");
            }
            if (found != null) {
                throw new CalPages.CalError(-1, "A secret for " + wwn + " already exists.");
            }
            found = new Secret();
            found.wwn = wwn.toLowerCase();
            boolean local = wwn.equalsIgnoreCase(st.wwn);
            found.domain = local ? st.domainId : 0;
            found.name = local ? st.name : "";
            sec.secrets.add(found);
        } else if (found == null) {
            throw new CalPages.CalError(-1, "No secret for " + wwn + ".");
        } else if (opcode.equals("DeleteInstance")) {
            sec.secrets.remove(found);
        } else if (!opcode.equals("SetInstance")) {
            throw new CalPages.CalError(-1, opcode + " of Obroren_SecAuthSecret is not supported.");
        }
        if (!opcode.equals("DeleteInstance")) {
            found.peer = p.get("PeerSecret");
            found.local = p.get("LocalSecret");
        }
        st.log("INFO", "AUTH-1003", "AUTH", "Shared secret for " + found.wwn
            + (opcode.equals("DeleteInstance") ? " deleted." : " set."));
        reply(c, "Obroren_SecAuthSecret", secretProperties(st, found), null);
    }

    // ---------------------------------------------------------------- IP filter

    /** The IP filter policies an IPF transaction changes: they change only in one. */
    @SuppressWarnings("unchecked")
    private static List<IpPolicy> ipWork(CalPages.Txn txn) throws CalPages.CalError {
        if (txn == null || !"IPF_TXN".equals(txn.type)) {
            throw new CalPages.CalError(-1, "IP filter policies change only in an IP filter transaction.");
        }
        return (List<IpPolicy>) txn.work;
    }

    private static IpPolicy findIp(List<IpPolicy> list, String name) {
        for (IpPolicy ip : list) {
            if (ip.name.equals(name)) {
                return ip;
            }
        }
        return null;
    }

    static Map<String, Object> ipProperties(IpPolicy ip) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Name", ip.name);
        m.put("Type", ip.type);
        m.put("Status", ip.status);
        m.put("isReadOnly", ip.readOnly ? "1" : "0");
        return m;
    }

    static Map<String, Object> ruleProperties(IpRule r, int number) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("RuleNumber", String.valueOf(number));
        m.put("Type", r.type);
        m.put("SourceIP", r.source);
        m.put("DestinationIP", r.destination);
        m.put("Protocol", r.protocol);
        m.put("Permission", r.permission);
        CalPages.MapValues ports = new CalPages.MapValues();
        for (String port : r.ports) {
            ports.add("port", port);
        }
        m.put("DestPort", ports);
        m.put("DestService", new CalPages.MapValues().add("service", r.service));
        return m;
    }

    private static String orElse(String value, String otherwise) {
        return value == null || value.length() == 0 ? otherwise : value;
    }

    /** A rule as a request gives it: a service stands for its port, a range for its two ends. */
    static IpRule rule(Element cls) throws CalPages.CalError {
        IpRule r = new IpRule();
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (String name : Arrays.asList("Type", "SourceIP", "DestinationIP", "Protocol", "Permission")) {
            List<String[]> v = values(cls, name);
            p.put(name, v.isEmpty() ? null : v.get(0)[1]);
        }
        r.type = orElse(p.get("Type"), "Input");
        r.source = orElse(p.get("SourceIP"), "any");
        r.destination = orElse(p.get("DestinationIP"), "any");
        r.protocol = p.get("Protocol");
        r.permission = "Accept".equals(p.get("Permission")) ? "Accept" : "Drop";
        if (!"tcp".equals(r.protocol) && !"udp".equals(r.protocol)) {
            throw new CalPages.CalError(-1, "Invalid protocol: " + r.protocol);
        }
        for (String[] v : values(cls, "DestPort")) {
            if (v[0].equals("service")) {
                if (!SERVICES.containsKey(v[1])) {
                    throw new CalPages.CalError(-1, "Unknown service: " + v[1]);
                }
                r.service = v[1];
                r.ports.add(SERVICES.get(v[1]));
            } else if (v[1].matches("\\d{1,5}") && Integer.parseInt(v[1]) <= 65535) {
                r.ports.add(v[1]);
            } else {
                throw new CalPages.CalError(-1, "Invalid destination port: " + v[1]);
            }
        }
        if (r.ports.isEmpty()) {
            throw new CalPages.CalError(-1, "A rule needs a destination port or service.");
        }
        return r;
    }

    /**
     * Obroren_IPFilterPolicy: the policies and the rules of each (association RulesInPolicy); in
     * an IPF transaction a policy is created, deleted, cloned (Action clone) or activated (Action
     * commitAfterActivate: the active policy of its IP type becomes defined), and rules are added
     * at their numbers or deleted. The default policies are read only; an active policy is not
     * deleted.
     */
    static void ipFilterPolicy(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        Security sec = security(c.state);
        String name = p.get("Name");
        if (opcode.equals("EnumerateInstances")) {
            for (IpPolicy ip : sec.ipPolicies) {
                CalPages.instance(c, "Obroren_IPFilterPolicy", ipProperties(ip), null, null, null);
            }
            return;
        }
        if (opcode.equals("EnumerateAssociatedInstances")) {
            IpPolicy ip = findIp(sec.ipPolicies, name);
            if (ip == null) {
                throw new CalPages.CalError(-1, "Policy " + name + " does not exist.");
            }
            List<Map<String, Object>> rules = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < ip.rules.size(); i++) {
                rules.add(ruleProperties(ip.rules.get(i), i + 1));
            }
            CalPages.instance(c, "Obroren_IPFilterPolicy", ipProperties(ip), "RulesInPolicy", "Obroren_IPFilterRule",
                              rules);
            return;
        }
        List<IpPolicy> work = ipWork(txn);
        IpPolicy ip = findIp(work, name);
        if (opcode.equals("CreateInstance")) {
            String type = p.get("Type") == null ? "" : p.get("Type").toUpperCase();
            if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,19}")
                || !(type.equals("IPV4") || type.equals("IPV6"))) {
                throw new CalPages.CalError(-1, "Invalid policy: " + name + " " + type);
            }
            if (ip != null) {
                throw new CalPages.CalError(-1, "Policy " + name + " already exists.");
            }
            work.add(new IpPolicy(name, type));
            return;
        }
        if (ip == null) {
            throw new CalPages.CalError(-1, "Policy " + name + " does not exist.");
        }
        String action = p.get("Action");
        if (opcode.equals("SetInstance") && "clone".equals(action)) {
            List<String[]> param = values(request, "ActionParam");
            String newName = param.isEmpty() ? null : param.get(0)[1];
            if (newName == null || !newName.matches("[A-Za-z][A-Za-z0-9_]{0,19}") || findIp(work, newName) != null) {
                throw new CalPages.CalError(-1, "Cannot clone " + name + " as " + newName + ".");
            }
            IpPolicy clone = ip.copy(newName);
            clone.status = "Defined";
            clone.readOnly = false;
            work.add(clone);
        } else if (opcode.equals("SetInstance") && "commitAfterActivate".equals(action)) {
            for (IpPolicy other : work) {
                if (other.type.equals(ip.type) && other.status.equals("Active")) {
                    other.status = "Defined";
                }
            }
            ip.status = "Active";
        } else if (ip.readOnly) {
            throw new CalPages.CalError(-1, "Policy " + name + " is a default policy and cannot be changed.");
        } else if (opcode.equals("DeleteInstance")) {
            if (ip.status.equals("Active")) {
                throw new CalPages.CalError(-1, "Policy " + name + " is active and cannot be deleted.");
            }
            work.remove(ip);
        } else if (opcode.equals("CreateAssociatedInstances")) {
            for (Element cls : associated(request)) {
                IpRule r = rule(cls);
                List<String[]> n = values(cls, "RuleNumber");
                int number = n.isEmpty() ? ip.rules.size() + 1 : Integer.parseInt(n.get(0)[1]);
                if (number < 1 || number > ip.rules.size() + 1) {
                    throw new CalPages.CalError(-1, "Invalid rule number " + number + ".");
                }
                ip.rules.add(number - 1, r);
            }
        } else if (opcode.equals("DeleteAssociatedInstances")) {
            List<Integer> numbers = new ArrayList<Integer>();
            for (Element cls : associated(request)) {
                numbers.add(Integer.valueOf(values(cls, "RuleNumber").get(0)[1]));
            }
            numbers.sort(null);
            for (int i = numbers.size() - 1; i >= 0; i--) {
                if (numbers.get(i) < 1 || numbers.get(i) > ip.rules.size()) {
                    throw new CalPages.CalError(-1, "Rule " + numbers.get(i) + " does not exist.");
                }
                ip.rules.remove(numbers.get(i) - 1);
            }
        } else {
            throw new CalPages.CalError(-1, opcode + " " + action + " is not supported for IP filter policies.");
        }
    }

    /**
     * Obroren_IPFilterConfig: with Action fddcfglocal, whether the switch accepts distributed
     * policies of a kind (PolicyName AUTH or FCS, else the IP filter policies); with Action
     * distribute, sends the policy to the switches named (ActionParam wwn), or to all: the switch
     * is alone in its fabric.
     */
    static void ipFilterConfig(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        Security sec = security(st);
        String policy = p.get("PolicyName") == null ? "IPFILTER" : p.get("PolicyName");
        String action = p.get("Action");
        if ("fddcfglocal".equals(action) && sec.permission.containsKey(policy)) {
            if (opcode.equals("SetInstance")) {
                for (String[] v : values(request, "ActionParam")) {
                    if (v[0].equals("permission") && (v[1].equals("Accept") || v[1].equals("Reject"))) {
                        sec.permission.put(policy, v[1]);
                        st.log("INFO", "SEC-1007", "SEC", policy + " policy distribution set to " + v[1] + ".");
                    }
                }
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>(p);
            m.put("ActionParam", new CalPages.MapValues().add("permission", sec.permission.get(policy)));
            CalPages.instance(c, "Obroren_IPFilterConfig", m, null, null, null);
        } else if ("distribute".equals(action) && opcode.equals("SetInstance")) {
            StringBuilder errors = new StringBuilder();
            for (String[] v : values(request, "ActionParam")) {
                if (!v[1].equalsIgnoreCase(st.wwn)) {
                    errors.append(errors.length() > 0 ? ";" : "").append("Switch ").append(v[1])
                          .append(" is not in the fabric.");
                }
            }
            if (errors.length() > 0) {
                CalPages.CalError e = new CalPages.CalError(-1, "Distribution failed.");
                e.properties.put("ActionError", errors.toString());
                throw e;
            }
            st.log("INFO", "SEC-1008", "SEC", policy + " policy distributed to the fabric.");
            reply(c, "Obroren_IPFilterConfig", p, null);
        } else {
            throw new CalPages.CalError(-1, opcode + " " + action + " " + policy + " is not supported.");
        }
    }

    // ---------------------------------------------------------------- IPSec

    /** Whether IPSec is enabled on the Ethernet management interface (Obroren_Switch IsIpsecEnabled). */
    static String ipsecEnabled(SwitchState st) {
        return security(st).ipsec ? "1" : "0";
    }

    /**
     * A set of Obroren_Switch: IPSec enabled or disabled (IsIpsecEnabled), the manual SA entries
     * flushed (FlushManualSA).
     */
    static void setSwitch(SwitchState st, Map<String, String> p) {
        Security sec = security(st);
        if (p.get("IsIpsecEnabled") != null) {
            sec.ipsec = "1".equals(p.get("IsIpsecEnabled"));
            st.log("INFO", "SEC-1009", "SEC", "IPSec " + (sec.ipsec ? "enabled." : "disabled."));
        }
        if ("1".equals(p.get("FlushManualSA"))) {
            sec.ipsecEntries.get("Obroren_SADB").clear();
            st.log("INFO", "SEC-1010", "SEC", "Manual SA entries flushed.");
        }
    }

    /**
     * The IPSec classes: their entries, each named by its first property (tag, spi); a create
     * (while IPSec is enabled), set or delete changes one.
     */
    static void ipsec(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        String cls = request.getAttribute("name");
        Security sec = security(c.state);
        List<Map<String, Object>> entries = sec.ipsecEntries.get(cls);
        List<String> names = IPSEC.get(cls);
        if (opcode.equals("EnumerateInstances")) {
            for (Map<String, Object> e : entries) {
                CalPages.instance(c, cls, e, null, null, null);
            }
            return;
        }
        String key = p.get(names.get(0));
        Map<String, Object> found = null;
        for (Map<String, Object> e : entries) {
            if (e.get(names.get(0)).equals(key)) {
                found = e;
            }
        }
        if (cls.equals("Obroren_IKE") && p.get("dh") != null) {
            // the switch takes a DH group by name or number, and tells its number
            String group = DH_GROUPS.containsKey(p.get("dh")) ? DH_GROUPS.get(p.get("dh")) : p.get("dh");
            if (!DH_GROUPS.containsValue(group)) {
                throw new CalPages.CalError(-1, "Invalid DH group: " + p.get("dh"));
            }
            p.put("dh", group);
        }
        if (opcode.equals("CreateInstance")) {
            if (!sec.ipsec) {
                throw new CalPages.CalError(-1, "IPSec is not enabled.");
            }
            if (key == null || key.length() == 0 || found != null) {
                throw new CalPages.CalError(-1, "Invalid or existing " + names.get(0) + ": " + key);
            }
            found = new LinkedHashMap<String, Object>();
            for (String name : names) {
                found.put(name, "");
            }
            entries.add(found);
        } else if (found == null) {
            throw new CalPages.CalError(-1, "No " + names.get(0) + " " + key + ".");
        } else if (opcode.equals("DeleteInstance")) {
            entries.remove(found);
        } else if (!opcode.equals("SetInstance")) {
            throw new CalPages.CalError(-1, opcode + " of " + cls + " is not supported.");
        }
        if (!opcode.equals("DeleteInstance")) {
            found.putAll(p);
        }
        c.state.log("INFO", "SEC-1011", "SEC", "IPSec " + cls.substring("Obroren_".length()) + " " + key
            + (opcode.equals("DeleteInstance") ? " deleted." : " set."));
        CalPages.instance(c, cls, found, null, null, null);
    }
}
