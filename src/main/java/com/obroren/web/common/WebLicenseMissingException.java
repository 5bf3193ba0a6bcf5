/*
 * Checked exception that carries only the message given to its constructor.
 */
package com.obroren.web.common;

public class WebLicenseMissingException extends Exception
{
	public WebLicenseMissingException(String text)
	{
		super(text);
	}
}
