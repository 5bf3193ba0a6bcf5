/*
 * Plain holder for one CP's primary and secondary partition strings; it has no mapProperties and
 * is not a DAO, so CPFirmwareImpl fills it through the setters.
 */
package com.obroren.som.firmware.impl;

import com.obroren.som.firmware.CPFirmwareVersion;

public class CPFirmwareVersionImpl implements CPFirmwareVersion
{

	protected String _PrimaryPartition;
	protected String _SecondaryPartition;

	public CPFirmwareVersionImpl()
    {}

	public String getPrimaryPartition()
    {
		return _PrimaryPartition;
	}

	public void setPrimaryPartition(String PrimaryPartition)
    {
		_PrimaryPartition = PrimaryPartition;
	}

	public String getSecondaryPartition()
    {
		return _SecondaryPartition;
	}

	public void setSecondaryPartition(String SecondaryPartition)
    {
		_SecondaryPartition = SecondaryPartition;
	}

}
