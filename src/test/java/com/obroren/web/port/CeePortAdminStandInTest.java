package com.obroren.web.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.fcoe.FCoEPeer;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.FCoETrunkFactory;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.web.admin.SwitchAdminApplet;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.view.CEEInterfaceSplitPane;
import com.obroren.web.port.view.CEEInterfaceTablePanel;
import com.obroren.web.port.view.CEEInterfaceTreePanel;
import com.obroren.web.port.view.CEETable;
import com.obroren.web.port.view.CEETableModel;
import com.obroren.web.port.view.FCoEConnectedDevicePanel;
import com.obroren.web.port.view.FCoEMainTabPanel;
import com.obroren.web.port.view.FCoETrunkTablePanel;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchview.DrawModelFactory;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Port Admin's DCB Interface and FCoE tabs against the stand-in as a converged switch, started in
 * this process on a free port of 127.0.0.1 and logged in to behind the license check by this
 * test's own call: the switch tells FCoE enabled and has its drawing, its CEE interfaces are
 * configured, disabled and tell their SFP and counters, its FCoE ports tell and lose the devices
 * logged in at them; the tables of both show an edit by their event pollers, started from the main
 * window's applet also when Switch Administration was opened after it, and switch between basic
 * and advanced mode; an FCoE port's tabs, shown again, hold the panels its events reach.
 */
public class CeePortAdminStandInTest {

    private static SwitchState state = new SwitchState("fcoe");

    @BeforeClass
    public static void startSwitch() throws Exception {
        AdvSwitchFactory.getInstance().setCodeBase(StandInSession.start(state));
        StandInSession.login();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theConvergedSwitchHasFcoeEnabledWithoutItsLicenceAndItsDrawing() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        assertEquals(SwType.ELARA.getType(), sw.getSwitchType());
        assertTrue(sw.isFCoEEnabled());
        assertFalse(sw.hasFCoEBaseLicense());
        // eight FC ports, eight CEE interfaces and the USB port
        assertEquals(17, DrawModelFactory.createDrawModelForSwitch(SwType.ELARA, false, 8, 0, "").getMaxModules());
    }

    @Test
    public void anInterfaceIsConfiguredDisabledAndTellsItsSfpAndCounters() throws Exception {
        assertEquals(8, CEEController.getAllCEEInterface(true).size());
        CEEPhysicalInterface te4 = CEEController.getCeeInterface(0, 4);
        te4.setL2Mode("Trunk");
        te4.setCeeMap("default");
        te4.setCeeMapChanged(true);
        te4.setLldpProfile("converged");
        CEEController.getCEEController().updateInterface(te4);
        te4 = CEEController.getCeeInterface(0, 4);
        assertEquals("Trunk", te4.getL2Mode());
        assertEquals("default", te4.getCeeMap());
        assertEquals("converged", te4.getLldpProfile());

        // a map the switch lacks is refused in the words the edit dialog rewrites
        te4.setCeeMap("nosuch");
        te4.setCeeMapChanged(true);
        try {
            CEEController.getCEEController().updateInterface(te4);
            fail("an unknown DCB map was taken");
        } catch (DaoException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Ceemap nosuch does not exists"));
        }

        assertEquals("SFP", CEEController.getCEESFP(0, 4).get(0).getIdentifier());
        String ifIndex = te4.getIfIndex();
        Thread.sleep(100);
        long received = CEEController.getCEEStats(ifIndex).get(0).getTotalPktsRcv();
        assertTrue(received > 0);
        CEEController.getCEEController().clearStatistics(ifIndex);
        assertTrue(CEEController.getCEEStats(ifIndex).get(0).getTotalPktsRcv() < received);

        te4.setStatus(false);
        CEEController.getCEEController().enableDisableInterface(te4);
        te4 = CEEController.getCeeInterface(0, 4);
        assertFalse(te4.isStatus());
        assertFalse(te4.isState());
    }

