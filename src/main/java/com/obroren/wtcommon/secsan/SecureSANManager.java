package com.obroren.wtcommon.secsan;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANContext;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANUtil;
import com.obroren.wtcommon.debug.Debug;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * <p>
 * Provides a wrapper of SecureSANContext which actually provide
 * all functionalities of dealing with SAN Security.
 * </p>
 */
public class SecureSANManager {

    /**
     * Set in the constructor; every delegating method below uses it without a null check.
     */
    private SecureSANContext context;

    private String peerName;

    private URL peerURL;

    private Object sessionUpdateLock = new Object();

    /**
     * The default peer name for single peer case.
     */
    private static String singlePeer = null;

    /**
     * A map to store the singleton SecureSANManager objects for every peer
     */
    private static final Map ssmgrTable = Collections.synchronizedMap(new HashMap());

    private String verifiedUser = null;

    private String verifiedPwd = null;

    /**
     * Binds the default peer name and creates its instance, if no peer is bound yet.
     */
    public static synchronized void bindPeerName(String peer) {
        if (peer == null) {
            System.err.println("SecureSANManager cannot return instance to null peer");
            RuntimeException e = new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
            e.printStackTrace();
            throw e;
        }

        if (singlePeer == null) {
            singlePeer = peer;
            ssmgrTable.put(singlePeer, new SecureSANManager(singlePeer));
            Debug.print("secsan", "Bind SecureSANManager to \"" + singlePeer + "\"");
        }
    }

    /**
     * Throws IllegalArgumentException if bindPeerName has not been called yet.
     */
    public static SecureSANManager getInstance() {
        if (singlePeer == null) {
            System.err.println("SecureSANManager has not been bound to a peer, not instance to return");
            System.err.println("SecureSANManager cannot return instance to null peer");
            RuntimeException e = new IllegalArgumentException("SecureSANManager has not been bound to a peer, not instance to return");
            e.printStackTrace();
            throw e;
        }
        return getInstance(singlePeer);
    }

    /**
     * Returns the singleton instance which corresponds to peerName.
     *
     * @param    peerName peer name
     * @return a SecureSANManager
     */
    public static synchronized SecureSANManager getInstance(String peerName) {

        if (peerName == null) {
            System.err.println("SecureSANManager cannot return instance to null peer");
            RuntimeException e = new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
            e.printStackTrace();
            throw e;
        }

        SecureSANManager ssmgr = (SecureSANManager) ssmgrTable.get(peerName);

        if (ssmgr == null) {
            ssmgr = new SecureSANManager(peerName);
            ssmgrTable.put(peerName,ssmgr);
        }

        return ssmgr;
    }


    /**
     * Returns peerName, this=getInstance(ssmgr.getPeerName());
     */
    public String getPeerName() {
        return peerName;
    }


    /**
     * Returns the peer URL.
     */
    public URL getPeerURL() {
        return peerURL;
    }


    /**
     * Returns true if security is enabled for this SAN device.
     */
    public boolean isSecurityEnabled() {
        return context.isSecurityEnabled();
    }

    /**
     * Returns true if the current fabric is primary fcs in a fabric cluster.
     */
    public boolean isPrimaryFCS() {
        return context.isPrimaryFCS();
    }

    /**
     * Tests whethere the context requires the upfront login where the login happens before
     * session is created.
     */
    public boolean isUpfrontLogin() {
        return context.isUpfrontLogin();
    }

    /**
     * Returns the name of this security context.
     */
    public String getRealm() {
        return context.getRealm();
    }

    /**
     * Returns the name of this security resource.
     */
    public String getResource() {
        return context.getResource();
    }

    /**
     * Returns true if the response is an authentication challenge.
     */
    public boolean isChallengeResponse(int respStatus, Hashtable respParams) {
        return context.isChallengeResponse(respStatus, respParams);
    }

    public boolean isChallengeResponse(com.obroren.web.net.Response response) {
        return context.isChallengeResponse(response.getStatus(), response.getParams());
    }


    public boolean isChallengeResponse(com.obroren.wtcommon.net.Response response) {
        return context.isChallengeResponse(response.getStatus(), response.getParams());
    }

    /**
     * Returns the authen token.
     */
    public java.lang.String getAuthenToken() {
        return context.getAuthenToken();
    }

    /**
     * Returns the authenticated user.
     */
    public String getAuthenUser() {
        return context.getAuthenUser();
    }

