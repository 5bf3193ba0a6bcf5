package com.obroren.da;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Multiple exceptions.
 *  
 */
public class DaoMultiException extends DaoException {

    List exceptions; // Exception class

    /**
     * Starts with no cause and an empty list; errors are added with addException.
     */
    public DaoMultiException() {
        exceptions = new ArrayList();
    }

    /**
     * The first element becomes the cause, so the list must not be empty or get(0) throws.
     */
    public DaoMultiException(List exceptions) {
        super((Exception)exceptions.get(0));
        this.exceptions = exceptions;
    }

    public void addException(Exception e) {
        if (exceptions == null) {
            exceptions = new ArrayList();
        }
        exceptions.add(e);
    }
    public List getExceptions() {
        return exceptions;
    }
    /**
     * Gives "" when there are no errors. With two or more it adds a heading line. Each error then
     * adds one line.
     */
    public String getSimplifiedMessage() {
        int count = exceptions.size();
        if (count == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (count > 1) {
            sb.append("Multiple errors encountered:\n");
        }
        Iterator i = exceptions.iterator();
        while (i.hasNext()) {
            Exception e = (Exception)i.next();
            // A nested DaoMultiException adds only an empty line, not its contents.
            if (e instanceof DaoMultiException) {
            	// Nested multi-exceptions are not expanded
            } else if (e instanceof DaoException) {
                sb.append(((DaoException)e).getSimplifiedMessage());
            } else {
            	// A null entry still adds an empty line.
            	if(e != null)
                sb.append(e.getMessage());
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
