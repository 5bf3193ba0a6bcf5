/*
 * Declares reading the iSCSI properties of a given port; any failure is thrown as an exception.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIProperties;

public interface ISCSIPropertiesDao {
	
	/**
	 * @param port ISCSIPort
	 * @return ISCSIProperties
	 */
	public ISCSIProperties getPropertiesForISCSIPort(ISCSIPort port) throws Exception;

}
