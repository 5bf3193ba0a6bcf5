/*
 * Builds the switch view's fabric toolbar with four icon buttons: Fabric Events, Topology, Name
 * Server and Zone Admin. Name Server, Topology and Zone Admin are URLButtons whose URLs are
 * resolved against the applet codebase. A click either starts a built-in submodule or asks the
 * owning WTApplet to show the page in a sized window. Whether the Zone Admin button is shown and
 * enabled depends on the license, security and primary-switch flags. Those flags are passed to the
 * constructor and re-evaluated by showZoneAdminButton each time one of their setters runs.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.key.ImageNames;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.AppletModule;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class FabricCommandPanel extends JPanel implements ImageNames {

    private static Logger logger = WTLoggerFactory.getLogger(FabricCommandPanel.class);

    /**
     * Icon file names are resolved from the classpath root, since the constructor prefixes each
     * one with "/" before calling getResource.
     */
    private static final String FABRICEVENTS_ICON = "tool_events_16.gif";
    private static final String ZONEADMIN_ICON = "tool_zones_16.gif";
    private static final String NAMESERVER_ICON = "tool_nameserver_16.gif";
    private static final String TOPOLOGY_ICON = "tool_topology_16.gif";

    private JToolBar toolbar = new JToolBar();

    private JButton eventButton = null;
    private URLButton nsButton = null;
    private URLButton zoneButton = null;
    private URLButton topologyButton = null;

    /**
     * Each renderer binds a button to a UI context key and has beforeActive called at the end of
     * the constructor; r_zoneButton's permission is also checked by showZoneAdminButton.
     */
    private UIContextRenderer r_eventButton;
    private UIContextRenderer r_nsButton;
    private UIContextRenderer r_zoneButton;
    private UIContextRenderer r_topologyButton;

    /**
     * These displayers are installed as mouse listeners on the buttons; showZoneAdminButton
     * rewrites the zone one's text.
     */
    private ToolTipDisplayer m_eventToolTip;
    private ToolTipDisplayer m_nsToolTip;
    private ToolTipDisplayer m_zoneToolTip;
    private ToolTipDisplayer m_topoToolTip;

    /**
     * Together with isTargetSwitchFcs and isZALicensePresent, this decides the Zone Admin button's
     * visibility and enabled state in showZoneAdminButton.
     */
    private boolean isSecurityEnabled = false;
    private boolean isTargetSwitchFcs = false;
    private boolean isZALicensePresent = false;
    /**
     * Set to true by any URLButton click and never reset here; callers read it through
     * isOtherAppletLaunched.
     */
    private boolean isOtherAppletLaunched = false;

    private boolean standalone = false;

    private WTApplet applet;

    /**
     * Stays false through the first showZoneAdminButton call, which runs before r_zoneButton
     * exists, so the permission check only applies to later re-evaluations.
     */
    private boolean hasZoneButtonInited = false;

    /**
     * Button tied to a target URL and a named, sized window; a click marks the panel's
     * isOtherAppletLaunched flag and then opens the target.
     */
    class URLButton extends JButton implements ActionListener {
        private URL codebase = null;
        private URL url = null;
        private AppletContext appletContext = null;
        private String windowName = null;
        private Dimension windowsDim = null;
        private boolean resize = false;
        private WTApplet containerApplet;

        public URLButton(Icon icon, URL url, WTApplet applet, String windowName, Dimension windowsDim) {
            this(icon, url, applet, windowName, windowsDim, false);
        }

        /**
         * The dimensions are required because showDocument reads their width and height. The
         * window name gets the codebase host appended, so each switch gets its own window.
         */
        public URLButton(Icon icon, URL url, WTApplet applet, String windowName, Dimension windowsDim, boolean resize) {
            super(icon);
            if (windowsDim == null) {
                throw new IllegalArgumentException("Dimensions are required.");
            }
            this.url = url;
            if (!applet.isApplication()) {
                appletContext = applet.getAppletContext();
            }
            codebase = applet.getCodeBase();
            String ip = getHostIP(codebase);
            this.windowName = windowName + ip;
            this.windowsDim = windowsDim;
            this.resize = resize;

            this.containerApplet = applet;

            addActionListener(this);
            addMouseListener(new RollOverEffectDisplayer(this));
        }

        /**
         * Splits the host on dots and prefixes each piece with an underscore, so "sw1.lab" gives
         * "_sw1_lab". The host is returned unchanged only when it yields no tokens, such as an
         * empty host.
         */
        public String getHostIP(URL url) {
            String ip = "";
            StringTokenizer st = new StringTokenizer(url.getHost(), ".");
            while (st.hasMoreTokens()) {
                ip += "_" + st.nextToken();
            }
            if (ip.length() == 0) {
                return url.getHost();
            } else {
                return ip;
            }
        }

        public void setUrl(URL url) {
            this.url = url;
        }

        public void actionPerformed(ActionEvent e) {
            isOtherAppletLaunched = true;
            showDocument();
        }

        /**
         * "Single applet" here means the container was web-started; only then may the Name Server
         * and Zone Admin targets run as in-process submodules.
         */
        private boolean isSingleApplet() {
            return containerApplet.isWebStarted();
        }

        /**
         * Web-started Name Server and Zone Admin targets start a submodule at the window size and
         * return at once, with Zone Admin given a version query. Every other case falls through to
         * an optional liveness request and then showDocument on the URL.
         */
        private void showDocument() {
            AppletModule am = null;
            if (isSingleApplet()) {
                HashMap query = null;
                // startsWith is used because windowName carries the host suffix added in the
                // constructor. A "Topology" name never matches, so Topology always goes through
                // showDocument.
                if (windowName.startsWith("NameServer")) {
                    am = WTModule.NameServer;
                } else if (windowName.startsWith("ZoneAdmin")) {
                    query = new HashMap(1);
                    query.put("version", "4.1");
                    am = WTModule.ZoneAdmin;
                }
                if (am != null) {
                    containerApplet.startSubModule(am, query, windowsDim.width, windowsDim.height);
                    return;
                }
            }
            // In proxy 4.x mode, isalive.html is requested from the codebase first. A failure is
            // only logged and the launch continues.
            if (Configuration.getInstance().isProxy4x()) {
                try {
                    NetAdapter.getInputStream(new URL(codebase, "/isalive.html"));
                } catch (Exception e) {
                    logger.error("Failed to get the input stream for page:isalive.html", e);
                }
            }

            try {
                if (am != null) {
                    containerApplet.showDocument(am, resize, windowsDim.width, windowsDim.height);
                } else {
                    containerApplet.showDocument(url.toString(), resize, windowsDim.width, windowsDim.height);
                }
            } catch (MalformedURLException ex) {
                logger.error("Failed to show the document: URL={0}", ex, url);
            }
        }
    }

    /**
     * Flags are stored first because showZoneAdminButton, called later in this constructor, reads
     * them.
     */
    public FabricCommandPanel(String ip, WTApplet owner, boolean isSecurityEnabled, boolean isBaseFabric,
            boolean isZALicensePresent, EventModel model, EventExceptionModel em, URL zoneAdminUrl) {

        this.isSecurityEnabled = isSecurityEnabled;
        this.isTargetSwitchFcs = isBaseFabric;
        this.isZALicensePresent = isZALicensePresent;
        this.applet = owner;

        AppletContext appletContext = null;
        // The applet context exists only when running as an applet. When running as an application
        // the tooltip displayers receive null.
        if (!owner.isApplication()) {
            appletContext = owner.getAppletContext();
        }
        URL codeBase = owner.getCodeBase();
        standalone = owner.isStandalone();

        // The event button is built before the codebase check, so it is the only button created
        // when the codebase is missing.
        ImageIcon image = new ImageIcon(getClass().getResource("/" + FABRICEVENTS_ICON));
        eventButton = new FabricEventButton(ip, image, model, em);
        setButtonProperty(eventButton, "Fabric Events");

        URL nsUrl = null;
        URL zoneUrl = null;
        URL topoUrl = null;
        // A null codebase ends the constructor here, so the other three buttons, tooltips, layout
        // and renderers are never created.
        if (codeBase == null) {
            logger.error("Error : Failed to get Target Switch URL");
            return;
        }
        else {
            try {
                nsUrl = new URL(codeBase, "NSTableShow.html");
                // On a secured fabric whose target is the base switch, the caller-supplied Zone
                // Admin URL is used; otherwise ZoneAdmin.html is resolved against the codebase.
                if (isSecurityEnabled && isBaseFabric) {
                    zoneUrl = zoneAdminUrl;
                } else {
                    zoneUrl = new URL(codeBase, "ZoneAdmin.html");
                }
                topoUrl = new URL(codeBase, "swFabric.htm");
            } catch (Exception ex) {
                logger.error("Failed to launch the Zone admin page, URL={0}", ex, codeBase);
            }
        }

        image = new ImageIcon(getClass().getResource("/" + NAMESERVER_ICON));
        nsButton = new URLButton(image, nsUrl, owner, "NameServer", new Dimension(850, 540));
        setButtonProperty(nsButton, "Name Server");

        image = new ImageIcon(getClass().getResource("/" + ZONEADMIN_ICON));
        // Zone Admin is the only window opened with resize set to true; the other two use the
        // five-argument constructor, which passes false.
        zoneButton = new URLButton(image, zoneUrl, owner, "ZoneAdmin", new Dimension(700, 540), true);
        setButtonProperty(zoneButton, "Zone Admin");

        image = new ImageIcon(getClass().getResource("/" + TOPOLOGY_ICON));
        topologyButton = new URLButton(image, topoUrl, owner, "Topology", new Dimension(750, 590));
        setButtonProperty(topologyButton, "Topology");

        m_nsToolTip = new ToolTipDisplayer(appletContext, "Click here for Name Server");
        m_topoToolTip = new ToolTipDisplayer(appletContext, "Click here for Topology");
        m_eventToolTip = new ToolTipDisplayer(appletContext, "Click here for Fabric Events");
        m_zoneToolTip = new ToolTipDisplayer(appletContext, "Click here for Zone Administration");
        eventButton.addMouseListener(m_eventToolTip);
        topologyButton.addMouseListener(m_topoToolTip);
        nsButton.addMouseListener(m_nsToolTip);
        zoneButton.addMouseListener(m_zoneToolTip);

        // Update button size here.
        Dimension btnsize = new Dimension(25, 25);
        eventButton.setPreferredSize(btnsize);
        topologyButton.setPreferredSize(btnsize);
        nsButton.setPreferredSize(btnsize);
        zoneButton.setPreferredSize(btnsize);

        // Grid bag layout.
        setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        // Buttons.
        gc.gridx = 0;
        // The toolbar sits in column 0 with no extra weight, anchored west. The empty panel in
        // column 1 has weightx 100 and horizontal fill, so it takes all spare width and keeps the
        // buttons on the left.
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;

        toolbar.add(eventButton);
        toolbar.add(topologyButton);
        toolbar.add(nsButton);
        toolbar.add(zoneButton);

        toolbar.setFloatable(false);
        toolbar.setBorderPainted(false);
        add(toolbar, gc);

        gc.gridx = 1;
        JPanel dummy = new JPanel();
        gc.weightx = 100;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(dummy, gc);

        // The button starts hidden; showZoneAdminButton then decides its visibility from the
        // stored flags.
        zoneButton.setVisible(false);

        showZoneAdminButton();

        // Renderers are created after the first zone evaluation, so their permissions only take
        // effect on later flag changes and through beforeActive.
        r_eventButton = new DefaultUIContextRenderer(this.eventButton, "SV_SwitchCtr_FabricEvent_Btn");
        r_nsButton = new DefaultUIContextRenderer(this.nsButton, "SV_SwitchCtr_NameServer_Btn");
        r_zoneButton = new DefaultUIContextRenderer(this.zoneButton, "SV_SwitchCtr_ZoneAdmin_Btn");
        r_topologyButton = new DefaultUIContextRenderer(this.topologyButton, "SV_SwitchCtr_FabricTopo_Btn");

        r_eventButton.beforeActive();
        r_nsButton.beforeActive();
        r_zoneButton.beforeActive();
        r_topologyButton.beforeActive();
    }

    /**
     * Shared styling applied to all four buttons: no border, rollover, hand cursor and a short
     * tooltip.
     */
    public void setButtonProperty(JButton button, String tooltip) {
        button.setBorderPainted(false);
        button.setRolloverEnabled(true);
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        button.setToolTipText(tooltip);
    }

    /**
     * Replaces the URL that the next Topology click will open.
     */
    public void setTopologyUrl(URL url) {
        topologyButton.setUrl(url);
    }

    public void setNSUrl(URL url) {
        nsButton.setUrl(url);
    }

    public void setZoneAdminUrl(URL url) {
        zoneButton.setUrl(url);
    }

    /**
     * Hidden unless licensed. When licensed and already initialised, a no-access permission
     * returns early and leaves the enabled state as it was. Otherwise the button is disabled with
     * an explanation on a secured fabric whose target is not the primary switch, and enabled in
     * all other cases.
     */
    private void showZoneAdminButton() {
        zoneButton.setVisible(false);
        if (isZALicensePresent) {
            zoneButton.setVisible(true);
            if (hasZoneButtonInited && r_zoneButton != null && r_zoneButton.getPermission().isNoAccess())
                return;

            if (isSecurityEnabled && !isTargetSwitchFcs) {
                m_zoneToolTip.setToolTip("Zone Admin is only available on Primary switch in secured fabric.");
                // Disabled in secured fabric and licensed, if the switch
                // is not primary fabric switch.
                zoneButton.setEnabled(false);
            } else {
                m_zoneToolTip.setToolTip("Click here for Zone Administration");
                zoneButton.setEnabled(true);
            }
        }
        hasZoneButtonInited = true;
    }

    /**
     * Each of these setters stores its flag and immediately re-evaluates the Zone Admin button.
     */
    public void setSecurityEnabled(boolean securityEnabled) {
        this.isSecurityEnabled = securityEnabled;
        showZoneAdminButton();
    }

    public void setTargetSwitchFcs(boolean targetSwitchFcs) {
        this.isTargetSwitchFcs = targetSwitchFcs;
        showZoneAdminButton();
    }

    public void setZALicensePresent(boolean zALicensePresent) {
        this.isZALicensePresent = zALicensePresent;
        showZoneAdminButton();
    }

    public boolean isOtherAppletLaunched() {
        return isOtherAppletLaunched;
    }

    public boolean isStandalone() {
        return standalone;
    }

    /**
     * Starts as the owner's isStandalone value from the constructor.
     */
    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }
}
