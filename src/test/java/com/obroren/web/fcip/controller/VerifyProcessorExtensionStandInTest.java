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
 * gives once the tunnel is created. The tunnel of two circuits, on ge0 and ge1, is verified first
 * from ge0, as the Edit dialog's Verify puts it back with one circuit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VerifyProcessorExtensionStandInTest {

    @BeforeClass
    public static void startSwitch() throws Exception {
        URL base = StandInSession.start(new SwitchState("extension") {
            public boolean hasLicense(String feature) {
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

    @Test
    public void aTunnelVerifiedInTheEditDialogWhileTheTabRefreshesShowsTheSwitchsStatus() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        final FCIPGigEPort ge0 = (FCIPGigEPort) sw.getSlot(0).getGigEPort(0);
        final FCIPController controller = new FCIPController(sw, ge0);
        final StringBuilder shown = new StringBuilder();
        final OutputArea out = new OutputArea() {
            public void showMessage(String msg) {
                shown.append(msg).append('\n');
            }
        };
        // the wizard's Edit dialog on tunnel 0 (VE port 16, two circuits), its rate, compression and VLAN edited
        FCIPTunnel old = new FCIPTunnelsNTableModel(ge0).getFCIPTunnel(0);
        FCIPTunnelCfgDialog edit = new FCIPTunnelCfgDialog(null, "FCIP Tunnel",
            BaseFCIPDialog.Option.Edit, controller, old) {
            public OutputArea getOutputArea() {
                return out;
            }

            public FCIPTunnel getFCIPTunnel() {
                return controller.createFCIPTunnel(0, "192.168.10.1", "192.168.20.1", 80000, true,
                    false, false, null, 0, 0, "", 200);
            }
        };
        // the GigE tab's tunnel refresher, refreshing ge0's tunnels pass after pass
        final boolean[] shut = { false };
        Thread tab = new Thread() {
            public void run() {
                while (!shut[0]) {
                    ge0.getFCIPTunnels(true);
                }
            }
        };
        tab.start();
        try {
            assertEquals(shown.toString(), Boolean.TRUE, new VerifyProcessor(controller, edit).verify());
        } finally {
            shut[0] = true;
            tab.join();
        }
        assertTrue(shown.toString(), shown.indexOf(">Validate FCIP tunnel status:\n\nActive\n") >= 0);
    }

    @Test
    public void aTunnelOfTwoCircuitsVerifiedFromTheFirstOnesPortShowsTheSwitchsStatus() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        FCIPGigEPort ge0 = (FCIPGigEPort) sw.getSlot(0).getGigEPort(0);
        FCIPController controller = new FCIPController(sw, ge0);
        final StringBuilder shown = new StringBuilder();
        final OutputArea out = new OutputArea() {
            public void showMessage(String msg) {
                shown.append(msg).append('\n');
            }
        };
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
}
