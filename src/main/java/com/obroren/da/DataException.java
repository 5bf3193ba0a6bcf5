/*
 * Reports a data-layer failure built from a message, a wrapped exception or a TransportError; only
 * the TransportError constructor fills error, so in every other case getError returns null.
 */
package com.obroren.da;

import com.obroren.transport.TransportError;

public class DataException extends DaoException {
    
    private TransportError error;
    
    public DataException() {
    }

    public DataException(String msg) {
        super(msg);

    }

    public DataException(Exception e) {
        super(e);

    }
	
    public DataException(TransportError e) {
    	super(e.getDescription());
    	error = e;
    }
    
    public TransportError getError() {
    	return error;
    }
}
