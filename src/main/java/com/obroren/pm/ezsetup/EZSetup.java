/*
 * Runs a setup wizard either as a browser applet or as a standalone program, first showing a
 * status text area and then replacing it with the wizard's panel once SecureSANManager reports an
 * authenticated, non-"user" role. In the applet lifecycle, init binds the peer, applies any
 * "token" parameter and builds the status panel. start then tries a built-in verification, falls
 * back to a login dialog, checks the role and calls runEZSetup. When the wizard closes, a closer
 * task puts the status panel back and may close the applet through the context. main clears
 * isApplet, works out the switch URL, and drives init and start itself through an EZSetupStub
 * inside a JFrame.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.LNFUtil;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANConstants;
import com.obroren.wtcommon.secsan.SecureSANManager;
import com.obroren.wtcommon.secsan.WTLogin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * EZSetup Applet
 */
public class EZSetup extends JApplet implements EZSetupConstants {

    private static final Font PLAIN_TEXT_FONT = ResManager.getFont("wizard.font.general");

    private EZSetupContext context;
    private EZSetupWizardDlg epWizard;
    private SecureSANManager ssmgr;
    private static boolean runframe = false;

    /**
     * Built once in init; the wizard's closer re-adds this same panel, so it must stay referenced
     * after runEZSetup removes it from the content pane.
     */
    private JPanel initPanel = null;
    /**
     * showMessage and showWarnMessage write into this area, so neither may run before init has
     * called getInitPanel.
     */
    private  JTextArea text = null;
    /**
     * Set at the end of init so the closer's deferred task can reach the applet's content pane.
     */
    private JApplet selfRef = null;

    /**
     * Stays true when a browser loads the class; main sets it false before calling init, so init
     * skips binding the peer to the codebase, which main has already bound to switchIP.
     */
    private static boolean isApplet = true;
    private static URL switchIP = null;

    static {
        ResourceManager.setEnglishOnly(false);
    }

