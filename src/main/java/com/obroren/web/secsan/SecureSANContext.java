package com.obroren.web.secsan;

import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.util.Base64;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The security context of one switch: what the switch tells of its security before any login,
 * and the authentication of the user.
 * <p>
 * SecInfo.html, the one page asked for without authorization, answers a block with
 * isFabricSecured, isPrimaryFcs and realm; a switch that leaves them out has security disabled.
 * <p>
 * The login sends the user name and password as HTTP basic credentials to the session page
 * (session.html?action=login). The switch answers with a SESSION block: errorCode (0 or one of
 * the ERR_ codes), and for an authenticated user authToken and userRole. A refused login is
 * answered with HTTP 401, a challenge. An accepted login whose answer tells that the switch has
 * no web license (header Weblicense: Lost) ends in NoLicenseException. Every later request
 * carries the token in the Authorization header, as "Bearer token".
 */
public class SecureSANContext implements SecureSANConstants {

    /**
     * Contexts are keyed by the URL's string form, so two URL objects with the same text share one
     * context. The map is guarded by synchronizing on itself.
     */
    private static final Map contexts = new HashMap();

    private static final String SECINFO_PAGE = "SecInfo.html";
    private static final String LOGIN_PAGE = SESSION_PAGE + "?action=login";
    private static final String LOGOUT_PAGE = SESSION_PAGE + "?action=logout";

    // keys of SecInfo.html
    private static final String SECINFO_SECURED = "isFabricSecured";
    private static final String SECINFO_PRIMARY_FCS = "isPrimaryFcs";
    private static final String SECINFO_REALM = "realm";

    // key of the login answer
    private static final String AUTHEN_TOKEN = "authToken";

    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String BASIC_AUTHORIZATION = "Basic ";
    private static final String TOKEN_AUTHORIZATION = "Bearer ";

    private URL peerURL;

    private boolean securityEnabled = false;
    private boolean primaryFCS = false;
    private String realm = null;

    /**
     * Volatile so that a token set by a login on one thread, or dropped on another, is seen by
     * every thread that builds requests.
     */
    private volatile String authenToken = null;
    private String authenUser = null;
    private int errorCode = ERR_NONE;

    /**
     * The pairs of the last accepted login answer.
     */
    private Map authenInfo = new HashMap();

    private int communicationType;

    /**
     * Returns the context of the switch at the given URL, made on first use.
     */
    public static SecureSANContext getInstance(URL peerURL) {
        synchronized (contexts) {
            SecureSANContext context = (SecureSANContext) contexts.get(peerURL.toString());
            if (context == null) {
                context = new SecureSANContext(peerURL);
                contexts.put(peerURL.toString(), context);
            }
            return context;
        }
    }

    private SecureSANContext(URL peerURL) {
        this.peerURL = peerURL;
    }

    /**
     * Reads the security information of the switch.
     *
     * @throws IOException if the switch does not answer
     */
    public void updateContext() throws IOException, SecureSANException {
        // check throws before anything is parsed, so a forbidden or unanswered request leaves the
        // previous security values unchanged.
        Response response = check(new Request(SECINFO_PAGE, null).send(peerURL));
        Map info = SecureSANUtil.parseData(response.getData(), BEGIN_BLOCK, END_BLOCK, KEY_VALUE_DELIM);
        // A missing or blank key reads as false. A switch that sends none of the keys therefore
        // reads as security disabled, not primary, with a null realm.
        securityEnabled = isTrue((String) info.get(SECINFO_SECURED));
        primaryFCS = isTrue((String) info.get(SECINFO_PRIMARY_FCS));
        realm = (String) info.get(SECINFO_REALM);
    }

    public boolean isSecurityEnabled() {
        return securityEnabled;
    }

    public boolean isPrimaryFCS() {
        return primaryFCS;
    }

    /**
     * The user logs in before any session is made.
     */
    public boolean isUpfrontLogin() {
        return true;
    }

    public String getRealm() {
        return realm;
    }

    /**
     * The switch's host, as the login dialog shows it.
     */
    public String getResource() {
        return peerURL.getHost();
    }

