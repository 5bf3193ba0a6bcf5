/*
 * Answers two FCoE licensing questions: whether a switch model number supports the base license,
 * and whether the switch from AdvSwitchFactory holds one.
 */
package com.obroren.web.common;

import com.obroren.dm.Switch.AdvSwitchFactory;

public class FCoEUtil {

	// Only switch model 76 supports the FCoE base license
	public static boolean  isFCoEBaseLicenseSupported(int model){
		switch(model){
		case 76: return true;
		default: return false;	
		}
	}

	public static boolean isFCoELicenseExist(boolean forceRefresh){
		return AdvSwitchFactory.getInstance().getSwitch(forceRefresh).hasFCoEBaseLicense();
	}

}
