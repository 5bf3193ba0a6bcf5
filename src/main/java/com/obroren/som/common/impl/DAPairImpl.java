/*
 * Holds a port area and a domain as short values, each paired with a has_ flag that only its
 * setter raises; mapProperties reads nothing from the map it is given.
 */
package com.obroren.som.common.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.DAPair;

import java.util.Map;

public class DAPairImpl implements DAPair, DAO {
	
	/**
	 * Starts false and turns true only through setPortArea, so an explicit 0 can be told apart
	 * from the default 0.
	 */
	protected boolean has_PortArea;
	protected short _PortArea;
	protected boolean has_Domain;
	protected short _Domain;
	
	public DAPairImpl() {
	}
	
	public short getPortArea() {
		return _PortArea;
	}
	
	public void setPortArea(short _PortArea) {
		this._PortArea = _PortArea;
		this.has_PortArea = true;
	}
	
	public short getDomain() {
		return _Domain;
	}
	
	public void setDomain(short _Domain) {
		this._Domain = _Domain;
		this.has_Domain = true;
	}
	
	public void mapProperties(Map map) {
	}
}
