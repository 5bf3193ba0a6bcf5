package com.obroren.da;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A data source referencing a file pointed to by a URL.
 */
public class UrlDataSource extends DataSource {
    /**
     * Constructs a URL data source.
     *
     * @param urlString String for URL referencing data source.
     */
    public UrlDataSource(String urlString) {
		// A null string is rejected with NullArgumentException. A malformed URL is reported as
		// IllegalArgumentException carrying the bad string.
		if (urlString == null) {
        	throw new NullArgumentException();
		}

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(urlString);
        }
    }

    /**
     * Constructs a URL data source.
     *
     * @param url URL referencing data source.
     */
    public UrlDataSource(URL url) {
		// No null check here, unlike the String constructor, so url may be null.
		this.url = url;
    }

    /**
     * Gets the URL for the data source.
     *
     * @return URL referencing data source.
     */
    public URL getUrl() {
        return url;
    }

    public String toString() {
        return "UrlDataSource: " + url;
    }

    private URL url;
}
