package com.obroren.web.common.change;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.change.SwitchChangeEvent;
import com.obroren.wtcommon.change.SwitchChangeListener;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * SwitchChangeMonitor monitors switch's critical info:  firmware, world wide name,
 * switch type, and port max.  When these info are changed, web tools requires 
 * restarting WebTools.  
 * 
 *
 * <P>Use:
 * <BR><BR>{@code
 * monitor = SwitchChangeMonitor.getInstance();
 * monitor.addSwitchChangeListener(handler);
 * monitor.startPolling();
 * }
 *
 */
public class SwitchChangeMonitor 
{
	private static Logger logger = WTLoggerFactory.getLogger(SwitchChangeMonitor.class);
	
	private Vector listeners;
	/**
	 * Maps each registered container to its handler so drop can remove the right listener.
	 */
	private HashMap handlers = new HashMap();
	
	// singleton instance
	private static SwitchChangeMonitor s_instance = null;
	
	private static final String SW_MONITOR_FILE_NAME = "NewSwitch.html";

	private String m_origFirmware = null;
	private String m_currFirmware = null;
	private String m_origWWN = null;
	private String m_currWWN = null;
	/**
	 * -1 marks "no value seen yet"; the first poll records the original value.
	 */
	private int m_origMaxPort = -1;
	private int m_currMaxPort = 0;
	private int m_origSwType = -1;
	private int m_currSwType = 0;
	
	private Container m_container = null;
	
	private ChangePoller changePoller;

	private int respStatus = 0;

	/**
	 * Static and overwritten by every init call, so all polling uses the most recent code base.
	 */
	private static URL codeBase = null;

	/**
	 * Maps a trimmed WWN to a VF id for switches whose VF is in the session's effective list; a
	 * WWN change to one of these keys is not reported.
	 */
	private HashMap wwnToVFId = new HashMap();

	/**
	 * Sleep between polls, in milliseconds.
	 */
	private static final int POLLING_INTERVAL = 120000;	// 2 minute

	/**
	 * Called by the applet and registers the applet's root container 
	 * with the monitor.
	 * 
	 * @param applet - Usually the applet that creates the monitor; its code base
	 * is the URL of the server where the switch information will be queried from. 
	 * @return the monitor instance.
	 */
	public static SwitchChangeMonitor init(JApplet applet) 
	{
		return init(applet, applet.getCodeBase());
	}
	
	public static SwitchChangeMonitor init(Container container, URL codeBase) {
		
		SwitchChangeMonitor.codeBase = codeBase;
	
		synchronized (SW_MONITOR_FILE_NAME) 
		{
			if (s_instance == null) 
			{
				s_instance = new SwitchChangeMonitor(container);
			}
			else if ((s_instance.m_container != null) && (s_instance.m_container != container))
			{
				// The monitor was previously created for a different container.
				// Hence, create a new monitor instance for the new container.
				//
				s_instance.stopPolling();
				s_instance = null;
				s_instance = new SwitchChangeMonitor(container);
			}
			
			if (container != null) 
			{
				SwitchChangeHandler handler = new SwitchChangeHandler(container);
				s_instance.handlers.put(container, handler);
				s_instance.addSwitchChangeListener(handler);
			}

			try
			{
				// Starts a poller thread unless one is already running.
				s_instance.startPolling();
			}
			catch (Exception ex)
			{
				logger.error("Error occurred while starting the Poller", ex);
			}
			return s_instance;
		}
	}

	public static SwitchChangeMonitor getInstance() 
	{
		// Not synchronized; without a container no handler is registered.
		if (s_instance == null)
		{
			s_instance = init((Container) null, codeBase);
		}

		return s_instance;
	}

	/**
	 * Called by the applet when the applet's root container is no longer used
	 * by the applet.  
	 * 
	 * Removes the handler registered for the container from the listeners.
	 * cleanUp() must be called afterwards to stop polling and reset the 
	 * monitor once no more containers are watching for switch change.
	 * 
	 * @param container closing container to drop as listener.
	 */
	public static void drop(Container container) 
	{
		if (s_instance == null)
			return; 

		SwitchChangeHandler handler = (SwitchChangeHandler) 
					s_instance.handlers.remove(container); 
		
		if (handler != null) 
		{
			s_instance.removeSwitchChangeListener(handler);
		}
	}
	
	public static void cleanUp() 
	{
		if (s_instance == null)
			return; 
		
		// Resets only once no handlers and no listeners remain, so drop must be called for every
		// container first.
		if ((s_instance.handlers.size() == 0) 
			&& (s_instance.listeners == null || s_instance.listeners.size() == 0)) 
		{
			s_instance.stopPolling();
			s_instance = null;
		}
	}
	
