package com.obroren.da;

/**
 * Lets callers catch a null argument apart from other IllegalArgumentExceptions.
 */
public class NullArgumentException extends IllegalArgumentException {

	/* Default constructor */
    public NullArgumentException() {
        super();
    }
    /* Constructor with message string */
    public NullArgumentException(String msg) {
        super(msg);
    }
    
    
}
