/*
 * Accessors that every blade shares: a String serial number, four short codes (attention, index,
 * state and power) and an int ID. CpBlade and SwBlade extend this interface, so code holding a
 * Blade can read these fields from either kind.
 */
package com.obroren.som.chassis;

/**
 * Substructure shared by SwBlade and CpBlade
 *
 */
public interface Blade {

	public abstract String getSerialNumber();

	public abstract void setSerialNumber(String  serialNumber);

	public abstract short getAttnState();

	public abstract void setAttnState(short  attnState);

	public abstract short getIndex();

	public abstract void setIndex(short  index);

	public abstract short getState();

	public abstract void setState(short  state);

	public abstract short getPowerState();

	public abstract void setPowerState(short  powerState);

	public abstract int getID();

	public abstract void setID(int  id);

}