	/**
	 * Makes the constructor private.  This will enforce a singleton utility.
	 */
	private SwitchChangeMonitor(Container container) 
	{
		m_container = container;
	}

	/**
	 * Starts polling.
	 */
	public void startPolling() 
	{
		if (changePoller != null && changePoller.isAlive())
			return;
		changePoller = new ChangePoller();
		changePoller.start();
	}
	
	/**
	 * Stops polling.
	 */
	public void stopPolling() 
	{
		// Interrupting wakes the poller out of its sleep and ends its loop; join waits until it
		// has exited, unless called from the poller itself.
		if (changePoller == null || !changePoller.isAlive())
			return;
		
		try {
			changePoller.interrupt();	
			if (changePoller != Thread.currentThread())
				changePoller.join();
		} catch (InterruptedException ie) {
			logger.error("Error occurred while stopping the poller", ie);
		}
		changePoller = null;
	}
	
	/*
	 * Examines whether if the switch's firmware is changed.
	 */
	public boolean isFirmwareChanged() 
	{
		// Throws NullPointerException until a poll has read a firmware version.
		return !m_currFirmware.equals(m_origFirmware);
	}
	
	/*
	 * Examines whether if the switch's WWN is changed.
	 */
	public boolean isWWNChanged() 
	{
		// False before any WWN has been read.
		if (m_currWWN != null) {
			return !m_currWWN.equals(m_origWWN);
		}
		else {
			return false;
		}
	}

	/*
	 * Examines whether if the switch's maximum port is changed.
	 */
	public boolean isMaxPortChanged() 
	{
		return (m_currMaxPort != m_origMaxPort);
	}

	/*
	 * Examines whether if the switch's type is changed.
	 */
	public boolean isSwTypeChanged() 
	{
		return (m_currSwType != m_origSwType);
	}
	
	/**
	 * Retrieves the status of the response from the request.
	 * 
	 * @returns the status of the response.
	 */
	public int getResponseStatus() 
	{
		return respStatus;
	}
	
    /*
	 * Returns an array of changed attributes.
	 */
	public ArrayList getChangedAttributes() 
	{
		ArrayList changes = new ArrayList();
		// Needs firmware and WWN to have been read at least once, or this throws
		// NullPointerException.
		if (!m_currFirmware.equals(m_origFirmware)) 
		{
			changes.add("swFWVersion");
		}
		if (!m_currWWN.equals(m_origWWN)) 
		{
			changes.add("worldname");
		}
		if (m_currMaxPort != m_origMaxPort) 
		{
			changes.add("maxPort");
		}
		if (m_currSwType != m_origSwType) 
		{
			changes.add("swType");
		}
		return changes;
	}
	
