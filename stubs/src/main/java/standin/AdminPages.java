package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the switch's HTTP interface: the pages of switch administration (network
 * configuration, firmware certificate, SNMP, fabric parameters, routing, authentication servers, trace,
 * FICON CUP, reboot), the cal.xml class of the user defined roles, and the parts of the switch
 * settings, user accounts and port settings pages that switch administration reads and sets,
 * written from the {@link SwitchState} and its {@link AdminState}. A set request changes that
 * state. The features that need a licence (Extended Fabric beyond LE, FICON CUP) ask
 * {@link SwitchState#hasLicense}: without it they are refused.
 */
class AdminPages {

    /** The switch's settings that only the administration pages tell and set. */
    static class AdminState {
        String dnsServer1 = "", dnsServer2 = "", domainName = "";
        boolean principalMode = false;
        /** The principal selection priority, 1 (first) to 255. */
        String priority = "254";
        /** 0 disabled persistently, 1 enabled, 2 disabled at the next reboot. */
        int persistentState = 1;
        String fcIp = "0.0.0.0", fcMask = "0.0.0.0";
        String ipv6 = "";
        boolean ipv6Auto = false;
        final List<String> syslogServers = new ArrayList<String>();
        /** The password rules of the accounts, in the switch's key names. */
        final Map<String, Integer> passwordRules = new LinkedHashMap<String, Integer>();
        /** SNMP: the authentication trap, SNMPv1 and informs, and six entries of each table. */
        boolean snmpTraps = true, snmpv1 = true, snmpInforms = false;
        final String[] communities = new String[6], accessHosts = new String[6];
        final String[] v3Users = {"snmpadmin1 - RW", "snmpadmin2 - RW", "snmpadmin3 - RW",
            "snmpuser1 - RO", "snmpuser2 - RO", "snmpuser3 - RO"};
        final String[] v3Traps = new String[6], engineIds = new String[6];
        /** The fabric parameters of Configure.html, in the switch's key names. */
        final Map<String, String> configure = new LinkedHashMap<String, String>();
        /** The routing settings of the switch, in the switch's key names. */
        final Map<String, String> routing = new LinkedHashMap<String, String>();
        /** The link cost of each port, 0 for the default cost. */
        final Map<Integer, Integer> linkCosts = new LinkedHashMap<Integer, Integer>();
        /** The static routes of each port: destination domain to out port. */
        final Map<Integer, Map<Integer, Integer>> staticRoutes = new LinkedHashMap<Integer, Map<Integer, Integer>>();
        /** The long distance settings of each port. */
        final Map<Integer, LongDistance> longDistance = new LinkedHashMap<Integer, LongDistance>();
        /** The primary authentication (local, RADIUS, LDAP or TACACS) and its backup label. */
        String aaaPrimary = "local", aaaBackup = "OFF";
        /** The RADIUS, Active Directory and TACACS+ servers, each a map of the switch's keys, in order. */
        final List<Map<String, String>> radius = new ArrayList<Map<String, String>>(),
            activeDirectory = new ArrayList<Map<String, String>>(), tacacs = new ArrayList<Map<String, String>>();
        /** The user defined roles, by name. */
        final Map<String, Role> roles = new LinkedHashMap<String, Role>();
        /** Where trace dumps go: host, user, password (Base64), directory and file, and auto FTP. */
        final Map<String, String> trace = new LinkedHashMap<String, String>();

        AdminState() {
            String[] keys = {"minAge", "maxAge", "history", "minLen", "reqUppercase", "reqLowercase",
                "reqDigit", "reqPunctuation", "maxRepeat", "maxSequence", "lockoutThreshold",
                "lockoutDuration", "warningPeriod", "lockoutAdmin"};
            for (String k : keys) {
                passwordRules.put(k, 0);
            }
            passwordRules.put("minLen", 8);
            passwordRules.put("lockoutDuration", 30);
            String[] names = {"private", "private2", "private3", "public", "public2", "public3"};
            for (int i = 0; i < 6; i++) {
                communities[i] = names[i] + ",0.0.0.0," + (i < 3 ? 1 : 0) + ",1,162";
                accessHosts[i] = "0.0.0.0,0";
                v3Traps[i] = (i + 1) + ",0.0.0.0,1,162";
                engineIds[i] = "00:00:00:00:00:00:00:00:00";
            }
            String[] fabric = {"BBC=16", "RAT=10000", "EDT=2000", "DataSize=2112", "Tachy=0", "DisableDev=0",
                "PFR=0", "SCF=0", "InsistentDomainIdMode=0", "WWNBasedPID=0", "PIDFormat=1", "VCP2=2", "VCP3=2",
                "VCP4=2", "VCP5=2", "VCP6=3", "VCP7=3", "noFANF=0", "RSCN=0", "NOX=0", "RSTATD=0", "Rapid=0",
                "RUSERD=0", "RLS=0", "enableSignedFirmware=0", "minBBCredit=1", "maxBBCredit=27",
                "minDFSize=256", "maxDFSize=2112"};
            for (String kv : fabric) {
                configure.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            routing.put("IOD", "0");
            routing.put("DLS", "0");
            routing.put("Lossless", "0");
            routing.put("aptpolicy", "3");
            String[] dump = {"host=", "user=", "password=", "remoteDirectory=", "remoteFileName=", "autoFtpEnabled=0"};
            for (String kv : dump) {
                trace.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }

        LongDistance longDistance(int port) {
            LongDistance d = longDistance.get(port);
            if (d == null) {
                d = new LongDistance();
                longDistance.put(port, d);
            }
            return d;
        }
    }

    /**
     * A port's long distance settings: its level (0 L0, 1 LE, 2 LD, 3 LS), link init and fill
     * word, and for LD and LS its desired distance (km), desired buffer credits (0 for those of
     * the distance) and frame size.
     */
    static class LongDistance {
        int level;
        boolean vcLinkInit;
        int fillWord;
        int desiredDistance, desiredCredits, frameSize = 2112;

        /** The distance the port's credits cover: 10 km in LE, the desired one in LD and LS. */
        int distance() {
            return level == 1 ? 10 : desiredDistance;
        }

        /** The level as the port pages tell it (switch.html distance, LinkDistance): L0 0, LE 3, LD 5, LS 6. */
        int code() {
            return CODES.get(level);
        }

        /** The desired distance of LD and LS, 0 for the other levels. */
        int estimated() {
            return level > 1 ? desiredDistance : 0;
        }
    }

    /** The codes of the long distance levels, by level. */
    static final List<Integer> CODES = Arrays.asList(0, 3, 5, 6);

    /** A user defined role: its description and its access to each RBAC class ("O" view, "OM" change). */
    static class Role {
        String description = "";
        final Map<String, String> access = new LinkedHashMap<String, String>();
    }

    /** The switch's own roles. */
    static final List<String> DEFAULT_ROLES = new ArrayList<String>(Arrays.asList(CalPages.ROLES));

    static {
        DEFAULT_ROLES.add("nonfcsadmin");
    }

    /** The names of the long distance levels. */
    static final String[] LEVELS = {"L0", "LE", "LD", "LS"};

    /** The names of the persistent states, as SwitchSetting.html tells them. */
    static final String[] PERSISTENT_STATES = {"Persistent", "Online", "Temporary"};

    /** The most syslog servers the switch keeps. */
    static final int MAX_SYSLOG = 6;

    static void register(SwitchStandIn s) {
        s.page("NetworkConfig.html", AdminPages::networkConfig);
        s.page("SwitchCert.html", AdminPages::switchCertificate);
        s.page("SnmpConfig.html", AdminPages::snmp);
        s.page("Configure.html", AdminPages::configure);
        s.page("RoutingConfig.html", AdminPages::routing);
        s.page("AAAConfig.html", AdminPages::aaa);
        s.page("Trace.html", AdminPages::trace);
        s.page("ficonCup.html", AdminPages::ficonCup);
        s.page("rebootAdmin.html", AdminPages::reboot);
        CalPages.handlers.put("Obroren_Role", AdminPages::roles);
    }

    /**
     * The settings of a SWITCH_SETTING post beyond name, domain and state: DNS, persistent state,
     * principal switch selection and access gateway mode. Returns the error, null if none.
     */
    static String switchSetting(SwitchState st, Map<String, String> set) {
        AdminState a = st.admin;
        if (set.containsKey("dnsServer1")) {
            a.dnsServer1 = set.get("dnsServer1");
            a.dnsServer2 = set.get("dnsServer2");
            a.domainName = set.get("domainName");
        }
        if (set.containsKey("SwitchPersistentState")) {
            a.persistentState = Integer.parseInt(set.get("SwitchPersistentState"));
            if (a.persistentState == 0) {
                st.enabled = false;
            } else if (a.persistentState == 1) {
                st.enabled = true;
            }
        }
        if (set.containsKey("isPrincipalSwitch")) {
            a.principalMode = "1".equals(set.get("isPrincipalSwitch"));
        }
        if (set.containsKey("priority")) {
            a.priority = set.get("priority");
        }
        if ("1".equals(set.get("force"))) {
            st.lastFabricChanged = SwitchState.now();
            st.log("INFO", "FAB-0002", "FAB", "Fabric rebuild requested, domain " + st.domainId + ".");
        }
        if ("1".equals(set.get("agMode"))) {
            return "Access Gateway mode is not supported on this switch.";
        }
        return null;
    }

    /** The password rules, as the USER_ADMIN block of UserAdmin.html tells them. */
    static void passwordRules(Call c) {
        for (Map.Entry<String, Integer> e : c.state.admin.passwordRules.entrySet()) {
            c.kv(e.getKey(), e.getValue());
        }
    }

    /**
     * A post of UserAdmin.html: "--BEGIN ACCOUNT" blocks that remove, add or modify an account
     * (passwords Base64 encoded) and "--BEGIN USER_ADMIN" blocks that set the password rules.
     */
    static void setUserAdmin(Call c, String text) {
        StringBuilder errors = new StringBuilder();
        for (Map<String, String> block : blocks(text)) {
            String error = account(c, block);
            if (error != null) {
                errors.append(error).append(';');
            }
        }
        c.result(errors.length() == 0 ? 0 : -1, errors.toString());
    }

    /** One block of a UserAdmin.html post; returns the error, null if none. */
    private static String account(Call c, Map<String, String> b) {
        SwitchState st = c.state;
        String action = b.get("action");
        String name = b.get("name");
        if ("setPasswordRule".equals(action)) {
            for (String k : st.admin.passwordRules.keySet()) {
                if (b.containsKey(k)) {
                    st.admin.passwordRules.put(k, Integer.parseInt(b.get(k)));
                }
            }
            return null;
        }
        if ("restoreAccount".equals(action)) {
            return "There is no backup of the switch user accounts.";
        }
        SwitchState.User u = name == null ? null : st.users.get(name);
        if ("remove".equals(action)) {
            if (u == null) {
                return "User " + name + " does not exist.";
            }
            if (name.equals("admin") || name.equals("user")) {
                return "Cannot remove the default account " + name + ".";
            }
            st.users.remove(name);
            st.log("INFO", "SEC-0004", "SEC", "User account " + name + " removed.");
            return null;
        }
        String password = null;
        if (b.containsKey("newPasswd")) {
            password = decode(b.get("newPasswd"));
            if (!password.equals(decode(b.get("confirmPasswd")))) {
                return "The passwords of " + name + " do not match.";
            }
            if (password.length() < st.admin.passwordRules.get("minLen")) {
                return "The password of " + name + " must have at least "
                    + st.admin.passwordRules.get("minLen") + " characters.";
            }
        }
        if ("add".equals(action)) {
            if (u != null) {
                return "User " + name + " already exists.";
            }
            if (name == null || name.length() == 0 || !Character.isLetter(name.charAt(0))) {
                return "Invalid user name.";
            }
            if (password == null) {
                return "A password is needed for " + name + ".";
            }
            u = new SwitchState.User(name, password, b.get("role"), b.get("description"));
            u.enabled = !"Disabled".equals(b.get("status"));
            String error = VfPages.setAccount(st, u, b, true);
            if (error != null) {
                return error;
            }
            st.users.put(name, u);
            st.log("INFO", "SEC-0005", "SEC", "User account " + name + " added, role " + u.role + ".");
            return null;
        }
        if ("modify".equals(action)) {
            if (u == null) {
                return "User " + name + " does not exist.";
            }
            if (b.containsKey("passwd") && !u.password.equals(decode(b.get("passwd")))) {
                return "The old password of " + name + " is wrong.";
            }
            String error = VfPages.setAccount(st, u, b, false);
            if (error != null) {
                return error;
            }
            if (b.containsKey("role")) {
                u.role = b.get("role");
            }
            if (b.containsKey("description")) {
                u.description = b.get("description");
            }
            if (b.containsKey("status")) {
                u.enabled = !"Disabled".equals(b.get("status"));
            }
            if (password != null) {
                u.password = password;
            }
            st.log("INFO", "SEC-0006", "SEC", "User account " + name + " changed.");
            return null;
        }
        return "Unknown action " + action + ".";
    }

    private static String decode(String base64) {
        return base64 == null ? "" : new String(Base64.getDecoder().decode(base64), StandardCharsets.ISO_8859_1);
    }

    /**
     * NetworkConfig.html: the switch's Ethernet, FC and IPv6 addresses and its syslog servers; a
     * post of a NETWORK_CONFIG block sets those it names.
     */
    static void networkConfig(Call c) {
        SwitchState st = c.state;
        AdminState a = st.admin;
        String text = c.param("NetworkConfig");
        if (text != null) {
            Map<String, String> set = Call.pairs(text);
            for (Map.Entry<String, String> e : set.entrySet()) {
                String k = e.getKey();
                String v = e.getValue();
                if (k.equals("ethernetIP") || k.equals("ethernetSM") || k.equals("gatewayIP")
                    || k.equals("fibreIP") || k.equals("fibreSM")) {
                    if (!isIPv4(v)) {
                        c.result(-1, "Invalid address " + v + ".");
                        return;
                    }
                }
            }
            String cpError = ChassisPages.setNetwork(st, set);
            if (cpError != null) {
                c.result(-1, cpError);
                return;
            }
            if (set.containsKey("fibreIP")) {
                a.fcIp = set.get("fibreIP");
            }
            if (set.containsKey("fibreSM")) {
                a.fcMask = set.get("fibreSM");
            }
            if (set.containsKey("ethernetIP")) {
                st.ipAddress = set.get("ethernetIP");
            }
            if (set.containsKey("ethernetSM")) {
                st.netmask = set.get("ethernetSM");
            }
            if (set.containsKey("gatewayIP")) {
                st.gateway = set.get("gatewayIP");
            }
            if (set.containsKey("ethernetIPV6")) {
                String v = set.get("ethernetIPV6");
                a.ipv6 = v.equals("::/0") ? "" : v;
            }
            if (set.containsKey("AutoConfiguration")) {
                a.ipv6Auto = "1".equals(set.get("AutoConfiguration"));
            }
            if (set.containsKey("syslogIPRemove")) {
                for (String ip : set.get("syslogIPRemove").split(",")) {
                    a.syslogServers.remove(ip.trim());
                }
            }
            if (set.containsKey("syslogIPAdd")) {
                for (String ip : set.get("syslogIPAdd").split(",")) {
                    if (a.syslogServers.size() >= MAX_SYSLOG) {
                        c.result(-1, "No more than " + MAX_SYSLOG + " syslog servers.");
                        return;
                    }
                    if (!a.syslogServers.contains(ip.trim())) {
                        a.syslogServers.add(ip.trim());
                    }
                }
            }
            st.log("INFO", "IPAD-0001", "IPAD", "Network configuration changed.");
            c.result(0, "");
            return;
        }
        c.begin("NETWORK_CONFIG")
         .kv("ethernetIP", st.ipAddress)
         .kv("ethernetSM", st.netmask)
         .kv("gatewayIP", st.gateway)
         .kv("fibreIP", a.fcIp)
         .kv("fibreSM", a.fcMask)
         .kv("ethernetIPV6", a.ipv6)
         .kv("gatewayIPV6", "")
         .kv("ethernetAutoIPV6", "")
         .kv("AutoconfiguredIPV6", a.ipv6Auto ? "On" : "Off")
         .kv("DHCP", "Off")
         .kv("syslogIP", String.join(",", a.syslogServers))
         .kv("maxSyslogIp", MAX_SYSLOG)
         .kv("cpNum", ChassisPages.activeCpIndex(st));
        ChassisPages.networkKeys(c);
        c.end("NETWORK_CONFIG");
    }

    static boolean isIPv4(String v) {
        String[] parts = v.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String p : parts) {
            try {
                int n = Integer.parseInt(p);
                if (n < 0 || n > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /** SwitchCert.html: the switch holds no firmware key. */
    static void switchCertificate(Call c) {
        c.begin("SWITCH_CERT").kv("certCount", 0).end("SWITCH_CERT");
    }

    /**
     * SnmpConfig.html: the SNMP agent's contact, description and location (the switch's), its
     * traps, the SNMPv1 communities, the SNMPv3 trap recipients and the access hosts; a post of an
     * SNMP_INFO block sets those it names.
     */
    static void snmp(Call c) {
        SwitchState st = c.state;
        AdminState a = st.admin;
        String text = c.param("SnmpConfig");
        if (text != null) {
            Map<String, String> set = Call.pairs(text);
            for (int i = 1; i <= 6; i++) {
                String cs = set.get("communityString" + i);
                if (cs != null) {
                    String name = cs.split(",")[0];
                    if (name.length() < 2 || name.length() > 16) {
                        c.result(-1, "Invalid community string " + name + ".");
                        return;
                    }
                }
            }
            if (set.containsKey("name")) {
                st.contact = set.get("name");
            }
            if (set.containsKey("description")) {
                st.description = set.get("description");
            }
            if (set.containsKey("location")) {
                st.location = set.get("location");
            }
            if (set.containsKey("trapEnabled")) {
                a.snmpTraps = "1".equals(set.get("trapEnabled"));
            }
            if (set.containsKey("snmpv1Enabled")) {
                a.snmpv1 = "true".equalsIgnoreCase(set.get("snmpv1Enabled"));
            }
            if (set.containsKey("isSnmpInformsEnabled")) {
                a.snmpInforms = "1".equals(set.get("isSnmpInformsEnabled"));
            }
            for (int i = 1; i <= 6; i++) {
                if (set.containsKey("communityString" + i)) {
                    a.communities[i - 1] = set.get("communityString" + i);
                }
                if (set.containsKey("acl" + i)) {
                    a.accessHosts[i - 1] = set.get("acl" + i);
                }
                if (set.containsKey("snmpv3trap" + i)) {
                    a.v3Traps[i - 1] = set.get("snmpv3trap" + i);
                }
                if (set.containsKey("engineID" + i)) {
                    a.engineIds[i - 1] = set.get("engineID" + i);
                }
            }
            st.log("INFO", "SNMP-0001", "SNMP", "SNMP configuration changed.");
            c.result(0, "");
            return;
        }
        c.begin("SNMP_INFO")
         .kv("isFabricSecured", 0)
         .kv("isFcsPrimary", 0)
         .kv("name", st.contact)
         .kv("description", st.description)
         .kv("location", st.location)
         .kv("trapEnabled", a.snmpTraps ? 1 : 0)
         .kv("snmpv1Enabled", a.snmpv1 ? "true" : "false")
         .kv("isSnmpInformsEnabled", a.snmpInforms ? 1 : 0)
         .kv("snmpv3users", String.join(",", a.v3Users));
        for (int i = 1; i <= 6; i++) {
            c.kv("communityString" + i, a.communities[i - 1])
             .kv("acl" + i, a.accessHosts[i - 1])
             .kv("snmpv3trap" + i, a.v3Traps[i - 1])
             // the engine IDs are numbered from 0 and their keys end in a blank
             .kv("engineID" + (i - 1) + " ", a.engineIds[i - 1]);
        }
        c.end("SNMP_INFO");
    }

    /**
     * Configure.html: the switch's fabric, virtual channel, loop and system parameters; a post of
     * a CONFIGURE_INFO block sets those it names. The switch runs in its native mode only.
     */
    static void configure(Call c) {
        SwitchState st = c.state;
        Map<String, String> cfg = st.admin.configure;
        String text = c.param("Configure");
        if (text != null) {
            Map<String, String> set = Call.pairs(text);
            if (set.containsKey("McDataFabricMode") && !"0".equals(set.get("McDataFabricMode"))) {
                c.result(-1, "Interoperability mode is not supported on this switch.");
                return;
            }
            String error = range(set, "BBC", cfg.get("minBBCredit"), cfg.get("maxBBCredit"));
            if (error == null) {
                error = range(set, "DataSize", cfg.get("minDFSize"), cfg.get("maxDFSize"));
            }
            if (error != null) {
                c.result(-1, error);
                return;
            }
            for (Map.Entry<String, String> e : set.entrySet()) {
                if (cfg.containsKey(e.getKey()) && !e.getKey().startsWith("min") && !e.getKey().startsWith("max")) {
                    cfg.put(e.getKey(), e.getValue());
                }
            }
            st.log("INFO", "CONF-0001", "CONF", "Switch configuration changed.");
            c.result(0, "");
            return;
        }
        c.begin("CONFIGURE_INFO");
        for (Map.Entry<String, String> e : cfg.entrySet()) {
            c.kv(e.getKey(), e.getValue());
        }
        c.end("CONFIGURE_INFO");
    }

    /** The error of a value of a set outside min..max, null if it is inside or not set. */
    private static String range(Map<String, String> set, String key, String min, String max) {
        String v = set.get(key);
        if (v == null) {
            return null;
        }
        try {
            int n = Integer.parseInt(v.trim());
            if (n >= Integer.parseInt(min) && n <= Integer.parseInt(max)) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: out of range
        }
        return key + " must be between " + min + " and " + max + ".";
    }

    /**
     * RoutingConfig.html: the switch's routing settings, its one slot (up to its highest port number, as the
     * numbers may have gaps) and, for each port, its
     * unicast routes to the fabric's other domains ({@link FabricPages#routes}), static routes and link
     * cost. A post sets the SWITCH block's settings and the ports' static routes and link costs.
     */
    static void routing(Call c) {
        SwitchState st = c.state;
        AdminState a = st.admin;
        String text = c.param("RoutingConfig");
        if (text != null) {
            StringBuilder errors = new StringBuilder();
            for (Map<String, String> set : blocks(text)) {
                String[] id = set.get("").split("\\s+");
                if (id[0].equals("SWITCH")) {
                    for (String k : set.keySet()) {
                        if (a.routing.containsKey(k)) {
                            a.routing.put(k, set.get(k));
                        }
                    }
                    continue;
                }
                SwitchState.Port p = id[0].equals("PORT") && id.length == 3 ? st.port(Integer.parseInt(id[2])) : null;
                if (p == null) {
                    errors.append("No such port: ").append(set.get("")).append(';');
                    continue;
                }
                if (set.containsKey("linkCost")) {
                    a.linkCosts.put(p.number, Integer.parseInt(set.get("linkCost")));
                }
                Map<Integer, Integer> routes = staticRoutes(a, p.number);
                if (set.containsKey("removeDestDomain")) {
                    for (String d : set.get("removeDestDomain").split(",")) {
                        routes.remove(Integer.parseInt(d.trim()));
                    }
                }
                if (set.containsKey("configDestDomain")) {
                    String[] doms = set.get("configDestDomain").split(",");
                    String[] outs = set.get("configOutPort").split(",");
                    for (int i = 0; i < doms.length; i++) {
                        int d = Integer.parseInt(doms[i].trim());
                        int out = Integer.parseInt(outs[i].trim());
                        if (d < 1 || d > 239 || d == st.domainId || st.port(out) == null) {
                            errors.append("Port ").append(p.number).append(": invalid static route to domain ")
                                  .append(d).append(" over port ").append(out).append(".;");
                        } else {
                            routes.put(d, out);
                        }
                    }
                }
            }
            c.result(errors.length() == 0 ? 0 : -1, errors.toString());
            return;
        }
        c.begin("SWITCH");
        for (Map.Entry<String, String> e : a.routing.entrySet()) {
            c.kv(e.getKey(), e.getValue());
        }
        c.kv("isStaticRouteSupported", 1).kv("dlsConfigSupported", 1).end("SWITCH");
        c.begin("BLADE 0").kv("isPresent", 1)
         .kv("portCount", st.ports.get(st.ports.size() - 1).number + 1).kv("blBladeState", "ENABLED")
         .end("BLADE 0");
        for (SwitchState.Port p : st.ports) {
            Map<Integer, Integer> routes = staticRoutes(a, p.number);
            StringBuilder doms = new StringBuilder();
            StringBuilder outs = new StringBuilder();
            for (Map.Entry<Integer, Integer> r : routes.entrySet()) {
                doms.append(doms.length() == 0 ? "" : ",").append(r.getKey());
                outs.append(outs.length() == 0 ? "" : ",").append(r.getValue());
            }
            Integer cost = a.linkCosts.get(p.number);
            String id = "PORT 0 " + p.number;
            c.begin(id).kv("index", p.number);
            FabricPages.routes(c, p, routes);
            c.kv("staticDestDomain", routes.isEmpty() ? "-" : doms.toString())
             .kv("staticOutPort", routes.isEmpty() ? "-" : outs.toString())
             .kv("linkCost", cost == null ? 0 : cost)
             .end(id);
        }
    }

    private static Map<Integer, Integer> staticRoutes(AdminState a, int port) {
        Map<Integer, Integer> routes = a.staticRoutes.get(port);
        if (routes == null) {
            routes = new LinkedHashMap<Integer, Integer>();
            a.staticRoutes.put(port, routes);
        }
        return routes;
    }

    /**
     * The "--BEGIN id" / "key=value" / "--END" blocks of a post, in order, each with its id under
     * the key "".
     */
    static List<Map<String, String>> blocks(String text) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> block = null;
        for (String line : text.split("[\r\n]+")) {
            line = line.trim();
            if (line.startsWith("--BEGIN")) {
                block = new LinkedHashMap<String, String>();
                block.put("", line.substring("--BEGIN".length()).trim());
                list.add(block);
            } else if (line.startsWith("--END")) {
                block = null;
            } else if (block != null && line.indexOf('=') > 0) {
                block.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
            }
        }
        return list;
    }

    /**
     * AAAConfig.html: which service authenticates the switch's users (the switch database,
     * RADIUS, Active Directory or TACACS+) with its backup, and the servers of each. A post's
     * blocks change the service (changeRadius, changeLdap, changeTacacs, changeLocal) and add,
     * modify, remove and order the servers.
     */
    static void aaa(Call c) {
        SwitchState st = c.state;
        AdminState a = st.admin;
        String text = c.param("AAAConfig");
        if (text != null) {
            StringBuilder errors = new StringBuilder();
            for (Map<String, String> b : blocks(text)) {
                String error = aaaBlock(a, b);
                if (error != null) {
                    errors.append(error).append(';');
                }
            }
            if (errors.length() == 0) {
                st.log("INFO", "SEC-0007", "SEC", "Authentication configuration changed.");
            }
            c.result(errors.length() == 0 ? 0 : -1, errors.toString());
            return;
        }
        c.begin("AAASERVICE")
         .kv("primaryAAAService", a.aaaPrimary.equals("RADIUS") ? "RADIUS" : "local")
         .kv("backupAAAService", a.aaaPrimary.equals("RADIUS") ? a.aaaBackup : "OFF")
         .kv("maxRADIUSCount", 5)
         .kv("currentRADIUSCount", a.radius.size())
         .end("AAASERVICE");
        c.begin("AAASERVICE_ADLDAP")
         .kv("primaryAAAService", a.aaaPrimary.equals("LDAP") ? "LDAP" : "local")
         .kv("backupAAAService", a.aaaPrimary.equals("LDAP") ? a.aaaBackup : "OFF")
         .kv("maxActiveDirectoryCount", 5)
         .kv("CurrentAdirCount", a.activeDirectory.size())
         .end("AAASERVICE_ADLDAP");
        c.begin("AAASERVICE_TACACS")
         .kv("primaryAAAService", a.aaaPrimary.equals("TACACS") ? "TACACS" : "local")
         .kv("backupAAAService", a.aaaPrimary.equals("TACACS") ? a.aaaBackup : "OFF")
         .kv("maxTACACSCount", 5)
         .kv("currentTacacsCount", a.tacacs.size())
         .end("AAASERVICE_TACACS");
        servers(c, "AAASETTING", a.radius);
        servers(c, "AAASETTING_ADLDAP", a.activeDirectory);
        // the switch names the TACACS+ server blocks so
        servers(c, "AAASETING_TACACS", a.tacacs);
    }

    private static void servers(Call c, String type, List<Map<String, String>> servers) {
        int n = 1;
        for (Map<String, String> server : servers) {
            String id = type + " " + (n++);
            c.begin(id);
            for (Map.Entry<String, String> e : server.entrySet()) {
                c.kv(e.getKey(), e.getValue());
            }
            c.end(id);
        }
    }

    /** One block of an AAAConfig.html post; returns the error, null if none. */
    private static String aaaBlock(AdminState a, Map<String, String> b) {
        String service = b.get("AAAService");
        String action = b.get("action");
        List<Map<String, String>> servers = "RADIUS".equals(service) ? a.radius
            : "ActiveDirectory".equals(service) ? a.activeDirectory : a.tacacs;
        String nameKey = "ActiveDirectory".equals(service) ? "Server" : "server";
        String primary = b.get("primaryAAAService");
        if ("changeRadius".equals(action) || "changeTacacs".equals(action)) {
            String want = "RADIUS".equals(primary) ? "RADIUS" : "TACACS+".equals(primary) ? "TACACS" : "local";
            if (!want.equals("local") && servers.isEmpty()) {
                return "No " + primary + " server is configured.";
            }
            a.aaaPrimary = want;
            return null;
        }
        if ("changeLdap".equals(action)) {
            if (a.activeDirectory.isEmpty()) {
                return "No Active Directory server is configured.";
            }
            a.aaaPrimary = "LDAP";
            a.aaaBackup = "ADIRLOCAL".equals(primary) ? "Switch Database"
                : "ADIRLOCALBACKUP".equals(primary) ? "Switch Database Backup" : "OFF";
            return null;
        }
        if ("changeLocal".equals(action)) {
            a.aaaBackup = b.get("backupAAAService");
            return null;
        }
        String name = b.get(nameKey);
        int index = -1;
        for (int i = 0; i < servers.size(); i++) {
            if (servers.get(i).get(nameKey).equals(name)) {
                index = i;
            }
        }
        Map<String, String> server = new LinkedHashMap<String, String>(b);
        server.remove("");
        server.remove("AAAService");
        server.remove("action");
        if ("add".equals(action)) {
            if (index >= 0) {
                return "Server " + name + " is already configured.";
            }
            if (servers.size() >= 5) {
                return "No more than 5 servers.";
            }
            servers.add(server);
        } else if ("modify".equals(action) && index >= 0) {
            servers.set(index, server);
        } else if ("remove".equals(action) && index >= 0) {
            servers.remove(index);
            if (servers.isEmpty() && servers == (a.aaaPrimary.equals("RADIUS") ? a.radius
                : a.aaaPrimary.equals("LDAP") ? a.activeDirectory : a.aaaPrimary.equals("TACACS") ? a.tacacs : null)) {
                a.aaaPrimary = "local";
                a.aaaBackup = "OFF";
            }
        } else if ("changeOrder".equals(action)) {
            List<Map<String, String>> ordered = new ArrayList<Map<String, String>>();
            for (String n : b.get("serverOrder").split(";")) {
                for (Map<String, String> s : servers) {
                    if (s.get(nameKey).equals(n)) {
                        ordered.add(s);
                    }
                }
            }
            if (ordered.size() == servers.size()) {
                servers.clear();
                servers.addAll(ordered);
            }
        } else {
            return "Server " + name + " is not configured.";
        }
        return null;
    }

    /**
     * Trace.html: where the switch sends its trace dumps; a post of an OBROREN_TRACE block sets
     * it. A dump sent now goes to a host the stand-in cannot reach.
     */
    static void trace(Call c) {
        SwitchState st = c.state;
        Map<String, String> t = st.admin.trace;
        String text = c.param("Trace");
        if (text != null) {
            Map<String, String> set = Call.pairs(text);
            for (String k : t.keySet()) {
                if (set.containsKey(k)) {
                    t.put(k, set.get(k));
                }
            }
            // A requested dump is never sent here: the answer is always a connection error naming
            // the host, while a real switch would try to reach that host. The other settings of
            // the post are already stored by then.
            if ("1".equals(set.get("ftpNow"))) {
                c.result(-1, "Cannot connect to host " + t.get("host") + " to send the trace dump.");
                return;
            }
            c.result(0, "");
            return;
        }
        c.begin("OBROREN_TRACE");
        for (Map.Entry<String, String> e : t.entrySet()) {
            c.kv(e.getKey(), e.getValue());
        }
        c.kv("ftpNow", 0)
         .kv("activeCpIndex", ChassisPages.activeCpIndex(st))
         .kv("autoFtpDumpStatus_cp0", 0)
         .kv("autoFtpErrorMessage_cp0", "")
         .kv("dumpTimeFormatted_cp0", "")
         .kv("dumpFileName_cp0", "")
         .end("OBROREN_TRACE");
    }

    /** ficonCup.html: FICON management server mode, which needs the FICON CUP licence (see {@link FiconPages}). */
    static void ficonCup(Call c) {
        FiconPages.ficonCup(c);
    }

    /**
     * PortSetting.html read: each slot with ports (a fixed-port switch's one slot 0), then each
     * port's speed and long distance settings in a "PORT slot index" block.
     */
    static void portSettings(Call c) {
        SwitchState st = c.state;
        Map<Integer, Integer> slots = new TreeMap<Integer, Integer>();
        for (SwitchState.Port p : st.ports) {
            slots.merge(p.slot, 1, Integer::sum);
        }
        for (Map.Entry<Integer, Integer> e : slots.entrySet()) {
            c.begin("BLADE " + e.getKey()).kv("portCount", e.getValue()).kv("blBladeState", "ENABLED").end("BLADE " + e.getKey());
        }
        for (SwitchState.Port p : st.ports) {
            LongDistance d = st.admin.longDistance(p.number);
            int speed = p.online() ? p.actualSpeed : p.speed;
            String id = "PORT " + p.slot + " " + p.slotPort;
            boolean far = d.level > 1;
            c.begin(id)
             .kv("portNo", p.number)
             .kv("portSpeed", p.speed == 0 ? 0 : speed)
             .kv("portDistance", d.level)
             .kv("vcXltLinkInit", d.vcLinkInit ? 1 : 0)
             .kv("FillWord", d.fillWord)
             .kv("portType", p.type())
             .kv("bufferAllocated", credits(d, speed))
             .kv("actualDistance", d.level == 0 ? "-" : String.valueOf(d.distance()))
             .kv("estimatedDistance", far ? String.valueOf(d.desiredDistance) : "N/A")
             .kv("configuredDesiredCredits", far && d.desiredCredits > 0 ? String.valueOf(d.desiredCredits) : "N/A")
             .kv("frameSize", far ? String.valueOf(d.frameSize) : "N/A")
             .kv("portDegraded", "No")
             .kv("desiredCredits", credits(d, speed))
             .kv("isLogical", 0)
             .kv("isControllable", AdPages.access(st, c.session, p).equals("Read/Write") ? 1 : 0)
             .end(id);
        }
    }

    /**
     * The buffer credits a port needs: 8 in L0, else those of its distance at its speed (and full
     * frames) and 6 more, or the credits desired.
     */
    static int credits(LongDistance d, int speed) {
        if (d.level > 1 && d.desiredCredits > 0) {
            return d.desiredCredits;
        }
        return d.level == 0 ? 8 : d.distance() * Math.max(speed, 1) / 2 * 2112 / d.frameSize + 6;
    }

    /**
     * One long distance setting of a PortSetting.html post; returns the error, null if none. The
     * levels past LE and their distance, credit and frame settings need the Extended Fabric
     * licence.
     */
    static String setLongDistance(SwitchState st, SwitchState.Port p, String key, String value) {
        LongDistance d = st.admin.longDistance(p.number);
        if (key.equals("portDistance")) {
            int level = Integer.parseInt(value);
            if (level > 1 && !LicensePages.holds(st, LicensePages.EXTENDED_FABRIC)) {
                return "Port " + p.number + ": " + LEVELS[level] + " needs an Extended Fabric license.";
            }
            d.level = level;
            st.log("INFO", "PRT-0006", "PRT", "Port " + p.number + " long distance level set to " + LEVELS[level] + ".");
        } else if (key.equals("vcXltLinkInit")) {
            d.vcLinkInit = "1".equals(value);
        } else if (key.equals("FillWord")) {
            d.fillWord = Integer.parseInt(value);
        } else if (!LicensePages.holds(st, LicensePages.EXTENDED_FABRIC)) {
            return "Port " + p.number + ": " + key + " needs an Extended Fabric license.";
        } else if (!value.equals("N/A")) {
            int n = Integer.parseInt(value);
            if (n < 0 || (key.equals("frameSize") && (n < 256 || n > 2112))) {
                return "Port " + p.number + ": invalid " + key + " " + value + ".";
            }
            if (key.equals("estimatedDistance")) {
                d.desiredDistance = n;
            } else if (key.equals("configuredDesiredCredits")) {
                d.desiredCredits = n;
            } else {
                d.frameSize = n;
            }
        }
        return null;
    }

    /**
     * cal.xml Obroren_Role: the user defined roles, each with its name, description and access
     * list (RBAC_List), and, enumerated selected, the names of all roles; a create adds one, a set changes it (access "N" takes a class away), a
     * delete removes one that no account has.
     */
    static void roles(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        Map<String, Role> roles = st.admin.roles;
        String name = p.get("RoleName");
        Role r = name == null ? null : roles.get(name);
        if ("CreateInstance".equals(opcode)) {
            if (r != null || isDefaultRole(name)) {
                throw new CalPages.CalError(-1, "Role " + name + " already exists.");
            }
            if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{3,15}")) {
                throw new CalPages.CalError(-1, "Invalid role name " + name + ".");
            }
            r = new Role();
            roles.put(name, r);
        } else if ("SetInstance".equals(opcode) || "DeleteInstance".equals(opcode)) {
            if (r == null) {
                throw new CalPages.CalError(-1, "Role " + name + " does not exist.");
            }
        }
        if ("DeleteInstance".equals(opcode)) {
            for (SwitchState.User u : st.users.values()) {
                if (name.equals(u.role)) {
                    throw new CalPages.CalError(-1, "Role " + name + " is the role of account " + u.name + ".");
                }
            }
            roles.remove(name);
            st.log("INFO", "SEC-0008", "SEC", "Role " + name + " removed.");
            return;
        }
        if ("CreateInstance".equals(opcode) || "SetInstance".equals(opcode)) {
            if (p.containsKey("Description")) {
                r.description = p.get("Description");
            }
            NodeList props = request.getElementsByTagName("Property");
            for (int i = 0; i < props.getLength(); i++) {
                Element prop = (Element) props.item(i);
                if (!prop.getAttribute("name").equals("RBAC_List")) {
                    continue;
                }
                NodeList values = prop.getElementsByTagName("Value");
                for (int j = 0; j < values.getLength(); j++) {
                    Element v = (Element) values.item(j);
                    if ("N".equals(v.getTextContent().trim())) {
                        r.access.remove(v.getAttribute("mapId"));
                    } else {
                        r.access.put(v.getAttribute("mapId"), v.getTextContent().trim());
                    }
                }
            }
            st.log("INFO", "SEC-0009", "SEC", "Role " + name + (opcode.startsWith("Create") ? " added." : " changed."));
        }
        if ("EnumerateSelectedInstances".equals(opcode)) {
            // the names of all roles, the switch's own first
            List<String> names = new ArrayList<String>(DEFAULT_ROLES);
            names.addAll(roles.keySet());
            for (String n : names) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("RoleName", n);
                CalPages.instance(c, "Obroren_Role", m, null, null, null);
            }
            return;
        }
        for (Map.Entry<String, Role> e : roles.entrySet()) {
            if (name != null && name.length() > 0 && !name.equals(e.getKey())) {
                continue;
            }
            CalPages.MapValues access = new CalPages.MapValues();
            for (Map.Entry<String, String> a : e.getValue().access.entrySet()) {
                access.add(a.getKey(), a.getValue());
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("RoleName", e.getKey());
            m.put("Description", e.getValue().description);
            m.put("RBAC_List", access);
            CalPages.instance(c, "Obroren_Role", m, null, null, null);
        }
    }

    private static boolean isDefaultRole(String name) {
        for (String role : DEFAULT_ROLES) {
            if (role.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * rebootAdmin.html: a reboot or fastboot of the switch. The switch comes back at once, with
     * no web session open, and disabled if it was to be disabled at its next reboot.
     */
    static void reboot(Call c) {
        SwitchState st = c.state;
        if (c.param("RebootSwitch") == null && c.param("FastbootSwitch") == null && c.param("SystemReboot") == null) {
            c.result(-1, "Nothing to do.");
            return;
        }
        st.log("WARNING", "SW-0003", "SW", (c.param("FastbootSwitch") != null ? "Fastboot" : "Reboot")
            + " requested by " + c.session.user.name + ".");
        if (st.admin.persistentState == 2) {
            st.admin.persistentState = 0;
            st.enabled = false;
        }
        // The reboot only closes every web session and applies the pending disable; the switch
        // stays up and its ports keep their state, unlike a real reboot, which takes the switch
        // offline for a while.
        for (SwitchState.Session s : new ArrayList<SwitchState.Session>(st.sessions.values())) {
            st.closeSession(s);
        }
        c.result(0, "");
    }
}
