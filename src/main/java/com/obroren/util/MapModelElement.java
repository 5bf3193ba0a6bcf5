package com.obroren.util;

/**
 * A MapModel key that stands for the named value of the switch's data.
 */
public interface MapModelElement
{
	/**
	 * The property name looked up on the data page; addListener keys match it too.
	 */
	public String getKey();
}
