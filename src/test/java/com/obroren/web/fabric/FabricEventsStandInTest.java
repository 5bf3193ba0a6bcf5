package com.obroren.web.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static host.OpenWindows.await;
import static host.OpenWindows.text;

import com.obroren.web.secsan.SecureSANManager;

import java.net.URL;
import java.net.URLEncoder;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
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
 * switch's events to the fabric wide applet, whose Fabric Events table shows them; the icon applet
 * shows the switch's FC address, and its Telnet button opens the switch's telnet page.
 */
public class FabricEventsStandInTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        // The switch holds only the Web license.
        peer = StandInSession.start(new SwitchState() {
            public boolean hasLicense(String feature) {
                return feature.equals("Web");
            }
        });
        StandInSession.login();
        // the root page with the session, as the login applet opens it
        SecureSANManager ssm = SecureSANManager.getInstance();
        // The session travels as one query parameter, "header=data", its value URL-encoded as
        // ISO-8859-1.
        String session = ssm.getAuthorizationHeader() + "="
            + URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()), "ISO-8859-1");
        // The tests find the applets' components in this page's windows by await.
        PageWindow.show(new URL(peer, "?" + session));
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theFabricEventsShowTheSwitchsEvents() throws Exception {
        AbstractButton events = (AbstractButton) await("FabricWideApplet", text("Fabric Events"));
        SwingUtilities.invokeAndWait(events::doClick);
        JTable table = (JTable) await("Fabric Events", c -> c instanceof JTable);
        // Events reach the table asynchronously; it is polled for up to 400 × 100 ms = 40 s.
        for (int i = 0; i < 400 && table.getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue("no fabric events", table.getRowCount() > 0);
    }

    @Test
    public void theSwitchIconShowsTheSwitchsFcAddress() throws Exception {
        JLabel fcIp = (JLabel) await("IconApplet", c -> "switchfcIP".equals(c.getName()));
        // A text starting with "*" is not yet read from the switch; it is polled for up to 30 s.
        for (int i = 0; i < 300 && fcIp.getText().startsWith("*"); i++) {
            Thread.sleep(100);
        }
        assertEquals("0.0.0.0", fcIp.getText());
    }

    @Test
    public void theTelnetButtonOpensTheSwitchsTelnetPage() throws Exception {
        AbstractButton telnet = (AbstractButton) await("IconApplet",
            c -> c instanceof AbstractButton && "Telnet".equals(((AbstractButton) c).getToolTipText()));
        SwingUtilities.invokeAndWait(telnet::doClick);
        JEditorPane page = (JEditorPane) await("Telnet", c -> c instanceof JEditorPane);
        assertTrue(page.getText(), page.getText().contains("telnet://127.0.0.1"));
    }
}
