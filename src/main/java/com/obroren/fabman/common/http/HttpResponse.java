package com.obroren.fabman.common.http;

import java.util.Map;

/**
 * The status code, headers and body of one HTTP answer.
 */
public class HttpResponse
{
    private int responseCode;

    /**
     * Header name to value; the status line is kept under the null name.
     */
    private Map headers;

    private String body;

    /**
     * The map is kept as given, not copied, so later changes to it show here.
     */
    public HttpResponse(int responseCode, Map headers, String body)
    {
        this.responseCode = responseCode;
        this.headers = headers;
        this.body = body;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public Map getHeaders()
    {
        return headers;
    }

    public String getResponseBodyAsString()
    {
        return body;
    }
}
