/*
 * Declares shared numeric limits, argument and error keys, fabric mode numbers and a license
 * message as interface constants.
 */
package com.obroren.web.common;

public interface SwitchConstantsIf {

	public static final int MIN_PASSWORD_LEN = 8;

	/**
	 * Fifteen is the length of the longest dotted IPv4 text, four three-digit octets plus three
	 * dots.
	 */
	public static final int IPADDR_LEN = 15;

	public static final String ARGC = "argc";

	public static final String ARGV = "argv";

	public static final String ERRORMSG = "ErrorMessage";

	public static final String ERRORCODE = "ErrorCode";

	public static final int OBROREN_NATIVE_MODE = 0;

	public static final int MCDATA_FABRIC_MODE = 2;

	public static final int MCDATA_OPEN_FABRIC_MODE = 3;
	
	public static final String MSG_LICENSE_MISSING = "Webtools license is missing. Please close your application window.";

}
