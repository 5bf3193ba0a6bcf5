/*
 * Supplies a label and a log value for each indexed attribute, read from a document or from a
 * panel and a document.
 */
package com.obroren.web.newfw;

public interface ChangeLoggable {
	public String getAttributeLabel(int index);
	
	public Object getAttributeLogValue(int index, Object doc);
	
	public Object getAttributeLogValue(int index, Object panel, Object doc);
}
