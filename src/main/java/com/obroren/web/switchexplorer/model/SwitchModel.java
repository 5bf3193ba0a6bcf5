/*
 * Keeps one switch's polled details in a SwitchInfo record and tells registered listeners whenever
 * that record or the proxy-level status is refreshed. update(SwitchInfo) swaps in a new record,
 * stamps the poll time and marks the model initialized. update(InputStream) reads only the
 * isExceeded and ProxyStatus values from the first parsed property block. Both paths end in
 * fireModelChange. Most getters and setters pass straight through to the current SwitchInfo, so a
 * value set here is lost when a later update supplies a different record.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.util.PropertiesParser;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class SwitchModel {

	/**
	 * Null until the first update(SwitchInfo); the stream overload never sets it.
	 */
	private Date polledAt = null;
	/**
	 * Changed only by update(InputStream) from its ProxyStatus key; starts non-null, and
	 * getProperty with this as default never yields null, so isSwitchUnreachable can trim it
	 * without a null check.
	 */
	private String proxyStatus = "Uninitialized";
	/**
	 * Kept as the raw string read from the stream; reset to "false" on a null SwitchInfo, an empty
	 * stream or any parse failure.
	 */
	private String isExceeded = "false";
	private String isMainRightFrameSupported = "false";

	public static final String ISMAINRIGHTFRAMESUPPORTED="isMainRightFrameSupported";

	// pollState
	public static final int UNKNOWN = 0;
	public static final int HEALTHY = 1;
	public static final int MARGINAL = 2;
	public static final int DOWN = 3;
	public static final int UNMONITORED = 4;
	public static final int NON_OBROREN_SWITCH = 99;

	/**
	 * Set by update(SwitchInfo) only, and set even when that call passes null.
	 */
	private boolean initialized = false;
	private SwitchInfo m_switchinfo = null;

	/**
	 * Holds SwitchModelListener objects; every add, remove and notification locks the Vector
	 * itself, so registration waits while a notification is running.
	 */
	private Vector listeners = new Vector();

	/**
	 * Starts with a fresh record carrying only the world name and the UNMONITORED state, so the
	 * delegating getters have a record to call before the first poll.
	 */
	public SwitchModel(String worldName) {
		m_switchinfo = new SwitchInfo();
		m_switchinfo.setWorldName(worldName);

		m_switchinfo.setSwitchState(UNMONITORED);
	}

	public void addSwitchModelListener(SwitchModelListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	public void removeSwitchModelListener(SwitchModelListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	/**
	 * A null argument keeps the previous record but clears isExceeded; in both cases the poll time
	 * is set to now, the model becomes initialized and listeners are told.
	 */
	public void update(SwitchInfo switchinfo) {
		polledAt = Calendar.getInstance().getTime();
		if (switchinfo != null) {
			m_switchinfo = switchinfo;
		} else {
			isExceeded = "false";
		}
		initialized = true;
		fireModelChange();
	}

	/**
	 * Keys missing from the block keep their current values, e.g. a block with only
	 * isExceeded=true leaves proxyStatus unchanged. Listeners are notified on every outcome,
	 * including an empty stream or an exception, while polledAt and initialized are left
	 * untouched.
	 */
	public void update(InputStream in) {
		try {
			PropertiesParser parser = new PropertiesParser(in);
			Iterator i = parser.iterator();
			if (i.hasNext()) {
				Properties properties = (Properties) i.next();
				isExceeded = properties.getProperty("isExceeded", isExceeded);
				proxyStatus = properties.getProperty("ProxyStatus",proxyStatus);
				fireModelChange();
			} else {
				isExceeded = "false";
				fireModelChange();
			}
		} catch (Exception e) {
			isExceeded = "false";
			fireModelChange();
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Listeners run on the caller's thread in registration order while the list lock is held, so a
	 * slow listener delays add and remove calls from other threads.
	 */
	protected void fireModelChange() {
		synchronized (listeners) {
			Enumeration i = listeners.elements();
			while (i.hasMoreElements()) {
				SwitchModelListener l = (SwitchModelListener) i.nextElement();
				l.switchModelChanged(this);
			}
		}
	}

	public Date getPolledAt() {
		return polledAt;
	}

	public String getDomainId() {
		return m_switchinfo.getDomainID();
	}
	
	public String getEthernetIP() {
		return m_switchinfo.getEthernetIP();
	}

	public void setEthernetIP(String ip) {
		m_switchinfo.setEthernetIP(ip);
	}
	
	public String getEthernetIPv6() {
		return m_switchinfo.getEthernetIPv6();
	}

	public void setEthernetIPv6(String ip) {
		m_switchinfo.setEthernetIPv6(ip);
	}
	
	public void setEthernetGwIPv6( String ip6GW){
		m_switchinfo.setEthernetGwIPv6( ip6GW);
	}
	
	public String getEthernetGwIPv6(){
		return  m_switchinfo.getEthernetGwIPv6();
	}
	
	public String getConnectionIP() {
		return m_switchinfo.getConnectionIP();
	}

	public void setConnectionIP(String ip) {
		m_switchinfo.setConnectionIP(ip);
	}
	
	public String getEthernetMask() {
		return m_switchinfo.getEthernetMask();
	}

	public String getFcIP() {
		return m_switchinfo.getFCIP();
	}

	public String getFcMask() {
		return m_switchinfo.getFCMask();
	}

	public String getGatewayIP() {
		return m_switchinfo.getGatewayIP();
	}

	public int getSwitchType() {
		return m_switchinfo.getSwitchType();
	}

	public void setSwitchType(int switchtype) {
		m_switchinfo.setSwitchType(switchtype);
	}

	public String getWorldName() {
		return m_switchinfo.getWorldName();
	}
	
	public void setWorldName(String world) {
		m_switchinfo.setWorldName(world);
	}
	
	public String getMorphWorldName() {
		return m_switchinfo.getMorphWorldName();
	}
	
	public void setMorphWorldName(String world) {
		m_switchinfo.setMorphWorldName(world);
	}

	public String getSwitchName() {
		return m_switchinfo.getSwitchName();
	}

	public void setSwitchName(String name) {
		m_switchinfo.setSwitchName(name);
	}

	public String getFcs() {
		return m_switchinfo.getFcs();
	}

	public void setFcs(String fcsStr) {
		m_switchinfo.setFcs(fcsStr);
	}
	
	public String getFWVersion() {
		return m_switchinfo.getFWVersion();
	}

	public void setFWVersion(String vFW) {
		m_switchinfo.setFWVersion(vFW);
	}

	/**
	 * Raw state code from the current record; pass it to getSwitchStateDesc for a display label.
	 */
	public int getSwitchState() {
		return m_switchinfo.getSwitchState();
	}

	/**
	 * Values outside the known states, including NON_OBROREN_SWITCH, fall through to "Unknown".
	 */
	public static String getSwitchStateDesc(int state) {
		switch (state) {
		case UNKNOWN:
			return "Unknown";
		case HEALTHY:
			return "Healthy";
		case MARGINAL:
			return "Marginal";
		case DOWN:
			return "Down";
		case UNMONITORED:
			return "Unmonitored";
		default:
			return "Unknown";
		}
	}

	/**
	 * Joins name, firmware version and world name with " : ", e.g. "sw1 : v1 : w1".
	 */
	public String toString() {
		return getSwitchName() + " : " + getFWVersion() + " : "
				+ getWorldName();
	}

	public String getProxyStatus() {
		return proxyStatus;
	}

	/**
	 * Trims and ignores case, so " Unreachable " counts as unreachable.
	 */
	public boolean isSwitchUnreachable() {
		return (proxyStatus.trim().equalsIgnoreCase("unreachable") ? true
				: false);
	}

	public String getIsExceeded() {
		return isExceeded;
	}	

	/**
	 * True only when the current switch type code is in this fixed list, e.g. 22 gives true and 18
	 * gives false.
	 */
	public boolean isValueLineSwitch(){
		
		if( getSwitchType() == 17 ||
             getSwitchType() == 26 ||
             getSwitchType() == 29 ||
             getSwitchType() == 27 ||
             getSwitchType() == 33 ||
             getSwitchType() == 34 ||
             getSwitchType() == 22 ||
             getSwitchType() == 51 ||
             getSwitchType() == 22 ||
             getSwitchType() == 46 ||
             getSwitchType() == 55 )
				return true;
		else
			return false;
	}
	
	/**
	 * Case-insensitive compare, so "TRUE" and "true" both give true.
	 */
	public boolean getIsMainRightFrameSupported(){
		return isMainRightFrameSupported.equalsIgnoreCase("true");
	}

}