    public void init() {
        if (isApplet) {
            // Under a browser the peer is the server the applet was loaded from.
            SecureSANManager.bindPeerName(getCodeBase().toString());
        }
        ssmgr = SecureSANManager.getInstance();
        try {
            String token = getParameter("token");
            // A missing or empty token leaves authentication to start; a failing initAuthen is
            // only traced, and start then checks isAuthenticated again.
            if (token != null && token.length() > 0) {
                ssmgr.initAuthen(token);
            }
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        DefaultZoneHandler.createInstance(this);

        ResManager.getLocale();

        // Must come before showMessage, which sets text on the area this creates.
        initPanel = getInitPanel();
        showMessage(EP_loadMsg);
        getContentPane().add(initPanel);
        selfRef = this;
    }

    public void start() {
        Debug.print("EZSetup", "EZSetup Applet start");
        if (!ssmgr.isAuthenticated()) {
            try {
                // A silent attempt with built-in credentials; any failure is only traced and the
                // login dialog below takes over.
                ssmgr.verifyAuthen(new String[] {"admin", "password"});
            } catch (Exception e) {
                Debug.printTrace(e);
            }
            if (!ssmgr.isAuthenticated()) {
                // Clears the loading message while the login dialog is shown.
                showMessage("");
                String msg = "";

                // Ask user for username/password
                WTLogin login = new WTLogin(AwtUtil.getParentFrame(this), getCodeBase());
                String authen;
                try {
                    // The returned string is passed to initAuthen as the authentication value; a
                    // thrown exception, null or a blank string each end start with the
                    // authentication-required warning.
                    authen = login.showDialog(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Debug.print("EZSetup", "Login failed");
                    showWarnMessage(SecureSANConstants.MSG_REQ_AUTHEN);
                    return;
                }
                if (authen == null || authen.trim().length() == 0) {
                    Debug.print("EZSetup", "Login failed");
                    showWarnMessage(SecureSANConstants.MSG_REQ_AUTHEN);
                    return;
                }
                ssmgr.initAuthen(authen);

                try {
                    // initAuthen does not report failure itself, so success is judged only by this
                    // second check.
                    if (!ssmgr.isAuthenticated()) {
                        Debug.print("EZSetup", "Login failed");
                        showWarnMessage(SecureSANConstants.MSG_REQ_AUTHEN);
                        return;
                    }
                } catch (Exception e) {
                    Debug.print("EZSetup", "Login failed");
                    Debug.printTrace(e);
                    showWarnMessage(SecureSANConstants.MSG_REQ_AUTHEN);
                    return;
                }
            }
        }
        try {
            // Security: users at user's level cannot proceed
            if ("user".equalsIgnoreCase(ssmgr.getAuthenRole())) {
                Debug.print("EZSetup", "Invalid access level");
                showWarnMessage(SecureSANConstants.MSG_ERR_UNAUTHEN
                    + "\n" + SecureSANConstants.ERR_MSGS[5]);
                return;
            }
        } catch (Exception e) {
            Debug.printTrace(e);
            showWarnMessage(SecureSANConstants.MSG_REQ_AUTHEN);
            return;
        }
        Debug.print("EZSetup", "Login successful");
        runEZSetup();
    }

    /*
     * Return the content pane for the initial screen.
     */
    private JPanel getInitPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(SystemColor.control);

        // Uses the applet size at init time, so the status panel matches the area the browser or
        // frame gives it then.
        Dimension dim = getSize();
        panel.setPreferredSize(dim);

        text = new JTextArea();
        text.setEditable(false);
        text.setBackground(SystemColor.control);
        text.setPreferredSize(dim);
        panel.add(text, BorderLayout.CENTER);

        return panel;
    }

    /*
     * Runs the EP wizard and switches back to the initial screen
     * when the wizard is closed.
     */
    private void runEZSetup() {
        Debug.startTimer("Run Setup");
        showMessage("");

        try {
            context = new EZSetupContext(getCodeBase());
            context.setIsApplet(isApplet);
            context.setApplet(this);
            // Starts false; the closer reads it back through hasAppletKeptAfterClose, so the
            // applet is closed unless the flag has been turned on meanwhile.
            context.keepAppletAfterClose(false);

            epWizard = new EZSetupWizardDlg(null, context);
            epWizard.setSize(epWizard.getDefaultDlgWindowSize());
            // Static setter, so the road-map setting applies to the whole wizard class, not just
            // this instance.
            EZSetupWizardDlg.setUseRoadMap(true);
            epWizard.setRoadMapType(0);


            // Called when the wizard's container closes; the close message shows at once, while
            // the panel swap and the optional closeApplet are deferred to the event dispatch
            // thread.
            Runnable closer = new Runnable() {
                public void run() {
                    Debug.print("EZSetup", "Applet/Wizard is closing");
                    showMessage(EZSetupConstants.EP_closeMsg);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            selfRef.getContentPane().removeAll();
                            selfRef.getContentPane().add(initPanel);
                            if (!context.hasAppletKeptAfterClose()) {
                                context.closeApplet();
                            }
                        }
                    });
                }
            };
            epWizard.setBlockGlass(new WizardDlg.GlassPane(this));
            epWizard.setContainerCloser(closer);

            Dimension size = epWizard.getDefaultDlgWindowSize();
            JPanel contentPanel = epWizard.getMain();
            epWizard.getSplitPane().setOneTouchExpandable(true);

            // Places the divider at 175 pixels and sets the road-map share to 0.19 of the width.
            epWizard.getSplitPane().setDividerLocation(175);
            epWizard.setRoadMapRatio(0.19);

