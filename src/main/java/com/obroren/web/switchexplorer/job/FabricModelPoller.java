/*
 * FabricModelPoller keeps one poller per host key in a shared static table and runs a background
 * thread that fetches the fabric info page through NetAdapter and feeds it to the current
 * FabricModel. After each fetch, the thread waits on a shared monitor for the poll interval.
 * startPolling wakes a waiting loop so the next poll runs at once, and creates the thread on the
 * first call. stopPolling sets a flag that the loop checks, then wakes and interrupts the thread.
 * Without a model set first, each poll only logs an error.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.PollingThread;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchConstantsIf;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class FabricModelPoller implements SwitchConstantsIf{
	public static Logger logger = WTLoggerFactory.getLogger(FabricModelPoller.class);
	private static int POLLING_STOPPED = 0;
	private static int POLLING_RUNNING = 1;
	/**
	 * Maps the host key given to getInstance to its poller; destroy removes entries.
	 */
	private static Hashtable instances = new Hashtable();
	private String instanceName = "";
	private FabricModel fabricModel = null;
	/**
	 * The loop waits on this monitor between polls, and startPolling and stopPolling notify it to
	 * cut the wait short.
	 */
	private Object waitObject = new Object();
	//default value
	private long poll_interval = 45000;
	private  int state = POLLING_STOPPED;
	private Thread pollingThread = null;
	private boolean stopThread = false;

	/**
	 * Constructor
	 *
	 * @param instnaceProtocolHost: This is the instance name to be used
	 */
	private FabricModelPoller(String instnaceProtocolHost){
		// The name is used only to label the polling thread.
		instanceName = "FabricModelPoller_"+instnaceProtocolHost;
	}

	/**
	 * destroy the instance
	 *
	 * @param instnaceProtocolHost:
	 *            This is the instance name to be removed
	 */
	public static void destroy(String instnaceProtocolHost){
		if(instances == null)
			return;
		// Uses the same class lock as the synchronized static getInstance, so a lookup and a
		// removal cannot interleave.
		synchronized (FabricModelPoller.class) {
			FabricModelPoller obj = (FabricModelPoller)instances.
					remove(instnaceProtocolHost);
			if(obj != null)
				obj.stopPolling();
		}
	}

	/**
	 * This is the setter method to set the polling intervals
	 *
	 * @param interval:
	 *            polling interval value in milliseconds
	 */
	public void setPollingInterval(long interval){
		this.poll_interval = interval;
	}
	/**
	 * Return the instance of this object for the given name
	 *
	 * @return FabricModelPoller: the instance of this class
	 */
	public synchronized static FabricModelPoller getInstance(String instnaceProtocolHost){
		FabricModelPoller instance = null;
		if(instances == null)
			instances= new Hashtable();
		// A repeated key returns the same poller, so all callers share one thread per host.
		if(instances.containsKey(instnaceProtocolHost))
			instance = (FabricModelPoller)instances.get(instnaceProtocolHost);
		else{
			instance = new FabricModelPoller(instnaceProtocolHost);
			instances.put(instnaceProtocolHost,instance);
		}
		return instance;
	}

	public synchronized void setFabricModel(FabricModel fabricModel){
		this.fabricModel = fabricModel;
	}

	public void resetPollInterval(){
		if(fabricModel== null)
			return;
		// Counts switches by walking the enumeration, since only the number of WWNs matters here.
		Enumeration wwns = fabricModel.getWWNs();
		int switchCount = 0;
		while(wwns.hasMoreElements()){
			wwns.nextElement();
			switchCount++;
		}	
        // reset the polling interval based on number of switches
        if( switchCount > 1 && switchCount <= 12 )
	{
            poll_interval = 45* 1000;  // 45 seconds
        } 
	else if( switchCount > 12 && switchCount <= 24 )
        {
            poll_interval = 60 * 1000;
        } 
	else if( switchCount > 24 && switchCount <= 36 )
        {
            poll_interval = 90 * 1000;
        } 
	else if( switchCount > 36 && switchCount <= 48 )
        {
            poll_interval = 120 * 1000;
        } 
	else if( switchCount > 48 && switchCount <= 60 )
        {
            poll_interval = 150 * 1000;
        }
	else if( switchCount > 60)
	{
            poll_interval = 180 * 1000;
        }
		
	}		
		
	
	/**
	 * Start the Polling
	 */
	public void startPolling(){
		synchronized (waitObject) {
			waitObject.notifyAll();
		}
		// Later calls reuse the running thread and only wake it.
		if(pollingThread == null)
		{
			pollingThread = new FabricPoller("FabricModelPoller "+instanceName);
			pollingThread.start();
		}
	}


	/**
	 * Stop the Polling
	 */
	public  void stopPolling(){
			stopThread = true;
			synchronized (waitObject) {
				waitObject.notifyAll();
			}
			if(pollingThread != null && pollingThread.isAlive())
				pollingThread.interrupt();
	}		

	/**
	 * poll method used to poll
	 */
	private synchronized void poll(){
		InputStream inputStream = null;
		try{
			String urlString = "/FabricInfo.html?include=FAB_INFO";
			
			// The path begins with a slash, so it replaces any path in the fabric URL while
			// keeping its protocol, host and port.
			inputStream = NetAdapter.getInputStream(new URL(fabricModel.getFabricUrl(),urlString));
			fabricModel.update(inputStream);
			inputStream.close();
			
		}
		 catch(DataUnavailableException e){
				logger.error("["+new Date()+"] "+
						"Unable to contact:{0} ",e,new
						Object[]{fabricModel.getFabricUrl().getHost()});
		 }
		catch(Exception e){
			logger.error("Error:failed to poll",e);
		}


	}


	public class FabricPoller extends PollingThread{

		FabricPoller(String name){
			super(name);
		}

		public void run(){
		
			while(!stopThread){
				try{					
					
					state = POLLING_RUNNING;
					poll();
					state = POLLING_STOPPED;
					synchronized (waitObject) {
						// The interval is read again each round, so a new value applies from the
						// next wait.
						waitObject.wait(poll_interval);
					}
				}
				catch(InterruptedException e){
					//do nothing
				}
				catch(Exception e){
					logger.error("Error:",e);
				}
			}
		}

		public void startPolling(){
			super.start();
			
		}

		/**
		 * Sets the same outer flag that the run loop checks.
		 */
		public void stopPolling(){			
			stopThread = true;
			
			
		}

	}





}
