/*
 * Holds all DD sets in one map and looks them up by exact key, by name ignoring case, or as the
 * first enabled set.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DDSetContainer extends DomainObject {

	private HashMap ddSets;

	public DDSetContainer(Collection ddSetColl) {
		ddSets = convertCollectionOfDomainObjectsToMap(ddSetColl);
	}

	public HashMap getDDSets() {
		return ddSets;
	}

	public Collection getDDSetNames() {
		Collection coll = new ArrayList();
		if (ddSets != null) {
			Iterator i = ddSets.values().iterator();
			while (i.hasNext()) {
				DDSetImpl ddSet = (DDSetImpl) i.next();
				coll.add(ddSet.getName());
			}
		}
		return coll;
	}

	/**
	 * Scans every set and keeps the DD map of the last set whose name matches ignoring case. If no
	 * set matches, the result is an empty map. If the matching set's DDs are not loaded, the
	 * result is null.
	 */
	public HashMap getAllDDsForDDSet(String actualName) throws DaoException {
		HashMap retDDSet = null;
		Iterator it = ddSets.values().iterator();
		if (it == null)
			return retDDSet;
		retDDSet = new HashMap();
		while (it.hasNext()) {
			DDSetImpl ddSetImpl = ((DDSetImpl) it.next());
			if (actualName.equalsIgnoreCase(ddSetImpl.getName())) {
				retDDSet = ddSetImpl.getAssociatedDDs();
			}
		}
		return retDDSet;
	}

	public int getDDSetCount() {
		return ddSets.size();
	}

	public DDSet getDDSet(String ddsetName) {
		return (DDSet) ddSets.get(ddsetName);
	}

	/**
	 * Iteration follows HashMap order, so when several sets are enabled, which one is returned is
	 * not fixed.
	 */
	public DDSetImpl getEffectiveDDSet() {
		if (ddSets != null) {
			Iterator i = ddSets.values().iterator();
			while (i.hasNext()) {
				DDSetImpl ddSet = (DDSetImpl) i.next();
				if (ddSet.isEnabled())
					return ddSet;
			}
		}
		return null;
	}

	public String toChecksumString() {
		return null;
	}

	public void updateFrom(DomainObjectI anObject) {
		DDSetContainer anotherContainer = (DDSetContainer) anObject;
		HashMap newDDSets = anotherContainer.getDDSets();

		this.ddSets = updateCachedMapFromNewMap(ddSets, newDDSets, this);

	}

	public Object getKey() {
		return "";
	}

	/**
	 * Keyed by name, so adding a set with an existing name replaces the old one; getDDSet and
	 * removeDDSet need that exact name.
	 */
	public void addDDSet(DDSet ddSet) {
		ddSets.put(ddSet.getName(), ddSet);
	}

	public void removeDDSet(String ddSetName) {
		ddSets.remove(ddSetName);
	}
}
