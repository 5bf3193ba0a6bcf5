package com.obroren.web.ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.ads.ADSPolicyFactory;
import com.obroren.dm.ads.ADSPolicyPortWWN;
import com.obroren.dm.ag.dao.AGCfgImpl;
import com.obroren.dm.port.dao.FCPortDAOImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.PostController;
import com.obroren.web.port.SwitchFCPortFactory;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Access Gateway against the switch stand-in of kind "ag" (N-Ports 6 and 7 to the fabric, F-Ports
 * 0-5 with hosts and storage on 0, 1, 4 and 5), started in this process on a free port of
 * 127.0.0.1 and logged in to behind the license check, through the module's own factories and
 * posts. The tests share the switch, so each reads what it starts from and puts back what it turns
 * off.
 */
public class AccessGatewayStandInTest {

    private static SwitchState state = new SwitchState("ag");
    private static URL base;

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(state);
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        SwitchFCPortFactory.getInstance();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    /** The device view's row of a port, read afresh. */
    private static AGDevice device(int port) throws Exception {
        for (AGDevice d : AGDeviceFactory.getInstance().getAGDevices(true)) {
            if (d.getPortNumber() == port) {
                return d;
            }
        }
        throw new AssertionError("no row for port " + port);
    }

    /** The port as the program reads it from the switch's port configuration (cal.xml). */
    private static Port fcPort(int number) throws Exception {
        SwitchFCPortFactory.getAllSwitchFCPorts(true);
        return SwitchFCPortFactory.getPortBasedOnPortNumber(number);
    }

    /** A host logs in again: its port goes offline and back online. */
    private static void relogin(int port) {
        state.setPortEnabled(state.port(port), false, false);
        state.setPortEnabled(state.port(port), true, false);
    }

    @Test
    public void hostsLogInThroughTheirNPortFailOverWhileItIsOfflineAndFailBack() throws Exception {
        assertTrue(AdvSwitchFactory.getInstance().getSwitch(true).isAGEnabled());
        AGDevice host = device(0);
        assertEquals("F-Port", host.getPortType());
        assertEquals("21:00:00:00:0b:00:00:01", host.getConnectedPortWWN());
        int nPort = Integer.parseInt(host.getMappedPortNumbers());
        int other = nPort == 6 ? 7 : 6;
        assertEquals("N-Port", device(nPort).getPortType());
        assertTrue(device(nPort).getMappedPortNumbers().contains("0"));

        state.setPortEnabled(state.port(nPort), false, false);
        assertEquals(String.valueOf(other), device(0).getMappedPortNumbers());
        assertEquals(10, device(0).getConnectedDomainID());
        state.setPortEnabled(state.port(nPort), true, false);
        assertEquals(String.valueOf(nPort), device(0).getMappedPortNumbers());
    }

    @Test
    public void theAutomaticPolicyMapsTheFPortsInTurnAndTheAdvancedOneTurnsPortGroupsOn() throws Exception {
        PostController.getInstance().postData("agportgroup.html", "--BEGIN\nisPGRPEnabled=0\nisAutoEnabled=1\n--END\n", null);
        PortGroupPolicy policy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
        assertTrue(policy.isAutoEnabled());
        assertFalse(policy.isPGRPEnabled());
        assertEquals("0,2,4", fcPort(6).getPrimaryPortNums());
        assertEquals("1,3,5", fcPort(7).getPrimaryPortNums());

        PostController.getInstance().postData("agportgroup.html", "--BEGIN\nisAutoEnabled=0\nisPGRPEnabled=1\n--END\n", null);
        policy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
        assertFalse(policy.isAutoEnabled());
        assertTrue(policy.isPGRPEnabled());
    }

