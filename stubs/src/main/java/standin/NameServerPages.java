package standin;

/**
 * Stands in for the switch's HTTP interface: the name server of the fabric (nsinfo.htm), built
 * from the devices logged in at the enabled ports of the switch and of the switch linked to it
 * ({@link FabricPages}), and the fabric's quick loops
 * (qlinfo.htm), which are empty on this switch. The zoning database is in {@link ZonePages}.
 */
class NameServerPages {

    static void register(SwitchStandIn s) {
        s.page("nsinfo.htm", NameServerPages::nameServer);
        s.page("qlinfo.htm", NameServerPages::quickLoops);
    }

    /** nsinfo.htm: one record for each device the name server knows; with lastChanged=1 the time of its last change. */
    static void nameServer(Call c) {
        SwitchState st = c.state;
        if ("1".equals(c.param("lastChanged"))) {
            c.begin("NS_CHANGES").kv("lastChanged", st.lastNSChanged).end("NS_CHANGES");
            return;
        }
        int n = 0;
        // the devices of the fabric: this switch's, then those of the switches it is linked to
        for (SwitchState.Port p : FabricPages.ports(st)) {
            SwitchState sw = FabricPages.owner(st, p);
            // fabricportwwn=w: only the devices at the switch port w
            if (!p.online() || !p.wwn.equals(c.param("fabricportwwn", p.wwn))) {
                continue;
            }
            // type=zonemembers: only the devices the device at pid reaches through the zoning
            if ("zonemembers".equals(c.param("type")) && !ZonePages.canAccess(st, c.param("pid", ""), p)) {
                continue;
            }
            // only the devices of the session's admin domain
            if (AdPages.access(st, c.session, p).equals("None")) {
                continue;
            }
            SwitchState.Device d = p.device;
            // format=1 (the EZ programs' form) names the records DEVICEPORT n
            String id = ("1".equals(c.param("format")) ? "DEVICEPORT " : "NS_ENTRY ") + (n++);
            // the port's WWN leads the record: the device details of a port are read from there on
            c.begin(id)
             .kv("deviceport.fxpname", p.wwn)
             .kv("deviceport.domain", sw.domainId)
             .kv("node.wwn", d.nodeWwn)
             .kv("deviceport.portwwn", d.portWwn)
             .kv("node.inqname", d.vendor + " " + d.product + " " + d.revision)
             .kv("deviceport.portnum", p.number)
             .kv("deviceport.portid", sw.deviceId(p))
             .kv("deviceport.porttype", d.alpa != 0 ? "NL" : "N")
             .kv("deviceport.fc4type", d.fc4Types)
             .kv("deviceport.cos", "3")
             .kv("deviceport.ipport", "0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0")
             .kv("deviceport.hardaddr", "000000")
             .kv("node.Capability", "")
             .kv("node.vendor", d.vendor)
             .kv("node.hostVsTarget", d.deviceType)
             .kv("node.physicalVsVirtual", "Physical")
             .kv("node.fdmihostname", "")
             .kv("deviceport.portSymbolicName", "\"" + d.symbolicPortName + "\"")
             .kv("deviceport.portIndex", p.number)
             .kv("deviceport.isSharedArea", "No")
             .kv("node.Type", d.deviceType)
             .kv("node.Model", d.product)
             .kv("node.Manufacturer", d.vendor)
             .kv("node.ManufacturePlant", "")
             .kv("node.SequenceNumber", "")
             .kv("node.Tag", "")
             .kv("node.param", "")
             .end(id);
        }
    }

    /** qlinfo.htm: the switch has no quick loops. */
    static void quickLoops(Call c) {
        c.begin("QLOOP INFO").end("QLOOP INFO");
    }
}
