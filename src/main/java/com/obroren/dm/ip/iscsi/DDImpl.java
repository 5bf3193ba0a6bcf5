/*
 * Models one discovery domain: its name, a member count, a config status collection, a Vector of
 * member ids, and a map of the DD sets it belongs to. updateFrom copies another DD into this one
 * but keeps cached data the source lacks, then fires a change event. clone builds a copy and first
 * loads members through DiscoveryDomainFactory if they are missing.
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
import java.util.Vector;

/**
 * The object representing Discovery Domain that can appear in configuration.
 */
public class DDImpl extends DomainObject implements DD, Comparable {

	private static Logger logger = WTLoggerFactory.getLogger(DDImpl.class);

	private String name;

	/**
	 * Stored as given and not derived from members, so it can differ from members.size().
	 */
	private int memberCount;

	private Collection configStatus;

	private Vector members;

	private HashMap ddSets;

	public DDImpl(String name) {
		this.name = name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setConfigStatus(Collection configStatus) {
		this.configStatus = configStatus;
	}

	public Vector getMembers() {
		return members;
	}

	public Collection getConfigStatus() {
		return configStatus;
	}

	/**
	 * Joins each entry's toString with ", ", so ["OK", "Pending"] gives "OK, Pending"; a null or
	 * empty collection gives "".
	 */
	public String getFormattedConfigStatus() {
		String configStatusStr = "";
		if (configStatus == null)
			return configStatusStr;

		int i = 0;
		Iterator iter = configStatus.iterator();
		while (iter.hasNext()) {
			if (i != 0) {
				configStatusStr += ", " + iter.next().toString();
			} else {
				configStatusStr = (iter.next().toString());
			}
			i++;
		}
		return configStatusStr;
	}

	/**
	 * Returns a fresh list of the map's values, empty when no sets are loaded, so callers never
	 * get null.
	 */
	public Collection getAssociatedDDSets() {
		Collection ddSetColl = new ArrayList();
		if (ddSets != null) {
			Iterator i = ddSets.values().iterator();
			while (i.hasNext()) {
				ddSetColl.add(i.next());
			}
		}
		return ddSetColl;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public String getName() {
		return name;
	}

	public boolean isCommitted() {
		return false;
	}

	public void setAssociatedDDSets(Collection ddSet) {
		ddSets = convertCollectionOfDomainObjectsToMap(ddSet);
	}

	/**
	 * Keeps the caller's Vector itself, so later changes to that Vector show here too.
	 */
	public void setDDMembers(Vector id) {
		try {
			members = id;
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

	public void addMemberToDD(Object id) {
		if (members == null) {
			members = new Vector();
		}
		members.add(id);
	}

	/**
	 * Matches by toString, so an id of another type with the same text also matches.
	 */
	public void deleteMemberToDD(Object id) {
		if (members == null) {
			members = new Vector();
		}
		for (int i = 0; i < members.size(); i++) {
			if (id.toString().equals(members.get(i).toString())) {
				members.remove(i);
			}
		}
	}

	public void setDDMembers(Vector id, boolean fireEvent) {
		try {
			members = id;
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

	public boolean isMember(String str) {
		if (members.contains(str))
			return true;
		return false;
	}

	/**
	 * Appends the sets' toString values with no separator and the config status in the
	 * collection's own format; members are not part of the string.
	 */
	public String toChecksumString() {
		StringBuffer buf = new StringBuffer();
		buf.append("MemberCount: ").append(memberCount).append(" Name: ").append(name);

		buf.append(" Associated DDSets: ");
		if (ddSets != null) {
			Iterator i = ddSets.values().iterator();
			while (i.hasNext()) {
				buf.append(i.next());
			}
		}

		buf.append(" ConfigStatus: ").append(configStatus);

		return buf.toString();
	}
	

	public void updateFrom(DomainObjectI anObject) {
		DD zoneImplObject = (DD) anObject;

		this.setName(zoneImplObject.getName());
		setMemberCount(zoneImplObject.getMemberCount());
		if (zoneImplObject.getMembers() != null) {
			this.setDDMembers(zoneImplObject.getMembers());
		}
		// getAssociatedDDSets on a DDImpl never returns null, so the second test is what stops a
		// source whose sets are not loaded from overwriting this object's sets.
		if (zoneImplObject.getAssociatedDDSets() != null
				&& !(zoneImplObject instanceof DDImpl && ((DDImpl) zoneImplObject).ddSets == null)) {
			setAssociatedDDSets(zoneImplObject.getAssociatedDDSets());
		}
		setConfigStatus(zoneImplObject.getConfigStatus());
		fireModelChange(new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED));
	}

	/**
	 * Keys each element by itself; elements that are already domain objects are stored as is, and
	 * others are wrapped in a new Iqn built from them.
	 */
	public static HashMap convertCollectionOfObjectsToMap(Collection coll) {
		HashMap map = new HashMap();
		if (coll != null) {
			Iterator iter = coll.iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				if(o instanceof DomainObjectI){
					map.put(o, (DomainObjectI)o);
				} else{

				map.put(o, new Iqn(o));
				}
			}
		}
		return map;
	}

	public String toString() {
		return name;
	}

	/**
	 * Orders by name with case-sensitive String comparison.
	 */
	public int compareTo(Object obj) {
		int compare = -1;
		DDImpl aDDImpl = null;
		if (obj instanceof DDImpl) {
			aDDImpl = (DDImpl) obj;
		}
		return this.getName().compareTo(aDDImpl.getName());
	}
	public Object clone() {
		DD object = null;
		try {
			object = (DD) super.clone();
		} catch (CloneNotSupportedException e_cloneNotSupported) {
		}
		// If members are not loaded yet, they are fetched through the factory for this DD before
		// copying.
		Vector vectorMem = this.getMembers();
		if (vectorMem == null) {
			DiscoveryDomainFactory iDGF = DiscoveryDomainFactory.getInstance();
			iDGF.getAllMembersForDD(this, true);
			vectorMem = this.getMembers();
		}
		// The copy gets its own Vector, so adding or removing members on it leaves this object's
		// list unchanged, though the member objects themselves are shared.
		object.setDDMembers((Vector) vectorMem.clone());

		// DD sets not yet set give an empty list here.
		Collection coll = getAssociatedDDSets();
		// The copy shares the same DD set objects but receives them in a new list of its own.
		Collection ddSets = new ArrayList();
		DDSetImpl ddSet = null;
		for (Iterator iter = coll.iterator(); iter.hasNext();) {
			try {
				ddSet = (DDSetImpl) iter.next();
			} catch (Exception e)	{}
			ddSets.add(ddSet);
		}
		object.setAssociatedDDSets(ddSets);
		return object;
	}
}
