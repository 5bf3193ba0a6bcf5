package com.obroren.pm.ezmgr.devices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezsetup.EZSetupContext;

import java.lang.reflect.Field;
import java.net.URL;

import javax.swing.JApplet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.EzSession;
import standin.SwitchState;

/**
 * EZManager's Devices and Connections page against the switch stand-in, reached behind the web
 * license checks by this test's own handlers.
 */
public class DeviceConnPageStandInTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        peer = EzSession.start(new SwitchState());
        DefaultZoneHandler.createInstance(new JApplet() {
            public URL getCodeBase() {
                return peer;
            }
        });
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        EzSession.stop();
    }

    private static Thread pollingThread(DeviceConnPage page) throws Exception {
        Field task = DeviceConnPage.class.getDeclaredField("updateTask");
        task.setAccessible(true);
        return (Thread) task.get(page);
    }

    /** Showing the page again while its poll sleeps between two refreshes answers at once. */
    @Test
    public void thePageIsShownAgainWithoutWaitingForThePoll() throws Exception {
        DeviceConnPage page = new DeviceConnPage(new ConnectionsPageableObject(), new EZSetupContext(peer));
        Thread poll = pollingThread(page);
        page.activated();
        while (poll.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(50);
        }
        page.deactivated();
        long start = System.currentTimeMillis();
        page.activated();
        long took = System.currentTimeMillis() - start;
        page.pageClosed();
        assertTrue("activated() took " + took + " ms", took < 5000);
    }

    /** Closing the page ends its polling thread. */
    @Test
    public void closingThePageEndsItsPoll() throws Exception {
        DeviceConnPage page = new DeviceConnPage(new ConnectionsPageableObject(), new EZSetupContext(peer));
        Thread poll = pollingThread(page);
        page.activated();
        page.pageClosed();
        poll.join(30000);
        assertFalse("the poll runs on after the page closed", poll.isAlive());
    }
}
