package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the switch's HTTP interface: the state of the small switch that the stand-in
 * answers for (identity, ports with their attached devices, user accounts and roles, the event
 * log and the open web sessions). Every page is written from this state, and every set request
 * changes it.
 */
public class SwitchState {

    /** One FC port of the switch. */
    public static class Port {
        public final int number;
        /** The port's slot and its number there; a fixed-port switch has slot 0 only. */
        public int slot = 0, slotPort;
        public String name = "";
        public boolean enabled = true;
        public boolean persistentDisable = false;
        public boolean beacon = false;
        /** The allowed port type locks (none: E, F or L; G: E or F; L; E) and E-Port disabled. */
        public boolean gLocked, lLocked, eLocked, ePortDisabled;
        /** NPIV and its login limit, QoS, CSCTL mode and the BB credits reserved for an F-Port. */
        public boolean npiv = true, qos, csctl;
        public int npivLimit = 126, bufferReserved;
        /** The area of the port's address, its own number unless it is swapped with another port's. */
        public int area;
        public int speed = 4;           // configured speed in Gbit/s, 0 for auto-negotiate
        public int actualSpeed = 4;     // speed of the link in Gbit/s
        public String wwn;
        public Device device;           // attached device, null if none
        public boolean nPort;           // an Access Gateway's N-Port, linked to a fabric switch
        /** Locked as an EX port of a router. */
        public boolean exLocked;
        /** The switch of an edge fabric cabled to the port of a router, null if none. */
        FcrPages.EdgeSwitch edge;
        /** The fabric whose inter-switch link the port is cabled to (an E-port), null if none. */
        FabricPages.Fabric isl;
        /** The switch whose port it is: its ports are offline while it is disabled. */
        SwitchState sw;

        Port(SwitchState sw, int number, String wwn) {
            this.sw = sw;
            this.number = number;
            this.slotPort = number;
            this.wwn = wwn;
            this.area = number;
        }

        public boolean online() {
            return enabled && sw.enabled && device != null;
        }

        /** Whether the port is up as a router's EX port, linked to an edge fabric. */
        public boolean exUp() {
            return edge != null && edge.linkUp(this);
        }

        /** Whether the port is up as an E-port, its link to the neighbour switch up. */
        public boolean eUp() {
            return isl != null && isl.linkUp;
        }

        /**
         * The port type the switch reports: F-Port (N-Port) for a logged-in device, FL-Port for a
         * device on a loop, EX-Port for a router port up, E-Port for an inter-switch link up, else U-Port.
         */
        public String type() {
            return exUp() ? "EX-Port" : eUp() ? "E-Port"
                : online() ? (nPort ? "N-Port" : device.alpa != 0 ? "FL-Port" : "F-Port") : "U-Port";
        }

        public String state() {
            if (!enabled || !sw.enabled) {
                return "Offline";
            }
            return online() || exUp() || eUp() ? "Online" : "No_Light";
        }

        public String physicalState() {
            if (!enabled) {
                return "No_Module";
            }
            return online() || exUp() || eUp() ? "In_Sync" : "No_Light";
        }
    }

    /** A device logged in at a port. */
    public static class Device {
        public String portWwn, nodeWwn, symbolicPortName, fc4Types, deviceType;
        public String vendor, product, revision;
        /** The AL_PA of a device on a loop (at an FL-Port); 0 for a device logged in to an F-Port. */
        public int alpa;

        Device(String portWwn, String nodeWwn, String deviceType, String vendor, String product) {
            this.portWwn = portWwn;
            this.nodeWwn = nodeWwn;
            this.deviceType = deviceType;
            this.vendor = vendor;
            this.product = product;
            this.revision = "0001";
            this.fc4Types = "FCP";
            this.symbolicPortName = vendor + " " + product + " port";
        }
    }

    /** A user account. */
    public static class User {
        public final String name;
        public String password, role, description;
        public boolean enabled = true;

        User(String name, String password, String role, String description) {
            this.name = name;
            this.password = password;
            this.role = role;
            this.description = description;
        }
    }

    /** An entry of the switch's event log. */
    public static class Event {
        public final int number;
        public final long time;
        public final String level, messageId, service, message;
        public int count = 1;

        Event(int number, long time, String level, String messageId, String service, String message) {
            this.number = number;
            this.time = time;
            this.level = level;
            this.messageId = messageId;
            this.service = service;
            this.message = message;
        }
    }

    /** A web session opened by a login. */
    public static class Session {
        public final String token;
        public final User user;
        public final int id;
        public final String remoteAddress;
        /** The admin domain the session works in. */
        public String adName = "AD0";
        public int adId = 0;

        Session(String token, User user, int id, String remoteAddress) {
            this.token = token;
            this.user = user;
            this.id = id;
            this.remoteAddress = remoteAddress;
        }
    }

    /**
     * The kind of switch the stand-in stands in for, chosen at its start: "fixed", the default
     * eight-port switch, or another kind that the constructor builds on it.
     */
    public final String kind;

