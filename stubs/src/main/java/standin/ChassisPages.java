package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.w3c.dom.Element;

/**
 * Stands in for the switch's HTTP interface: the chassis that the stand-in stands in for when it
 * starts with {@code -Dstandin.kind=chassis}. A ten-slot chassis of type 21 (128 ports at most;
 * port blades in slots 1-4 and 7-10, sixteen ports each, control processors in slots 5 and 6)
 * holds two control processor blades, CP0 in slot 5 active and CP1 in slot 6 standby, two port
 * blades in slots 1 and 2 (the eight-port switch's ports are the first eight of slot 1), and four
 * power supplies. It answers the blades (the BLADE blocks of switch.html and blade.html, where a
 * post enables or disables all the ports of a port blade), the active CP (HaCp.html) and the high availability
 * (HaInfo.html: the summary, the two CPs and the HA services, each active on the active CP with
 * its standby on the other). A failover swaps the CPs' roles and the services', and logs an event;
 * a synchronization updates the services' sync times; the next read shows either. Each CP has its
 * own Ethernet address (NetworkConfig.html) and USB port, and each port blade two Ethernet
 * interfaces (cal.xml's Obroren_Blade).
 */
class ChassisPages {

    static final int TYPE = 21;
    static final int MAX_PORT = 128;
    /** The blade ids of a control processor and of a sixteen-port FC port blade. */
    static final int CP_BLADE = 5, FC_BLADE = 4;
    /** The first user port of each slot's ports, by slot. */
    static final int[] FIRST_PORT = { 0, 0, 16, 32, 48, 0, 0, 64, 80, 96, 112 };
    /** The summary of a chassis whose standby CP can take over without disruption. */
    static final int NON_DISRUPTIVE = 1;

    /** A blade in a slot of the chassis. */
    static class Blade {
        final int slot, id;
        /** The blade's kind: SW_BLADE for a port blade, CP_BLADE for a control processor. */
        final String type;
        /** The addresses and masks of its Ethernet interfaces eth0 and eth1, and their gateway (0.0.0.0: none). */
        String[] eth = { "0.0.0.0", "0.0.0.0", "0.0.0.0", "0.0.0.0" };
        String gateway = "0.0.0.0";

        Blade(int slot, int id, String type) {
            this.slot = slot;
            this.id = id;
            this.type = type;
        }
    }

    /** A control processor: its name (CP0, CP1), blade, role, last HA event and Ethernet address. */
    static class Cp {
        final String name;
        final Blade blade;
        String role, haEvent = "none";
        String ip, mask = "255.0.0.0", ipv6 = "";
        long haEventTime;

        Cp(String name, Blade blade, String role, long time) {
            this.name = name;
            this.blade = blade;
            this.role = role;
            this.haEventTime = time;
            this.ip = "127.0.0." + (blade.slot - 3);
        }
    }

    /** An HA service, active on the active CP with a standby on the other. */
    static class Service {
        final String name;
        long lastSync, lastOutSync;

        Service(String name, long time) {
            this.name = name;
            this.lastSync = time;
            this.lastOutSync = time;
        }
    }

    /** The chassis's blades, control processors and HA services. */
    static class Chassis {
        final List<Blade> blades = new ArrayList<Blade>();
        final Cp[] cps = new Cp[2];
        final List<Service> services = new ArrayList<Service>();
        /** The time of the last failover, 0 if there was none. */
        long failoverTime;

        Cp active() {
            return "Active".equals(cps[0].role) ? cps[0] : cps[1];
        }

        Cp standby() {
            return active() == cps[0] ? cps[1] : cps[0];
        }

        Blade blade(int slot) {
            for (Blade b : blades) {
                if (b.slot == slot) {
                    return b;
                }
            }
            return null;
        }
    }

    /** Registers the blades' cal.xml class, Obroren_Blade. */
    static void register(SwitchStandIn s) {
        CalPages.handlers.put("Obroren_Blade", ChassisPages::bladeClass);
    }

