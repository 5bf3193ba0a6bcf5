package com.obroren.da;

public class DaoException extends java.lang.Exception {
    public DaoException() {
        super();
    }
    public DaoException(String message) {
        super(message);
    }
    public DaoException(Exception e) {
        super(e);
    }
    public DaoException(String message, Exception e) {
        super(message,e);
    }
    
    /*
     * subclasses may override to introduce a meaningful english description of the exception
     * rather then force the user to interpret the standard stack trace.
     */
    public String getSimplifiedMessage() {
    	return getMessage();
    }
    
    /*
     * strips a leading "com.…:" exception class prefix from the message
     */
    public String getMessage() {
        String errmsg = super.getMessage();
        
        // For example, "com.x.Err: bad value" becomes "bad value". A message with no colon is kept
        // whole, because indexOf returns -1 and 0 is used.
        if (errmsg != null && errmsg.startsWith("com.")) {
            errmsg = errmsg.substring(errmsg.indexOf(":") + 1).trim();
        }
        return errmsg;
    }
    
    /**
     * Throws ClassCastException for a non-DaoException and NullPointerException when this message
     * is null.
     */
    public boolean equals(Object obj) {
    	DaoException other = (DaoException)obj;
    	return this.getMessage().equals(other.getMessage());
    }
    
    
    /**
     * Spelled lowercase, so this does not override Object.hashCode.
     */
    public int hashcode() {
    	return this.getMessage().hashCode();
    }
    
}
