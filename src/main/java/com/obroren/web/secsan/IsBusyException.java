package com.obroren.web.secsan;

/**
 * Thrown when a login is asked for while another login is still in progress.
 */
public class IsBusyException extends SecureSANException {

    /**
     * It carries only a message; no cause is chained.
     */
    public IsBusyException(String message) {
        super(message);
    }
}
