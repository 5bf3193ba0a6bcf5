package com.obroren.wtcommon.change;

import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class monitors switch changes and informs registered switch change
 * listener and the time of change.
 * 
 * 
 */
public class SwitchChangeMonitor implements ActionListener
{
    /**
     * Copy-on-write list: add and remove replace the Vector, so firing iterates a snapshot
     * unaffected by concurrent registration.
     */
    private Vector             listeners;

    /**
     * Maps each applet to the handler created for it in init, so drop can unregister that exact
     * listener.
     */
    private HashMap            handlers = new HashMap();

    // this static can be used by multiple application containers to send
    // SwitchChangeEvent to different listeners
    private static SwitchChangeMonitor s_instance = null;

    private static final String SW_MONITOR_FILE_NAME = "NewSwitch.html";

    private String             m_origFirmware     = null;

    private String             m_currFirmware     = null;

    private String             m_origWWN          = null;

    private String             m_currWWN          = null;

    private int                m_origMaxPort      = 0;

    private int                m_currMaxPort      = 0;

    private int                m_origSwType       = 0;

    private int                m_currSwType       = 0;

    private JApplet            m_applet           = null;

    private Timer              clock;

    private int                respStatus         = 0;

    /**
     * Whether a response with switch data has set the baseline values.
     */
    private boolean            m_baselineTaken    = false;

    private static final int   POLLING_INTERVAL   = 2 * 60 * 1000; // 2 minutes

