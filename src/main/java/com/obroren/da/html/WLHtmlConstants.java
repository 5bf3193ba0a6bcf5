package com.obroren.da.html;

/**
 *
 * Set of constants used for Html data access.
 *
 */


public class  WLHtmlConstants {
    /**
     * Field keys for session.html form.
     * These are used when code sends data back to DA.
     */

    public static final String ACCOUNT_NAME="name";  //This is account_name=value

    //Some constants for user account management
    public static final String ACCOUNT_DESCRIPTION="description";
    /**
     * These values carry their own trailing newline, so they can be appended straight into a
     * multi-line account record without adding a separator.
     */
    public static final String ACCOUNT_ENCRYPTED  ="encrypted=1"+"\n";
    public static final String ACCOUNT_NOTENCRYPTED  ="encrypted=0"+"\n";
    /**
     * An account record is framed by ACCOUNT_BEGIN and ACCOUNT_END, each ending in a newline, so
     * the next line starts cleanly.
     */
    public static final String ACCOUNT_BEGIN ="--BEGIN ACCOUNT"+"\n";
    public static final String ACCOUNT_END   ="--END ACCOUNT"+"\n";
    public static final String ACCOUNT="ACCOUNT";

    public static final String SESSION_PAGE       = "session.html";
    public static final String SESSION_QUERY_PAGE = "session.html?action=query";
    /**
     * These carry no trailing newline, unlike the account markers; add one when building a record.
     */
    public static final String SESSION_BEGIN="--BEGIN SESSION";
    public static final String SESSION_END="--END SESSION";
    public static final String AD_ID="adId";
    public static final String AD_NAME="adName";

    public static final String SESSION_ID   = "sessionId";
    public static final String ACTION = "action";

    public static final String APPLY = "Apply";

    public static final String SESSION_PAGE_KEY = "Session";

    public static final String HEADER = "USER_ADMIN";

    /**
     * Unlike the plain field names here, this is a whole key=value line with its own newline.
     */
    public static final String ACTION_CHGPWD  ="action=changeExpiredPwd"+"\n";
    public static final String SECURED        ="isFabricSecured";

    public static final String ACCOUNT_PASSWD  = "passwd";
    public static final String ACCOUNT_PASSWD1 = "newPasswd";
    public static final String ACCOUNT_PASSWD2 = "confirmPasswd";
    public static final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";

    //Return error code and string.
    public static final String ERRORMSG=   "ErrorMessage";
    /**
     * WLHtmlDao treats any response block holding this key as a failure, and reads ERRORMSG
     * alongside it.
     */
    public static final String ERRORCODE = "ErrorCode";
}
