/*
 * Builds the 2x/3x-style panel for a switch model and registers it as a listener on that model
 * before returning it. SwitchFactory.getInstance uses this factory for most types, including
 * unlisted codes.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.gui.TwoxThreexSwitchInfoPanel;
import com.obroren.web.switchexplorer.model.SwitchModel;

/**
 * Implementation returns TwoxThreexSwitchInfoPanel
 *
 */
public class TwoxThreexSwitchFactory extends SwitchFactory 
{
	public TwoxThreexSwitchFactory () {
		super();
	}

	public SwitchInfoPanel getSwitchInfoPanel(SwitchModel switchModel) {
		TwoxThreexSwitchInfoPanel switchInfoPanel = new TwoxThreexSwitchInfoPanel(switchModel);
		switchModel.addSwitchModelListener(switchInfoPanel);
		return switchInfoPanel;
	}
}
