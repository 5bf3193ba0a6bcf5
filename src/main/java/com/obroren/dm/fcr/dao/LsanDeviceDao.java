/*
 * Declares lookups that return untyped collections of LSAN devices: across given fabrics and
 * zones, for one fabric, or for one zone.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;

import java.util.Collection;

public interface LsanDeviceDao {
	Collection getAllLsanDevices(Collection allfabrics, Collection lsanzone) throws DaoException;
	Collection getLsanDevicesForFabric(LsanFabric subfabric)  throws DaoException;  
	Collection getLsanDevicesForZone(LsanZone lsanzone)  throws DaoException;
}
