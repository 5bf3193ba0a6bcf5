package com.obroren.wtcommon.switchtime;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Timer;

/**
 * <code>SwitchTimeInfoHandler</code> is a class which will accept clients to
 * register for notifications regarding switch time information changes. Clients
 * can retrieve switch time information through this class.
 * 
 * e.g one client initiates the poller with URL and duration 30000 by invoking init(,).
 * Another client invokes addSwitchTimeInfoListener(this) at later point of time.
 * 
 * So in above scenario the second client will not get notified 30secs from
 * adding listener but will get notified from that point onwards. 
 */
public class SwitchTimeInfoHandler {
    private static Logger logger = WTLoggerFactory.getLogger(SwitchTimeInfoHandler.class);
	private Vector listeners = null;
	private static SwitchTimeInfoHandler instance = null;
	private SwitchTimeInfoPoller switchTimePoller = null;
	/**
	 * Default poll interval in milliseconds, which is 60 seconds.
	 */
	private static final int SWITCH_POLL_INTERVAL = 60000;
	
	private SwitchTimeInfoHandler(URL codeBaseURL, String dateFormat){
		// The poller constructor already fetches once, so the first switch request happens here,
		// before the thread starts.
		switchTimePoller = new SwitchTimeInfoPoller(codeBaseURL, dateFormat);
		
	}
	
	/**
	 * Initiates the polling to switch.
	 *
	 */
	public static synchronized void init(URL codebaseURL){
		init(codebaseURL, SWITCH_POLL_INTERVAL, null);
	}
	
	/**
	 * Initiates the polling to switch.
	 *@param dateFormat - date format which needs to be considered while parsing the date object 
	 *
	 */
	public static synchronized void init(URL codebaseURL, String dateFormat){
		init(codebaseURL, SWITCH_POLL_INTERVAL, dateFormat);
	}
	
	/**
	 * To initiate the polling. 
	 * @param codebaseURL
	 * @param timerDuration - this is the time interval after which timer will elapse and polling will execute
	 * @param dateFormat - date format which needs to be considered while parsing the date object
	 */
	public static synchronized void init(URL codebaseURL, int timerDuration, String dateFormat){
		// Only the first call takes effect; later calls with another URL, interval or format are
		// ignored until stopService clears the instance.
		if(instance == null){
			instance = new SwitchTimeInfoHandler(codebaseURL, dateFormat);
			try {
				instance.switchTimePoller.setSwitchPollInterval(timerDuration);
				instance.switchTimePoller.start();
			} catch (Exception e) {
			    logger.error("Error Occurred:", e, new Object[0]);
			}
		}
	}
	
	/**
	 *@return Reference of <code>SwitchTimeInfoHandler</code> instance. If implementation has not got this
	 *	instance then it needs to call init() which will initiate the service and retrieves instance
	 */
	public static SwitchTimeInfoHandler getInstance(){
		// Returns null before init or after stopService.
		return instance;		
	}
	
	/**
	 * 
	 * Clients can register themselves for any change in Switch timezone and 
	 * switch time information.
	 */
	public synchronized void addSwitchTimeInfoListener(SwitchTimeInfoListener listener){
		// The same listener may be added more than once and is then notified once per entry.
		if(listeners == null)
			listeners = new Vector();
		listeners.addElement(listener);
	}
	
	/**
	 * Clients can remove themselves from the listening list
	 */
	public void removeSwitchTimeListener(SwitchTimeInfoListener listener){
		synchronized(this){
			if(listeners == null || listeners.isEmpty())
				return;
			listeners.removeElement(listener);
		}
	}
	
	/**
	 * This method should be invoked on Shutdown of application. This will ensure that polling done
	 * by this class need be stopped
	 *
	 */
	public void stopService(){
		// Clearing the instance allows a later init to create a new handler and poller; the old
		// poller stops at its next loop check.
		instance = null;
		if(switchTimePoller != null)
			switchTimePoller.stopRunning();
	}
	
	/**
	 * Notify to clients registered in listeners vector
	 * various switch time information.
	 * 
	 * @param aSwitchTime - switch time in formatted string
	 * @param switchTimeInSeconds - switch time in
	 *                           seconds
	 * @param swTimeZone - switch timeZone as <code>TimeZone</code> object
	 */
	private synchronized void notifyListeners(String aSwitchTime, long switchTimeInSeconds,
				TimeZone swTimeZone){
		// Runs on the poller thread, not the Swing event thread, so listeners updating the UI must
		// dispatch themselves.
		if(listeners == null)
			return;
		try{
			// One failing listener ends the loop, so listeners after it miss this notification.
			for(int i=0; i<listeners.size(); i++){
			SwitchTimeInfoListener listener = null;
			listener = (SwitchTimeInfoListener)listeners.elementAt(i);			
			listener.switchTimeInfoChanged(aSwitchTime,switchTimeInSeconds,swTimeZone);
			}
		}catch(Exception ex){
		    logger.error("Error Occurred:", ex, new Object[0]);
		}
	}
	
