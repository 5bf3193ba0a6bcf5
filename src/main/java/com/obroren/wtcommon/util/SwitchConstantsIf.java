package com.obroren.wtcommon.util;

/**
* Stores WEBTOOLS Switch connectivity related constants 
* that will be used by the applications that connect to SWITCH
*/
public interface SwitchConstantsIf {
	
	/**
	 * This is a minimum length in characters.
	 */
	public static final int MIN_PASSWORD_LEN = 8;

	public static final int IPADDR_LEN = 15;
    
    public static final String ARGC = "argc";    
    public static final String ARGV = "argv";
    
    public static final String ERRORMSG           = "ErrorMessage";
    public static final String ERRORCODE          = "ErrorCode";
    
	/**
	 * This is the user-facing text for the NO_LICENSE error state.
	 */
	public static final String MSG_LICENSE_MISSING = "Webtools license is missing. Please close your application window.";
	
}
