/*
 * Supplies the FCR general-information view. getComponent builds a new FCRGeneralInfoPanel on each
 * call, and setModel keeps the model cast to Switch.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRGeneralInfoPanel;

import javax.swing.JComponent;

public class FCRGeneralInfoViewAdapter implements ViewAdapter
{
	private Switch m_Switch = null;
	
	
	@Override
	public JComponent getComponent() 
	{
		return new FCRGeneralInfoPanel();
	}

	@Override
	public void setModel(Object object) {
		
		this.m_Switch = (Switch)object;
	}


}
