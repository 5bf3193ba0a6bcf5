package com.obroren.web.common;

import java.util.BitSet;

/**
 * The object containing information on why operation failed. This exception is
 * thrown on the client side when it is discovered that the request contains a
 * format error, such as a missing required field.
 */
public class DataFormatException extends SwitchClientException
{
    private final static String MESSAGE = "Missing the following required field(s)";

    /**
     * The BitSet is stored as given, and getFields returns null when only a message was supplied.
     */
    BitSet fields;

    /**
     * Constructs a DataFormatException object with a specific default error message.
     *
     * @param fields
     *            the missing fields.
     */

    public DataFormatException(BitSet fields)
    {
        super(MESSAGE, (byte) 2);
        this.fields = fields;
    }

    /**
     * Constructs a DataFormatException object with a specific message.
     *
     * @param message -
     *            the details of the exception
     * @param fields
     *            the missing fields.
     */

    public DataFormatException(String message, BitSet fields)
    {
        super(message, (byte) 2);
        this.fields = fields;
    }

    /**
     * Contructs a DataFormatException object
     *
     * @param err -
     *            the details of the exception.
     */
    public DataFormatException(String err)
    {
        // There is no field set with this constructor, so getFields returns null.
        super(err, (byte) 2);
        fields = null;
    }

    public BitSet getFields()
    {
        return fields;
    }
}
