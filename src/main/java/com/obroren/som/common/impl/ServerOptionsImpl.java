/*
 * Holds server connection settings: password, user name, IP address and path as strings, and a
 * protocol as a short. Each setter stores its value as given; only setProtocol also raises a has_
 * flag, and mapProperties reads nothing from the map.
 */
package com.obroren.som.common.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.ServerOptions;

import java.util.Map;

public class ServerOptionsImpl implements ServerOptions, DAO {
	
	protected String _Password;
	/**
	 * Stays false until setProtocol runs, which separates a default 0 from an assigned one.
	 */
	protected boolean has_Protocol;
	protected short _Protocol;
	protected String _Path;
	protected String _UserName;
	protected String _IPAddress;
	
	public ServerOptionsImpl() {
	}
	
	public String getPassword() {
		return _Password;
	}
	
	public void setPassword(String _Password) {
		this._Password = _Password;
	}
	
	public short getProtocol() {
		return _Protocol;
	}
	
	public void setProtocol(short _Protocol) {
		this._Protocol = _Protocol;
		this.has_Protocol = true;
	}
	
	public String getPath() {
		return _Path;
	}
	
	public void setPath(String _Path) {
		this._Path = _Path;
	}
	
	public String getUserName() {
		return _UserName;
	}
	
	public void setUserName(String _UserName) {
		this._UserName = _UserName;
	}
	
	public String getIPAddress() {
		return _IPAddress;
	}
	
	public void setIPAddress(String _IPAddress) {
		this._IPAddress = _IPAddress;
	}
	
	public void mapProperties(Map map) {
	}
}
