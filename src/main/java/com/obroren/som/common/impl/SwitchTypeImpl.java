/*
 * Holds a switch model and revision as shorts; mapProperties takes them from a nested map stored
 * under "SWITCH_INFORMATION", reading its "swType" and "swMinorType" entries.
 */
package com.obroren.som.common.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.common.SwitchType;

import java.util.Map;

public class SwitchTypeImpl implements SwitchType, DAO {
	
	protected boolean has_Model;
	protected short _Model;
	protected boolean has_Revision;
	protected short _Revision;
	
	public SwitchTypeImpl() {
	}
	
	public short getModel() {
		return _Model;
	}
	
	public void setModel(short _Model) {
		this._Model = _Model;
		this.has_Model = true;
	}
	
	public short getRevision() {
		return _Revision;
	}
	
	public void setRevision(short _Revision) {
		this._Revision = _Revision;
		this.has_Revision = true;
	}

	public void mapProperties(Map map) {
		// A null map throws NullPointerException here, and a non-Map value under the key throws
		// ClassCastException; when the nested map is absent both fields keep their values.
		Map swInfoMap = (Map)map.get("SWITCH_INFORMATION");
		if(swInfoMap != null) {
			_Model = ConvertTypeUtil.convertToShort((String) swInfoMap.get("swType"), (short) 0);
			_Revision = ConvertTypeUtil.convertToShort((String) swInfoMap.get("swMinorType"), (short) 0);
		}
	}
}
