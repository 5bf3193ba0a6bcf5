package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the switch's HTTP interface: the pages that tell the switch itself, its ports,
 * its fabric, its time, its events and its licences, written from the {@link SwitchState}.
 * The licences the switch holds are those {@link SwitchState#hasLicense} grants (none); it takes
 * no licence key.
 */
class SwitchPages {

    static void register(SwitchStandIn s) {
        s.page("switch.html", SwitchPages::switchPage);
        s.page("NewSwitch.html", SwitchPages::newSwitch);
        s.page("FabricInfo.html", SwitchPages::fabricInfo);
        s.page("Proxy_Redirect.html", SwitchPages::proxyRedirect);
        // the switch tells its clock without a session (the EZ programs poll it so)
        s.openPage("DynamicData.html", SwitchPages::dynamicData);
        s.page("isalive.html", SwitchPages::isAlive);
        s.page("HaCp.html", SwitchPages::haCp);
        s.page("UIProperties.html", SwitchPages::uiProperties);
        s.page("WTLastEvent.html", SwitchPages::lastEvent);
        s.page("events.html", SwitchPages::events);
        s.page("metaInfo.html", SwitchPages::metaInfo);
        s.page("swFabric.htm", SwitchPages::topology);
        s.openPage("licenseCheck.html", SwitchPages::licenseCheck);
        s.openPage("weblicchk.html", SwitchPages::licenseCheck);
        s.page("LicenseAdmin.html", SwitchPages::licenseAdmin);
        s.page("AddLicense.html", SwitchPages::addLicense);
        s.page("beaconctl.htm", SwitchPages::beacon);
        s.page("PortSetting.html", SwitchPages::portSetting);
        s.page("SwitchSetting.html", SwitchPages::switchSetting);
        s.page("fabswitch.html", SwitchPages::fabricSwitches);
        s.page("FabricConfiguration.html", SwitchPages::fabricConfiguration);
        s.page("WTSysCfg.html", SwitchPages::toolsConfiguration);
        CalPages.handlers.put("Obroren_SwitchStatusPolicy", SwitchPages::statusPolicy);
    }

    /** The keys of the switch that switch.html and NewSwitch.html both carry. */
    private static void switchKeys(Call c) {
        SwitchState st = c.state;
        c.kv("swName", st.name)
         .kv("swDomain", st.domainId)
         .kv("swWwn", st.wwn)
         .kv("morphSwWwn", st.wwn)
         .kv("swState", st.enabled ? "Online" : "Offline")
         .kv("swRole", FabricPages.role(st, st))
         .kv("swType", st.switchType)
         .kv("switchType", st.switchType)
         .kv("swMinorType", st.switchMinorType)
         .kv("swModelType", 0)
         .kv("swSsn", st.serialNumber)
         .kv("swFWVersion", st.firmware)
         .kv("swEtherIP", st.ipAddress)
         .kv("swEtherMsk", st.netmask)
         .kv("swEtherGwIP", st.gateway)
         .kv("swFCIP", st.admin.fcIp)
         .kv("swFCMsk", st.admin.fcMask)
         .kv("McDataFabricMode", 0)
         .kv("didOffset", 96)
         .kv("interOpMode", 0)
         .kv("fmsMode", FiconPages.fmsMode(st))
         .kv("isFabricSecured", 0)
         .kv("isFcsEnabled", FabricPages.fcsMembers(st).isEmpty() ? 0 : 1)
         .kv("isPrimaryFcs", st.wwn.equals(FabricPages.primaryFcs(st)) ? 1 : 0)
         .kv("amIFCS", FabricPages.fcsMembers(st).contains(st.wwn) ? 1 : 0)
         .kv("isFCSPresent", FabricPages.primaryFcs(st) == null ? 0 : 1)
         .kv("isAGEnabled", st.ag != null ? 1 : 0)
         .kv("isAGSupported", st.ag != null ? 1 : 0)
         .kv("isFCRSupported", FcrPages.supported(st))
         .kv("isFCREnabled", FcrPages.enabled(st))
         .kv("isFCRLicensed", FcrPages.licensed(st))
         .kv("isISCSISupported", IscsiPages.supported(st))
         .kv("isISCSIEnabled", IscsiPages.enabled(st))
         .kv("isFCoESupported", 0)
         .kv("isFCoEEnabled", 0)
         .kv("isVFEnabled", VfPages.enabled(st))
         .kv("isLFEnabled", VfPages.xislUse(st))
         .kv("isBaseSwitch", VfPages.base(st))
         .kv("isDefaultSwitch", VfPages.isDefault(st))
         .kv("isEGMLicensed", LicensePages.holds(st, LicensePages.EGM) ? 1 : 0)
         .kv("portSwapEnabled", st.portSwapEnabled ? "true" : "false")
         .kv("isPodSupported", 0)
         .kv("isDPODSupported", 0)
         .kv("isDHCPCapable", 0)
         .kv("maxNumOfLIcensedPorts", st.ports.size())
         .kv("maxPorts", st.ports.size())
         .kv("maxZoneCfgSize", 256000)
         .kv("fabricZnMaxPort", 256)
         // the feature licences the switch holds
         .kv("licensedFeature", LicensePages.licensedFeature(st))
         .kv("thLicense", LicensePages.holds(st, LicensePages.FABRIC_WATCH) ? "Licensed" : "Unlicensed")
         .kv("SwitchStatus", st.enabled ? 1 : 3)
         .kv("SwitchStatusText", st.enabled ? "Healthy" : "Down")
         .kv("SwitchStatusState", st.enabled ? "STEADY_GREEN" : "STEADY_YELLOW")
         .kv("SwitchPowerState", "STEADY_GREEN")
         .kv("checkBeacon", st.beacon ? "true" : "false")
         .kv("chassisBeacon", VfPages.chassis(st).beacon ? "true" : "false")
         .kv("checkFan", 1)
         .kv("checkTemp", 1)
         .kv("checkPower", 1)
         .kv("checkHA", 1)
         .kv("swTotalThruput", 0);
    }

    /** One port's block of switch.html. */
    private static void portBlock(Call c, SwitchState.Port p) {
        portBlock(c, p, "PORT STATUS " + p.slot + " " + p.slotPort);
    }

    private static void portBlock(Call c, SwitchState.Port p, String id) {
        if (p instanceof FcipPages.VePort) {
            FcipPages.vePortBlock(c, (FcipPages.VePort) p, id);
            return;
        }
        SwitchState st = VfPages.owner(c.state, p);
        boolean up = p.online() || p.exUp() || p.eUp();
        c.begin(id)
         .kv("VfContext", VfPages.fid(st))
         .kv("swDomain", st.domainId)
         .kv("SlotNum", p.slot)
         .kv("PortNum", p.slotPort)
         .kv("UserPortNum", p.area)
         .kv("jIndexID", TrunkPages.area(st, p, p.number))
         .kv("jAreaID", TrunkPages.area(st, p, p.area))
         .kv("jPortID", st.portId(p))
         .kv("PortID", st.portId(p))
         .kv("jPortName", p.name)
         .kv("jPortWwn", p.wwn)
         .kv("jPortProtocol", "FC")
         .kv("jPortState", p.state()) // before the type, which the switch view reads by the state
         .kv("jPortType", p.type())
         .kv("portType", p.type())
         .kv("alpaCRCErrorAvailable", 1) // the port counts the CRC errors of each AL_PA on its loop
         .kv("portKind", "Physical")
         .kv("isPhysical", "true")
         .kv("jPortStatus", up ? "Online" : (p.enabled ? "No_Light" : "Disabled"))
         .kv("jPortPhysical", p.physicalState())
         .kv("jPortMod", p.enabled ? "sw (Serial id SFP)" : "--")
         .kv("jPortSpeed", up ? p.actualSpeed : p.speed)
         .kv("isSpeedNegotiated", p.speed == 0 ? 1 : 0)
         .kv("portSpeedsSupported", "1,2,4")
         .kv("jlightState", up ? "STEADY_GREEN" : (p.enabled ? "STEADY_BLACK" : "STEADY_YELLOW"))
         .kv("jPortSpeedLedState", up ? "STEADY_GREEN" : "STEADY_BLACK")
         .kv("linkActivity", up ? "true" : "false")
         .kv("jFwHealth", up ? "Healthy" : "Offline")
         .kv("jLicensedPort", LicensePages.portLicensed(st, p) ? "Yes" : "No")
         .kv("jDegradedPort", "No")
         .kv("jLockedPortType", PortPages.lockedType(p))
         .kv("persistentDisable", p.persistentDisable ? 1 : 0)
         .kv("ePortDisabled", p.ePortDisabled ? 1 : 0)
         .kv("ePortMode", p.eLocked ? 2 : 0)
         .kv("trunkable", TrunkPages.trunkable(st, p) ? 1 : 0)
         .kv("distance", st.admin.longDistance(p.number).code())
         .kv("npivCapable", 1)
         .kv("npivEnabled", p.npiv ? 1 : 0)
         .kv("npivLoginLimit", p.npivLimit)
         .kv("portBeaconing", p.beacon ? 1 : 0)
         .kv("Remotenode", p.online() ? p.device.nodeWwn : FabricPages.remoteNode(p))
         .kv("Remoteport", p.online() ? p.device.portWwn : FabricPages.remotePort(p))
         .kv("accessLevel", VfPages.accessLevel(c.state, c.session, p))
         .kv("portStatusMsg", "")
         .kv("Sfptype", p.enabled ? "SWL" : "")
         .kv("linkState", up ? "Online" : "Offline")
         .kv("attentionState", "Off")
         .kv("Authentication", "None")
         .kv("PortEncryption", 0)
         .kv("PortCompression", 0)
         .kv("compressionratio", 0)
         .kv("isPortFECEnabled", 0)
         .kv("isPortFECState", 0)
         .kv("FCFastwriteEnabled", "No")
         .kv("jMACaddress", "")
         .kv("configuredDesiredCredits", 0)
         .kv("estimatedDistance", st.admin.longDistance(p.number).estimated())
         .kv("vcXltLinkInit", st.admin.longDistance(p.number).vcLinkInit ? 1 : 0)
         .kv("RateLimitCapability", 0)
         .kv("RateLimit", 0)
         .kv("RateLimitsSupported", "")
         .kv("QOSCapability", PortPages.qosCapability(st))
         .kv("iSQosEnabled", p.qos ? 1 : 0)
         .kv("Portcapability", PortPages.CAPABILITY)
         .kv("QsfpUnitNumber", -1)
         .kv("CSCTLEnabled", p.csctl ? 1 : 0)
         .kv("isSwapped", p.area != p.number ? 1 : 0)
         .kv("portBandwidth", 0)
         .kv("islRRdyEnabled", 0)
         .kv("isTrunkMaster", 0)
         .kv("trunkMasterPortId", "fffffffe") // no trunk master: the port heads no trunk and is in none
         .kv("masterPort", "")
         .kv("nPortEnabled", 0)
         .kv("nPortCfgEnabled", 0)
         .kv("nPortTmasterPort", -1)
         .kv("mappedPortNums", "")
         .kv("configuredPortNums", "")
         .kv("configuredstaticPortNums", "")
         .kv("preferredFPortNums", "")
         .kv("isFailOver", 0)
         .kv("isFailBack", 0)
         .kv("isMemberOfNPort", 0)
         .kv("isPrefMemberOfNPort", 0)
         .kv("PreferredNPort", -1)
         .kv("MappedNPort", -1)
         .kv("portgroupID", -1)
         .kv("portSpeed", up ? p.actualSpeed : p.speed)
         .kv("bufferReserved", p.bufferReserved)
         .kv("logicalPortWWN", "")
         .kv("logicalPortNumber", TrunkPages.logicalPort(st, p))
         .kv("portBM", TrunkPages.portBitmap(st, p))
         .kv("defaultArea", p.area)
         .kv("portId", st.portId(p))
         .kv("Octetspeedcombo", 0)
         .kv("Octetrange", "")
         .kv("inBandMgmtEnabled", 0)
         .end(id);
    }

    /**
     * switch.html: the switch and each of its ports. switchBlockOnly=1 leaves the ports out.
     */
    static void switchPage(Call c) {
        String user = c.param("user");
        c.begin("SWITCH INFORMATION");
        switchKeys(c);
        c.kv("chassisname", VfPages.chassis(c.state).name);
        ChassisPages.switchKeys(c);
        VfPages.switchKeys(c);
        SupportSavePages.identityKeys(c);
        CeePages.switchKeys(c);
        if (user != null) {
            c.kv("isMaxTelnetSessionReached", "false").kv("isMaxTelnetSessionReachedTotal", "false");
        }
        c.end("SWITCH INFORMATION");
        if ("1".equals(c.param("switchBlockOnly"))) {
            return;
        }
        ChassisPages.bladeBlocks(c);
        for (SwitchState.Port p : VfPages.ports(c)) {
            portBlock(c, p);
        }
        FcipPages.gigEPortBlocks(c);
        CeePages.interfaceBlocks(c);
        IscsiPages.gigEPortBlocks(c);
        UsbPages.usbPortBlock(c);
        EzPages.sensorBlocks(c);
    }

    /** The switch's summary, with the names that the fabric and switch pollers read. */
    private static void newSwitchBlock(Call c) {
        SwitchState st = c.state;
        c.begin("SWITCH INFORMATION");
        switchKeys(c);
        c.kv("switchname", st.name)
         .kv("worldname", st.wwn)
         .kv("domainid", st.domainId)
         .kv("switchetherIP", st.ipAddress)
         .kv("switchetherMsk", st.netmask)
         .kv("switchgwIP", st.gateway)
         .kv("switchfcIP", st.admin.fcIp)
         .kv("switchfcMsk", st.admin.fcMask)
         .kv("switchetherIPV6", "")
         .kv("switchgwIPV6", "")
         .kv("ethernetAutoIPV6", "false")
         .kv("swMode", 0)
         .kv("swEnclosureModel", "")
         .kv("maxPort", ChassisPages.maxPort(st))
         .kv("subSwitch", 0)
         .kv("swHWBase", PerfPages.HARDWARE_BASE)
         .kv("perfLicense", LicensePages.holds(st, LicensePages.PERFORMANCE_MONITOR) ? 1 : 0)
         .kv("switchImage", "switch_" + st.switchType)
         .kv("isExceeded", "false")
         .end("SWITCH INFORMATION");
    }

    static void newSwitch(Call c) {
        newSwitchBlock(c);
    }

    /**
     * FabricInfo.html: one record for each switch of the fabric; asked with include=FAB_INFO,
     * the fabric's summary first.
     */
    static void fabricInfo(Call c) {
        SwitchState st = c.state;
        if ("FAB_INFO".equals(c.param("include"))) {
            c.begin("FABRIC INFORMATION")
             .kv("activeZoneConfiguration", ZonePages.zoning(st).effective == null ? "" : ZonePages.zoning(st).effective)
             .kv("fabricReconfiguring", "false")
             .kv("lastFabricChanged", st.lastFabricChanged)
             .kv("isFabricSecure", "false")
             .end("FABRIC INFORMATION");
        }
        FabricPages.fabricInfo(c);
        switchRecord(c, st, "SWITCH 1");
    }

    /** The record of FabricInfo.html for a switch of the fabric. */
    static void switchRecord(Call c, SwitchState sw, String id) {
        c.begin(id)
         .kv("worldname", sw.wwn)
         .kv("morphWorldname", sw.wwn)
         .kv("domainid", sw.domainId)
         .kv("switchname", sw.name)
         .kv("switchStatus", sw.enabled ? "Healthy" : "Down")
         .kv("switchetherIP", sw.ipAddress)
         .kv("switchetherMsk", sw.netmask)
         .kv("switchgwIP", sw.gateway)
         .kv("switchfcIP", sw.admin.fcIp)
         .kv("switchfcMsk", sw.admin.fcMask)
         .kv("connectionIP", sw.ipAddress)
         .kv("firmwareVersion", sw.firmware)
         .kv("vendorName", sw.vendor)
         .kv("fcs", FabricPages.fcsRole(c.state, sw))
         .kv("switchType", sw.switchType)
         .kv("swMinorType", sw.switchMinorType)
         .kv("swModelType", 0)
         .end(id);
    }

    /**
     * Proxy_Redirect.html?HOST_IP=a,b&PAGE=p: the page p of each switch named, each in a
     * "--BEGIN PAGE ip p" section. Only this switch is in its fabric.
     */
    static void proxyRedirect(Call c) throws Exception {
        String page = c.param("PAGE", "");
        String hosts = c.param("HOST_IP", "");
        for (String ip : hosts.split(",")) {
            // Only this switch's own address gets a section in this stub; every other host named
            // is skipped, while the switch itself relays the page from each switch named.
            if (!ip.trim().equals(c.state.ipAddress)) {
                continue;
            }
            c.line("--BEGIN PAGE " + ip.trim() + " " + page);
            c.line("Content-Type: text/plain");
            c.line("");
            if (page.toLowerCase().startsWith("newswitch.html")) {
                newSwitchBlock(c);
            } else if (page.toLowerCase().startsWith("events.html")) {
                eventRecords(c);
            }
            c.line("--END PAGE");
        }
    }

    static void dynamicData(Call c) {
        c.begin("SWITCH INFO")
         .kv("swTime", c.state.time())
         .kv("osUpTime", "uptime=" + (SwitchState.now() - c.state.bootTime / 1000))
         .kv("timeZone", c.state.timeZone)
         .end("SWITCH INFO");
    }

    static void isAlive(Call c) {
        c.begin("ALIVE").kv("alive", "yes").end("ALIVE");
    }

    static void haCp(Call c) {
        if (c.state.chassis != null) {
            ChassisPages.haCp(c);
            return;
        }
        c.begin("CP")
         .kv("cpName", "CP0")
         .kv("cpStatus", "Active")
         .kv("haEvent", "none")
         .kv("haEventTime", new Date(c.state.bootTime))
         .end("CP");
    }

    /** UIProperties.html: the answer's code, then the properties the switch keeps for the tools. */
    static void uiProperties(Call c) {
        c.begin("GET_RESPONSE").kv("ErrorCode", 0).kv("ErrorMessage", 0).end("");
        for (Map.Entry<String, String> e : c.state.uiProperties.entrySet()) {
            c.kv(e.getKey(), e.getValue());
        }
    }

    /** WTLastEvent.html: the times of the last changes of the fabric, name server, zoning. */
    static void lastEvent(Call c) {
        SwitchState st = c.state;
        c.begin("LAST EVENT")
         .kv("lastFabricChanged", st.lastFabricChanged)
         .kv("lastNSChanged", st.lastNSChanged)
         .kv("lastZoneChanged", st.lastZoneChanged)
         .kv("lastHAChanged", st.lastHAChanged)
         .kv("lastDefinedADChanged", st.ad.definedChanged)
         .kv("lastEffectiveADChanged", st.ad.effectiveChanged)
         .kv("lastFcrChanged", st.bootTime / 1000)
         .kv("lastLSChanged", st.bootTime / 1000);
        CeePages.lastEvents(c);
        IscsiPages.lastEventKeys(c);
        c.end("LAST EVENT");
    }

    /** The event log records of events.html, after the switch's time. */
    private static void eventRecords(Call c) {
        SwitchState st = c.state;
        TimeZone zone = TimeZone.getTimeZone(st.timeZone);
        SimpleDateFormat time = new SimpleDateFormat("MMddyyyy HHmmss");
        time.setTimeZone(zone);
        c.begin("SWITCH TIME")
         .kv("SwitchTime", time.format(new Date()))
         .kv("TimeZone", st.timeZone)
         .end("SWITCH TIME");
        for (SwitchState.Event e : st.events) {
            c.begin("EVENT " + e.number)
             .kv("EventNumber", e.number)
             .kv("EventCount", e.count)
             .kv("EventLevel", level(e.level))
             .kv("EventCategory", e.messageId)
             .kv("EventSource", e.service)
             .kv("EventDescription", e.message)
             .kv("EventTime", time.format(new Date(e.time)))
             .kv("Service", "Switch")
             .end("EVENT " + e.number);
        }
    }

    /** The switch's number of an event level: 1 critical, 2 error, 3 warning, 4 information. */
    static int level(String level) {
        if (level.equals("CRITICAL")) {
            return 1;
        }
        if (level.equals("ERROR")) {
            return 2;
        }
        return level.equals("WARNING") ? 3 : 4;
    }

    static void events(Call c) {
        eventRecords(c);
    }

    static void metaInfo(Call c) {
        c.begin("META INFO")
         .kv("supportedMinJVMVersion", "1.6.0")
         .kv("supportsProxy", "true")
         .kv("switchIconName", "switch_" + c.state.switchType)
         .kv("supportsRightFrame", "false")
         .kv("firmwareVersion", c.state.firmware)
         .kv("checkWebLicense", LicensePages.webLicense(c.state))
         .kv("isExceeded", "false")
         .end("META INFO");
    }

    /** swFabric.htm: the fabric's topology as a page for a browser. */
    static void topology(Call c) {
        SwitchState st = c.state;
        c.line("<html><head><title>Fabric Topology</title></head><body>");
        c.line("<h2>Fabric topology of " + st.name + "</h2>");
        c.line("<table border=1><tr><th>Domain</th><th>Name</th><th>WWN</th><th>IP</th><th>Role</th></tr>");
        for (SwitchState sw : FabricPages.switches(st)) {
            c.line("<tr><td>" + sw.domainId + "</td><td>" + sw.name + "</td><td>" + sw.wwn + "</td><td>"
                   + sw.ipAddress + "</td><td>" + FabricPages.role(st, sw) + "</td></tr>");
        }
        c.line("</table>");
        FabricPages.links(c);
        c.line("</body></html>");
    }

    /**
     * licenseCheck.html and weblicchk.html: whether the switch holds the web licence; weblicchk.html
     * opened in a browser (with originalURL) tells it in a page.
     */
    static void licenseCheck(Call c) {
        if (c.param("originalURL") != null) {
            BrowserPages.webLicense(c);
            return;
        }
        c.begin("LICENSE").kv("checkWebLicense", LicensePages.webLicense(c.state)).kv("isExceeded", "false").end("LICENSE");
    }

    /** LicenseAdmin.html: the licences the switch holds. */
    static void licenseAdmin(Call c) {
        LicensePages.licenseAdmin(c);
    }

    /** AddLicense.html: no key is accepted. */
    static void addLicense(Call c) {
        // Every key is refused in this stub, unlike the switch, which adds a valid licence key.
        c.result(-1, "Invalid license key.");
    }

    /**
     * beaconctl.htm: tells the switch's beacon and the chassis's (one beacon, unless it is a logical
     * switch of a chassis); a post of checkBeacon or chassisBeacon sets it.
     */
    static void beacon(Call c) {
        String set = c.param("checkBeacon", c.param("chassisBeacon"));
        SwitchState chassis = VfPages.chassis(c.state);
        if ("POST".equals(c.method) && set != null) {
            SwitchState st = c.param("checkBeacon") == null ? chassis : c.state;
            st.beacon = "true".equals(set);
            st.log("INFO", "SW-0001", "SW", (st == c.state ? "Beacon " : "Chassis beacon ") + (st.beacon ? "on." : "off."));
            c.kv("retval", 0);
            return;
        }
        c.kv("checkBeacon", c.state.beacon ? "true" : "false");
        c.kv("chassisBeacon", chassis.beacon ? "true" : "false");
    }

    /**
     * PortSetting.html: a post of "--BEGIN PORT slot port" blocks, each with the settings of one
     * port (state, persistentDisable, portName, speed, portBeaconing, long distance, NPIV, QoS,
     * CSCTL, BB credits); read, the ports' long distance settings.
     */
    static void portSetting(Call c) {
        String text = c.param("PortSetting");
        if (text == null) {
            AdminPages.portSettings(c);
            return;
        }
        if (FcipPages.gigEPortSetting(c, text) || IscsiPages.gigEPortSetting(c, text)) {
            return;
        }
        SwitchState st = c.state;
        SwitchState.Port port = null;
        StringBuilder errors = new StringBuilder();
        for (String line : text.split("[\r\n]+")) {
            line = line.trim();
            if (line.startsWith("--BEGIN PORT")) {
                String[] words = line.split("\\s+");
                port = st.port(Integer.parseInt(words[words.length - 2]), Integer.parseInt(words[words.length - 1]));
                if (port == null) {
                    errors.append("No such port: ").append(words[words.length - 1]).append(';');
                }
                continue;
            }
            if (line.startsWith("--")) {
                if (line.startsWith("--END PORT")) {
                    port = null;
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (port == null && line.startsWith("portSwapEnable=")) {
                PortPages.setPortSwapEnabled(st, line.substring(eq + 1));
            }
            if (port == null || eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq);
            String value = line.substring(eq + 1);
            if (key.equals("state")) {
                st.setPortEnabled(port, "1".equals(value), false);
            } else if (key.equals("persistentDisable")) {
                st.setPortEnabled(port, !"1".equals(value), true);
            } else if (key.equals("portName")) {
                port.name = value;
                st.log("INFO", "PRT-0003", "PRT", "Port " + port.number + " renamed to " + value + ".");
            } else if (key.equals("speed")) {
                port.speed = Integer.parseInt(value);
                if (port.speed > 0) {
                    port.actualSpeed = port.speed;
                }
            } else if (key.equals("portBeaconing")) {
                port.beacon = "1".equals(value);
            } else if (key.equals("portDistance") || key.equals("vcXltLinkInit") || key.equals("FillWord")
                       || key.equals("estimatedDistance") || key.equals("configuredDesiredCredits")
                       || key.equals("frameSize")) {
                String error = AdminPages.setLongDistance(st, port, key, value);
                if (error != null) {
                    errors.append(error).append(';');
                }
            } else if (key.equals("RateLimit") && value.equals("0") && st.ag != null) {
                // no ingress rate limit (an Access Gateway's N-Port settings post it): the ports have none
            } else if (PortPages.SETTINGS.contains(key)) {
                String error = PortPages.setPortSetting(st, port, key, value);
                if (error != null) {
                    errors.append(error).append(';');
                }
            } else if (key.equals("licensedPort") || key.equals("trunkable")) {
                // ports on demand and trunking: the licensed settings
                String error = key.equals("trunkable") ? TrunkPages.setTrunkable(st, port, value)
                    : LicensePages.setPortLicense(st, port, value);
                if (error != null) {
                    errors.append(error).append(';');
                }
            } else {
                errors.append("Port ").append(port.number).append(": ").append(key).append(" is not supported.;");
            }
        }
        if (errors.length() > 0) {
            c.result(-1, errors.toString());
        } else {
            c.result(0, "");
        }
    }

    /** SwitchSetting.html: the switch's settings; a post sets the name, domain, state and clock. */
    static void switchSetting(Call c) {
        SwitchState st = c.state;
        String text = c.param("SwitchSetting");
        if (text != null) {
            Map<String, String> set = Call.pairs(text);
            String error = null;
            if (set.containsKey("name")) {
                String name = set.get("name");
                if (name.length() == 0 || name.length() > 30 || !Character.isLetter(name.charAt(0))) {
                    error = "Invalid switch name.";
                } else if (!name.equals(st.name)) {
                    st.log("INFO", "SW-0002", "SW", "Switch name changed from " + st.name + " to " + name + ".");
                    st.name = name;
                    st.lastFabricChanged = SwitchState.now();
                }
            }
            if (error == null && set.containsKey("domainId")) {
                int d = Integer.parseInt(set.get("domainId"));
                if (d < 1 || d > 239) {
                    error = "Invalid domain ID.";
                } else {
                    st.domainId = d;
                }
            }
            if (error == null && set.containsKey("status")) {
                st.enabled = "1".equals(set.get("status"));
            }
            if (error == null && set.containsKey("swTime")) {
                // the switch's clock, in seconds since 1970
                st.clockOffset = Long.parseLong(set.get("swTime")) - SwitchState.now();
            }
            if (error == null) {
                error = AdminPages.switchSetting(st, set);
            }
            c.result(error == null ? 0 : -1, error == null ? "" : error);
            return;
        }
        c.begin("SWITCH_SETTING")
         .kv("name", st.name)
         .kv("domainId", st.domainId)
         .kv("wwn", st.wwn)
         .kv("type", st.switchType)
         .kv("minDomain", 1)
         .kv("maxDomain", 239)
         .kv("status", st.enabled ? 1 : 0)
         .kv("swPersistentStateName", AdminPages.PERSISTENT_STATES[st.admin.persistentState])
         .kv("dnsServer1", st.admin.dnsServer1)
         .kv("dnsServer2", st.admin.dnsServer2)
         .kv("domainName", st.admin.domainName)
         .kv("isPrincipalMode", st.admin.principalMode ? 1 : 0)
         .kv("priority", st.admin.priority)
         .kv("agMode", st.ag != null ? 1 : 0)
         .kv("InsistentDomainIdMode", st.admin.configure.get("InsistentDomainIdMode"))
         .kv("fmsMode", FiconPages.fmsMode(st))
         .kv("isHttpsSupported", 0)
         .end("SWITCH_SETTING");
    }

    /** fabswitch.html: each switch of the fabric with its ports and GigE ports. */
    static void fabricSwitches(Call c) {
        localSwitch(c);
        FabricPages.fabricSwitches(c);
    }

    /** This switch's part of fabswitch.html: the switch with its ports and GigE ports. */
    static void localSwitch(Call c) {
        c.begin("SWITCH INFORMATION");
        switchKeys(c);
        c.end("SWITCH INFORMATION");
        for (SwitchState.Port p : c.state.ports) {
            portBlock(c, p, "PORT STATUS");
        }
        FcipPages.gigEPortBlocks(c);
    }

    /** FabricConfiguration.html: how each switch of the fabric is reached over HTTP. */
    static void fabricConfiguration(Call c) {
        configurationRecord(c, c.state, c.localPort);
        FabricPages.fabricConfiguration(c);
    }

    /** The record of FabricConfiguration.html for a switch of the fabric, reached at the port. */
    static void configurationRecord(Call c, SwitchState sw, int port) {
        c.line("--BEGIN SWITCH=" + sw.wwn)
         .kv("http.enabled", 1)
         .kv("http.port", port)
         .kv("http.ssl.enabled", 0)
         .kv("http.ssl.port", 443)
         .kv("http.lookupName", sw.ipAddress)
         .line("--END");
    }

    /** WTSysCfg.html: the switch's settings for the web tools. */
    static void toolsConfiguration(Call c) {
        c.begin("WTSYSCFG")
         .kv("webtools.upfrontlogin.enabled", 1)
         .kv("webtools.basicuser.enabled", 0)
         .kv("webtools.initiatorports", c.state.initiatorPorts)
         .kv("webtools.targetports", c.state.targetPorts)
         .kv("isOutOfBoxCfg", 0)
         .kv("webtools.licensecheck.enabled", 1)
         .kv("webtools.fabricevents.enabled", 1)
         .end("WTSYSCFG");
    }

    /**
     * The switch status policy a new switch has, by unit: its range (minimum, maximum; -1 for a
     * unit the switch lacks) and the counts, or percentages of the ports, that make the switch
     * down and marginal.
     */
    static Map<String, double[]> defaultStatusPolicy(SwitchState st) {
        Map<String, double[]> policy = new LinkedHashMap<String, double[]>();
        policy.put("PowerSupplies", new double[] { 0, st.powerSupplies, 2, 1 });
        policy.put("Temperature", new double[] { 0, st.temperatures.length, 2, 1 });
        policy.put("Fans", new double[] { 0, st.fanSpeeds.length, 2, 1 });
        policy.put("Flash", new double[] { 0, 1, 0, 1 });
        for (String ports : new String[] { "Errorportspercentage", "MarginalPortsPercentage",
                                           "FaultyPortsPercentage", "MissingSFPsPercentage" }) {
            policy.put(ports, new double[] { 0, 100, 0, 0 });
        }
        for (String unit : new String[] { "WWN", "CP", "Blades", "CoreBlades" }) {
            policy.put(unit, new double[] { -1, -1, 0, 0 });
        }
        return policy;
    }

    /**
     * cal.xml class Obroren_SwitchStatusPolicy: the switch status policy, each unit a list of
     * Minimum, Maximum, Down and Marginal; a set gives a unit's Down and Marginal.
     */
    static void statusPolicy(Call c, String opcode, Map<String, String> p, Element request, CalPages.Txn txn) {
        Map<String, double[]> policy = c.state.statusPolicy;
        if ("SetInstance".equals(opcode)) {
            NodeList values = request.getElementsByTagName("Value");
            for (int i = 0; i < values.getLength(); i++) {
                Element v = (Element) values.item(i);
                double[] unit = policy.get(((Element) v.getParentNode()).getAttribute("name"));
                if (unit != null && v.hasAttribute("mapId")) {
                    unit["Down".equals(v.getAttribute("mapId")) ? 2 : 3] = Double.parseDouble(v.getTextContent().trim());
                }
            }
            c.state.log("INFO", "SW-0004", "SW", "Switch status policy changed.");
        }
        Map<String, Object> instance = new LinkedHashMap<String, Object>();
        instance.put("DeviceID", c.state.wwn);
        for (Map.Entry<String, double[]> e : policy.entrySet()) {
            double[] u = e.getValue();
            instance.put(e.getKey(), new CalPages.MapValues().add("Minimum", String.valueOf((int) u[0]))
                .add("Maximum", String.valueOf((int) u[1])).add("Down", String.valueOf(u[2]))
                .add("Marginal", String.valueOf(u[3])));
        }
        CalPages.instance(c, "Obroren_SwitchStatusPolicy", instance, null, null, null);
    }
}
