/*
 * Builds the 4x-style panel for a switch model and registers it as a listener on that model before
 * returning it, so it receives model changes from creation.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.gui.FourxSwitchInfoPanel;
import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.model.SwitchModel;

/**
 * Implementation returns FourxSwitchInfoPanel
 */
public class FourxSwitchFactory extends SwitchFactory {
	public FourxSwitchFactory() {
		super();
	}

	public SwitchInfoPanel getSwitchInfoPanel(SwitchModel switchModel) {
		FourxSwitchInfoPanel switchInfoPanel = new FourxSwitchInfoPanel(switchModel);
		switchModel.addSwitchModelListener(switchInfoPanel);
		return switchInfoPanel ;
	}
}
