package standin;

import java.util.Collections;
import java.util.Map;

/**
 * Stands in for the switch's HTTP interface: the identity rows of Switch Information that
 * switch.html carries (supplier serial number, licence ID and the RNID, the node identification
 * of the switch), and the pages of Technical SupportSave's list that no other file answers, each
 * written from the {@link SwitchState}: the tools' pages that load an applet (ChassisManager.html,
 * admindomain.html, fcradmin.html, iscsiadmin.html), or tell that the switch lacks the feature;
 * NSTableShow.html, the Web Start descriptor of the Name Server; gzoneinfo.html, the zoning
 * database under the web page's name;
 * HaSummary.html and HaService.html, the summary and the services of HaInfo.html; ExtendedFabric.html,
 * each port's long distance setting; FiconStatus.html, the FICON mode; ActiveRefs.html, the
 * performance monitors set on each port.
 */
class SupportSavePages {

    /** The RNID of the switch: its plant of manufacture, and the model of its kind. */
    static final String RNID_PLANT = "01", RNID_MODEL = "001";

    static void register(SwitchStandIn s) {
        s.openPage("ChassisManager.html", c -> appletPage(c, "Switch View", "com.obroren.web.switchview.SwitchApplet", null));
        // the Name Server runs only in the main window: its page starts it there, on its tab
        s.openPage("NSTableShow.html", c -> BrowserPages.jnlp(c, "com.obroren.web.zoning.NameServerApplet_SS"));
        s.openPage("admindomain.html", c -> appletPage(c, "Admin Domain", "com.obroren.web.ad.view.AdminDomainApplet", null));
        s.openPage("fcradmin.html", c -> appletPage(c, "FC Router", "com.obroren.web.fcr.views.FCRAdminApplet", "isFCRSupported"));
        s.openPage("iscsiadmin.html", c -> appletPage(c, "iSCSI", "com.obroren.web.iscsi.views.IscsiAdminApplet", "isISCSISupported"));
        s.page("gzoneinfo.html", ZonePages::zoneInfo);
        s.page("HaSummary.html", SupportSavePages::haSummary);
        s.page("HaService.html", SupportSavePages::haService);
        s.page("ExtendedFabric.html", SupportSavePages::extendedFabric);
        s.page("FiconStatus.html", SupportSavePages::ficonStatus);
        s.page("ActiveRefs.html", SupportSavePages::activeRefs);
    }

    /** The identity keys of switch.html's switch block that Switch Information shows. */
    static void identityKeys(Call c) {
        SwitchState st = c.state;
        c.kv("SupplierSerialNumber", st.serialNumber)
         .kv("swLicenseId", st.wwn)
         .kv("RnidTypeNumber", String.format("%06d", st.switchType))
         .kv("RnidModelNumber", RNID_MODEL)
         .kv("RnidManufacturer", st.vendor.replaceAll("[^A-Za-z]", "").substring(0, 3).toUpperCase())
         .kv("RnidPlantOfManufacturer", RNID_PLANT)
         .kv("RnidSequenceNumber", String.format("%12s", st.serialNumber).replace(' ', '0'))
         .kv("RnidTag", String.format("%02x00", st.domainId));
    }

    /**
     * A page of the switch's web interface that loads one of the tools' applets (see
     * {@link BrowserPages}); where the switch's block says (key=0) that the switch lacks the
     * feature, it tells so.
     */
    static void appletPage(Call c, String title, String applet, String supportKey) throws Exception {
        SwitchState st = c.state;
        c.line("<html><head><title>" + st.name + " - " + title + "</title></head><body>");
        if (supportKey != null && !"1".equals(Call.pairs(c.take(SwitchPages::newSwitch)).get(supportKey))) {
            c.line("<p>" + title + " feature is not supported on the switch " + st.name + ".</p>");
        } else {
            BrowserPages.applet(c, applet, "770", "585");
        }
        c.line("</body></html>");
    }

    /** The blocks of a page's answer whose id begins with the prefix. */
    static String blocks(String text, String prefix) {
        StringBuilder out = new StringBuilder();
        boolean in = false;
        for (String line : text.split("\n")) {
            if (line.startsWith("--BEGIN ")) {
                in = line.startsWith("--BEGIN " + prefix);
            }
            if (in) {
                out.append(line).append('\n');
            }
        }
        return out.toString();
    }

