package com.obroren.web.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.common.ui.components.BTextField;
import com.obroren.da.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.authpolicy.AuthPolicy;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.FPortBBCreditDlg;
import com.obroren.web.port.view.PortDeviceTab;
import com.obroren.web.switchexplorer.gui.AutoRefreshPanel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.SwitchExplorerMainPanel;

import host.OpenWindows;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Port administration against the switch stand-in, started in this process on a free port of
 * 127.0.0.1 and logged in to behind the license check: the statistics tab refreshes at the chosen
 * update interval, again when it is shown again, and tells the error counters; the main window's
 * interval, set on another tab, reaches the other refreshers; the port settings the module posts (F-Port BB
 * credit, NPIV, QoS with its licence, CSCTL mode, port swap) are kept by the switch, and the F-Port BB
 * credit dialog takes a new value after the current one; a port's
 * device is authenticated again only under the device authentication policy.
 */
public class PortAdminStandInTest {

    /** Whether the switch holds the licence that QoS needs, as the test sets it. */
    private static boolean qosLicensed;

    private static SwitchState state = new SwitchState() {
        @Override
        public boolean hasLicense(String feature) {
            return qosLicensed && feature.equals("Adaptive Networking");
        }
    };

    @BeforeClass
    public static void startSwitch() throws Exception {
        AdvSwitchFactory.getInstance().setCodeBase(StandInSession.start(state));
        StandInSession.login();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        StandInSession.stop();
    }

    private static Port readPort(int number) {
        return AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(number);
    }

    /** Posts settings to PortSetting.html, as the module's dialogs do; null for the switch's block. */
    private static void post(Integer port, String settings) throws PortActionFailedException {
        String block = port == null ? "SWITCH" : "PORT 0 " + port;
        PostController.getInstance().postData("PortSetting.html",
            "\n--BEGIN " + block + "\n" + settings + "\n--END " + block, null);
    }

    private static void waitFor(AtomicInteger count, int atLeast) throws InterruptedException {
        for (int i = 0; i < 100 && count.get() < atLeast; i++) {
            Thread.sleep(50);
        }
        assertTrue("refreshed " + count.get() + " times", count.get() >= atLeast);
    }

    @Test
    public void theStatisticsRefreshAtTheChosenIntervalAndAgainWhenTheirTabIsShownAgain() throws Exception {
        SwitchExplorerMainPanel.bitSet.set(1);
        PortStatisticModel stats = new PortStatisticModel(0, 0);
        final AtomicInteger refreshed = new AtomicInteger();
        // the model holds its listeners weakly: the test keeps this one
        ModelChangeListener counter = new ModelChangeListener() {
            public void modelChanged(ModelChangeEvent event) {
                refreshed.incrementAndGet();
            }
        };
        stats.addModelChangeListener(counter);
        FCTabRefreshController tabs = FCTabRefreshController.getInstance();
        tabs.portStatisticsTab(stats);
        // "Update Interval in Secs": 1 in place of the refresher's 45
        new StatisticsComboListener(new JComboBox(new String[] { "1" })).actionPerformed(null);
        tabs.getRefresher("com.obroren.web.port.refresh.StatsRefresher").runImmediately();
        waitFor(refreshed, 1);

        // another tab: the statistics stop refreshing
        tabs.generalTab(readPort(0));
        Thread.sleep(400);
        int stopped = refreshed.get();
        Thread.sleep(400);
        assertEquals(stopped, refreshed.get());

        // the statistics tab again: they refresh again
        tabs.portStatisticsTab(stats);
        waitFor(refreshed, stopped + 2);
        assertEquals("0", stats.getPortPrim_Seq_Proto_Errors());
        assertEquals("0", stats.getPortInvalid_Tx_Words());
        assertEquals("0", stats.getPortInvalid_Crcs());
        assertEquals("0", stats.getPortDelimiter_Errors());
        assertEquals("0", stats.getPortAddress_Id_Errors());
        // which the delta of the PCS block errors needs
        assertEquals("0", stats.getPCSError());
        stats.removeModelChangeListener(counter);
    }

