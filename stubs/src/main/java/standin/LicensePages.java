package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stands in for the switch's HTTP interface: the licences the switch holds, as its pages tell
 * them. Each feature is asked of {@link SwitchState#hasLicense} by its name; the switch lists the
 * features it holds in switch.html (licensedFeature) and in LicenseAdmin.html, one record each
 * (a record of what the switch holds, not a key: no key is taken; the slot licence's record names
 * the FCIP blade's slot it is assigned to, which the blade's isSlotLicensed tells). The stand-in
 * holds none, so both lists are empty. A licence removed (LicenseAdmin.html, action=remove with
 * its key) is held no more. With the Ports on Demand licence, a port's licence is reserved and
 * released from its state.
 */
class LicensePages {

    static final String WEB = "Web";
    static final String FABRIC_WATCH = "Fabric Watch";
    static final String PERFORMANCE_MONITOR = "Performance Monitor";
    static final String TRUNKING = "Trunking";
    static final String EXTENDED_FABRIC = "Extended Fabric";
    static final String FICON_CUP = "FICON_CUP";
    static final String PORTS_ON_DEMAND = "Ports on Demand";
    static final String EGM = "EGM";
    /** The upgrade of the extension switch (type 83) to all its FC and GigE ports. */
    static final String UPGRADE_83 = "7800 Upgrade";
    /** The slot licence of the FCIP blade's 10 Gbit/s ports, assigned to the blade's slot. */
    static final String TEN_GIG_SLOT = "10G (FTR_10G)";

    /** The features the switch may hold a licence for, as its pages name them. */
    static final String[] FEATURES = { WEB, FABRIC_WATCH, PERFORMANCE_MONITOR, TRUNKING, EXTENDED_FABRIC,
        FICON_CUP, PORTS_ON_DEMAND, EGM, PortPages.QOS_LICENSE, FcipPages.FCIP_LICENSE, UPGRADE_83, TEN_GIG_SLOT };

    /** The ports whose ports on demand licence is released. */
    private static final Map<SwitchState, Set<Integer>> released = new WeakHashMap<SwitchState, Set<Integer>>();

    /** The features whose licence was removed. */
    private static final Map<SwitchState, Set<String>> removed = new WeakHashMap<SwitchState, Set<String>>();

    /** Whether the switch holds the licence for a feature: {@link SwitchState#hasLicense}, unless it was removed. */
    static boolean holds(SwitchState st, String feature) {
        return st.hasLicense(feature) && !removed.getOrDefault(st, Set.of()).contains(feature);
    }

    /** The features the switch holds a licence for. */
    static List<String> held(SwitchState st) {
        List<String> list = new ArrayList<String>();
        for (String feature : FEATURES) {
            if (holds(st, feature)) {
                list.add(feature);
            }
        }
        return list;
    }

    /** The record of a feature's licence, the switch's serial number and the feature's number. */
    private static String key(SwitchState st, String feature) {
        return st.serialNumber + "-" + (List.of(FEATURES).indexOf(feature) + 1);
    }

    /** switch.html's licensedFeature: the features held, joined with ", ". */
    static String licensedFeature(SwitchState st) {
        return String.join(", ", held(st));
    }

    /** Whether a slot holds the slot licence: the FCIP blade's slot of a chassis, while the licence is held. */
    static boolean slotLicensed(SwitchState st, int slot) {
        return st.chassis != null && st.fcip != null && st.fcip.slot == slot && holds(st, TEN_GIG_SLOT);
    }

    /** The web licence answer of licenseCheck.html, weblicchk.html and metaInfo.html. */
    static String webLicense(SwitchState st) {
        return holds(st, WEB) ? "true" : "FALSE";
    }

    /**
     * LicenseAdmin.html: one record for each feature the switch holds; none, no record; asked with
     * query=1 and a licenseKey, the record of that key alone. A post of
     * a LICENSE_INFO block removes the licence of its key (action=remove); no key is added.
     */
    static void licenseAdmin(Call c) {
        SwitchState st = c.state;
        if (c.param("LicenseAdmin") != null) {
            Map<String, String> set = Call.pairs(c.param("LicenseAdmin"));
            if (!"remove".equals(set.get("action"))) {
                c.result(-1, "Invalid license key.");
                return;
            }
            for (String feature : held(st)) {
                if (key(st, feature).equals(set.get("key"))) {
                    removed.computeIfAbsent(st, s -> new LinkedHashSet<String>()).add(feature);
                    st.log("INFO", "LIC-0002", "LIC", "License " + feature + " removed.");
                    c.result(0, "");
                    return;
                }
            }
            c.result(-1, "License key " + set.get("key") + " not found.");
            return;
        }
        List<String> held = held(st);
        String asked = c.param("query") != null ? c.param("licenseKey") : null;
        if (asked == null) {
            c.begin("LICENSE SUMMARY").kv("licenseCount", held.size()).end("LICENSE SUMMARY");
        }
        for (int i = 0; i < held.size(); i++) {
            String id = "LICENSE_INFO " + (i + 1);
            if (asked != null && !key(st, held.get(i)).equals(asked)) {
                continue;
            }
            c.begin(id)
             .kv("key", key(st, held.get(i)))
             .kv("feature", held.get(i))
             .kv("displayNames", held.get(i))
             .kv("expiryDate", "NA")
             .kv("licenseType", TEN_GIG_SLOT.equals(held.get(i)) ? 2 : 0)
             .kv("isFabricSecured", 0)
             .kv("isFcsPrimary", 0);
            if (TEN_GIG_SLOT.equals(held.get(i))) {
                // a slot licence, active, and the slots it is assigned to
                c.kv("status", 1).kv("licensedSlots", slotLicensed(st, st.fcip == null ? -1 : st.fcip.slot) ? st.fcip.slot : "");
            }
            c.end(id);
        }
    }

    /** Whether a port's licence is reserved (a base port is, until released). */
    static boolean portLicensed(SwitchState st, SwitchState.Port p) {
        Set<Integer> ports = released.get(st);
        return ports == null || !ports.contains(p.number);
    }

    /**
     * A PortSetting.html licensedPort set (Yes reserves, No releases the port's licence); returns
     * the error, null if none. Without the Ports on Demand licence the switch refuses it.
     */
    static String setPortLicense(SwitchState st, SwitchState.Port p, String value) {
        if (!holds(st, PORTS_ON_DEMAND)) {
            return "Port " + p.number + ": no ports on demand licence.";
        }
        Set<Integer> ports = released.get(st);
        if (ports == null) {
            ports = new LinkedHashSet<Integer>();
            released.put(st, ports);
        }
        boolean reserve = "Yes".equalsIgnoreCase(value);
        if (reserve ? ports.remove(p.number) : ports.add(p.number)) {
            st.log("INFO", "LIC-0001", "LIC", "Port " + p.number + " licence " + (reserve ? "reserved." : "released."));
        }
        return null;
    }
}
