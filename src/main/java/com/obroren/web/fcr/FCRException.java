/*
 * Checked exception for FCR errors, offering the four usual Exception constructors that pass
 * message and cause to the superclass.
 */
package com.obroren.web.fcr;

public class FCRException extends Exception {

    public FCRException() {
    }

    public FCRException(String message) {
        super(message);
    }

    public FCRException(Throwable cause) {
        super(cause);
    }

    public FCRException(String message, Throwable cause) {
        super(message, cause);
    }
}
