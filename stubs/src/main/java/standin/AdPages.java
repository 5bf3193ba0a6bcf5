package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the switch's HTTP interface: the admin domains of the fabric, in the switch's
 * object interface (cal.xml: Obroren_AD, Obroren_ADConfig). Each admin domain has a number, a
 * name, an active state and its members (ports, devices, switches); the switch keeps them as
 * defined and as in effect. An AD_TXN transaction changes a copy of the defined ones, which a
 * save keeps as defined and a commit also puts in effect. AD0 always exists and holds the
 * devices and switches that no other admin domain holds; AD255 is the whole physical fabric.
 */
class AdPages {

    /** One admin domain: its explicit members are {type, map id, value}, e.g. Port, DomainPort, "1,4". */
    static class Domain {
        final int id;
        String name;
        boolean active = true;
        final List<String[]> members = new ArrayList<String[]>();

        Domain(int id, String name) {
            this.id = id;
            this.name = name;
        }

        Domain copy() {
            Domain d = new Domain(id, name);
            d.active = active;
            d.members.addAll(members);
            return d;
        }

        String key() {
            StringBuilder b = new StringBuilder(id + "/" + name + "/" + active);
            for (String[] m : members) {
                b.append('/').append(m[0]).append(':').append(m[2]);
            }
            return b.toString();
        }
    }

    /** The admin domains as defined and as in effect, and the times (in seconds) of their last change. */
    static class AdState {
        List<Domain> defined = new ArrayList<Domain>();
        List<Domain> effective;
        long definedChanged = SwitchState.now(), effectiveChanged = definedChanged;

        AdState() {
            defined.add(new Domain(0, "AD0"));
            effective = copy(defined);
        }
    }

    static final int PHYSICAL_FABRIC = 255;

    static void register(SwitchStandIn s) {
        CalPages.handlers.put("Obroren_AD", AdPages::adminDomain);
        CalPages.handlers.put("Obroren_ADConfig", AdPages::config);
        CalPages.txnTypes.put("AD_TXN", new CalPages.TxnType() {
            public Object begin(SwitchState st) {
                return copy(st.ad.defined);
            }

            @SuppressWarnings("unchecked")
            public void end(SwitchState st, Object work, String action) {
                st.ad.defined = (List<Domain>) work;
                st.ad.definedChanged = SwitchState.now();
                if ("COMMIT".equals(action)) {
                    st.ad.effective = copy(st.ad.defined);
                    st.ad.effectiveChanged = st.ad.definedChanged;
                }
                st.log("INFO", "AD-1001", "AD", "Admin domain configuration "
                       + ("COMMIT".equals(action) ? "committed." : "saved."));
            }
        });
    }

    static List<Domain> copy(List<Domain> list) {
        List<Domain> copy = new ArrayList<Domain>();
        for (Domain d : list) {
            copy.add(d.copy());
        }
        return copy;
    }

    /** The admin domains of a source: Effective, Transaction (the open transaction's) or Defined. */
    @SuppressWarnings("unchecked")
    static List<Domain> source(SwitchState st, String source) {
        if ("Effective".equals(source)) {
            return st.ad.effective;
        }
        CalPages.Txn txn = st.transactions.get("AD_TXN");
        return "Transaction".equals(source) && txn != null ? (List<Domain>) txn.work : st.ad.defined;
    }

    /** The admin domain with the number, else the name, that the properties give; null if none. */
    static Domain find(List<Domain> list, Map<String, String> p) {
        for (Domain d : list) {
            if (p.get("id") != null ? String.valueOf(d.id).equals(p.get("id")) : d.name.equals(p.get("name"))) {
                return d;
            }
        }
        return null;
    }

