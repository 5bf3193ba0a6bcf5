/*
 * Temperature entry with a short status and index. Fahrenheit and centigrade are two separate
 * ints, and no conversion links them.
 */
package com.obroren.som.chassis;

public interface Temp {

	public abstract short getStatus();

	public abstract void setStatus(short  status);

	public abstract short getIndex();

	public abstract void setIndex(short  index);

	public abstract int getFahrenheit();

	public abstract void setFahrenheit(int  fahrenheit);

	public abstract int getCentigrade();

	public abstract void setCentigrade(int  centigrade);

}