	/*
	 * Retrieves the current switch attributes.
	 */
	private void getCurrentNewSwitchInfo() 
	{
		HashMap map = null;
		
        Request request = new Request(SW_MONITOR_FILE_NAME, null);
		boolean changed = false;
		
		// send the request, retrying on connection failure
        Response response = request.sendWithRetry(codeBase);
		int rsp_status = response.getStatus();		
		// Negative statuses are request failures: the status is stored and no change is reported
		// for this poll.
		if (rsp_status == -1 
			|| rsp_status == -3
			|| rsp_status == -2
			|| rsp_status == -4) 
		{
			respStatus = rsp_status;
			changed = false;	
		} 
		else 
		{
			Iterator iter = SwitchUtil.parseInputStream(response.getData());
			// keep the last parsed entry
			while (iter != null && iter.hasNext()) 
			{
				map = (HashMap) iter.next();
			}
			
			if (map != null) 
			{
				SecureSANManager secSAN = SecureSANManager.getInstance();
                String myVFID = Integer.valueOf(secSAN.getVFId()).toString();
                String[] vfids = AccessController.getContext().getSessionContext().getEffectiveVFList();
                // Firmware is only checked when the session has an effective VF list.
                if (vfids != null)
                {
                    ArrayList sarray = new ArrayList(Arrays.asList(vfids));
                    // remember the WWN of this switch when its VF is in the effective VF list
                    if (wwnToVFId.isEmpty())
                    {
                        if (sarray.contains(myVFID)) wwnToVFId.put(((String)map.get("worldname")).trim(), secSAN.getVFId());
                    }
                    else if (!wwnToVFId.containsValue(secSAN.getVFId()))
                    {
                        if (sarray.contains(myVFID)) wwnToVFId.put(((String)map.get("worldname")).trim(), secSAN.getVFId());
                    }
                    
                    if (map.containsKey("swFWVersion")) 
                    {
                        m_currFirmware = ((String)map.get("swFWVersion")).trim();
                        if (m_origFirmware == null) 
                        {
                            m_origFirmware = m_currFirmware;
                        }
                        else if (!m_currFirmware.equals(m_origFirmware)) 
                        {
                            changed = true;
                        }
    					logger.debug("fw changed= {0}", changed);
                    }
                }
				
				if (map.containsKey("swType")) 
				{
					try {	
						final String str = ((String)map.get("swType")).trim();
						m_currSwType = new Integer(str).intValue();
						
						// -1 means the original was not set yet, so this first value becomes the
						// baseline.
						if (m_origSwType == -1) 
						{
							m_origSwType = m_currSwType;
						}	
						else if (m_currSwType != m_origSwType) 
						{				
							changed = true;
						}
						
						logger.debug("fw swType= {0}", changed);
					} catch (Exception e) {
						logger.error("Error occurred while getting the new switch info", e);
					}
				}
				
				if (map.containsKey("maxPort")) 
				{
					try {	
						String str = ((String)map.get("maxPort")).trim();
						m_currMaxPort = new Integer(str).intValue();
												
						if (m_origMaxPort == -1) 
						{
							m_origMaxPort = m_currMaxPort;
						}	
						else if (m_currMaxPort != m_origMaxPort) 
						{				
							changed = true;
						}
						
						logger.debug("fw mport={0}", changed);	
					} catch (Exception e) {							
					}
				}
				
				if (map.containsKey("worldname")) 
				{
					m_currWWN = ((String)map.get("worldname")).trim();

					if (m_origWWN == null) 
					{
						m_origWWN = m_currWWN;
					}	
					// only changes when it is not a VF
					else if (!m_currWWN.equals(m_origWWN)) 
					{
					    // A WWN change to a known VF switch is not treated as a change.
					    if (!wwnToVFId.containsKey(m_currWWN)) {				
						  changed = true;
						  logger.debug("fw wwn={0}", changed);
					    }
					}
				}
			}
		}
		
		logger.debug("m_origFirmware=" + m_origFirmware
			+ "\nm_currFirmware=" + m_currFirmware
			+ "\nm_origWWN=" + m_origWWN
			+ "\nm_currWWN=" + m_currWWN
			+ "\nm_origMaxPort=" + m_origMaxPort
			+ "\nm_currMaxPort=" + m_currMaxPort
			+ "\nm_origSwType=" + m_origSwType
			+ "\nm_currSwType=" + m_currSwType);

		if (changed) 
		{
			logger.info("Switch is changed");
			fireSwitchChangeEvent(new SwitchChangeEvent(this));
		}
	}
	
	// Event Related Methods
	public synchronized void addSwitchChangeListener(SwitchChangeListener l) 
	{
		// Copy-on-write, so fireSwitchChangeEvent can walk the old Vector while listeners are
		// added or removed.
		Vector v = listeners == null ? new Vector(2) : (Vector) listeners.clone();
		if (!v.contains(l)) 
		{
			v.addElement(l);
			listeners = v;
		}
	}

	public synchronized void removeSwitchChangeListener(SwitchChangeListener l) 
	{
		if (listeners != null && listeners.contains(l)) 
		{
			Vector v = (Vector) listeners.clone();
			v.removeElement(l);
			listeners = v;
		}
	}
		
	private void fireSwitchChangeEvent(SwitchChangeEvent e) 
	{
		if (listeners != null) 
		{
			// Reads the listeners reference once per access, not under the lock, relying on the
			// Vector being replaced instead of changed.
			int cnt = listeners.size();
			for (int i = 0; i < cnt; i++) 
			{
				((SwitchChangeListener) listeners.elementAt(i)).SwitchAttributesChanged(e);
			}	
		}
	}

	class ChangePoller extends PollingThread 
	{
		private boolean isRequestedForStop = false;

		public void run() 
		{
			while (!isRequestedForStop) 
			{
				try 
				{
					// Polls through getInstance(), so it acts on the current singleton, which may
					// not be the monitor that started this thread.
					getInstance().getCurrentNewSwitchInfo();
				}
				catch (Exception ex)
				{
					logger.error("Error occurred while getting the current switch info", ex);
				}
				
				try 
				{
					Thread.currentThread().sleep(POLLING_INTERVAL);
				}
				catch (InterruptedException ie)
				{
					// An interrupt during sleep ends polling; an interrupt during the request is
					// only seen at the next sleep.
					break;
				}
			}
		}

		public void startPolling() 
		{
			this.start();
		}

		public void stopPolling() 
		{
			// The flag is not volatile and is read only once per two-minute cycle; stopPolling on
			// the monitor interrupts the thread instead.
			isRequestedForStop = true;
		}
	}
}
