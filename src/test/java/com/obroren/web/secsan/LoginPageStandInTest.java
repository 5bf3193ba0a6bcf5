package com.obroren.web.secsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static host.OpenWindows.await;
import static host.OpenWindows.text;

import java.applet.Applet;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import host.PageWindow;
import standin.StandInSession;
import standin.SwitchState;

/**
 * The switch's root page opened in the applet host without a session, against the switch
 * stand-in without its web licence (a user's run): the page runs the program's login applet, whose
 * login names the switch as its resource and which opens the fabric view once logged in; the right password on a switch without the web licence
 * ends at the page that tells so.
 */
public class LoginPageStandInTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        // A plain SwitchState holds no licences, and no StandInSession.login is made, so the run
        // meets the licence check as a user's would.
        peer = StandInSession.start(new SwitchState());
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theRootWithoutASessionIsTheLoginWhichEndsAtTheNoLicencePage() throws Exception {
        PageWindow.show(peer);
        Applet login = (Applet) await("LoginApplet", c -> c instanceof Applet);
        // The root page was opened, so the applet's OriginalURL is "/".
        assertEquals("/", login.getParameter("OriginalURL"));

        // the resource is the switch the page came from
        await("Please Login", c -> c instanceof JTextField && "127.0.0.1".equals(((JTextField) c).getText()));
        JLabel user = (JLabel) await("Please Login", text("User Name"));
        JLabel password = (JLabel) await("Please Login", text("Password"));
        // The fields are found through their labels' getLabelFor and are set on the event thread,
        // as Swing requires.
        SwingUtilities.invokeAndWait(() -> {
            ((JTextComponent) user.getLabelFor()).setText("admin");
            ((JTextComponent) password.getLabelFor()).setText("password");
        });
        AbstractButton ok = (AbstractButton) await("Please Login", text("OK"));
        // Clicked on the event thread; the wait below is for the page the login ends at.
        SwingUtilities.invokeAndWait(ok::doClick);
        JEditorPane page = (JEditorPane) await("No Web License", c -> c instanceof JEditorPane);
        assertTrue(page.getText(), page.getText().contains("has no web license"));
    }
}
