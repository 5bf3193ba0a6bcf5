package com.obroren.som.chassis;

import java.util.List;

/**
 * Five untyped lists, each filled through its getter since none has a setter.
 */
public interface ChassisData {

	public abstract List getFanList();
	// no setFanList for a list

	public abstract List getTempList();
	// no setTempList for a list

	public abstract List getPortList();
	// no setPortList for a list

	public abstract List getBladeList();
	// no setBladeList for a list

	public abstract List getPowerList();
	// no setPowerList for a list

}
