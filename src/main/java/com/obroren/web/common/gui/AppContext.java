/*
 * Connects a Swing container to an authenticated management session. The init overloads first get
 * a token, either from a login dialog or from the credential retry loop in the static login
 * methods. They all end in the six-argument init, which authenticates, builds the access contexts,
 * and registers with the license handler, the HA monitor, the properties and the session events.
 * The initialized flag turns repeated init calls into no-ops until the session expires and clears
 * it. Session events and cleanup put a message on the glass pane, unregister, log out and stop
 * threads. In sub-module mode authentication, session registration and that teardown are skipped.
 */
package com.obroren.web.common.gui;

import com.obroren.common.util.ArrayUtil;
import com.obroren.da.SessionInfo;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.EventHandler;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.change.SwitchChangeMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.VFContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class AppContext implements SessionEventListener {
    
    private static Logger logger = WTLoggerFactory.getLogger(AppContext.class);
    private AccessContext accessContext;
    private String appName;
    private Container container;
    private JRootPane rootPane;
    private GlassPane glassPane;
    private boolean initialized = false;
    private EventHandler eventHandler;
    private boolean isVFEnabled = false;
    /**
     * These indexes set the layout of credential arrays. getCredentials fills the first
     * MAX_LOG_ATTRIBS (5) slots. login returns MAX_LOG_ATTRIBS+1 slots, so the token at
     * AUTH_TOKEN_INDEX 5 fits.
     */
    private static final int IP_ADDR_INDEX = 0;
    private static final int USER_INDEX = 1;
    private static final int PASSWORD_INDEX = 2;
    private static final int AD_NAME_INDEX = 3;
    private static final int AD_ID_INDEX = 4;
    private static final int AUTH_TOKEN_INDEX = 5;
    private static final int MAX_LOG_ATTRIBS = 5;
    private static final int MAX_LOGIN_RETRIES = 3;
    private static final String HTTP_PROTOCOL = "http";

    
    private static final String AD_CAPABLE = "adCapable";
    private static final String VF_ENABLED="isVFEnabled";
       
   
    /**
     * When true, init skips authenticate and AccessController.addSession, and cleanup stops after
     * showing the expiry message. showLoginDialog also does not exit the JVM when no token is
     * obtained.
     */
    public boolean isSubModule = false;
    
    /**
     * Set by sessionExpired(String) and read by isSessionExpired; it is never reset to false.
     */
    private boolean sessionExpired = false;
    
    public AppContext() {
    	this(false);
    }
    
    public AppContext(boolean isSubModule) {
    	this.isSubModule = isSubModule;
    }
    
    public void init(String appName, String switchAddr, 
    		String username, String password, String adName, int dcid,
    		boolean isTrueAD, Container container ) throws SecureSANException {
    	
    	// A port of -1 makes getUrlString leave the port out of the URL.
    	init(appName, HTTP_PROTOCOL, -1, switchAddr, username, password, adName, dcid, isTrueAD, container);
    	
        
    }
    
	public void init(String appName, String protocol,
			int port, String switchAddr, 
    		String username, String password, String adName, int dcid,
    		boolean isTrueAD, Container container ) throws SecureSANException {

		
		if ( initialized ) {
			return;
		}
		
    	URL localUrl = null;
    	
    	try {
    		logger.info("Initializing the AppContext with details \n" +" name : {0} \n protocol : {1} \n port:{2} \n IPAddress: {3} \n User Name:{4} \n Password : {5}",appName, protocol, port,  switchAddr, username,  "****");
    		// This URL is only used as the code base handed to WTLogin. If it is malformed the
    		// error is logged, localUrl stays null and the dialog is still shown.
    		localUrl = new URL(getUrlString(protocol, port, switchAddr));
    		}catch(MalformedURLException e){
			logger.error("Failed to initialize the AppContext", e);
			
    	}
    	
        // The value returned by the login dialog is passed below as the token argument.
        String peerUrlStr = showLoginDialog(localUrl, container, username, password, adName, dcid);      
        
        init(appName,getUrlString(protocol, port, switchAddr), peerUrlStr, container);
        
    }
    
	private String getUrlString(String protocol, int port, String switchAddress){
		//In terms of URL ipv6 address needs to be enclosed in []. Or else 
		//any occurence of ':' would be translated to a protocol port separator.
		//This should not be done if it has already been done
		if(switchAddress.contains(":") && ! switchAddress.contains("[") ){
				switchAddress = "[" + switchAddress + "]";	
		}
		return (protocol==null?HTTP_PROTOCOL:protocol)+"://" + 
    	switchAddress+(port==-1?"":":" + Integer.toString(port));
	}
    
    public void init(String appName, Container container) throws SecureSANException {
    	init(appName, HTTP_PROTOCOL, -1, container);
    }
    
    public void init(String appName, String protocol, 
			int port, Container container) throws SecureSANException {

    	if ( initialized ) {
    		return;
    	}
    	
    	//Ip Address being the first element in the array
    	String[] arrLogParams = login(container);
    	
        String peerUrlStr = getUrlString(protocol, port, arrLogParams[IP_ADDR_INDEX]);
        // The string at AUTH_TOKEN_INDEX is the value returned by SecureSANManager.authenticate,
        // and it is used as the session token.
        init(appName,peerUrlStr, arrLogParams[AUTH_TOKEN_INDEX], container);
        
    }
    
    public void init(String appName, String peerUrlString, String token, Container container) throws SecureSANException {
    	init(appName, peerUrlString, token, null, -1, container);
    }
    
    public void init(String appName, String peerUrlString, String token, String adName, int adId, Container container) throws SecureSANException {
    	
    	if ( initialized ) {
    		return;
    	}
    	
    	logger.info("Application/applet " + appName + " being initialized with url " + peerUrlString + ", token=****" 
    			+ ", adname=" + adName + ", adId=" + adId);
    	// The AD name may be null, and an adId of -1 means none is given. The other arguments must
    	// be set.
    	if ( appName == null || peerUrlString == null || token == null || container == null ) {
    		throw new IllegalArgumentException("Null argument received: appName=" + appName + 
    				", peerUrlString=" + peerUrlString + ", token=" + token + ", Container=" + container);
    	}
    	
    	URL url = null;
		try {
			// The URL is parsed once here so a bad string fails before any state changes. Its host
			// is later reused for re-login, the HA monitor and the properties.
			url = new URL(peerUrlString);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url:" + peerUrlString);
		}

		SessionInfo.setSessionUrl(peerUrlString);
		logger.info("Generated URL is " + url);
    	this.appName = appName;
        this.container = container;
        
        // The container must already sit inside a Swing hierarchy, or no root pane is found.
        rootPane = SwingUtilities.getRootPane(container);
        if ( rootPane == null ) {
			throw new IllegalStateException("Could not get Root Pane");
		}

		
		glassPane = AwtUtil.getGlassPane(container);
        
    	rootPane.putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);        
        
    	if(isSubModule == false){
    	
    		try {
    			authenticate(peerUrlString, token);
    		} catch (AuthenticationException e) {
    			// Only an AuthenticationException leads here. Other SecureSANExceptions propagate.
    			// Passing the host with null credentials makes login open the dialog with the
    			// address filled in.
    			login(url.getHost(), null, null, null, -1, false, container);
    		}
    	}
    	// This must follow authentication, because it reads the session info that SecureSANManager
    	// holds after binding.
    	initContexts();
	       
		setActivity("Registering with license handler ...");
		logger.info("Registering with license handler ...");
		LicenseHandler.getInstance().addWebLicenseListener(container);
		
		setActivity("Registering with HA monitor ...");
        logger.info("Registering with HA monitor ...");
        SwitchHAMonitor.init(container, url, appName);
        
		setActivity("Initializing properties ...");
		logger.info("Initializing Properties ...");
		WTProperties.init(url);
        
        // Check to see whether AD name or ID is specified. If so, change context
        if (getSessionContext().getVersion()>0) {
	    // The AD context is switched only for a session version above 0 and when a name or a
	    // non-negative id was supplied.
	    if ( adName != null || adId >= 0 ) {
	    	changeContext(adName, adId);
	    }        
        }
        // Listen to SessionEvents
        SecureSANManager.getInstance().addSessionEventListener(this);
        
        setActivity("Initializing properties ... Done.");
        logger.info("Basic initialization completed");
        
    	// The flag is set only after every step succeeds. An exception anywhere above leaves it
    	// false, so init can be called again.
    	initialized = true;
    }
    
	public static String[] login(Container container) throws SecureSANException {
    	return login(getCredentials(container), container);
    }
    
	public static String[] login(String[] logParams, Container container) throws SecureSANException {
		// Address, user and password are required. Entries 3 and 4 are optional, and entry 4 must
		// parse as an int or parseInt throws NumberFormatException.
		if ( logParams.length < 3 ) {
			logger.error("Ip Address, name, password must be supplied : {0}",ArrayUtil.toString(logParams));
			throw new IllegalArgumentException("Ip Address, name, password must be supplied: " + ArrayUtil.toString(logParams) );
		}
    	String adName = null;
    	if ( logParams.length > 3 ) {
    		adName = logParams[3];
    	}
    	int adId = -1;
    	if ( logParams.length > 4 ) {
    		adId = Integer.parseInt(logParams[4]);
    	}
    	return login(logParams[0], logParams[1], logParams[2], adName, adId, true, container);    	
    }
    
    public static String[] login(String switchAddress, String username, String password, Container container) throws SecureSANException {
    	return login(switchAddress, username, password, null, -1, true, container);
    }
    
    public static String[] login(String ipAddr, String username, String password, String adName, int dcid, 
    		boolean isTrueAD, Container container) throws SecureSANException {
    	// If any credential is missing, it is obtained from the login dialog
    	
		String[] attribs = null;
// The dialog is shown first only when address, user or password is missing. Otherwise the given
// values are tried directly.
if((ipAddr==null) || (username== null) || (password ==null)){
    		attribs = getCredentials(container, ipAddr, username, password, adName, dcid, isTrueAD);
		}

    	String peerUrlStr = null;
    	
    	int retry = 0;
		String adIdStr = null;
		
    	// Up to MAX_LOG_ATTRIBS... that is, up to MAX_LOGIN_RETRIES (3) attempts. Each failure
    	// shows the error and prompts again with the last values. Cancelling the dialog throws
    	// SecureSANException out of the loop, and after three failures AuthenticationException is
    	// thrown.
    	while  (retry  < MAX_LOGIN_RETRIES){
	    	if(attribs != null){
	    		ipAddr = attribs[IP_ADDR_INDEX];
	    		username = attribs[USER_INDEX];
	    		password = attribs[PASSWORD_INDEX];
	    		adName = attribs[AD_NAME_INDEX];
	    		adIdStr = attribs[AD_ID_INDEX];
	    		// The AD id slot written by getCredentials is Integer.toString(dcid), so this
	    		// parse gives back the dcid that was passed in.
	    		dcid = Integer.parseInt(adIdStr);
	    	}
	    	try {
	    		logger.info("Authenticating..... with IP :{0}\n User :{1} \n Password:{2} \n AdName:[3}\n AdID: {4}", ipAddr, username, "****", adName, dcid);
	            peerUrlStr =  SecureSANManager.authenticate(ipAddr, username, password, adName, dcid);

	            attribs = new String[MAX_LOG_ATTRIBS+1];
	            attribs[IP_ADDR_INDEX] = ipAddr;
	            attribs[USER_INDEX] = username;
	            attribs[PASSWORD_INDEX] = password;
	            attribs[AD_NAME_INDEX] = adName;
	            // adIdStr stays null when the credentials were never taken from a dialog.
	            attribs[AD_ID_INDEX] = adIdStr;
	            attribs[AUTH_TOKEN_INDEX] = peerUrlStr;
	            return attribs;
	    	} catch (Exception ex2) {
	    		logger.error("Error Occurred:",ex2);
	    		 JOptionPane.showMessageDialog(null, ex2.getMessage());
	    		 
			      attribs = getCredentials(container, ipAddr, username, password, adName, dcid, isTrueAD);
			      ++retry;
	        }
	    }
    	throw new AuthenticationException("Max retries for authentication exceeded");
    }

    private static String[] getCredentials(Container container) throws SecureSANException {
    	return getCredentials(container, null, null, null, null, -1, false);
    }
    
    private static String[] getCredentials(Container container, String switchAddress, 
    		String username, String password, String adName, int dcid, boolean isTrueAD) throws SecureSANException {
    	String[] arrLogParams = new String[MAX_LOG_ATTRIBS];
    	
    	// A blank or missing address makes the dialog open in true-AD mode.
    	if ( switchAddress == null || switchAddress.trim().length() == 0  ) {
    		isTrueAD = true;
    	}
		final LoginDialog dialog = new LoginDialog(container, switchAddress, 
				username, password, adName, isTrueAD, false, false, true, false);

		try {
			// invokeAndWait blocks the caller until the modal dialog closes. SwingUtilities throws
			// an Error if this runs on the event dispatch thread, so login must be called from
			// another thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ModalFrameUtil.showAsModal(dialog, AwtUtil.getParentFrame(container));
				}
			});
		} catch (InterruptedException ie) {
			logger.error(" Interrupted exception while getting credetials ",ie );
		} catch (InvocationTargetException ie) {
			logger.error("InvocationTargetException while getting credentials",ie);
			
		}
		
		// An interrupted or failed wait is only logged, so the dialog's state still decides
		// whether to go on.
		if (!dialog.canProceedWithAuthentication()) {
			logger.error("User Cancelled the operation ");
			throw new SecureSANException("User Cancelled the Operation");
		} 
		else 
		{
			String enteredSwitchAddress = dialog.getSwitchAddress();
			String enteredUsername = dialog.getUsername();
			String enteredPassword = dialog.getPassword();
			String enteredAdName = dialog.getADName();

			arrLogParams[IP_ADDR_INDEX] = enteredSwitchAddress;
			arrLogParams[USER_INDEX] = enteredUsername;
			arrLogParams[PASSWORD_INDEX] = enteredPassword;        	
			arrLogParams[AD_NAME_INDEX] = enteredAdName;
			// The AD id is echoed from the dcid argument rather than read from the dialog.
			arrLogParams[AD_ID_INDEX] = Integer.toString(dcid);
			return arrLogParams;
		}
		
    }
    
    private void authenticate(String peerUrlString, String token) throws SecureSANException {
    	setActivity("Binding with server ...");
		logger.info("Binding with server: " + peerUrlString + " ...");    		
		SecureSANManager.bindPeerName(peerUrlString);
		setActivity("Binding with server ... Done.");
		logger.info("...");
		
		SecureSANManager secSANMgr = SecureSANManager.getInstance();

		secSANMgr.setAppName(appName);
		
		// With a null or empty token no token is applied, and success depends on the manager
		// already being authenticated.
		if ( token != null && token.length() > 0 ) {
			setActivity("Initializing Authentication token ...");
			logger.info("Initializing Authentication token ...");			
			secSANMgr.initAuthen(token);
		}
		if(!secSANMgr.isAuthenticated()) {
			logger.error("Authentication failed");
			throw new AuthenticationException("Authentication failed.");
		}
		
    }
    
    private void initContexts() throws SecureSANException {
    	setActivity("Initializing session ...");
        logger.info("Creating a new session ...");
    	
        SecureSANManager secSANMgr = SecureSANManager.getInstance();
        Map secSANMgrSessionInfo = secSANMgr.getSessionInfo();
        // The session info map must be non-empty and hold "valid" = TRUE. A missing key counts as
        // invalid.
        if ( secSANMgrSessionInfo == null || secSANMgrSessionInfo.size() == 0 ) {
        	logger.error("Unable to get session information");
        	throw new SecureSANException("Unable to get session information");
        }
        
        Boolean valid = (Boolean) secSANMgrSessionInfo.get("valid");
        if ( valid != null && valid ) {
            	if(isSubModule == false){
            	
            		try {
            			// Any failure while registering the session is rethrown as
            			// SecureSANException with the same message.
            			AccessController.addSession(secSANMgrSessionInfo);
            		} catch ( Exception e ) {
            			throw new SecureSANException(e.getMessage());
            		}
            	}
        } else {
        	logger.error("Session is invalid");
			throw new SecureSANException("Session is invalid");
        }
    	setActivity("Initializing access context ...");
        logger.info("Initializing Access Context ...");
        accessContext = AccessController.getContext();
        if ( accessContext == null ) {
        	throw new SecureSANException("Access Controller is not initialized");
        }
    	setActivity("Initializing access context ... Done.");
        logger.info("...");
    }

    /**
     * SecureSANException is logged and rethrown. Any other exception, including one from a missing
     * VF context, is only logged.
     */
    public void changeVFContext( int vfId )throws SecureSANException{
    	
    	try{
    		
	    	VFContext vfContext = getVFContex();
	    	vfContext.changeVFContext(vfId);
    	}catch(SecureSANException e){
    		logger.error("Error Occurred:",e);
    		throw e;
    	}catch(Exception e){
    		logger.error("Error Occurred:",e);
    	}
    }
    
    
    public void changeContext(int adId) throws SecureSANException {
    	changeContext(null, adId);
    }
    
    public void changeContext(String adName) throws SecureSANException {
    	changeContext(adName, -1);
    }

    public void changeContext(String adName, int adId) throws SecureSANException {
    	ADContext adContext;
		try {
			adContext = getADContext();
			if (eventHandler != null) {
				// AD event monitoring is paused while the context switches and restarted
				// afterwards, and only when an event handler has been set.
				eventHandler.stopMonitoring(SwitchEventType.AD_DEFINED_EVENT);
				eventHandler.stopMonitoring(SwitchEventType.AD_EFFECTIVE_EVENT);
			}
	    	adContext.changeADContext(adName, adId);
			if (eventHandler != null) {
				eventHandler.restartMonitoring(SwitchEventType.AD_DEFINED_EVENT);
				eventHandler.restartMonitoring(SwitchEventType.AD_EFFECTIVE_EVENT);
			}
		} catch (SecureSANException e) {
			System.err.println(e);
			logger.error("Error Occurred:",e);
			throw e;
		}
    	
    	
    }
    
    public void setEventHandler(EventHandler eventHandler) {
    	this.eventHandler = eventHandler;
    }
    
    public EventHandler getEventHandler() {
		return eventHandler;
	}
    
	public void handleFatalException(Exception e) {
		displayException(e);
        cleanup();
    }
    
    public void cleanup() {
    	cleanup(null);
    }
    
    /**
     * The expiry message is always shown and the flags are updated. Sub-modules return there and
     * leave the shared services alone. Each teardown failure is logged, and any failure in destroy
     * is ignored.
     */
    public void cleanup(String msg) {
    	sessionExpired(msg);
    	if(isSubModule == true){
    		return;
    	}
    	try
    	{
    		LicenseHandler lh = LicenseHandler.getInstance();
    		if ( lh != null ){
    			lh.removeWebLicenseListener(container);
    		}
    		
    		SwitchHAMonitor.drop(container);
    		SwitchChangeMonitor.cleanUp();

            // Dont listen to SessionEvents anymore
    		if ( SecureSANManager.isBound() )
    			SecureSANManager.getInstance().removeSessionEventListener(this);
    		
        }catch(Exception e){
    		logger.error("Error occurred while cleanign up",e);
    	}
    	try	{
    		destroy();
        }catch(Exception e){ }
    }
    
    /**
     * Stops the switch time service, logs out if a manager is bound, and then stops the polling
     * threads.
     */
    public void destroy() {
    	SwitchTimeInfoHandler timeHandler = SwitchTimeInfoHandler.getInstance();
    	if ( timeHandler != null ) {
    		timeHandler.stopService();
    	}
    	
        if ( SecureSANManager.isBound() ) {
        	SecureSANManager.getInstance().logout();
        }
    	
    	stopAllPollingThreads();
    }
    
    /**
     * Needs rootPane from init. It adds a red label with the message at the top of the root pane
     * and shows a dialog with the stack trace.
     */
    public void displayException(Exception e) {
    	rootPane.setLayout(new BorderLayout());
    	FlexTextLabel label = new FlexTextLabel(e.getMessage());
		label.setBackground(Color.RED);
		rootPane.add(label, BorderLayout.NORTH);
		label.setBorder(new EmptyBorder(4, 30, 4, 4));
		
		logger.error("Exception encountered during initialization:",e);
		JOptionPane.showMessageDialog(rootPane, "Exception encountered during initialization: " + e + "\nDetails:\n" + ArrayUtil.toString(e.getStackTrace(), 1));
    }
    
    public void sessionExpired() {
    	sessionExpired(null);
    }
    
    public void sessionExpired(String message) {
    	if ( message == null ) {    	
    		message = SecureSANConstants.ERR_MSGS[6] + "\n" + 
    		"Please close current Web Tools and associated windows.\n" +
    		"When you relaunch Web Tools, it will prompt you for login.";
    	}
		pvtSessionExpired(message);
		sessionExpired = true;
    }
    
    public void stopAllPollingThreads() {
    	// Every live thread in the JVM is scanned; only classes under com.obroren are stopped.
    	Set allThreads = Thread.getAllStackTraces().keySet();
    	// A thread whose class is not a PollingThread is stopped with Thread.stop.
    	for ( Iterator itr = allThreads.iterator(); itr.hasNext();  ) {
    		try {
    			Thread t = (Thread) itr.next();
    			// Anonymous thread classes have a null canonical name. The resulting
    			// NullPointerException is caught below, logged, and the scan goes on.
    			if ( t.getClass().getCanonicalName().startsWith("com.obroren") ) {
    				try {
    					((PollingThread)t).stopPolling();
    				} catch ( ClassCastException cce ) {
    					t.stop();
    				}
    			}
    		} catch ( Exception ignore ) {
    			logger.error("Error occurred while stopping polling threads",ignore);
    		}
    	}
    }
    
    private void pvtSessionExpired(final String message) {
    	// Clearing the flag lets a later init call run in full again.
    	initialized = false;
    	SwingUtilities.invokeLater(new Thread() {
    		public void run() {
    			// The glass pane is fetched again on the event dispatch thread. Option 1 set here
    			// is the value isSessionExpired reads back through getOption.
    			glassPane = AwtUtil.getGlassPane(container);
    			glassPane.setMessage(message);
    			glassPane.setVisible( 1, true);
    		}
    	});
    }
    
    public boolean isSessionExpired(){
		
		boolean returnValue = false;
		try {
			
			GlassPane pane = AwtUtil.getGlassPane(container);
			if(pane instanceof BlurGlassPane){
				// A BlurGlassPane reports its parent overlay's state instead of an option value.
				returnValue = ((BlurGlassPane)pane).isParentGlassPaneShowing;
			}
			else{
				returnValue = (((pane.getOption() == 1) ? true : false));
			}
		}catch(Exception e){
			// Ignored; the glass pane may not be available
		}
	// The session counts as expired if it was marked so or if the glass pane shows option 1. Any
	// error while reading the pane counts as not showing.
	return (sessionExpired || returnValue);
    }
    /**
     * Each session event that changes the AD or VF context ends this window through cleanup with
     * its own message. List changes are ignored.
     */
    public void adChanged(SessionEvent event) {
    	// If AD is changed, disable the window
    	cleanup("You have decided to work in a different AD context. This window is no longer valid. Please close it manually.");
    }
    public void sessionInvalid(SessionEvent event) {
    	logger.error("session invalidated. cleaning up");
		cleanup(null);
    }
    public void userADListChanged(SessionEvent event) { }
    public AccessContext getAccessContext() {
    	return accessContext;
    }
    public String getAppName(){
    	return appName;
    }
    public SessionContext getSessionContext() {
    	return accessContext.getSessionContext();
    }
    public ADContext getADContext() {
    	return accessContext.getADContext();
    }
    public VFContext getVFContex(){
    	return accessContext.getVFContext();
    }
    public String getUserName() {
    	return accessContext.getSessionContext().getUserName();
    }
    public UserRole getUserRole() {
    	return accessContext.getSessionContext().getUserRole();
    }
    public boolean isUserPFAdmin() {
    	return accessContext.getSessionContext().isUserPFAdmin();
    }
    public boolean isADCapable() {
    	return accessContext.getSessionContext().isADCapable();
    }
    public boolean isTrueADEnvironment() {
    	return accessContext.getSessionContext().isTrueADEnvironment();
    }
    public String[] getUserADList() {
    	return accessContext.getSessionContext().getUserADList();
    }
    public String getCurrentADName() {
    	return accessContext.getSessionContext().getADName();
    }
    public int getCurrentADId() {
    	return accessContext.getSessionContext().getADNumber();
    }
    public Container getContainer() {
    	return container;
    }
    public GlassPane getGlassPane() {
    	return glassPane;
    }
    public JRootPane getRootPane() {
    	return rootPane;
    }
    
    private void setActivity(String a) {
    	// Progress text reaches the UI only when the container is a WTApplet. The public
    	// two-argument setActivity does nothing.
    	if ( container instanceof WTApplet ) {
   		   	( (WTApplet) container).setActivity(a, true);
    	}
    }
    
    public void setActivity(String a, boolean done) {
    }  
    
    private String showLoginDialog(URL codeBase, Container container, String username, String password, String adName, int dcid) {
    	 
    	// The adCapable system property defaults to "1". isVFEnabled defaults to the field set
    	// through setVFEnabled.
    	String adCapStr = System.getProperty(AD_CAPABLE, "1");

         String vfEnabledStr=System.getProperty(VF_ENABLED,Boolean.toString(isVFEnabled));
         
         String token = null;

         String[] arrLogParams = null;
         // Credentials are passed to WTLogin only when both user and password are non-blank.
         if(username!= null && password!=null && username.trim().length() >0 && password.trim().length()>0){
         	arrLogParams = new String[2];
         	arrLogParams[0] = username;
         	arrLogParams[1] = password;
         }
         
         WTLogin wtLogin = new WTLogin(null, codeBase, arrLogParams, adName, dcid);
         
		try{
			token = wtLogin.showDialog(adCapStr, vfEnabledStr, false);	
		} catch ( SecureSANException se) {
			logger.error("Login Failed ",se);
			logger.error("Authentication token is :{0}",token);
			
			JOptionPane.showMessageDialog(null, "Login Failed. " + se.getMessage(), "Login Error", JOptionPane.ERROR_MESSAGE );		
		}finally{
         // This runs on success and on failure. With no token, a top-level module exits the JVM
         // with status 1, while a sub-module returns null.
         if(token == null ||  (token.trim().length() == 0)){
        	if(!isSubModule){
                 	logger.error("Exiting the application");
                 	System.exit(1);
        	}
         }else{
        	 // Make the token available to other components in this JVM
        	 System.setProperty("token", token);
        	 
         }
		}
         return token;
    }
	/**
	 * @param isVFEnabled the isVFEnabled to set
	 */
	public void setVFEnabled(boolean isVFEnabled) {
		// This only changes the default used when showLoginDialog reads the isVFEnabled system
		// property.
		this.isVFEnabled = isVFEnabled;
	}

	public void userVFListChanged(SessionEvent event) {
	}

	public void vfChanged(SessionEvent event) {
		cleanup("You have decided to work in a different VF context. This window is no longer valid. Please close it manually.");
	}

	public void vfEnabledChanged(SessionEvent event) {
		cleanup("VF Enabled state is changed. This window is no longer valid. Please close it manually.");	
	}
	
}
