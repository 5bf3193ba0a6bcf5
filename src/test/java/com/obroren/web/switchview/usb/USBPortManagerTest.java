package com.obroren.web.switchview.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.usb.USBDeviceElementImpl;
import com.obroren.dm.usb.USBDeviceImpl;
import com.obroren.dm.usb.refresh.USBDeviceUpdater;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The USB storage management against the switch stand-in, started in this process on a free port
 * of 127.0.0.1 and logged in to behind the license check: the device and its files are read
 * through the program's device factory, and the toggle the view's mount button sends unmounts the
 * device, so that the next read shows it unmounted and without files, and mounts it again.
 */
public class USBPortManagerTest {

    @BeforeClass
    public static void startSwitch() throws Exception {
        StandInSession.start(new SwitchState());
        StandInSession.login();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theDeviceIsReadAndItsToggleUnmountsAndMountsIt() throws Exception {
        USBDeviceImpl device = (USBDeviceImpl) USBPortManager.getUSBDevice();
        assertEquals("Mounted", device.getDisplayOpMode());
        assertEquals(1, device.getFirmwareElements().size());
        USBDeviceElementImpl config = (USBDeviceElementImpl) device.getConfigElements().get(0);
        assertEquals("standin01.cfg", config.getName());
        assertTrue(config.getSize() > 0);

        // Toggling only sends the command to the switch. The device object changes when the cache
        // is updated, so updateCache must come before the checks.
        USBPortManager.toggleUSBDeviceOpMode(device);
        USBDeviceUpdater.getInstance().updateCache();
        assertEquals("Unmounted", device.getDisplayOpMode());
        // An unmounted device has no config list at all (null), not an empty one.
        assertNull(device.getConfigElements());

        USBPortManager.toggleUSBDeviceOpMode(device);
        USBDeviceUpdater.getInstance().updateCache();
        assertEquals("Mounted", device.getDisplayOpMode());
        // After remounting, the files are read again, including the firmware key.
        assertEquals(1, device.getFirmwareKeyElements().size());
    }
}
