/*
 * Declares the shared constants of the secure session code: numeric error codes with a parallel
 * message table, user-facing texts, login dialog labels, two fonts, markers and keys for session
 * data blocks, and session page paths. Classes take them by implementing the interface, as
 * SecureRequest does when it builds its blocking message from ERR_MSGS[6] and MSG_CLOSE_WEBTOOLS
 * and its exception text from MSG_UNAUTH_EXP. Most fields are compile-time constants that are
 * inlined where they are used. ERR_MSGS and the two fonts are built when the interface is first
 * initialized.
 */
package com.obroren.web.secsan;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Holds no methods, so a class implementing it can use every field by its simple name without
 * qualification.
 */
public interface SecureSANConstants {

    //
    // Error Code:
    //

    // No Error
    public static final int ERR_NONE = 0;

    // Invalid request
    public static final int ERR_INVALID_REQUEST = 1;

    // Missing authentication
    public static final int ERR_MISSING_AUTHEN = 2;

    // Invalid encryption data
    public static final int ERR_INVALID_ENCRYPT = 3;

    // Invalid user
    public static final int ERR_INVALID_USER = 4;

    // ACL
    public static final int ERR_INVALID_ACL = 5;

    // Invalid session
    public static final int ERR_INVALID_SESSION = 6;

    // Invalid type
    public static final int ERR_INVALID_AUTHTYPE = 7;

    // Application level error
    public static final int ERR_INVALID_PWD = 8;  // invalid password
    /**
     * Codes 9 and 10 stay in step with ERR_MSGS, so ERR_MSGS[9] is the session random message and
     * ERR_MSGS[10] the format message.
     */
    public static final int ERR_INVALID_RANDOM = 9;
    public static final int ERR_INVALID_FORMAT = 10;

    // Web related

    // Password expired.
    public static final int ERR_PWD_EXPIRED = 15;

    /**
     * Codes 11 to 14 are declared after ERR_PWD_EXPIRED but fill the gap below it, so the values
     * run without holes from 0. Only the value matters, not the order of declaration, because
     * ERR_MSGS is indexed by value.
     */
    public static final int ERR_NOT_AUTHEN = 11;
    public static final int ERR_NO_RADIUS_SERVER = 12;
    public static final int ERR_SESSION_EXCEEDED = 13;
    public static final int ERR_INVALID_SESSION_IP = 14;
    /**
     * From 16 the codes rise in steps of one up to 33, and each must keep its position in
     * ERR_MSGS; for example ERR_ACCT_DISABLE, 30, selects the disabled-account message.
     */
    public static final int ERR_ACCOUNT_LOCKOUT = 16;
    public static final int ERR_PWS_PROMPTCHG = 17;
    public static final int ERR_PWERR_WARNING = 18;
    public static final int ERR_PWERR_LOWER = 19;
    public static final int ERR_PWERR_UPPER = 20;
    public static final int ERR_PWERR_DIGITS = 21;
    public static final int ERR_PWERR_PUNCT = 22;
    public static final int ERR_PWERR_MINLEN = 23;
    public static final int ERR_PWERR_HISTORY = 24;
    public static final int ERR_PWERR_POLICY_ENABLED = 25;
    public static final int ERR_PASSWD_ERROR = 26;
    public static final int ERR_NOT_AD_MEMBER = 27;
    public static final int ERR_INVALID_ADNAME = 28;
    public static final int ERR_ACCT_INVALID_AD = 29;
    public static final int ERR_ACCT_DISABLE = 30;
    public static final int ERR_INVALID_AUTHORIZATION = 31;
    public static final int ERR_AUTHEN_NONPREFERRED_IPADDR = 32;
    public static final int ERR_ACCT_INVALID_VF = 33;

    /**
     * 34 is the last index of ERR_MSGS, whose 35 entries cover codes 0 to 33 plus the
     * blocked-interface message at index 34.
     */
    public static final int MAX_ERROR = 34;

