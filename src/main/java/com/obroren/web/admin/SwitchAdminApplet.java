/*
 * Hosts the switch administration screen, either as an applet or inside a standalone JFrame. init
 * runs initModule, which registers this object for name changes and then builds the MainPanel on a
 * SwingWorker behind a progress window. When it runs as an application, the worker's finished step
 * also sets the frame's icon, title, size and preferences and shows it. confirmLogout and the
 * window-closing handler in main read static dirty flags on several CEE panels to offer saving to
 * startup configuration. destroy persists tab, mode and table preferences under fixed string keys.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.cee.FCoELoginTablePanel;
import com.obroren.web.admin.cee.LAGTablePanel;
import com.obroren.web.admin.cee.LLDPTablePanel;
import com.obroren.web.admin.cee.QosCEEMapTablePanel;
import com.obroren.web.admin.cee.TrafficClassMapTablePanel;
import com.obroren.web.admin.cee.VLANTablePanel;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.view.CEEButtonPanel;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

public class SwitchAdminApplet extends WTApplet implements SwitchNameChangeListener {
    /**
     * Assigned only inside the background worker of initModule; finished and destroy dereference
     * it afterward.
     */
    MainPanel p;

    private static Logger logger =
        WTLoggerFactory.getLogger(SwitchAdminApplet.class);
    /**
     * Static, so every instance shares one slot and the most recent initModule call decides what
     * getSwitchAdminLayeredPane returns.
     */
    private static JLayeredPane m_layeredPane = null;

    /**
     * Set to this in initModule, then passed to MainPanel and used by redirectToPortAdminApplet to
     * read the slot and port parameters.
     */
    private JApplet         context = null;
    /**
     * Assigned only by main; when it is non-null, getRootPane returns this frame's root pane
     * instead of the applet's.
     */
    protected JFrame frame;

    public SwitchAdminApplet() {
        super(WTModule.SwitchAdmin);
    }

    public void init() {
        super.init();
        initModule();
    }

    /**
     * The layered pane is cached and the listener registered before the worker starts, so both are
     * in place while MainPanel is being built.
     */
    public void initModule() {
        super.initModule();
        setSwitchAdminLayeredPane();

        GUIServices.getInstance().setTopLevelParent(this);
        SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
        context = this;
        final Frame frame = getParentFrame(this);
        (new SwingWorker() {
            // Runs off the event thread; it returns the progress window so that finished can fetch
            // it again through get() and stop it.
            public Object construct() {
                BProgressWindow progWnd =
                    new BProgressWindow("Please Wait", "Switch Admin", frame);
                progWnd.start(18);

                getContentPane().setLayout(new BorderLayout());
                p = new MainPanel(context,progWnd);
                getContentPane().add(p, BorderLayout.CENTER);
                getContentPane().validate();
                try {

                    // A failure to read hardware capabilities is only logged, and the panel that
                    // was already added stays on screen.
                    p.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
                } catch (Exception e) {
                    logger.error("Error Occurred:", e);
                }
                return progWnd;
            }

            public void finished() {
                ((BProgressWindow)get()).stop();
                // Icon, title, size and visibility are handled here only in standalone mode; an
                // applet leaves them to its host page.
                if (isApplication()) {
                    try {
                        Image image =
                            Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/switch_admin_16.gif"));
                        frame.setIconImage(image);

                        String title ="";

                        if(!WTApplet.isProxyModeEnabled()){
                             title = getTitle(WTModule.SwitchAdmin.getDescription());
                             frame.setTitle(title);
                        }else{
                             Switch switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
                             frame.setTitle(switchObject.getSwitchEtherIP()+ " - " + switchObject.getSwitchName() +
                                                " - "+ WTModule.SwitchAdmin.getDescription());
                        }
                        frame.setSize(850, 680);
                        frame.validate();
                        // Preferences are applied after the default 850x680 size is set and before
                        // the frame becomes visible.
                        restorePreferences();
                        p.restoreTabPreferences();
                        frame.setVisible(true);
                    } catch (Exception e) {
                        logger.error("Error Occurred:", e);
                    }
                }
            }
        }).start();
    }

    /**
     * Always returns true. The FCoE flag is cleared first, and the prompt appears only when one of
     * the six other flags is set. Whichever answer is given, all six flags end up false and the
     * parent frame is hidden and disposed. For example, with only the VLAN flag set and No chosen,
     * nothing is saved, the flags reset and the frame closes. When no flag is set, the frame stays
     * open.
     */
    public boolean confirmLogout() {
        Frame parentFrame = getParentFrame(this);
        FCoELoginTablePanel.saveConfig = false;
        if (CEEButtonPanel.saveconfig || LAGTablePanel.saveConfig || VLANTablePanel.saveConfig
                || QosCEEMapTablePanel.saveConfig || TrafficClassMapTablePanel.saveConfig
                || LLDPTablePanel.saveConfig) {
            int choice = JOptionPane.showConfirmDialog(null,
                    "You have made changes that may change the running configuration.\n "
                                                       + "Do you want to save those changes to startup Configuraiton?",
                    "Confirmation", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.YES_OPTION) {
                try {
                    // If saving fails, the error is logged and shown, but the flags are still
                    // reset and the frame still closes.
                    CEEController.getCEEController().updateSaveConfig();
                } catch (Exception ex) {
                    logger.error("Error Occurred:", ex);
                    JOptionPane.showMessageDialog(parentFrame, ex.getMessage(), "Operation Failed", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                CEEButtonPanel.saveconfig = false;
            }
            CEEButtonPanel.saveconfig = false;
            LAGTablePanel.saveConfig = false;
            VLANTablePanel.saveConfig = false;
            QosCEEMapTablePanel.saveConfig = false;
            TrafficClassMapTablePanel.saveConfig = false;
            LLDPTablePanel.saveConfig = false;
            parentFrame.setVisible(false);
            parentFrame.dispose();
        }
        return true;
    }

    public JRootPane getRootPane() {
        return (frame == null) ? super.getRootPane() : frame.getRootPane();
    }

    public void redirectToPortAdminApplet() {
        try{
            SecureSANManager secInstance = SecureSANManager.getInstance();

            String token = secInstance.getAuthorizationHeader() + "=";
            // Only the authorization data is URL-encoded; the header name and the "=" are appended
            // as they are.
            token = token + URLEncoder.encode(secInstance.getAuthorizationData(secInstance.getAuthenToken()));

            String _selectedSlotNo = context.getParameter("slot");
            String _selectedPort = context.getParameter("port");

            String fileName = "portadmin.html?task=GetPortInfo&taskParameters=slot:"+_selectedSlotNo+";port:"+_selectedPort+";";
            if (token != null) {
                fileName = fileName + "&" + token;
            }
            URL url = getCodeBase();
            StringBuffer buffer = new StringBuffer();
            int port = url.getPort();
            // URL.getPort returns -1 when the code base has no explicit port, so the protocol's
            // default is written out instead.
            if (port <= 0)
                port = url.getDefaultPort();
            buffer.append(url.getProtocol()).append("://").append(
                url.getHost()).append(":").append(port).append("/").append(fileName);
            // The "_parent" target loads the page into the parent frame of the applet's page.
            showDocument(new URL(buffer.toString()),"_parent");

        }catch(Exception e){
            logger.error("Error Occurred:",e);
        }
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }

    /**
     * Tab preferences are saved and the panel finished before the superclass teardown. After that
     * the name-change listener is removed, the panel's mode is stored under "switch.mode", and
     * each table's preferences are saved by key.
     */
    public void destroy() {
        Debug.print("Destroy SwitchAdminApplet " + this);
        p.saveTabPreferences();
        p.finish();
        super.destroy();
        SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
        // The mode is read from the MainPanel, so p must already exist when destroy runs.
        WTPreferences.getInstance().saveSwitchAdminMode(p, "switch.mode");
        WTPreferences.getInstance().save("switch.admin.user.table");
        WTPreferences.getInstance().save("switch.admin.user.role.table");
        WTPreferences.getInstance().save("switch.admin.license.table");
        WTPreferences.getInstance().save("switch.admin.cee.linkag.table");
        WTPreferences.getInstance().save("switch.admin.cee.vlan.table");
        WTPreferences.getInstance().save("switch.admin.cee.traffic.map.table");
        WTPreferences.getInstance().save("switch.admin.cee.prioritytraffic.map.table");
        WTPreferences.getInstance().save("switch.admin.cee.lldp.table");
        WTPreferences.getInstance().save("switch.admin.cee.fcoe.table");
        WTPreferences.getInstance().save("switch.admin.network.syslogip.table");
        WTPreferences.getInstance().save("switch.admin.ipv6address.table");
        WTPreferences.getInstance().save("switch.admin.ipv6gateway.table");
        WTPreferences.getInstance().save("switch.admin.snmpv3.table");
        WTPreferences.getInstance().save("switch.admin.snmpv1.table");
        WTPreferences.getInstance().save("switch.admin.snmp.acl.table");
        WTPreferences.getInstance().save("switch.admin.fcpf.table");
        WTPreferences.getInstance().save("switch.admin.routing.link.cost.table");
        WTPreferences.getInstance().save("switch.admin.efp.table");
        WTPreferences.getInstance().save("switch.admin.aaa.adldap.table");
        WTPreferences.getInstance().save("switch.admin.aaa.radius.table");
        WTPreferences.getInstance().save("switch.admin.defined.fcs.table");
        WTPreferences.getInstance().save("switch.admin.active.fcs.table");
        WTPreferences.getInstance().save("switch.admin.defined.scs.table");
        WTPreferences.getInstance().save("switch.admin.active.scs.table");
        WTPreferences.getInstance().save("switch.admin.fwcp.table");
        // Security Table
        WTPreferences.getInstance().save("switch.admin.secretkeys.table");

        WTPreferences.getInstance().save("switch.admin.ike.table");
        WTPreferences.getInstance().save("switch.admin.ipsec.table");
        WTPreferences.getInstance().save("switch.admin.secretkeys.table");
        WTPreferences.getInstance().save("switch.admin.ipfilter.table");

        WTPreferences.getInstance().save("switch.admin.ethernet.selector.table");
        WTPreferences.getInstance().save("switch.admin.ethernet.trnasforms.table");
        WTPreferences.getInstance().save("switch.admin.sa.table");
        
        WTPreferences.getInstance().save("switch.admin.ethernet.sapropsals.table");
        WTPreferences.getInstance().save("switch.admin.ethernet.ike.table");
        WTPreferences.getInstance().save("switch.admin.ethernet.samanual.table");

        WTPreferences.getInstance().save("switch.admin.ficoncup.portconnectivity.table");

        WTPreferences.getInstance().save("switch.admin.ficon.lirr.table");
        
        WTPreferences.getInstance().save("switch.admin.blade.table");

    	WTPreferences.getInstance().save("switch.admin.blade.scimitar.table");
    }

    /**
     * Caches the layered pane of this applet for later use by its panels.
     */
    private void setSwitchAdminLayeredPane() {
        m_layeredPane = getLayeredPane();
    }

    /**
     * This is used for caching the instances from the Applet object which will be repeatedly used several times
     * 
     * @return the cached layered pane of the applet
     */
    public static JLayeredPane getSwitchAdminLayeredPane() {
        // Returns null until some instance has run initModule.
        return m_layeredPane;
    }

    /**
     * args[0] becomes the ipAddress parameter. An optional args[1] is normalised with
     * Boolean.parseBoolean, so "TRUE" becomes "true" and any other text becomes "false". frame is
     * assigned before init, so getRootPane and the worker's finished step both work against this
     * JFrame.
     */
    public static void main(String args[]) {
        WTApplet.setLookAndFeel();
        final JFrame frame = new JFrame("Switch Admin");
        final SwitchAdminApplet applet = new SwitchAdminApplet();
        applet.setParameter("ipAddress", args[0]);
        // isVFEnabled sent as cmd-line arg
        if (args.length > 1) {
            applet.setParameter("isVFEnabled", Boolean.toString(
                    Boolean.parseBoolean(args[1])));
        }
        applet.setParameter("isResourceEditable", "false");
        applet.setApplication(true);
        applet.frame = frame;
        frame.getContentPane().add(applet);
        applet.init();
        applet.start();
        // DO_NOTHING_ON_CLOSE leaves the closing decision to the listener below, which can offer a
        // save before destroy and System.exit run.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // The flags are not reset here, because the process exits right after the
                    // prompt.
                    if (LAGTablePanel.saveConfig || VLANTablePanel.saveConfig || QosCEEMapTablePanel.saveConfig
                            || TrafficClassMapTablePanel.saveConfig || LLDPTablePanel.saveConfig) {
                        int choice =
                            JOptionPane.showConfirmDialog(null,
                                    "You have made changes that may change the running configuration.\n "
                                                            + "Do you want to save those changes to startup Configuraiton?",
                                    "Confirmation", JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
                        if (choice == JOptionPane.YES_OPTION) {
                            try {
                                CEEController.getCEEController().updateSaveConfig();
                            } catch (Exception ex) {
                                logger.error("Error Occurred:", ex);
                                JOptionPane.showMessageDialog(frame, ex.getMessage(), "Operation Failed", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                    // Hidden before destroy so the window disappears while preferences are
                    // written; exit follows disposal.
                    frame.setVisible(false);
                    applet.destroy();
                    frame.dispose();
                    System.exit(0);
                }
            }
        );
    }

    /**
     * @return the frame
     */
    public JFrame getFrame() {
        return frame;
    }

    /**
     * If the code base cannot be read, host stays empty and the title starts with " - ", as in " -
     * sw2 - " followed by the module description.
     */
    public void switchNameChanged(String name) {
        String host = "";
        try {
            host = getCodeBase().getHost();
        } catch (Exception e) {
            logger.error("WTApplet: Exception in getTitle", e);
        }
        getParentFrame(this).setTitle(host + " - " + name + " - " + WTModule.SwitchAdmin.getDescription());
    }
}
