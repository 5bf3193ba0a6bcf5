package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Stands in for the switch's HTTP interface: the chassis with virtual fabrics that the stand-in
 * stands in for when it starts with {@code -Dstandin.kind=vf}. The chassis of the chassis kind
 * (its blades, control processors and the 32 ports of slots 1 and 2; see ChassisPages) is shared
 * out among three logical switches, each a switch of its own, with its fabric ID (FID), name,
 * domain, WWN, ports, zoning, settings and events: the default switch (FID 128, the ports of slot
 * 1, with the eight-port switch's devices), a logical switch that allows XISL use (FID 10, ports
 * 0-11 of slot 2, with a host and a storage device) and the base switch (FID 20, ports 12-15 of
 * slot 2). The chassis keeps all the ports, its name, WWN and beacon, and the user accounts and
 * sessions, its firmware, management address, clock and USB device, which the logical switches
 * share.
 * <p>
 * A session works in the logical switch of its context: at login the user's home logical fabric,
 * if the user has a role there, else the first logical fabric where it has one. session.html
 * tells the logical switches, the session's context and the user's roles (action=VFList), and a
 * post of LFId changes the context to another logical switch the user has a role in. Each request
 * is answered by the logical switch of its session's context, the chassis's pages (the session,
 * user accounts, SNMP, licences, blades, HA, firmware and reboot) by the chassis. The
 * switch.html of a logical switch lists its own ports; asked with vf_context=chassis, as the switch
 * view asks it, every port of the chassis with the FID of its logical switch (VfContext), where
 * only the logical switch's own ports can be reached (accessLevel). Each user
 * has a home logical fabric, a role for the chassis (none: no chassis access) and a role in each
 * logical fabric of its list, as UserAdmin.html tells and sets them.
 */
class VfPages {

    static final int DEFAULT_FID = 128, LOGICAL_FID = 10, BASE_FID = 20;

    /** The pages that the chassis answers, whatever the session's context. */
    static final Set<String> CHASSIS_PAGES = new HashSet<String>(Arrays.asList("session.html",
        "useradmin.html", "snmpconfig.html", "licenseadmin.html", "addlicense.html",
        "blade.html", "hainfo.html", "hacp.html", "filexfer.html", "rebootadmin.html", "aaaconfig.html",
        "switchcert.html"));

    /** A user's home logical fabric, role for the chassis ("" for no chassis access) and role in each logical fabric. */
    static class Account {
        int homeVF = DEFAULT_FID;
        String chassisRole;
        final Map<Integer, String> roles = new TreeMap<Integer, String>();
    }

    /** The chassis, its logical switches by FID, the users' accounts and the sessions' contexts. */
    static class VfState {
        final SwitchState chassis;
        final Map<Integer, SwitchState> switches = new TreeMap<Integer, SwitchState>();
        final Map<SwitchState, Integer> fids = new IdentityHashMap<SwitchState, Integer>();
        /** The FIDs of the logical switches that allow XISL use. */
        final Set<Integer> xislUse = new HashSet<Integer>();
        final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
        final Map<SwitchState.Session, Integer> contexts = new WeakHashMap<SwitchState.Session, Integer>();

        VfState(SwitchState chassis) {
            this.chassis = chassis;
        }
    }

    /** Shares out the chassis's ports among its logical switches; admin has a role in each, user in FIDs 128 and 10. */
    static VfState build(SwitchState st) {
        VfState vf = new VfState(st);
        st.name = "chassis01";
        // the logical switches' WWNs share the chassis's first six bytes, which no other kind's switch has
        st.wwn = "10:00:00:00:0a:01:00:00";
        logicalSwitch(vf, DEFAULT_FID, "standin01", 1, 1, 0, 16);
        logicalSwitch(vf, LOGICAL_FID, "standin10", 10, 2, 0, 12);
        logicalSwitch(vf, BASE_FID, "standin20", 20, 2, 12, 4);
        vf.xislUse.add(LOGICAL_FID);
        for (SwitchState.User u : st.users.values()) {
            Account a = account(vf, u);
            a.roles.put(LOGICAL_FID, u.role);
            if ("admin".equals(u.role)) {
                a.roles.put(BASE_FID, u.role);
            }
        }
        st.log("INFO", "VF-0001", "VF", "Virtual fabrics enabled: logical switches with FIDs " + vf.switches.keySet()
            + ", base switch FID " + BASE_FID + ".");
        return vf;
    }

