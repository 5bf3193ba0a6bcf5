/*
 * Fan entry with a short status and index and an int speed; WrapChassis defines FAN_TEMP_STATE
 * codes 0 to 5.
 */
package com.obroren.som.chassis;

public interface Fan {

	public abstract short getStatus();

	public abstract void setStatus(short  status);

	public abstract short getIndex();

	public abstract void setIndex(short  index);

	public abstract int getSpeed();

	public abstract void setSpeed(int  speed);

}
