/*
 * Lets only one BrowserThread open a page at a time. add records the newest URL and target,
 * replacing any that are still waiting, and starts a thread only when none is busy.
 * requestFinished then serves whatever arrived in the meantime.
 */
package com.obroren.web.switchexplorer.gui;

import java.net.URL;

import javax.swing.JApplet;

class BrowserReqestQueue
{
    JApplet applet;
    URL urlRequest;
    String target;
    boolean requestArrived = false;
    boolean requestBeingServed = false;

    public BrowserReqestQueue(JApplet applet)
    {
        this.applet = applet;
    }

    public synchronized void add(URL urlRequest, String target)
    {
        this.requestArrived = true;
        this.urlRequest = urlRequest;
        this.target = target;

        // While a thread is busy, the request is only stored; requestFinished picks it up later.
        if(requestBeingServed == true)
            return;
        serveCurrentRequest();
    }

    public synchronized URL getRequest()
    {
        return urlRequest;
    }
    
    public synchronized String getTarget()
    {
        return target;
    }
    
    public void serveCurrentRequest()
    {
        
        BrowserThread browserThread = null;

        // Callers already hold this lock, so the block only copies the current request and marks
        // it as being served.
        synchronized(this)
        {
            browserThread = new BrowserThread(this, applet, urlRequest, target);
            requestBeingServed = true;
            requestArrived = false;
        }
    
        browserThread.start();
    }
    
    public synchronized void requestFinished()
    {
        requestBeingServed = false;
        if(requestArrived)
        {
            serveCurrentRequest();
        }
    }
}