    /** A logical switch of the chassis with the ports of a slot from one of its port numbers on. */
    private static void logicalSwitch(VfState vf, int fid, String name, int domain, int slot, int from, int count) {
        SwitchState ch = vf.chassis;
        SwitchState ls = new SwitchState();
        ls.vf = vf;
        ls.chassis = ch.chassis;
        ls.users = ch.users;
        ls.sessions = ch.sessions;
        ls.netstat = ch.netstat;
        ls.usb = ch.usb;
        ls.switchType = ch.switchType;
        ls.model = ch.model;
        ls.powerSupplies = ch.powerSupplies;
        ls.statusPolicy.putAll(ch.statusPolicy);
        ls.name = name;
        ls.domainId = domain;
        ls.wwn = String.format("10:00:00:00:0a:01:00:%02x", fid);
        ls.ports.clear();
        for (int i = from; i < from + count; i++) {
            ls.ports.add(ch.port(slot, i));
            ch.port(slot, i).sw = ls;
        }
        ls.events.clear();
        share(ch, ls);
        ls.log("INFO", "FAB-0001", "FAB", "Fabric formed, domain " + domain + ", fabric ID " + fid + ".");
        vf.switches.put(fid, ls);
        vf.fids.put(ls, fid);
    }

    /** Copies the chassis's parts that each logical switch tells and sets from one state to the other. */
    private static void share(SwitchState from, SwitchState to) {
        to.firmware = from.firmware;
        to.ipAddress = from.ipAddress;
        to.netmask = from.netmask;
        to.gateway = from.gateway;
        to.location = from.location;
        to.contact = from.contact;
        to.description = from.description;
        to.clockOffset = from.clockOffset;
        to.lastHAChanged = from.lastHAChanged;
    }

    /**
     * Answers a request with the logical switch of its session's context, or with the chassis for
     * a chassis's page, a request without a session and on a switch without virtual fabrics.
     */
    static void answer(SwitchStandIn.Page page, Call c) throws Exception {
        VfState vf = c.state.vf;
        SwitchState ls = vf == null || c.session == null || CHASSIS_PAGES.contains(c.page.toLowerCase())
            ? null : vf.switches.get(context(vf, c.session));
        if (ls == null) {
            page.answer(c);
            return;
        }
        share(vf.chassis, ls);
        c.state = ls;
        try {
            page.answer(c);
        } finally {
            share(ls, vf.chassis);
        }
    }

    /** The user's account of virtual fabrics; a user without one has its role in the default switch and for the chassis. */
    static Account account(VfState vf, SwitchState.User u) {
        Account a = vf.accounts.get(u.name);
        if (a == null) {
            a = new Account();
            a.chassisRole = u.role;
            a.roles.put(DEFAULT_FID, u.role);
            vf.accounts.put(u.name, a);
        }
        return a;
    }

    /** The FID of the session's context, at first the user's home logical fabric where it has a role. */
    static int context(VfState vf, SwitchState.Session s) {
        Integer fid = vf.contexts.get(s);
        if (fid == null) {
            Account a = account(vf, s.user);
            List<Integer> reached = reached(vf, a);
            fid = reached.contains(a.homeVF) || reached.isEmpty() ? a.homeVF : reached.get(0);
            vf.contexts.put(s, fid);
        }
        return fid;
    }

    /** The FIDs of the logical switches where the user has a role. */
    private static List<Integer> reached(VfState vf, Account a) {
        List<Integer> list = new ArrayList<Integer>(a.roles.keySet());
        list.retainAll(vf.switches.keySet());
        return list;
    }

