/*
 * Firmware object pairing an operation section with CP firmware data. It and the nested
 * OperationTypeImpl both have empty mapProperties, so values arrive only through setters.
 * WrapFirmware extends this class, and FirmwareBuilderImpl fills only the data side.
 */
package com.obroren.som.firmware.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.firmware.CPFirmware;
import com.obroren.som.firmware.FWDownload;
import com.obroren.som.firmware.Firmware;

import java.util.Map;

public class FirmwareImpl implements Firmware, DAO
{

	/**
	 * Stays null until setOperation is called; FirmwareBuilderImpl never sets it.
	 */
	protected Firmware.OperationType _Operation;
	protected CPFirmware _Data;

	public FirmwareImpl()
    {}

	public Firmware.OperationType getOperation()
    {
		return _Operation;
	}

	public void setOperation(Firmware.OperationType Operation)
    {
		_Operation = Operation;
	}

	public CPFirmware getData()
    {
		return _Data;
	}

	public void setData(CPFirmware Data)
    {
		_Data = Data;
	}

	public void mapProperties(Map properties)
    {
	}

	// Operation type.
	public static class OperationTypeImpl implements Firmware.OperationType,
			DAO {

		protected FWDownload _Download;

		public OperationTypeImpl()
        {}

		public FWDownload getDownload()
        {
			return _Download;
		}

		public void setDownload(FWDownload Download)
        {
			_Download = Download;
		}

		public void mapProperties(Map properties)
        {
		}
	}

}
