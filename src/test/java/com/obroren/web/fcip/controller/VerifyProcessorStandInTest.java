package com.obroren.web.fcip.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Ping and traceroute from a GigE port of the stand-in's router kind, run as the verification of
 * an IP interface runs them, logged in behind the license check by this test's own call. The
 * switch computes the answers from its interfaces and routes: the remote end of tunnel 0
 * (192.168.20.1, through the gateway 192.168.10.254 of ge0's route) answers, another address of
 * that network does not, and an address no route leads to is unreachable. A tunnel verified in
 * the Add dialog is added for the while, shows the switch's status and is taken away again; one
 * verified in the Edit dialog is put back on the switch as it was.
 */
public class VerifyProcessorStandInTest {

    /**
     * One processor serves the ping, trace and no-route tests. It gains access once in the setup
     * and gives it up in stopSwitch.
     */
    private static VerifyProcessor verify;
    private static FCIPController controller;
    private static FCIPGigEPort ge0;
    /**
     * ge0's own address. It is the source of every ping and trace and the local end of both
     * tunnels built below.
     */
    private static IpAddress local = IpAddress.fromString("192.168.10.1");

    @BeforeClass
    public static void startSwitch() throws Exception {
        // the router with its FCIP licence, which a tunnel's add needs, as this test's own call
        URL base = StandInSession.start(new SwitchState("router") {
            // This answers yes to every feature, so the FCIP licence check on a tunnel's add
            // always passes.
            public boolean hasLicense(String feature) {
                return true;
            }
        });
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        // Registered after the login, and removed again by removeAllSessions in the teardown.
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        SwitchHAMonitor.init(null, base, "Port Administration");
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        ge0 = (FCIPGigEPort) sw.getSlot(0).getGigEPort(0);
        controller = new FCIPController(sw, ge0);
        // ge0 must carry at least one IP interface; next() throws NoSuchElementException on an
        // empty map.
        IPInterface source = (IPInterface) ge0.getIPInterfaces(true).values().iterator().next();
        verify = new VerifyProcessor(controller, new IPInterfaceCfgDialog(null, "IP Interface",
            BaseFCIPDialog.Option.Verify, controller, source));
        verify.gainAccess();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        verify.stopRunning();
        AccessController.removeAllSessions();
        StandInSession.stop();
    }

    @Test
    public void aHostThatAnswersIsReachedAndTracedThroughTheGatewayOfTheRoute() throws Exception {
        final StringBuilder shown = new StringBuilder();
        OutputArea out = new OutputArea() {
            public void showMessage(String msg) {
                shown.append(msg).append('\n');
            }
        };
        IpAddress remote = IpAddress.fromString("192.168.20.1");
        // The collected output is the failure message, so a failed assertion shows what the switch
        // answered.
        assertTrue(shown.toString(), verify.doIPPing(ge0, local, remote, out, true));
        assertTrue(shown.toString(), verify.doIPTraceRoute(ge0, local, remote, out));
        // Trace hops are shown one per line as "hop, address": hop 1 is the route's gateway and
        // hop 2 the tunnel's remote end.
        assertTrue(shown.toString(), shown.indexOf("\n1, 192.168.10.254") >= 0);
        assertTrue(shown.toString(), shown.indexOf("\n2, 192.168.20.1") >= 0);

        // the gateway takes the address, no host answers: every request is lost
        IpAddress silent = IpAddress.fromString("192.168.20.99");
        assertFalse(verify.doIPPing(ge0, local, silent, out, true));
        assertFalse(verify.doIPTraceRoute(ge0, local, silent, out));
    }

    @Test
    public void aTunnelVerifiedInTheAddDialogShowsTheSwitchsStatusAndIsTakenAwayAgain() throws Exception {
        final StringBuilder shown = new StringBuilder();
        final OutputArea out = new OutputArea() {
            public void showMessage(String msg) {
                shown.append(msg).append('\n');
            }
        };
        // the Add dialog, with tunnel 1 to a host of the route's network in its fields
        FCIPTunnelCfgDialog add = new FCIPTunnelCfgDialog(null, "FCIP Tunnel", controller) {
            public OutputArea getOutputArea() {
                return out;
            }

            public FCIPTunnel getFCIPTunnel() {
                // Tunnel 1 is not on the switch, so verifying it means adding it for the while.
                return controller.createFCIPTunnel(1, "192.168.10.1", "192.168.20.77", 0, false,
                    false, false, null, 0, 0, "", -1);
            }
        };
        // verify() hands back an Object, so it is compared with Boolean.TRUE and not with
        // assertTrue.
        assertEquals(shown.toString(), Boolean.TRUE, new VerifyProcessor(controller, add).verify());
        assertTrue(shown.toString(), shown.indexOf(">Validate FCIP tunnel status:\n\nActive\n") >= 0);
        // Only tunnel 0 is left, which shows the added tunnel 1 was taken away again.
        assertEquals(1, ge0.getFCIPTunnels(true).size());
    }

    @Test
    public void aTunnelVerifiedInTheEditDialogIsPutBackAsItWas() throws Exception {
        final OutputArea out = new OutputArea();
        // the wizard's Edit dialog on tunnel 0 (rate 100000), its rate edited to 50000
        FCIPTunnel old = new FCIPTunnelsNTableModel(ge0).getFCIPTunnel(0);
        FCIPTunnelCfgDialog edit = new FCIPTunnelCfgDialog(null, "FCIP Tunnel",
            BaseFCIPDialog.Option.Edit, controller, old) {
            public OutputArea getOutputArea() {
                return out;
            }

            public FCIPTunnel getFCIPTunnel() {
                return controller.createFCIPTunnel(0, "192.168.10.1", "192.168.20.1", 50000, false,
                    false, false, null, 0, 0, "", -1);
            }
        };
        assertEquals(Boolean.TRUE, new VerifyProcessor(controller, edit).verify());
        FCIPTunnel onSwitch = (FCIPTunnel) ge0.getFCIPTunnels(true).get(old.getKey());
        // Still the old 100000 and not the edited 50000: the verification restored the tunnel.
        assertEquals(100000, onSwitch.getCommunicationRate());
    }

    @Test
    public void aVerificationTheUserStoppedLeavesTheNextOperationRunningWhenItEnds() throws Exception {
        // An array, because the dialog's override must reach a processor that is created only
        // after the dialog.
        final VerifyProcessor[] processor = new VerifyProcessor[1];
        IPInterface source = (IPInterface) ge0.getIPInterfaces(true).values().iterator().next();
        IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(null, "IP Interface",
            BaseFCIPDialog.Option.Verify, controller, source) {
            public IpAddress getDestinationIP() throws FCIPException {
                // the user stops this verification and starts the next operation while it ends
                processor[0].actionPerformed(null);
                processor[0].gainAccess();
                return IpAddress.fromString("192.168.20.99");
            }
        };
        processor[0] = new VerifyProcessor(controller, dialog);
        processor[0].verify();
        // Ending the stopped verification must not release the access the next operation gained.
        assertTrue(processor[0].isRunning("the next operation"));
        // This releases that access, so it does not outlive this test.
        processor[0].stopRunning();
    }

    @Test(expected = FCIPException.class)
    public void anAddressNoRouteLeadsToIsUnreachable() throws Exception {
        verify.doIPTraceRoute(ge0, local, IpAddress.fromString("172.31.0.1"), new OutputArea());
    }
}
