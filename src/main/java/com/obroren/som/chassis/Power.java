/*
 * Power supply entry with a short status and index; WrapChassis defines PS_STATE codes 0 to 5.
 */
package com.obroren.som.chassis;

public interface Power {

	public abstract short getStatus();

	public abstract void setStatus(short  status);

	public abstract short getIndex();

	public abstract void setIndex(short  index);

}
