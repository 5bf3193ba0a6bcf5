/*
 * Combines several permission filters into one that grants only what every filter grants. Viewing
 * and modifying need all filters to agree, and the permission returned is the one with the lowest
 * ordinal. Filters are asked in list order, and the first refusal ends the loop.
 */
package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Iterator;
import java.util.List;

public class CompositeFilter implements PermissionFilter {

	/**
	 * Held as passed in, not copied. A null list makes every method throw NullPointerException,
	 * while an empty list allows both view and modify.
	 */
	List filters;

	public CompositeFilter(List filters) {
		this.filters = filters;
	}

	public boolean isViewable(ContextAwareEntity entity, SessionContext context)
			throws NoSuchObjectException {
		for (Iterator i = filters.iterator(); i.hasNext();) {
			PermissionFilter filter = (PermissionFilter) i.next();
			if (!filter.isViewable(entity, context)) {
				return false;
			}
		}
		return true;
	}

	public boolean isModifiable(ContextAwareEntity entity,
			SessionContext context) throws NoSuchObjectException {
		for (Iterator i = filters.iterator(); i.hasNext();) {
			PermissionFilter filter = (PermissionFilter) i.next();
			filter.isModifiable(entity, context);
			if (!filter.isModifiable(entity, context)) {
				return false;
			}
		}
		return true;
	}

	public Permission getPermission(
			com.obroren.wtcommon.access.ContextAwareEntity entity,
			com.obroren.wtcommon.access.SessionContext context)
			throws NoSuchObjectException {

		// Starting at MODIFY means an empty list yields MODIFY; otherwise the result with the
		// smallest ordinal seen replaces it.
		Permission minPerm = Permission.MODIFY;
		for (Iterator i = filters.iterator(); i.hasNext();) {
			PermissionFilter filter = (PermissionFilter) i.next();
			Permission result = filter.getPermission(entity, context);
			if (result.ordinal() < minPerm.ordinal()) {
				minPerm = result;
			}
		}

		return minPerm;
	}

}
