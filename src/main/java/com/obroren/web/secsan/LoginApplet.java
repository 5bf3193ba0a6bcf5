/*
 * Logs a browser user into a switch's web interface, then reloads the originally requested page
 * with an authorization parameter added to its query. init sets the look and feel and builds a
 * panel that holds a message label. start removes any Authorization parameters from the
 * OriginalURL applet parameter and asks the switch for a security banner. If a banner comes back,
 * it is shown and its OK button starts the login loop; otherwise the login loop runs at once,
 * using the shared SecureSANManager for authentication state and a SecureSANLogin prompt. The
 * public helpers post line-based records through doSet to change an expired password or switch the
 * admin domain, and read the switch's replies as maps.
 */
package com.obroren.web.secsan;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.Base64;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Debug;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class LoginApplet extends JApplet implements SecureSANConstants
{
    /**
     * One logger shared by all instances, used for errors caught in the UI and login paths.
     */
    private static Logger logger = WTLoggerFactory.getLogger(LoginApplet.class);
    
	/**
	 * Code base of the applet, set in start and used as the context for relative requests;
	 * retriveSpecialMode reads it, so start must have run first.
	 */
	private URL baseUrl;
	/**
	 * Page to load after login: OriginalURL with its Authorization parameters removed. If it is
	 * null or empty, start stops with a warning.
	 */
	private String origUrlFile;
	/**
	 * Shared authentication state, fetched in start; loginDialogShow and changeExpiredPassword
	 * read it, so neither works before start.
	 */
	private SecureSANManager smgr;
	private SecureSANLogin ssLogin;
	private FlexTextLabel flexLabel;
	/**
	 * Set to this at the end of init; used for applet parameters, the applet context and as owner
	 * of the login prompt.
	 */
	private JApplet ap;
	private Color bgColor;

    /**
     * Last Authorization parameter cut from the original URL; it is only printed for debugging.
     */
    private String lastAuth = null;
    
    private BannerPanel bannerPanel;
    /**
     * Created by initMain during init. start adds the banner panel to its center, so init must run
     * before start.
     */
    JPanel container = null;
    /**
     * Stays empty unless the switch returns a non-blank banner; that choice decides between
     * showing the banner and going straight to login.
     */
    private String  secureBannerText  = "";
    private String  twoEmptyLines     = "\n\n";
    
    /**
     * Set by retriveSpecialMode; false after any failure there.
     */
    private boolean mcdtFabricModeOn = false;
    
    private final String ACCOUNT_NAME = "name";
    
    private final String ACCOUNT_DESCRIPTION = "description";
    private final String ACCOUNT_ENCRYPTED = "encrypted=1\n";
    private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";
    /**
     * Markers that frame the account record posted by changeExpiredPassword; each line between
     * them is key=value ending in a newline.
     */
    private final String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";
    private final String ACCOUNT_END = "--END ACCOUNT\n";
    private final String ACCOUNT = "ACCOUNT";
       
    private final String AD_NUM = "ad_num";
    private final String NEW_AD_NUM = "new_ad_num";
    private final String AD_NAME = "adName";
    private final String AD_PHYSICAL_FABRIC = "Physical Fabric";
    
    private final String SESSION_ID = "sessionId";
    
    private static final String SESSAPPLY_PAGE = "session.html";
    private static final String SESSAPPLY_PAGE_KEY = "Session";
    /**
     * Markers that frame the session record posted by switchADName, in the same key=value line
     * format.
     */
    private static final String SESSION_BEGIN = "--BEGIN SESSION\n";
    private static final String SESSION_END = "--END SESSION\n";
    private static final String AD_CAPABLE = "adCapable";

    private final String HEADER = "USER_ADMIN";
    private final String ACTION_CHGPWD = "action=changeExpiredPwd\n";

    private final String SECURED = "isFabricSecured";
    
    /**
     * Page and set name that changeExpiredPassword posts to through doSet.
     */
    private String swHtml = "changePassword.html";
    private String setKey = "UserAdmin";
    
    private final String ACCOUNT_PASSWD = "passwd";
    private final String ACCOUNT_PASSWD1 = "newPasswd";
    private final String ACCOUNT_PASSWD2 = "confirmPasswd";

    private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";	
    
    /**
     * System look and feel class that init replaces with the cross-platform one.
     */
    private final static String GTK_LOOK_AND_FEEL = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";

    @Override
    public void init()
    {
        getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);            
        
        //Synchronized with the platform
        UIManager.LookAndFeelInfo[] installedLAFs = UIManager.getInstalledLookAndFeels();
        // The system look and feel is applied only if it is among the installed ones. The loop
        // stops after the first successful set; a failure is logged and the loop continues.
        String systemLAF = UIManager.getSystemLookAndFeelClassName();
        for (int i = 0; i < installedLAFs.length; i++) 
        {
            if (systemLAF.equals(installedLAFs[i].getClassName()) ) 
            {
                try 
                {
                    // GTK is swapped for the cross-platform look and feel, so this path never
                    // installs GTK.
                    if((GTK_LOOK_AND_FEEL).equalsIgnoreCase(systemLAF))
                    {
                        systemLAF = UIManager.getCrossPlatformLookAndFeelClassName();
                    }
                    UIManager.setLookAndFeel(systemLAF);
                    break;
                } catch (Exception e) 
                {
                    logger.error("Error Occurred:", e);
                }   
            }
        }
        
        bgColor = SystemColor.control;
        setBackground(bgColor);

        // initMain creates container and flexLabel, which start and the message helpers use later.
        Component c = initMain();
        getContentPane().add(c);
        ap = this;
    }

    @Override
    public void start()
    {
        baseUrl = getCodeBase();
		// May be null; the check after the debug output then reports an invalid URL.
		origUrlFile = getParameter("OriginalURL");
		Debug.print("orig URL==>"+origUrlFile);		
        // Strip any Authorization parameters from the original URL.
		int index0 = origUrlFile == null ? -1 : origUrlFile.indexOf("?");
		if (index0 >= 0) 
        {
			// Any occurrence of debug in the URL turns on debug output for the rest of the
			// session.
			if (origUrlFile.indexOf("debug")>=0) 
            {
                Debug.debug = true;
				Debug.print("u1 "+origUrlFile);
			}
			// The first search starts at the '?'; later passes search the shortened string from
			// its start. Each pass removes one Authorization parameter and the '&' after it, so
			// lastAuth ends as the last one removed.
			int index = origUrlFile.indexOf("Authorization", index0);
			while (index >= 0) 
            {
				int index2 = origUrlFile.indexOf("&", index);
				if (index2 >= 0) 
                {
					lastAuth = origUrlFile.substring(index, index2);
					origUrlFile = origUrlFile.substring(0, index) + origUrlFile.substring(index2 + 1);
                    Debug.print("u2 "+origUrlFile);
					Debug.print("u3 "+lastAuth);
				} 
                else 
                {
					// The last parameter has no '&' after it, so everything from index on is
					// dropped. For example, main.html?Authorization=xyz becomes main.html? and,
					// below, main.html.
					lastAuth = origUrlFile.substring(index);
					origUrlFile = origUrlFile.substring(0, index);
					Debug.print("u4 "+ origUrlFile);
					Debug.print("u5 "+lastAuth);
				}
				index = origUrlFile.indexOf("Authorization");
			}
			// A query left empty loses its '?' too, by cutting at index0, the '?' position found
			// before the removals.
			if (origUrlFile.endsWith("?")) 
            {
				origUrlFile = origUrlFile.substring(0, index0);
			}
		}
		Debug.print("u6 "+origUrlFile);
		Debug.print("u7 baseUrl=" + baseUrl);
		
        SecureSANManager.bindPeerName(baseUrl.toString());
		smgr = SecureSANManager.getInstance();
		// Debug printing is wrapped so that an exception from the manager's getters cannot stop
		// start.
		try
		{
			Debug.print("smgr.isAuthen==>" + smgr.isAuthenticated());
			Debug.print("smgr.token==>" + smgr.getAuthenToken());
			Debug.print("smgr.errCode==>" + smgr.getErrorCode());
			Debug.print("lastAuth  ==>" + lastAuth);
			
			Debug.print("CodeBase=>"  + getCodeBase());
			Debug.print("DocumentBase=>" + getDocumentBase());	
			Debug.print("OrigUrlFile=>"  + origUrlFile);
		}catch(Exception e)
		{
			Debug.printTrace(e);
		}		
		
        // With no URL to return to, start stops here; no banner request or login is made.
        if(origUrlFile == null || origUrlFile.length() < 1)
        {
            showWarnMessage("The URL is invalid. Please re-try.");
            return;
        }
        
        //check if Switch has Security Banner enabled
        
        try  
        {
            // Each returned record overwrites the banner text, so the last one wins. A failed
            // request leaves the text empty, which leads to direct login.
            Request request = new Request("securityBanner.html", null, null);

            Response response = request.sendWithRetry(baseUrl);
            Iterator localIterator = com.obroren.web.common.SwitchUtil.parseInputStream(response.getData());
            if (localIterator.hasNext()) 
            {
                while (localIterator.hasNext()) 
                {
                    HashMap hashs = (HashMap)localIterator.next();
                    secureBannerText = new String(Base64.decode((String)hashs.get("banner")));  
                }
            }    
            
        }
        catch (Exception e)
        {
            System.out.println("exception while reading securebanner.htrml" + e.getMessage());
        }
       
        if((secureBannerText == null) || (secureBannerText.trim().length() <=0))
        {
           // loginDialogShow builds Swing components and shows dialogs, so it runs on the event
           // dispatch thread. When start is off that thread, it waits there until login finishes.
           if (SwingUtilities.isEventDispatchThread())
           {
               loginDialogShow();
           }    
           else
           {
               try
               {
                   SwingUtilities.invokeAndWait(new Runnable() 
                   {
                       @Override
                       public void run() 
                       {
                           loginDialogShow();
                       }
                    });
                } 
                catch (InterruptedException e1) {
                    logger.error("Error Occurred:", e1);
                } catch (InvocationTargetException e1) {
                    logger.error("Error Occurred:", e1);
                }   
            }
        }
        else
        {
            // With a banner, login waits until the user presses OK in the banner panel.
            if(bannerPanel == null)
            { 
                bannerPanel = new BannerPanel();
            }    
            // The banner fills the container's center, below the message label.
            container.add(bannerPanel,BorderLayout.CENTER);
            bannerPanel.setBannerMsg(secureBannerText);
        }

    }
    
    private void loginDialogShow()
    {
        // A new login prompt is made on each call, owned by the applet and given the adCapable
        // applet parameter.
        ssLogin = new SecureSANLogin(ap);
        ssLogin.setADCapable(ap.getParameter(AD_CAPABLE));
        boolean again = true;
        String tempStr = null;
        String urlStr = null;
        try
        {
            // Each pass first tries the current authentication. If there is none, or the switch
            // answers with a challenge, the user is prompted. The again flag allows one prompt, so
            // a second miss throws. The loop ends only through a return or an exception.
            while (true) 
            {
                if(smgr.isAuthenticated()) 
                {
                    Debug.print("start loading==>"+System.currentTimeMillis());
                    
                    try
                    {
                        // Builds header=data with the data URL-encoded by the one-argument
                        // encoder, which uses the platform default charset; if encoding fails, the
                        // raw data is used.
                        tempStr = smgr.getAuthorizationHeader()+"="+URLEncoder.encode(smgr.getAuthorizationData(smgr.getAuthenToken()));
                    }catch(Exception e1)
                    {
                        Debug.printTrace(e1);
                        tempStr = smgr.getAuthorizationHeader()+"="+smgr.getAuthorizationData(smgr.getAuthenToken());
                    }
                    // Appends with '&' when the URL already has a query and with '?' otherwise;
                    // for example, main.html becomes main.html?header=data.
                    if (origUrlFile.indexOf("?")>0) 
                    {
                        urlStr = origUrlFile+"&"+tempStr; 
                    }
                    else
                    {
                        urlStr = origUrlFile+"?"+tempStr;   
                    }
                    
                    Debug.print("lastAuth ==>" + lastAuth);
                    Debug.print("authenStr==>" + tempStr);
                    
                    // The target page is requested once to inspect the reply; an exception stored
                    // in the response is rethrown into the catch blocks below.
                    Request req = new Request(urlStr, null, null);
                    Response resp = req.sendWithRetry(baseUrl);
                    Debug.print("resp data==>"+urlStr +" "+ resp.getData());

                    ssLogin.setADCapable(ap.getParameter(AD_CAPABLE));
                    // check for any exception
                    if(resp.getException() != null)
                    {
                        throw resp.getException();
                    }
                    //Check for Challenge information
                    if(!smgr.isChallengeResponse(resp)) 
                    {
                        Request req1 = new Request("isalive.html",null,null);
                        
                        if(resp.getException() != null)
                        {
                            throw resp.getException();
                        }
                        
                        URL newURL;
                        newURL = new URL(baseUrl,urlStr);
                     
                        Debug.print("end  loading==>"+System.currentTimeMillis());
                        smgr.invalidAuthen();
                        showMessage("Loading page ......");
                        ap.getAppletContext().showDocument(newURL, "_self");
                        return;
                    }
                    // Error code 5 stops with the matching ERR_MSGS text and no further prompt.
                    if(smgr.getErrorCode() == 5)    
                    {
                        showWarnMessage("The user is not authenticated\n" + ERR_MSGS[5]);
                        return;
                    }
                }
                // Reached when not authenticated or when the reply was a challenge.
                if (!again)
                {
                    throw new SecureSANException("The user is not authenticated");
                }
                if(!ssLogin.login())
                {
                    throw new SecureSANException("The user is not authenticated");
                }
                again = false;
            }
        } catch(NoLicenseException e)
        {
			try 
            {
				URL newURL;
				newURL = new URL(baseUrl, "weblicchk.html?originalURL="+origUrlFile);
				ap.getAppletContext().showDocument(newURL);
			} catch (Exception e1) {
				Debug.printTrace(e1);
			}
        } catch (java.io.IOException ioe) 
        {
            logger.error("Error Occurred: Network connection is interrupted", ioe);
        }
        catch (SecureSANException e) 
        {
            logger.error("Error Occurred:", e);
        } catch(Exception e)
        {
            logger.error("Error Occurred:", e);
        }
        
        // Every exit except the redirect and the error-code-5 return reaches here. The warning is
        // skipped when the user cancelled the prompt; authentication is then invalidated.
        if(!ssLogin.loginCancelled())
        {
            showWarnMessage("Authentication required !!");
        }
        smgr.invalidAuthen();
    }
	
    /**
     * Posts an account record with action changeExpiredPwd, the user name and both passwords to
     * changePassword.html under UserAdmin. Returns false after showing the message of a reply map
     * with a negative ErrorCode, or when the post fails with a SwitchException or IOException;
     * otherwise it returns true. Debug output is switched off on both return paths.
     */
    public boolean changeExpiredPassword(String userName, String currpwd, String newpwd) throws SecureSANException, java.io.IOException {
    	boolean result = true;
        HashMap response = null;
        Base64 b64 = new Base64();
        
        Debug.print("Call LoginApplet.changeExpiredPassword...");
		
		try
		{
            StringBuffer sb = new StringBuffer();
            
			if(currpwd.length()>0 && newpwd.length()>0)
			{
				sb.append(ACCOUNT_BEGIN);
			    sb.append(ACTION_CHGPWD);
			    sb.append(ACCOUNT_NAME+"="+userName+"\n");
			
				// With security enabled, each password goes through encodeCredential with an empty
				// first element. Otherwise the passwords are sent as Base64 of their
				// platform-default bytes and marked encrypted=0.
				if (smgr.isSecurityEnabled()) 
				{
				    sb.append(ACCOUNT_ENCRYPTED);
				    if (currpwd.length() > 0) 
				    {
					String[] s0 = new String[] { "", currpwd};
					Debug.print("s0=" + s0);
					String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
					sb.append(ACCOUNT_PASSWD + "=" + s1 + "\n");
				    }
			
				    if (newpwd.length() > 0) 
				    {
					String[] s0 = new String[] { "", newpwd};
					Debug.print("s2=" + s0);
					String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
					sb.append(ACCOUNT_PASSWD1 + "=" + s1 + "\n");
				    }
				} 
				else 
				{
				    sb.append(ACCOUNT_NOTENCRYPTED);
				    if (currpwd.length() > 0) 
					sb.append(ACCOUNT_PASSWD + "=" + b64.encode(currpwd.getBytes()) + "\n");
			
				    if (newpwd.length() > 0) 
				    {
					sb.append(ACCOUNT_PASSWD1 + "=" + b64.encode(newpwd.getBytes()) + "\n");
				    }
				}

				sb.append(ACCOUNT_END);
			    
			}
		
			// doSet URL-encodes the body and posts UserAdmin=encoded-body to changePassword.html.
			Iterator responseIt = doSet(setKey, sb.toString(), swHtml);
		
			while (responseIt != null && responseIt.hasNext()) {
		   
				response = (HashMap) responseIt.next();
				Debug.print("response:"+response);
                Debug.print("response.getErrorCode="+getErrorCode(response));
                Debug.print("response.getErrorMessage="+getErrorMessage(response));
				// Only a negative ErrorCode counts as failure; a missing or unparsable code reads
				// as 0.
				if (getErrorCode(response) < 0)
				{
				    JOptionPane.showMessageDialog(AwtUtil.getParentFrame(this),
					getErrorMessage(response),
					"Login Error",
					JOptionPane.ERROR_MESSAGE);
				    
				    Debug.setDebug(false);
				    return false;
				}
				
			}
        }
        catch(com.obroren.web.common.SwitchException e)
		{
			Debug.print("In login applet change password:" + e.getMessage());
			Debug.printTrace(e);
            logger.error("Error Occurred:", e);
            result = false;
        } catch (java.io.IOException ioe) 
        {
            logger.error("Error Occurred: Network connection is interrupted", ioe);
            result = false;
        }
        Debug.setDebug(false);
        
        return result;
    }