	/**
	 * Converts the time Object into formatted String.
	 * 
	 * @param timeToFormat -
	 *            input time which can be either String or <Code>Date</Code>
	 *            object which needs to be formatted
	 * @param timeZone -
	 *            through this <Code>TimeZone<Code> object
	 *                           timezone specific date will be formated.
	 * @param inputFormat -
	 *            If input timeToFormat is string then inputFormat is used for
	 *            parsing string so that <Code>Date</Code> object gets
	 *            retrieved.                          
	 */
	public String getFormatedTime(Object timeToFormat,TimeZone timeZone,String inputFormat){		
		return switchTimePoller.aSwitchTimeInfo.getFormatedTime(timeToFormat,timeZone,inputFormat);			
	}
	
	/**
	 * Converts the time Object into formatted String.
	 * 
	 * @param timeToFormat -
	 *            input time which can be either String or <Code>Date</Code>
	 *            object which needs to be formatted
	 * @param timeZone -
	 *            through this <Code>TimeZone<Code> object
	 *                           timezone specific date will be formated.
	 *                                                    
	 */
	public String getFormatedTime(Object timeToFormat,TimeZone timeZone){
		return switchTimePoller.aSwitchTimeInfo.getFormatedTime(timeToFormat,timeZone);			
	}
	

	/**
	 * @return switch time in formatted string
	 */
	public String getSwitchTime(){		
		return this.switchTimePoller.switchTime;
	}
	
	/**
	 * @return switch time in seconds 
	 */
	public long getSwitchTimeInSeconds(){		
		return this.switchTimePoller.switchTimeInSeconds;
	}
	
	/**
	 * Unlike getSwitchTime() this method will try to probe the switch and retrieve latest switch time information.
	 * Returns formatted switch time.
	 * 
	 * Caution: Use this method with care. Need be used only when info retrieved via getSwitchTime()
	 * is stale.	
	 */
	public String getLatestSwitchTime(){
		// Blocks for the switch request and holds the poller lock, so it waits for any poll in
		// progress.
		this.switchTimePoller.updateTimeDetailsFromSwitch();
		return this.switchTimePoller.switchTime;
	}
	
	/**
	 * Returns switch timezone object
	 */
	public TimeZone getTimeZone(){		
		return this.switchTimePoller.timeZone;
	}
	
	
	class SwitchTimeInfoPoller extends Thread{
		private String switchTime;
		private long switchTimeInSeconds;
		private TimeZone timeZone;
		private SwitchTimeInfo aSwitchTimeInfo;
		private int switchPollInterval = SWITCH_POLL_INTERVAL;
		private Timer SwitchpollTimer = null;
		private Object[] timedetails = null;
		private boolean stopThread = false;
		
		public SwitchTimeInfoPoller(URL codebaseURL, String dateFormat){
			aSwitchTimeInfo = new SwitchTimeInfo(codebaseURL, dateFormat);
			updateTimeDetailsFromSwitch();
		}
		
		public void stopRunning(){
			stopThread = true;
		}
		
		public synchronized void setSwitchPollInterval(int pollInterval){
			this.switchPollInterval = pollInterval;			
		}
		
		public synchronized void updateTimeDetailsFromSwitch(){
			timedetails = this.aSwitchTimeInfo.getCurrentTimeInfo();
			// Index 0 and 2 are copied even when null, but seconds keep their old value when index
			// 1 is null.
			if(timedetails != null && timedetails.length == 3){
				switchTime = (String)timedetails[0];
				if(timedetails[1] != null)
					switchTimeInSeconds = ((Long)timedetails[1]).longValue();			
				timeZone = (TimeZone)timedetails[2];
			}			
		}
		
		public void run(){
			// stopThread is not volatile; the stop is seen at the latest after the next sleep
			// ends.
			while(!stopThread){
				updateTimeDetailsFromSwitch();
				notifyListeners(switchTime,switchTimeInSeconds,timeZone);
				try{
					// Sleeps for the configured interval; an interrupt only shortens the wait and
					// the loop continues.
					Thread.currentThread().sleep(switchPollInterval); // 60 second default					
				}catch(InterruptedException ex){					
				}				
			}			
					
		}
	}
}
