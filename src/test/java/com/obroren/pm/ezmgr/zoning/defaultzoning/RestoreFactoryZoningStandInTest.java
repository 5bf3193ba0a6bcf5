package com.obroren.pm.ezmgr.zoning.defaultzoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.wtcommon.license.LicenseHandler;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JApplet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.SwitchStandIn;
import standin.SwitchState;

/**
 * EZManager's Restore Factory Zoning against the switch stand-in, which runs in this process on a
 * free port of 127.0.0.1, reached behind the web license checks by this test's own handlers.
 */
public class RestoreFactoryZoningStandInTest {

    private static SwitchStandIn standIn;
    private static URL peer;
    private static Field loginHandler, transportHandler;

    @BeforeClass
    public static void startSwitch() throws Exception {
        // Port 0 lets start pick a free port and return it.
        standIn = new SwitchStandIn(new SwitchState());
        peer = new URL("http://127.0.0.1:" + standIn.start(0) + "/");
        // The peer is bound before the login below uses it.
        SecureSANManager.bindPeerName(peer.toString());
        // Two LicenseHandler classes, each with a static "instance" field. Both are replaced with
        // handlers that always report a web license, one for the web layer and one for the
        // transport. The login comes only after both are in place.
        loginHandler = com.obroren.web.common.license.LicenseHandler.class.getDeclaredField("instance");
        loginHandler.setAccessible(true);
        loginHandler.set(null, new com.obroren.web.common.license.LicenseHandler() {
            public boolean hasWebLicense(com.obroren.web.net.Response response) {
                return true;
            }
        });
        transportHandler = LicenseHandler.class.getDeclaredField("instance");
        transportHandler.setAccessible(true);
        transportHandler.set(null, new LicenseHandler() {
            public boolean hasWebLicense(Response response) {
                return true;
            }
        });
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        // Both fields are reset, so the stubs don't outlive this class.
        loginHandler.set(null, null);
        transportHandler.set(null, null);
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
    }

    @Test
    public void aSwitchWithoutHostAndStoragePortsGetsTheFixedFactoryZoning() throws Exception {
        DefaultZoneHandler handler = DefaultZoneHandler.createInstance(new JApplet() {
            public URL getCodeBase() {
                return peer;
            }
        });
        // Capacity 1: a second callback would make add throw.
        final BlockingQueue<Integer> done = new ArrayBlockingQueue<Integer>(1);
        // the switch's web tools settings name no host and storage ports: initiatorports=none
        assertEquals(0, handler.commitDefaultZone(new ZoneCommitResponseReceiver() {
            public void zoneCommitFinished(int status, String msg) {
                done.add(status);
            }
        }, false));
        assertEquals(Integer.valueOf(0), done.poll(60, TimeUnit.SECONDS));
        String zoning = handler.getCurrentZoneBuffer();
        assertTrue(zoning, zoning.contains("zone_01;zone_02;"));
        assertTrue(zoning, zoning.contains("zone_02 1,1;1,4"));
        assertTrue(handler.isCurrentZoneDefault());
    }
}
