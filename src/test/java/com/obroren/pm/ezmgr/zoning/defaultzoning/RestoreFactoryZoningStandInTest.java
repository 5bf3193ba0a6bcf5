package com.obroren.pm.ezmgr.zoning.defaultzoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JApplet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.EzSession;
import standin.SwitchState;

/**
 * EZManager's Restore Factory Zoning against the switch stand-in, which runs in this process on a
 * free port of 127.0.0.1, reached behind the web license checks by this test's own handlers.
 */
public class RestoreFactoryZoningStandInTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        peer = EzSession.start(new SwitchState());
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        EzSession.stop();
    }

    @Test
    public void aSwitchWithoutHostAndStoragePortsGetsTheFixedFactoryZoning() throws Exception {
        DefaultZoneHandler handler = DefaultZoneHandler.createInstance(new JApplet() {
            public URL getCodeBase() {
                return peer;
            }
        });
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
