package com.obroren.web.secsan;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.WTProxy;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides a simple interface module to the Secure SAN application
 * layer, hiding all the internals of communication with the remote peer and
 * session management details.
 * 
 */
public class SecureSANManager {

    // peer name to which this is assigned
    private String peerName;

    // security context of this peer
    private SecureSANContext context;

    // URL of the peer
    private URL peerURL;

    // session handler 
    private SessionHandler sessionHandler;

    private static String singlePeer = null; // initialise to null because our validity check is based on it
    /**
     * Keys are both peer names and instance ids in this one map, so an id equal to a peer name
     * returns that peer's manager.
     */
    private static final Map ssmgrTable = Collections.synchronizedMap(new HashMap());

    // application name; null unless set
    	private String appName;
    	
    /**
     * Returns the SecureSANManager stored for the given peer name.  If there
     * is none, then it creates a new one and stores it in memory.
     */
    public static synchronized SecureSANManager getInstance(String peerName) 
    {
    	SecureSANManager ssmgr = null;

    	try {
    		ssmgr = pvtGetInstance(peerName);
    	} catch (SecureSANException e) {
            // Construction failure surfaces as an unchecked IllegalArgumentException, so this
            // overload needs no throws clause.
            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
    	}
    	return ssmgr;
    }

    private static synchronized SecureSANManager pvtGetInstance(String peerName)
	throws SecureSANException
    {
        if (peerName == null)
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null peer.");

        SecureSANManager ssmgr = (SecureSANManager)ssmgrTable.get(peerName);
        if (ssmgr == null)
        {
            ssmgr = new SecureSANManager(peerName);
            // Stored only after the constructor succeeds, so a failed construction caches nothing
            // and the next call retries.
            ssmgrTable.put(peerName, ssmgr);
        }

        return ssmgr;
    }

    /**
     * Returns the SecureSANManager stored under the given id.  If there is
     * none, a new one bound to peerName is created and stored under the id.
     */
    public static synchronized SecureSANManager getInstance(String id, String peerName)
	throws SecureSANException
    {
        if (id == null)
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null id");
        if (peerName == null)
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null peer");

        // An existing entry is returned as is, even if it is bound to a different peer; peerName
        // is then only null-checked.
        SecureSANManager ssmgr = (SecureSANManager)ssmgrTable.get(id);
        if (ssmgr == null)
        {
            ssmgr = new SecureSANManager(id, peerName);
            ssmgrTable.put(id, ssmgr);
        }

        return ssmgr;
    }

    public static synchronized void bindPeerName(String peerName) {
        try {
            pvtBindPeerName(peerName);
        } catch (SecureSANException e) {
            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
        }
    }

    private static synchronized void pvtBindPeerName(String peerName)
    throws SecureSANException
    {
        if (peerName == null)
        throw new IllegalArgumentException("SecureSANManager cannot return instance to null peer");

        // Binding happens only once; a later call with another name is silently ignored. The put
        // replaces any manager already cached under that name, so earlier callers may hold a
        // different instance.
        if (singlePeer == null) {
            singlePeer = peerName;
            SecureSANManager ssmgr = new SecureSANManager(singlePeer);
            ssmgrTable.put(singlePeer, ssmgr);
            Debug.print("Bind SecureSANManager to \"" + singlePeer + "\"");
        }
    }

    public static synchronized SecureSANManager getInstance() 
    {
        if (singlePeer == null)
            throw new IllegalArgumentException("SecureSANManager has not been bound to a peer. No instance to return");

        // Recreates the manager if its entry was removed from the table. After cleanup()
        // singlePeer is null and this throws instead.
        return getInstance(singlePeer);
    }
    
    private String instanceId = null;
    
    /**
     * This method returns the instance id of the smgr.  It will always return null
     * unless you created the smgr calling getInstance(String id, String peerName).
     */
    public String getInstanceId()
    {
    	return instanceId;
    }
    
