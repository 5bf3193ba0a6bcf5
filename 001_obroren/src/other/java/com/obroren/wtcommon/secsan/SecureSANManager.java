/*
 * Keeps one manager per peer URL string or per caller-supplied id in a shared synchronized map.
 * Each manager wraps the SecureSANContext obtained for its URL and hands most authentication
 * queries and actions to it. A process-wide bound peer is set once by bindPeerName, and the
 * no-argument getInstance returns that peer's manager; until a peer is bound it throws. Session
 * checks run under a per-manager lock, and updateSession runs the caller's task only when the peer
 * says the session is no longer valid. The validity query sends the current token in the context's
 * authorization header and reads a marked key/value block from the reply.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANContext;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANUtil;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * SecureSANManager manages the secure management of a peer element. It also keeps mapping information of pairs between
 * name and peer element presented by SecureSANContext. A manager can be obtained using one of these methods
 * {@link #getInstance()} or {@link #getInstance(String)}. Note that there is only one secure manager for name or
 * peer parameter.
 *
 */
public class SecureSANManager {

    private static Logger logger = WTLoggerFactory.getLogger(SecureSANManager.class);


    /**
     * Set by the first bindPeerName call and kept through later binds until cleanup resets it; the
     * name-only constructor also clears it when building this peer's manager fails with a checked
     * exception.
     */
    private static String               singlePeer  = null;
    /**
     * Holds managers keyed by peer name (bindPeerName and the one-argument getInstance) or by
     * instance id (the two-argument getInstance); both kinds share this map, so an id equal to a
     * peer name returns that peer's manager.
     */
    private static final Map            ssmgrTable  = Collections.synchronizedMap(new HashMap());
    private SecureSANContext            context;
    private String                      peerName;
    private URL                         peerURL;

    /**
     * Monitor that makes a session check and any follow-up task one step relative to other
     * callers; getSessionLock exposes it so callers can group further work with a check.
     */
    private Object                      sessionUpdateLock = new Object();
    /**
     * Filled by verifyAuthen only when the context reports success after the handshake; otherwise
     * both are null.
     */
    private String                      verifiedUser = null, verifiedPwd = null;

    /**
     * Only the first call binds; once singlePeer is set, a call with any other name is ignored and
     * the old binding stays. The manager is built right away, so a name that does not parse as a
     * URL throws IllegalArgumentException here and the constructor resets the binding, letting a
     * later call try again.
     */
    public static synchronized void bindPeerName(String name) {
        if (name == null) {
            var e = new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
            logger.error("Error Occurred:",e);
            throw e;
        }
        if (singlePeer == null) {
            singlePeer = name;
            ssmgrTable.put(singlePeer, new SecureSANManager(singlePeer));
            Debug.print("secsan", "Bind SecureSANManager to \"" + singlePeer + "\"");
        }
    }



    /**
     * Reads singlePeer without locking, then delegates to the synchronized keyed lookup, which
     * builds the manager again if its map entry is missing.
     */
    public static SecureSANManager getInstance() { 
        if (singlePeer == null) {
            var e = new IllegalArgumentException("SecureSANManager has not been bound to a peer, not instance to return"); 
            logger.error("Error Occurred:",e);
            throw e;
        }
        return getInstance(singlePeer); 
    }

    /**
     * Returns the cached manager or builds and caches a new one. The name must parse as a
     * java.net.URL; otherwise the constructor throws IllegalArgumentException and nothing is
     * cached.
     */
    public static synchronized SecureSANManager getInstance(String name) {
        if (name == null) {
            var e = new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
            logger.error("Error Occurred: ", e);
            throw e;
        }
        SecureSANManager inst = (SecureSANManager)ssmgrTable.get(name);
        if (inst == null) {
            inst = new SecureSANManager(name);
            ssmgrTable.put(name, inst);
        }
        return inst;
    }

    public String getPeerName() { return peerName; }
    public URL getPeerURL() { return peerURL; }


    public boolean isSecurityEnabled() { return context.isSecurityEnabled(); }

    public boolean isPrimaryFCS() { return context.isPrimaryFCS(); }

    public boolean isUpfrontLogin() { return context.isUpfrontLogin(); }

    public String getRealm() { return context.getRealm(); }

    public String getResource() { return context.getResource(); }

    /**
     * All three overloads pass a status and a header table to the context's challenge check; the
     * two Response overloads take the headers from getParams of two different response types.
     */
    public boolean isChallengeResponse(int status, Hashtable headers) {
        return context.isChallengeResponse(status, headers);
    }

    public boolean isChallengeResponse(Response r) {
        return context.isChallengeResponse(r.getStatus(), r.getParams());
    }

