/*
 * Opens one URL in the browser through the applet context. It then keeps the queue busy for 15
 * seconds before reporting completion.
 */
package com.obroren.web.switchexplorer.gui;

import java.net.URL;

import javax.swing.JApplet;

class BrowserThread extends Thread
{
    JApplet applet;
    BrowserReqestQueue brq; 
    URL request;
    String target;
    
    public BrowserThread(BrowserReqestQueue brq, JApplet applet, URL request, String target)
    {
        this.applet = applet;
        this.brq = brq; 
        this.request = request;
        this.target = target;
    }
    public void run()
    {
        applet.getAppletContext().showDocument(request, target);
        try
        {
            // An interrupt ends the wait early, and the queue is still released.
            Thread.sleep(15000);
        }
        catch(InterruptedException e) {}
        
        brq.requestFinished();
    }
}
