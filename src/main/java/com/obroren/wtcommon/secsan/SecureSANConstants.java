/*
 * Holds the numeric error codes, localized message strings, fonts and tag strings shared by the
 * security classes; SecureRequest implements this interface, so it uses them without a qualifier.
 * ERR_MSGS turns a numeric error code into its message, which SecureRequest builds into
 * SecureSANException text and blocking screens. Every ResManager lookup runs once, when the
 * interface's constants are first initialized, so these values do not follow any later change of
 * resources.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Font;

/**
 * This file defines all security related constants used in the package.
 */
public interface SecureSANConstants {

    // generic
    public static final int ERR_NONE = 0;

    // bad request
    public static final int ERR_INVALID_REQUEST = 1;

    // missing or no authentication header
    public static final int ERR_MISSING_AUTHEN = 2;
    /**
     * Codes 3 to 10 run consecutively after ERR_MISSING_AUTHEN, and each value is also its
     * message's index in ERR_MSGS.
     */
    public static final int ERR_INVALID_ENCRYPT = 3;   // missing or unmatched encryption data
    public static final int ERR_INVALID_USER = 4;      // invalid user or password
    public static final int ERR_INVALID_ACL = 5;
    /**
     * SecureRequest uses this code to pick the invalid-session text for its blocking screens and
     * for the exception thrown when no handler is configured.
     */
    public static final int ERR_INVALID_SESSION = 6;
    public static final int ERR_INVALID_AUTHTYPE = 7;
    public static final int ERR_INVALID_PWD = 8;
    public static final int ERR_INVALID_RANDOM = 9;
    public static final int ERR_INVALID_FORMAT = 10;
    // user unauthenticated
    public static final int ERR_NOT_AUTHEN = 11;
    // unable to configure radius servers
    public static final int ERR_NO_RADIUS_SERVER = 12;

    // interrupt exception message
    public static final String INTERRUPT_EXCEPTION = "Interrupt:";

    /**
     * These codes go on from 12 even though INTERRUPT_EXCEPTION is declared in between; where a
     * constant is declared has no effect on its value.
     */
    public static final int ERR_SESSION_EXCEEDED = 13;
    public static final int ERR_INVALID_SESSION_IP = 14;
    public static final int ERR_PWD_EXPIRED = 15;
    public static final int ERR_ACCOUNT_LOCKOUT = 16;
    public static final int ERR_PWS_PROMPTCHG = 17;

