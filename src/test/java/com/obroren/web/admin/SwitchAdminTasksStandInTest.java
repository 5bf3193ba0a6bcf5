package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.FWCPolicyImpl;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.acl.dao.ACLController;
import com.obroren.dm.ip.netstat.NetStat;
import com.obroren.dm.ip.netstat.NetStatFactory;
import com.obroren.dm.ipfilter.IPFilterDestinationIP;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterRuleFactory;
import com.obroren.dm.ipfilter.IPFilterSourceIP;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.net.NetStatMainDialog;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The Switch Administration tasks against the switch stand-in, started in this process and
 * reached behind the license check by this test's own call: a firmware download from the tab,
 * followed to its end; a configuration upload; the trace host with its password; the netstat
 * statistics and their dialog's refresh and close; another account's password; routing; the fabric wide
 * consistency policy; policy distribution; and a reboot.
 */
public class SwitchAdminTasksStandInTest {

    private static SwitchState state = new SwitchState();
    private static SwitchAdminContextIf context;
    /** What the program showed the user as an error. */
    private static List<Object> shownErrors = new ArrayList<Object>();

    @BeforeClass
    public static void startSwitch() throws Exception {
        final URL base = StandInSession.start(state);
        StandInSession.login();
        AdvSwitchFactory.getInstance().setCodeBase(base);
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        context = (SwitchAdminContextIf) Proxy.newProxyInstance(SwitchAdminTasksStandInTest.class.getClassLoader(),
            new Class[] { SwitchAdminContextIf.class }, (proxy, method, args) -> {
                if (method.getName().equals("showException")) {
                    shownErrors.add(args[0]);
                }
                return method.getName().equals("getDocumentBase") ? base
                    : method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    private static <T extends DocClient> T client(T client) {
        client.setContext(context);
        return client;
    }

    /** The components of a type in a container, in the order they were added. */
    private static <T> List<T> components(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                components((Container) child, type, found);
            }
        }
        return found;
    }

    @Test
    public void aFirmwareDownloadFromTheTabEndsWithTheSwitchOnTheNewFirmware() throws Exception {
        FirmwareUpgradeClient client = client(new FirmwareUpgradeClient() {
            public Doc getDocInstance() {
                return new FirmwareUpgradeDoc();
            }
        });
        FirmwareUpgradePanel panel = new FirmwareUpgradePanel() {
            protected int showConfirmation(String title, String msg, String logMsg) {
                return JOptionPane.YES_OPTION;
            }
        };
        panel.setSwitchClient(client);
        panel.setContext(context);
        panel.setDocFromServer();
        panel.setPanelFromDoc();
        List<JTextField> fields = components(panel, JTextField.class, new ArrayList<JTextField>());
        String[] typed = { "10.1.1.70", "ftpuser", "ftppass", "/fw/v6.4.1" };
        for (int i = 0; i < typed.length; i++) {
            fields.get(i).setText(typed[i]);
        }
        for (AbstractButton b : components(panel, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (b.getText().equals(FWDLConstants.DOWNLOAD_TXT)) {
                b.doClick();
            }
        }
        try {
            assertEquals(new ArrayList<Object>(), shownErrors);
            assertTrue(panel.isSoftUpgradeRunning());
            // the progress polls of the download, as the panel's poller sends them
            Poll poll = new Poll(panel);
            List<String> steps = new ArrayList<String>();
            for (int i = 0; i < 10 && !poll.isDone(); i++) {
                poll.doGet(i);
                steps.add(poll.getStatusString());
            }
            assertTrue(steps.get(0), steps.get(0).contains("v6.4.1 from 10.1.1.70"));
            assertTrue(poll.isDone());
            assertEquals(Poll.FINAL_OK, poll.getFwdlFinalState());
        } finally {
            panel.stopProgressMonitor();
        }
        FirmwareUpgradeDoc doc = (FirmwareUpgradeDoc) client.getDoc();
        assertEquals("v6.4.1", doc.getFOSVersion(0));
        assertEquals("v6.4.1", doc.getFOSVersion(1));
        assertEquals("v6.4.1", state.firmware);
    }

    @Test
    public void aConfigurationUploadIsTakenAndFollowedToItsEnd() throws Exception {
        ConfigureClient client = client(new ConfigureClient() {
            public Doc getDocInstance() {
                return new ConfigureDoc();
            }
        });
        ConfigureDoc doc = (ConfigureDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.setSelectedTabName("Upload/Download");
        doc.setHostIP("10.1.1.70");
        doc.setUserName("ftpuser");
        doc.setPassword("ftppass");
        doc.setFileName("/cfg/sw7.txt");
        doc.setFileSource("network");
        doc.setProtocol("ftp");
        doc.setActionType(2);
        // the keys the panel reads from the answer to the post and from each poll
        assertEquals("0", ((HashMap) client.putDoc(doc)).get("errorCode"));
        HashMap status = null;
        for (int i = 0; i < 10 && (status == null || "progress".equals(status.get("status"))); i++) {
            for (Iterator it = client.doGet("FileXfer.html?type=2"); it.hasNext();) {
                status = (HashMap) it.next();
            }
        }
        assertEquals("done", status.get("status"));
        assertEquals("0", status.get("errorCode"));
    }

    @Test
    public void theTraceHostIsReadBackWithItsPassword() throws Exception {
        TraceClient client = client(new TraceClient() {
            public Doc getDocInstance() {
                return new TraceDoc();
            }
        });
        TraceDoc doc = (TraceDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.setHostIP("10.1.1.71");
        doc.setUserName("traceuser");
        doc.setRemoteDir("/traces");
        doc.setPassword("tr4cePass");
        client.putDoc(doc);
        doc = (TraceDoc) client.getDoc();
        assertEquals("10.1.1.71", doc.getHostIP());
        assertEquals("tr4cePass", doc.getPassword());
    }

    @Test
    public void netstatListsTheEthernetInterfaceWithItsTraffic() throws Exception {
        NetStat eth0 = null;
        for (Object o : NetStatFactory.getInstance().getNetStatDao().getAllNetStatInterface()) {
            if (((NetStat) o).getInterfaceName().equals("eth0")) {
                eth0 = (NetStat) o;
            }
        }
        assertTrue(eth0.isManagement());
        assertEquals("Ethernet", eth0.getInterfaceType());
        assertEquals(state.ipAddress, eth0.getIpAddress());
        assertTrue(Long.parseLong(eth0.getNumInputPackets()) > 0);
    }

    /** The Netstat dialog, as Netstat Performance opens it, with the switch's time read. */
    private static NetStatMainDialog netstat() {
        // as the main window's applet does as it starts
        SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase());
        return new NetStatMainDialog();
    }

    /** Clicks the button of that text in the dialog. */
    private static void click(NetStatMainDialog dialog, String text) {
        for (AbstractButton b : components(dialog.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (b.getText().equals(text)) {
                b.doClick();
            }
        }
    }

    @Test
    public void theNetstatDialogsRefreshChangesItsRowsOnlyOnTheEventThread() throws Exception {
        final NetStatMainDialog dialog = netstat();
        try {
            final JTable table = components(dialog.getContentPane(), JTable.class, new ArrayList<JTable>()).get(0);
            int received = table.getColumnModel().getColumnIndex("RX-OK");
            Object shown = table.getValueAt(0, received);
            final CountDownLatch painted = new CountDownLatch(1);
            // Refresh, while the event thread is still busy, as with painting the table
            SwingUtilities.invokeLater(() -> {
                click(dialog, "Refresh");
                try {
                    painted.await();
                } catch (InterruptedException e) {
                }
            });
            try {
                // the switch counts each request, so a read of its statistics changes the row
                for (int i = 0; i < 20 && shown.equals(table.getValueAt(0, received)); i++) {
                    Thread.sleep(100);
                }
                assertEquals(shown, table.getValueAt(0, received));
            } finally {
                painted.countDown();
            }
            // then the event thread refills them: read there
            final AtomicReference<Object> after = new AtomicReference<Object>(shown);
            for (int i = 0; i < 50 && shown.equals(after.get()); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> after.set(table.getValueAt(0, received)));
            }
            assertFalse(shown.equals(after.get()));
        } finally {
            dialog.dispose();
        }
    }

    @Test
    public void theNetstatDialogOpenedAgainAfterCloseDoesNotTellAnAutoRefreshThatStopped() throws Exception {
        final NetStatMainDialog dialog = netstat();
        final JCheckBox auto = components(dialog.getContentPane(), JCheckBox.class, new ArrayList<JCheckBox>()).get(0);
        SwingUtilities.invokeAndWait(() -> {
            auto.doClick();
            click(dialog, "Close");
        });
        // Netstat Performance shows the same dialog again
        assertFalse(auto.isSelected());
    }

    @Test
    public void anAdministratorMayChangeAnotherAccountsPassword() throws Exception {
        UserAdminClient client = client(new UserAdminClient() {
            public Doc getDocInstance() {
                return new UserAdminDoc();
            }
        });
        client.getDoc();
        // the user panel greys Change Password for other accounts when this is true
        assertFalse(client.isPasswordModifiable());
    }

    @Test
    public void aLinkCostAndTheRoutingSettingsAreSetAndReadBack() throws Exception {
        RoutingClient client = client(new RoutingClient() {
            public Doc getDocInstance() {
                return new RoutingDoc();
            }
        });
        RoutingDoc doc = (RoutingDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.setDLSEnabled(true);
        doc.setIODEnabled(true);
        doc.setSelectedBlade(0);
        doc.setSelectedTable(RoutingDoc.LINK_COST);
        doc.getLinkCost(0).set(2, "1000");
        assertEquals("0", ((HashMap) client.putDoc(doc)).get("ErrorCode"));
        doc = (RoutingDoc) client.getDoc();
        assertTrue(doc.isDLSEnabled());
        assertTrue(doc.isIODEnabled());
        assertEquals("1000", doc.getLinkCost(0).get(2));
    }

    @Test
    public void staticRoutesListedHigherInPortFirstAreSetOnTheirOwnPorts() throws Exception {
        RoutingClient client = client(new RoutingClient() {
            public Doc getDocInstance() {
                return new RoutingDoc();
            }
        });
        RoutingDoc doc = (RoutingDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.setSelectedBlade(0);
        doc.setSelectedTable(RoutingDoc.STATIC_ROUTE);
        doc.getStaticRoute(0).add(new RoutingDoc.StaticRoute(3, 5, 1));
        doc.getStaticRoute(0).add(new RoutingDoc.StaticRoute(1, 5, 2));
        assertEquals("0", ((HashMap) client.putDoc(doc)).get("ErrorCode"));
        RoutingDoc.RouteList read = ((RoutingDoc) client.getDoc()).getStaticRoute(0);
        assertTrue(read.contains(new RoutingDoc.StaticRoute(3, 5, 1)));
        assertTrue(read.contains(new RoutingDoc.StaticRoute(1, 5, 2)));
    }

    @Test
    public void theFabricWideConsistencyPolicyIsSetAndReadBack() throws Exception {
        FWCPolicyImpl policy = new FWCPolicyImpl();
        policy.setSCCPolicyScope(FWCPolicy.FWCP_TOLERANT);
        policy.setFCSPolicyScope(FWCPolicy.FWCP_STRICT);
        ACLController.getACLController().updateFWCPolicy(policy);
        FWCPolicy read = ACLPoliciesFactory.getInstance().getAllPolicies(true).getFWCPolicy();
        assertEquals(FWCPolicy.FWCP_TOLERANT, read.getSCCPolicyScope());
        assertEquals(FWCPolicy.FWCP_ABSENT, read.getDCCPolicyScope());
        assertEquals(FWCPolicy.FWCP_STRICT, read.getFCSPolicyScope());
    }

    @Test
    public void theIPFilterAndAuthenticationPoliciesAreDistributed() throws Exception {
        PolicyDistributionController distribution = PolicyDistributionController.getInstance();
        distribution.distributeIPFilterPolicy(Arrays.asList(state.wwn));
        distribution.distributeAuthPolicyToAll();
        List<String> messages = new ArrayList<String>();
        for (SwitchState.Event e : state.events) {
            messages.add(e.message);
        }
        assertTrue(messages.toString(), messages.contains("IPFILTER policy distributed to the fabric."));
        assertTrue(messages.toString(), messages.contains("AUTH policy distributed to the fabric."));
    }

    @Test
    public void aDropRuleSavedToANewPolicyStaysDropInTheDialogsRules() throws Exception {
        IPFilterPolicy policy = new IPFilterPolicy();
        policy.setIpFilterPolicyName("noTelnet");
        IPFilterController controller = IPFilterController.getIPFilterController();
        controller.createPolicy(policy);
        // as the rule dialog fills the row the policy dialog then saves
        IPFilterRule rule = new IPFilterRule();
        rule.setRuleNumber(1);
        rule.setRuleType("INPUT");
        rule.setIpFilterRulePermission(IPFilterRule.IPFilterRule_PERMISSION.Deny);
        rule.setIpFilterRuleProtocol("tcp");
        rule.setDestinationPort("23");
        rule.setSourceIP(new IPFilterSourceIP(IPFilterPolicy.IP_TYPE.IPV4, "any"));
        rule.setDestinationIP(new IPFilterDestinationIP(IPFilterPolicy.IP_TYPE.IPV4, "any"));
        controller.acquireTransaction();
        controller.createAssociatedPolicy(policy, new Vector<Object>(Arrays.asList(rule)));
        controller.commitTransaction();
        assertEquals(IPFilterRule.IPFilterRule_PERMISSION.Deny, rule.getIpFilterRulePermission());
        IPFilterRule read = (IPFilterRule) IPFilterRuleFactory.getInstance()
            .getAllIPFilterRulesforAPolicy(true, "noTelnet").getRules().iterator().next();
        assertEquals(IPFilterRule.IPFilterRule_PERMISSION.Deny, read.getIpFilterRulePermission());
    }

    @Test
    public void anIPFilterRequestRefusedWhileAnotherRunsLeavesTheOthersTransactionOpen() throws Exception {
        final IPFilterController controller = IPFilterController.getIPFilterController();
        controller.acquireTransaction();
        // a second request on its own thread is refused and releases, as the policy screens do
        Thread other = new Thread(() -> {
            try {
                controller.acquireTransaction();
            } catch (Exception refused) {
                controller.releaseTransaction();
            }
        });
        other.start();
        other.join();
        controller.commitTransaction();
    }

    @Test
    public void aRebootEndsTheWebSessions() throws Exception {
        try {
            // as the Switch tab's Reboot button sends it
            client(new SwitchSettingsClient()).doIgnoreResponseSet("RebootSwitch", "RebootSwitch", "rebootAdmin.html");
            assertTrue(state.sessions.isEmpty());
            assertEquals("Reboot requested by admin.", state.events.get(state.events.size() - 2).message);
        } finally {
            StandInSession.login();
        }
    }
}
