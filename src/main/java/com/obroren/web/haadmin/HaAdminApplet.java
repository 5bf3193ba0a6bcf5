/*
 * Starts the HA admin module, either inside an applet host or, through main, as a standalone
 * window. init sets the switch factory's code base, builds the MainPanel and registers for switch
 * name changes. In application mode it also sets the frame's icon, title and size before showing
 * it. destroy saves preferences, stops the panel's timer and unregisters. switchNameChanged
 * rebuilds the frame title from the code base host.
 */
package com.obroren.web.haadmin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/*
 * Main class for HA Admin module
 */
public class HaAdminApplet extends WTApplet implements SwitchNameChangeListener {

    /**
     * Built in initModule. destroy calls stopTimer on it, so destroy assumes initModule has
     * already run.
     */
    MainPanel p;
    /**
     * Passed to MainPanel as is; this class never assigns it a value other than null.
     */
    SecureSANLogin ssLogin = null;
    private static Logger logger = WTLoggerFactory.getLogger(HaAdminApplet.class);

    public HaAdminApplet() {
        super(WTModule.HiAvail);
    }

    public void init() {
        super.init();
        // Module setup runs only after the base applet's init has finished.
        initModule();
    }

    public void initModule() {
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        p = new MainPanel(this);
        p.setLogin(this.ssLogin);
        getContentPane().add(p);
        // Registered once per initModule and removed again in destroy.
        SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
        if (isApplication()) {
            try {
                Frame parent = getParentFrame(this);
                parent.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/HA_16.gif")));
                // Without proxy mode the title comes from getTitle. With proxy mode it is the
                // switch's Ethernet IP, then " - ", then the module description.
                if (!isProxyModeEnabled())
                    parent.setTitle(getTitle(WTModule.HiAvail.getDescription()));
                else
                    parent.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP() + " - "
                            + WTModule.HiAvail.getDescription());
                // Fixed 800 by 630 frame, then stored preferences are restored before the frame
                // becomes visible.
                parent.setSize(800, 630);
                parent.validate();
                this.restorePreferences();
                parent.setVisible(true);
            } catch (Exception e) {
                // Any failure in frame setup is only logged; the panel stays in the content pane.
                logger.error("Error Occurred:", e);
            }
        }
    }

    public boolean confirmLogout() {
        // Logout is always confirmed without asking the user.
        return true;
    }

    public void destroy() {
        // Preferences are saved first, then the timer stops, then the base teardown runs.
        savePreferences();
        p.stopTimer();
        destroy(null);
        SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
    }

    public static void main(String[] args) {
        setLookAndFeel();
        final JFrame frame = new JFrame("HA Admin");
        final HaAdminApplet applet = new HaAdminApplet();
        // args[0] is required: with no arguments this throws ArrayIndexOutOfBoundsException.
        applet.setParameter("ipAddress", args[0]);
        applet.setParameter("isResourceEditable", "false");
        applet.setApplication(true);

        frame.getContentPane().add(applet);
        applet.init();
        applet.start();

        // Closing does nothing by itself. The listener below hides the frame, destroys the applet,
        // disposes the frame and exits the JVM, in that order.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                frame.setVisible(false);
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
    }

    /**
     * Resets the outer frame title for this module.
     */
    @Override
    public void switchNameChanged(String switchName) {
        // Stays empty if the code base cannot be read, so the title then starts with " - "
        // followed by the switch name.
        String ipAddress = "";
        try {
            ipAddress = getCodeBase().getHost();
        } catch (Exception e) {
            logger.error("WTApplet: Exception in getTitle", e);
        }
        getParentFrame(this).setTitle(ipAddress + " - " + switchName + " - " + WTModule.HiAvail.getDescription());
    }

}