    /**
     * Returns the role of the authenticated user.
     */
    public String getAuthenRole() {
        return context.getAuthenRole();
    }

    /**
     * Set the authenticated token; a null or blank token is ignored.
     */
    public void initAuthen(String token) {
        // Blank means empty or whitespace only.
        if (token == null || token.trim().length() < 1) {
            return;
        }

        context.initAuthen(token);
    }

    /**
     *
     * Invalid the authenticated token.
     *
     */
    public void invalidAuthen() {
        context.invalidAuthen();
    }

    /**
     * Return the lock for session.
     * If you invoke any method in SecureSANManager that accesses the current session information,
     * These methods should be clustered into a block synchronized on the lock like this
     * <pre>
     * Object lock=ssmgr.getSessionLock();
     * synchronized(lock) {
     *      ssmgr.updateSession(new Runnable() {
     *      public void run() {
     *              ssmgr.xxxx();
     *      ssmgr.xxxx();
     *      ...
     *      ssmgr.xxxx();
     *      }
     *      })
     * }
     * </pre>&nbsp;
     *
     */
    public Object getSessionLock() {
        return sessionUpdateLock;
    }

    /**
     * runs a task if session is expired.
     */
    public void updateSession(Runnable callback) throws IOException, SecureSANException {
        synchronized (getSessionLock()) {
            if (!internalRenewSession()) {
                callback.run();
            }
        }
    }

    /**
     * Checks the session.
     *
     * @return true if the current session is still valid.
     */
    public boolean renewSession() throws IOException, SecureSANException {
        synchronized (getSessionLock()) {
            return internalRenewSession();
        }
    }

    /**
     * check is session valid.
     */
    public boolean isSessionValid() throws IOException, SecureSANException {

        boolean isSessionValid = false;

        try {
            Hashtable params = new Hashtable();
            params.put(getAuthorizationHeader(), getAuthorizationData(getAuthenToken()));
            Request req = new Request(SESSION_STATUS_PAGE, params);
            Response resp = context.doCommunication(req);
            // Negative status values -1, -2 and -3 are treated as transport failures and raised as
            // IOException; other statuses fall through to parsing.
            if (resp == null || resp.getStatus() == -1 || resp.getStatus() == -2
                || resp.getStatus() == -3) {
                System.err.println("Http response is not OK:" + (resp == null ? "null" : String.valueOf(resp.getStatus())));
                throw new IOException("Http response is not OK.");
            }

            String respData = resp.getData();

            Debug.print("session response data==>\n" + respData);
            // A body with no '=' cannot hold a key/value pair and is taken as an expired session.
            if (respData == null || respData.indexOf("=") < 0) {
                isSessionValid = false;
            } else {
                Map map = SecureSANUtil.parseData(resp.getData(), SESSION_BEGIN, SESSION_END, "=");

                Debug.print("respMap=" + map);

                String val = (String) map.get(SESSION_VALID);

                if (val != null) {
                    if ("yes".equals(val.trim())) isSessionValid = true;
                } else {
                    isSessionValid = false;
                }
            }
        } catch (IOException e) {
            Debug.printTrace(e);
            isSessionValid = false;
            // Rethrown before the invalidation step below, so a communication failure leaves the
            // tokens in place.
            throw e;
        } catch (SecureSANException e) {
            Debug.printTrace(e);
            isSessionValid = false;
            throw e;
        }

        if (!isSessionValid) {
            System.out.println("session has expired so invalid all authen tokens");
            invalidAuthen();
        }
        
        return isSessionValid;
    }


    /**
     * Checks the session.
     *
     * @return true if the current session is still valid.
     */
    protected boolean internalRenewSession() throws IOException, SecureSANException {

        return isSessionValid();
    }

    /**
     * Logs out from the session.
     *
     */
    public void logout() {
        try {
            // Only managers created through getInstance(id, peerName) carry an id; peer-keyed
            // instances stay in the table after logout.
            if (instanceId != null) ssmgrTable.remove(instanceId);
            context.logout();
        } catch (Exception e) {
            Debug.print("secsan", "Logout failed");
            Debug.printTrace(e);
        }
    }

    /**
     * Returns true if the client has authenticated with the server.
     */
    public boolean isAuthenticated() {
        return context.isAuthenticated();
    }

