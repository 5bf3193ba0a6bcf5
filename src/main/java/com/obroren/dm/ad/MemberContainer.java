/*
 * Keeps member collections keyed by an integer member type. Each type's collection is created on
 * first add or taken from the caller. Lookups box the type into an Integer, so equal values find
 * the same entry.
 */
package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/*
 * Container for members grouped by member type
 */
public class MemberContainer {

    HashMap memberMap = new HashMap();

    public MemberContainer() {
    }

    public void addMember(int memberType, Object member) {
		
		Collection col = (Collection) memberMap.get(new Integer(memberType));
		if (col == null) {
			ArrayList arrayList = new ArrayList();
			arrayList.add(member);
			memberMap.put(new Integer(memberType), arrayList);
		} else {
			col.add(member);
		}
	}
    
    public void addMembers(int memberType, Collection members) {
        Collection col = (Collection)memberMap.get(new Integer(memberType));
        if(col==null) {
            // The caller's collection itself is stored, not copied, so later adds and removes
            // change it. A collection that rejects add throws UnsupportedOperationException on the
            // next addMember.
            memberMap.put(new Integer(memberType), members);
        }
        else {
            col.addAll(members);
        }
    }

    /**
     * When the type is absent, nothing is stored or removed.
     */
    public void removeMember(int memberType, Object member) {
        Collection col;
        col = (Collection)memberMap.get(new Integer(memberType));
        if(col==null) {
            return;
        }
        else {
            col.remove(member);
        }

    }

    /**
     * When the type is absent, nothing is stored or removed.
     */
    public void removeMembers(int memberType, Collection members) {
        Collection col;
        col = (Collection)memberMap.get(new Integer(memberType));

        if(col==null) {
            return;
        }
        else {
            col.removeAll(members);
        }
    }

    public void setMembers(int memberType, Collection members) {
        // Replaces any earlier collection for the type. Passing null makes the type look absent
        // again, so the next addMember starts a fresh list.
        memberMap.put(new Integer(memberType), members);


    }

    public Collection getMembers(int memberType) {
        // Returns the live stored collection, or null for a type never added.
        return (Collection)memberMap.get(new Integer(memberType));
    }

}
