package com.obroren.da;

/**
 * The Obroren_AsyncResponse the switch returns for the first request of an asynchronous access;
 * its id names the access in the continuation requests.
 */
public class AsyncResponse
{
    private int id;
    private String status;
    private long elapsedTime;
    private String applicationName;
    private String context;

    /**
     * Private: instances come only from createInstanceFromReturn.
     */
    private AsyncResponse(int id, String status, long elapsedTime, String applicationName, String context)
    {
        this.id = id;
        this.status = status;
        this.elapsedTime = elapsedTime;
        this.applicationName = applicationName;
        this.context = context;
    }

    /**
     * Wraps the values of the switch's return as they are given. Only the id is read back, and it
     * names the access in the continuation requests.
     */
    public static AsyncResponse createInstanceFromReturn(int id, String status, long elapsedTime,
            String applicationName, String context)
    {
        return new AsyncResponse(id, status, elapsedTime, applicationName, context);
    }

    public int getId()
    {
        return id;
    }
}