    /**
     * Returns the name of the remote peer to which this is bound.
     */
    public String getPeerName()
    {
        return peerName;
    }
    
    /**
     * Returns the URL of the remote peer to which this is bound.
     */
    public URL getPeerURL()
    {
        return this.peerURL;
    }
    
    /**
     * Returns true if the remote peer has valid security context; false
     * otherwise.
     */
    public boolean isSecurityEnabled()
    {
        return context.isSecurityEnabled();
    }
    
    /**
     * Returns true if the remote peer is the primary fabric controller.
     */
    public boolean isPrimaryFCS()
    {
        return context.isPrimaryFCS();
    }
    
    /**
     * Returns true if the remote peer supports the up-front login scheme;
     * false otherwise.
     */
    public boolean isUpfrontLogin()
    {
        // up-front login is always assumed
        return true;
    }

    /**
     * Returns the security realm of the remote peer.
     */
    public String getRealm()
    {
        return context.getRealm();
    }

    /**
     * Returns the security resource of the remote peer.
     */
    public String getResource()
    {
        return context.getResource();
    }

    /**
     * Returns true if the response is a challenge response; false otherwise.
     */
    public boolean isChallengeResponse(Response rsp)
    {
        return context.isChallengeResponse(rsp.getStatus(), rsp.getParams());
    }

    /**
     * Returns the authentication token received from the remote peer.
     */
    public String getAuthenToken()
    {
        return context.getAuthenToken();
    }

    public String getAuthenUser() {
        return context.getAuthenUser();
    }
    
    public String getAuthenRole() {
        return context.getAuthenRole();
    }
    
    /**
     * Resets the authentication information by the input authentication
     * token.  A null or blank token is ignored and leaves the previously
     * saved credentials untouched.
     */
    public void initAuthen(String token)
    {
        // Whitespace-only tokens count as blank, e.g. "  " trims to length 0.
        if (token == null || token.trim().length() < 1)
            return;
        context.initAuthen(token);
    }
    
    /**
     * Resets the authentication information.
     */
    public void invalidAuthen()
    {
        context.invalidAuthen();
    }

    public boolean isSessionValid()
    {
    	return sessionHandler.isSessionValid();
    }
    
    public void refreshSessionStatus()
    {
    	try
    	{
    		// Failures are only logged, never rethrown; callers cannot learn from this call that
    		// the session is invalid.
    		if( sessionHandler != null )
    			sessionHandler.getSessionStatus();
    	}
    	catch (SecureSANException se)
    	{
    		logger.error("Session in-valid..");
    	}
    	
    }
    
    private static Logger logger = WTLoggerFactory.getLogger(SecureSANManager.class);
	private boolean isDCFMLaunched = false;
    
    /**
     * Check if the current session is valid or not.  If yes, return true.
     * Otherwise, it will invalidate all local authen tokens and return false.
     */
    public boolean renewSession() throws SecureSANException
    {
    	boolean isValid = false;
		// Re-read on every call. When the proxy is enabled, its session state can turn a valid
		// handler status into false.
		isDCFMLaunched = WTProxy.isProxyEnabled();//Check if dcfm session expired.	
    	try
    	{
    		// A SecureSANException here leaves isValid false and skips the proxy check, so the
    		// method invalidates tokens and returns false instead of throwing.
    		isValid = this.sessionHandler.getSessionStatus();
    		
    		if(isDCFMLaunched)
    		{
				if(!WTProxy.getInstance().getSessionState())
				{
					logger.info("DCFM session expired");
					isValid=false;
				}
    		}
    	}
    	catch (SecureSANException se)
    	{
    	}
    	
		if(!isValid){
		    logger.info("session has expired so invalidate all authen tokens");
			invalidAuthen();
		}
    	
    	return isValid;
    }
    
    /**
     * Return the admin domain name of the remote peer.
     */
    public String getADName()
    {
        return this.sessionHandler.getADName();
    }
    
    
    /**
     * Returns the admin domain ID of the remote peer.
     */
    public int getADId()
    {
        return this.sessionHandler.getADId();
    }
    