    /**
     * Indexed by the error codes above, so an entry can only be inserted or removed together with
     * renumbering every later code. A negative code or one above MAX_ERROR throws
     * ArrayIndexOutOfBoundsException. SecureRequest reads ERR_MSGS[6], which is the
     * ERR_INVALID_SESSION text.
     */
    public static final String[] ERR_MSGS = {
        "No Error",
        "Invalid request",
        "Missing authentication",
        "Invalid encryption data",
        "Invalid user",
        "Invalid access control level",
        "Invalid session",
        "Invalid authentication type",
        "Invalid password",
        "Invalid session random",
        "Invalid format",
        "Not authenticated",
        "RADIUS server connection failed",
        "Session is exceeded.",
        "Session accesses from invalid IP.",
        "Password expired.",
        "Account is locked out. Please contact Administrator.",
        "Password needs to be changed",
        "Invalid Password warning period",
        "Invalid number of lower case letter",
        "Invalid number of upper case letter",
        "Invalid number of digits",
        "Invalid number of puntuation characters",
        "Invalid number of minimum length",
        "Invalid password history",
        "Invalid password policy ",
        "Password has other errors",
        "User does not have access to the selected admin domain",
        "Invalid Admin Domain Name",
        "Cannot assign valid AD at the login session",
        "Your account is disabled. Please contact Administrator.",
        "User is not authorized to access this module.",
        "Authentication non preferred ip address.",
        "Cannot assign valid VF at the login session",
        "This Interface has been blocked by the administrator."
    };

    public static final String AUTHENINFO_DaysToPwdExpiration = "DaysToPwdExpiration";

    // user facing messages
    public static final String MSG_SESSION_EXPIRE_EXP =
        "The login session expired.";

    /**
     * SecureRequest throws SecureSANException with this text when a relogin attempt fails. When a
     * request has no failure handler, it joins this text with a newline and ERR_MSGS[6].
     */
    public static final String MSG_UNAUTH_EXP =
        "The user is not authenticated";

    public static final String MSG_ERR_NOT_AUTHORIZED =
        "User is not authorized to access this module.";


    public static final String MSG_LOGIN_BUSY_EXP =
        "Login function is busy.";

    public static final String MSG_AUTH_ERR_EXP =
        "The authentication process encounters errors.";

    public static final String MSG_AUTH_FAIL_EXP =
        "Authentication failed.";

    public static final String MSG_SECURE_AUTH_WAIT =
        "The secure switch is authenticating the user. Please wait ......";

    public static final String MSG_AUTH_WAIT =
        "The switch is authenticating the user. Please wait ......";

    public static final String MSG_WAIT_TITLE =
        "Please Wait";

    /**
     * The two sentences are split by an embedded newline. SecureRequest appends this text after
     * ERR_MSGS[6] and a newline, giving a three-line glass pane message.
     */
    public static final String MSG_CLOSE_WEBTOOLS =
     "Please close current Web Tools and associated windows.\n" +
     "When you relaunch Web Tools, it will prompt you for login.";

    /**
     * Ends in a space and WARNING2 starts with one, so a day count fits between them; WARNING1 + 5
     * + WARNING2 reads "Your password will expire in 5 days. Please change your password now
     * before it expires."
     */
    public static final String MSG_PASSWORD_EXPIRED_WARNING1 =
        "Your password will expire in ";

    public static final String MSG_PASSWORD_EXPIRED_WARNING2 =
        " days. Please change your password now before it expires.";

    // you have entered invalid login info more than allowed times.  Please contact the system administrator for help
    public static final String MSG_LOCKOUT =
        "You have entered the invalid login information more than the allowed times. Please contact the system administrator for help.";

    public static final String MSG_AD_CHANGE =
        "The AD that you were working on has been modified, deleted, or deactivated.";

