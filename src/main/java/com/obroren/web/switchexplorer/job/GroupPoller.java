package com.obroren.web.switchexplorer.job;

import com.obroren.web.common.PollingThread;
import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.model.Pages;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class is used to scan number of switches by GroupSwitchModelPoller.
 */
class GroupPoller{

	/** The polling interval. */
	private long pollInterval = 30000;

	/** The poller id. */
	private int pollerId = 0;

	/** The proxy. */
	private URL proxy = null;

	/** The Constant POLLING_STOPPED to indicate the stopped state.*/
	private static int POLLING_STOPPED = 0;

	/** The Constant POLLING_RUNNING to indicate that running state. */
	private static int POLLING_RUNNING = 1;

	/** The state. */
	private int state = POLLING_STOPPED;

	/** The size. */
	private int size = 0;

	/** The switch models. */
	private ArrayList switchModels = new ArrayList();

	/** The switch models lock. */
	private Object switchModelsLock = new Object();

	/** The polling (model) thread. */
	private Thread pollingThread = null;

	/** The stop thread flag. */
	private boolean stopThread = false;

	/** The internal poll sequence variable. */
	private int pollSequence = 0;

	/** Indicates whether polling at least once happened. */
	private boolean pollingDoneOnce = false;
	/**
	 * Starts as true, so the first poll goes directly to each switch. Once a SecurityException is
	 * seen it stays false, and every later poll goes through the proxy.
	 */
	private boolean certificateAccepted = true;
	private ThreadGroup threadGroup = null;
	private int port;
	/**
	 * Constructor to create the objects with given poller id.
	 *
	 * @param pollerId
	 *            the poller id
	 * @param threadGroup
	 *            the ThreadGroup to be used
	 */
	public GroupPoller(int pollerId,ThreadGroup threadGroup) {
		this.pollerId = pollerId;
		this.threadGroup = threadGroup;
		// Port 80 is the default until setProxy or a direct connection replaces it.
		this.port = 80;
	}

	/**
	 * Setter method for proxy URL to be used.
	 *
	 * @param proxy
	 *            the proxy to set
	 */
	public void setProxy(URL proxy) {
		this.proxy = proxy;
		if(proxy != null){
			port = proxy.getPort();
			// URL.getPort returns -1 when the URL gives no port, so 80 is used then.
			if(port == -1)
				port = 80;
		}
	}

	/**
	 * Setter method to set the poll interval for this object.
	 *
	 * @param pollInterval
	 *            the new poll interval
	 */
	public void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}

	/**
	 * Getter method for current size.
	 *
	 * @return the int
	 */
	public synchronized int size() {
		return switchModels.size();
	}

	/**
	 * Adds the switch model to be polled.
	 *
	 * @param switchModel
	 *            the switch model
	 */
	public synchronized void addSwitchModel(SwitchModel switchModel) {
		synchronized (switchModelsLock) {
			switchModels.add(switchModel);
		}
	}

	/**
	 * Removes the switch model from the queue to scan.
	 *
	 * @param switchModel
	 *            the switch model will be removed
	 * @return true, if removed
	 */
	public boolean removeSwitchModel(SwitchModel switchModel) {
		// Matching ignores case on the world name, and only the first match is removed.
		SwitchModel model = null;
		synchronized (switchModelsLock) {
			for (int i = 0; i < switchModels.size(); i++) {
				model = (SwitchModel) switchModels.get(i);
				if (switchModel.getWorldName().equalsIgnoreCase(
						model.getWorldName())) {
					switchModels.remove(i);
					return true;
				}
			}
			return false;
		}
	}
	
