package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for the switch's HTTP interface: the HTML pages that a browser shows, written from
 * the {@link SwitchState}.
 * <ul>
 * <li>the switch report (switchReport.html, which the main window's Status opens, and
 * SwitchInfo.html, which Switch Administration shows in its Report tab and opens with View
 * Report): the switch, its environment, its ports with their devices, and the latest events;
 * <li>openwin.html?openurl=page,wintitle=..., the page that opens another page in a window of
 * its own: it sends the browser on to that page;
 * <li>the pages that load the switch's applets (an APPLET tag with the applet's class and the
 * parameters it reads): the fabric view at the switch's root (asked without a session, the login
 * page, whose login applet opens the fabric view with the session), the switch view
 * (SwitchManager.html) and the modules that the applets' buttons open;
 * <li>weblicchk.html asked with the page a login was to open (originalURL): it tells that the
 * switch has no web licence (holding it, it sends the browser on to the page);
 * <li>telnet.html, which the Telnet buttons of the switch and fabric views open: the switch's
 * address and a telnet link to it;
 * <li>the Web Start descriptor (JNLP) of the main window, switchExplorer.html, which EZManager's
 * Advanced Management opens.
 * </ul>
 * A browser's request carries the session in its query; an applet page then hands the session
 * on to its applet (token), else the applet asks for a login, and the rest of its query as the
 * applet's parameters.
 */
class BrowserPages {

    /** The pages that load one applet: the page, the applet's class, its width and height. */
    private static final String[][] APPLET_PAGES = {
        {"SwitchManager.html", "com.obroren.web.switchview.SwitchApplet", "625", "215"},
        {"admin.html", "com.obroren.web.admin.SwitchAdminApplet", "770", "585"},
        {"PerformanceMonitor.html", "com.obroren.web.newperf.PerfMonitorApplet", "750", "590"},
        {"FabricWatch.html", "com.obroren.web.newfw.FabricWatchApplet", "770", "585"},
        {"ZoneAdmin.html", "com.obroren.web.zoning.ZoneAdminApplet_SS", "720", "600"},
        {"EZManager.html", "com.obroren.pm.ezmgr.EZManager", "900", "700"},
    };

    static void register(SwitchStandIn s) {
        s.page("switchReport.html", BrowserPages::report);
        s.page("SwitchInfo.html", BrowserPages::report);
        s.openPage("openwin.html", BrowserPages::openWindow);
        s.openPage("switchExplorer.html", c -> jnlp(c, "com.obroren.web.switchview.SwitchExplorerApplet"));
        s.openPage("telnet.html", BrowserPages::telnet);
        s.openPage("", c -> {
            if (c.session == null) {
                login(c);
                return;
            }
            c.line("<html><head><title>" + c.state.name + " - Fabric</title></head><body>");
            applet(c, "com.obroren.web.fabric.IconApplet", "560", "220");
            applet(c, "com.obroren.web.fabric.FabricWideApplet", "170", "560");
            c.line("</body></html>");
        });
        for (String[] page : APPLET_PAGES) {
            s.openPage(page[0], c -> {
                c.line("<html><head><title>" + c.state.name + " - " + page[0] + "</title></head><body>");
                applet(c, page[1], page[2], page[3]);
                c.line("</body></html>");
            });
        }
    }

