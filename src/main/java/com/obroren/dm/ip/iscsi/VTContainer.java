package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Domain object container for VirtualTarget type domain objects.
 * <p>
 * Holds a collection of virtual targets.
 */
public class VTContainer extends DomainObject {

	/**
	 * Map that holds the virtual target.
	 */
	Map virtualTargets = new HashMap();

	/**
	 * Constructor that takes in a collection of virtual targets.
	 * 
	 * @param vTargets a collection of virtual targets
	 */
	public VTContainer(Collection vTargets) {
		addVTs(vTargets);
	}

	/**
	 * Default constructor.
	 */
	public VTContainer() {
	}

	/**
	 * Adds a virtual target to the container, keyed by its string form.
	 * 
	 * @param virtualTarget the virtual target to add
	 */
	public void addVT(VirtualTarget virtualTarget) {
		// The key is the target's toString form. getVT and removeVT must be given that same
		// string, and adding an equal key replaces the earlier target.
		this.virtualTargets.put(virtualTarget.toString(), virtualTarget);
	}

	/**
	 * Adds the virtual targets to the container.
	 * 
	 * @param vTargets a collection of virtual targets
	 */
	public void addVTs(Collection vTargets) {
		if (vTargets != null) {
			// A null collection adds nothing.
			for (Iterator iter = vTargets.iterator(); iter.hasNext();) {
				VirtualTarget vt = (VirtualTarget) iter.next();

				this.virtualTargets.put(vt.toString(), vt);
			}
		}
	}
	
	/**
	 * Gets a virtual target based on its key.
	 * @param vtIQN the virtual target key
	 * @return a virtual target
	 */
	public VirtualTarget getVT(String vtIQN) {
		return (VirtualTarget) virtualTargets.get(vtIQN);
	}

	/**
	 * Gets a collection of virtual targets from the container.
	 * 
	 * @return Returns a collection of VirtualTarget domain objects.
	 */
	public Collection getVirtualTargets() {
		Collection vtcoll = null;

		if (this.virtualTargets != null) {
			// Returns the map's live values view, in no fixed order. Removing through it also
			// removes from this container.
			vtcoll = this.virtualTargets.values();
		}
		return vtcoll;
	}

	/**
	 * Removes the virtual target based on its key.
	 * 
	 * @param iqn the key to be removed.
	 */
	public void removeVT(Object iqn) {
		this.virtualTargets.remove(iqn);
	}

	/**
	 * Gets an iterator of the virtual target's keys.
	 * 
	 * @return Returns an iterator of all keys.
	 */
	public Iterator getVTKeys() {
		return this.virtualTargets.keySet().iterator();
	}

	/**
	 * Gets the boolean value determined if the container is empty, by calling the isEmpty() method.
	 * 
	 * @return true if the container is empty, false otherwise.
	 */
	public boolean isVirtualTargetEmpty() {
		return this.virtualTargets.isEmpty();
	}

	/**
	 * Clears the container by calling clear method.
	 */
	public void clearVTContainer() {
		virtualTargets.clear();
	}

	/**
	 * Gets the size of the container.
	 * 
	 * @return the size of the container.
	 */
	public int getSize() {
		return virtualTargets.size();
	}

	/**
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI newVTC) {
		VTContainer vtc = (VTContainer) newVTC;
		Iterator vtKeys = vtc.getVTKeys();
		Map newMap = new HashMap();
		while (vtKeys.hasNext()) {
			String vtKey = (String) vtKeys.next();
			newMap.put(vtKey, vtc.getVT(vtKey));
		}
		// The source keys are copied into a new map first, and the base-class helper merges it
		// into the cached map. The helper's result replaces the field.
		virtualTargets = updateCachedMapFromNewMap(virtualTargets, newMap, (DomainObjectI) this);
	}

	/**
	 * @return a checksum string containing the VTContainer's attributes.
	 */
	public String toChecksumString() {
		String str = null;
		if (virtualTargets != null) {
			StringBuffer buff = new StringBuffer();

			buff.append("VTContainer Size=");
			buff.append(virtualTargets.size());

			str = buff.toString();
		}

		return str;
	}

	/**
	 * The key to this domain object.
	 * 
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey() {
		// The key holds only the size, for example "VTContainer Size=3", so any two containers of
		// equal size share a key.
		return toChecksumString();
	}
	
	/**
	 * Gets the names of the virtual targets whose iqn name ends with ":" and the port WWN of one of the given
	 * FC targets. The matched FC targets are removed from the given collection.
	 * @param fctList the FC targets to match; matched entries are removed
	 * @return the iqn names of the matching virtual targets
	 */
	private ArrayList getFilteredEZCreateVTList(Collection fctList) {
		// Each virtual target is matched to the first FC target whose port WWN follows a ":" at
		// the end of its iqn name. For example, the name "iqn.x:10" matches a WWN of "10".
		ArrayList fcVTList = new ArrayList();

		// FC targets that already have a virtual target
		ArrayList availablefcTList = new ArrayList();
		if (fctList != null && !fctList.isEmpty() && !isVirtualTargetEmpty()) {
			Iterator vtIterator = virtualTargets.values().iterator();
			while (vtIterator.hasNext()) {
				VirtualTarget vt = (VirtualTarget) vtIterator.next();
				String tempVTName = vt.getIqnName();
				
				Iterator fctIterator = fctList.iterator();
				while (fctIterator.hasNext()) {
					FCTarget fct = (FCTarget) fctIterator.next();
					if (tempVTName.endsWith(":" + fct.getPortWWN())) {
						fcVTList.add(tempVTName);
						availablefcTList.add(fct);
						break;
					}
				}
			}

			// Matched FC targets are removed only after both loops finish, so fctList is never
			// changed while it is being iterated.
			int size = availablefcTList.size();
			for (int i=0;i<size; i++) {
				FCTarget fctc = (FCTarget) availablefcTList.get(i);
				fctList.remove(fctc);
			}
		}

		return fcVTList;
	}

	/**
	 * Gets all FC targets for which no virtual target in this container has an iqn name ending with ":" and
	 * the FC target's port WWN.
	 * @return the FC targets without a matching virtual target
	 */
	public ArrayList getFilteredEZCreateFCList() {
		//get all available f-ports
		Collection allFcTargets = FCTargetFactory.getInstance().getAllFcTargets(false)
				.getFcTargets();
		// Works on a copy, so removals below never change the collection held by FCTargetFactory.
		ArrayList availablefcTList = new ArrayList(allFcTargets);
		
		// FC targets that already have a virtual target
		ArrayList fcList = new ArrayList();
        if (!availablefcTList.isEmpty() && !isVirtualTargetEmpty()) {
			Iterator vtIterator = virtualTargets.values().iterator();
			while (vtIterator.hasNext()) {
				VirtualTarget vt = (VirtualTarget) vtIterator.next();
				String tempVTName = vt.getIqnName();
				
				Iterator fctIterator = availablefcTList.iterator();
				while (fctIterator.hasNext()) {
					FCTarget fct = (FCTarget) fctIterator.next();
					if (tempVTName.endsWith(":" + fct.getPortWWN())) {
						fcList.add(fct);
						break;
					}
				}
			}

			// Removal uses FCTarget equality and drops only the first equal entry for each match.
			int size = fcList.size();
			for (int i=0;i<size; i++) {
				FCTarget fctc = (FCTarget) fcList.get(i);
				availablefcTList.remove(fctc);
			}
		}

        // Returns a new list, so callers may change it without affecting this container.
        return new ArrayList(availablefcTList);
	}

}
