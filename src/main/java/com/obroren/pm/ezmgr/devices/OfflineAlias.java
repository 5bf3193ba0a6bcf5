/*
 * Holds the vendor, WWN and alias shown in one row of the offline device table.
 */
package com.obroren.pm.ezmgr.devices;

class OfflineAlias
{

	String vendor;

	String wwn;

	String alias;

	public OfflineAlias(String portVendor, String wwn, String alias)
	{
		this.vendor = portVendor;
		this.wwn = wwn;
		this.alias = alias;
	}

}