    /** Makes the eight-port switch a chassis: its blades, ports, power supplies and HA. */
    static Chassis build(SwitchState st) {
        Chassis ch = new Chassis();
        long now = System.currentTimeMillis();
        st.switchType = TYPE;
        st.model = "10-slot FC chassis";
        st.powerSupplies = 4;
        st.statusPolicy.get("PowerSupplies")[1] = st.powerSupplies;
        st.statusPolicy.put("CP", new double[] { 0, 2, 0, 1 });
        st.statusPolicy.put("Blades", new double[] { 0, 8, 0, 1 });
        for (SwitchState.Port p : st.ports) {
            p.slot = 1;
        }
        addBlade(st, ch, new Blade(1, FC_BLADE, "SW_BLADE"), 16);
        addBlade(st, ch, new Blade(2, FC_BLADE, "SW_BLADE"), 16);
        ch.cps[0] = new Cp("CP0", addBlade(st, ch, new Blade(5, CP_BLADE, "CP_BLADE"), 0), "Active", now);
        ch.cps[1] = new Cp("CP1", addBlade(st, ch, new Blade(6, CP_BLADE, "CP_BLADE"), 0), "Standby", now);
        for (String name : new String[] { "Fabric", "Name Server", "Zoning", "Event Log", "Security" }) {
            ch.services.add(new Service(name, now));
        }
        SwitchState.Port host = st.port(2, 0), storage = st.port(2, 1);
        host.device = new SwitchState.Device("21:00:00:00:0b:00:00:03", "20:00:00:00:0b:00:00:03",
            "Initiator", "HBAVENDOR", "HBA-100");
        storage.device = new SwitchState.Device("50:00:00:00:0c:00:00:03", "50:00:00:00:0c:00:00:00",
            "Target", "DISKVENDOR", "ARRAY-100");
        for (SwitchState.Port p : new SwitchState.Port[] { host, storage }) {
            st.log("INFO", "PRT-0002", "PRT", "Port " + p.number + " is online, device " + p.device.portWwn + " logged in.");
        }
        st.log("INFO", "HA-0002", "HA", "CP0 is active, CP1 is standby; HA services in sync.");
        return ch;
    }

    /**
     * Puts a blade into its slot, with its FC ports after those the slot already holds; a later
     * blade of another kind comes in the same way.
     */
    static Blade addBlade(SwitchState st, Chassis ch, Blade blade, int fcPorts) {
        ch.blades.add(blade);
        for (int i = 0; i < fcPorts; i++) {
            if (st.port(blade.slot, i) == null) {
                int number = FIRST_PORT[blade.slot] + i;
                SwitchState.Port p = new SwitchState.Port(st, number, String.format("20:%02x:00:00:0a:00:10:01", number));
                p.slot = blade.slot;
                p.slotPort = i;
                st.ports.add(p);
            }
        }
        Collections.sort(ch.blades, Comparator.comparingInt(b -> b.slot));
        Collections.sort(st.ports, Comparator.comparingInt(p -> p.number));
        return blade;
    }

    /** maxPort of NewSwitch.html: the ports the chassis can hold, else the switch's ports. */
    static int maxPort(SwitchState st) {
        return st.chassis == null ? st.ports.size() : MAX_PORT;
    }

    /** The keys of a chassis in switch.html's switch block: which CP is active. */
    static void switchKeys(Call c) {
        if (c.state.chassis != null) {
            c.kv("blActiveCpIndex", activeCpIndex(c.state));
        }
    }

    /** The index of the active CP, 0 on a switch without CPs. */
    static int activeCpIndex(SwitchState st) {
        return st.chassis == null || st.chassis.active() == st.chassis.cps[0] ? 0 : 1;
    }

    /** The slots of the USB ports: the CPs' of a chassis, else the switch's one slot 0. */
    static int[] usbSlots(SwitchState st) {
        return st.chassis == null ? new int[] { 0 } : new int[] { st.chassis.cps[0].blade.slot, st.chassis.cps[1].blade.slot };
    }

