package com.obroren.da;

/**
 * Null Data Exception.
 * 
 */
public class NullDataException extends DataException
{
	/**
	 * Marks data that was null. Being a DataException, callers catching DaoException get it too.
	 */
	public NullDataException()
	{
	}
	public NullDataException(String s)
	{
		super(s);
	}

}
