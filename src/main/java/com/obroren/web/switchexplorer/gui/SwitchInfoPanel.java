/*
 * Abstract Swing panel typed as a listener for both switch-model and switch-time events; each
 * concrete subclass must supply the current-zone setter and the model-loading hook.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import javax.swing.JPanel;

public abstract class SwitchInfoPanel extends JPanel implements SwitchModelListener, SwitchTimeInfoListener{
	
	
	public abstract void setCurrentZone(String currentZone);
	protected abstract void setValuesFromModel(SwitchModel model);
}
