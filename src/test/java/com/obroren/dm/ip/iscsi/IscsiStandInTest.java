package com.obroren.dm.ip.iscsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDSetDaoImpl;
import com.obroren.dm.ip.iscsi.dao.SessionDaoImpl;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.BFilterDialog;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.web.iscsi.views.initiator.InitiatorTable;
import com.obroren.web.iscsi.views.initiator.InitiatorTablePanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortGeneralInfoPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortStatsPanel;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import host.OpenWindows;
import standin.StandInSession;
import standin.SwitchState;

/**
 * iSCSI administration against the switch stand-in as a chassis with its iSCSI blade, started in
 * this process on a free port of 127.0.0.1 and logged in to behind the license check by this
 * test's own call; each job goes through the module's own data classes as its views join them:
 * the changes of the configuration are made in an iSCSI transaction that Apply commits, and the
 * next read shows them. The module opened from the main window shows iSCSI enabled once its Enable
 * iSCSI is confirmed, also after the main window's Port Admin tab was left, and its Initiators tree,
 * opened while iSCSI is off, takes the hosts that log in, and again while a host's details are open.
 */
public class IscsiStandInTest {

    private static final String TARGET = "50:00:00:00:0c:00:00:01";
    private static final String HOST = "iqn.1991-05.com.hostvendor:host1";