    public boolean isChallengeResponse(com.obroren.wtcommon.net.Response r) {
        return context.isChallengeResponse(r.getStatus(), r.getParams());
    }

    public String getAuthenToken() { return context.getAuthenToken(); }

    public String getAuthenUser() { return context.getAuthenUser(); }

    public String getAuthenRole() { return context.getAuthenRole(); }
    
    /**
     * Null, empty and whitespace-only strings are dropped, so the context keeps its current
     * authentication state.
     */
    public void initAuthen(String auth) {
        if (auth == null || auth.trim().length() < 1) return;
        context.initAuthen(auth);
    }

    public void invalidAuthen() { context.invalidAuthen(); }
    
    
    public Object getSessionLock() {
        return sessionUpdateLock;
    }

    /**
     * Runs sessionTask only when the peer reports the session invalid, after isSessionValid has
     * already invalidated the token. An IOException or SecureSANException from the check
     * propagates and the task is skipped.
     */
    public void updateSession(Runnable sessionTask) throws IOException, SecureSANException {
        synchronized(getSessionLock()) {
            if (internalRenewSession()) return; // renewal OK
            sessionTask.run();
        }
    }

    /**
     * Returns true while the peer still reports the session valid; subclasses change this step by
     * overriding internalRenewSession.
     */
    public boolean renewSession() throws IOException, SecureSANException {
        synchronized(getSessionLock()) {
            return internalRenewSession();
        }
    }

    /** Checks whether the current session is still valid */
    protected boolean internalRenewSession() throws IOException, SecureSANException {
        // Both updateSession and renewSession hold the session lock when they call this.
        return isSessionValid();
    }
    /**
     * Queries the peer for the session status; invalidates all authen tokens if the session is no longer valid.
     */
    public boolean isSessionValid() throws IOException, SecureSANException {
    	boolean hasAuthorized = false;
    	try
    	{
	        Hashtable headers = new Hashtable();
	        // The header name and its value are both supplied by the context; the value is built
	        // from the current token.
	        headers.put(getAuthorizationHeader(), getAuthorizationData(getAuthenToken()));
	        Request req = new Request(SecureSANManager.SESSION_STATUS_PAGE, headers);
	 
	        Response rsp = context.doCommunication(req);
                    
	       // No response, or a status of -1, -2 or -3, throws IOException. The catch below
	       // rethrows it, so the invalidation at the end is skipped and the token is left as it
	       // was.
	       if(rsp == null || rsp.getStatus() == -1 || 
	           rsp.getStatus() == -2 || rsp.getStatus() == -3)
	       {
	    	   System.err.println("Http response is not OK:"+(rsp == null ? "null" : String.valueOf(rsp.getStatus())));
	    	   throw new IOException("Http response is not OK.");
	       }
	       
	       String strData = rsp.getData();
	       Debug.print("session response data==>\n"+strData);
	       
	        // Only a body containing '=' is parsed; any other body, including an empty one, is
	        // treated as an expired session.
	        if(strData !=null && strData.indexOf("=")>=0)
	        {
	        	// Pairs are read between the session begin and end markers with '=' as the
	        	// separator. Only the "valid" value is checked, after trimming and with a
	        	// case-sensitive match, so " yes " passes while "YES" fails.
	        	Map respMap = SecureSANUtil.parseData(rsp.getData(),
	        										  SESSION_BEGIN,
	        										  SESSION_END,
	        										 "=");
	        	Debug.print("respMap="+respMap);
                String val = (String)respMap.get(SESSION_VALID);
                if (val != null) {
                    if ("yes".equals(val.trim())){
                        hasAuthorized = true;
                    }
                 } else {
                    hasAuthorized = false;
                 }
	        }
	        else
	            hasAuthorized = false;
    	}
        catch (IOException e) {
            Debug.printTrace(e);
            hasAuthorized = false;
	        throw e;
        }
        catch (SecureSANException e) {
            Debug.printTrace(e);
            hasAuthorized = false;
            throw e;
        }

       // Reached only after the peer actually answered; a negative answer clears the context's
       // authentication before false is returned.
       if(!hasAuthorized)
       {
    	   System.out.println("session has expired so invalid all authen tokens");
    	   this.invalidAuthen();
       }
       return hasAuthorized;
    }

    /**
     * Only managers created with an instance id are removed from the shared map, so a manager
     * keyed by peer name stays cached. Any failure, including one from context.logout, is traced
     * and swallowed.
     */
    public void logout() {
        try {
            if (instanceId != null) {
                ssmgrTable.remove(instanceId);
            }
            context.logout();
        }
        catch (Exception e) {
            Debug.print("secsan", "Logout failed");
            Debug.printTrace(e);
        }

    }

