package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;

import java.net.URL;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Timer;

/**
 * This class is used to fetch the time information from the switch. A polling
 * thread periodically uses the SwitchTimeInfo class to get the time information
 * from the switch in the background and distributes the latest information to
 * the intented listeners.
 * 
 */
public class SwitchTimeInfoHandler {

	private static Logger logger = WTLoggerFactory
			.getLogger(SwitchTimeInfoHandler.class);

	private Vector listeners = null;
	private static SwitchTimeInfoHandler instance = null;
	private SwitchTimeInfoPoller switchTimePoller = null;
	/**
	 * Default poll period of 60 seconds, in milliseconds.
	 */
	private static final int SWITCH_POLL_INTERVAL = 60 * 1000;

	/**
	 * Starts at 0, so the first updateTimeDetailsFromSwitch call always queries the switch.
	 */
	private long lastUpdatedTime;

	/**
	 * Holds the last fetched values that the handler getters read directly.
	 */
	class SwitchTimeInfoPoller extends PollingThread {
		private String switchTime;
		private long switchTimeInSeconds;
		private TimeZone timeZone;
		private SwitchTimeInfo aSwitchTimeInfo;
		private int switchPollInterval = SWITCH_POLL_INTERVAL;
		private Timer SwitchpollTimer = null;
		private Object[] timedetails = null;
		private boolean stopThread=false;

		/*
		 * Creates the poller and fetches the initial time details.
		 */
		public SwitchTimeInfoPoller(URL codeBaseUrl, String dateFormat) {
			aSwitchTimeInfo = new SwitchTimeInfo(codeBaseUrl, dateFormat);
						
            // Fetches once at creation, which also sets lastUpdatedTime, so the first pass of
            // run() skips the fetch unless the interval has already passed.
            updateTimeDetailsFromSwitch();
        }

		/**
		 * Sets the switch poll interval in milliseconds
		 * 
		 * @param time
		 * 			  Time in milliseconds in which the switch has to be polled
		 *            for the latest switch time.
		 */
		public synchronized void setSwitchPollInterval(int time)
		{
			switchPollInterval = time;
		}

		/**
		 * Fetches the latest switch time from the switch.
		 */
		public synchronized void updateTimeDetailsFromSwitch() {
			// Throttle: a call made within switchPollInterval of the last fetch returns without
			// querying, keeping the previous values.
			if (System.currentTimeMillis() - lastUpdatedTime >= switchPollInterval) {
				lastUpdatedTime = System.currentTimeMillis();
			} else {
				return;
			}
			
			timedetails = aSwitchTimeInfo.getCurrentTimeInfo();

			if (timedetails != null && timedetails.length == 3) {
                switchTime = (String) timedetails[0];
                if(timedetails[1] != null){
                	switchTimeInSeconds = (Long) timedetails[1];
                }
                timeZone = (TimeZone) timedetails[2];
            }
			// Repeats the assignment above, but also resets seconds to 0 when the switch gave no
			// time.
			if(timedetails[1] != null){
            	switchTimeInSeconds = (Long) timedetails[1];
            }else{
            	switchTimeInSeconds = 0;
            }
		}

		public String getLatestTime() {
			return switchTime;
		}

		/**
		 * Signals the polling loop to stop.
		 */
		public void stopPolling() {
			stopThread = true;			
		}


		public void startPolling() {
			super.start();
		}

		/**
		 * Fetches the time information from the switch periodically and
		 * distributes the latest information to the registered intented
		 * listeners.
		 */
		public void run() {
	        while(!stopThread) {
	            updateTimeDetailsFromSwitch();
	            // Listeners are called on the poller thread, not the Swing event thread.
	            SwitchTimeInfoHandler.this.notifyListeners(switchTime, switchTimeInSeconds, timeZone);
	            try {
	                // The sleep uses the interval current at the time; interrupt() from
	                // stopService cuts it short so the stop flag is checked again.
	                Thread.currentThread().sleep(switchPollInterval);
	            } catch (InterruptedException ex) {
	                // Do nothing with the exception. This is ok since the
	                // polling thread needs to be killed explicitly only when
	                // the service is stopped
	            }
	        }			

		}

	}

