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
     * Returns false for a non-DaoException; messages are compared null-safely.
     */
    public boolean equals(Object obj) {
    	if (!(obj instanceof DaoException)) return false;
    	DaoException other = (DaoException)obj;
    	return java.util.Objects.equals(this.getMessage(), other.getMessage());
    }
    
    
    /**
     * Spelled lowercase, so this does not override Object.hashCode.
     */
    public int hashcode() {
    	return this.getMessage().hashCode();
    }
    
    public int hashCode() {
    	return java.util.Objects.hashCode(this.getMessage());
    }
    
}
