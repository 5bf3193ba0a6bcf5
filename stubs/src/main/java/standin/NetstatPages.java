package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the switch's HTTP interface: the cal.xml class Obroren_Netstat_Interface_Info,
 * the statistics of the switch's management interfaces: the Ethernet interface, which carries
 * every request the switch takes and every answer it sends, and the IP over FC interface, which
 * carries none.
 */
class NetstatPages {

    /** The packets the Ethernet interface has taken in and sent out. */
    static class NetstatState {
        long received, sent;
    }

    static void register(SwitchStandIn s) {
        CalPages.classes.put("Obroren_Netstat_Interface_Info", NetstatPages::interfaces);
    }

    /** Counts a request the switch took and its answer. */
    static synchronized void count(SwitchState st) {
        st.netstat.received++;
        st.netstat.sent++;
    }

    static List<Map<String, Object>> interfaces(SwitchState st) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (NetstatPages.class) {
            list.add(statistics("eth0", "0", st.ipAddress, 1500, st.netstat.received, st.netstat.sent, "BMRU"));
        }
        list.add(statistics("fc0", "1", st.admin.fcIp, 2024, 0, 0, "BRU"));
        return list;
    }

    private static Map<String, Object> statistics(String name, String type, String ip, int mtu, long in, long out,
                                                  String flags) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("InterfaceName", name);
        m.put("InterfaceType", type);
        m.put("IsManagement", "1");
        m.put("IpAddress", ip);
        m.put("MTU", String.valueOf(mtu));
        m.put("RoutingMetric", "0");
        m.put("NumInputPackets", String.valueOf(in));
        m.put("NumDroppedInputPackets", "0");
        m.put("NumInputPacketErrors", "0");
        m.put("NumInputOverruns", "0");
        m.put("NumOutputPackets", String.valueOf(out));
        m.put("NumDroppedOutputPackets", "0");
        m.put("NumOutputPacketErrors", "0");
        m.put("NumOutputOverruns", "0");
        m.put("Flag", flags);
        return m;
    }
}
