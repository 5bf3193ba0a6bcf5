/*
 * Refreshes the cached USB device model: updateCache asks USBDeviceFactory for the device, passing
 * true. getInstance lazily creates one shared updater.
 */
package com.obroren.dm.usb.refresh;

import com.obroren.da.DataException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.CacheUpdater;
import com.obroren.dm.usb.USBDeviceFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Updater for the USB Device model
 * 
 */
public class USBDeviceUpdater extends CacheUpdater {
    private static Logger logger = WTLoggerFactory.getLogger(USBDeviceUpdater.class);
    private static USBDeviceUpdater usbUpdater;

    private static final String TIMER_NAME = "Time taken to update USBdevice model";
    
    /**
     * Being synchronized keeps two threads that arrive at the same time from each creating an
     * updater.
     */
    public static synchronized USBDeviceUpdater getInstance(){
        if(usbUpdater == null)
            usbUpdater = new USBDeviceUpdater();
        return usbUpdater;
    }
    /* (non-Javadoc)
     * @see com.obroren.dm.CacheUpdater#updateCache()
     */
    public void updateCache() throws DataException {
    	
            USBDeviceFactory.getInstance().getUSBDevice(true);

    }
}
