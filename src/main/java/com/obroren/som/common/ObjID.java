/*
 * Getters and setters for two string ids, recId and swRecId.
 */
package com.obroren.som.common;

public interface ObjID {

	public String getRecId();

	public void setRecId(String recId);

	public String getSwRecId();

	public void setSwRecId(String swRecId);
}
