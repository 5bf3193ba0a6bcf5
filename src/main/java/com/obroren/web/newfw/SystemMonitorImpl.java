package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Plain holder for one area's monitor settings; only the setters change its values.
 */
public class SystemMonitorImpl extends DomainObject implements SystemMonitor {
	  
    private static Logger logger = WTLoggerFactory.getLogger(SystemMonitorImpl.class);

    private int area;
    private int pollingInterval;
    private int retries;
    private int limt;
    private int action;
    private String currentUsage;
    private String totalAvaiable;
 
    /**
     * @return Returns the area ID of this SystemMonitor.
     */
    public int getAreaID() {
	return area;
    }
    
    /**
     * Sets the areaID 
     * @param area
     */
    public void setAreaID(int area) {
	  this.area = area;
    }
    
	/**
     * @return Returns the polling Interval of this SystemMonitor.
     */
    public int getPollingInterval() {
	  return pollingInterval;
	}
    
    /**
     * Sets the polling interval
     * @param pollingInterval
     */
    public void setPollingInterval(int pollingInterval) {
	   this.pollingInterval = pollingInterval;
	}
    
    /**
     * @return Returns the retries of this SystemMonitor.
     */

    public int getRetries() {
	  return retries;
    }
    
    /**
     * Sets the retries
     * @param retries
     */

    public void setRetries(int retries) {
	  this.retries = retries;
    }
    
    /**
     * @return Returns the threshold limit of this SystemMonitor.
     */


    public int getLimit() {
	  return limt;
    }
    
    /**
     * Sets the threshold limit
     * @param limt
     */

    public void setLimit(int limt) {
	  this.limt = limt;
    }
    
    /**
     * @return Returns the Action of this SystemMonitor.
     */

    public int getAction() {
	 return action;
    }
    
    /**
     * Sets the action
     * @param action
     */

    public void setAction(int action) {
	  this.action = action;
    }
    
    /**
     * @return Returns the current usage of this SystemMonitor.
     */
	
    public String getCurrentUsage() {
  	 return currentUsage;
	}
    
	/**
     * Sets the Current Usage
     * @param currentUsage
     */


	public void setCurrentUsage(String currentUsage) {
	  this.currentUsage =  currentUsage;
	}
	
	 /**
     * @return Returns the TotalAvailable of this SystemMonitor.
     */
	public String getTotalAvailable() {
	 return totalAvaiable;
	}
	
	/**
     * Sets the TotalAvailable
     * @param totalAvaiable
     */

	public void setTotalAvailable(String totalAvaiable) {
	  this.totalAvaiable = totalAvaiable;
	}
    
	/**
	 * @param source
	 * 
	 */
	public void updateFrom(DomainObjectI source) {
		// The cast throws ClassCastException for any other DomainObjectI type; the source's values
		// are not copied, only a change event is fired.
		SystemMonitorImpl monitor = (SystemMonitorImpl)source;
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	}
	
	/**
	 * Always empty, so every instance has the same checksum string whatever its fields hold.
	 */
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}
	
	 /**
	  * Every instance returns the same key, 1, so keyed lookups cannot tell two monitors apart.
	  */
	 public Object getKey() {
			return  1;
		}

}
