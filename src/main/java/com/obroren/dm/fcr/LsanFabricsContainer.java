/*
 * Holds LSAN fabrics in a HashMap. Lookups and additions key it by an Integer fabric ID, the same
 * key LsanFabricImpl.getKey builds, and updateFrom merges another container's map into this one.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class LsanFabricsContainer  extends DomainObject {
	private HashMap				m_lsanFabrics;
	private Date				m_lastRefreshTime;

	public LsanFabricsContainer(Collection fabrics) {
		m_lsanFabrics = DomainObject.convertCollectionOfDomainObjectsToMap(fabrics);
		
	}
	
	public Date getLastRefreshTime() {
		return m_lastRefreshTime;
	}

	public HashMap getLsanFabrics() {
		return m_lsanFabrics;
	}

    /*
	 * (non Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI container) {
		 // The argument must be an LsanFabricsContainer, since any other DomainObjectI makes this
		 // cast throw ClassCastException.
		 HashMap newFabrics = ((LsanFabricsContainer)container).getLsanFabrics();
		 m_lsanFabrics = DomainObject.updateCachedMapFromNewMap(m_lsanFabrics, newFabrics, this);
	}
	
	public String toChecksumString() {
		return "";
	}
	/*
	 * (non Javadoc)
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
		return "";
	}
	
	/**
	 * Returns null when no fabric has this ID.
	 */
	public LsanFabric getLsanFabric(int fabId) {
		Object xKeyId = new Integer(fabId);
		return (LsanFabric)m_lsanFabrics.get(xKeyId);
	}
	
	/**
	 * A fabric whose ID is already present replaces the earlier entry.
	 */
	public void addFabric(LsanFabric fabric) {
		Integer key = new Integer(fabric.getFabricId());
		m_lsanFabrics.put(key, fabric);
	}	
}
