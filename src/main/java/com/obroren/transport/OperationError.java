/*
 * Holds the error of an operation, adding to the inherited error fields a map from property name
 * to Property; ClassResponse.addProperty fills that map while an operation error is set on it.
 */
package com.obroren.transport;

import java.util.HashMap;
import java.util.Map;

public class OperationError extends TransportError
{
    Map<String, Property> errorProperty = new HashMap<String, Property>();

    public OperationError(
        int    returnCode,
        String description,
        int    area,
        int    severity,
        String severityDescription)
    {
        super(returnCode, description, area, severity, severityDescription);
    }

    public OperationError()
    {
    }

    /**
     * Implements a shallow copy of a TransportError.
     *
     * @return clone of this TransportError.
     */
    public Object clone()
    {
        // Builds the copy from the five inherited values only, so the copy starts with an empty
        // errorProperty map.
        return new OperationError(
           getReturnCode(),
           getDescription(),
           getArea(),
           getSeverity(),
           getSeverityDescription());
    }

    public void setErrorProperty(String name, Property property)
    {
        errorProperty.put(name, property);
    }

    public Property getErrorProperty(String name)
    {
        return errorProperty.get(name);
    }
}
