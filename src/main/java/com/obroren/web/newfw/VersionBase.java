/*
 * Declares the version-specific operations: building the threshold table, sending requests to a
 * URL with an async flag, and reloading.
 */
package com.obroren.web.newfw;

import java.io.InputStream;
import java.net.URL;

public interface VersionBase
{

    public Object[][] initThresholds();
    public InputStream sendRequest(String url, URL urlPost, boolean async)
        throws Exception;
    public InputStream sendRequest(String url, URL urlPost, String value, boolean async)
        throws Exception;
    public void reload();
}
