package com.obroren.web.fcip.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.events.FCIPTunnelsActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The GigE tab's tunnel list of the stand-in's extension switch (type 83), logged in to behind the
 * license check, the switch holding the FCIP licence by this test's own call: after the FCIP
 * wizard's save of an edit of ge0's one tunnel, which deletes the tunnel and creates it anew, the
 * list shows the new tunnel without ge0 being selected again; the tab's Verify on a row opens the
 * tunnel's Verify dialog.
 */
public class FCIPTunnelsTablePanelStandInTest {

    /**
     * One frame holds every panel of the class; stopSwitch disposes it.
     */
    private static JFrame frame = new JFrame("GigE Ports");

    @BeforeClass
    public static void startSwitch() throws Exception {
        URL base = StandInSession.start(new SwitchState("extension") {
            public boolean hasLicense(String feature) {
                // Only FCIP is licensed; every other feature check fails.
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
        frame.dispose();
        AccessController.removeAllSessions();
        // The tab's refreshers are stopped before the switch goes away.
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        StandInSession.stop();
    }

    @Test
    public void theListShowsATunnelTheWizardEditedOnceItIsCreatedAnew() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        FCIPGigEPort ge0 = (FCIPGigEPort) sw.getSlot(0).getGigEPort(0);
        // the tab shows the tunnel of VE port 16, its one row selected
        FCIPTunnelsTablePanel panel = new FCIPTunnelsTablePanel(ge0, null);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        ExtendedFCIPTunnelTableModel rows = (ExtendedFCIPTunnelTableModel) panel.getTable().getOriginalModel();
        // Compression is off before the edit, so "Standard" afterwards can only come from the
        // save.
        assertEquals("Off", rows.getValueAt(0, ExtendedFCIPTunnelTableModel.COMPRESSION));

        // the wizard's tunnel 0 of ge0 edited to compress, saved as the wizard saves it
        FCIPController controller = new FCIPController(sw, ge0);
        FCIPTunnelsNTableModel wizard = new FCIPTunnelsNTableModel(ge0);
        wizard.modifyFCIPTunnelAtRow(0, controller.createFCIPTunnel(ge0, 0, "192.168.10.1", "192.168.20.1",
            100000, true, false, false, null, 0, 0, "", -1));
        // The save deletes the tunnel and creates it anew, so the list briefly holds no row.
        controller.saveChangesToSwitchFromTable(ge0, wizard.getTableEntries());

        // the tab's refresher refreshes it after the delete and after the create
        for (int i = 0; i < 100 && !(rows.getRowCount() == 1
                && "Standard".equals(rows.getValueAt(0, ExtendedFCIPTunnelTableModel.COMPRESSION))); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, rows.getRowCount());
        assertEquals("Standard", rows.getValueAt(0, ExtendedFCIPTunnelTableModel.COMPRESSION));
    }

    @Test
    public void theTabsVerifyOnARowOpensTheTunnelsVerifyDialog() throws Exception {
        FCIPGigEPort ge0 = (FCIPGigEPort) AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getGigEPort(0);
        FCIPTunnelsTablePanel panel = new FCIPTunnelsTablePanel(ge0, null);
        JFrame tab = new JFrame("FCIP Tunnels");
        tab.add(panel);
        tab.pack();
        tab.setVisible(true);
        // The listener acts on the selected row, so a row must be selected before Verify is
        // pressed.
        panel.getTable().setRowSelectionInterval(0, 0);
        // the tab's Verify button, as the tab joins it to its table
        SwingUtilities.invokeLater(() -> new FCIPTunnelsActionListener(ge0, panel.getTable())
            .actionPerformed(new ActionEvent(new JButton("Verify"), ActionEvent.ACTION_PERFORMED, "verify")));
        Window dialog = null;
        // This polls up to 10 s for a showing FCIPTunnelCfgDialog among all open windows.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof FCIPTunnelCfgDialog && w.isShowing()) {
                    dialog = w;
                }
            }
        }
        // The tab is disposed before the assertion, so it is closed even when no dialog opened.
        tab.dispose();
        assertTrue("no Verify dialog opened", dialog != null);
        dialog.dispose();
    }
}
