package com.obroren.web.fcip.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The Edit dialog's Verify of a tunnel of the stand-in's extension switch (type 83), logged in to
 * behind the license check, the switch holding the FCIP licence by this test's own call. The
 * switch creates such a tunnel and then its circuit, so a refresh of the GigE tab's tunnels that
 * runs meanwhile reads it still without its circuit; the status Verify shows is the one the switch
 * gives once the tunnel is created. The tunnel of two circuits, on ge0 and ge1, is verified from
 * ge0 and in the Edit dialog unchanged before the Edit dialog's Verify with new addresses puts it
 * back with one circuit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VerifyProcessorExtensionStandInTest {

    /**
     * Tests run in name order, so the Edit with new addresses, which leaves one circuit, sorts
     * last, after the three that rely on the two-circuit tunnel.
     */
    @BeforeClass
    public static void startSwitch() throws Exception {
        URL base = StandInSession.start(new SwitchState("extension") {
            public boolean hasLicense(String feature) {
                // The switch holds only the FCIP license.
                return feature.equals("FCIP");
            }
        });
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        SwitchHAMonitor.init(null, base, "Port Administration");
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        AccessController.removeAllSessions();
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        StandInSession.stop();
    }

    /** The dialog's output area, its lines kept in shown. */
    private static OutputArea recording(final StringBuilder shown) {
        // Only the messages are kept, one per line, for the asserts and their failure text.
        return new OutputArea() {
            public void showMessage(String msg) {
                shown.append(msg).append('\n');
            }
        };
    }

    @Test
    public void aTunnelVerifiedInTheEditDialogWhileTheTabRefreshesShowsTheSwitchsStatus() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        final FCIPGigEPort ge0 = (FCIPGigEPort) sw.getSlot(0).getGigEPort(0);
        final FCIPController controller = new FCIPController(sw, ge0);
        final StringBuilder shown = new StringBuilder();
        final OutputArea out = recording(shown);
        // the wizard's Edit dialog on tunnel 0 (VE port 16, two circuits), its rate, compression and VLAN edited
        FCIPTunnel old = new FCIPTunnelsNTableModel(ge0).getFCIPTunnel(0);
        FCIPTunnelCfgDialog edit = new FCIPTunnelCfgDialog(null, "FCIP Tunnel",
            BaseFCIPDialog.Option.Edit, controller, old) {
            public OutputArea getOutputArea() {
                return out;
            }

            public FCIPTunnel getFCIPTunnel() {
                // New local and remote addresses: per the class comment, saving them puts the
                // tunnel back with a single circuit.
                return controller.createFCIPTunnel(0, "192.168.10.1", "192.168.20.1", 80000, true,
                    false, false, null, 0, 0, "", 200);
            }
        };
        // the GigE tab's tunnel refresher, refreshing ge0's tunnels pass after pass
        final boolean[] shut = { false };
        Thread tab = new Thread() {
            public void run() {
                while (!shut[0]) {
                    // A pass that runs while the switch creates the tunnel reads it still without
                    // its circuit.
                    ge0.getFCIPTunnels(true);
                }
            }
        };
        tab.start();
        try {
            assertEquals(shown.toString(), Boolean.TRUE, new VerifyProcessor(controller, edit).verify());
        } finally {
            // The refresher is stopped and joined even on failure, so it never runs past this
            // test.
            shut[0] = true;
            tab.join();
        }
        // The status must be the switch's "Active", not what a refresher pass read midway.
        assertTrue(shown.toString(), shown.indexOf(">Validate FCIP tunnel status:\n\nActive\n") >= 0);
    }

    @Test
    public void aTunnelNotYetOnTheSwitchVerifiedInTheWizardStepShowsItsOwnStatus() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        FCIPGigEPort ge0 = (FCIPGigEPort) sw.getSlot(0).getGigEPort(0);
        FCIPController controller = new FCIPController(sw, ge0);
        final StringBuilder shown = new StringBuilder();
        final OutputArea out = recording(shown);
        // the wizard step's row of tunnel 1, added but not yet saved, and its Verify
        FCIPTunnel added = controller.createFCIPTunnel(1, "10.61.0.1", "172.61.3.7", 25000, false,
            false, false, null, 0, 0, "", 0);
        FCIPTunnelCfgDialog verify = new FCIPTunnelCfgDialog(null, "FCIP Tunnel",
            BaseFCIPDialog.Option.Verify, controller, added) {
            public OutputArea getOutputArea() {
                return out;
            }
        };
        assertEquals(shown.toString(), Boolean.TRUE, new VerifyProcessor(controller, verify).verify());
        assertTrue(shown.toString(), shown.indexOf(">Validate FCIP tunnel status:\n\n"
            + added.getStatusDescription() + "\n") >= 0);
    }

    @Test
    public void aTunnelOfTwoCircuitsVerifiedFromTheFirstOnesPortShowsTheSwitchsStatus() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        FCIPGigEPort ge0 = (FCIPGigEPort) sw.getSlot(0).getGigEPort(0);
        FCIPController controller = new FCIPController(sw, ge0);
        final StringBuilder shown = new StringBuilder();
        final OutputArea out = recording(shown);
        // the tab's Verify dialog on ge0's tunnel 0 (VE port 16, circuits on ge0 and ge1)
        FCIPTunnel onGe0 = new FCIPTunnelsNTableModel(ge0).getFCIPTunnel(0);
        FCIPTunnelCfgDialog verify = new FCIPTunnelCfgDialog(null, "FCIP Tunnel",
            BaseFCIPDialog.Option.Verify, controller, onGe0) {
            public OutputArea getOutputArea() {
                return out;
            }
        };
        assertEquals(shown.toString(), Boolean.TRUE, new VerifyProcessor(controller, verify).verify());
        assertTrue(shown.toString(), shown.indexOf(">Validate FCIP tunnel status:\n\nActive\n") >= 0);
    }

    @Test
    public void aTunnelOfTwoCircuitsVerifiedUnchangedInTheEditDialogStaysOnTheSwitchAsItWas() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        FCIPGigEPort ge0 = (FCIPGigEPort) sw.getSlot(0).getGigEPort(0);
        final FCIPController controller = new FCIPController(sw, ge0);
        final StringBuilder shown = new StringBuilder();
        final OutputArea out = recording(shown);
        // the Edit dialog on tunnel 0 (VE port 16, circuits on ge0 and ge1), its addresses as they are
        final FCIPTunnel old = new FCIPTunnelsNTableModel(ge0).getFCIPTunnel(0);
        FCIPTunnelCfgDialog edit = new FCIPTunnelCfgDialog(null, "FCIP Tunnel",
            BaseFCIPDialog.Option.Edit, controller, old) {
            public OutputArea getOutputArea() {
                return out;
            }

            public FCIPTunnel getFCIPTunnel() {
                // The addresses as they are, so the tunnel keeps both circuits.
                return controller.createFCIPTunnel(0, old.getLocalIPAddressString(),
                    old.getRemoteIPAddressString(), 80000, true, false, false, null, 0, 0, "", 200);
            }
        };
        assertEquals(shown.toString(), Boolean.TRUE, new VerifyProcessor(controller, edit).verify());
        assertTrue(shown.toString(), shown.indexOf(">Validate FCIP tunnel status:\n\nActive\n") >= 0);
        // the switch still holds it with its circuit on ge1 and its description
        FCIPTunnel onGe1 = null;
        // The tunnel is looked up through ge1, where its second circuit keeps it listed.
        for (Object t : ((FCIPGigEPort) sw.getSlot(0).getGigEPort(1)).getFCIPTunnels(true).values())
            if (((FCIPTunnel) t).getTunnelIndex() == 0)
                onGe1 = (FCIPTunnel) t;
        // The unchanged edit keeps the tunnel's description on the switch.
        assertEquals(shown.toString(), "to the peer switch", onGe1.getTunnelDescription());
    }
}
