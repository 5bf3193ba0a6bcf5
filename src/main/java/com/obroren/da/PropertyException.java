/*
 * Records property-level errors from operations on object classes, keeping for each operation both
 * the properties that were accepted and those that failed. addPropertyErrors must run before the
 * description methods that read the error map. getSimplifiedMessage formats each property error
 * through a class-specific builder or a default "Operation requested with name = value" text.
 * getMessage instead dumps the raw error and accepted maps per class, followed by the superclass
 * message.
 */
package com.obroren.da;

import com.obroren.transport.Property;
import com.obroren.transport.PropertyError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <code>PropertyException</code>
 *
 */

public class PropertyException extends DataException {

    /**
     * IMPLEMENTATION NOTE:
     *   errors is a HashMap of errors where the keys are the class names and
     *   the values are ArrayLists of HashMaps.
     *
     *   Each element in the ArrayList of HashMaps is from 1 operation on that
     *   particular class and it is an array of 2 HashMaps. The 0 index is
     *   a HashMap with all the valid properties and the 1 index is a HashMap
     *   of property errors.
     */
    private Map errors;

    /**
     * Class name from the last addPropertyErrors call; getBaseSimplifiedMessage uses it to pick
     * the builder for every stored error, whatever class the error was stored under.
     */
    String className;

    public PropertyException() {
        super();
    }

    public PropertyException(String message) {
        super(message);
    }

    /**
     * Adds the valid properties and the property errors of one operation
     * on the given class.
     */
    public void addPropertyErrors(String clsName, Map validProps, Map errorProps) {
        // validProps must also be non-null, since the HashMap copy below throws
        // NullPointerException on a null map.
        if (clsName == null || errorProps == null) {
            throw new NullArgumentException();
        }

        if (errors == null) {
            errors = new HashMap();
        }

        this.className = clsName;
        ArrayList al = (ArrayList) errors.get(clsName);
        if (al == null) {
            al = new ArrayList();
        }
        // Both maps are copied, so later changes the caller makes to its own maps don't alter this
        // record.
        HashMap[] hmA = {new HashMap(validProps), new HashMap(errorProps)};
        al.add(hmA);
        errors.put(clsName, al);
    }

    public Map getPropertyErrors() {
        return errors;
    }

    public Collection getSingleInstancePropertyErrors() {
        if (errors == null || errors.size() != 1) {
            return null;
        }
        return errors.values();
    }

    /**
     * Gets the property error descriptions as a displayable <code>String</code>.
     */
    public String getExceptionDescription() {
        StringBuffer sb = new StringBuffer();
        // errors is null until addPropertyErrors has been called and is not checked here, so call
        // this only after at least one add.
        Iterator classNameIter = errors.keySet().iterator();

        while (classNameIter.hasNext()) {
            String cn = (String)classNameIter.next();
            Iterator listIter = ((Collection)errors.get(cn)).iterator();
            while (listIter.hasNext()) {
                Map[] hmA = (Map[])listIter.next();
                // Only the error map at index 1 contributes; each PropertyError adds its
                // description and a newline.
                Iterator errorIter = hmA[1].values().iterator();
                while (errorIter.hasNext()) {
                    PropertyError pe = (PropertyError)errorIter.next();
                    sb.append(pe.getDescription()).append("\n");
                }
            }
        }
        return sb.toString();
    }

    public String getSimplifiedMessage() {
        if (errors == null) {
            return super.getMessage();
        }
        StringBuffer ret = new StringBuffer();
        ret.append(getBaseSimplifiedMessage());
        return ret.toString();
    }


    public String getBaseSimplifiedMessage() {
        StringBuffer ret = new StringBuffer();
        Iterator classNameIter = errors.keySet().iterator();
        while (classNameIter.hasNext()) {
            String cn = (String)classNameIter.next();
            Iterator listIter = ((Collection)errors.get(cn)).iterator();
            while (listIter.hasNext()) {
                Map[] hmA = (Map[])listIter.next();
                Iterator errorIter = hmA[1].values().iterator();
                while (errorIter.hasNext()) {
                    PropertyError pe = (PropertyError) errorIter.next();
                    Property prop = pe.getProperty();
                    String propName = prop.getName();
                    // The value is cast to String, so a property holding any other type fails here
                    // with ClassCastException.
                    String value = (String)prop.getValue();
                    pe.getSeverityDescription();
                    String desc = pe.getDescription();

                    ErrorMsgBuilder errorMsgBuilder =
                        PropertyErrorMsgBuilder.classNameToMsgBuilder.get(className);
                    if (errorMsgBuilder != null) {
                        ret.append(errorMsgBuilder.getErrorMessage(propName, value, desc));
                    } else {
                        ret.append("Operation requested with ");
                        ret.append(propName).append(" = ").append(value).append("\n");
                        ret.append(desc).append("\n");
                    }
                }
            }
        }
        return ret.toString();
    }

    public boolean isWarning() {
        return false;
    }

    public String getMessage() {
        if (errors == null) {
            return super.getMessage();
        }

        StringBuffer ret = new StringBuffer("");
        Iterator classNameIter = errors.keySet().iterator();

        while (classNameIter.hasNext()) {
            String cn = (String)classNameIter.next();
            // For class C with one operation the text reads
            // "\nclass=C\nerrorProps={...}\nokProps={...}"; the superclass message, if any,
            // follows directly after the last map.
            ret.append("\nclass=").append(cn);

            Iterator listIter = ((Collection)errors.get(cn)).iterator();
            while (listIter.hasNext()) {
                Map[] hmA = (Map[])listIter.next();
                ret.append("\nerrorProps=").append(hmA[1]).append("\n");
                ret.append("okProps=").append(hmA[0]);
            }
        }

        String msg = super.getMessage();
        if (msg != null) {
            ret.append(msg);
        }
        return ret.toString();
    }
}