    /**
     * A challenge (HTTP 401) tells that the request was not authenticated.
     */
    public boolean isChallengeResponse(int status, Hashtable params) {
        return status == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    public String getAuthenToken() {
        return authenToken;
    }

    public String getAuthenUser() {
        return authenUser;
    }

    public String getAuthenRole() {
        return (String) authenInfo.get(SESSION_ROLE);
    }

    /**
     * Takes a token obtained before, by a login of this program or of the page that started it.
     */
    public void initAuthen(String token) {
        authenToken = token;
    }

    /**
     * Drops the token; the switch's session itself stays as it is.
     */
    public void invalidAuthen() {
        authenToken = null;
    }

    public boolean isAuthenticated() {
        return authenToken != null;
    }

    /**
     * An authenticated user whose login the switch answered without error.
     */
    public boolean isAuthorized() {
        // A token alone is not enough: a login answer carrying an errorCode other than ERR_NONE
        // keeps the user unauthorized.
        return isAuthenticated() && errorCode == ERR_NONE;
    }

    /**
     * The errorCode of the last login answer; ERR_NONE before any login.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * A value of the last accepted login answer, such as daysToPwdExpiration.
     */
    public String getAuthenInfo(String key) {
        return (String) authenInfo.get(key);
    }

    public String getAuthorizationHeader() {
        return AUTHORIZATION_HEADER;
    }

    public String getAuthorizationData(String token) {
        return TOKEN_AUTHORIZATION + token;
    }

    public String encodeCredential(String[] credential) {
        return encodeCredential(credential, null);
    }

    /**
     * The user name and password, and the random value when one is given, joined with ':' and
     * Base64 encoded.
     */
    public String encodeCredential(String[] credential, String random) {
        String text = credential[0] + ":" + credential[1];
        // An empty random is treated like null. For example, ("admin", "pw", "") gives "admin:pw"
        // and ("admin", "pw", "r1") gives "admin:pw:r1".
        if (random != null && random.length() > 0) {
            text = text + ":" + random;
        }
        // getBytes() uses the platform default charset, so non-ASCII names or passwords are
        // encoded according to it.
        return Base64.encode(text.getBytes());
    }

    /**
     * Logs the user in with credential (user name, password). A refused login leaves the user
     * unauthenticated, with the switch's errorCode, or ERR_NOT_AUTHEN when it gives none.
     *
     * @throws NoLicenseException if the switch accepts the user but has no web license
     * @throws IOException if the switch does not answer
     */
    public void verifyAuthen(String[] credential) throws IOException, SecureSANException {
        // The old token is dropped first, so a refused login, a NoLicenseException or an
        // IOException all leave the user unauthenticated.
        invalidAuthen();
        Hashtable headers = new Hashtable();
        headers.put(AUTHORIZATION_HEADER, BASIC_AUTHORIZATION + encodeCredential(credential));
        Response response = check(new Request(LOGIN_PAGE, headers).send(peerURL));

        Map answer = SecureSANUtil.parseData(response.getData(), SESSION_BEGIN, SESSION_END, KEY_VALUE_DELIM);
        // A login counts as refused on a 401 challenge, and also on any answer that carries no
        // authToken.
        boolean refused = isChallengeResponse(response.getStatus(), response.getParams())
            || answer.get(AUTHEN_TOKEN) == null;
        String code = (String) answer.get(ERR_CODE);
        // The switch's own errorCode wins even on an accepted login. Without one, a refused login
        // gets ERR_NOT_AUTHEN and an accepted one ERR_NONE. A non-numeric code throws
        // NumberFormatException after the token is already gone.
        errorCode = (code != null) ? Integer.parseInt(code) : (refused ? ERR_NOT_AUTHEN : ERR_NONE);
        if (refused) {
            return;
        }
        // The license is checked before anything is stored, so a NoLicenseException keeps the
        // previous authenInfo and no token.
        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            throw new NoLicenseException(response);
        }
        // authenInfo is replaced only by an accepted login; a refused one keeps the pairs of the
        // last accepted answer.
        authenInfo = answer;
        authenUser = credential[0];
        authenToken = (String) answer.get(AUTHEN_TOKEN);
    }

    /**
     * Sends a request to the switch and returns its answer.
     *
     * @throws NoLicenseException if the switch has no web license
     */
    public Response doCommunication(Request request) throws SecureSANException {
        Response response = request.send(peerURL);
        // A null response, the forbidden case, is handed back as null here rather than thrown as
        // check does.
        if (response != null && !LicenseHandler.getInstance().hasWebLicense(response)) {
            throw new NoLicenseException(response);
        }
        return response;
    }

    /**
     * Ends the session on the switch and drops the token.
     */
    public void logout() {
        // The logout request carries the token in its Bearer form, and its answer is not examined.
        if (isAuthenticated()) {
            Hashtable headers = new Hashtable();
            headers.put(AUTHORIZATION_HEADER, getAuthorizationData(authenToken));
            new Request(LOGOUT_PAGE, headers).send(peerURL);
        }
        // The token is dropped even when no logout request could be sent.
        invalidAuthen();
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }

    /**
     * Returns the response if the switch answered it.
     */
    private Response check(Response response) throws IOException, SecureSANException {
        // A null response means the switch forbids the service.
        if (response == null) {
            // the switch forbids the service
            throw new SecureSANException(ERR_MSGS[34]);
        }
        // A negative status means no answer was received. The Response's own IOException is
        // rethrown as it is; any other cause is wrapped.
        if (response.getStatus() < 0) {
            Exception e = response.getException();
            throw (e instanceof IOException) ? (IOException) e : new IOException("No answer from " + peerURL, e);
        }
        return response;
    }

    private static boolean isTrue(String value) {
        // Null or blank counts as false before ObrorenBoolean is asked.
        return value != null && value.trim().length() > 0 && ObrorenBoolean.toBooleanValue(value);
    }
}
