/*
 * Describes a data object as a class name plus named Property entries. Each entry can be read raw,
 * as a Property, or through typed getters that throw PropertyException, and all entries are
 * exposed together as a map that can be replaced or cleared.
 */
package com.obroren.da;

import com.obroren.transport.Property;

import java.util.List;
import java.util.Map;

public interface DTO {

	public String getClassName();

	public void addProperty(Property p);

	public Property getProperty(String propName);

	public Object getPropertyValue(String propName);

	public String getPropertyStringValue(String propName)
			throws PropertyException;

	public int getPropertyIntValue(String propName) throws PropertyException;

	public boolean getPropertyBooleanValue(String propName)
			throws PropertyException;
	
	public void clearProperties();
	
	public Map getProperties();

	/**
	 * The property maps of a DTO that stands for several instances of its class.
	 */
	public List getPropertyList();
	
	public void setProperties(Map map);

}
