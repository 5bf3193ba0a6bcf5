package com.obroren.da;

import com.obroren.web.net.Response;

/**
 * Handles a response to a web request.
 */
public interface ResponseFilter {
    /**
     * Handles and possibly alters the response.
     *
     * @param response Response from web request.
     * @throws Exception Indicates a problem with the response.
     */
    public void handleResponse(Response response) throws Exception;
}
