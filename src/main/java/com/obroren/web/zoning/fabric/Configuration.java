package com.obroren.web.zoning.fabric;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class composite {@link ZoningElement}, used
 *   to define a <code>configuration</code> of a set of members in a
 *   <code>ZoneSet</code>.
 * 
 * @see ZoningElement 
 */

public class Configuration extends ZoningElement implements Formatable {
	
	private static final char CFG = 0x0001;

	public Configuration(String name) {
		super(name, null);
	}

	public String toFormatedString() {
		Iterator iter = childrenList.iterator();
		return (ParseHelper.formatZoneComponent(name, iter, CFG));
	}

	/**
	 * Sorts the children in place, so the stored order changes as a side effect; non-zone children
	 * are left out of the result.
	 */
	public Object[] getZoneArray() {
		Collections.sort(childrenList, COMPARATOR);
		Iterator iter = childrenList.iterator();
		Vector tempVector = new Vector();
		while (iter.hasNext()) {
			Object zonesO = iter.next();
			if (zonesO instanceof Zone)
				tempVector.add((Zone) zonesO);
		}
		return tempVector.toArray();
	}

}
