/*
 * A bean implementation of Config that keeps the operation and data sections in plain fields. The
 * nested OperationTypeImpl stores download and upload data the same way. Each setter stores the
 * passed reference as it is and each getter returns it, so a section stays null until it is set.
 */
package com.obroren.som.config.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.config.Config;
import com.obroren.som.config.ConfigData;

import java.util.Map;

public class ConfigImpl implements Config, DAO
{
	protected OperationType _Operation;
	protected ConfigData _Data;
	
	public ConfigImpl()
	{
		super();
	}
	
	public OperationType getOperation()
	{
		return _Operation;
	}
	
	public void setOperation(OperationType value)
	{
		_Operation = value;
	}
	
	public ConfigData getData()
	{
		return _Data;
	}
	
	public void setData(ConfigData value)
	{
		_Data = value;
	}
	
	static public class OperationTypeImpl implements OperationType, DAO
	{
		protected ConfigData _Download;
		protected ConfigData _Upload;
		
		public OperationTypeImpl()
		{
			super();
		}
		
		public ConfigData getDownload()
		{
			return _Download;
		}
		
		public void setDownload(ConfigData value)
		{
			_Download = value;
		}
		
		public ConfigData getUpload()
		{
			return _Upload;
		}
		
		public void setUpload(ConfigData value)
		{
			_Upload = value;
		}
	
		@Override
		public void mapProperties(Map map)
		{
		}

	}
	
	/**
	 * The map is ignored; the fields change only through the setters.
	 */
	@Override
	public void mapProperties(Map map)
	{
	}

}
