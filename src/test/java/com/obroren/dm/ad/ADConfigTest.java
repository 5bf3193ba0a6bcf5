package com.obroren.dm.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.da.DaoException;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.ad.model.ADSummaryTableModel;
import com.obroren.web.ad.model.MemberParentNode;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADTreePanel;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.ZoneAdminApplet_SS;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricFactory;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The admin domains of the switch stand-in, read and changed through the module's ADConfig as
 * the program joins it: logged in behind the license check (this test's own call), in the
 * physical fabric's context an admin domain is created with a device member and applied, and
 * the next read shows it in effect; a session in an admin domain sees only its members on the
 * switch's ports and in the name server, and the switch is a member of it only where it holds the
 * switch, a port of it or a device at it; an F-port is a port member with its slot.
 */
public class ADConfigTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        peer = StandInSession.start(new SwitchState());
        StandInSession.login();
        AccessController.removeAllSessions();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        // admin domains are configured with the default zone at no access, as Zone Admin sets it
        new SecureRequest("gzoneinfo.htm", new Hashtable(), "defZoneNoAccess=true").sendWithRetry(peer);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        AccessController.removeAllSessions();
        StandInSession.stop();
    }

    @Test
    public void adminDomainsMayBeEditedOnASwitchWithoutAnFcsPolicy() {
        assertTrue(ADConfig.shouldAllowADOperations());
    }

    @Test
    public void anAdminDomainCreatedWithAMemberIsInEffectAfterApply() throws Exception {
        SessionContext session = AccessController.getContext().getSessionContext();
        AccessController.getContext().getADContext().changeADContext("AD255", 255);
        assertEquals(255, session.getADNumber());

        ADConfig config = ADConfig.createInstance(session, new UrlTransport(new UrlDataSource(peer), null));
        config.loadConfig();
        assertEquals(1, config.getAdminDomains().size());
        assertTrue(config.isEffectiveSameAsDefined());

        AD ad = new AD("Lab", 5, true);
        ad.addMember(new DeviceMember(WWN.fromString("21:00:00:00:0b:00:00:01")));
        config.addAdminDomain(ad);
        assertTrue(config.isTransactionPending());
        config.apply();
        assertFalse(config.isTransactionPending());

        config.loadConfig(ADSource.EFFECTIVE);
        AD read = config.getAdminDomain("Lab", 5);
        List members = read.getMembers();
        assertEquals(1, members.size());
        assertEquals("21:00:00:00:0b:00:00:01", ((DeviceMember) members.get(0)).getWwn().toString(true));
        assertTrue(((DeviceMember) members.get(0)).isOnline());

        // a second admin domain with the same name is refused, and nothing is left pending
        AD twin = new AD("Lab", 6, true);
        twin.addMember(new SwitchMember(1));
        try {
            config.addAdminDomain(twin);
            fail("two admin domains named Lab");
        } catch (DaoException e) {
            config.abortTransaction();
        }
        config.loadConfig();
        assertEquals(2, config.getAdminDomains().size());
    }

    @Test
    public void aSwitchTypedByItsNameIsOneMemberOfAnAdminDomain() {
        // as the add member dialog makes it from the text typed
        AD ad = new AD("Names", 9, true);
        ad.addMember(new SwitchMember("standin01"));
        ad.addMember(new SwitchMember("standin01"));
        assertEquals(1, ad.getMembers().size());
    }

    @Test
    public void adminDomainsDifferingOnlyInOneMemberCompareOppositeWays() {
        AD a = new AD("Same", 9, true);
        a.addMember(new SwitchMember("standin01"));
        AD b = new AD("Same", 9, true);
        b.addMember(new SwitchMember("standin02"));
        assertFalse(a.compareTo(b) == 0);
        assertEquals(-a.compareTo(b), b.compareTo(a));
    }

    @Test
    public void anFPortFirstKnownFromTheNameServerIsAPortMemberWithItsSlot() throws Exception {
        AdvSwitchFactory.getInstance().setCodeBase(peer);
        // the name server's device at 1,4 makes the zoning port first, then the switch's port 4
        ZonePortFactory.getInstance().createPort("1", "4", null, "21:00:00:00:0b:00:00:02");
        PortMember member = (PortMember) MemberParentNode.convertToADMember(ZonePortFactory.getInstance()
            .createPort(AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(4)));
        assertEquals(4, member.getPortNumber());
        assertEquals(0, member.getSlot());
        assertEquals(4, member.getPort());
    }

    @Test
    public void anAdminDomainIsSwitchedToRenamedDeactivatedSavedAppliedAndDeleted() throws Exception {
        SessionContext session = AccessController.getContext().getSessionContext();
        ADContext context = AccessController.getContext().getADContext();
        context.changeADContext("AD255", 255);
        ADConfig config = ADConfig.createInstance(session, new UrlTransport(new UrlDataSource(peer), null));
        config.loadConfig();
        int domains = config.getAdminDomains().size();
        AD qa = new AD("Qa", 8, true);
        qa.addMember(new SwitchMember(1));
        config.addAdminDomain(qa);
        config.apply();

        // the session works in the new admin domain, then back in the physical fabric
        context.changeADContext("Qa", 8);
        assertEquals(8, session.getADNumber());
        context.changeADContext("AD255", 255);

        config.loadConfig();
        AD defined = config.getAdminDomain("Qa", 8);
        config.renameAD(defined, "Qa_lab");
        config.activateAD(defined, false);
        config.save();
        config.loadConfig(ADSource.EFFECTIVE);
        assertTrue(config.getAdminDomain("Qa", 8).isActive());
        config.loadConfig();
        assertFalse(config.getAdminDomain("Qa_lab", 8).isActive());

        config.apply();
        config.loadConfig(ADSource.EFFECTIVE);
        assertFalse(config.getAdminDomain("Qa_lab", 8).isActive());
        config.removeAdminDomain(config.getAdminDomain("Qa_lab", 8));
        config.apply();
        config.loadConfig(ADSource.EFFECTIVE);
        assertEquals(domains, config.getAdminDomains().size());
    }

    @Test
    public void theSessionChangesToThePhysicalFabricByTheNameTheAdminDomainListGives() throws Exception {
        SessionContext session = AccessController.getContext().getSessionContext();
        ADContext context = AccessController.getContext().getADContext();
        context.changeADContext("AD0", 0);
        // as the main window's Admin Domain list asks it: the name alone, read back after the change
        context.changeADContext("Physical Fabric");
        assertEquals("Physical Fabric", session.getADName());
        assertEquals(255, session.getADNumber());
    }

    /** The access to each port, as the switch pages tell it to the session's admin domain. */
    private static String access(int port) {
        return AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(port).getAccessLevel();
    }

    /** The devices of the name server, as the session's admin domain sees them. */
    private static int devices() throws Exception {
        ZoneAdministration.createInstance(new ZoneAdminApplet_SS(), peer);
        Fabric fabric = FabricFactory.createFabricInstance(peer);
        fabric.load();
        return fabric.getNameServerInfoList().size();
    }

    @Test
    public void inAnAdminDomainTheSwitchAndNameServerTellOnlyItsMembers() throws Exception {
        SessionContext session = AccessController.getContext().getSessionContext();
        ADContext context = AccessController.getContext().getADContext();
        context.changeADContext("AD255", 255);
        ADConfig config = ADConfig.createInstance(session, new UrlTransport(new UrlDataSource(peer), null));
        config.loadConfig();
        // as the admin domain module's fabric tree sets it, to know the switch of a port member
        AdvSwitchFactory.getInstance().setCodeBase(peer);
        AD ops = new AD("Ops", 9, true);
        ops.addMember(new PortMember(1, 2));
        ops.addMember(new DeviceMember(WWN.fromString("21:00:00:00:0b:00:00:02")));
        config.addAdminDomain(ops);
        AD far = new AD("Far", 10, true);
        far.addMember(new SwitchMember(2));
        config.addAdminDomain(far);
        config.apply();
        try {
            context.changeADContext("Ops", 9);
            // the switch is a member of the admin domain that holds a port of it, not of one that holds another switch
            assertTrue(session.isSwitchMember());
            context.changeADContext("Far", 10);
            assertFalse(session.isSwitchMember());
            context.changeADContext("Ops", 9);
            assertEquals("Read/Write", access(2));
            // the port of a device member is seen, not controlled; a port of no member not at all
            assertEquals("Read", access(1));
            assertEquals("None", access(6));
            assertEquals(1, devices());
            // AD0 holds what no other admin domain holds
            context.changeADContext("AD0", 0);
            assertEquals("None", access(2));
            assertEquals("None", access(1));
            assertEquals("Read/Write", access(6));
        } finally {
            context.changeADContext("AD255", 255);
        }
        assertEquals("Read/Write", access(2));
        assertEquals(5, devices());
        config.loadConfig();
        config.removeAdminDomain(config.getAdminDomain("Ops", 9));
        config.removeAdminDomain(config.getAdminDomain("Far", 10));
        config.apply();
    }

    @Test
    public void theAdminDomainOfASelectedRowIsTheOneItShowsWhenTheSummaryIsSorted() throws Exception {
        SessionContext session = AccessController.getContext().getSessionContext();
        AccessController.getContext().getADContext().changeADContext("AD255", 255);
        ADConfig config = ADConfig.createInstance(session, new UrlTransport(new UrlDataSource(peer), null));
        config.loadConfig();
        AD eng = new AD("Eng", 7, true);
        eng.addMember(new SwitchMember(1));
        config.addAdminDomain(eng);
        try {
            // as the admin domain summary joins them, sorted by name with the last name first
            ADSummaryTableModel model = new ADSummaryTableModel();
            BSortedTable table = new BSortedTable(model);
            table.getTableSorter().setSortingStatus(ADSummaryTableModel.IDX_NAME, BTableSorter.DESCENDING);
            table.setRowSelectionInterval(0, 0);
            assertTrue(table.getSelectedRow() != 0);
            assertEquals(table.getValueAt(0, ADSummaryTableModel.IDX_NAME),
                         model.getAdminDomainAt(table.getSelectedRow()).getName());
            assertEquals(table.getValueAt(0, ADSummaryTableModel.IDX_NAME),
                         model.getAdminDomainAt(table.getSelectedRows()[0]).getName());
        } finally {
            config.abortTransaction();
        }
    }

    @Test
    public void refreshFabricChangesTheAdminDomainTreeOnTheEventThread() throws Exception {
        AccessController.getContext().getADContext().changeADContext("AD255", 255);
        // as the main window's applet does as it starts
        SwitchTimeInfoHandler.init(peer);
        JFrame frame = new JFrame();
        ADMainPanel main = new ADMainPanel(frame, new BProgressWindow("Please wait ...", "Admin Domain", frame));
        frame.add(main);
        main.initializePanel();
        Field field = ADMainPanel.class.getDeclaredField("adTreePanel");
        field.setAccessible(true);
        final ADTreePanel tree = (ADTreePanel) field.get(main);
        SwingUtilities.invokeAndWait(() -> tree.getTree().setSelectionPath(new TreePath(tree.getADParentNode().getPath())));
        final List<Boolean> onEventThread = new Vector<Boolean>();
        tree.getTree().addTreeSelectionListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        field = ADMainPanel.class.getDeclaredField("refreshFabricButton");
        field.setAccessible(true);
        final AbstractButton refresh = (AbstractButton) field.get(main);
        SwingUtilities.invokeAndWait(() -> refresh.doClick());
        // the selection is cleared and set again
        for (int i = 0; i < 100 && onEventThread.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals("[true, true]", onEventThread.toString());
        frame.dispose();
    }
}
