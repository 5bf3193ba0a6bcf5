package com.obroren.dm.cee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.dm.fcoe.FCoETrunkFactory;
import com.obroren.web.admin.cee.FCoELoginMemberConflictTableModel;
import com.obroren.web.admin.cee.FCoELoginMergeTableModel;
import com.obroren.web.admin.cee.FCoELoginTablePanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Switch Administration's DCB tab against the stand-in as a converged switch, started in this
 * process on a free port of 127.0.0.1 and logged in to behind the license check by this test's own
 * call: each of its tabs changes the switch through the program's controller and reads the change
 * back (link aggregation groups, VLANs, FCoE login groups in an FCOE_TXN transaction, DCB and
 * traffic class maps, LLDP), and the running configuration is saved.
 */
public class DcbAdminStandInTest {

    private static SwitchState state = new SwitchState("fcoe");
    private static CEEController controller;

    @BeforeClass
    public static void startSwitch() throws Exception {
        AdvSwitchFactory.getInstance().setCodeBase(StandInSession.start(state));
        StandInSession.login();
        controller = CEEController.getCEEController();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    private static VlanMember member(String name, int tagged, int untagged) {
        VlanMember m = new VlanMemberImpl();
        m.setName(name);
        m.setTagged(tagged);
        m.setUnTagged(untagged);
        return m;
    }

    private static List<String> names(VLAN vlan) {
        List<String> names = new ArrayList<String>();
        for (VlanMember m : vlan.getMembers()) {
            names.add(m.getName());
        }
        return names;
    }

    private static FCoELoginGroup group(String name, String switchWwn, String... wwns) {
        FCoELoginGroup g = new FCoELoginGroupImpl();
        g.setLoginName(name);
        g.setSwitchWWN(switchWwn);
        List<FCoELoginMember> members = new ArrayList<FCoELoginMember>();
        for (String wwn : wwns) {
            FCoELoginMember m = new FCoELoginMemberImpl();
            m.setType("model2*");
            m.setWwn(wwn);
            members.add(m);
        }
        g.setMember(members);
        return g;
    }

    private static List<String> groupNames() throws Exception {
        List<String> names = new ArrayList<String>();
        for (FCoELoginGroup g : CEEController.getAllFcoeLogins()) {
            names.add(g.getLoginName());
        }
        return names;
    }

    @Test
    public void aLinkAggregationGroupIsAddedOfFreeInterfacesMadeL2AndDeleted() throws Exception {
        LAG lag = new LAGImpl();
        lag.setLagID(2);
        lag.setInterfaces(new String[] { "Te 0/6" });
        lag.setMode(2);
        lag.setTypeOfTrunk(1);
        controller.createLAG(lag);
        lag = LAGFactory.getInstance().getLAG(0, 2);
        assertArrayEquals(new String[] { "Te 0/6" }, lag.getInterfaces());
        assertEquals("None", lag.getLfMode());

        lag.setLfMode("L2");
        lag.setTypeOfL2Mode("Access");
        lag.setLAGEnabled(true);
        controller.updateLAG(lag);
        lag = LAGFactory.getInstance().getLAG(0, 2);
        assertEquals("Access", lag.getTypeOfL2Mode());
        assertTrue(lag.isLAGEnabled());
        assertEquals(Arrays.asList(1), lag.getVlanList());

        // an L2 interface is not free to join a group
        LAG busy = new LAGImpl();
        busy.setLagID(3);
        busy.setInterfaces(new String[] { "Te 0/4" });
        try {
            controller.createLAG(busy);
            fail("Te 0/4 joined a LAG");
        } catch (DaoException expected) {
        }

        controller.deleteLAGs(Arrays.asList(lag));
        assertEquals(1, LAGFactory.getInstance().getAllLAGs().size());
        assertEquals(0, com.obroren.web.port.CEEController.getCeeInterface(0, 6).getLagID());
    }

    @Test
    public void linkAggregationGroupsWithoutMembersSetCompareEqual() {
        assertEquals(new LAGImpl(), new LAGImpl());
    }

    @Test
    public void aVlanIsAddedWithMembersEditedAndDeletedButNotTheDefaultOne() throws Exception {
        VLAN vlan = new VLANImpl();
        vlan.setVlanID(20);
        vlan.setMembers(Arrays.asList(member("Te 0/5", 1, 0), member("Te 0/4", 0, 1)));
        controller.createVLAN(vlan);
        vlan = VLANFactory.getInstance().getVLAN(0, 20);
        assertEquals(Arrays.asList("Te 0/5", "Te 0/4"), names(vlan));
        // an access interface is in one VLAN only
        assertFalse(names(VLANFactory.getInstance().getVLAN(0, 10)).contains("Te 0/4"));

        vlan.setMembers(Arrays.asList(member("Te 0/4", 0, 1)));
        vlan.setDeletedMembers(Arrays.asList(member("Te 0/5", 1, 0)));
        controller.updateVLAN(vlan);
        assertEquals(Arrays.asList("Te 0/4"), names(VLANFactory.getInstance().getVLAN(0, 20)));

        controller.deleteVLANs(Arrays.asList(vlan));
        assertEquals(3, VLANFactory.getInstance().getAllVLANs().size());
        try {
            controller.deleteVLANs(Arrays.asList(VLANFactory.getInstance().getVLAN(0, 1)));
            fail("the default VLAN was deleted");
        } catch (DaoException expected) {
        }
    }

    @Test
    public void aVlanIdThatNoVlanHasFindsNoVlan() throws Exception {
        assertNull(VLANFactory.getInstance().getVLAN(0, 30));
    }

    @Test
    public void loginGroupsChangeInATransactionAndOnlyAtItsCommit() throws Exception {
        FCoELoginGroup arrays = group("arrays*", "10:00:00:00:0a:00:20:01", "10:00:00:00:0d:00:00:04");
        try {
            controller.createFCoELogin(arrays);
            fail("a login group changed outside a transaction");
        } catch (DaoException expected) {
        }

        controller.acquireTransaction();
        controller.createFCoELogin(arrays);
        controller.deleteFcoeLoginMember(group("hosts", null, "10:00:00:00:0d:00:00:02"));
        assertEquals(Arrays.asList("hosts"), groupNames());
        controller.commitTransaction();

        assertEquals(Arrays.asList("hosts", "arrays"), groupNames());
        List<FCoELoginMember> hosts = CEEController.getAllFcoeLoginActiveMember("hosts", "SAVED");
        assertEquals(1, hosts.size());
        assertEquals("10:00:00:00:0d:00:00:01", hosts.get(0).getWwn());
        assertEquals("model2", CEEController.getAllFcoeLoginActiveMember("arrays", "SAVED").get(0).getType());
        // the device the group no longer names loses its login at FCoE port 9
        assertEquals(0, FCoETrunkFactory.getInstance().getFCoETrunk(0, 9).getDeviceCount());
        assertEquals("Success", controller.getFCoEMgmt(state.wwn).getMergeStatus());

        controller.acquireTransaction();
        FCoELoginGroup renamed = group("arrays", null);
        renamed.setRenameLoginName("storage");
        controller.renameDomainObject(renamed);
        controller.commitTransaction();
        controller.acquireTransaction();
        controller.deleteFcoeLogin(group("storage", null));
        controller.commitTransaction();
        assertEquals(Arrays.asList("hosts"), groupNames());
    }

    @Test
    public void aLoginGroupIsDeletedUnderTheNameTheAddDialogMarked() throws Exception {
        controller.acquireTransaction();
        controller.createFCoELogin(group("tapes*", "10:00:00:00:0a:00:20:01", "10:00:00:00:0d:00:00:06"));
        controller.commitTransaction();
        assertTrue(groupNames().contains("tapes"));
        // the group as the table holds it, its name still marked
        controller.acquireTransaction();
        controller.deleteFcoeLogin(group("tapes*", null));
        controller.commitTransaction();
        assertFalse(groupNames().contains("tapes"));
    }

    @Test
    public void aConflictMemberRowGivesItsMember() throws Exception {
        FCoELoginMemberConflictTableModel conflicts = new FCoELoginMemberConflictTableModel(null);
        FCoELoginMember member = new FCoELoginMemberImpl();
        conflicts.getDataModel().add(member);
        assertSame(member, conflicts.getRowObject(0));
    }

    @Test
    public void theMergeTableTellsItsViewWhenRefreshed() throws Exception {
        FCoELoginMergeTableModel merge = new FCoELoginMergeTableModel(null);
        List<TableModelEvent> events = new ArrayList<TableModelEvent>();
        merge.addTableModelListener(events::add);
        merge.fireModelchanged();
        assertEquals(1, events.size());
    }

    @Test
    public void answeringNoToTheApplyConfirmationKeepsTheEdits() throws Exception {
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        FCoELoginTablePanel panel = new FCoELoginTablePanel(null, null);
        panel.addTableLoginGroup(group("disks*", "10:00:00:00:0a:00:20:01", "10:00:00:00:0d:00:00:07"), false);
        // the user answers No when asked to confirm the apply
        Timer no = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.NO_OPTION);
                }
            }
        });
        no.start();
        panel.apply();
        no.stop();
        assertTrue(FCoELoginTablePanel.saveConfig);
        try {
            panel.verifyApplied();
            fail("the edits were dropped");
        } catch (ChangesNotAppliedException expected) {
        }
    }

    @Test
    public void theDcbMapIsEditedAndResetAndTrafficClassMapsAddedEditedDeleted() throws Exception {
        QosCEEMap map = QosCEEMapFactory.getInstance().getQosCEEMap("default");
        assertEquals(8, map.getDwrrPriorityGroupTable().size() + map.getStrictPriorityGroupTable().size());
        map.setPrecedence(2);
        map.setDwrrPriorityGroupTable(new ArrayList<String>(Arrays.asList("0;30;0", "1;70;1")));
        map.setRemovedPGList(new String[0]);
        controller.updateCEEMap(map);
        map = QosCEEMapFactory.getInstance().getQosCEEMap("default");
        assertEquals(2, map.getPrecedence());
        assertEquals(Arrays.asList("0;30;0", "1;70;1"), map.getDwrrPriorityGroupTable());

        map.setDwrrPriorityGroupTable(new ArrayList<String>(Arrays.asList("0;30;0", "1;60;1")));
        map.setRemovedPGList(new String[0]);
        try {
            controller.updateCEEMap(map);
            fail("bandwidths of 90 percent were taken");
        } catch (DaoException expected) {
        }
        controller.deleteCEEMaps(Arrays.asList(map));
        assertEquals(1, QosCEEMapFactory.getInstance().getQosCEEMap("default").getPrecedence());

        QosCosMap cos = new QosCosMapImpl();
        cos.setMapName("lossless");
        cos.setTrafficClass(new int[] { 0, 0, 0, 3, 0, 0, 0, 0 });
        controller.createCosMap(cos);
        cos.setTrafficClass(new int[] { 0, 0, 0, 3, 0, 5, 0, 0 });
        controller.updateCosMap(cos);
        assertArrayEquals(new int[] { 0, 0, 0, 3, 0, 5, 0, 0 },
            QosCosMapFactory.getInstance().getQosCosMap("lossless").getTrafficClass());
        controller.deleteCosMaps(Arrays.asList(cos));
        assertEquals(1, QosCosMapFactory.getInstance().getAllQosCosMap().size());
    }

    @Test
    public void anLldpProfileIsFoundByItsName() throws Exception {
        assertEquals("converged", LLDPFactory.getInstance().getProfile("converged", 1).getProfileName());
    }

    @Test
    public void lldpIsSetAndProfilesAddedEditedAndDeletedUnlessInUse() throws Exception {
        LLDP global = LLDPFactory.getInstance().getGlobalConfiguration();
        global.setHello(60);
        global.setDescription("converged switch");
        controller.updateLLDP(global);
        global = LLDPFactory.getInstance().getGlobalConfiguration();
        assertEquals(60, global.getHello());
        assertEquals("converged switch", global.getDescription());

        LLDP profile = new LLDPImpl();
        profile.setType(1);
        profile.setProfileName("storage");
        profile.setDescription("");
        profile.setMode(8);
        profile.setHello(90);
        profile.setMultiplier(4);
        controller.createLLDP(profile);
        assertEquals(2, LLDPFactory.getInstance().getAllProfileConfigurations().size());
        profile.setHello(200);
        try {
            controller.updateLLDP(profile);
            fail("a hello of 200 seconds was taken");
        } catch (DaoException expected) {
        }
        controller.deleteLLDPs(Arrays.asList(profile));
        LLDP converged = LLDPFactory.getInstance().getAllProfileConfigurations().get(0);
        try {
            controller.deleteLLDPs(Arrays.asList(converged));
            fail("the profile of Te 0/0 was deleted");
        } catch (DaoException expected) {
        }
        assertEquals(Arrays.asList("converged"),
            Arrays.asList(LLDPFactory.getInstance().getAllProfileConfigurations().get(0).getProfileName()));

        controller.updateSaveConfig();
        assertTrue(state.events.get(state.events.size() - 1).message.contains("saved"));
    }
}
