package com.obroren.dm.Switch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.admin.BladeClient;
import com.obroren.web.admin.BladeDoc;
import com.obroren.web.admin.SwitchAdminContextIf;
import com.obroren.web.common.Doc;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.switchview.DrawModel;
import com.obroren.web.switchview.DrawModelFactory;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The switch stand-in as a chassis, started in this process on a free port of 127.0.0.1 and
 * logged in to behind the license check by this test's own call: the switch factory reads its
 * blades and slot-numbered ports, the Switch View finds the drawings of the chassis and its
 * blades, Port Admin lists the ports slot by slot, and the Blade tab lists the blades and
 * disables all the ports of one.
 */
public class ChassisStandInTest {

    private static SwitchState state = new SwitchState("chassis");
    private static URL base;

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(state);
        AdvSwitchFactory.getInstance().setCodeBase(base);
        StandInSession.login();
        // the GigE ports of the iSCSI blade are built with the switch's hardware capability
        SwitchHAMonitor.init(null, base, "Switch Admin");
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theSwitchIsAChassisOfBladesWithSlotNumberedPortsAndItsDrawingsLoad() throws Exception {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
        assertTrue(sw.isChassisBased());
        assertEquals(4, sw.getSlot(1).getBladeId());
        Port port = sw.getSlot(2).getPort(1);
        assertEquals(16, sw.getSlot(2).getPorts().length);
        assertEquals(17, port.getUserPortNumber());
        assertEquals("F-Port", sw.getSlot(1).getPort(4).getPortType());

        DrawModel chassis = DrawModelFactory.createDrawModelForSwitch(SwType.getInstance(21), true, 128, 0, "");
        assertEquals(10, chassis.getMaxModules());
        for (int blade : new int[] { 0, 4, 5 }) {
            assertNotNull("bladeid_" + blade, DrawModelFactory.createDrawModelForBlade(blade));
        }
        assertEquals(16, DrawModelFactory.createDrawModelForBlade(4).getMaxModules());
    }

    @Test
    public void portAdminListsTheChassisPortsSlotBySlot() throws Exception {
        AdvSwitchFactory.getInstance().getSwitch(true);
        PortTableModel model = new PortTableModel(null, false, false);
        model.loadTableModel(AdvSwitchFactory.getInstance().getSwitch(false));
        assertEquals(40, model.getRowCount());
        for (int row = 0; row < 40; row++) {
            Port p = (Port) model.getRowObject(row);
            assertEquals(1 + row / 16, p.getSlotNumber());
            assertEquals(row % 16, p.getPortNumber());
        }
    }

    @Test
    public void theBladeTabListsTheBladesAndABladeActionDisablesAllItsPorts() throws Exception {
        BladeClient client = new BladeClient() {
            public Doc getDocInstance() {
                return new BladeDoc();
            }
        };
        client.setContext((SwitchAdminContextIf) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { SwitchAdminContextIf.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        BladeDoc doc = (BladeDoc) client.getDoc();
        assertEquals(Arrays.asList("1", "2", "3", "5", "6"), doc.getSlotNumList());
        assertEquals(Arrays.asList("ENABLED", "ENABLED", "ENABLED", "ACTIVE", "STANDBY"), doc.getBladeStateList());
        client.setBackupDoc((Doc) Doc.deepCopy(doc));

        doc.setSlotNumber(2);
        doc.setBladeEnable(false);
        assertEquals("0", ((HashMap) client.putDoc(doc)).get("ErrorCode"));
        assertFalse(state.port(2, 0).enabled);
        assertFalse(state.port(2, 15).enabled);
        assertTrue(state.port(1, 0).enabled);
    }
}
