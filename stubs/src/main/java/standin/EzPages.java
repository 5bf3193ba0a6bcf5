package standin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the switch's HTTP interface: the pages of the EZ setup and management programs.
 * configure.html takes the host and storage ports of the web tools' fixed zoning, which
 * WTSysCfg.html then tells; change.xml tells the times of the switch's last changes, blade.html
 * its blades (a chassis's), and switch.html carries its fans, temperature sensors and power supplies.
 * The switch writes its pages as HTML documents with the text in a PRE section; the pages the EZ
 * programs' transport reads (it reads only that section) are answered so.
 */
class EzPages {

    /** The pages the EZ programs' transport reads, by their lower-case names. */
    private static final Set<String> PRE_PAGES = new HashSet<String>(Arrays.asList(
        "switch.html", "dynamicdata.html", "fabricinfo.html", "useradmin.html", "switchsetting.html",
        "nsinfo.htm", "configure.html", "wtsyscfg.html"));

    static void register(SwitchStandIn s) {
        s.page("configure.html", EzPages::configure);
        s.page("change.xml", EzPages::change);
        s.page("blade.html", EzPages::blades);
    }

    /** The answer's text as the switch sends it: in a PRE section for the pages the EZ programs read. */
    static String html(String page, String text) {
        if (text.length() == 0 || !PRE_PAGES.contains(page.toLowerCase())) {
            return text;
        }
        return "<HTML>\n<BODY>\n<PRE>\n" + text + "</PRE>\n</BODY>\n</HTML>\n";
    }

    /**
     * configure.html: a post of a CONFIGURE block with action=configEZManager sets the host
     * (initiatorports) and storage (targetports) ports, each a list of port numbers or "none";
     * the switch's other configuration is the Configure.html of the switch administration.
     */
    static void configure(Call c) {
        Map<String, String> set = Call.pairs(c.param("Configure"));
        if (!"configEZManager".equals(set.get("action"))) {
            AdminPages.configure(c);
            return;
        }
        String hosts = set.get("initiatorports");
        String storage = set.get("targetports");
        if (!ports(c.state, hosts) || !ports(c.state, storage)) {
            c.result(-1, "Invalid port list.");
            return;
        }
        c.state.initiatorPorts = hosts;
        c.state.targetPorts = storage;
        c.state.log("INFO", "WT-0001", "WT", "Web tools ports set: hosts " + hosts + ", storage " + storage + ".");
        c.result(0, "");
    }

    /**
     * change.xml: the times (in seconds) of the switch's last changes, by kind, that the EZ
     * manager polls to know which of its objects to read again.
     */
    static void change(Call c) {
        SwitchState st = c.state;
        long boot = st.bootTime / 1000;
        long lastEvent = st.events.isEmpty() ? boot : st.events.get(st.events.size() - 1).time / 1000;
        c.line("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")
         .line("<SwitchChange>")
         .line("<LastDomainCountChangeTimestamp>" + st.lastFabricChanged + "</LastDomainCountChangeTimestamp>")
         .line("<LastAreaChangeTimestamp>" + st.lastFabricChanged + "</LastAreaChangeTimestamp>")
         .line("<LastPortModuleChangeTimestamp>" + boot + "</LastPortModuleChangeTimestamp>")
         .line("<LastFlexPortChangeTimestamp>" + boot + "</LastFlexPortChangeTimestamp>")
         .line("<LastEventTimestamp>" + lastEvent + "</LastEventTimestamp>")
         .line("<LastZoningChangeTimestamp>" + st.lastZoneChanged + "</LastZoningChangeTimestamp>")
         .line("<LastHAChangeTimestamp>" + st.lastHAChanged + "</LastHAChangeTimestamp>")
         .line("<LastFCNameServerChangeTimestamp>" + st.lastNSChanged + "</LastFCNameServerChangeTimestamp>")
         .line("</SwitchChange>");
    }

    /** The blocks of switch.html for the switch's fans, temperature sensors and power supplies. */
    static void sensorBlocks(Call c) {
        SwitchState st = c.state;
        for (int i = 1; i <= st.temperatures.length; i++) {
            int t = st.temperatures[i - 1];
            // Every sensor, fan and power supply here always reports State Ok, whatever its
            // reading, unlike a real switch, which reports each one's actual state.
            c.begin("THERMOSENSOR " + i).kv("Index", i).kv("State", "Ok").kv("Centigrade", t)
             .kv("Fahrenheit", t * 9 / 5 + 32).end("THERMOSENSOR " + i);
        }
        for (int i = 1; i <= st.fanSpeeds.length; i++) {
            c.begin("FAN " + i).kv("Index", i).kv("State", "Ok").kv("Speed", st.fanSpeeds[i - 1]).end("FAN " + i);
        }
        for (int i = 1; i <= st.powerSupplies; i++) {
            c.begin("PS " + i).kv("Index", i).kv("State", "Ok").end("PS " + i);
        }
    }

    /** blade.html: a BLADE block for each blade of a chassis; a fixed-port switch has none. */
    static void blades(Call c) {
        ChassisPages.blades(c);
    }

    /** Whether the list is "none" or numbers of the switch's ports joined by ','. */
    private static boolean ports(SwitchState st, String list) {
        if ("none".equals(list)) {
            return true;
        }
        if (list == null || list.length() == 0) {
            return false;
        }
        for (String n : list.split(",")) {
            try {
                if (st.port(Integer.parseInt(n.trim())) == null) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }
}
