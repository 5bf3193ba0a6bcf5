/*
 * Collects OperationError objects reported for a failed operation, grouped by class name, together
 * with an optional property map of the object involved. getMessage goes through
 * getSimplifiedMessage, which joins the error descriptions one per line and logs each step along
 * with the properties text. When no errors were added, it falls back to the plain superclass
 * message.
 */
package com.obroren.da;

import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OperationException extends DaoException {

    private HashMap operationErrors;
    private Map properties;

    public OperationException() {
    }

    public OperationException(String msg) {
        super(msg);
    }

    public void addOperationError(String clas, OperationError operationError) {
    	// The map is created on first use, so getOperationErrors returns null until an error is
    	// added.
    	if (operationErrors == null)
    		operationErrors = new HashMap();
    	ArrayList errorInstances = (ArrayList)operationErrors.get(clas);
        if (errorInstances == null)
            errorInstances = new ArrayList();
        errorInstances.add(operationError);
        operationErrors.put(clas, errorInstances);
    }
    
    public void setProperties(Map properties) {
    	this.properties = properties;
    }
    
    public Map getProperties() {
    	return properties;
    }

    public Map getOperationErrors() {
        return operationErrors;
    }
    
    public Collection getSingleInstanceOperationError() {
    	// Returns the map's values view, which is a collection holding one ArrayList of errors,
    	// not the errors themselves; if errors exist for two classes, or for none, the result is
    	// null.
    	if (operationErrors != null && operationErrors.size() == 1)
    		return operationErrors.values();
    	else 
    		return null;
    }
    
    public boolean isWarning() {
    	return false;
    }
    
    public String getSimplifiedMessage() {
    	if (operationErrors == null) {
    		return super.getMessage();
    	}
		StringBuffer sbuf = new StringBuffer();
    	Collection c = operationErrors.values();
		Iterator iterator = c.iterator();
    	// Output follows HashMap iteration order across classes; errors "A" and "B" give the
    	// message "A\nB\n", with every line ending in a newline.
    	while (iterator.hasNext()) {
    		Collection errors = (Collection)iterator.next();
			Iterator iterator2 = errors.iterator();
    		while (iterator2.hasNext()) {
    			OperationError error = (OperationError) iterator2.next();
    			error.getSeverityDescription();
    			String description = error.getDescription();
                sbuf.append(description).append("\n");
                // Properties are optional; nothing is listed for them when none were set.
                String sps = "The object that resulted in errors had the following properties:" + "\n" + getSimplifiedPropertiesString();
                Debug.print("DA", sbuf+sps);
    		}
    	}
        return sbuf.toString();
    }
    
    private String getSimplifiedPropertiesString() {
        StringBuffer sb = new StringBuffer();
        if (properties == null)
            return sb.toString();
        Collection c = properties.values();
        Iterator i = c.iterator();
        while (i.hasNext()) {
            Property p = (Property)i.next();
            sb.append(p.toSimplifiedString());
        }
        return sb.toString();
    }

    public String getMessage() {
    	return getSimplifiedMessage();
    }
}
