/*
 * Models one discovery domain set and the DDs it contains, kept in a map that may stay null until
 * loaded. The DD map is replaced through the inherited updateCachedMapFromNewMap, which receives
 * the current map and one built from the new collection. updateFrom and one setAssociatedDDs
 * variant then fire a change event. clone produces a deep copy in which every DD is itself cloned,
 * and it loads the DDs through DiscoveryDomainFactory first if they are missing.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DDSetImpl extends DomainObject implements DDSet , Comparable{
	
    private static Logger logger = WTLoggerFactory.getLogger(DDSetImpl.class);

	private int memberCount;

	private String name;

	private Collection configStatus;

	/**
	 * Enabled flag; DDSetContainer.getEffectiveDDSet returns the first set for which this is true.
	 */
	private boolean status;

	private HashMap associatedDDMap;

	public DDSetImpl(String name) {
		this.name = name;
	}

	
	public void setMemberCount(int mc) {
		this.memberCount = mc;
	}

	public void setName(String sN) {
		this.name = sN;
	}

	public void setStatus(boolean st) {
		this.status = st;
	}

	public void setConfigStatus(Collection cs) {
		this.configStatus = cs;
	}

	public Collection getConfigStatus() {
		return configStatus;
	}
	/**
	 * Same format as in DDImpl: entries are joined with ", ", and a null or empty collection gives
	 * "".
	 */
	public String getFormattedConfigStatus() {
		String configStatusStr = "";
		if(configStatus==null)
			return configStatusStr;
		
		int i =0;
		Iterator iter = configStatus.iterator();
		while(iter.hasNext()){
			if(i!=0){
				configStatusStr+=", "+iter.next().toString();
			}
			else{
				configStatusStr = (iter.next().toString());
			}
			i++;
		}		
		return configStatusStr;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return status;
	}

	public HashMap getAssociatedDDs() {
		return associatedDDMap;
	}

	public Collection getAssociatedDDCollection(HashMap assDDs) {
		Collection coll = new ArrayList();
		if (assDDs != null) {
			Iterator i = assDDs.values().iterator();
			while (i.hasNext()) {
				coll.add(i.next());
			}
		}
		return coll;
	}

	public void setAssociatedDDs(Collection ddSet) {
		HashMap newMap = convertCollectionOfDomainObjectsToMap(ddSet);
		associatedDDMap = updateCachedMapFromNewMap(associatedDDMap, newMap,
				this);
	}

	/**
	 * Errors from the update or the event are logged, not thrown.
	 */
	public void setAssociatedDDs(Collection ddSet, boolean fireEvent) {
		try {
			HashMap newMap = convertCollectionOfDomainObjectsToMap(ddSet);
			associatedDDMap = updateCachedMapFromNewMap(associatedDDMap,
					newMap, this);
			if (fireEvent) {
				fireModelChange(new ModelChangeEvent(this,
						ModelChangeEvent.EVENT_TYPE_CHANGED));
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

	public Object getKey() {
		return name;
	}

	public String toChecksumString() {
		StringBuffer buf = new StringBuffer();
		buf.append("MemberCount:").append(memberCount).append(", Name:").append(
				name).append(", Status:").append(status);
		buf.append(", ConfigStatus:").append(configStatus);
		return buf.toString();
	}

	public void updateFrom(DomainObjectI anObject) {
		DDSet aDDSet = (DDSet) anObject;
		setMemberCount(aDDSet.getMemberCount());
		setName(aDDSet.getName());
		setStatus(aDDSet.isEnabled());
		setConfigStatus(aDDSet.getConfigStatus());
		// If the source's DDs are not loaded, this set's DDs stay as they are; otherwise the
		// source map's values are flattened to a list for setAssociatedDDs.
		if (aDDSet.getAssociatedDDs() != null) {
			setAssociatedDDs(getAssociatedDDCollection(aDDSet.getAssociatedDDs()));
		}

		fireModelChange(new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED));

	}

	public String toString() {
		return name;
	}

	/**
	 * Matches ignoring case, so "dd1" finds a DD named "DD1"; every value is cast to DDImpl.
	 */
	public boolean containsDD(String ddName) {
		if (associatedDDMap != null) {
			Iterator i = associatedDDMap.values().iterator();
			while (i.hasNext()) {
				DDImpl ddImp = (DDImpl) i.next();
				if (ddName.equalsIgnoreCase(ddImp.getName()))
					return true;
			}
		}
		return false;
	}

	public int compareTo(Object obj) {
		int compare = -1;
		DDSetImpl ddSetImpl = null;
		if (obj instanceof DDSetImpl) {
			ddSetImpl = (DDSetImpl) obj;
		}
		return this.getName().compareTo(ddSetImpl.getName());
	}
	public Object clone() {
		DDSet object = null;
		try {
			object = (DDSet) super.clone();
			((DDSetImpl) object).associatedDDMap = null;
		} catch (CloneNotSupportedException e_cloneNotSupported) {
		}
		// Clearing the copy's map above makes its later setAssociatedDDs start from null instead
		// of updating the map it shared with this object; DDs not loaded here are fetched through
		// the factory first.
		HashMap ddsMap = this.getAssociatedDDs();
		if (ddsMap == null) {
			DiscoveryDomainFactory iDGF = DiscoveryDomainFactory.getInstance();
			iDGF.getAllMembersForDDSet(this, true);
			ddsMap = this.getAssociatedDDs();
		}

		Collection coll = ddsMap.values();
		Collection ddSets = new ArrayList();
		DD ddSet = null;
		for (Iterator iter = coll.iterator(); iter.hasNext();) {
			try {
				// Each DD is cloned, so the copy also gets a separate member Vector for every DD.
				ddSet = (DD) ((DDImpl) iter.next()).clone();
			} catch (Exception e) {
			}
			ddSets.add(ddSet);
		}
		object.setAssociatedDDs(ddSets);
		return object;
	}

	/**
	 * Keyed by getKey, which for DDImpl is the name; nothing happens while the DD map is not
	 * loaded.
	 */
	public void addMemberToDDSet(DD ddMemberDD) {
		if (associatedDDMap != null) {
			associatedDDMap.put(ddMemberDD.getKey(), ddMemberDD);
		}
	}
	/**
	 * Removes by map key, so the argument must be the key the DD was stored under; nothing happens
	 * while the map is not loaded.
	 */
	public void deleteMemberFromDDSet(Object ddMemberDD) {
		if (associatedDDMap != null) {
			associatedDDMap.remove(ddMemberDD);
		}
	}
}
