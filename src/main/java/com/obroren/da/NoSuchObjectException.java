/*
 * Data exception carrying a caller-supplied message for a missing object.
 */
package com.obroren.da;

public class NoSuchObjectException extends DataException {

    public NoSuchObjectException(String message) {
        super(message);
    }

}
