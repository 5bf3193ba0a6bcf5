package com.obroren.util;

/**
 * Told of the changes of a MapModel.
 */
public interface MapListener
{
	/**
	 * MapModel calls this on the event dispatch thread, after the put has returned.
	 */
	public void mapChanged(MapChangedEvent event);
}
