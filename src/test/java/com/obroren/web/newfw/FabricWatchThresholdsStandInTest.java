package com.obroren.web.newfw;

import static org.junit.Assert.assertEquals;

import com.obroren.web.common.SwitchHAMonitor;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.BitSet;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Fabric Watch thresholds against the switch stand-in, started in this process on a free port of
 * 127.0.0.1 with the Fabric Watch licence by this test's own call: an area's custom thresholds
 * and alarm actions are read, changed, and read back changed, and the alarms follow the
 * thresholds put in force.
 */
public class FabricWatchThresholdsStandInTest {

    private static FabricWatchContext context;

    @BeforeClass
    public static void startSwitch() throws Exception {
        // Every feature is licensed, so threshold reads are not refused as in
        // FabricWatchStandInTest.
        final URL base = StandInSession.start(new SwitchState() {
            public boolean hasLicense(String feature) {
                return true;
            }
        });
        StandInSession.login();
        final FabricWatchApplet applet = new FabricWatchApplet();
        SwitchHAMonitor.init(applet, base, "Fabric Watch");
        context = (FabricWatchContext) Proxy.newProxyInstance(FabricWatchThresholdsStandInTest.class.getClassLoader(),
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

    /**
     * Every document is pointed at the same class and area, so each read and write in the test
     * hits the area just changed. The client is returned for chaining.
     */
    private static <T extends DocClient> T client(T client, Doc doc) {
        client.setContext(context);
        doc.setClassId(FabricWatchConstants.AGENT_ENV);
        doc.setAreaId(FabricWatchConstants.ENV_TEMP);
        client.setDocInstance(doc);
        return client;
    }

    @Test
    public void customThresholdsAndActionsAreReadBackChangedAndTheAlarmsFollowThem() throws Exception {
        AreaThreshConfigDoc area = new AreaThreshConfigDoc();
        AreaThreshConfigClient thresholds = client(new AreaThreshConfigClient(), area);
        thresholds.getDoc();
        // The defaults as read before any change.
        assertEquals(75, area.getDefaultHigh());
        assertEquals(1, area.getActivateLevel());
        // The backup is copied before the custom values are set.
        thresholds.setBackupDoc((Doc) Doc.deepCopy(area));
        // A high boundary of 30 is below the sensors' 35 C. Switching the level to custom puts it
        // in force.
        area.setCustomHigh(30);
        area.setCustomBufferSize(5);
        area.setActivateLevel(FabricWatchConstants.FW_CUSTOM_LEVEL);
        assertEquals("1", ((HashMap) thresholds.putDoc(area)).get("ErrorCode"));

        // A fresh document and client, so the values come back from the switch.
        AreaThreshConfigDoc again = new AreaThreshConfigDoc();
        client(new AreaThreshConfigClient(), again).getDoc();
        assertEquals(30, again.getCustomHigh());
        assertEquals(5, again.getCustomBufferSize());
        assertEquals(FabricWatchConstants.FW_CUSTOM_LEVEL, again.getActivateLevel());

        // the sensors' 35 C is beyond the custom high boundary now in force
        ThresholdAlarmDoc told = new ThresholdAlarmDoc();
        client(new ThresholdAlarmClient(), told).getDoc();
        assertEquals(FabricWatchConstants.STATE_OUTRANG, ((FWAlarm) told.getAttributes().get(0)).getState());

        AreaActionConfigDoc actions = new AreaActionConfigDoc();
        AreaActionConfigClient alarms = client(new AreaActionConfigClient(), actions);
        alarms.getDoc();
        alarms.setBackupDoc((Doc) Doc.deepCopy(actions));
        // Cloned so the change goes in only through setCustomEventAction, not by altering the set
        // the document returned.
        BitSet above = (BitSet) actions.getCustomEventAction(FabricWatchConstants.EVENT_ABOVE).clone();
        above.set(FabricWatchConstants.EVENTLOG_SNMPTRAP);
        actions.setCustomEventAction(FabricWatchConstants.EVENT_ABOVE, above);
        assertEquals("1", ((HashMap) alarms.putDoc(actions)).get("ErrorCode"));

        AreaActionConfigDoc read = new AreaActionConfigDoc();
        client(new AreaActionConfigClient(), read).getDoc();
        // The read-back set must equal the one put, including the added SNMP trap bit.
        assertEquals(above, read.getCustomEventAction(FabricWatchConstants.EVENT_ABOVE));
    }
}
