/*
 * Declares the operations on a named object that keeps a vector of members with a member count, a
 * collection of config statuses, a commit check, a membership test by name and a collection of
 * associated DD sets.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Vector;

public interface DD extends DomainObjectI
{
	public abstract String getName();
	public abstract void setName(String name);
	
	public void setMemberCount(int count);
	public void setDDMembers(Vector ddMemebes);
	public void addMemberToDD(Object obj);
	public void deleteMemberToDD(Object obj);
	public int getMemberCount();
	public Collection getConfigStatus();
	public void setConfigStatus(Collection ddStatus);
	public boolean isCommitted();
	public void setDDMembers(Vector ddMemebes,boolean dynamicToStatic);
	public boolean isMember(String memberName);

	public void setAssociatedDDSets(Collection ddSetsObj);
	public Collection getAssociatedDDSets();
	public Vector getMembers();
}