    static Map<String, Object> properties(Domain d, String source) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("name", d.name);
        m.put("id", d.id);
        m.put("active", d.active ? 1 : 0);
        m.put("source", source == null ? "Defined" : source);
        m.put("hasNoZoneConfig", 1);
        m.put("activeConfigName", "");
        return m;
    }

    /** Obroren_ADConfig: whether the effective admin domains are the defined ones; a set clears them. */
    static void config(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        if ("SetInstance".equals(opcode) && "clear".equals(p.get("action"))) {
            List<Domain> work = transactionWork(txn);
            work.clear();
            work.add(new Domain(0, "AD0"));
            return;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("effectiveSameAsDefined", keys(c.state.ad.effective).equals(keys(c.state.ad.defined)) ? 1 : 0);
        CalPages.instance(c, "Obroren_ADConfig", m, null, null, null);
    }

    private static List<String> keys(List<Domain> list) {
        List<String> keys = new ArrayList<String>();
        for (Domain d : list) {
            keys.add(d.key());
        }
        return keys;
    }

    /** The working copy of an AD transaction: the admin domains change only in one. */
    @SuppressWarnings("unchecked")
    private static List<Domain> transactionWork(CalPages.Txn txn) throws CalPages.CalError {
        if (txn == null || !"AD_TXN".equals(txn.type)) {
            throw new CalPages.CalError(-1, "Admin domains change only in an admin domain transaction.");
        }
        return (List<Domain>) txn.work;
    }

    /**
     * Obroren_AD: gets an admin domain, lists them (association ADInstances), their members
     * (Members), the devices their ports bring (IndirectMembers) and AD0's automatic members
     * (ImplicitMembers); in a transaction creates one with
     * its members (CreateAssociatedInstances "Members", with action=update replaces the members),
     * deletes, renames, activates or deactivates one.
     */
    static void adminDomain(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        Element association = child(request, "Association");
        String assoc = association == null ? "" : association.getAttribute("name");
        if (!opcode.equals("GetInstance") && !opcode.equals("EnumerateAssociatedInstances")) {
            transactionWork(txn);
        }
        List<Domain> list = txn != null ? transactionWork(txn) : source(st, p.get("source"));
        if (opcode.equals("EnumerateAssociatedInstances") && assoc.equals("ADInstances")) {
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
            for (Domain d : list) {
                all.add(properties(d, p.get("source")));
            }
            CalPages.instance(c, "Obroren_AD", p, assoc, "Obroren_AD", all);
            return;
        }
        Domain d = find(list, p);
        if (opcode.equals("CreateAssociatedInstances") && !"update".equals(p.get("action"))) {
            create(list, p, members(association));
            return;
        }
        if (d == null) {
            throw new CalPages.CalError(-1, "Admin domain " + (p.get("id") != null ? p.get("id") : p.get("name"))
                                        + " does not exist.");
        }
        if (opcode.equals("GetInstance")) {
            CalPages.instance(c, "Obroren_AD", properties(d, p.get("source")), null, null, null);
        } else if (opcode.equals("EnumerateAssociatedInstances") && assoc.equals("Members")) {
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (String[] m : d.members) {
                members.add(member(st, m, "explicit"));
            }
            CalPages.instance(c, "Obroren_AD", p, assoc, "Obroren_ADMember", members);
        } else if (opcode.equals("EnumerateAssociatedInstances") && assoc.equals("IndirectMembers")) {
            CalPages.instance(c, "Obroren_AD", p, assoc, "Obroren_ADMember", indirectMembers(st, d));
        } else if (opcode.equals("EnumerateAssociatedInstances") && assoc.equals("ImplicitMembers")) {
            CalPages.instance(c, "Obroren_AD", p, assoc, "Obroren_ADMember", implicitMembers(st, list));
        } else if (opcode.equals("CreateAssociatedInstances")) {
            List<String[]> members = members(association);
            if (members.isEmpty() && d.id != 0) {
                throw new CalPages.CalError(-1, d.name + " must have members.");
            }
            d.members.clear();
            d.members.addAll(members);
        } else if (opcode.equals("DeleteInstance")) {
            if (d.id == 0) {
                throw new CalPages.CalError(-1, "AD0 cannot be deleted.");
            }
            list.remove(d);
        } else if (opcode.equals("RenameInstance")) {
            String name = p.get("cal_new.name");
            checkName(list, name, d);
            d.name = name;
        } else if (opcode.equals("SetInstance")) {
            if ("deleteExplicitMembers".equals(p.get("action"))) {
                d.members.clear();
            } else if (p.get("active") != null) {
                if (d.id == 0 && !"1".equals(p.get("active"))) {
                    throw new CalPages.CalError(-1, "AD0 cannot be deactivated.");
                }
                d.active = "1".equals(p.get("active"));
            }
        } else {
            throw new CalPages.CalError(-1, opcode + " " + assoc + " is not supported for admin domains.");
        }
    }

    /** Creates an admin domain with a free number from 1 to 254, a free name, and members. */
    private static void create(List<Domain> list, Map<String, String> p, List<String[]> members)
        throws CalPages.CalError {
        int id;
        try {
            id = Integer.parseInt(p.get("id"));
        } catch (NumberFormatException e) {
            id = -1;
        }
        if (id < 1 || id > 254) {
            throw new CalPages.CalError(-1, "Admin domain number " + p.get("id") + " is not between 1 and 254.");
        }
        for (Domain other : list) {
            if (other.id == id) {
                throw new CalPages.CalError(-1, "Admin domain " + id + " already exists.");
            }
        }
        String name = p.get("name") == null || p.get("name").length() == 0 ? "AD" + id : p.get("name");
        checkName(list, name, null);
        if (members.isEmpty()) {
            throw new CalPages.CalError(-1, name + " must have members.");
        }
        Domain d = new Domain(id, name);
        d.active = !"0".equals(p.get("active"));
        d.members.addAll(members);
        list.add(d);
    }

    /** A name begins with a letter, has up to 63 letters, digits and underscores, and names one admin domain. */
    private static void checkName(List<Domain> list, String name, Domain renamed) throws CalPages.CalError {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,62}")) {
            throw new CalPages.CalError(-1, "Invalid admin domain name: " + name);
        }
        for (Domain other : list) {
            if (other != renamed && other.name.equalsIgnoreCase(name)) {
                throw new CalPages.CalError(-1, "Admin domain " + name + " already exists.");
            }
        }
    }

    /** The members of the Association element of a request, each {type, map id, value}. */
    private static List<String[]> members(Element association) {
        List<String[]> list = new ArrayList<String[]>();
        if (association == null) {
            return list;
        }
        NodeList classes = association.getElementsByTagName("Class");
        for (int i = 0; i < classes.getLength(); i++) {
            String type = null, mapId = null, value = null;
            NodeList props = ((Element) classes.item(i)).getElementsByTagName("Property");
            for (int j = 0; j < props.getLength(); j++) {
                Element prop = (Element) props.item(j);
                Element v = child(prop, "Value");
                if (v == null) {
                    continue;
                }
                if (prop.getAttribute("name").equals("type")) {
                    type = v.getTextContent().trim();
                } else if (prop.getAttribute("name").equals("member")) {
                    mapId = v.getAttribute("mapId");
                    value = v.getTextContent().trim();
                }
            }
            if (type != null && value != null) {
                list.add(new String[] { type, mapId, value });
            }
        }
        return list;
    }

    private static Element child(Element e, String tag) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                return (Element) n;
            }
        }
        return null;
    }

    /** A member as the switch tells it: resolved when it is a port, device or switch of its fabric ({@link FabricPages}). */
    static Map<String, Object> member(SwitchState st, String[] m, String memberType) {
        boolean resolved;
        if (m[0].equals("Port")) {
            String[] dp = m[2].split(",");
            SwitchState sw = dp.length == 2 ? FabricPages.fabricSwitch(st, dp[0].trim()) : null;
            resolved = sw != null && sw.port(number(dp[1])) != null;
        } else if (m[0].equals("Switch")) {
            resolved = FabricPages.fabricSwitch(st, m[2]) != null;
        } else {
            resolved = device(st, m[2]) != null;
        }
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("type", m[0]);
        p.put("member", new CalPages.MapValues().add(m[1], m[2]));
        p.put("memberType", memberType);
        p.put("isControllable", resolved ? 1 : 0);
        p.put("isResolved", resolved ? 1 : 0);
        return p;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The port whose logged-in device has this port or node WWN; null if none. */
    private static SwitchState.Port device(SwitchState st, String wwn) {
        for (SwitchState.Port port : FabricPages.ports(st)) {
            if (port.online() && (port.device.portWwn.equalsIgnoreCase(wwn) || port.device.nodeWwn.equalsIgnoreCase(wwn))) {
                return port;
            }
        }
        return null;
    }

    /** Whether a member is the port (its switch's domain, port number) of a switch of the fabric. */
    private static boolean portMember(SwitchState st, String[] m, SwitchState.Port port) {
        return m[0].equals("Port")
            && m[2].replace(" ", "").equals(FabricPages.owner(st, port).domainId + "," + port.number);
    }

    /** The devices logged in at the ports that are members of an admin domain. */
    static List<Map<String, Object>> indirectMembers(SwitchState st, Domain d) {
        List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
        for (SwitchState.Port port : FabricPages.ports(st)) {
            for (String[] m : d.members) {
                if (port.online() && portMember(st, m, port)) {
                    members.add(member(st, new String[] { "Device", "Wwn", port.device.portWwn }, "indirect"));
                }
            }
        }
        return members;
    }

    /** AD0's automatic members: the fabric's switches and logged-in devices that no other admin domain holds. */
    static List<Map<String, Object>> implicitMembers(SwitchState st, List<Domain> list) {
        List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
        for (SwitchState sw : FabricPages.switches(st)) {
            if (!held(st, list, sw, null)) {
                members.add(member(st, new String[] { "Switch", "DomainID", String.valueOf(sw.domainId) }, "implicit"));
            }
        }
        for (SwitchState.Port port : FabricPages.ports(st)) {
            if (port.online() && !held(st, list, FabricPages.owner(st, port), port)) {
                members.add(member(st, new String[] { "Device", "Wwn", port.device.portWwn }, "implicit"));
            }
        }
        return members;
    }

    /** Whether an admin domain other than AD0 holds a switch of the fabric (port null) or the device at its port. */
    private static boolean held(SwitchState st, List<Domain> list, SwitchState sw, SwitchState.Port port) {
        for (Domain d : list) {
            for (String[] m : d.members) {
                if (d.id == 0) {
                    continue;
                }
                if (port == null && m[0].equals("Switch") && (m[2].equals(String.valueOf(sw.domainId)) || m[2].equalsIgnoreCase(sw.wwn))) {
                    return true;
                }
                if (port != null && (portMember(st, m, port) || m[0].equals("Device") && device(st, m[2]) == port)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Changes the admin domain a session works in: AD255 (or Physical Fabric, the name the session
     * then tells) for the administrators of the physical fabric, else an active admin domain in
     * effect. Returns whether it changed.
     */
    static boolean select(SwitchState st, SwitchState.Session s, String name, String id) {
        boolean admin = s.user.role.equals("admin") || s.user.role.equals("root");
        boolean pf = "Physical Fabric".equalsIgnoreCase(name);
        if (admin && (String.valueOf(PHYSICAL_FABRIC).equals(id) || "AD255".equalsIgnoreCase(name) || pf)) {
            s.adName = pf ? "Physical Fabric" : "AD255";
            s.adId = PHYSICAL_FABRIC;
            return true;
        }
        for (Domain d : st.ad.effective) {
            if (d.active && (id == null || String.valueOf(d.id).equals(id))
                && (name == null || name.length() == 0 || d.name.equalsIgnoreCase(name))) {
                s.adName = d.name;
                s.adId = d.id;
                return true;
            }
        }
        return false;
    }

    /** The names of the admin domains a session may change to, AD255 last. */
    static String names(SwitchState st) {
        StringBuilder b = new StringBuilder();
        for (Domain d : st.ad.effective) {
            if (d.active) {
                b.append(d.name).append(',');
            }
        }
        return b.append("AD255").toString();
    }

    /**
     * The access a session has to a port in its admin domain, as the switch and port pages tell
     * it: "Read/Write" where the domain holds the port (AD255, the whole fabric, holds every port;
     * AD0 each port that no other domain holds), "Read" where it holds only the device logged in
     * at the port, else "None".
     */
    static String access(SwitchState st, SwitchState.Session s, SwitchState.Port port) {
        if (s == null || s.adId == PHYSICAL_FABRIC || s.adId == 0 && !held(st, st.ad.effective, st, port)) {
            return "Read/Write";
        }
        String access = "None";
        for (Domain d : st.ad.effective) {
            if (d.id != s.adId) {
                continue;
            }
            for (String[] m : d.members) {
                if (portMember(st, m, port)) {
                    return "Read/Write";
                }
                if (m[0].equals("Device") && device(st, m[2]) == port) {
                    access = "Read";
                }
            }
        }
        return access;
    }

    /**
     * Whether the session's admin domain holds the switch, a port of it or a device at it, as
     * session.html tells it (switchIsMember): AD255 and AD0 as for their ports ({@link #access}),
     * AD0 also the switch that no other domain holds.
     */
    static boolean switchIsMember(SwitchState st, SwitchState.Session s) {
        for (SwitchState.Port port : st.ports) {
            if (!access(st, s, port).equals("None")) {
                return true;
            }
        }
        for (Domain d : st.ad.effective) {
            if (d.id == s.adId && (d.id == 0 ? !held(st, st.ad.effective, st, null) : held(st, List.of(d), st, null))) {
                return true;
            }
        }
        return false;
    }

    /** Whether admin domains other than AD0 are in effect. */
    static boolean userDomains(SwitchState st) {
        return st.ad.effective.size() > 1;
    }
}
