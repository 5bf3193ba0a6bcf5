/*
 * Declares the checks a permission filter answers for an entity in a session: whether it may be
 * viewed, whether it may be modified, and its overall permission level.
 */
package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

public interface PermissionFilter {

	
	public boolean isViewable(ContextAwareEntity subject, SessionContext context) throws NoSuchObjectException;
	public boolean isModifiable (ContextAwareEntity subject, SessionContext context) throws NoSuchObjectException;
	public Permission getPermission(ContextAwareEntity subject, SessionContext context) throws NoSuchObjectException;
	
}
