package com.obroren.web.switchexplorer.job;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Splits the switches over GroupPoller instances of GROUP_SIZE each, one thread per group, and
 * keeps all threads in one ThreadGroup so stopPolling can interrupt them together.
 */
public class GroupSwitchModelPoller  {

	public static Logger logger = WTLoggerFactory.getLogger(GroupSwitchModelPoller.class);
	public static final String SWITCH_PAGE = "NewSwitch.html";

	private static int POLLING_STOPPED = 0;
	private static int POLLING_RUNNING = 1;
	private int state = POLLING_STOPPED;
	private static Hashtable instances = new Hashtable();
	private URL proxy = null;
	private ArrayList groupPollers = new ArrayList();
	private Hashtable switchIPs = new Hashtable();

	private Object groupPollersLock = new Object();
	private GroupPoller lastGroupPoller = null;
	private int pollerGroupId = 0;
	private static int GROUP_SIZE = 12;
	private ThreadGroup threadGroup = null;

	/**
	 * Instantiates a new group switch model poller.
	 *
	 * @param instanceName
	 *            the instance name
	 */
	private GroupSwitchModelPoller(String instanceName) {
		this.threadGroup = new ThreadGroup("GroupSwitchModelPoller_"+instanceName);
	}

	/**
	 * Return the instance of this object for the given name.
	 *
	 * @param instnaceProtocolHost
	 *            the instance name
	 * @return GroupSwitchModelPoller object for the given name
	 */
	public static synchronized GroupSwitchModelPoller getInstance(
			String instnaceProtocolHost) {
		GroupSwitchModelPoller instance = null;
		if (instances == null) {
			instances = new Hashtable();
		}
		if (instances.containsKey(instnaceProtocolHost)) {
			instance = (GroupSwitchModelPoller) instances
					.get(instnaceProtocolHost);
		} else {
			instance = new GroupSwitchModelPoller(instnaceProtocolHost);
			instances.put(instnaceProtocolHost, instance);
		}
		return instance;
	}

	/**
	 * Destroy the instance and stop its polling.
	 *
	 * @param instnaceProtocolHost
	 *            the instance name to be removed
	 */
	public static synchronized void destroy(String instnaceProtocolHost) {

		if (instances == null) {
			return;
		}

		if (instances.containsKey(instnaceProtocolHost)) {
			GroupSwitchModelPoller obj = (GroupSwitchModelPoller) instances
					.remove(instnaceProtocolHost);
			obj.stopPolling();
		}

		// The map is set to null once it is empty; getInstance creates a new one when needed.
		if (instances.isEmpty()) {
			instances = null;
		}
	}

	/**
	 * set the proxy URL.
	 *
	 * @param proxy
	 *            the new proxy
	 */
	public void setProxy(URL proxy) {
		this.proxy = proxy;
	}

	/**
	 * add a switch model object to this poller.
	 *
	 * @param switchModel
	 *            - the object to be added
	 */
	public void addSwitchModel(SwitchModel switchModel) {
		synchronized (groupPollersLock) {
			String worldName =switchModel.getConnectionIP();
			
			// Switches of type 99 are never polled.
			if(switchModel.getSwitchType() == 99){
				return;
			}
			if(worldName == null || worldName.trim().length() == 0) {
				return;
			}
			if(worldName.equals("0.0.0.0")) {
				return;
			}
			// Switches are deduplicated by connection IP, so a second model with the same IP is
			// ignored.
			if (switchIPs.containsKey(worldName)) {

				return;
			}
			// A new group is opened only when the last one is full. For example, the 13th switch
			// starts group 1 when GROUP_SIZE is 12. Gaps left by removals are not refilled.
			if (lastGroupPoller == null || lastGroupPoller.size() == GROUP_SIZE) {
				// The proxy must be set before the first switch is added, and before each new
				// group is opened.
				if (proxy == null) {
					throw new IllegalArgumentException(
							"Proxy needs to be set");
				}
				lastGroupPoller = new GroupPoller(pollerGroupId++,threadGroup);
				lastGroupPoller.setProxy(proxy);
				groupPollers.add(lastGroupPoller);

				// A group created while polling is running is started at once, since startPolling
				// only reaches groups that already exist.
				if (state == POLLING_RUNNING) {
					lastGroupPoller.startPolling();
				}
			}
			lastGroupPoller.addSwitchModel(switchModel);
			switchIPs.put(switchModel.getConnectionIP(), switchModel.getConnectionIP());
		}
	}

	/**
	 * remove the switch model from a GroupPoller.
	 *
	 * @param switchModel
	 *            the object of Switch that needs to be removed
	 */
	public void removeSwitchModel(SwitchModel switchModel) {

		synchronized (groupPollersLock) {
			Object[] pollers = groupPollers.toArray();
			if (switchIPs.containsKey(switchModel.getConnectionIP())) {
				switchIPs.remove(switchModel.getConnectionIP());
			}

			for (int i = 0; i < groupPollers.size(); i++) {
				((GroupPoller) groupPollers.get(i)).removeSwitchModel(switchModel);
			}
		}
	}
	/**
	 * Start all the GroupPoller threads for polling.
	 */
	public void startPolling() {
		synchronized (groupPollersLock) {
			Object[] pollers = groupPollers.toArray();
			for (int i = 0; i < groupPollers.size(); i++) {
				((GroupPoller) groupPollers.get(i)).startPolling();
			}
			state = POLLING_RUNNING;
		}
	}

	/**
	 * stop all threads that are currently polling.
	 */
	public void stopPolling() {
		synchronized (groupPollersLock) {
			Object[] pollers = groupPollers.toArray();
			for (int i = 0; i < pollers.length; i++) {
				((GroupPoller) pollers[i]).stopPolling();
			}
			state = POLLING_STOPPED;
			
			// Interrupting the group wakes sleeping poller threads, so they see their stop flag
			// without waiting out the interval.
			this.threadGroup.interrupt();
		}
	}

	/**
	 * Check whether polling happened at least once before.
	 *
	 * @return the flag
	 */
	public boolean isPollingDoneAtLeastOnce() {
		synchronized (groupPollersLock) {
			Object[] pollers = groupPollers.toArray();
			for (int i = 0; i < pollers.length; i++) {
				// Returns true only when every group has finished at least one pass; with no
				// groups at all, it returns true.
				if( !((GroupPoller) pollers[i]).isPollingDoneAtLeastOnce()) {
					return false;
				}
			}
			return true;
		}
	}

}
