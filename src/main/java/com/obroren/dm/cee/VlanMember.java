/*
 * Contract for an interface belonging to a VLAN: a name, tagged and untagged values, optional VLAN
 * classifiers and an interface type.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.List;

public interface VlanMember extends DomainObjectI {
	
	/**
	 * Values meant for setType and getType; the shown implementation stores whatever string it is
	 * given without checking it against these.
	 */
	public final String CONVERGED_INTERFACE = "CONVERGED_INTERFACE";
	public final String TRUNK_INTERFACE = "TRUNK_INTERFACE";	
	public final String ACCESS_INTERFACE = "ACCESS_INTERFACE";
	
	public String getName();

	public void setName(String name);
	
	public void setTagged(int tagged);
	public int getTagged();
	
	public int getUnTagged();
	public void setUnTagged(int untagged);
	
	public boolean isTagged();
	
	public void setVlanClassifiers(List<Integer> vlanClassifiers);	
	public boolean isVlanClassifier();
	
	public void setType(String type);
	
	public String getType();

}
