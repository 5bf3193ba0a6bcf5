/*
 * Unchecked error for the setup flow that carries a handling type, a dialog title and a message
 * extended with a localized prompt suited to that type.
 */
package com.obroren.pm.ezsetup;

import com.obroren.wtcommon.i18n.ResKeys;
import com.obroren.wtcommon.i18n.ResManager;

public class FatalError extends RuntimeException implements ResKeys
{
	public static final int FORCE_EXIT   = 0;
	public static final int CONFIRM_EXIT = 1;
	public static final int RETRY        = 2;

	private int    type;
	private String title;
	private String msg;

	public FatalError(int type, String title, String msg)
	{
		this.type = type;

		// Each of the three known types appends a newline and its localized prompt; any other type
		// leaves msg null, so getMessage returns null.
		switch (type)
		{
		case FORCE_EXIT :
			this.msg = msg + "\n" + ResManager.getString("msg.confirmExitApp"); 
			break;

		case CONFIRM_EXIT :
			this.msg = msg + "\n" + ResManager.getString("msg.confirmContinue"); 
			break;

		case RETRY :
			this.msg = msg + "\n" + ResManager.getString("msg.retry"); 
			break;
		}

		this.title = title;
	}
			
	public FatalError(int type, String msg)
	{
		// Falls back to the localized generic error title.
		this(type, ResManager.getString("win.Error.title"), msg);
	}
			
	public int getType()
	{
		return type;
	}
			
	public String getTitle()
	{
		return title;
	}
			
	public String getMessage()
	{
		return msg;
	}
}