    @Test
    public void theMainWindowsIntervalSetOnTheSwitchViewTabReachesPortAdminsRefreshers() throws Exception {
        FCTabRefreshController tabs = FCTabRefreshController.getInstance();
        tabs.portStatisticsTab(new PortStatisticModel(0, 0));
        new StatisticsComboListener(new JComboBox(new String[] { "30" })).actionPerformed(null);

        // the main window's Interval: 90 + Enter while the Switch View tab is shown
        SwitchExplorerMainPanel.selectedTab = 0;
        SwitchExplorerMainPanel.statusBar = new WTStatusBar();
        BTextField interval = new AutoRefreshPanel(null).getRefreshIntervalField();
        interval.setText("90");
        for (KeyListener listener : interval.getKeyListeners()) {
            listener.keyReleased(new KeyEvent(interval, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        }
        SwitchExplorerMainPanel.statusBar = null;

        // then Port Admin: its refreshers poll every 90 s, the statistics at their own 30 s
        tabs.generalTab(readPort(0));
        assertEquals(90000, tabs.getRefresher(FCTabRefreshController.PORT_GENERAL_REFRESHER).getPollingPeriod());
        assertEquals(30000, tabs.getRefresher(FCTabRefreshController.PORT_STATS_REFRESHER).getPollingPeriod());
    }

    @Test
    public void theAdvancedPortTableShowsThePhysicalPortUnderItsOwnHeader() throws Exception {
        PortTableModel model = new PortTableModel(AdvSwitchFactory.getInstance().getSwitch(true), false, false);
        model.setBasicMode(false);
        int col = model.getColumnCount() - 1;
        assertEquals("Physical Port", model.getColumnName(col));
        assertEquals("", model.getValueAt(0, col));
    }

    @Test
    public void theDeviceTabShowsThePortItIsGivenAfterItWasBuilt() throws Exception {
        PortDeviceTab tab = new PortDeviceTab(readPort(1));
        tab.setDataModel(readPort(5));
        assertNotNull("the tab still shows port 1", OpenWindows.find(tab, OpenWindows.text("Port 5")));
        assertNull(OpenWindows.find(tab, OpenWindows.text("Port 1")));
    }

    @Test
    public void theSwitchKeepsThePortSettingsOfPortAdministration() throws Exception {
        post(0, "isBBCreditEnabled=1\nbufferReserved=8");
        post(0, "npivEnabled=0");
        post(0, "CSCTLEnabled=1");
        post(7, "npivLoginLimit=64");
        Port port = readPort(0);
        assertEquals(8, port.getBufferReserved());
        assertFalse(port.isNPIVEnabled());
        assertTrue(port.getCSCTLEnabled());
        // the cached port takes no change the port's checksum leaves out: the switch is asked
        assertEquals(64, state.port(7).npivLimit);

        // QoS needs its licence
        try {
            post(0, "iSQosEnabled=1");
            fail("QoS was enabled without its licence");
        } catch (PortActionFailedException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("license"));
        }
        assertFalse(readPort(0).isQOSEnabled());
        qosLicensed = true;
        post(0, "iSQosEnabled=1");
        assertTrue(readPort(0).isQOSEnabled());
    }

    /** The first showing window that matches, waited for up to 5 s. */
    private static Window showing(Predicate<Window> which) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && which.test(w)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Types the value into the BB credit dialog and presses its OK button, as the user does. */
    private static void enter(final FPortBBCreditDlg dialog, final String value) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((BTextField) OpenWindows.find(dialog, c -> c instanceof BTextField)).setText(value));
        // OK runs on the event thread: the message it may show waits there for its own OK
        SwingUtilities.invokeLater(() -> ((JButton) OpenWindows.find(dialog, OpenWindows.text("Ok"))).doClick());
    }

    @Test
    public void theBBCreditDialogTakesANewValueAfterTheCurrentOneWasToldTheSame() throws Exception {
        // as Port Admin's General tab shows the port, whose view the dialog refreshes
        FCTabRefreshController.getInstance().generalTab(readPort(5));
        final Port port = readPort(5);
        final AtomicReference<Exception> failed = new AtomicReference<Exception>();
        Thread user = new Thread(() -> {
            FPortBBCreditDlg dialog = null;
            try {
                dialog = (FPortBBCreditDlg) showing(w -> w instanceof FPortBBCreditDlg);
                enter(dialog, String.valueOf(port.getBufferReserved()));
                // "Same Configuration for Port(5)", closed
                Window same = showing(w -> w instanceof JDialog && "Information".equals(((JDialog) w).getTitle()));
                SwingUtilities.invokeAndWait(same::dispose);
                enter(dialog, "9");
                for (int i = 0; i < 30 && dialog.isShowing(); i++) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                failed.set(e);
            } finally {
                // an OK that was not taken leaves the dialog open
                if (dialog != null && dialog.isShowing()) {
                    final FPortBBCreditDlg open = dialog;
                    SwingUtilities.invokeLater(() -> open.dispose());
                }
            }
        });
        user.start();
        new FPortBBCreditDlg(port, new JFrame());
        user.join();
        assertEquals(null, failed.get());
        assertEquals(9, state.port(5).bufferReserved);
    }

    @Test
    public void aPortSwapExchangesTheAddressesOfTwoDisabledPortsWhilePortSwapIsEnabled() throws Exception {
        post(2, "state=0");
        post(3, "state=0");
        try {
            post(2, "swap=true\nuserPortNumber=3");
            fail("ports were swapped with port swap disabled");
        } catch (PortActionFailedException e) {
            // port swap is disabled
        }
        post(null, "portSwapEnable=1");
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isPortSwapFeatureEnabled());
        post(2, "swap=true\nuserPortNumber=3");
        Port port = readPort(2);
        assertTrue(port.isSwapped());
        assertEquals("010300", port.getPortId());
        assertEquals("010200", readPort(3).getPortId());

        // swapped back
        post(2, "swap=true\nuserPortNumber=2");
        assertFalse(readPort(2).isSwapped());
        assertEquals("010200", readPort(2).getPortId());
    }

    @Test
    public void aDeviceIsAuthenticatedAgainOnlyUnderTheDevicePolicyAndLosesItsPortWithoutASecret()
        throws Exception {
        ArrayList<Port> ports = new ArrayList<Port>(Arrays.asList(readPort(1)));
        AuthPolicyConfig auth = AuthPolicyConfig.getInstance();
        try {
            auth.reAuthenticate(ports);
            fail("a device was authenticated with the device policy off");
        } catch (DaoException e) {
            // the device authentication policy is off
        }
        assertTrue(readPort(1).isPortEnabled());

        AuthPolicy policy = auth.getAuthPolicy(true);
        policy.setDevicePolicyMode("on", true);
        auth.updateAuthPolicy(policy);
        auth.reAuthenticate(ports);
        assertFalse(readPort(1).isPortEnabled());
    }
}
