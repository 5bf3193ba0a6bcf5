package com.obroren.wtcommon.switchtime;

import java.net.URL;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Timer;

/**
 * The handler class for timeservice, Any java client needs to register the service as shown below:
 * Initialize the switchTimeInfoHandler 
 * 
 * 			SwitchTimeInfoHandler.init(codebase,dateFormat);
 *
 * Use the instance of switchTimeInfoHandler by calling getInstance() and attach listener by calling 
 * 
 * 			SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(aSwitchTimeInfoListener);
 * 			
 * 
 */

public class SwitchTimeInfoHandler {

	private Vector listeners = null;

	private static SwitchTimeInfoHandler instance = null;

	private SwitchTimeInfoPoller switchTimePoller = null;

	private static final int SWITCH_POLL_INTERVAL = 60000;

	private SwitchTimeInfoHandler(URL codeBase,String dateFormat) {
		switchTimePoller = new SwitchTimeInfoPoller(codeBase,dateFormat);
	}

	/**
	 * To initialize with default timestamp format
	 * 
	 * @param codeBase
	 *            root url to the switch
	 * 
	 */
	public static synchronized void init(URL codeBase) {

		init(codeBase, SWITCH_POLL_INTERVAL,null);
	}

	/**
	 * To initialize with custom timestamp format
	 * 
	 * @param codeBase
	 *            root url to the switch
	 * @param dateFormat
	 *            the format of time stamp
	 */
	public static synchronized void init(URL codeBase,String dateFormat) {

		init(codeBase, SWITCH_POLL_INTERVAL,dateFormat);
	}

	/**
	 * To initialize with custom timestamp format and custom polling interval
	 * 
	 * @param codeBase
	 *            root url to the switch
	 * @param switchPollInterval
	 *            polling interval in milliseconds
	 * @param dateFormat
	 *            the format of time stamp
	 */
	public static synchronized void init(URL codeBase,
			int switchPollInterval,String dateFormat) {

		// Only the first init takes effect; later calls are ignored, including their interval and
		// format, until stopService clears instance.
		if (instance == null) {

			// Building the handler already performs one synchronous fetch from the switch in the
			// poller constructor.
			instance = new SwitchTimeInfoHandler(codeBase,dateFormat);

			try {
				instance.switchTimePoller
						.setSwitchPollInterval(switchPollInterval);

				instance.switchTimePoller.start();

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

	}

	/**
	 * Returns null before init or after stopService.
	 */
	public static SwitchTimeInfoHandler getInstance() {

		return instance;

	}

	public synchronized void addSwitchTimeInfoListener(
			SwitchTimeInfoListener stl) {

		if (listeners == null)

			listeners = new Vector();

		listeners.addElement(stl);

	}

	public void removeSwitchTimeListener(SwitchTimeInfoListener stl) {

		synchronized (this) {
			if (listeners == null || listeners.isEmpty())
				return;
			listeners.removeElement(stl);
		}
	}

	public void stopService() {

		// instance is cleared outside the class lock, so a concurrent init may create a new poller
		// while the old one is still finishing its current cycle.
		instance = null;

		if (switchTimePoller != null) {

			// The thread exits only after its current sleep ends, so up to one more poll and
			// notification can follow.
			switchTimePoller.stopRunning();

		}

	}

	/**
	 * Listeners run on the poller thread while the handler lock is held; an exception from one
	 * listener stops delivery to the rest for this cycle.
	 */
	private synchronized void notifyListeners(String switchTime,
			long switchTimeInSeconds, TimeZone timeZone) {

		if (listeners != null) {

			try {

				for (int i = 0; i < listeners.size(); i++) {

					SwitchTimeInfoListener targetListener = (SwitchTimeInfoListener) listeners
							.elementAt(i);

					targetListener.switchTimeInfoChanged(switchTime,
							switchTimeInSeconds, timeZone);

				}

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

	}

	public String getFormatedTime(Object time,
			TimeZone lswTimeZone,String inputDateFormat)
	{
		return switchTimePoller.aSwitchTimeInfo.getFormatedTime(time, lswTimeZone,inputDateFormat);
	}

	public String getFormatedTime(Object time,
			TimeZone lswTimeZone)
	{
		return switchTimePoller.aSwitchTimeInfo.getFormatedTime(time, lswTimeZone);
	}

	public String getSwitchTime() {

		return switchTimePoller.switchTime;

	}

	public long getSwitchTimeInSeconds() {

		return switchTimePoller.switchTimeInSeconds;

	}

	public String getLatestSwitchTime() {

		// Performs a blocking network fetch on the calling thread.
		switchTimePoller.updateTimeDetailsFromSwitch();

		return switchTimePoller.switchTime;

	}

	public TimeZone getTimeZone() {

		return switchTimePoller.timeZone;

	}

	class SwitchTimeInfoPoller extends Thread {

		private String switchTime;

		private long switchTimeInSeconds;

		private TimeZone timeZone;

		private SwitchTimeInfo aSwitchTimeInfo;

		private int switchPollInterval = SWITCH_POLL_INTERVAL;

		private Timer SwitchpollTimer = null;

		private Object[] timedetails = null;

		private boolean stopThread = false;

		public SwitchTimeInfoPoller(URL codeBase,String dateFormat) {

			aSwitchTimeInfo = new SwitchTimeInfo(codeBase,dateFormat);

			updateTimeDetailsFromSwitch();

		}

		public void stopRunning() {

			stopThread = true;

		}

		public synchronized void setSwitchPollInterval(int switchPollInterval) {

			this.switchPollInterval = switchPollInterval;

		}

		public synchronized void updateTimeDetailsFromSwitch() {

			timedetails = aSwitchTimeInfo.getCurrentTimeInfo();

			if (timedetails != null && timedetails.length == 3) {

				switchTime = (String) timedetails[0];

				if (timedetails[1] != null) {

					switchTimeInSeconds = ((Long) timedetails[1]).longValue();

				}

				timeZone = (TimeZone) timedetails[2];

			}

		}

		/**
		 * Polls, notifies, then sleeps, so listeners get a first update as soon as the thread
		 * starts.
		 */
		public void run() {

			Thread currentThread;

			while (!stopThread) {

				updateTimeDetailsFromSwitch();

				notifyListeners(switchTime, switchTimeInSeconds, timeZone);

				try {

					currentThread = Thread.currentThread();

					currentThread.sleep(switchPollInterval);

				} catch (InterruptedException ie) {
				}

			}

		}

	}

}
