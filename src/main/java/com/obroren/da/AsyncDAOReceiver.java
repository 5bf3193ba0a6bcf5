package com.obroren.da;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver class to receive the response from
 * the Async DAO Operations. 
 * 
 * This class is thread-safe. It can be used by multi-threads.
 */
public abstract class AsyncDAOReceiver
{
    ////////////////////////////////////////////////////////////////////
    // Data members
    ////////////////////////////////////////////////////////////////////
    
    /** The latest dtos returned (polling result) */
    protected List<DTO> latestDtos;
    
    /** The flag to check whether the access is done.
     * It will set to true after all the results are back
     * or an error happens */
    protected boolean accessDone;
    
    /** The flag to check whether there is an error. 
     * It will set to true if error happens  */
    protected boolean error;
    
    /** The exception if any */
    protected Exception exception;
    
    /** Update listeners */
    protected List<AsyncUpdateListener> listeners;
    
    
    ////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////
    
    public AsyncDAOReceiver()
    {
        // No latest DTOs are held until the first setLatestDtos call, so getLatestDtos returns
        // null before any poll result arrives.
        this.accessDone = false;
        this.error = false;
        this.exception = null;
        this.listeners = new ArrayList<AsyncUpdateListener>();
    }
    
    ////////////////////////////////////////////////////////////////////
    // APIs
    ////////////////////////////////////////////////////////////////////
    
    /**
     * Get the latest DTOs received (polling result).
     * @return the list of dtos (input)
     */
    public synchronized List<DTO> getLatestDtos()
    {
        return latestDtos;
    }
    
    /**
     * Set dto data to receiver.
     * @param dtos the list of dtos (input)
     */
    public synchronized void setLatestDtos(List<DTO> dtos)
    {
        // A null list is rejected, so once a result has been set, getLatestDtos never returns null
        // again.
        if (dtos == null)
        {
            throw new NullArgumentException("dtos cannot be null");
        }
        this.latestDtos = dtos;
        // parseDtos runs while this receiver's lock is held, so a subclass can read latestDtos
        // without another thread replacing it mid-parse.
        parseDtos();
    }
    
    /**
     * Logic to parse the result.
     */
    public abstract void parseDtos();
    
    /**
     * Check if the access is done (response received)
     * @return true if access is done
     */
    public synchronized boolean isAccessDone()
    {
        return this.accessDone;
    }
    
    /**
     * Set the access done flag.
     * @param accessDone the access done flag
     */
    public synchronized void setAccessDone(boolean accessDone)
    {
        this.accessDone = accessDone;
    }
    
    /**
     * Check if there is an error. If so, the caller
     * should check the exception by API 
     * {@link getException()}.
     * @return true if there is an error
     */
    public synchronized boolean hasError()
    {
        return this.error;
    }
    
    /**
     * Set error flag.
     * @param error the error flag
     */
    public synchronized void setError(boolean error)
    {
        this.error = error;
    }
    
    /**
     * Get exception if any.
     * @return the exception (null if no error)
     */
    public synchronized Exception getException()
    {
        return this.exception;
    }
    
    /**
     * Set exception.
     * @param exception the exception (can be null)
     */
    public synchronized void setException(Exception exception)
    {
        this.exception = exception;
    }
    
	/**
	 * Add update listener that will trigger the listener when
	 * there is an update.
	 * @param listener the update listener
	 */
	public synchronized void addUpdateListener(AsyncUpdateListener listener) 
	{
		listeners.add(listener);
	}

	/**
	 * Remove update listener.
	 * @param listener the update listener
	 */
	public synchronized void removeUpdateListener(AsyncUpdateListener listener) 
	{
		listeners.remove(listener);
	}
	
	/**
	 * Remove all update listener.
	 */
	public synchronized void removeAllUpdateListeners() 
	{
		listeners.clear();
	}
	
	/**
	 * Copying under the lock lets listeners add or remove listeners from inside a callback without
	 * a ConcurrentModificationException.
	 */
	private synchronized List<AsyncUpdateListener> copyListeners()
	{
	    List<AsyncUpdateListener> rtn = new ArrayList<AsyncUpdateListener>(listeners.size());
        for (AsyncUpdateListener listener:listeners)
        {
            rtn.add(listener);
        }
        return rtn;
	}
	


    /**
	 * Fire updated event.
	 */
	public void fireUpdated() 
	{
	    // copy the listener as executing callback
	    List<AsyncUpdateListener> listenersCopy = copyListeners();
		// Callbacks run outside the receiver's lock, so a slow listener does not block the
		// setters. A listener removed during firing still receives the current event.
		for (AsyncUpdateListener listener:listenersCopy) 
		{
		    listener.update();
		}
	}

	/**
	 * Fire finish event.
	 */
    public void fireFinished()
    {
        // copy the listener as executing callback
        List<AsyncUpdateListener> listenersCopy = copyListeners();
        for (AsyncUpdateListener listener:listenersCopy) 
        {
            listener.finish();
        }
    }
    
    /**
     * Fire error event.
     * @param e the exception that occurred
     */
    public void fireError(Exception e)
    {
        // copy the listener as executing callback
        List<AsyncUpdateListener> listenersCopy = copyListeners();
        for (AsyncUpdateListener listener:listenersCopy) 
        {
            listener.hasError(e);
        }
    }

}
