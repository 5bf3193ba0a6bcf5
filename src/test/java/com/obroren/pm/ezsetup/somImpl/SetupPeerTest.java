package com.obroren.pm.ezsetup.somImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.pm.ezsetup.comm.KVHtmlParser;
import com.obroren.pm.ezsetup.graphview.DeviceConnModel;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.net.URL;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.EzSession;
import standin.SwitchState;

/**
 * The setup wizard's switch, accounts, web tools settings and name server, read from and written
 * to the switch stand-in through the setup's transport: the stand-in runs in this process on a
 * free port of 127.0.0.1, reached behind the web license checks by this test's own handlers.
 */
public class SetupPeerTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        peer = EzSession.start(new SwitchState());
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        EzSession.stop();
    }

    @Test
    public void theWizardsSettingsReachTheSwitchAndItsConnectionsAreCheckedAgainstItsDevices() throws Exception {
        Switch sw = new Switch();
        sw.updateFromPeer(peer);
        assertEquals(8, sw.getPorts().size());
        long time = sw.getTime() - 3600;
        sw.setName("ezswitch");
        sw.setTime(time);
        sw.updateToPeer(peer);
        Switch read = new Switch();
        read.updateFromPeer(peer);
        assertEquals("ezswitch", read.getName());
        assertTrue(Math.abs(read.getTime() - time) <= 2);

        // the host and storage ports as the connect step posts them, then the devices on them
        HttpTransport.doPostHtml(peer, "configure.html", "Configure", "--BEGIN CONFIGURE\n"
            + "action=configEZManager\ninitiatorports=0,1\ntargetports=4,5,6\n--END CONFIGURE");
        WTConfig cfg = new WTConfig();
        cfg.updateFromPeer(peer);
        assertEquals("0,1", cfg.getInitiatorPortsString());
        FCNS fcns = new FCNS();
        fcns.updateFromPeer(peer);
        DeviceConnModel model = new DeviceConnModel(null, read, cfg);
        model.setSelectedConnsNumber(2, 3);
        model.setFCNS(fcns);
        assertTrue(model.isDone());

        // the admin password: a wrong current password is refused, the right one changes it
        Accounts accounts = new Accounts();
        accounts.updateFromPeer(peer);
        Account admin = accounts.getAdmin();
        admin.setPassword("wrong");
        admin.setNewPassword("Ez4Setup1");
        admin.setConfirmedPassword("Ez4Setup1");
        try {
            accounts.updateToPeer(peer);
            fail("a wrong current password changed the password");
        } catch (SwitchOpException e) {
            // the switch's message, which the wizard shows
        }
        admin.setPassword("password");
        accounts.updateToPeer(peer);
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        assertEquals(SecureSANConstants.ERR_INVALID_PWD, SecureSANManager.getInstance().getErrorCode());
    }

    @Test
    public void aReplyWhoseFirstBlockIsTheErrorIsReadAsThatError() {
        // the switch's answer block, then the settings it was sent
        Map reply = KVHtmlParser.parseString("<PRE>\n--BEGIN RESPONSE\nErrorCode=-1\n"
            + "ErrorMessage=Port 9 does not exist.\n--END RESPONSE\n--BEGIN CONFIGURE\n"
            + "initiatorports=0,9\ntargetports=4\n--END CONFIGURE\n</PRE>");
        assertTrue(HttpTransport.hasError(reply));
        assertEquals(-1, HttpTransport.getErrorCode(reply));
        assertEquals("Port 9 does not exist.", HttpTransport.getErrorMessage(reply));
    }
}
