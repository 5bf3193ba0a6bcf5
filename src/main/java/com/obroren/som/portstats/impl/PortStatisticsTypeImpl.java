/*
 * Stores an Operations reference and a DynamicData reference in protected fields, which
 * PortStatisticsImpl can read because it extends this class. Setters replace the reference without
 * copying, and mapProperties is empty.
 */
package com.obroren.som.portstats.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.portstats.DynamicData;
import com.obroren.som.portstats.Operations;
import com.obroren.som.portstats.PortStatisticsType;

import java.util.Map;

public class PortStatisticsTypeImpl implements PortStatisticsType, DAO
{
	/**
	 * @see com.obroren.som.portstats.PortStatisticsType#getOperation()
	 */
	protected Operations _Operation;

	public Operations getOperation()
	{
		return _Operation;
	}

	public void setOperation(Operations v)
	{
		_Operation = v;
	}

	protected DynamicData _Data;

	public DynamicData getData()
	{
		return _Data;
	}

	public void setData(DynamicData v)
	{
		_Data = v;
	}

	public void mapProperties(Map properties)
	{
	}

}
