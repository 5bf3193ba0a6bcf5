/*
 * Data-access exception whose message and warning flag can come from its cause. getMessage prefers
 * a property, operation or multi-DAO cause's simplified message, then cleans it; the warning flag
 * is set directly or copied from a property or operation cause.
 */
package com.obroren.dm;

import com.obroren.da.DaoMultiException;
import com.obroren.da.OperationException;
import com.obroren.da.PropertyException;
import com.obroren.web.common.BrcdException;

/**
 * a checked exception 
 */
public class DaoException extends BrcdException {
	private boolean m_isWarning;
	public DaoException (String s) 
	{
        super(s);
        m_isWarning=false;
	}
	
	public DaoException(String s,boolean isWarning)
	{
		super(s);
		m_isWarning=isWarning;
	}
	
	public DaoException(String s, Throwable throwable) {
        super(s, throwable);
        setWarning(throwable);
    }
 
    public DaoException(Throwable rootCause) {
        super(rootCause);
        setWarning(rootCause);
    }	

    public String getMessage()
    {
    	Throwable e= this.getCause();    	
    	String s=super.getMessage();
    	if (e != null)
    	{
    		if (e instanceof PropertyException)
    		{
    			s=((PropertyException)e).getSimplifiedMessage();
    		}
    		if (e instanceof OperationException)
    		{
    			s=((OperationException)e).getSimplifiedMessage();
    		}
    		// Checks run in turn, so the last matching type decides the message.
    		if (e instanceof DaoMultiException)
    		{
    			s=((DaoMultiException)e).getSimplifiedMessage();
    		}
    	}
    	//strip off the com.* prefix up to the first ':' if there is any.
    	if (s!=null && s.startsWith("com.")){
    		// Example: "com.x.Err: Port busy" becomes "Port busy"; with no ':' indexOf gives -1,
    		// so the whole string is kept, only trimmed.
    		s=s.substring(s.indexOf(":")+1).trim();
    	}
    	if(s!=null && s.contains("%")){
    		// Removes every percent sign, so "50% done" becomes "50 done".
    		s=s.replace("%", "");
    	}
    	return s;
    }
    /*
     * if exception is warning, just give warning message 
     */

	public boolean isWarning() {
		return m_isWarning;
	}
	
	
	
	/**
	 * Any other cause, including DaoMultiException, leaves the flag false.
	 */
	private void setWarning(Throwable rootCause) {
		m_isWarning=false;
		if(rootCause instanceof PropertyException){
			m_isWarning=((PropertyException)rootCause).isWarning();
		}
		if(rootCause instanceof OperationException){
			m_isWarning=((OperationException)rootCause).isWarning();
		}
	}

}
