/*
 * Base for Swing panels that show switch details, react to switch and switch-time events, take the
 * current zone and can be destroyed.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;

import javax.swing.JPanel;

public abstract class InfoPanel extends JPanel implements SwitchListener,
		SwitchTimeInfoListener {

	protected abstract void setValuesFromModel(SwitchModel model);

	public abstract void setCurrentZone(String nwdName);
	
	public abstract void destroy();
	
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public BPropertyPanel getPropertyPanel() {
		return null;
	}
	
}
