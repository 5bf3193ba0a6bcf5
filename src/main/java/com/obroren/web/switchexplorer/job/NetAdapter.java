package com.obroren.web.switchexplorer.job;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * The NetAdapter class should be used by any code which needs to interact with
 * the switches on the network (e.g. fetch of data, check for data availability). This
 * class abstracts how the lower level of interaction is performed.
 */
public class NetAdapter {

	/** The logger. */
	private static Logger logger = WTLoggerFactory.getLogger(NetAdapter.class);

	/** The high availablilty enabled flag. */
	private static boolean highAvailablilityEnabled = false;
	
	/**
	 * Sets the high availability.
	 *
	 * @param isEnabled
	 *            the new high availability
	 */
	public static void setHighAvailability(boolean isEnabled) {
		highAvailablilityEnabled = isEnabled;
	}
	
	/**
	 * Returns the InputStream of the URL provided if it is available.
	 * 
	 * @param url
	 *        URL to use to obtain data
	 * @return InputStream of URL provided
	 * @exception DataUnavailableException
	 *            if the url specified is not available
	 */
	public static InputStream getInputStream(URL url) throws DataUnavailableException {
		
		// Every fetch goes through SecureRequest with retry, using the path and query of the URL.
		Response response = new SecureRequest(url.getFile(), null, null,
				SwitchHAMonitor.getApplet()).sendWithRetry(url);
		// Only HTTP 200 returns data; any other status becomes DataUnavailableException carrying
		// the message of the response's exception.
		if (response.getStatus() == HttpURLConnection.HTTP_OK) {
			String data = response.getData();
			// The whole body is read into memory and encoded with the default charset.
			return (new ByteArrayInputStream(data.getBytes()));
		} else {
			throw new DataUnavailableException(response.getException().getMessage());
		}			
	}


	/**
	 * given the host Name, this method would return its corresponding IP address.
	 *
	 * @param hostName
	 *            the host name
	 * @return the IP address of the host
	 */
	public static String getHostIP(String hostName) {
		// On lookup failure the host name itself is returned, so callers always get a non-null
		// string when given one.
		String hostIP = hostName;
		try {
			hostIP = InetAddress.getByName(hostName).getHostAddress();
		} catch(Exception e) {
			logger.error("Failed to get the host ip from host name:{0}",new Object[]{hostName});
		}
		return hostIP;
	}

	/**
	 * compares whether two IP Address represent same or not.
	 *
	 * @param address1
	 *            - the first address to be compared
	 * @param address2
	 *            - the second address to be compared
	 * @return true, if they are same, otherwise false
	 */
	public static boolean areIPEqual(String address1, String address2) {
		boolean isSame = false;
		try{
			// Both names are resolved to addresses, so a host name and its IP compare equal; if
			// either cannot be resolved, the result is false.
			isSame = (InetAddress.getByName(address1).equals(InetAddress.getByName(address2)));
		}catch(UnknownHostException e){
			isSame = false;
		}
		return isSame;
	}

	
	
}
