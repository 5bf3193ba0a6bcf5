package com.obroren.web.haadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.admin.SwitchAdminContextIf;
import com.obroren.web.admin.TraceClient;
import com.obroren.web.admin.TraceDoc;
import com.obroren.web.common.Doc;
import com.obroren.web.common.SwitchContextIf;
import com.obroren.web.common.SwitchTimeInfo;
import com.obroren.web.common.SwitchTimeInfoHandler;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.TimeZone;

import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * High availability against the switch stand-in as a chassis, started in this process on a free
 * port of 127.0.0.1 and logged in to behind the license check by this test's own call: the HA
 * module's client reads the two CPs and the services, a failover makes the standby CP active (as
 * Switch Administration's Trace tab then tells), and a synchronization moves the services' sync
 * times; the next read shows each.
 */
public class HaChassisStandInTest {

    /**
     * A chassis with two CPs and no licence override.
     */
    private static SwitchState state = new SwitchState("chassis");
    private static HaClient client;
    private static URL base;

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(state);
        StandInSession.login();
        SwitchTimeInfoHandler.init(base);
        // getDocInstance supplies the HaDoc that getDoc fills from the switch's answer.
        client = new HaClient() {
            public Doc getDocInstance() {
                return new HaDoc();
            }
        };
        // The proxy answers getDocumentBase with the switch's URL, any boolean method with false
        // and everything else with null. A method returning another primitive would throw
        // NullPointerException.
        client.setContext((SwitchContextIf) Proxy.newProxyInstance(HaChassisStandInTest.class.getClassLoader(),
            new Class[] { SwitchContextIf.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    /**
     * Returns null when no CP holds the role; callers dereference the result directly.
     */
    private static HaSingleCpData cp(HaDoc doc, String role) {
        for (Object o : doc.getCpData()) {
            if (((HaSingleCpData) o).getCpRole().equals(role)) {
                return (HaSingleCpData) o;
            }
        }
        return null;
    }

    @Test
    public void aFailoverMakesTheStandbyCpActiveAndTheServicesMoveWithIt() throws Exception {
        HaDoc doc = (HaDoc) client.getDoc();
        // Before the failover CP0 in slot 5 is active and CP1 is standby.
        assertEquals(0, doc.getActiveCP());
        assertEquals("5", cp(doc, "Active").getCpSlot());
        assertEquals("CP1", cp(doc, "Standby").getCpName());
        assertEquals(5, doc.getServiceData().size());
        // Each service group lists the active entry first and the standby entry second.
        ArrayList fabric = (ArrayList) doc.getServiceData().get("Fabric");
        assertEquals("CP0", ((HaSingleSvcData) fabric.get(0)).getSvcLocation());
        assertEquals("Standby", ((HaSingleSvcData) fabric.get(1)).getSvcRole());

        // The failover is requested by writing the document back; only the next getDoc shows its
        // effect.
        doc.setForceFailover(Boolean.TRUE);
        client.putDoc(doc);
        doc = (HaDoc) client.getDoc();
        assertEquals(1, doc.getActiveCP());
        assertEquals("6", cp(doc, "Active").getCpSlot());
        assertEquals("Failover", cp(doc, "Active").getHaEvent());
        fabric = (ArrayList) doc.getServiceData().get("Fabric");
        assertEquals("CP1", ((HaSingleSvcData) fabric.get(0)).getSvcLocation());
        // The switch's last event log entry records the failover.
        assertTrue(state.events.get(state.events.size() - 1).message.startsWith("Failover: CP1 in slot 6 is active"));

        TraceClient trace = new TraceClient() {
            public Doc getDocInstance() {
                return new TraceDoc();
            }
        };
        trace.setContext((SwitchAdminContextIf) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { SwitchAdminContextIf.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        // Trace gives the active CP index as the string "1".
        assertEquals("1", ((TraceDoc) trace.getDoc()).getActiveCPIndex());
    }

    @Test
    public void theCpTabShowsNoCpsBeforeTheFirstRead() {
        HaCpPanel panel = new HaCpPanel();
        // An HaDoc that was never read carries no CPs, and the panel must add none.
        panel.updatePanel(new HaDoc());
        assertEquals(0, panel.cpPanels.getComponentCount());
    }

    @Test
    public void aSynchronizationMovesTheServicesSyncTimes() throws Exception {
        HaDoc doc = (HaDoc) client.getDoc();
        String before = ((HaSingleSvcData) ((ArrayList) doc.getServiceData().get("Zoning")).get(0)).getSvcLastSyncTime();
        // Over a second passes, so a sync time kept to the second still changes.
        Thread.sleep(1100);
        doc.setSyncServices(Boolean.TRUE);
        client.putDoc(doc);
        doc = (HaDoc) client.getDoc();
        HaSingleSvcData zoning = (HaSingleSvcData) ((ArrayList) doc.getServiceData().get("Zoning")).get(0);
        assertNotEquals(before, zoning.getSvcLastSyncTime());
        // The synchronization moves the old sync time into the last out-of-sync time.
        assertEquals(zoning.getSvcLastOutSyncTime(), before);
    }

    @Test
    public void aServiceGroupWhoseActiveEntryIsNotReportedIsStillShownWithItsStandbyEntry() throws Exception {
        HaDoc doc = (HaDoc) client.getDoc();
        ArrayList fabric = (ArrayList) doc.getServiceData().get("Fabric");
        // Only the standby entry of the Fabric group remains; the tree must still show all five
        // groups.
        fabric.removeIf(svc -> "Active".equals(((HaSingleSvcData) svc).getSvcRole()));
        HaServicePanel panel = new HaServicePanel();
        panel.updatePanel(doc);
        JTree tree = (JTree) panel.haSvcTreePanel.scrollPane.getViewport().getView();
        assertEquals(5, tree.getModel().getChildCount(tree.getModel().getRoot()));
    }

    @Test
    public void theSwitchTimeKeepsAZoneWithAHyphenInItsName() {
        // The hyphen in the zone name is what this test exercises. The finally restores GMT for
        // the other tests.
        state.timeZone = "America/Port-au-Prince";
        try {
            Object[] timeInfo = new SwitchTimeInfo(base, null).getCurrentTimeInfo();
            // Element 2 of the time info holds the switch's TimeZone.
            assertEquals("America/Port-au-Prince", ((TimeZone) timeInfo[2]).getID());
        } finally {
            state.timeZone = "GMT";
        }
    }
}
