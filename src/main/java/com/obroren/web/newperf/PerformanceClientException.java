package com.obroren.web.newperf;

/**
 * Severity is fixed at construction and is one of INFO, WARNING or ERROR.
 */
public abstract class PerformanceClientException extends java.lang.Exception {
	//
	// Constants
	//
	
	/**
	 * Informational severity.
	 */
	public static final byte INFO = 0;
	
	/**
	 * Warning severity.
	 */
	public static final byte WARNING = 1;
	
	/**
	 * Error severity.
	 */
	public static final byte ERROR = 2;

	
	//
	// Constructors
	//

	/**
	 * Creates a new <tt>PerformanceClientException</tt> instance with a human readable
	 * reason message and severity level.
	 */
	protected PerformanceClientException(String msg, byte severity) {
		// The message becomes the standard exception message.
		super(msg);

		this.severity = severity;
	}
	
	//
	// Accessor methods
	//

	/**
	 * Returns the severity level of the exception.
	 */
	public byte getSeverity() {
		return severity;
	}
	
	//
	// Data members
	//
	
	/**
	 * The severity level.
	 */
	private byte severity;
}