	/*
	 * Private constructor.
	 */
	private SwitchTimeInfoHandler(URL codeBaseUrl, String dateFormat) {
		switchTimePoller = new SwitchTimeInfoPoller(codeBaseUrl, dateFormat);
	}

	/**
	 * Initializes the service with default polling interval.
	 * 
	 * @param codeBaseUrl
	 *            URL using which service queries the switch for latest switch
	 *            time information.
	 */
	public static synchronized void init(URL codeBaseUrl) {
		logger.debug(
				"Initializing the switch time info handler with Polling interval : {0}",
				new Object[] { SWITCH_POLL_INTERVAL });
		init(codeBaseUrl, SWITCH_POLL_INTERVAL, null);
	}

	/**
	 * * Initializes the service with default polling interval.
	 * 
	 * @param codeBaseUrl
	 *            URL using which service queries the switch for latest switch
	 *            time information.
	 * @param dateFormat
	 *            The information contained in the dateFormat can be used to
	 *            determine the format of the time in which time has to be
	 *            displayed. Supported dateFormat is same as that of the format
	 *            specified in
	 *            java.text.SimpleDateFormat.applyPattern(String pattern) method
	 */
	public static synchronized void init(URL codeBaseUrl, String dateFormat) {
		logger
				.debug(
						"Initializing the switch time info handler with URL : {3},Polling interval : {0} and date format :{1}",
						new Object[] { codeBaseUrl, SWITCH_POLL_INTERVAL,
								dateFormat, codeBaseUrl });
		init(codeBaseUrl, SWITCH_POLL_INTERVAL, dateFormat);
	}

	/**
	 * Initializes the service with the time polling interval. Polling interval
	 * decides in what schedule the time information should be fetched from the
	 * switch.
	 * 
	 * @param codeBaseUrl
	 *            URL using which service queries the switch for latest switch
	 *            time information.
	 * @param timeInterval
	 *            Time interval of fetching latest switch time information
	 * @param dateFormat
	 *            The information contained in the dateFormat can be used to
	 *            determine the format of the time in which time has to be
	 *            displayed. Supported dateFormat is same as that of the format
	 *            specified in
	 *            java.text.SimpleDateFormat.applyPattern(String pattern) method
	 */
	public static synchronized void init(URL codeBaseUrl, int timeInterval,
			String dateFormat) {
		// Later init calls do nothing while an instance exists, so their URL, interval and format
		// are ignored.
		if (instance == null) {
			logger
					.debug(
							"Initializing the switch time info handler with URL : {3},Polling interval : {0} and date format :{1}",
							new Object[] { codeBaseUrl, SWITCH_POLL_INTERVAL,
									dateFormat, codeBaseUrl });
			instance = new SwitchTimeInfoHandler(codeBaseUrl, dateFormat);
			try {
				// The constructor has already fetched with the default interval; the new interval
				// applies from the next fetch.
				instance.switchTimePoller.setSwitchPollInterval(timeInterval);
				instance.switchTimePoller.start();
			} catch (Exception exp) {
				logger
						.error("Error occurred while Initializing the switch info handler",
								exp);
			}
		}
	}

	/**
	 * Gets the private instance of the service
	 * 
	 * @return Instance of this class
	 */
	public static SwitchTimeInfoHandler getInstance() {
		// Null before init and after stopService.
		return instance;
	}

	/**
	 * Adds the intented listeners to the service queue, through which these
	 * listeners method will be called in regular intervals
	 * 
	 * @param aListener
	 *            Add this listener to the service listeners collection.
	 */
	public synchronized void addSwitchTimeInfoListener(
			SwitchTimeInfoListener aListener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(aListener);
	}

	/**
	 * Remove the listeners from the service queue
	 * 
	 * @param aListener
	 *            A listener to remove from the current listeners collection
	 */
	public void removeSwitchTimeListener(SwitchTimeInfoListener aListener) {
		synchronized (this) {
			if (listeners == null || listeners.isEmpty()) {
				return;
			}
			listeners.removeElement(aListener);
		}
	}

