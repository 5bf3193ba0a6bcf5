package com.obroren.som.aaa.impl;

import com.obroren.som.aaa.AAAData;
import com.obroren.som.aaa.Services;

import java.util.List;
import java.util.Map;

/**
 * Data object for AAA; the radius list is created lazily and never replaced.
 */
public class AAADataImpl
implements
	AAAData,
	com.obroren.som.common.DAO {

	protected Services _Services;
	protected List _RadiusList;

	/**
	 * Getter for element Services
	 *
	 */
	public Services getServices()
	{
		return _Services;
	}

	/**
	 * Setter for element Services
	 *
	 */
	public void setServices(Services  services)
	{
		this._Services = services;
	}

	/**
	 * Getter for element RadiusList
	 *
	 */
	protected List _getRadiusList() // Getter is not simple - get a list:
		{
			// Creates the list on first access, so getRadiusList never returns null and callers
			// may add to it directly.
			if ( this._RadiusList == null )
				this._RadiusList = new java.util.ArrayList();
			return this._RadiusList;
		}

	public List getRadiusList() { // Getter is not simple - get a list:
		return _getRadiusList();
	}

	/**
	 * Empty body: properties passed here are ignored and no field changes.
	 */
	public void mapProperties(
		final Map properties
	)
	{
	}
}