    /** The chassis a switch belongs to: the switch itself unless it is a logical switch. */
    static SwitchState chassis(SwitchState st) {
        return st.vf == null ? st : st.vf.chassis;
    }

    /** The ports switch.html lists: the logical switch's own, all the chassis's when asked with vf_context=chassis. */
    static List<SwitchState.Port> ports(Call c) {
        SwitchState st = c.state;
        return st.vf == null || !"chassis".equals(c.param("vf_context")) ? st.ports : st.vf.chassis.ports;
    }

    /** The logical switch that holds a port, the switch itself without virtual fabrics. */
    static SwitchState owner(SwitchState st, SwitchState.Port p) {
        if (st.vf != null) {
            for (SwitchState ls : st.vf.switches.values()) {
                if (ls.ports.contains(p)) {
                    return ls;
                }
            }
        }
        return st;
    }

    /** The FID of a logical switch, "" for a switch without virtual fabrics. */
    static String fid(SwitchState st) {
        Integer fid = st.vf == null ? null : st.vf.fids.get(st);
        return fid == null ? "" : String.valueOf(fid);
    }

    /** How a switch reaches a port: only a logical switch's own ports. */
    static String accessLevel(SwitchState st, SwitchState.Session s, SwitchState.Port p) {
        return st.vf == null || st.ports.contains(p) ? AdPages.access(st, s, p) : "None";
    }

    /** addressingMode of switch.html: a logical switch's address mode; a switch without virtual fabrics tells none. */
    static void switchKeys(Call c) {
        if (!fid(c.state).isEmpty()) {
            c.kv("addressingMode", c.state.addressingMode);
        }
    }

    /** isVFEnabled, isLFEnabled (XISL use), isBaseSwitch and isDefaultSwitch of switch.html, as the switch view reads them. */
    static boolean enabled(SwitchState st) {
        return st.vf != null;
    }

    static boolean xislUse(SwitchState st) {
        return st.vf != null && st.vf.xislUse.contains(st.vf.fids.get(st));
    }

    static boolean base(SwitchState st) {
        return fid(st).equals(String.valueOf(BASE_FID));
    }

    static boolean isDefault(SwitchState st) {
        return st.vf == null || fid(st).equals(String.valueOf(DEFAULT_FID));
    }

    /**
     * session.html?action=VFList: the logical switches (FIDs and names, the base switch's FID), the
     * session's context and the user's home logical fabric, its logical fabrics and roles there, and
     * its role for the chassis.
     */
    static void vfBlock(Call c) {
        VfState vf = c.state.vf;
        Account a = account(vf, c.session.user);
        List<String> names = new ArrayList<String>();
        for (SwitchState ls : vf.switches.values()) {
            names.add(ls.name);
        }
        c.begin("SESSION")
         .kv("vfEnabled", Call.yesNo(true))
         .kv("vfSupported", Call.yesNo(true))
         .kv("sessionLFId", context(vf, c.session))
         .kv("activeLFList", join(vf.switches.keySet()))
         .kv("activeLfName", join(names))
         .kv("userAccessibleLFList", join(a.roles.keySet()))
         .kv("userAccessibleLFRoleList", join(a.roles.values()))
         .kv("ChassisAccess", a.chassisRole)
         .kv("HomeVF", a.homeVF)
         .kv("BaseSwitchId", BASE_FID)
         .end("SESSION");
    }

    /** A post of LFId to session.html: the session's context moves to that logical switch, if the user has a role there. */
    static void changeContext(Call c, String lfId) {
        VfState vf = c.state.vf;
        String error = null;
        int fid = -1;
        try {
            fid = Integer.parseInt(lfId.trim());
        } catch (NumberFormatException e) {
            error = "Invalid logical fabric ID " + lfId + ".";
        }
        if (error == null && !vf.switches.containsKey(fid)) {
            error = "No logical switch has the fabric ID " + fid + ".";
        } else if (error == null && !account(vf, c.session.user).roles.containsKey(fid)) {
            error = "User " + c.session.user.name + " has no role in logical fabric " + fid + ".";
        }
        if (error == null) {
            vf.contexts.put(c.session, fid);
            vf.chassis.log("INFO", "SEC-0009", "SEC", "Web session of user " + c.session.user.name
                + " changed to logical fabric " + fid + ".");
        }
        c.begin("SESSION")
         .kv("rc", error == null ? 0 : -1)
         .kv("ErrorCode", error == null ? 0 : -1)
         .kv("ErrorMessage", error == null ? "" : error)
         .kv("sessionLFId", context(vf, c.session))
         .end("SESSION");
    }

