/*
 * Declares a discovery domain set with a name, a member count, an enabled flag written by
 * setStatus and read by isEnabled, a config status, and a map of its DDs that is replaced whole or
 * edited one DD at a time.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Interface for Discovery Domain Set objects
 */
public interface DDSet extends DomainObjectI {

	public String getName();

	public void setName(String sN);

	public int getMemberCount();

	public void setMemberCount(int mc);

	public void setStatus(boolean st);

	public boolean isEnabled();

	public Collection getConfigStatus();

	public void setConfigStatus(Collection cs);

	public HashMap getAssociatedDDs();

	public void setAssociatedDDs(Collection ddSet);

	public void setAssociatedDDs(Collection ddSet, boolean fireEvent);
	
	public boolean containsDD(String ddName);

	public void addMemberToDDSet(DD ddMemberDD);

	public void deleteMemberFromDDSet(Object ddMemberDD);
}
