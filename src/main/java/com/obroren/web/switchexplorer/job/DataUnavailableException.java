package com.obroren.web.switchexplorer.job;

/**
* Thrown when switch data cannot be obtained.
*/
public class DataUnavailableException extends Exception {
	public DataUnavailableException (String s) {
		super (s);
	}
	/**
	 * Leaves the message null; callers printing getMessage() will see null.
	 */
	public DataUnavailableException () {
	}
}