    /**
     * Returns true if the switch enables the VF feature; false otherwise.
     */
    public boolean isVFEnabled()
    {
        return this.sessionHandler.isVFEnabled();
    }
    
    /**
     * Returns true if the VF feature is supported for the switch; false otherwise.
     */
    public boolean isVFSupported()
    {
    	return this.sessionHandler.isVFSupported();
    }
    
    /**
     * Returns the virtual fabric ID of the remote peer.
     */   
    public int getVFId()
    {
    	return this.sessionHandler.getVFId();
    }
        
    /**
     * Send logout request to destroy the session.  The session handler
     * is always reset, even if the logout request fails.
     */
    public void logout()
    { 
    	try
    	{
        	// Removed before context.logout() so the id entry is gone even if logout throws.
        	// Peer-keyed and bound managers stay cached.
        	if (instanceId != null)
                ssmgrTable.remove(instanceId);
    		
    		context.logout();
    	}
    	catch(Exception se)
    	{
    		Debug.printTrace(se);
    	}
        sessionHandler.resetSession();
    }

    /**
     * Returns a session information of the remote peer.
     */
    public Map getSessionInfo()
    throws SecureSANException
    {
        return sessionHandler.getSessionInfo();
    }
    
    /**
     * Change AD context to the given AD name/id.
     */
    public Map changeADContext(String adName, int adId) throws SecureSANException
    {
        return sessionHandler.changeAD(adName, adId);
    }

    /**
     * Change VF context to the given VFId.
     */
    public Map changeVFContext(int vfId) throws SecureSANException
    {
        return sessionHandler.changeVF(vfId);
    }
    
    /**
     * Returns true if the user is authenticated by the remote peer;
     * false otherwise.
     */
    public boolean isAuthenticated()
    {
        return context.isAuthenticated();
    }

    /**
     * Returns true if the user is authorized by the remote peer;
     * false otherwise.
     */
    public boolean isAuthorized()
    {
        return context.isAuthorized();
    }

    /**
     * Returns the security error code received from the remote peer.
     */
    public int getErrorCode()
    {
        return context.getErrorCode();
    }

    // used e.g. to get password expiration info
    public String getAuthenInfo(String key)
    {
        return context.getAuthenInfo(key);
    }

    /**
     * Returns the authorization header obtained according to the security
     * data from the remote peer.
     */
    public String getAuthorizationHeader()
    {
        return context.getAuthorizationHeader();
    }

    /**
     * Returns the authorization data according to the security context.
     */
    public String getAuthorizationData(String key)
    {
        return context.getAuthorizationData(key);
    }

    /**
     * Returns the encoded credential.
     */
    public String encodeCredential(String[] credential)
	throws IOException, SecureSANException
    {
        String retStr = null;

        retStr = context.encodeCredential(credential);

        return retStr;
    }

    /**
     * @return the encoded credential.
     */
    public String encodeCredential(String[] credential, String method)
	throws IOException, SecureSANException
    {
        String retStr = null;
        
        retStr = context.encodeCredential(credential, method);

        return retStr;
    }

    /**
     * Empty strings until the first verifyAuthen call.
     */
    private String loginUser = "";
    private String loginPwd = "";
    public String getLoginUser() throws IOException, SecureSANException
    {
    	return loginUser;
    }
    public String getLoginPwd() throws IOException, SecureSANException
    {
    	return loginPwd;
    }

    /**
     * Verify the specified credential information.
     */
    public void verifyAuthen(String credential[]) throws IOException, SecureSANException  
    {
    	// store credentials
		loginUser = credential[0];
		// credential needs at least two elements: index 0 is the user, 1 the password. Both are
		// stored before verification, so they persist even when verifyAuthen throws.
		loginPwd = credential[1];	
        context.verifyAuthen(credential);
    }

