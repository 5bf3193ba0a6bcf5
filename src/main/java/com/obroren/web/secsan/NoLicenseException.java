package com.obroren.web.secsan;

/**
 * Thrown when the switch answers that it has no web license. The source is the switch's
 * response, which the senders hand back to their callers as it is.
 */
public class NoLicenseException extends SecureSANException {

    private Object source;

    /**
     * getSource returns the object given here as it was given.
     */
    public NoLicenseException(Object source) {
        super("The switch has no web license.");
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
