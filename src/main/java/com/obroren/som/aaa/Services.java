/*
 * Holds primary and secondary short codes; ServicesImpl also flags whether each was set.
 */
package com.obroren.som.aaa;

public interface Services {

	public abstract short getSecondary();

	public abstract void setSecondary(short  secondary);

	public abstract short getPrimary();

	public abstract void setPrimary(short  primary);

}
