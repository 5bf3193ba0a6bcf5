/*
 * Wraps a URLConnection and passes property, stream and header calls straight through to it.
 * Setting the request method and disconnecting apply only when the wrapped connection is an
 * HttpURLConnection and are silently skipped otherwise.
 */
package com.obroren.wtcommon.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLConnection;

public class WebURLConnection {
    private URLConnection m_connection = null;
    private boolean m_ishttp = true;

    public WebURLConnection(URLConnection connection) {
        m_connection = connection;
        // Decided once here; every later cast to HttpURLConnection is guarded by this flag.
        if (connection instanceof HttpURLConnection) {
            m_ishttp = true;
        } else {
            m_ishttp = false;
        }
    }

    /**
     * On a non-HTTP connection the method is dropped, so a requested POST only shows up through
     * setDoOutput and the written data.
     */
    public void setRequestMethod(String method) throws ProtocolException {
        if (m_ishttp) {
            ((HttpURLConnection)m_connection).setRequestMethod(method);
        }
    }

    public void setRequestProperty(String key, String value){
        m_connection.setRequestProperty(key, value);
    }

    public void setDoOutput(boolean output) {
        m_connection.setDoOutput(output);
    }

    public OutputStream getOutputStream() throws IOException {
        return m_connection.getOutputStream();
    }

    public InputStream getInputStream() throws IOException {
        return m_connection.getInputStream();
    }

    /**
     * For HTTP, index 0 returns the status line with a null key; Request parses its response code
     * from it.
     */
    public String getHeaderField(int index) {
        return m_connection.getHeaderField(index);
    }

    public String getHeaderFieldKey(int index) {
        return m_connection.getHeaderFieldKey(index);
    }

    public void connect() throws IOException {
        m_connection.connect();
    }

    /**
     * Does nothing for non-HTTP connections.
     */
    public void disconnect() {
        if (m_ishttp) {
            ((HttpURLConnection)m_connection).disconnect();
        }
    }
}
