package com.obroren.web.common;

/**
 * The object containing information on why an operation failed.
 */
public class BrcdException extends Exception
{
    /**
     * Contructs a BrcdException object with a null error message
     */
    public BrcdException()
    {
        super();
    }

    /**
     * Contructs a BrcdException object with the specific error message
     */
    public BrcdException(String err)
    {
        super(err);
    }

    /**
     * Contructs a BrcdException object
     * 
     * @param cause
     *            cause of the exception
     */
    public BrcdException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Contructs a BrcdException object
     * 
     * @param err
     *            error message
     * @param cause
     *            cause of the exception
     */
    public BrcdException(String err, Throwable cause)
    {
        super(err, cause);
    }
}