    private static SwitchState state = new SwitchState("chassis");
    private static URL base;

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(state);
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        AccessController.removeAllSessions();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        SwitchHAMonitor.init(null, base, "iSCSI Administration");
        setEnabled(true);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        AccessController.removeAllSessions();
        StandInSession.stop();
    }

    /** Sets the switch's iSCSI flag as the module's Enable/Disable iSCSI button does. */
    private static void setEnabled(boolean on) throws Exception {
        HashMap map = new HashMap();
        for (Property p : new Property[] { new Property("CreationClassName", "Obroren_Switch"),
            new Property("Name", state.wwn), new Property("IsISCSIEnabled", on ? "1" : "0") }) {
            map.put(p.getName(), p);
        }
        DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()).setObject(new DtoImpl("Obroren_Switch", map));
    }

    private static Lun lun(int vt, int fc) {
        Lun l = new LunImpl();
        l.setFcPortWWN(TARGET);
        l.setVtRangeStart(vt);
        l.setVtRangeEnd(vt);
        l.setFcRangeStart(fc);
        l.setFcRangeEnd(fc);
        return l;
    }

    /** Creates a target with LUN maps, a domain of it and a host in an enabled set, and applies. */
    private static VirtualTarget configure(String name, String domain, String set) throws Exception {
        VirtualTarget vt = new VirtualTargetImpl(name);
        vt.addLun(lun(0, 0));
        vt.addLun(lun(1, 2));
        new VTDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()).createDomainObject(vt);
        DDImpl dd = new DDImpl(domain);
        dd.setDDMembers(new java.util.Vector(Arrays.asList(HOST, name)));
        new DDDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()).createDomainObject(dd);
        DDSetImpl ddSet = new DDSetImpl(set);
        ddSet.setAssociatedDDs(Arrays.asList(dd));
        DDSetDaoImpl setDao = new DDSetDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        setDao.createDomainObject(ddSet);
        setDao.setEffectiveDDSet(ddSet, true);
        ISCSIConfig.getInstance().apply();
        return vt;
    }

    /** The button with the text in the container or, for null, in any window shown. */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c == null ? Window.getWindows() : c.getComponents()) {
            AbstractButton found = child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                && child.isShowing() ? (AbstractButton) child : child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The main window, logged in, opens iSCSI Administration from its Configure menu. */
    private static void openFromMainWindow() throws Exception {
        SwitchExplorerApplet main = new SwitchExplorerApplet();
        main.setApplication(true);
        main.setParameter("ipAddress", "127.0.0.1");
        main.setParameter("urlPort", String.valueOf(base.getPort()));
        main.setParameter("token", SecureSANManager.getInstance().getAuthenToken());
        main.startStandaloneApplet(WTModule.iSCSI, 800, 590);
    }

    /** The first component of the type in the container. */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void enablingIscsiShowsItAlsoAfterPortAdminWasLeft() throws Exception {
        setEnabled(false);
        // read since by the main window
        AdvSwitchFactory.getInstance().getSwitch(true);
        openFromMainWindow();
        AbstractButton state = null;
        for (int i = 0; i < 300 && state == null; i++) {
            Thread.sleep(100);
            state = button(null, "Enable iSCSI");
        }
        // leaving the main window's Port Admin tab holds the switch refresher
        FCTabRefreshController.getInstance().holdAllRefreshers();

        // the confirmation and then the message of success are answered OK
        Set<Window> answered = new HashSet<Window>();
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && Arrays.asList("iSCSI state configuration", "Success")
                    .contains(((Dialog) w).getTitle()) && answered.add(w)) {
                    button(w, "OK").doClick();
                }
            }
        });
        answer.setCoalesce(false);
        answer.start();
        SwingUtilities.invokeLater(state::doClick);
        for (int i = 0; i < 100 && !"Disable iSCSI".equals(state.getText()); i++) {
            Thread.sleep(100);
        }
        answer.stop();
        assertEquals("Disable iSCSI", state.getText());
    }

    @Test
    public void theInitiatorTreeTakesTheHostsThatLogInAgainWhileAHostsDetailsAreOpen() throws Exception {
        // opened while iSCSI is off, before any list of hosts was read
        setEnabled(false);
        AdvSwitchFactory.getInstance().getSwitch(true);
        Object before = GUIServices.getInstance().getTopLevelParent();
        openFromMainWindow();
        JTabbedPane tabs = null;
        for (int i = 0; i < 300 && (tabs == null || tabs.indexOfTab("Initiators") < 0); i++) {
            Thread.sleep(100);
            Object applet = GUIServices.getInstance().getTopLevelParent();
            tabs = applet != before && applet instanceof IscsiAdminApplet && ((IscsiAdminApplet) applet).getMainPanel() != null
                ? ((IscsiAdminApplet) applet).getMainPanel().getTabbedPane() : null;
        }
        Component initiators = tabs.getComponentAt(tabs.indexOfTab("Initiators"));
        JTabbedPane shown = tabs;
        SwingUtilities.invokeAndWait(() -> shown.setSelectedComponent(initiators));
        JTree tree = find((Container) initiators, JTree.class);
        // iSCSI is enabled and the hosts log in, read by the refresher
        setEnabled(true);
        new IscsiDeviceUpdater().updateCache();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));
        // the hosts' table sorted by name the other way round: View Details takes the host shown on the chosen row
        InitiatorTablePanel hostTable = find((Container) initiators, InitiatorTablePanel.class);
        InitiatorTable table = hostTable.getInitiatorTable();
        SwingUtilities.invokeAndWait(() -> {
            table.getTableSorter().setSortingStatus(0, BTableSorter.DESCENDING);
            table.setRowSelectionInterval(0, 0);
        });
        assertEquals(table.getValueAt(0, 0), hostTable.getSelectedInitiator().getName());
        // a host's View Details: the host is chosen in the tree
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(1));

        // the hosts leave as iSCSI is disabled and log in again as it is enabled, read by the refresher
        for (boolean on : new boolean[] { false, true }) {
            setEnabled(on);
            new IscsiDeviceUpdater().updateCache();
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));
    }

    @Test
    public void anIscsiPortsGeneralTabShowsItsEnableAndDisableActions() throws Exception {
        setEnabled(true);
        AdvSwitchFactory.getInstance().getSwitch(true);
        Object before = GUIServices.getInstance().getTopLevelParent();
        openFromMainWindow();
        JTabbedPane tabs = null;
        for (int i = 0; i < 300 && (tabs == null || tabs.indexOfTab("iSCSI Port") < 0); i++) {
            Thread.sleep(100);
            Object applet = GUIServices.getInstance().getTopLevelParent();
            tabs = applet != before && applet instanceof IscsiAdminApplet && ((IscsiAdminApplet) applet).getMainPanel() != null
                ? ((IscsiAdminApplet) applet).getMainPanel().getTabbedPane() : null;
        }
        Container ports = (Container) tabs.getComponentAt(tabs.indexOfTab("iSCSI Port"));
        JTabbedPane shown = tabs;
        SwingUtilities.invokeAndWait(() -> shown.setSelectedComponent(ports));
        JTree tree = find(ports, JTree.class);
        // a port chosen in the tree opens its General tab
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                if (((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject() instanceof GigEPort) {
                    tree.setSelectionRow(row);
                    return;
                }
            }
        });
        ISCSIPortGeneralInfoPanel general = null;
        for (int i = 0; i < 100 && (general == null || general.getComponentCount() == 0); i++) {
            Thread.sleep(100);
            general = find(ports, ISCSIPortGeneralInfoPanel.class);
        }
        assertNotNull(find(general, BFoldableActionBar.class));
    }

    @Test
    public void theModuleIsOfferedForTheIscsiBladeAndTheEnableFlagIsSetAndReadBack() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        assertTrue(sw.isISCSIFeatureSupported());
        assertTrue(sw.getSlot(3).isISCSISupported());
        assertEquals(8, ((Map) sw.getISCSIPorts().get("3")).size());
        setEnabled(false);
        // read since by the main window
        AdvSwitchFactory.getInstance().getSwitch(true);
        setEnabled(true);
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isISCSIEnabled());
    }

    @Test
    public void aTargetMapsLunsOfAnFcTargetAndAnEditRemovesOne() throws Exception {
        VirtualTarget vt = configure("iqn.2006-01.com.test:disk1", "dd1", "set1");
        VirtualTarget read = VTFactory.getInstance().getAllVirtualTargets(true).getVT(vt.getIqnName());
        assertEquals("Online", read.getState());
        assertEquals("Committed", read.getConfigState());
        VTFactory.getInstance().setAssociatedLunsProperties(read);
        assertEquals(2, read.getAssociatedLuns(false).size());
        assertEquals(2, ((Lun) read.getAssociatedLuns(false).get("1")).getFcRangeStart());

        // the edit wizard removes LUN 1 and sends the kept LUN 0 again with the CHAP setting
        read.removeLun((Lun) read.getAssociatedLuns(false).get("1"));
        read.setAuthMode("CHAP");
        new VTDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()).updateDomainObject(read);
        VirtualTarget edited = VTFactory.getInstance().getAllVirtualTargets(true).getVT(vt.getIqnName());
        assertEquals("Defined", edited.getConfigState());
        assertEquals("CHAP", edited.getAuthMode());
        VTFactory.getInstance().setAssociatedLunsProperties(edited);
        assertEquals(Arrays.asList("0"), new ArrayList(edited.getAssociatedLuns(false).keySet()));
        ISCSIConfig.getInstance().abortTransaction();
        assertEquals("None", VTFactory.getInstance().getAllVirtualTargets(true).getVT(vt.getIqnName()).getAuthMode());
    }

    @Test
    public void discoveryDomainsAndSetsAreCreatedEnabledAndDeleted() throws Exception {
        configure("iqn.2006-01.com.test:disk2", "dd2", "set2");
        DiscoveryDomainFactory factory = DiscoveryDomainFactory.getInstance();
        DDSetContainer sets = factory.getAllDDSets(true);
        assertEquals("set2", sets.getEffectiveDDSet().getName());
        DD dd = factory.getAllDDs(true).getDD("dd2");
        assertEquals(Arrays.asList(HOST, "iqn.2006-01.com.test:disk2"), factory.getAllMembersForDD(dd, true));
        assertEquals(Arrays.asList("Committed"), new ArrayList(dd.getConfigStatus()));

        DDSetDaoImpl setDao = new DDSetDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        setDao.removeDomainObject((DDSetImpl) sets.getDDSet("set2"));
        new DDDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()).removeDomainObjects(new ArrayList(Arrays.asList(dd)));
        ISCSIConfig.getInstance().apply();
        assertNull(factory.getAllDDSets(true).getDDSet("set2"));
        assertNull(factory.getAllDDs(true).getDD("dd2"));
    }

    @Test
    public void aMemberRemovedInTheDdWizardIsDeletedAlsoAfterBackAndNextOnItsConfirmation() throws Exception {
        configure("iqn.2006-01.com.test:disk6", "dd6", "set6");
        DiscoveryDomainFactory factory = DiscoveryDomainFactory.getInstance();
        DD dd = factory.getAllDDs(true).getDD("dd6");
        // as the DD tab's Edit: the wizard opens on the DD
        SwingUtilities.invokeLater(() -> new CreateDDWizardDlg(null, dd));
        Window wizard = null;
        for (int i = 0; i < 300 && wizard == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                wizard = w instanceof Dialog && w.isShowing() && "Edit DD".equals(((Dialog) w).getTitle()) ? w : wizard;
            }
        }
        Window shown = wizard;
        // the host is removed; Next, Next to the confirmation, Back, Next again and Finish
        SwingUtilities.invokeAndWait(() -> {
            find(shown, JList.class).setSelectedValue(find(shown, JList.class).getModel().getElementAt(0), false);
            button(shown, "< Remove").doClick();
        });
        for (String b : new String[] { "Next >", "Next >", "< Back", "Next >", "Finish" }) {
            SwingUtilities.invokeAndWait(() -> button(shown, b).doClick());
        }
        for (int i = 0; i < 100 && shown.isShowing(); i++) {
            Thread.sleep(100);
        }
        ISCSIConfig.getInstance().apply();
        assertEquals(Arrays.asList("iqn.2006-01.com.test:disk6"), factory.getAllMembersForDD(factory.getAllDDs(true).getDD("dd6"), true));
    }

    @Test
    public void anEditOfASetsEnableFlagAloneIsSentOnApply() throws Exception {
        configure("iqn.2006-01.com.test:disk5", "dd5", "set5");
        DiscoveryDomainFactory factory = DiscoveryDomainFactory.getInstance();
        DDSetDaoImpl setDao = new DDSetDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        // as the set wizard edits a set: its members unchanged, only the enable flag
        for (boolean on : new boolean[] { false, true }) {
            DDSet set = factory.getAllDDSets(true).getDDSet("set5");
            factory.getAllMembersForDDSet(set, true);
            set.setStatus(on);
            setDao.updateDomainObjects(new ArrayList(Arrays.asList(set)));
            ISCSIConfig.getInstance().apply();
            assertEquals(on, factory.getAllDDSets(true).getDDSet("set5").isEnabled());
        }
    }

    @Test
    public void aChapAccountIsCreatedItsSecretChangedAndItIsBoundToATarget() throws Exception {
        VirtualTarget vt = configure("iqn.2006-01.com.test:disk3", "dd3", "set3");
        CHAPDaoImpl dao = new CHAPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
        CHAPRecord record = new CHAPRecordImpl("account3");
        record.setSecret("secret123456", false);
        dao.createDomainObject(record);
        record.setSecret("changed12345", true);
        dao.updateDomainObject(record);
        ISCSIConfig.getInstance().apply();
        CHAPRecord read = CHAPFactory.getInstance().getAllCHAPRecords(true).getCHAPRecord("account3");
        assertEquals("changed12345", read.getSecret());
        assertEquals("Committed", read.getCommitStatus());

        VTDaoImpl vtDao = new VTDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter());
        ((VirtualTargetImpl) vt).setCHAPsToAdd(new ArrayList(Arrays.asList(read)));
        vtDao.setVTCHAP(true);
        vtDao.updateDomainObject(vt);
        vtDao.setVTCHAP(false);
        Iterator bound = vt.getAssociatedCHAPs().iterator();
        assertEquals("account3", ((CHAPRecord) bound.next()).getUserName());
        ISCSIConfig.getInstance().abortTransaction();
    }

    @Test
    public void aHostInAnEnabledDomainLogsInAndItsSessionCountsTrafficUntilDeleted() throws Exception {
        configure("iqn.2006-01.com.test:disk4", "dd4", "set4");
        SessionDaoImpl dao = new SessionDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        Session session = null;
        for (Object o : dao.getAllSessions()) {
            if (((Session) o).getTargetName().equals("iqn.2006-01.com.test:disk4")) {
                session = (Session) o;
            }
        }
        assertEquals(HOST, session.getInitiatorName());
        Thread.sleep(1100);
        ISCSITCPConnection connection = (ISCSITCPConnection) dao.getIscsiTCPConnections(session).iterator().next();
        assertEquals(3, connection.getSlotNum());
        long pdus = ((ISCSIPortStats) connection.getISCSIPortStats(false).iterator().next()).getISCSIInPdu();
        assertTrue(pdus > 0);
        dao.deleteSessions(Arrays.asList(session));
        for (Object o : dao.getAllSessions()) {
            assertFalse(((Session) o).getTargetName().equals("iqn.2006-01.com.test:disk4"));
        }
    }

    @Test
    public void anIscsiPortGetsAnIpInterfaceAndItsStatisticsClear() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        ISCSIPortImpl port = (ISCSIPortImpl) ((Map) sw.getISCSIPorts().get("3")).get("3:2");
        IPInterface ipi = new IPInterfaceImpl(3, 2, IpAddress.fromString("203.0.113.1"));
        ipi.setNetMask("255.255.255.0");
        ipi.setMtuSize(1500);
        ipi.setGigEPort(port);
        // as the add dialog does: a new interface is saved
        ((IPInterfaceImpl) ipi).setObjectState(1);
        GigEPortController.getInstance().saveInterface(port, ipi);
        assertFalse(((IPInterfaceImpl) ipi).hasError());
        Collection read = port.getIPInterfaces(true).values();
        assertEquals("203.0.113.1", ((IPInterface) read.iterator().next()).getIPAddressStr());
        assertEquals(65536, port.getISCSIProperties(true).getFirstBurstLength());
        port.clearStatistics();
        assertEquals(0, ((ISCSIPortStats) port.getISCSIPortStats(true).iterator().next()).getISCSIInPdu());
    }

    @Test
    public void theAdvancedGigeErrorsShowDeltasWhenDeltasAreChosen() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        ISCSIPortImpl port = (ISCSIPortImpl) ((Map) sw.getISCSIPorts().get("3")).get("3:3");
        // FIFO overflows counted before the statistics open, none since
        port.getGigEStatistics(true).setErrorFifoOverflow(7);
        ISCSIPortStatsPanel stats = new ISCSIPortStatsPanel(port);
        SwingUtilities.invokeAndWait(() -> {
            stats.loadGUIComponents(port);
            ((AbstractButton) OpenWindows.find(stats, OpenWindows.text("Show Deltas"))).doClick();
        });
        BPropertyTable errors = (BPropertyTable) OpenWindows.find(stats, c -> c instanceof BPropertyTable
            && ((BPropertyTable) c).getPropertyModel().getProperty("FIFO CRC Error :") != null);
        for (String row : new String[] { "FIFO Overflow Error :", "Flipper MACCRC Error :", "FIFO CRC Error :" }) {
            assertEquals(row, "0", errors.getPropertyModel().getProperty(row).getValue());
        }
    }

    @Test
    public void connectionRedirectionOfTheBladeIsSetAndReadBack() throws Exception {
        ConnectionRedirectionFactory.setConnectionRedirectionEnable(3, true);
        ConnectionRedirectionCapability c = (ConnectionRedirectionCapability) ConnectionRedirectionFactory
            .getAllConnectionRedirectionInfo().iterator().next();
        assertEquals(3, c.getSlotNumber());
        assertTrue(c.isConnectionRedirectionEnabled());
    }

    @Test
    public void theInitiatorFilterLeftWithNoCriterionTickedKeepsTheHostsWhenItIsCleared() throws Exception {
        setEnabled(true);
        ISCSIInitiatorContainer hosts = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);
        int count = hosts.getISCSIInitiators().size();
        assertTrue(count > 0);
        // as the Initiators tab makes it; OK with neither criterion ticked, then Show All
        BFilterDialog filter = new BFilterDialog((Frame) null, 400, 200, "Initiator Filter", hosts.getISCSIInitiators());
        filter.addSearchCriteria("Name", new JTextField());
        filter.addSearchCriteria("IP Address", new JTextField());
        filter.create();
        filter.applyFilter();
        filter.clearFilterDialog();
        assertEquals(count, hosts.getISCSIInitiators().size());
    }

    /**
     * A main window whose session came from its login, so without a token parameter, opens the
     * module too.
     */
    @Test
    public void theModuleOpensFromAMainWindowWithoutTokenParameter() throws Exception {
        SwitchExplorerApplet main = new SwitchExplorerApplet();
        main.setApplication(true);
        main.setParameter("ipAddress", "127.0.0.1");
        main.setParameter("urlPort", String.valueOf(base.getPort()));
        main.startStandaloneApplet(WTModule.iSCSI, 800, 590);
        Window frame = (Window) main.getModulesMap().get(WTModule.iSCSI.getDescription());
        for (int i = 0; i < 300 && !frame.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(frame.isShowing());
    }
}