    public static final String MSG_AD_CONTEXT_CHANGE =
        "You have decided to work in a different AD context. This window is no longer valid. Please close it manually.";

    public static final String MSG_VF_CONTEXT_CHANGE =
        "You have decided to work in a different VF context. This window is no longer valid. Please close it manually.";

    public static final String MSG_VF_ENABLED_CHANGE =
        "VF Enabled state is changed. This window is no longer valid. Please close it manually.";

    public static final String LOGIN_DLG_RESOURCE_LABEL = "Resource";

    public static final String LOGIN_DLG_REALM_LABEL = "Realm";

    public static final String LOGIN_DLG_USERNAME_LABEL = "User Name";
    public static final String LOGIN_DLG_PASSWORD_LABEL = "Password";

    public static final String LOGIN_DLG_LOGIN_MSG = "Please enter user name and password.";
    public static final String LOGIN_DLG_LOGIN_TITLE = "Please Login";

    public static final String LOGIN_DLG_SECURE_LOGIN_TITLE = "Secure Login";

    public static final String LOGIN_DLG_ERR_LABEL = "Error:";

    public static final String LOGIN_DLG_CURRENT_PASSWORD_LABEL = "Current Password";

    public static final String LOGIN_DLG_LOGIN_PWD_EXP_MSG = "Your password has expired. Please enter new password information.";
    public static final String LOGIN_DLG_LOGIN_PWD_EXP_TITLE = "Please Change Password and Login";

    public static final String LOGIN_DLG_SECURE_LOGIN_PWD_EXP_TITLE = "Please Change Password and Secure Login";

    public static final String LOGIN_DLG_EXPIRATIONWARNING_LABLE = "expirationWaringDays";
    public static final String LOGIN_DLG_NEW_PASSWORD_LABEL = "New Password";
    public static final String LOGIN_DLG_CONFIRM_PASSWORD_LABEL = "Confirm Password";
    public static final String LOGIN_DLG_CHANGE_PASSWORD_MSG = "Your password has expired. Please change your password before continuing.";

    /**
     * Evaluated once, when the interface is initialized, by building a throwaway JLabel and taking
     * its default font. The first access to this or any other non-constant field, such as
     * ERR_MSGS, therefore also creates a Swing component.
     */
    public static final Font plainFont = (new JLabel("")).getFont();

    /**
     * A bold 18-point font in the logical Dialog family, fixed regardless of the installed look
     * and feel.
     */
    public static final Font warnFont = new Font("Dialog", Font.BOLD, 18);

    public static final String MSG_URL_ERR =
        "The URL is invalid. Please re-try.";
    public static final String MSG_LOAD_PAGE =
        "Loading page ......";
    public static final String MSG_REQ_AUTH =
        "Authentication required !!";
    public static final String MSG_BANNER_REJ_CLOSE =
            "Please close the window by clicking the cross button on top right or selecting the File->Close from menu.";

    /**
     * ERRORMSG and ERROR_MSG hold the same string, as do ERRORCODE and ERROR_CODE, so either name
     * matches the same key. ERR_CODE differs by its lowercase first letter and is a separate key
     * under case-sensitive comparison.
     */
    public static final String ERRORMSG = "ErrorMessage";
    public static final String ERRORCODE = "ErrorCode";
    /**
     * SESSION_BEGIN and SESSION_END equal these markers followed by a space and SESSION_BLOCK_ID,
     * for example "--BEGIN" + " " + "SESSION" gives "--BEGIN SESSION".
     */
    public static final String BEGIN_BLOCK = "--BEGIN";
    public static final String END_BLOCK = "--END";
    public static final String KEY_VALUE_DELIM = "=";
    public static final String BLOCK_ID_ATTR = "BLOCK_ID";

