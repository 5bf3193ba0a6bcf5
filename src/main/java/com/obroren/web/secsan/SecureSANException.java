package com.obroren.web.secsan;

/**
 * A failure of the login or of the session with the switch.
 */
public class SecureSANException extends Exception {

    /**
     * For a SecureSANException, the login dialog shows this message as its error text.
     */
    public SecureSANException(String message) {
        super(message);
    }
}
