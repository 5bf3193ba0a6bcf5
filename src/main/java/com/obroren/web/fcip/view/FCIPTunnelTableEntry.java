/*
 * Wraps one FCIP tunnel as a configuration table entry that exposes its saved copy, its working
 * copy and its status.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.fcip.FCIPTunnel;

class FCIPTunnelTableEntry implements FCIPCfgTableEntry {
	// current transaction's copy of the tunnel
	public FCIPTunnel workTunnel = null;
	// the saved copy of tunnel
	public FCIPTunnel origTunnel = null;
	// tunnel Status
	public DataObjectStatus status = DataObjectStatus.Init;

	/**
	 * Both fields start as the same clone, so new and old data match until workTunnel is
	 * reassigned. A null tunnel leaves both fields null and status Init.
	 */
	public FCIPTunnelTableEntry(FCIPTunnel tunnel) {
		if (tunnel != null) {
			origTunnel = (FCIPTunnel)tunnel.clone();
			workTunnel = origTunnel;
			status = DataObjectStatus.Exist;
		}
	}
	
	public Class getDataObjectType() {
		return origTunnel.getClass();
	}
	
	public DataObjectStatus getEntryStatus() {
		return status;
	}
	
	public Object getNewData() {		
		return workTunnel;
	}

	public Object getOldData() {
		return origTunnel;
	}
}