    /**
     * Simple static API for easy-to-use of SecureSANManager to 
     * authenticate a SANBox.
     *
     * The ease-of use is that everything else is done internally,
     * like binding with a peer, etc.
     *
     * @return the resulted authentication token.
     */
    public static String authenticate(String host, String username, String password)
	throws IOException, SecureSANException
    {
        return authenticate(host, username, password, null);
    }

    /**
     * Simple static API for easy-to-use of SecureSANManager to 
     * authenticate a SANBox and change AD to the specified name.
     *
     * The ease-of use is that everything else is done internally,
     * like binding with a peer, etc.
     *
     * If adName is null or empty or "Home", then this will work
     * the same as the public static String authenticate(String host, 
     * String username, String password) API.
     *
     * @return the resulted authentication token.
     */
    public static String authenticate(String host, String username, String password, String adName)
	throws IOException, SecureSANException
    {
    	return authenticate(host, username, password, adName, -1);
    }

    /**
     * Simple static API for easy-to-use of SecureSANManager to 
     * authenticate a SANBox and change AD to the specified name/id.
     *
     * The ease-of use is that everything else is done internally,
     * like binding with a peer, etc.
     *
     * If adName is null or empty or "Home" and adId is -1, then this
     * only initializes the session with the current AD.
     *
     * @return the resulted authentication token.
     */
    public static String authenticate(String host, String username, String password, String adName, int adId)
	throws IOException, SecureSANException
    {
    	// 1) associate a smgr
		String peerName = "http://" + host;	
		System.out.println("Associating SecureSANManager with "+ peerName + "...");
		System.out.flush();
		// The private variant is used so SecureSANException propagates unwrapped. If already bound
		// to another peer, the bind is skipped and getInstance() returns that earlier peer's
		// manager, not one for host.
		pvtBindPeerName(peerName);
	    SecureSANManager ssmgr = getInstance();

	    // 2) authenticate sanbox with username and password    
		System.out.println("Authenticating "+ username + " to the server ...");
		System.out.flush();
		ssmgr.verifyAuthen(new String[] { username, password }); 
    	String result = ssmgr.getAuthenToken();
    	// verifyAuthen returning normally is not taken as success; a null token still fails the
    	// login.
    	if (result == null) {
    		throw new SecureSANException("Authentication failed.");
    	}
		System.out.println("Authentication successful.");
		boolean adNameGiven = false;
		if (adName != null) {
			adName = adName.trim();
			// Example: " home " trims to "home", which matches "Home" ignoring case, so no AD name
			// counts as given.
			adNameGiven = (adName.length() != 0) && !adName.equalsIgnoreCase("Home");
		}
		// -1 is the sentinel for no AD id; any other value, including 0, requests that id.
		boolean adIdGiven = (adId != -1);
	    
    	if (!adNameGiven && !adIdGiven) {
    		// no ad name given, continue login process
    		// Get the ssmgr initialized with the current ad id
    		ssmgr.sessionHandler.initSession();
    	}
    	else {
	    	StringBuffer msgBuf = new StringBuffer("Changing AD to ");
	    	if (adNameGiven) {
	    		msgBuf.append(adName);
	    		if (adIdGiven) 
	    			msgBuf.append("/").append(adId);
	    	}
	    	else {
	    		msgBuf.append(adId);
	    	}
	    	msgBuf.append("...");
	    	System.out.println(msgBuf);
	
	    	// When only an id is given, adName is passed through as null, empty or "Home". The
	    	// message then reads e.g. "Changing AD to 3...", or "Changing AD to Fin/3..." when
	    	// both are given.
	    	ssmgr.sessionHandler.changeAD(adName, adId); 
    	}
		System.out.flush();
		return result;
    }
    
