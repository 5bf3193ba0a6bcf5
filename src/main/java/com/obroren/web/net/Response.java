package com.obroren.web.net;

import java.util.Hashtable;

/**
 * This class holds info for an HTTP response.
 * It is initialized within Request class.
 *
 */
public class Response {
    /**
     * HTTP response status code, or a negative error code set by Request.
     */
    private int status = -1;

    /**
     * HTTP response content body.
     */
    private String data = null;

    /**
     * HTTP response headers.
     */
    private Hashtable params = null;

    /**
     * Exception associated with this response.
     */
    private Exception e = null;

    /**
     * Request associated with this response.
     */
    private Request req = null;

    /**
     * Constructor with status code, headers, content body and exception info.
     */
    public Response(Request req, int status, Hashtable params, String data, Exception e) {
        this.status = status;
        this.data = data;
        this.params = params;
        this.req = req;
        this.e = e;
    }

    /**
     * Constructor with status code and exception info.
     */
    public Response(Request req, int status, Exception e) {
        // Headers and body stay null here, so getData returns null and isWebLicenseLost returns
        // false.
        this.status = status;
        this.req = req;
        this.e = e;
    }

    /**
     * Get HTTP response headers.
     */
    public Hashtable getParams() {
        return params;
    }

    /**
     * Return Request object of this Response.
     */
    public Request getRequest() {
        return req;
    }

    /**
     * Return exception info of this Response.
     */
    public Exception getException() {
        return e;
    }

    /**
     * Return content body of this Response
     */
    public String getData() {
        return data;
    }

    /**
     * Get status code of this Response
     */
    public int getStatus() {
        return status;
    }

    /**
     * Is the web license lost? True when the "Weblicense" header is "Lost".
     */
    public boolean isWebLicenseLost() {
        // A response without headers carries no license information.
        if (params == null) {
            return false;
        }
        // A missing header gives false, and the match is case-sensitive, so only "Lost" counts.
        return "Lost".equals(params.get("Weblicense"));
    }

    /**
     * Get the reason why web license is missing (the "Reason" header).
     */
    public String getWebLicMissingReason() {
        // Reads the headers directly, so the response must carry them. An absent header gives
        // null, and a present one must be a String.
        return (String) params.get("Reason");
    }

    /**
     * Get the reason text why web license is missing (the "ReasonText" header).
     */
    public String getWebLicMissingReasonText() {
        return (String) params.get("ReasonText");
    }
}