    public static SwitchChangeMonitor init(JApplet applet)
    {
        // Locks on a constant string as a class-wide monitor, so one init at a time builds or
        // replaces the singleton.
        synchronized (SW_MONITOR_FILE_NAME)
        {
            if (s_instance == null)
            {
                s_instance = new SwitchChangeMonitor(applet);
            }
            else if (s_instance.m_applet != null
                    && s_instance.m_applet != applet)
            {
                SwitchChangeMonitor old = s_instance;
                old.stopPolling();
                s_instance = null;  // reset to get new instance for different
                                    // applet
                s_instance = new SwitchChangeMonitor(applet);
                s_instance.handlers.putAll(old.handlers);
                s_instance.listeners = old.listeners;
            }

            // A null applet only creates or returns the instance; no handler is registered.
            if (applet != null)
            {
                SwitchChangeHandler sch = new SwitchChangeHandler(applet);
                s_instance.handlers.put(applet, sch);
                s_instance.addSwitchChangeListener(sch);
            }
            try
            {
                // Starting is repeated on every init; Timer.start on a running timer just keeps it
                // going.
                s_instance.startPolling();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return s_instance;
        }
    }
    
    public static SwitchChangeMonitor getInstance()
    {
        // Returns null when no monitor exists; a monitor needs an applet, so only init creates one.
        return s_instance;
    }

    public static void drop(JApplet applet)
    {
        if (s_instance == null)
            return;
        
        SwitchChangeHandler sch = (SwitchChangeHandler)(s_instance.handlers.remove(applet));
        if( sch != null )
        {
            s_instance.removeSwitchChangeListener(sch);
            sch = null;
        }
        
    }
    
    public static void cleanUp()
    {
        if (s_instance == null)
        	return;
        
        // Only tears down when no handlers and no listeners remain; drop must be called for every
        // applet first.
        if (s_instance.handlers.size() == 0
                && s_instance.listeners.size() == 0)
        {
            s_instance.stopPolling();
            s_instance = null;
        }
    }

    private SwitchChangeMonitor(JApplet applet)
    {

        m_applet = applet;

        // The first fetch records the baseline values that later polls are compared with.
        getCurrentNewSwitchInfo(true);
    }

    /**
     * Start switch change monitoring and post any switch change event to the
     * listener during each POLLING interval
     */
    public void startPolling()
    {
        if (clock == null)
        {
            // The listener is the current singleton, which may not be this object if init replaced
            // it.
            clock = new Timer(POLLING_INTERVAL, getInstance());
        }
        clock.start();
    }

    /**
     * Stop switch change monitoring.
     */
    public void stopPolling()
    {
        if( clock == null )
            return;
        clock.stop();
    }

    /**
     * Check the current firmware version with the original version.
     * 
     * @return true if the firmware is changed, false otherwise
     */
    public boolean isFirmwareChanged()
    {
        // Throws NullPointerException if no firmware value was ever parsed.
        return !m_currFirmware.equals(m_origFirmware);
    }

    /**
     * Check the current World Wide Name with the original.
     * 
     * @return true if the WWN is changed, false otherwise
     */
    public boolean isWWNChanged()
    {
        // A poll that never returned a WWN counts as unchanged.
        if (m_currWWN != null)
        {
            return !m_currWWN.equals(m_origWWN);
        }
        return false;
    }

    /**
     * Check the current maximum port number with the original.
     * 
     * @return true if the maximum port number is changed, false otherwise
     */
    public boolean isMaxPortChanged()
    {
        return m_currMaxPort != m_origMaxPort;
    }

    /**
     * Check the current Switch Type with the original.
     * 
     * @return true if the switch type is changed, false otherwise
     */
    public boolean isSwTypeChanged()
    {
        return m_currSwType != m_origSwType;
    }

    /**
     * the response status from polling request
     * 
     * @return response status
     */
    public int getResponseStatus()
    {
        return respStatus;
    }

    /**
     * get the changed attributes in an array to locate by users. The returned
     * names match the key in parsed switch data.
     * 
     * @return an array of attribute name(s)
     */
    public ArrayList getChangedAttributes()
    {
        // Like isWWNChanged, a WWN never parsed counts as unchanged; a firmware never parsed
        // throws.
        ArrayList changedAttrs = new ArrayList();
        if (!m_currFirmware.equals(m_origFirmware))
            changedAttrs.add("swFWVersion");
        if (m_currWWN != null && !m_currWWN.equals(m_origWWN))
            changedAttrs.add("worldname");
        if (m_currMaxPort != m_origMaxPort)
            changedAttrs.add("maxPort");
        if (m_currSwType != m_origSwType)
            changedAttrs.add("swType");

        return changedAttrs;
    }

    /**
     * handle the timeout event to perform timeout action, a NewSwitch.html file
     * will be fetched to parse for switch changes.
     * 
     * @see java.awt.event.ActionListener#actionPerformed
     */
    public void actionPerformed(ActionEvent e)
    // ActionListener implementation
    {
        getCurrentNewSwitchInfo(!m_baselineTaken);

    }

    private void getCurrentNewSwitchInfo(boolean initial)
    {
        Response resp = null;
        SecureRequest req = new SecureRequest(SW_MONITOR_FILE_NAME, null);
        boolean dataChanged = false;

        HashMap h = null;

        // Runs on the timer's thread (the Swing event thread), so the request blocks the UI while
        // it retries.
        resp = req.sendWithRetry(m_applet.getCodeBase());
        int status = resp.getStatus();
        respStatus = status;

        // negative statuses are request failures
        if (status != -1
                && status != -3
                && status != -2
                && status != -4)
        {
            // Get the switch information
            Iterator result = SwitchUtil.parseInputStream(resp.getData());

            // keep the last parsed record
            while (result != null && result.hasNext())
            {
                // Only the last record returned by the parser is used.
                h = (HashMap) (result.next());
            }

            if (h != null)
            {
                m_baselineTaken = true;

                // Get the switch information
                String sSwType = null;
                String sMaxPort = null;
                String sSubSwitch = null;

                if (h.containsKey("swFWVersion"))
                {
                    m_currFirmware = ((String) (h.get("swFWVersion"))).trim();
                    if (initial)
                        m_origFirmware = m_currFirmware;
                    else
                    {
                        if (!m_currFirmware.equals(m_origFirmware))
                            dataChanged = true;
                    }
                }
                if (h.containsKey("swType"))
                {
                    // Non-numeric or missing values are ignored and the previous current value is
                    // kept.
                    try
                    {
                        sSwType = ((String) (h.get("swType"))).trim();
                        m_currSwType = (new Integer(sSwType)).intValue();

                        if (initial)
                            m_origSwType = m_currSwType;
                        else
                        {
                            if (m_currSwType != m_origSwType)
                                dataChanged = true;
                        }

                    }
                    catch (Exception e)
                    {
                    }
                }
                if (h.containsKey("maxPort"))
                {
                    try
                    {
                        sMaxPort = ((String) (h.get("maxPort"))).trim();
                        m_currMaxPort = (new Integer(sMaxPort)).intValue();

                        if (initial)
                            m_origMaxPort = m_currMaxPort;
                        else
                        {
                            if (m_currMaxPort != m_origMaxPort)
                                dataChanged = true;
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
                if (h.containsKey("worldname"))
                {
                    m_currWWN = ((String) (h.get("worldname"))).trim();
                    if (initial)
                        m_origWWN = m_currWWN;
                    else
                    {
                        if (!m_currWWN.equals(m_origWWN))
                            dataChanged = true;
                    }
                }
            }

        }
        else
        {
            respStatus = status;
            // A failed request is reported as a change so listeners can read getResponseStatus.
            dataChanged = true;
        }

        // any changes for given types detected, dispatch change event
        if (dataChanged)
        {
            // Delivery is deferred to the event thread so listeners may touch Swing components.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    fireSwitchChangeEvent(new SwitchChangeEvent(
                            SwitchChangeMonitor.this));
                }

            });
        }
    }

    /**
     * To add switch change listener
     * 
     * @param l a listener to listen for any change of the switch, the listener
     *          defines actions when a switch change event arrives
     */
    public synchronized void addSwitchChangeListener(SwitchChangeListener l)
    {

        // A listener already present is ignored, so each is notified once per event.
        Vector v = listeners == null ? new Vector(2) : (Vector) listeners
                .clone();
        if (!v.contains(l))
        {
            v.addElement(l);
            listeners = v;
        }
    }

    /**
     * To remove switch change listener
     * 
     * @param l the listener to be removed from consideration of handling switch
     *          change event
     */
    public synchronized void removeSwitchChangeListener(SwitchChangeListener l)
    {
        if (listeners == null || !listeners.contains(l))
        {
            return;
        }
        Vector v = (Vector) listeners.clone();
        v.removeElement(l);
        listeners = v;
    }

    /**
     * Reads listeners once; removal during dispatch changes the field but not the loop's snapshot.
     */
    private void fireSwitchChangeEvent(SwitchChangeEvent e)
    {
        Vector v = listeners;
        if (v != null)
        {
            int count = v.size();
            for (int i = 0; i < count; i++)
            {
                ((SwitchChangeListener) v.elementAt(i))
                        .SwitchAttributesChanged(e);
            }
        }
        
    }
}