//  Session Support
    public int switchADName(String newADName) throws SecureSANException, java.io.IOException {

	    SecureSANManager smgr = SecureSANManager.getInstance();

    	StringBuffer sb = null;
        HashMap response = null;
        int switchAdId = 0;
            
        Debug.print("Call LoginApplet.switchADName...");

        try
        {
            // Builds a session record with action=apply and the new admin domain name, posted to
            // session.html under the Session set name.
            sb = new StringBuffer();
            sb.append(SESSION_BEGIN);
            sb.append("action=apply\n");
            sb.append(AD_NAME+"="+newADName+"\n");
            sb.append(SESSION_END);

            Debug.print("In login applet sb.toString():" + sb.toString());
            System.out.println("In login applet sb.toString():" + sb.toString());

            Iterator responseIt = doSet(SESSAPPLY_PAGE_KEY,sb.toString(), SESSAPPLY_PAGE);
            
            // Every reply map is checked, and a negative ErrorCode shows a dialog without stopping
            // the loop; response ends as the last map.
            while (responseIt != null && responseIt.hasNext()) 
            {
                response = (HashMap) responseIt.next();
                Debug.print("response:" + response);
                Debug.print("response.getErrorCode=" + getErrorCode(response));
                Debug.print("response.getErrorMessage=" + getErrorMessage(response));
                if (getErrorCode(response) < 0) 
                {
                    JOptionPane.showMessageDialog(AwtUtil.getParentFrame(this), getErrorMessage(response), "Login Error", JOptionPane.ERROR_MESSAGE);
                }
            }

            // The domain id comes from the last map's adId. It is 0 when there is no reply, no
            // adId, an unparsable value, or a SwitchException from the post.
            switchAdId = getADID(response);
            
            Debug.print("adId =" + switchAdId);
        }
        catch(com.obroren.web.common.SwitchException e)
        { 
            logger.error("Error Occurred: In login applet switch Admin Domain:", e);
        
        }
        
        Debug.setDebug(false);
    
        return switchAdId; 
    }
    
    
    /**
     * Drops empty entries and keeps order: one pass counts non-empty strings to size the array,
     * and a second copies them. For example, a,,b split on commas gives a, empty, b, and the
     * result is a, b.
     */
    public String[] filterADList(String adList[])
    {
        int goodAdCount=0;
        
        for(int loop=0;loop < adList.length;loop++)
        {
            if(adList[loop].length() > 0)
            {
                goodAdCount++;
            }
        }
        
        String[] ret = new String[goodAdCount];        
        for(int loop=0,index=0;loop < adList.length;loop++)
        {
            if(adList[loop].length() > 0)
               ret[index++] = adList[loop]; 
        }
        Debug.print("ret.length="+ret.length);
        return ret;
    }
    
    // Prompts the user to select one of the available admin domains.
    public String selectAD() throws java.io.IOException, SecureSANException {
		// Reads currentAD, adList and effectiveADList from the session parameters; adList is split
		// on commas and its empty entries removed.
		String[] aa = null;
        
        Debug.setDebug(true);

        Map sessionAttrs = new SessionHandler().getSessionParams();
		String currentAD = (String) sessionAttrs.get("currentAD");
        String adString = (String) sessionAttrs.get("adList");
		Debug.print("adString"+adString);
		String[] adList = adString.split(",");
		adList = filterADList(adList);
	    Debug.print("ADList="+adList);
		String effectiveADList = (String) sessionAttrs.get("effectiveADList");		
	    Debug.print("Effective AD List"+effectiveADList);
		
        // If adList starts with ALL and an effective list exists, the choices are the effective
        // domains. If there is no effective list, the only choice is No AD Available. Otherwise
        // the user's own list is offered with currentAD preselected.
        if(effectiveADList != null) {
			if(adList[0].equalsIgnoreCase("ALL")){
				StringBuffer sb = new StringBuffer();				
				aa = effectiveADList.split(",");
				aa = filterADList(aa);
			}
		}
		else
		{
			aa = new String[1];
			aa[0] = "No AD Available";
		}

		String s1;
		if(adList[0].equalsIgnoreCase("ALL"))
		{
		    s1 = (String) JOptionPane.showInputDialog(
			null,
			"You have entered an invalid admin domain. Please select one of\nthe domains listed below. If you click Cancel, you will login\nto HOME Domain.",
                            "Invalid Admin Domain",
                            JOptionPane.PLAIN_MESSAGE, null, aa, aa[0]);
		}
		else
		{
		    s1 = (String) JOptionPane.showInputDialog(
			null,
			"You have entered an invalid admin domain. Please select one of\nthe domains listed below. If you click Cancel, you will login\nto HOME Domain.",
                            "Invalid Admin Domain",
                            JOptionPane.PLAIN_MESSAGE, null, adList, currentAD);
		}

        Debug.setDebug(false);
        
		// Cancel makes the dialog return null; like an empty selection, it gives an empty string.
		if ( s1!= null && s1.length()>0 ) {
			return s1;
		}
		return "";
    }
	
	
	/**
	 * Form body for one set: name=value, with the value URL-encoded; for example, action=apply
	 * plus a newline becomes action%3Dapply%0A. The result is posted by the two-argument doSet.
	 */
	public Iterator doSet(String setname, String setValue, String pageName)
        throws com.obroren.web.common.SwitchException 
	{
		StringBuffer setStr = new StringBuffer();

		setStr.append(setname + "=" + URLEncoder.encode(setValue));

       return doSet(setStr.toString(),pageName);
	}

    /**
     * Posts the form body to pageName relative to the code base through SecureRequest, then parses
     * the reply into an iterator of maps with SwitchUtil. A negative status first lets
     * SwitchHAMonitor inspect the response. That case, a missing web license and an interruption
     * all end in a SwitchException with message QUIT. The QUIT exceptions thrown inside the try
     * are caught by the generic catch and rethrown with the same message.
     */
    public Iterator doSet(String setStr, String pageName)
        throws com.obroren.web.common.SwitchException {
        SecureRequest   request   = null;
        Response        response  = null;
        Iterator        iterator  = null;
        
        try {
            URL               urlContext = getCodeBase();
            Hashtable         httpHeaders = null;
            httpHeaders = new Hashtable();
            httpHeaders.put("Content-Type", "application/x-www-form-urlencoded");
            request = new SecureRequest(pageName, httpHeaders, setStr, this);
                       
            System.out.println("call sendWithRetry...urlContext="+urlContext);
            response  = request.sendWithRetry(urlContext);
            System.out.println("call sendWithRetry...response="+response);

            if(response.getStatus() < 0)
            {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchException("QUIT");
            }
			
            //check if the web license is present
            if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            	throw new SwitchException("QUIT");
            }
            
            System.out.println("response.getData()= "+response.getData());
            iterator = SwitchUtil.parseInputStream(response.getData());

            return iterator;
        }catch(InterruptionException e)
        {
            throw new SwitchException("QUIT");
        }catch(Exception e)
        {
			Debug.printTrace(e);
			Debug.print(e.getMessage());
            throw new SwitchException(e.getMessage());
        }
    }

    /**
     * Reads ErrorCode as an integer. A null map, a missing key or a non-numeric value gives 0, so
     * callers treat only negative codes as errors.
     */
    public int getErrorCode(HashMap map) 
    {
        int rtn = 0;
        try {
            if (map != null) {
                String err = (String) map.get("ErrorCode");
                if (err != null) {
                    rtn = Integer.valueOf(err);

                }
            }
        } catch (Exception ex) {             
        return rtn;
        }
        return rtn;
    }

    /**
     * Reads adId the same way as getErrorCode; any missing or unparsable value gives 0.
     */
    public int getADID(HashMap map) {
        int rtn = 0;
        try {
            if (map != null) {
                String err = (String) map.get("adId");
                if (err != null) {
                    rtn = Integer.valueOf(err);

                }
            }
        } catch (Exception ex) {
        }
        return rtn;
    }

    /**
     * Turns the ErrorMessage, split on ';', into lines that each end in a newline; for example,
     * a;b becomes a, newline, b, newline. A missing message makes the tokenizer throw, which is
     * caught, so the result is an empty string.
     */
    public String getErrorMessage(HashMap map) 
    {
        StringBuffer msg = new StringBuffer("");
        try {
            if (map != null) {
                String errm = (String) map.get("ErrorMessage");
                StringTokenizer st = new StringTokenizer(errm,";");
                while(st.hasMoreTokens()){
                    msg.append(st.nextToken()+"\n");
                }

            }
        } catch (Exception ex) {
        }
        return msg.toString();
    }

    /**
     * Asks NewSwitch.html for McDataFabricMode and sets the flag when the value contains 2. Each
     * record overwrites the flag, so the last one wins. A record without the key throws, and like
     * a failed request that clears the flag.
     */
    public void retriveSpecialMode()
    {
        try
        {            
	    	Request req = new Request("NewSwitch.html", null, null);
            Iterator itr = com.obroren.web.common.SwitchUtil.parseInputStream(req.sendWithRetry(baseUrl).getData());

            if (itr.hasNext()) 
            {
                while (itr.hasNext()) 
                {
                    HashMap hashs = (HashMap)itr.next();
                    String value = (String) hashs.get("McDataFabricMode");
                    
                    if(value.indexOf("2")>= 0)
                    {
                        mcdtFabricModeOn=true;
                	}
                    else
                    {
                        mcdtFabricModeOn=false;
                	
                    }
                }
            }
        }
        catch(Exception e)
        {
            logger.error("Error Occurred:", e);
            mcdtFabricModeOn = false;
        }
    }

    /**
     * Builds the applet's content: a BorderLayout panel with the message label at the top and a
     * 30-pixel left inset, leaving the center for the banner panel. The preferred size is the
     * applet's size at init time.
     */
    private JPanel initMain()
    {
        container = new JPanel();
        container.setLayout(new BorderLayout());
        container.setBackground(bgColor);
        
        flexLabel = new FlexTextLabel();
        flexLabel.setBackground(bgColor);
        
        Dimension size = getSize();
        
        container.setPreferredSize(size);
        container.add(flexLabel, BorderLayout.NORTH);
        container.setBorder( new EmptyBorder(4, 30, 4, 4));
        
        return container;
    }
        
    /**
     * Shows red text in warnFont. A null message keeps the previous text, and validate lays out
     * the applet again after the label changes.
     */
    private void showWarnMessage(String msg)
    {
        flexLabel.setForeground(Color.red);
        
        flexLabel.setFont(warnFont);
        
        if (null != msg)
            flexLabel.setText(msg);
        validate();
    }
    
    /**
     * Shows black bold 12-point Dialog text; otherwise works like showWarnMessage.
     */
    private void showMessage(String msg)
    {
        flexLabel.setForeground(Color.black);
        Font sysFonts = new Font("Dialog", Font.BOLD, 12);
        flexLabel.setFont(sysFonts);
        if(msg != null)
            flexLabel.setText(msg);
        validate();   
    }

	/**
	 * Places an instance in a plain AWT frame without calling init or start, so nothing is added
	 * to its content here.
	 */
	public static void main(String[] args){
		LoginApplet test = new LoginApplet();
		Frame disp_server_frame = new Frame();
		disp_server_frame.add(test);
		disp_server_frame.pack();

		disp_server_frame.setVisible(true); 
	}	
    
    /**
     * Shows the banner in a read-only, wrapping, non-focusable text area with OK and Cancel below.
     * It uses the enclosing applet's bgColor, login flow and message label.
     */
    class BannerPanel extends JPanel implements ActionListener
    {
        private JTextArea tf = new JTextArea();
        
        public BannerPanel()
        {
            super();
            
            JPanel buttonPanel = new JPanel();
            buttonPanel.setBackground(bgColor);
       
            JButton btnOk  = new JButton("  OK  ");
            btnOk.addActionListener(this);
            
            JButton btnCancel = new JButton("Cancel");
            btnCancel.addActionListener(this);
            
            buttonPanel.add(btnOk);
            buttonPanel.add(btnCancel);
            this.setPreferredSize(getSize());
            this.setLayout(new BorderLayout());
            this.add(buttonPanel,BorderLayout.SOUTH);
            
            tf.setBackground(bgColor);
            Font sysFonts;
            sysFonts = new Font("Dialog", Font.BOLD, 12);
            tf.setFont(sysFonts);            
            tf.setLineWrap(true);
            tf.setFocusable(false);
            tf.setEditable(false);
            
            JScrollPane spane = new JScrollPane(tf);
            spane.setBorder(  BorderFactory.createEmptyBorder(1,1,1,1) );
            
            this.add(spane,BorderLayout.CENTER);
                           
        }
        
        public void setBannerMsg(String msgStr)
        {
            tf.setText(msgStr);
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (e==null)
            {
                return;
            }    
            
            if (e != null)
            { 
                // The OK button's text is padded with spaces, and the default action command is
                // the button text, so it is trimmed before comparing.
                if (e.getActionCommand().trim().equals("OK"))
                {   
                    // Action events arrive on the event dispatch thread, so the login loop runs
                    // there; the message label is cleared afterwards.
                    loginDialogShow();
                    showMessage("");
                }
                
                if (e.getActionCommand().equals("Cancel")) 
                {
                    showMessage(twoEmptyLines + "Please close the window by clicking the cross button on top right or selecting the File->Close from menu.");
                }
                // Either button hides the banner panel.
                this.setVisible(false);
            }    
        }
        
    }   

    /**
     * JLabel that shows plain text as HTML, so newlines become line breaks; for example, a,
     * newline, b is set as html a br b. Text that already contains an html tag is set unchanged,
     * and null is ignored, which keeps the previous text.
     */
    public class FlexTextLabel extends javax.swing.JLabel
    {
        public FlexTextLabel(String text) 
        {
            super(text);
        }
        
        public FlexTextLabel() 
        {
            super();
        }
        
        @Override
        public void setText(String text)
        {
            if(text != null)
            {
                if( text.indexOf("<html>")<0 )
                {
                    super.setText("<html>"+text.replaceAll("\n","<br>")+"</html>");
                }
                else
                {
                    super.setText(text);
                }
            }
        }        
    }
    

}
