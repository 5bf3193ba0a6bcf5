package com.obroren.som;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obroren.som.common.WrapSwitchChange;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.som.zoning.impl.ZoneServerBuilderImpl;
import com.obroren.tm.ObjectType;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.SwitchStandIn;
import standin.SwitchState;

/**
 * The objects the EZ manager reads through its workspace from the switch stand-in, started in
 * this process on a free port of 127.0.0.1 and logged in to behind the web license check by this
 * test's own handler: a fabric of the one switch it manages, the switch, and its devices.
 */
public class WorkspaceTest {

    private static SwitchStandIn standIn;
    private static Field handler;

    @BeforeClass
    public static void startSwitch() throws Exception {
        standIn = new SwitchStandIn(new SwitchState());
        SecureSANManager.bindPeerName("http://127.0.0.1:" + standIn.start(0));
        handler = LicenseHandler.class.getDeclaredField("instance");
        handler.setAccessible(true);
        handler.set(null, new LicenseHandler() {
            public boolean hasWebLicense(Response response) {
                return true;
            }
        });
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        handler.set(null, null);
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
    }

    @Test
    public void theManagerReadsItsOneSwitchAndTheDevicesOnItsPorts() throws Exception {
        Workspace workspace = Workspace.getInstance();
        workspace.preLoadMainObjects();
        assertEquals(1, ((WrapFabric) workspace.getObject(ObjectType.TYPE_FABRIC)).getSwitchCount());
        WrapLocalSwitch sw = (WrapLocalSwitch) workspace.getObject(ObjectType.TYPE_LOCAL_SWITCH);
        assertEquals(WrapLocalSwitch.ENABLED_STATE_ONLINE, sw.getData().getEnabledState());

        WrapFCNS ns = (WrapFCNS) workspace.getObject(ObjectType.TYPE_FCNS);
        assertEquals(2, ns.getInitiators().size());
        // the arrays on ports 4 and 5 and the disk on port 6's loop
        assertEquals(3, ns.getTargets().size());
        Device array = ns.findDeviceForPortWWN("50:00:00:00:0c:00:00:01");
        assertNotNull(array);
        assertEquals(4, array.getPort().getPortNumber());
        assertEquals("Storage", WrapFCNS.getIsInitiatorString(array.getNode().getHostVsTarget()));
    }

    @Test
    public void theLastNameServerChangeIsReadAsTheSwitchSendsIt() throws Exception {
        // the last time in change.xml is followed by the line break before </SwitchChange>
        WrapSwitchChange change = (WrapSwitchChange) Workspace.getInstance()
            .getObjectBypassCache(ObjectType.TYPE_CHANGE);
        assertEquals(standIn.getState().lastNSChanged, change.getLastFCNameServerChangeTimestamp());
    }

    @Test
    public void anEnabledConfigurationNamedWithNothingAfterItIsRead() throws Exception {
        WrapZoneServer zoning = (WrapZoneServer) new ZoneServerBuilderImpl()
            .build("\001cfg1 zone1\002zone1 1,4\007cfg1");
        assertEquals("cfg1", zoning.findEnabledConfig().getName());
    }

    @Test
    public void aCreatedConfigurationAndTheQuickLoopsAreFormattedWithTheirMembers() throws Exception {
        WrapZoneServer zoning = (WrapZoneServer) new ZoneServerBuilderImpl()
            .build("\002zone1 1,4;1,5\004ql1 10:00:00:00:0a:00:00:01");
        zoning.createConfig("cfg2", new String[] {"zone1"});
        zoning.createQL("ql2", new String[] {"10:00:00:00:0a:00:00:02"});
        assertEquals("\001cfg2 zone1 \002zone1 1,4;1,5 \004ql1 10:00:00:00:0a:00:00:01 \004ql2 10:00:00:00:0a:00:00:02 ",
            zoning.formatZoneDataWithDeviceAliasChange(null, null, null).toString());
    }
}