    /** The CPs' Ethernet addresses in NetworkConfig.html (cp0ethIp, cp0SM, cp0ethIpV6, ...). */
    static void networkKeys(Call c) {
        if (c.state.chassis != null) {
            for (Cp cp : c.state.chassis.cps) {
                String n = "cp" + cp.name.substring(2);
                c.kv(n + "ethIp", cp.ip).kv(n + "SM", cp.mask).kv(n + "ethIpV6", cp.ipv6).kv(n + "AutoethIPV6", "");
            }
        }
    }

    /** Sets the CPs' Ethernet addresses a NetworkConfig.html post names; returns the error, null if none. */
    static String setNetwork(SwitchState st, Map<String, String> set) {
        for (int i = 0; st.chassis != null && i < 2; i++) {
            Cp cp = st.chassis.cps[i];
            String ip = set.get("cp" + i + "ethIp"), mask = set.get("cp" + i + "SM"), v6 = set.get("cp" + i + "ethIpV6");
            if ((ip != null && !AdminPages.isIPv4(ip)) || (mask != null && !AdminPages.isIPv4(mask))) {
                return "Invalid address for " + cp.name + ".";
            }
            cp.ip = ip != null ? ip : cp.ip;
            cp.mask = mask != null ? mask : cp.mask;
            cp.ipv6 = v6 == null ? cp.ipv6 : v6.equals("::/0") ? "" : v6;
        }
        return null;
    }

    /** The CP of a blade, null for a port blade. */
    private static Cp cp(Chassis ch, Blade b) {
        return ch.cps[0].blade == b ? ch.cps[0] : ch.cps[1].blade == b ? ch.cps[1] : null;
    }

    /** The keys of a blade that switch.html and blade.html both carry. */
    private static void bladeKeys(Call c, Blade b) {
        Cp cp = cp(c.state.chassis, b);
        c.kv("blSlotNum", b.slot)
         .kv("blBladeId", b.id)
         .kv("blBladeType", b.type)
         .kv("blBladeState", "ENABLED")
         .kv("blDCPowerConsumption", cp != null ? 40 : 110)
         .kv("isSlotLicensed", LicensePages.slotLicensed(c.state, b.slot) ? 1 : 0)
         .kv("isBladeFCRCapable", 0);
        if (FcipPages.gigEMode(c.state, b.slot) != null) {
            c.kv("gige_mode", FcipPages.gigEMode(c.state, b.slot));
        }
        if (cp != null) {
            c.kv("blHaState", cp.role)
             .kv("blEtherIP", cp.ip)
             .kv("blEtherMask", cp.mask)
             .kv("blEtherGwIP", c.state.gateway);
        }
    }

    /** The BLADE blocks of switch.html, one for each blade, before the ports. */
    static void bladeBlocks(Call c) {
        Chassis ch = c.state.chassis;
        if (ch == null) {
            return;
        }
        for (Blade b : ch.blades) {
            Cp cp = cp(ch, b);
            c.begin("BLADE " + b.slot);
            bladeKeys(c, b);
            c.kv("blPowerState", "STEADY_GREEN")
             .kv("blAttnState", "STEADY_BLACK")
             .kv("blActiveState", cp != null && "Active".equals(cp.role) ? "STEADY_BLUE" : "STEADY_BLACK")
             .end("BLADE " + b.slot);
        }
    }

    /**
     * blade.html: a BLADE block for each blade; a post of a BLADE block with blSlotNum and
     * blBladeState enables or disables all the ports of a port blade; the blade stays enabled.
     */
    static void blades(Call c) {
        SwitchState st = c.state;
        Chassis ch = st.chassis;
        String text = c.param("BladeAdmin");
        if (text != null) {
            Map<String, String> set = Call.pairs(text);
            Blade b = ch == null ? null : ch.blade(Integer.parseInt(set.get("blSlotNum")));
            if (b == null) {
                c.result(-1, "Slot " + set.get("blSlotNum") + " holds no blade.");
                return;
            }
            if (cp(ch, b) != null) {
                c.result(-1, "Slot " + b.slot + " holds a control processor, which cannot be disabled.");
                return;
            }
            boolean on = "ENABLED".equals(set.get("blBladeState"));
            for (SwitchState.Port p : st.ports) {
                if (p.slot == b.slot) {
                    st.setPortEnabled(p, on, false);
                }
            }
            st.log("INFO", "BL-0001", "BL", "Slot " + b.slot + ": all ports " + (on ? "enabled." : "disabled."));
            c.result(0, "");
            return;
        }
        if (ch == null) {
            return;
        }
        for (Blade b : ch.blades) {
            c.begin("BLADE " + b.slot);
            bladeKeys(c, b);
            c.end("BLADE " + b.slot);
        }
    }