    @Test
    public void anFcoePortTellsItsDeviceAndLosesItWhenItOrTheInterfaceIsDisabled() throws Exception {
        assertEquals(8, FCoEController.getAllFCoETrunk().size());
        FCoETrunk port8 = FCoEController.getFCoETrunk(0, 8);
        assertEquals(1, port8.getDeviceCount());
        assertEquals("Online", port8.getState());
        List<FCoEPeer> peers = FCoETrunkFactory.getInstance().getConnectedDeviceForFCOETrunk(port8);
        assertEquals("10:00:00:00:0d:00:00:01", peers.get(0).getDeviceWWN());
        assertEquals("Te 0/0", peers.get(0).getSwitchPort());

        Map<String, Object> disable = new HashMap<String, Object>();
        disable.put("SlotNumber", 0);
        disable.put("TrunkIndex", 8);
        disable.put("AdminStatus", 0);
        FCoEController.getFCoEController().postCALRequest(disable);
        port8 = FCoEController.getFCoETrunk(0, 8);
        assertFalse(port8.isStatus());
        assertEquals(0, port8.getDeviceCount());

        CEEPhysicalInterface te1 = CEEController.getCeeInterface(0, 1);
        te1.setStatus(false);
        CEEController.getCEEController().enableDisableInterface(te1);
        assertEquals(0, FCoEController.getFCoETrunk(0, 9).getDeviceCount());
    }