    /**
     * This is the highest valid code, 17, so ERR_MSGS must hold MAX_ERROR + 1 entries; a new code
     * means raising this value and appending a message.
     */
    public static final int MAX_ERROR = ERR_PWS_PROMPTCHG;
    /**
     * Indexed directly by error code, so entries must keep code order:
     * ERR_MSGS[ERR_INVALID_SESSION] is entry 6, the msg.err.invalidSession string. SecureRequest
     * indexes it with the manager's error code, and any value outside 0 to 17 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] ERR_MSGS = {
            ResManager.getString("msg.err.noError"),
            ResManager.getString("msg.err.invalidRequest"),
            ResManager.getString("msg.err.missAuthen"),
            ResManager.getString("msg.err.invalidEncrypt"),
            ResManager.getString("msg.err.invalidUser"),
            ResManager.getString("msg.err.invalidAcl"),
            ResManager.getString("msg.err.invalidSession"),
            ResManager.getString("msg.err.invalidAuthType"),
            ResManager.getString("msg.err.invalidPwd"),
            ResManager.getString("msg.err.invalidRandom"),
            ResManager.getString("msg.err.invalidFormat"),
            ResManager.getString("msg.err.notAuthen"),
            ResManager.getString("msg.err.invalidRadius"),
            ResManager.getString("msg.err.sessionIsExceeded"),
            ResManager.getString("msg.err.invalidIP"),
            ResManager.getString("msg.err.passwordExpired"),
            ResManager.getString("msg.err.accountLockedOut"),
            ResManager.getString("msg.err.passwordNeedsToBeChanged")
    };

    /**
     * A plain path that does not go through ResManager, unlike the strings below, so it does not
     * change with the resources.
     */
    public static final String SECURE_LOGIN_ICON = "images/secure_shield_32.gif";
    public static final String WAIT_TITLE = ResManager.getString("win.Wait.title");
    /**
     * Appended after the invalid-session message, following a newline, on both the glass-pane
     * block and the content-pane block in SecureRequest.
     */
    public static final String MSG_CLOSE_WEBTOOLS = ResManager.getString("msg.closeApp");
    /**
     * These fonts are read from resource keys rather than built here, so their face and size
     * depend on the loaded resources.
     */
    public static final Font WARN_FONT = ResManager.getFont("font.warn.text");
    public static final Font PLAIN_FONT = ResManager.getFont("font.plain.text");
    public static final Font BOLD_FONT = ResManager.getFont("font.bold.text");
    public static final String MSG_ERR_SESSION_EXPIRE =
            ResManager.getString("msg.err.sessionExpire");
    /**
     * Starts every SecureSANException message that SecureRequest builds, followed by a newline and
     * one ERR_MSGS entry.
     */
    public final static String MSG_ERR_UNAUTHEN =
            ResManager.getString("msg.err.unAuthen");
    public final static String MSG_ERR_INVALIDROLE =
            ResManager.getString("msg.err.invalidRole");
    public final static String MSG_ERR_LOGIN_BUSY =
            ResManager.getString("msg.err.loginBusy");
    public final static String MSG_ERR_AUTHEN_PROC =
            ResManager.getString("msg.err.authenProc");
    public final static String MSG_ERR_AUTHEN_FAIL =
            ResManager.getString("msg.err.authenFail");
    public final static String MSG_SECURE_AUTHEN_WAIT =
            ResManager.getString("msg.secureAuthenWait");
    public final static String MSG_AUTHEN_WAIT =
            ResManager.getString("msg.authenWait");
    public final static String MSG_CLOSE_RELOGIN =
            ResManager.getString("msg.closeRelogin");
    public static final String RESOURCE_LABEL =
            ResManager.getString("LoginDialog.Resource.label");
    public static final String REALM_LABEL =
            ResManager.getString("LoginDialog.Realm.label");
    public static final String USERNAME_LABEL =
            ResManager.getString("LoginDialog.User.label");
    public static final String PASSWORD_LABEL =
            ResManager.getString("LoginDialog.Pwd.label");
    public static final String CURRENT_PASSWORD_LABEL =
            ResManager.getString("LoginDialog.CurrentPassword.label");
    public static final String NEW_PASSWORD_LABEL =
            ResManager.getString("LoginDialog.NewPassword.label");
    public static final String CONFIRM_PASSWORD_LABEL =
            ResManager.getString("LoginDialog.ConfirmPassword.label");
    public static final String LOGIN_LABEL =
            ResManager.getString("LoginDialog.Login.label");
    public static final String CHANGE_PASSWORD =
            ResManager.getString("LoginDialog.Password.change.label");
    public static final String LOGIN_TITLE =
            ResManager.getString("LoginDialog.Login.title");
    public static final String LOGIN_PWD_EXP_TITLE =
            ResManager.getString("LoginDialog.Login.passwordExpired.title");
    public static final String SECURE_LOGIN_TITLE =
            ResManager.getString("LoginDialog.secureLogin.title");
    public static final String SECURE_LOGIN_PWD_EXP_TITLE =
            ResManager.getString("LoginDialog.secureLogin.passwordExpired.title");
    public static final String ERROR_LABEL =
            ResManager.getString("LoginDialog.Error.label");

    public static final String MSG_URL_ERR =
            ResManager.getString("LoginApplet.msg.err.invaidUrl");
    public static final String MSG_LOAD_PAGE =
            ResManager.getString("LoginApplet.msg.loadPage");
    public static final String MSG_REQ_AUTHEN =
            ResManager.getString("LoginApplet.msg.requireAuthen");

    // message for initiating banner rejection
    public final static String MSG_BANNER_REJ_CLOSE =
            ResManager.getString("msg.bannerRejected.closeApp");

    // define message tags
    public static final String ERRORMSG = "ErrorMessage";
    public static final String ERRORCODE = "ErrorCode";
    /**
     * These are fixed literals: the block markers start with two dashes and the key-value
     * separator is a single equals sign, so any text that uses them must match these strings
     * exactly.
     */
    public static final String BEGIN_BLOCK = "--BEGIN";
    public static final String END_BLOCK = "--END";
    public static final String KEY_VALUE_DELIM = "=";
    public static final String BLOCK_ID_ATTR = "BLOCK_ID";
}
