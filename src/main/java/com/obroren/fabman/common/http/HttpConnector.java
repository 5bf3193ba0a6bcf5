package com.obroren.fabman.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends HTTP GET and POST requests and returns their answers, whatever their status, except that
 * a forbidden service (403) is thrown as ServiceForbiddenException.
 */
public class HttpConnector
{
    /**
     * Zero means no time limit, as HttpURLConnection reads it.
     */
    private int connectTimeout = 0;
    private int readTimeout = 0;

    /**
     * The connection of the request in progress or last sent, which logout closes.
     */
    private HttpURLConnection connection = null;

    public void setConnectTimeout(int connectTimeout)
    {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout)
    {
        this.readTimeout = readTimeout;
    }

    public HttpResponse get(URL url, Map headers) throws IOException
    {
        return send(url, headers, null);
    }

    public HttpResponse post(URL url, Map headers, String data) throws IOException
    {
        return send(url, headers, data);
    }

    /**
     * Closes the current connection, which ends a request still waiting for its answer.
     */
    public void logout()
    {
        // Read once into a local, so the check and the disconnect act on the same connection even
        // if send replaces it meanwhile.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private HttpResponse send(URL url, Map headers, String data) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Stored before any I/O, so logout can close a request that is still connecting or waiting
        // for its answer.
        connection = conn;
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        if (headers != null) {
            for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
                Map.Entry header = (Map.Entry) it.next();
                // Keys and values go through String.valueOf, so a null one is sent as the text
                // "null".
                conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
        }
        // Without data the method stays the default GET.
        if (data != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            try {
                // getBytes encodes with the platform default charset.
                out.write(data.getBytes());
            } finally {
                out.close();
            }
        }

        // This sends the request if it is not yet sent; it returns -1 when the answer is not valid
        // HTTP.
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_FORBIDDEN) {
            // A 403 gives no HttpResponse; the caller only sees the exception.
            conn.disconnect();
            throw new ServiceForbiddenException("Service forbidden: " + url);
        }

        Map answerHeaders = new HashMap();
        String value;
        // Index 0 is the status line, whose key is null; the loop stops at the first index with no
        // field, and a repeated header name keeps only its last value.
        for (int i = 0; (value = conn.getHeaderField(i)) != null; i++) {
            answerHeaders.put(conn.getHeaderFieldKey(i), value);
        }

        // an error status comes with its body on the error stream, which may be absent
        InputStream in = (code >= HttpURLConnection.HTTP_BAD_REQUEST) ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // With no error stream the body is the empty string, not null.
        if (in != null) {
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        }
        // The bytes are decoded with the platform default charset.
        return new HttpResponse(code, answerHeaders, body.toString());
    }
}
