package com.obroren.web.zoning;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.AccessController;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import host.OpenWindows;
import standin.StandInSession;
import standin.SwitchState;

/**
 * The Name Server applet and Switch Explorer tab, logged in to the switch stand-in, whose switch
 * cannot be reached when they load the fabric.
 */
public class NameServerLoadStandInTest {

    @Before
    public void startSwitch() throws Exception {
        StandInSession.start(new SwitchState());
        StandInSession.login();
        AccessController.removeAllSessions();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
    }

    @After
    public void stopSwitch() throws Exception {
        AccessController.removeAllSessions();
        StandInSession.stop();
    }

    /** Gives the applet a page naming a switch address where nothing answers. */
    private static <T extends Applet> T unreachable(T applet) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String urlPort = String.valueOf(port);
        applet.setStub((AppletStub) Proxy.newProxyInstance(NameServerLoadStandInTest.class.getClassLoader(),
            new Class[] { AppletStub.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                : args == null || method.getReturnType() != String.class ? null
                : "ipAddress".equals(args[0]) ? "127.0.0.1" : "urlPort".equals(args[0]) ? urlPort : null));
        return applet;
    }

    /** Runs the load, tells whether it showed the user that loading failed, and closes that message. */
    private static boolean toldOfTheFailure(Runnable load) throws Exception {
        Thread loading = new Thread(load);
        loading.start();
        JDialog shown = null;
        for (int i = 0; i < 100 && shown == null && loading.isAlive(); i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    shown = (JDialog) w;
                }
            }
        }
        if (shown == null) {
            return false;
        }
        JOptionPane pane = (JOptionPane) OpenWindows.find(shown.getContentPane(), c -> c instanceof JOptionPane);
        SwingUtilities.invokeAndWait(shown::dispose);
        loading.join(10000);
        return String.valueOf(pane.getMessage()).startsWith("Failed to load Name Server information");
    }

    private static Object mainPanel(Container in) {
        return OpenWindows.find(in, c -> c instanceof NameServerMainPanel);
    }

    @Test
    public void theAppletTellsTheUserThatTheFabricCouldNotBeLoaded() throws Exception {
        NameServerApplet applet = unreachable(new NameServerApplet());
        assertTrue("no message", toldOfTheFailure(applet::initModule));
        assertNull(mainPanel(applet.getContentPane()));
    }

    @Test
    public void theTabTellsTheUserThatTheFabricCouldNotBeLoaded() throws Exception {
        NameServerTabPanel tab = new NameServerTabPanel(unreachable(new SwitchExplorerApplet()));
        assertTrue("no message", toldOfTheFailure(tab::initParentModule));
        assertNull(mainPanel(tab));
    }
}
