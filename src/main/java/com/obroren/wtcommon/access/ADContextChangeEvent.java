/*
 * Marks a context event as an admin-domain change; ADContext fires it with itself as the source.
 */
package com.obroren.wtcommon.access;

public class ADContextChangeEvent extends ContextEvent
{
	public ADContextChangeEvent(Object source)
	{
		super(source);
	}
}
