/*
 * Data exception carrying a caller-supplied message for an object that already exists.
 */
package com.obroren.da;

public class ObjectAlreadyExistsException extends DataException {

    public ObjectAlreadyExistsException(String message) {
        super(message);
    }

}