    /**
     * Simple static API for easy-to-use of SecureSANManager to 
     * authenticate a SANBox and change VF to the specified id.
     *
     * The ease-of use is that everything else is done internally,
     * like binding with a peer, etc.
     *
     * If vfId is -1, the session is only initialized with the current VF.
     *
     * @return the resulted authentication token.
     */
    public static String authenticate(String host, String username, String password, int vfId)
	throws IOException, SecureSANException
    {
    	// 1) associate a smgr
		String peerName = "http://" + host;	
		System.out.println("Associating SecureSANManager with "+ peerName + "...");
		System.out.flush();
		pvtBindPeerName(peerName);
	    SecureSANManager ssmgr = getInstance();

	    // 2) authenticate sanbox with username and password    
		System.out.println("Authenticating "+ username + " to the server ...");
		System.out.flush();
		ssmgr.verifyAuthen(new String[] { username, password }); 
    	String result = ssmgr.getAuthenToken();
    	if (result == null) {
    		throw new SecureSANException("Authentication failed.");
    	}
		System.out.println("Authentication successful.");
		
		// -1 means keep the current VF; any other value, including 0, requests a change.
		if (vfId != -1){ // change vf to a new vf		
			StringBuffer msgBuf = new StringBuffer("Changing VF to ");
			msgBuf.append(vfId);
			msgBuf.append("...");
			
	    	System.out.println(msgBuf);
			ssmgr.sessionHandler.changeVF(vfId); 
		}else{ // update to current vf.
			ssmgr.sessionHandler.initSession();
		}
		System.out.flush();
		return result;
    }
    
    public int getCommunicationType() {
    	return context.getCommunicationType();
    };

    public void setCommunicationType(int communicationType) {
    	context.setCommunicationType(communicationType);
    };
    
    private SecureSANManager(String peerName) 
	throws SecureSANException
    {
        try
        {
            // Order matters: the URL is parsed first so a malformed name fails before any context
            // lookup, and the SessionHandler is built last because it receives this after the
            // context is updated.
            peerURL = new URL(peerName);
            context = SecureSANContext.getInstance(peerURL);
            this.peerName = peerName;
            context.updateContext();
            sessionHandler = new SessionHandler(this);
        }
        catch (IllegalArgumentException iae)
        {
        	Debug.print(iae);
            // IllegalArgumentException passes through unchanged; every other failure, including a
            // malformed URL, becomes a SecureSANException carrying only the message.
            throw iae;
        }
        catch (Exception ex)
        {
        	Debug.print(ex);
            throw new SecureSANException(ex.getMessage());
        }
    }

    private SecureSANManager(String id, String peerName) 
	throws SecureSANException
    {
    	this(peerName);
        // Set after the peer constructor, which leaves instanceId null; only the id-keyed factory
        // sets it.
        this.instanceId = id;
    }

    /**
     * Returns true if the SecureSANManager has been bound to a peer;
     * false otherwise.
     */
    public static boolean isBound() {
        return (singlePeer != null);
    }

    /**
     * Adds a session event listener.  Multiple listeners can be added.
     * @param l SessionEventListener
     */
    public synchronized void addSessionEventListener( SessionEventListener l ) {
        sessionHandler.addEventListener( l );
    }
    
    /**
     * Remove all SessionEventListener.
     */
    public synchronized void removeAllSessionEventListeners() {
        sessionHandler.removeAllEventListeners();
    }

    /**
     * Removes the given SessionEventListener from the list of event 
     * listeners.
     * @param l SessionEventListener
     */
    public synchronized void removeSessionEventListener( SessionEventListener l ) {
        sessionHandler.removeEventListener( l );
    }
    
    /**
     * This method should be used with extreme care, because it will clear out
     * EVERY SecureSANManager instance.  This method effectively
     * resets the Java layer so that new SecureSANManager instances of any
     * kind can be made.
     */
    public void cleanup() {
    	// This instance method clears static state for every caller. Managers already held stay
    	// usable but are no longer returned by the factories, and the next bind may pick a new
    	// peer.
    	ssmgrTable.clear();
        singlePeer = null;
    }
    
    /**
     * Returns the appName associated with this SecureSANManager.
     */
    public String getAppName() {
        return this.appName;
    }

    /**
     * Sets the appName associated with this SecureSANManager.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

}
