/*
 * Unchecked exception carrying only a message, so callers need no throws clause.
 */
package com.obroren.wtcommon;

public class InterruptionException extends RuntimeException {
    public InterruptionException(String msg) {
        super(msg);
    }
}
