/*
 * Collects operation errors for one or more object classes, keyed by class name, and turns them
 * into a readable message. Callers add errors with addOperationError and may attach the failing
 * object's properties with setProperties. getMessage hands off to getSimplifiedMessage, which
 * walks every stored error and formats it either through a class-specific builder from
 * PropertyErrorMsgBuilder or as the bare description. With no errors added, the superclass message
 * is used instead.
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
    /**
     * Maps a class name to an ArrayList of OperationError; it stays null until the first
     * addOperationError call, so getOperationErrors may return null.
     */
    private HashMap operationErrors;
    private Map properties;
    /**
     * Class name from the most recent addOperationError call; getSimplifiedMessage picks the
     * message builder with it for every error, whichever class the error was stored under.
     */
    String className;

    public OperationException() {
        super();
    }

    public OperationException(String message) {
        super(message);
    }

    public void addOperationError(String className, OperationError opErr) {
        if (operationErrors == null) {
            operationErrors = new HashMap();
        }

        this.className = className;
        // Errors for the same class accumulate: two calls with class "X" leave one list of two
        // errors under "X".
        ArrayList al = (ArrayList) operationErrors.get(className);
        if (al == null) {
            al = new ArrayList();
        }
        al.add(opErr);
        operationErrors.put(className, al);
    }

    public void setProperties(Map p) {
        properties = p;
    }

    public Map getProperties() {
        return properties;
    }

    public Map getOperationErrors() {
        return operationErrors;
    }

    public Collection getSingleInstanceOperationError() {
        // Returns the value collection only when exactly one class has errors; zero or several
        // classes give null.
        if (operationErrors == null || operationErrors.size() != 1) {
            return null;
        }
        return operationErrors.values();
    }

    public boolean isWarning() {
        return false;
    }

    public String getSimplifiedMessage() {
        if (operationErrors == null) {
            return super.getMessage();
        }
        StringBuffer ret = new StringBuffer();
        ErrorMsgBuilder errorMsgBuilder;
        Iterator iter = operationErrors.values().iterator();
        while (iter.hasNext()) {
            Iterator errorIter = ((Collection)iter.next()).iterator();
            while (errorIter.hasNext()) {
                OperationError error = (OperationError)errorIter.next();
                error.getSeverityDescription();
                String desc = error.getDescription();

                // A builder receives the error's interop-mode and fabric-ID properties along with
                // the description; without one, the description and a newline are appended.
                errorMsgBuilder = PropertyErrorMsgBuilder.classNameToMsgBuilder.get(className);
                if (errorMsgBuilder != null) {
                    ret.append(errorMsgBuilder.getErrorMessage(error.getErrorProperty("EXPortInteropmode"),
                                                               error.getErrorProperty("EXPortFabricID"),
                                                               desc));
                } else {
                    ret.append(desc).append("\n");
                }
                // When setProperties was not given a non-null map, the property list is empty.
                String instanceInfo = "The object that resulted in errors had the following properties:\n" +
                    getSimplifiedPropertiesString();
                // Logged once per error, each time with all text built so far plus the object's
                // properties.
                Debug.print("DA", ret + instanceInfo);
            }
        }
        return ret.toString();

    }

    private String getSimplifiedPropertiesString() {
        StringBuffer ret = new StringBuffer();
        // No properties set gives an empty string.
        if (properties == null) {
            return ret.toString();
        }
        Iterator iter = properties.values().iterator();
        while(iter.hasNext()) {
            Property prop = (Property)iter.next();
            ret.append(prop.toSimplifiedString());
        }
        return ret.toString();
    }

    public String getMessage() {
        return getSimplifiedMessage();
    }
}
