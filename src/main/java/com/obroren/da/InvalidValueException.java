/*
 * Data exception carrying a caller-supplied message for an invalid value.
 */
package com.obroren.da;

public class InvalidValueException extends DataException {

    public InvalidValueException(String message) {
        super(message);
    }

}
