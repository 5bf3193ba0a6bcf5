package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Document for the HA view, holding services grouped by name, CP data, chassis summary and the two
 * action flags.
 */
public class HaDoc extends Doc implements ChangeLoggableIf{

	public static final int FIELD_FORCEFAILOVER = 0;
	public static final int FIELD_SYNCSERVICES = 1;

	protected static final int MAX_FIELD = 1;
	protected static final int MAX_CP_NUMBER = 2;


	private ArrayList attributes = null;


	private static final String[] labelName = new String[MAX_FIELD + 1];
	static {
        labelName[FIELD_FORCEFAILOVER] = "Initiate Failover";
		labelName[FIELD_SYNCSERVICES] = "Synchronize Services";
	}

	/**
	 * HA Services data.
	 * Use a map so that task can easily find its standby
	 * HashMap svcData{name, [svcData...]}
	 */
	private HashMap serviceData = null;
	public HashMap getServiceData() {
		return serviceData;
	}
	/**
	 * Expects the sorted list to place each Active entry directly before its standbys; the standby
	 * count of that Active entry decides how many following entries join its group.
	 */
	public void setServiceData(ArrayList svcdata) {
		int numberOfSvcs = svcdata.size();
		int currentSvcIndex = 0;
		ArrayList svcDataSameName = null;
		HaSingleSvcData newSvcData = null;

		Collections.sort(svcdata);
		serviceData = new HashMap();

		// distribute services data according to services name
		while (currentSvcIndex < numberOfSvcs) {
			// Entries that are null or not Active are skipped at top level; they are only
			// collected as standbys.
			if (((newSvcData = (HaSingleSvcData) svcdata.get(currentSvcIndex++)) != null)
					&& (newSvcData.getSvcRole().equalsIgnoreCase("Active"))) {
				svcDataSameName = new ArrayList(1);
				int numberOfStandbys = newSvcData.getSvcStandbyCount();
				svcDataSameName.add(newSvcData);

				// read standby information as long as entries remain
				for (int i = 0; i < numberOfStandbys && currentSvcIndex < numberOfSvcs; i++) {
					HaSingleSvcData standbySvcData = (HaSingleSvcData) svcdata.get(currentSvcIndex++);
					if (newSvcData != null) {
						svcDataSameName.add(standbySvcData);
					}
				}
				// A later Active entry with the same name replaces the earlier group.
				serviceData.put(newSvcData.getSvcName(), svcDataSameName);
			}
		}
	}

	private ArrayList cpData = null;
	public ArrayList getCpData() {
		return cpData;
	}
	public void setCpData(ArrayList cpdata) {
		cpData = cpdata;
		Collections.sort(cpData);
	}
	

	private int activeCP = 0;
	public int getActiveCP() {
		return activeCP;
	}
	public void setActiveCP(int activecp) {
		this.activeCP = activecp;
	}
	
	private HashMap icons = null;
	public HashMap getIcons() {
		return icons;
	}
	public void setIcons(HashMap icons2) {
		this.icons = icons2;
	}
	
	private String chassisName;
	public String getChassisName() {
		return chassisName;
	}
	public void setChassisName(String name) {
		this.chassisName = name;
	}

	private int summaryStatus;
	public int getSummaryStatus() {
		return summaryStatus;
	}
	public void setSummaryStatus(int status) {
		this.summaryStatus = status;
	}

	private String lastFailoverTime;
	public String getLastFailoverTime() {
		return lastFailoverTime;
	}
	public void setLastFailoverTime(String time) {
		this.lastFailoverTime = time;
	}

	private boolean needRefresh;
	public boolean getNeedRefresh() {
		return needRefresh;
	}
	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	private String lastHaEventTimestamp = "none";
    private boolean docChanged = false;
	public boolean isDocChanged() {
		return docChanged;
	}
	public String getLastHaEventTimestamp() {
		return lastHaEventTimestamp;
	}
	/**
	 * docChanged is true when the timestamp differs or a forced refresh is pending; the first call
	 * compares against "none".
	 */
	public void setLastHaEventTimestamp(String ht) {
		if (!lastHaEventTimestamp.equals(ht)) {
			lastHaEventTimestamp = ht;
			docChanged = true;
		} else {
			// forceRefresh is static, so one call to setForceRefresh marks the next update in any
			// HaDoc as changed, then resets.
			docChanged = forceRefresh;
		}
		if (forceRefresh)
			forceRefresh = false; /* reset to a safe value */
	}

	private static boolean forceRefresh = false;
	public void setForceRefresh() {
		this.forceRefresh = true;
	}

	/**
	 * ForceFailover.
	 */
	private Boolean isForceFailover = Boolean.FALSE;
	public Boolean getForceFailover() {
		return isForceFailover;
	}
	public void setForceFailover(Boolean isForceFailover) {
		this.isForceFailover = isForceFailover;
	}
	
	/**
	 * SyncService.
	 */
	private Boolean isSyncServices = Boolean.FALSE;
	public Boolean getSyncServices() {
		return isSyncServices;
	}
	public void setSyncServices(Boolean isSyncServices) {
		this.isSyncServices = isSyncServices;
	}
	
	
	
	/**
	 * Starts with empty collections so getters do not return null before the first load.
	 */
	public HaDoc() {
		super();

		serviceData = new HashMap();
		cpData = new ArrayList();
	}

	/**
	 * HaDoc::getAttributeCount
	 * 
	 * @return number of attributes in HaDoc
	 */
	public final int getAttributeCount() {
		return MAX_FIELD + 1;
	}

	/**
	 * HaDoc::getAttributes
	 * 
	 * @return the values of HA attributes
	 * @throws IndexOutOfBoundsException
	 */
	public ArrayList getAttributes() {
		if (attributes == null) {
			attributes = new ArrayList(getAttributeCount());
			attributes.add(getForceFailover());
			attributes.add(getSyncServices());
		} else {
			try {
				attributes.set(FIELD_FORCEFAILOVER, getForceFailover());
				attributes.set(FIELD_SYNCSERVICES, getSyncServices());

			} catch (IndexOutOfBoundsException e) {
				throw new IndexOutOfBoundsException();
			}
		}
		return attributes;
	}

	/**
	 * HaDoc::setAttributes
	 * 
	 * The given values are ignored.
	 * 
	 * @return void
	 */

	public void setAttributes(ArrayList values) {
	}
	
	/**
	 * HaDoc::validate
	 * 
	 * validate() - Called prior to allowing apply of user settings back to the
	 * switch. Allows the document to verify if it's current attribute settings
	 * are valid.
	 * 
	 * @return void
	 */
	public void validate() {
	}

	/**
	 * HaDoc::getAttributeLabel
	 * 
	 * @return a string label for the attribute specified by index
	 * @param index
	 */
	public final String getAttributeLabel(int index) {
		return labelName[index];
	}

}
