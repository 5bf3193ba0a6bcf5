/*
 * Data exception carrying a caller-supplied message for a missing value.
 */
package com.obroren.da;

public class MissingValueException extends DataException {

    public MissingValueException(String message) {
        super(message);
    }

}
