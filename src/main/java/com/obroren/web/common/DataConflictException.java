package com.obroren.web.common;

import java.util.BitSet;

/**
 * The object containing information on why operation failed. This exception is
 * thrown on the client side when it is discovered that the requested change is
 * in conflict with other attributes.
 */
public class DataConflictException extends SwitchClientException
{
    /**
     * The BitSet is stored as given; the single-string constructor leaves it null.
     */
    BitSet conflictFields;

    private final static String MESSAGE = "Data Conflict Error: ";

    public DataConflictException()
    {
        super(MESSAGE, (byte) 2);
    }

    /**
     * Contructs a DataConflictException object
     *
     * @param err -
     *            the exception error message
     */
    public DataConflictException(String err)
    {
        super(err, (byte) 2);
        conflictFields = null;
    }

    /**
     * Contructs a DataConflictException object
     *
     * @param con -
     *            the fields in conflict
     */

    public DataConflictException(BitSet con)
    {
        // Set bits mark the conflicting fields, and callers must handle null from
        // getConflictFields.
        super(MESSAGE, (byte) 2);
        conflictFields = con;
    }

    public BitSet getConflictFields()
    {
        return conflictFields;
    }
}
