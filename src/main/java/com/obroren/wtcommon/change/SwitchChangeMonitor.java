package com.obroren.wtcommon.change;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Monitors the change of selected switch attributes.
 */
public class SwitchChangeMonitor implements
        ActionListener {

    private static Logger logger = WTLoggerFactory
            .getLogger(SwitchChangeMonitor.class);

    /**
     * List of the registered listeners.
     */
    private Vector listeners;

    /**
     * Registered change handlers, keyed by applet.
     */
    private HashMap handlers = new HashMap();

    /**
     * Singleton instance.
     */
    private static SwitchChangeMonitor s_instance = null;

    /**
     * Name of the file used for polling.
     */
    private static final String SW_MONITOR_FILE_NAME = "NewSwitch.html";

    /**
     * Original Firmware of the selected switch.
     */
    private String m_origFirmware = null;

    /**
     * Current firmware of the selected switch.
     */
    private String m_currFirmware = null;

    /**
     * Original WWN of the selected switch.
     */
    private String m_origWWN = null;

    /**
     * Current WWN of the selected switch.
     */
    private String m_currWWN = null;

    /**
     * Original Max Port of the selected switch.
     */
    private int m_origMaxPort = 0;

    /**
     * Current Max Port of the selected switch.
     */
    private int m_currMaxPort = 0;

    /**
     * Original switch type of the selected switch.
     */
    private int m_origSwType = 0;

    /**
     * Current switch type of the selected switch.
     */
    private int m_currSwType = 0;

    /**
     * Switch WWNs mapped to the virtual fabric ids seen for them.
     */
    private HashMap wwnToVFId = new HashMap();

    private JApplet m_applet = null;

    private Timer clock;

    private int respStatus = 0;

    /**
     * Whether a response with switch data has set the baseline values.
     */
    private boolean m_baselineTaken = false;

    /**
     * Polling interval in milli seconds
     */
    private static final int POLLING_INTERVAL = 120 * 1000;

    /**
     * Runs one request immediately so the original firmware, WWN, max port and switch type are
     * captured before polling starts, and later polls compare against them. It uses the applet's
     * code base, so a null applet fails here.
     */
    private SwitchChangeMonitor(JApplet applet) {
        // Fetch the initial switch attributes
        m_applet = applet;
        getCurrentNewSwitchInfo(true);
    }

    public static SwitchChangeMonitor init(JApplet applet) {
        // Locks on the class's string constant so init calls from several applets cannot build two
        // instances or interleave handler registration.
        synchronized (SW_MONITOR_FILE_NAME) {
            if (s_instance == null) {
                // Create handler
                s_instance = new SwitchChangeMonitor(applet);
            } else {
                // A different applet gets a fresh monitor. Handlers and listeners on the old
                // instance are moved over, and the timer it started is stopped here.
                if (s_instance.m_applet != null && s_instance.m_applet != applet) {
                    // New instance because source applet changed
                    SwitchChangeMonitor old = s_instance;
                    old.stopPolling();
                    s_instance = null;
                    s_instance = new SwitchChangeMonitor(applet);
                    s_instance.handlers.putAll(old.handlers);
                    s_instance.listeners = old.listeners;
                }

            }
            // A handler is registered per applet. Calling init twice with the same applet replaces
            // its map entry, but the listener is still added because the new handler is a
            // different object.
            if (applet != null) {
                SwitchChangeHandler shc = new SwitchChangeHandler(applet);
                s_instance.handlers.put(applet, shc);
                s_instance.addSwitchChangeListener(shc);
            }

            // Start monitoring
            try {
                // Called on every init. startPolling reuses the existing timer, so repeated calls
                // only restart it.
                s_instance.startPolling();
            } catch (Exception e) {
                logger.error("Failed to start polling:{0}", new Object[] {e.getMessage()});
            }

            return s_instance;
        }

    }

    public static SwitchChangeMonitor getInstance() {
        // Returns null when no monitor exists; a monitor needs an applet, so only init creates one.
        return s_instance;
    }

    public static void drop(JApplet applet) {
        if (s_instance == null) {
            return;
        }
        // Removing the handler does not stop polling. cleanUp does that only once no handlers and
        // no listeners remain.
        SwitchChangeHandler shc = (SwitchChangeHandler) s_instance.handlers.remove(applet);
        if (shc != null) {
            // Remove from list!
            s_instance.removeSwitchChangeListener(shc);
            shc = null;
        }

    }

    public static void cleanUp() {
        if (s_instance == null) {
            return;
        }

        // Check again if we can tidy up the switch monitor.
        if (s_instance.handlers.size() == 0
                && (s_instance.listeners == null || s_instance.listeners.size() == 0)) {
            // Tidy up as there are no further listeners or handlers
            s_instance.stopPolling();
            // After this, the next init builds a new monitor that takes a fresh
            // baseline.
            s_instance = null;
        }
    }

    public void startPolling() {
        if (clock == null) {
            // The timer's listener is taken from getInstance rather than this. It is usually this
            // object, but if this instance is no longer the singleton, the ticks go to whichever
            // instance is current.
            clock = new Timer(POLLING_INTERVAL, getInstance());
        }
        clock.start();
    }

    public void stopPolling() {
        if (clock == null) {
            return;
        }
        clock.stop();
    }

    /**
     * To detect if the firmwareVersion has been changed on the selected switch
     * 
     * @return boolean
     */
    public boolean isFirmwareChanged() {

        // Throws if no poll has set the current firmware yet, that is, if no response carried
        // swFWVersion.
        return !(m_currFirmware.equals(m_origFirmware)) ? true : false;
    }

    /**
     * To detect if the WWN has been changed on the selected switch
     * 
     * @return boolean
     */
    public boolean isWWNChanged() {
        // If the .html file does not get any info, we will still return as not
        // changed
        return (m_currWWN != null) ? (!(m_currWWN.equals(m_origWWN)) ? true
                : false) : false;
    }

    /**
     * To detect if the Max Port has been changed on the selected switch
     * 
     * @return boolean
     */
    public boolean isMaxPortChanged() {

        return (m_currMaxPort != m_origMaxPort) ? true : false;
    }

    /**
     * To detect if the Switch Type has been changed on the selected switch
     * 
     * @return boolean
     */
    public boolean isSwTypeChanged() {

        return (m_currSwType != m_origSwType) ? true : false;
    }

    /**
     * Return the SwitchInfo Poll HTTP response status.
     * @return the status of the last poll
     */
    public int getResponseStatus() {
        return respStatus;
    }
    
    /**
     * To retrieve all the attributes that have been changed on the selected
     * switch
     * 
     * @return ArrayList
     */
    public ArrayList getChangedAttributes() {
        ArrayList changedAttrList = new ArrayList();

        // Like isFirmwareChanged, this expects the firmware value to have been read; a null current
        // firmware throws. A WWN never read counts as unchanged, as in isWWNChanged.
        if (!(m_currFirmware.equals(m_origFirmware))) {
            changedAttrList.add("swFWVersion");
        }

        if (m_currWWN != null && !(m_currWWN.equals(m_origWWN))) {
            changedAttrList.add("worldname");
        }

        if (m_currMaxPort != m_origMaxPort) {
            changedAttrList.add("maxPort");
        }

        if (m_currSwType != m_origSwType) {
            changedAttrList.add("swType");
        }

        return changedAttrList;
    }

    /**
     * Callback for timer action.
     */
    public void actionPerformed(ActionEvent e) {

        // getting the current switch information from the NewSwitch.html file

        getCurrentNewSwitchInfo(!m_baselineTaken);
    }

    /**
     * To retrieve FirmwareVersion, switch type, max port and WWN of the
     * selected switch
     * 
     * @param initialize
     */
    private void getCurrentNewSwitchInfo(boolean initialize) {

        SecureRequest req = null;
        Response resp = null;
        boolean notify = false;
        HashMap currentSwitch = null;
        Iterator responseObjects = null;

        req = new SecureRequest(SW_MONITOR_FILE_NAME, null);

        // getting the response and the response data

        resp = req.sendWithRetry(m_applet.getCodeBase());
        int statuscode = resp.getStatus();
        respStatus = statuscode;

        // A failed request status is kept and reported to the listeners
        if ((statuscode == -1) || 
            (statuscode == -3) || 
            (statuscode == -2) || 
            (statuscode == -4)) {
            respStatus = statuscode;
            notify = true;
        	
        } else {

        responseObjects = SwitchUtil.parseInputStream(resp.getData());

        // Obtaining the Hashmap for the Current Switch
        while (responseObjects != null && responseObjects.hasNext()) {
            currentSwitch = (HashMap) responseObjects.next();
        }

        if (currentSwitch != null) {
            m_baselineTaken = true;

            // virtual fabric handling
            SecureSANManager mgr = SecureSANManager.getInstance();
            SessionContext sessionContext = AccessController.getContext().getSessionContext();
            ArrayList tempList = new ArrayList(Arrays.asList(sessionContext
                    .getEffectiveVFList()));

            // Records this switch's WWN against the current virtual fabric id, but only when the
            // session may use that fabric. The first entry is added freely; later ones only when
            // the fabric id is not already mapped to some WWN.
            if (wwnToVFId.isEmpty()) {
                if (tempList.contains(Integer.valueOf(mgr.getVFId()).toString())){
                    // Throws ClassCastException or NullPointerException if the response has no
                    // string worldname.
                    wwnToVFId.put(((String) currentSwitch.get("worldname")).trim(), Integer.valueOf(mgr.getVFId()));
                }
            } else {
                if (!wwnToVFId.containsValue(Integer.valueOf(mgr.getVFId()))
                        && tempList.contains(Integer.valueOf(mgr.getVFId()).toString())) {
                    wwnToVFId.put(((String) currentSwitch.get("worldname")).trim(), Integer.valueOf(mgr.getVFId()));
                }
            }

        // Firmware Version

        if (currentSwitch.containsKey("swFWVersion")) {

            m_currFirmware = ((String) currentSwitch.get("swFWVersion")).trim();

            // During initialization each value read becomes the baseline. On a timed poll any
            // difference from the baseline triggers a notification. The baseline is never moved
            // forward, so a persistent change notifies on every poll.
            if (initialize) {

                m_origFirmware = m_currFirmware;
            } else {

                if (!(m_currFirmware.equals(m_origFirmware))) {

                    notify = true;
                }
            }
        }

        // Switch Type

        if (currentSwitch.containsKey("swType")) {

            try {
                String swType = ((String) currentSwitch.get("swType")).trim();
                // A swType that is not a number is ignored, and the previous value and baseline
                // stay as they were.
                m_currSwType = new Integer(swType).intValue();

                if (initialize) {

                    m_origSwType = m_currSwType;
                } else {

                    if (m_currSwType != m_origSwType) {

                        notify = true;
                    }
                }
            } catch (Exception ne) {

                // Ignore
            }

        }

        // Max Port

        if (currentSwitch.containsKey("maxPort")) {

            try {
                String maxPort = ((String) currentSwitch.get("maxPort")).trim();
                m_currMaxPort = new Integer(maxPort).intValue();

                if (initialize) {

                    m_origMaxPort = m_currMaxPort;
                } else {

                    if (m_currMaxPort != m_origMaxPort) {

                        notify = true;
                    }
                }
            } catch (Exception ne) {

                // Ignore
            }
        }

        // WWN

        if (currentSwitch.containsKey("worldname")) {

            m_currWWN = ((String) currentSwitch.get("worldname")).trim();

            if (initialize) {

                m_origWWN = m_currWWN;
            } else {

                // notify if the current worldname did not match the original
                // and is not matching any of the saved switches
                if (!(m_currWWN.equals(m_origWWN))
                        && (!wwnToVFId.containsKey(m_currWWN))) {

                    notify = true;
                }
            }
        }
        }
        }

        // Finally send out a notification if a change was detected
        if (notify) {
            // We need this to run in the swing event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireSwitchChangeEvent(new SwitchChangeEvent(
                            SwitchChangeMonitor.this));
                }
            });
        }
    }

    /**
     * Adds a SwitchChange listener.
     * 
     * @param listener
     *            the listener
     */
    public synchronized void addSwitchChangeListener(
            SwitchChangeListener listener) {
        // Have to use a new vector here otherwise listeners would get messed
        // up while the actual event is fired when one of the listeners adds
        // or removes a listener.
        Vector v = listeners == null ? new Vector(2) : (Vector) listeners
                .clone();
        // Copy-on-write: a change swaps in a new Vector, so a loop in progress over the old one is
        // not disturbed. Adding a listener twice does nothing.
        if (!v.contains(listener)) {
            v.addElement(listener);
            listeners = v;
        }
    }

    /**
     * Removes a SwitchChange listener.
     * 
     * @param listener
     *            the listener
     */
    public synchronized void removeSwitchChangeListener(
            SwitchChangeListener listener) {
        // Have to use a new vector here otherwise listeners would get messed
        // up while the actual event is fired when one of the listeners adds
        // or removes a listener.
        if (listeners != null && listeners.contains(listener)) {
            Vector v = (Vector) listeners.clone();
            v.removeElement(listener);
            listeners = v;
        }
    }

    /**
     * Fires a SwitchChange event to all listeners.
     * 
     * @param event
     *            the event object to be fired
     */
    private void fireSwitchChangeEvent(SwitchChangeEvent event) {
        if (listeners != null) {
            // Iterates a snapshot of the reference. If a listener adds or removes listeners during
            // this loop, the change takes effect on the next event.
            Vector v = listeners;
            int count = v.size();
            for (int i = 0; i < count; i++) {
                SwitchChangeListener listener = (SwitchChangeListener)
                        v.elementAt(i);
                listener.SwitchAttributesChanged(event);
            }
        }
    }
}
