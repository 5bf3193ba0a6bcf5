package host;

import static org.junit.Assert.assertEquals;

import com.obroren.web.secsan.SecureSANManager;

import java.applet.Applet;
import java.awt.Frame;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The applet host starts an applet of the switch's pages with the page's parameters, as a browser
 * does: the switch information applet, given the session as its token, shows the switch.
 */
public class AppletHostTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        SwitchState state = new SwitchState();
        state.name = "hostsw3";
        peer = StandInSession.start(state);
        StandInSession.login();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theSwitchInformationAppletShowsTheSwitch() throws Exception {
        Map<String, String> page = new LinkedHashMap<String, String>();
        page.put("ipAddress", peer.getHost());
        page.put("urlPort", Integer.toString(peer.getPort()));
        page.put("isResourceEditable", "false");
        page.put("token", SecureSANManager.getInstance().getAuthenToken());
        page.put("authenticated", "0");
        page.put("targetSwitchType", "16");

        Applet applet = AppletHost.load("com.obroren.web.switchexplorer.applet.SwitchInfoApplet", peer, page);

        Frame frame = (Frame) SwingUtilities.getWindowAncestor(applet);
        assertEquals(peer, applet.getDocumentBase());
        assertEquals("16", applet.getParameter("targetSwitchType"));
        assertEquals("hostsw3 - Switch Info", frame.getTitle());
    }
}