	/**
	 * Gets the all listeners Vector from this class.
	 * 
	 * @return The Vector container of all listeners currently added to this
	 *         service
	 */
	public Vector getAllListeners() {
		return listeners;
	}

	/**
	 * Stops the service. After this call is made, the service will stop
	 * required operations and makes it self ready for the Garbage collection
	 */
	public void stopService() {
		// Cleared first so that a following init builds a new handler.
		instance = null;
		if (switchTimePoller == null) {
			return;
		}

		switchTimePoller.stopPolling();
		try {
			switchTimePoller.interrupt();
			// Waits for run() to leave its loop, so no notification follows this method's return.
			switchTimePoller.join();
		} catch (InterruptedException exp) {
			// Ignored; the service is being stopped.
		}
		// After this, the getters below, which read switchTimePoller, throw NullPointerException.
		switchTimePoller = null;
	}

	/**
	 * Notifies all listeners that are added to this service about the switch
	 * time change.
	 * 
	 * @param aSwitchTime
	 *            The latest switch time in string format
	 * @param timeInSeconds
	 *            The latest switch time in seconds format
	 * @param aTimeZone
	 *            Time zone object
	 */
	private synchronized void notifyListeners(String aSwitchTime,
			long timeInSeconds, TimeZone aTimeZone) {
		if (listeners != null) {
			try {
                // Any listener that throws stops delivery to the rest in this round.
                for(int iter = 0; iter<listeners.size(); iter++)
				{
					((SwitchTimeInfoListener) listeners.elementAt(iter))
							.switchTimeInfoChanged(aSwitchTime, timeInSeconds, aTimeZone);
				}
			} catch (Exception exp) {
				logger.error("Failed to notify the listeners", exp);
			}
		}
	}
	
	/**
	 * Gets the formated time for the input time considering the timezone.
	 * 
	 * @param observedTime
	 *                The input time whose format needs to be changed.
	 * @param timeZone
	 *                The input time's(observedTime) time zone
	 * @param pattern
	 *                The pattern to be used when converting a String to Date. If this is
	 *                null and the input time (observedTime) is a String object then
	 *                default pattern is used.
	 * @return The input date converted into the required format. Display format is
	 *         determined by dateFormat, input time format is determined by pattern and
	 *         the time is determined by the timeZone.
	 */
	public String getFormatedTime(Object observedTime, TimeZone timeZone, String pattern){
		return switchTimePoller.aSwitchTimeInfo.getFormatedTime(observedTime, timeZone,pattern);
	}

	/**
	 * Gets the formated time for the input time considering the timezone.
	 * 
	 * @param observedTime
	 *                The input time whose format needs to be changed.
	 * @param timeZone
	 *                The input time's(observedTime) time zone
	 * @return The input date converted into the required format. Display format is
	 *         determined by dateFormat, the time is determined by the timeZone.
	 */	
	public String getFormatedTime(Object observedTime, TimeZone timeZone){
		return switchTimePoller.aSwitchTimeInfo.getFormatedTime(observedTime, timeZone);
	}
	
	/**
	 * Gets the time of switch
	 * 
	 * @return 
	 * 			The String containing the date and time of switch.
	 */
	public String getSwitchTime(){
		return switchTimePoller.switchTime;
		
	}

	/**
	 * Gets the time of switch in seconds
	 * 
	 * @return 
	 * 			The long containing the date and time of switch in seconds.
	 */	
	public long getSwitchTimeInSeconds(){
		return switchTimePoller.switchTimeInSeconds;
	}

	/**
	 * Gets the time zone of switch.
	 * 
	 * @return TimeZone
	 * 			The timezone of switch.
	 */	
	public TimeZone getTimeZone(){
		return switchTimePoller.timeZone;
	}
	
	/**
	 * Fetches the latest switch time from the switch.
	 * 
	 * @return String
	 *         The time of switch in String format  
	 */
	public String getLatestSwitchTime() {
		// Queries the switch only if the poll interval has passed; otherwise it returns the cached
		// time.
		switchTimePoller.updateTimeDetailsFromSwitch();
		return switchTimePoller.switchTime;
		
	}	
}
