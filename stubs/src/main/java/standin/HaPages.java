package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stands in for the switch's HTTP interface: HaInfo.html, the high availability of the switch.
 * The switch has one control processor, in slot 0, so its HA is non-redundant: the page tells
 * the summary (status 3, non-redundant, never failed over) and the one active CP; a post asking
 * for a failover or a service synchronization is refused, there being no standby to take over.
 */
class HaPages {

    /** The summary status of a switch without a standby CP. */
    static final int NON_REDUNDANT = 3;

    static void register(SwitchStandIn s) {
        s.page("HaInfo.html", HaPages::haInfo);
    }

    static void haInfo(Call c) {
        SwitchState st = c.state;
        if (st.chassis != null) {
            ChassisPages.haInfo(c);
            return;
        }
        if (c.param("HaInfo") != null) {
            c.result(-1, "Failover and synchronization need a standby CP; this switch has one CP.");
            return;
        }
        SimpleDateFormat time = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
        time.setTimeZone(TimeZone.getTimeZone(st.timeZone));
        c.begin("SUMMARY")
         .kv("chassisId", st.name)
         .kv("summary", NON_REDUNDANT)
         .kv("failovertime", "")
         .end("SUMMARY");
        c.begin("CP 0")
         .kv("cpName", "CP0")
         .kv("cpRole", "Active")
         .kv("cpStatus", st.enabled ? "Healthy" : "Down")
         .kv("cpSlot", 0)
         .kv("cpType", 0)
         .kv("cpStatusDetails", "Non-Redundant")
         .kv("cpFOSVersion", st.firmware)
         .kv("haEvent", "none")
         .kv("haEventTime", time.format(new Date(st.bootTime)))
         .end("CP 0");
    }
}