    // identity
    public String name = "standin01";
    public String wwn = "10:00:00:00:0a:00:10:01";
    public int domainId = 1;
    public String firmware = "v6.4.0";
    public int switchType = 16;
    public String switchMinorType = "0";
    public String model = "8-port FC switch";
    public String serialNumber = "SA000010001";
    public String vendor = "Stand-in";
    public String ipAddress = "127.0.0.1";
    public String netmask = "255.0.0.0";
    public String gateway = "127.0.0.1";
    public String location = "lab rack 1";
    public String contact = "admin";
    public String description = "Fibre Channel switch";
    public boolean enabled = true;
    public boolean beacon = false;
    public String timeZone = "GMT";
    public String banner = "";
    public final long bootTime = System.currentTimeMillis();
    /** The switch's clock ahead of the host's, in seconds (set with swTime). */
    public long clockOffset = 0;
    /** The host and storage ports of the web tools' fixed zoning, "none" for none. */
    public String initiatorPorts = "none", targetPorts = "none";
    /** Whether ports may swap their areas (portswap). */
    public boolean portSwapEnabled;
    /** The fans (their speeds in RPM), temperature sensors (degrees Celsius) and power supplies. */
    public final int[] fanSpeeds = {7500, 7500, 7500};
    public final int[] temperatures = {32, 34, 31};
    public int powerSupplies = 2;
    /** The switch status policy: for each unit, its range and the counts that make the switch down and marginal. */
    final Map<String, double[]> statusPolicy = SwitchPages.defaultStatusPolicy(this);

    public final List<Port> ports = new ArrayList<Port>();
    /** The user accounts and open sessions; a logical switch of a chassis with virtual fabrics shares the chassis's. */
    public Map<String, User> users = new LinkedHashMap<String, User>();
    public final List<Event> events = new ArrayList<Event>();
    public Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** The settings that only the administration pages tell and set. */
    final AdminPages.AdminState admin = new AdminPages.AdminState();
    /** The firmware partitions and the file transfers. */
    final FileXferPages.TransferState transfer = new FileXferPages.TransferState();
    /** The traffic of the management interfaces; a logical switch of a chassis shares the chassis's, as its USB device. */
    NetstatPages.NetstatState netstat = new NetstatPages.NetstatState();
    /** The storage device in the switch's USB port. */
    UsbPages.UsbState usb = new UsbPages.UsbState();
    /** The admin domains of the fabric. */
    final AdPages.AdState ad = new AdPages.AdState();
    /** The blades, control processors and HA services of a chassis; null for a fixed-port switch. */
    ChassisPages.Chassis chassis;
    /** The iSCSI blade of a chassis, its configuration, hosts and sessions; null on other kinds. */
    IscsiPages.IscsiState iscsi;
    /** The GigE ports, their IP interfaces, routes and FCIP tunnels of a router; null on other kinds. */
    FcipPages.FcipState fcip;
    /** The FC router's state; null for a switch without FC routing. */
    FcrPages.FcrState fcr;
    /** The CEE interfaces, VLANs, maps and FCoE ports of a converged switch; null for another. */
    CeePages.Cee cee;
    /** The open transactions of the switch's object interface, by type. */
    final Map<String, CalPages.Txn> transactions = new LinkedHashMap<String, CalPages.Txn>();

    /** The Access Gateway state of a switch of kind "ag", else null. */
    AgPages.AgState ag;

    /** The logical switches of a chassis with virtual fabrics and the chassis; null on other kinds. */
    VfPages.VfState vf;
    /** A logical switch's address mode (switch.html's addressingMode): 1, a port's area alone makes its address, as each port has an area of its own (0: its area and port bytes). */
    int addressingMode = 1;

    /** The properties the switch keeps for the web tools (polling intervals and the like). */
    public final Map<String, String> uiProperties = new LinkedHashMap<String, String>();

    /** Times of the last changes, in seconds, as the change page reports them. */
    public long lastFabricChanged, lastNSChanged, lastZoneChanged, lastHAChanged;

    private int nextEventNumber = 1;
    private int nextSessionId = 1;
    private final SecureRandom random = new SecureRandom();

    public SwitchState() {
        this("fixed");
    }

