/*
 * Single String property, QLList, exposed through one getter and setter pair.
 */
package com.obroren.som.portstats;

public interface LocalALPAlist
{
	public String getQLList();

	public void setQLList(String value);
}
