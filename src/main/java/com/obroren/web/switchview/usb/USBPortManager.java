package com.obroren.web.switchview.usb;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.usb.USBDevice;
import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceFactory;
import com.obroren.dm.usb.USBDeviceImpl;
import com.obroren.dm.usb.dao.USBDeviceDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;

/**
 * Process-wide singleton created eagerly at class load; all device operations go through static
 * members and one shared DAO.
 */
public class USBPortManager {
	private static USBPortManager instance = new USBPortManager();
	private static Logger logger = WTLoggerFactory.getLogger(USBPortManager.class);

	/**
	 * Access method for the single instance.
	 * 
	 * @return the instance of this USBPortManager
	 */
	public static synchronized USBPortManager getInstance() {
		return instance;
	}

	/*
	 * Constructor
	 */
	private USBPortManager() {
	}

	/*
	 * Obtains the usb device from the factory
	 */
	public static USBDevice getUSBDevice() {
		USBDeviceFactory factory = USBDeviceFactory.getInstance();
		return factory.getUSBDevice(false);
	}

	/**
	 * Built once at class load from the session context and URL current at that moment; later
	 * session changes are not picked up.
	 */
	private static USBDeviceDaoImpl usbDeviceDaoImpl = new USBDeviceDaoImpl(
			SessionInfo.getSessionContext(), new UrlDataSource(
					SessionInfo.getSessionUrl()), new DefaultResponseFilter());

	/**
	 * Toggles the usb opmode from port to device and vice versa.
	 * 
	 * @param domainObj
	 *            The usb device
	 * @throws DaoException
	 */

	public static void toggleUSBDeviceOpMode(USBDevice domainObj)
			throws DaoException {
		try {
			usbDeviceDaoImpl.updateDomainObject(domainObj);

		} catch (DaoException e) {
			logger.error("Error Occurred:",e);
			((USBDeviceImpl)domainObj).setOpMode(((USBDeviceImpl)domainObj).getOpMode());
			// The original exception is rethrown after logging, so callers still see the failure.
			throw e;
		}
	}
	
	/**
	 * Deletes the USB Device elements from the USB FLash drive
	 * @param domainObj
	 * 			  The usb device
	 * @param elemntsToDelete
	 *            Collection of usb elements to be deleted
	 * @throws DaoException
	 */	
	public static void deleteUSBDeviceElements(USBDevice domainObj, Collection<USBDeviceElement> elemntsToDelete) throws DaoException {
		DaoException ex = null;
		try {
			usbDeviceDaoImpl.deleteUSBElements(domainObj,elemntsToDelete);
		} catch (Exception e) {
			logger.error("Error Occurred:",e);
			ex = new DaoException(e);
			throw ex;
		}
		
	}
}
