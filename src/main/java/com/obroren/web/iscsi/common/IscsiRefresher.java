/*
 * Polls the switch every five seconds for the last-change time stamps of CHAP, DD, device and port
 * settings. Each refresh pass first reads all four stamps from one events page. It then asks each
 * matching updater to reload its cache when the updater's stored stamp differs from the one just
 * read. The four updaters are handled in separate try blocks, so a failure in one does not stop
 * the others. Every error is printed and passed to the applet's main panel. There is one instance
 * at a time, and destroyMe clears it so the next getInstance call builds a fresh one.
 */
package com.obroren.web.iscsi.common;

import com.obroren.da.SessionInfo;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.dm.ip.iscsi.refresh.ISCSIPortsUpdater;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;

import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class IscsiRefresher extends AbstractRefresher {

	/**
	 * 5 * 1000 = 5000 milliseconds, passed to setPollingPeriod in the constructor.
	 */
	private final long POLLING_PERIOD = 5*1000; // 5 seconds

	/**
	 * Page requested on each pass; the block whose BLOCK_ID equals EVENT_BLOCK_KEY holds the four
	 * stamps.
	 */
	private final String EVENTS_PAGE = "wtlastevent.html";
	private final String EVENT_BLOCK_KEY = "WT_LAST_EVENT";

	private final String BLOCKID = "BLOCK_ID";
	private final String CHAP_EVENT_ID = "lastISCSIAuthChanged";
	private final String DEVICE_EVENT_ID = "lastISCSIDeviceChanged";
	private final String DD_EVENT_ID = "lastISCSIDDChanged";
	private final String PORTS_EVENT_ID = "lastISCSIPortChanged";

	private static IscsiRefresher instance = null;
	
	/** Reference to the parent applet */
	private IscsiAdminApplet parentApplet;

	/** Poller internals */
	private long chapTimeStamp = 0L;
	/**
	 * Latest stamps read from the switch; a stamp that fails to parse is set to 0.
	 */
	private long ddTimeStamp = 0L;
	private long portsTimeStamp = 0L;
	private long deviceTimeStamp = 0L;
	private URL codeBaseURL;

	/* CHAP Updater */
	private CHAPUpdater chapUpdater;

	/* DD Updater */
	private DDUpdater ddUpdater;

	/* Device Updater */
	private IscsiDeviceUpdater iscsiDeviceUpdater;
	
	/* Ports Updater */
	private ISCSIPortsUpdater iscsiPortsUpdater;
	
	public static IscsiRefresher getInstance() {
		if ( instance == null ) {
		    instance = new IscsiRefresher();
		} 
		return instance;
	}
	
	/**
	 * Constructor for the class .
	 */
	private IscsiRefresher() {
		super();
		super.setPollingPeriod(POLLING_PERIOD);
		// The top-level parent must be an IscsiAdminApplet, or this cast throws.
		parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
		chapUpdater = new CHAPUpdater();
		ddUpdater = DDUpdater.getInstance();
		iscsiDeviceUpdater = new IscsiDeviceUpdater();
		iscsiPortsUpdater = new ISCSIPortsUpdater();
		try {
			// If the session URL is malformed, codeBaseURL stays null and the error is shown on
			// the main panel.
			codeBaseURL = new URL(SessionInfo.getSessionUrl());
		} catch (Exception e) {
			parentApplet.getMainPanel().handleError(e);
		} 
	}
	
	/**
	 * Stops polling through the base class and drops the shared instance.
	 */
	public void destroyMe() {
		super.destroy();
		if ( instance != null ) {
			instance = null;
		}
	}

	public void doRefreshTask() {
		try {
			// If loading fails, the stamps keep their values from the last pass, so the
			// comparisons below use the last known stamps.
			loadEventsInfo(); /* Load the events time stamps info */
		} catch (Exception e) {
			Debug.printTrace(e);
			parentApplet.getMainPanel().handleError(e);
		}

		/* DD Updation */
		try {
			// The stamps are compared with != rather than >, so any change triggers a reload,
			// including a drop to 0. For example, if the updater holds 1200 and the switch reports
			// 1350, 1350 is recorded and the cache reloads. The stamp is recorded before
			// updateCache, so if the reload throws, it is not retried until the stamp changes
			// again.
			if (ddUpdater.getLastEventTimeStamp() != ddTimeStamp) {
				ddUpdater.updateLastEventTimeStamp(ddTimeStamp);
				ddUpdater.updateCache();
			}
		} catch (Exception pe) {
			Debug.printTrace(pe);
			parentApplet.getMainPanel().handleError(pe);
		}

		/* Device Updation */
		try {
			if (iscsiDeviceUpdater.getLastEventTimeStamp() != deviceTimeStamp) {
				iscsiDeviceUpdater.updateLastEventTimeStamp(deviceTimeStamp);
				iscsiDeviceUpdater.updateCache();

			}
		} catch (Exception pe) {
			Debug.printTrace(pe);
			parentApplet.getMainPanel().handleError(pe);
		}

		/* CHAP Updation */
		try {
			if (chapUpdater.getLastEventTimeStamp() != chapTimeStamp) {
				chapUpdater.updateLastEventTimeStamp(chapTimeStamp);
				chapUpdater.updateCache();
			}
		} catch (Exception pe) {
			Debug.printTrace(pe);
			parentApplet.getMainPanel().handleError(pe);
		}

		/* Port Updation */
		try {
			if (iscsiPortsUpdater.getLastEventTimeStamp() != portsTimeStamp) {
				iscsiPortsUpdater.updateLastEventTimeStamp(portsTimeStamp);
				iscsiPortsUpdater.updateCache();
			}
		} catch (Exception pe) {
			Debug.printTrace(pe);
			parentApplet.getMainPanel().handleError(pe);
		}
	}

	

	/**
	 * Loads the last event time stamps from the switch.
	 * 
	 * @throws SwitchException
	 * @throws SecureSANException
	 */
	private void loadEventsInfo() throws SecureSANException, SwitchException{
		// The events page is requested with no query parameters.
		Hashtable qryStrParams = new Hashtable();

		/* Create an HTTP Request asking the time stamps */
		Response response = new Request(EVENTS_PAGE, qryStrParams).sendWithRetry(codeBaseURL);

		int httpStatus = response.getStatus();
		// Authentication and authorization failures are raised before the license check and before
		// any parsing.
		if (httpStatus == 401 || httpStatus == 403) {
			throw new SecureSANException("HTTP " + httpStatus);
		}

		if (!LicenseHandler.getInstance().hasWebLicense(response)) {
			throw new SwitchException("Web License is not present");
		}
		
		/* Get the response stream and parse it */ 
		Iterator it = SwitchUtil.parseInputStream(response.getData());

		// Each element is a map of one parsed block, keyed by field name.
		while (it.hasNext()) {
			HashMap blockMap = (HashMap) it.next();
			Set keys = blockMap.keySet();
			// blockName is reset for every key, so a block matches only while the loop is on its
			// BLOCK_ID key, and its stamps are read once per matching block.
			for(Iterator iter = keys.iterator(); iter.hasNext(); ) {
				String key = (String) iter.next();
				key= key.trim();
				String blockName="";
				if (key.equalsIgnoreCase(BLOCKID)) {
					blockName = (String) blockMap.get(key);
				}
				if (blockName.equalsIgnoreCase(EVENT_BLOCK_KEY)) {
					String value = "";
					try {
						// Each stamp is parsed in its own try block, so one bad value resets only
						// that stamp to 0 and reports the error.
						chapTimeStamp = Long.parseLong(SwitchUtil.getSafeStringValue(blockMap, CHAP_EVENT_ID));
					} catch (Exception e) {
						chapTimeStamp = 0L;
						parentApplet.getMainPanel().handleError(e);
					}
					try {
						ddTimeStamp = Long.parseLong(SwitchUtil.getSafeStringValue(blockMap, DD_EVENT_ID));
					} catch (Exception e) {
						ddTimeStamp = 0L;
						parentApplet.getMainPanel().handleError(e);
					}
					try {
						portsTimeStamp = Long.parseLong(SwitchUtil.getSafeStringValue(blockMap, PORTS_EVENT_ID));
					} catch (Exception e) {
						portsTimeStamp = 0L;
						parentApplet.getMainPanel().handleError(e);
					}
					try {
						deviceTimeStamp = Long.parseLong(SwitchUtil.getSafeStringValue(blockMap, DEVICE_EVENT_ID));
					} catch (Exception e) {
						deviceTimeStamp = 0L;
						parentApplet.getMainPanel().handleError(e);
					}
				}
			}
		}
	}

}
