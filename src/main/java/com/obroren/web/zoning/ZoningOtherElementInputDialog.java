/*
 * Input dialog whose subclasses also hand back the entered element as a ZoneMember.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Frame;

public abstract class ZoningOtherElementInputDialog extends ZoningInputDialog
	{
	public ZoningOtherElementInputDialog(Frame parent, String title)
		{
		super(parent, title);
		}
	
	public abstract ZoneMember getInputZoneMember();
	}
