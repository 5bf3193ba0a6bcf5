/*
 * Aggregates several exceptions behind one DaoException, so a batch of failures can be thrown as a
 * single checked exception and turned into one multi-line message.
 */
package com.obroren.da;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DaoMultiException extends DaoException {
    List exceptions;
    
    public DaoMultiException() {
        super();
        exceptions = new ArrayList();
    }
    /**
     * The list must be non-empty: an empty one makes get(0) throw IndexOutOfBoundsException, and a
     * null one throws NullPointerException. The list is kept by reference, so later changes by the
     * caller show up here.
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
    
    /*
     * collects the messages of the wrapped exceptions, one line each; nested
     * DaoMultiExceptions are skipped and each distinct DaoException is used once
     */
    public String getSimplifiedMessage() {
    	// contains uses DaoException.equals, which compares messages, so two DaoExceptions with
    	// equal messages add only one line.
    	List processedExc = new ArrayList(exceptions.size());
    	
    	if (exceptions.size() == 0) {
    		return "";
    	}
    	
    	StringBuffer errMsg = new StringBuffer();
    	StringBuffer errBuffer = new StringBuffer();

        for (Iterator iter = exceptions.iterator(); iter.hasNext();) {
            Exception exc = (Exception )iter.next();
            
            if (!(exc instanceof DaoMultiException)) {
            	// a DaoException supplies its own simplified message
            	if (exc instanceof DaoException) {
            		DaoException subExc = (DaoException)exc;
            		if (!processedExc.contains(subExc)) {
            			processedExc.add(subExc);
            			errBuffer.append(subExc.getSimplifiedMessage());
            		}
            	} else {
            		if (exc != null) {
            			errBuffer.append(exc.getMessage());
            		}
            	}
            }
            // A newline is appended for every entry, even skipped or null ones; trim removes only
            // the ends. For example, [A, null, B] gives "A\n\nB".
            errBuffer.append("\n");
        }
        
        errMsg.append(errBuffer.toString());
        return errMsg.toString().trim();
    }
}
