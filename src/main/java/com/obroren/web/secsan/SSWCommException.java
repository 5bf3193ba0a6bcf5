package com.obroren.web.secsan;

import com.obroren.web.net.Response;

/**
 * Thrown when a session request gets no usable answer from the switch; it carries the response,
 * so that the caller can handle it as it handles any other failed response.
 */
public class SSWCommException extends SecureSANException {

    private Response response;

    /**
     * The response must be non-null, since its status goes into the message.
     */
    public SSWCommException(Response response) {
        super("Communication with the switch failed, status " + response.getStatus());
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
