package standin;

/**
 * Stands in for the switch's HTTP interface: the name server of the fabric (nsinfo.htm), built
 * from the devices logged in at the switch's enabled ports, and the fabric's zoning database
 * (gzoneinfo.htm) and quick loops (qlinfo.htm), which are empty on this switch.
 */
class NameServerPages {

    /** The size of the switch's zoning configuration buffer. */
    static final int ZONE_BUFFER_SIZE = 256000;

    static void register(SwitchStandIn s) {
        s.page("nsinfo.htm", NameServerPages::nameServer);
        s.page("gzoneinfo.htm", NameServerPages::zoning);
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
        for (SwitchState.Port p : st.ports) {
            if (!p.online()) {
                continue;
            }
            SwitchState.Device d = p.device;
            String id = "NS_ENTRY " + (n++);
            c.begin(id)
             .kv("deviceport.domain", st.domainId)
             .kv("node.wwn", d.nodeWwn)
             .kv("deviceport.portwwn", d.portWwn)
             .kv("node.inqname", d.vendor + " " + d.product + " " + d.revision)
             .kv("deviceport.portnum", p.number)
             .kv("deviceport.portid", st.portId(p))
             .kv("deviceport.porttype", "N")
             .kv("deviceport.fc4type", d.fc4Types)
             .kv("deviceport.cos", "3")
             .kv("deviceport.fxpname", p.wwn)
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

    /**
     * gzoneinfo.htm: the zoning database (the defined and the effective configuration), its
     * last change, and with cmd=getActiveZone the effective configuration alone. The switch has
     * no zones defined.
     */
    static void zoning(Call c) {
        String cmd = c.param("cmd", "");
        if (cmd.equals("getLastZoneChange")) {
            c.begin("ZONE CHANGE").kv("LastZoneChangeTime", c.state.lastZoneChanged).end("ZONE CHANGE");
            return;
        }
        // the database is one line of sections, each after its control character; with no
        // configurations, zones or aliases defined only the size of the buffer (5) is there
        c.begin("ZONE INFO").line("\u0005" + ZONE_BUFFER_SIZE).end("ZONE INFO");
        if (cmd.length() == 0) {
            c.begin("ZONE CHANGE").kv("LastZoneChangeTime", c.state.lastZoneChanged).end("ZONE CHANGE");
        }
    }

    /** qlinfo.htm: the switch has no quick loops. */
    static void quickLoops(Call c) {
        c.begin("QLOOP INFO").end("QLOOP INFO");
    }
}
