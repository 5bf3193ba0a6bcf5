package com.obroren.pm.framework;

import com.obroren.wtcommon.debug.Debug;

import java.applet.AppletContext;
import java.net.URL;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Asks the browser to show pages, one after the other, in the order they were added. The requests
 * go through the applet's context; an application without one goes through Java Web Start.
 */
public class BrowserRequestQueue implements Runnable {

    private JApplet m_applet;
    private Vector m_requests = new Vector();
    private Thread m_thread = null;

    public BrowserRequestQueue(JApplet applet) {
        m_applet = applet;
    }

    /**
     * Queues the page; target names the browser window, as in AppletContext.showDocument.
     */
    public synchronized void add(URL url, String target) {
        m_requests.add(new Object[] { url, target });
        // A single worker is started on the first add. It is a daemon, so it does not keep the VM
        // running.
        if (m_thread == null) {
            m_thread = new Thread(this, "BrowserRequestQueue");
            m_thread.setDaemon(true);
            m_thread.start();
        }
        // This wakes the worker waiting in next(). It is legal here only because add holds the
        // monitor.
        notify();
    }

    private synchronized Object[] next() throws InterruptedException {
        while (m_requests.isEmpty()) {
            // The wait is in a loop, so the queue is checked again after every wakeup.
            wait();
        }
        // Requests are taken from the front, in the order they were added.
        return (Object[]) m_requests.remove(0);
    }

    public void run() {
        try {
            while (true) {
                Object[] req = next();
                // show runs outside the lock, so add is not held up while the browser is called.
                show((URL) req[0], (String) req[1]);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the worker loop and is logged.
            Debug.printTrace(e);
        }
    }

    private void show(URL url, String target) {
        AppletContext ctx = m_applet.getAppletContext();
        // Without an applet context, Web Start's BasicService is used, and the target window is
        // ignored there.
        if (ctx != null) {
            ctx.showDocument(url, target);
            return;
        }
        try {
            javax.jnlp.BasicService bs = (javax.jnlp.BasicService)
                javax.jnlp.ServiceManager.lookup("javax.jnlp.BasicService");
            bs.showDocument(url);
        } catch (javax.jnlp.UnavailableServiceException e) {
            // If Web Start is not available, the page is only logged, not shown.
            Debug.print("BrowserRequestQueue", "Cannot show " + url);
        }
    }
}
