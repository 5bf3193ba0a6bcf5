package com.obroren.som.eventmgmt;

/**
 * Receives the integer type of a regular UT/KT event, as defined in DMEventType.
 */
public interface DMEventListener
{
	/** Event listener for regular UT/KT event
	 * param UT/KT eventID
	 */
	public void handleEvent(int eventID);
}
