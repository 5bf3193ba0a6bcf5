package com.obroren.som.common;

/**
 * Short model and revision numbers, each with a getter and a setter.
 */
public interface SwitchType {

	public short getModel();

	public void setModel(short model);

	public short getRevision();

	public void setRevision(short revision);
}
