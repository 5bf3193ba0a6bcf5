package com.obroren.som.common;

/**
 * Getter and setter pairs for a short domain and a short port area.
 */
public interface DAPair {

	public short getPortArea();

	public void setPortArea(short portArea);

	public short getDomain();

	public void setDomain(short domain);
}
