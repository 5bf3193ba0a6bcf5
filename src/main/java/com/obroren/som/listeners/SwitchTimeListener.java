/*
 * Single-method callback contract that hands each implementer a java.util.Date value.
 */
package com.obroren.som.listeners;

import java.util.Date;

public interface SwitchTimeListener 
{
	public void switchTimeChanged(Date date);
}
