/*
 * Package-private contract for building an error message from a class and property name, or from a
 * property and its parent property.
 */
package com.obroren.da;

import com.obroren.transport.Property;

interface ErrorMsgBuilder {
	public StringBuffer getErrorMessage(String clsname, String propName, String propValue);
	public StringBuffer getErrorMessage(Property thisProperty, Property parentProperty, String propValue);	
}
