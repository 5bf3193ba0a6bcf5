package com.obroren.som.chassis;

import java.util.List;

/**
 * Port list of a switch blade, kept apart from the port list in ChassisData.
 */
public interface SwBlade  extends Blade {

	public abstract List getPortList();
	// no setPortList for a list

}
