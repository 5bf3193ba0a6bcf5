/*
 * Mutable holder passed between wizard steps that carries the selected device WWNs and an alias
 * prefix, which is empty by default. Accessors are package-private, and the array is stored as
 * given.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.web.zoning.fabric.WWN;

public class DefineDeviceAliasRequest {
	String prefix="";
	WWN[] selectedWWNs;
	
	public DefineDeviceAliasRequest(String prefix, WWN[] wwns) {
		this.prefix=prefix;
		this.selectedWWNs=wwns;
	}
	
	String getPrefix() {
		return prefix;
	}
	
	WWN[] getSelectedWWNs() {
		return selectedWWNs;
	}
	
	void setPrefix(String prefix) {
		this.prefix=prefix;
	}
	void setSelectedWWNs(WWN[] selectedWWNs) {
		this.selectedWWNs=selectedWWNs;
	}
}