    /** homeVF, chassisAccess, vfList and vfRoleMapList of a user's ACCOUNT block of UserAdmin.html. */
    static String homeVF(SwitchState st, SwitchState.User u) {
        return st.vf == null ? String.valueOf(SessionPages.HOME_VF) : String.valueOf(account(st.vf, u).homeVF);
    }

    static String chassisAccess(SwitchState st, SwitchState.User u) {
        return st.vf == null ? u.role : account(st.vf, u).chassisRole;
    }

    static String vfList(SwitchState st, SwitchState.User u) {
        return st.vf == null ? String.valueOf(SessionPages.HOME_VF) : join(account(st.vf, u).roles.keySet());
    }

    static String vfRoleMapList(SwitchState st, SwitchState.User u) {
        return st.vf == null ? u.role : join(account(st.vf, u).roles.values());
    }

    /**
     * Sets a user's home logical fabric, chassis role and roles by FID from a block of a
     * UserAdmin.html post that adds or modifies it (homeVF, chassisAccess, vfList and
     * vfRoleMapList, one role for all the list's FIDs or one for each); the user's role is its role
     * in its home logical fabric. Returns the error, null if none; a block without homeVF changes
     * nothing on a modify, and gives an added user its role in the default switch.
     */
    static String setAccount(SwitchState st, SwitchState.User u, Map<String, String> b, boolean added) {
        if (st.vf == null) {
            return null;
        }
        if (added) {
            st.vf.accounts.remove(u.name);
        }
        if (b.get("homeVF") == null || b.get("homeVF").trim().length() == 0) {
            account(st.vf, u);
            return null;
        }
        List<String> fids = split(b.get("vfList"));
        List<String> roles = split(b.get("vfRoleMapList"));
        Account a = new Account();
        try {
            a.homeVF = Integer.parseInt(b.get("homeVF").trim());
            for (int i = 0; i < fids.size(); i++) {
                int fid = Integer.parseInt(fids.get(i));
                if (fid < 1 || fid > 128) {
                    return "Invalid logical fabric ID " + fid + " for " + u.name + ".";
                }
                a.roles.put(fid, roles.size() == 1 ? roles.get(0) : i < roles.size() ? roles.get(i) : "");
            }
        } catch (NumberFormatException e) {
            return "Invalid logical fabric ID for " + u.name + ".";
        }
        if (roles.size() != 1 && roles.size() != fids.size()) {
            return "The logical fabrics and roles of " + u.name + " do not match.";
        }
        if (!a.roles.containsKey(a.homeVF)) {
            return "The home logical fabric " + a.homeVF + " of " + u.name + " is not one of its logical fabrics.";
        }
        a.chassisRole = b.get("chassisAccess") == null ? "" : b.get("chassisAccess").trim();
        u.role = a.roles.get(a.homeVF);
        st.vf.accounts.put(u.name, a);
        return null;
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<String>();
        for (String s : (list == null ? "" : list).split(",")) {
            if (s.trim().length() > 0) {
                items.add(s.trim());
            }
        }
        return items;
    }

    private static String join(Iterable<?> items) {
        StringBuilder b = new StringBuilder();
        for (Object o : items) {
            b.append(b.length() == 0 ? "" : ",").append(o);
        }
        return b.toString();
    }

    /** The second argument of the main window's Web Start descriptor: whether virtual fabrics are enabled. */
    static String jnlpArgument(SwitchState st) {
        return st.vf == null ? "" : "<argument>true</argument>";
    }
}