    public SwitchState(String kind) {
        this.kind = kind;
        for (int i = 0; i < 8; i++) {
            ports.add(new Port(this, i, String.format("20:%02x:00:00:0a:00:10:01", i)));
        }
        ports.get(0).device = new Device("21:00:00:00:0b:00:00:01", "20:00:00:00:0b:00:00:01",
                "Initiator", "HBAVENDOR", "HBA-100");
        ports.get(1).device = new Device("21:00:00:00:0b:00:00:02", "20:00:00:00:0b:00:00:02",
                "Initiator", "HBAVENDOR", "HBA-100");
        ports.get(4).device = new Device("50:00:00:00:0c:00:00:01", "50:00:00:00:0c:00:00:00",
                "Target", "DISKVENDOR", "ARRAY-100");
        ports.get(5).device = new Device("50:00:00:00:0c:00:00:02", "50:00:00:00:0c:00:00:00",
                "Target", "DISKVENDOR", "ARRAY-100");
        if (kind.equals("fixed")) {
            // the eight-port switch: a disk on the loop of port 6, logged in with its AL_PA
            ports.get(6).device = new Device("22:00:00:00:0d:00:00:01", "20:00:00:00:0d:00:00:01",
                    "Target", "DISKVENDOR", "JBOD-100");
            ports.get(6).device.alpa = 0xe8;
        }
        ports.get(7).enabled = false;
        ports.get(7).persistentDisable = true;

        users.put("admin", new User("admin", "password", "admin", "Administrator"));
        users.put("user", new User("user", "password", "user", "User"));

        uiProperties.put("SwitchView.Switch.PollingInterval", "15");
        uiProperties.put("SwitchAdmin.DatetimePolling.Interval", "60000");
        uiProperties.put("NameServer.NSDataPolling.Interval", "15000");
        uiProperties.put("ZoneAdmin.ZoneDataPolling.Interval", "10000");

        long now = now();
        lastFabricChanged = lastNSChanged = lastZoneChanged = lastHAChanged = now;
        log("INFO", "HA-0001", "HA", "HA State is in sync.");
        log("INFO", "FAB-0001", "FAB", "Fabric formed, domain " + domainId + ".");
        for (Port p : ports) {
            if (p.online()) {
                log("INFO", "PRT-0002", "PRT", "Port " + p.number + " is online, device "
                    + p.device.portWwn + " logged in.");
            }
        }
        log("WARNING", "PRT-0001", "PRT", "Port 7 is disabled.");
        switch (kind) {
        case "fixed":
            break;
        case "chassis":
            chassis = ChassisPages.build(this);
            iscsi = IscsiPages.build(this);
            break;
        case "ag":
            ag = new AgPages.AgState(this);
            break;
        case "router":
            fcip = FcipPages.router(this);
            break;
        case "extension":
            fcip = FcipPages.extension(this);
            break;
        case "chassis75":
            chassis = ChassisPages.build(this);
            iscsi = IscsiPages.build(this);
            fcip = FcipPages.blade(this);
            break;
        case "fcr":
            fcr = FcrPages.build(this);
            break;
        case "fcoe":
            cee = CeePages.build(this);
            break;
        case "vf":
            chassis = ChassisPages.build(this);
            vf = VfPages.build(this);
            break;
        default:
            throw new IllegalArgumentException("No such kind of switch: " + kind);
        }
    }

    /**
     * The stand-in's one licence question: does the switch hold the licence for a feature? The
     * stand-in holds none, so every licensed page answers as an unlicensed switch does.
     */
    public boolean hasLicense(String feature) {
        return false;
    }

    /** The current time in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The switch's clock in seconds. */
    public long time() {
        return now() + clockOffset;
    }

    public synchronized Event log(String level, String messageId, String service, String message) {
        Event e = new Event(nextEventNumber++, System.currentTimeMillis(), level, messageId, service, message);
        events.add(e);
        return e;
    }

    /** Opens a session for a user who logged in, and returns it. */
    public synchronized Session openSession(User user, String remoteAddress) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        Session s = new Session(token.toString(), user, nextSessionId++, remoteAddress);
        sessions.put(s.token, s);
        log("INFO", "SEC-0001", "SEC", "Login information: login successful via web for user " + user.name
            + " from " + remoteAddress + ".");
        return s;
    }

    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void closeSession(Session s) {
        sessions.remove(s.token);
        log("INFO", "SEC-0002", "SEC", "Logout information: web session of user " + s.user.name + " ended.");
    }

    /** The port with that number, null if there is none; the numbers may have gaps (chassis75, a logical switch). */
    public synchronized Port port(int number) {
        return ports.stream().filter(p -> p.number == number).findFirst().orElse(null);
    }

    /** The port at a slot and its number there, null if there is none. */
    public synchronized Port port(int slot, int slotPort) {
        for (Port p : ports) {
            if (p.slot == slot && p.slotPort == slotPort) {
                return p;
            }
        }
        return null;
    }

    /** Enables or disables a port; the name server loses or regains its device. */
    public synchronized void setPortEnabled(Port p, boolean on, boolean persistent) {
        if (p.enabled == on && p.persistentDisable == (persistent && !on)) {
            return;
        }
        p.enabled = on;
        p.persistentDisable = persistent && !on;
        if (ag != null) {
            AgPages.update(this);
        }
        lastNSChanged = now();
        log(on ? "INFO" : "WARNING", on ? "PRT-0002" : "PRT-0001", "PRT",
            "Port " + p.number + (on ? " is enabled." : " is disabled."));
    }

    /** The port id (domain, area, AL_PA) of a port, as six hex digits; an Access Gateway's from its fabric. */
    public String portId(Port p) {
        if (ag != null) {
            return AgPages.portId(this, p);
        }
        return String.format("%02x%02x00", domainId, p.area);
    }

    /** The port id of the device at a port: the port's, with the device's AL_PA on a loop. */
    public String deviceId(Port p) {
        String id = portId(p);
        return p.device != null && p.device.alpa != 0 ? id.substring(0, 4) + String.format("%02x", p.device.alpa) : id;
    }

    public int onlinePortCount() {
        int n = 0;
        for (Port p : ports) {
            if (p.online()) {
                n++;
            }
        }
        return n;
    }
}
