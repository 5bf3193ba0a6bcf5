/*
 * Holds application-wide resources in static fields: a status label, a browser tied to it, an icon
 * cache, a job queue, a properties map, the log window and the main frame. Subclasses fill in the
 * settable ones during initialization.
 */
package com.obroren.fabman;

import com.obroren.gui.Browser;
import com.obroren.gui.BrowserImpl;
import com.obroren.util.IconCache;
import com.obroren.util.threadpool.MonitoredJobQueue;
import com.obroren.util.threadpool.ThreadPool;

import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**Singleton-collection of common resources.  These must be assigned during initialization from consumer subclass
 */

public class Services {
 
    public Services() {};

    public static Browser getBrowser() {return m_browser;}
    public static JLabel getStatus() {return m_status;}
    public static IconCache getIconCache(){return m_iconcache;}

    /**
     * m_threadpool has no default, so this returns null unless a subclass sets it through
     * setMonitoredJobQueue.
     */
    public static MonitoredJobQueue getMonitoredJobQueue() {return m_threadpool;}
    protected static void setMonitoredJobQueue(ThreadPool tp) { m_threadpool = tp; }

    public static FMLog getFMLog() {return m_fmlog;}
    public static Map getPropertiesMap() {return m_properties;}
    /**
     * The map is stored before the FMLog is built because FMLog's constructor reads it through
     * getPropertiesMap; each call builds a new log window.
     */
    protected static void setPropertiesMap(Map properties) { m_properties = properties; m_fmlog = new FMLog();}

    public static JFrame getMainFrame() { return m_mainframe; }
    protected static void setMainFrame(JFrame jf) { m_mainframe = jf; }


    private static JLabel m_status = new JLabel();
    /**
     * Static fields initialize in textual order, so m_status already exists when the browser
     * receives it.
     */
    private static Browser m_browser = new BrowserImpl(m_status); 
    private static IconCache m_iconcache = new IconCache();
    private static ThreadPool m_threadpool;
    private static Map m_properties;
    private static FMLog m_fmlog;
    private static JFrame m_mainframe = null;
}