    private static PortGroup group(String id) throws Exception {
        for (PortGroup g : AgPortGroupFactory.getInstance().getAllPortGroups(true)) {
            if (g.getGroupID().equals(id)) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void anNPortGroupIsCreatedFromGroupZeroEditedItsFailoverTurnedOffAndDeletedBackIntoIt() throws Exception {
        assertEquals("6,7", group("0").getGroupMembers());
        PortGroup pg = new PortGroup("1");
        pg.setGroupName("hosts");
        pg.setNPortMembers("7");
        AgPortGroupFactory.addPortGroup(pg);
        assertEquals("6", group("0").getGroupMembers());
        assertEquals("7", group("1").getGroupMembers());

        pg = group("1");
        pg.setGroupName("uplinks");
        pg.setNPortMembers("6");
        pg.setLBEnabled(true);
        AgPortGroupFactory.editPortGroup(pg);
        pg = group("1");
        assertEquals("uplinks", pg.getGroupName());
        assertEquals("6,7", pg.getGroupMembers());
        assertTrue(pg.isLBEnabled());
        assertEquals("", group("0").getGroupMembers());
        pg.setFailOverEnabled(false);
        AgPortGroupFactory.getInstance().doFailoverOperation(pg);
        assertFalse(fcPort(6).isFailOver() || fcPort(7).isFailOver());
        pg.setFailOverEnabled(true);
        AgPortGroupFactory.getInstance().doFailoverOperation(pg);

        pg.setDeleteNPortMembers("6;7");
        AgPortGroupFactory.deletePortGroup(pg);
        assertEquals(null, group("1"));
        assertEquals("6,7", group("0").getGroupMembers());
    }

    @Test
    public void fPortsMappedToAnotherNPortAndStaticallyAreReadBackMapped() throws Exception {
        int from = fcPort(6).getPrimaryPortNums().contains("2") ? 6 : 7;
        int to = from == 6 ? 7 : 6;
        AGNPort add = new AGNPort();
        add.setAddMappedFPorts("2");
        AGNPort statics = new AGNPort();
        statics.setMappedStaticFPorts("3");
        Map<String, AGNPort> mappings = new HashMap<String, AGNPort>();
        mappings.put(String.valueOf(to), add);
        mappings.put(String.valueOf(from), statics);
        AgPortGroupFactory.getInstance().saveFNMapping(mappings);

        assertTrue(fcPort(to).getPrimaryPortNums().contains("2"));
        assertFalse(fcPort(from).getPrimaryPortNums().contains("2"));
        assertEquals("3", fcPort(from).getStaticPortNums());
        assertFalse(fcPort(to).getPrimaryPortNums().contains("3"));
        assertEquals(String.valueOf(to), fcPort(2).getPrimaryNPort());
    }

    @Test
    public void aWwnMappedToAnNPortTakesItsHostThereAtItsNextLogin() throws Exception {
        String wwn = "21:00:00:00:0b:00:00:02";
        int now = Integer.parseInt(device(1).getMappedPortNumbers());
        String to = now == 6 ? "7" : "6";
        WWNPort mapping = new WWNPort();
        mapping.setWWN(wwn);
        mapping.setPrimaryNPort(to);
        mapping.setPortGroupId(-1);
        mapping.setRuleEnabled(true);
        SwitchFCPortFactory.getInstance().saveWWNNPortMapping(new ArrayList<WWNPort>(Arrays.asList(mapping)));
        List<WWNPort> read = SwitchFCPortFactory.getAllWWNEntity(true);
        assertEquals(1, read.size());
        assertEquals(to, read.get(0).getPrimaryNPort());
        assertEquals("none", read.get(0).getSecondaryNPort());
        assertEquals(String.valueOf(now), device(1).getMappedPortNumbers());
        relogin(1);
        assertEquals(to, device(1).getMappedPortNumbers());

        mapping = read.get(0);
        mapping.setPrimaryNPort("-2");
        mapping.setRemovedPrimaryNPort(to);
        SwitchFCPortFactory.getInstance().saveWWNNPortMapping(new ArrayList<WWNPort>(Arrays.asList(mapping)));
        assertTrue(SwitchFCPortFactory.getAllWWNEntity(true).isEmpty());
        // the mapping dialog removes a failover N-Port and then the N-Port by two such saves
        SwitchFCPortFactory.getInstance().saveWWNNPortMapping(new ArrayList<WWNPort>(Arrays.asList(mapping)));
        assertTrue(SwitchFCPortFactory.getAllWWNEntity(true).isEmpty());
    }

    @Test(timeout = 60000)
    public void theDevicesPanelOfTheStandaloneAppletShowsEachPort() throws Exception {
        AccessGatewayDeviceApplet applet = new AccessGatewayDeviceApplet();
        applet.setApplication(true);
        applet.setParameter("ipAddress", base.getHost());
        applet.setParameter("urlPort", String.valueOf(base.getPort()));
        AGDeviceMainPanel panel = new AGDeviceMainPanel(applet);
        panel.loadData();
        assertEquals(8, table(panel).getModel().getRowCount());
    }

    @Test(timeout = 60000)
    public void theDevicesPanelIsFilledByItsRefreshButton() throws Exception {
        AccessGatewayDeviceApplet applet = new AccessGatewayDeviceApplet();
        applet.setApplication(true);
        applet.setParameter("ipAddress", base.getHost());
        applet.setParameter("urlPort", String.valueOf(base.getPort()));
        AGDeviceMainPanel panel = new AGDeviceMainPanel(applet);
        JButton refresh = button(panel, "Refresh");
        assertTrue(refresh != null);
        refresh.doClick();
        while (table(panel).getModel().getRowCount() != 8) {
            Thread.sleep(100);
        }
    }

    private static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            JButton b = child instanceof JButton && text.equals(((JButton) child).getText()) ? (JButton) child
                : child instanceof Container ? button((Container) child, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            JTable t = child instanceof JTable ? (JTable) child
                : child instanceof Container ? table((Container) child) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void anNPortUnlockedInPortAdminLosesItsFPortsAndIsAnNPortAgainWhenLocked() throws Exception {
        PostController post = PostController.getInstance();
        post.postData("agportcfg.html", "--BEGIN\nslot=0\nportNumber=7\nnPortCfgEnabled=0\n--END", null);
        post.postData("PortSetting.html", "--BEGIN PORT 0 7\nRateLimit=0\n--END PORT 0 7", null);
        Port port = AdvSwitchFactory.getInstance().getSwitch(true).getPort(7);
        assertFalse(port.isNportCfgEnabled());
        for (int f = 0; f < 6; f++) {
            assertFalse(device(f).getMappedPortNumbers().equals("7"));
        }

        post.postData("agportcfg.html", "--BEGIN\nslot=0\nportNumber=7\nnPortCfgEnabled=1\nisFailBack=0\n--END", null);
        port = AdvSwitchFactory.getInstance().getSwitch(true).getPort(7);
        assertTrue(port.isNportCfgEnabled());
        assertEquals("N-Port", port.getPortType());
        assertTrue(port.isFailOver());
        assertFalse(port.isFailBack());
        post.postData("agportcfg.html", "--BEGIN\nslot=0\nportNumber=7\nisFailBack=1\n--END", null);
    }

    @Test
    public void theAlpaOfAHostThatLeftIsKeptUntilItsWwnIsDeleted() throws Exception {
        String wwn = state.wwn;
        AGCfgImpl cfg = AGCfgImpl.getAGCfgImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
        cfg.setALPAMode(wwn, 1);
        assertEquals(1, cfg.getALPAMode(wwn));
        String fPort = device(0).getPortWWN();
        SwitchState.Device host = state.port(0).device, other = state.port(1).device;
        assertEquals(1, SwitchFCPortFactory.getWWNHashMap(wwn, fPort).size());

        state.port(0).device = other;
        assertEquals(2, SwitchFCPortFactory.getWWNHashMap(wwn, fPort).size());
        cfg.deletePortWWN(wwn, new ArrayList<String>(Arrays.asList(host.portWwn, other.portWwn)));
        assertEquals(Arrays.asList(Arrays.asList(other.portWwn, "1")),
            new ArrayList<Object>(SwitchFCPortFactory.getWWNHashMap(wwn, fPort)));
        state.port(0).device = host;
        cfg.setALPAMode(wwn, 2);
    }

    @Test
    public void aPortLookedUpByItsKeyIsReadFromTheSwitch() throws Exception {
        Port port = fcPort(4);
        Port read = new FCPortDAOImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()).getFCPort(port);
        assertEquals(4, read.getPortNumber());
        assertEquals(port.getPortName(), read.getPortName());
    }

    @Test
    public void aPortTheAdsPolicyGivesNoAccessLetsNoHostLogIn() throws Exception {
        ADSPolicyFactory ads = ADSPolicyFactory.getInstance();
        ads.setADSEnabled(true);
        assertTrue(ads.isADSEnabled());
        ADSPolicyPortWWN none = new ADSPolicyPortWWN();
        none.setFportNumber(0);
        none.setADSPolicyPortWWN("No");
        ads.setADSPolicyPortWWNObjects(none);
        for (Object o : ads.getAllADSPolicyPortWWN()) {
            ADSPolicyPortWWN p = (ADSPolicyPortWWN) o;
            assertEquals(p.getFportNumber() == 0 ? "No" : "All", p.getAllowedDevices()[0]);
        }
        assertEquals("", device(0).getConnectedPortWWN());

        ads.setADSEnabled(false);
        assertEquals("21:00:00:00:0b:00:00:01", device(0).getConnectedPortWWN());
    }
}