    public static boolean isBound() {
        return (singlePeer != null) ? true : false;
    }

    /**
     * Clears every cached manager, not only this one, and unbinds the default peer.
     */
    public void cleanup() {
        ssmgrTable.clear();
        singlePeer = null;
    }

    /**
     * Returns the errorCode from the server. 0 means no error, otherwise
     * authen fails. See ERR_MSGS for error message.
     */
    public int getErrorCode() {
        return context.getErrorCode();
    }

    /**
     * Returns the authen information stored under the given key.
     */
    public String getAuthenInfo(String authenInfoKey) {
        return context.getAuthenInfo(authenInfoKey);
    }

    /**
     * Returns the authen header key.
     */
    public String getAuthorizationHeader() {
        return context.getAuthorizationHeader();
    }

    /**
     * Returns the authen header data.
     */
    public String getAuthorizationData(String token) {
        return context.getAuthorizationData(token);
    }

    /**
     * Encode a credential.
     */
    public String encodeCredential(String[] credential)
        throws IOException, SecureSANException {
        return context.encodeCredential(credential);
    }

    /**
     * Encode a credential and a random value together.
     */
    public String encodeCredential(String[] credential, String random)
        throws IOException, SecureSANException {
        return context.encodeCredential(credential, random);
    }


    /**
     * verify credentials
     */
    public void verifyAuthen(String[] credential)
        throws IOException, SecureSANException {
        context.verifyAuthen(credential);

        if (isAuthenticated()) {
            verifiedUser = credential[0];
            verifiedPwd = credential[1];
        } else {
            verifiedUser = null;
            verifiedPwd = null;
        }

    }

    /**
     * the username of verified user
     */
    public String getVerifiedUser() {
        return verifiedUser;
    }

    /**
     * the password of verified user
     */
    public String getVerifiedPwd() {
        return verifiedPwd;
    }

    /*
     * Creates the manager for the given peer URL.
     */
    private SecureSANManager(String peerName) {
        try {
            peerURL = new URL(peerName);
            context = SecureSANContext.getInstance(this.peerURL);
            this.peerName = peerName;
            context.updateContext();
        } catch (IllegalArgumentException e1) {
            Debug.print("secsan", e1);
            throw e1;
        } catch (Exception e) {
            if (peerName.equals(SecureSANManager.singlePeer)) SecureSANManager.singlePeer = null;
            peerURL = null;
            this.peerName = null;
            Debug.print(e);
            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
        }
    }

    /**
     * Unique Identifier for this instance of the manager. getInstance with this id
     * will return this instance of the SSM. This id is considered to be unique
     * throughout the given session. But the SSM instance is removed from the hash
     * table on logout.
     * */
    private String instanceId = null ;

    /**
     * Returns the singleton instance which corresponds this id.
     *
     * @param    peerName peer name
     * @return a SecureSANManager
     */
    public static synchronized SecureSANManager getInstance(String id, String peerName) {

        if (id == null)
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null id");

        if (peerName == null)
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null peer");

        SecureSANManager ssmgr = (SecureSANManager) ssmgrTable.get(id);

        if (ssmgr == null) {
            ssmgr = new SecureSANManager(id, peerName);
            ssmgrTable.put(id, ssmgr);
        }

        return ssmgr;
    }

    public String getInstanceId() {
        return instanceId ;
    }

    /**
     * Unlike the peer-only constructor, a failure here leaves singlePeer untouched.
     */
    private SecureSANManager(String id, String peerName) {
        try {
            peerURL = new URL(peerName);
            context = SecureSANContext.getInstance(this.peerURL);
            this.instanceId = id ;
            this.peerName = peerName;
            context.updateContext();
        } catch (IllegalArgumentException e1) {
            throw e1;
        } catch (Exception e) {
            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
        }
    }


    @Override
    protected void finalize() throws Throwable {
        Debug.print("secsan", "########## SecureSANManager finalize ##########");
        super.finalize();
    }

    /** private constants */
    private static final String SESSION_VALID = "valid";

    private static final String SESSION_RENEW_PAGE = "session.html?action=renew";

    private static final String SESSION_STATUS_PAGE = "session.html?action=query";

    private static final String SESSION_BEGIN = "--BEGIN SESSION";

    private static final String SESSION_END = "--END SESSION";

    private static final String ERR_CODE = "errorCode";

    private static final String SESSION_ID = "sessionId";
}
