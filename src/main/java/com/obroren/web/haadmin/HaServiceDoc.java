package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HaServiceDoc extends Doc implements ChangeLoggableIf{

	
	public static final int FIELD_SVCDATA   = 0;
	public static final int FIELD_FORCEFAILOVER = 1;
	public static final int FIELD_SYNCSERVICES = 2;
	protected static final int MAX_FIELD = FIELD_SYNCSERVICES;
	protected static final int MAX_CP_NUMBER = 2;
	private ArrayList attributes = null;

	private static final String[] labelName = 
	{"Service Data", 
	 "Plan Failover", 
	 "Synchronize Services"
	};

	/**
	* hold hasmap key:value = service name : Arraylist 
	* @serial
	*/
	private HashMap svcData = null;
	private Boolean isForceFailover = Boolean.FALSE;
	private Boolean isSyncServices = Boolean.FALSE;

	public HaServiceDoc() {
	}

	public Boolean getForceFailover() {
		return isForceFailover;
	}

	public void setForceFailover(Boolean isForceFailover) {
		this.isForceFailover = isForceFailover;
	}

	public Boolean getSyncServices() {
		return isSyncServices;
	}

	public void setSyncServices(Boolean isSyncServices) {
		this.isSyncServices = isSyncServices;
	}

	public HashMap getSvcData() {
		return svcData;
	}

	/**
	 * Sorts the list in place and expects each active entry to be followed by its standby entries.
	 * Example: an active entry with standby count 2 takes the next two entries as its standbys.
	 * The result is stored under the service name, and a duplicate name replaces the earlier
	 * group.
	 */
	public void setSvcData(ArrayList a) {

		int size = a.size();
		int i=0;
		int j = 0;
		HaSingleSvcData hssd = null;
		Collections.sort(a);

		svcData = new HashMap();

		size = a.size();

		// put active/standby service data in table
		i = 0;

		while (i < size) {
			hssd = (HaSingleSvcData)a.get(i++);
			int realCount = 0;
			if (hssd != null && hssd.getSvcRole().equalsIgnoreCase(
				"Active")) {
				ArrayList as = new ArrayList(1);
				int sCount = hssd.getSvcStandbyCount();
				as.add(hssd);
				// Stops early at the end of the list, so a group may hold fewer standbys than its
				// count says.
				for (j = 0; j < sCount && i < size; j++) {
					HaSingleSvcData st = (HaSingleSvcData)a.get(i++);
					if (hssd != null)
						as.add(st);
				}
				svcData.put(hssd.getSvcName(), as);	
			}
		}
	}

	/**
	 * Implementing the call for ChangeLoggableIf.
	 */
	public final int getAttributeCount(){
		// MAX_FIELD is the highest field index, so the count is 3.
		return MAX_FIELD + 1;
	}

	/**
	* Returns an array list which has all the attributes of the doc
	 * in the same order as the field no.
	* The attributes cna be Strings, int, boolean etc.
	* Use wrapper classes for primitive types.
	* @return an array list containing important attributes
	*/
	public ArrayList getAttributes(){
		// The list is built once and refreshed in place; its order must match the FIELD_
		// constants.
		if (attributes == null) {
			attributes = new ArrayList(getAttributeCount());
			attributes.add(getSvcData());
			attributes.add(getForceFailover());
			attributes.add(getSyncServices());
		} else {
			try {
				attributes.set(FIELD_SVCDATA, getSvcData());
				attributes.set(FIELD_FORCEFAILOVER,
					getForceFailover());
				attributes.set(FIELD_SYNCSERVICES,
					getSyncServices());
			} catch (IndexOutOfBoundsException iox){
				throw new IndexOutOfBoundsException();
			}
		}
		return attributes;
	}

	/**
         * set the doc attributes.
         */
        public void setAttributes( ArrayList array ){
                if (array == null){
                        throw new IllegalArgumentException("Empty attribtue list");
                }
		// Expects at least three entries in FIELD_ order; a shorter list throws
		// IndexOutOfBoundsException.
		svcData = (HashMap)array.get(FIELD_SVCDATA);
                setForceFailover((Boolean)array.get(FIELD_FORCEFAILOVER));
		setSyncServices((Boolean)array.get(FIELD_SYNCSERVICES));
	}

	/**
	* Checks the validity of data in the doc
	*/
	public void validate(){
	}

	/**
         * {@inheritDoc}
         */
        public final String getAttributeLabel(int fieldId){
                // fieldId must be between 0 and MAX_FIELD.
                return labelName[fieldId];
        }

}
