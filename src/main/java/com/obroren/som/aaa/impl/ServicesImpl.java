package com.obroren.som.aaa.impl;

import com.obroren.som.aaa.Services;

import java.util.Map;

/**
 * Each short has a has_ flag so that 0 can be told apart from unset.
 */
public class ServicesImpl
implements
	Services,
	com.obroren.som.common.DAO {

	protected boolean has_Secondary;
	protected short _Secondary;
	protected boolean has_Primary;
	protected short _Primary;

	/**
	 * Getter for element Secondary
	 *
	 */
	public short getSecondary()
	{
		// Returns 0 until setSecondary; only has_Secondary shows if it was set.
		return _Secondary;
	}

	/**
	 * Setter for element Secondary
	 *
	 */
	public void setSecondary(short  secondary)
	{
		// The flag stays true once set; no method clears it.
		this._Secondary = secondary;
		this.has_Secondary = true;
	}

	/**
	 * Getter for element Primary
	 *
	 */
	public short getPrimary()
	{
		// Returns 0 until setPrimary; only has_Primary shows if it was set.
		return _Primary;
	}

	/**
	 * Setter for element Primary
	 *
	 */
	public void setPrimary(short  primary)
	{
		this._Primary = primary;
		this.has_Primary = true;
	}

	/**
	 * Empty body: the map is ignored.
	 */
	public void mapProperties(
		final Map properties
	)
	{
	}
}
