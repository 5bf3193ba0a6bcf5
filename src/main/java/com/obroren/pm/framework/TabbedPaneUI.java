package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;

import javax.swing.plaf.metal.MetalTabbedPaneUI;

/*************************************************************************
 * Subclasses the MetalTabbedPaneUI class in order to set
 * the tabbed pane's "selectColor".
 *
 *************************************************************************/
class TabbedPaneUI extends MetalTabbedPaneUI {
	protected void installDefaults()
	{
		super.installDefaults();
		// This must come after super, which sets selectColor from the look-and-feel defaults.
		this.selectColor = ColorAndFont.COOL_TAB_PANE_SEL_BG;		
	}
}
