/*
 * Names the DTO class and property keys used to read an account. UserAccountFactory implements
 * this interface so it can use the names unqualified.
 */
package com.obroren.dm.user;

/**
 * This contains the constants used by model to get values from DTO
 * 
 */
public interface UserAccountConstantsIf {

	/**
	 * This is the DTO class name. The constants below are property keys within it.
	 */
	public static final String OBROREN_ACCOUNT = "Obroren_Account";

	public static final String OBROREN_ACCOUNT_NAME = "Name";

	public static final String OBROREN_ACCOUNT_USERID = "UserID";

	public static final String OBROREN_ACCOUNT_OLD_PASSWORD = "OldPassword";

	public static final String OBROREN_ACCOUNT_NEW_PASSWORD = "NewPassword";

	public static final String OBROREN_ACCOUNT_ROLE = "Role";

	public static final String OBROREN_ACCOUNT_DESCRIPTION = "Description";

	/**
	 * The factory parses this value with Integer.valueOf, so a non-numeric string throws
	 * NumberFormatException.
	 */
	public static final String OBROREN_ACCOUNT_STATUS = "Status";

	/**
	 * For PromptChange and Locked, the factory treats only the string "1" as true. Any other value
	 * gives false.
	 */
	public static final String OBROREN_ACCOUNT_PROMPT_CHANGE = "PromptChange";

	public static final String OBROREN_ACCOUNT_LOCKED = "Locked";

	public static final String OBROREN_ACCOUNT_MINAGE = "MinAge";

	public static final String OBROREN_ACCOUNT_MAXAGE = "MaxAge";

	public static final String OBROREN_ACCOUNT_WARNING = "Warning";

	public static final String OBROREN_ACCOUNT_LAST_CHANGE = "LastChange";

	public static final String OBROREN_ACCOUNT_LOCK_THRESH = "LockThresh";

	public static final String OBROREN_ACCOUNT_LOCK_DURATION = "LockDuration";
	
	public static final String OBROREN_ACCOUNT_AD_LIST = "visibleADList";
	
	/**
	 * The key contains a space and must match exactly.
	 */
	public static final String OBROREN_ACCOUNT_HOME_AD = "Home AD";

	public static final String OBROREN_ACCOUNT_PFADMIN = "pfAdmin"; 
}
