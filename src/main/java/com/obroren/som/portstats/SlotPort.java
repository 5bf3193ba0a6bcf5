/*
 * Addresses a port by two primitive ints, a slot number and a port number.
 */
package com.obroren.som.portstats;

public interface SlotPort
{
	public int getSlotNumber();

	public void setSlotNumber(int value);

	public int getPortNumber();

	public void setPortNumber(int value);
	
}
