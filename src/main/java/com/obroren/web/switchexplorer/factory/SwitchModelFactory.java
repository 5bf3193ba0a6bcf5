/*
 * Declares creating a switch model from either a wwn string or an IP string.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.SwitchModel;

public interface SwitchModelFactory {
	public SwitchModel createSwitchModel(String wwn);

	public SwitchModel createSwitchModelForIP(String ip);
}
