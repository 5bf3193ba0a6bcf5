package com.obroren.web.newfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obroren.web.common.SwitchHAMonitor;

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
 * read of the alarms, and the thresholds of a switch without Fabric Watch license stay refused.
 */
public class FabricWatchStandInTest {

    private static FabricWatchContext context;

    @BeforeClass
    public static void startSwitch() throws Exception {
        final URL base = StandInSession.start(new SwitchState());
        StandInSession.login();
        // the panels' context sends its requests through the applet, as MainPanel does
        final FabricWatchApplet applet = new FabricWatchApplet();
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
}
