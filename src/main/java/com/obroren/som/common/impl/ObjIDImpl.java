/*
 * Holds two string identifiers, RecId and SwRecId, both null until set; mapProperties leaves them
 * untouched whatever map it receives.
 */
package com.obroren.som.common.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.ObjID;

import java.util.Map;

public class ObjIDImpl implements ObjID, DAO {
	
	protected String _RecId;
	protected String _SwRecId;
	
	public ObjIDImpl() {
		
	}

	public String getRecId() {
		return _RecId;
	}
	
	public void setRecId(String _RecId) {
		this._RecId = _RecId;
	}
	
	public String getSwRecId() {
		return _SwRecId;
	}
	
	public void setSwRecId(String _SwRecId) {
		this._SwRecId = _SwRecId;
	}
	
	public void mapProperties(Map map) {
	}
}
