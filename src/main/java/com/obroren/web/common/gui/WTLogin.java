/*
 * Logs a user in to a switch from a Swing client through the shared SecureSANManager, then sends
 * follow-up requests on that session. Login happens either silently at construction, from a
 * credential pair or a token, or interactively through showDialog, which runs a prompt loop on the
 * event dispatch thread and then fetches and shows a security banner. Later requests build
 * key=value blocks between BEGIN/END markers and post them through doSet, which parses the reply
 * into an iterator of HashMap lines. changeExpiredPassword, switchADName and switchVFContext read
 * ErrorCode, adId or sessionLFId from those lines, while selectAD and selectVF build pick lists
 * from session parameters. Manager authentication state is shared across calls and is cleared with
 * invalidAuthen once a token has been copied out of it.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.MultiLineOptionPane;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.Base64;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionHandler;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class WTLogin implements SecureSANConstants {
	private static Logger logger = WTLoggerFactory.getLogger(WTLogin.class);

	/**
	 * Parent of every dialog this class opens; the constructors substitute a new JFrame when given
	 * null, so it is never null.
	 */
	private java.awt.Frame rootFrame;
	private WTBannerDialog bannerDialog;

	private java.net.URL baseUrl;

	private java.lang.String lastAuth = null;
	/**
	 * Starts empty, so a failed banner fetch leaves nothing to show and showBanner takes the
	 * branch that sets showLoginDialog.
	 */
	private java.lang.String secureBannerText = "";

	/**
	 * Set only by the constructors; when true, showDialog returns the stored token without
	 * prompting.
	 */
	private boolean isAuthenticated = false;
	private boolean showLoginDialog;

	private SecureSANManager smgr;

	/**
	 * Two-element copy of username and password, or null when the caller did not pass exactly two
	 * entries.
	 */
	private String[] credential = null;
	private String adName = null;
	/**
	 * A value of -1 means no admin domain context change is made after authentication.
	 */
	private int adId;

	/**
	 * Created by loginDialogShow, so getSwitchAddress works only after a dialog has run.
	 */
	private WTSecureSANLogin ssLogin;
	private String token;
	private String adCapable;
	private String isVFEnabled;

	private String twoEmptyLines = "\n\n";

	private static final int MAX_CHARS_PER_LINE = 80;

	private final String ACCOUNT_NAME = "name";
	private final String ACCOUNT_DESCRIPTION = "description";
	/**
	 * These flags tell the switch whether the password values that follow were encoded by the
	 * manager or are plain Base64.
	 */
	private final String ACCOUNT_ENCRYPTED = "encrypted=1\n";
	private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";

	private final String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";
	private final String ACCOUNT_END = "--END ACCOUNT\n";
	private final String ACCOUNT = "ACCOUNT";
	private final String AD_NUM = "ad_num";
	private final String NEW_AD_NUM = "new_ad_num";
	private final String AD_NAME = "adName";
	private final String AD_PHYSICAL_FABRIC = "Physical Fabric";
	private final String SESSION_ID = "sessionId";

	/**
	 * Page and form key shared by switchADName and switchVFContext for session apply requests.
	 */
	private static final String SESSAPPLY_PAGE = "session.html";
	private static final String SESSAPPLY_PAGE_KEY = "Session";
	private static final String SESSION_BEGIN = "--BEGIN SESSION\n";
	private static final String SESSION_END = "--END SESSION\n";
	private static final String AD_CAPABLE = "adCapable";

	private final String HEADER = "USER_ADMIN";
	private final String ACTION_CHGPWD = "action=changeExpiredPwd\n";
	private final String SECURED = "isFabricSecured";
	/**
	 * Page and form key that changeExpiredPassword posts to.
	 */
	private String swHtml = "changePassword.html";
	private String setKey = "UserAdmin";
	private final String ACCOUNT_PASSWD = "passwd";
	private final String ACCOUNT_PASSWD1 = "newPasswd";
	private final String ACCOUNT_PASSWD2 = "confirmPasswd";
	private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";
	final private static String GTK_LOOK_AND_FEEL = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";

	//to indicate the window type
	private static final String WARNING = "Warning";
	private static final String INFORMATION = "Information";
	private static final String ERROR = "Error";

	public WTLogin(java.awt.Frame frame, java.net.URL baseUrl) {
		// The String cast picks the token constructor, and a null token makes initWithToken do
		// nothing, so the instance starts unauthenticated.
		this(frame, baseUrl, (String) null, null, 0);
	}

	public WTLogin(java.awt.Frame frame, java.net.URL baseUrl, String[] credential, String adName, int adId) {
		if (frame != null) {
			rootFrame = frame;
		} else {
			rootFrame = new JFrame();
		}

		this.baseUrl = baseUrl;

		// save credential in member field
		if ((credential != null) && (credential.length == 2)) {
			// A fresh array is filled, so later changes to the caller's array do not reach this
			// instance.
			this.credential = new String[2];
			this.credential[0] = credential[0]; // username
			this.credential[1] = credential[1]; // password
		}

		this.adName = adName; // save
		this.adId = adId;

		// Must run before initWithCredential, which calls methods on smgr.
		bindSecureSANManager(); // bind

		initWithCredential(); // authenticate by credential
	}

	/**
	 * Verifies the stored pair with the manager and keeps its token on success. An IOException or
	 * SecureSANException leaves isAuthenticated false, including a failure in changeADContext
	 * after verification succeeded.
	 */
	private void initWithCredential() {
		try {
			if (credential != null) {
				smgr.verifyAuthen(credential); // authenticate
				isAuthenticated = smgr.isAuthenticated();

				if (isAuthenticated) {
					this.token = smgr.getAuthenToken();

					// we have already authenticated user, so authorize user for
					// AD here (if required)
					if ((adName != null) && (adId != -1)) {
						// Skipped when adId is -1, leaving the manager in whatever admin domain
						// verification produced.
						smgr.changeADContext(adName, adId);
					}
				}
			}
		} catch (java.io.IOException e) {
			isAuthenticated = false;
		} catch (SecureSANException e) {
			isAuthenticated = false;
		}
	}

	public WTLogin(java.awt.Frame frame, java.net.URL baseUrl, String token, String adName, int adId) {
		if (frame != null) {
			rootFrame = frame;
		} else {
			rootFrame = new JFrame();
		}

		this.baseUrl = baseUrl;
		this.token = token;
		this.adName = adName;
		this.adId = adId;

		// Same order as the credential constructor: smgr must be bound before initWithToken uses
		// it.
		bindSecureSANManager(); // bind

		initWithToken(); // authenticate by token
	}

	/**
	 * Hands the token to the manager and reads back whether it is accepted. A null, empty or
	 * whitespace-only token leaves isAuthenticated false. A SecureSANException from the admin
	 * domain change also resets it to false.
	 */
	private void initWithToken() {
		// only a non-empty token is used
		if ((token != null) && (token.trim().length() > 0)) {
			smgr.initAuthen(token); // set token value
			isAuthenticated = smgr.isAuthenticated();

			// we have the token, so authorize user for AD here (if required)
			if (isAuthenticated && (adName != null)) {
				try {

					// authorize user for AD here (if required)
					if ((adName != null) && (adId != -1)) {
						smgr.changeADContext(adName, adId);
					}
				} catch (SecureSANException e) {
					isAuthenticated = false;
				}
			}
		}
	}

	/**
	 * Registers the base URL as the peer name before fetching the manager instance; the debug
	 * reads of manager state are wrapped so a failure there is only logged.
	 */
	private void bindSecureSANManager() {
		// bind peer ip addresss
		SecureSANManager.bindPeerName(baseUrl.toString());

		smgr = SecureSANManager.getInstance();

		try {
			logger.debug("smgr.isAuthen==>{0}", new Object[] { smgr.isAuthenticated() });
			logger.debug("smgr.errCode==>{0}", new Object[] { smgr.getErrorCode() });
			logger.debug("lastAuth  ==>{0}" + lastAuth, new Object[] {});
		} catch (Exception ex) {
			logger.error("Error while binding to the secure san manager", ex);
		}
	}

	/**
	 * Requests securityBanner.html and Base64-decodes the banner field into secureBannerText. If
	 * any text results, it shows it as a modal frame over rootFrame and blocks until that frame is
	 * handled. With no text, or on any failure while showing it, it sets showLoginDialog to true
	 * instead.
	 */
	private void showBanner() {
		try {
			SecureRequest request = new SecureRequest("securityBanner.html", new Hashtable(), (String) null);
			logger.debug("Request object created", new Object[] {});

			Response response = request.sendWithRetry(baseUrl);
			logger.debug("Response obtained", new Object[] {});
			Iterator itResult = SwitchUtil.parseInputStream(response.getData());
			if (itResult.hasNext()) {
				// Each parsed line overwrites the text, so with several lines the last one wins.
				while (itResult.hasNext()) {
					HashMap rLine = (HashMap) itResult.next();
					secureBannerText = new String(Base64.decode((String) rLine.get("banner")));
				}
			}

			logger.debug("Got the security banner", new Object[] {});
		} catch (Exception ex) {
			logger.error("exception while reading securebanner.html:", ex);
		}
		// Show banner dialog

		try {
			if ((secureBannerText != null) && (secureBannerText.trim().length() > 0)) {
				logger.debug("Security banner is set", new Object[] {});

				// The dialog is created once and reused, with only its message replaced on later
				// calls.
				if (bannerDialog == null) {

					bannerDialog = new WTBannerDialog(this, secureBannerText);
				} else {

					bannerDialog.setMessage(secureBannerText);
				}
				// ModalFrameUtil is called on the event dispatch thread; invokeAndWait makes a
				// caller on another thread wait until it returns.
				if (SwingUtilities.isEventDispatchThread()) {
					ModalFrameUtil.showAsModal(bannerDialog, rootFrame);
				} else {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							ModalFrameUtil.showAsModal(bannerDialog, rootFrame);
						}
					});
				}

			} else {
				showLoginDialog = true;
			}
		} catch (Exception ex) {
			showLoginDialog = true;

		}
	}

	/**
	 * Returns the authentication token, or null when the prompt loop ends without one. A token
	 * supplied or obtained at construction is returned directly after clearing the manager's
	 * state. Otherwise the prompt loop runs on the event dispatch thread. On success the token is
	 * handed back to the manager and the banner is shown before returning.
	 */
	public String showDialog(String aDCapable, String vFEnabled, boolean isFromWTTest) throws SecureSANException {
		if (isAuthenticated) {
			smgr.invalidAuthen();
			return this.token;
		}

		// Reset so that a prompt loop that ends without success makes this method return null.
		token = null;

		adCapable = aDCapable;
		isVFEnabled = vFEnabled;
		logger.debug("u7 baseUrl=" + baseUrl, new Object[] {});

		showLoginDialog = true;
		if (showLoginDialog) {
			logger.debug("Showing login dialog", new Object[] {});
			if (SwingUtilities.isEventDispatchThread()) {
				loginDialogShow();
			} else {
				try {
					// invokeAndWait blocks this thread until loginDialogShow finishes, so the
					// token check below sees its result.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								loginDialogShow();
							} catch (SecureSANException e) {
								logger.error("Error:", e);
								JOptionPane.showMessageDialog(null, "Login Failed. " + e.getMessage(), "Login Error",
										JOptionPane.ERROR_MESSAGE);
								token = null;
							}
						}
					});
				} catch (InterruptedException e) {
					logger.error("Error:", e);
				} catch (InvocationTargetException e) {
					logger.error("Error:", e);
				}

			}
		}
		if (token != null) {
			// loginDialogShow cleared the manager after copying the token, so the token is loaded
			// again before the banner request is sent.
			smgr.initAuthen(token); // set token value
			showBanner();
		}
		return token;
	}

	/**
	 * Delegates to the login dialog built by loginDialogShow.
	 */
	public String getSwitchAddress() {
		return this.ssLogin.getSwitchAddress();
	}

	/**
	 * Runs the prompt loop and sets token on success. Trace: on the first pass the user is not
	 * authenticated, so ssLogin.login() prompts and first_block becomes false. On the next pass an
	 * authenticated and authorized user yields the token. An authenticated but unauthorized user
	 * sees an error and is prompted again. A user who is still unauthenticated ends the loop with
	 * an exception. A login() result of false also ends it.
	 */
	private void loginDialogShow() throws SecureSANException {
		ssLogin = new WTSecureSANLogin(this);
		ssLogin.setADCapable(adCapable);
		ssLogin.setVFEnabled(isVFEnabled);
		// true while another login attempt is allowed
		boolean first_block = true;
		try {
			while (true) {
				if (smgr.isAuthenticated()) {

					if (smgr.isAuthorized()) {
						token = smgr.getAuthenToken();
						logger.debug("authen token obtained", new Object[] {});
						// The token is copied before the manager is cleared; showDialog reloads it
						// afterwards.
						smgr.invalidAuthen(); // clean authentication
						return;
					}

					// user is authenticated but not authorized for this module
					showErrorMessage("User is not authorized to access this module.");
					smgr.invalidAuthen(); // clean authentication
					// An unauthorized account earns a fresh prompt rather than the terminating
					// exception.
					first_block = true;
				}

				if (!first_block) {
					// user is not authenticated and not authorized, so can NOT
					// login repeatedly
					throw new SecureSANException("The user is not authenticated");
				}

				if (!ssLogin.login()) {
					// give up to login
					throw new SecureSANException("The user is not authenticated");

				}
				first_block = false;
			}
		} catch (NoLicenseException e) {
			logger.error("Error:", e);

		} catch (java.io.IOException e) {
			logger.error("Error:", e);

		} catch (SecureSANException ex) {
			logger.error("Error:", ex);

		} catch (Exception e) {
			logger.error("Error:", e);

		}

		// Every path that leaves the loop without returning reaches here; the message is
		// suppressed when the login dialog reports a cancellation.
		if (!ssLogin.loginCancelled()) {
			showErrorMessage("Authentication required !!");
		}

		// Clears the manager on every failure path, so no partial authentication remains while
		// token stays null.
		smgr.invalidAuthen(); // clean authentication
	}

	/**
	 * Builds an ACCOUNT block with the change-password action, the user name, the encryption flag
	 * and the old and new passwords, and posts it to changePassword.html. If either password is
	 * empty, no block is built and an empty value is posted. It returns false on the first reply
	 * line with a negative ErrorCode, after showing that line's message. It also returns false on
	 * SwitchException or IOException, and true otherwise, including when the reply has no lines.
	 */
	public boolean changeExpiredPassword(String userName, String oldPwd, String newPwd)
			throws SecureSANException, IOException {
		Iterator response = null;
		Base64 base64 = new Base64();
		logger.debug("Call WTLogin.changeExpiredPassword...", new Object[] {});

		try {
			StringBuffer sb = new StringBuffer();
			String pwd = oldPwd;
			String encodedPwd = null;

			String newPwdEncoded = null;

			if (pwd.length() > 0 && newPwd.length() > 0) {

				// ACCOUNT begin
				sb.append(ACCOUNT_BEGIN);
				sb.append(ACTION_CHGPWD);

				sb.append(ACCOUNT_NAME + "=" + userName + "\n");

				// With security enabled each password is encoded by the manager; otherwise it is
				// Base64 of its bytes.
				if (smgr.isSecurityEnabled()) {
					String[] ecred = new String[2];
					sb.append(ACCOUNT_ENCRYPTED);
					if (pwd.length() > 0) {
						// Only the password slot of the pair is filled; the name slot is left
						// empty.
						ecred[0] = "";
						ecred[1] = pwd;
						encodedPwd = SecureSANManager.getInstance().encodeCredential(ecred, "");
						sb.append(ACCOUNT_PASSWD + "=" + encodedPwd + "\n");
					}
					if (newPwd.length() > 0) {
						String[] ecredNew = new String[2];
						ecredNew[0] = "";
						ecredNew[1] = newPwd;
						newPwdEncoded = SecureSANManager.getInstance().encodeCredential(ecredNew, "");
						sb.append(ACCOUNT_PASSWD1 + "=" + newPwdEncoded + "\n");
					}
				}
				else
				{

					//base64 encoded password
					sb.append(ACCOUNT_NOTENCRYPTED);
					if (pwd.length() > 0) {
						// getBytes uses the platform default charset.
						sb.append(ACCOUNT_PASSWD + "=" + base64.encode(pwd.getBytes()) +"\n");
					}
					if (newPwd.length() > 0) {
						sb.append(ACCOUNT_PASSWD1 + "=" + base64.encode(newPwd.getBytes()) +"\n");
					}
				}


				// ACCOUNT end

				sb.append(ACCOUNT_END);
			}

			// send set string to switch

			response = doSet(setKey, sb.toString(), swHtml);

			while (response != null && response.hasNext()) {
				HashMap rLine = (HashMap) response.next();
				logger.debug("response:{0}", new Object[] { rLine });
				logger.debug("response.getErrorCode={0}", new Object[] { getErrorCode(rLine) });
				logger.debug("response.getErrorMessage={0}", new Object[] { getErrorMessage(rLine) });
				if (getErrorCode(rLine) < 0) {
					// error when reponse error code is negative
					String errMsg = getErrorMessage(rLine);
					showErrorMessage(errMsg);
					return false;
				}
			}

			return true;
		} catch (SwitchException e) {
			logger.debug("In login applet change password:", e);
			return false;
		} catch (IOException ex) {
			logger.error("Network connection is interrupted", ex);
			return false;
		}
	}

	/**
	 * Posts a SESSION apply block naming the admin domain and returns the adId read from the last
	 * reply line. A line with a negative ErrorCode shows its message, but reading continues. The
	 * result is 0 when a SwitchException occurs or when no line carries a parsable adId.
	 */
	public int switchADName(final String adName) throws SecureSANException, IOException {
		int adId = 0;
		Iterator response = null;
		HashMap rLine = null;
		logger.debug("Call LoginApplet.switchADName...", new Object[] {});

		try {
			StringBuffer sb = new StringBuffer();

			sb.append(SESSION_BEGIN);
			sb.append("action=apply\n");

			sb.append(AD_NAME + "=" + adName + "\n");

			sb.append(SESSION_END);
			logger.debug("In login applet sb.toString():{0}", new Object[] { sb.toString() });
			// send set string to switch

			logger.debug("In login applet sb.toString():{0}", new Object[] { sb.toString() });
			// send set string to switch

			response = doSet(SESSAPPLY_PAGE_KEY, sb.toString(), SESSAPPLY_PAGE);

			while (response != null && response.hasNext()) {
				rLine = (HashMap) response.next();
				logger.debug("response:{0}", new Object[] { rLine });
				logger.debug("response.getErrorCode={0}", new Object[] { getErrorCode(rLine) });
				logger.debug("response.getErrorMessage={0}", new Object[] { getErrorMessage(rLine) });
				if (getErrorCode(rLine) < 0) {
					// error when reponse error code is negative
					String errMsg = getErrorMessage(rLine);
					showErrorMessage(errMsg);
				}
			}
			// rLine holds the last line read, or null when there were none, in which case getADID
			// gives 0.
			adId = getADID(rLine);

			logger.debug("adId ={0}", new Object[] { adId });

		} catch (SwitchException e) {
			logger.error("In login applet switch Admin Domain:", e);

			adId = 0;
		}

		return adId;

	}

	/**
	 * Drops empty strings and keeps order, using one pass to count and a second to copy into an
	 * array of exact size. For example {"a","","b"} gives {"a","b"}. Entries must be non-null.
	 */
	public static String[] filterADList(String[] firstADList) {
		int cntADName = 0;

		for (int i = 0; i < firstADList.length; i++) {

			if (firstADList[i].length() > 0) {
				cntADName++;
			}
		}
		String[] ADList = new String[cntADName];
		int cntAd = 0;
		for (int i = 0; i < firstADList.length; i++) {
			if (firstADList[i].length() > 0) {
				ADList[cntAd++] = firstADList[i];
			}
		}
		logger.debug("ret.length=" + ADList.length, new Object[] {});
		return ADList;

	}

	/**
	 * Keeps the entries of currADList that also occur in refADList.
	 *
	 * @param refADList the reference list
	 * @param currADList the list to filter
	 * @return the filtered entries in the order of currADList
	 */
	private String[] filterADList(String[] refADList, String[] currADList) {
		// Example: ref {"1","2"} and curr {"2","3","1"} give {"2","1"}; null entries of curr are
		// never kept.
		ArrayList list = new ArrayList();
		int j = 0;
		for (int i = 0; i < currADList.length; i++) {
			boolean equal = false;
			if (currADList[i] != null) {
				for (j = 0; j < refADList.length; j++) {
					if ((refADList[j] != null) && currADList[i].equals(refADList[j])) {
						equal = true;
						break;
					}
				}
			}
			if (equal) {
				list.add(currADList[i]);
			}
		}
		int size = list.size();
		String[] result = new String[size];
		for (int i = 0; i < size; i++) {
			result[i] = (String) list.get(i);
		}
		return result;
	}

	/**
	 * Reads adList and effectiveADList from the session parameters and shows the effective domains
	 * for the user to choose from. It returns the choice, or an empty string on cancel.
	 */
	public String selectAD() throws java.io.IOException, SecureSANException {
		SessionHandler sh = new SessionHandler();
		Map params = sh.getSessionParams();

		String curAD = (String) params.get("currentAD");

		String firstADList = (String) params.get("adList");
		logger.debug("adString :{0}", new Object[] { firstADList });
		// filterADList removes the empty strings that adjacent commas produce.
		String[] ADList = firstADList.split(",");
		ADList = filterADList(ADList);

		logger.debug("ADList={0}", ADList);

		// get the effective AD list for check readonly permission
		String effectiveAD = (String) params.get("effectiveADList");
		logger.debug("Effective AD List" + effectiveAD, new Object[] {});
		String[] lookupADList;
		if (effectiveAD != null) {
			lookupADList = effectiveAD.split(",");

			lookupADList = filterADList(lookupADList);
			// When the user's list starts with ALL, in any case, the effective list is shown
			// unfiltered.
			if (!ADList[0].equalsIgnoreCase("ALL")) {
				lookupADList = filterADList(ADList, lookupADList);
			}
		} else {
			// A single placeholder entry gives the dialog a list and an initial selection.
			lookupADList = new String[1];
			lookupADList[0] = "No AD Available";
		}

		String newAD = (String) JOptionPane.showInputDialog(null,
				"You have entered an invalid admin domain. Please select one of"
						+ "\nthe domains listed below. If you click Cancel, you will login"
						+ "\nto HOME Domain.",
				"Invalid Admin Domain", JOptionPane.PLAIN_MESSAGE, null, lookupADList, lookupADList[0]);
		if (newAD != null && newAD.length() > 0) {
			return newAD;
		} else {
			return "";
		}
	}

	/**
	 * switches to a specific Virtual Fabric.
	 * @param fabricId id of the fabric
	 * @return the logical fabric id of the session, or -1 if fabricId is invalid
	 * @throws SecureSANException
	 * @throws IOException
	 */
	public int switchVFContext(final String fabricId) throws SecureSANException, IOException {
		// Checks that fabricId is a number from 1 to 128, showing a dialog and returning -1 if
		// not. For example "129" gets the range message, while "abc" or null gets the context-name
		// message. A valid id is posted in a SESSION apply block, and the method returns
		// sessionLFId from the last reply line, or 0 on any failure.
		int vfid = 0;
		Iterator response = null;
		HashMap rLine = null;
		String intVfContxtMsg = "Invalid Logical Fabric Id. It should be a number between 1 and 128.";
		String strVfCnctxMsg = "Invalid Logical Fabric context name.";
		try {
			int lfId = Integer.parseInt(fabricId.trim());
			if ((lfId < 1) || (lfId > 128)) {
				JOptionPane.showMessageDialog(rootFrame, intVfContxtMsg, "Invalid Fabric Id",
						JOptionPane.ERROR_MESSAGE);
				return -1;
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(rootFrame, strVfCnctxMsg, "Invalid Fabric Context Name",
					JOptionPane.ERROR_MESSAGE);
			return -1;
		}
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(SESSION_BEGIN);
			sb.append("action=apply\n");
			// Sends the trimmed text rather than the parsed number, so a value such as "007"
			// reaches the switch unchanged.
			sb.append("LFId=" + fabricId.trim() + "\n");
			sb.append(SESSION_END);
			logger.debug("In WTLogin.switchVFContext() sb.toString():{0}", new Object[] { sb.toString() });

			response = doSet(SESSAPPLY_PAGE_KEY, sb.toString(), SESSAPPLY_PAGE);

			while (response != null && response.hasNext()) {
				rLine = (HashMap) response.next();
				logger.debug("response:{0}", new Object[] { rLine });
				logger.debug("response.getErrorCode={0}", new Object[] { getErrorCode(rLine) });
				logger.debug("response.getErrorMessage={0}", new Object[] { getErrorMessage(rLine) });
				if (getErrorCode(rLine) < 0) {
					// error when reponse error code is negative
					String errMsg = getErrorMessage(rLine);
					showErrorMessage(errMsg);
				}
			}
			vfid = getVFId(rLine);
			logger.debug("In WTLogin.switchVFContext(), VFId ={0}", new Object[] { vfid });
		} catch (Exception ex) {
			logger.error("In WTLogin.switchVFContext():{0}", ex);
		}
		return vfid;
	}

	/**
	 * methods shows a selection dialog where user can select either the base switch or logical switche
	 * for authentication.
	 * @return the selected logical fabric id, or the home logical fabric id if nothing is selected
	 * @throws IOException
	 * @throws SecureSANException
	 */
	public String selectVF() throws IOException, SecureSANException {

		// Offers the logical fabrics that are both active and accessible to the user, labelled "id
		// - name (Role: role)". The active ids and names come as parallel comma lists, and so do
		// the accessible ids and roles; each pair is matched by index into a map keyed by id
		// string. The id equal to BaseSwitchId gets "(Base)" after its name. For example, active
		// "1,2,5" and accessible "2,5,9" with roles "admin,user,admin" list 2 with role admin and
		// 5 with role user.
		SessionHandler sh = new SessionHandler();
		Map params = sh.getSessionParams();
		Map swParams = new SessionHandler().getVFSwitchName();

		String activeLfName = (String) swParams.get("activeLfName");
		String activeLFList = (String) swParams.get("activeLFList");
		String baseSwitchId = (String) swParams.get("BaseSwitchId");
		String[] activeLFIdList = activeLFList.trim().split(",");
		activeLFIdList = filterADList(activeLFIdList);
		String[] activeLFNameList = activeLfName.trim().split(",");
		activeLFNameList = filterADList(activeLFNameList);
		HashMap activeLFList2 = new HashMap();
		// Assumes the id and name lists have the same length after filtering, since they are
		// matched by position.
		for (int i = 0; i < activeLFIdList.length; i++) {
			if (activeLFIdList[i].equals(baseSwitchId)) {
				String ln = activeLFNameList[i];
				ln = ln + "(Base)";
				activeLFList2.put(activeLFIdList[i], ln);
			} else {
				activeLFList2.put(activeLFIdList[i], activeLFNameList[i]);
			}
		}
		String curLogicalFabric = (String) params.get("HomeVF");
		String firstLFList = (String) params.get("activeLFList");

		String accLFList = (String) params.get("userAccessibleLFList");
		String accLFMemberList = (String) params.get("userAccessibleLFRoleList");
		String[] lookupLfNumList = firstLFList.trim().split(",");
		lookupLfNumList = filterADList(lookupLfNumList);
		Integer[] lfList = new Integer[lookupLfNumList.length];

		String[] lookupAccLFList = accLFList.trim().split(",");
		lookupAccLFList = filterADList(lookupAccLFList);
		Integer[] accLFNumList = new Integer[lookupAccLFList.length];

		String[] lookupAccLFListMembers = accLFMemberList.trim().split(",");
		lookupAccLFListMembers = filterADList(lookupAccLFListMembers);
		HashMap accLFMemberList2 = new HashMap();

		for (int i = 0; i < lookupAccLFList.length; i++) {

			accLFMemberList2.put(lookupAccLFList[i], lookupAccLFListMembers[i]);
		}

		try {
			for (int i = 0; i < lookupLfNumList.length; i++) {
				lfList[i] = Integer.parseInt(lookupLfNumList[i]);
			}
			for (int i = 0; i < lookupAccLFList.length; i++) {
				accLFNumList[i] = Integer.parseInt(lookupAccLFList[i]);
			}
			// lfList must be sorted for the binarySearch in the cancel branch.
			Arrays.sort(lfList);
			Arrays.sort(accLFNumList);
		} catch (Exception ex) {
			logger.error("In WTLogin.selectVF():", ex);
		}
		// The TreeSet orders the common ids numerically and drops duplicates, which fixes the
		// order of the dialog's choices.
		Set set2 = getIntersection(accLFNumList, lfList);
		String[] finalLFList = new String[set2.size()];

		int i = 0;
		for (Iterator iter = set2.iterator(); iter.hasNext();) {
			Integer lfId = (Integer) iter.next();
			// The maps are keyed by strings, so the Integer id is turned back into text for the
			// lookups.
			finalLFList[i++] = lfId + " - " + (String) activeLFList2.get(lfId + "") + " (Role: " + (String) accLFMemberList2.get(lfId + "") + ")";
		}

		int indexToSearch = -1;

		String lfIdStr = (String)
				JOptionPane.showInputDialog(rootFrame, "You have entered an invalid Logical Fabric ID/Context Name. Please select one of"
						+ "\nthe Logical Fabric IDs/Context Names listed below. If you click Cancel, you will" + "\nlogin to HOME Logical Fabric.",
						"Invalid Logical Fabric ID/Context Name", JOptionPane.PLAIN_MESSAGE, null, finalLFList, finalLFList[indexToSearch + 1]);

		if (lfIdStr != null && lfIdStr.length() > 0) {
			// Returns the text before " -", which is the id; for example "5 - sw5 (Role: admin)"
			// gives "5".
			return lfIdStr.substring(0, lfIdStr.indexOf(" -")) + "";
		} else {
			// On cancel, HomeVF is returned when it is among the active ids; otherwise the
			// smallest active id is returned.
			if (curLogicalFabric == null || curLogicalFabric.length() == 0
					|| Arrays.binarySearch(lfList, Integer.parseInt(curLogicalFabric)) < 0) {
				curLogicalFabric = lfList[0] + "";
			}
			return curLogicalFabric;
		}
	}

	/**
	 * Forms a single form field, key=URL-encoded setStr, using URLEncoder's platform-default
	 * encoding; for example key "Session" carries the whole SESSION block as one value.
	 */
	public Iterator doSet(String key, String setStr, String page) throws SwitchException {
		StringBuffer sb = new StringBuffer();

		sb.append(key + "=" + java.net.URLEncoder.encode(setStr));

		return doSet(sb.toString(), page);
	}

	/**
	 * Posts the form body to page under baseUrl with a form-urlencoded content type and retries as
	 * SecureRequest does. The reply is parsed into an iterator of HashMap lines only when the
	 * status is not negative and the response passes the web license check. A negative status
	 * first goes to SwitchHAMonitor. Every failure surfaces as a SwitchException, with message
	 * QUIT for status, license and interruption cases.
	 */
	public Iterator doSet(String setStr, String page) throws SwitchException {
		SecureRequest request = null;
		Response response = null;
		Hashtable header = null;

		try {
			header = new Hashtable();
			header.put("Content-Type", "application/x-www-form-urlencoded");

			request = new SecureRequest(page, header, setStr, rootFrame);
			logger.debug("call sendWithRetry...baseUrl={0}", new Object[] { baseUrl });
			response = request.sendWithRetry(baseUrl);
			logger.debug("call sendWithRetry...response=" + response, new Object[] {});

			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchException("QUIT");
			}

			// Check web license
			if (LicenseHandler.getInstance().hasWebLicense(response)) {
				logger.debug("response.getData()= {0}", new Object[] { response.getData() });

				return SwitchUtil.parseInputStream(response.getData());
			} else {
				throw new SwitchException("QUIT");
			}
		} catch (InterruptionException e) {
			throw new SwitchException("QUIT");
		} catch (Exception e) {
			logger.error("Error:", e);
			throw new SwitchException(e.getMessage());
		}
	}

	/**
	 * Gives 0 when the line or its ErrorCode entry is missing or not an integer; callers treat
	 * only negative values as errors.
	 */
	public int getErrorCode(HashMap rLine) {
		int errorCode = 0;

		try {
			if (rLine != null) {
				String tmp = (String) rLine.get("ErrorCode");
				if (tmp != null) {
					errorCode = Integer.valueOf(tmp).intValue();
				}
			}
		} catch (Exception ex) {
		}
		return errorCode;
	}

	/**
	 * Same rules as getErrorCode for the adId entry: missing or non-numeric gives 0.
	 */
	public int getADID(HashMap rLine) {
		int adId = 0;

		try {
			if (rLine != null) {
				String tmp = (String) rLine.get("adId");
				if (tmp != null) {
					adId = Integer.valueOf(tmp).intValue();
				}
			}
		} catch (Exception ex) {
		}
		return adId;
	}

	/**
	 * Reads sessionLFId with the same defaults; parse failures are logged here rather than
	 * ignored.
	 */
	public int getVFId(HashMap rLine) {
		int adId = 0;

		try {
			if (rLine != null) {
				String tmp = (String) rLine.get("sessionLFId");
				if (tmp != null) {
					adId = Integer.valueOf(tmp).intValue();
				}
			}
		} catch (Exception ex) {
			logger.error("Error:", ex);
		}
		return adId;
	}

	/**
	 * Turns the ErrorMessage entry into lines by splitting on semicolons, each followed by a
	 * newline; "a;b" gives "a\nb\n". A missing entry makes the tokenizer throw, and the catch
	 * leaves the result empty.
	 */
	public String getErrorMessage(HashMap rLine) {
		StringBuffer sb = new StringBuffer("");
		try {
			if (rLine != null) {
				String errMsg = (String) rLine.get("ErrorMessage");

				StringTokenizer st = new StringTokenizer(errMsg, ";");
				while (st.hasMoreTokens()) {
					sb.append(st.nextToken() + "\n");
				}
			}
		} catch (Exception ex) {

		}
		return sb.toString();
	}

	/**
	 * Copies both arrays into TreeSets and keeps the common elements, so the result is in natural
	 * order without duplicates and the elements must be mutually comparable.
	 */
	private <T> Set<T> getIntersection(T[] set1, T[] set2) {
		Set<T> intersection = new TreeSet<T>(Arrays.asList(set1));
		Set<T> others = new TreeSet<T>(Arrays.asList(set2));
		intersection.retainAll(others);
		return intersection;
	}

	/**
	 * The dialog from createDialog is modal, so this call blocks until the user closes it; the
	 * pane wraps text at MAX_CHARS_PER_LINE characters.
	 */
	private void showWarnMessage(String warnText) {
		// Create the dialog
		JOptionPane monp = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
		monp.setMessage(warnText);
		monp.setMessageType(JOptionPane.WARNING_MESSAGE);
		monp.createDialog(rootFrame, WARNING).setVisible(true);
	}

	/**
	 * Used to show information message
	 *
	 * @param infoText
	 */
	private void showMessage(String infoText) {
		// Create the dialog
		JOptionPane monp = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
		monp.setMessage(infoText);
		monp.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		monp.createDialog(rootFrame, INFORMATION).setVisible(true);

	}

	/**
	 * Used to show error message
	 *
	 * @param errorText
	 */
	private void showErrorMessage(String errorText) {
		// Create the dialog
		JOptionPane monp = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
		monp.setMessage(errorText);
		monp.setMessageType(JOptionPane.ERROR_MESSAGE);
		monp.createDialog(rootFrame, ERROR).setVisible(true);
	}

	public boolean isShowLoginDialog() {
		return showLoginDialog;
	}

	/**
	 * Setting false also logs the user out when the manager session is valid and isVFEnabled
	 * parses as true, ignoring case; any other value, including null, skips the logout.
	 */
	public void setShowLoginDialog(boolean showLoginDialog) {
		this.showLoginDialog = showLoginDialog;

		if (!showLoginDialog) {
			if(smgr != null && smgr.isSessionValid() && Boolean.parseBoolean(isVFEnabled)) {
				smgr.logout();
				logger.debug("Logged out user from Logical Switch on cancelling Banner dialog", new Object[] {});
			}
		}
	}

	public java.awt.Frame getRootFrame() {
		return rootFrame;
	}

	public java.net.URL getBaseUrl() {
		return baseUrl;
	}
}
