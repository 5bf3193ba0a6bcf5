/*
 * Wraps a list of exceptions in one checked exception. The first one becomes the cause, and the
 * message joins the messages of all of them.
 */
package com.obroren.web.common;

import java.util.Iterator;
import java.util.List;

public class MultiException extends Exception {
	
	List exceptions;
	
	public MultiException(List exceptions)
	{
		// The list must be non-empty and its first element an Exception, or get(0) or the cast
		// throws.
		super ((Exception)exceptions.get(0));
		this.exceptions = exceptions;
	}
	
	public List getExceptions()
	{
		return exceptions;
	}
	
	public String getMessage()	
	{
		return getMessage(exceptions);
	}
	/**
	 * Puts a newline after each message, so messages "a" and "b" give "a\nb\n".
	 */
	static public String getMessage(List exceptions)
	{
		if (exceptions == null)
			return "";
		if (exceptions.size() == 0)
			return "";
		StringBuffer sb = new StringBuffer();	    
		for (Iterator iter = exceptions.iterator(); iter.hasNext();) {
			Exception ex = (Exception) iter.next();
			sb.append(ex.getMessage());
			sb.append("\n");    
		}
		return sb.toString();		
	}

}
