package com.obroren.web.newperf;

public class PerformanceException extends PerformanceClientException
{

	//
	// Constructors
	//
	
	/**
	 * Creates a new instance of <tt>PerformanceException</tt> and sets the human
	 * readable reason message.
	 */
	public PerformanceException(String msg) {
		// Always raised with ERROR severity.
		super(msg, ERROR);
	}
}