    /**
     * Obroren_Blade: each blade of the chassis with its two Ethernet interfaces; a SetInstance by
     * SlotNumber sets those of a port blade (EthIP0, Mask0, EthIP1, Mask1, GwIP).
     */
    static void bladeClass(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn)
        throws CalPages.CalError {
        SwitchState st = c.state;
        Chassis ch = st.chassis;
        if (ch == null) {
            throw new CalPages.CalError(-1, "No such class: Obroren_Blade");
        }
        List<Blade> list = ch.blades;
        if (opcode.equals("SetInstance")) {
            Blade b = ch.blade(Integer.parseInt(String.valueOf(p.get("SlotNumber")).trim()));
            if (b == null || cp(ch, b) != null) {
                throw new CalPages.CalError(-1, "Slot " + p.get("SlotNumber") + " holds no blade with Ethernet interfaces.");
            }
            if (p.containsKey("GIGEMODE")) {
                FcipPages.setGigEMode(st, b.slot, p.get("GIGEMODE"));
            }
            String[] keys = { "EthIP0", "Mask0", "EthIP1", "Mask1", "GwIP" };
            for (int i = 0; i < keys.length; i++) {
                if (p.get(keys[i]) != null && !AdminPages.isIPv4(p.get(keys[i]))) {
                    throw new CalPages.CalError(-1, "Invalid address " + p.get(keys[i]) + ".");
                }
            }
            for (int i = 0; i < 4; i++) {
                b.eth[i] = p.get(keys[i]) != null ? p.get(keys[i]) : b.eth[i];
            }
            b.gateway = p.get("GwIP") != null ? p.get("GwIP") : b.gateway;
            if (!p.containsKey("GIGEMODE")) {
                st.log("INFO", "BL-0002", "BL", "Slot " + b.slot + ": Ethernet interfaces set.");
            }
            list = Collections.singletonList(b);
        }
        for (Blade b : list) {
            int ports = 0;
            for (SwitchState.Port port : st.ports) {
                ports += port.slot == b.slot ? 1 : 0;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("SlotNumber", b.slot);
            m.put("Tag", "");
            m.put("PartNumber", "60-0000" + b.id);
            m.put("SerialNumber", st.serialNumber + "-S" + b.slot);
            m.put("VendorPartNumber", "");
            m.put("VendorSerialNumber", "");
            m.put("IsRemovable", 1);
            m.put("ManufactureDate", "");
            m.put("UpdateDate", "");
            m.put("Version", "1");
            m.put("Manufacturer", "");
            m.put("VendorEquipmentType", b.type.replace('_', ' '));
            m.put("PoweredOn", 1);
            m.put("NumPorts", ports);
            m.put("ID", b.id);
            m.put("NumGigEPorts", st.iscsi != null && b.slot == IscsiPages.SLOT ? IscsiPages.GIGE_PORTS
                : st.fcip != null && b.slot == st.fcip.slot ? st.fcip.ports.size() : 0);
            m.put("MaxTunnelsPerGigePort", 0);
            m.put("Enable", 1);
            m.put("SlotOn", 1);
            m.put("Beacon", 0);
            m.put("EthIP0", b.eth[0]);
            m.put("Mask0", b.eth[1]);
            m.put("EthIP1", b.eth[2]);
            m.put("Mask1", b.eth[3]);
            m.put("GwIP", b.gateway);
            CalPages.instance(c, "Obroren_Blade", m, null, null, null);
        }
    }

    /** The standby CP's firmware in FileXfer.html?fosversion=1. */
    static void standbyFirmware(Call c) {
        if (c.state.chassis != null) {
            c.kv("standbyCPPrimaryFWVersion", c.state.firmware).kv("standbyCPSecondaryFWVersion", c.state.firmware);
        }
    }

    /** HaCp.html: the active CP and its last HA event. */
    static void haCp(Call c) {
        Cp cp = c.state.chassis.active();
        c.begin("CP")
         .kv("cpName", cp.name)
         .kv("cpStatus", cp.role)
         .kv("haEvent", cp.haEvent)
         .kv("haEventTime", time(c.state, cp.haEventTime))
         .end("CP");
    }

    private static String time(SwitchState st, long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
        format.setTimeZone(TimeZone.getTimeZone(st.timeZone));
        return format.format(new Date(millis));
    }

    /**
     * HaInfo.html: the summary, the two CPs and each service's active and standby (the standby
     * right after its active); a post of a COMMON block with forceFailover=true fails over to the
     * standby CP, with SyncServices=true synchronizes the services.
     */
    static void haInfo(Call c) {
        SwitchState st = c.state;
        Chassis ch = st.chassis;
        String text = c.param("HaInfo");
        if (text != null) {
            Map<String, String> set = Call.pairs(text);
            long now = System.currentTimeMillis();
            if ("true".equals(set.get("forceFailover"))) {
                Cp was = ch.active(), next = ch.standby();
                was.role = "Standby";
                next.role = "Active";
                was.haEvent = next.haEvent = "Failover";
                was.haEventTime = next.haEventTime = ch.failoverTime = now;
                st.log("WARNING", "HA-0003", "HA", "Failover: " + next.name + " in slot " + next.blade.slot
                    + " is active, " + was.name + " in slot " + was.blade.slot + " is standby.");
            }
            if ("true".equals(set.get("SyncServices"))) {
                for (Service s : ch.services) {
                    s.lastSync = now;
                }
                st.log("INFO", "HA-0004", "HA", "HA services synchronized to " + ch.standby().name + ".");
            }
            // each change is a later second than the last, so that a poll in the same second sees it
            st.lastHAChanged = Math.max(SwitchState.now(), st.lastHAChanged + 1);
            c.result(0, "");
            return;
        }
        c.begin("SUMMARY")
         .kv("chassisId", st.name)
         .kv("summary", NON_DISRUPTIVE)
         .kv("failovertime", ch.failoverTime == 0 ? "" : time(st, ch.failoverTime))
         .end("SUMMARY");
        for (Cp cp : ch.cps) {
            c.begin("CP " + cp.name.substring(2))
             .kv("cpName", cp.name)
             .kv("cpRole", cp.role)
             .kv("cpStatus", "Healthy")
             .kv("cpSlot", cp.blade.slot)
             .kv("cpType", cp.blade.id)
             .kv("cpStatusDetails", "HA enabled, heartbeat up, HA state synchronized")
             .kv("cpFOSVersion", st.firmware)
             .kv("haEvent", cp.haEvent)
             .kv("haEventTime", time(st, cp.haEventTime))
             .end("CP " + cp.name.substring(2));
        }
        int n = 1;
        for (Service s : ch.services) {
            for (Cp cp : new Cp[] { ch.active(), ch.standby() }) {
                String id = String.format("SERVICE %02d", n++);
                c.begin(id)
                 .kv("svcName", s.name)
                 .kv("svcRole", cp.role)
                 .kv("svcStatus", "Healthy")
                 .kv("svcLocation", cp.name)
                 .kv("haEvent", cp.haEvent)
                 .kv("haEventTime", time(st, cp.haEventTime))
                 .kv("svcLastSyncTime", time(st, s.lastSync))
                 .kv("svcLastOutSyncTime", time(st, s.lastOutSync))
                 .kv("svcStatusDetails", "In sync")
                 .kv("svcStandbyCount", 1)
                 .end(id);
            }
        }
    }
}