    /** The first table in a container. */
    private static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            JTable found = child instanceof JTable ? (JTable) child : child instanceof Container ? table((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTablesSwitchBetweenBasicAndAdvancedMode() throws Exception {
        CEETable dcb = new CEETable(new CEETableModel());
        dcb.setBasicMode(false);
        dcb.setBasicMode(true);
        assertEquals("Name", dcb.getColumnName(0));
        assertEquals(11, dcb.getColumnCount());

        // the FCoE port's Connected Devices tab
        FCoEConnectedDevicePanel devices = new FCoEConnectedDevicePanel(FCoEController.getFCoETrunk(0, 12));
        JTable connected = table(devices);
        Method setBasicMode = connected.getClass().getMethod("setBasicMode", boolean.class);
        setBasicMode.setAccessible(true);
        setBasicMode.invoke(connected, false);
        assertEquals("Device WWN", connected.getColumnName(0));
        assertEquals(6, connected.getColumnCount());
    }

    @Test
    public void anFcoePortsTabsShownAgainAreThePanelsItsEventsReach() throws Exception {
        // as the main window's applet does as it starts
        SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase());
        FCoEMainTabPanel port = new FCoEMainTabPanel(FCoEController.getFCoETrunk(0, 13));
        port.getComponent();
        JTabbedPane tabs = (JTabbedPane) port.getComponent();
        // the Connected Devices panel that handleSwitchEvent reloads
        Field devices = FCoEMainTabPanel.class.getDeclaredField("fcoeConnectedDevicePanelVA");
        devices.setAccessible(true);
        assertEquals(1, tabs.indexOfComponent((Component) devices.get(port)));
    }

    @Test
    public void theDcbAndFcoeTablesShowAnEditAlsoWhenSwitchAdminWasOpenedAfterTheMainWindow() throws Exception {
        // each module registers itself as it starts: the main window, then Switch Administration
        SwitchExplorerApplet main = new SwitchExplorerApplet();
        main.setAppContext(new AppContext() {
            public SessionContext getSessionContext() {
                return AccessController.getContext().getSessionContext();
            }
        });
        GUIServices.getInstance().setTopLevelParent(main);
        SwitchAdminApplet admin = new SwitchAdminApplet();
        new JFrame().add(admin);
        GUIServices.getInstance().setTopLevelParent(admin);

        // as Port Admin's DCB Interfaces and FCoE Ports trees show the switch
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        CEEInterfaceTablePanel dcb = new CEEInterfaceTablePanel();
        dcb.setModel(sw);
        dcb.getComponent();
        dcb.restartRefresher();
        FCoETrunkTablePanel fcoe = new FCoETrunkTablePanel();
        fcoe.setModel(sw);
        fcoe.getComponent();
        fcoe.restartRefresher();
        // the pollers first take the switch's change times, then the edits change them
        Thread.sleep(1000);
        CEEPhysicalInterface te6 = CEEController.getCeeInterface(0, 6);
        te6.setStatus(false);
        CEEController.getCEEController().enableDisableInterface(te6);
        Map<String, Object> disable = new HashMap<String, Object>();
        disable.put("SlotNumber", 0);
        disable.put("TrunkIndex", 11);
        disable.put("AdminStatus", 0);
        FCoEController.getFCoEController().postCALRequest(disable);

        boolean dcbShown = false, fcoeShown = false;
        for (int i = 0; i < 100 && !(dcbShown && fcoeShown); i++) {
            Thread.sleep(100);
            CEETableModel dcbRows = (CEETableModel) dcb.getTable().getOriginalModel();
            for (int r = 0; r < dcbRows.getRowCount(); r++) {
                CEEPhysicalInterface row = (CEEPhysicalInterface) dcbRows.getRowObject(r);
                dcbShown |= row.getPortNumber() == 6 && !row.isStatus();
            }
            FCoETableModel fcoeRows = (FCoETableModel) fcoe.getTable().getOriginalModel();
            for (int r = 0; r < fcoeRows.getRowCount(); r++) {
                FCoETrunk row = (FCoETrunk) fcoeRows.getRowObject(r);
                fcoeShown |= row.getTrunkIndex() == 11 && !row.isStatus();
            }
        }
        assertTrue(dcbShown);
        assertTrue(fcoeShown);
    }

    @Test
    public void aDcbViewStopsItsPollerWhenItRestartsOrTheTreeReplacesIt() throws Exception {
        SwitchExplorerApplet main = new SwitchExplorerApplet();
        main.setAppContext(new AppContext() {
            public SessionContext getSessionContext() {
                return AccessController.getContext().getSessionContext();
            }
        });
        GUIServices.getInstance().setTopLevelParent(main);
        // the main window's frame, as its main sets it
        Field mainFrame = SwitchExplorerApplet.class.getDeclaredField("frame");
        mainFrame.setAccessible(true);
        mainFrame.set(main, new JFrame());
        JFrame frame = new JFrame();
        frame.add(CEEInterfaceSplitPane.getInstance());
        frame.pack();
        // the switch chosen in the DCB Interfaces tree: its table, polling
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        CEEInterfaceTreePanel tree = new CEEInterfaceTreePanel();
        tree.setModel(sw);
        tree.getComponent();
        tree.getTree().clearSelection();
        ((SortableTree) tree.getTree()).setNodeSelected(new Object[] { sw });
        CEEInterfaceTablePanel first = (CEEInterfaceTablePanel) CEEInterfaceSplitPane.getInstance().getRightComponent();
        Field poller = CEEInterfaceTablePanel.class.getDeclaredField("eventHandler");
        poller.setAccessible(true);
        Field thread = EventHandler.class.getDeclaredField("thread");
        thread.setAccessible(true);
        Object started = poller.get(first);
        // the main window restarts it as its DCB tab is chosen again
        first.restartRefresher();
        assertNull("the replaced poller still polls", thread.get(started));
        started = poller.get(first);
        // the switch chosen again in the tree
        tree.getTree().clearSelection();
        ((SortableTree) tree.getTree()).setNodeSelected(new Object[] { sw });
        assertNotSame(first, CEEInterfaceSplitPane.getInstance().getRightComponent());
        assertNull("the replaced table still polls", thread.get(started));
        // an interface chosen, then the switch again: the interface's view stops polling
        Set<Thread> pollers = eventThreads();
        tree.selectTreeNode(0, 0);
        Set<Thread> viewPollers = eventThreads();
        viewPollers.removeAll(pollers);
        assertEquals(1, viewPollers.size());
        tree.getTree().clearSelection();
        ((SortableTree) tree.getTree()).setNodeSelected(new Object[] { sw });
        for (Thread viewPoller : viewPollers) {
            viewPoller.join(5000);
            assertFalse("the replaced interface view still polls", viewPoller.isAlive());
        }
        frame.dispose();
    }

    private static Set<Thread> eventThreads() {
        return Thread.getAllStackTraces().keySet().stream()
            .filter(t -> t.getClass().getName().endsWith("EventHandler$EventThread")).collect(Collectors.toSet());
    }
}
