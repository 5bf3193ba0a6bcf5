/*
 * Runs the login for one peer URL. showDialog binds the process-wide SecureSANManager to the base
 * URL, fetches a Base64 security banner from the peer and shows it. If the user accepts, or there
 * is no banner, it loops over the interactive login until the manager reports a user whose role is
 * user or admin. The token is copied before the manager's authentication is invalidated, and
 * showDialog returns it, or null when login fails or the banner is cancelled.
 * changeExpiredPassword builds an account block and posts it as one form field through doSet,
 * which checks failover and license state and parses the reply into maps whose ErrorCode and
 * ErrorMessage entries decide the result.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.common.ui.components.MultiLineOptionPane;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.Base64;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Debug;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.WTLoggerFactory;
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
    private static Logger logger = WTLoggerFactory.getLogger(WTLogin.class);
    private Frame               rootFrame;
    /**
     * Kept across showDialog calls, so a later call only swaps the banner text.
     */
    private WTBannerDialog      bannerDialog;
    /**
     * Set by the banner dialog's buttons, or forced to true when there is no banner or it cannot
     * be shown; showDialog runs the login loop only when it is true.
     */
    private boolean             showLoginDialog;
    /**
     * Reset to null at the start of each showDialog call; it keeps a value only when an
     * authenticated role passes the check.
     */
    private String			    token;
    private URL 			    baseUrl;
    private SecureSANManager    smgr;
    private WTSecureSANLogin    ssLogin;
    private String              lastAuth = null;
    /**
     * Decoded banner from the last successful fetch; an empty value means no banner dialog, and a
     * failed fetch keeps the previous value.
     */
    private String              secureBannerText = "";
    
    private final String	  	ACCOUNT_NAME	     = "name";
    private final String	  	ACCOUNT_DESCRIPTION  = "description";
    /**
     * Lines of the account block sent by changeExpiredPassword; each carries its own trailing
     * newline.
     */
    private final String	  	ACCOUNT_ENCRYPTED	 = "encrypted=1\n";
    private final String	  	ACCOUNT_NOTENCRYPTED = "encrypted=0\n";
    private final String	  	ACCOUNT_BEGIN		 = "--BEGIN ACCOUNT\n";
    private final String	  	ACCOUNT_END		 	 = "--END ACCOUNT\n";
    private final String	  	ACCOUNT			 	 = "ACCOUNT";
    private final String	  	HEADER			 	 = "USER_ADMIN";
    private final String	  	ACTION_CHGPWD	     = "action=changeExpiredPwd\n";
    private final String		SECURED			  	 = "isFabricSecured";
    /**
     * Target page and form field name for the change-password request.
     */
    private String		  	swHtml = "changePassword.html";
    private String		  	setKey = "UserAdmin";
    
    private final String	  	ACCOUNT_PASSWD    	 = "passwd";
    private final String	  	ACCOUNT_PASSWD1    	 = "newPasswd";
    private final String	  	ACCOUNT_PASSWD2    	 = "confirmPasswd";
    private final String	  	ACCOUNT_DAYTOEXP  = "daysToPwdExpiration";
    
    /**
     * Wrap width passed to MultiLineOptionPane for every message dialog.
     */
    private static final int MAX_CHARS_PER_LINE = 80;
    
    private static final String WARNING          = "Warning";
    private static final String INFORMATION      = "Information"; 
    private static final String ERROR            = "Error";
    
    public WTLogin(Frame frame, URL baseUrl) {
    	rootFrame = frame;
    	this.baseUrl = baseUrl;
    	
    }
    
    /**
     * Also sets the shared web Debug flag from the argument. Because bindPeerName ignores a new
     * URL once a peer is bound, getInstance may return the manager of an earlier base URL.
     */
    public String showDialog(boolean debug) throws SecureSANException {
    	token = null;
    	Debug.debug = debug;
    	Debug.print("u7 baseUrl="+this.baseUrl);
    	SecureSANManager.bindPeerName(baseUrl.toString());
    	smgr = SecureSANManager.getInstance();
        // Diagnostics only; any failure is traced and ignored.
        try {
            Debug.print("smgr.isAuthen==>"+smgr.isAuthenticated());
            Debug.print("smgr.token==>"+smgr.getAuthenToken());
            Debug.print("smgr.errCode==>"+smgr.getErrorCode());
            Debug.print("lastAuth  ==>"+lastAuth);
        } catch (Exception ex) {
            Debug.printTrace(ex);
        }
        
        try
        {
            // The banner fetch is best effort: any failure is logged, and the banner text already
            // held, empty at first, decides what follows.
            Request request = new Request("securityBanner.html",null,null);
            Debug.print("Request object created");
            Response response = request.sendWithRetry(baseUrl);
            Debug.print("Response obtained");
            
            Iterator iter = SwitchUtil.parseInputStream(response.getData());
        
            // With several records, the banner of the last record wins.
            if(iter.hasNext())
            {
                while(iter.hasNext())
                {
                    HashMap map = (HashMap)iter.next();
                    this.secureBannerText = new String(Base64.decode((String)map.get("banner")));
                }
            }
           Debug.print("Got the security banner");
        }catch(Exception e)
        {
           Debug.print("exception while reading securebanner.html:"+e.getMessage());
        }
         
        try
        {
            // If the banner dialog cannot be built or shown, the login prompt runs without it.
            if(this.secureBannerText != null && this.secureBannerText.trim().length() > 0)
        	{
        		Debug.print("Security banner is set");
            	if(bannerDialog == null)
            		bannerDialog = new WTBannerDialog(this, this.secureBannerText);
            	else
            		bannerDialog.setMessage(this.secureBannerText);
            	
            	bannerDialog.setVisible(true);
        	}
        	else
        	{
        		showLoginDialog = true;
        	}
        }
        catch(Exception e)
        {
        	showLoginDialog = true;
        }
        
        if(showLoginDialog)
        {
        	Debug.print("Showing login dialog");
        	loginDialogShow();
        }
        return this.token;
    }
        
    //Check if the user role is "user" or "admin"
    private boolean isUserRoleValid(String role){
    	boolean isValid = false;
    	if (role.equalsIgnoreCase("user") || role.equalsIgnoreCase("admin")){
    		isValid = true;
    	}
    		return isValid;
    }
        
    /**
     * Each pass first checks for an authenticated session: a valid role returns with the token
     * set, and an invalid role shows an error, clears the token and prompts again. isUnauthen
     * turns false only after ssLogin.login() succeeds, so reaching that check with it false and no
     * authentication ends the loop with an exception. Every exit other than the successful return
     * shows the authentication-required message and invalidates the manager.
     */
    private void loginDialogShow() throws SecureSANException {
    	ssLogin = new WTSecureSANLogin(this);
        boolean isUnauthen = true ;
        try {
            while (true) {
                if (smgr.isAuthenticated())  {
                    token = smgr.getAuthenToken();
                    Debug.print("authen token==>"+token);
                    if(isUserRoleValid(smgr.getAuthenRole()))
                    {
                    	// The token is already copied, so invalidating the manager here does not
                    	// change what showDialog returns.
                    	smgr.invalidAuthen();
                        return;
                    }
                    else
                    {
                    	//Invalid User role
                    	showErrorMessage(MSG_ERR_INVALIDROLE);
                    	smgr.invalidAuthen();
                        isUnauthen = true;
                        token = null;
                    }
                }

                if (!isUnauthen) {
                    throw new SecureSANException(MSG_ERR_UNAUTHEN);
                }

                // A declined or failed prompt leaves the loop through the generic
                // SecureSANException path.
                if (ssLogin.login()) isUnauthen = false;
                else {
                    throw new SecureSANException(MSG_ERR_UNAUTHEN);
                }
            }
        } 
        catch (NoLicenseException e)
		{
		    Debug.printTrace(e);
		} 
        catch (IOException e) 
        {
             logger.error("Error Occurred:",e);
        } 
        catch (SecureSANException sse) 
        {
            logger.debug("Error Occurred:",sse);
        }
        catch (Exception e) 
        {
            logger.error("Error Occurred:",e);
        }
        showErrorMessage(MSG_REQ_AUTHEN);
        smgr.invalidAuthen();

    }

    /**
     * Returns false when any reply record carries a negative ErrorCode or the request fails with
     * SwitchException or IOException, and true otherwise, including for a reply with no records.
     * If pwd or newPwd is empty, no account block is built and an empty field value is sent. A
     * SecureSANException from encoding propagates. Debug output is always switched off at the end.
     */
    public boolean changeExpiredPassword(String userName, String pwd, String newPwd) throws SecureSANException, IOException {
    	
		Debug.print("Call WTLogin.changeExpiredPassword...");
		boolean flag = true;
		HashMap map = null;
        Base64 b64 = new Base64();
    	try {
			StringBuffer sb = new StringBuffer();
				
			if((pwd.length()>0 && newPwd.length()>0))
			{
				sb.append(ACCOUNT_BEGIN);
				sb.append(ACTION_CHGPWD);
				sb.append(ACCOUNT_NAME+"="+userName+"\n");

				// With security enabled, each password goes through the bound manager's
				// encodeCredential as {"", password}; otherwise it is Base64 of its bytes in the
				// platform default charset.
				if(smgr.isSecurityEnabled())
				{
					sb.append(ACCOUNT_ENCRYPTED);
					String[] enStr = null;
					String s0="";

					if(pwd.length()>0)
					{
						enStr = new String[] {"",pwd}; 
						Debug.print("s0="+enStr);
						s0 = SecureSANManager.getInstance().encodeCredential(enStr,"");
						Debug.print("s1="+s0);
						
						sb.append(ACCOUNT_PASSWD + "=" +s0+"\n");
					}

					if(newPwd.length()>0)
					{
						enStr = new String[] {"",newPwd}; 
						Debug.print("s2="+enStr);
						s0 = SecureSANManager.getInstance().encodeCredential(enStr,"");
						Debug.print("s1="+s0);
						
						sb.append(ACCOUNT_PASSWD1 + "=" +s0+"\n");
					}
				}
				else
				{
					sb.append(ACCOUNT_NOTENCRYPTED);
					if(pwd.length()>0)
						sb.append(ACCOUNT_PASSWD + "=" + b64.encode(pwd.getBytes())+"\n");
					if(newPwd.length()>0)
					    sb.append(ACCOUNT_PASSWD1 + "=" + b64.encode(newPwd.getBytes())+"\n");
				}
				
				sb.append(ACCOUNT_END);
			}
				
			Debug.print("In login applet change password request built");
			// The whole account block is sent as the value of the UserAdmin form field to
			// changePassword.html.
			Iterator iter = doSet(setKey, sb.toString(), swHtml);
			while (iter != null && iter.hasNext()) 
			{
				map = (HashMap) iter.next();
				Debug.print("response:"+map);
				Debug.print("response.getErrorCode="+getErrorCode(map));
				Debug.print("response.getErrorMessage="+getErrorMessage(map));
				//check error first
				if(getErrorCode(map)<0)
				{
					showErrorMessage(getErrorMessage(map));
					flag = false;
					break;
				}
			}
		} catch (SwitchException e) {
			logger.debug("Error Occurred: In login applet change password:",e);
			flag = false;
		} catch (IOException e) {
	        	logger.debug("Error Occurred: Network connection is interrupted",e);
	        	flag = false;
		}
		Debug.setDebug(false);
		return flag;
    }
    
    
    /**
     * Only the value is URL-encoded, with the platform-default form encoding, so a value of "a
     * b\n" is sent as "a+b%0A" and the key goes out as given.
     */
    public Iterator doSet(String setKey, String setValue, String swHTML) throws SwitchException {
	      StringBuffer sb = new StringBuffer();
	      sb.append(setKey + "=" + URLEncoder.encode(setValue));
        return doSet(sb.toString(), swHTML); 
    }

    /**
     * Posts setStr as a form body through SecureRequest.sendWithRetry with the login's base URL
     * and returns the parsed reply records. A negative status first lets SwitchHAMonitor inspect
     * the response, and a missing web license or an interruption becomes "QUIT". Any other
     * exception is rethrown as SwitchException with its own message.
     */
    public Iterator doSet(String setStr, String swHTML) throws SwitchException {
	Response	response = null;
	com.obroren.web.secsan.SecureRequest		request = null;
	Iterator	iter = null;

        try {
          	Hashtable   htable = new Hashtable();
	       	htable.put("Content-Type", "application/x-www-form-urlencoded");
	       	
            request = new com.obroren.web.secsan.SecureRequest(swHTML,htable, setStr, this.rootFrame);
      	    Debug.print("doSet, setStr="+setStr);
      	    Debug.print("doSet, setStr="+setStr);
      	    Debug.print("call sendWithRetry...baseUrl="+this.baseUrl);

	    	response = request.sendWithRetry(this.baseUrl);
      	    Debug.print("call sendWithRetry...response="+response);

	    	// Handle switch failure over
	    	if (response.getStatus() < 0) {
	    		SwitchHAMonitor.checkSwitchStatus(response);
	    	    throw new SwitchException("QUIT");
	    	}
	    	
	    	// Run sanity check on server license
	    	if (!LicenseHandler.getInstance().hasWebLicense(response)) {
			throw new SwitchException("QUIT");
	    	}
	    	
	    	Debug.print( "response.getData()= "+response.getData());
	    	iter = SwitchUtil.parseInputStream(response.getData());
			
        } 
        catch (InterruptionException ie) {
            throw new SwitchException("QUIT");
        } catch (Exception e) {
        	logger.debug("Error Occurred:",e);
        	throw new SwitchException(e.getMessage());
                 
        } 
        return iter;
    }
    
    /**
     * A null map, a missing key or an unparsable value all yield 0; for example "-3" gives -3 and
     * "abc" gives 0.
     */
    public int getErrorCode(HashMap hm){
		int code = 0;
    	try{
    		if(hm != null){
	    		String temp = (String)(hm.get("ErrorCode"));
	            if(temp != null){
	            	code = new Integer(temp).intValue();
	            }
	    	}
    	}catch(Exception e){}
        return code;
    }

    /**
     * Splits on ';' and puts each part on its own line, so "a;b" becomes "a\nb\n". A null map or a
     * missing message gives an empty string.
     */
    public String getErrorMessage(HashMap hm){
    	StringBuffer sb = new StringBuffer("");
    	StringTokenizer st;
    	try{
    		if(hm != null){
	    		String msg = (String)(hm.get("ErrorMessage"));
	        	st = new StringTokenizer(msg,";");
	    		while(st.hasMoreTokens() == true){   
	    			sb.append(st.nextToken() + "\n");
	    		}        	
	    	}
    	}catch(Exception e){}
        return sb.toString();
    }
    
    /**
     * The three message helpers each build a new wrapped option pane with a title from the
     * resource bundle; createDialog returns a modal dialog, so setVisible blocks until the user
     * closes it.
     */
    private void showWarnMessage(String msg){
        JOptionPane errorObj = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
        errorObj.setMessage(msg);
        errorObj.setMessageType(JOptionPane.WARNING_MESSAGE);	
        JDialog dialog = errorObj.createDialog(this.rootFrame, ResManager.getString("win.Warning.title"));
        dialog.setVisible(true);
    }
    
    private void showMessage(String msg) {
        JOptionPane errorObj = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
        errorObj.setMessage(msg);
        errorObj.setMessageType(JOptionPane.INFORMATION_MESSAGE);	
        JDialog dialog = errorObj.createDialog(this.rootFrame, ResManager.getString("win.Information.title"));
        dialog.setVisible(true);
    }
    
    private void showErrorMessage(String msg){
        JOptionPane errorObj = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
        errorObj.setMessage(msg);
        errorObj.setMessageType(JOptionPane.ERROR_MESSAGE);	
        JDialog dialog = errorObj.createDialog(this.rootFrame, ResManager.getString("win.Error.title"));
        dialog.setVisible(true);
    }

	public boolean isShowLoginDialog() {
		return showLoginDialog;
	}

	/**
	 * Called by WTBannerDialog's OK and Cancel handlers.
	 */
	public void setShowLoginDialog(boolean showLoginDialog) {
		this.showLoginDialog = showLoginDialog;
	}

	public Frame getRootFrame() {
		return rootFrame;
	}

	public URL getBaseUrl() {
		return baseUrl;
	}
}
