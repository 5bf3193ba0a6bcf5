/*
 * Drives a login session against a switch. showDialog fetches an optional Base64 security banner
 * and shows it when it is not blank. Then, if the showLoginDialog flag is set, it runs the login
 * loop and returns the authentication token, or null. The loop hands credential entry and
 * verification to WTSecureSANLogin and accepts only the "user" or "admin" role. WTSecureSANLogin
 * calls back into changeExpiredPassword, which builds an account text block, posts it through
 * doSet as a form-encoded secure request, and reads error codes and messages from the parsed reply
 * records.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.common.ui.components.MultiLineOptionPane;
import com.obroren.util.Base64;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Debug;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class WTLogin implements SecureSANConstants {
    // instance variables
    private Frame rootFrame;

    /**
     * Created by the first call that finds a banner and reused on later calls with its message
     * replaced, so repeated showDialog calls share one banner window.
     */
    private WTBannerDialog bannerDialog;

    /**
     * Decides whether showDialog goes on to the login loop. It is set here when there is no banner
     * or the banner step fails, and it can be set from outside through setShowLoginDialog.
     * showDialog never clears it, so a true value carries over to later calls.
     */
    private boolean showLoginDialog;

    /**
     * Result of showDialog: reset to null at the start of each call and filled only when
     * authentication succeeds with an accepted role.
     */
    private String token;

    private URL baseUrl;

    private SecureSANManager smgr;

    private WTSecureSANLogin ssLogin;

    // store the last authentication message
    private String lastAuth = null;

    /**
     * Keeps its value between calls, so if a later banner fetch fails, the text from an earlier
     * successful fetch is shown again.
     */
    private String secureBannerText = "";

    final private String ACCOUNT_NAME = "name";

    final private String ACCOUNT_DESCRIPTION = "description";

    final private String ACCOUNT_ENCRYPTED = "encrypted=1\n";

    final private String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";

    final private String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";

    final private String ACCOUNT_END = "--END ACCOUNT\n";

    final private String ACCOUNT = "ACCOUNT";

    final private String HEADER = "USER_ADMIN";

    final private String ACTION_CHGPWD = "action=changeExpiredPwd\n";

    final private String SECURED = "isFabricSecured";

    /**
     * Form page and field name used by changeExpiredPassword: the account block is posted as
     * UserAdmin=<url-encoded block> to changePassword.html.
     */
    private String swHtml = "changePassword.html";

    private String setKey = "UserAdmin";

    final private String ACCOUNT_PASSWD = "passwd";

    final private String ACCOUNT_PASSWD1 = "newPasswd";

    final private String ACCOUNT_PASSWD2 = "confirmPasswd";

    final private String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";

    /**
     * Wrap width passed to MultiLineOptionPane for the warning, information and error dialogs
     * below.
     */
    private static final int MAX_CHARS_PER_LINE = 80;

    // Option Dialog types
    private static final String WARNING = "Warning";

    private static final String INFORMATION = "Information";

    private static final String ERROR = "Error";

    public WTLogin(Frame _rootFrame, URL _baseUrl) {
        this.rootFrame = _rootFrame;
        this.baseUrl = _baseUrl;
    }

    /**
     * Returns null when login fails or is cancelled, and also when a banner is shown without the
     * login flag being set by then.
     */
    public String showDialog(boolean isDebugEnable) throws SecureSANException {
        this.token = null;
        Debug.debug = isDebugEnable;

		Debug.print("u7 baseUrl=" + baseUrl);
        SecureSANManager.bindPeerName(baseUrl.toString());

        // generate security context for the new one
        this.smgr = SecureSANManager.getInstance();
        try {
            Debug.print("smgr.isAuthen==>" + smgr.isAuthenticated());
            Debug.print("smgr.token==>" + smgr.getAuthenToken());
            Debug.print("smgr.errCode==>" + smgr.getErrorCode());
            Debug.print("lastAuth  ==>" + lastAuth);
        } catch (Exception e) {
            Debug.printTrace(e);
        }

		//Banner (If it is set, it needs to display )
		//Begin
		try {
				 // Any failure while fetching or decoding the banner is only logged, so the flow
				 // still reaches the login check. Each parsed record overwrites the text with its
				 // decoded "banner" value, so when there are several records the last one wins.
				 Request request = new Request("securityBanner.html", null,null);
				 Debug.print("Request object created");
				 Response response = request.sendWithRetry(baseUrl);
				 Debug.print("Response obtained");
				 Iterator sbIterator = SwitchUtil.parseInputStream(response
					.getData());
				if (sbIterator.hasNext()) {
						while (sbIterator.hasNext()) {
								HashMap m = (HashMap) sbIterator.next();
							this.secureBannerText = new String(
								Base64
									.decode((String) m.get("banner")));
						 }
				 }
			 Debug.print("Got the security banner");
		} catch (Exception ex) {
				 Debug.print("exception while reading securebanner.html:"
					+ ex.getMessage()); 
		}

		try {
				// Whitespace-only text counts as no banner. When a banner is shown, the flag is
				// read only after setVisible returns, so whatever calls setShowLoginDialog before
				// then decides whether login follows.
				if (secureBannerText != null
					&& secureBannerText.trim().length() > 0) {
					Debug.print("Security banner is set");
					if (bannerDialog == null)
						 bannerDialog = new WTBannerDialog(this,
							secureBannerText);
					 else
						 bannerDialog.setMessage(secureBannerText);

					 bannerDialog.setVisible(true);
				 } else 
					showLoginDialog = true;
		} catch (Exception e33) {
				// If building or showing the banner dialog throws, login is offered anyway.
				showLoginDialog = true;
		 }

		//End
		
		if (showLoginDialog) {
				Debug.print("Showing login dialog");
				loginDialogShow();
		 }

		return this.token;
    }

    /**
     * Comparison ignores case: "Admin" and "USER" pass, while any other role such as "operator"
     * fails.
     */
    private boolean isUserRoleValid(String userRole) {
        boolean isValid = false;
        if (userRole.equalsIgnoreCase("user") || userRole.equalsIgnoreCase("admin")) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * private void loginDialogShow() show the Login appearance
     */
    private void loginDialogShow() throws SecureSANException {
        // Loop protocol: a successful ssLogin.login() sets notLogin to false and loops back. The
        // next pass either accepts the authenticated session or, on a bad role, resets notLogin so
        // the user is asked again. If login() returned true but the manager is not authenticated,
        // the loop ends with MSG_ERR_UNAUTHEN.
        this.ssLogin = new WTSecureSANLogin(this);
        boolean notLogin = true;

        try {
            while (true) {
                // if success authenticated, then store the user token
                if (smgr.isAuthenticated()) {
                    // The token is copied out before invalidAuthen, so this.token keeps it while
                    // the manager's authenticated state is cleared.
                    this.token = smgr.getAuthenToken();
                    Debug.print("authen token==>" + token);
                    if (isUserRoleValid(this.smgr.getAuthenRole())) {
                        this.smgr.invalidAuthen();
                        return;
                    } else {
						// A wrong role discards the token and prompts again instead of ending the
						// loop.
						showErrorMessage(MSG_ERR_INVALIDROLE);
                        this.smgr.invalidAuthen();
                        notLogin = true;
                        this.token = null;
                    }
                }
                if (!notLogin) {
                    throw new SecureSANException(MSG_ERR_UNAUTHEN);
                }
                if (this.ssLogin.login()) {
                    // will enter while loop again to check
                    notLogin = false;
                } else {
                    throw new SecureSANException(MSG_ERR_UNAUTHEN);
                }
            }
        } catch (NoLicenseException e) {
            Debug.printTrace(e);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecureSANException e) {
            Debug.printTrace(e);
        } catch (Exception e) {
            e.printStackTrace();
        }

		// Reached only after an exception leaves the loop, because the success path returns from
		// inside it; cancel, three failed attempts and errors all end here with this message and a
		// cleared manager state.
		showErrorMessage(MSG_REQ_AUTHEN);
        this.smgr.invalidAuthen();

        // called if exception thrown
    }
    
    /**
     * Returns true when the request went through and no reply record carries a negative ErrorCode.
     * It returns false after showing the switch's message, or on a SwitchException or IOException.
     * The account block is built only when both passwords are non-empty; otherwise an empty
     * UserAdmin value is still posted. Debug output is switched off before each return.
     */
    public boolean changeExpiredPassword(String name, String pwd, String newPwd)
            throws SecureSANException, IOException {
        StringBuffer sb;
        Base64 b64 = new Base64();
        String curCredential[];
        String encodedCur;
        String newCredential[];
        String encodedNew;

        Iterator it = null;
        HashMap response = null;

        Debug.print("Call WTLogin.changeExpiredPassword...");
        try {
            sb = new StringBuffer();
            if (pwd.length() > 0 && newPwd.length() > 0) {
				sb.append("--BEGIN ACCOUNT\n");
				sb.append("action=changeExpiredPwd\n");
				sb.append("name=" + name + "\n");

                // With security on, each password is wrapped as {"", password} and encoded by the
                // manager. Otherwise it is plain Base64 of its default-charset bytes, e.g. "a"
                // becomes "YQ==". The inner length checks always pass here, since the outer test
                // already required both passwords to be non-empty.
                if (smgr.isSecurityEnabled()) {
					sb.append("encrypted=1\n");
					
                    if (pwd.length() > 0) {
                        curCredential = new String[] { "", pwd };
                        
                         Debug.print("s0=" + curCredential);
                        
                        encodedCur = SecureSANManager.getInstance()
                                .encodeCredential(curCredential, "");
                        
						sb.append("passwd=" + encodedCur + "\n");
						
                    }
                    if (newPwd.length() > 0) {
                        newCredential = new String[] { "", newPwd };
                        
                        Debug.print("s2=" + newCredential);
						
                        encodedNew = SecureSANManager.getInstance()
                                .encodeCredential(newCredential, "");
                        
						sb.append("newPasswd=" + encodedNew
						+ "\n");
						
                    }
                } else {
					sb.append("encrypted=0\n");
                    if (pwd.length() > 0) {
						sb.append("passwd="
                                + b64.encode(pwd.getBytes()) + "\n");	
                    }
                    if (newPwd.length() > 0) {
						sb.append("newPasswd="
                                + b64.encode(newPwd.getBytes()) + "\n");
                    }
                }
				sb.append("--END ACCOUNT\n");
				
 		} 		

            // Example with security off, name "admin", passwords "a" and "b": the block is --BEGIN
            // ACCOUNT, action=changeExpiredPwd, name=admin, encrypted=0, passwd=YQ==,
            // newPasswd=Yg==, --END ACCOUNT, each line ending in a newline.
            it = doSet(this.setKey, sb.toString(), this.swHtml);

            while (it != null && it.hasNext()) {
                response = (HashMap) it.next();
                Debug.print("response:"+response);
                
                Debug.print("response.getErrorCode="+ getErrorCode(response));
                Debug.print("response.getErrorMessage="+getErrorMessage(response));
                
                // The first record with a negative code stops the scan; records with no code or an
                // unparsable one count as 0 and pass.
                if (getErrorCode(response) < 0) {
                    showErrorMessage(getErrorMessage(response));
					Debug.setDebug(false);
                    return false;
                }

            }
        } catch (SwitchException e) {
            Debug.print("In login applet change password:"	+ e.getMessage());
            Debug.printTrace(e);
            e.printStackTrace();
            Debug.setDebug(false);
            return false;
        } catch (IOException e) {
            Debug.print("Network connection is interrupted");
            e.printStackTrace();
            Debug.setDebug(false);
            return false;
        }
		Debug.setDebug(false);
		return true;
    }
    
    /**
     * URL-encodes the whole multi-line value with the platform default encoding before prefixing
     * setKey=, so newlines become %0A, '=' becomes %3D and spaces become '+'.
     */
    public Iterator doSet(String setKey, String setStr, String html)
            throws SwitchException {
        StringBuffer sb = new StringBuffer();
        sb.append(setKey + "=" + URLEncoder.encode(setStr));
        return doSet(sb.toString(), html);
    }

    /**
     * Posts setStr as a form body to the html page under baseUrl and returns an iterator of
     * HashMap records parsed from the reply. A negative response status runs the HA status check
     * before failing, and a reply without a web license also fails. Each failure reaches the
     * caller as a SwitchException: QUIT for these cases and for an interruption, the original
     * message otherwise.
     */
    public Iterator doSet(String setStr, String html) throws SwitchException {
        URL swUrl = null;
        Iterator result = null;
        Hashtable params = null;
        com.obroren.web.secsan.SecureRequest request = null;
        Response response = null;
        try {
            params = new Hashtable();
            params.put("Content-Type", "application/x-www-form-urlencoded");

            request = new com.obroren.web.secsan.SecureRequest(html, params, setStr, rootFrame);
            Debug.print("call sendWithRetry...baseUrl=" + baseUrl);

            response = request.sendWithRetry(this.baseUrl);

            Debug.print("call sendWithRetry...response=" + response);
            if (response.getStatus() < 0) {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchException("QUIT");
            }
            if (LicenseHandler.getInstance().hasWebLicense(response) == false) {
                throw new SwitchException("QUIT");
            }

            Debug.print("response.getData()= " + response.getData());
            result = SwitchUtil.parseInputStream(response.getData());
            return result;
        } catch (InterruptionException e) {
            throw new SwitchException("QUIT");
        } catch (Exception e) {
            Debug.printTrace(e);
            Debug.print(e.getMessage());
            throw new SwitchException(e.getMessage());
        }
    }

    // get the error code from the response
    public int getErrorCode(HashMap m) {
        // A null map, a missing key or a non-integer value all give 0; e.g. "-3" gives -3 and
        // "abc" gives 0, so callers treat only negative values as failures.
        int ec = 0;
        try {
            if (m != null) {
                String err = (String) m.get("ErrorCode");
                if (err != null) {
                    ec = Integer.valueOf(err).intValue();
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        return ec;
    }

    // get the error message for the response
    public String getErrorMessage(HashMap m) {
        // Each ';'-separated part becomes its own line, e.g. "Bad password;Retry" gives "Bad
        // password\nRetry\n". A missing ErrorMessage makes the tokenizer throw; that is swallowed,
        // so the result is empty.
        StringBuffer msg = new StringBuffer("");
        try {
            if (m != null) {
                String err = (String) m.get("ErrorMessage");
                StringTokenizer stk = new StringTokenizer(err, ";");
                while (stk.hasMoreTokens()) {
                    msg.append(stk.nextToken() + "\n");
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        return msg.toString();
    }

    /**
     * The three message helpers differ only in icon and in title key, such as "win.Warning.title".
     * createDialog makes a modal dialog, so each call blocks until the user closes it.
     */
    private void showWarnMessage(String Msg) {
        JOptionPane optionPane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
        optionPane.setMessage(Msg);
        optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
        JDialog dialog = optionPane.createDialog(rootFrame, ResManager
                .getString("win." + WARNING + ".title"));
        dialog.setVisible(true);
    }

    private void showMessage(String Msg) {
        JOptionPane optionPane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
        optionPane.setMessage(Msg);
        optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        JDialog dialog = optionPane.createDialog(rootFrame, ResManager
                .getString("win." + INFORMATION + ".title"));
        dialog.setVisible(true);
    }

    private void showErrorMessage(String Msg) {
        JOptionPane optionPane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
        optionPane.setMessage(Msg);
        optionPane.setMessageType(JOptionPane.ERROR_MESSAGE);
        JDialog dialog = optionPane.createDialog(rootFrame, ResManager
                .getString("win." + ERROR + ".title"));
        dialog.setVisible(true);
    }

    /**
     * @return Returns the showLoginDialog.
     */
    public boolean isShowLoginDialog() {
        return showLoginDialog;
    }

    /**
     * @param showLoginDialog
     *            The showLoginDialog to set.
     */
    public void setShowLoginDialog(boolean showLoginDialog) {
        this.showLoginDialog = showLoginDialog;
    }

    /**
     * @return Returns the rootFrame.
     */
    public Frame getRootFrame() {
        return rootFrame;
    }

    /**
     * @return Returns the baseUrl.
     */
    public URL getBaseUrl() {
        return baseUrl;
    }
}
