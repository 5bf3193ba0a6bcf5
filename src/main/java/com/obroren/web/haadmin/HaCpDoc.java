package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Document for the CP view: the CP list plus the force-failover and sync-services action flags,
 * indexed by the FIELD_ constants.
 */
public class HaCpDoc extends Doc implements ChangeLoggableIf {

	public static final int FIELD_CPDATA = 0;
	public static final int FIELD_FORCEFAILOVER = 1;
	public static final int FIELD_SYNCSERVICES = 2;


	/**
	 * Highest field index, not the field count; arrays and counts use MAX_FIELD + 1.
	 */
	protected static final int MAX_FIELD = 2;
	protected static final int MAX_CP_NUMBER = 2;


	private ArrayList attributes = null;


	private static final String[] labelName = new String[MAX_FIELD + 1];
	static {
        labelName[FIELD_CPDATA] = "CP Data";
        labelName[FIELD_FORCEFAILOVER] = "Plan Failover";
		labelName[FIELD_SYNCSERVICES] = "Synchronize Services";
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
	
	private ArrayList cpData = null;
	private String cpRole;
	private String cpStatus;
	private String slot;
	private String haEvent;
	private String haEventTime;

	public String getCpRole() {
		return cpRole;
	}

	public String getCpStatus() {
		return cpStatus;
	}

	public String getSlot() {
		return slot;
	}

	public String getHaEvent() {
		return haEvent;
	}

	public String getHaEventTime() {
		return haEventTime;
	}

    public ArrayList getCpData() {
        return cpData;
    }

    /**
     * Sorts in place, so the caller's list is reordered and a null argument throws.
     */
    public void setCpData(ArrayList cpData) {
        this.cpData = cpData;
		Collections.sort(this.cpData);
    }

	/**
	 * HaCpDoc::getAttributeCount
	 * 
	 * @return number of attributes in HaCpDoc
	 */
	public final int getAttributeCount() {
		return MAX_FIELD + 1;
	}

	/**
	 * HaCpDoc::getAttributes
	 * 
	 * @return the values of HA CP attributes
	 * @throws IndexOutOfBoundsException
	 */
	public ArrayList getAttributes() {
		if (attributes == null) {
			attributes = new ArrayList(getAttributeCount());
            attributes.add(getCpData());
            attributes.add(getForceFailover());
			attributes.add(getSyncServices());
		} else {
			try {
                attributes.set(FIELD_CPDATA, getCpData());
                attributes.set(FIELD_FORCEFAILOVER, getForceFailover());
				attributes.set(FIELD_SYNCSERVICES, getSyncServices());

			} catch (IndexOutOfBoundsException e) {
				throw new IndexOutOfBoundsException();
			}
		}
		return attributes;
	}

	/**
	 * HaCpDoc::setAttributes
	 * 
	 * @input values to set HA CP attributes
	 * @return void
	 */

	public void setAttributes(ArrayList values) {
        // Values must follow FIELD_ order: a list at 0, then two Booleans at 1 and 2.
        this.setCpData((ArrayList) values.get(FIELD_CPDATA));
        this.setForceFailover((Boolean) values.get(FIELD_FORCEFAILOVER));
		this.setSyncServices((Boolean) values.get(FIELD_SYNCSERVICES));
	}
	
	/**
	 * HaCpDoc::validate
	 * 
	 * validate() - Called prior to allowing apply of user settings back to the
	 * switch. Allows the document to verify if it's current attribute
	 * settings are valid.
	 * 
	 * @return void
	 */
	public void validate() {
	}

	/**
	 * HaCpDoc::getAttributeLabel
	 * 
	 * @return a string label for the attribute specified by index
	 * @param index
	 */
	public final String getAttributeLabel(int index) {
		// index must be 0 to MAX_FIELD; other values throw ArrayIndexOutOfBoundsException.
		return labelName[index];
	}

}
