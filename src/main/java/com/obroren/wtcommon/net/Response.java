package com.obroren.wtcommon.net;

import java.util.Hashtable;

/**
 * This class holds info for an HTTP response.
 * It is initialized within Request class.
 *
 */
public class Response {
    /**
     * HTTP response status code, or one of the error codes below.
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
    
    // The error types
    /**
     * Indicating a general communication error.
     */
    public static final int FATAL_COMM_ERROR = -1;
    
    /**
     * Indicating an HTTP timeout error.
     */
    public static final int HTTP_TIMEOUT_ERROR = -2;
    
    /**
     * Indicating a fatal security error.
     */
    public static final int FATAL_SECURITY_ERROR = -3;
    
    /**
     * Indicating a FICON busy error.
     */
    public static final int FICON_BUSY_ERROR = -4;
    
    /**
     * Indicating the web-tools interface is disabled.
     */
    public static final int INTERFACE_DISABLED_ERROR = -5;

    /**
     * HTTP header "Weblicense".
     */
    public static final String HEADER_WEB_LICENSE = "Weblicense";
    
    /**
     * HTTP header "Reason"
     */
    public static final String HEADER_REASON = "Reason";
    
    /**
     * HTTP header "ReasonText"
     */
    public static final String HEADER_REASON_TEXT = "ReasonText";

    /**
     * HTTP header value "Lost".
     */
    public static final String HEADER_VALUE_LOST = "Lost";
    
    /**
     * HTTP header "WEB_LICENSE_MISSING"
     */
    public static final String HEADER_WEB_LICENSE_MISSING = "WEB_LICENSE_MISSING";
    
    /**
     * HTTP header "FABRIC_LICENSE_MISSING"
     */
    public static final String HEADER_FABRIC_LICENSE_MISSING = "FABRIC_LICENSE_MISSING";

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
     * Is the web license lost?
     */
    public boolean isWebLicenseLost() {
        // Error statuses carry no server headers, so they never count as a lost license.
        if (status == FATAL_COMM_ERROR) {
            return false;
        }
        
        if (status == HTTP_TIMEOUT_ERROR) {
            return false;
        }
        
        if (status == FATAL_SECURITY_ERROR) {
            return false;
        }
        
        if (params == null) {
            return false;
        }
        
        // The header must equal Lost exactly, with matching case.
        String weblicense = (String) params.get(HEADER_WEB_LICENSE);
        if (weblicense != null && weblicense.equals(HEADER_VALUE_LOST)) {
            return true;
        }

        return false;
    }
    
    /**
     * Get the reason why web license is missing.
     */
    public String getWebLicMissingReason() {
        // Only responses built with headers have params; others give a null table here.
        return (String) params.get(HEADER_REASON);
    }

     /**
      * Get the reason text why web license is missing.
      */
    public String getWebLicMissingReasonText() {
        return (String) params.get(HEADER_REASON_TEXT);
    }

    public static Response convert(com.obroren.web.net.Response resp) {
        return new Response(Request.convert(resp.getRequest()), resp.getStatus(),
			    resp.getParams(), resp.getData(), resp.getException());
    }
}
