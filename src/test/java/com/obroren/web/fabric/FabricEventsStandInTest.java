package com.obroren.web.fabric;

import static org.junit.Assert.assertTrue;

import com.obroren.web.secsan.SecureSANManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import host.PageWindow;
import standin.StandInSession;
import standin.SwitchState;

/**
 * The fabric view of the switch's root page, in the applet host: the switch icon applet hands the
 * switch's events to the fabric wide applet, whose Fabric Events table shows them.
 */
public class FabricEventsStandInTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        peer = StandInSession.start(new SwitchState() {
            public boolean hasLicense(String feature) {
                return feature.equals("Web");
            }
        });
        StandInSession.login();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theFabricEventsShowTheSwitchsEvents() throws Exception {
        SecureSANManager ssm = SecureSANManager.getInstance();
        String session = ssm.getAuthorizationHeader() + "="
            + URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()), "ISO-8859-1");
        PageWindow.show(new URL(peer, "?" + session));

        AbstractButton events = (AbstractButton) await("FabricWideApplet", "Fabric Events");
        SwingUtilities.invokeAndWait(events::doClick);
        JTable table = (JTable) await("Fabric Events", null);
        for (int i = 0; i < 400 && table.getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue("no fabric events", table.getRowCount() > 0);
    }

    /** The component (a button of that text, else a table) of the frame whose title ends so. */
    private static Component await(String title, String text) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Frame f : Frame.getFrames()) {
                Component c = f.isVisible() && f.getTitle().endsWith(title)
                    ? find(((JFrame) f).getContentPane(), text) : null;
                if (c != null) {
                    return c;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + title);
    }

    private static Component find(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (text == null ? c instanceof JTable
                : c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return c;
            }
            Component inner = c instanceof Container ? find((Container) c, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
