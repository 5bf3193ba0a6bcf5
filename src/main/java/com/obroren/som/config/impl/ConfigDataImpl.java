/*
 * A bean implementation of ConfigData that stores the server options in one field and reports
 * ConfigData as its primary interface for DAO handling.
 */
package com.obroren.som.config.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.ServerOptions;
import com.obroren.som.config.ConfigData;

import java.util.Map;

public class ConfigDataImpl implements ConfigData, DAO
{
	protected ServerOptions _Server;
	
	public ConfigDataImpl()
	{
		super();
	}
	
	public ServerOptions getServer()
	{
		return _Server;
	}
	
	public void setServer(ServerOptions value)
	{
		_Server = value;
	}
	
	public Class getPrimaryInterface()
	{
		return ConfigData.class;
	}

	/**
	 * The map is ignored, so the server field changes only through setServer.
	 */
	@Override
	public void mapProperties(Map map)
	{
		
	}

}