    /**
     * An APPLET tag for the applet of the class, with the parameters the switch's applets read:
     * the switch's address as the browser reached it, the session of the request, the switch.
     */
    static void applet(Call c, String code, String width, String height) {
        SwitchState st = c.state;
        String address = "http://" + st.ipAddress + ":" + c.localPort + "/";
        c.line("<applet code=\"" + code + "\" width=\"" + width + "\" height=\"" + height + "\">");
        param(c, "ipAddress", st.ipAddress);
        param(c, "urlPort", c.localPort);
        param(c, "isResourceEditable", "false");
        if (c.session != null) {
            param(c, "token", c.session.token);
            param(c, "authenticated", "0");
        }
        param(c, "swName", st.name);
        param(c, "SwDisabled", st.enabled ? "0" : "1");
        param(c, "switchname", st.name);
        param(c, "worldname", st.wwn);
        param(c, "switchURL", address);
        param(c, "switchType", st.switchType);
        param(c, "targetSwitchType", st.switchType);
        param(c, "fabricVersion", st.firmware);
        param(c, "ZALicense", LicensePages.holds(st, "Zoning") ? "true" : "false");
        // and what the page's address asks of it (a task, a size mode)
        for (Map.Entry<String, String> p : c.params.entrySet()) {
            if (!"Authorization".equals(p.getKey())) {
                param(c, p.getKey(), p.getValue());
            }
        }
        c.line("</applet>");
    }

    /**
     * The Web Start descriptor of a program the switch serves: its code base is the switch's
     * address as the browser reached it, its arguments the switch's address and, on a chassis
     * with virtual fabrics, that they are enabled.
     */
    static void jnlp(Call c, String mainClass) {
        c.line("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        c.line("<jnlp spec=\"1.0+\" codebase=\"http://" + c.state.ipAddress + ":" + c.localPort + "/\">");
        c.line("<information><title>" + c.state.name + "</title></information>");
        c.line("<application-desc main-class=\"" + mainClass + "\"><argument>" + c.state.ipAddress
            + "</argument>" + VfPages.jnlpArgument(c.state) + "</application-desc>");
        c.line("</jnlp>");
    }

    /**
     * The switch's login page, for its root asked without a session: its login applet logs in,
     * then opens the fabric view (OriginalURL, the root) with the session.
     */
    static void login(Call c) {
        c.line("<html><head><title>" + c.state.name + " - Login</title></head><body>");
        c.line("<applet code=\"com.obroren.web.secsan.LoginApplet\" width=\"400\" height=\"250\">");
        param(c, "OriginalURL", "/");
        param(c, "adCapable", 1);
        c.line("</applet></body></html>");
    }

    /**
     * weblicchk.html?originalURL=page, where a login sends the browser when the switch has no web
     * licence: a page that tells so; holding the licence, the switch sends the browser on to the page.
     */
    static void webLicense(Call c) {
        SwitchState st = c.state;
        if (LicensePages.holds(st, LicensePages.WEB)) {
            sendOn(c, c.param("originalURL"));
            return;
        }
        c.line("<html><head><title>" + st.name + " - No Web License</title></head><body>");
        c.line("<h2>No web license</h2>");
        c.line("<p>The switch " + st.name + " (" + st.ipAddress + ") has no web license: its web tools"
            + " cannot manage it.</p></body></html>");
    }

    /** telnet.html: the switch's address and a telnet link to it. */
    static void telnet(Call c) {
        SwitchState st = c.state;
        c.line("<html><head><title>" + st.name + " - Telnet</title></head><body>");
        c.line("<p>" + st.name + ": " + st.ipAddress + "</p>");
        c.line("<p><a href=\"telnet://" + st.ipAddress + "\">telnet://" + st.ipAddress + "</a></p></body></html>");
    }

    private static void param(Call c, String name, Object value) {
        c.line("<param name=\"" + name + "\" value=\"" + value + "\">");
    }

    /** openwin.html: sends the browser on to the page in openurl, given before its window's settings. */
    static void openWindow(Call c) {
        String query = c.query == null ? "" : c.query;
        int start = query.indexOf("openurl=");
        String url = start < 0 ? "" : query.substring(start + "openurl=".length());
        int settings = url.indexOf(",wintitle=");
        if (settings >= 0) {
            url = url.substring(0, settings);
        }
        sendOn(c, url);
    }

