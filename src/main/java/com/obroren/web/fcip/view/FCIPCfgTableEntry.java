/*
 * A configuration table row that reports its data type, its status, and its old and new data.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;

public interface FCIPCfgTableEntry {

	public Class getDataObjectType();

	public DataObjectStatus getEntryStatus();

	public Object getOldData();

	public Object getNewData();

}
