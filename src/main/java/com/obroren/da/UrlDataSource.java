package com.obroren.da;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Represents a data source accessed via a url.
 */
public class UrlDataSource extends DataSource {

    // url leading to the data source
    private URL url;

    /**
     * Constructor.
     * @param url the url for the data source
     * @exception IllegalArgumentException if url cannot be converted to
     * an URL
     */
    public UrlDataSource(String url) {
        // The String form rejects null and malformed text, while the URL form below accepts
        // anything, including null.
        if (url == null) {
            throw new NullArgumentException();
        }
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            // The message carries the rejected text, but the MalformedURLException cause is
            // dropped.
            throw new IllegalArgumentException(url);
        }
    }

    /**
     * Constructor.
     * @param url the url for the data source
     */
    public UrlDataSource(URL url) {
        this.url = url;
    }

    /**
     * @return the url for the data source
     */
    public URL getUrl() {
        return url;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "UrlDataSource: " + url;
    }
}