    public static final String SESSION_CHANGE_AD_NAME = "adName";
    public static final String SESSION_CHANGE_AD_ID = "adId";
    public static final String SESSION_CURRENT_AD_NAME  = "currentAD";
    public static final String SESSION_CURRENT_AD_ID  = "currentADId";
    public static final String SESSION_USER  = "user";
    public static final String SESSION_ROLE = "userRole";
    public static final String SESSION_IP_ADR = "sessionIp";
    public static final String SESSION_USER_PF_ADMIN = "pfAdmin";
    public static final String SESSION_USER_AD_LIST = "adList";
    public static final String SESSION_EFFECTIVE_AD_LIST = "effectiveADList";
    public static final String SESSION_AD_CAPABLE = "adCapable";
    public static final String SESSION_TRUE_AD_ENVIRONMENT = "trueADEnvironment";
    public static final String SESSION_SWITCH_IS_MEMBER = "switchIsMember";
    public static final String SESSION_USER_HOME_AD = "homeAD";
    public static final String SESSION_ID ="sessionId";

    public static final String SESSION_APPLY_ACTION ="apply";
    /**
     * Session action identifier
     */
    public static final String SESSION_ACTION ="action";
    /**
     * These repeat the values of SESSION_CURRENT_AD_NAME and SESSION_CURRENT_AD_ID, so the change
     * names and the current names refer to identical keys.
     */
    public static final String SESSION_CHANGE_CURRENT_AD_NAME = "currentAD";
    public static final String SESSION_CHANGE_CURRENT_AD_ID = "currentADId";
    public static final String SESSION_CHANGE_RC = "rc";
    public static final String SESSION_CHANGE_ERROR = "err";

    /**
     * Each page with an action is SESSION_PAGE followed by "?", SESSION_ACTION, "=" and an action
     * value, for example "session.html?action=renew". The paths have no scheme or host.
     */
    public static final String SESSION_RENEW_PAGE = "session.html?action=renew";
    public static final String SESSION_PAGE = "session.html";
    public static final String SESSION_STATUS_PAGE = "session.html?action=query";
    public static final String SESSION_STATUS_LF_SWITCH_NAME = "session.html?action=VFList";

    public static final String SESSION_BEGIN = "--BEGIN SESSION";
    public static final String SESSION_END = "--END SESSION";
    public static final String ERR_CODE = "errorCode";


    public static final String SESSION_VALID = "valid";
    /**
     * "Session" differs in case from SESSION_BLOCK_ID, "SESSION", so the two do not match under
     * case-sensitive comparison.
     */
    public static final String SESSION_POST_KEY = "Session";

    public static final String SESSION_PEER_URL = "PeerUrl";
    public static final String SESSION_USER_EFFECTIVE_AD_LIST = "userEffectiveADList";
    public static final String SESSION_BLOCK_ID = "SESSION";

    // REQUEST
    public static final String SESSION_CHANGE_VF_ID = "LFId";
    // RESPONSE
    public static final String SESSION_VF_ENABLED = "vfEnabled";
    /**
     * The response keys keep spellings that differ from their constant names, such as
     * "sessionLFId" and "activeLFList". Lookups depend on these values exactly as written.
     */
    public static final String SESSION_VF_SUPPORTED = "vfSupported";
    public static final String SESSION_CURRENT_SESSION_VF_ID = "sessionLFId";
    public static final String SESSION_DEFINED_VF_LIST = "activeLFList";
    public static final String SESSION_EFFECTIVE_VF_LIST = "userAccessibleLFList";
    public static final String SESSION_EFFECTIVE_VF_ROLE_LIST = "userAccessibleLFRoleList";
    public static final String SESSION_VF_CHASSIS_ACCESS = "ChassisAccess";
    public static final String SESSION_USER_HOME_VF = "HomeVF";
    public static final String SESSION_ACTIVE_VF_NAME = "activeLfName";

    public static final String SESSION_BASE_SWITCH = "BaseSwitchId";
	public static final String ERROR_MSG = "ErrorMessage";
	public static final String ERROR_CODE = "ErrorCode";
}
