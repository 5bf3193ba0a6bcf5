/*
 * Top-level chassis record whose whole content is one ChassisData object.
 */
package com.obroren.som.chassis;

public interface Chassis {

	public abstract ChassisData getData();

	public abstract void setData(ChassisData  data);
}
