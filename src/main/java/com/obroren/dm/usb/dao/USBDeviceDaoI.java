/*
 * Declares the USB device DAO, which fetches the single device and inherits update operations from
 * UpdatableObjectsDao.
 */
package com.obroren.dm.usb.dao;

import com.obroren.da.DaoException;
import com.obroren.da.DataException;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.usb.USBDevice;

public interface USBDeviceDaoI extends UpdatableObjectsDao {

	public USBDevice getUSBDevice() throws DaoException, DataException;
}
