/*
 * Signals badly formatted data, optionally with a BitSet of the offending fields. getFields
 * returns null when the exception is built from a message.
 */
package com.obroren.web.newfw;

import java.util.BitSet;

public class DataFormatException extends SwitchClientException {

    private final static String MESSAGE = "Data Format Error: ";
    BitSet fields;

    public DataFormatException(BitSet fields) {
        super(MESSAGE, (byte) 2);
        this.fields = fields;
    }

    public DataFormatException(String message) {
        super(message, (byte) 2);
        fields = null;
    }


    public BitSet getFields() {
        return fields;
    }
}
