package com.obroren.som.aaa;

import java.util.List;

/**
 * Holds the services pair and the list of RADIUS servers.
 */
public interface AAAData {

	public abstract Services getServices();

	public abstract void setServices(Services  services);

	/**
	 * Untyped list; the list itself is the only way to add or remove servers.
	 */
	public abstract List getRadiusList();
	// no setRadiusList for a list

}