    /** A page that sends the browser on to the url. */
    private static void sendOn(Call c, String url) {
        c.line("<html><head><title>" + c.state.name + "</title>");
        c.line("<meta http-equiv=\"refresh\" content=\"0; url=" + url + "\"></head>");
        c.line("<body><a href=\"" + url + "\">" + url.replaceAll("\\?.*", "") + "</a></body></html>");
    }

    static void report(Call c) {
        SwitchState st = c.state;
        SimpleDateFormat time = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
        time.setTimeZone(TimeZone.getTimeZone(st.timeZone));
        c.line("<html><head><title>Switch Report: " + st.name + "</title></head><body>");
        c.line("<h2>Switch Report: " + st.name + "</h2>");
        c.line("<p>Generated " + time.format(new Date(st.time() * 1000)) + "</p>");
        c.line("<h3>Switch</h3><table border=1>");
        row(c, "Name", st.name);
        row(c, "Status", st.enabled ? "Healthy" : "Disabled");
        row(c, "WWN", st.wwn);
        row(c, "Domain ID", st.domainId);
        row(c, "Model", st.model);
        row(c, "Switch type", st.switchType + "." + st.switchMinorType);
        row(c, "Firmware", st.firmware);
        row(c, "Serial number", st.serialNumber);
        row(c, "Ethernet IP / mask / gateway", st.ipAddress + " / " + st.netmask + " / " + st.gateway);
        row(c, "Location", st.location);
        row(c, "Contact", st.contact);
        row(c, "Description", st.description);
        row(c, "Beacon", st.beacon ? "On" : "Off");
        row(c, "Up since", time.format(new Date(st.bootTime)));
        c.line("</table>");

        c.line("<h3>Environment</h3><table border=1><tr><th>Unit</th><th>State</th><th>Value</th></tr>");
        for (int i = 0; i < st.temperatures.length; i++) {
            c.line("<tr><td>Temperature sensor " + (i + 1) + "</td><td>Ok</td><td>" + st.temperatures[i] + " C</td></tr>");
        }
        for (int i = 0; i < st.fanSpeeds.length; i++) {
            c.line("<tr><td>Fan " + (i + 1) + "</td><td>Ok</td><td>" + st.fanSpeeds[i] + " RPM</td></tr>");
        }
        for (int i = 0; i < st.powerSupplies; i++) {
            c.line("<tr><td>Power supply " + (i + 1) + "</td><td>Ok</td><td></td></tr>");
        }
        c.line("</table>");

        c.line("<h3>Ports (" + st.onlinePortCount() + " of " + st.ports.size() + " online)</h3>");
        c.line("<table border=1><tr><th>Port</th><th>Name</th><th>State</th><th>Type</th><th>Speed</th>"
            + "<th>Port ID</th><th>WWN</th><th>Device</th></tr>");
        for (SwitchState.Port p : st.ports) {
            SwitchState.Device d = p.online() ? p.device : null;
            c.line("<tr><td>" + p.number + "</td><td>" + p.name + "</td><td>" + p.state() + "</td><td>"
                + p.type() + "</td><td>" + (p.online() ? p.actualSpeed + "G" : "") + "</td><td>" + st.portId(p)
                + "</td><td>" + p.wwn + "</td><td>"
                + (d == null ? "" : d.deviceType + " " + d.vendor + " " + d.product + " " + d.portWwn) + "</td></tr>");
        }
        c.line("</table>");

        c.line("<h3>Latest events</h3><table border=1><tr><th>Time</th><th>Level</th><th>Message</th></tr>");
        for (int i = Math.max(0, st.events.size() - 20); i < st.events.size(); i++) {
            SwitchState.Event e = st.events.get(i);
            c.line("<tr><td>" + time.format(new Date(e.time)) + "</td><td>" + e.level + "</td><td>"
                + e.messageId + " " + e.message + "</td></tr>");
        }
        c.line("</table></body></html>");
    }

    private static void row(Call c, String name, Object value) {
        c.line("<tr><th align=left>" + name + "</th><td>" + value + "</td></tr>");
    }
}
