package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Stands in for the switch's HTTP interface: the fabric's zoning database (gzoneinfo.htm), with
 * its aliases, zones and configurations, the effective configuration and the default zone mode,
 * and the zoning transactions that change it (a post of gzoneinfo.htm, its monitoring with
 * txnId, and AbortZoneTrans.html). The database is one line of sections, each after its control
 * character: 1 a configuration, 2 a zone, 3 an alias, 7 the effective configuration, 5 the size
 * of the configuration buffer; a section holds a name, a space and the members joined by ';'.
 * The traffic isolation zones are zones of the database too, the members of its configuration
 * {@link #TI_CFG}: a commit of the database sets them as it holds them.
 */
class ZonePages {

    /** The size of the switch's zoning configuration buffer. */
    static final int ZONE_BUFFER_SIZE = 256000;

    private static final char CFG = 1, ZONE = 2, ALIAS = 3, EFFECTIVE = 7, SIZE = 5;

    /** The configuration of the database whose zones are the traffic isolation zones. */
    static final String TI_CFG = "t_r_a_f_f_i_c_i_s_o_c__fg";

    /** The configuration the switch reports as effective when only the default zone's no access is. */
    private static final String DEFAULT_CFG = "d__efault__Cfg";

    /** The value of actionInt for a committed transaction. */
    private static final int COMMITTED = 4;

    /** The zoning of one switch's fabric, and the transactions that changed it. */
    static class Zoning {
        final Map<String, List<String>> aliases = new TreeMap<String, List<String>>();
        final Map<String, List<String>> zones = new TreeMap<String, List<String>>();
        final Map<String, List<String>> configs = new TreeMap<String, List<String>>();
        /** The effective configuration, null if none, and its zones with their members as enabled. */
        String effective;
        final Map<String, List<String>> effectiveZones = new TreeMap<String, List<String>>();
        boolean defZoneAllAccess = true;
        /** The traffic isolation zones by name, as defined and as enabled. */
        final Map<String, TiZone> tiZones = new TreeMap<String, TiZone>();
        /** The transactions by id: each the answer to its monitoring. */
        final Map<Integer, Map<String, Object>> txns = new LinkedHashMap<Integer, Map<String, Object>>();
        int nextTxnId = 1;

        /**
         * A database made of the switch's devices: an alias for each device, a zone for each
         * initiator with all targets, and a configuration of these zones, enabled.
         */
        Zoning(SwitchState st) {
            List<String> targets = new ArrayList<String>();
            for (SwitchState.Port p : st.ports) {
                if (p.device != null && "Target".equals(p.device.deviceType)) {
                    String name = "array_" + p.number;
                    aliases.put(name, new ArrayList<String>(Arrays.asList(p.device.portWwn)));
                    targets.add(name);
                }
            }
            List<String> cfg = new ArrayList<String>();
            for (SwitchState.Port p : st.ports) {
                if (p.device != null && "Initiator".equals(p.device.deviceType)) {
                    String name = "host_" + p.number;
                    aliases.put(name, new ArrayList<String>(Arrays.asList(p.device.portWwn)));
                    List<String> members = new ArrayList<String>();
                    members.add(name);
                    members.addAll(targets);
                    zones.put("zone_" + name, members);
                    cfg.add("zone_" + name);
                }
            }
            configs.put("standin_cfg", cfg);
            enable("standin_cfg");
        }

        /** Enables a defined configuration: its zones, with aliases replaced by their members. */
        void enable(String cfg) {
            effective = cfg;
            effectiveZones.clear();
            for (String zone : configs.get(cfg)) {
                List<String> members = new ArrayList<String>();
                List<String> defined = zones.get(zone);
                if (defined != null) {
                    for (String m : defined) {
                        List<String> alias = aliases.get(m);
                        members.addAll(alias != null ? alias : Arrays.asList(m));
                    }
                }
                effectiveZones.put(zone, members);
            }
            // the traffic isolation zones take effect with the enabled configuration
            for (TiZone ti : tiZones.values()) {
                ti.enabledActive = ti.active;
                ti.enabledFailover = ti.failover;
            }
        }

        void disable() {
            effective = null;
            effectiveZones.clear();
        }
    }

    /** A traffic isolation zone: its ports (domain,port joined by ';') and flags, as defined and as enabled. */
    static class TiZone {
        String ports;
        boolean active, failover, enabledActive, enabledFailover;
    }

    private static final Map<SwitchState, Zoning> zonings = new WeakHashMap<SwitchState, Zoning>();

    static synchronized Zoning zoning(SwitchState st) {
        Zoning z = zonings.get(st);
        if (z == null) {
            z = new Zoning(st);
            zonings.put(st, z);
        }
        return z;
    }

    static void register(SwitchStandIn s) {
        s.page("gzoneinfo.htm", ZonePages::zoneInfo);
        s.page("AbortZoneTrans.html", ZonePages::abortTransaction);
    }

    /**
     * gzoneinfo.htm: posted, a zoning transaction (the database to save, with saveonly=false also
     * the configuration to enable, or none to disable zoning; or the default zone mode); with a
     * txnId the state of that transaction; with cmd=getLastZoneChange the time of the last
     * change, cmd=getActiveZone the effective configuration, cmd=getTIZones the traffic
     * isolation zones (posted with cmd=commitTIZones, a transaction that defines them anew); else
     * the zoning database.
     */
    static void zoneInfo(Call c) {
        Zoning z = zoning(c.state);
        String cmd = c.param("cmd", "");
        if ("POST".equals(c.method) && (cmd.length() == 0 || cmd.equals("commitTIZones"))) {
            commit(c, z);
        } else if (c.param("txnId") != null && cmd.length() == 0) {
            Map<String, Object> txn = z.txns.get(Integer.valueOf(c.param("txnId").trim()));
            if (txn == null) {
                c.begin("ZONE TXN").kv("txnId", c.param("txnId")).kv("errorCode", -1)
                 .kv("errorMessage", "No zoning transaction " + c.param("txnId") + ".").end("ZONE TXN");
            } else {
                txnBlock(c, txn);
            }
        } else if (cmd.equals("getLastZoneChange")) {
            zoneChange(c);
        } else if (cmd.equals("getActiveZone")) {
            zoneChange(c);
            c.kv("DefZoneStatus", z.defZoneAllAccess ? "allaccess" : "noaccess");
            // the effective configuration's name, then each zone with its members after "|zone "
            StringBuilder line = new StringBuilder();
            if (z.effective != null) {
                line.append(z.effective).append(' ');
                for (Map.Entry<String, List<String>> e : z.effectiveZones.entrySet()) {
                    line.append("|zone ").append(e.getKey()).append(':');
                    for (String m : e.getValue()) {
                        line.append(m).append(';');
                    }
                }
            }
            c.begin("ZONE INFO").line(line.toString()).end("ZONE INFO");
        } else if (cmd.equals("getTIZones")) {
            c.begin("TI_ZONE_INFO").kv("zonesCount", z.tiZones.size()).end("TI_ZONE_INFO");
            for (Map.Entry<String, TiZone> e : z.tiZones.entrySet()) {
                TiZone ti = e.getValue();
                c.begin("TIZONE_INFO").kv("name", e.getKey()).kv("port_list", ti.ports)
                 .kv("failoverEnabled", flag(ti.failover)).kv("Configured_failover", flag(ti.failover))
                 .kv("Configured_activate", flag(ti.active)).end("TIZONE_INFO");
            }
            c.begin("ACTIVE_TI_ZONE_INFO").kv("zonesCount", z.tiZones.size()).end("ACTIVE_TI_ZONE_INFO");
            for (Map.Entry<String, TiZone> e : z.tiZones.entrySet()) {
                c.begin("ACTIVE_TIZONE_INFO").kv("name", e.getKey())
                 .kv("Enabled_failover", flag(e.getValue().enabledFailover))
                 .kv("Enabled_activate", flag(e.getValue().enabledActive)).end("ACTIVE_TIZONE_INFO");
            }
        } else if (cmd.length() == 0) {
            zoneChange(c);
            c.kv("DefZoneStatus", z.defZoneAllAccess ? "allaccess" : "noaccess");
            StringBuilder line = new StringBuilder();
            Map<String, List<String>> configs = new TreeMap<String, List<String>>(z.configs);
            Map<String, List<String>> zones = new TreeMap<String, List<String>>(z.zones);
            if (!z.tiZones.isEmpty()) {
                configs.put(TI_CFG, new ArrayList<String>(z.tiZones.keySet()));
                for (Map.Entry<String, TiZone> e : z.tiZones.entrySet()) {
                    zones.put(e.getKey(), Arrays.asList(e.getValue().ports.split(";")));
                }
            }
            section(line, CFG, configs);
            section(line, ZONE, zones);
            section(line, ALIAS, z.aliases);
            if (z.effective != null) {
                line.append(EFFECTIVE).append(z.effective).append(" null ");
            } else if (!z.defZoneAllAccess) {
                // with no configuration enabled, the default zone's no access is in effect
                line.append(EFFECTIVE).append(DEFAULT_CFG).append(" null ");
            }
            line.append(SIZE).append(ZONE_BUFFER_SIZE);
            c.begin("ZONE INFO").line(line.toString()).end("ZONE INFO");
        } else {
            // other commands: not answered
            c.status = 404;
        }
    }

    private static void zoneChange(Call c) {
        c.begin("ZONE CHANGE").kv("LastZoneChangeTime", c.state.lastZoneChanged).end("ZONE CHANGE");
    }

    private static void section(StringBuilder line, char type, Map<String, List<String>> elements) {
        for (Map.Entry<String, List<String>> e : elements.entrySet()) {
            line.append(type).append(e.getKey()).append(' ').append(String.join(";", e.getValue())).append(' ');
        }
    }

    /** A zoning transaction: the switch commits it at once and keeps its state for monitoring. */
    private static void commit(Call c, Zoning z) {
        Map<String, Object> txn = new LinkedHashMap<String, Object>();
        txn.put("txnId", z.nextTxnId++);
        txn.put("user", c.session.user.name);
        txn.put("txnStarttime", SwitchState.now());
        String error = null;
        String db = c.param("zonecfginfo");
        if ("commitTIZones".equals(c.param("cmd"))) {
            error = defineTiZones(z, c.body);
        } else if (db != null) {
            error = apply(z, db, !"false".equals(c.param("saveonly")));
        } else if (c.param("defZoneNoAccess") != null) {
            z.defZoneAllAccess = !"true".equals(c.param("defZoneNoAccess"));
        } else {
            error = "No zoning database in the transaction.";
        }
        if (error == null) {
            c.state.lastZoneChanged = SwitchState.now();
            c.state.log("INFO", "ZONE-0001", "ZONE", "Zoning transaction " + txn.get("txnId") + " of user "
                + c.session.user.name + " committed"
                + (z.effective != null ? ", effective configuration " + z.effective : ", no effective configuration")
                + ".");
        }
        txn.put("txnEndtime", SwitchState.now());
        txn.put("status", "done");
        txn.put("actionInt", COMMITTED);
        txn.put("errorCode", error == null ? 0 : -1);
        txn.put("errorMessage", error == null ? "" : error);
        z.txns.put((Integer) txn.get("txnId"), txn);
        txnBlock(c, txn);
    }

    private static void txnBlock(Call c, Map<String, Object> txn) {
        c.begin("ZONE TXN");
        for (Map.Entry<String, Object> e : txn.entrySet()) {
            c.kv(e.getKey(), e.getValue());
        }
        c.end("ZONE TXN");
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Replaces the traffic isolation zones by the posted ones: a block with their count, then a
     * block for each with its name, port list and configured flags. An enabled zone keeps its
     * enabled state until the next configuration is enabled. Returns the error, or null.
     */
    private static String defineTiZones(Zoning z, String posted) {
        Map<String, TiZone> defined = new TreeMap<String, TiZone>();
        for (String block : posted.split("--END TI_ZONE_INFO")) {
            Map<String, String> fields = Call.pairs(block);
            String name = fields.get("name");
            if (name == null) {
                continue;
            }
            TiZone ti = z.tiZones.containsKey(name) ? z.tiZones.get(name) : new TiZone();
            ti.ports = fields.containsKey("port_list") ? fields.get("port_list") : "";
            if (ti.ports.length() == 0) {
                return "Traffic isolation zone " + name + " has no members.";
            }
            ti.failover = "1".equals(fields.get("Configured_failover"));
            ti.active = "1".equals(fields.get("Configured_activate"));
            defined.put(name, ti);
        }
        z.tiZones.clear();
        z.tiZones.putAll(defined);
        return null;
    }

    /**
     * Replaces the defined database by the posted one, the traffic isolation zones by the zones
     * of its {@link #TI_CFG} (keeping the flags of those it kept); unless saved only, enables the
     * configuration it names as effective, or disables zoning if it names none. Returns the
     * error, or null.
     */
    static String apply(Zoning z, String db, boolean saveOnly) {
        Map<String, List<String>> aliases = new TreeMap<String, List<String>>();
        Map<String, List<String>> zones = new TreeMap<String, List<String>>();
        Map<String, List<String>> configs = new TreeMap<String, List<String>>();
        String enable = null;
        int i = 0;
        while (i < db.length()) {
            char type = db.charAt(i++);
            if (type > EFFECTIVE) {
                continue;
            }
            int end = i;
            while (end < db.length() && db.charAt(end) > EFFECTIVE) {
                end++;
            }
            String text = db.substring(i, end).trim();
            i = end;
            int space = text.indexOf(' ');
            String name = space < 0 ? text : text.substring(0, space);
            List<String> members = new ArrayList<String>();
            for (String m : (space < 0 ? "" : text.substring(space + 1).trim()).split(";")) {
                if (m.trim().length() > 0) {
                    members.add(m.trim());
                }
            }
            if (type == CFG) {
                configs.put(name, members);
            } else if (type == ZONE) {
                zones.put(name, members);
            } else if (type == ALIAS) {
                aliases.put(name, members);
            } else if (type == EFFECTIVE) {
                enable = name;
            } else if (type != SIZE && text.length() > 0) {
                return "Zoning section of type " + (int) type + " is not supported.";
            }
        }
        Map<String, TiZone> tiZones = new TreeMap<String, TiZone>();
        for (String name : configs.containsKey(TI_CFG) ? configs.remove(TI_CFG) : new ArrayList<String>()) {
            List<String> ports = zones.remove(name);
            if (ports == null) {
                return "Traffic isolation zone " + name + " is not defined.";
            }
            TiZone ti = z.tiZones.containsKey(name) ? z.tiZones.get(name) : new TiZone();
            ti.ports = String.join(";", ports);
            tiZones.put(name, ti);
        }
        for (Map.Entry<String, List<String>> e : configs.entrySet()) {
            for (String zone : e.getValue()) {
                if (!zones.containsKey(zone)) {
                    return "Configuration " + e.getKey() + " has an undefined zone " + zone + ".";
                }
            }
        }
        if (!saveOnly && enable != null && !configs.containsKey(enable)) {
            return "Configuration " + enable + " is not defined.";
        }
        z.aliases.clear();
        z.aliases.putAll(aliases);
        z.zones.clear();
        z.zones.putAll(zones);
        z.configs.clear();
        z.configs.putAll(configs);
        z.tiZones.clear();
        z.tiZones.putAll(tiZones);
        if (!saveOnly) {
            if (enable != null) {
                z.enable(enable);
            } else {
                z.disable();
            }
        }
        return null;
    }

    /**
     * The defined database in the form a transaction posts it, in which the switches of a fabric
     * exchange it ({@link FabricPages}).
     */
    static String database(Zoning z) {
        StringBuilder line = new StringBuilder();
        section(line, CFG, z.configs);
        section(line, ZONE, z.zones);
        section(line, ALIAS, z.aliases);
        return line.toString();
    }

    /**
     * Whether the device at the port with the given port id (hex) reaches the device at another
     * port: through a zone of the effective configuration that holds both, or with no
     * configuration in effect, through the default zone's all access.
     */
    static boolean canAccess(SwitchState st, String pid, SwitchState.Port to) {
        SwitchState.Port from = null;
        for (SwitchState.Port p : FabricPages.ports(st)) {
            if (p.online() && Integer.parseInt(FabricPages.owner(st, p).deviceId(p), 16) == Integer.parseInt(pid.trim(), 16)) {
                from = p;
            }
        }
        if (from == null || from == to) {
            return false;
        }
        Zoning z = zoning(st);
        if (z.effective == null) {
            return z.defZoneAllAccess;
        }
        for (List<String> members : z.effectiveZones.values()) {
            if (holds(st, members, from) && holds(st, members, to)) {
                return true;
            }
        }
        return false;
    }

    /** Whether zone members name the device at a port: by its port or node WWN, or as domain,port. */
    private static boolean holds(SwitchState st, List<String> members, SwitchState.Port p) {
        for (String m : members) {
            if (m.equalsIgnoreCase(p.device.portWwn) || m.equalsIgnoreCase(p.device.nodeWwn)
                    || m.equals(FabricPages.owner(st, p).domainId + "," + p.number)) {
                return true;
            }
        }
        return false;
    }

    /** AbortZoneTrans.html: the switch commits each transaction at once, so none is open to abort. */
    static void abortTransaction(Call c) {
        String id = c.param("transtoken", "");
        c.begin("ZONE TXN").kv("txnId", id).kv("errorCode", -1)
         .kv("errorMessage", "No open zoning transaction " + id + ".").end("ZONE TXN");
    }
}
