/*
 * Holds one route table row: a cloned original route, the working route, and a status of Exist for
 * a given route or Init otherwise.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPRoute;

class IPRouteTableEntry implements FCIPCfgTableEntry
{
	public IPRoute origRoute = null;
	public IPRoute workRoute = null;
	public DataObjectStatus status = DataObjectStatus.Init;

	/**
	 * workRoute starts as that same clone, so old and new data are one object.
	 */
	public IPRouteTableEntry(IPRoute route)
	{
		if(route != null)
		{
			this.origRoute = (IPRoute)route.clone();
			this.workRoute = this.origRoute;
			status = DataObjectStatus.Exist;
		}
	}

	public IPRouteTableEntry()
	{
		this(null);
	}

	public Class getDataObjectType()
	{
		return IPRoute.class;
	}

	public DataObjectStatus getEntryStatus()
	{
		return this.status;
	}

	public Object getNewData()
	{
		return this.workRoute;
	}

	public Object getOldData()
	{
		return this.origRoute;
	}
}