    public boolean isAuthenticated() { return context.isAuthenticated(); }

    /**
     * True from the first successful bindPeerName until cleanup.
     */
    public static boolean isBound() { return singlePeer != null; }

    /** Clears all managers and the bound peer */
    public void cleanup() {
        // Affects every manager, not only this one: getInstance() throws until bindPeerName runs
        // again, and later lookups build fresh managers.
        ssmgrTable.clear();
        singlePeer = null;
    }

    public int getErrorCode() { return context.getErrorCode(); }

    public String getAuthenInfo(String info) { return context.getAuthenInfo(info); }

    public String getAuthorizationHeader() {
        return context.getAuthorizationHeader();
    }

    public String getAuthorizationData(String token) {
        return context.getAuthorizationData(token);
    }

    /**
     * The method will encode credential.
     **/
    public String encodeCredential(String[] credential) throws IOException, SecureSANException {
        return context.encodeCredential(credential);
    }

    /**
     * The method will encode credential.
     **/
    public String encodeCredential(String[] credential, String arg) throws IOException, SecureSANException {
        return context.encodeCredential(credential, arg);
    }

    /**
     * This method will try a pre-defined handshake between client and server to authenticate the user/password.
     *
     **/
    public void verifyAuthen(String[] credential) throws IOException, SecureSANException {
        // Success is read back from isAuthenticated after the handshake. On success credential[0]
        // and credential[1] are kept as user and password, so the array then needs at least two
        // entries.
        context.verifyAuthen(credential);
        if (isAuthenticated()) {
            verifiedUser = credential[0];
            verifiedPwd = credential[1];
        } else {
            verifiedUser = verifiedPwd = null;
        }
    }

    public String getVerifiedUser() { return verifiedUser; }

    public String getVerifiedPwd() { return verifiedPwd; }

    /**
     * Fields are set only after the URL parses and the context is found, and updateContext runs
     * last. A checked failure becomes IllegalArgumentException, and if this name is the bound peer
     * the binding is cleared so bindPeerName can try again.
     */
    private SecureSANManager(String name) {
        URL purl = null;
        try {
            purl = new URL(name);
            context = SecureSANContext.getInstance(purl);
            peerURL = purl;
            peerName = name;
            context.updateContext();
        }
        catch (IllegalArgumentException e) {
            Debug.print("secsan", e);
            throw e;
        }
        catch (Exception e) {
            if (name.equals(singlePeer)) singlePeer = null;
            peerURL = null;
            peerName = null;
            Debug.print(e);
            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
        }
    }


    /**
     * Key in the session reply whose value decides validity.
     */
    private static final String SESSION_VALID = "valid";
    private static final String SESSION_RENEW_PAGE = "session.html?action=renew";
    /**
     * Page requested through the context by isSessionValid.
     */
    private static final String SESSION_STATUS_PAGE = "session.html?action=query";
    /**
     * Markers that enclose the key/value block in the session reply.
     */
    private static final String SESSION_BEGIN = "--BEGIN SESSION";
    private static final String SESSION_END = "--END SESSION";
    private static final String ERR_CODE = "errorCode";
    private static final String SESSION_ID = "sessionId";

    /**
     * Map key for managers made by the two-argument getInstance, and null for managers keyed by
     * peer name; logout removes only managers whose id is set.
     */
    private String instanceId = null;

    /**
     * Looks up by id alone, so a second call with the same id and a different name returns the
     * manager built for the first name. Unlike the name-only form, null arguments are rejected
     * without logging.
     */
    public static synchronized SecureSANManager getInstance(String id, String name) {
        if (id == null) {
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null id");
        }
        if (name == null) {
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
        }

        SecureSANManager inst = (SecureSANManager)ssmgrTable.get(id);
        if (inst == null) {
            inst = new SecureSANManager(id, name);
            ssmgrTable.put(id, inst);
        }
        return inst;
    }

    public String getInstanceId() {
        return instanceId;
    }

    /**
     * Same setup as the name-only constructor, but it records the id and leaves the bound peer
     * untouched on failure.
     */
    private SecureSANManager(String id, String name) {
        URL purl = null;
        try {
            purl = new URL(name);

            context = SecureSANContext.getInstance(purl);
            peerURL = purl;
            instanceId = id;
            peerName = name;
            context.updateContext();
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
        catch (Exception e) {
            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
        }
    }

    /**
     * Only logs when the collector finalizes a manager, then defers to Object.finalize.
     */
    protected void finalize() throws Throwable {
        Debug.print("secsan", "########## SecureSANManager finalize ##########");
        super.finalize();
    }
}
