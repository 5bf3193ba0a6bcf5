/*
 * Transport error type for failures of a whole operation; it adds no state to TransportError and
 * only supplies constructors and a copying clone.
 */
package com.obroren.transport;

/**
 * OperationError represents the generic error of an operation object.
 * 
 * @see com.obroren.transport.TransportError
 */
public class OperationError extends TransportError {
    
    public OperationError(int rc, String desc, int area, int severity,
            String severityDescription) {
        super(rc, desc, area, severity, severityDescription);
    }
    
    public OperationError() {
    }
    
    /**
     * Builds a fresh instance from the five getter values instead of calling super.clone.
     */
    public Object clone() {
        OperationError error =  new OperationError(getReturnCode(),
                getDescription(),
                getArea(),
                getSeverity(),
                getSeverityDescription());
        return error;
    }

}
