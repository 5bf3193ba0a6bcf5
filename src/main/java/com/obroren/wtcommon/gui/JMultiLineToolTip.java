/*
 * Tool tip that installs MultiLineToolTipUI and stores a fixed wrap width; zero makes the UI use
 * the owner's width instead.
 */
package com.obroren.wtcommon.gui;

import javax.swing.JToolTip;

public class JMultiLineToolTip extends JToolTip
{

	private int fixedwidth;

	public JMultiLineToolTip()
	{
		setUI(new MultiLineToolTipUI());
	}

	public void setFixedWidth(final int w)
	{
                fixedwidth = w;
	}

	public int getFixedWidth()
	{
                return fixedwidth;
	}

}
