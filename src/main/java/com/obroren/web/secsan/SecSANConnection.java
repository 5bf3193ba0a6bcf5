package com.obroren.web.secsan;

import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sends the session requests of a SecureSANManager (session.html and the like) to its switch and
 * returns the key/value blocks of the answers. The requests go out directly, not through
 * SecureRequest, since SecureRequest renews the session with these very requests.
 */
public class SecSANConnection implements SecureSANConstants {

    /**
     * Header that carries the session's admin domain id.
     */
    private static final String AD_ID_HEADER = "AdId";

    private SecureSANManager ssm;

    public SecSANConnection() {
        this(SecureSANManager.getInstance());
    }

    public SecSANConnection(SecureSANManager ssm) {
        this.ssm = ssm;
    }

    /**
     * Puts the admin domain of the session, once it is known, into the request headers.
     */
    public void addADToHeader(Hashtable headers) {
        // A negative id means the domain is not known yet, and then the header is left out.
        int adId = ssm.getADId();
        if (adId >= 0) {
            headers.put(AD_ID_HEADER, String.valueOf(adId));
        }
    }

    /**
     * Sends a request and returns the pairs of the answer's block with the given id (for
     * "SESSION", the lines between "--BEGIN SESSION" and "--END SESSION").
     *
     * @param authorize whether the request carries the session's authorization
     * @param data the body to post; null for a GET
     * @throws SSWCommException if the switch does not answer with HTTP 200
     */
    public Map send(boolean authorize, String page, Hashtable headers, String data, String blockId)
        throws SecureSANException {
        Response response = sendRequest(authorize, page, headers, data);
        return SecureSANUtil.parseData(response.getData(), BEGIN_BLOCK + " " + blockId,
                                       END_BLOCK + " " + blockId, KEY_VALUE_DELIM);
    }

    /**
     * Posts a value as the form field key, URL-encoded, and returns the pairs of the answer's
     * block with the given id.
     */
    public Map doSet(boolean authorize, String page, Hashtable headers, String key, String value, String blockId)
        throws SecureSANException {
        // A table passed in by the caller is changed: it gets the Content-Type entry, and in
        // sendRequest the authorization too.
        Hashtable formHeaders = (headers == null) ? new Hashtable() : headers;
        formHeaders.put("Content-Type", "application/x-www-form-urlencoded");
        return send(authorize, page, formHeaders, key + "=" + URLEncoder.encode(value), blockId);
    }

    /**
     * Gets a page and returns each block of the answer as a map.
     */
    public List doGet(boolean authorize, String page) throws SecureSANException {
        // Returns every block in the order the switch sent them, or an empty list if there are
        // none.
        Response response = sendRequest(authorize, page, null, null);
        List blocks = new ArrayList();
        for (Iterator it = SwitchUtil.parseInputStream(response.getData()); it.hasNext();) {
            blocks.add(it.next());
        }
        return blocks;
    }

    private Response sendRequest(boolean authorize, String page, Hashtable headers, String data)
        throws SecureSANException {
        Hashtable requestHeaders = (headers == null) ? new Hashtable() : headers;
        // Without authentication the request goes out with no authorization, rather than failing
        // here.
        if (authorize && ssm.isAuthenticated()) {
            requestHeaders.put(ssm.getAuthorizationHeader(), ssm.getAuthorizationData(ssm.getAuthenToken()));
        }
        Response response = new Request(page, requestHeaders, data).send(ssm.getPeerURL());
        if (response == null) {
            // the switch forbids the service; Request has shown that on the window already
            throw new SecureSANException(ERR_MSGS[34]);
        }
        // Any status other than 200, redirects included, counts as a failed answer.
        if (response.getStatus() != HttpURLConnection.HTTP_OK) {
            throw new SSWCommException(response);
        }
        return response;
    }
}