/**
	 * Method to Start the polling.
	 */
	public synchronized void startPolling() {
		// Each call builds and starts a new thread; stopThread is shared by all threads of this
		// poller, so clearing it here also keeps any earlier thread running.
		stopThread = false;		
		pollingThread = new GroupPollerThead(threadGroup,new Runnable(){	
			public void run() {
									while(!stopThread){
										state = POLLING_RUNNING;
										try {
													poll();
												} catch (ModelPollerException e) {
													GroupSwitchModelPoller.logger.error(e.getMessage());
												}
										state = POLLING_STOPPED;
										pollingDoneOnce=true;				

										try {													
											// The sleep comes after every poll, including the
											// first, so switches added later wait up to one
											// interval.
											Thread.sleep(pollInterval);
										}catch (InterruptedException e) {
													//do nothing
										} catch (Exception e) {
											GroupSwitchModelPoller.logger.error("Error:{0}",e.getMessage());

									}
								}				
							}						
						 },"GroupSwitchModelPoller."+"GroupPoller_" + pollerId);
			pollingThread.start();
	}

	/**
	 * Only sets the flag; a thread in its sleep keeps sleeping, unless the owning group interrupts
	 * it, and then exits at the next loop check.
	 */
	public void stopPolling(){
		pollingThread = null;
		stopThread = true;
	}

	/**
	 * Return the flag that meant whether polling happened at least once.
	 *
	 * @return true, if is polling done at least once
	 */
	public boolean isPollingDoneAtLeastOnce(){
		return pollingDoneOnce;
	}

	class GroupPollerThead extends PollingThread{
		public GroupPollerThead(ThreadGroup group,Runnable work, String name) {
			super(group,work,name);
		}
		public void stopPolling() {
			super.start();
			
		}

		public void startPolling() {
			stopThread = true;
			
		}
	}

	/**
	 * method used to poll the switch
	 *
	 * @throws ModelPollerException
	 *             the model poller exception
	 */
	private synchronized void poll() throws ModelPollerException {
		// Polls a snapshot, so switches added or removed during the pass take effect on the next
		// pass.
		ArrayList localSwitchModels = (ArrayList)switchModels.clone();
		pollSequence++;
		// pollSequence cycles 1,2,3,4,5,0. Unreachable switches are retried only when it equals 1,
		// that is, once every six polls.
		pollSequence = pollSequence % 6;
		
		try{
			if(certificateAccepted){			
				//polling each switch directly
				for(Iterator iter = localSwitchModels.iterator();iter.hasNext();){
					connectDirectlyToSwitch((SwitchModel)iter.next());//connecting to switch directly
				}	
				certificateAccepted = true;
			}
		}catch(SecurityException t){
			certificateAccepted = false;
		}		
		
		if(!certificateAccepted && true)
			connectThroughSwitchProxy(localSwitchModels);
	}	
		
	private void connectDirectlyToSwitch(SwitchModel sm)	throws SecurityException {
		URL url = null;
		int skipCount = 1;
		
		// skipCount is 1, so an unreachable switch is contacted only on the pass where
		// pollSequence is 1.
		if(sm.isSwitchUnreachable() && pollSequence != skipCount ){
			return;
		}				
		
		try{			
			boolean isValidUrl = true;
			
			String ip = sm.getConnectionIP();
			// An IPv6 literal has to be bracketed to form a valid URL host, for example [fe80::1].
			if (ip.contains(":")) 
				ip = "[" + ip + "]";	
			
			InputStream inputStream = null;
			
			try{	
				if(isHttpsEnabled(sm)){
					// This overwrites the shared port field that setProxy also sets.
					port = getHTTPSPort(sm);
					url = new URL("https://" + ip + ":" + port + "/"+ GroupSwitchModelPoller.SWITCH_PAGE);				
					
					
				}else{
					port = getHTTPPort(sm);
					url = new URL("http://" + ip + ":" + port + "/"+ GroupSwitchModelPoller.SWITCH_PAGE);				
					
				}
			}catch(Exception e3){
				// no https on the switch and http was declined, or a bad URL
				isValidUrl = false;			
			}			
			
			if(isValidUrl){
				inputStream = NetAdapter.getInputStream(url);
				if(inputStream!=null){
					sm.update(inputStream);
					inputStream.close();
				}else{
					// A null stream marks the switch unmonitored.
					updateUnmonitored(sm);
				}	
			}	
		}catch(MalformedURLException e){
			GroupSwitchModelPoller.logger.error("Cannot get reponse from switch");
			updateUnmonitored(sm);
		}catch(DataUnavailableException e){		
			GroupSwitchModelPoller.logger.error("Switch is unreachable");
			updateUnreachable(sm);
		}catch(IOException e){
			
		}
	}


	/**
	 * Sends one request naming every address to poll, then splits the reply into one page per
	 * connection IP.
	 */
	private void connectThroughSwitchProxy(ArrayList localSwitchModels){
		
			SwitchModel sm = null;
			StringBuffer ipAddresses = new StringBuffer();
			Hashtable ipMap = new Hashtable();
			getIPAddressesToPoll(localSwitchModels,ipAddresses, ipMap,pollSequence);

			// Nothing is requested when every switch is skipped this pass or the list is empty.
			if(ipMap.size() == 0)
				return;
			if(size() == 0)
				return;
			
			String urlString = null;
			try{
				InputStream inputStream;
				
				urlString = "/Proxy_Redirect.html?HOST_IP="	+ ipAddresses.toString()
					+ "&PAGE=" + GroupSwitchModelPoller.SWITCH_PAGE;

				inputStream = NetAdapter.getInputStream(new URL(this.proxy,urlString));
				if(inputStream == null){
					for(int i = 0; i<localSwitchModels.size();i++)
						updateUnmonitored((SwitchModel)localSwitchModels.get(i));
					return;
				}

				InputStreamReader stringReader = new InputStreamReader(inputStream);				
				Pages pageReader = new Pages(stringReader);

				
				for(int i = 0; i<localSwitchModels.size();i++){
					
					sm = (SwitchModel)localSwitchModels.get(i);
					if(sm.isSwitchUnreachable() && pollSequence != 1 ){
						continue;
					}
					
					StringBuffer buffer = pageReader.getPage(sm.getConnectionIP());		
					if(buffer!=null){
						
						// The page is turned back into a stream, so the switch model parses it the
						// same way as a direct response.
						sm.update(new ByteArrayInputStream(buffer.toString().getBytes()));
					}else{
						updateUnmonitored(sm);						
					}
				}

				// When the proxy switch itself is among the polled addresses,
				// its switch page is also fetched directly from the proxy
				if( ipAddresses.indexOf(proxy.getHost()) != -1 ) {
					for ( int i = 0; i < localSwitchModels.size(); i++ ) {
						
						sm = (SwitchModel)localSwitchModels.get(i);
						if((sm.isSwitchUnreachable() && pollSequence != 1 ))
							continue;
							

						if( sm.getConnectionIP().equals(proxy.getHost()))	{
							URL tempURL = new URL(proxy, "/" + GroupSwitchModelPoller.SWITCH_PAGE);
							InputStream tempInputStream = NetAdapter.getInputStream( tempURL );
					
							if(tempInputStream!=null)
								sm.update(tempInputStream);
							else{
								updateUnmonitored(sm);														
							}
						}
					}
				}

				if(inputStream !=null) inputStream.close();
			}catch(MalformedURLException e){
				GroupSwitchModelPoller.logger.error("Failed to contact switch : "+
						"MalformedURLException encountered in GroupSwitchModelPoller while accessing : "+
						"http:// {0} /{1} ?HOST_IP= {2}&PAGE={3}",
						proxy.getHost(),"Proxy_Redirect.html",
						ipAddresses.toString(),GroupSwitchModelPoller.SWITCH_PAGE);
				for(int i = 0; i<localSwitchModels.size();i++)
					updateUnmonitored((SwitchModel)localSwitchModels.get(i));


			}catch(DataUnavailableException e){
				GroupSwitchModelPoller.logger.error("Unable to contact:{0} ",proxy.getHost());
				for(int i = 0; i<localSwitchModels.size();i++)
					updateUnmonitored((SwitchModel)localSwitchModels.get(i));

			}catch(IOException e){
				GroupSwitchModelPoller.logger.error("Error:",e);
			}
	}
	
	private int getHTTPSPort(SwitchModel sm){
		SecuritySetting securitySetting = SecuritySetting.getInstance();
		return securitySetting.getHTTPSPort(sm.getWorldName());
	}
	private int getHTTPPort(SwitchModel sm){
		SecuritySetting securitySetting = SecuritySetting.getInstance();
		return securitySetting.getHTTPPort(sm.getWorldName());
	}
	/**
	 * Throws when the session uses HTTPS, the switch lacks HTTPS, and the user declines HTTP; the
	 * caller then skips this switch.
	 */
	private boolean isHttpsEnabled(SwitchModel sm) throws Exception{
		boolean isHttps = false;
		
		int skipCount = 0;
		String ipAddress = sm.getConnectionIP();
		String worldName =  sm.getWorldName();
		
		SecuritySetting securitySetting = SecuritySetting.getInstance();
	
		//check for current protocol
		if(securitySetting.isCurrentProtocolHTTPS()){
			if(securitySetting.isHTTPSenabled(worldName)){
				isHttps =  true;
			}else{
				if(UserPreferences.shouldContinueWithHTTP(ipAddress)){
					isHttps = false;
				}else{
					throw new Exception("Switch does not support https and user prefers not to use http.");
				}
			}		
			
		}else{
			if(securitySetting.isHTTPSenabled(worldName)){
				isHttps = true;
			}else{
				isHttps = false;
			}
		}
		
		return isHttps;
	}
	
	

	/**
	 * Get the IP addresses to be polled.
	 *
	 * @param localSwitchModels
	 *            the Switch Model list
	 * @param ipAddresses
	 *            the StringBuffer containing addresses
	 * @param ipMap
	 *            the hash map
	 * @param pollSequence
	 *            the poll sequence value
	 */
	private void getIPAddressesToPoll(ArrayList localSwitchModels,StringBuffer ipAddresses, Hashtable ipMap,int pollSequence) {
		String ipAddr = null;
		SwitchModel sm = null;
		int skipCount = 1;
		
		for (int i = 0; i < localSwitchModels.size(); i++) {
			sm = (SwitchModel) localSwitchModels.get(i);
			ipAddr = sm.getConnectionIP();//Where IP to poll is specified
			if((sm.isSwitchUnreachable() && pollSequence != skipCount))
				continue;

			if (!ipMap.containsKey(ipAddr)) {
				addIPAddress(i, ipAddresses, ipMap, ipAddr);
			}

		}

	}

	/**
	 * Add the IP address.
	 *
	 * @param i
	 *            the count
	 * @param ipAddresses
	 *            the ip addresses
	 * @param ipMap
	 *            the ip map
	 * @param ipAddr
	 *            the ip addr
	 */
	private void addIPAddress(int i, StringBuffer ipAddresses,
			Hashtable ipMap, String ipAddr) {
		if (ipAddresses.length() != 0) ipAddresses.append(",");
		ipAddresses.append(ipAddr);
		ipMap.put(ipAddr,ipAddr);
	}

	/**
	 * Feeds the model a minimal page in its own format carrying status 4, so the switch is shown
	 * as unmonitored.
	 */
	private void updateUnmonitored(SwitchModel sm){
		int status = 4; // unmonitored switch status
		StringBuffer buffer = new StringBuffer();
		buffer.append("<html>\n");
		buffer.append("<pre>\n\n");
		buffer.append("--BEGIN SWITCH INFORMATION\n");
		buffer.append("SwitchStatus="+status+"\n");
		buffer.append("--END SWITCH INFORMATION\n\n\n");
		buffer.append("</pre>\n");
		buffer.append("</html>\n");
		sm.update(new ByteArrayInputStream(buffer.toString().getBytes()));
	}
	/**
	 * Same minimal page, but marking the proxy status as Unreachable instead of setting a switch
	 * status.
	 */
	private void updateUnreachable(SwitchModel sm){
		StringBuffer buffer = new StringBuffer();
		buffer.append("<html>\n");
		buffer.append("<pre>\n\n");
		buffer.append("--BEGIN SWITCH INFORMATION\n");
		buffer.append("ProxyStatus=Unreachable\n");
		buffer.append("--END SWITCH INFORMATION\n\n\n");
		buffer.append("</pre>\n");
		buffer.append("</html>\n");
		sm.update(new ByteArrayInputStream(buffer.toString().getBytes()));
	}
	

}