            contentPanel.setPreferredSize(size);
            // Removes the status panel, so later showMessage calls update text that is no longer
            // visible until the closer restores it.
            getContentPane().removeAll();
            getContentPane().add(contentPanel, BorderLayout.CENTER);
            epWizard.runWizard();
        } catch (Exception e) {
            // Any failure while building or running the wizard leaves the status panel in place
            // with the failure message.
            e.printStackTrace();
            showWarnMessage(EP_failToRunMsg);
        }
    }

    /**
     * Writes a message to the GUI text area.
     */
    private void showMessage(String msg) {
        text.setForeground(Color.black);
        text.setFont(ResManager.getFont("font.plain.text"));
        text.setText(msg);
        // validate and repaint make the new text and font show at once, even after the content
        // pane has been swapped.
        validate();
        repaint();
    }

    /**
     * Writes a warn message to the GUI text area.
     */
    private void showWarnMessage(String warn) {
        text.setForeground(Color.red);
        text.setFont(SecureSANConstants.WARN_FONT);
        text.setText(warn);
        validate();
        repaint();
    }

    public void stop() {
        Debug.print("EZSetup", "EZSetup Applet stop");
    }

    public void destroy() {
        // Ends the session and clears the authentication state; main's window listener relies on
        // this before exiting.
        SecureSANManager.getInstance().logout();
        SecureSANManager.getInstance().invalidAuthen();
        Debug.print("EZSetup", "EZSetup Applet destory");
    }

    /**
     * @return codebase for web-started application, or null if unavailable
     */
    public static URL getWebStartedCodeBase() {
        BasicService service;
        try {
            // Outside Java Web Start the lookup throws UnavailableServiceException, and null is
            // returned so main falls back to its arguments.
            service = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
            return service.getCodeBase();
        } catch (UnavailableServiceException e) {
        }
        return null;
    }

    public static void main(String args[]) throws IOException, SecureSANException {
        isApplet = false;
        String ezsSwitchIP = null;
        try {
            switchIP = getWebStartedCodeBase();
            if (switchIP == null) {
                // With no argument a fixed default host is used; otherwise the first argument
                // names the switch.
                if (args.length == 0) {
                    ezsSwitchIP = "10.32.147.106";
                } else {
                    ezsSwitchIP = args[0];
                }
                // ipv6 addr, should be in the form like:[fe80:0:0:0:20c:30ff:fe71:61b2%2]
                // or without zone id:[fe80:0:0:0:20c:30ff:fe71:61b2]
                if(ezsSwitchIP.contains(":") && !ezsSwitchIP.contains("[")) {
                    ezsSwitchIP = "[" + ezsSwitchIP + "]";
                }

                ezsSwitchIP = "http://" + ezsSwitchIP;
                switchIP = new URL(ezsSwitchIP);
            } else {
                // Under Web Start the stub gets only the host of the launch codebase.
                ezsSwitchIP = switchIP.getHost();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        LNFUtil.setLookAndFeel(true);
        SecureSANManager.bindPeerName(switchIP.toString());
        // Standalone runs verify with built-in credentials before init, so start's own check may
        // already pass and skip the login dialog.
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        final JFrame frame = new JFrame("EZSwitchSetup");
        frame.setIconImage(CommonImageManager.getInstance().getImage("devices/small/fabric_group_3.gif"));

        runframe = true;
        final EZSetup setup = new EZSetup();
        // The stub carries the host string; getCodeBase and getParameter on the applet delegate to
        // it.
        final EZSetupStub stub = new EZSetupStub(ezsSwitchIP);


        // Pass applet parameters from system properties when running standalone
        try {
            // Missing properties yield null here; init treats a null token the same as an absent
            // one.
            stub.setParameter("token", System.getProperty("token"));
            stub.setParameter("adCapable", System.getProperty("adCapable"));
            stub.setParameter("WebStarted", System.getProperty("WebStarted"));
            stub.setParameter("authenticated", System.getProperty("authenticated"));
            stub.setParameter("switchName", System.getProperty("switchName"));
        } catch (SecurityException e) {
            //we do not have permission to get System properties
        }
        // Must precede init, which calls getParameter and, in an applet run, getCodeBase through
        // this stub.
        setup.setStub(stub);
        setup.init();
        setup.start();

        // Closing the frame ends the session through destroy and then exits the JVM.
        frame.addWindowListener(new WindowAdapter() {

                    public void windowClosing(WindowEvent e) {
                        setup.destroy();
                        frame.dispose();
                        System.exit(0);
                    }
                });

        frame.getContentPane().add(setup);
        frame.setSize(800, 640);
        frame.setVisible(true);
    }
}
