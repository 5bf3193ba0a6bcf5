/*
 * Lazily created singleton that builds a new file-based or URL-based ObrorenTransport for each
 * request from a data source and a response filter.
 */
package com.obroren.da;

public class TransportFactory {

    private static TransportFactory factory;

    public static final int FILE_TRANSPORT = 0;
    public static final int URL_TRANSPORT  = 1;

    public static synchronized TransportFactory getInstance() {
        if (factory == null) {
            factory = new TransportFactory();
        }

        return factory;
    }

    /**
     * Gets a ObrorenTransport for the given <code>type</code>.
     */
    public ObrorenTransport getTransport(int type, DataSource ds, ResponseFilter filter) {
        switch (type) {
        case FILE_TRANSPORT:
            return new FileTransport(ds, filter);
        case URL_TRANSPORT:
            return new UrlTransport(ds, filter);
        // An unknown type value gives null, not an exception.
        default:
            return null;
        }
    }
}
