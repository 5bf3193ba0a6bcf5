package com.obroren.web.newfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.UIContextRenderer;

import com.obroren.common.ui.components.BProgressWindow;

import java.applet.AppletStub;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Fabric Watch against the switch stand-in, started in this process on a free port of 127.0.0.1
 * and reached behind the web license check by this test's own call, through the applet's own
 * requests: a port left unwatched in the element configuration is told as disabled by the next
 * read of the alarms, and the thresholds of a switch without Fabric Watch license stay refused;
 * the window reads the alarms of the area it opens on, an element list read and shown is no edit, and the system monitor tells the memory in use in
 * kilobytes; its trait fields can be edited again under full access after read-only access.
 */
public class FabricWatchStandInTest {

    private static FabricWatchContext context;
    private static FabricWatchApplet applet;

    @BeforeClass
    public static void startSwitch() throws Exception {
        final URL base = StandInSession.start(new SwitchState());
        StandInSession.login();
        // the access context the program builds from the login's session
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        AdvSwitchFactory.getInstance().setCodeBase(base);
        // the panels' context sends its requests through the applet, as MainPanel does
        applet = new FabricWatchApplet();
        // as the applet's start does: the switch's pages and time are read from its code base
        SwitchHAMonitor.init(applet, base, "Fabric Watch");
        context = (FabricWatchContext) Proxy.newProxyInstance(FabricWatchStandInTest.class.getClassLoader(),
            new Class[] { FabricWatchContext.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : !method.getName().equals("sendRequest") ? null
                : args.length == 3 ? applet.sendRequest((String) args[0], (URL) args[1], (Boolean) args[2])
                : applet.sendRequest((String) args[0], (URL) args[1], (String) args[2], (Boolean) args[3]));
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void aPortLeftUnwatchedIsToldDisabledAndTheThresholdsStayUnlicensed() throws Exception {
        ElementConfigClient elements = new ElementConfigClient();
        elements.setContext(context);
        ElementConfigDoc ports = new ElementConfigDoc();
        ports.setClassId(FabricWatchConstants.AGENT_PORT);
        ports.setAreaId(FabricWatchConstants.PORT_LINK);
        elements.setDocInstance(ports);
        elements.getDoc();
        assertEquals(8, ports.getElementDataList().size());
        elements.setBackupDoc((Doc) Doc.deepCopy(ports));
        ports.setCurrentElementIndex(0);
        ports.setStatus(FabricWatchConstants.FW_DISABLE_STATUS);
        assertEquals(1, elements.getErrorCode((HashMap) elements.putDoc(ports)));

        ThresholdAlarmClient alarms = new ThresholdAlarmClient();
        alarms.setContext(context);
        ThresholdAlarmDoc told = new ThresholdAlarmDoc();
        told.setClassId(FabricWatchConstants.AGENT_PORT);
        told.setAreaId(FabricWatchConstants.PORT_LINK);
        alarms.setDocInstance(told);
        alarms.getDoc();
        ArrayList list = told.getAttributes();
        assertEquals("Port 0", ((FWAlarm) list.get(0)).getThresholdName());
        assertEquals(FabricWatchConstants.FW_DISABLE_STATUS, ((FWAlarm) list.get(0)).getIsEnabled());
        assertEquals(FabricWatchConstants.FW_ENABLE_STATUS, ((FWAlarm) list.get(1)).getIsEnabled());

        AreaThreshConfigClient thresholds = new AreaThreshConfigClient();
        thresholds.setContext(context);
        AreaThreshConfigDoc area = new AreaThreshConfigDoc();
        area.setClassId(FabricWatchConstants.AGENT_PORT);
        area.setAreaId(FabricWatchConstants.PORT_LINK);
        thresholds.setDocInstance(area);
        try {
            thresholds.getDoc();
            fail("thresholds of a switch without Fabric Watch license");
        } catch (SwitchException e) {
            assertEquals("Fabric Watch is not licensed", e.getMessage());
        }
    }

    @Test
    public void theAlarmsOfThePreselectedAreaAreReadOnOpening() throws Exception {
        // the stand-in tells each request it answers on standard error
        PrintStream err = System.err;
        ByteArrayOutputStream told = new ByteArrayOutputStream();
        System.setErr(new PrintStream(told, true));
        try {
            // the applet's page names the switch's address and port
            final URL base = context.getDocumentBase();
            applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { AppletStub.class },
                (proxy, method, args) -> method.getName().endsWith("Base") ? base
                    : method.getReturnType() == boolean.class ? Boolean.FALSE : args == null ? null
                    : "ipAddress".equals(args[0]) ? base.getHost() : "urlPort".equals(args[0]) ? String.valueOf(base.getPort()) : null));
            // as the applet's module opens the window: the panel is built, then started
            MainPanel main = new MainPanel(applet, new BProgressWindow("Please wait ..."));
            main.setAttribute("Polling Interval", new Integer(15000));
            main.start();
            for (int i = 0; i < 100 && !told.toString().contains("FWAlarms.html?class=3&area=0"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(told.toString().contains("GET /FWAlarms.html?class=3&area=0"));
    }

    @Test
    public void anElementListReadAndShownIsNotTakenForAnEdit() throws Exception {
        ElementConfigPanel panel = new ElementConfigPanel();
        panel.setContext(context);
        ElementConfigClient client = new ElementConfigClient();
        client.setContext(context);
        panel.setDocClient(client);
        ElementConfigDoc ports = new ElementConfigDoc();
        ports.setClassId(FabricWatchConstants.AGENT_PORT);
        ports.setAreaId(FabricWatchConstants.PORT_LINK);
        client.setDocInstance(ports);
        panel.setDocFromServer();
        panel.setPanelFromDoc();
        // what the panel's view check compares before a change of tab, area or class
        panel.setDocFromPanel();
        assertEquals(panel.getBackupDoc(), panel.getDoc());
    }

    @Test
    public void theAlarmsCanBeRefreshedWhenNoneWereReadYet() throws Exception {
        // as the alarm panel is built and pointed at an area whose first read failed
        DocPanel panel = DocFactory.getInstance(context).getDocPanel(DocFactory.DOC_THRESHOLD_ALARM);
        panel.getDoc().setClassId(FabricWatchConstants.AGENT_PORT);
        panel.getDoc().setAreaId(FabricWatchConstants.PORT_LINK);
        // what Refresh asks before it reads the switch again
        assertTrue(panel.allowUpdate());
    }

    @Test
    public void theTraitFieldsCanBeEditedAgainWhenFullAccessFollowsReadOnly() throws Exception {
        MemoryCPUTraitConfiguration traits = new MemoryCPUTraitConfiguration();
        // the panel's renderer, as a change of the session's context renders it again
        Field field = MemoryCPUTraitConfiguration.class.getDeclaredField("r_traitPanel");
        field.setAccessible(true);
        UIContextRenderer renderer = (UIContextRenderer) field.get(traits);
        renderer.render(traits, new UIPermission(PermissionType.ReadOnly));
        assertFalse(traits.getUsageLimitField().isEnabled());
        renderer.render(traits, new UIPermission(PermissionType.FullAccess));
        assertTrue(traits.getPollingIntervalField().isEnabled());
        assertTrue(traits.getUsageLimitField().isEnabled());
        assertTrue(traits.getNoOfRetriesField().isEnabled());
    }

    @Test
    public void theMemoryInUseIsToldInKilobytes() throws Exception {
        SystemMonitor memory = SystemMonitorFactory.getInstance().getAllSystemMonitor(2);
        long used = Long.parseLong(memory.getCurrentUsage());
        long total = Long.parseLong(memory.getTotalAvailable());
        // 30 percent, and one more for each open session
        assertEquals(31.0, used * 100.0 / total, 0.1);
    }
}
