package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Doc;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchview.BeaconView;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewUtil;
import com.obroren.web.switchview.actions.BeaconActionHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.VFContext;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * A chassis with virtual fabrics (the stand-in's vf kind), started in this process on a free port
 * of 127.0.0.1 and logged in to behind the license check by this test's own call: the session
 * changes its logical switch and each context answers for its own, Switch Administration renames
 * the base switch and leaves the default switch, a user's logical fabrics and roles are set and
 * its next login works in its home logical fabric, the chassis beacon is the chassis's, the default
 * switch tells its address mode, and a link cost of a logical switch's own port is set and read back.
 */
public class VirtualFabricsStandInTest {

    /**
     * A chassis of the vf kind, with logical switches 10, 20 and 128.
     */
    private static SwitchState state = new SwitchState("vf");
    private static URL base;
    private static SwitchAdminContextIf context;

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(state);
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        context = (SwitchAdminContextIf) Proxy.newProxyInstance(VirtualFabricsStandInTest.class.getClassLoader(),
            new Class[] { SwitchAdminContextIf.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    /**
     * Read on every call, so it always follows the current access context.
     */
    private static VFContext vf() {
        return AccessController.getContext().getVFContext();
    }

    @Test
    public void theSessionChangesItsLogicalSwitchAndEachContextAnswersForItsOwn() throws Exception {
        // Selects 128 first, so the check does not depend on which test ran before.
        vf().changeVFContext(128);
        SessionContext session = AccessController.getContext().getSessionContext();
        assertTrue(session.isVFEnabled());
        assertEquals(Arrays.asList("10", "20", "128"), Arrays.asList(session.getDefinedVFList()));
        // 20 is the base switch.
        assertTrue(session.getVFIDNameMap().get("20").endsWith("20(Base)"));

        vf().changeVFContext(10);
        assertEquals(10, session.getSelectedVFId());
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        assertEquals("standin10", sw.getSwitchName());
        assertTrue(sw.isLFEnabled());
        assertFalse(sw.isDefaultSwitch());
        // only the logical switch's own ports, as Port Admin and Zone Administration list them
        assertEquals("Yes", sw.getSlot(2).getPort(0).getControllable());
        // In FID 10, slot 2 holds 12 ports and slot 1 holds none, so slot 1 reads as null.
        assertEquals(12, sw.getSlot(2).getPorts().length);
        assertEquals(null, sw.getSlot(1));

        try {
            // A change to an FID that is not defined throws and leaves the selection at 10.
            vf().changeVFContext(30);
            fail("no logical switch has FID 30");
        } catch (SecureSANException e) {
            assertEquals(10, session.getSelectedVFId());
        }
    }

    @Test
    public void theDefaultSwitchTellsItsAddressMode() throws Exception {
        vf().changeVFContext(128);
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        assertTrue(sw.isDefaultSwitch());
        assertEquals(1, sw.getPortAddressingMode());
    }

    @Test
    public void aLinkCostOfTheLogicalSwitchsOwnPortIsSetAndReadBack() throws Exception {
        RoutingClient client = new RoutingClient() {
            public Doc getDocInstance() {
                return new RoutingDoc();
            }
        };
        client.setContext(context);
        // The context is changed before getDoc, so the doc is FID 10's.
        vf().changeVFContext(10);
        RoutingDoc doc = (RoutingDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        // the logical switch's ports 16-27, as Link Cost lists them
        assertEquals(12, doc.getPortNo(0).size());
        // Ports 16, 17 and 18, so position 2 is port 18.
        assertEquals(18, doc.getPortNo(0).get(2));
        doc.setSelectedBlade(0);
        doc.setSelectedTable(RoutingDoc.LINK_COST);
        doc.getLinkCost(0).set(2, "1000");
        assertEquals("0", ((HashMap) client.putDoc(doc)).get("ErrorCode"));
        assertEquals("1000", ((RoutingDoc) client.getDoc()).getLinkCost(0).get(2));
    }

    /**
     * Reads the settings and takes a backup each time, so the next putDoc compares against the
     * latest read.
     */
    private static SwitchSettingsDoc settings(SwitchSettingsClient client) throws Exception {
        SwitchSettingsDoc sd = (SwitchSettingsDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(sd));
        return sd;
    }

    @Test
    public void switchAdminRenamesTheBaseSwitchAndLeavesTheDefaultSwitch() throws Exception {
        SwitchSettingsClient client = new SwitchSettingsClient() {
            public Doc getDocInstance() {
                return new SwitchSettingsDoc();
            }
        };
        client.setContext(context);
        vf().changeVFContext(20);
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isBaseSwitch());
        SwitchSettingsDoc sd = settings(client);
        assertEquals("20", sd.getDomainID());
        sd.setName("basesw20");
        assertEquals("0", ((HashMap) client.putDoc(sd)).get("ErrorCode"));
        assertEquals("basesw20", settings(client).getName());

        vf().changeVFContext(128);
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isDefaultSwitch());
        // The default switch keeps its own name after the base switch is renamed.
        assertEquals("standin01", settings(client).getName());
    }

    @Test
    public void aUsersLogicalFabricsAndRolesAreSetAndItsNextLoginWorksInItsHomeFabric() throws Exception {
        UserAdminClient users = new UserAdminClient() {
            public Doc getDocInstance() {
                return new UserAdminDoc();
            }
        };
        users.setContext(context);
        UserAdminDoc ud = (UserAdminDoc) users.getDoc();
        users.setBackupDoc((Doc) Doc.deepCopy(ud));
        // Position 1 is the account named user.
        UserAdminDoc.AccountInfo user = (UserAdminDoc.AccountInfo) ud.getAccountList().get(1);
        assertEquals("user", user.getName());
        // as the account dialog sets them: the home fabric's role is the account's role
        user.setHomeVF("10");
        user.setRole("operator");
        user.setChassisAccess("");
        // The fabric list and the role list are parallel: 10 maps to operator and 128 to user.
        user.setVFList(new Vector<String>(Arrays.asList("10", "128")));
        user.setVfRoleMapList(new Vector<String>(Arrays.asList("operator", "user")));
        assertEquals("0", ((HashMap) users.putDoc(ud)).get("ErrorCode"));
        user = (UserAdminDoc.AccountInfo) ((UserAdminDoc) users.getDoc()).getAccountList().get(1);
        assertEquals("10", user.getHomeVF());
        assertEquals(Arrays.asList("operator", "user"), user.getVfRoleMapList());

        // Logs in as this user, so the session info reflects its home fabric.
        SecureSANManager.getInstance().verifyAuthen(new String[] { "user", "password" });
        try {
            Map info = SecureSANManager.getInstance().getSessionInfo();
            // The session's fabric ID comes back as the number 10, not a string.
            assertEquals(10, info.get("sessionLFId"));
            assertEquals("", info.get("ChassisAccess"));
            assertEquals(Arrays.asList("operator", "user"), Arrays.asList((String[]) info.get("userAccessibleLFRoleList")));
        } finally {
            // Logs in again as the usual account for the tests that follow.
            StandInSession.login();
        }
    }

    /** Clicks a beacon button on, as the main window's beacon menu items do, and returns the state read back. */
    private static int beaconOn(SwitchExplorerApplet applet, BeaconView view, AbstractButton button) {
        // The button is selected before the handler runs, so the handler sees it on.
        button.setSelected(true);
        new BeaconActionHandler(applet, view).actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
        return view.getModel().getState();
    }

    @Test
    public void theChassisBeaconLightsForEveryLogicalSwitchAndTheSwitchBeaconForOne() throws Exception {
        SwitchExplorerApplet applet = new SwitchExplorerApplet() {
            public URL getCodeBase() {
                return base;
            }
        };
        // The chassis beacon is set from FID 10 and the switch beacon from 128.
        vf().changeVFContext(10);
        BeaconView chassis = new BeaconView("ChassisBeacon");
        assertEquals(1, beaconOn(applet, chassis, chassis.getChassisButton()));
        vf().changeVFContext(128);
        BeaconView beacon = new BeaconView("Beacon");
        assertEquals(1, beaconOn(applet, beacon, beacon.getButton()));

        vf().changeVFContext(10);
        String read = SwitchViewUtil.doGet(base, "beaconctl.htm");
        // Read from FID 10: its switch beacon is off, since only 128's was lit, while the chassis
        // beacon is on.
        assertTrue(read, read.contains("checkBeacon=false") && read.contains("chassisBeacon=true"));
    }

    @Test
    public void aClickOnTheBeaconButtonReachesTheBeaconViewsItemListeners() throws Exception {
        BeaconView view = new BeaconView();
        List<ItemEvent> heard = new ArrayList<ItemEvent>();
        view.addItemListener(heard::add);
        // The click runs on the event thread. The empty second task runs only after the events the
        // click queued, so they are all heard before the count.
        SwingUtilities.invokeAndWait(() -> view.getButton().doClick());
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, heard.size());
        assertEquals(ItemEvent.SELECTED, heard.get(0).getStateChange());
    }
}
