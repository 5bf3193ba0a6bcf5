/*
 * Holds eight long timestamps for kinds of switch change, each paired with a has_ flag that its
 * setter raises. mapProperties fills all eight at once from a map of names to strings, looking
 * each up by a key equal to the field name without its leading underscore. Values set that way
 * bypass the setters, so the has_ flags keep whatever state they had.
 */
package com.obroren.som.common.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.common.SwitchChangeType;

import java.util.Map;

public class SwitchChangeTypeImpl implements SwitchChangeType, DAO {
	
	/**
	 * Each has_ flag starts false and is written only by its own setter.
	 */
	protected boolean has_LastDomainCountChangeTimestamp;
	protected long _LastDomainCountChangeTimestamp;
	protected boolean has_LastPortModuleChangeTimestamp;
	protected long _LastPortModuleChangeTimestamp;
	protected boolean has_LastEventTimestamp;
	protected long _LastEventTimestamp;
	protected boolean has_LastZoningChangeTimestamp;
	protected long _LastZoningChangeTimestamp;
	protected boolean has_LastHAChangeTimestamp;
	protected long _LastHAChangeTimestamp;
	protected boolean has_LastFCNameServerChangeTimestamp;
	protected long _LastFCNameServerChangeTimestamp;
	protected boolean has_LastFlexPortChangeTimestamp;
	protected long _LastFlexPortChangeTimestamp;
	protected boolean has_LastAreaChangeTimestamp;
	protected long _LastAreaChangeTimestamp;
	
	public SwitchChangeTypeImpl() {
	}

	public long getLastDomainCountChangeTimestamp() {
		return _LastDomainCountChangeTimestamp;
	}
	
	public void setLastDomainCountChangeTimestamp(long _LastDomainCountChangeTimestamp) {
		this._LastDomainCountChangeTimestamp = _LastDomainCountChangeTimestamp;
		this.has_LastDomainCountChangeTimestamp = true;
	}
	
	public long getLastPortModuleChangeTimestamp() {
		return _LastPortModuleChangeTimestamp;
	}
	
	public void setLastPortModuleChangeTimestamp(long _LastPortModuleChangeTimestamp) {
		this._LastPortModuleChangeTimestamp = _LastPortModuleChangeTimestamp;
		this.has_LastPortModuleChangeTimestamp = true;
	}
	
	public long getLastEventTimestamp() {
		return _LastEventTimestamp;
	}
	
	public void setLastEventTimestamp(long _LastEventTimestamp) {
		this._LastEventTimestamp = _LastEventTimestamp;
		this.has_LastEventTimestamp = true;
	}
	
	public long getLastZoningChangeTimestamp() {
		return _LastZoningChangeTimestamp;
	}
	
	public void setLastZoningChangeTimestamp(long _LastZoningChangeTimestamp) {
		this._LastZoningChangeTimestamp = _LastZoningChangeTimestamp;
		this.has_LastZoningChangeTimestamp = true;
	}
	
	public long getLastHAChangeTimestamp() {
		return _LastHAChangeTimestamp;
	}
	
	public void setLastHAChangeTimestamp(long _LastHAChangeTimestamp) {
		this._LastHAChangeTimestamp = _LastHAChangeTimestamp;
		this.has_LastHAChangeTimestamp = true;
	}
	
	public long getLastFCNameServerChangeTimestamp() {
		return _LastFCNameServerChangeTimestamp;
	}
	
	public void setLastFCNameServerChangeTimestamp(long _LastFCNameServerChangeTimestamp) {
		this._LastFCNameServerChangeTimestamp = _LastFCNameServerChangeTimestamp;
		this.has_LastFCNameServerChangeTimestamp = true;
	}
	
	public long getLastFlexPortChangeTimestamp() {
		return _LastFlexPortChangeTimestamp;
	}
	
	public void setLastFlexPortChangeTimestamp(long _LastFlexPortChangeTimestamp) {
		this._LastFlexPortChangeTimestamp = _LastFlexPortChangeTimestamp;
		this.has_LastFlexPortChangeTimestamp = true;
	}
	
	public long getLastAreaChangeTimestamp() {
		return _LastAreaChangeTimestamp;
	}
	
	public void setLastAreaChangeTimestamp(long _LastAreaChangeTimestamp) {
		this._LastAreaChangeTimestamp = _LastAreaChangeTimestamp;
		this.has_LastAreaChangeTimestamp = true;
	}

	/**
	 * A null map returns early and keeps every current value; otherwise all eight fields are
	 * overwritten, including those whose key is absent.
	 */
	public void mapProperties(Map map) {
		if(map == null) {
			return;
		}
		// Each entry is cast to String, so a non-string value throws ClassCastException; the
		// looked-up string and the fallback 0L go to ConvertTypeUtil.convertToLong. For a map
		// holding only "LastEventTimestamp" mapped to "42", that call receives "42" while the
		// other seven receive null together with 0L.
		this._LastDomainCountChangeTimestamp = ConvertTypeUtil.convertToLong((String) map.get("LastDomainCountChangeTimestamp"), 0L);
		this._LastPortModuleChangeTimestamp = ConvertTypeUtil.convertToLong((String) map.get("LastPortModuleChangeTimestamp"), 0L);
		this._LastEventTimestamp = ConvertTypeUtil.convertToLong((String) map.get("LastEventTimestamp"), 0L);
		this._LastZoningChangeTimestamp = ConvertTypeUtil.convertToLong((String) map.get("LastZoningChangeTimestamp"), 0L);
		this._LastHAChangeTimestamp = ConvertTypeUtil.convertToLong((String) map.get("LastHAChangeTimestamp"), 0L);
		this._LastFCNameServerChangeTimestamp = ConvertTypeUtil.convertToLong((String) map.get("LastFCNameServerChangeTimestamp"), 0L);
		this._LastFlexPortChangeTimestamp = ConvertTypeUtil.convertToLong((String) map.get("LastFlexPortChangeTimestamp"), 0L);
		// Lookups match keys with String equality, so a name in the source map that differs in
		// case leaves its call with null.
		this._LastAreaChangeTimestamp = ConvertTypeUtil.convertToLong((String) map.get("LastAreaChangeTimestamp"), 0L);
	}
}
