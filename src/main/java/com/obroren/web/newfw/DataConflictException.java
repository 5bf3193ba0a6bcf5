/*
 * Signals conflicting data, optionally naming the conflicting field indices as a BitSet. Only the
 * BitSet constructor sets them, so otherwise getConflictFields returns null.
 */
package com.obroren.web.newfw;

import java.util.BitSet;

public class DataConflictException extends SwitchClientException {
    BitSet conflictFields;
    private final static String MESSAGE = "Data Conflict Error: ";

    public DataConflictException() {
	super(MESSAGE, (byte) 2);
    }

    public DataConflictException(String message) {
	super(message, (byte) 2);
	conflictFields = null;
    }

    public DataConflictException(BitSet conflictFields) {
	super(MESSAGE, (byte) 2);
	this.conflictFields = conflictFields;
    }

    public BitSet getConflictFields() {
	return conflictFields;
    }
}
