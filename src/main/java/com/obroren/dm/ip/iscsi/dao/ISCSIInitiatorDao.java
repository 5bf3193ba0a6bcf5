/*
 * Declares lookup of one iSCSI initiator by instance name and of all initiators, plus two name
 * constants.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.ip.iscsi.ISCSIInitiator;

import java.util.Collection;

public interface ISCSIInitiatorDao {
    public static final String OBROREN_ISCSI_INITIATOR = "Obroren_ISCSIInitiator";
    public static final String OBROREN_ASSOC_ISCSI_SESSION = "ISCSISessionForInitiator";
	
	public ISCSIInitiator getISCSIInitiator(String instanceName) throws Exception;
	
    public Collection getAllISCSIInitiators() throws Exception;
}