    /** HaSummary.html: the summary block of HaInfo.html. */
    static void haSummary(Call c) throws Exception {
        c.text(blocks(c.take(HaPages::haInfo), "SUMMARY"));
    }

    /**
     * HaService.html: the CP the services are active on (COMMON ActiveCP), and the services of
     * HaInfo.html; a post of HaService (failover, synchronization) is HaInfo.html's.
     */
    static void haService(Call c) throws Exception {
        String set = c.param("HaService");
        if (set != null) {
            c.params.put("HaInfo", set);
            HaPages.haInfo(c);
            return;
        }
        String info = c.take(HaPages::haInfo);
        String active = "0";
        for (String cp : blocks(info, "CP").split("--END [^\n]*\n")) {
            Map<String, String> keys = Call.pairs(cp);
            if ("Active".equals(keys.get("cpRole"))) {
                active = keys.get("cpName").substring(2);
            }
        }
        c.begin("COMMON").kv("ActiveCP", active).end("COMMON").text(blocks(info, "SERVICE"));
    }

    /**
     * ExtendedFabric.html: the Extended Fabric mode (off), each slot with ports and whether the
     * switch holds the Extended Fabric licence, and each port's state, long distance level, VC link
     * init, speed and whether it is trunked.
     */
    static void extendedFabric(Call c) {
        SwitchState st = c.state;
        c.begin("SWITCH").kv("extfm", 0).end("SWITCH");
        int slot = -1;
        for (SwitchState.Port p : st.ports) {
            if (p.slot != slot) {
                slot = p.slot;
                int count = 0;
                for (SwitchState.Port q : st.ports) {
                    count += q.slot == slot ? 1 : 0;
                }
                c.begin("BLADE " + slot).kv("isPresent", 1).kv("portCount", count)
                 .kv("extFabLicense", LicensePages.holds(st, LicensePages.EXTENDED_FABRIC) ? 1 : 0).end("BLADE " + slot);
            }
            AdminPages.LongDistance d = st.admin.longDistance(p.number);
            String id = "PORT " + p.slot + " " + p.slotPort;
            c.begin(id)
             .kv("state", p.enabled ? 1 : 0)
             .kv("distance", d.code())
             .kv("vcXltLinkInit", d.vcLinkInit ? 1 : 0)
             .kv("portSpeed", p.speed)
             .kv("isTrunked", TrunkPages.portBitmap(st, p) != 0 ? 1 : 0)
             .end(id);
        }
    }

    /** FiconStatus.html: whether the switch is in FICON mode (its management server mode). */
    static void ficonStatus(Call c) {
        c.begin("FICON_SETTING").kv("ficonStatus", FiconPages.fmsMode(c.state)).end("FICON_SETTING");
    }

    /**
     * ActiveRefs.html (port=9999 or none for every port, port=n for one): for each port, its
     * end-to-end monitors (EERef0-7) and filter monitors (FLTRef24-31), "Active=reference" for
     * each set, "Free" for the rest.
     */
    static void activeRefs(Call c) {
        SwitchState st = c.state;
        String port = PerfPages.args(c).get("port");
        Map<Integer, PerfPages.Monitor> set = PerfPages.monitors.get(st);
        for (SwitchState.Port p : st.ports) {
            if (port != null && !port.equals("9999") && !port.equals(String.valueOf(p.number))) {
                continue;
            }
            String id = "PORT " + p.slot + " " + p.slotPort;
            c.begin(id).kv("SlotNum", p.slot).kv("PortNum", p.slotPort);
            int ee = 0, flt = 24;
            for (PerfPages.Monitor m : set == null ? Collections.<PerfPages.Monitor>emptyList() : set.values()) {
                if (m.port == p) {
                    c.kv(m.kind.equals("EE") ? "EERef" + ee++ : "FLTRef" + flt++, "Active=" + m.ref);
                }
            }
            for (; ee < 8; ee++) {
                c.kv("EERef" + ee, "Free");
            }
            for (; flt < 32; flt++) {
                c.kv("FLTRef" + flt, "Free");
            }
            c.end(id);
        }
    }
}
