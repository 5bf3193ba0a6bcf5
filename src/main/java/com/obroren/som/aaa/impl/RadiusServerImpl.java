package com.obroren.som.aaa.impl;

import com.obroren.som.aaa.RadiusServer;

import java.util.Map;

/**
 * Primitive fields carry a has_ flag because zero cannot mark "not set".
 */
public class RadiusServerImpl
implements
	RadiusServer,
	com.obroren.som.common.DAO {

	/**
	 * True only after setTimeout; a set value of 0 still sets the flag, unlike the default.
	 */
	protected boolean has_Timeout;
	protected int _Timeout;
	/**
	 * String fields need no flag: null already means unset.
	 */
	protected String _SecretString;
	protected boolean has_Port;
	protected int _Port;
	protected boolean has_Authentication;
	protected short _Authentication;
	protected String _IPAddress;

	/**
	 * Getter for element Timeout
	 *
	 */
	public int getTimeout()
	{
		// Returns 0 when never set; check has_Timeout to tell that from an explicit 0.
		return _Timeout;
	}

	/**
	 * Setter for element Timeout
	 *
	 */
	public void setTimeout(int  timeout)
	{
		// The value and the flag are written together, so the flag never says set without a value.
		this._Timeout = timeout;
		this.has_Timeout = true;
	}

	/**
	 * Getter for element SecretString
	 *
	 */
	public String getSecretString()
	{
		return _SecretString;
	}

	/**
	 * Setter for element SecretString
	 *
	 */
	public void setSecretString(String  secretString)
	{
		this._SecretString = secretString;
	}

	/**
	 * Getter for element Port
	 *
	 */
	public int getPort()
	{
		// Returns 0 when never set; has_Port tells the cases apart.
		return _Port;
	}

	/**
	 * Setter for element Port
	 *
	 */
	public void setPort(int  port)
	{
		this._Port = port;
		this.has_Port = true;
	}

	/**
	 * Getter for element Authentication
	 *
	 */
	public short getAuthentication()
	{
		// Returns 0 when never set; has_Authentication tells the cases apart.
		return _Authentication;
	}

	/**
	 * Setter for element Authentication
	 *
	 */
	public void setAuthentication(short  authentication)
	{
		this._Authentication = authentication;
		this.has_Authentication = true;
	}

	/**
	 * Getter for element IPAddress
	 *
	 */
	public String getIPAddress()
	{
		return _IPAddress;
	}

	/**
	 * Setter for element IPAddress
	 *
	 */
	public void setIPAddress(String  ipAddress)
	{
		this._IPAddress = ipAddress;
	}

	/**
	 * Empty body: no fields or has_ flags change here.
	 */
	public void mapProperties(
		final Map properties
	)
	{
	}
}
