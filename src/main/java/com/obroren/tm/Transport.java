/*
 * Contract for fetching a parsed object by ObjectType code, with optional extra request
 * parameters, while reporting progress to listeners.
 */
package com.obroren.tm;

public interface Transport extends ObjectType
{
    public Object getObject(int type) throws Exception;
    
    public Object getObject(int type, String parms) throws Exception;
    
    public void addProgressListener(ProgressListener listener);
    
    public void removeProgressListener(ProgressListener listener);
}
